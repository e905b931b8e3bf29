/*
 * Scrollable multi-select list on layout 91 holding up to 60 entry ids. Ids from 30 up come from
 * the cached count, ids below 30 come from save-buffer records flagged 1, and then any
 * GameState.extraItems[0] ids not already present are added. Selections are kept per entry id.
 * Widget 21 checks the selection against two limits and either shows text popup 94 or copies the
 * selections to SalePopup.rewardCounts and opens popup 56, whose result triggers a rebuild.
 * onUpdate commits scrolling to GameState.scrollPos, and onPaint draws rows with a pending
 * sub-tile offset.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class ItemListScreen extends BaseScreen {
    /**
     * Entry ids in list order, with -1 after the last one once rebuilt. Ids of 30 and above map to
     * getRecordBytes(id - 30), and ids below 30 map to getLineupRecord(id).
     */
    private int[] itemIds = new int[60];
    private int itemCount = 0;
    /**
     * Flags of 0 or 1 indexed by entry id, not by list position, so ids up to 59 fit.
     */
    private int[] selected = new int[60];
    /**
     * Read from the tile count of widget 45 on each entry and used as the number of rows in view,
     * which bounds scrolling and the paint window.
     */
    private int ownedCount = 0;

    public ItemListScreen() {
        super.setup(91, 0);
    }

    /**
     * Ids are added in a fixed order. Cached ids go first, descending from getCachedFlag() + 29 to
     * 30, then flagged record indices, descending, then extras in their own order. For example, a
     * cached count of 2 with record 4 flagged gives 31, 30, 4. Only extras are checked for
     * duplicates, and every rebuild clears all selections.
     */
    private void rebuildItemList() {
        itemCount = 0;
        GameState2.fill(itemIds, -1);
        for (int i = AuctionPlayerData.getCachedFlag() - 1; i >= 0; i--) itemIds[itemCount++] = i + 30;
        for (int i = AuctionPlayerData.countEntries() - 1; i >= 0; i--) {
            // Record i is listed when the byte at i * 105 + 2069 + 95 equals 1, so record 2 is
            // tested at byte 2374.
            if (AuctionPlayerData.saveBuffer[i * 105 + 2069 + 95] == 1)
                itemIds[itemCount++] = i;
        }
        for (int i = 0; i < GameState.extraItems[0].length; i++) {
            byte id = GameState.extraItems[0][i];
            boolean found = false;
            for (int j = 0; j < itemCount; j++) {
                if (itemIds[j] == id) {
                    found = true;
                    break;
                }
            }
            if (!found) itemIds[itemCount++] = id;
        }
        GameState2.fill(selected, 0);
    }

    /**
     * Counts the ids with a positive flag rather than summing the flags.
     */
    private int countSelected() {
        int total = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] > 0) total++;
        }
        return total;
    }

    private void drawItem(int index, int slot, int y) {
        // Any exception abandons the rest of this row only, and the other rows still draw because
        // each is a separate call.
        try {
            int entryId = itemIds[index];
            byte[] playerData = (entryId < 30) ? AuctionPlayerData.getLineupRecord(entryId) : AuctionPlayerData.getRecordBytes(entryId - 30);
            if (playerData != null) {
                Hud.setFrame(24, 0, y);
                AuctionPlayerData.drawNameIndex(91, 34, AuctionPlayerData.getNameIndex(playerData), 0, y);
                Hud.setFrame(27, 0, y);
                // Records with active status show widget 42 and no tick tile, which matches
                // onUpdate refusing to toggle them. Other records draw tile 35 in its selected or
                // unselected form.
                if (AuctionPlayerData.hasActiveStatus(playerData)) {
                    Hud.drawText(null, 42, 0, y);
                } else if (selected[entryId] > 0) {
                    AccountManager.drawTile(91, 35, 0, y, true);
                } else {
                    AccountManager.drawTile(91, 35, 0, y, false);
                }
                AuctionPlayerData.drawLabel(playerData[34], 91, 25, 0, y);
                GameState.tempText = GameState.byteToString(playerData[41]) + " ";
                Hud.drawText(GameState.tempText, 31, 0, y);
                int rating = AuctionPlayerData.computeRating(playerData, -1);
                Hud.drawText(rating + "", 32, 0, y);
                int displayLevel = AuctionPlayerData.getLevel(playerData);
                String levelText = AuctionPlayerData.formatLevel(displayLevel);
                Hud.drawText(levelText, 33, 0, y);
                String playerName = entryId < 30 ? AuctionPlayerData.getPlayerLastName(entryId) : AuctionPlayerData.getPlayerFirstName(entryId - 30);
                Hud.drawText(playerName, 29, 0, y);
                AppConfig.drawBar(AuctionPlayerData.getRating(playerData), 91, 26, 0, y, (Constants.rowHeight << 1) + 50);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        ownedCount = CanvasDraw.getTileCount(91, 45);
        GameState.scrollPos = 0;
        rebuildItemList();
        for (int w = 15; w <= 23; w++) Hud.setVisible(w, true);
        for (int w = 17; w <= 19; w++) Hud.setVisible(w, false);
    }

    @Override
    public final void onUpdate() {
        // A pending popup result is handled in place of input for this update. pop_result and
        // pop_id are both cleared, so each result is processed once.
        if (getPopupInt("pop_result") != -1) {
            int popupId = getPopupInt("pop_id");
            getPopupInt("pop_text_id");
            if (56 == popupId) {
                GameState.scrollPos = 0;
                rebuildItemList();
                // After popup 56 returns, the list is rebuilt from the top, and if the cached
                // count is now 0 the screen finishes and pending messages are cleared.
                if (AuctionPlayerData.getCachedFlag() == 0) {
                    sendEvent("finish", true);
                    MessageQueue.clearPending();
                }
            }
            clearPopup("pop_result");
            clearPopup("pop_id");
        } else {
            int btn = GameState2.getKeyCode();
            if (btn == 18 || btn == 5 || btn == 11) {
                HitArea hit = Hud.lastHit;
                int widgetId = hit == null ? -1 : hit.id;
                if (widgetId >= 36 && widgetId <= 40) {
                    // Widgets 36 to 40 are the five row hit areas, and the list position adds
                    // scrollPos, so widget 38 with scrollPos 4 selects position 6.
                    int slotIdx = (widgetId - 36) + GameState.scrollPos;
                    int id = itemIds[slotIdx];
                    byte[] data = (id < 30) ? AuctionPlayerData.getLineupRecord(id) : AuctionPlayerData.getRecordBytes(id - 30);
                    if (data == null) return;
                    if (AuctionPlayerData.hasActiveStatus(data)) return;
                    // Subtracting from 1 flips the flag between 0 and 1.
                    selected[id] = 1 - selected[id];
                } else if (widgetId == 21) {
                    // Every selected record is counted, counted again as sold when byte 34 is 0,
                    // and passed to applyTrait before either limit is checked.
                    int currentOwnedCount = AuctionPlayerData.countUnavailable();
                    int capacity = AuctionPlayerData.countFreeSlots(0) + AuctionPlayerData.getReserveCount(0);
                    int eligible = AuctionPlayerData.countEligiblePlayers(0);
                    int sold = 0;
                    int count = 0;
                    for (int i = 0; i < selected.length; i++) {
                        if (selected[i] > 0) {
                            count++;
                            byte[] data = (i < 30) ? AuctionPlayerData.getLineupRecord(i) : AuctionPlayerData.getRecordBytes(i - 30);
                            if (data != null) {
                                if (data[34] == 0) sold++;
                                AuctionPlayerData.applyTrait(data);
                            }
                        }
                    }
                    if (count > 0) {
                        // The entries left after removing the unavailable and selected ones must
                        // number at least 16. For example, 30 entries with 10 unavailable and 5
                        // selected leave 15, which shows popup 94 with text 2600.
                        if ((itemCount - currentOwnedCount - count) < 16) {
                            try {
                                JSONObject popData = new JSONObject();
                                popData.put("pop_text_id", 2600);
                                pushScreen(GameState.createPopup(94, popData));
                            } catch (Exception e) {
                            }
                        } else if (sold >= (capacity - eligible)) {
                            try {
                                JSONObject popData = new JSONObject();
                                popData.put("pop_text_id", 2601);
                                pushScreen(GameState.createPopup(94, popData));
                            } catch (Exception e) {
                            }
                        } else {
                            // The whole selection array, indexed by entry id, goes to
                            // SalePopup.rewardCounts before popup 56 opens.
                            System.arraycopy(selected, 0, SalePopup.rewardCounts, 0, selected.length);
                            try {
                                JSONObject popData = new JSONObject();
                                popData.put("StatePlayerSalePop_price", 0);
                                pushScreen(GameState.createPopup(56, popData));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } else if (btn == 19) {
                try {
                    JSONObject popData = new JSONObject();
                    popData.put("pop_text_id", 356);
                    CanvasDraw.nextState = 34;
                    pushScreen(GameState.createPopup(94, popData));
                } catch (Exception e) {
                }
            }
            int scrollDelta = Hud.getScrollDelta(45);
            // While widget 45 is scroll-locked, the row hit areas are hidden and the delta stays
            // pending. Otherwise a nonzero delta is consumed once, added to scrollPos and clamped
            // between 0 and Scoring.clampRange(0, itemCount - ownedCount).
            if (Hud.isScrollLocked(45)) {
                for (int i = 36; i <= 40; i++) Hud.setVisible(i, false);
            } else {
                if (scrollDelta != 0) {
                    Hud.clearScrollDelta(45);
                    GameState.scrollPos += scrollDelta;
                    GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, Scoring.clampRange(0, itemCount - ownedCount));
                }
                // Visibility depends only on itemCount, not on scrollPos, so with 3 entries
                // widgets 36 to 38 show.
                for (int i = 36; i <= 40; i++) Hud.setVisible(i, (i - 36) < itemCount);
                boolean hasSelected = countSelected() > 0;
                // Widgets 21 and 23 swap depending on whether anything is selected.
                Hud.setVisible(21, hasSelected);
                Hud.setVisible(23, !hasSelected);
            }
            // Updated on every input update, even while scrolling is locked.
            GameState.scrollMax = Scoring.clampRange(0, itemCount - ownedCount);
        }
    }

    @Override
    public final void onPaint() {
        GameState.tempText = GameState.joinText("30", new StringBuffer().append(itemCount).toString());
        Hud.setText(GameState.tempText, 6);
        int vertOffset = Hud.getScrollOffset(45);
        int tileHeight = Hud.getTileHeight(45);
        // The remainder is the sub-tile part of the pixel offset, so 130 with a tile height of 48
        // gives 34. Java's % keeps the sign, so a negative offset gives a negative remainder.
        int scrollOffset = vertOffset % tileHeight;
        int scrollDelta = Hud.getScrollDelta(45);
        // The pending delta is added only for drawing, since scrollPos itself changes in onUpdate.
        int target = GameState.scrollPos + scrollDelta;
        int maxScroll = itemCount - ownedCount;
        if (maxScroll < 0) maxScroll = 0;
        // The remainder is dropped when it is positive at the top or negative at the bottom, so
        // the rows do not drift past either end.
        if ((target <= 0 && scrollOffset > 0) || (target >= maxScroll && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        target = GameState.clamp(target, 0, maxScroll);
        Hud.resetScroll(45);
        for (int i = 0; i < itemCount; i++) {
            int y = ((i) - target) * tileHeight + scrollOffset;
            // Rows are drawn only between one tile above and ownedCount + 1 tiles down, so a tile
            // of 48 with ownedCount 5 draws y from -48 to 288.
            if (y >= -tileHeight && y <= (ownedCount + 1) * tileHeight)
                drawItem(i, 0, y);
        }
        ClipHelper.setClip(0, 0, GameState.screenW, GameState.screenH);
        // Arrow frames appear only when the list overflows: frame 44 alone at the top, frame 43
        // alone at the end, and both in between.
        if (itemCount > ownedCount) {
            if (GameState.scrollPos <= 0) Hud.setFrame(44, 0, 0);
            else if (GameState.scrollPos >= maxScroll) Hud.setFrame(43, 0, 0);
            else {
                Hud.setFrame(44, 0, 0);
                Hud.setFrame(43, 0, 0);
            }
        }
        int selectedCount = countSelected();
        if (selectedCount > 0) {
            Hud.setFrame(18, 0, 0);
            Hud.setText(GameState.formatCount(selectedCount), 19);
        }
    }
}

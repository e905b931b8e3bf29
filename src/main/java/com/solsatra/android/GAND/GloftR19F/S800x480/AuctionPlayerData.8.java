package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two scrolling lists share this class's static state. The sale list uses sort mode devState and
 * direction flag unapproved. The auction screen reuses orderedIndexes, the same direction flag and
 * GameState.scrollOffset.
 */
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
    public static int[] Stars;
    private static int[] ratingOrder;
    private static int[] powerOrder;
    private static int[] skillOrder;
    private static int[] sortBuffer;
    private static int[] teamTotalOrder;
    private static int[] fcOrder;
    private static int[] orderedIndexes;
    private static int devState;
    private static int unapproved;
    private static int savedScroll;
    private static int rewardId;
    public static int numberOfRewards;
    private static int itemCount;
    private static int numberOfItems;
    private static int demoDialogY;
    public static byte[] saveBuffer = null;
    public static int itemId;
    private static byte[] currentRecord;
    private static int[] slots;
    private static int[] discount;
    static boolean demoLimitation;
    private static boolean buyConfirmed;
    private static boolean keepSortOrder;

    // n: 0 = init, 1 = update, 2 = paint, 3 = leave
    public static void handleSaleScreen(final int n) {
        if (n == 0) {
            CanvasDraw.initCanvas(82);
            for (int i = 70; i <= 74; ++i) {
                CanvasDraw.setItemVisible(82, i, false);
            }
            CanvasDraw.clearLayer(82);
            CanvasDraw.setItemFrame(82, 76, 6, 37);
            CanvasDraw.setItemFrame(82, 82, 6, 36);
            CanvasDraw.setItemVisible(82, 77, false);
            CanvasDraw.setItemVisible(82, 83, true);
            CanvasDraw.setItemState(82, 83, 0);
            AccountManager.limitW = CanvasDraw.getCount(CanvasDraw.canvasId, 42);
            if (!GameState.scrollReady) {
                GameState.scrollOffset = 0;
                GameState.scrollReady = true;
            }
            if (GameState.lastScreen == 53 || GameState.lastScreen == 150) {
                GameState.scrollOffset = 0;
            }
            // keepSortOrder is set only when a row in 12 to 16 got focus, that is, before opening
            // a player's details. It keeps the chosen sort mode once on the way back. Any other
            // entry resets to mode 0 with unapproved 1.
            if (AuctionPlayerData.keepSortOrder) {
                AuctionPlayerData.keepSortOrder = false;
            }
            else {
                AuctionPlayerData.devState = 0;
                AuctionPlayerData.unapproved = 1;
            }
            // The tables must be loaded before one of them is picked as the row order below. Mode
            // 4 leaves orderedIndexes null.
            loadTables();
            switch (AuctionPlayerData.devState) {
                case 0: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.skillOrder;
                    break;
                }
                case 1: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.powerOrder;
                    break;
                }
                case 2: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.ratingOrder;
                    break;
                }
                case 3: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.teamTotalOrder;
                    break;
                }
                case 4: {
                    AuctionPlayerData.orderedIndexes = null;
                    break;
                }
                case 5: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.fcOrder;
                    break;
                }
            }
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 85, hasSortOption());
        }
        if (n == 3) {
            GameState.currentScreen = GameState.requestedScreen;
        }
        if (n == 1) {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                final int optInt = GameState.popupResult.optInt("pop_result", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_id", -1);
                if (56 == optInt2 && 1 == optInt) {
                    GameState.scrollOffset = 0;
                }
                GameState.popupResult.remove("pop_result");
            }
            CanvasDraw.setBackground(82, GameState.canvasKey);
            if (GameState.hitArea != null && GameState.hitArea.highlightState == 1) {
                // Focus codes: buttons 28 to 32 give 0 to 4, rows 12 to 16 give 10 to 14, and
                // buttons 34 to 38 give 20 to 24. drawItemList lights row i when the code equals i
                // - scrollOffset + 10.
                if (GameState.hitArea.id >= 28 && GameState.hitArea.id <= 32) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 28;
                }
                else if (GameState.hitArea.id >= 12 && GameState.hitArea.id <= 16) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 12 + 10;
                    AuctionPlayerData.keepSortOrder = true;
                }
                else if (GameState.hitArea.id >= 34 && GameState.hitArea.id <= 38) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 34 + 20;
                }
                else {
                    ScreenOffsets.focusIndex = -1;
                }
            }
            else {
                ScreenOffsets.focusIndex = -1;
            }
            final int command = GameState2.getCommand();
            // Commands 18, 5 and 11 activate the focused hit area and 19 goes back. Any other
            // command is ignored.
            if (command != 18 && command != 5 && command != 11) {
                if (command == 19) {
                    GameState.scrollReady = false;
                    GameState.changeScreen(91);
                    if (GameState.hitArea != null) {
                        CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
                    }
                    // While a popup with screen flag 4 is open, leaving closes it, clears state
                    // and shows a notice. The actions below show error 3250 instead.
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.closePopup();
                        GameState.clearState();
                        GameState.showNotice("258084");
                    }
                }
            }
            else {
                if (GameState.hitArea.id >= 28 && GameState.hitArea.id <= 32) {
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.showError(3250);
                    }
                    else {
                        final int mapItemIndex = mapItemIndex(GameState.hitArea.id - 28 + GameState.scrollOffset);
                        if (!isActiveStatus(getLineupRecord(mapItemIndex))) {
                            AuctionPlayerData.itemId = mapItemIndex;
                            tryPurchaseItem(mapItemIndex);
                        }
                    }
                }
                else if (GameState.hitArea.id >= 34 && GameState.hitArea.id <= 38) {
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.showError(3250);
                    }
                    else {
                        final int mapItemIndex = mapItemIndex(GameState.hitArea.id - 34 + GameState.scrollOffset);
                        final byte[] lineupRecord2 = getLineupRecord(mapItemIndex);
                        final boolean activeStatus = isActiveStatus(lineupRecord2);
                        final int countUnavailable = countUnavailable();
                        if (!activeStatus) {
                            if (!hasFewValidPages()) {
                                GameState.showAlert(GameState.wrapText(GameState.getText(3546), 5));
                                CanvasDraw.pendingState = 34;
                            }
                            else if (countMembers() - countUnavailable - 1 < 16) {
                                GameState.showError(2600);
                                CanvasDraw.pendingState = 34;
                            }
                            else {
                                CanvasDraw.pendingState = 11;
                                // A record with byte 34 equal to 0 is refused when free slots
                                // minus the other eligible players is 1 or less. The record itself
                                // is taken off the eligible count if it is active.
                                final int n2 = (lineupRecord2[34] == 0) ? 1 : 0;
                                final int countFreeSlots = countFreeSlots(0);
                                final int n3 = isActiveStatus(lineupRecord2) ? 1 : 0;
                                final int n4 = countEligiblePlayers(0) - n3;
                                if (n2 != 0 && countFreeSlots - n4 <= 1) {
                                    GameState.showError(2601);
                                }
                                else {
                                    // The slot is computed, stored and applied before flag 96 is
                                    // set and the record saved. The team is then saved and
                                    // reloaded so the in-memory tables match the stored ones.
                                    final int computeSlot = computeSlot(lineupRecord2);
                                    storeSlot(lineupRecord2, computeSlot);
                                    applySlot(lineupRecord2, computeSlot);
                                    lineupRecord2[96] = 1;
                                    saveRecord(lineupRecord2, mapItemIndex);
                                    saveMyTeam();
                                    loadMyTeam();
                                }
                            }
                        }
                        else {
                            // This branch clears flag 96 on currentRecord and saves it under
                            // itemId, not on the row just tapped. itemId is set only on the 28 to
                            // 32 path.
                            AuctionPlayerData.currentRecord[96] = 0;
                            saveRecord(AuctionPlayerData.currentRecord, AuctionPlayerData.itemId);
                            saveMyTeam();
                            loadMyTeam();
                        }
                    }
                }
                else if (GameState.hitArea.id >= 12 && GameState.hitArea.id <= 16) {
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.showError(3250);
                    }
                    else {
                        selectEntry(mapItemIndex(GameState.hitArea.id - 12 + GameState.scrollOffset));
                        GameState.requestedScreen = 31;
                        if (!GameState.tryOpen(11)) {
                            CanvasDraw.pendingState = 11;
                        }
                        // The scroll position is kept for the return from the detail screen.
                        AuctionPlayerData.savedScroll = GameState.scrollOffset;
                    }
                }
                else if (GameState.hitArea.id == 80) {
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.showError(3250);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(53);
                    }
                }
                else if (GameState.hitArea.id == 83) {
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.showError(3250);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(150);
                    }
                }
                else if (GameState.hitArea.id == 46) {
                    // Header hit ids map to sort modes: 46 to 0, 50 to 1, 58 to 2, 54 to 3, 62 to
                    // 5.
                    setSortMode(0);
                }
                else if (GameState.hitArea.id == 54) {
                    setSortMode(3);
                }
                else if (GameState.hitArea.id == 50) {
                    setSortMode(1);
                }
                else if (GameState.hitArea.id == 58) {
                    setSortMode(2);
                }
                else if (GameState.hitArea.id == 62) {
                    setSortMode(5);
                }
                // The button is reset after any activation so it does not stay pressed.
                CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
            }
            loadTables();
            final int delta = CanvasDraw.getDelta(CanvasDraw.canvasId, 42);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 42)) {
                for (int j = 28; j <= 32; ++j) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, j, false);
                }
                for (int k = 12; k <= 16; ++k) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, k, false);
                }
                for (int l = 34; l <= 38; ++l) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, l, false);
                }
            }
            else {
                if (delta != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 42);
                    // The offset is clamped to 0 through members minus visible rows. Example: 12
                    // members with 5 rows allow offsets 0 to 7.
                    GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta + GameState.scrollOffset, 0, RandomUtil.clamp(0, countMembers() - AccountManager.limitW));
                }
                for (int n5 = 12; n5 <= 16; ++n5) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n5, n5 - 12 < countMembers());
                }
            }
            // While a popup with flag 49 is open, everything but hit area 5 is dimmed and list 42
            // is hidden.
            if (GameState.pendingPopup == null && GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][1] == 49) {
                CanvasDraw.setItemFrame(82, 4, 6, 208);
                HitArea.dimAll();
                CanvasDraw.setItemVisible(CanvasDraw.canvasId, 42, false);
                HitArea.setHighlightById(5, false);
            }
            GameState.maxScroll = RandomUtil.clamp(0, countMembers() - AccountManager.limitW);
        }
        if (n == 2) {
            CanvasDraw.beginFrame(CanvasDraw.canvasId);
            drawItemList(0);
            final int n6 = AuctionPlayerData.devState;
            final int n7 = AuctionPlayerData.unapproved;
            int n8;
            // The header icon follows the sort mode and sits one id above its hit area. Mode 4 and
            // unknown modes use item 0. Frame 367 marks unapproved 0 and frame 10 marks unapproved
            // 1.
            switch (n6) {
                default: {
                    n8 = 0;
                    break;
                }
                case 0: {
                    n8 = 48;
                    break;
                }
                case 1: {
                    n8 = 52;
                    break;
                }
                case 2: {
                    n8 = 60;
                    break;
                }
                case 3: {
                    n8 = 56;
                    break;
                }
                case 5: {
                    n8 = 64;
                    break;
                }
            }
            CanvasDraw.setItemFrame(82, n8, 6, (n7 == 0) ? 367 : 10);
            CanvasDraw.drawIcon(82, n8, 0, 0);
            if (GameState.pendingPopup == null && GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                for (int n9 = 86; n9 <= 88; ++n9) {
                    CanvasDraw.drawBox(82, n9, 0, 0, true);
                }
            }
        }
    }

    /**
     * n picks the row extras: 0 draws icon 41 on active rows, and 1 draws weeks left with an
     * overlay.
     */
    private static void drawItemList(final int n) {
        final int scrollPixels = CanvasDraw.getScrollPixels(82, 42);
        final int rowHeight = CanvasDraw.getRowHeight(82, 42);
        // The sub-row part of a drag gives pixel scrolling between whole rows.
        final int pixelOffset = scrollPixels % rowHeight;
        final int delta = CanvasDraw.getDelta(82, 42);
        final int n2 = GameState.scrollOffset + delta;
        // This is the highest whole-row offset, never below 0. Example: 12 members and 5 visible
        // rows give 7.
        int countMembers = countMembers() - AccountManager.limitW;
        if (countMembers < 0) {
            countMembers = 0;
        }
        // The partial-row shift is dropped when dragging past the first or last row, so the list
        // does not pull beyond its ends.
        final int n3 = ((n2 <= 0 && pixelOffset > 0) || (n2 >= countMembers && pixelOffset < 0)) ? 0 : pixelOffset;
        final int clampScroll = GameState.clampScroll(n2, 0, countMembers);
        CanvasDraw.resetScroll(82, 42);
        for (int i = 0; i < countMembers(); ++i) {
            final int n4 = (i - clampScroll) * rowHeight + n3;
            // Only rows from one row above the view to one row below its last visible row are
            // drawn.
            if (n4 >= -rowHeight && n4 <= (AccountManager.limitW + 1) * rowHeight) {
                try {
                    final int mapItemIndex = mapItemIndex(i);
                    final byte[] lineupRecord = getLineupRecord(mapItemIndex);
                    if (lineupRecord != null) {
                        if (ScreenOffsets.focusIndex != -1 && ScreenOffsets.focusIndex == i - GameState.scrollOffset + 10) {
                            AccountManager.drawTile(82, 11, 0, n4, true);
                        }
                        else {
                            AccountManager.drawTile(82, 11, 0, n4, false);
                        }
                        CanvasDraw.drawString(getPlayerLastName(mapItemIndex), 82, 19, 0, n4);
                        drawStat(lineupRecord[34], 82, 17, 0, n4);
                        final int computeTeamValue = computeTeamValue(lineupRecord, -1);
                        CanvasDraw.drawString(new StringBuffer().append(computeTeamValue).toString(), 82, 20, 0, n4);
                        // The byte is read unsigned for the debug label, so a stored -1 shows as
                        // 255.
                        final int n5 = lineupRecord[44] & 0xFF;
                        if (GameState.showDebugInfo) {
                            final int n6 = 0 + CanvasDraw.getOffset(82, 25, 2);
                            final int n7 = CanvasDraw.getOffset(82, 25, 3) + n4;
                            GameState.buttons[0].setLayer(6);
                            CanvasDraw.drawLabel(0, new StringBuffer("   *").append(n5).toString(), n6, n7, 6);
                        }
                        ScreenOffsets.drawTextBlock(getBadgeValue(lineupRecord), 82, 21, 0, n4, 50 + (LayoutOffsets.lineSpacing << 1));
                        CanvasDraw.drawString(GameState.lastText = new StringBuffer().append(GameState.statValue(lineupRecord[41])).append(" ").toString(), 82, 22, 0, n4);
                        // Power is shown at 80 percent with integer division, so 57 shows as 45.
                        CanvasDraw.drawString(formatPercent(getPower(lineupRecord) * 80 / 100), 82, 23, 0, n4);
                        CanvasDraw.drawIcon(82, 24, 0, n4);
                        if (n == 0) {
                            if (isActiveStatus(lineupRecord)) {
                                CanvasDraw.drawIcon(82, 41, 0, n4);
                            }
                        }
                        else if (1 == n && isActiveStatus(lineupRecord)) {
                            CanvasDraw.drawString(GameState.lastText = formatWeeksLeft(lineupRecord), 82, 40, 0, n4);
                            CanvasDraw.drawOverlay(82, 39, 0, n4);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
        ClipHelper.setClip(0, 0, GameState.clipW, GameState.clipH);
        // Arrows show only when the list is longer than the view. 43 shows at the top, 44 at the
        // bottom, and both in between.
        if (countMembers() > AccountManager.limitW) {
            if (GameState.scrollOffset <= 0) {
                CanvasDraw.drawIcon(82, 43, 0, 0);
            }
            else if (GameState.scrollOffset >= countMembers) {
                CanvasDraw.drawIcon(82, 44, 0, 0);
            }
            else {
                CanvasDraw.drawIcon(82, 43, 0, 0);
                CanvasDraw.drawIcon(82, 44, 0, 0);
            }
        }
    }

    private static void tryPurchaseItem(final int n) {
        final int countUnavailable = countUnavailable();
        // This is the same 16-member floor and byte-34 slot check as the sale button path. It must
        // pass before the sale popup is requested.
        if (countMembers() - countUnavailable - 1 < 16) {
            GameState.showError(2600);
            CanvasDraw.pendingState = 34;
        }
        else {
            CanvasDraw.pendingState = 11;
            final byte[] lineupRecord = getLineupRecord(n);
            final int n2 = (lineupRecord[34] == 0) ? 1 : 0;
            final int n3 = isActiveStatus(lineupRecord) ? 1 : 0;
            final int n4 = countEligiblePlayers(0) - n3;
            final int countFreeSlots = countFreeSlots(0);
            if (n2 != 0 && countFreeSlots - n4 <= 1) {
                GameState.showError(2601);
            }
            else {
                try {
                    final JSONObject fillObject = new JSONObject();
                    fillObject.put("StatePlayerSalePop_price", 0L);
                    // Every reward count is reset to -1 and only the chosen record is marked 1.
                    // Sale popup 56 is then sent with price 0. A confirmed 56 later resets the
                    // scroll offset.
                    GameState2.fillArray(SalePopup.rewardCounts, -1);
                    SalePopup.rewardCounts[n] = 1;
                    GameState.sendState(GameState.buildState(56, fillObject), false);
                }
                catch (JSONException ex) {}
            }
        }
    }

    /**
     * Builds a record-index order from one key per record. Modes 0 to 5 pick record byte 34, badge
     * value, stat of byte 41, team value, skill and power. Slots with no record keep the key -1.
     * Stars is public and is replaced on every call. The array length comes from the signed byte
     * saveBuffer[21], so it holds at most 127 entries.
     */
    private static int[] buildSortedIndex(final int n) {
        int i = 0;
        final int[] array = new int[AuctionPlayerData.saveBuffer[21]];
        AuctionPlayerData.Stars = new int[AuctionPlayerData.saveBuffer[21]];
        GameState2.fillArray(array, -1);
        GameState2.fillArray(AuctionPlayerData.Stars, -1);
        for (int j = 0; j < AuctionPlayerData.saveBuffer[21]; ++j) {
            final byte[] lineupRecord = getLineupRecord(j);
            if (lineupRecord != null) {
                switch (n) {
                    case 0: {
                        AuctionPlayerData.Stars[j] = lineupRecord[34];
                        break;
                    }
                    case 1: {
                        AuctionPlayerData.Stars[j] = getBadgeValue(lineupRecord);
                        break;
                    }
                    case 2: {
                        AuctionPlayerData.Stars[j] = GameState.statValue(lineupRecord[41]);
                        break;
                    }
                    case 3: {
                        AuctionPlayerData.Stars[j] = computeTeamValue(lineupRecord, -1);
                        break;
                    }
                    case 4: {
                        AuctionPlayerData.Stars[j] = getSkill(lineupRecord);
                        break;
                    }
                    case 5: {
                        // The power key is cut to 16 bits, so a larger value wraps before sorting.
                        AuctionPlayerData.Stars[j] = (short)getPower(lineupRecord);
                        break;
                    }
                }
            }
        }
        // The result is copied back to front. Entry i takes element count - i - 1 of the value
        // returned by reverse.
        final int[] reverse = RandomUtil.reverse(AuctionPlayerData.Stars);
        while (i < AuctionPlayerData.saveBuffer[21]) {
            array[i] = reverse[AuctionPlayerData.saveBuffer[21] - i - 1];
            ++i;
        }
        return array;
    }

    /**
     * Tapping the current mode's header again only flips the direction (unapproved 1 to 0, or 0 to
     * 1). Picking a different mode always starts at unapproved 0. The index is rebuilt before the
     * comparison, so both paths re-sort from current data.
     */
    private static void setSortMode(final int devState) {
        int n = 0;
        AuctionPlayerData.sortBuffer = null;
        if (AuctionPlayerData.sortBuffer == null) {
            AuctionPlayerData.sortBuffer = new int[AuctionPlayerData.saveBuffer[21]];
        }
        AuctionPlayerData.orderedIndexes = buildSortedIndex(devState);
        if (devState == AuctionPlayerData.devState) {
            AuctionPlayerData.unapproved = ((1 != AuctionPlayerData.unapproved) ? 1 : n);
            return;
        }
        AuctionPlayerData.devState = devState;
        AuctionPlayerData.unapproved = 0;
    }

    /**
     * Maps a visible row to a record index through orderedIndexes. When unapproved is 1 the array
     * is read from the end, so the order is reversed. Example: with saveBuffer[21] = 5, row 0
     * reads orderedIndexes[4]. Element n is read first in both cases, so n must be below
     * saveBuffer[21] even in reversed mode.
     */
    private static int mapItemIndex(final int n) {
        final int n2 = AuctionPlayerData.orderedIndexes[n];
        if (1 == AuctionPlayerData.unapproved) {
            return AuctionPlayerData.orderedIndexes[AuctionPlayerData.saveBuffer[21] - n - 1];
        }
        return n2;
    }

    public static void handleAuctionScreen(final int n) {
        if (n == 0) {
            CanvasDraw.initCanvas(115);
            for (int i = 83; i <= 87; ++i) {
                CanvasDraw.setItemVisible(115, i, false);
            }
            CanvasDraw.clearLayer(115);
            CanvasDraw.setItemFrame(115, 95, 6, 37);
            CanvasDraw.setItemFrame(115, 89, 6, 36);
            CanvasDraw.setItemVisible(115, 90, true);
            CanvasDraw.setItemVisible(115, 96, false);
            CanvasDraw.setItemState(115, 90, 0);
            AccountManager.limitW = CanvasDraw.getCount(CanvasDraw.canvasId, 37);
            if (!GameState.scrollReady) {
                AuctionPlayerData.rewardId = 0;
                AuctionPlayerData.itemCount = 0;
                GameState.scrollOffset = 0;
                GameState.scrollReady = true;
            }
            // The demo limit applies only while a popup with screen flag 150 is open. The buy,
            // sell and back actions then reopen dialog 63 instead of leaving.
            AuctionPlayerData.demoLimitation = (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][1] == 150);
            // The dialog starts off-screen to the left except in layout mode 17.
            AuctionPlayerData.demoDialogY = -LayoutOffsets.dialogWidth;
            if (GameState.layoutMode == 17) {
                CanvasDraw.setItemFrame(115, 81, 6, 414);
                AuctionPlayerData.demoDialogY = LayoutOffsets.timeLimitTop;
            }
            GameState.resetPopup();
            GameState.setupButtons(new int[] { 81, 82 });
            if (AuctionPlayerData.demoLimitation) {
                GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
            }
            AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
            updateItemList();
            updateRewardList();
        }
        if (n == 3) {
            GameState.currentScreen = GameState.requestedScreen;
        }
        if (n == 1) {
            // Records are repaired every update before any list is read or built.
            repairRecords(true);
            GameState.updateCanvas(CanvasDraw.canvasId);
            int n2 = -1;
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                final int optInt = GameState.popupResult.optInt("pop_result", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_id", -1);
                GameState.popupResult.optInt("pop_text_id", -1);
                if (56 == optInt2 && 1 == optInt) {
                    AuctionPlayerData.rewardId = 0;
                    AuctionPlayerData.itemCount = 0;
                    GameState.scrollOffset = 0;
                }
                else if (153 == optInt2 && 1 == optInt) {
                    // A confirmed buy (popup 153) shows a message first. The move to screen 49
                    // waits until a later update, when a popup with flag 49 is open.
                    AuctionPlayerData.buyConfirmed = true;
                    MessageQueue.showMessage(GameState.getText(2931), 2835, null, 150, 5);
                }
                AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
                updateItemList();
                updateRewardList();
                GameState.popupResult.remove("pop_result");
            }
            else if (AuctionPlayerData.buyConfirmed && GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][1] == 49) {
                AuctionPlayerData.buyConfirmed = false;
                setFlag(64);
                GameState.changeScreen(49);
                GameState.requestedScreen = 28;
            }
            CanvasDraw.setBackground(115, GameState.canvasKey);
            if (GameState.hitArea != null && GameState.hitArea.highlightState == 1) {
                if (GameState.hitArea.id >= 32 && GameState.hitArea.id <= 36) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 32;
                }
                else if (GameState.hitArea.id >= 13 && GameState.hitArea.id <= 17) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 13 + 10;
                }
                else if (GameState.hitArea.id >= 45 && GameState.hitArea.id <= 49) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 45 + 15;
                }
                else if (GameState.hitArea.id >= 64 && GameState.hitArea.id <= 68) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 64 + 20;
                }
                else {
                    ScreenOffsets.focusIndex = -1;
                }
            }
            else {
                ScreenOffsets.focusIndex = -1;
            }
            final int command = GameState2.getCommand();
            if (command != 18 && command != 5 && command != 11) {
                if (command == 19) {
                    if (!AuctionPlayerData.demoLimitation) {
                        GameState.scrollReady = false;
                        GameState.changeScreen(91);
                        if (GameState.hitArea != null) {
                            CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
                        }
                    }
                    if (GameState.isPopupOpen() && GameData.screenFlags[GameState.teamIndex][0] == 4) {
                        GameState.closePopup();
                    }
                }
            }
            else {
                if (GameState.hitArea.id >= 13 && GameState.hitArea.id <= 17) {
                    // Rows 13 to 17 add the scroll offset, but sell buttons 32 to 36 and buy
                    // buttons 64 to 68 index slots and discount directly.
                    final int n3 = GameState.hitArea.id - 13 + GameState.scrollOffset;
                    selectEntry(mapItemIndex(AuctionPlayerData.slots[n3]));
                    GameState.requestedScreen = 45;
                    if (!GameState.tryOpen(11)) {
                        CanvasDraw.pendingState = 11;
                    }
                }
                else if (GameState.hitArea.id >= 45 && GameState.hitArea.id <= 49) {
                    final int n4 = GameState.hitArea.id - 45 + GameState.scrollOffset;
                    MathUtil.selectItem(resolveSlot(AuctionPlayerData.discount[n4]), -100);
                    GameState.requestedScreen = 45;
                    if (!GameState.tryOpen(11)) {
                        CanvasDraw.pendingState = 11;
                    }
                }
                else if (GameState.hitArea.id >= 32 && GameState.hitArea.id <= 36) {
                    final int n5 = GameState.hitArea.id - 32;
                    final int mapItemIndex = mapItemIndex(AuctionPlayerData.slots[n5]);
                    CanvasDraw.pendingState = 11;
                    try {
                        GameState.sendState(GameState.buildState(55, new JSONObject().put("StateAuctionSalePop_playerID", mapItemIndex)), false);
                    }
                    catch (JSONException ex) {}
                    GameState.dismissDialog(11);
                }
                else if (GameState.hitArea.id >= 64 && GameState.hitArea.id <= 68) {
                    final int n6 = GameState.hitArea.id - 64;
                    final int slot = resolveSlot(AuctionPlayerData.discount[n6]);
                    try {
                        GameState.sendState(GameState.buildState(153, new JSONObject().put("StateAuctionBuyPop_playerID", slot)), false);
                        GameState.dismissDialog(11);
                    }
                    catch (Exception ex2) {}
                }
                else if (GameState.hitArea.id == 93) {
                    if (AuctionPlayerData.demoLimitation) {
                        GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(53);
                    }
                }
                else if (GameState.hitArea.id == 90) {
                    if (AuctionPlayerData.demoLimitation) {
                        GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
                    }
                    else {
                        setFlag(64);
                        GameState.changeScreen(49);
                        GameState.requestedScreen = 28;
                    }
                }
                CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
            }
            // The order is rebuilt by skill every update. The direction still comes from the sale
            // screen's unapproved flag through mapItemIndex.
            AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
            final int delta = CanvasDraw.getDelta(CanvasDraw.canvasId, 37);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 37)) {
                for (int j = 13; j <= 17; ++j) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, j, false);
                }
                for (int k = 45; k <= 49; ++k) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, k, false);
                }
            }
            else {
                if (delta != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 37);
                    // The item list keeps its own offset in itemCount. That offset is loaded into
                    // the shared scrollOffset, moved by the delta, clamped and stored back.
                    // Example: itemCount 2, delta +1, 8 items and 5 rows give 3.
                    AuctionPlayerData.itemCount = GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta + (GameState.scrollOffset = AuctionPlayerData.itemCount), 0, RandomUtil.clamp(0, AuctionPlayerData.numberOfItems - AccountManager.limitW));
                    // n2 stays -1 unless a list scrolled this frame. It sets maxScroll below.
                    n2 = AuctionPlayerData.numberOfItems - AccountManager.limitW;
                }
                for (int l = 13; l <= 17; ++l) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, l, l - 13 < AuctionPlayerData.numberOfItems);
                }
                for (int n7 = 45; n7 <= 49; ++n7) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n7, n7 - 45 < AuctionPlayerData.numberOfRewards);
                }
                for (int n8 = 32; n8 <= 36; ++n8) {
                    boolean b = n8 - 32 < AuctionPlayerData.numberOfItems;
                    if (b) {
                        // A sell button shows only for an existing row whose remaining time is 0
                        // or less.
                        b = (b && getRemainingTime(getLineupRecord(mapItemIndex(AuctionPlayerData.slots[n8 - 32]))) <= 0);
                    }
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n8, b);
                }
                for (int n9 = 64; n9 <= 68; ++n9) {
                    boolean b2 = n9 - 64 < AuctionPlayerData.numberOfRewards;
                    if (b2) {
                        final byte[] playerRecord = getPlayerRecord(resolveSlot(AuctionPlayerData.discount[n9 - 64]));
                        if (playerRecord == null) {
                            // A missing player record ends the update here. Lists 37 and 60 then
                            // stay visible and maxScroll is not updated this frame.
                            return;
                        }
                        b2 = (b2 && getDuration(playerRecord) <= 0);
                    }
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n9, b2);
                }
            }
            final int delta2 = CanvasDraw.getDelta(CanvasDraw.canvasId, 60);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 60)) {
                for (int n10 = 13; n10 <= 17; ++n10) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n10, false);
                }
                for (int n11 = 45; n11 <= 49; ++n11) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n11, false);
                }
            }
            else {
                if (delta2 != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 60);
                    // The reward list keeps its offset in rewardId the same way. scrollOffset ends
                    // up holding whichever list scrolled last.
                    AuctionPlayerData.rewardId = GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta2 + (GameState.scrollOffset = AuctionPlayerData.rewardId), 0, RandomUtil.clamp(0, AuctionPlayerData.numberOfRewards - AccountManager.limitW));
                    n2 = AuctionPlayerData.numberOfRewards - AccountManager.limitW;
                }
                for (int n12 = 45; n12 <= 49; ++n12) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n12, n12 - 45 < AuctionPlayerData.numberOfRewards);
                }
            }
            // Both scroll areas are hidden after the frame's input has been read.
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 37, false);
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 60, false);
            GameState.maxScroll = RandomUtil.clamp(0, n2);
        }
        if (n == 2) {
            CanvasDraw.beginFrame(CanvasDraw.canvasId);
            drawAuctionItems(0);
            drawAuctionRewards(0);
            GameState.drawScreen(CanvasDraw.canvasId, 81);
        }
    }

}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Screen controller for a single record. All state lives in static fields, so values set in one
 * phase are read by the other phases of refresh.
 */
public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
    /**
     * Byte record shown on this screen. The copy at 93 needs at least 105 bytes. Byte 96 is set to
     * 1 by the action at 139 and cleared to 0 when popup 95 is confirmed.
     */
    private static byte[] currentRecord;
    public static int currentLevel;
    public static int selectedId;
    private static int scrollLimit3;
    private static int savedSaleScroll;
    public static int[][] valueTable;
    static int[] itemLevels;
    
    /**
     * Drives the record screen: phase 0 sets up the layout, 1 handles input,
     * 2 draws it and 3 restores the saved state.
     */
    public static void refresh(final int n) {
        if (n == 0) {
            GuiLayout.loadLayout(81);
            for (int i = 66; i <= 76; ++i) {
                GuiLayout.setVisible(81, i, false);
            }
            if (Game.deviceProfile == 17) {
                GuiLayout.setParam(81, 126, 6, 337);
            }
            int n2 = 0;
            GuiLayout.prepareLayout(81);
            MenuUtil.scrollOffset = 0;
            final int flags = readFlags(MathUtil.currentRecord);
            // Only flag bits 0-20 are counted. The integer division below drops the remainder, so
            // 7 set flags add 2 row heights.
            for (int j = 0; j < 21; ++j) {
                if (MenuUtil.isBitSet(flags, j)) {
                    ++n2;
                }
            }
            // Scroll range grows by one row height for every three set flags
            MathUtil.scrollLimit3 = n2 / 3 * GuiLayout.getParam(GuiLayout.currentLayout, 91, (byte)6) + GuiLayout.getParam(GuiLayout.currentLayout, 90, (byte)6) - GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)6);
            Game.clearPopupIds();
            Game.setPopupIds(new int[] { 189, 190, 77, 78, 126, 127 });
            final boolean premium = isPremium(MathUtil.currentRecord);
            if (premium) {
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 3559);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 456);
            }
            else {
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 2464);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 374);
            }
            // The tip is shown once, and only for non-premium records. It is marked shown straight
            // away so it does not reappear.
            if (!Game.isTipShown(0) && !premium) {
                final String tipText = Game.getString(2756);
                final StringBuffer sb = new StringBuffer();
                App.getInstance();
                Game.showBubble(26, 189, 190, false, false, null, Game.formatText(tipText, sb.append(0).toString()), 0, 0);
                Game.setTipShown(0, true);
            }
            if (hasLimit(MathUtil.selectedId)) {
                for (int k = 43; k <= 65; ++k) {
                    if (k != 44 && k != 50 && k != 47 && k != 48 && k != 49) {
                        GuiLayout.setVisible(81, k, false);
                    }
                }
                GuiLayout.setVisible(81, 53, false);
                GuiLayout.setVisible(81, 54, false);
                GuiLayout.setVisible(81, 52, false);
            }
            GuiLayout.setVisible(81, 50, true);
            final short baseOffset = GuiLayout.getParam(GuiLayout.currentLayout, 58, (byte)6);
            GuiLayout.setParam(GuiLayout.currentLayout, 90, (byte)6, GuiLayout.getParam(GuiLayout.currentLayout, 90, (byte)6) - baseOffset);
            for (int l = 80; l <= 125; ++l) {
                GuiLayout.setParam(GuiLayout.currentLayout, l, (byte)3, GuiLayout.getParam(GuiLayout.currentLayout, l, (byte)3) - baseOffset);
            }
            // -1 marks "no level". A row's tooltip is shown only when its entry is above 0.
            Utils.fill(MathUtil.itemLevels, -1);
            if (ModeState.isOnlineMode()) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 26, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
            }
        }
        if (n == 3) {
            Game.savedState = Game.returnState;
        }
        if (n == 1) {
            // A popup result is handled once, removed, and the frame ends, so normal input is
            // skipped for that frame.
            if (Game.popupResult != null && Game.popupResult.has("pop_result")) {
                final int optInt = Game.popupResult.optInt("pop_result", -1);
                final int optInt2 = Game.popupResult.optInt("pop_id", -1);
                final int optInt3 = Game.popupResult.optInt("pop_text_id", -1);
                if (101 == optInt2 && 2442 == optInt3) {
                    navigateBack();
                }
                else if (56 == optInt2 && 1 == optInt) {
                    navigateBack();
                }
                else if (55 == optInt2 && 1 == optInt) {
                    // Overwrites the first 105 bytes of the record with the lineup copy.
                    System.arraycopy(getLineupRecord(MathUtil.selectedId), 0, MathUtil.currentRecord, 0, 105);
                }
                else if (95 == optInt2 && optInt == 1) {
                    MathUtil.currentRecord[96] = 0;
                    commitRecord(MathUtil.currentRecord, MathUtil.selectedId);
                    saveMyTeam();
                    loadMyTeam();
                    MenuUtil.rebuildTeam(MenuUtil.teamData, MenuUtil.teamSlots, MenuUtil.teamOrder);
                }
                Game.popupResult.remove("pop_result");
                return;
            }
            GuiLayout.updateLayout(81, Game.frameTime);
            Game.handleInput(GuiLayout.currentLayout);
            final int action = Utils.getLastAction();
            // Actions 18, 5 and 11 all count as activating the focused element.
            if (action == 18 || action == 5 || action == 11) {
                if (Game.focusedElement.id == 14) {
                    Game.changeState(46);
                    // The return state is taken from savedState, which phase 3 stored, after the
                    // state change.
                    Game.returnState = Game.savedState;
                }
                else if (Game.focusedElement.id == 48) {
                    tryPurchaseItem(MathUtil.selectedId);
                }
                else if (Game.focusedElement.id == 52) {
                    final boolean premium2 = isPremium(MathUtil.currentRecord);
                    final int countUnavailable = countUnavailable();
                    if (!premium2) {
                        if (!hasFewValidPages()) {
                            Game.showMessage(Game.insertNumber(Game.getString(3546), 5));
                            GuiLayout.nextState = 34;
                        }
                        else if (countRoster() - countUnavailable - 1 < 16) {
                            Game.showPopup(2600);
                            GuiLayout.nextState = 34;
                        }
                        else {
                            GuiLayout.nextState = 11;
                            final boolean b = MathUtil.currentRecord[34] == 0;
                            final int countFreeSlots = countFreeSlots(0);
                            final boolean premium3 = isPremium(MathUtil.currentRecord);
                            final int n2 = countEligiblePlayers(0) - (premium3 ? 1 : 0);
                            // Go ahead if byte 34 is nonzero, or if free slots exceed eligible
                            // players by more than one. For example, 5 free and 3 eligible passes
                            // (2 > 1), while 4 free and 3 eligible shows popup 2601.
                            if (!b || countFreeSlots - n2 > 1) {
                                // Offset 35 must hold 80 before computeSlot reads the record, and
                                // the bonus and penalty must be applied before the record is
                                // committed.
                                Utils.putShort(MathUtil.currentRecord, 35, (short)80);
                                final int computeSlot = computeSlot(MathUtil.currentRecord);
                                applyBonus(MathUtil.currentRecord, computeSlot);
                                applyPenalty(MathUtil.currentRecord, computeSlot);
                                MathUtil.currentRecord[96] = 1;
                                // Commit, then save, then reload, then rebuild. The rebuild sees
                                // the new record only if the save comes before the load.
                                commitRecord(MathUtil.currentRecord, MathUtil.selectedId);
                                saveMyTeam();
                                loadMyTeam();
                                MenuUtil.rebuildTeam(MenuUtil.teamData, MenuUtil.teamSlots, MenuUtil.teamOrder);
                                Game.showPopup(3553);
                                GuiLayout.setVisible(GuiLayout.currentLayout, 44, true);
                            }
                            else {
                                Game.showPopup(2601);
                            }
                        }
                    }
                    else {
                        Game.showNotice(3552);
                        GuiLayout.nextState = 11;
                    }
                }
                else if (Game.focusedElement.id == 27 && !ModeState.isOnlineMode()) {
                    Game.confirmType = 3;
                    Game.changeState(30);
                }
                if (Game.focusedElement.id >= 116 && Game.focusedElement.id <= 125) {
                    final int n3 = Game.focusedElement.id - 116;
                    // Rows 116-125 map to itemLevels 0-9. The tooltip string id is the level plus
                    // 21.
                    if (MathUtil.itemLevels[n3] > 0) {
                        Game.tooltipText = Game.getString(MathUtil.itemLevels[n3] + 21);
                        int offset = ScreenMetrics.bubbleOffset;
                        if (Game.deviceProfile == 17) {
                            // Profile 17 places the bubble at a negative margin instead of the
                            // shared offset.
                            offset = -ScreenAction.bubbleMargin;
                        }
                        Game.showBubble(Game.focusedElement.id, 126, 127, false, false, null, Game.tooltipText, offset, 0);
                        GuiLayout.setParam(GuiLayout.currentLayout, 127, (byte)8, MathUtil.itemLevels[n3] + 21);
                        MenuUtil.refreshElement(GuiLayout.currentLayout, 127);
                    }
                }
                GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
            }
            else if (action == 19) {
                navigateBack();
                // Restores the scroll position saved for the previous list.
                Game.scrollPosition = MathUtil.savedSaleScroll;
                if (Game.focusedElement != null) {
                    GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
                }
            }
            if (Game.focusedElement != null && Game.focusedElement.touchState == 1) {
                if (Game.focusedElement.id >= 116 && Game.focusedElement.id <= 125) {
                    // Rows give index 0-9. Each single button gives 0, because its id minus itself
                    // is 0. Phase 2 uses -1, meaning nothing is touched, to clear the focus state.
                    MenuUtil.focusIndex = Game.focusedElement.id - 116;
                }
                else if (Game.focusedElement.id == 14) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 14;
                }
                else if (Game.focusedElement.id == 48) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 48;
                }
                else if (Game.focusedElement.id == 52) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 52;
                }
                else if (Game.focusedElement.id == 27) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 27;
                }
                else {
                    MenuUtil.focusIndex = 0;
                }
            }
            else {
                MenuUtil.focusIndex = -1;
            }
            final short viewHeight = GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)6);
            final int scrollDelta = GuiLayout.getScrollDelta(GuiLayout.currentLayout, 188);
            // While the list is being dragged, the buttons and rows are hidden so the drag cannot
            // trigger them.
            if (GuiLayout.isDragging(GuiLayout.currentLayout, 188)) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 48, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 52, false);
                for (int n4 = 116; n4 <= 125; ++n4) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n4, false);
                }
            }
            else {
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, true);
                GuiLayout.setVisible(GuiLayout.currentLayout, 48, true);
                GuiLayout.setVisible(GuiLayout.currentLayout, 52, true);
                if (scrollDelta != 0) {
                    GuiLayout.resetScrollDelta(GuiLayout.currentLayout, 188);
                    // Clamp the scroll offset to [-scrollLimit3, 0]
                    MenuUtil.scrollOffset -= scrollDelta;
                    // For example, with a limit of 150, an offset of -140 and a delta of 20, the
                    // offset becomes -160 and is clamped to -150.
                    if ((MenuUtil.scrollOffset = MenuUtil.scrollOffset > 0 ? 0 : MenuUtil.scrollOffset) < -MathUtil.scrollLimit3) {
                        MenuUtil.scrollOffset = -MathUtil.scrollLimit3;
                    }
                    Game.scrollPosition = MenuUtil.scrollOffset + GuiLayout.getScrollOffset(GuiLayout.currentLayout, 188);
                    for (int n5 = 116; n5 <= 125; ++n5) {
                        // Row y is the scroll offset plus the row's base y, minus element 58's
                        // height.
                        final int n6 = MenuUtil.scrollOffset + GuiLayout.getBaseParam(81, n5, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 58, (byte)6);
                        GuiLayout.setParam(GuiLayout.currentLayout, n5, (byte)3, n6);
                    }
                }
                final short viewTop = GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)3);
                GuiLayout.getParam(GuiLayout.currentLayout, 48, (byte)3);
                final int count = readCount(MathUtil.currentRecord);
                // Only rows inside the visible area and backed by data stay active
                for (int n7 = 116; n7 <= 125; ++n7) {
                    final short rowTop = GuiLayout.getParam(GuiLayout.currentLayout, n7, (byte)3);
                    // A row inside the view still stays hidden if its index is not below the
                    // record's count.
                    if (rowTop >= viewTop && rowTop <= viewTop + viewHeight && n7 - 116 < count) {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n7, true);
                    }
                    else {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n7, false);
                    }
                }
            }
            // The premium check runs every input frame and resets params 53 and 54. This keeps
            // them in line with the values phase 0 chose, even if the record changes.
            if (isPremium(MathUtil.currentRecord)) {
                for (int n8 = 26; n8 <= 30; ++n8) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n8, false);
                }
                for (int n9 = 10; n9 <= 15; ++n9) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n9, false);
                }
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 3559);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 456);
            }
            else if (hasLimit(MathUtil.selectedId)) {
                for (int n10 = 43; n10 <= 65; ++n10) {
                    if (n10 != 44 && n10 != 50 && n10 != 47 && n10 != 48 && n10 != 49) {
                        GuiLayout.setVisible(81, n10, false);
                    }
                }
                GuiLayout.setVisible(81, 53, false);
                GuiLayout.setVisible(81, 54, false);
                GuiLayout.setVisible(81, 52, false);
            }
            else {
                for (int n11 = 26; n11 <= 30; ++n11) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n11, true);
                }
                for (int n12 = 59; n12 <= 65; ++n12) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n12, false);
                }
                GuiLayout.setVisible(GuiLayout.currentLayout, 50, true);
                // Elements 51-54 stay hidden while tier 16 is locked or the current level is not
                // flagged.
                if (isTierLocked(16) || !isFlagged(MathUtil.currentLevel)) {
                    for (int n13 = 51; n13 <= 54; ++n13) {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n13, false);
                    }
                }
                GuiLayout.setVisible(GuiLayout.currentLayout, 44, !isFlagged(MathUtil.currentLevel));
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 2464);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 374);
            }
        }
        if (n == 2) {
            // Drawing order sets what covers what: elements 0-16, then 17, sprite 131, then 18-61,
            // then the clipped list.
            for (int n14 = 0; n14 <= 16; ++n14) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n14, 0, 0);
            }
            if (MenuUtil.focusIndex == -1 && Game.focusedElement != null) {
                GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
            }
            if (ModeState.isOnlineMode()) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 26, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
            }
            // The pending drag offset is read before drawing and added to the stored offset. The
            // list then follows the finger, clamped to the same range as in phase 1.
            final int pendingScroll = GuiLayout.getScrollOffset(GuiLayout.currentLayout, 188);
            GuiLayout.drawElement(GuiLayout.currentLayout, 17, 0, 0);
            GuiLayout.drawSprite(81, 131, 0, 0);
            for (int n15 = 18; n15 < 62; ++n15) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n15, 0, 0);
            }
            final boolean premium4 = isPremium(MathUtil.currentRecord);
            GuiLayout.drawText(getPlayerFullName(MathUtil.selectedId), GuiLayout.currentLayout, 25, 0, 0);
            drawLabel(MathUtil.currentRecord[34], GuiLayout.currentLayout, 22, 0, 0);
            final int recordIndex = findRecordIndex(MathUtil.currentRecord, -1);
            MenuUtil.prepareDraw();
            final int level = readLevel(MathUtil.currentRecord);
            drawValue(GuiLayout.currentLayout, 21, level, 0, 0);
            MenuUtil.drawTeamLogo(readTeamId(MathUtil.currentRecord), GuiLayout.currentLayout, 31, 0, 0, ScreenMetrics.baseWidth + 70);
            GuiLayout.drawText(readOwnerName(MathUtil.currentRecord), GuiLayout.currentLayout, 33, 0, 0);
            GuiLayout.drawText(Game.tooltipText = Game.toText(MathUtil.currentRecord[41]) + " " + Game.getString(2109), GuiLayout.currentLayout, 35, 0, 0);
            drawHeader(GuiLayout.currentLayout, 32, 0, ScreenMetrics.baseWidth + 70, 0);
            GuiLayout.drawText(getPlayerNameRaw(0), GuiLayout.currentLayout, 34, 0, 0);
            final int n16 = GuiLayout.getParam(GuiLayout.currentLayout, 38, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 36, (byte)3);
            final int n17 = GuiLayout.getParam(GuiLayout.currentLayout, 40, (byte)2) - GuiLayout.getParam(GuiLayout.currentLayout, 36, (byte)2);
            drawCursor(GuiLayout.currentLayout, n16, n17, 36, readPosition(MathUtil.currentRecord), 0, 0);
            if (premium4) {
                if (getRemainingTime(MathUtil.currentRecord) > 0) {
                    GuiLayout.drawWrappedText(Game.getString(3535), 81, 62, 0, 0);
                }
                else {
                    final int readRating = readRating(MathUtil.currentRecord);
                    short n18 = (short)readRating(MathUtil.currentRecord);
                    if (n18 < 0) {
                        n18 = 0;
                    }
                    if (n18 > 8) {
                        n18 = 8;
                    }
                    final int n19 = MathUtil.valueTable[1][n18];
                    // The rating is clamped to 0..8 only to index the table; the raw rating is
                    // still the percentage. For example, a table value of 5 and a rating of 50
                    // give 5*50*10000/100 = 25000. With a rating of 150 the division comes first:
                    // 5*150/100 = 7, then 7*10000 = 70000.
                    Game.formatMoney((readRating > 100) ? ((long)(n19 * readRating / 100 * 10000)) : (n19 * readRating * 10000 / 100));
                    GuiLayout.drawText(Game.formatMoney((readRating > 100) ? ((long)(n19 * readRating / 100 * 10000)) : (n19 * readRating * 10000 / 100)), 81, 59, 0, 0);
                    GuiLayout.drawWrappedText(Game.getString(3536), 81, 62, 0, 0);
                    GuiLayout.drawIcon(81, 60, 0, 0);
                }
            }
            else if (hasLimit(MathUtil.selectedId)) {
                GuiLayout.drawWrappedText(Game.getString(3624), GuiLayout.currentLayout, 76, 0, 0);
            }
            else if (!isFlagged(MathUtil.currentLevel)) {
                GuiLayout.drawWrappedText(Game.getString(3517), GuiLayout.currentLayout, 76, 0, 0);
            }
            int n20 = MenuUtil.scrollOffset + pendingScroll;
            if (n20 > 0) {
                n20 = 0;
            }
            if (n20 < -MathUtil.scrollLimit3) {
                n20 = -MathUtil.scrollLimit3;
            }
            GuiLayout.clipToElement(GuiLayout.currentLayout, 188);
            for (int n21 = 85; n21 < 184; ++n21) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n21, 0, n20);
            }
            // Frames 132-134 are drawn twice: once at the scroll offset and once lower by the gap
            // between elements 135 and 145.
            final int n22 = GuiLayout.getParam(GuiLayout.currentLayout, 145, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 135, (byte)3);
            for (int n23 = 132; n23 <= 134; ++n23) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, n23, 0, n20);
                GuiLayout.drawFrame(GuiLayout.currentLayout, n23, 0, n22 + n20);
            }
            GuiLayout.getParam(GuiLayout.currentLayout, 100, (byte)3);
            GuiLayout.getParam(GuiLayout.currentLayout, 96, (byte)3);
            GuiLayout.getParam(GuiLayout.currentLayout, 98, (byte)2);
            GuiLayout.getParam(GuiLayout.currentLayout, 96, (byte)2);
            drawRows(GuiLayout.currentLayout, 96, 97, MathUtil.currentRecord, 0, n20);
            GuiLayout.drawText(Game.getString(2654), GuiLayout.currentLayout, 87, 0, n20);
            GuiLayout.drawWrappedText(buildDescription(MathUtil.currentRecord, recordIndex), GuiLayout.currentLayout, 85, 0, n20);
            final boolean b2 = MathUtil.currentRecord[34] == 0;
            drawStatBars(MathUtil.currentRecord, b2, GuiLayout.currentLayout, 135, 136, 0, n20);
            GuiLayout.drawText(Game.getString(3251), 81, 84, 0, n20);
            // The clip is reset after the list so the arrows and softkeys draw over the full
            // screen.
            Painter.setClip(0, 0, Game.maxClip, Game.maxClip);
            // Scroll arrows appear only when there is more content in that direction
            if (n20 < 0) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, 128, 0, 0);
            }
            if (n20 > -MathUtil.scrollLimit3) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, 129, 0, 0);
            }
            // The lowest scroll value is published as the negative of the scroll limit, matching
            // the clamp used above.
            Game.scrollMin = -MathUtil.scrollLimit3;
            Game.drawSoftkeys(GuiLayout.currentLayout, 5);
        }
    }
}

/*
 * Shows one player's card with a scrollable skill and attribute list. It lets a squad player be
 * listed or taken off the list, and a youth player be signed. The static startLoad copies a record
 * into the shared static slotData, picking the source from game mode, menu source and the mode
 * argument, then changes state; enter, update and render then read that buffer. Edits to squad
 * records are copied back into PlayerData.packedData at index times 171. update handles a pending
 * popup answer before any input, then the back action and list scrolling, and render starts the
 * opening transition on its first frame.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ItemSlotScreen extends GameState implements GameScreen, TutorialData {
    /**
     * Shared by the static loader and the screen instance. Database and market loads fill only the
     * first 105 bytes, so bytes 105-170 keep what an earlier load left.
     */
    private static byte[] slotData = new byte[171];
    private static String slotName = "";
    /**
     * -100 marks a squad player, -101 a youth player and -200 a market player. Other values are
     * passed on as the record id for Database.getPlayerRecord.
     */
    private static int sourceMode = -100;
    /**
     * Set only for squad and youth loads and stays -1 for the rest, which blocks every copy-back
     * that checks idx >= 0.
     */
    private static int slotIndex = -1;
    private static int pendingFlags = 0;
    /**
     * Holds 69 while element 69 is highlighted, 0 for any other highlighted area and -1 when none
     * is; render clears highlights on -1.
     */
    private static int selectedItem = 0;
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private boolean ready = false;

    /** Whether the screen's first frame has been drawn: the first call after enter answers false. */
    private boolean isStarted() {
        boolean started = ready;
        ready = true;
        return started;
    }
    /**
     * listScroll as it was on enter, put back when leaving with the back action.
     */
    private int savedOffset = 0;

    public ItemSlotScreen() {
        super.init(81, 0);
        modal = false;
    }

    /**
     * A negative index does nothing, not even the state change. The game mode and menu source
     * tests come before the mode tests, so in those modes even mode -100 or -101 reads a database
     * record. When the record is null the method returns after setting sourceMode and slotName, so
     * slotData keeps the previous player and no state change happens.
     */
    public static void startLoad(int index, int mode) {
        if (index >= 0) {
            sourceMode = mode; slotIndex = -1; pendingFlags = 0;
            if (GameMain.gameMode == 13) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.gameMode == 15) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.gameMode == 8) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.menuSource == 2) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.menuSource == 3) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.menuSource == 7) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (-100 == mode) {
                slotIndex = index;
                byte[] tmp = PlayerData.getSquadPlayer(index);
                slotName = PlayerData.getSquadPlayerName(index);
                if (tmp == null) return;
                // Squad and youth records are copied whole, so they must not exceed the 171-byte
                // buffer.
                System.arraycopy(tmp, 0, slotData, 0, tmp.length);
            } else if (-200 == mode) {
                byte[] tmp = PlayerData.getMarketPlayer(index);
                slotName = PlayerData.getMarketPlayerName(index);
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.menuSource == 11) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (-101 == mode) {
                slotIndex = index;
                byte[] tmp = YouthAcademy.getPlayer(index);
                slotName = YouthAcademy.getPlayerName(index);
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, tmp.length);
            } else if (GameMain.menuSource == 8) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            } else if (GameMain.gameMode == 48) {
                byte[] tmp = Database.getPlayerRecord(0, mode);
                slotName = GameMain.nameTable[0][index];
                if (tmp == null) return;
                System.arraycopy(tmp, 0, slotData, 0, 105);
            }
            GameMain.changeState(54);
        }
    }

    private static void commitSlot() {
        final int idx = slotIndex;
        final byte[] slot = slotData;
        if (slot == null) return;
        // Listing a squad player needs squad space and status 0. A record already in another
        // status, or one without an index, is left as it is.
        if (-100 == sourceMode) {
            if (!PlayerData.hasSquadSpace()) {
                GameMain.showMessage(GameMain.formatText(GameMain.getText(3545), 5));
                LayoutManager.pendingAction = 34;
            } else if (slot[96] == 0 && idx >= 0) {
                slot[96] = 1;
                // Status 1 with a percentage of 140 and a listing end computed for the next week.
                Utils.writeShort(slot, 35, (short) 140);
                PlayerData.setAuctionTime(slot, PlayerData.computeNextWeek(slot));
                // Writes the slot back into the squad data
                System.arraycopy(slot, 0, PlayerData.packedData, idx * 171, 171);
                // Saved only after the copy-back, so the stored squad includes the new status and
                // the listing's end.
                PlayerData.save();
                // The tutorial moves on only when the third column of its current step is 54.
                if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][2] == 54) {
                    GameMain.advanceTutorial(); GameMain.saveTutorial(); GameMain.trackEvent("322084");
                }
            }
        } else if (-101 == sourceMode) {
            // Youth signing works by index alone; slotData is not written back here.
            YouthAcademy.signPlayer(idx);
        }
    }

    @Override
    public final void enter() {
        super.enter();
        // Reset so that render's first frame starts the opening transition again.
        ready = false;
        Utils.fill(PlayerData.itemLevels, -1);
        savedOffset = GameMain.listScroll;
        for (int t = 26; t <= 30; t++) layout.setVisible(t, false);
        for (int t = 10; t <= 15; t++) layout.setVisible(t, false);
        GameMain.clearHighlights();
        GameMain.registerButtons(new int[]{189, 190, 77, 78, 126, 127});
        if (GameMain.layoutVariant == 17) {
            LayoutManager.setParam(81, 126, 6, 337);
            LayoutManager.setParam(81, 77, 6, 336);
        }
        if (-100 == sourceMode) {
            for (int t = 43; t <= 65; t++) layout.setVisible(t, false);
            for (int t = 66; t <= 76; t++) layout.setVisible(t, true);
            layout.setVisible(68, false); layout.setVisible(67, false); layout.setVisible(72, false); layout.setVisible(43, true); layout.setVisible(76, false);

            // The tooltip on element 69 shows once, because flag 7 is set right after it. It also
            // needs isUnlocked(16) to be false and the market to be open.
            if (!GameMain.getFlag(7) && !PlayerData.isUnlocked(16) && PlayerData.isMarketOpen(PlayerData.currentLevel)) {
                int ax = GameMain.layoutVariant == 17 ? -LayoutConfig.tooltipOffsetX : LayoutConfig.tooltipX;
                int ay = LayoutConfig.tooltipY;
                // When the screen size differs from the base layout, the offset is half the
                // difference, so an 854-wide screen on an 800-wide base gives dx 27. Otherwise the
                // tooltip coordinate is used.
                int dx = LayoutConfig.baseWidth != GameMain.screenWidth ? (GameMain.screenWidth - LayoutConfig.baseWidth) / 2 : ax;
                int dy = LayoutConfig.baseHeight != GameMain.screenHeight ? (GameMain.screenHeight - LayoutConfig.baseHeight) / 2 : ay;
                GameMain.showTooltip(69, 77, 78, true, true, null, GameMain.getText(2754), -dx, -dy);
                GameMain.setFlag(7, true);
            }
        } else if (-101 == sourceMode) {
            for (int t = 43; t <= 65; t++) layout.setVisible(t, false);
            for (int t = 69; t <= 75; t++) layout.setVisible(t, true);
            layout.setVisible(72, false); layout.setVisible(43, true); layout.setVisible(66, false);
        } else {
            for (int t = 47; t <= 54; t++) layout.setVisible(t, false);
            for (int t = 59; t <= 65; t++) layout.setVisible(t, false);
            for (int t = 66; t <= 76; t++) layout.setVisible(t, false);
            if (GameMain.gameMode == 13 || GameMain.gameMode == 47 || GameMain.gameMode == 8 || GameMain.gameMode == 15 || GameMain.gameMode == 48 || GameMain.gameMode == 46) {
                layout.setVisible(44, false);
            }
        }
        // Moves elements 80-125 up by property 6 of element 58. update later rebuilds items
        // 116-125 from layout 81's y minus the same amount.
        short cursorY = layout.getParam(58, 6);
        for (int t = 80; t <= 125; t++) {
            layout.setParam(t, 3, layout.getParam(t, 3) - cursorY);
        }
        scrollOffset = 0;
        // Counts the set bits 0-20 of the skill mask; three entries share a row.
        int activeSlots = PlayerData.getSkillMask(slotData);
        int lockedCount = 0;
        for (int b = 0; b < 21; b++) {
            if (Database.hasBit(activeSlots, b)) lockedCount++;
        }
        // Whole rows times property 6 of 91, plus property 6 of 90, less the visible height of
        // list 188. Example: 7 bits give 2 rows; with values 40, 60 and 100, maxScroll is 2 * 40 +
        // 60 - 100 = 40.
        maxScroll = lockedCount / 3 * layout.getParam(91, 6) + layout.getParam(90, 6) - layout.getParam(188, 6);
    }

    @Override
    public final void update() {
        GameMain.handleInput(81);
        HitArea hitArea = layout.touchedArea;
        int touchedId = hitArea == null ? -1 : hitArea.id;
        if (hitArea != null && hitArea.highlightState == 1) {
            if (touchedId == 69) selectedItem = 69;
            else selectedItem = 0;
        } else selectedItem = -1;

        // A popup answer is handled alone in its frame; the return below skips input and
        // scrolling.
        if (hasParam("pop_result")) {
            int result = getParam("pop_result");
            int popId = getParam("pop_id");
            int textId = getParam("pop_text_id");
            // Yes on confirm 3552 takes a listed player off the list by setting status 0 and a new
            // listing end, copied back when the index is known. The answer is then cleared from
            // both this screen's params and the shared params.
            if (95 == popId && 3552 == textId && 1 == result) {
                final int idx = slotIndex; final byte[] slot = slotData;
                if (slot != null && PlayerData.isListed(slot)) {
                    slot[96] = 0; PlayerData.setAuctionTime(slot, PlayerData.computeNextWeek(slot));
                    if (idx >= 0) System.arraycopy(slot, 0, PlayerData.packedData, idx * 171, 171);
                    putBoolean("finish", true); removeParam("pop_result"); removeParam("pop_text_id");
                    GameMain.sharedParams.remove("pop_result"); GameMain.sharedParams.remove("pop_text_id");
                }
            } else {
                // Confirm 3643 is the one shown when the balance is below the threshold at the tap
                // on element 70; a yes still goes on to commitSlot.
                if (95 == popId && 1 == result && 3643 == textId) {
                    commitSlot();
                } else if (153 == popId && 1 == result) {
                    final int idx = slotIndex; final byte[] slot = slotData;
                    // The answer is taken once: left in the params, it would pay again each frame.
                    removeParam("pop_result");
                    // Only a listed squad or youth record with an index can be paid for.
                    if (idx >= 0 && slot != null && PlayerData.isListed(slotData)) {
                        // Costs are scaled by 10000. Status 5 uses the reduced cost.
                        int unlockPrice = PlayerData.getUnlockCost(slotData) * 10000;
                        if (slot[96] == 5) unlockPrice = PlayerData.getReducedCost(slotData) * 10000;
                        // If spend fails, nothing changes and the screen stays open; the answer
                        // was already removed.
                        if (Wallet.spend(unlockPrice)) {
                            pendingFlags |= 2;
                            if ((pendingFlags & 2) != 0) {
                                // The status byte is cleared and then ends at 2. Listing end 0 and
                                // contract 5 are written before the copy-back.
                                slot[96] = 0; slot[95] = 1; PlayerData.setAuctionTime(slot, 0); PlayerData.setContract(slot, 5); slot[96] = 2;
                                System.arraycopy(slot, 0, PlayerData.packedData, idx * 171, 171);
                                pendingFlags = 0;
                                // The screen stays open behind the message, because finish is not
                                // set on this path.
                                MessagePopup.show(GameMain.getText(2931), 2835, this, 53, 5);
                            }
                            return;
                        }
                    }
                    return;
                } else if (-100 == sourceMode) {
                    byte[] tmp = PlayerData.getSquadPlayer(slotIndex);
                    slotName = PlayerData.getSquadPlayerName(slotIndex);
                    if (tmp == null) return;
                    System.arraycopy(tmp, 0, slotData, 0, tmp.length);
                }
                putBoolean("finish", true); removeParam("pop_result"); removeParam("pop_text_id");
            }
            return;
        }

        int keyState = Utils.getInputEvent();
        if (keyState == 18 || keyState == 5 || keyState == 11) {
            // Items 116-125 map to itemLevels 0-9. A level above 0 shows text level + 21, so item
            // 118 at level 3 shows text 24.
            if (touchedId >= 116 && touchedId <= 125) {
                int slotIdx = touchedId - 116;
                if (PlayerData.itemLevels[slotIdx] > 0) {
                    GameMain.tempText = GameMain.getText(PlayerData.itemLevels[slotIdx] + 21);
                    int offsetX = GameMain.layoutVariant == 17 ? -ScreenMetrics.tooltipOffset : LayoutConfig.tooltipOffsetX;
                    GameMain.showTooltip(touchedId, 126, 127, false, false, null, GameMain.tempText, offsetX, 0);
                }
            } else if (touchedId == 70 && (!GameMain.isTutorialActive() || TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][0] != 4)) {
                byte[] slot = slotData;
                if (slot == null) return;
                if (PlayerData.isListed(slot)) GameMain.showConfirmPopup(3552);
                else if (Wallet.getBalance() < PlayerData.getMarketValue(slot) * 140 / 100 * 10000 && -101 != sourceMode) GameMain.showConfirmPopup(3643);
                else commitSlot();
            }
        } else if (keyState == 19) {
            // The target follows the same order of tests as startLoad, so game mode and menu
            // source win over sourceMode.
            GameMain.listScroll = savedOffset;
            if (GameMain.gameMode == 13) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.gameMode == 15) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.gameMode == 8) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.menuSource == 2) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.menuSource == 3) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.menuSource == 7) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (-100 == sourceMode) {
                // In the tutorial before step 18, leaving is blocked with message 356 unless the
                // step's first column is 4. That step instead goes to state 149 and advances.
                if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][0] != 4 && GameMain.tutorialStep < 18) GameMain.showMessagePopup(356);
                else if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][0] == 4) { GameMain.changeState(149); GameMain.saveTutorial(); GameMain.trackEvent("322085"); GameMain.advanceTutorial(); }
                else if (GameMain.lineupMode == 45) GameMain.changeState(150);
                else GameMain.changeState(53);
            } else if (-200 == sourceMode) GameMain.changeState(51);
            else if (GameMain.menuSource == 11) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (-101 == sourceMode) GameMain.changeState(112);
            else if (GameMain.menuSource == 8) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
            else if (GameMain.gameMode == 48) { GameMain.changeState(GameMain.previousState); GameMain.returnPending = false; }
        }

        // Scrolls the skill list and shows only the visible entries
        int hitId = layout.getScrollDelta(188);
        short itemH = layout.getParam(188, 6);
        // While list 188 is dragged, its items and the squad sale button are hidden, and nothing
        // moves until the drag ends.
        if (layout.isDragging(188)) {
            if (-100 == sourceMode) layout.setVisible(70, false);
            for (int t = 116; t <= 125; t++) layout.setVisible(t, false);
        } else {
            if (hitId != 0) {
                layout.consumeScroll(188);
                // The delta is subtracted and the result clamped to [-maxScroll, 0]: with
                // maxScroll 40, offset -30 and a delta of 20, the offset ends at -40.
                scrollOffset -= hitId;
                scrollOffset = scrollOffset > 0 ? 0 : scrollOffset;
                scrollOffset = scrollOffset < -maxScroll ? -maxScroll : scrollOffset;
                GameMain.listScroll = scrollOffset + layout.getScrollPos(188);
                for (int t = 116; t <= 125; t++) {
                    // Each item's y is rebuilt from layout 81's stored y, so repeated scrolls
                    // don't add up.
                    int adjY = LayoutManager.getParam(81, t, 3) + scrollOffset;
                    layout.setParam(t, 3, adjY - layout.getParam(58, 6));
                }
            }
            short scrollY = layout.getParam(188, 3);
            if (-100 == sourceMode) {
                short btnY = layout.getParam(70, 3);
                // Button 70 hides when its y leaves the list's visible band.
                if (btnY < scrollY || btnY > scrollY + itemH) layout.setVisible(70, false);
            }
            int unlockedCount = PlayerData.getSkillCount(slotData);
            for (int t = 116; t <= 125; t++) {
                short iy = layout.getParam(t, 3);
                // An item shows only inside the band and only when its index is below
                // getSkillCount.
                if (iy >= scrollY && iy <= scrollY + itemH && t - 116 < unlockedCount) layout.setVisible(t, true);
                else layout.setVisible(t, false);
            }
        }

        // Runs every frame. A listed squad player always shows elements 69-70 and an unlisted one
        // only while the market is open; sourceMode -101 always shows them and any other mode
        // never does.
        if (-100 == sourceMode) {
            if (PlayerData.isListed(slotData)) { for (int t = 69; t <= 70; t++) layout.setVisible(t, true); }
            else { for (int t = 69; t <= 70; t++) layout.setVisible(t, PlayerData.isMarketOpen(PlayerData.currentLevel)); }
            // Property 6 of element 69 is 319 during the tutorial step whose third column is 54,
            // else 30.
            if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][2] == 54) layout.setParam(69, 6, 319);
            else layout.setParam(69, 6, 30);
        } else if (-101 == sourceMode) {
            for (int t = 69; t <= 70; t++) layout.setVisible(t, true);
        } else for (int t = 69; t <= 70; t++) layout.setVisible(t, false);
        layout.setVisible(72, false);
        // Tutorial steps whose first column is 4 hide list 188 and show element 8.
        if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][0] == 4) {
            layout.setParam(7, 6, 208); layout.refresh(); layout.setVisible(188, false); layout.setVisible(8, true);
        }
    }

    @Override
    public final void render() {
        layout.drawBackground(0, 17);
        LayoutManager.drawElement(81, 131, 0, 0);
        // With no highlighted area but a touched one, every area's highlight is cleared, back to
        // front.
        if (selectedItem == -1 && layout.touchedArea != null) {
            // Clears the highlight of every hit area
            for (int t = layout.hitAreas.size() - 1; t >= 0; t--) {
                HitArea area = (HitArea) layout.hitAreas.elementAt(t);
                area.highlightState = 0;
                LayoutManager.resetElement(layout.layoutId, area.id, 0, layout.frames);
            }
        }
        int scrollYOff = layout.getScrollPos(188);
        layout.drawFrame(17, 184, 0, 0);
        layout.drawText(slotName, 25, 0, 0);
        PlayerData.drawPositionIcon(slotData[34], layout.layoutId, 22, 0, 0);
        int rarity = PlayerData.calcRating(slotData, -1);
        Database.resetDrawState();
        int maxStars = PlayerData.getStars(slotData);
        PlayerData.drawStars(layout.layoutId, 21, maxStars, 0, 0);
        Database.drawNationFlag(PlayerData.getNationality(slotData), layout.layoutId, 31, 0, 0, LayoutConfig.flagOffset + 70);
        layout.drawText(PlayerData.getClubName(slotData), 33, 0, 0);
        GameMain.tempText = GameMain.numberText(slotData[41]) + " " + GameMain.getText(2109);
        layout.drawText(GameMain.tempText, 35, 0, 0);
        int ox = layout.getParam(38, 3) - layout.getParam(36, 3);
        int oy = layout.getParam(40, 2) - layout.getParam(36, 2);
        PlayerData.drawConditionBar(layout.layoutId, ox, oy, 36, PlayerData.getCondition(slotData), 0, 0);

        if (-100 == sourceMode) {
            if (PlayerData.isListed(slotData)) layout.drawCenteredText(GameMain.getText(3559), 72, 0, 0);
            else if (PlayerData.isMarketOpen(PlayerData.currentLevel)) layout.drawCenteredText(GameMain.getText(3578), 72, 0, 0);
            layout.drawWrappedText(PlayerData.getStatusText(slotData), 76, 0, 0);
        } else if (-101 == sourceMode) {
            layout.drawCenteredText(GameMain.getText(3623), 72, 0, 0);
        } else {
            layout.drawText(PlayerData.formatMoney(PlayerData.getMarketValue(slotData)), 45, 0, 0);
        }

        layout.beginClip(188);
        // Combines the stored scroll position with the offset and clamps the sum to the same
        // [-maxScroll, 0] range as update.
        int w2 = scrollYOff + scrollOffset;
        w2 = w2 > 0 ? 0 : w2; w2 = w2 < -maxScroll ? -maxScroll : w2;
        // Parts 132-134 are drawn twice, the second time lower by the distance from element 135 to
        // element 145.
        int listScrollY = layout.getParam(145, 3) - layout.getParam(135, 3);
        for (int t = 132; t <= 134; t++) {
            layout.drawPart(t, 0, w2);
            layout.drawPart(t, 0, listScrollY + w2);
        }
        layout.getParam(100, 3);
        layout.getParam(96, 3);
        layout.getParam(98, 2);
        layout.getParam(96, 2);
        PlayerData.drawSkills(layout.layoutId, 96, 97, slotData, 0, w2);
        boolean canLock = slotData[34] == 0;
        PlayerData.drawAttributes(slotData, canLock, layout.layoutId, 135, 136, 0, w2);
        layout.drawText(GameMain.getText(3251), 84, 0, w2);
        layout.drawText(GameMain.getText(2654), 87, 0, w2);
        LayoutManager.drawElement(81, 131, 0, 0);
        layout.drawWrappedText(PlayerData.getRatingText(slotData, rarity), 85, 0, w2);
        Renderer.setClip(0, 0, GameMain.screenWidth, GameMain.screenWidth);
        // Arrow 128 shows once the list is scrolled away from the top, and arrow 129 while more of
        // it lies below.
        if (w2 < 0) layout.drawPart(128, 0, 0);
        if (w2 > -maxScroll) layout.drawPart(129, 0, 0);
        // Runs once per enter, because isStarted answers false only on the first frame;
        // scrollLimit and the transition are set then.
        if (!isStarted()) { GameMain.scrollLimit = -maxScroll; GameMain.startTransition(81, 5); }
        if (GameMain.isTutorialActive() && TutorialData.TUTORIAL_STEPS[GameMain.tutorialStep][0] == 4) {
            for (int t = 192; t <= 194; t++) layout.drawHighlight(t, 0, 0, true);
        }
        if (GameMain.debugDraw) layout.drawDebug();
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
    public static boolean chooseFlag = false;
    private static boolean autoSwitched;
    private static int scrollMaxA;
    private static int scrollBaseA;
    public static boolean hasSavedChoice;
    public static boolean lineupLocked;
    public static GameState menuHandler;
    public static int[] itemIdsNormal;
    public static boolean pendingAction;
    public static int bonusValue;
    public static int currentWheelPos;

    // Screen 103 handler: 0 = init, 1 = update, 2 = paint, 3 = leave.
    public static void resultScreen(final int n) throws JSONException {
        if (n == 0) {
            CanvasDraw.loadScreen(103);
            CanvasDraw.resetScreen(103);
            autoSwitched = false;
            // If column 1 of the current or next fixture is 137, the current match is reselected.
            // autoSwitched then suppresses the hint, the invite popup and the controls.
            if (GameState.isMultiMatch() && (GameData.fixtures[GameState.currentMatch][1] == 137 || GameData.fixtures[GameState.nextMatch()][1] == 137)) {
                AuctionPlayerData.autoMode = false;
                GameState.selectedMatch = GameState.currentMatch;
                GameState.applyMatchChange();
                autoSwitched = true;
            }
            AccountManager.lineupData = AccountManager.buildLineup(AccountManager.currentLineup());
            if (!OnlineSession.active && !chooseFlag) {
                GameState.setMode(1);
                AccountManager.setPage(0);
            }
            GameState.setLeagueLevel(GameState.getLeagueLevel());
            GameState.refreshStandings();
            GameState.refreshStats();
            scrollBaseA = 0;
            // The list runs to playerCount + 11, and drawing starts at row 6.
            scrollMaxA = GameState.playerCount(MatchState.playerSide) + 11;
            AccountManager.limitW = CanvasDraw.visibleRows(103, 74);
            GameState.resetInput();
            GameState.setSoftKeys(new int[] { 61, 62 });
            if (!chooseFlag && !autoSwitched) {
                AccountManager.showHint(103, 14, 18);
            }
            else if (autoSwitched && chooseFlag) {
                setControlsEnabled(false);
            }
            if (!GameState.isMultiMatch() && !autoSwitched && !chooseFlag && GameState.rivalName != null && AccountManager.canInvite(14, GameState.rivalName) && !GameState.isFlagSet(3)) {
                GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(3009));
                // Flag 3 makes the invite popup appear only once.
                GameState.setFlag(3, true);
            }
            for (int i = 63; i <= 65; ++i) {
                CanvasDraw.setVisible(103, i, false);
            }
            GameState.finishInit();
        }
        if (n == 3) {
            autoSwitched = false;
        }
        if (n == 1) {
            // A pending result is consumed once: its keys are removed and the frame returns before
            // input, scrolling or touches are handled. The texts 414 and 2376 are the ones this
            // screen's own popups show, and they lead to state 5.
            if (GameState.pendingResult != null && GameState.pendingResult.has("pop_result")) {
                final int textId = GameState.pendingResult.optInt("pop_text_id", -1);
                GameState.pendingResult.remove("pop_result");
                if (GameState.pendingResult.has("pop_text_id")) {
                    GameState.pendingResult.remove("pop_text_id");
                    if (textId != 414 && textId != 2376) {
                        return;
                    }
                    GameState.changeState(5);
                }
                return;
            }
            CanvasDraw.update(103, GameState.deltaTime);
            GameState.handleInput(103);
            if (GameState.currentDialog == 16) {
                menuHandler.tick();
            }
            final int event = InputManager.lastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.itemId == 5) {
                    // pendingAction is cleared before onContinue, so the paint pass shows the
                    // score panel for the online and normal path again.
                    if (pendingAction) {
                        pendingAction = false;
                    }
                    onContinue();
                }
                else if (GameState.lastTouch.itemId == 17 && !chooseFlag && !autoSwitched) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(2376));
                    }
                    else {
                        AccountManager.sendInvite(GameState.rivalName);
                    }
                }
                else if (GameState.lastTouch.itemId == 78 && !chooseFlag) {
                    GameState.saveProgress();
                    final int elapsed = GameState.deltaTime;
                    CanvasDraw.closeScreen();
                    return;
                }
                CanvasDraw.dispatch(CanvasDraw.listener, GameState.lastTouch.itemId, 0);
            }
            if (GameState.rivalName != null && !autoSwitched && !chooseFlag && AccountManager.hasPendingRequest(GameState.rivalName)) {
                GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(414));
            }
            final int delta = CanvasDraw.scrollDelta(103, 74);
            // A drag is committed only after it ends. Its delta is folded into scrollBaseA and
            // clamped to 0..scrollMaxA-limitW.
            if (!CanvasDraw.isDragging(103, 74) && delta != 0) {
                CanvasDraw.clearScroll(103, 74);
                scrollBaseA = GameState.clamp(delta + scrollBaseA, 0, scrollMaxA - AccountManager.limitW);
            }
            if (GameState.isAnimating()) {
                GameState.dirty = true;
            }
            final boolean dirty = GameState.dirty;
        }
        if (n == 2) {
            final int leagueLevel = GameState.getLeagueLevel();
            // In choose mode there is no opponent, so rank and bonus are both 0.
            final int rank = chooseFlag ? 0 : GameState.opponentData.optInt("rank", 0);
            int bonus;
            if (chooseFlag) {
                bonus = 0;
            }
            else {
                bonus = computeBonus(leagueLevel, rank, MatchState.home.score.getValue(), MatchState.away.score.getValue());
            }
            String bonusText = new StringBuffer().append(bonus).toString();
            bonusValue = bonus;
            final boolean belowTarget = GameState.points < GameState.targetPoints();
            final boolean onTarget = GameState.points == GameState.targetPoints();
            if (!chooseFlag) {
                showResultHeader(GameState.isRankedMatch());
            }
            else {
                showResultHeader(true);
            }
            boolean seasonEnded;
            if (!OnlineSession.active && !chooseFlag && !pendingAction) {
                seasonEnded = GameState.seasonOver;
                CanvasDraw.setVisible(103, 42, false);
                CanvasDraw.setVisible(103, 43, false);
                CanvasDraw.setVisible(103, 44, true);
                CanvasDraw.setVisible(103, 45, !seasonEnded);
                CanvasDraw.setVisible(103, 46, !seasonEnded);
                CanvasDraw.setVisible(103, 47, !seasonEnded);
                CanvasDraw.setVisible(103, 48, seasonEnded);
                // These calls override the seasonEnded-based visibility set just above for 45 to
                // 47. Only 48 still follows seasonEnded.
                CanvasDraw.setVisible(103, 46, onTarget ? false : belowTarget);
                CanvasDraw.setVisible(103, 47, !onTarget && !belowTarget);
                CanvasDraw.setVisible(103, 45, !onTarget);
                if (GameState.languageId == 17) {
                    CanvasDraw.setProperty(103, 45, 6, 730);
                }
                CanvasDraw.setProperty(103, 43, 9, belowTarget ? 3 : 6);
            }
            else {
                CanvasDraw.setVisible(103, 60, false);
                CanvasDraw.setVisible(103, 45, false);
                CanvasDraw.setVisible(103, 48, false);
                seasonEnded = false;
            }
            if (chooseFlag || autoSwitched) {
                setControlsEnabled(false);
            }
            CanvasDraw.drawScreen(103);
            drawTeamBadge(GameState.teamCrest(MatchState.playerSide), 103, 9, (Layout.margin << 1) + 50);
            if (chooseFlag) {
                drawTeamBadge(GameState.defaultCrests[1], 103, 10, (Layout.margin << 1) + 50);
            }
            else {
                AccountManager.drawFlag(103, 10, AccountManager.flagIndex(GameState.opponentData.getString("flag")), (Layout.margin << 1) + 50);
            }
            // The opponent's team name is the entry for the other side, 1 - playerSide.
            CanvasDraw.setText(GameState.teamNames[1 - MatchState.playerSide], 103, 12);
            if (!chooseFlag) {
                // The home slot shows the profile name when isHome is set, and the rival's name
                // otherwise. The away slot is the reverse.
                GameState.drawName(GameState.isHome ? GameState.profile.getName().toString() : GameState.rivalName, 103, 7, 7, 0, 60);
                GameState.drawName(GameState.isHome ? GameState.rivalName : GameState.profile.getName().toString(), 103, 8, 8, 0, 60);
            }
            if (!lineupLocked) {
                if (MatchState.home.score.getValue() > 0) {
                    CanvasDraw.setProperty(103, 40, 9, 3);
                }
                CanvasDraw.setText(new StringBuffer().append(MatchState.home.score.getValue()).toString(), 103, 40);
                CanvasDraw.setText(new StringBuffer().append(MatchState.maxScore).toString(), 103, 36);
                // This shows the points still missing from maxScore for the home side.
                CanvasDraw.setText(new StringBuffer().append(MatchState.maxScore - MatchState.home.score.getValue()).toString(), 103, 38);
                if (bonus > 0) {
                    bonusText = GameState.formatBonus(bonus);
                    CanvasDraw.setProperty(103, 58, 9, 3);
                }
                if (!OnlineSession.active && !chooseFlag && !pendingAction) {
                    CanvasDraw.setVisible(103, 44, true);
                    CanvasDraw.setText(new StringBuffer().append(GameState.rankPoints()).toString(), 103, 57);
                    CanvasDraw.setVisible(103, 59, true);
                    CanvasDraw.setVisible(103, 60, true);
                    if (GameState.languageId == 17) {
                        CanvasDraw.setProperty(103, 60, 6, 730);
                    }
                    CanvasDraw.setText(bonusText, 103, 58);
                    if (!seasonEnded) {
                        CanvasDraw.setText(new StringBuffer().append(GameState.points).toString(), 103, 42);
                    }
                    if (!onTarget) {
                        // The gap to the target is shown unsigned: 12 points against a target of
                        // 15 shows 3.
                        CanvasDraw.setText(new StringBuffer().append(MathUtil.abs(GameState.points - GameState.targetPoints())).toString(), 103, 43);
                    }
                }
                else {
                    CanvasDraw.setVisible(103, 44, false);
                    CanvasDraw.setVisible(103, 59, false);
                }
                // The clip is reset to the full screen so that later drawing is not cut to the
                // list area.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }
            drawScrollList(74);
            if (GameState.isRankedMatch() && !chooseFlag) {
                drawRankInfo();
            }
            else if (chooseFlag || autoSwitched) {
                setControlsEnabled(false);
            }
            if (!chooseFlag && !autoSwitched) {
                GameState.drawHint(103, 14);
            }
        }
    }
    
    private static void drawScrollList(final int n) {
        final int scrollBaseA = AppConfig.scrollBaseA;
        final int scrollMaxA = AppConfig.scrollMaxA;
        final int scrollPixels = CanvasDraw.scrollPixels(103, 74);
        final int rowHeight = CanvasDraw.rowHeight(103, 74);
        // This is the pixel offset inside a row. With rowHeight 40 and scrollPixels 95, the list
        // shifts by 15 px.
        final int n2 = scrollPixels % rowHeight;
        final int n3 = CanvasDraw.scrollDelta(103, 74) + scrollBaseA;
        int maxTop = scrollMaxA - AccountManager.limitW;
        if (maxTop < 0) {
            maxTop = 0;
        }
        // The sub-row offset is dropped at either end, so the list cannot be dragged past its
        // first or last row.
        final int n4 = (n3 <= 6 && n2 > 0) || (n3 >= maxTop && n2 < 0) ? 0 : n2;
        final int top = GameState.clamp(n3, 6, maxTop);
        final int[] itemIds = AppConfig.itemIdsNormal;
        CanvasDraw.clearList(103, 74);
        for (int i = 6; i < scrollMaxA; ++i) {
            final int yPos = (i - top) * rowHeight + n4;
            // Only rows from one above the list to one below its last visible row are filled. With
            // rowHeight 40 and limitW 5, yPos must lie in -40..240.
            if (yPos >= -rowHeight && yPos <= (AccountManager.limitW + 1) * rowHeight) {
                final int fromUnitTypeWithTransform = resolveSlot(0, i);
                final byte[] copySlotBytes = copySlotBytes(0, fromUnitTypeWithTransform);
                CanvasDraw.setRowText(GameState.playerNames[0][fromUnitTypeWithTransform], 103, 72, 0, yPos);
                int iValue;
                // Rows below 11 take their position from itemIdsNormal, so that array needs at
                // least 11 entries. Later rows read byte 34 of the slot record.
                if (i < 11) {
                    iValue = itemIds[i];
                }
                else {
                    iValue = copySlotBytes[34];
                }
                AuctionPlayerData.drawPosition(iValue, 103, 67, 0, yPos);
                CanvasDraw.setRowText(new StringBuffer().append(AuctionPlayerData.rating(copySlotBytes, iValue)).toString(), 103, 70, 0, yPos);
                drawUnitStat(103, 0, fromUnitTypeWithTransform, 68, 69, 0, yPos);
                final int slotLevel;
                if (GameState.gameMode != 1 && GameConfig.transitionMode != 1) {
                    slotLevel = MatchEngine.instance.fitness(0, fromUnitTypeWithTransform);
                }
                else {
                    slotLevel = slotLevel(0, i);
                }
                // The level is stored in tenths, so 73 is shown as 7, then the language's
                // separator, then 3.
                CanvasDraw.setRowText(new StringBuffer().append(slotLevel / 10).append(GameState.decimalSeparator(GameState.languageId)).append(slotLevel % 10).toString(), 103, 73, 0, yPos);
                AuctionPlayerData.drawCountry(103, 66, AuctionPlayerData.countryOf(copySlotBytes), 0, yPos);
            }
        }
        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
    
    // Builds a 7-character code with a dash at every odd position.
    public static String formatCode(final int n) {
        final byte[] array = new byte[7];
        for (int i = 0; i < 7; ++i) {
            if ((i & 1) == 1) {
                array[i] = 45;
            }
            else {
                // Each code record is 67 bytes long and its characters sit at offsets 1 to 4. For
                // n = 2, i = 0, 2, 4 and 6 read bytes 135 to 138, giving "a-b-c-d". n*67+4 must
                // lie inside codeData.
                array[i] = GameState.codeData[n * 67 + 1 + i / 2];
            }
        }
        return new String(array);
    }

    private static void selectSlot(final int n) {
        // The index is clamped to 0..slotCount-1. When slotCount is 0, the second check wins and
        // stores -1.
        int nSlotIndex = n;
        if (nSlotIndex < 0) {
            nSlotIndex = 0;
        }
        if (nSlotIndex >= GameState.slotCount) {
            nSlotIndex = GameState.slotCount - 1;
        }
        GameState.selectedSlots[0] = nSlotIndex;
        MatchState.home.applySlot(GameState.selectedSlots[0]);
        AppConfig.itemIdsNormal = lookupRankValues(GameState.slotNames[0]);
        AppConfig.hasSavedChoice = true;
        // The wheel position mirrors the slot just chosen.
        AppConfig.currentWheelPos = GameState.selectedSlots[0];
        updateSlots(79, 59, 48);
    }
}

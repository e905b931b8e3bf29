package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the lineup screen's selection, hold-and-drag and pending-notice state in static fields
 * shared by the static methods below, so only one lineup screen's state exists at a time.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    public static boolean chooseFlag = false;
    private static int toggleState = 0;
    private static boolean hasPendingClose = false;
    private static int pendingCloseId = -1;
    private static int focusTimer = 0;
    private static int focusedId = -1;
    private static int lastFocusIndex;
    private static int savedPhase;
    private static int holdState;
    private static int anchorX;
    private static int anchorY;
    private static int dragDX;
    private static int dragDY;
    private static int holdFrom;
    private static int holdTo;
    public static boolean flagAfterClose ;
    public static boolean pendingDialog = false;
    public static int team0FormationId;
    public static int[] itemIdsNormal = null;
    public static int[] itemIdsAlt = null;
    private static boolean noticeShown;

    static int getDefaultValue() {
        return 0;
    }

    private static int screenId2;

    private static int focusIndex2;

    /**
     * Clears isAwayTeam first, then routes by lineupMode and gameMode. The lineupMode checks come
     * before the gameMode chain, so modes 13, 11, 15, 27 and 8 never reach it. Where a changed
     * lineup opens dialog 47, the screen is not left.
     */
    private static void onKeyAction() {
        GameState.isAwayTeam = false;
        if (GameState.lineupMode == 13 || GameState.lineupMode == 11) {
            // While the team is over the cost limit the screen stays put; checkNotOverLimit has
            // already shown the message.
            if (!checkNotOverLimit()) {
                return;
            }
            // Screens 65, 63 and 62 lead back to 146 with lineupMode restored from returnMode; any
            // other screen goes to 11.
            if (GameState.currentScreen != 65 && GameState.currentScreen != 63 && GameState.currentScreen != 62) {
                GameState.setScreen(11);
                return;
            }
            GameState.lineupMode = GameState.returnMode;
            GameState.setScreen(146);
            return;
        }

        if (GameState.currentScreen == 65 || GameState.currentScreen == 63 || GameState.currentScreen == 62) {
            GameState.setScreen(146);
            GameState.lineupMode = GameState.returnMode;
            return;
        }

        if (GameState.lineupMode == 15) {
            // Index 0 can never be chosen in this mode; it only shows message 2155.
            if (focusIndex2 == 0) {
                GameState.showMessage(2155);
                return;
            }
            if (checkNotOverLimit()) {
                if (MenuButtons.playerStatus.injured[GameState.teamPlayers[0][focusIndex2]]) {
                    GameState.showMessage(2212);
                    return;
                } else {
                    savedPhase = focusIndex2;
                    // Only swaps when the selection differs from lastFocusIndex; picking the
                    // current one just leaves the screen.
                    if (lastFocusIndex != savedPhase) {
                        // swap the active player with the selected one
                        {
                            int newPlayer = savedPhase;
                            int savedRh = Player.viewMode;
                            // Keeps the outgoing player, because activePlayer is replaced below.
                            Player target = MenuButtons.activePlayer;
                            if (Player.replay != null) {
                                // Stopping the replay must not change the pause state, so
                                // Game.paused is put back right after.
                                boolean savedFlag = Game.paused;
                                Player.replay.stop();
                                Game.paused = savedFlag;
                            }
                            MenuButtons.activePlayerIndex = newPlayer;
                            new StringBuffer("kick player change to:").append(MenuButtons.activePlayerIndex);
                            GameState.refreshTeamData();
                            MenuButtons.activePlayer = MenuButtons.activeTeam.players[MenuButtons.activePlayerIndex];

                            // In matchPhase 5 the outgoing player takes over the incoming one's
                            // action and position. The first of the 11 squad members in action 13
                            // marking the incoming player is moved onto the outgoing one.
                            if (MenuButtons.matchPhase == 5) {
                                target.action = MenuButtons.activePlayer.action;
                                target.posX = target.startX = MenuButtons.activePlayer.posX;
                                target.posY = target.startY = MenuButtons.activePlayer.posY;
                                int i;
                                for (i = 0; i < 11; i++) {
                                    Player member = target.squad.players[i];
                                    if (member.action == 13 && member.markTarget == MenuButtons.activePlayer.id) {
                                        member.markTarget = target.id;
                                        break;
                                    }
                                }
                            }

                            // x, y and formationSlot are exchanged, so the incoming player stands
                            // where the outgoing one was and the outgoing one takes the old spot.
                            int oldLb = MenuButtons.activePlayer.x;
                            MenuButtons.activePlayer.x = target.x;
                            target.x = oldLb;

                            int oldLc = MenuButtons.activePlayer.y;
                            MenuButtons.activePlayer.y = target.y;
                            target.y = oldLc;

                            int oldSl = MenuButtons.activePlayer.formationSlot;
                            MenuButtons.activePlayer.formationSlot = target.formationSlot;
                            target.formationSlot = oldSl;

                            MenuButtons.activePlayer.assignSlot(target.slot);
                            MenuButtons.activePlayer.team.setController(MenuButtons.activePlayer.id);

                            // Facing and ball distance are recomputed from the new position,
                            // because the swap moved the player.
                            int dx = Game.ball.x - MenuButtons.activePlayer.x;
                            int dy = Game.ball.y - MenuButtons.activePlayer.y;
                            MenuButtons.activePlayer.facing = Player.angleOf(dx, dy);
                            MenuButtons.activePlayer.ballDistance = GameState.distanceOf(dx, dy);
                            MenuButtons.activePlayer.resetMotion();
                            MenuButtons.activePlayer.speedX = 0;
                            MenuButtons.activePlayer.speedY = 0;
                            MenuButtons.activePlayer.speedZ = 0;
                            MenuButtons.activePlayer.resetState();
                            // Restores the view mode saved before the swap, so the steps in
                            // between leave it unchanged.
                            Player.viewMode = savedRh;

                            GameState.refreshPositions(true);
                            GameState.refreshMarkers(true);
                            MenuButtons.idleTimer = 10000;
                            MenuButtons.autoSwitch = false;
                            MenuButtons.activePlayer.action = -1;
                        }
                    }
                    GameState.setScreen(11);
                }
            }
            return;
        }

        if (GameState.lineupMode == 27) {
            // In career mode before matchDay 18, popup 356 is shown instead of leaving. Modes 50,
            // 28 and 22 below follow the same rule.
            if (GameState.matchDay < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                } else {
                    GameState.setScreen(91);
                    GameState.returnMode = 0;
                }
            }
            return;
        }

        if (GameState.lineupMode == 8) {
            if (isLineupChanged()) {
                GameState.showDialog(47);
                flagAfterClose = true;
            } else {
                chooseFlag = false;
                flagAfterClose = false;
                GameState.setScreen(60);
                GameState.returnMode = 5;
            }
            return;
        }
        // With gameMode 11, only lineupMode 46 does anything; other modes leave the screen as it
        // is.
        if (GameState.gameMode == 11) {
            if (GameState.lineupMode == 46) {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                } else {
                    saveLineup();
                    GameState.setScreen(151);
                    flagAfterClose = true;
                    GameState.returnMode = -1;
                }
            }
        } else if (GameState.gameMode == 10) {
            if (GameState.lineupMode == 48) {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(147);
                    GameState.returnMode = -1;
                }
            } else {
                GameState.setScreen(147);
                GameState.returnMode = -1;
            }
        } else if (GameState.lineupMode == 50) {
            if (GameState.matchDay < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(45);
                }
            }
        } else if (GameState.lineupMode == 28) {
            if (GameState.matchDay < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(91);
                }
            }
        } else if (GameState.lineupMode == 22) {
            if (GameState.matchDay < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(149);
                }
            }
        } else if (GameState.gameMode == 8) {
            if (GameState.lineupMode == 47) {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(138);
                }
            } else {
                GameState.setScreen(138);
            }
        } else if (GameState.gameMode == 7) {
            if (GameState.currentScreen == 146) {
                if (isLineupChanged()) {
                    GameState.showDialog(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(138);
                }
            } else {
                GameState.setScreen(146);
            }
        }
    }

    /**
     * Starts from squad size minus the reserve count and subtracts every suspended, unavailable or
     * locked player in the whole squad, reserves included. For example, 18 minus 5 gives 13; three
     * unusable players leave 10, which is under 11, so dialog 3693 is shown and false returned.
     */
    public static boolean checkTeamSize() {

        boolean isEnough = false;

        int needCount = MathUtil.getSquadSize() - MathUtil.getReserveCount(0);
        for (int i = 0; i < MathUtil.getSquadSize(); i++) {
            byte cellId = GameState.teamPlayers[0][i];
            if (GameState.isSuspended(0, cellId) || GameState.isUnavailable(0, cellId)
                    || MathUtil.isLocked(GameState.playerData[(cellId * 105 + (0 - 0)) + 96])) {
                needCount--;
            }
        }
        if (needCount < 11) {
            GameState.showDialog(3693);
        } else {
            isEnough = true;
        }
        return isEnough;
    }

    public static void confirmSelection() {
        onConfirm();
    }

    /**
     * Runs the checks in order: cost limit (skipped in gameModes 2 and 3), then suspended,
     * unavailable and locked players among the first 11 only. The first failure shows its own
     * message and returns false with no navigation.
     */
    public static boolean onConfirm() {
        boolean confirmed = true;
        int costLimit = MathUtil.getCostLimit(MathUtil.getLeagueLevel());
        int teamCost = GameState.getTeamCost(0);
        // the lineup is accepted only if every check below passes
        boolean valid;
        if (isNotSpecialPhase() && teamCost > costLimit) {
            GameState.showMessage(2964);
            DrawUtil.messageStyle = 34;
            valid = false;
        } else {
            boolean found = false;
            for (int i = 0; i < 11; i++) {
                if (GameState.isSuspended(0, GameState.teamPlayers[0][i])) {
                    found = true;
                    break;
                }
            }
            if (found) {
                GameState.showMessage(2966);
                valid = false;
            } else {
                found = false;
                for (int i = 0; i < 11; i++) {
                    if (GameState.isUnavailable(0, GameState.teamPlayers[0][i])) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    GameState.showMessage(2965);
                    DrawUtil.messageStyle = 34;
                    valid = false;
                } else {
                    found = false;
                    for (int i = 0; i < 11; i++) {
                        byte cellId = GameState.teamPlayers[0][i];
                        if (MathUtil.isLocked(GameState.playerData[cellId * 105 + 0 + 96])) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        GameState.showMessage(2648);
                        DrawUtil.messageStyle = 34;
                        valid = false;
                    } else {
                        valid = true;
                    }
                }
            }
        }

        if (!valid) {
            confirmed = false;
        } else if (GameState.lineupMode == 13) {
            if (GameState.gameMode == 10) {
                continueToMatch();
            }
        } else if (GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            if (GameState.lineupMode == 27) {
                // Stores, syncs and saves before commitLineup, and commitLineup runs only when the
                // lineup changed.
                MathUtil.storeLineup();
                MathUtil.syncLineup();
                MathUtil.saveData();
                if (isLineupChanged()) {
                    commitLineup();
                }
                // When a reward is available and noticeShown is already set, no screen change
                // happens.
                if (MathUtil.rewardAvailable) {
                    if (!noticeShown) {
                        GameState.refreshTeamData();
                        GameState.logEvent("322090");
                        GameState.sendEvents();
                        pendingDialog = true;
                        GameState.setScreen(91);
                        GameState.returnMode = 0;
                    }
                } else {
                    GameState.setScreen(91);
                    GameState.returnMode = 0;
                }
            } else if (GameState.gameMode != 4 && GameState.gameMode != 7) {
                // && binds tighter than ||, so this reads: lineupMode 8, or lineupMode 5 to 10, or
                // one of the listed gameModes.
                if (GameState.lineupMode == 8 || GameState.lineupMode >= 5 && GameState.lineupMode <= 10
                        || GameState.gameMode == 8 || GameState.gameMode == 2 || GameState.gameMode == 3
                        || GameState.gameMode == 10 || GameState.gameMode == 9 || GameState.gameMode == 11) {
                    if (GameState.lineupMode != 46 && GameState.lineupMode != 47 && GameState.lineupMode != 8
                            && GameState.lineupMode != 48) {
                        // gameMode 10 skips commitLineup but still continues to the match.
                        if (GameState.gameMode != 10) {
                            commitLineup();
                        }
                        continueToMatch();
                    } else {
                        if (isLineupChanged()) {
                            saveLineup();
                        }
                        GameState.refreshTeamData();
                        // Mode 46 saves again here whether or not the lineup changed.
                        if (GameState.lineupMode == 46) {
                            saveLineup();
                            GameState.setScreen(151);
                            flagAfterClose = true;
                        } else if (GameState.lineupMode == 47) {
                            GameState.setScreen(138);
                            // Records the formation id before FormationSync.update and
                            // applyFormation run.
                            team0FormationId = GameState.formationIds[0];
                            if (isLineupChanged()) {
                                FormationSync.update(0);
                                GameState.applyFormation();
                            }
                            flagAfterClose = false;
                        } else if (GameState.lineupMode == 8) {
                            GameState.setScreen(60);
                            flagAfterClose = false;
                        } else if (GameState.lineupMode == 48) {
                            GameState.setScreen(147);
                            flagAfterClose = false;
                        }
                    }
                }
            } else {
                // matchType stays 3 unless a branch below sets it to 1.
                int matchType = 3;
                if (GameState.gameMode == 7) {
                    // Coming from outside screens 146, 65, 63 and 62, this resets cup, round and
                    // match setup and continues. From those screens it saves a changed lineup and
                    // goes to 138. Neither path returns, so the checks below still run.
                    if (GameState.currentScreen != 146 && GameState.currentScreen != 65
                            && GameState.currentScreen != 63 && GameState.currentScreen != 62) {
                        MathUtil.selectedCup = 0;
                        MathUtil.selectedRound = 0;
                        MatchSetup.reset();
                        matchType = 1;
                        continueToMatch();
                    } else {
                        if (isLineupChanged()) {
                            saveLineup();
                        }
                        flagAfterClose = false;
                        GameState.setScreen(138);
                    }
                }
                if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.currentScreen == 6
                        || GameState.gameMode == 9 || GameState.gameMode == 11) {
                    matchType = 1;
                }
                // Opens the match type state unless lineupMode is 22, 28 or 50 and the current
                // screen is 146, 65, 63 or 62.
                if (GameState.lineupMode != 22 && GameState.lineupMode != 28 && GameState.lineupMode != 50
                        || GameState.currentScreen != 146 && GameState.currentScreen != 65
                        && GameState.currentScreen != 63 && GameState.currentScreen != 62) {
                    // If the JSON put throws, the state is not opened and the exception is
                    // ignored.
                    try {
                        GameState.openState(GameState.createStateParams(105,
                                new JSONObject().put("StateMatchTypeSelection_matchType", matchType)), false);
                    } catch (JSONException jsonexception) {
                    }
                } else {
                    flagAfterClose = true;
                    if (GameState.lineupMode == 22) {
                        resetMatchSelection();
                        MathUtil.storeLineup();
                        MathUtil.saveData();
                    }
                    GameState.setScreen(149);
                }
            }
        }
        return confirmed;
    }

    /**
     * Same cost rule as onConfirm but with message 2967; gameModes 2 and 3 always pass.
     */
    private static boolean checkNotOverLimit() {
        boolean withinLimit = false;
        int costLimit = MathUtil.getCostLimit(MathUtil.getLeagueLevel());
        int teamCost = GameState.getTeamCost(0);
        if (isNotSpecialPhase() && teamCost > costLimit) {
            GameState.showMessage(2967);
        } else {
            withinLimit = true;
        }
        return withinLimit;
    }

    /**
     * Later calls override earlier ones for the same item. The loop that hides 75 to 78 runs after
     * the matchDay loop, so those items always end up hidden. Items 10 to 19 are likewise always
     * hidden at the end.
     */
    private static void updateMenuVisuals() {
        boolean showHoldButtons = true;
        if (GameState.lineupMode != 13 && GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            if (GameState.lineupMode != 27 && GameState.lineupMode != 22 && GameState.lineupMode != 28
                    && GameState.lineupMode != 50 && GameState.lineupMode != 46 && GameState.lineupMode != 47) {
                DrawUtil.setVisible(screenId2, 6, true);
                DrawUtil.setVisible(screenId2, 7, true);
            } else {
                DrawUtil.setText(screenId2, 6, 8, 269);
                DrawUtil.setText(screenId2, 6, 10, 268);
                DrawUtil.setVisible(screenId2, 6, true);
                DrawUtil.setVisible(screenId2, 7, true);
                if (GameState.isCareerMode() && 3 == GameData.schedule[GameState.matchDay][0] && GameState.matchDay < 18) {
                    DrawUtil.setText(screenId2, 6, 6, 320);
                }
            }
        } else {
            DrawUtil.setVisible(screenId2, 6, false);
            DrawUtil.setVisible(screenId2, 7, false);
        }
        if (isNotSpecialPhase()) {
            DrawUtil.setVisible(screenId2, 103, true);
            DrawUtil.setVisible(screenId2, 104, true);
        } else {
            DrawUtil.setVisible(screenId2, 103, false);
            DrawUtil.setVisible(screenId2, 104, false);
        }
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        boolean isLeagueView = GameState.gameMode == 4 || GameState.lineupMode == 27;
        boolean unavailableSelected = hasSelection && isLeagueView
                && GameState.isUnavailable(0, GameState.teamPlayers[0][selected]);
        boolean suspendedSelected = hasSelection && isLeagueView
                && GameState.isSuspended(0, GameState.teamPlayers[0][selected]);
        if (hasSelection && isLeagueView) {
            int mode = GameState.gameMode;
        }
        boolean seasonDone = GameState.matchDay >= 18;
        for (int item = 70; item <= 78; item++) {
            DrawUtil.setVisible(screenId2, item, seasonDone);
        }
        if (GameState.lineupMode != 13 && GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            DrawUtil.setVisible(screenId2, 74, false);
        } else {
            DrawUtil.setVisible(screenId2, 71, false);
            DrawUtil.setVisible(screenId2, 70, false);
            DrawUtil.setVisible(screenId2, 74, seasonDone);
        }
        boolean showSelection = hasSelection && GameState.matchDay >= 18;
        for (int item = 84; item <= 86; item++) {
            DrawUtil.setVisible(screenId2, item, showSelection && isLeagueView);
        }
        if (suspendedSelected) {
            DrawUtil.setText(screenId2, 88, 6, 385);
        }
        if (unavailableSelected) {
            DrawUtil.setText(screenId2, 88, 6, 387);
        }
        DrawUtil.setVisible(screenId2, 88, unavailableSelected || suspendedSelected);
        DrawUtil.setVisible(screenId2, 87, false);
        for (int item = 100; item <= 102; item++) {
            DrawUtil.setVisible(screenId2, item, hasSelection && !isLeagueView);
        }
        // Hold buttons 136 and 137 show only while holdState is 2.
        if (holdState != 2) {
            showHoldButtons = false;
        }
        DrawUtil.setVisible(79, 136, showHoldButtons);
        DrawUtil.setVisible(79, 137, showHoldButtons);
        if (toggleState == 0) {
            DrawUtil.setText(screenId2, 78, 6, 399);
        } else {
            DrawUtil.setText(screenId2, 78, 6, 376);
        }
        for (int item = 75; item <= 78; item++) {
            DrawUtil.setVisible(screenId2, item, false);
        }
        if (GameState.currentScreen != 146) {
            DrawUtil.setVisible(screenId2, 180, false);
            DrawUtil.setVisible(screenId2, 184, false);
            DrawUtil.setVisible(screenId2, 189, false);
            DrawUtil.setVisible(screenId2, 194, false);
        }
        for (int item = 10; item <= 19; item++) {
            DrawUtil.setVisible(screenId2, item, false);
        }
    }

    /**
     * Modes 27, 22, 28 and 50 save the lineup before opening the profile. Mode 27 returns to mode
     * 32; all others return to the current lineupMode.
     */
    private static void openPlayerInfo() {
        if (GameState.lineupMode == 13) {
            if (focusIndex2 >= 0) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (GameState.lineupMode == 15) {
            if (focusIndex2 >= 0) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (GameState.lineupMode == 27) {
            if (focusIndex2 >= 0) {
                saveLineup();
                MathUtil.showPlayerProfile(GameState.teamPlayers[0][focusIndex2]);
                GameState.returnMode = 32;
            }
        } else if (GameState.lineupMode != 22 && GameState.lineupMode != 28 && GameState.lineupMode != 50) {
            if (GameState.gameMode == 7) {
                if (focusIndex2 >= 0) {
                    PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                    GameState.returnMode = GameState.lineupMode;
                }
            } else if (GameState.lineupMode == 8) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 11) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 8) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 10) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (focusIndex2 >= 0) {
            saveLineup();
            MathUtil.showPlayerProfile(GameState.teamPlayers[0][focusIndex2]);
            GameState.returnMode = GameState.lineupMode;
        }
    }

    /**
     * True when any of the first 11 slots holds player id 16.
     */
    public static boolean hasSpecialSlot() {
        for (int i = 0; i < 11; i++) {
            if (GameState.teamPlayers[0][i] == 16)
                return true;
        }
        return false;
    }

    /**
     * Arranges every formation and keeps the one with the highest team cost. Ties keep the earlier
     * formation, and if no cost is above 0, formation 0 is used; costs 40, 55, 55 pick formation
     * 1. If autoArrangeTeam throws, the previous formation is restored and false returned.
     * Otherwise the result is true, whether or not anything changed.
     */
    private static boolean optimizeLineup() {
        boolean result = false;
        int team = GameState.isAwayTeam ? 1 : 0;
        // Sized to the full team and filled with -1, but only the first 11 entries are copied and
        // compared.
        int[] previous = GameState.createFilledArray(GameState.teamSizes[team], -1);
        int previousFormation = GameState.formationIds[team];
        for (int i = 0; i < 11; ++i) {
            previous[i] = GameState.teamPlayers[team][i];
        }
        int bestCost = 0;
        int bestFormation = 0;
        // try every formation and keep the one with the highest team value
        for (int formation = 0; formation < GameState.formationCount; ++formation) {
            selectIndex(formation);
            try {
                autoArrangeTeam(true);
            } catch (Exception ex) {
                GameState.formationIds[team] = previousFormation;
                selectIndex(previousFormation);
                return result;
            }

            int cost = GameState.getTeamCost(GameState.isAwayTeam ? 1 : 0);
            if (cost > bestCost) {
                bestCost = cost;
                bestFormation = formation;
            }
        }
        selectIndex(bestFormation);
        try {
            autoArrangeTeam(true);
        } catch (Exception ex) {
            GameState.formationIds[team] = previousFormation;
            selectIndex(previousFormation);
            return result;
        }
        boolean changed = false;
        for (int i = 0; i < 11; ++i) {
            if (previous[i] != GameState.teamPlayers[team][i]) {
                changed = true;
            }
        }
        // If neither the starting 11 nor the formation changed, info popup 3153 and feedback 34
        // are shown; otherwise feedback 11.
        if (!changed && previousFormation == GameState.formationIds[team]) {
            GameState.showInfoPopup(70, 204, 205, true, true, null, GameState.getText(3153),
                    Constants.popupCenterX, 0);
            GameState.triggerFeedback(34);
        } else {
            GameState.triggerFeedback(11);
        }
        result = true;
        return result;
    }

    /**
     * In career mode before matchDay 18, nothing is consumed and false is returned. Each notice is
     * marked shown per player id, so it fires once. Only the home notice sets pendingCloseId for
     * the popup that resetSelection opens.
     */
    public static boolean checkPendingGifts() {
        boolean homeGift = false;
        boolean awayGift = false;
        if (GameState.matchDay < 18 && GameState.isCareerMode()) {
            homeGift = false;
            awayGift = false;
        } else {
            if (GameState.newHomePlayer != null && GameState.newHomePlayer.team.controlType == 0
                    && GameState.homeNoticeShown[GameState.newHomePlayer.id] == 0) {
                hasPendingClose = true;
                pendingCloseId = GameState.newHomePlayer.id;
                GameState.homeNoticeShown[GameState.newHomePlayer.id] = 1;
                GameState.newHomePlayer = null;
                homeGift = true;
            }
            if (GameState.newAwayPlayer != null && GameState.newAwayPlayer.team.controlType == 0
                    && GameState.awayNoticeShown[GameState.newAwayPlayer.id] == 0) {
                GameState.awayNoticeShown[GameState.newAwayPlayer.id] = 1;
                GameState.newAwayPlayer = null;
                awayGift = true;
            }
            if (homeGift || awayGift) {
                GameState.lineupMode = 13;
                GameState.returnMode = 13;
                GameState.setScreen(65);
            }
        }
        return homeGift || awayGift;
    }

    /**
     * Clears all selection state. Scroll item 133 is hidden when the bench (team size minus 11)
     * fits within its value. In mode 15 the focus moves to the active player, or to a found player
     * when its status is above 1.
     */
    private static void resetSelection() {
        savedPhase = -1;
        GameState.scrollOffset = 0;
        lastFocusIndex = -1;
        focusIndex2 = -1;
        focusedId = -1;
        toggleState = 0;
        if (GameState.teamSizes[GameState.isAwayTeam ? 1 : 0] - 11 <= DrawUtil.getItemValue(79, 133)) {
            DrawUtil.setVisible(79, 133, false);
        }
        updateSlots(79, 59, 48);
        if (GameState.lineupMode == 15) {
            focusIndex2 = MenuButtons.activePlayerIndex;
            if (MenuButtons.teams[0].players[focusIndex2].status > 1) {
                focusIndex2 = MenuButtons.findPlayer(10, 0, -1, 2, null, false);
            }
            lastFocusIndex = -1;
            // Keeps the focused row within the first seven visible rows; focus 9 gives
            // scrollOffset 3.
            if (focusIndex2 > 6) {
                GameState.scrollOffset = focusIndex2 - 6;
            }
        }
        refreshSlots(0, 0);
        GameState.resetLayout();
        GameState.hideItems(new int[]{200, 201, 204, 205});
        // The pending popup opens once: the flag is cleared first, and the id is reset to -1 after
        // use.
        if (hasPendingClose) {
            hasPendingClose = false;
            if (-1 != pendingCloseId) {
                DrawUtil.setText(79, 200, 6, 336);
                int x = Constants.popupX;
                int y = Constants.popupY;
                GameState.showInfoPopup(pendingCloseId + 48, 200, 201, false, false, null,
                        GameState.getText(2336), x, y);
                pendingCloseId = -1;
            }
        }
    }

    /**
     * gameModes 2 and 3 skip the cost limit and hide items 103 and 104.
     */
    private static boolean isNotSpecialPhase() {
        return GameState.gameMode != 2 && GameState.gameMode != 3;
    }

    private static void hideExtraItems() {
        ScreenCache.release();
        for (int i = 144; i <= 178; i++) {
            DrawUtil.setVisible(79, i, false);
        }
        DrawUtil.setVisible(79, 11, false);
        if (GameState.lineupMode == 15) {
            for (int i = 10; i <= 19; i++) {
                if (i != 16) {
                    DrawUtil.setVisible(79, i, false);
                }
            }
            for (int i = 123; i <= 130; i++) {
                DrawUtil.setVisible(79, i, false);
            }
        }
    }

    /**
     * Priority is focusIndex2, then holdFrom while holdState is 2 with no target, then holdTo; -1
     * when none applies.
     */
    private static int getSelectedIndex() {
        int selected = -1;
        if (focusIndex2 != -1) {
            selected = focusIndex2;
        } else if (2 == holdState && holdFrom != -1 && holdTo == -1) {
            selected = holdFrom;
        } else if (2 == holdState && holdTo != -1) {
            selected = holdTo;
        }
        return selected;
    }

    /**
     * Clears focusedId once at least 500 of frameTime has accumulated; at 33 per frame that takes
     * 16 frames, reaching 528. The timer itself is zeroed on the next call, after focusedId is -1.
     */
    private static void updateFocusTimer() {
        if (focusedId >= 0) {
            if ((focusTimer += GameState.frameTime) >= 500) {
                focusedId = -1;
            }
        } else {
            focusTimer = 0;
            focusedId = -1;
        }
    }

    /**
     * Draws only while holdState is 2. If holdFrom is not a valid index, baseX and offsetY stay 0.
     * A bench slot (11 or more) resets the scroll of item 133.
     */
    private static void drawSelectedDetail() {
        int offsetY = 0;
        switch (holdState) {
            case 2: {
                int team = GameState.isAwayTeam ? 1 : 0;
                int[] itemIds = GameState.isAwayTeam ? itemIdsAlt : itemIdsNormal;
                int baseX = 0;
                for (int index = 0; index < GameState.teamSizes[team]; index++) {
                    if (holdFrom != index) {
                        continue;
                    }
                    if (index >= 11) {
                        DrawUtil.resetScroll(79, 133);
                    }
                    baseX = anchorX;
                    offsetY = anchorY;
                    break;
                }
                // The detail sits four slot widths left of the drag point and one slot height plus
                // padding above it.
                int x = baseX + (dragDX - Constants.slotWidth * 4);
                int y = dragDY - Constants.slotHeight - Constants.slotPadding + offsetY;
                int slot = holdFrom;
                byte playerId = GameState.teamPlayers[team][slot];
                byte defaultItem = getSlotBytes(team, slot)[34];
                int itemId;
                // Starters take their item from the per-slot array; bench players use byte 34 of
                // their slot bytes.
                if (slot < 11) {
                    itemId = itemIds[slot];
                } else {
                    itemId = defaultItem;
                }
                int rating = MathUtil.getPlayerRating(team, playerId, itemId);
                String name = truncateName(GameState.playerNames[team][playerId], 3, TextConstants.nameLength);
                DrawUtil.moveItem(79, 26, x, y);
                MathUtil.drawPositionIcon(itemId, 79, 27, x, y);
                DrawUtil.drawText(String.valueOf(rating), 79, 33, x, y);
                DrawUtil.drawText(name, 79, 34, x, y);
                drawPlayerStats(79, team, slot, 29, x, y);
                drawPlayerPortrait(79, playerId, 30, 30, x, y);
                break;
            }
            default:
                break;
        }
    }

}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig
implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static int[] rowIds;
    private static int[] teamRanks;
    private static String[][] rowTexts;
    private static byte[][] flagImages;
    public static int[] flagIndices;
    private static int textColor;
    private static boolean isBehindRank;
    private static boolean isAheadOfRank;
    private static boolean showBonus;
    public static int bonusValue;
    public static int rowSpacing;
    private static boolean tutorialShown;
    private static int pendingA;
    private static int selectedIndex;
    public static boolean refreshPending;
    private static int backMenuId;
    private static long lastTickTime;

    public static boolean chooseFlag = false;
    public static boolean flagAfterClose = false;

    /**
     * Runs one phase of screen 95, chosen by n2: 0 builds it, 1 handles popups, input and
     * leaderboard polling, 2 redraws it, 3 clears the row texts. Phase 3 sets rowTexts to null, so
     * phase 0 must run again before phases 1 or 2.
     */
    public static void handleState(int n2) throws JSONException {
        int n3;
        if (n2 == 0) {
            rowTexts = new String[5][5];
            MatchEngine.matchActive = false;
            AppConfig.refreshPending = true;
            AppConfig.lastTickTime = AccountManager.getRawTime();
            CanvasDraw.loadScreen(95);
            CanvasDraw.initScreen(95);
            // Half the gap in property 2 between elements 37 and 34. For example, 100 and 161 give
            // (161 - 100) / 2 = 30, since integer division truncates.
            AppConfig.rowSpacing = (CanvasDraw.getElementProperty(95, 37, 2) - CanvasDraw.getElementProperty(95, 34, 2)) / 2;
            GameState.scrollMode = 8;
            GameState.scrollStep = 1;
            GameState.selectionStack[0] = -1;
            GameState.accountIndex = AccountManager.selectedIndex;
            boolean bl2;
            GameState.activeStyleTop = GameState.defaultStyleTop;
            GameState.activeStyleMid = GameState.defaultStyleMid;
            GameState.activeStyleBottom = GameState.defaultStyleBottom;
            AccountManager.setState(0);
            AppConfig.initFormations();
            GameState.needsRedraw = true;
            SeasonMapScreen.active = false;
            AppConfig.chooseFlag = false;
            MathUtil.selectionChanged = true;
            GameState.tutorialStep = GameState.tutorialStartStep;
            // Placeholder texts for the five rows. loadTeamRow overwrites them once opponent data
            // is present.
            for (int i2 = 0; i2 < rowTexts.length; ++i2) {
                AppConfig.rowTexts[i2][0] = new StringBuffer().append("Enemy").append(i2 + 1).toString();
                AppConfig.rowTexts[i2][1] = new StringBuffer().append("Club").append(i2 + 1).toString();
                AppConfig.rowTexts[i2][2] = new StringBuffer().append(i2).toString();
                AppConfig.rowTexts[i2][3] = new StringBuffer().append("Rank: ").append(i2).toString();
                AppConfig.rowTexts[i2][4] = "OVR: 9999";
            }
            if (GameState.previousScreen == 137) {
                AppConfig.showBonus = true;
            }
            // Arriving from screen 5 clears both rank-change flags. If the rank equals the
            // previous one, both stay false as well.
            if (GameState.previousScreen != 5) {
                boolean bl3;
                AppConfig.isBehindRank = GameState.playerRank < GameState.getPreviousRank();
                bl2 = bl3 = GameState.playerRank > GameState.getPreviousRank();
            } else {
                AppConfig.isBehindRank = false;
                bl2 = false;
            }
            AppConfig.isAheadOfRank = bl2;
            if (GameState.opponentCount != 0) {
                int n4;
                // Always walks all five opponents once opponentCount is nonzero, so
                // opponents[0..4] must all be non-null. This loop is outside any try block.
                for (int i3 = 0; i3 < 5; ++i3) {
                    JSONObject jSONObject = GameState.opponents[i3];
                    n4 = -1;
                    // A missing or negative lb_index keeps the stored opponent object. Otherwise
                    // the leaderboard entry at that index is read instead.
                    if (jSONObject.has("lb_index")) {
                        n4 = jSONObject.optInt("lb_index", -1);
                    }
                    if (n4 >= 0) {
                        jSONObject = GameState.getLeaderboardEntry(n4);
                    }
                    int n5 = jSONObject.optInt("division", 0);
                    int n6 = jSONObject.optInt("rank", 0);
                    int n7 = GameState.getDivisionTier(n5);
                    int n8 = GameState.getRankTier(n6);
                    String string = jSONObject.optString("credential");
                    // Bots get a random tier instead of one derived from division and rank
                    if (string.startsWith("BOT-")) {
                        AppConfig.teamRanks[i3] = MathUtil.randomTier() + 1;
                    } else {
                        // For example, division tier 2 and rank tier 3 give 2 + 3 - 1 = 4.
                        // loadTeamRow then uses text 98 + 4 and the property values 4 + 867 and 4
                        // + 46.
                        AppConfig.teamRanks[i3] = n7 + n8 - 1;
                    }
                    AppConfig.loadTeamRow(i3);
                }
            }
            // Element 24 is visible only while fewer matches than required have been played.
            if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                CanvasDraw.setHidden(95, 24, false);
            } else {
                CanvasDraw.setHidden(95, 24, true);
            }
        }
        if (n2 == 3) {
            GameState.clearOpponents();
            for (int i4 = 0; i4 < rowTexts.length; ++i4) {
                AppConfig.rowTexts[i4][0] = "";
                AppConfig.rowTexts[i4][1] = "";
                AppConfig.rowTexts[i4][2] = "";
                AppConfig.rowTexts[i4][3] = "";
                AppConfig.rowTexts[i4][4] = "";
            }
            rowTexts = null;
        }
        if (n2 == 1) {
            // Applies when the current or the next tutorial step has 129 in column 2. Steps 18 and
            // 21 each advance by one here.
            if (GameState.isTutorialActive() && (GameData.stepTable[GameState.tutorialStep][2] == 129 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 129)) {
                if (GameState.tutorialFinished) {
                    GameState.finishTutorial();
                } else {
                    MathUtil.isSpecialMode = true;
                    if (GameState.tutorialStep == 18) {
                        GameState.tutorialStep = 19;
                    } else if (GameState.tutorialStep == 21) {
                        GameState.tutorialStep = 22;
                    }
                }
            }
            // A pending popup result is consumed and the frame ends. No input is read until the
            // next call. pop_id is left in the object.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int n9 = GameState.popupResult.optInt("pop_id", -1);
                n3 = GameState.popupResult.optInt("pop_text_id", -1);
                if (94 == n9) {
                    // 414, 2376 and 3122 are the popups shown on timeout, when offline and on a
                    // lost connection. Closing any of them returns to screen 5.
                    if (n3 == 414 || n3 == 2376 || n3 == 3122) {
                        GameState.changeScreen(5);
                        GameState.menuSelection = 0;
                    }
                    if (n3 == 2648) {
                        AppConfig.saveLineupSnapshotB();
                        GameState.changeScreen(146);
                        GameState.nextScreenArg = 47;
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.beginTouch(95, GameState.touchInfo);
            // Stops before input is read. Closing popup 3122 is then handled above and leads back
            // to screen 5.
            if (GameState.isConnectionLost() || GameState.session == null) {
                GameState.showPopup(3122);
                return;
            }
            boolean bl4 = false;
            int n10 = GameState2.getInputEvent();
            // Events 18, 5 and 11 count as a press and 19 as back.
            if (n10 == 18 || n10 == 5 || n10 == 11) {
                if (GameState.touchedElement.id == 18) {
                    GameState.changeScreen(130);
                } else if (GameState.touchedElement.id == 21) {
                    GameState.changeScreen(131);
                    AppConfig.backMenuId = 129;
                    AppConfig.pendingA = 0;
                } else if (GameState.touchedElement.id == 28) {
                    GameState.changeScreen(132);
                } else if (GameState.touchedElement.id == 30) {
                    GameState.changeScreen(133);
                    AppConfig.backMenuId = 129;
                } else if (GameState.touchedElement.id == 23) {
                    // With too few matches, this clears opponentCount. Otherwise bl4 is set so
                    // that endTouch is skipped for this frame.
                    if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                        GameState.opponentCount = 0;
                    } else {
                        bl4 = true;
                    }
                } else if (GameState.touchedElement.id == 10) {
                    // The back button and the back event are ignored while MathUtil.isSpecialMode
                    // is set.
                    if (!MathUtil.isSpecialMode) {
                        GameState.changeScreen(5);
                        AppConfig.showBonus = false;
                    }
                }
                int n11 = 0;
                // Opponent buttons sit every 15 element ids, starting at 33
                n3 = 33;
                while (n3 <= 93) {
                    // Checked on the first pass before any id comparison. So while offline, every
                    // press event shows popup 2376 and returns, and the press effect and endTouch
                    // are skipped.
                    if (!GameState.isOnline()) {
                        GameState.showPopup(2376);
                        return;
                    }
                    if (GameState.touchedElement.id == n3) {
                        if (MathUtil.isSpecialMode) {
                            ++GameState.tutorialStep;
                            GameState.prepareEvent();
                            GameState.trackEvent("323165");
                        }
                        GameState.selectedOpponent = GameState.opponents[n11];
                        String string = GameState.selectedOpponent.optString("credential");
                        // Bots use the stored object as it is. Others get a fresh JSONObject
                        // parsed from the leaderboard entry's text. If that fails, opponentData
                        // becomes null while selectedOpponent keeps its old value.
                        if (string.startsWith("BOT-")) {
                            GameState.opponentData = GameState.selectedOpponent;
                        } else {
                            try {
                                int n13 = GameState.selectedOpponent.optInt("lb_index", -1);
                                if (n13 >= 0) {
                                    GameState.selectedOpponent = new JSONObject(GameState.getLeaderboardEntry(n13).toString());
                                }
                                GameState.opponentData = GameState.selectedOpponent;
                            }
                            catch (Exception exception) {
                                GameState.opponentData = null;
                            }
                        }
                        GameState.needsRedraw = true;
                        AppConfig.selectedIndex = n11;
                        // A missing credential leaves an empty string.
                        boolean bl5 = GameState.selectedOpponent.has("credential");
                        String string2 = "";
                        if (bl5) {
                            string2 = GameState.selectedOpponent.getString("credential");
                        }
                        GameState.opponentCredential = string2;
                        GameState.opponentIndex = AppConfig.selectedIndex;
                        GameState.selectOpponent(n11);
                        GameState.changeScreen(138);
                        AppConfig.flagAfterClose = false;
                        HitArea.dimAll();
                    }
                    ++n11;
                    n3 += 15;
                }
                if (GameState.touchedElement != null) {
                    CanvasDraw.playEffect(CanvasDraw.pressEffect, GameState.touchedElement.id, 0);
                }
            } else if (n10 == 19) {
                if (!MathUtil.isSpecialMode) {
                    GameState.changeScreen(5);
                    AppConfig.showBonus = false;
                }
                if (GameState.touchedElement != null) {
                    CanvasDraw.playEffect(CanvasDraw.pressEffect, GameState.touchedElement.id, 0);
                }
            }
            if (!bl4) {
                CanvasDraw.endTouch(95, GameState.touchInfo);
            }
            GameState.updateLeaderboard();
            if (!GameState.leaderboardLoading && GameState.getReceivedEntries() != GameState.getRequestedEntries()) {
                // Runs only when property 10 of element 127 is 1. It hides elements 11 to 123
                // except those at 32 or above whose property 0 is 210, then shows the five row ids
                // again.
                if (CanvasDraw.getElementProperty(95, 127, 10) == 1) {
                    CanvasDraw.setHidden(95, 127, false);
                    CanvasDraw.setHidden(95, 126, false);
                    for (int i5 = 11; i5 <= 123; ++i5) {
                        if (i5 >= 32 && CanvasDraw.getElementProperty(95, i5, 0) == 210) continue;
                        CanvasDraw.setHidden(95, i5, true);
                    }
                    for (int i6 = 0; i6 < 5; ++i6) {
                        CanvasDraw.setHidden(95, AppConfig.rowIds[i6], false);
                    }
                }
                // Clearing this stops the timeout check below.
                AppConfig.refreshPending = false;
                GameState.setPlayerRank(GameState.playerRank);
                GameState.onLeaderboardLoaded();
            }
            GameState.updateRequests();
            // Give up waiting for the leaderboard after the timeout
            if (AppConfig.refreshPending && AccountManager.getRawTime() - AppConfig.lastTickTime > UiScale.requestTimeout) {
                GameState.showPopup(414);
                AppConfig.lastTickTime = 0L;
            }
            // During the tutorial step tied to 138, only element 33 (the first opponent button)
            // stays highlighted.
            if (MathUtil.isSpecialMode && (GameData.stepTable[GameState.tutorialStep][2] == 138 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 138)) {
                HitArea.dimAll();
                HitArea.setHighlightById(33, false);
                CanvasDraw.setElementProperty(95, 32, 6, 201);
                for (int i7 = 0; i7 < 5; ++i7) {
                    CanvasDraw.setHidden(95, AppConfig.rowIds[i7], false);
                }
            }
        }
        if (n2 == 2) {
            n3 = GameState.getBadgeId(0);
            // While waiting, this hides 126, 127 and 11 to 19 and shows 20 to 123.
            if (AppConfig.refreshPending) {
                CanvasDraw.setHidden(95, 127, true);
                CanvasDraw.setHidden(95, 126, true);
                for (int i8 = 11; i8 <= 123; ++i8) {
                    boolean bl6 = i8 >= 11 && i8 <= 19;
                    CanvasDraw.setHidden(95, i8, bl6);
                }
                CanvasDraw.refreshScreen(95);
            } else {
                CanvasDraw.setHidden(95, 115, false);
                CanvasDraw.setHidden(95, 117, false);
                CanvasDraw.setHidden(95, 118, false);
                // i9 takes the values 40, 55, 70, 85 and 100. i9 - 7 is that row's opponent button
                // (33 to 93), and in special mode it stays visible so the tutorial can use it.
                for (int i9 = 40; i9 <= 100; i9 += 15) {
                    // Same as played >= required.
                    if (GameState.getPlayedCount() > GameState.requiredMatches.getValue() - 1) {
                        CanvasDraw.setHidden(95, i9, false);
                        CanvasDraw.setHidden(95, i9 - 7, false);
                        CanvasDraw.setHidden(95, i9 - 8, false);
                        continue;
                    }
                    CanvasDraw.setHidden(95, i9, true);
                    if (!MathUtil.isSpecialMode) {
                        CanvasDraw.setHidden(95, i9 - 7, true);
                    }
                    CanvasDraw.setHidden(95, i9 - 8, true);
                }
                CanvasDraw.refreshScreen(95);
                GameState.loadAvatar(GameState.profile.getUserId().toString(), 95, 124, -1, 0, 60);
                // For example, baseSize 10 gives 50 + 20 = 70 for the last argument.
                AppConfig.drawSprite(n3, 95, 123, 50 + (Constants.baseSize << 1));
                CanvasDraw.setText(AppConfig.trimLabel(new StringBuffer().append(MathUtil.getPlayerNameRaw(0)).toString(), 3, FontConfig.maxWidth), 95, 115);
                CanvasDraw.setText(AppConfig.trimLabel(new StringBuffer().append(MathUtil.coachName).toString(), 3, FontConfig.maxWidth), 95, 116);
                CanvasDraw.setText(GameState.formatText(GameState.getText(3432), GameState.groupDigits(GameState.getPoints(), GameState.languageId, " ")), 95, 119);
                // Prefers the display rank when it is positive. Nothing is shown unless the chosen
                // rank is positive.
                int n14 = GameState.getDisplayRank() > 0 ? GameState.getDisplayRank() : GameState.playerRank;
                if (n14 > 0) {
                    CanvasDraw.showElement(95, 121, 0, 0);
                    CanvasDraw.setText(String.valueOf(n14), 95, 120);
                }
                CanvasDraw.setText(GameState.formatTextId(3403, GameState.getOverall(TeamData.lineup)), 95, 118);
                // showBonus is set only when arriving from screen 137. An ahead-of-rank sprite
                // gets property 7 = 237 before it is shown.
                if (AppConfig.showBonus) {
                    if (AppConfig.isBehindRank) {
                        CanvasDraw.showSprite(95, 125, 0, 0);
                    } else if (AppConfig.isAheadOfRank) {
                        CanvasDraw.setElementProperty(95, 125, 7, 237);
                        CanvasDraw.showSprite(95, 125, 0, 0);
                    }
                    if (AppConfig.bonusValue > 0) {
                        CanvasDraw.setElementProperty(95, 122, 9, 3);
                        // For example, bonusValue 25 shows "(+25)".
                        CanvasDraw.setText(new StringBuffer().append("(+").append(AppConfig.bonusValue).append(")").toString(), 95, 122);
                    }
                }
                // Recomputed on every redraw, so each bot gets a new random tier on each call.
                if (GameState.opponentCount != 0) {
                    for (int i10 = 0; i10 < 5; ++i10) {
                        JSONObject jSONObject = GameState.opponents[i10];
                        int n15 = -1;
                        if (jSONObject.has("lb_index")) {
                            n15 = jSONObject.optInt("lb_index", -1);
                        }
                        if (n15 >= 0) {
                            jSONObject = GameState.getLeaderboardEntry(n15);
                        }
                        int n16 = jSONObject.optInt("division", 0);
                        int n17 = jSONObject.optInt("rank", 0);
                        int n18 = GameState.getDivisionTier(n16);
                        int n19 = GameState.getRankTier(n17);
                        String string = jSONObject.optString("credential");
                        if (string.startsWith("BOT-")) {
                            AppConfig.teamRanks[i10] = MathUtil.randomTier() + 1;
                        } else {
                            AppConfig.teamRanks[i10] = n18 + n19 - 1;
                        }
                        AppConfig.loadTeamRow(i10);
                    }
                }
                if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                    CanvasDraw.setHidden(95, 24, false);
                    CanvasDraw.setElementProperty(95, 22, 8, 196);
                    CanvasDraw.setElementProperty(95, 22, 10, 196);
                    CanvasDraw.setHidden(95, 26, false);
                } else {
                    CanvasDraw.setHidden(95, 24, true);
                    CanvasDraw.setElementProperty(95, 22, 8, 195);
                    CanvasDraw.setElementProperty(95, 22, 10, 195);
                    CanvasDraw.setHidden(95, 26, true);
                }
                if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                    int n20 = GameState.getPlayedCount();
                    CanvasDraw.setText(GameState.formatText(GameState.getText(3501), GameState.formatProgress("30", new StringBuffer().append(n20).toString())), 95, 128);
                } else {
                    CanvasDraw.setText(GameState.getText(3502), 95, 128);
                }
                if (MathUtil.isSpecialMode && (GameData.stepTable[GameState.tutorialStep][2] == 138 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 138)) {
                    // tutorialShown is never reset here, so event 323164 is tracked at most once
                    // per process.
                    if (!AppConfig.tutorialShown) {
                        GameState.prepareEvent();
                        GameState.trackEvent("323164");
                        AppConfig.tutorialShown = true;
                    }
                    for (int i11 = 131; i11 <= 134; ++i11) {
                        CanvasDraw.flashElement(95, i11, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Fills row n2 (0 to 4) of screen 95. n3 is the first of five consecutive elements: name,
     * team, flag, rank text and overall. n4 shows the tier text, and n6 and n5 take tier-based
     * properties. An index outside 0 to 4 maps to element 0. Any exception, such as a missing key
     * in getString, silently abandons the row with earlier elements already updated.
     */
    private static void loadTeamRow(int n2) {
        JSONObject jSONObject = GameState.opponents[n2];
        try {
            int n3;
            int n4;
            int n5;
            int n6;
            if (n2 == 0) {
                n6 = 42;
                n5 = 45;
                n4 = 44;
                n3 = 35;
            } else if (n2 == 1) {
                n6 = 56;
                n5 = 59;
                n4 = 60;
                n3 = 50;
            } else if (n2 == 2) {
                n6 = 73;
                n5 = 75;
                n4 = 74;
                n3 = 65;
            } else if (n2 == 3) {
                n6 = 88;
                n5 = 86;
                n4 = 87;
                n3 = 80;
            } else if (n2 == 4) {
                n6 = 103;
                n5 = 105;
                n4 = 104;
                n3 = 95;
            } else {
                n4 = 0;
                n5 = 0;
                n6 = 0;
                n3 = 0;
            }
            int n7 = -1;
            if (jSONObject.has("lb_index")) {
                n7 = jSONObject.optInt("lb_index", -1);
            }
            if (n7 >= 0) {
                jSONObject = GameState.getLeaderboardEntry(n7);
            }
            rowTexts[n2][3] = GameState.formatText(GameState.getText(2677), jSONObject.getString("rank"));
            GameState.loadAvatar(jSONObject.getString("credential"), 95, rowIds[n2], -1, 0, 60);
            rowTexts[n2][0] = jSONObject.getString("display_name");
            // An empty display_name falls back to teamName.
            if (rowTexts[n2][0].equals(null) || rowTexts[n2][0].equals("")) {
                rowTexts[n2][0] = jSONObject.getString("teamName");
            }
            // Without a flag key, flagImages[n2] keeps its previous bytes. The fallback sprite is
            // shown at n3 + 2, which is the row's flag element (37, 52, 67, 82 or 97).
            if (jSONObject.has("flag")) {
                String string = jSONObject.getString("flag");
                byte[] byArray = AccountManager.parseByteList(string);
                flagImages[n2] = byArray;
            } else {
                int n8 = 0;
                if (n2 == 0) {
                    n8 = 37;
                } else if (n2 == 1) {
                    n8 = 52;
                } else if (n2 == 2) {
                    n8 = 67;
                } else if (n2 == 3) {
                    n8 = 82;
                } else if (n2 == 4) {
                    n8 = 97;
                }
                CanvasDraw.showSprite(95, n8, 0, 0);
            }
            rowTexts[n2][1] = AccountManager.sanitizeName(jSONObject.getString("teamName"));
            rowTexts[n2][4] = GameState.formatText(GameState.getText(3403), GameState.formatValue(jSONObject.optInt("teamOverall")));
            String string = AppConfig.trimLabel(rowTexts[n2][0], 3, FontConfig.maxWidth);
            CanvasDraw.setHidden(95, n3, false);
            // Language 17 draws the name in textColor.
            if (17 == GameState.languageId) {
                CanvasDraw.setColoredText(string, 95, n3++, AppConfig.textColor, 0);
            } else {
                CanvasDraw.setText(string, 95, n3++);
            }
            CanvasDraw.setHidden(95, n3, false);
            CanvasDraw.setText(rowTexts[n2][1], 95, n3++);
            CanvasDraw.setHidden(95, n3, false);
            int n9 = n3++;
            AccountManager.writeBlockAt(95, n9, flagImages[n2], flagIndices[n2], 0, 100);
            CanvasDraw.setHidden(95, n3, false);
            CanvasDraw.setColoredText(rowTexts[n2][3], 95, n3++, 0, 0);
            CanvasDraw.setHidden(95, n3, false);
            int n10 = n3++;
            CanvasDraw.setText(rowTexts[n2][4], 95, n10);
            n10 = n4;
            CanvasDraw.setColoredText(GameState.getText(98 + teamRanks[n2]), 95, n10, 0, 0);
            CanvasDraw.setElementProperty(95, n6, 15, 0);
            CanvasDraw.setElementProperty(95, n6, 6, teamRanks[n2] + 867);
            CanvasDraw.setElementProperty(95, n5, 15, 0);
            CanvasDraw.setElementProperty(95, n5, 6, teamRanks[n2] + 46);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Maps row ids 34, 49, 64, 79 and 94 (step 15) to indexes 0 to 4. Any other id gives -1.
     */
    public static int indexForRowId(int n2) {
        int n3;
        switch (n2) {
            case 34: {
                n3 = 0;
                break;
            }
            case 49: {
                n3 = 1;
                break;
            }
            case 64: {
                n3 = 2;
                break;
            }
            case 79: {
                n3 = 3;
                break;
            }
            case 94: {
                n3 = 4;
                break;
            }
            default: {
                n3 = -1;
            }
        }
        return n3;
    }

}

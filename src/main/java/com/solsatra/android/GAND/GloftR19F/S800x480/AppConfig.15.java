package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig implements Callback, DrawListener, Handler, Receiver, Clickable, Notifier, Displayable, Closeable
{
    private static int formationIndex;
    static int[] pickedSide = {0, 0};
    public static boolean chooseFlag = false;
    public static int[] indexMap = new int[30];
    public static int selectedOption;
    public static byte[] pendingData;
    public static int pendingOffset2;
    public static int[] pendingTable;
    public static boolean flagAfterClose = false;
    private static long lastTickTime;
    private static int returnMode;
    public static boolean lineupLocked;
    
    public static void onEnter(final int kj) {
        
    }
    
    /**
     * Called with a phase code: 0 sets the screen up, 1 handles input, 2 fills in labels and
     * sprites, 3 commits choices when leaving. Other codes do nothing.
     */
    public static void handleStateEvent(final int kj) throws JSONException {
        if (kj == 0) {
        	// a fixture of stage 138 on the schedule marks the final
        	if( Game.hasFixture() ) {
        		if (Closeable.fixtures[Game.fixtureIndex][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138) {
        			Match.isFinal = true;
        		}
        	}
        	
            Game.returnScreen = -1;
            if (Game.gameMode == 7) {
                Game.returnScreen = Game.savedScreen;
            }
            
            Layout.open(104);
            Layout.setVisible(104, 35, Game.showExtras);
            Layout.setVisible(104, 36, Game.showExtras);
            Layout.setVisible(104, 37, Game.showExtras);
            Layout.setVisible(104, 38, Game.showExtras);
            Layout.setVisible(104, 39, Game.showExtras);
            Layout.setVisible(104, 40, Game.showExtras);
            Layout.build(104);
            
            // Control mode is 1 when the user plays at home and 2 when away.
            Game.controlMode = (Game.isHome ? 1 : 2);
            
            // ng and ng2 are the same array, so both controlTypes[0] and controlTypes[1] end up as
            // 2.
            final int[] ng = Game.controlTypes;
            final int[] ng2 = Game.controlTypes;
            final int n = 0;
            final int n2 = 2;
            ng[1] = n2;
            ng2[n] = n2;
            final Team tA = Team.home;
            // Both scores are cleared before resetMatchData runs.
            Team.away.goals = 0;
            tA.goals = 0;
            Game.resetMatchData();
            // The match is prepared only when this screen is entered from screens 149, 37 or 44.
            if (Game.currentScreen == 149 || Game.currentScreen == 37 || Game.currentScreen == 44 ) {
                Match.prepareMatch();
            }
            Game.lineupReady = false;
            // Resets indexMap to the identity order 0..29.
            for (int i = 0; i < AppConfig.indexMap.length; ++i) {
                AppConfig.indexMap[i] = i;
            }
            // Side 0 is home. The user takes side 0 when at home, and the CPU gets the other side.
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            final Team[] teams = Team.all;
            final Team[] teams2 = Team.all;
            char c;
            if (!Matchmaking.searching && !AppConfig.chooseFlag) {
                Game.opponentData.optInt( "formation_id" );
                initFormations();
                // Precondition: formationNames[1] needs at least seven characters, or charAt(6)
                // throws.
                c = Game.formationNames[1].charAt( 6 );
            }
            else {
                // While searching or choosing, the away formation is random and mapped to a
                // letter: 0/3/12 to A, 1/4/13 to B, 2/5/14 to C, 6/9 to D, 7/10 to E, 8/11 to F.
                Team.away.formation = Game.random( 0, Game.formationCount - 1 );
                switch (Team.away.formation) {
                    case 0:
                    case 3:
                    case 12: {
                        c = 'A';
                        break;
                    }
                    case 1:
                    case 4:
                    case 13: {
                        c = 'B';
                        break;
                    }
                    case 2:
                    case 5:
                    case 14: {
                        c = 'C';
                        break;
                    }
                    case 6:
                    case 9: {
                        c = 'D';
                        break;
                    }
                    case 7:
                    case 10: {
                        c = 'E';
                        break;
                    }
                    case 8:
                    case 11: {
                        c = 'F';
                        break;
                    }
                    default: {
                        c = '\0';
                        break;
                    }
                }
            }
            // This runs before the kit-colour block below, which reads pickedSide.
            AppConfig.resetSlots();
            if (Match.autoKitSelect) {
                AppConfig.computeSelection();
            }
            // kit colours: six entries per side, two kits of three
            if (AppConfig.pickedSide[tg] == 0) {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 2]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6 + 3]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 5]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 4] + 20);
            }
            if (AppConfig.pickedSide[th] == 0) {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 2]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6 + 3]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 5]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 4] + 20);
            }
            // Letters collapse to three indexes: A/D give 0, B/E give 1, C/F give 2. For example,
            // formation 9 gives 'D', so the index is 0. On '\0' the previous formationIndex is
            // kept.
            if (c == 'A' || c == 'D') {
                AppConfig.formationIndex = 0;
            }
            else if (c == 'B' || c == 'E') {
                AppConfig.formationIndex = 1;
            }
            else if (c == 'C' || c == 'F') {
                AppConfig.formationIndex = 2;
            }
            // The pending config is applied once, and the flag is cleared so a later entry does
            // not apply it again.
            if (AppConfig.flagAfterClose) {
                AppConfig.loadConfig(AppConfig.pendingData, AppConfig.pendingOffset2, AppConfig.pendingTable);
                AppConfig.flagAfterClose = false;
            }
            
            // Home is always side 0 and away side 1, whichever team the user controls.
            Team.home.setSide(0);
            Team.away.setSide(1);
        }
        if (kj == 1) {
            final int oM = Touch.releasedButton();
            Layout.setSelection( 104, Game.menuSelection );
            // A popup answer is handled before any button, and the method returns so the same
            // frame's release is not also acted on.
            if (Game.popupState != null && Game.popupState.has("pop_result")) {
                final int optInt = Game.popupState.optInt("pop_id", -1);
                final int optInt2 = Game.popupState.optInt("pop_text_id", -1);
                if (94 == optInt) {
                    // 414 and 2376 are the ids shown by the no-league-data popup below. Answering
                    // it clears all online and search state and goes back to screen 5.
                    if (optInt2 == 414 || optInt2 == 2376) {
                        Game.resetOnline();
                        lineupLocked = false;
                        Matchmaking.searching = false;
                        AppConfig.chooseFlag = false;
                        Game.onlineState = -1;
                        lastTickTime = 0L;
                        Game.setScreen(5);
                        Game.savedScreen = 0;
                    }
                    else if ( optInt2 == 2648 || optInt2 == 2966 || optInt2 == 2965) {
                        // These popup texts lead to the same screen-146 path as button 65.
                        AppConfig.saveLineupSnapshotB();
                        Game.setScreen(146);
                        Game.returnScreen = 47;
                    }
                }
                // Only the result and text id are removed, so the answer is handled once while
                // pop_id stays.
                Game.popupState.remove("pop_result");
                Game.popupState.remove("pop_text_id");
                return;
            }
            // Without league data outside offline mode, input stops here behind a popup. Its text
            // depends on whether a connection exists.
            if (Game.leagueData == null && !Game.offlineMode ) {
                Game.showPopup(Game.isConnected() ? 414 : 2376);
                return;
            }
            int type = 0;
            // Releases of buttons 18, 5 and 11 act on the element given by pressedId.
            if (oM == 18 || oM == 5 || oM == 11) {
                // 61/63 step the user's kit back or forward, and 85/87 step the opponent's. The
                // value wraps within 0..1, so 0 - 1 becomes 1. Any manual change turns off
                // automatic kit selection.
                if (Game.menu.pressedId == 61) {
                	type = Game.isHome ? 0 : 1;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] - 1;
                    if (AppConfig.pickedSide[type] < 0) {
                    	AppConfig.pickedSide[type] = 1;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.menu.pressedId == 63) {
                	type = Game.isHome ? 0 : 1;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] + 1;
                    if (AppConfig.pickedSide[type] > 1) {
                    	AppConfig.pickedSide[type] = 0;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.menu.pressedId == 85) {
                	type = Game.isHome ? 1 : 0;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] - 1;
                    if (AppConfig.pickedSide[type] < 0) {
                    	AppConfig.pickedSide[type] = 1;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.menu.pressedId == 87) {
                	type = Game.isHome ? 1 : 0;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] + 1;
                    if (AppConfig.pickedSide[type] > 1) {
                    	AppConfig.pickedSide[type] = 0;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.menu.pressedId == 65) {
                    AppConfig.saveLineupSnapshotB();
                    Game.setScreen(146);
                    Game.returnScreen = 47;
                }
                else {
                    if (Game.menu.pressedId == 4) {
                        if (!Matchmaking.searching) {
                            if( Game.hasFixture() ) {
                            	// When the current or next fixture is the final, the schedule is
                            	// moved on before the lineup is confirmed.
                            	if (Closeable.fixtures[Game.fixtureIndex][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138) {
                            		Game.advanceFixture();
                                	Game.trackEvent("323166");
                                    ++Game.fixtureIndex;
                                }
                            }
                            initFormations();
                            // While searching or choosing, the away side is set from team 1's
                            // overall and the formation picked earlier.
                            if (Matchmaking.searching || AppConfig.chooseFlag) {
                                AppConfig.selectedOption = Game.teamOverall(1);
                                setSideState(1, Team.away.formation);
                            }
                        }
                        confirmLineup();
                    }
                }
            }
            else if (oM == 19) {
                if (Game.gameMode == 7) {
                    Matchmaking.searching = true;
                    Game.setScreen(80);
                }
                else if (Game.gameMode == 8) {
                    lineupLocked = false;
                    if (Game.currentScreen == 80) {
                        Game.setScreen(80);
                        Game.sendMessage(Game.createMessage(105, (JSONObject) null), false);
                        Game.gameMode = 4;
                    }
                    else if (Game.currentScreen == 131) {
                        Game.opponentProfile = null;
                        Game.opponentStats = null;
                        Game.setScreen(131);
                        returnMode = 1;
                    }
                    else if (Match.isFinal) {
                        Game.showPopup(356);
                    }
                    else {
                        Game.opponentProfile = null;
                        Game.opponentStats = null;
                        Game.setScreen(129);
                    }
                }
            }
            // Buttons 6 and 7 start a match at once. With 6 home starts at position 3 and away at
            // 0, and 7 swaps them.
            if (oM == 6 || oM == 7) {
            	type = ((oM == 6) ? 1 : 0);
                
                MatchConfig.type = 1;
                Game.initMatch();
                Team.home.setStartPosition((type != 0) ? 3 : 0);
                Team.away.setStartPosition((type != 0) ? 0 : 3);
                Game.matchLength = 99;
                Game.matchPhase = 0;
                Game.startMatch();
            	
                Game.setScreen(18);
            }
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            if (Game.currentScreen != 60 && Game.currentScreen != 61) {
                int screen = Game.currentScreen;
            }
            // This restyles element 3 only while the final flag is set and a final fixture is
            // current or next.
            if (Match.isFinal && (Closeable.fixtures[Game.fixtureIndex][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138)) {
            	Layout.setParam(104,3,6,207);
            	Layout.setParam(104,3,8,3);
            	Layout.setParam(104,3,10,207);
            }
            // Kit colours are rewritten every frame because the buttons above can change
            // pickedSide.
            if (AppConfig.pickedSide[tg] == 0) {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 2]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6 + 3]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 5]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 4] + 20);
            }
            if (AppConfig.pickedSide[th] == 0) {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 2]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6 + 3]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 5]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 4] + 20);
            }
        }
        if (kj == 3) {
            Team.home.ready = true;
            Team.away.ready = true;
            Team.paused = false;
            // Kit choice becomes match colours: pickedSide*3 picks kit 0 or 1 inside the side's
            // six entries. For example, away with kit 1 gives a shirt at index 9 and shorts at
            // index 10.
            Game.shirtColors[0] = Game.kitColors[0 + AppConfig.pickedSide[0] * 3];
            Game.shirtColors[1] = Game.kitColors[6 + AppConfig.pickedSide[1] * 3];
            Game.shortColors[0] = Game.kitColors[1 + AppConfig.pickedSide[0] * 3];
            Game.shortColors[1] = Game.kitColors[7 + AppConfig.pickedSide[1] * 3];
            // In mode 8, leaving for screen 129 or 131 drops the opponent's profile and data.
            if (Game.gameMode == 8 && (Game.previousScreen == 129 || Game.previousScreen == 131) ) {
                Game.opponentProfile = null;
                Game.opponentData = null;
                return;
            }
        }
        if (kj == 2) {
            Layout.refresh(104);
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            final int cA = Game.teamLogo(Team.userSide);
            final int cA2 = Game.teamLogo(1 - Team.userSide);
            AppConfig.drawSprite(cA, 104, 47, 100);
            AppConfig.drawSprite(cA2, 104, 71, 100);
            Layout.setText(Game.teamNames[tg], 104, 45);
            Layout.setText(Game.numberText(Game.teamOverall(Team.userSide)), 104, 46);

            if (Game.gameMode == 8 && Game.opponentData != null) {
            	if (Game.opponentData.has("flag")) {
            		FlagRenderer.draw( 104, 71, FlagRenderer.load( Game.opponentData.getString( "flag" ) ), 0, 0, 100 );
            	}
            	final String trimLabel = AppConfig.trimLabel(Game.opponentData.optString("teamName"), 3, Fonts.small);
                // Language id 17 draws this label with the system font.
                if (17 == Game.languageId) {
                	Layout.setTextSystemFont(trimLabel,104, 69, 0, 0);
                } else {
                	Layout.setText(trimLabel, 104, 69);
                }           
                Layout.setText(Game.numberText(Game.opponentData.optInt("teamOverall")), 104, 70);
                // The stat row is chosen by side n, not by loop index. Side 0 uses elements 54..56
                // and side 1 uses 78..80, so an away user's stats land in 78..80.
                for (int i = 0; i < 2; ++i) {
                    final int n = (i == 0) ? tg : th;
                    final int[] array = new int[3];
                    if (n == 1) {
                    	array[0] = Game.opponentData.optInt("team_off");
                    	array[1] = Game.opponentData.optInt("team_mid");
                    	array[2] = Game.opponentData.optInt("team_def");
                        // If any of the three values received for side 1 is zero or missing, all
                        // three are replaced by averages.
                        if (array[0] <= 0 || array[1] <= 0 || array[2] <= 0) {
                            AppConfig.averageStats(i, array);
                        }
                    }
                    else {
                        AppConfig.averageStats(i, array);
                    }
                    for (int j = 0; j < 3; ++j) {
                        Layout.setParam(104, ((n == 0) ? 54 : 78) + j, 9, AppConfig.scoreToTier(array[j]));
                        Layout.setText(new StringBuffer().append(array[j]).toString(), 104, ((n == 0) ? 54 : 78) + j);
                    }
                }
            }
            else {
                Layout.setText(Game.teamNames[th], 104, 69);
                Layout.setText(Game.numberText(Game.teamOverall(Team.cpuSide)), 104, 70);
                for (int i = 0; i < 2; ++i) {
                    final int n = (i == 0) ? tg : th;
                    final int[] array = new int[3];
                    AppConfig.averageStats(i, array);
                    for (int j = 0; j < 3; ++j) {
                        Layout.setParam(104, ((n == 0) ? 54 : 78) + j, 9, AppConfig.scoreToTier(array[j]));
                        Layout.setText(new StringBuffer().append(array[j]).toString(), 104, ((n == 0) ? 54 : 78) + j);
                    }
                }
            }
            // Precondition: opponentProfile must be non-null and its credential at least four
            // characters long, or substring throws. Opponents with stats or a "BOT-" credential
            // show elements 90..93 and hide 105/106.
            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
                Layout.setVisible(104, 106, false);
                Layout.setVisible(104, 105, false);
                for (int n3 = 90; n3 <= 93; ++n3) {
                    Layout.setVisible(104, n3, true);
                }
            }
            else {
                Layout.setVisible(104, 106, true);
                Layout.setVisible(104, 105, true);
                for (int n4 = 90; n4 <= 93; ++n4) {
                    Layout.setVisible(104, n4, false);
                }
            }

            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
            	Layout.setText( Game.insertValue( Game.getText( 2102 ), Match.currentSeason() ), 104, 95 );
            	Layout.setText( String.valueOf( Game.matchRecord( 0 ) ), 104, 96 );
            	Layout.setText( String.valueOf( Game.matchRecord( 1 ) ), 104, 97 );
            	Layout.setText( String.valueOf( Game.matchRecord( 2 ) ), 104, 98 );
            }
            if (Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
            	Layout.setText( Game.insertValue( Game.getText( 2102 ), Match.currentSeason() ), 104, 100 );
            } else {
            	// The stored division is inverted: for example, division 1 shows as 2. Without
            	// league data it shows 3. The text is written only when opponentStats exists.
            	int division = 3 - Game.opponentProfile.optInt("division");
            	if (Game.leagueData == null) {
            		division = 3;
            	}
            	if (Game.opponentStats != null) {
            		Layout.setText( Game.insertNumber(Game.getText(2102), division), 104, 100);
            	}
            }
            
            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
                int optInt3 = 0;
                int optInt4 = 0;
                int optInt5 = 0;
                if (Game.opponentStats != null) {
                    // Missing trophy counts show as 0. Bots with no stats show all zeros.
                    optInt3 = Game.opponentStats.optInt("season_league", 0);
                    optInt4 = Game.opponentStats.optInt("season_cup", 0);
                    optInt5 = Game.opponentStats.optInt("international_cup", 0);
                }
                Layout.setText(Game.numberText(optInt3), 104, 101);
                Layout.setText(Game.numberText(optInt4), 104, 102);
                Layout.setText(Game.numberText(optInt5), 104, 103);
            }
            
            // Element 7 always names the home player and element 19 the away player. isHome
            // decides which one is the local account.
            Game.drawName( Game.isHome ? Game.account.displayName().toString() : Game.opponentName, 104, 7, 10, 0, 60 );
            Game.drawName( Game.isHome ? Game.opponentName : Game.account.displayName().toString(), 104, 19, 20, 0, 60 );
            return;
        }
        return;
    }
}

/*
 * Drives the match type menu. It lays out one or both columns of UI elements from a matchType read
 * at construction, runs an optional tutorial highlight, and turns taps into one of several match
 * start paths chosen by Game.entryMode. In entry mode 80, the start area loads the player's slot
 * and opens state 138; in modes 60, 61 and 64 it builds a quick match against a random team. Every
 * other entry mode opens the squad or selection flow and records the path in transitionMode.
 * onInit sets highlightPending and the counts that onUpdate and onDraw read; resultShown is set
 * through area 37 or the back action.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class MatchTypeSelectionScreen extends BaseScreen implements ScreenLayout, GameData {
	private boolean highlightPending;
    private boolean resultShown;
    private int primaryCount = 0;
    private int secondaryCount = 0;
    /**
     * Static so later screens can read how this one was left: 1 after the exit area and 2 after
     * the start area, both only in the other entry modes.
     */
    public static int transitionMode = 0;
    /**
     * Stays 0 when the constructor gets null, and onInit then leaves both columns visible.
     */
    private int matchType;

    public MatchTypeSelectionScreen(JSONObject matchTypeData) {
        super.setup(33, 0);

        if (matchTypeData != null) {
            try {
                // optInt falls back to 2 when the key is missing.
                this.matchType = matchTypeData.optInt("StateMatchTypeSelection_matchType", 2);
            } catch (Exception e) {
                this.matchType = 2;
            }
        }

    }

    @Override
    public final void onInit() {
        int rightStart = 14;
        int id = 3;

        super.onInit();

        int offset;
        if (2 == this.matchType) {
            // The shift binds after the subtraction, so offset is half the gap in property 2
            // between elements 14 and 3. For example, 500 and 100 give 200, which is added to each
            // element of the left group while the right group is hidden.
            offset = ScreenUi.getProperty(rightStart, 2) - ScreenUi.getProperty(id, 2) >> 1;

            for (id = 3; id <= 13; ++id) {
                ScreenUi.setProperty(id, 2, ScreenUi.getProperty(id, 2) + offset);
            }

            for (id = 14; id <= 23; ++id) {
                ScreenUi.setVisible(id, false);
            }

            ScreenUi.setVisible(2, false);
        } else if (1 == this.matchType) {
            // The same half gap is subtracted from the right group, while elements 3 to 13 are
            // hidden.
            offset = ScreenUi.getProperty(rightStart, 2) - ScreenUi.getProperty(id, 2) >> 1;

            for (id = 14; id <= 23; ++id) {
                ScreenUi.setProperty(id, 2, ScreenUi.getProperty(id, 2) - offset);
            }

            for (id = 3; id <= 13; ++id) {
                ScreenUi.setVisible(id, false);
            }

            ScreenUi.setVisible(2, false);
        }

        // Elements 30 to 38 start hidden; element 37 is shown just below when the tutorial
        // highlight applies, and onDraw highlights or hides the rest according to the tutorial
        // flags.
        for (id = 30; id <= 38; ++id) {
            ScreenUi.setVisible(id, false);
        }

        // The && short-circuits, so the table is read only in the tutorial. Both tutorialStep and
        // getNextMatchDay() must then be valid rows of GAME_MATCHES.
        this.highlightPending = Game.isSeasonMatch() && (GAME_MATCHES[Game.tutorialStep][1] == 105 || GAME_MATCHES[Game.getNextMatchDay()][1] == 105);
        if (this.highlightPending) {
            ScreenUi.clearHighlights();
            ScreenUi.setVisible(37, true);
        }

        this.primaryCount = 0;
        this.secondaryCount = 0;
        // Modes 2, 3 and 7 refresh the inventory; every case leaves both counts at 0, and onDraw
        // prints them.
        switch (Game.matchMode) {
            case 2:
            case 3:
                Inventory.refresh();
                this.primaryCount = 0;
                break;
            case 4:
                break;
            case 7:
                Inventory.refresh();
                this.primaryCount = 0;
                Inventory.refresh();
                this.secondaryCount = 0;
        }

        // Without a career score element 6 is hidden, and onUpdate also requires a positive score
        // before area 4 acts.
        if (Career.getScore() <= 0) {
            ScreenUi.setVisible(6, false);
        }

    }

    @Override
    public final void onUpdate() {
    	int hitId;
    	// Popup 94 with text 414 or 2376 leads to state 5. The result keys are cleared either way
    	// so the answer is handled only once.
    	if (this.getInt("pop_result") != -1) {
    		int popId = this.getInt("pop_id");
    		int popText = this.getInt("pop_text_id");
    		if (94 == popId && (popText == 414 || popText == 2376)) {
    			Game.changeState(5);
            }

            this.removeValue("pop_result");
            this.removeValue("pop_id");
		} else if (Game.entryMode == 80 && !Game.isReady()) {
			Game.showMessage(2376);
        } else {

            switch (Input.getAction()) {
                case 5:
                case 11:
                case 18:
                	// MIN_VALUE matches no area id, so an action without a touched area does
                	// nothing.
                	hitId = Integer.MIN_VALUE;
                    HitArea area = ScreenUi.touchedArea;

                    if (area != null) {
                        hitId = area.id;
                    }

                    // Area 15 leaves the screen after the event log is reset to 36 empty entries.
                    // Mode 80 returns to the menu, modes 60, 61 and 64 go to state 146 with 8 as
                    // the next state, and any other mode opens the squad with transitionMode 1.
                    if (hitId == 15) {
                    	MatchSimulator.resumeMode = false;
                        Player.eventCount = 0;
                        Player.eventLog = new JSONObject[36];
                        if (Game.entryMode == 80) {
                            SeasonMapScreen.exitRequested = true;
                            AccountManager.returnToMenu();
                        } else if (Game.entryMode != 60 && Game.entryMode != 61 && Game.entryMode != 64) {
                            transitionMode = 1;
                            Career.matchOffset = 0;
                            Career.matchLimit = 0;
                            MatchSimulator.finish();
                            MatchSetup.openSquad();
                        } else {
                            Game.changeState(146);
                            Game.nextState = 8;
                        }
                    } else if (hitId == 37) {
                        this.resultShown = true;
                        this.highlightPending = false;
                        ScreenUi.clearHighlights();
                        ScreenUi.setVisible(4, true);
                        Game.setFocus(12);
                    } else {
                        if (hitId == 4 && Career.getScore() > 0) {
                            if (Game.entryMode == 80 || Game.entryMode == 60 || Game.entryMode == 61 || Game.entryMode == 64) {
                                // Clears the match flags first. Mode 80 also sets difficulty 3,
                                // clears the first selected slot and loads the own team and saved
                                // slot; modes 60, 61 and 64 skip those steps.
                                MatchSimulator.resumeMode = false;
    							Game.matchClock = 0;
    							Game.paused = false;
    							Game.replaying = false;
    							Game.matchReady = true;
    							Game.userSideLocked = false;
    							Game.opponentLocked = false;
    							if (Game.entryMode == 60 || Game.entryMode == 61 || Game.entryMode == 64) {
    							} else {
    								Game.difficulty = 3;
    							}
    							Game.period = 1;
    							Game.resumePending = false;
    							if (Game.entryMode == 60 || Game.entryMode == 61 || Game.entryMode == 64) {
    							} else {
    								Game.selectedSlots[0] = -1;
    								Game.opponentCredential = AccountManager.cachedLabel;
    								Career.loadMyTeam();
    								Career.loadSlot(AccountManager.keyBytes, 1);
    							}
    							Game.resetMatch();
    							Game.resetTeams();
    							Game.matchMode = 8;
    							// Exactly one of quickMatch and exitRequested is true here, so one
    							// of the two branches below always runs: state 138 for mode 80 and
    							// a quick match otherwise.
    							if (Game.entryMode == 60 || Game.entryMode == 61 || Game.entryMode == 64) {
    								MatchSetup.quickMatch = true;
    								SeasonMapScreen.exitRequested = false;
    							} else {
    								MatchSetup.quickMatch = false;
    								SeasonMapScreen.exitRequested = true;
    							}
    							if (SeasonMapScreen.exitRequested) {
    								Game.changeState(138);
    							} else if (MatchSetup.quickMatch) {
    								MatchSetup.initQuickMatch();
                                    // Both controller modes become 2 and both scores 0. Then an
                                    // opponent id drawn with bounds 0 and teamCount - 1 is loaded
                                    // as team 1, and the match starts.
                                    int[] modes = Game.controllerModes;
                                    Game.controllerModes[1] = 2;
                                    modes[0] = 2;
                                    TeamData home = TeamData.homeTeam;
                                    TeamData.awayTeam.score.setValue(0);
                                    home.score.setValue(0);
                                    int opponentId = Game.randomInt(0, Game.teamCount - 1);
                                    TeamData.awayTeam.teamId = opponentId;
                                    MatchSetup.prepareTeams();
                                    MatchSetup.lineup = Game.buildLineup(1);
                                    MatchSetup.loadTeam(1, TeamData.awayTeam.teamId);
                                    MatchSetup.startMatch();
    							}
    						} else {
    							// Other entry modes go into the selection flow with transitionMode
    							// 2 after resetting all players.
    							MatchSimulator.resumeMode = true;
    							Player.resetAll();
    							transitionMode = 2;
    							Career.matchOffset = 0;
    							Career.matchLimit = 0;
    							MatchSetup.resetSelection();
    							MatchSetup.openSelection();
    							Career.moveSelectionBack(-1);
    							Career.refreshSelection();
                            }

                            // The tutorial step advances only after the result was shown through area
                            // 37 or the back action.
                            if (this.resultShown) {
                                Game.reportEvent("258076");
                                ++Game.tutorialStep;
                            }
                        }
                    }
                    break;
                // The back action first closes a pending tutorial highlight. Once the result has
                // been shown it only shows message 356, and with neither flag set it finishes the
                // screen.
                case 19:
                    if (this.highlightPending) {
                        this.resultShown = true;
                        this.highlightPending = false;
                        ScreenUi.clearHighlights();
                        ScreenUi.setVisible(4, true);
                        Game.setFocus(12);
                    } else if (this.resultShown) {
                        Game.showMessage(356);
                    } else {
                        setBool("finish", true);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onDraw() {
        int id;
        super.onDraw();

        // Modes 2 and 3 show only the primary count in elements 22 and 23; modes 4 and 7 also show
        // the secondary count in 12 and 13.
        switch (Game.matchMode) {
            case 2:
            case 3:
                ScreenUi.drawElement(22, 0, 0);
                ScreenUi.setText(Game.formatNumber(this.primaryCount), 23);
                break;
            case 4:
                ScreenUi.drawElement(12, 0, 0);
                ScreenUi.setText(Game.formatNumber(this.secondaryCount), 13);
                ScreenUi.drawElement(22, 0, 0);
                ScreenUi.setText(Game.formatNumber(this.primaryCount), 23);
                break;
            case 7:
                ScreenUi.drawElement(12, 0, 0);
                ScreenUi.setText(Game.formatNumber(this.secondaryCount), 13);
                ScreenUi.drawElement(22, 0, 0);
                ScreenUi.setText(Game.formatNumber(this.primaryCount), 23);
        }

        // The other entry modes show elements 17 to 19, and 7 to 9 unless the match mode is 2 or
        // 3. Modes 80, 60, 61 and 64 fill those same elements with fixed texts instead.
        if (Game.entryMode != 80 && Game.entryMode != 60 && Game.entryMode != 61 && Game.entryMode != 64) {
            for (id = 17; id <= 19; ++id) {
                ScreenUi.setVisible(id, true);
            }

            if (Game.matchMode != 3 && Game.matchMode != 2) {
                for (id = 7; id <= 9; ++id) {
                    ScreenUi.setVisible(id, true);
                }
            }
        } else {
            // Text 3391 is used for mode 80 and 3504 for modes 60, 61 and 64.
            int textId = 3391;
            if (Game.entryMode == 60 || Game.entryMode == 61 || Game.entryMode == 64) {
                textId = 3504;
            }

            ScreenUi.setText(Game.getText(3266), 7);
            id = 33;
            String text = Game.getText(textId);
            TextRenderer.drawBlock(text, id, 8, 0, 0);
            ScreenUi.drawElement(9, 0, 0);
            id = 2562;
            ScreenUi.setText(Game.getText(id), 17);
            id = 33;
            text = Game.getText(2563);
            TextRenderer.drawBlock(text, id, 18, 0, 0);
            ScreenUi.drawElement(19, 0, 0);
        }

        // With a score, the label joins the penalty timer value and the score through joinValues
        // and is formatted for element 5. Without one, element 3 gets 18 in properties 6, 8 and
        // 10.
        if (Career.getScore() > 0) {
            id = Career.getScore();
            String label = Career.penaltyTimer.getValue() + "";
            label = Game.joinValues(label, id + "");
            label = Game.formatText("%s0", label);
            TextRenderer.drawLine(label, 33, 5);
        } else {
            ScreenUi.setProperty(3, 6, 18);
            ScreenUi.setProperty(3, 8, 18);
            ScreenUi.setProperty(3, 10, 18);
        }

        // Runs on every draw, so the highlights follow the flags as onUpdate changes them.
        if (this.highlightPending) {
            for (id = 35; id <= 38; ++id) {
                ScreenUi.drawHighlight(id, 0, 0, true);
            }
        }

        // After the result is shown, elements 30 to 34 are highlighted and 35 to 38 are hidden.
        // Element 3's property 6 becomes 321, replacing the 18 set above when there is no score.
        if (this.resultShown) {
            for (id = 30; id <= 34; ++id) {
                ScreenUi.drawHighlight(id, 0, 0, true);
            }

            for (id = 35; id <= 38; ++id) {
                ScreenUi.setVisible(id, false);
            }

            ScreenUi.setProperty(3, 6, 321);
        }

    }
}

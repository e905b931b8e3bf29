package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
    public static int focusIndex = -1;
    public static boolean chooseFlag = false;
    private static int toggleState = 0;
    private static int focusedId = -1;

    // Drag-and-drop state
    private static int holdState;
    private static int holdTimer;
    private static int holdDirection;
    private static int anchorX, anchorY;
    private static int startX, startY2;
    private static int dragDX, dragDY;
    private static int holdFrom, holdTo;
    private static int savedIndex;

    private static double firstPressTime;
    private static double lastTapTime;
    private static double nowTime;
    private static boolean buttonWasDown;

    public static int touchX;
    public static int touchY;
    public static GameState menuHandler;

    public static int currentWheelPos;
    public static boolean hasSavedChoice;
    public static int pendingOffset2;

    public static boolean flagAfterClose = false;

    private static boolean extraSlotEnabled;
    private static int screenId2;
    private static int maxRow;

    public static int[] itemIdsNormal;
    public static int[] itemIdsAlt;
    private static int focusIndex2;

    public static void handleState(int n)
    {
        if (n == 0) {
            screenId2 = 79;
            CanvasDraw.loadScreen(screenId2);
            CanvasDraw.setScreenEnabled(screenId2, true);
            for (int i = 227; i <= 230; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }
            // The tutorial swap highlight is on only during a step with action 65 whose lineup
            // check has not yet passed.
            extraSlotEnabled = GameState.isTutorialActive() && 65 == GameData.tutorialSteps[GameState.tutorialStep][1] && !checkTutorialLineup();
            // Everything is hidden first and subsets are shown afterwards. The later calls
            // override the earlier ones, so this order must be kept.
            for (int i = 6; i <= 210; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }
            for (int i = 6; i <= 19; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }
            for (int i = 63; i <= 67; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }
            for (int i = 103; i <= 104; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }

            CanvasDraw.setItemVisible(screenId2, 20, true);
            CanvasDraw.setItemVisible(screenId2, 133, true);
            CanvasDraw.setItemVisible(screenId2, 105, true);
            for (int i = 48; i <= 58; i++)
                CanvasDraw.setItemVisible(screenId2, i, true);
            for (int i = 123; i <= 130; i++)
                CanvasDraw.setItemVisible(screenId2, i, true);

            CanvasDraw.setItemParam(screenId2, 72, 8, 2961);
            CanvasDraw.setItemParam(screenId2, 10, 6, 37);

            CanvasDraw.setItemVisible(screenId2, 11, false);
            CanvasDraw.setItemParam(screenId2, 12, 6, 36);
            CanvasDraw.setItemParam(screenId2, 14, 6, 36);
            CanvasDraw.setItemParam(screenId2, 70, 6, 282);
            CanvasDraw.setItemParam(screenId2, 70, 8, 283);
            setupButtons();
            // State 15 hides the bench and the side buttons except item 16.
            if (GameState.currentState == 15) {
                for (int i = 10; i <= 19; i++) {
                    if (i != 16) {
                        CanvasDraw.setItemVisible(screenId2, i, false);
                    }
                }
                for (int i = 123; i <= 130; i++) {
                    CanvasDraw.setItemVisible(screenId2, i, false);
                }
            }

            for (int i = 213; i <= 224; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }

            // Training sets auctionMode, which turns off slot re-sorting on tap and the back key
            // on this screen.
            boolean isTraining = GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][1] == 65;
            AuctionPlayerData.auctionMode = isTraining;

            if (isTraining) {
                CanvasDraw.setItemVisible(79, 133, false);
                sortSlotsByScore(8, 0);
            }

            CanvasDraw.setItemVisible(79, 233, false);
            CanvasDraw.setItemVisible(79, 21, true);
            CanvasDraw.setItemVisible(79, 23, true);
            CanvasDraw.setItemVisible(79, 198, true);
            refreshButtons();
            GameState.inMatchMode = (GameState.currentState == 13);

            if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.gameMode == 11) {
                CanvasDraw.setItemParam(screenId2, 6, 6, 268);
                CanvasDraw.setItemParam(screenId2, 6, 8, 269);
                CanvasDraw.setItemParam(screenId2, 6, 10, 268);
                CanvasDraw.setItemVisible(screenId2, 6, true);
                CanvasDraw.setItemVisible(screenId2, 7, true);
            }
            // Entering the screen always starts with no drag in progress.
            holdState = 0;
        }

        if (n == 1) {
            CanvasDraw.beginUpdate(screenId2, GameState.frameTime);
            GameState.updateScreen(screenId2);

            // A pending popup result replaces the normal update for that frame. The result and
            // text keys are removed so the result is handled only once.
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int pop = GameState.popupData.optInt("pop_id", -1);
                int popv = GameState.popupData.optInt("pop_result", -1);
                int txtid = GameState.popupData.optInt("pop_text_id", -1);
                if (95 == pop && popv == 1) {
                    if (txtid == 47) {
                        // A saved wheel choice is restored before the screen is left.
                        if (hasSavedChoice) {
                            currentWheelPos = pendingOffset2;
                        }
                        if (GameState.currentState == 27) {
                            GameState.changeState(91);
                            GameState.nextState = 0;
                        } else if (GameState.currentState == 46) {
                            GameState.changeState(151);
                            GameState.nextState = -1;
                        } else if (GameState.currentState == 47) {
                            GameState.changeState(138);
                            if (GameState.gameMode == 7) {
                                GameState.nextState = 34;
                            } else {
                                GameState.nextState = -1;
                            }
                        } else if (GameState.currentState == 48) {
                            GameState.changeState(147);
                            GameState.nextState = -1;
                        } else if (GameState.currentState == 8) {
                            chooseFlag = false;
                            GameState.changeState(60);
                            GameState.nextState = 5;
                        } else if (GameState.currentState == 22) {
                            flagAfterClose = false;
                            GameState.changeState(149);
                            GameState.nextState = 21;
                        } else if (GameState.currentState == 28) {
                            flagAfterClose = false;
                            GameState.changeState(91);
                            GameState.nextState = 28;
                        } else if (GameState.currentState == 50) {
                            flagAfterClose = false;
                            GameState.changeState(45);
                            GameState.nextState = 50;
                        }
                    }
                } else if (94 == pop && (txtid == 414 || txtid == 2376)) {
                    GameState.changeState(5);
                }
                GameState.popupData.remove("pop_result");
                if (GameState.popupData.has("pop_text_id")) {
                    GameState.popupData.remove("pop_text_id");
                }
            } else {
                // menuHandler is used only in state 13 and must be set by then.
                if (GameState.currentState == 13) menuHandler.updateMenu();

                CanvasDraw.updateItems(screenId2, GameState.frameTime);
                // focusIndex is cleared every frame and rebuilt from the button pressed now, so it
                // reflects only the current frame.
                focusIndex = -1;
                int charbuttonID = -1;

                nowTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                // An open dialog or state 15 cancels any hold and press tracking.
                if (TouchInput.getDialogCount() != 0 || GameState.currentState == 15) {
                    // Handle Hold
                    holdState = 0;
                    buttonWasDown = false;
                } else {
                    if (GameState.pressedButton != null && GameState.pressedButton.highlightState == 1) {
                        // Slot buttons 48-58 and 123-130
                        if (GameState.pressedButton.id >= 48 && GameState.pressedButton.id <= 58) {
                            focusIndex = GameState.pressedButton.id - 48;
                        } else if (GameState.pressedButton.id >= 123 && GameState.pressedButton.id <= 130) {
                            if (!buttonWasDown) {
                                buttonWasDown = true;
                                firstPressTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                            } else {
                                boolean doubleClick = false;
                                // On an 800-wide screen a bench press becomes a hold candidate
                                // only after 0.3 s. The first frame of a press only stores the
                                // start time, so focusIndex stays -1 until then and a quick double
                                // tap never starts a drag.
                                if (nowTime - firstPressTime < 0.30000001192092896D && Constants.screenWidth == 800) {
                                    doubleClick = true;
                                }

                                if (!doubleClick) {
                                    int gridIdx = (GameState.altTeam ? 1 : 0);
                                    int capacity = (GameState.squadSizes[gridIdx] - 11);

                                    int buffer = 0;
                                    if (capacity % 8 != 0) {
                                        buffer = 1;
                                    }

                                    // Bench buttons 123-130 show two players per row, so the grid
                                    // wraps at the bench size rounded up to a multiple of 8. With
                                    // 23 in the squad: capacity 12, 12 % 8 is 4, so buffer 1 and
                                    // slotLimit (1 + 1) << 3 = 16.
                                    int slotLimit = ((capacity / 8) + buffer) << 3;

                                    int offsetIdx = (GameState.pressedButton.id - 123) + (GameState.scrollRow << 1);

                                    // Each scroll row moves two entries. Button 125 at scrollRow 3
                                    // gives offsetIdx 2 + 6 = 8, so focusIndex = 11 + 8 % 16 = 19,
                                    // the ninth bench player.
                                    focusIndex = 11 + ((offsetIdx) % slotLimit);
                                }
                            }
                        } else if (GameState.pressedButton.id == 136) {
                            charbuttonID = 0;
                        } else if (GameState.pressedButton.id == 137) {
                            charbuttonID = 1;
                        }

                        // Bench indexes past the squad size fall on padded empty cells and are
                        // dropped, so a hold cannot start on an empty cell.
                        if (focusIndex >= GameState.squadSizes[(GameState.altTeam ? 1 : 0)]) {
                            focusIndex = -1;
                        }
                    } else {
                        buttonWasDown = false;
                    }
                }

                // Drag state machine. 0 is idle. 1 waits for the same slot to stay pressed until
                // holdTimer runs out. 2 is dragging. 3 drops and commits the swap. 4 falls back to
                // idle.
                switch (holdState) {
                    case 0: // Holdstate 0
                        holdTimer = 100;
                        holdDirection = -1;
                        holdFrom = -1;
                        holdTo = -1;
                        savedIndex = -1;
                        anchorX = startX = anchorY = startY2 = 0;
                        dragDX = dragDY = 0;
                        if (focusIndex != -1) {
                            holdState = 1;
                            holdFrom = focusIndex;
                            GameState.logDebug();
                        }
                        break;

                    case 1: // Holdstate 1
                        // If the pressed slot changes or is released before the countdown ends,
                        // the hold is abandoned.
                        if (holdFrom == focusIndex) {
                            holdTimer -= GameState.frameTime;
                            if (holdTimer < 0) {
                                savedIndex = GameState.scrollRow;
                                anchorX = startX = GameState.pointerX;
                                anchorY = startY2 = GameState.pointerY;
                                holdState = 2;

                                new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom);
                                GameState.logDebug();

                                GameState.logDebug();
                                holdTimer = 100;
                            }
                        } else {
                            holdState = 0;
                            new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom).append(",cGameMode.s_buttonHeld=").append(focusIndex);
                            GameState.logDebug();
                            GameState.logDebug();
                        }
                        break;

                    case 2: // Holdstate 2
                        new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom).append(",cGameMode.s_buttonHeld=").append(focusIndex);
                        GameState.logDebug();

                        focusIndex2 = -1;
                        int state = GameState.touchStates[0];

                        if (state == 3) {
                            anchorX = startX;
                            anchorY = startY2;

                            dragDX = GameState.pointerX - startX;
                            dragDY = GameState.pointerY - startY2;

                            holdTo = focusIndex;

                            // charbuttonID is 0 or 1 while the pointer is over arrow 136 or 137. A
                            // new arrow restarts the 500 countdown. Staying on the same arrow
                            // counts it down, and no countdown runs when no arrow is under the
                            // pointer.
                            if (holdDirection != charbuttonID) {
                                holdDirection = charbuttonID;
                                holdTimer = 500;
                            } else if (holdDirection == charbuttonID && charbuttonID != -1) {
                                holdTimer -= GameState.frameTime;
                            }
                        } else if (state == 2) {
                            holdDirection = -1;
                            holdTimer = 500;

                            // On release the swap is committed only if the pointer was last over a
                            // valid slot. Otherwise the drag is cancelled.
                            if (holdTo != -1) {
                                holdState = 3;
                                GameState.logDebug();
                            } else {
                                holdState = 0;
                                GameState.logDebug();
                            }
                        }

                        // When the countdown expires while dragging over an arrow, the list on
                        // item 133 scrolls one row: up for 136, down for 137. The timer then
                        // rearms, so scrolling repeats every 500 for as long as the pointer stays
                        // there.
                        if (holdTimer < 0) {
                            int step = 0;

                            if (holdDirection == 0) {
                                step = -1;
                            }
                            if (1 == holdDirection) {
                                step = 1;
                            }

                            CanvasDraw.setItemParam(79, 133, 9, 0);
                            CanvasDraw.setItemParam(79, 133, 14, 0);
                            CanvasDraw.setItemParam(79, 133, 10, step);
                            holdTimer = 500;
                        } else {
                            // Without an expired timer, the scroll step is cleared every frame so
                            // the list does not drift during a drag.
                            CanvasDraw.resetScroll(79, 133);
                            CanvasDraw.setItemParam(79, 133, 9, 0);
                            CanvasDraw.setItemParam(79, 133, 14, 0);
                        }
                        break;

                    case 3: // Holdstate 3
                        // The drop sound plays only when the player actually moved and it is not
                        // already playing.
                        if (!GameState.isSoundPlaying(12) && holdFrom != holdTo) {
                            CanvasDraw.pendingSound = 12;
                        }

                        // State 15 is view-only. The drop ends the drag without swapping.
                        boolean isSyncState = (GameState.currentState != 15);

                        if (isSyncState) {
                            if (holdFrom != -1 && holdTo != -1 && holdFrom != holdTo) {
                                // swapPlayers returns 1 on success and a negative code on refusal.
                                // Each code selects its message text, and any other code keeps
                                // text 200.
                                int result = GameState.swapPlayers(0, holdFrom, holdTo);

                                if (result == 1) {
                                    holdFrom = -1;
                                    holdTo = -1;

                                    if (CanvasDraw.getItemParam(79, 6, 6) != 320) {
                                        // A successful swap ends the tutorial highlight and, on an
                                        // action-65 step, advances the tutorial.
                                        extraSlotEnabled = false;

                                        if (GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][0] == 3) {
                                            checkTutorialLineup();
                                        }

                                        if (GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][1] == 65) {
                                            GameState.advanceTutorial();
                                            GameState.logEvent("258070");
                                        }
                                    }
                                } else {
                                    // focusedId keeps the refused target, so the tooltip can be
                                    // placed next to it after holdTo is cleared.
                                    focusedId = holdTo;
                                    holdTo = -1;

                                    int textId = 200;

                                    switch (result) {
                                        case -8: // Error Id: 8
                                            textId = 2963;
                                            break;

                                        case -7: // Error Id: 7
                                            textId = 2942;
                                            break;

                                        case -6: // Error Id: 6
                                            textId = 2833;
                                            break;

                                        case -5: // Error Id: 5
                                            textId = 2213;
                                            break;

                                        case -4: // Error Id: 4
                                            textId = 2212;
                                            break;

                                        case -3: // Error Id: 3
                                            textId = 2211;
                                            break;

                                        case -2: // Error Id: 2
                                            textId = 2210;
                                            break;

                                        case -1: // Error Id: 1
                                            textId = 200;
                                            break;
                                    }

                                    int id = 336;
                                    int val = focusedId + 48;
                                    int posX = ScreenAction.hintOffsetX;
                                    int posY = ScreenAction.hintOffsetY;

                                    // A bench target anchors the tooltip to its bench button (334)
                                    // above the list. For code -4 with a non-special card, it
                                    // anchors to the dragged pitch slot (336) instead.
                                    if (focusedId >= 11) {
                                        boolean flag = false;

                                        if (result == -4) {
                                            int teamIndex = 0;
                                            byte mapVal = GameState.lineups[teamIndex][focusedId];

                                            if (!GameState.isSpecialCard(0, mapVal)) {
                                                flag = true;
                                            }
                                        }

                                        if (flag) {
                                            id = 336;
                                            val = holdFrom + 48;
                                            posX = ScreenAction.hintOffsetX;
                                            posY = ScreenAction.hintOffsetY;
                                        } else {
                                            id = 334;
                                            val = (focusedId - 11) - GameState.scrollRow + 123;
                                            posX = 0;
                                            posY = -ScreenAction.hintOffsetY;
                                        }
                                    } else if (focusedId < 11) {
                                        int teamIndex = 0;
                                        byte holdVal = GameState.lineups[teamIndex][holdFrom];
                                        byte toVal = GameState.lineups[teamIndex][focusedId];

                                        boolean condition = false;

                                        if (GameState.isSpecialCard(teamIndex, holdVal)) {
                                            condition = true;
                                        } else if (GameState.isSpecialCard(teamIndex, toVal)) {
                                            condition = true;
                                        } else if (result == -8) {
                                            condition = true;
                                        } else if (result == -7) {
                                            condition = true;
                                        } else if (result == -5) {
                                            condition = true;
                                        }

                                        if (condition) {
                                            id = 334;
                                            val = (holdFrom - 11) - GameState.scrollRow + 123;
                                            posX = 0;
                                            posY = -ScreenAction.hintOffsetY;
                                        }
                                    }
                                    CanvasDraw.setItemParam(79, 200, 6, id);
                                    GameState.showTooltip(val, 200, 201, true, true, null, GameState.getText(textId), posX, posY);
                                    CanvasDraw.pendingSound = 34;
                                }
                            }

                            if (TeamData.currentHint == 12) {
                                TeamData.hintTimer = 0;
                            }
                        }

                        // Every drop returns to idle and clears input and the selected button,
                        // whether or not a swap happened.
                        holdState = 0;
                        GameState.logDebug();
                        GameState2.resetInput();
                        GameState.selectedButtonId = -1;
                        break;

                    case 4: // Holdstate 4
                        holdState = 0;
                        GameState.logDebug();
                        break;
                }

                updateHints();
                int key = GameState2.getInputAction();

                if (key == 18 || key == 5 || key == 11) {
                    if (GameState.pressedButton.id == 7) {
                        touchX = GameState.scaleCoord(TeamData.homeTeamId);
                        touchY = GameState.scaleCoord(TeamData.awayTeamId);
                        openTeamCompare();
                    } else if (GameState.pressedButton.id == 85 || GameState.pressedButton.id == 101) {
                        openPlayerDetails();
                    } else if (GameState.pressedButton.id == 13) {
                        if ((GameState.tutorialStep < 18) && (GameState.isTutorialActive())) {
                            GameState.showMessage(3250);
                            CanvasDraw.pendingSound = 34;
                        } else {
                            GameState.changeState(63);
                            GameState.nextState = GameState.currentState;
                        }
                    } else if (GameState.pressedButton.id == 15) {
                        if (GameState.tutorialStep < 18 && GameState.isTutorialActive()) {
                            GameState.showMessage(3250);
                            CanvasDraw.pendingSound = 34;
                        } else {
                            GameState.changeState(62);
                            GameState.nextState = GameState.currentState;
                        }
                    } else if (GameState.pressedButton.id == 71) {
                        // If auto-arrange throws, the result is prepared and sound 34 is played
                        // instead.
                        try {
                            autoArrangeTeam(false);
                        } catch (Exception e) {
                            prepareResult();
                            GameState.playSound(34);
                        }
                    } else if (GameState.pressedButton.id >= 48 && GameState.pressedButton.id <= 58) {
                        int idx = GameState.pressedButton.id - 48;

                        // Tapping the selected pitch slot again deselects it. Selecting another
                        // slot re-sorts by that slot's item id unless auctionMode is set.
                        if (focusIndex2 == idx) {
                            focusIndex2 = -1;
                        } else {
                            focusIndex2 = idx;
                            if (!AuctionPlayerData.auctionMode) {
                                sortSlotsByScore(itemIdsNormal[focusIndex2], 0);
                            }
                        }

                        if (!GameState.isSoundPlaying(12)) {
                            CanvasDraw.pendingSound = 12;
                        }
                    } else if (GameState.pressedButton.id >= 123 && GameState.pressedButton.id <= 130) {
                        int idx2 = (GameState.altTeam ? 1 : 0);

                        if (GameState.currentState == 15) return;

                        int capacity = (GameState.squadSizes[idx2] - 11);
                        int buffer = 0;

                        if (capacity % 8 != 0) {
                            buffer = 1;
                        }

                        int slotLimit = ((capacity / 8) + buffer) << 3;

                        int offsetIdx = (GameState.pressedButton.id - 123) + (GameState.scrollRow << 1);
                        int targetSlot = 11 + ((offsetIdx) % slotLimit);

                        if (targetSlot < GameState.squadSizes[idx2]) {
                            if (focusIndex2 == targetSlot) {
                                focusIndex2 = -1;
                            } else {
                                focusIndex2 = targetSlot;
                            }

                            // The tap sound is skipped for taps under 0.3 s apart. The time is
                            // still updated on every tap, so fast repeated taps stay silent.
                            if (nowTime - lastTapTime >= 0.30000001192092896D) {
                                CanvasDraw.pendingSound = 11;
                            }
                            lastTapTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                        }
                    } else if (GameState.pressedButton.id == 76) {
                        // toggleState flips between 0 and 1. At 0 the slots show nation labels, at
                        // 1 they show stat badges.
                        toggleState = 1 - toggleState;
                    } else if (GameState.pressedButton.id == 137 || GameState.pressedButton.id == 136) {
                        // The arrow buttons only get a sound setting here. Their scrolling is
                        // handled by the scroll step and the drag countdown.
                        CanvasDraw.pendingSound = -2;
                    } else if (GameState.pressedButton.id == 199) {
                        GameState.changeState(146);
                        GameState.nextState = GameState.currentState;
                    }
                    if (GameState.pressedButton != null) {
                        CanvasDraw.setButtonState(CanvasDraw.activeScreen, GameState.pressedButton.id, 0);
                    }
                } else if (key == 19) {
                    if (!AuctionPlayerData.auctionMode) {
                        handleBack();
                    }
                    if (GameState.pressedButton != null) {
                        CanvasDraw.setButtonState(CanvasDraw.activeScreen, GameState.pressedButton.id, 0);
                    }
                }

                int buttonVal = CanvasDraw.getScrollStep(79, 133);
                int gridIdx = (GameState.altTeam ? 1 : 0);

                // While a scroll arrow is held, all hit areas are dimmed and the step is applied
                // only after release.
                if (CanvasDraw.isScrollHeld(79, 133)) {
                    HitArea.dimAll();
                } else {
                    updateScrollButtons();
                    int candidatePage = buttonVal;

                    if (candidatePage != 0) {
                        CanvasDraw.resetScroll(79, 133);
                        candidatePage = GameState.scrollRow + candidatePage;
                        // scrollRow is clamped so the last page is never past the bench. With 23
                        // players and maxRow 2: (12 - 4 + 1) / 2 = 4, so rows 0 to 4.
                        GameState.scrollRow = GameState.clamp(candidatePage, 0, RandomUtil.max(0, ((GameState.squadSizes[gridIdx] - 11 - (maxRow << 1) + 1) / 2)));
                    }
                }

                // The clamped scroll position and its maximum are mirrored into the shared list
                // fields.
                GameState.listScroll = GameState.scrollRow;
                GameState.listScrollMax = RandomUtil.max(0, ((GameState.squadSizes[gridIdx] - 11 - (maxRow << 1) + 1) / 2));

                GameState.updateScreen(79);
                refreshButtons();
                CanvasDraw.setItemParam(screenId2, 73, 6, 279);
                boolean hasPlayers = extraSlotEnabled;

                // In the tutorial swap step, everything is dimmed and only the first bench button
                // and pitch slot 10 are re-enabled. This leaves only the taught swap available.
                if (hasPlayers) {
                    HitArea.dimAll();
                    CanvasDraw.setItemVisible(79, 123, true);
                    CanvasDraw.setItemVisible(79, 58, true);
                } else if ((GameState.isTutorialActive() && 3 == GameData.tutorialSteps[GameState.tutorialStep][0])) {
                    HitArea.dimAll();
                    CanvasDraw.setItemVisible(79, 7, true);
                }

                CanvasDraw.endUpdate(screenId2, GameState.frameTime);
            }
        }

        if (n == 2) {
            if (GameState.currentState == 13) menuHandler.paintMenu();

            int mapIdx = screenId2;
            CanvasDraw.drawScreen(mapIdx);

            int teamIdx = (GameState.altTeam ? 1 : 0);

            drawPlayerSlots(teamIdx);
            // One board cell is drawn per bench player, which is the squad size minus the eleven
            // pitch slots.
            drawBoardCells(teamIdx, mapIdx,
                    108,
                    111,
                    113,
                    133,
                    GameState.squadSizes[teamIdx] - 11
            );

            drawStats(teamIdx,
                    mapIdx,
                    60,
                    68
            );
            CanvasDraw.drawSelection(mapIdx, 107);
            CanvasDraw.drawItem(mapIdx, 106, 0, 0);
            updateSwapHint();
            GameState.drawStatusBar(mapIdx, 109);

            if (extraSlotEnabled) {
                for (int i = 227; i <= 230; i++) {
                    CanvasDraw.drawItemLayer(79, i, 0, 0, true);
                }
                drawItemInfo(0, 10, true);
                // The tutorial overlay draws a single bench cell of team 0 above the dimmed
                // screen.
                drawBoardCells(0, 79,
                        108,
                        111,
                        113,
                        133,
                        1
                );
                CanvasDraw.drawItemLayer(79, 233, 0, 0, true);
            } else if ((GameState.isTutorialActive() && 3 == GameData.tutorialSteps[GameState.tutorialStep][0])) {
                for (int i = 213; i <= 216; i++) {
                    CanvasDraw.drawItemLayer(79, i, 0, 0, true);
                }
            }
            drawOverlays();
        }

        // Phase 3 moves the queued nextState into currentState.
        if (n == 3) {
            int param = GameState.currentState;
            GameState.currentState = GameState.nextState;
        }

        if (n == 4) {
            focusIndex = -1;
        }

        if (n == 5) {
            focusIndex = -1;
            holdFrom = -1;
        }
    }

    /**
     * The slots are drawn in layered passes: backgrounds and icons, then slot sprites, then text,
     * then active slots last so they sit on top. Slot 10 is skipped while the tutorial slot is
     * drawn separately.
     */
    private static void drawPlayerSlots(int teamIndex) {
        boolean xnFlag = GameState.altTeam;

        // Draw Slot Layout
        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                byte mapped = GameState.lineups[teamIndex][i];

                int rankIdx = (GameState.altTeam ? itemIdsAlt[i] : itemIdsNormal[i]);
                int slotId = i + 48;
                int x = CanvasDraw.getItemParam(79, slotId, 2) - Constants.originX;
                int y = CanvasDraw.getItemParam(79, slotId, 3) - Constants.originY;

                if (isSlotActive(i)) {
                    CanvasDraw.drawItem(79, 25, x, y);
                }

                CanvasDraw.drawItem(79, 24, x, y);
                AuctionPlayerData.drawIcon(rankIdx, 79, 27, x, y);
                AuctionPlayerData.getPlayerValue(teamIndex, mapped, rankIdx);

                if (toggleState == 0) {
                    String nationName = GameState.nationNames[teamIndex][mapped];

                    nationName = trimLabel(nationName, 3, FontConfig.smallFont);
                    drawStatusBadge(79, teamIndex, i, 29, x, y);
                } else {
                    // playerStats is flat: 3150 entries per team, 105 per player, field 44. Team
                    // 1, player 2 gives 3150 + 210 + 44 = 3404. The & 0xFF keeps the value in
                    // 0..255.
                    int pairedVal = GameState.playerStats[teamIndex * 3150 + mapped * 105 + 44] & 0xFF;
                    AuctionPlayerData.drawBadge(79, 36, AuctionPlayerData.getBadgeFrame(pairedVal), x, y);
                }

                drawFocused(i, 79, 35, x, y);
                int slotIdx = getInfoSlot();

                if (slotIdx == i) {
                    GameState.hasBoost(0, GameState.lineups[0][i]);
                }
            }
        }

        // Second pass over the visible slots
        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                drawSlot(79, GameState.lineups[teamIndex][i], 30, 30,
                        CanvasDraw.getItemParam(79, 48 + i, 2) - Constants.originX,
                        CanvasDraw.getItemParam(79, 48 + i, 3) - Constants.originY
                );
            }
        }

        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                byte mapped = GameState.lineups[teamIndex][i];
                int rankIdx = (GameState.altTeam ? itemIdsAlt[i] : itemIdsNormal[i]);
                int slotId = i + 48;

                int x = CanvasDraw.getItemParam(79, slotId, 2) - Constants.originX;
                int y = CanvasDraw.getItemParam(79, slotId, 3) - Constants.originY;

                AuctionPlayerData.drawLabel2(rankIdx, 79, 27, x, y);

                int value = AuctionPlayerData.getPlayerValue(teamIndex, mapped, rankIdx);
                CanvasDraw.drawItemText(String.valueOf(value), 79, 33, x, y);

                if (toggleState == 0) {
                    String nationName = GameState.nationNames[teamIndex][mapped];
                    nationName = trimLabel(nationName, 3, FontConfig.smallFont);

                    CanvasDraw.drawItemText(nationName, 79, 34, x, y);
                }

                int slotIdx = getInfoSlot();
                if (slotIdx == i) {
                    drawInfoPanel(79, i, teamIndex, GameState.nationNames[teamIndex][mapped]);
                    if (GameState.hasBoost(0, GameState.lineups[0][i]) || GameState.isSpecialCard(0, GameState.lineups[0][i])) {
                        int bonusValue = GameState.getBoostValue(0, mapped);
                        String validStrings = GameState.formatText(GameState.getText(2736), bonusValue);
                        CanvasDraw.setItemText(validStrings, 79, 87);
                    }
                }
            }
        }

        // Slots being dragged or selected are drawn last
        for (int i = 0; i < 11; i++) {
            if (isSlotActive(i)) {
                drawItemInfo(teamIndex, i, false);
            }
        }
    }

    /**
     * A slot is active when it is tap-selected or is the source or target of a drag in progress.
     * These are drawn in the last pass.
     */
    private static boolean isSlotActive(int slot)
    {
        return focusIndex2 == slot || (2 == holdState && holdFrom == slot) || (2 == holdState && holdTo == slot);
    }

    /**
     * Scores of 90+ give 6, 80-89 give 5, 70-79 give 4 and 60-69 give 3. Anything below 60 gives
     * 7, not 2. For example, 75 gives 4 and 59 gives 7.
     */
    public static int scoreToTier(int score)
    {
        if (score >= 90) return 6;
        else if (score >= 80) return 5;
        else if (score >= 70) return 4;
        else if (score >= 60) return 3;

        return 7;
    }
}

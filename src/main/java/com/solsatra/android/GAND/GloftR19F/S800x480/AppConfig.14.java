package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    public static GameState menuHandler;
    public static boolean sceneInitialized;
    private static int dialogMode;
    private static int[] menuItemIds3;
    private static int[] menuItemIcons;          // icon ID per button
    static byte[] activeBuffer;
    static byte[] bufferA;
    static byte[] bufferB;
    private static boolean altPopupMode;
    private static boolean resetPending;
    private static int savedOffsetY;
    private static int savedOffsetX;
    private static boolean atLastEntry;
    private static boolean skipFirstEntry;

    /**
     * The main menu dispatches on phase. Phase 0 builds the item list and layout 38, 1 handles
     * popups and input, 2 draws, and 3 commits the return code.
     */
    public static void handleMainMenu(int phase) {
        switch (phase) {
            case 0: {
                // Reset flags
                resetPending = false;
                altPopupMode = false;
                GameState.prepareMenuScreen();
                GameState.refreshLayout();
                DrawUtil.clearLayouts();
                DrawUtil.loadLayout(38);
                Game.menuActive = true;

                // Determine menu item IDs (button options based on game state)
                if (GameState.progressStage < 18 && GameState.isRestrictedMode()) {
                    menuItemIds3 = new int[]{148, 2476};
                } else if (GameState.simpleMode || GameState.matchType == 99 || GameState.demoMode) {
                    menuItemIds3 = new int[]{148, 190, 2476};
                } else {
                    // The ball is projected to screen space. When it lies strictly inside the
                    // screen and zoneType is 0, 1 or 12, only the short three-item menu is
                    // offered.
                    float[] playerPos = Transform.getInstance().project(Game.ball.posX, Game.ball.posY, Game.ball.posZ);
                    int playerTileX = (int) (playerPos[0]);
                    int playerTileY = (int) (playerPos[1]);
                    boolean isPoiDialog = (playerTileX > 0 && playerTileX < GameState.screenWidth &&
                            playerTileY > 0 && playerTileY < GameState.screenHeight &&
                            (TeamData.zoneType == 0 || TeamData.zoneType == 1 || TeamData.zoneType == 12));

                    if (!isPoiDialog) {
                        if (GameState.gameType == 10) {
                            if ((TeamData.playState == 6 || TeamData.playState == 7 || TeamData.playState == 8 || TeamData.playState == 5)
                                    && TeamData.playSubState == 0
                                    && (TeamData.zoneType == 5 || TeamData.zoneType == 9 || TeamData.zoneType == 6)) {
                                if (GameState.replayAvailable) {
                                    menuItemIds3 = new int[]{147, 150, 3651, 146, 148, 2476};
                                } else {
                                    menuItemIds3 = new int[]{147, 150, 3651, 148, 2476};
                                }
                            } else if (TeamData.playState == 2) {
                                menuItemIds3 = new int[]{147, 3651, 190, 148, 2476};
                            } else if (GameState.replayAvailable) {
                                menuItemIds3 = new int[]{147, 3651, 146, 190, 148, 2476};
                            } else {
                                menuItemIds3 = new int[]{147, 3651, 190, 148, 2476};
                            }
                        } else if ((TeamData.playState == 6 || TeamData.playState == 7 || TeamData.playState == 8 || TeamData.playState == 5)
                                && TeamData.playSubState == 0
                                && (TeamData.zoneType == 5 || TeamData.zoneType == 9 || TeamData.zoneType == 6)) {
                            if (GameState.replayAvailable) {
                                menuItemIds3 = new int[]{147, 150, 146, 148, 190, 2476};
                            } else {
                                menuItemIds3 = new int[]{147, 150, 148, 190, 2476};
                            }
                        } else if (TeamData.playState != 2 && GameState.replayAvailable) {
                            menuItemIds3 = new int[]{147, 146, 148, 190, 2476};
                        } else {
                            menuItemIds3 = new int[]{147, 148, 190, 2476};
                        }
                    } else {
                        menuItemIds3 = new int[]{148, 190, 2476};
                    }
                }

                // Build icon list based on item IDs
                menuItemIcons = new int[menuItemIds3.length];
                for (int i = 0; i < menuItemIds3.length; i++) {
                    switch (menuItemIds3[i]) {
                        case 147:
                            menuItemIcons[i] = 47;
                            break;
                        case 150:
                        case 415:
                            menuItemIcons[i] = 48;
                            break;
                        case 146:
                            menuItemIcons[i] = 49;
                            break;
                        case 3651:
                            menuItemIcons[i] = 289;
                            break;
                        case 190:
                            menuItemIcons[i] = 228;
                            break;
                        case 148:
                            menuItemIcons[i] = 45;
                            break;
                        case 354:
                            menuItemIcons[i] = 44;
                            break;
                        case 2476:
                            menuItemIcons[i] = 43;
                            break;
                    }
                }

                DrawUtil.initLayout(38);
                if (GameState.parentScreen == 13) {
                    GameState.restorePreviousScreen();
                    GameState.playSound(11);
                }
                if (GameState.gameType != 10) {
                    for (int i = 0; i < 4; i++) {
                        DrawUtil.setVisible(38, i + 32, false);
                    }
                }
                for (int i = 0; i < 24; i++) {
                    DrawUtil.setVisible(38, i + 8, false);
                }
                if (GameState.progressStage < 18 && GameState.isRestrictedMode()) {
                    for (int i = 0; i < 4; i++) {
                        DrawUtil.setVisible(38, i + 36, false);
                    }
                }

                // Fill the button slots (four elements each): label, icon and visibility
                for (int idx = 0; idx < menuItemIds3.length; idx++) {
                    if (menuItemIds3[idx] != -1) {
                        DrawUtil.setParam(38, (idx << 2) + 11, 6, menuItemIds3[idx]);
                        DrawUtil.setParam(38, (idx << 2) + 10, 6, menuItemIcons[idx]);
                        DrawUtil.setVisible(38, (idx << 2) + 9, true);
                        DrawUtil.setVisible(38, (idx << 2) + 10, true);
                        DrawUtil.setVisible(38, (idx << 2) + 8, true);
                        DrawUtil.setVisible(38, (idx << 2) + 11, true);
                    }
                }
                break;
            }
            case 3: {
                DrawUtil.loadLayout(DrawUtil.currentLayout);
                // The pending code is committed here and then cleared. The page viewer reads
                // returnCode, and a value of 12 (set by the replay item) changes both how it
                // starts and where it exits to.
                GameState.returnCode = GameState.nextReturnCode;
                GameState.nextReturnCode = -1;
                GameState.selectedButton = null;
                break;
            }
            case 1: {
                // Handle popup result
                if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                    int dialogId = GameState.popupResult.optInt("pop_id", -1);
                    int pressedButton = GameState.popupResult.optInt("pop_text_id", -1);
                    int result = GameState.popupResult.optInt("pop_result", -1);

                    if (dialogId == 95 && result == 1) {
                        switch (pressedButton) {
                            case 227:
                            case 2271:
                                GameState.confirmQuit();
                                break;
                            case 392:
                            case 2378:
                                GameState.endMatch();
                                TeamData.autoPlay = false;
                                GameState.inputBlocked = false;
                                // In these game types, leaving the match records a fixed 3-0 for
                                // the away team before showing the result.
                                if (GameState.gameType == 11 || GameState.gameType == 8 || GameState.gameType == 4) {
                                    TeamData.awayTeam.setScore(3);
                                    TeamData.homeTeam.setScore(0);
                                    GameState.showMatchResult();
                                } else {
                                    GameState.setPaused(false);
                                    GameState.goToState(5, Notifiable.defaultResult);
                                }
                                break;
                            case 3681:
                                GameState.forfeitPending = true;
                                GameState.applyForfeit(GameState.forfeitingSide);
                                GameState.recordForfeit(GameState.forfeitingSide);
                                resetRoundState();
                                applyFinalScore(GameState.scoreHome, GameState.scoreAway);
                                GameState.endReason = 5;
                                startNextRound();
                                break;
                        }
                    }
                    GameState.popupResult.remove("pop_result");
                    GameState.popupResult.remove("pop_text_id");
                    break;
                }

                menuHandler.updateScreen();
                DrawUtil.updateLayout(DrawUtil.currentLayout, GameState.elapsedTime);

                int input = GameState2.pollInput();
                switch (input) {
                    case 18:
                    case 5:
                    case 11: {
                        if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 5) {
                            GameState.changeScreen(13);
                        } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 33) {
                            GameState.showConfirmPopup(3681);
                        } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 37) {
                            GameState.showConfirmPopup(392);
                        } else {
                            // Retrieve the button ID at the selected index
                            short selButtonId = DrawUtil.getParam(DrawUtil.currentLayout, GameState.selectedButton.buttonId + 2, 6);
                            switch (selButtonId) {
                                case 147:
                                    GameState.nextReturnCode = 13;
                                    GameState.changeScreen(146);
                                    break;
                                case 148:
                                    GameState.changeScreen(12);
                                    GameState.nextReturnCode = 14;
                                    break;
                                case 150:
                                    GameState.nextReturnCode = 15;
                                    GameState.changeScreen(146);
                                    break;
                                case 146:
                                    GameState.nextReturnCode = 12;
                                    GameState.replayFrame = GameState.replayStartFrame;
                                    GameState.replayPlaying = true;
                                    TeamData.inputEnabled = false;
                                    GameState.inputBlocked = true;
                                    GameState.changeScreen(14);
                                    break;
                                case 354:
                                    if (!GameState.isFeatureAvailable()) {
                                        GameState.showInfoPopup(2376);
                                        return;
                                    }
                                    GameState.requestToken = nextRequestId();
                                    GameState.requestTime = AccountManager.getRawTime();
                                    break;
                                case 2476:
                                    GameState.nextReturnCode = 18;
                                    dialogMode = 1;
                                    GameState.changeScreen(9);
                                    break;
                                case 190:
                                    GameState.nextReturnCode = 14;
                                    if (GameState.gameType == 8) {
                                        altPopupMode = true;
                                        GameState.changeScreen(118);
                                    } else {
                                        GameState.changeScreen(118);
                                    }
                                    break;
                                case 3651:
                                    GameState.changeScreen(147);
                                    break;
                            }
                        }
                        DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                        break;
                    }
                    case 19:
                    case 26:
                        GameState.exitTarget = 13;
                        GameState.changeScreen(13);
                        break;
                }
                // This is counted only on frames that were not consumed by a popup result and did
                // not return early.
                TeamData.menuFrameCount += 1L;
                break;
            }
            case 2: {
                menuHandler.drawScreen();
                DrawUtil.drawLayout(DrawUtil.currentLayout);
                break;
            }
        }
    }

    /**
     * The gameplay screen dispatches on phase. Phase 0 sets up the scene, 1 updates, 2 draws, 3
     * tears down, and phases 4 and 5 control inputBlocked.
     */
    public static void handleGameplay(int phase) {
        switch (phase) {
                case 0: {
                    GameState.prepareGameScreen();
                    DrawUtil.loadLayout(37);
                    DrawUtil.initLayout(37);
                    GameState.resetGameplayHud();
                    // activeBuffer is assigned the array reference, not a copy. Writes through it
                    // land in bufferA or bufferB.
                    if (TeamData.teamInfos[0].side == 1) {
                        activeBuffer = bufferA;
                    } else {
                        activeBuffer = bufferB;
                    }
                    GameState.pendingDialog = null;
                    GameState.inputBlocked = false;
                    GameState.touchHeld = false;
                    GameState.touchReleased = false;
                    // The full-screen hit area is added on entry in simple mode or during the
                    // first 500 timer ticks of play state 9. Update phase adds it again at
                    // stateTimer 1.
                    if (GameState.simpleMode || (TeamData.playState == 9 && TeamData.stateTimer < 500)) {
                        HitArea.addFullScreenArea();
                    }

                    if (!sceneInitialized) {
                        GameState.computeWorldPosition(Game.controlledPlayer.gridX, Game.controlledPlayer.gridY, 0);
                        Game.controlledPlayer.posX = GameState.computedX;
                        Game.controlledPlayer.posY = GameState.computedY;
                        GameState.focusCamera(true, Game.controlledPlayer.posX, Game.controlledPlayer.posY, 0, -1);
                        GameState.setControlsVisible(true);
                        GameState.setOverlayVisible(false);
                        TeamData.autoPlay = false;

                        if (GameState.gameType == 9 || GameState.gameType == 10) {
                            GameState.placeMatchPlayers();
                            if (GameState.gameType == 10) {
                                Game.entities[Game.homeIndex].team = 0;
                                Game.entities[Game.homeIndex].facing = 4;
                                Game.entities[Game.homeIndex].visible = true;
                                // In game type 10 the two teams start mirrored at -90112 and
                                // +90112. In the other branch both start at 384000.
                                Game.entities[Game.homeIndex].setPosition(0, -90112);
                                Game.entities[Game.awayIndex].team = 1;
                                Game.entities[Game.awayIndex].setPosition(0, 90112);
                                Game.entities[Game.awayIndex].facing = 0;
                                Game.entities[Game.awayIndex].visible = true;
                            } else {
                                Game.entities[Game.homeIndex].team = 0;
                                Game.entities[Game.homeIndex].facing = 4;
                                Game.entities[Game.homeIndex].visible = true;
                                Game.entities[Game.homeIndex].setPosition(0, 384000);
                                Game.entities[Game.awayIndex].team = 1;
                                Game.entities[Game.awayIndex].facing = 0;
                                Game.entities[Game.awayIndex].visible = true;
                                Game.entities[Game.awayIndex].setPosition(0, 384000);
                            }
                            // The layout is loaded and initialised again after the players have
                            // been placed.
                            DrawUtil.loadLayout(37);
                            DrawUtil.initLayout(37);
                        } else {
                            GameState.placeDefaultPlayers(0);
                            GameState.focusCamera(true, 0, 0, 0, -1);
                        }

                        GameState.refreshLayout();
                        sceneInitialized = true;
                        GameState.onSceneReady();
                    }

                    DrawUtil.setParam(37, 6, 10, 0);
                    if (GameState.hasPendingAction) {
                        GameState.runPendingAction();
                    }
                    if (!GameState.soundMuted) {
                        // volumeLevel * 100 / 10 scales the level by 10. Level 7 gives 70.
                        GameState.setSoundVolume(29, GameState.volumeLevel * 100 / 10);
                        GameState.playSound(29);
                    }
                    GameState.focusedItem = -1;

                    if (GameState.gameType == 10) {
                        TeamData.homeTeam.setScore(TeamData.teamInfos[0].scoreValue.getValue());
                        TeamData.awayTeam.setScore(TeamData.teamInfos[1].scoreValue.getValue());
                        TeamData.homeTeam.displayedScore = TeamData.teamInfos[0].scoreValue.getValue();
                        TeamData.awayTeam.displayedScore = TeamData.teamInfos[1].scoreValue.getValue();
                    }
                    if (GameState.gameType != 9) {
                        DrawUtil.setVisible(37, 150, false);
                    }
                    break;
                }

                case 3: {
                    // Overlays stay open when the next screen is 14 or 65. Sound 29 keeps playing
                    // only when the next screen is 14.
                    if (GameState.nextScreen == 14 || GameState.nextScreen == 65) {
                        // Do nothing
                    } else {
                        GameState.closeOverlays();
                    }
                    // Reset UI state
                    menuHandler.resetGestures();
                    GameState handler = AppConfig.menuHandler;
                    handler.gestureX = 0;
                    handler.gestureY = 0;
                    handler.gesturePointerA = -1;
                    handler.gesturePointerB = -1;
                    handler.gesturePointerC = -1;
                    handler.gestureStartX = 0;
                    handler.gestureStartY = 0;
                    handler.gestureEndX = 0;
                    handler.gestureEndY = 0;
                    handler.gestureTimeA = 0L;
                    handler.gestureTimeB = 0L;
                    handler.gestureTimeC = 0L;
                    handler.gestureTimeD = 0L;
                    GameState.needsRedraw = true;
                    if (GameState.nextScreen != 14 && !GameState.soundMuted) {
                        GameState.stopSound(29);
                    }
                    break;
                }

                case 1: {
                    // This restarts sound 29 whenever it has stopped, as long as sound is not
                    // muted.
                    if (!GameState.soundMuted && !GameState.isSoundPlaying(29)) {
                        GameState.setSoundVolume(29, GameState.volumeLevel * 100 / 10);
                        GameState.playSound(29);
                    }
                    Transform transform = GameState.camera;
                    Transform.update();
                    if (GameState.demoMode) {
                        short bx = DrawUtil.getParam(37, 3, 2);
                        short by = DrawUtil.getParam(37, 3, 3);
                        short bw = DrawUtil.getParam(37, 3, 5);
                        short bh = DrawUtil.getParam(37, 3, 6);
                        GameState.touchOverButton = false;
                        // The button rectangle comes from layout 37, element 3, params 2, 3, 5 and
                        // 6. A release inside it leaves to screen 11, and the break skips the rest
                        // of this update.
                        if (GameState.isPointInRect(GameState.touchX, GameState.touchY, bx, by, bw, bh)) {
                            GameState.touchOverButton = true;
                        } else if (GameState.isPointInRect(GameState.releaseX, GameState.releaseY, bx, by, bw, bh) && GameState.touchEnded) {
                            GameState.changeScreen(11);
                            DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                            GameState2.clearInput();
                            GameState.touchedButton = -1;
                            break;
                        }
                    }
                    if (TeamData.playState == 9 && TeamData.stateTimer == 1) {
                        HitArea.addFullScreenArea();
                    }
                    int input = GameState2.pollInput();
                    if (input == 19 || input == 26 || (GameState2.backPressed && !GameState.inputBlocked)) {
                        // In simple mode, inputs 19 and 26 do not leave; only an unblocked back
                        // press does. inputBlocked is set afterwards so that repeated back presses
                        // do not trigger the change again.
                        if (!GameState.simpleMode || (GameState2.backPressed && !GameState.inputBlocked)) {
                            GameState.changeScreen(11);
                            GameState2.clearInput();
                            GameState.inputBlocked = true;
                        }
                        try {
                            if (GameState.selectedButton != null) {
                                DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                            }
                        } catch (Exception ignored) {
                            // ignore
                        }
                    } else if (input == 18) {
                        if (GameState.selectedButton.buttonId == 47) {
                            GameState.alternateView = !GameState.alternateView;
                        } else if (GameState.selectedButton.buttonId == 150) {
                            GameState.showPopup(GameState.createPopupData(140, (JSONObject) null), false);
                        }
                    }

                    menuHandler.updateGameplay();

                    // None of these sounds play when matchType is 99. Sound 195 fires once every
                    // 1800 frames, at offset 200 in half time and 100 otherwise. Sound 198 fires
                    // every 250 frames unless ambient sound is disabled.
                    if (TeamData.playState == 0) {
                        int timer = GameState.matchTimer;
                        if (GameState.matchType != 99) {
                            if (GameState.halfTime) {
                                if (GameState.frameCounter % 1800 == 200) {
                                    GameState.playSound(195);
                                }
                            } else if (GameState.frameCounter % 1800 == 100) {
                                GameState.playSound(195);
                            }

                            if (GameState.frameCounter % 250 == 0 && !GameState.ambientDisabled) {
                                GameState.playSound(198);
                            }
                        }
                    }

                    menuHandler.updateHud();
                    break;
                }

                case 2: {
                    menuHandler.drawScreen();
                    break;
                }

                case 4: {
                    // Connection states 42 to 44 and 102 block input. Any other state, or no
                    // connection, unblocks it.
                    if (GameState.isConnected() && GameState.connection != null && (GameState.connection.getState() >= 42 && GameState.connection.getState() <= 44 || GameState.connection.getState() == 102)) {
                        GameState.networkWaiting = true;
                        GameState.inputBlocked = true;
                    } else {
                        GameState.networkWaiting = false;
                        GameState.inputBlocked = false;
                    }
                    break;
                }

                case 5: {
                    // Input is blocked unconditionally here, and only phase 4 unblocks it.
                    GameState.inputBlocked = true;
                    break;
                }
            }
    }

    /**
     * The replay viewer dispatches on phase. It steps replayFrame between replayStartFrame and
     * replayEndFrame - 1 and draws a progress bar.
     */
    public static void handlePageViewer(int phase) {
        switch (phase) {
            case 0: {
                DrawUtil.loadLayout(39);
                DrawUtil.initLayout(39);
                // The offsets saved here are written back in case 3. Case 3 restores whatever was
                // saved last, so it depends on case 0 having run first.
                savedOffsetY = GameState.offsetY;
                savedOffsetX = GameState.offsetX;
                GameState.offsetY = 0;
                GameState.offsetX = 0;
                DrawUtil.clearLayouts();
                Transform transform = GameState.camera;
                Transform.setViewOffset(0, -1, -1);
                GameState2.resetInput();

                if (GameState.returnCode == 12) {
                    skipFirstEntry = false;
                } else {
                    skipFirstEntry = true;
                }
                GameState.prepareGameScreen();

                if (!GameState.soundMuted) {
                    // volumeLevel * 70 / 10 gives 70% of the gameplay level. Level 10 gives 70,
                    // and level 3 gives 21 after integer division.
                    GameState.setSoundVolume(29, GameState.volumeLevel * 70 / 10);
                    GameState.playSound(29);
                    if (GameState.isSoundPlaying(29)) {
                        GameState.setSoundVolume(29, GameState.volumeLevel * 70 / 10);
                    }
                }
                GameState.selectedButton = null;
                GameState.clearSelection();
                GameState.preloadSprites(new int[]{28, 29});
                if (!GameState.isHintSeen(1)) {
                    GameState.showHint(3, 28, 29, true, true, null, GameState.getText(2316));
                }
                DrawUtil.setParam(39, 1, 6, 320);
                GameState.applyBackdrop(GameState.backdropId);
                break;
            }

            case 3: {
                if (TeamData.settings.viewMode == 0) {
                    Transform transform = GameState.camera;
                    Transform.setViewOffset(0, savedOffsetY, savedOffsetX);
                }
                GameState.offsetY = savedOffsetY;
                GameState.offsetX = savedOffsetX;
                if (TeamData.eventPending && GameState.returnCode != 12) {
                    GameState.setFollowTarget(false, Player.replayTarget, false);
                }
                // returnCode 12 is consumed here. Every other exit fades instead.
                if (GameState.returnCode == 12) {
                    GameState.returnCode = -1;
                } else {
                    GameState.startFade(1, 255, 10);
                }
                // This detaches currentFrameData from the replayFrames row it pointed to during
                // viewing.
                GameState.currentFrameData = new short[1204];
                GameState.restoreGameplay(1, true);
                break;
            }

            case 1: {
                GameState.processPopups(39);
                GameState.updateBackdrop(GameState.backdropState);
                DrawUtil.updateLayout(39, GameState.elapsedTime);
                menuHandler.updateScreen();

                if (GameState.camera.overlay != null) {
                    GameState.camera.overlay.tick(GameState.elapsedTime);
                }

                Sprite sprite = DrawUtil.sprites[5];
                int totalW = sprite.getFrameWidth(157);
                int pos = DrawUtil.getSliderPosition(GameState.touchX, GameState.touchY);

                if (pos >= 0) {
                    // Map the slider position onto the replay frame range
                    int frameRange = GameState.replayEndFrame - GameState.replayStartFrame - 1;
                    GameState.replayFrame = GameState.replayStartFrame + (pos * frameRange / totalW);
                    if (GameState.replayFrame >= GameState.replayEndFrame) {
                        GameState.replayFrame = GameState.replayEndFrame - 1;
                    }
                    // replayFrames is indexed modulo the gauge level length, so frame numbers wrap
                    // around it. With a length of 300, frame 305 reads row 5.
                    GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                    GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                } else if (DrawUtil.dragX != 0 && DrawUtil.dragY != 0) {
                    DrawUtil.dragX = 0;
                    DrawUtil.dragY = 0;
                    GameState.playSound(12);
                }

                boolean wasFrameChanging = GameState.replayFrameChanging;
                int input = GameState2.pollInput();

                if (input == 19 || (skipFirstEntry && GameState.replayFrame == GameState.replayEndFrame - 1)) {
                    if (GameState.parentScreen == 13) {
                        GameState.prepareGameScreen();
                    } else {
                        GameState.prepareMenuScreen();
                    }
                    if (TeamData.playState == 5 || TeamData.playState == 4 || TeamData.playState == 7) {
                        TeamData.restartPlay(TeamData.playState);
                        TeamData.zoneType = 4;
                    }
                    TeamData.inputEnabled = true;
                    if (TeamData.playState == 1 && GameState.returnCode != 12) {
                        GameState.playSound(8);
                    }
                    // After a replay-item entry, the viewer exits to screen 11. Otherwise it exits
                    // to 13 and fires any pending event first.
                    if (GameState.returnCode == 12) {
                        GameState.changeScreen(11);
                    } else {
                        if (TeamData.eventPending) {
                            TeamData.triggerEvent(21, TeamData.ballCarrier, Game.controlledPlayer.gridX, Game.controlledPlayer.gridY);
                        }
                        GameState.changeScreen(13);
                    }
                } else if (input == 11 && GameState.selectedButton != null && GameState.selectedButton.buttonId == 14) {
                    GameState.replayPlaying = !GameState.replayPlaying;
                    if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                        GameState.replayFrame = GameState.replayStartFrame;
                    }
                    skipFirstEntry = false;
                } else {
                    if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 10 && GameState.selectedButton.touchState == 1) {
                        if (GameState.replayFrame > GameState.replayStartFrame) {
                            GameState.replayFrame--;
                            GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                            GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                        }
                        skipFirstEntry = false;
                    } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 12 && GameState.selectedButton.touchState == 1 || GameState.replayPlaying) {
                        if (pos < 0) {
                            if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 12 && GameState.selectedButton.touchState == 1) {
                                GameState.replayFrame++;
                            }
                            if (GameState.replayPlaying) {
                                GameState.replayFrame++;
                            }
                        }
                        if (GameState.replayFrame >= GameState.replayEndFrame) {
                            GameState.replayFrame = GameState.replayEndFrame - 1;
                            if (GameState.replayPlaying) {
                                GameState.replayPlaying = false;
                            }
                        }
                        GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                        GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                        if (!GameState.replayPlaying) {
                            skipFirstEntry = false;
                        }
                    }
                }

                // Elements 26 and 27 are shown in place of 10 and 12 when the frame is at either
                // end. While an arrow is held, the active versions stay visible. atLastEntry
                // decides whether case 2 draws element 27.
                if (GameState.selectedButton != null && GameState.selectedButton.touchState == 1) {
                    if (GameState.selectedButton.buttonId == 10 || GameState.selectedButton.buttonId == 12) {
                        DrawUtil.setVisible(39, 26, false);
                        DrawUtil.setVisible(39, 10, true);
                        DrawUtil.setVisible(39, 27, false);
                        DrawUtil.setVisible(39, 12, true);
                        atLastEntry = false;
                    }
                } else {
                    if (GameState.replayFrame <= GameState.replayStartFrame) {
                        DrawUtil.setButtonState(DrawUtil.currentLayout, 10, 0);   // back button
                    }
                    DrawUtil.setVisible(39, 26, GameState.replayFrame <= GameState.replayStartFrame);
                    DrawUtil.setVisible(39, 10, GameState.replayFrame > GameState.replayStartFrame);
                    if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                        DrawUtil.setButtonState(DrawUtil.currentLayout, 12, 0);   // forward button
                    }
                    DrawUtil.setVisible(39, 27, GameState.replayFrame >= GameState.replayEndFrame - 1);
                    DrawUtil.setVisible(39, 12, GameState.replayFrame < GameState.replayEndFrame - 1);
                    atLastEntry = (GameState.replayFrame >= GameState.replayEndFrame - 1);
                }

                if (GameState.selectedButton != null && GameState.selectedButton.touchState == 2 && (GameState.selectedButton.buttonId == 10 || GameState.selectedButton.buttonId == 12)) {
                    DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                }

                if (!GameState.replayPlaying) {
                    DrawUtil.setParam(39, 13, 6, 51);
                    DrawUtil.setParam(39, 13, 8, 52);
                    DrawUtil.setParam(39, 13, 10, 51);
                } else {
                    DrawUtil.setParam(39, 13, 6, 2);
                    DrawUtil.setParam(39, 13, 8, 3);
                    DrawUtil.setParam(39, 13, 10, 2);
                }

                if (GameState.replayFrame < GameState.replayEndFrame - 1 && !GameState.replayPlaying) {
                    DrawUtil.setParam(39, 11, 18, 1);
                    DrawUtil.setParam(39, 13, 18, 1);
                } else if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                    // end: no extra actions
                }
                if (GameState.replayFrame > GameState.replayStartFrame && !GameState.replayPlaying) {
                    DrawUtil.setParam(39, 9, 18, 1);
                    DrawUtil.setParam(39, 10, 10, 1);
                }
                break;
            }

            case 2: {
                menuHandler.drawWorld();
                int offsetCur = GameState.replayFrame - GameState.replayStartFrame;
                int offsetTotal = GameState.replayEndFrame - GameState.replayStartFrame - 1;
                // Once frame numbers have wrapped past the buffer length, replayFrame can be
                // smaller than replayStartFrame. For example, with length 300, start 250 and frame
                // 20, the offset is 20 + 300 - 250 = 70.
                if (offsetCur < 0) {
                    offsetCur = GameState.replayFrame + ScreenLayout.gaugeLevels[GaugeSettings.levelIndex] - GameState.replayStartFrame;
                }
                if (offsetTotal <= 0) {
                    offsetTotal = GameState.replayEndFrame + ScreenLayout.gaugeLevels[GaugeSettings.levelIndex] - GameState.replayStartFrame;
                }

                short cursorX = DrawUtil.getParam(39, 4, 2);
                short cursorY = DrawUtil.getParam(39, 4, 3);
                short rowX = DrawUtil.getParam(39, 6, 2);
                short rowY = DrawUtil.getParam(39, 6, 3);

                DrawUtil.drawLayout(39);

                Sprite sprite = DrawUtil.sprites[5];
                int slotWidth = sprite.getFrameWidth(157);
                int slotHeight = sprite.getFrameHeight(157);

                if (GameState.showFrameDebug) {
                    GameState.fonts[0].drawString(new StringBuffer("Frame : ").append(GameState.replayFrame - GameState.replayStartFrame).toString(),
                            (float) (GameState.screenWidth / 2), (float) (GameState.screenHeight - 110), 33);
                }

                DrawUtil.drawElement(39, 5, 0, 0);

                // Clip the progress bar to the played part
                int progX = cursorX + slotWidth * offsetCur / offsetTotal;
                ClipHelper.setClip(cursorX, cursorY, progX - cursorX, slotHeight);
                DrawUtil.sprites[5].drawFrame(157, cursorX, cursorY);

                if (GameState.showDebugOverlay) {
                    Hud2.drawDebug();
                }
                // The clip is restored before the marker and buttons are drawn. Otherwise they
                // would be cut to the progress width.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

                short labelLeftInset = DrawUtil.getParam(39, 6, 2);
                short labelRightInset = DrawUtil.getParam(39, 7, 2);
                // rowX is read from the same param as labelLeftInset, so offset 0 places the
                // marker exactly at the left bound.
                int textX = GameState.clamp(offsetCur * slotWidth / offsetTotal + rowX, labelLeftInset, labelRightInset);
                DrawUtil.sprites[5].drawFrame(20, textX, rowY);

                DrawUtil.drawButton(39, 13, 0, 0);
                DrawUtil.drawButton(39, 11, 0, 0);
                GameState.drawLayoutButtons(39, 3);
                if (atLastEntry) {
                    DrawUtil.drawElement(39, 27, 0, 0);
                }
                break;
            }

            case 5: {
                // Playback is stopped in phase 5.
                GameState.replayPlaying = false;
                break;
            }
        }
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Dismissable, Paintable, InputCodes, GameData {

    public static GameState menuHandler;

    public static int touchX;
    public static int touchY;
    public static int currentWheelPos;
    public static boolean hasSavedChoice;
    public static byte[] pendingData;
    public static int pendingOffset2;
    public static int[] pendingTable;
    public static boolean flagAfterClose;
    public static boolean pendingDialog;

    private static boolean selectionActive;
    private static int focusIndex2;
    private static int[] savedCounts;
    private static int dialogMode;

    public static boolean chooseFlag = false;

    private static int toggleState = 0;

    private static int focusedId = -1;
    private static boolean pendingSpin;
    private static int holdState;
    private static boolean altSlot;



    /**
     * Runs one phase of this screen. Phase 0 sets it up, 1 handles input and state, 2 draws it,
     * and 3 leaves by restoring returnState.
     */
    public static void runScreenPhase(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(79);
            // Order matters because each call overwrites the earlier visibility of the same
            // element. The whole 6..210 block is hidden first, then only the elements this screen
            // uses are shown again.
            for (int v = 213; v <= 230; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setAllVisible(79, true);
            for (int v = 6; v <= 210; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setVisible(79, 233, false);
            for (int v = 8; v <= 19; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 63; v <= 67; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 103; v <= 104; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 60; v <= 62; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setVisible(79, 68, false);
            CanvasDraw.setVisible(79, 105, true);
            for (int v = 48; v <= 58; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            CanvasDraw.setVisible(79, 20, true);
            CanvasDraw.setVisible(79, 153, true);
            CanvasDraw.setParam(79, 72, 8, 3482);
            CanvasDraw.setParam(79, 10, 6, 36);
            CanvasDraw.setParam(79, 12, 6, 36);
            CanvasDraw.setParam(79, 14, 6, 37);
            CanvasDraw.setParam(79, 107, 6, 19);
            CanvasDraw.setVisible(79, 198, true);
            focusIndex2 = -1;
            selectionActive = false;
            pendingSpin = false;
            focusedId = -1;
            toggleState = 0;
            updateSlots(79, 59, 48);
            int[] src = Game.profile.choices;
            // savedCounts must already exist and hold at least as many entries as profile.choices,
            // or this copy throws.
            for (int i = 0; i < src.length; i++) {
                savedCounts[i] = src[i];
            }
            currentWheelPos = GameState.teamIds[0];
            GameState.clearButtons();
            GameState.registerButtons(new int[]{200, 201, 202, 203, 204, 205});
            CanvasDraw.setVisible(79, 21, true);
            CanvasDraw.setVisible(79, 23, true);
            // Only game modes 2, 3 and 11 show elements 6 and 7 with their extra parameters.
            if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.gameMode == 11) {
                CanvasDraw.setParam(79, 6, 6, 268);
                CanvasDraw.setParam(79, 6, 8, 269);
                CanvasDraw.setParam(79, 6, 10, 268);
                CanvasDraw.setVisible(79, 6, true);
                CanvasDraw.setVisible(79, 7, true);
            }
            for (int v = 70; v <= 71; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            holdState = 0;
        }
        if (phase == 1) {
            CanvasDraw.beginUpdate(79, GameState.deltaTime);
            GameState.updateScreen(79);
            // A pending popup answer is consumed before any input is read. The early return skips
            // touch and wheel handling for that frame.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int action = GameState.popupResult.optInt("pop_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                int popId = GameState.popupResult.optInt("pop_text_id", -1);
                if ((95 == action) && (result == 1)) {
                    if (popId == 47) {
                        // A choice changed on the wheel is replaced by pendingOffset2 before
                        // leaving. Where that leads depends on the state the popup was opened
                        // from.
                        if (hasSavedChoice) {
                            currentWheelPos = pendingOffset2;
                        }
                        if (GameState.state == 27) {
                            GameState.setState(91);
                            GameState.returnState = 0;
                        } else if (GameState.state == 46) {
                            GameState.setState(151);
                            GameState.returnState = -1;
                        } else if (GameState.state == 47) {
                            GameState.setState(138);
                            if (GameState.gameMode == 7) {
                                GameState.returnState = 34;
                            } else {
                                GameState.returnState = -1;
                            }
                        } else if (GameState.state == 48) {
                            GameState.setState(147);
                            GameState.returnState = -1;
                        } else if (GameState.state == 8) {
                            chooseFlag = false;
                            GameState.setState(60);
                            GameState.returnState = 5;
                        } else if (GameState.state == 22) {
                            flagAfterClose = false;
                            GameState.setState(149);
                            GameState.returnState = 21;
                        } else if (GameState.state == 28) {
                            flagAfterClose = false;
                            GameState.setState(91);
                            GameState.returnState = 28;
                        } else if (GameState.state == 50) {
                            flagAfterClose = false;
                            GameState.setState(45);
                            GameState.returnState = 50;
                        }
                    }
                } else if ((94 == action) && (popId == 414 || popId == 2376)) {
                    GameState.setState(5);
                }
                // Removing the result marks the popup as handled, so the next frame does not act
                // on it again.
                GameState.popupResult.remove("pop_result");
                // pop_text_id is removed only if present, so the same object can carry results
                // that never set it.
                if (GameState.popupResult.has("pop_text_id"))
                    GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.updateInput(79, GameState.deltaTime);
            processWheelInput();
            int menu = GameState2.getInputAction();
            // Actions 18, 5 and 11 are all treated as a selection of the focused item, and 19 as
            // back, here and on the other screens.
            if (menu == 18 || menu == 5 || menu == 11) {
                selectDigitKey(GameState.selectedItem.itemId);
                if (GameState.selectedItem.itemId == 7) {
                    touchX = GameState.scaleCoord(Game.pointerX);
                    touchY = GameState.scaleCoord(Game.pointerY);
                    tryStartMatch();
                } else if ((GameState.selectedItem.itemId == 85) || (GameState.selectedItem.itemId == 101)) {
                    handleSwap();
                } else if (GameState.selectedItem.itemId == 104) {
                    // The timeout is set after the popup is shown and applies to that popup.
                    GameState.showTimedPopup(68, 202, 203, true, true, null, GameState.getText(2751), Dimensions.dialogWidth, Dimensions.dialogHeight);
                    GameState.popupTimeout = 15000;
                } else if (GameState.selectedItem.itemId == 76) {
                    // Switches toggleState between 0 and 1.
                    toggleState = 1 - toggleState;
                } else if (GameState.selectedItem.itemId == 13) {
                    GameState.setState(63);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 15) {
                    GameState.setState(62);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 11) {
                    GameState.setState(65);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 199) {
                    GameState.setState(146);
                    GameState.returnState = GameState.state;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menu == 19) {
                handleBack();
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // While the wheel area is dragged the hint stays up. Once released, the overlay
            // elements are hidden and any accumulated drag steps are applied below.
            if (CanvasDraw.isDragging(79, 153)) {
                HitArea.show();
                pendingSpin = true;
            } else {
                HitArea.hide();
                for (int v = 123; v <= 130; ++v) {
                    CanvasDraw.setVisible(79, v, false);
                }
                CanvasDraw.setVisible(79, 145, false);
                CanvasDraw.setVisible(79, 148, false);
                CanvasDraw.setVisible(79, 151, false);
                for (int v = 170; v <= 172; ++v) {
                    CanvasDraw.setVisible(79, v, false);
                }
                CanvasDraw.setVisible(79, 15, false);
                int _spin = CanvasDraw.getDragSteps(79, 153);
                // pendingSpin is set only while the wheel is being dragged and is cleared here, so
                // a finished drag changes the stored choice exactly once.
                if (_spin != 0 && pendingSpin) {
                    int slot = altSlot ? 3 : 2;
                    // Java's % keeps the sign of the dividend, so a backward drag can give a
                    // negative result. The sum lies in -3..3 after % 4, so adding 4 once is
                    // enough. For example, choice 1 with a drag of -3 gives -2, which becomes 2.
                    int _next = (Game.profile.choices[slot] + _spin) % 4;
                    if (_next < 0) _next += 4;
                    // In the alternate layout, slot 0 is kept equal to slot 3. In the normal
                    // layout only slot 2 changes.
                    if (altSlot) Game.profile.choices[0] = _next;
                    Game.profile.choices[slot] = _next;
                    hasSavedChoice = true;
                    pendingSpin = false;
                    CanvasDraw.pendingEvent = 12;
                }
            }
            GameState.updateScreen(79);
            refreshWheelButtons();
            // Elements 70 and 71 are hidden again every frame after the screen update, not only
            // during setup.
            for (int v = 70; v <= 71; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setParam(79, 73, 6, 278);
            CanvasDraw.endUpdate(79, GameState.deltaTime);
        }
        if (phase == 2) {
            if (GameState.state == 11) {
                menuHandler.fO();
            }
            CanvasDraw.paintScreen(79);
            int _rewardType = GameState.altLayout ? 1 : 0;
            drawPlayerSlots(_rewardType);
            drawStats(_rewardType, 79, 60, 68);
            CanvasDraw.drawScrollArea(79, 153);
            CanvasDraw.drawElement(79, 161, 0, 0);
            CanvasDraw.drawElement(79, 156, 0, 0);
            // Draws five wheel entries, two on each side of the current choice. Each row sits one
            // spacing apart from the leftover scroll offset. For example, spacing 40 and scroll 95
            // give a base of 15, so the rows are at -65, -25, 15, 55 and 95.
            for (int i = -2; i <= 2; i++) {
                int scrollPos = CanvasDraw.getScrollPosition(79, 153);
                int spacing = CanvasDraw.getItemSpacing(79, 153);
                int offset = scrollPos % spacing;
                // During a drag the wheel previews the choice plus the live drag steps. After
                // release, pendingSpin is false and the stored choice already includes the steps,
                // so they must not be added twice.
                int spinOffset = pendingSpin ? CanvasDraw.getDragSteps(79, 153) : 0;
                int _spinSlot = altSlot ? 3 : 2;
                // Same wrap into 0..3 as when the drag is applied, so the preview and the stored
                // value agree.
                int choice = (Game.profile.choices[_spinSlot] + spinOffset + i) % 4;
                if (choice < 0) choice += 4;
                offset += spacing * i;
                // The alternate layout uses image parameters starting at 1 and texts starting at
                // 2249. The normal layout uses 5 and 2253. Each is offset by the 0..3 choice.
                CanvasDraw.setParam(79, 163, 6, (altSlot ? 1 : 5) + choice);
                CanvasDraw.drawElementAt(79, 163, 0, offset);
                CanvasDraw.drawTextAt(GameState.getText(choice + (altSlot ? 2249 : 2253)), 79, 164, 0, offset);
            }
            // Everything drawn after the wheel uses a clip covering the whole screen, whatever
            // clip the wheel drawing left set.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawElement(79, 157, 0, 0);
            CanvasDraw.drawElement(79, 167, 0, 0);
            CanvasDraw.drawElement(79, 168, 0, 0);
            CanvasDraw.drawLabel(79, 107);
            CanvasDraw.drawElement(79, 106, 0, 0);
            updateSwapHint();
            GameState.drawSoftKeys(79, 109);
        }
        if (phase == 3) {
            GameState.state = GameState.returnState;
        }
    }

    private static void selectDigitKey(int key) {
        boolean _sel = GameState.altLayout;
        int menu = GameState2.getInputAction();
        // Only selection actions on items 48..58 count, which map to focus indices 0..10. For
        // example, item 52 gives index 4. Selecting the focused index again clears the focus to
        // -1.
        if ((menu != 18 && menu != 5 && menu != 11) || !(key >= 48 && key <= 58))
            return;
        int _idx = key - 48;
        if (focusIndex2 == _idx) {
            focusIndex2 = -1;
        } else {
            focusIndex2 = _idx;
        }
        CanvasDraw.pendingEvent = 12;
    }

    public static void runSupportScreen(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(4);
            for (int v = 46; v <= 53; ++v) {
                CanvasDraw.setVisible(4, v, false);
            }
            // The support link elements stay hidden when the property is missing or set to "0".
            String s = GameState2.getProperty("URL-SUPPORT");
            boolean hasUrl = s != null && !s.equals("0");
            for (int v = 10; v <= 13; ++v) {
                CanvasDraw.setVisible(4, v, hasUrl);
            }
            CanvasDraw.initScreen(4);
            // With social features off, both the login group (38..41) and the logout group
            // (42..45) stay hidden. Phase 1 never shows them again because it checks the same
            // condition.
            if (!AccountManager.isSocialEnabled()) {
                for (int v = 38; v <= 41; ++v) {
                    CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                }
                for (int v = 42; v <= 45; ++v) {
                    CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                }
            }
        }

        if (phase == 3) {
            GameState.state = GameState.returnState;
        }

        if (phase == 1) {
            CanvasDraw.updateInput(4, GameState.deltaTime);
            int menu = GameState2.getInputAction();
            if (menu == 18 || menu == 5 || menu == 11) {
                switch (GameState.selectedItem.itemId) {
                    case 11:
                        // The early return here skips resetting the pressed item's state.
                        if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        }
                        GameState.pendingUrl = buildCustomerCareUrl();
                        GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        break;
                    case 15:
                        GameState.setState(68);
                        break;
                    case 19:
                        GameState.setState(7);
                        break;
                    case 23:
                        GameState.setState(33);
                        break;
                    case 27:
                        GameState.setState(139);
                        break;
                    case 31:
                        dialogMode = 1;
                        GameState.setState(9);
                        break;
                    case 35:
                        GameState.setState(152);
                        break;
                    case 39:
                        GameState.login();
                        CanvasDraw.pendingEvent = 11;
                        break;
                    case 43:
                        // Without a connection the session is left unchanged. With one, the cached
                        // account data is reset to an empty object and the cached profile is
                        // dropped. Event 34 is raised in both cases.
                        if (!GameState.hasConnection()) {
                            GameState.showInfo(2376);
                        } else {
                            GameState.logout();
                            GameState.accountData = new JSONObject();
                            AccountManager.cachedProfile = null;
                        }
                        CanvasDraw.pendingEvent = 34;
                        break;
                    default:
                        break;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menu == 19) {
                GameState.setState(5);
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
                GameState.returnState = 0;
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // Only one of the login and logout groups is shown, matching the login state each
            // frame, so the screen follows a login or logout without being reloaded.
            if (AccountManager.isSocialEnabled()) {
                if (GameState.isLoggedIn()) {
                    for (int v = 38; v <= 41; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                    }
                    for (int v = 42; v <= 45; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, true);
                    }
                } else {
                    for (int v = 38; v <= 41; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, true);
                    }
                    for (int v = 42; v <= 45; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                    }
                }
            }
            CanvasDraw.endUpdate(4, GameState.deltaTime);
        }

        if (phase == 2) {
            CanvasDraw.paintScreen(4);
        }
    }

    public static void runStoreScreen(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(7);
            CanvasDraw.initScreen(7);
            // Platform 11 changes parameter 5 on elements 29..32 to 3.
            if (GameState.platformId == 11) {
                CanvasDraw.setParam(CanvasDraw.currentScreen, 29, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 30, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 31, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 32, 5, 3);
            }
        }

        if (phase == 3) {
            GameState.state = GameState.returnState;
        }

        if (phase == 1) {
            // On this screen every popup answer is only acknowledged and discarded, and no action
            // follows from it.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            } else {
                CanvasDraw.beginUpdate(7, GameState.deltaTime);
                int menu = GameState2.getInputAction();
                if (menu != 18 && menu != 5 && menu != 11) {
                    if (menu == 19) {
                        GameState.setState(6);
                        if (GameState.selectedItem != null) {
                            CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                        }
                    }
                } else {
                    if (GameState.selectedItem.itemId == 10) {
                        // The network check comes before the device check. Either failure returns
                        // early, skipping the click sound and the item reset below.
                        if (!GameState.isNetworkAvailable()) {
                            GameState.showInfo(2376);
                            return;
                        } else if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        } else {
                            GameState.pendingUrl = com.solsatra.android.wrapper.UrlBuilder.buildStoreLink(GameState.gameCode);
                            GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        }
                    } else if (GameState.selectedItem.itemId == 18) {
                        GameState.setState(10);
                    } else if (GameState.selectedItem.itemId == 22) {
                        if (!GameState.isNetworkAvailable()) {
                            GameState.showInfo(2376);
                            return;
                        } else if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        } else {
                            GameState.pendingUrl = com.solsatra.android.wrapper.UrlBuilder.buildOffersLink(GameState.gameCode);
                            GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        }
                    } else if (GameState.selectedItem.itemId == 14) {
                        GameState.setState(118);
                    }
                    GameState.playSound(11);
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
        }

        if (phase == 2) {
            CanvasDraw.paintScreen(7);
        }
    }


    public static void runPurchaseScreen(int phase) {
        if (phase == 0) {
            boolean tutorialOffer = false;
            CanvasDraw.loadScreen(80);
            CanvasDraw.initScreen(80);
            AuctionPlayerData.refresh();
            CanvasDraw.setParam(80, 68, 6, 31 + GameState.teamIds[0]);
            CanvasDraw.setParam(80, 45, 6, 87 + AuctionPlayerData.getRank(0));
            updatePurchaseOptions(80);
            GameState.clearButtons();
            GameState.registerButtons(new int[]{87, 88, 89, 90});
            // Parameter 6 is written twice. The second write leaves 284 for chapters 0 and 1 and 2
            // for later chapters.
            CanvasDraw.setParam(80, 6, 6, -1);
            CanvasDraw.setParam(80, 6, 6, (AuctionPlayerData.currentChapter != 0 && AuctionPlayerData.currentChapter != 1) ? 2 : 284);

            for (int v = 91; v <= 105; ++v) {
                CanvasDraw.setVisible(80, v, false);
            }

            // The purchase screen counts as a tutorial offer when the current tutorial step
            // targets state 146, 46, 53 or 150. The pointer is aimed at the item that leads there.
            tutorialOffer = GameState.isTutorialActive() && (GameData.tutorialSteps[GameState.tutorialStep][2] == 146 || GameData.tutorialSteps[GameState.tutorialStep][2] == 46 || GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150);
            // auctionMode later decides whether a selection advances the tutorial and whether back
            // is ignored.
            AuctionPlayerData.auctionMode = tutorialOffer;
            if (tutorialOffer) {
                HitArea.show();
                if (GameData.tutorialSteps[GameState.tutorialStep][2] == 146) {
                    HitArea.pointTo(60, false);
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 46) {
                    HitArea.pointTo(51, false);
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150) {
                    HitArea.pointTo(14, false);
                }
            }

            CanvasDraw.setVisible(80, 24, AuctionPlayerData.isExtended());
            // flagAfterClose is set when leaving through item 60 or 107, so on returning the saved
            // pending values are loaded again.
            if (flagAfterClose) {
                loadConfig(pendingData, pendingOffset2, pendingTable);
            }
            return;
        }
        if (phase == 3) {
            GameState.state = GameState.returnState;
            return;
        }
        if (phase == 1) {
            boolean firstChapters;
            CanvasDraw.updateInput(80, GameState.deltaTime);
            GameState.updateScreen(80);
            firstChapters = AuctionPlayerData.currentChapter == 0 || AuctionPlayerData.currentChapter == 1;
            // Parameters 6, 8 and 10 are set to base, base + 1 and base. For example, a base of
            // 284 gives 284, 285 and 284.
            int selSound = firstChapters ? 284 : 2;
            CanvasDraw.setParam(80, 6, 6, selSound);
            CanvasDraw.setParam(80, 6, 8, 1 + selSound);
            CanvasDraw.setParam(80, 6, 10, selSound);
            updatePurchaseOptions(80);
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int actionType = GameState.popupResult.optInt("pop_id", -1);
                int actionId = GameState.popupResult.optInt("pop_text_id", -1);
                int actionResult = GameState.popupResult.optInt("pop_result", -1);
                // Popups with texts 2648, 2966 and 2965 always lead to state 146, whatever the
                // answer. Popup 95 with text 3693 accepts the offer on a result of 1 and otherwise
                // takes the same route.
                if (actionId != 2648 && actionId != 2966 && actionId != 2965) {
                    if (95 == actionType && actionId == 3693) {
                        if (actionResult == 1) {
                            AuctionPlayerData.acceptOffer();
                        } else {
                            GameState.returnState = 28;
                            saveLineupSnapshotB();
                            GameState.setState(146);
                        }
                    }
                } else {
                    GameState.returnState = 28;
                    saveLineupSnapshotB();
                    GameState.setState(146);
                }
                // Event 11 is raised for every popup answer, including ones that cause no action.
                CanvasDraw.pendingEvent = 11;
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            int menuState = GameState2.getInputAction();
            if (menuState == 18 || menuState == 5 || menuState == 11) {
                if (GameState.selectedItem.itemId == 155) {
                    pendingDialog = false;
                    HitArea.hide();
                } else if (GameState.selectedItem.itemId == 60) {
                    AuctionPlayerData.refresh();
                    flagAfterClose = true;
                    saveLineupSnapshotB();
                    GameState.setState(146);
                    GameState.returnState = 27;
                    if (AuctionPlayerData.auctionMode) {
                        GameState.advanceTutorial();
                    }
                } else if (GameState.selectedItem.itemId == 51) {
                    GameState.setState(46);
                    GameState.returnState = 28;
                    if (AuctionPlayerData.auctionMode) {
                        GameState.advanceTutorial();
                    }
                } else if (GameState.selectedItem.itemId == 36) {
                    if (AuctionPlayerData.isTierLocked(1)) {
                        GameState.showPopup(47, 89, 90, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(1)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(1);
                        GameState.setState(109);
                    }
                } else if (GameState.selectedItem.itemId == 14) {
                    if (AuctionPlayerData.isTierLocked(16)) {
                        GameState.showPopup(GameState.selectedItem.itemId, 87, 88, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(16)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(16);
                        if (AuctionPlayerData.isExtended()) {
                            GameState.setState(150);
                        } else {
                            GameState.setState(53);
                        }
                        if (AuctionPlayerData.auctionMode) {
                            GameState.advanceTutorial();
                        }
                    }
                } else if (GameState.selectedItem.itemId == 26) {
                    if (AuctionPlayerData.isTierLocked(16)) {
                        GameState.showPopup(GameState.selectedItem.itemId, 87, 88, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(16)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(64);
                        GameState.setState(49);
                        GameState.returnState = 28;
                    }
                } else if (GameState.selectedItem.itemId == 107) {
                    flagAfterClose = true;
                    GameState.setState(149);
                } else if (GameState.selectedItem.itemId == 113) {
                    GameState.setState(44);
                } else if (GameState.selectedItem.itemId == 116) {
                    saveLineupSnapshotB();
                    GameState.setState(45);
                } else if (GameState.selectedItem.itemId == 7) {
                    // Checked in order. First, an extended mode with an unflagged level only shows
                    // a notice. Then a selected level tries to start a match. Then a flagged level
                    // advances a step. Otherwise the level index moves on, and the screen switches
                    // to state 38 once finished.
                    boolean flagged = AuctionPlayerData.isFlagged(AuctionPlayerData.currentLevel);
                    if (!flagged && AuctionPlayerData.isExtended()) {
                        GameState.showInfo(3511);
                        CanvasDraw.pendingEvent = 34;
                    } else if (AuctionPlayerData.isSelected(AuctionPlayerData.currentLevel)) {
                        AuctionPlayerData.setupScene(AuctionPlayerData.currentChapter);
                        if (canStartMatch()) {
                            if (tryStartMatch()) {
                                CanvasDraw.pendingEvent = 11;
                            } else {
                                CanvasDraw.pendingEvent = 34;
                            }
                        }
                    } else if (AuctionPlayerData.isFlagged(AuctionPlayerData.currentLevel)) {
                        AuctionPlayerData.advanceStep();
                        CanvasDraw.pendingEvent = 11;
                    } else {
                        AuctionPlayerData.currentLevel++;
                        if (AuctionPlayerData.isFinished()) {
                            GameState.setState(38);
                            CanvasDraw.pendingEvent = 11;
                        }
                    }
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menuState == 19) {
                // Back first dismisses an open dialog. During the tutorial offer it does nothing
                // else, so the player cannot leave the screen.
                if (pendingDialog) {
                    pendingDialog = false;
                    HitArea.hide();
                } else if (!AuctionPlayerData.auctionMode) {
                    GameState.setState(5);
                    GameState.returnState = 0;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // Offers are refreshed only while tier 16 is unlocked and elapsedTime exceeds 500. If
            // no pending data exists it is created and filled, otherwise it is cleared.
            if (!AuctionPlayerData.isTierLocked(16) && GameState.elapsedTime > 500) {
                if (AuctionPlayerData.pendingData == null) {
                    AuctionPlayerData.createPending();
                    AuctionPlayerData.fillPending();
                } else {
                    AuctionPlayerData.clearPending();
                }
                AuctionPlayerData.updateOffers();
                if (AuctionPlayerData.offerData == null) {
                    AuctionPlayerData.createOffers();
                }
            }
            // While the dialog is open, the hint stays pointed at its close item 155. Otherwise
            // that item is hidden.
            if (pendingDialog) {
                HitArea.show();
                HitArea.pointTo(155, false);
            } else {
                CanvasDraw.setVisible(80, 155, false);
            }
            CanvasDraw.endUpdate(80, GameState.deltaTime);
            return;
        }
        if (phase == 2) {
            String popMsg;
            CanvasDraw.paintScreen(80);
            popMsg = GameState.formatRatio("30", new StringBuffer().append(AuctionPlayerData.getOwnedCount()).toString());
            CanvasDraw.drawString(popMsg, 80, 64);
            popMsg = GameState.formatMoney(GameState.balances[0]);
            CanvasDraw.drawString(popMsg, 80, 67);
            popMsg = GameState.formatText(GameState.getText(2582), GameState.toDisplay(AuctionPlayerData.getCurrentFormation()));
            CanvasDraw.drawWrappedString(popMsg, 80, 58, 0, 0);
            popMsg = GameState.formatText(GameState.getText(2832),
                    new StringBuffer().append(AuctionPlayerData.getRank(0) + 1).toString());
            CanvasDraw.drawString(popMsg, 80, 44);
            // A badge is drawn for each offer that is unlocked but not yet flagged.
            if (!AuctionPlayerData.isTierLocked(1) && !AuctionPlayerData.hasFlag(1)) {
                CanvasDraw.drawElement(80, 48, 0, 0);
                CanvasDraw.drawLabel(80, 49);
            }
            if (!AuctionPlayerData.isTierLocked(16)) {
                if (!AuctionPlayerData.hasFlag(16)) {
                    CanvasDraw.drawElement(80, 20, 0, 0);
                    CanvasDraw.drawLabel(80, 21);
                }
                if (!AuctionPlayerData.hasFlag(64)) {
                    CanvasDraw.drawElement(80, 31, 0, 0);
                    CanvasDraw.drawLabel(80, 32);
                }
            }
            GameState.drawSoftKeys(80, 14);
            if (AuctionPlayerData.auctionMode) {
                // The highlighted group follows the tutorial target: 91..95 for state 146,
                // 101..105 for states 53 and 150, and 96..100 otherwise.
                boolean pointsAtBuy = GameData.tutorialSteps[GameState.tutorialStep][2] == 146;
                byte first = 96;
                byte last = 100;
                if (pointsAtBuy) {
                    first = 91;
                    last = 95;
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150) {
                    first = 101;
                    last = 105;
                }

                for (int element = first; element <= last; ++element) {
                    CanvasDraw.drawHighlight(80, element, 0, 0, true);
                }
            }
            if (pendingDialog) {
                CanvasDraw.drawElement(80, 153, 0, 0);
                CanvasDraw.drawButton(80, 154, 0, 0);
            }
        }
    }

    /**
     * Lock overlays are shown while their tier is locked, and element 35 only once tier 1 is
     * unlocked. This runs every update frame, so unlocking takes effect immediately.
     */
    private static void updatePurchaseOptions(int objId) {
        CanvasDraw.setVisible(80, 22, AuctionPlayerData.isTierLocked(16));
        CanvasDraw.setVisible(80, 33, AuctionPlayerData.isTierLocked(16));
        CanvasDraw.setVisible(80, 47, AuctionPlayerData.isTierLocked(1));
        CanvasDraw.setVisible(80, 38, AuctionPlayerData.isTierLocked(1));
        CanvasDraw.setVisible(80, 35, !AuctionPlayerData.isTierLocked(1));
    }

}

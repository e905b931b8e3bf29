package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Static state for menu 59 (mode and item carousels plus four option pickers) and menu 60 (toggles
 * and value selectors). It lives for the whole process, so choices survive leaving and re-entering
 * a menu.
 */
public final class AppConfig implements DisplayConstants, CanvasConstants, EventConstants, KeyConstants, CommandConstants, AlertConstants, LayoutConstants, SoundConstants {
    private static int lastOptionOne;
    private static int lastOptionTwo;
    private static int lastVariantOption;
    private static int lastFourWayOption;
    private static int lastSelectedMode;
    /**
     * Wraps within 0..2 on input and picks which of the three mode frames sits in the visible
     * slot.
     */
    public static int modeCursor;
    /**
     * Wraps within 0..7 on input and picks which of the eight item frames sits in the visible
     * slot.
     */
    private static int itemCursor;
    private static int savedItemCursor;
    private static int savedModeCursor;
    /**
     * savedCamX, savedCamY, savedZoom and savedFlag hold threeWayOptionOne, threeWayOptionTwo,
     * variantOption and fourWayOption between openings of menu 59.
     */
    private static int savedCamX;
    private static int savedCamY;
    private static int savedZoom;
    private static int savedFlag;
    /**
     * Base value of param 7 for elements 43, 67, 56 and 28, read on first draw; 0 means not read
     * yet.
     */
    private static int baseOffsetA;
    private static int baseOffsetB;
    private static int baseOffsetC;
    private static int baseOffsetD;
    private static int savedTimeLimitIndex;
    private static int savedPresetIndex;
    private static boolean flagB = false;
    /**
     * Set back to -1 whenever adjustInputCode converts a pending press.
     */
    private static int lastSlot = -1;
    public static int linkedButtonX;
    public static int linkedButtonY;

    /**
     * Phase n: 0 sets the menu up, 1 handles input, 2 draws, 3 leaves it. Any other value does
     * nothing, and only one block runs per call.
     */
    public static void updateMenuState(int n) {
        if (n == 0) {
            // Sprite 15 is loaded here and freed in phase 3, so it is held only while this menu is
            // open.
            PackReader.open("/4");
            DrawUtil.sprites[15] = GameState.loadSprite(15);
            PackReader.close();
            DrawUtil.loadMenu(59);
            if (17 == GameState.languageId) {
                // This override must land after loadMenu and before initMenu to take effect.
                DrawUtil.setElementParam(59, 81, 6, 414);
            }
            DrawUtil.initMenu(59);
            GameState.prepareMenu();
            GameState.registerElements(new int[]{81, 82});
            // Copies the persisted selections back into GameState so the menu reopens on the
            // previous choices.
            savedItemCursor = itemCursor;
            savedModeCursor = modeCursor;
            GameState.threeWayOptionOne = savedCamX;
            GameState.threeWayOptionTwo = savedCamY;
            GameState.variantOption = savedZoom;
            GameState.fourWayOption = savedFlag;
            GameState.selectedItem = savedItemCursor;
            GameState.selectedMode = savedModeCursor;
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            // Label text ids run 3345..3352 for items 0..7, the same ids phase 2 uses. Cursor 3
            // gives 3348.
            DrawUtil.setElementParam(59, 107, 6, savedItemCursor + 3345);
            // Mode label ids run 94..96 for cursors 0..2.
            DrawUtil.setElementParam(59, 94, 6, savedModeCursor + 94);
        }
        if (n == 1) {
            int action = ByteCodec.pollAction();
            if ((action == 18 || action == 5 || action == 11) && GameState.focusedElement.id >= 49 && GameState.focusedElement.id <= 40) {
                DrawUtil.pendingSoundId = 12;
            }
            DrawUtil.beginInput(59, GameState.inputState);
            if (action == 18 || action == 5 || action == 11) {
                if (GameState.focusedElement.id == 102) {
                    // Left and right arrows wrap the cursor, so 0 minus one becomes 2 and 2 plus
                    // one becomes 0.
                    if (--modeCursor < 0) {
                        modeCursor = 2;
                    }
                } else if (GameState.focusedElement.id == 104) {
                    if (++modeCursor > 2) {
                        modeCursor = 0;
                    }
                }
                if (GameState.focusedElement.id == 120) {
                    if (--itemCursor < 0) {
                        itemCursor = 7;
                    }
                } else if (GameState.focusedElement.id == 122) {
                    if (++itemCursor > 7) {
                        itemCursor = 0;
                    }
                }
                if (GameState.focusedElement.id == 45) {
                    if (--GameState.threeWayOptionOne < 0) {
                        GameState.threeWayOptionOne = 2;
                    }
                } else if (GameState.focusedElement.id == 47) {
                    if (++GameState.threeWayOptionOne > 2) {
                        GameState.threeWayOptionOne = 0;
                    }
                }
                if (GameState.focusedElement.id == 69) {
                    if (--GameState.threeWayOptionTwo < 0) {
                        GameState.threeWayOptionTwo = 2;
                    }
                } else if (GameState.focusedElement.id == 71) {
                    if (++GameState.threeWayOptionTwo > 2) {
                        GameState.threeWayOptionTwo = 0;
                    }
                }
                if (GameState.focusedElement.id == 58) {
                    if (--GameState.variantOption < 0) {
                        GameState.variantOption = 1;
                    }
                } else if (GameState.focusedElement.id == 60) {
                    if (++GameState.variantOption > 1) {
                        GameState.variantOption = 0;
                    }
                }
                if (GameState.focusedElement.id == 30) {
                    if (--GameState.fourWayOption < 0) {
                        GameState.fourWayOption = 3;
                    }
                } else if (GameState.focusedElement.id == 32) {
                    if (++GameState.fourWayOption > 3) {
                        GameState.fourWayOption = 0;
                    }
                } else if (GameState.focusedElement.id == 9) {
                    // The linked button coordinates are resolved before openLinkedButton reads
                    // them.
                    GameState.queueEvent(11);
                    linkedButtonX = GameState.resolveButton(MenuButtons.buttonX);
                    linkedButtonY = GameState.resolveButton(MenuButtons.buttonY);
                    openLinkedButton();
                } else if (GameState.focusedElement.id == 84) {
                    GameState.openMenu(60);
                    GameState.nextScreen = 5;
                } else if (GameState.focusedElement.id == 90) {
                    GameState.openMenu(64);
                    GameState.nextScreen = 10;
                }
                // Written back after every press so the next phase 0 restores what the player
                // left.
                savedCamX = GameState.threeWayOptionOne;
                savedCamY = GameState.threeWayOptionTwo;
                savedZoom = GameState.variantOption;
                savedFlag = GameState.fourWayOption;
                // Pressing an option that is already selected plays a different feedback sound
                if (GameState.focusedElement.id >= 49 && GameState.focusedElement.id <= 53) {
                    // lastOptionOne still holds the value from the end of the previous input
                    // frame, so equality means this press changed nothing.
                    if (GameState.threeWayOptionOne == lastOptionOne) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 73 && GameState.focusedElement.id <= 77) {
                    if (GameState.threeWayOptionTwo == lastOptionTwo) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 62 && GameState.focusedElement.id <= 64) {
                    if (GameState.variantOption == lastVariantOption) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 34 && GameState.focusedElement.id <= 40) {
                    if (GameState.fourWayOption == lastFourWayOption) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id <= 15 && GameState.selectedMode == lastSelectedMode) {
                    DrawUtil.pendingSoundId = -2;
                }
                if (GameState.focusedElement != null) {
                    DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                }
            } else {
                // Action 19 leaves for menu 5 only from screen 7; on any other screen it only
                // triggers the focused element.
                if (action == 19) {
                    if (GameState.currentScreen == 7) {
                        GameState.openMenu(5);
                        GameState.nextScreen = 0;
                    }
                    if (GameState.focusedElement != null) {
                        DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                    }
                }
            }
            // selectedMode is rebuilt from the cursor every input frame, so values written to it
            // elsewhere are overwritten here. Cursors 0 and 1 map to modes 1 and 0; cursor 2 maps
            // to mode 2.
            if (modeCursor == 0) {
                GameState.selectedMode = 1;
            } else if (modeCursor == 1) {
                GameState.selectedMode = 0;
            } else if (modeCursor == 2) {
                GameState.selectedMode = 2;
            }
            // Identity mapping for 0..6; any other cursor value falls through to item 7.
            if (itemCursor == 0) {
                GameState.selectedItem = 0;
            } else if (itemCursor == 1) {
                GameState.selectedItem = 1;
            } else if (itemCursor == 2) {
                GameState.selectedItem = 2;
            } else if (itemCursor == 3) {
                GameState.selectedItem = 3;
            } else if (itemCursor == 4) {
                GameState.selectedItem = 4;
            } else if (itemCursor == 5) {
                GameState.selectedItem = 5;
            } else if (itemCursor == 6) {
                GameState.selectedItem = 6;
            } else {
                GameState.selectedItem = 7;
            }
            // These snapshots must be taken after the comparisons above, so the next frame
            // compares against this frame's values.
            lastOptionOne = GameState.threeWayOptionOne;
            lastOptionTwo = GameState.threeWayOptionTwo;
            lastVariantOption = GameState.variantOption;
            lastFourWayOption = GameState.fourWayOption;
            int previousItem = GameState.selectedItem;
            lastSelectedMode = GameState.selectedMode;
            // Refreshes menu 59 after both cursors and the options have settled for this frame.
            GameState.refreshMenu(59);
            DrawUtil.endInput(59, GameState.inputState);
        }
        if (n == 2) {
            DrawUtil.beginDraw(59);
            // Param 7 is overwritten every frame, so without the cached base the offset would pile
            // up. Each option step moves two frames: option 2 draws base + 4.
            short frameA = DrawUtil.getElementParam(59, 43, 7);
            if (baseOffsetA == 0) {
                baseOffsetA = frameA;
            }
            DrawUtil.setElementParam(59, 43, 7, baseOffsetA + (GameState.threeWayOptionOne << 1));
            DrawUtil.drawElement(59, 43, 0, 0);
            short frameB = DrawUtil.getElementParam(59, 67, 7);
            if (baseOffsetB == 0) {
                baseOffsetB = frameB;
            }
            DrawUtil.setElementParam(59, 67, 7, baseOffsetB + (GameState.threeWayOptionTwo << 1));
            DrawUtil.drawElement(59, 67, 0, 0);
            short frameC = DrawUtil.getElementParam(59, 56, 7);
            if (baseOffsetC == 0) {
                baseOffsetC = frameC;
            }
            DrawUtil.setElementParam(59, 56, 7, baseOffsetC + (GameState.variantOption << 1));
            DrawUtil.drawElement(59, 56, 0, 0);
            short frameD = DrawUtil.getElementParam(59, 28, 7);
            if (baseOffsetD == 0) {
                baseOffsetD = frameD;
            }
            DrawUtil.setElementParam(59, 28, 7, baseOffsetD + (GameState.fourWayOption << 1));
            DrawUtil.drawElement(59, 28, 0, 0);
            // Scrolling carousel of the three modes, wrapped around the visible slot
            DrawUtil.clipToElement(59, 95);
            int modeWidth = DrawUtil.getElementWidth(59, 95);
            // The remainder keeps the scroll within one slot width, and its sign follows the
            // scroll offset. The width must be non-zero or % throws.
            int modeScroll = DrawUtil.getScrollOffset(59, 95) % modeWidth;
            for (int index = 0; index < 3; index++) {
                // Slot positions are relative to the cursor and wrap by three widths, keeping each
                // frame within one width of the visible slot. Width 100, cursor 0, no scroll:
                // index 2 starts at 200, which is over 100, so it moves to -100 and sits left of
                // index 0.
                int x = ((index - modeCursor) * modeWidth) + modeScroll;
                if (x < (-modeWidth)) {
                    x += modeWidth * 3;
                } else if (x > modeWidth) {
                    x -= modeWidth * 3;
                }
                // Mode frames match the index: 0, 1, 2.
                int frame = index == 0 ? 0 : index == 1 ? 1 : 2;
                DrawUtil.setElementParam(59, 99, 6, frame);
                DrawUtil.setElementParam(59, 99, 8, frame);
                DrawUtil.setElementParam(59, 99, 10, frame);
                DrawUtil.paintElement(59, 99, x, 0, true);
            }
            int modeLabel = 94;
            // The label and indicators change only once the scroll settles at 0, so during the
            // slide the previous label stays.
            if (modeScroll == 0) {
                if (modeCursor == 0) {
                    modeLabel = 94;
                    // The indicator for the current cursor gets 40 and the others 41. Cursors 0, 1
                    // and 2 light elements 98, 97 and 96, in reverse id order.
                    DrawUtil.setElementParam(59, 96, 6, 41);
                    DrawUtil.setElementParam(59, 97, 6, 41);
                    DrawUtil.setElementParam(59, 98, 6, 40);
                } else if (modeCursor == 1) {
                    modeLabel = 95;
                    DrawUtil.setElementParam(59, 96, 6, 41);
                    DrawUtil.setElementParam(59, 97, 6, 40);
                    DrawUtil.setElementParam(59, 98, 6, 41);
                } else if (modeCursor == 2) {
                    modeLabel = 96;
                    DrawUtil.setElementParam(59, 96, 6, 40);
                    DrawUtil.setElementParam(59, 97, 6, 41);
                    DrawUtil.setElementParam(59, 98, 6, 41);
                }
                DrawUtil.setElementParam(59, 94, 6, modeLabel);
            }
            DrawUtil.paintElement(59, 93, 0, 0, true);
            DrawUtil.paintElement(59, 96, 0, 0, true);
            DrawUtil.paintElement(59, 97, 0, 0, true);
            DrawUtil.paintElement(59, 98, 0, 0, true);
            DrawUtil.paintElement(59, 94, 0, 0, true);
            // Restores the full-screen clip so the next carousel and the softkeys are not cut to
            // element 95.
            Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Scrolling carousel of the eight items; the variant option picks the frame set
            DrawUtil.clipToElement(59, 108);
            int itemWidth = DrawUtil.getElementWidth(59, 108);
            int itemScroll = DrawUtil.getScrollOffset(59, 108) % itemWidth;
            for (int index = 0; index < 8; index++) {
                int x = ((index - itemCursor) * itemWidth) + itemScroll;
                if (x < (-itemWidth)) {
                    // Same wrap as the mode carousel, but over eight widths.
                    x += itemWidth * 8;
                } else if (x > itemWidth) {
                    x -= itemWidth * 8;
                }
                // Item frames are index + 3 for variant 0 and index + 11 for variant 1. Index 2
                // with variant 1 gives 13.
                int frame = index == 0 ? GameState.variantOption == 0 ? 3 : 11 : index == 1 ? GameState.variantOption == 0 ? 4 : 12 : index == 2 ? GameState.variantOption == 0 ? 5 : 13 : index == 3 ? GameState.variantOption == 0 ? 6 : 14 : index == 4 ? GameState.variantOption == 0 ? 7 : 15 : index == 5 ? GameState.variantOption == 0 ? 8 : 16 : index == 6 ? GameState.variantOption == 0 ? 9 : 17 : GameState.variantOption == 0 ? 10 : 18;
                DrawUtil.setElementParam(59, 117, 6, frame);
                DrawUtil.setElementParam(59, 117, 8, frame);
                DrawUtil.setElementParam(59, 117, 10, frame);
                DrawUtil.paintElement(59, 117, x, 0, true);
            }
            // Cursors 0..7 light elements 111, 110, 109, 116, 115, 114, 113 and 112 in that order,
            // which is not id order.
            int itemLabel = 3345;
            if (itemScroll == 0) {
                if (itemCursor == 0) {
                    itemLabel = 3345;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 40);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 1) {
                    itemLabel = 3346;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 40);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 2) {
                    itemLabel = 3347;
                    DrawUtil.setElementParam(59, 109, 6, 40);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 3) {
                    itemLabel = 3348;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 40);
                } else if (itemCursor == 4) {
                    itemLabel = 3349;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 40);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 5) {
                    itemLabel = 3350;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 40);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 6) {
                    itemLabel = 3351;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 40);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 7) {
                    itemLabel = 3352;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 40);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                }
                DrawUtil.setElementParam(59, 107, 6, itemLabel);
            }
            DrawUtil.paintElement(59, 106, 0, 0, true);
            DrawUtil.paintElement(59, 109, 0, 0, true);
            DrawUtil.paintElement(59, 110, 0, 0, true);
            DrawUtil.paintElement(59, 111, 0, 0, true);
            DrawUtil.paintElement(59, 112, 0, 0, true);
            DrawUtil.paintElement(59, 113, 0, 0, true);
            DrawUtil.paintElement(59, 114, 0, 0, true);
            DrawUtil.paintElement(59, 115, 0, 0, true);
            DrawUtil.paintElement(59, 116, 0, 0, true);
            DrawUtil.paintElement(59, 107, 0, 0, true);
            Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.drawSoftkeys(59, 73);
        }
        if (n == 3) {
            GameState.currentScreen = GameState.nextScreen;
            // The null check and reset mean a repeated phase 3 never frees the sprite twice.
            if (DrawUtil.sprites[15] != null) {
                DrawUtil.sprites[15].free();
                DrawUtil.sprites[15] = null;
            }
        }
    }

    /**
     * Same phase numbering as updateMenuState, for menu 60. Phase 3 appears before phase 2 here,
     * but only one block runs per call, so the order has no effect.
     */
    public static void updateOptionsState(int n) {
        if (n == 0) {
            DrawUtil.loadMenu(60);
            DrawUtil.initMenu(60);
            // The toggle visuals are set from the stored flags before any input, so the first
            // frame shows the current values.
            setToggleVisuals(60, 50, 49, 47, 72, 71, GameState.firstToggle);
            setToggleVisuals(60, 55, 54, 52, 72, 71, GameState.secondToggle);
            setToggleVisuals(60, 61, 60, 58, 72, 71, GameState.thirdToggle);
            setToggleVisuals(60, 67, 66, 64, 72, 71, GameState.fourthToggle);
            setToggleVisuals(60, 72, 73, 70, 72, 71, GameState.fifthToggle);
            setToggleVisuals(60, 77, 78, 75, 72, 71, GameState.sixthToggle);
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            // The pending indices start equal to the live ones, so confirming focus 30 or 44
            // without a change plays no sound.
            GameState.pendingTimeLimitIndex = GameState.timeLimitIndex;
            GameState.pendingPresetIndex = GameState.presetIndex;
            initValueSelectors(44, 30);
        }
        if (n == 1) {
            DrawUtil.processInput(60, GameState.inputState);
            // The time limit index is clamped to 0..length-1 of timeLimitMinutes; on a change the
            // live, pending and saved copies all move together.
            int newTimeLimit = stepValue(DrawUtil.currentMenu, 31, 28, 0, GameState.timeLimitMinutes.length - 1, GameState.timeLimitIndex, false);
            if (newTimeLimit != GameState.timeLimitIndex) {
                GameState.timeLimitIndex = newTimeLimit;
                GameState.pendingTimeLimitIndex = newTimeLimit;
                savedTimeLimitIndex = newTimeLimit;
                DrawUtil.pendingSoundId = 12;
            }
            // Preset index range is 0..5.
            int newPreset = stepValue(DrawUtil.currentMenu, 45, 42, 0, 5, GameState.presetIndex, false);
            if (newPreset != GameState.presetIndex) {
                GameState.presetIndex = newPreset;
                GameState.pendingPresetIndex = newPreset;
                savedPresetIndex = newPreset;
                DrawUtil.pendingSoundId = 12;
            }
            // Passed through adjustInputCode so a pending pointer press can count as a select (5).
            int action = adjustInputCode(ByteCodec.pollAction());
            if (action == 18 || action == 5 || action == 11) {
                if (GameState.focusedElement.id == 48) {
                    GameState.firstToggle = !GameState.firstToggle;
                    setToggleVisuals(60, 50, 49, 47, 72, 71, GameState.firstToggle);
                } else if (GameState.focusedElement.id == 53) {
                    GameState.secondToggle = !GameState.secondToggle;
                    setToggleVisuals(60, 55, 54, 52, 72, 71, GameState.secondToggle);
                } else if (GameState.focusedElement.id == 59) {
                    GameState.thirdToggle = !GameState.thirdToggle;
                    setToggleVisuals(60, 61, 60, 58, 72, 71, GameState.thirdToggle);
                } else if (GameState.focusedElement.id == 65) {
                    GameState.fourthToggle = !GameState.fourthToggle;
                    setToggleVisuals(60, 67, 66, 64, 72, 71, GameState.fourthToggle);
                } else if (GameState.focusedElement.id == 71) {
                    GameState.fifthToggle = !GameState.fifthToggle;
                    setToggleVisuals(60, 72, 73, 70, 72, 71, GameState.fifthToggle);
                } else if (GameState.focusedElement.id == 76) {
                    GameState.sixthToggle = !GameState.sixthToggle;
                    setToggleVisuals(60, 77, 78, 75, 72, 71, GameState.sixthToggle);
                } else if (GameState.focusedElement.id == 9) {
                    linkedButtonX = GameState.resolveButton(MenuButtons.buttonX);
                    linkedButtonY = GameState.resolveButton(MenuButtons.buttonY);
                    openLinkedButton();
                } else if (GameState.focusedElement.id == 80) {
                    GameState.openMenu(60);
                    GameState.nextScreen = 5;
                } else if (GameState.focusedElement.id == 83) {
                    GameState.openMenu(61);
                    GameState.nextScreen = 7;
                } else if (GameState.focusedElement.id == 30) {
                    if (GameState.pendingTimeLimitIndex != GameState.timeLimitIndex) {
                        savedTimeLimitIndex = GameState.pendingTimeLimitIndex = GameState.timeLimitIndex;
                        DrawUtil.pendingSoundId = 12;
                    }
                } else if (GameState.focusedElement.id == 44) {
                    if (GameState.pendingPresetIndex != GameState.presetIndex) {
                        savedPresetIndex = GameState.pendingPresetIndex = GameState.presetIndex;
                        DrawUtil.pendingSoundId = 12;
                    }
                }
                // Settings are saved after every select press, whichever element has focus.
                GameState.saveSettings(true);
                if (GameState.focusedElement != null) {
                    DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                }
            } else {
                if (action == 19) {
                    // Going back saves too, so toggles changed just before leaving are kept.
                    GameState.saveSettings(true);
                    if (GameState.currentScreen == 10) {
                        GameState.openMenu(5);
                        GameState.nextScreen = 0;
                    }
                    if (GameState.focusedElement != null) {
                        DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                    }
                }
            }
        }
        if (n == 3) {
            GameState.currentScreen = GameState.nextScreen;
            // Time limit options are in minutes
            GameState.timeLimitMillis = GameState.timeLimitMinutes[GameState.timeLimitIndex] * 60 * 1000;
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            GameState.saveSettings(true);
        }
        if (n == 2) {
            DrawUtil.beginDraw(60);
            drawSlots(DrawUtil.currentMenu, null);
            drawTitledItem(DrawUtil.currentMenu, 31, 28, 21, 29, 23, GameState.timeLimitMinutes.length - 1, GameState.timeLimitIndex, String.valueOf(GameState.timeLimitMinutes[GameState.timeLimitIndex]));
            // Preset text ids are presetIndex + 98, so presets 0..5 show ids 98..103.
            drawTitledItem(DrawUtil.currentMenu, 45, 42, 35, 43, 36, 5, GameState.presetIndex, GameState.getText(GameState.presetIndex + 98));
        }
    }

    // Turns the action into a select (5) once a pending press is reported released
    public static int adjustInputCode(int action) {
        // Fires once per pending press: clearing flagB stops the next call from converting again.
        if (flagB && GameState.pointerStates[0] == 2) {
            flagB = false;
            lastSlot = -1;
            action = 5;
        }
        return action;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Static handlers for two scrolling code screens, layouts 25 and 26. Each handler takes an action:
 * 0 loads the layout and snapshots the current values, 1 runs one frame of input, 2 draws, 3
 * restores prevMenuState. The drag fields are shared by both screens and are reset on action 0.
 */
public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static byte code0;
    private static byte code1;
    private static byte code2;
    private static byte code3;
    private static byte code4;
    private static int dragAnchor;
    private static int dragStartOffset;
    private static int dragEndOffset;
    /**
     * Negative width of the scrolling strip; scrollX is always clamped to [minOffset, 0].
     */
    private static int minOffset;
    /**
     * 0 when an auto-scroll ends at scrollX 0, 1 when it ends anywhere else.
     */
    private static int settled;
    private static boolean dragging;
    private static int snapThreshold;
    private static byte[] digitSlots;
    /**
     * Three touch samples used for fling detection; -1 marks an empty sample.
     */
    private static int[] recentHistory;
    /**
     * 0 idle, 1 finger down, 2 auto-scroll toward minOffset, 3 auto-scroll toward 0, 4 edge
     * reached and settles on the next frame.
     */
    private static int dragState;
    private static int stepSize;
    private static int[] savedCode;
    private static int[] savedSlots;
    private static int mode;

    public static void runLockLevel25(int action) {
        int fling;
        if (action == 0) {
            backupSettings();
            copyKeyPrefix();
            GameState.scrollX = 0;
            dragState = 0;
            CanvasDraw.loadLayout(25);
            CanvasDraw.resetLayout(25);
            int id = 0;
            while (id < 133) {
                // Every button in rows 82..91, 103..111 and 123..131 starts with state false; the
                // other two rows keep their layout state.
                if ((id >= 82 && id <= 91) || ((id >= 103 && id <= 111) || (id >= 123 && id <= 131))) {
                    CanvasDraw.setElementState(25, id, false);
                }
                id++;
            }
            minOffset = -CanvasDraw.getElementExtent(25, 135, 6);
            dragging = false;
            // A quarter of the strip, with integer division: an extent of 803 gives minOffset -803
            // and a threshold of 200.
            snapThreshold = (-minOffset) / 4;
            dragStartOffset = 0;
            dragEndOffset = 0;
            settled = 0;
            // Snapshot for the case 19 comparison; any difference there shows popup 47 instead of
            // leaving.
            savedCode[0] = code0;
            savedCode[1] = code1;
            savedCode[2] = code2;
            savedCode[3] = code3;
            savedCode[4] = code4;
        }
        if (action == 3) {
            GameState.menuState = GameState.prevMenuState;
        }
        if (action == 1) {
            CanvasDraw.updateLayout(25, GameState.frameTime);
            switch (dragState) {
                // Both auto-scroll cases clamp to the strip and switch to 4 at either edge.
                // stepSize is applied once per update call, and frameTime plays no part in it.
                case 2:
                    GameState.scrollX -= stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 3:
                    GameState.scrollX += stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                // Runs on the frame after an edge is hit. It restores the hit areas, records which
                // page was reached and refreshes the view.
                case 4:
                    HitArea.resetAll();
                    if (GameState.scrollX == 0) {
                        settled = 0;
                    } else {
                        settled = 1;
                    }
                    refreshCodeView();
                    dragState = 0;
                    break;
            }
            // A press is ignored while state 2 or 3 runs. State 4 has already been cleared to 0 by
            // the switch above in this same frame.
            if (CanvasDraw.isElementHeld(25, 135) && dragState < 2) {
                if (!dragging) {
                    int startX = GameState.touchX;
                    dragStartOffset = GameState.scrollX;
                    dragging = true;
                }
                dragState = 1;
                // dragAnchor 0 means no previous sample and touchX 0 means no touch, so the first
                // frame only sets the anchor. A real touch at x 0 is treated the same way. With
                // anchor 300 and touch 270, scrollX drops by 30.
                if (!(dragAnchor == 0 || GameState.touchX == 0)) {
                    int delta = dragAnchor - GameState.touchX;
                    GameState.scrollX -= delta;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                    }
                }
                HitArea.dimAll();
                shiftRecent();
                // Integer.MAX_VALUE is never stored as an anchor.
                if (!(GameState.touchX == 0 || GameState.touchX == Integer.MAX_VALUE)) {
                    dragAnchor = GameState.touchX;
                }
                dragEndOffset = GameState.scrollX;
            } else {
                if (dragging) {
                    dragging = false;
                    if (dragState == 1) {
                        // a fast swipe over the last three samples flings the view
                        int k = 0;
                        // Any -1 sample gives no fling. With all three samples present, the two
                        // steps must not change direction (their product is at least 0) and the
                        // span must reach 15. Samples 100,110,120 give 2, samples 120,110,100 give
                        // 3, and samples 100,130,110 give none. The for loop runs at most once.
                        swipe:
                        while (true) {
                            if (k < 3) {
                                if (recentHistory[k] != -1) {
                                    k++;
                                    continue;
                                }
                            } else {
                                for (int pass = 0; pass <= 0 && (recentHistory[1] - recentHistory[0]) * (recentHistory[2] - recentHistory[1]) >= 0; pass++) {
                                    if (recentHistory[0] > recentHistory[2]) {
                                        if (recentHistory[0] - recentHistory[2] >= 15) {
                                            fling = 3;
                                            break swipe;
                                        }
                                    } else if (recentHistory[2] - recentHistory[0] >= 15) {
                                        fling = 2;
                                        break swipe;
                                    }
                                }
                            }
                            fling = 0;
                            break;
                        }
                        dragState = fling;
                    }
                    if (dragState == 0) {
                        // Without a fling, a drag longer than a quarter of the strip keeps going
                        // in its direction and a shorter one springs back. With a threshold of
                        // 200, a move of +250 gives 3 (toward 0) and +50 gives 2. A zero move
                        // restores in place.
                        if (dragEndOffset - dragStartOffset > snapThreshold) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset < (-snapThreshold)) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset < 0) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset > 0) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset == 0) {
                            HitArea.resetAll();
                            refreshCodeView();
                        }
                    } else if (dragState != 0) {
                        // dragState here holds the fling direction, 2 or 3.
                        HitArea.dimAll();
                    }
                    // Clearing the samples keeps the next release from flinging on stale values.
                    int k = 0;
                    while (k < 3) {
                        recentHistory[k] = -1;
                        k++;
                    }
                }
                // Zeroed so the next press starts fresh; 0 is the "no anchor" mark tested above.
                dragAnchor = 0;
                dragEndOffset = 0;
                dragStartOffset = 0;
            }
            // The popup result is consumed once. Both keys are removed so the same result is not
            // handled again next frame. Popup 95 with result 1 leaves to state 83.
            if (!(GameState.popupData == null || !GameState.popupData.has("pop_result"))) {
                int popupId = GameState.popupData.optInt("pop_id", -1);
                int popupResult = GameState.popupData.optInt("pop_result", -1);
                if (95 == popupId && 1 == popupResult) {
                    GameState.changeState(83);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            switch (TouchInput.getAction()) {
                case 5:
                case 11:
                case 18:
                    // Tapping a button picks its offset within its row as the digit. That button
                    // gets state false and the rest of the row true. Rows: 39..48 set code3 to
                    // 0..9, 60..68 set code4 to 0..8, 82..91 set code0 to 0..9, 103..111 set code1
                    // to 0..8, and 123..131 set code2 to 0..8. For example, element 45 sets code3
                    // to 6.
                    int touchedId = GameState.lastTouch.elementId;
                    if (touchedId < 39 || touchedId > 48) {
                        if (touchedId >= 60 && touchedId <= 68) {
                            code4 = (byte) (touchedId - 60);
                            int id = 60;
                            while (id <= 68) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        }
                    } else {
                        code3 = (byte) (touchedId - 39);
                        int id = 39;
                        while (id <= 48) {
                            if (id == touchedId) {
                                CanvasDraw.setElementState(25, id, false);
                            } else {
                                CanvasDraw.setElementState(25, id, true);
                            }
                            id++;
                        }
                    }
                    if (touchedId < 82 || touchedId > 91) {
                        if (touchedId >= 103 && touchedId <= 111) {
                            code1 = (byte) (touchedId - 103);
                            int id = 103;
                            while (id <= 111) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        } else if (touchedId >= 123 && touchedId <= 131) {
                            code2 = (byte) (touchedId - 123);
                            int id = 123;
                            while (id <= 131) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        }
                    } else {
                        code0 = (byte) (touchedId - 82);
                        int id = 82;
                        while (id <= 91) {
                            if (id == touchedId) {
                                CanvasDraw.setElementState(25, id, false);
                            } else {
                                CanvasDraw.setElementState(25, id, true);
                            }
                            id++;
                        }
                    }
                    // Random fill. code2 is redrawn until it differs from code1. Button states are
                    // not updated here.
                    if (touchedId == 24) {
                        code4 = (byte) GameState.randomRange(1, 8);
                        code3 = (byte) GameState.randomRange(0, 9);
                        code0 = (byte) GameState.randomRange(0, 9);
                        code1 = (byte) GameState.randomRange(0, 8);
                        code2 = (byte) GameState.randomRange(0, 8);
                        while (code2 == code1) {
                            code2 = (byte) GameState.randomRange(0, 8);
                        }
                    } else if (touchedId == 139) {
                        mode = 0;
                        MathUtil.restoreSettings();
                        GameState.changeState(83);
                    }
                    // Every branch of this switch ends by copying digitSlots into elements 13..21,
                    // param 6. Odd indices use the same offsets as even ones. For example,
                    // digitSlots[4] of 12 is slot 4 and is written as 93.
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                case 19:
                    // Leaving without changes goes straight to 83; any change shows popup 47
                    // first.
                    boolean changed = false;
                    if (!(savedCode[0] == code0 && savedCode[1] == code1 && savedCode[2] == code2 && savedCode[3] == code3 && savedCode[4] == code4)) {
                        changed = true;
                    }
                    if (changed) {
                        GameState.showPopup(47);
                    } else {
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                default:
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
            }
        }
        if (action == 2) {
            int id = 0;
            while (id <= 25) {
                CanvasDraw.drawElement(25, id, 0, 0);
                id++;
            }
            CanvasDraw.drawElementFill(25, 138, 0, 0);
            drawCodes(25, 12, code0, code1, code2, code3, code4);
            // Elements 27..132 are drawn inside this viewport, shifted by scrollX.
            CanvasDraw.clipToElement(25, 135);
            int scrolledId = 27;
            while (true) {
                if (scrolledId > 132) {
                    break;
                }
                if ((scrolledId >= 39 && scrolledId <= 48) || ((scrolledId >= 60 && scrolledId <= 68) || ((scrolledId >= 82 && scrolledId <= 91) || ((scrolledId >= 103 && scrolledId <= 111) || (scrolledId >= 123 && scrolledId <= 131))))) {
                    // Only the button rows get scrollX added to param 3 on each draw; the other
                    // elements are shifted by the draw call alone.
                    CanvasDraw.setElementParam(25, scrolledId, 3, CanvasDraw.getElementParam(25, scrolledId, 3) + GameState.scrollX);
                }
                CanvasDraw.drawElement(25, scrolledId, 0, GameState.scrollX);
                scrolledId++;
            }
            int scroll = GameState.scrollX;
            drawSlotRow(25, 29, code3, 49, scroll);
            drawSlotRow(25, 51, code4, 69, scroll);
            drawSlotRow(25, 72, code0, 92, scroll);
            drawSlotRow(25, 94, code1, 112, scroll);
            drawSlotRow(25, 114, code2, 132, scroll);
            // The clip is reset to the full screen before the frame and arrows, which do not
            // scroll.
            ClipHelper.setClip(0, 0, GameState.screenSize, GameState.screenSize);
            CanvasDraw.drawElement(25, 135, 0, 0);
            // At minOffset only 134 is drawn, at 0 only 133, and in between both. If the strip has
            // no width, minOffset is 0 and the first test wins, so only 134 shows.
            if (GameState.scrollX == minOffset) {
                CanvasDraw.drawElementOverlay(25, 134, 0, 0);
            } else if (GameState.scrollX == 0) {
                CanvasDraw.drawElementOverlay(25, 133, 0, 0);
            } else {
                CanvasDraw.drawElementOverlay(25, 134, 0, 0);
                CanvasDraw.drawElementOverlay(25, 133, 0, 0);
            }
            // Exposes minOffset through GameState on every draw.
            GameState.scrollLimit = minOffset;
        }
    }

    /**
     * Same flow as layout 25, but it edits the eight digitSlots entries. The page at scrollX 0
     * holds the even indices and the page at minOffset holds the odd ones. There is no fling here;
     * a release is decided only by distance.
     */
    public static void runLockLevel26(int action) {
        int oldX;
        if (action == 0) {
            backupSettings();
            copyKeyPrefix();
            GameState.scrollX = 0;
            dragState = 0;
            CanvasDraw.loadLayout(26);
            CanvasDraw.resetLayout(26);
            settled = 0;
            refreshSlotView();
            minOffset = -CanvasDraw.getElementExtent(26, 190, 6);
            dragging = false;
            snapThreshold = (-minOffset) / 4;
            dragStartOffset = 0;
            dragEndOffset = 0;
            // Snapshot of all eight slots for the case 19 comparison.
            int k = 0;
            while (k < 8) {
                savedSlots[k] = digitSlots[k];
                k++;
            }
        }
        if (action == 3) {
            GameState.menuState = GameState.prevMenuState;
        }
        if (action == 1) {
            CanvasDraw.updateLayout(26, GameState.frameTime);
            switch (dragState) {
                case 2:
                    GameState.scrollX -= stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 3:
                    GameState.scrollX += stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 4:
                    HitArea.resetAll();
                    if (GameState.scrollX == 0) {
                        settled = 0;
                    } else {
                        settled = 1;
                    }
                    refreshSlotView();
                    dragState = 0;
                    break;
            }
            if (CanvasDraw.isElementHeld(26, 190) && dragState < 2) {
                if (!dragging) {
                    int startX = GameState.touchX;
                    dragStartOffset = GameState.scrollX;
                    dragging = true;
                }
                dragState = 1;
                if (!(dragAnchor == 0 || GameState.touchX == 0)) {
                    // Integer.MAX_VALUE counts as no movement: oldX equals the anchor, so delta is
                    // 0.
                    if (GameState.touchX == Integer.MAX_VALUE) {
                        oldX = dragAnchor;
                    } else {
                        oldX = GameState.touchX;
                    }
                    int delta = dragAnchor - oldX;
                    GameState.scrollX -= delta;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                    }
                }
                HitArea.dimAll();
                shiftRecent();
                if (!(GameState.touchX == 0 || GameState.touchX == Integer.MAX_VALUE)) {
                    dragAnchor = GameState.touchX;
                }
                dragEndOffset = GameState.scrollX;
            } else {
                if (dragging) {
                    dragging = false;
                    HitArea.dimAll();
                    // Same rule as layout 25 without the fling. Beyond the threshold the drag
                    // continues, within it the drag springs back, and zero restores in place. With
                    // a threshold of 200, a move of -250 falls to the last else and gives 2.
                    if (dragEndOffset - dragStartOffset > 0 && RandomUtil.abs(dragEndOffset - dragStartOffset) > snapThreshold) {
                        dragState = 3;
                    } else if (dragEndOffset - dragStartOffset >= 0 || RandomUtil.abs(dragEndOffset - dragStartOffset) <= snapThreshold) {
                        if (dragEndOffset - dragStartOffset < 0) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset > 0) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset == 0) {
                            HitArea.resetAll();
                            refreshSlotView();
                        }
                    } else {
                        dragState = 2;
                    }
                }
                dragAnchor = 0;
                dragEndOffset = 0;
                dragStartOffset = 0;
                // This runs on every frame without a press, not only after a release. Button
                // states follow digitSlots for whichever page scrollX rests on; while scrollX is
                // between the pages, nothing changes.
                if (GameState.scrollX == 0) {
                    for (int id = 38; id <= 46; id++) {
                        if (id - 38 == MathUtil.digitToSlot(digitSlots[0])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 58; id <= 66; id++) {
                        if (id - 58 == MathUtil.digitToSlot(digitSlots[2])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 78; id <= 86; id++) {
                        if (id - 78 == MathUtil.digitToSlot(digitSlots[4])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 98; id <= 106; id++) {
                        if (id - 98 == MathUtil.digitToSlot(digitSlots[6])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                } else if (GameState.scrollX == minOffset) {
                    for (int id = 120; id <= 128; id++) {
                        if (id - 120 == MathUtil.digitToSlot(digitSlots[1])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 140; id <= 148; id++) {
                        if (id - 140 == MathUtil.digitToSlot(digitSlots[3])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 160; id <= 168; id++) {
                        if (id - 160 == MathUtil.digitToSlot(digitSlots[5])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 180; id <= 188; id++) {
                        if (id - 180 == MathUtil.digitToSlot(digitSlots[7])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                }
            }
            if (!(GameState.popupData == null || !GameState.popupData.has("pop_result"))) {
                int popupId = GameState.popupData.optInt("pop_id", -1);
                int popupResult = GameState.popupData.optInt("pop_result", -1);
                if (95 == popupId && 1 == popupResult) {
                    GameState.changeState(83);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            switch (TouchInput.getAction()) {
                case 5:
                case 11:
                case 18:
                    int touchedId = GameState.lastTouch.elementId;
                    // Each row of nine sets one digitSlots entry through slotToDigit. Element 41
                    // stores slotToDigit(3), which is 4, into digitSlots[0]. Left-page rows fill
                    // even indices and right-page rows fill odd ones.
                    if (touchedId >= 38 && touchedId <= 46) {
                        digitSlots[0] = (byte) slotToDigit(touchedId - 38);
                    } else if (touchedId >= 58 && touchedId <= 66) {
                        digitSlots[2] = (byte) slotToDigit(touchedId - 58);
                    } else if (touchedId >= 78 && touchedId <= 86) {
                        digitSlots[4] = (byte) slotToDigit(touchedId - 78);
                    } else if (touchedId >= 98 && touchedId <= 106) {
                        digitSlots[6] = (byte) slotToDigit(touchedId - 98);
                    }
                    if (touchedId >= 120 && touchedId <= 128) {
                        digitSlots[1] = (byte) slotToDigit(touchedId - 120);
                    } else if (touchedId >= 140 && touchedId <= 148) {
                        digitSlots[3] = (byte) slotToDigit(touchedId - 140);
                    } else if (touchedId >= 160 && touchedId <= 168) {
                        digitSlots[5] = (byte) slotToDigit(touchedId - 160);
                    } else if (touchedId >= 180 && touchedId <= 188) {
                        digitSlots[7] = (byte) slotToDigit(touchedId - 180);
                    }
                    // digitSlots[0] comes from code4, which is set on layout 25. digitSlots[2] is
                    // redrawn until it differs from digitSlots[0].
                    if (touchedId == 24) {
                        digitSlots[0] = (byte) slotToDigit(code4);
                        digitSlots[2] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        while (digitSlots[0] == digitSlots[2]) {
                            digitSlots[2] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                        // A draw equal to code4 is replaced by 9 - code4, so 3 becomes 6. Since 9
                        // is odd, the replacement never equals code4. With code4 at 0 the
                        // replacement is 9, outside 0..8, so slotToDigit returns 0.
                        byte tmp = (byte) GameState.randomRange(0, 8);
                        if (tmp == code4) {
                            tmp = (byte) (9 - code4);
                        }
                        digitSlots[1] = (byte) slotToDigit(tmp);
                        digitSlots[3] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        while (digitSlots[1] == digitSlots[3]) {
                            digitSlots[3] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                        // The last four entries are drawn with no constraint between them.
                        for (int k = 4; k < 8; k++) {
                            digitSlots[k] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                    } else if (touchedId == 196) {
                        mode = 1;
                        MathUtil.restoreSettings();
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                case 19:
                    boolean changed = false;
                    int k = 0;
                    while (k < 8) {
                        // A difference in any one of the eight slots counts as a change.
                        if (savedSlots[k] != digitSlots[k]) {
                            changed = true;
                        }
                        k++;
                    }
                    if (changed) {
                        GameState.showPopup(47);
                    } else {
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                default:
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
            }
        }
        if (action == 2) {
            int id = 0;
            while (id <= 25) {
                CanvasDraw.drawElement(26, id, 0, 0);
                id++;
            }
            CanvasDraw.drawElementFill(26, 195, 0, 0);
            drawCodes(26, 12, code0, code1, code2, code3, code4);
            CanvasDraw.clipToElement(26, 190);
            int scrolledId = 26;
            while (true) {
                if (scrolledId > 189) {
                    break;
                }
                // Only the buttons of all eight rows get scrollX added to param 3.
                if ((scrolledId >= 38 && scrolledId <= 46) || ((scrolledId >= 58 && scrolledId <= 66) || ((scrolledId >= 78 && scrolledId <= 86) || ((scrolledId >= 98 && scrolledId <= 106) || ((scrolledId >= 120 && scrolledId <= 128) || ((scrolledId >= 140 && scrolledId <= 148) || ((scrolledId >= 160 && scrolledId <= 168) || (scrolledId >= 180 && scrolledId <= 188)))))))) {
                    CanvasDraw.setElementParam(26, scrolledId, 3, CanvasDraw.getElementParam(26, scrolledId, 3) + GameState.scrollX);
                }
                CanvasDraw.drawElement(26, scrolledId, 0, GameState.scrollX);
                scrolledId++;
            }
            int scroll = GameState.scrollX;
            drawSlotRow(26, 29, digitToSlot(digitSlots[0]), 47, scroll);
            drawSlotRow(26, 49, digitToSlot(digitSlots[2]), 67, scroll);
            drawSlotRow(26, 69, digitToSlot(digitSlots[4]), 87, scroll);
            drawSlotRow(26, 89, digitToSlot(digitSlots[6]), 107, scroll);
            drawSlotRow(26, 111, digitToSlot(digitSlots[1]), 129, scroll);
            drawSlotRow(26, 131, digitToSlot(digitSlots[3]), 149, scroll);
            drawSlotRow(26, 151, digitToSlot(digitSlots[5]), 169, scroll);
            drawSlotRow(26, 171, digitToSlot(digitSlots[7]), 189, scroll);
            ClipHelper.setClip(0, 0, GameState.screenSize, GameState.screenSize);
            CanvasDraw.drawElement(26, 190, 0, 0);
            // At minOffset only 191 is drawn, at 0 only 192, and in between both.
            if (GameState.scrollX == minOffset) {
                CanvasDraw.drawElementOverlay(26, 191, 0, 0);
            } else if (GameState.scrollX == 0) {
                CanvasDraw.drawElementOverlay(26, 192, 0, 0);
            } else {
                CanvasDraw.drawElementOverlay(26, 191, 0, 0);
                CanvasDraw.drawElementOverlay(26, 192, 0, 0);
            }
            GameState.scrollLimit = minOffset;
        }
    }

    /**
     * Maps a stored code back to its button slot 0..8 and undoes slotToDigit: slot 3 becomes 4,
     * and 4 maps back to 3. Any code outside the table, including 2 and 0, yields slot 0, so an
     * unset byte shows as the first button.
     */
    public static int digitToSlot(int digit) {
        switch (digit) {
            case 1:
                return 6;
            case 3:
                return 7;
            case 4:
                return 3;
            case 6:
                return 8;
            case 8:
                return 1;
            case 12:
                return 4;
            case 14:
                return 2;
            case 19:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Maps a button slot 0..8 to the code kept in digitSlots. Slots outside 0..8 return 0, which
     * digitToSlot reads as slot 0, so the round trip holds only for 0..8.
     */
    private static int slotToDigit(int slot) {
        switch (slot) {
            case 0:
                return 2;
            case 1:
                return 8;
            case 2:
                return 14;
            case 3:
                return 4;
            case 4:
                return 12;
            case 5:
                return 19;
            case 6:
                return 1;
            case 7:
                return 3;
            case 8:
                return 6;
            default:
                return 0;
        }
    }
}

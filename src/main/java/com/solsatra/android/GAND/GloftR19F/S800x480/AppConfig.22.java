package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * All state is static and shared. handleTouch and drawSlots expect activeBuffer and selected to
 * hold at least four entries, and menuHandler to be set.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    public static GameState menuHandler;
    private static int resultId;
    private static int screenId2;
    private static int dialogMode;
    static int[] cachedInfo;
    private static boolean active;
    private static boolean finished;
    private static boolean[] selected;
    static byte[] activeBuffer;
    static byte[] bufferA;
    static byte[] bufferB;
    private static int dragStartX;
    private static int dragStartY;
    static int offsetX;
    static int offsetY;

    public static boolean isLocked() {
        return false;
    }

    public static void noop() {
    }

    /**
     * Option ids not listed are ignored.
     */
    private static void setFlag(final int i, final boolean b) {
        switch (i) {
            case 2274:
                // Besides the flag, the hint takes its position from params 2 and 3 of element 27
                // on screen 37 and is marked as moved.
                GameState.hintVisible = b;
                GameState.hintX = CanvasDraw.getAbsoluteParam(37, 27, 2);
                GameState.hintY = CanvasDraw.getAbsoluteParam(37, 27, 3);
                GameState.hintMoved = true;
                break;
            case 82:
                GameState.soundOn = b;
                break;
            case 444:
                GameState.autoAccelOn = b;
                break;
            case 445:
                GameState.tiltOn = b;
                break;
            case 349:
                GameState.vibrationOn = b;
                break;
            case 2241:
                GameState.musicLinked = b;
                // falls through: this option also sets the main flag
            case 146:
                GameState.musicOn = b;
                break;
            default:
                break;
        }
    }

    /**
     * An unlisted n returns the empty string, and b matters only for n 0. Values 1..21 map in
     * order to ids 116..136.
     */
    public static String getLabel(final int n, final boolean b) {
        String s = "";
        switch (n) {
            case 24: {
                s = GameState.getString(2106);
                break;
            }
            case 23: {
                s = GameState.getString(2152);
                break;
            }

            case 22: {
                s = GameState.getString(141);
                break;
            }
            case 21: {
                s = GameState.getString(136);
                break;
            }
            case 20: {
                s = GameState.getString(135);
                break;
            }
            case 19: {
                s = GameState.getString(134);
                break;
            }
            case 18: {
                s = GameState.getString(133);
                break;
            }
            case 17: {
                s = GameState.getString(132);
                break;
            }
            case 16: {
                s = GameState.getString(131);
                break;
            }
            case 15: {
                s = GameState.getString(130);
                break;
            }
            case 14: {
                s = GameState.getString(129);
                break;
            }
            case 13: {
                s = GameState.getString(128);
                break;
            }
            case 12: {
                s = GameState.getString(127);
                break;
            }
            case 11: {
                s = GameState.getString(126);
                break;
            }
            case 10: {
                s = GameState.getString(125);
                break;
            }
            case 9: {
                s = GameState.getString(124);
                break;
            }
            case 8: {
                s = GameState.getString(123);
                break;
            }
            case 7: {
                s = GameState.getString(122);
                break;
            }
            case 6: {
                s = GameState.getString(121);
                break;
            }
            case 5: {
                s = GameState.getString(120);
                break;
            }
            case 4: {
                s = GameState.getString(119);
                break;
            }
            case 3: {
                s = GameState.getString(118);
                break;
            }
            case 2: {
                s = GameState.getString(117);
                break;
            }
            case 1: {
                s = GameState.getString(116);
                break;
            }
            case 39: {
                s = GameState.getString(2662);
                break;
            }
            case 38: {
                s = GameState.getString(2121);
                break;
            }
            case 37: {
                s = GameState.getString(2663);
                break;
            }
            case 0: {
                s = (b ? GameState.getString(2145) : GameState.getString(115));
                break;
            }
        }
        return s;
    }

    static void drawSprite(final int n, final int n2, final int n3, final int n4) {
        drawSpriteAt(n, n2, n3, 0, 0, n4);
    }

    static void drawIcon(final int n, final int n2, final int n3, final int n4) {
        drawIconAt(n, n2, n3, 0, 0, n4);
    }

    public static void paintItemDefault(final int n, final int n2, final int n3, final int n4) {
        paintItem(n, n2, n3, n4, true);
    }

    private static void prepareResult() {
        screenId2 = 79;
        resultId = Constants.dialogLayoutShort;
        // Element 205's size must be written before the wrap, because wrapText reads it back
        // through getParam.
        CanvasDraw.setParam(screenId2, 204, 6, 414);
        CanvasDraw.setParam(screenId2, 205, 5, Constants.dialogTextWidth);
        CanvasDraw.setParam(screenId2, 205, 6, Constants.dialogTextHeight);
        final short fontId = CanvasDraw.getParam(screenId2, 205, 7);
        final short width = CanvasDraw.getParam(screenId2, 205, 5);
        final short height = CanvasDraw.getParam(screenId2, 205, 6);
        final short[] lines = GameState.fonts[fontId].wrapText(GameState.getString(3675), width, height, GameState.fontLineHeights[fontId] / GameState2.scale);
        final short maxHeight = CanvasDraw.getParam(screenId2, 205, 6);
        // text does not fit: switch to the taller layout
        if (GameState.fonts[fontId].getLinesHeight(lines[0]) > maxHeight) {
            resultId = Constants.dialogLayoutTall;
            CanvasDraw.setParam(screenId2, 204, 6, 941);
            CanvasDraw.setParam(screenId2, 205, 6, Constants.dialogTextHeightTall);
        }
        GameState.openDialog(70, 204, 205, true, true, null, GameState.getString(3675),
                Constants.dialogType, resultId);
    }

    private static void resetSprite(final int n, final int n2, final int n3,
            final int n4) {
        final Sprite sprite = CanvasDraw.sprites[10];
        final int n5 = n + 1;
        // A negative n draws nothing. Frame 339 is painted after frame n+1, so it lies on top.
        if (n >= 0) {
            sprite.paintFrame(n5, n2, n3, n4, n4, 0.0f);
            sprite.paintFrame(339, n2, n3, n4, n4, 0.0f);
        }
    }

    private static void computeDrawOffset(final int n, final int n2, final int n3,
            final int n4, final int n5, final int n6) {
        final int n7 = n + 180;
        final Sprite sprite = CanvasDraw.sprites[5];
        final int dk = sprite.getFrameWidth(n7, 0);
        final int dl = sprite.getFrameHeight(n7, 0);
        // Module n2+1 of frame n+180 is scaled from the frame's size to an n5 x n6 box and then
        // shifted by (n3, n4). Example: module x 40 in a 200-wide frame with n5 400 gives 80 + n3.
        // A zero frame width throws ArithmeticException.
        int n8 = sprite.getModuleX(n7, n2 + 1) * n5 / dk + n3;
        int n9 = sprite.getModuleY(n7, n2 + 1) * n6 / dl + n4;
        offsetX = n8;
        offsetY = n9;
    }

    private static void drawStats(final int n, final int n2, final int n3,
            final int n4) {
        final int[] array = new int[3];
        averageStats(n, array);
        int i = 0;
        while (i < 3) {
            // Each of the three averaged stats fills elements 60..62, with its tier written to
            // param 9 of the same element.
            CanvasDraw.setParam(n2, i + 60, 9, scoreToTier(array[i]));
            CanvasDraw.setText(new StringBuilder(String.valueOf(array[i]))
                            .toString(),
                    n2, 60 + i);

            i++;
        }
        // The rating in element 68 is refreshed only while ratings are shown. Otherwise its old
        // text remains.
        if (isRatingShown()) {
            int tier = GameState.computeRating(n);

            CanvasDraw.setText(new StringBuffer().append(tier).toString(), n2, 68);

        }
    }

    private static void refreshMenuButtons() {

        // Mode 1 swaps the values 36 and 37 between elements 66 and 70, and the slots are redrawn
        // after the icons.
        final boolean isFirst = dialogMode == 1;
        CanvasDraw.setParam(9, 66, 6, isFirst ? 37 : 36);
        CanvasDraw.setParam(9, 70, 6, isFirst ? 36 : 37);
        updateStatusIcons(9, 26, isFirst);
        drawSlots();
    }

    /**
     * The position holding value 2 gets the alternate label values. If value 2 occurs more than
     * once the last one wins, and if it is absent position 0 is used.
     */
    private static void refreshSlotLabels() {
        int i = 0;
        int j = 0;
        while (i < 4) {
            if (activeBuffer[i] == 2) {
                j = i;
            }
            i++;
        }
        final int n3 = 22;
        final int n4 = 6;
        i = 0;

        while (i < 4) {
            if (i + 22 == 22) {
                short n5;
                if (i == j) {
                    n5 = 45;
                } else {
                    n5 = 18;
                }
                CanvasDraw.setParam(9, n3 + i, n4, n5);
            } else {
                short tier;
                if (i == j) {
                    tier = 47;
                } else {
                    tier = 16;
                }
                CanvasDraw.setParam(9, n3 + i, n4, tier);
            }
            i++;
        }
        boolean hintShown = GameState.hintVisible;
    }

    static boolean handleTouch() {
        refreshSlotLabels();
        if (!active || finished) {
            return false;
        }
        final int rg = GameState.touchEvents[0];
        int n;
        int n2;
        int n5;
        int vColor;
        // Event 1 records the drag start, and event 3 measures the offset from it. Event 2 zeroes
        // everything, so on release the slot tests below use releaseX/releaseY instead. Any other
        // code is ignored.
        if (rg == 1) {
            GameState2.onTouchDown();
            final int ul = GameState.touchX;
            n5 = ul;
            dragStartX = ul;
            final int um = GameState.touchY;
            vColor = um;
            dragStartY = um;
            n = 0;
            n2 = 0;
        } else if (rg == 3) {
            n5 = dragStartX;
            vColor = dragStartY;
            n = GameState.touchX - dragStartX;
            n2 = GameState.touchY - dragStartY;
        } else {
            if (rg != 2) {
                return false;
            }
            dragStartX = 0;
            dragStartY = 0;
            n = 0;
            n2 = 0;
            n5 = 0;
            vColor = 0;
        }
        int j = 0;
        int n8 = 0;
        int zColor = 0;
        int n9 = 0;
        int n10 = 0;
        // Maps each slot value to the position that holds it: value 0, value 1, value 2, then any
        // other value. The hit tests for the first to fourth slot act on those positions. If a
        // value is absent, its position stays 0.
        while (j < 4) {
            if (activeBuffer[j] == 0) {
                n8 = j;
            } else if (activeBuffer[j] != 1) {
                if (activeBuffer[j] != 2) {
                    n10 = j;
                } else {
                    n9 = j;
                }
            } else {
                zColor = j;
            }
            ++j;
        }

        // slot to highlight as the drop target, -1 for none
        int n11 = -1;
        // A tap toggles on event 1. On event 3 the touch start must equal the press point, and the
        // slot can only be turned on, not off. The sound plays only on event 1.
        if (rg == 1 || (rg == 3 && n5 == GameState.pressX && vColor == GameState.pressY)) {
            if (rg == 1 && !menuHandler.hitsFirstSlot(n5, vColor)
                    && !menuHandler.hitsSecondSlot(n5, vColor)
                    && !menuHandler.hitsThirdSlot(n5, vColor)
                    && !menuHandler.hitsFourthSlot(n5, vColor)) {
                clearSelection();
            } else if (menuHandler.hitsFirstSlot(n5, vColor) && (rg == 1 || !selected[n8])) {
                selected[n8] = (!selected[n8]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsSecondSlot(n5, vColor)
                    && (rg == 1 || !selected[zColor])) {
                selected[zColor] = (!selected[zColor]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsThirdSlot(n5, vColor)
                    && (rg == 1 || !selected[n9])) {
                selected[n9] = (!selected[n9]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsFourthSlot(n5, vColor)
                    && (rg == 1 || !selected[n10])) {
                selected[n10] = (!selected[n10]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            }
        }
        // While dragging inside the area of element 13, only the first selected slot, in value
        // order 0, 1, 2, other, follows the finger. Another slot under the finger becomes the
        // highlighted drop target.
        if (rg == 3 && GameState.isInRect(GameState.touchX, GameState.touchY,
                CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3),
                CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6))) {
            if (selected[n8]) {
                CanvasDraw.setParam(9, 22 + n8, 16, n);
                CanvasDraw.setParam(9, 22 + n8, 17, n2);
                CanvasDraw.setParam(9, n8 + 26, 13, n);
                CanvasDraw.setParam(9, n8 + 26, 14, n2);
                if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[zColor]) {
                CanvasDraw.setParam(9, 22 + zColor, 16, n);
                CanvasDraw.setParam(9, 22 + zColor, 17, n2);
                CanvasDraw.setParam(9, 26 + zColor, 13, n);
                CanvasDraw.setParam(9, 26 + zColor, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[n9]) {
                CanvasDraw.setParam(9, 22 + n9, 16, n);
                CanvasDraw.setParam(9, 22 + n9, 17, n2);
                CanvasDraw.setParam(9, 26 + n9, 13, n);
                CanvasDraw.setParam(9, 26 + n9, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[n10]) {
                CanvasDraw.setParam(9, 22 + n10, 16, n);
                CanvasDraw.setParam(9, 22 + n10, 17, n2);
                CanvasDraw.setParam(9, 26 + n10, 13, n);
                CanvasDraw.setParam(9, 26 + n10, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else {
                    n11 = -1;
                }
            } else {
                n11 = -1;
            }
        } else {
            // Outside the drag area every slot's drag offset is cleared, and on event 3 the
            // selection is dropped.
            int i = 0;
            while (i < 4) {
                CanvasDraw.setParam(9, 22 + i, 16, 0);
                CanvasDraw.setParam(9, 22 + i, 17, 0);
                CanvasDraw.setParam(9, 26 + i, 13, 0);
                CanvasDraw.setParam(9, 26 + i, 14, 0);
                ++i;
            }
            if (rg == 3) {
                n11 = -1;
                clearSelection();
            } else if (rg == 2) {
                if (!menuHandler.hitsFirstSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsSecondSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsThirdSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsFourthSlot(GameState.releaseX, GameState.releaseY)) {
                    n11 = -1;
                    clearSelection();
                } else if (menuHandler.hitsFirstSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[zColor] || selected[n9] || selected[n10])) {
                    selected[n8] = true;
                    n11 = -1;
                } else if (menuHandler.hitsSecondSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[n9] || selected[n10])) {
                    selected[zColor] = true;
                    n11 = -1;
                } else if (menuHandler.hitsThirdSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[zColor] || selected[n10])) {
                    selected[n9] = true;
                    n11 = -1;
                } else if (menuHandler.hitsFourthSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[zColor] || selected[n9])) {
                    selected[n10] = true;
                    n11 = -1;
                } else {
                    n11 = -1;
                }
            } else {
                n11 = -1;
            }
        }
        final int n12 = 22;
        final int n13 = 6;
        int n6 = 0;

        // Index 0 (element 22) has its own value pair, and the position holding value 2 uses
        // 45..48 instead of 16..19. Being selected adds 1 to the value.
        while (n6 < 4) {
            if (n6 + 22 == 22) {
                if (n6 == n9) {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 46 : 45);
                } else {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 19 : 18);
                }
            } else {
                if (n6 == n9) {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 48 : 47);
                } else {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 17 : 16);
                }
            }
            CanvasDraw.setParam(9, n6 + 26, 9, 1);
            ++n6;
        }

        // The drop target is shown as if selected. The -1 sentinel means there is no target.
        if (n11 >= 0) {
            if (n11 + 22 == 22) {
                short zColor2;
                if (n11 == n9) {
                    zColor2 = 46;
                } else {
                    zColor2 = 19;
                }
                CanvasDraw.setParam(9, n11 + 22, 6, zColor2);
            } else {
                short vColor2;
                if (n11 == n9) {
                    vColor2 = 48;
                } else {
                    vColor2 = 17;
                }
                CanvasDraw.setParam(9, n11 + 22, 6, vColor2);
            }

            CanvasDraw.setParam(9, n11 + 26, 9, 1);
        }
        int n17 = 0;
        int n19 = -1;
        int n15 = -1;
        int n25 = 0;
        while (n17 < 4) {
            if (selected[n17]) {
                ++n25;
                if (n15 == -1) {
                    n15 = n17;
                } else {
                    n19 = n17;
                }
            }
            ++n17;
        }
        // A swap needs at least two selected slots. It exchanges the first and the last selected
        // position, and true is returned only when that happens.
        if (n25 < 2) {
            return false;
        }
        // two slots selected: swap them
        final byte b = activeBuffer[n15];
        activeBuffer[n15] = activeBuffer[n19];
        activeBuffer[n19] = b;
        // This stores a reference to activeBuffer, not a copy, so later edits to activeBuffer also
        // show in the stored buffer.
        if (dialogMode == 1) {
            bufferA = activeBuffer;
        } else {
            bufferB = activeBuffer;
        }
        // Value 2 may have moved in the swap, so its position is found again before the labels are
        // redrawn.
        int i = 0;
        while (i < 4) {
            if (activeBuffer[i] == 2) {
                n9 = i;
            }
            i++;
        }

        menuHandler.applySlotOrder(cachedInfo);
        updateStatusIcons(9, 26, dialogMode == 1);

        final int n29 = 22;
        int n30 = 0;
        int n33 = 6;
        while (n30 < 4) {
            if (n30 + 22 == 22) {
                short n31;
                if (n30 == n9) {
                    n31 = 45;
                } else {
                    n31 = 18;
                }
                CanvasDraw.setParam(9, n30 + 22, n33, n31);
            } else {
                short n34;
                if (n30 == n9) {
                    n34 = 47;
                } else {
                    n34 = 16;
                }
                CanvasDraw.setParam(9, n29 + n30, n33, n34);
            }
            CanvasDraw.setParam(9, n30 + 26, 9, 1);

            ++n30;
        }
        // Selection and drag start are cleared only after a swap. When no swap happens they stay
        // in place for the next event.
        clearSelection();
        dragStartY = (dragStartX = 0);
        return true;
    }

    private static void clearSelection() {
        int i = 0;
        while (i < 4) {
            selected[i] = false;
            ++i;
        }
    }

    static void drawSlots() {
        // Three element ids per slot, at indices i*3 to i*3+2. Each id is toggled together with
        // id+1.
        final int[] array = {54, 56, 58, 30, 38, 40, 42, 44, 46, 48, 50, 52};
        int zColor;
        int tableRow;
        if (dialogMode == 1) {
            zColor = 339;
            tableRow = 0;
        } else {
            zColor = 340;
            tableRow = 1;
        }
        for (int i = 0; i < 4; i++) {
            // Each slot value owns four columns of its table row. For example, value 2 uses
            // columns 8..11. A -1 in column +2 shows only the third element pair and hides the
            // first two.
            if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                    + 2] == -1) {
                for (int j = 0; j < 2; ++j) {
                    CanvasDraw.setVisible(9, array[i * 3] + j, false);
                    CanvasDraw.setVisible(9, array[i * 3 + 1] + j, false);
                    CanvasDraw.setVisible(9, array[i * 3 + 2] + j, true);
                }
                // A flag of 1 in column +1 (or +3) picks the mode colour, 339 or 340. Any other
                // value picks 338.
                int vColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 1] == 1) {
                    vColor = zColor;
                } else {
                    vColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3 + 2], 6, vColor);
                CanvasDraw.setParam(9, array[i * 3 + 2] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][activeBuffer[i] << 2]);
            } else {
                for (int j = 0; j < 2; ++j) {
                    CanvasDraw.setVisible(9, array[i * 3] + j, true);
                    CanvasDraw.setVisible(9, array[i * 3 + 1] + j, true);
                    CanvasDraw.setVisible(9, array[i * 3 + 2] + j, false);
                }
                int xColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 1] == 1) {
                    xColor = zColor;
                } else {
                    xColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3], 6, xColor);
                CanvasDraw.setParam(9, array[i * 3] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][activeBuffer[i] << 2]);
                int sColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 3] == 1) {
                    sColor = zColor;
                } else {
                    sColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3 + 1], 6, sColor);
                CanvasDraw.setParam(9, array[i * 3 + 1] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                                + 2]);
            }
        }

    }

    static void drawCursorAt(final int n, final int i, final int n2, final int n3) {
        final short ai = CanvasDraw.getParam(0, 9, 5);
        final short ai2 = CanvasDraw.getParam(0, 9, 6);
        // The offset is scaled to the size of element 9 on screen 0, starting at x = cursorOffsetX
        // and y = 0.
        computeDrawOffset(n, i, Constants.cursorOffsetX, 0, ai, ai2);
    }

    public static void updateScroll(final int screen, final int element, final int limit, final int offset) {
        int width = CanvasDraw.getParam(screen, element, 6);
        int maxWidth;
        if (limit == -1) {
            maxWidth = CanvasDraw.getParam(screen, element, 21);
        } else {
            maxWidth = limit;
        }
        // Scrolling runs only when content width is below maxWidth. Otherwise an explicit limit
        // resets the offset to 0, and limit -1 leaves it untouched.
        if (width < maxWidth) {
            // offset <= -9999 means: continue from the stored offset
            int next = (offset <= -9999 ? (int) CanvasDraw.getParam(screen, element, 20) : offset)
                    - Math.round(2.0F * Constants.scrollSpeed);
            if (next < -maxWidth) {
                next = width;
            }
            CanvasDraw.setParam(screen, element, 20, next <= width ? next : width);
        } else if (limit != -1) {
            CanvasDraw.setParam(screen, element, 20, 0);
        }
    }

    public static int computeReward(final int level, final int opponentLevel, final int score, final int opponentScore) {
        int multiplier = 2;
        int levelGap = opponentLevel - level;
        int levelBonus = 100;
        // The first three bands match on their upper bound (column 1) and the fourth on its lower
        // bound (column 0). A level matching no band keeps the default bonus of 100.
        for (int k = 0; k < 4; k++) {
            if (k == 3) {
                if (level >= GameState.levelBands[3][0]) {
                    levelBonus = GameState.levelBands[3][2];
                    break;
                }
            } else if (level <= GameState.levelBands[k][1]) {
                levelBonus = GameState.levelBands[k][2];
                break;
            }
        }
        int k = 0;
        int gapBonus;
        // The six gap bands are inclusive ranges [col 0, col 1]. The first match wins, and a gap
        // outside every band gets a bonus of 1.
        while (true) {
            if (k >= 6) {
                gapBonus = 1;
                break;
            }
            if (levelGap <= GameState.gapBands[k][1] && levelGap >= GameState.gapBands[k][0]) {
                gapBonus = GameState.gapBands[k][2];
                break;
            }
            k++;
        }
        int margin;
        if (score > opponentScore) {
            margin = score - opponentScore;
        } else if (score == opponentScore) {
            multiplier = 1;
            margin = 0;
        } else {
            margin = 0;
            multiplier = 0;
        }
        // A loss always yields 0. A win uses multiplier 2 and pays margin, a tie uses multiplier 1
        // and margin 0. Example: levelBonus 100, gapBonus 150, win by 3 gives 100*150*2/100 +
        // 3*10*2 = 300 + 60 = 360. When the account's "credential" starts with "BOT-", gapBonus is
        // replaced by a fixed 100. The multiply happens before the /100, so truncation hits only
        // the product.
        return score < opponentScore ? 0
                : GameState.account.optString("credential").startsWith("BOT-") ? levelBonus * 100 * multiplier / 100 + margin * 10 * multiplier
                : levelBonus * gapBonus * multiplier / 100 + margin * 10 * multiplier;
    }
}

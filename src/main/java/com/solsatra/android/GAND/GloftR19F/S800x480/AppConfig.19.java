package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.lang.reflect.Array;
import java.util.Hashtable;
import org.json.JSONObject;

/**
 * Screen controller built from static state only. Pages are grids of 7 columns by 4 rows, with 28
 * slots per page in pageGrid. A slot value of -1 marks an empty cell.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static int gridWidth;
    private static int gridHeight;
    private static int cellWidth;
    private static int cellHeight;
    private static int startX2;
    private static int startY;
    private static int[] pageNameIds;
    public static int focusIndex = -1;
    static int baseOffset = 0;
    public static int row = 0;
    public static int col;
    public static int[] itemIdsNormal;
    public static int[] itemIdsAlt;
    static int maxRowIndex;
    public static int[][] pageGrid;
    private static int slotIdA = -1;
    private static int slotIdB = -1;
    private static int lastMode = -1;
    static int[] pickedSide = {0, 0};
    private static int menuState = 0;
    private static int offsetX = -400;
    private static int columnCount = 0;
    static int pageIndex;
    private static int focusedId = -1;
    public static int[][] slotBounds;
    private static int[][] slotTable;
    private static int savedSelection2;
    static int restoreFlag;
    public static boolean pendingAction;
    private static int listLength = 0;
    private static int statsPage = 0;
    static byte[] buttonStyles;
    private static Hashtable filterWords;
    private static Hashtable altTextTable;
    private static int originX;
    private static int originY;

    /**
     * Event 0 sets up the screen, 1 handles input, 2 draws and 3 exits back to the previous screen
     * mode.
     */
    public static void handleEvent(int eventType) {
        if (eventType == 0) {
            CanvasDraw.setLayer(24);
            CanvasDraw.clearLayer(24);
            baseOffset = 0;
            row = 0;
            col = 0;
            pageIndex = 0;
            maxRowIndex = 4;
            GameState.menuMode = 0;
            // With restoreFlag 1 the cursor starts on the slot holding AuctionPlayerData.flags. If
            // that value occurs more than once, the last match wins. For example, j = 16 gives row
            // 2, col 2.
            if (restoreFlag == 1) {
                savedSelection2 = AuctionPlayerData.flags;
                for (int i = 0; i < pageGrid.length; i++) {
                    for (int j = 0; j < pageGrid[i].length; j++) {
                        if (pageGrid[i][j] == savedSelection2) {
                            baseOffset = i;
                            row = j / 7;
                            col = j % 7;
                        }
                    }
                }
            }
            GameState.selectedItems[0] = pageGrid[baseOffset][row * 7 + col];
            GameState.selectedItems[0] = AuctionPlayerData.nameCodeB;
            originX = CanvasDraw.getAttr(24, 13, 2);
            originY = CanvasDraw.getAttr(24, 13, 3);
            gridWidth = CanvasDraw.getAttr(24, 13, 5);
            gridHeight = CanvasDraw.getAttr(24, 13, 6);
            // Cells come from integer division, so any remainder is dropped. For example, a grid
            // width of 703 gives cells 100 wide.
            cellWidth = gridWidth / 7;
            cellHeight = gridHeight / 4;
            Sprite sprite = CanvasDraw.sprites[10];
            // Centres sprite frame 1 inside a cell at 100% scale. For example, with cellWidth 100
            // and a sprite 60 wide, the sprite starts 20 px right of the cell edge.
            startX2 = originX + (cellWidth - sprite.getWidth(1) * 100 / 100) / 2;
            startY = originY + (cellHeight - sprite.getHeight(1) * 100 / 100) / 2;
            // maxRowIndex 4 allows five pages, numbered 0 to 4.
            setSlotCount(maxRowIndex + 1);
        }
        if (eventType == 3) {
            GameState.screenMode = GameState.prevScreenMode;
        }
        if (eventType == 1) {
            // A popup result is consumed and removed, so it is acted on once only. The return
            // skips the rest of the input for this frame.
            if (GameState.popParams != null && GameState.popParams.has("pop_result")) {
                int popupId = GameState.popParams.optInt("pop_id", -1);
                int resultId = GameState.popParams.optInt("pop_result", -1);
                int textId = GameState.popParams.optInt("pop_text_id", -1);
                // Popup 95 with text 47 is the one raised by showPopup(47) below. Result 1
                // confirms leaving the screen.
                if (95 == popupId && resultId == 1 && textId == 47) {
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                }
                GameState.popParams.remove("pop_result");
                if (GameState.popParams.has("pop_text_id")) {
                    GameState.popParams.remove("pop_text_id");
                }
                return;
            }
            CanvasDraw.setState(24, GameState.canvasState);
            // Hit ids 25 to 38 are the 14 page buttons and map to focus indices 0 to 13. Any other
            // hit clears the focus.
            if (GameState.hitTarget == null || GameState.hitTarget.hitType != 1 || GameState.hitTarget.hitId < 25 || GameState.hitTarget.hitId > 38) {
                focusIndex = -1;
            } else {
                focusIndex = GameState.hitTarget.hitId - 25;
            }
            int state = GameState2.getState();
            // In these states, hit 17 toggles the page list. Menu state 0 (closed) goes to 1
            // (opening), and 2 (open) goes to 3 (closing).
            if (state == 18 || state == 5 || state == 11) {
                if (GameState.hitTarget.hitId == 17) {
                    if (menuState == 0) {
                        menuState = 1;
                    } else if (menuState == 2) {
                        menuState = 3;
                    }
                } else if (GameState.hitTarget.hitId >= 25 && GameState.hitTarget.hitId <= 38) {
                    int pageResult = GameState.hitTarget.hitId - 25;
                    // Only buttons for existing pages (0 to maxRowIndex) switch the page. The
                    // cursor then returns to the top-left cell.
                    if (pageResult <= maxRowIndex) {
                        menuState = 3;
                        baseOffset = pageResult;
                        row = 0;
                        col = 0;
                    }
                } else if (GameState.hitTarget.hitId >= 9) {
                    // Any other hit id of 9 or more commits the current selection to both flags
                    // and nameCodeB, then leaves the screen.
                    AuctionPlayerData.nameCodeB = AuctionPlayerData.flags = (short) GameState.selectedItems[0];
                    if (GameState.nameEditOn && AuctionPlayerData.filterEnabled) {
                        while ((AuctionPlayerData.coachName = new String(AuctionPlayerData.buildNameRecord(AuctionPlayerData.nameCodeB, false, true))).length() > 9) {
                        }
                        AuctionPlayerData.trimText(AuctionPlayerData.coachName, 9, 37);
                        if (AuctionPlayerData.hasTag) {
                            AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
                            if (AuctionPlayerData.hasExtra) {
                                AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                            }
                        }
                    }
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                }
                if (GameState.hitTarget != null) {
                    CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                }
            } else if (state == 19) {
                // Leaves at once when the selection is unchanged. Otherwise it asks for
                // confirmation with popup 47, whose answer is handled at the top of this event.
                if (AuctionPlayerData.nameCodeB == GameState.selectedItems[0]) {
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                } else {
                    GameState.showPopup(47);
                }
                if (GameState.hitTarget != null) {
                    CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                }
            } else if (state == 16) {
                // Maps the touch to a cell. For example, a touch 250 px right of originX with
                // cells 100 wide lands in column 2. The upper bounds keep the index within the
                // page's 28 slots.
                int dx = GameState.touchX - originX;
                int dy = GameState.touchY - originY;
                int cellX = dx / cellWidth;
                int cellY = dy / cellHeight;
                if (cellX < 7 && cellY < 4) {
                    int buttonDown = pageGrid[baseOffset][cellY * 7 + cellX];
                    if (-1 != buttonDown) {
                        row = cellY;
                        col = cellX;
                        // The sound plays only when the selection actually changes.
                        if (GameState.selectedItems[0] != buttonDown) {
                            GameState.playSound(12);
                        }
                        GameState.selectedItems[0] = buttonDown;
                    }
                    if (GameState.hitTarget != null) {
                        CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                    }
                }
            }
            drawPageView(CanvasDraw.canvasId, 41, 25, 13, 13, 17);
            CanvasDraw.restoreState(24, GameState.canvasState);
        }
        if (eventType == 2) {
            CanvasDraw.begin(24);
            drawPages(baseOffset);
            drawPageFrame(24);
            drawIcon(GameState.selectedItems[0], 24, 46, 100);
            CanvasDraw.drawText(GameState.getLabel(GameState.selectedItems[0]), 24, 45);
        }
    }

    /**
     * Paints every non-empty slot of the given page. The selected slot also gets frame 21, moved
     * back by the FontConfig icon offsets.
     */
    private static void drawPages(int baseOffset) {
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 7; i++) {
                int slotValue = pageGrid[baseOffset][j * 7 + i];
                if (slotValue != -1) {
                    resetSprite(slotValue, startX2 + cellWidth * i, startY + cellHeight * j, 100);
                    if (GameState.selectedItems[0] == slotValue) {
                        CanvasDraw.sprites[2].paint(21, startX2 + cellWidth * i - FontConfig.iconOffsetX, startY + cellHeight * j - FontConfig.iconOffsetY);
                    }
                }
            }
        }
    }

    private static void drawPageFrame(int canvasId) {
        int k = columnCount;
        boolean hasArrows = listLength > 14;
        // States 1 and 3 fall through into 2. With more than 14 pages, the number of label rows
        // then follows baseOffset, at two pages per row.
        switch (menuState) {
            case 1:
            case 3:
                if (hasArrows) {
                    k = (baseOffset >> 1) + 7;
                }
                // falls through
            case 2:
                CanvasDraw.setupLayer(24, 41);
                CanvasDraw.setPos(24, 14, 0, 0);
                // Each label row shows two page names. The last row is drawn separately in the
                // placeholder style.
                for (int j = 0; j < k - 1; j++) {
                    drawSlotLabels(24, j, false);
                }
                k--;
                drawSlotLabels(24, k, true);
                // The clip is reset to the full screen so later drawing is not cut off.
                Renderer.setClip(0, 0, GameState.screenW, GameState.screenH);
                break;
        }
        // The current page title is hidden only while the list is open (state 2).
        if (menuState != 2) {
            CanvasDraw.setOffset(24, 16, 0, 0);
            CanvasDraw.drawText(pageName(baseOffset), 24, 18);
        }
    }

    private static String pageName(int baseOffset) {
        return GameState.getName(pageNameIds[baseOffset]);
    }

    /**
     * Returns col + row * cols for the cell under the cursor, or -1 outside the object. Attributes
     * 5 and 6 are used as the extent, split into cols columns and 4 rows. For example, with cols
     * 7, width 700 and height 400, an offset of (250, 150) gives 2 + 1 * 7 = 9.
     */
    public static int cellAt(int cursorX, int cursorY, int layer, int obj, int listCount, int cols) {
        short x1 = CanvasDraw.getAttr(layer, obj, 2);
        short y1 = CanvasDraw.getAttr(layer, obj, 3);
        short x2 = CanvasDraw.getAttr(layer, obj, 5);
        short y2 = CanvasDraw.getAttr(layer, obj, 6);
        if (!GameState.inRect(cursorX, cursorY, x1, y1, x2, y2)) {
            return -1;
        }
        int cellWidth = x2 / cols;
        int cellHeight = y2 / 4;
        return ((cursorX - x1) / cellWidth) + (((cursorY - y1) / cellHeight) * cols);
    }

    static int measureText(String text, int styleId) {
        int width = 0;
        int len = text.length();
        Font font = GameState.fonts[styleId];
        for (int k = 0; k < len; k++) {
            char ch = text.charAt(k);
            // Characters without a glyph index count as 4 px.
            if (GameState.charIndex(ch) == -1) {
                width += 4;
            } else {
                width += font.charWidth(ch);
            }
        }
        return width;
    }

    /**
     * A focusedId of -1 means no marker is drawn.
     */
    private static void drawFocusMarker(int slot, int layer, int obj, int x, int y) {
        if (focusedId >= 0 && focusedId == slot) {
            CanvasDraw.setPos(layer, obj, x, y);
        }
    }

    private static void drawPlayerRow(int team, int slot, boolean skipFocus) {
        byte player = GameState.roles[team][slot];
        int itemId = (GameState.useAltIds ? itemIdsAlt : itemIdsNormal)[slot];
        int x = CanvasDraw.getAttr(79, slot + 48, 2) - ViewOffset.scrollX;
        int y = CanvasDraw.getAttr(79, slot + 48, 3) - ViewOffset.scrollY;
        if (isSlotHighlighted(slot)) {
            CanvasDraw.setPos(79, 25, x, y);
        }
        AuctionPlayerData.drawItemIcon(itemId, 79, 27, x, y);
        CanvasDraw.drawLabel(String.valueOf(AuctionPlayerData.getRating(team, player, itemId)), 79, 33, x, y);
        if (statsPage == 0) {
            CanvasDraw.drawLabel(truncateText(GameState.playerNames[team][player], 3, FontConfig.nameWidth), 79, 34, x, y);
            drawStatusBadge(79, team, slot, 29, x, y);
            drawSlot(79, player, 30, 30, x, y);
        } else {
            // rawData holds 105-byte player records, 30 per team (3150 bytes). For example, team
            // 1, player 2, field 44 is byte 3150 + 210 + 44 = 3404. The mask reads it as unsigned.
            AuctionPlayerData.drawGrade(79, 36, AuctionPlayerData.toGrade(GameState.rawData[team * 3150 + player * 105 + 44] & 0xff), x, y);
        }
        if (!skipFocus) {
            drawFocusMarker(slot, 79, 35, x, y);
            if (focusedSlot() == slot) {
                drawSelectedName(79, slot, team, GameState.playerNames[team][player]);
                if (GameState.isInjured(0, GameState.roles[0][slot]) || GameState.isSuspended(0, GameState.roles[0][slot])) {
                    int missed = GameState.getMissedMatches(0, player);
                    CanvasDraw.drawText(GameState.formatValue(GameState.getName(2736), missed), 79, 87);
                }
            }
        }
    }

    public static void drawThickLine(int x1, int y1, int x2, int y2, int unused) {
        int dx = MathUtil.abs(x2 - x1);
        int dy = MathUtil.abs(y2 - y1);
        int steps;
        if (dx > dy) {
            steps = dx;
        } else {
            steps = dy;
        }
        // Equal endpoints take this branch with zero height.
        if (x1 == x2) {
            Renderer.fillRect(x1 - 1, y1 >= y2 ? y2 : y1, 2.0F, dy);
        } else if (y1 == y2) {
            Renderer.fillRect(x1 >= x2 ? x2 : x1, y1 - 1, dx, 2.0F);
        } else {
            // Diagonal: plot a 2x2 dot at each step
            for (int s = 0; s <= steps; s++) {
                Renderer.fillRect(x1 - 1 + (x2 - x1) * s / steps, y1 - 1 + (y2 - y1) * s / steps, 2.0F, 2.0F);
            }
        }
    }

    static void drawSpriteAt(int rawFrame, int idxVal, int frmIdx, int offX, int offY, int anim) {
        int drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
        int drawY = CanvasDraw.getAttr(idxVal, frmIdx, 3) + offY;
        // In layout mode 17, objects flagged by attribute 17 use attribute 18 as x and 19 as y.
        // The x is also written back into attribute 2, so later reads see the alternate position.
        if (GameState.layoutMode == 17 && CanvasDraw.getAttr(idxVal, frmIdx, 17) == 1) {
            CanvasDraw.setAttr(idxVal, frmIdx, 2, CanvasDraw.getAttr(idxVal, frmIdx, 18));
            drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
            drawY = CanvasDraw.getAttr(idxVal, frmIdx, 19) + offY;
        }
        // The modulo keeps the frame below 2^scaleShift. For example, a shift of 4 gives frames 0
        // to 15.
        drawMenuEntry(rawFrame % (1 << UiScale.scaleShift), drawX, drawY, anim);
    }

    /**
     * Buttons are objects 26 to 29 on layer 9. Styles 0 to 2 have distinct on and off frames, and
     * any other style uses 2111 for both. Inactive buttons show their off frame.
     */
    private static void setButtonFrames(int unused1, int unused2, boolean active) {
        for (int i = 0; i < 4; i++) {
            int onFrame;
            int offFrame;
            if (buttonStyles[i] == 0) {
                onFrame = 2125;
                offFrame = 2122;
            } else if (buttonStyles[i] == 1) {
                onFrame = 2124;
                offFrame = 2126;
            } else if (buttonStyles[i] == 2) {
                onFrame = 2115;
                offFrame = 2127;
            } else {
                offFrame = 2111;
                onFrame = 2111;
            }
            int obj = i + 26;
            if (!active) {
                onFrame = offFrame;
            }
            CanvasDraw.setAttr(9, obj, 6, onFrame);
        }
    }

    // Data holds a section count, an offset table, then length-prefixed sections
    static void loadSection(byte[] data, int section) {
        // For example, a count of 3 puts the data area at byte 8. Section 0 starts there. Section
        // s > 0 adds the offset stored at byte 2 + (s - 1) * 2.
        int offset = (GameState.readShort(data, 0) << 1) + 2;
        if (section != 0) {
            offset += GameState.readShort(data, (section - 1 << 1) + 2);
        }
        // Section 2 is only read past; nothing is stored for it.
        if (section == 2) {
            GameState.readShort(data, offset);
        } else {
            short size = GameState.readShort(data, offset);
            offset += 2;
            byte[] chunk = new byte[size];
            System.arraycopy(data, offset, chunk, 0, size);
            if (section == 0) {
                GameState.primaryData = chunk;
            } else if (section == 1) {
                GameState.secondaryData = chunk;
            }
        }
    }

    private static boolean fitsWidth(String s, int ignored) {
        boolean ok;
        // Returns true, and mirrors it into fitFlag, when the text in style 3 is at least as wide
        // as slotHeights for the current font.
        if (measureText(s, 3) >= ScreenLayout.slotHeights[GameState.fontIndex]) {
            ok = true;
            GameState.fitFlag = true;
            return ok;
        }
        GameState.fitFlag = false;
        return false;
    }

    public static void drawSprite(int spriteId, int idxVal, int frmIdx, int offX, int offY, int anim) {
        int drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
        int drawY = CanvasDraw.getAttr(idxVal, frmIdx, 3) + offY;
        if (GameState.layoutMode == 17 && CanvasDraw.getAttr(idxVal, frmIdx, 17) == 1) {
            CanvasDraw.setAttr(idxVal, frmIdx, 2, CanvasDraw.getAttr(idxVal, frmIdx, 18));
            drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
            drawY = CanvasDraw.getAttr(idxVal, frmIdx, 19) + offY;
        }
        // The sprite id is reduced modulo 2^scaleShift, like the frame in drawSpriteAt.
        resetSprite(spriteId % (1 << UiScale.scaleShift), drawX, drawY, anim);
    }

    public static void drawPanel(int idxVal, int obj, boolean alignRight) {
        int shiftFrame = 72;
        int mapped = GameState.getDefense(obj);
        int shiftA;
        int maskStepW;
        if (alignRight) {
            shiftA = 75;
            int cropX = CanvasDraw.getAttr(37, 72, 2);
            int cropY = CanvasDraw.getAttr(37, 72, 3);
            int maskW = CanvasDraw.getAttr(37, 73, 5);
            int maskH = CanvasDraw.getAttr(37, 73, 6);
            maskStepW = CanvasDraw.sprites[maskW].getWidth(maskH);
            int sprW = CanvasDraw.getAttr(37, 72, 5);
            int sprH = CanvasDraw.getAttr(37, 72, 6);
            int barH = CanvasDraw.sprites[sprW].getHeight(sprH);
            int totW = CanvasDraw.sprites[sprW].getWidth(sprH);
            // Hides (3 - mapped) mask steps from the right end of the bar. For example, with
            // mapped 1 and a step of 10 px, 20 px are hidden.
            Renderer.setClip(cropX, cropY, totW - (3 - mapped) * maskStepW, barH);
        } else {
            shiftA = 105;
            int maskW = CanvasDraw.getAttr(37, 103, 5);
            int maskH = CanvasDraw.getAttr(37, 103, 6);
            maskStepW = CanvasDraw.sprites[maskW].getWidth(maskH);
            int sprW = CanvasDraw.getAttr(37, 102, 5);
            int sprH = CanvasDraw.getAttr(37, 102, 6);
            int barH = CanvasDraw.sprites[sprW].getHeight(sprH);
            int totW = CanvasDraw.sprites[sprW].getWidth(sprH);
            // The left-aligned bar hides the same width from its left end by moving the clip start
            // right.
            Renderer.setClip(CanvasDraw.getAttr(37, 102, 2) + (3 - mapped) * maskStepW, CanvasDraw.getAttr(37, 102, 3), totW - (3 - mapped) * maskStepW, barH);
            shiftFrame = 102;
        }
        CanvasDraw.setPos(37, shiftFrame, 0, 0);
        // The bar is shifted by half the hidden width, toward the visible side.
        CanvasDraw.shift(37, shiftA, (alignRight ? -1 : 1) * ((3 - mapped) * maskStepW / 2), 0);
        Renderer.setClip(0, 0, GameState.screenW, GameState.screenH);
    }

    /**
     * Entries end with '|' and are stored lower-cased under keys "0", "1" and so on. Text after
     * the last '|' is dropped. Each byte is read as one Latin-1 character.
     */
    public static void parseAltTable(byte[] altStr) {
        StringBuffer buf = new StringBuffer("");
        int keyId = 0;
        for (int i = 0; i < altStr.length; i++) {
            char c = (char) (altStr[i] & 255);
            if (c == '|') {
                altTextTable.put(new StringBuffer().append(keyId).toString(), buf.toString().toLowerCase());
                keyId++;
                buf = new StringBuffer("");
            } else {
                buf.append((char) (altStr[i] & 255));
            }
        }
    }

    private static void drawPageView(int canvasId, int listId, int baseIdx, int prevBtn, int nextBtn, int closeBtn) {
        short x1 = CanvasDraw.getAttr(canvasId, 41, 2);
        short y1 = CanvasDraw.getAttr(canvasId, 41, 3);
        short x2 = CanvasDraw.getAttr(canvasId, 41, 5);
        // Any press outside the list bounds while it is open (state 2) closes it. The press is
        // also swallowed by clearing the hit target.
        int y2 = columnCount * CanvasDraw.getCount(canvasId, 41) + 40;
        if (InputTouch.isPressed() && !InputTouch.hitTest(2, x1, y1, x2, y2) && menuState == 2) {
            GameState.hitTarget = null;
            GameState.hitIndex = -1;
            menuState = 3;
            CanvasDraw.pendingState = 12;
            CanvasDraw.setAttr(58, 16, 18, 1);
            CanvasDraw.setAttr(58, 17, 10, 1);
        }
        // Menu states are 0 closed, 1 opening, 2 open and 3 closing. offsetX moves the list
        // labels: 0 while open, -400 while closed.
        switch (menuState) {
            case 0:
                for (int i = 0; i < 14; i++) {
                    CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                }
                CanvasDraw.setVisible(canvasId, 41, false);
                // This loop runs once, for object 13.
                for (int i = 13; i <= 13; i++) {
                    CanvasDraw.setVisible(canvasId, 13, true);
                }
                if (listLength > 1) {
                    CanvasDraw.setVisible(canvasId, 17, true);
                    break;
                }
                CanvasDraw.setVisible(canvasId, 17, false);
                break;
            case 1:
                offsetX = 30;
                offsetX = 0;
                menuState = 2;
                break;
            case 2:
                boolean hasArrows = listLength > 14;
                if (hasArrows) {
                    CanvasDraw.setVisible(canvasId, 41, true);
                    int param = CanvasDraw.getScroll(canvasId, 41);
                    if (CanvasDraw.isAtEnd(canvasId, 41)) {
                        for (int i = 0; i < 14; i++) {
                            CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                        }
                    } else {
                        for (int i = 0; i < 14; i++) {
                            CanvasDraw.setVisible(canvasId, baseIdx + i, true);
                        }
                        if (param != 0) {
                            CanvasDraw.clearScroll(canvasId, 41);
                            // Each scroll step moves one label row, which holds two pages. The
                            // clamp keeps 14 buttons' worth of pages in range. For example, a
                            // columnCount of 10 allows offsets 0 to 6.
                            baseOffset += param << 1;
                            baseOffset = GameState.clamp(baseOffset, 0, (columnCount << 1) - 14);
                        }
                    }
                } else {
                    // A short list shows only as many buttons as there are pages.
                    for (int i = 0; i < listLength; i++) {
                        CanvasDraw.setVisible(canvasId, baseIdx + i, true);
                    }
                }
                for (int i = 13; i <= 13; i++) {
                    CanvasDraw.setVisible(canvasId, i, false);
                }
                break;
            case 3:
                for (int i = 0; i < 14; i++) {
                    CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                }
                CanvasDraw.setVisible(canvasId, 41, false);
                offsetX = -400;
                offsetX = -400;
                menuState = 0;
                break;
            default:
                break;
        }
    }

    private static void drawSlotFrame(int slot, int frame, boolean flip) {
        // Each slot owns five consecutive objects, starting at 45 + 5 * slot.
        CanvasDraw.setAttr(5, slot * 5 + 45, 6, frame);
        setToggleVisuals(5, slot * 5 + 49, slot * 5 + 48, slot * 5 + 46, 72, 71, flip);
    }

    /**
     * Same format as parseAltTable, but fills filterWords.
     */
    public static void parseTable(byte[] s) {
        StringBuffer buf = new StringBuffer("");
        int keyId = 0;
        for (int i = 0; i < s.length; i++) {
            char c = (char) (s[i] & 255);
            if (c == '|') {
                filterWords.put(new StringBuffer().append(keyId).toString(), buf.toString().toLowerCase());
                keyId++;
                buf = new StringBuffer("");
            } else {
                buf.append((char) (s[i] & 255));
            }
        }
    }

    private static void drawSlot(int canvasId, int idxVal, int obj, int slotIdx, int drawX, int drawY) {
        drawUnitStat(canvasId, -1, idxVal, obj, slotIdx, drawX, drawY);
    }

    private static void drawSlotLabels(int canvasId, int idx, boolean isPlaceholder) {
        int itemY = CanvasDraw.getCount(canvasId, 41) * idx;
        int frm = 19;
        int obj = 22;
        if (isPlaceholder) {
            frm = 20;
            obj = 23;
        }
        CanvasDraw.setOffset(canvasId, frm, 0, offsetX + itemY);
        CanvasDraw.setOffset(canvasId, obj, 0, offsetX + itemY);
        if (idx == 0) {
            // First element of a group
            short o = CanvasDraw.getAttr(canvasId, frm, 6);
            int frameW = CanvasDraw.sprites[2].getFrameSize(o);
            int frameH = CanvasDraw.sprites[2].getHeight(frameW);
            CanvasDraw.setOffset(canvasId, frm, 0, offsetX + itemY - frameH / 2);
            CanvasDraw.setOffset(canvasId, obj, 0, offsetX + itemY - frameH / 2);
        }
        // Row idx labels pages 2 * idx and 2 * idx + 1. Pages beyond maxRowIndex are left blank.
        int t = (idx << 1) + 0;
        int spriteX = CanvasDraw.getAttr(canvasId, frm, 2);
        int drawY1 = CanvasDraw.getAttr(canvasId, frm, 3) + offsetX + itemY;
        if (t <= maxRowIndex) {
            if (focusIndex != -1 && focusIndex == t) {
                CanvasDraw.sprites[2].paint(isPlaceholder ? 15 : 13, spriteX, drawY1);
            }
            CanvasDraw.drawLabel(pageName(t), canvasId, 21, 0, offsetX + itemY);
        }
        int t2 = t + 1;
        spriteX = CanvasDraw.getAttr(canvasId, obj, 2);
        drawY1 = CanvasDraw.getAttr(canvasId, obj, 3) + offsetX + itemY;
        if (t2 <= maxRowIndex) {
            if (focusIndex != -1 && focusIndex == t2) {
                CanvasDraw.sprites[2].paint(isPlaceholder ? 17 : 13, spriteX, drawY1);
            }
            CanvasDraw.drawLabel(pageName(t2), canvasId, 24, 0, offsetX + itemY);
        }
    }

    /**
     * Row i lists the ids from slotBounds[i][0] to slotBounds[i][1] inclusive, capped at 20, and
     * pads with -1. For example, bounds {100, 103} give 100, 101, 102, 103, -1, and so on.
     * Reversed bounds give a row of all -1.
     */
    static void buildSlotTable() {
        int[] is = {17, 20};
        slotTable = (int[][]) Array.newInstance(Integer.TYPE, is);
        for (int i = 0; i < 17; i++) {
            int len = slotBounds[i][1] - slotBounds[i][0];
            for (int j = 0; j < 20; j++) {
                if (j <= len) {
                    slotTable[i][j] = slotBounds[i][0] + j;
                } else {
                    slotTable[i][j] = -1;
                }
            }
        }
    }

    public static void saveSelection() {
        slotIdA = GameState.selectedItems[0];
        slotIdB = GameState.selectedItems[1];
        lastMode = GameState.screenMode;
        // slotRecords holds triples, with side 0 starting at index 0 and side 1 at index 6.
        // pickedSide selects the first or second triple. For example, pickedSide[1] = 1 reads the
        // id at 9 and the type at 10.
        GameState.savedIds[0] = GameState.slotRecords[pickedSide[0] * 3];
        GameState.savedIds[1] = GameState.slotRecords[pickedSide[1] * 3 + 6];
        GameState.savedTypes[0] = GameState.slotRecords[pickedSide[0] * 3 + 1];
        GameState.savedTypes[1] = GameState.slotRecords[pickedSide[1] * 3 + 6 + 1];
        GameState.screenMode = GameState.prevScreenMode;
    }

    private static boolean resetState() {
        // The save flags are recomputed only outside game modes 2, 3, 4, 10 and 11.
        if (GameState.gameMode != 4 && GameState.gameMode != 3 && GameState.gameMode != 2 && GameState.gameMode != 11 && GameState.gameMode != 10) {
            GameState.canSaveA = GameState.optionA != 1;
            GameState.canSaveB = GameState.optionB != 1;
        }
        GameState.pendingFlag = 0;
        GameState.prevScreenMode = GameState.screenMode;
        pendingAction = false;
        return true;
    }

    public static void enterScreen() {
        // The selection is set up and resolved before resetAll. The assignments that follow
        // resetAll are the values in effect afterwards.
        setupSelection(82, 176);
        computeSelection();
        GameConfig.transitionMode = 1;
        GameState.gameMode = 1;
        GameState.reloadPending = false;
        GameState.resetAll();
        GameState.optionA = 1;
        GameState.optionB = 1;
        GameState.resetCountA = 0;
        GameState.resetCountB = 0;
    }

    public static void onConfirm() {
        resetState();
        // rewardShown makes the reward request go out once. Later confirms show screen 13 instead.
        if (!GameState.rewardShown && GameState.canReward) {
            GameState.rewardShown = true;
            GameState.rewardPending = true;
            GameState.sendRequest(GameState.buildRequest(158, (JSONObject) null), false);
        } else {
            GameState.showScreen(13, Notifiable.defaultCode);
        }
    }

    public static void onCancel() {
        resetState();
        GameState.goTo(106);
    }

    static void resetSlots() {
        resetSlot(0);
        resetSlot(1);
    }

    static void computeSelection() {
        pickedSide[0] = 0;
        pickedSide[1] = 0;
        // slotRecords values are 1-based indices into stepPattern. When both sides map to the same
        // pattern, side 1 uses its second triple.
        if (ScreenLayout.stepPattern[GameState.slotRecords[6] - 1] == ScreenLayout.stepPattern[GameState.slotRecords[0] - 1]) {
            pickedSide[1] = 1;
        }
    }

    private static void drawStatusBadge(int layer, int team, int slot, int obj, int x, int y) {
        byte player = GameState.roles[team][slot];
        TeamData teamData = TeamData.defaultSet;
        if (GameState.useAltIds) {
            teamData = TeamData.altSet;
        }
        int rate = GameState.getLevel(team, player);
        // Badge priority runs item 405, blocked 402, then limited below level 11 at 403, then
        // enabled 404. A player matching none gets no badge and is not positioned.
        if (AuctionPlayerData.canShowItem(GameState.rawData[team * 3150 + player * 105 + 96])) {
            CanvasDraw.setAttr(79, 29, 6, 405);
        } else if (teamData.blocked[player]) {
            CanvasDraw.setAttr(79, 29, 6, 402);
        } else if (rate < 11 && teamData.limited[player]) {
            CanvasDraw.setAttr(79, 29, 6, 403);
        } else {
            if (!teamData.enabled[player]) {
                return;
            }
            CanvasDraw.setAttr(79, 29, 6, 404);
        }
        CanvasDraw.setPos(79, 29, x, y);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static final int DIALOG_TITLE_ROW = 26;
    private static int[] eventIcons;

    static int baseOffset = 0;
    private static int menuIndex = 0;
    private static int menuState = 0;
    private static int listLength = 0;
    private static int columnCount = 0;

    private static int screenId2 = 0;
    private static int toggleState = 0;
    private static boolean extraSlotEnabled = false;
    private static int maxRow;

    public static int[] itemIdsNormal;
    public static int[] itemIdsAlt;

    /**
     * Bench slots are laid out two per column, from squad index 11 up: even slots on the upper
     * row, odd ones lowered by oddSlotShift. Drawing runs in three passes (frames and icons, then
     * slot overlays, then text), so text always lands above every cell's graphics.
     */
    private static void drawBoardCells(int side, int screen, int frameId, int labelBgId, int playerNameId, int cellSheet, int slotCount) {
        int vs = GameState.awayView ? 1 : 0;
        int cellW = CanvasDraw.getCellWidth(screen, cellSheet);
        // Only the part of the scroll inside one cell is kept; whole-column scrolling comes from
        // GameState.scrollRow.
        int offX = CanvasDraw.getScrollOffset(screen, cellSheet) % cellW;
        int rowOffY = CanvasDraw.getRowOffset(screen, cellSheet);
        int screenRightX = CanvasDraw.getParam(screen, cellSheet, 6);
        int numVisibleRows = screenRightX / cellW;
        int displaySlotY = rowOffY + GameState.scrollRow;
        maxRow = numVisibleRows;
        int oddSlotShift = CanvasDraw.getParam(screen, 124, 2) - CanvasDraw.getParam(screen, 123, 2);
        // Last column that may be scrolled to. Example: squad 30 with 4 visible columns gives (30
        // - 11 - 4 - 1) / 2 - 1 = 6. Small squads go negative and are raised to 0 below.
        int maxScroll = (GameState.squadSizes[vs] - 11 - numVisibleRows - 1) / 2 - 1;

        if (maxScroll < 0) maxScroll = 0;
        if (displaySlotY < 0) displaySlotY = 0;

        // The sub-cell offset is dropped at either end, so the strip cannot be dragged past its
        // first or last column.
        if ((displaySlotY <= 0 && offX > 0) || (displaySlotY >= maxScroll && offX < 0)) {
            offX = 0;
        }

        int clampedRow = GameState.clamp(displaySlotY, 0, maxScroll);
        CanvasDraw.setClip(screen, cellSheet);

        for (int i = 0; i < slotCount; i++) {
            // With the extra slot on, the first bench slot is left out of every pass. A lone slot
            // is still drawn.
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = (i / 2 - clampedRow) * cellW + offX;
            int yShift = (i % 2 == 1) ? oddSlotShift : 0;
            int visibleIndex = i / 2 - clampedRow;

            // Cells one width past either edge still pass, so columns sliding in or out are drawn
            // partly.
            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte[] playerData = getSlotBytes(side, i + 11);
                byte levelType = playerData[34];
                byte boardSlot = GameState.lineupOrder[side][i + 11];

                // The frame is drawn only where row and column parity agree, which gives an
                // alternating pattern.
                if ((i % 2 == 0 && visibleIndex % 2 == 0) || (i % 2 == 1 && visibleIndex % 2 == 1)) {
                    CanvasDraw.drawElement(screen, frameId, yShift, cellX);
                }

                if (isSlotActive(i + 11)) {
                    CanvasDraw.drawElement(screen, 109, yShift, cellX);
                }

                CanvasDraw.drawElement(screen, 110, yShift, cellX);
                AuctionPlayerData.drawIcon(levelType, screenId2, labelBgId, yShift, cellX);
                AuctionPlayerData.getPlayerValue(side, boardSlot, levelType);

                if (toggleState == 0) {
                    byte playerIdx = GameState.lineupOrder[side][i + 11];
                    TeamData team = vs != 0 ? TeamData.awayTeam : TeamData.homeTeam;

                    // Only one status badge is drawn, in this order of priority: marked (mode 13
                    // only), item, unavailable, doubtful, banned.
                    if (GameState.gameMode == 13 && GameState.isMarkedPlayer(side, playerIdx)) {
                        CanvasDraw.setParam(screen, 118, 6, 384);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + playerIdx * 105 + 96])) {
                        CanvasDraw.setParam(screen, 118, 6, 388);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.unavailable[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 385);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.doubtful[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 386);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.banned[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 387);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    }

                    boolean injured = (playerData[95] == 1);
                    if (injured) {
                        CanvasDraw.drawElement(screen, 115, yShift, cellX);
                    }
                } else {
                    // Byte 44 of the record, masked to 0..255 so values above 127 do not turn
                    // negative.
                    int statVal = GameState.playerRecords[side * 3150 + boardSlot * 105 + 44] & 0xFF;
                    int imgIdx = AuctionPlayerData.getStatIcon(statVal);
                    AuctionPlayerData.resetSprite(screen, 122, imgIdx, yShift, cellX);
                }

                drawFocused(i + 11, screen, 119, yShift, cellX);
            }
        }

        for (int i = 0; i < slotCount; i++) {
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = 0;
            int yShift = 0;

            if (i % 2 == 0) {
                cellX = (i / 2 - clampedRow) * cellW + offX;
                yShift = 0;
            }
            if (i % 2 == 1) {
                cellX = ((i - 1) / 2 - clampedRow) * cellW + offX;
                yShift = oddSlotShift;
            }

            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte playerIdx = GameState.lineupOrder[side][i + 11];
                if (toggleState == 0) {
                    drawSlot(screen, playerIdx, 120, 120, yShift, cellX);
                }
            }
        }

        for (int i = 0; i < slotCount; i++) {
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = 0;
            int yShift = 0;

            if (i % 2 == 0) {
                cellX = (i / 2 - clampedRow) * cellW + offX;
                yShift = 0;
            }
            if (i % 2 == 1) {
                cellX = ((i - 1) / 2 - clampedRow) * cellW + offX;
                yShift = oddSlotShift;
            }

            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte[] playerData = getSlotBytes(side, i + 11);
                byte levelType = playerData[34];
                byte boardSlot = GameState.lineupOrder[side][i + 11];
                AuctionPlayerData.drawLabel2(levelType, screenId2, labelBgId, yShift, cellX);
                String statVal = String.valueOf(AuctionPlayerData.getPlayerValue(side, boardSlot, levelType));
                CanvasDraw.drawText(statVal, screenId2, 114, yShift, cellX);

                if (toggleState == 0) {
                    String playerName = GameState.playerNames[side][boardSlot];
                    String displayName = trimLabel(playerName, 3, FontConfig.nameWidth);
                    CanvasDraw.drawText(displayName, screen, playerNameId, yShift, cellX);
                }
            }
        }

        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        int selSlot = getFocusedSlot();

        // The info panel is shown only while a bench slot (index 11 or more) has focus.
        if (selSlot != -1 && selSlot >= 11 && slotCount > 1) {
            byte playerIdx = GameState.lineupOrder[side][selSlot];
            drawInfoPanel(screen, selSlot, side, GameState.playerNames[side][playerIdx]);

            if (GameState.isInjured(0, playerIdx) || GameState.isSuspended(0, playerIdx)) {
                int bv = GameState.getMissedGames(0, playerIdx);
                String br = GameState.insertNumber(GameState.getText(2736), bv);
                CanvasDraw.drawCaption(br, screenId2, 87);
            }
        }

        // Arrow 167 is drawn while columns remain past the current scroll. Arrow 168 is drawn once
        // scrolled; at the last column it is drawn only if the bench has more players than two
        // rows of visible cells.
        boolean canScrollLeft = (GameState.scrollRow > 0 || GameState.scrollRow >= (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1);

        if (canScrollLeft) {
            if (GameState.scrollRow < (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1) {
                CanvasDraw.drawElement(screen, 168, 0, 0);
                CanvasDraw.drawElement(screen, 167, 0, 0);
            } else if (GameState.scrollRow >= (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1 && GameState.squadSizes[vs] - 11 > maxRow << 1) {
                CanvasDraw.drawElement(screen, 168, 0, 0);
            }
        } else {
            CanvasDraw.drawElement(screen, 167, 0, 0);
        }
    }

    /**
     * All failures inside are swallowed. An exception on one entry silently stops drawing the rest
     * of the list.
     */
    public static void drawItemList(int side, int screen, int frameId, int mode, boolean altBg) {
        try {
            int count = GameState.getListCount(side);
            short blk, bi2;

            if (altBg) {
                blk = CanvasDraw.getParam(37, 73, 5);
                bi2 = CanvasDraw.getParam(37, 73, 6);
                int extraW = CanvasDraw.sprites[blk].getFrameWidth(bi2);
                int bgFrameId = 73;
                int col1 = 0;
                int tShift = 0;
                int vShift = 0;

                if (mode == 3) {
                    tShift = 78;
                    vShift = 87;
                    col1 = 81;
                } else if (mode == 0) {
                    tShift = 91;
                    vShift = 100;
                    col1 = 92;
                }

                CanvasDraw.drawElement(37, frameId, 0, 0);

                for (int i = 0; i < count; i++) {
                    int slotIdx = (mode == 3) ? GameState.getReserveEntry(side, i) : GameState.getLineupEntry(side, i);
                    int iconLevel;

                    // For starters (index under 11), while a saved lineup exists, the position
                    // comes from the formation table rather than the player's record.
                    if (slotIdx < 11 && GameState.savedLineup[0] != -1) {
                        int[] LevelType = (side == 0) ? itemIdsNormal : itemIdsAlt;
                        iconLevel = LevelType[slotIdx];
                    } else {
                        getSlotBytes(side, slotIdx);
                        iconLevel = GameState.getPosition(side, slotIdx);
                    }

                    AuctionPlayerData.drawLabel(iconLevel, 37, tShift, extraW * i, 0);
                    int statVal = AuctionPlayerData.getPlayerValue(side, slotIdx, iconLevel);
                    CanvasDraw.drawAlignedText(statVal + "", 37, vShift, extraW * i, 0, 0);

                    String playerName = GameState.playerNames[side][slotIdx];
                    // Names are cut harder on 480-pixel-high screens (35 against 65).
                    String displayName = DeviceScreen.height == 480 ? trimLabel(playerName, 3, 35) : trimLabel(playerName, 3, 65);
                    CanvasDraw.drawText(displayName, 37, col1, extraW * i, 0);
                    CanvasDraw.drawElement(37, bgFrameId, extraW * i, 0);
                }
            } else {
                blk = CanvasDraw.getParam(37, 103, 5);
                bi2 = CanvasDraw.getParam(37, 103, 6);
                // The width is negated so this layout steps entries the opposite way from the
                // alternate background.
                int extraW = -(CanvasDraw.sprites[blk].getFrameWidth(bi2));
                int bgFrameId = 103;
                int col1 = 0;
                int tShift = 0;
                int vShift = 0;

                if (mode == 0) {
                    tShift = 119;
                    vShift = 126;
                    col1 = 122;
                } else if (mode == 3) {
                    tShift = 106;
                    vShift = 113;
                    col1 = 109;
                }

                CanvasDraw.drawElement(37, frameId, 0, 0);

                for (int i = 0; i < count; i++) {
                    int slotIdx = (mode == 3) ? GameState.getReserveEntry(side, i) : GameState.getLineupEntry(side, i);
                    int iconLevel;

                    if (slotIdx < 11 && GameState.savedLineup[0] != -1) {
                        int[] LevelType = (side == 0) ? itemIdsNormal : itemIdsAlt;
                        iconLevel = LevelType[slotIdx];
                    } else {
                        getSlotBytes(side, slotIdx);
                        iconLevel = GameState.getPosition(side, slotIdx);
                    }

                    AuctionPlayerData.drawLabel(iconLevel, 37, tShift, extraW * i, 0);
                    int statVal = AuctionPlayerData.getPlayerValue(side, slotIdx, iconLevel);
                    CanvasDraw.drawAlignedText(statVal + "", 37, vShift, extraW * i, 0, 0);

                    String playerName = GameState.playerNames[side][slotIdx];
                    String displayName = DeviceScreen.height == 480 ? trimLabel(playerName, 3, 35) : trimLabel(playerName, 3, 65);
                    CanvasDraw.drawText(displayName, 37, col1, extraW * i, 0);
                    CanvasDraw.drawElement(37, bgFrameId, extraW * i, 0);
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Returns a squad-sized order. The first levelType.length entries are the players for each
     * formation position in turn; the rest is the bench, in squad order. Unavailable, banned and
     * item-flagged players are never chosen for a position.
     */
    private static int[] assignSlots(int side, int[] selectedItems) {
        int[] levelType = (TeamData.teams[side].sideType == 1) ? itemIdsAlt : itemIdsNormal;
        int playerCount = GameState.squadSizes[side];
        int[] assignedSlots = GameState.filledArray(playerCount, -1);
        boolean[] usedSlots = new boolean[playerCount];

        for (int i = 0; i < playerCount; i++) {
            usedSlots[i] = false;
        }

        int scoreThreshold = 80;

        // With no selection, each position greedily takes the best free player whose main position
        // matches exactly.
        if (selectedItems == null) {
            for (int i = 0; i < levelType.length; i++) {
                int iconLevel = levelType[i];
                int maxScore = -1;
                int bestSlot = -1;

                for (int j = 0; j < GameState.squadSizes[side]; j++) {
                    boolean isUsed = usedSlots[j];
                    boolean isHold = TeamData.teams[side].unavailable[j];
                    boolean isOccupied = TeamData.teams[side].banned[j];
                    boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                    if (isUsed || isHold || isOccupied || isClub) continue;

                    int posType = GameState.getPosition(side, j);
                    if (iconLevel != posType) continue;

                    int score = scaleByRating(side, j, iconLevel);
                    if (maxScore < score) {
                        maxScore = score;
                        bestSlot = j;
                    }
                }

                assignedSlots[i] = bestSlot;
                if (assignedSlots[i] != -1) {
                    usedSlots[assignedSlots[i]] = true;
                }
            }
        } else {
            int totalValue = 0;
            for (int i = 0; i < levelType.length; i++) {
                int slotNum = selectedItems[i];
                int statVal = AuctionPlayerData.getPlayerValue(side, slotNum, levelType[i]);
                totalValue += statVal;
            }

            // A selection is kept only where its value reaches the integer average of the
            // selection. Example: values 70, 80 and 90 average 80, so the 70 is cleared and
            // refilled below.
            int threshold = totalValue / levelType.length;

            for (int i = 0; i < levelType.length; i++) {
                assignedSlots[i] = selectedItems[i];
                int statVal = AuctionPlayerData.getPlayerValue(side, assignedSlots[i], levelType[i]);

                if (statVal < threshold) {
                    assignedSlots[i] = -1;
                } else {
                    usedSlots[assignedSlots[i]] = true;
                }
            }
        }

        // Fill the remaining positions, lowering the required score step by step.
        while (scoreThreshold >= 0) {
            for (int i = 0; i < levelType.length; i++) {
                if (assignedSlots[i] != -1) continue;

                int iconLevel = levelType[i];
                int maxScore = -1;
                int bestSlot = -1;

                for (int j = 0; j < GameState.squadSizes[side]; j++) {
                    boolean isUsed = usedSlots[j];
                    boolean isHold = TeamData.teams[side].unavailable[j];
                    boolean isOccupied = TeamData.teams[side].banned[j];
                    boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                    if (isUsed || isHold || isOccupied || isClub) continue;

                    int flags = GameState.getPositionMask(side, j);
                    // Bit (14 - position) of the mask marks a player as able to play that
                    // position; position 0 is bit 14. At threshold 0 the mask is ignored, so any
                    // free player can fill a gap.
                    if (scoreThreshold != 0 && (flags & (1 << 14 - iconLevel)) == 0) continue;

                    if (selectedItems != null) {
                        int posType = GameState.getPosition(side, j);
                        // When refilling a selection, position 0 is filled only from position-0
                        // players and never given to others.
                        if ((iconLevel == 0 && posType != 0) || (iconLevel != 0 && posType == 0)) {
                            continue;
                        }
                    }

                    int score = scaleByRating(side, j, iconLevel);
                    if (score < scoreThreshold || maxScore >= score) continue;

                    maxScore = score;
                    bestSlot = j;
                }

                assignedSlots[i] = bestSlot;
                if (assignedSlots[i] != -1) {
                    usedSlots[assignedSlots[i]] = true;
                }
            }

            int remaining;
            boolean allDone = true;
            for (remaining = 0; remaining < playerCount; remaining++) {
                if (!usedSlots[remaining]) {
                    allDone = false;
                    break;
                }
            }

            if (allDone) break;

            if (scoreThreshold > 60) {
                scoreThreshold -= 10;
            } else if (scoreThreshold > 0) {
                scoreThreshold = 0;
            } else {
                break;
            }
        }

        // The bench starts at the number of players already used. This lines up with the end of
        // the positions only when each position got a player.
        int firstEmpty = 0;
        for (int z = 0; z < playerCount; z++) {
            if (usedSlots[z]) firstEmpty++;
        }

        for (int y = 0; y < playerCount; y++) {
            if (!usedSlots[y]) {
                assignedSlots[firstEmpty++] = y;
                usedSlots[y] = true;
            }
        }

        for (int ii = 0; ii < playerCount; ii++) {
            usedSlots[ii] = false;
        }

        // The first 11 entries must hold real squad indices here; a -1 would throw.
        for (int ii = 0; ii < 11; ii++) {
            usedSlots[assignedSlots[ii]] = true;
        }

        // Swap in a better-rated free player for each position where one exists.
        for (int i = 0; i < levelType.length; i++) {
            int assignedSlot = assignedSlots[i];
            int itemIcon = levelType[i];
            int currentScore = scaleByRating(side, assignedSlot, levelType[i]);
            int bestAltScore = currentScore;
            int bestAltIdx = -1;

            for (int j = 0; j < GameState.squadSizes[side]; j++) {
                boolean isUsed = usedSlots[j];
                boolean isHold = TeamData.teams[side].unavailable[j];
                boolean isOccupied = TeamData.teams[side].banned[j];
                boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                if (isUsed || isHold || isOccupied || isClub) continue;

                int flags = GameState.getPositionMask(side, j);
                if ((flags & (1 << 14 - itemIcon)) == 0) continue;

                int score = scaleByRating(side, j, itemIcon);
                if (bestAltScore < score) {
                    bestAltScore = score;
                    bestAltIdx = j;
                }
            }

            // The displaced player is freed and ends up on the bench in the rebuild below.
            if (bestAltIdx != -1 && bestAltIdx != assignedSlot) {
                usedSlots[assignedSlots[i]] = false;
                assignedSlots[i] = bestAltIdx;
            }

            if (assignedSlots[i] != -1) {
                usedSlots[assignedSlots[i]] = true;
            }
        }

        // The bench is rebuilt because swaps changed which players are free.
        firstEmpty = 0;
        for (int z = 0; z < playerCount; z++) {
            if (usedSlots[z]) firstEmpty++;
        }

        for (int y = 0; y < playerCount; y++) {
            if (!usedSlots[y]) {
                assignedSlots[firstEmpty++] = y;
                usedSlots[y] = true;
            }
        }

        return assignedSlots;
    }

    // Follows the link pairs until the target is no longer blocked.
    private static int findNextLink(int side, int linkIdx) {
        while (true) {
            int targetIdx = -1;
            for (int m = 0; m < 3; m++) {
                if (GameState.substitutionPairs[side][m << 1] == linkIdx) {
                    targetIdx = GameState.substitutionPairs[side][(m << 1) + 1];
                    break;
                }
            }
            linkIdx = targetIdx;
            if (!GameState.isSlotBlocked(side, linkIdx)) {
                return linkIdx;
            }
        }
    }

    public static void resetSide(int side, int value) {
        clampScroll(side, value, -1, -9999);
    }

    public static void setSideState(int side, int state) {
        GameState.formationIndex[side] = state;
        // The formation is applied before the position table is reloaded from its name. Side 0
        // fills itemIdsNormal and every other side fills itemIdsAlt.
        TeamData.teams[side].applyFormation(GameState.formationIndex[side]);
        if (side == 0) {
            itemIdsNormal = lookupRankValues(GameState.formationNames[side]);
        } else {
            itemIdsAlt = lookupRankValues(GameState.formationNames[side]);
        }
    }

    private static String labelText(int idx, String lang) {
        return GameState.replaceToken(GameState.getText(eventIcons[idx]), lang);
    }

    private static void drawUnitStat(int canvas, int teamIdx, int statIdx, int frameId, int frameSheet, int xOff, int yOff) {
        int x = CanvasDraw.getParam(canvas, frameSheet, 2) + xOff;
        int y = CanvasDraw.getParam(canvas, frameSheet, 3) + yOff;

        TeamData team = (teamIdx > 0) ? TeamData.teams[teamIdx] : TeamData.homeTeam;
        // Fatigue counts down from 99. Negative fatigue would push the value past 99, so it is
        // capped.
        int value = 99 - team.fatigue[statIdx];
        if (value > 99) value = 99;

        Sprite[] sprite = CanvasDraw.sprites;
        int frameIdx = CanvasDraw.getParam(canvas, frameSheet, 5);
        short frame = CanvasDraw.getParam(canvas, frameSheet, 6);
        int frameW = sprite[frameIdx].getFrameWidth(frame);
        int frameH = sprite[frameIdx].getFrameHeight(frame);
        // Bar length is proportional to the frame. Example: value 66 on a 120-pixel frame gives 80
        // pixels.
        int barWidth = (value * frameW) / 99;
        int fillColor;

        CanvasDraw.drawElement(canvas, frameId, xOff, yOff);

        if (value > 60) {
            fillColor = paletteColors[3];
        } else if (value > 40) {
            fillColor = paletteColors[2];
        } else if (value > 20) {
            fillColor = paletteColors[1];
        } else {
            fillColor = paletteColors[0];
        }

        ClipHelper.setColor(fillColor);
        ClipHelper.fillRect(x, y, barWidth, frameH);

        if (GameState.debugMode) {
            // The debug figure is shown one higher than the bar value.
            CanvasDraw.drawString(new StringBuffer().append(value + 1).toString(), x, y, 0, 4, 20, 100, true, -1);
        }
    }

    private static void drawMenuBar(int screen) {
        int frameEnd = columnCount;
        // Navigation is used only for lists longer than 14 entries.
        boolean showNavigation = listLength > 14;

        switch (menuState) {
            case 1:
            case 3:
                if (showNavigation) {
                    // In states 1 and 3 a long list draws only up to the scrolled position.
                    // Example: baseOffset 4 draws 4 / 2 + 7 = 9 columns.
                    frameEnd = (baseOffset >> 1) + 7;
                }
                // falls through to draw the list
            case 2:
                CanvasDraw.drawElement(58, 14, 0, 0);
                CanvasDraw.setClip(58, 41);
                for (int i = 0; i < frameEnd - 1; i++) {
                    layoutSlotPair(58, i, showNavigation, false);
                }
                // The last pair is drawn apart from the others, with its closing flag set.
                layoutSlotPair(58, frameEnd - 1, showNavigation, true);
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            default:
                break;
        }

        if (menuState != 2) {
            CanvasDraw.drawCaption(menuLabel(menuIndex), 58, DIALOG_TITLE_ROW);
        }

        if (showNavigation && menuState == 2) {
            if (baseOffset > 0) CanvasDraw.drawElement(58, 110, 0, 0);
            // The next arrow shows while entries remain beyond the window of 14. Example: 10
            // columns allow an offset of up to 20 - 14 = 6.
            if (baseOffset < (columnCount << 1) - 14) CanvasDraw.drawElement(58, 111, 0, 0);
        }
    }

    private static String menuLabel(int frameId) {
        // Labels come from text 203 + id, except ids 14 to 16, which use their own texts.
        String labelText = GameState.getText(203 + frameId);
        switch (frameId) {
            case 14:
                labelText = GameState.getText(287);
                break;
            case 15:
                labelText = GameState.getText(352);
                break;
            case 16:
                labelText = GameState.getText(353);
                break;
        }
        return labelText;
    }

}

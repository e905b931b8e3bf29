package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class AuctionPlayerData
        implements GameScreenId, RectStyle, RectDrawMode, MenuLineId, SoftKeyId,
        MenuGroupId, Transform, SpriteId, GameData {
    public static byte[] playerRecords = new byte[4138];
    public static byte[] saveBuffer = null;
    private static byte[] cacheData = null;
    public static int[][] lowBonusTable;
    public static int[][] highBonusTable;
    public static int[][] positionGroups;
    public static int[][] groupChances;
    public static int currentLevel;
    private static int rewardTypes[];
    private static int highlightIndex;
    public static int itemTable[][];
    public static int baseOffsetHigh;
    public static int baseOffsetLow;
    private static BoundedValue cellGrid[][];
    private static int boardLinks[][];
    private static int rangeTableB[][];
    public static BoundedValue[][] levelCounters;
    private static int screenId;
    private static int scrollBase;
    static int slotTable[][];
    public static short shortGrid[][];
    private static BoundedValue difficulty;
    public static int cursor;
    private static int nonWinCount;
    private static int closeLossCount;
    private static int drawCount;
    private static byte statusFlags[];
    public static BoundedValue ratingCounter;
    private static boolean enabledFlags[];
    private static int slotValues[];
    private static int slotCounters[];
    private static byte moveHistory[][];
    private static byte listEntries[][];
    private static byte pairCounts[][];
    private static int counts[][];
    public static int rangeStart;
    public static int rangeEnd;
    public static int slotDetails[][][];
    private static int itemBuffer[];
    public static int recordCount;
    public static int slotPositions[][];

    private static void drawPlayerList(int listScreen, int listElement) {
        int rowSize = ScreenLayout.getDragOffset(listScreen, listElement);
        int step = ScreenLayout.getRowHeight(listScreen, listElement);
        // The remainder is the sub-row pixel shift of the drag; whole rows arrive through
        // getScrollRows.
        int dragOffset = rowSize % step;
        int dragRows = ScreenLayout.getScrollRows(listScreen, listElement);

        int scrollMax = (playerCount() - ListMetrics.VISIBLE_ROWS);
        if (scrollMax < 0) {
            scrollMax = 0;
        }

        dragRows += scrollBase;

        // No dragging past either end of the list
        if ((dragRows <= 0 && dragOffset > 0) || (dragRows >= scrollMax && dragOffset < 0)) {
            dragOffset = 0;
        }

        int extraScroll = Game.clamp(dragRows, 0, scrollMax);

        int index;
        int bgRow;

        ScreenLayout.beginList(listScreen, listElement);

        for (bgRow = 0; bgRow < ListMetrics.VISIBLE_ROWS; bgRow++) {
            int rowOffset = dragOffset + (bgRow - extraScroll) * step;
            // Background stripes go on even rows only.
            if ((bgRow & 1) == 0) {
                ScreenLayout.drawElement(screenId, 60, 0, rowOffset);
            }
        }

        for (index = 0; index < playerCount(); index++) {
            int rowOffset = dragOffset + (index - extraScroll) * step;
            // One row of margin on each side keeps partly visible edge rows drawn.
            if (rowOffset < -step || rowOffset > step * (ListMetrics.VISIBLE_ROWS + 1)) {
                continue;
            }
            // A failure on one row skips only the rest of that row.
            try {
                int colorIndex;

                int id = itemBuffer[index];
                byte[] data = getLineupRecord(id);
                if (data != null) {
                    if (Game.currentState == 17) {
                        colorIndex = 6;
                        ScreenLayout.setElementFrame(screenId, 61, colorIndex, 920);
                    }

                    ScreenLayout.drawElement(screenId, 61, 0, rowOffset);

                    ScreenLayout.drawText(TextRenderer.fitText(getPlayerLastName(id), 3, FontStore.nameFont), screenId, 63, 0, rowOffset);

                    String displayName = getDisplayName(data);
                    TextRenderer.drawFitted(displayName, screenId, 62, 0, rowOffset, 50 + (Metrics.margin << 1));

                    drawLabel(data[34], screenId, 66, 0, rowOffset);

                    colorIndex = AuctionPlayerData.getLevel(data);
                    drawHeader(screenId, 65, colorIndex, 0, rowOffset);

                    ScreenLayout.drawText(Game.lastText = new StringBuffer().append(Game.formatAttribute(data[41])).toString(), screenId, 64, 0, rowOffset);

                    int rating = computeTeamValue(data, -1);
                    ScreenLayout.drawText(new StringBuffer().append(rating).toString(), screenId, 68, 0, rowOffset);

                    colorIndex = slotTable[id][0];
                    ScreenLayout.drawText(new StringBuffer().append(colorIndex).toString(), screenId, 69, 0, rowOffset);

                    int len = slotTable[id][1];
                    ScreenLayout.drawText(new StringBuffer().append(len).toString(), screenId, 70, 0, rowOffset);

                    int width = slotTable[id][2];
                    ScreenLayout.drawText(new StringBuffer().append(width).toString(), screenId, 71, 0, rowOffset);

                    int height = slotTable[id][3];
                    ScreenLayout.drawText(new StringBuffer().append(height).toString(), screenId, 72, 0, rowOffset);
                }
            }
            catch (Exception e) {
            }

        }

        Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // 76 is drawn at the top, 75 at or past scrollMax, and both in between.
        if (scrollBase <= 0) {
            ScreenLayout.drawElement(screenId, 76, 0, 0);
        }
        else {
            if (scrollBase >= scrollMax) {
                ScreenLayout.drawElement(screenId, 75, 0, 0);
            }
            else {
                ScreenLayout.drawElement(screenId, 76, 0, 0);
                ScreenLayout.drawElement(screenId, 75, 0, 0);
            }
        }

    }

    public static int getStatTextId(int key, int pos) {
        switch (key) {
            case 2:
                return 2921;

            case 4:
                return 2922;

            case 6:
                return 2917;

            case 8:
                // For key 8 the text depends on the value packed in pos.
                if (Game.extractValue(pos, key) == 1) {
                    return 3549;
                }

                if (Game.extractValue(pos, key) == 2) {
                    return 3550;
                }

                return 3551;

            case 10:
                return 2920;

            case 12:
                return 3547;

            case 14:
                return 3548;

            default:
                return 2911;
        }
    }

    /**
     * Columns 0 and 2 of shortGrid hold the two sides of a bracket cell and columns 1 and 3 hold
     * their scores. Level n spans 8 >> n rows from rowOffset(n): 8, 4, 2, 1, then 0.
     */
    private static boolean isLinkedCell(int value, int level) {
        int start = rowOffset(level);
        int len = 8 >> level;

        for (int i = 0; i < len; i++) {
            if (value != shortGrid[start + i][0] && value != shortGrid[start + i][2]) {
                continue;
            }
            return true;
        }

        // Last level: only the winner of the previous row counts
        if (len == 0
                && ((value == shortGrid[start - 1][0]
                && shortGrid[start - 1][1] > shortGrid[start - 1][3])
                || (value == shortGrid[start - 1][2]
                && shortGrid[start - 1][3] > shortGrid[start - 1][1]))) {
            return true;
        }

        return false;
    }

    /**
     * kind 0 reads the boardLinks row after the one found, kind 1 returns the partner, and any
     * other kind gives 4.
     */
    private static int getBoardValue(int index, int kind) {
        int j = findLinkRow(index) + 1;
        return kind == 0 ? boardLinks[j][0] : kind == 1 ? findPartner(index) : 4;
    }

    /**
     * Starts at -1, so the result is one less than the number of matching entries among the first
     * level items. Callers add 1, and no match gives 0.
     */
    private static int countSlotsOf(int level, int slotType) {
        int count = -1;

        for (int i = 0; i < level; i++) {
            int id = itemTable[1][i];
            if (id == slotType) {
                count++;
            }
        }

        return count;
    }

    private static void bumpSlotCounter(int slot, int amount) {
        slotValues[slot] = Game.addSaturated(slotValues[slot], amount);
    }

    private static int findSlotPosition(int first, int second) {
        for (int i = 0; i < 55; i++) {
            if (slotPositions[i][0] == first && slotPositions[i][1] == second) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Integer division truncates: percentOf(250, 30) is 75 and percentOf(7, 10) is 0.
     */
    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Searches only the first recordCount entries and the fixed entries 50 to 54.
     */
    private static boolean hasSlotPosition(int first, int second) {
        for (int i = 0; i < recordCount; i++) {
            if (slotPositions[i][0] == first && slotPositions[i][1] == second) {
                return true;
            }
        }

        for (int j = 50; j < 55; j++) {
            if (slotPositions[j][0] == first && slotPositions[j][1] == second) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the last five statuses. Until slot 4 is filled, a status goes into the first negative
     * slot; after that the oldest is shifted out at index 0.
     */
    private static void pushStatus(byte status) {
        if (statusFlags[4] == -1) {
            for (int i = 0; i < 5; i++) {
                if (statusFlags[i] < 0) {
                    statusFlags[i] = status;
                    break;
                }
            }

            return;
        }

        System.arraycopy(statusFlags, 1, statusFlags, 0, 4);
        statusFlags[4] = status;
    }

    static void writeSaveEntry(String name, int baseIndex, int index) {
        AuctionPlayerData.encodeNameInto(name, baseIndex, index, saveBuffer);
    }

    /**
     * Statuses 2, 4 and unknown values share the label of status 0.
     */
    public static String getStatusLabel(byte status) {
        switch (status) {
            case 0:
                return Game.getText(3581);
            case 1:
                return Game.getText(3585);
            case 3:
                return Game.getText(3586);
            case 5:
                return Game.getText(3588);
            case 6:
                return Game.getText(3587);
            case 2:
            case 4:
        }
        return Game.getText(3581);
    }

    public static void drawRowBadges(int screen, int rowSpacing, int columnSpacing, int offsetX, int mask, int offsetY, int anchor) {
        int x = ScreenLayout.getElementCoord(screen, 36, 2);
        int y = ScreenLayout.getElementCoord(screen, 36, 3);
        int count = 0;
        int bit = 0;

        // Ten badges per row, highest bit first
        for (int k = y; bit < 15; bit++) {
            // Bits 14 down to 0 are tested, and a new row starts after every ten drawn badges.
            if ((mask & (1 << (14 - bit))) != 0) {
                drawBadgeIcon(bit, x, k);
                x += columnSpacing;
                count++;

                if (count % 10 == 0) {
                    x = ScreenLayout.getElementCoord(screen, 36, 2);
                    k += rowSpacing;
                }
            }
        }
    }

    public static void recordResult(int myScore, int oppScore, int mode, boolean hard) {
        byte statusCode = 0;

        listEntries = null;
        // cursor counts consecutive wins as positive and consecutive losses as negative. A draw
        // resets it to 0, and the first result that breaks a streak also sets 0 rather than +1 or
        // -1.
        if (myScore > oppScore) {
            if (cursor < 0) {
                cursor = 0;
            } else {
                cursor++;
            }
        } else {
            if (myScore == oppScore) {
                cursor = 0;
            } else {
                if (cursor > 0) {
                    cursor = 0;
                } else {
                    cursor--;
                }
            }
        }

        // nonWinCount counts consecutive losses. closeLossCount counts consecutive losses by three
        // or more goals; a narrower loss or any result that is not a loss resets it.
        if (myScore < oppScore) {
            nonWinCount++;

            if (myScore <= oppScore - 3) {
                closeLossCount++;
            } else {
                closeLossCount = 0;
            }
        } else {
            nonWinCount = 0;
            closeLossCount = 0;
        }

        // drawCount counts consecutive matches in which the player scored zero, whatever the
        // opponent scored.
        if (myScore == 0) {
            drawCount++;
        } else {
            drawCount = 0;
        }

        switch (mode) {
            case 0:
                Game.prepareSave();
                if (myScore > oppScore) {
                    statusCode = 3;
                    bumpSlotCounter(mode, statusCode);
                    pushStatus(statusCode);
                    ratingCounter.setValue(Game.addSaturated(ratingCounter.getValue(), 1));
                    Game.winStreak++;
                } else {
                    if (myScore == oppScore) {
                        statusCode = 1;
                        bumpSlotCounter(mode, statusCode);
                        pushStatus(statusCode);
                        // The win streak survives a draw or loss once it has reached the threshold
                        // held in bits of settingsValue.
                        if (Game.winStreak < Game.extractValue(Game.settingsValue, 12)) {
                            Game.winStreak = 0;
                        }
                    } else {
                        pushStatus(statusCode);
                        if (Game.winStreak < Game.extractValue(Game.settingsValue, 12)) {
                            Game.winStreak = 0;
                        }
                    }
                }

                if (MatchState.homeTeam == 0) {
                    Game.totalGoals += (short) (Game.teamStats[MatchState.homeTeam][7] + Game.teamStats[MatchState.homeTeam][6]);
                } else {
                    if (MatchState.awayTeam == 0) {
                        Game.totalGoals += (short) (Game.teamStats[MatchState.awayTeam][7] + Game.teamStats[MatchState.awayTeam][6]);
                    }
                }


                Game.saveGame();

                int slotIndex = countSlotsOf(currentLevel, 0) + 1;
                int j1 = 0;
                listEntries = new byte[10][4];

                // Fill in the results of this round; pairs not involving the player are simulated
                for (int j = 0; j < pairCounts.length; j++) {
                    for (int k = 0; k < pairCounts[j].length; k++) {
                        if (pairCounts[j][k] == slotIndex + 1) {
                            if (j == 19) {
                                byte by3 = (byte) myScore;
                                byte by7 = (byte) oppScore;
                                moveHistory[j][slotIndex] = by3;
                                moveHistory[k][slotIndex] = by7;
                            } else {
                                if (k == 19) {
                                    byte by3 = (byte) oppScore;
                                    byte by7 = (byte) myScore;
                                    moveHistory[j][slotIndex] = by3;
                                    moveHistory[k][slotIndex] = by7;
                                } else {
                                    byte by3 = (byte) Game.simulateGoals(counts[j], counts[k]);
                                    byte by7 = (byte) Game.simulateGoals(counts[k], counts[j]);
                                    moveHistory[j][slotIndex] = by3;
                                    moveHistory[k][slotIndex] = by7;
                                    if (moveHistory[j][slotIndex] > 0) {
                                        // Each simulated goal is credited to a random entry
                                        // between rangeStart and rangeEnd of that team's
                                        // slotDetails.
                                        for (int k3 = 0; k3 < moveHistory[j][slotIndex]; k3++) {
                                            int k2 = Game.randomRange(rangeStart, rangeEnd);
                                            slotDetails[j][k2 - rangeStart][0]++;
                                        }
                                    }

                                    if (moveHistory[k][slotIndex] > 0) {
                                        for (int k3 = 0; k3 < moveHistory[k][slotIndex]; k3++) {
                                            int k2 = Game.randomRange(rangeStart, rangeEnd);
                                            slotDetails[k][k2 - rangeStart][0]++;
                                        }
                                    }
                                }
                            }
                            listEntries[j1][0] = (byte) j;
                            listEntries[j1][1] = moveHistory[j][slotIndex];

                            listEntries[j1][2] = (byte) k;
                            listEntries[j1][3] = moveHistory[k][slotIndex];

                            j1++;
                        }
                    }
                }

                break;
            case 1:
                int slotIndex2 = countSlotsOf(currentLevel, 1) + 1;

                if (enabledFlags[mode]) {
                    rangeTableB[slotIndex2][0] = currentTick();
                    rangeTableB[slotIndex2][1] = myScore;
                    rangeTableB[slotIndex2][2] = oppScore;
                }

                if (myScore > oppScore) {
                    ratingCounter.setValue(Game.addSaturated(ratingCounter.getValue(), 1));
                }

                if (myScore < oppScore) {
                    enabledFlags[mode] = false;
                    highlightIndex = slotIndex2;
                }

                int emptySlot = findEmptyCell();
                findPartner(currentLevel);

                int cellIndex = countSlotsOf(currentLevel, 1) + 1;
                cellIndex = findSlot(emptySlot, cellIndex, shortGrid);

                // Keeps the cell's orientation: the player's score goes beside whichever side
                // column 0 names.
                if (shortGrid[cellIndex][0] == emptySlot) {
                    shortGrid[cellIndex][1] = (short) myScore;
                    shortGrid[cellIndex][3] = (short) oppScore;
                } else {
                    shortGrid[cellIndex][1] = (short) oppScore;
                    shortGrid[cellIndex][3] = (short) myScore;
                }

                buildTreeLevel();
                Game.saveGame();
                break;
        }

        if (difficulty.getValue() > 0) {

            int levelIndex;
            if (highlightIndex >= 0) {
                levelIndex = (countSlotsOf(currentLevel + 2, 1) + 1) - 1;
            } else {
                levelIndex = countSlotsOf(currentLevel + 2, 1) + 1;
            }

            // j2 is the first row after level levelIndex. Row 14 is the single last cell: 8 + 4 +
            // 2 + 1 = 15 rows.
            int j2 = rowOffset(levelIndex) + (8 >> levelIndex);

            if (levelIndex < 3) {
                if (highlightIndex >= 0 && shortGrid[j2][0] == 0) {
                    buildTreeLevel();
                    Game.saveGame();
                }

            } else if (highlightIndex >= 0 && shortGrid[14][1] == 0 && shortGrid[14][3] == 0) {
                buildTreeLevel();
                Game.saveGame();
            }
        }

        byte[] snapshot = new byte[5];
        System.arraycopy(playerRecords, 2079, snapshot, 0, 5);

        applyMatchExperience(myScore, oppScore);

        rewardTypes = (int[]) null;

        // Collect the reward types earned by this result
        int nextQuestionType[] = new int[11];
        int nextQuestionTypeIndex = 1;
        nextQuestionType[0] = 9;

        if (myScore == oppScore) {
            nextQuestionType[1] = 0;
            nextQuestionTypeIndex++;
        } else if (myScore > oppScore) {
            switch (myScore - oppScore) {
                case 0:
                case 1:
                    nextQuestionType[1] = 1;
                    break;
                case 2:
                    nextQuestionType[1] = 2;
                    break;
                default:
                    nextQuestionType[1] = 3;
                    break;
            }
            nextQuestionTypeIndex++;
            if (1 == mode) {
                nextQuestionType[nextQuestionTypeIndex++] = 8;
            }
        }
        if (myScore >= 4) {
            nextQuestionType[nextQuestionTypeIndex++] = 6;
        }
        else if (myScore >= 3) {
            nextQuestionType[nextQuestionTypeIndex++] = 5;
        }
        else if (myScore >= 2) {
            nextQuestionType[nextQuestionTypeIndex++] = 4;
        }
        if (oppScore == 0) {
            nextQuestionType[nextQuestionTypeIndex++] = 7;
        }

        // Drop the reward types that are not available at the current difficulty
        int validQuestionTypeCount = nextQuestionTypeIndex;
        for (int i = 0; i < nextQuestionTypeIndex; i++) {
            if (computeBonusRating(nextQuestionType[i], difficulty.getValue()) < 0) {
                validQuestionTypeCount--;
                // Shifts the tail left over the rejected entry; i-- rechecks the entry that moved
                // into slot i.
                System.arraycopy(nextQuestionType, i + 1, nextQuestionType, i, nextQuestionTypeIndex - i);
                i--;
            }
        }

        // rewardTypes stays null when no type is available.
        if (validQuestionTypeCount > 0) {
            rewardTypes = new int[validQuestionTypeCount];
            System.arraycopy(nextQuestionType, 0, rewardTypes, 0, validQuestionTypeCount);
        }

        currentLevel++;
        slotCounters[mode]++;

        // Mode 3 loads the item one level further ahead than the other modes.
        if (mode == 3) {
            loadItemId(currentLevel + 1);
        } else {
            loadItemId(currentLevel);
        }

        if (mode == 0) {
            computeRanking();

            // Row 19 of cellGrid is the player's; its column 3 feeds the stored best rating.
            if (Game.bestRating < cellGrid[19][3].getValue()) {
                Game.bestRating = cellGrid[19][3].getValue();
                Game.saveGame();
            }
        }

        refreshBoard();
    }

    /**
     * Each 66-byte entry starts at 90 + 66 * idx: a length byte and characters at +0, a second
     * length byte and characters at +33. Capping the length at 31 keeps the first name clear of
     * +33. Characters keep only their low 8 bits.
     */
    public static void writeSaveName(int idx, String name) {
        int pos = idx * 66 + 90 + 0;
        byte sz = (byte) name.length();

        if (sz >= 32) {
            sz = 31;
        }

        saveBuffer[pos++] = sz;

        for (int i = 0; i < sz; i++) {
            saveBuffer[pos + i] = (byte) name.charAt(i);
        }

    }

    static void drawBadgeCell(int screen, int element, int badgeType, int value, int color, int style, int anchor) {
        int x = ScreenLayout.getElementCoord(screen, element, 2);
        int y = ScreenLayout.getElementCoord(screen, element, 3);
        drawBadge(x, y, badgeType, value, color, style, anchor, 100);
    }

    public static void writeSecondName(int index, String name) {
        int pos = index * 66 + 90 + 33;
        byte sz = (byte) name.length();

        if (sz >= 32) {
            sz = 31;
        }

        saveBuffer[pos++] = sz;

        for (int i = 0; i < sz; i++) {
            saveBuffer[pos + i] = (byte) name.charAt(i);
        }

    }

    /**
     * Ids below 30 are lineup records; higher ids map to record id - 30. This is a bubble sort by
     * descending rating that swaps only on a strict difference, so equal ratings keep their order.
     */
    private static void sortByRating(byte ids[], int size, int base) {
        int scores[] = new int[size];
        for (int i = 0; i < size; i++) {
            byte data[] = null;
            byte id = ids[i];
            if (id < 30) {
                data = getLineupRecord(id);
            } else {
                data = AuctionPlayerData.getRecordBytes(id - 30);
            }
            scores[i] = computeTeamValue(data, base);
        }

        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < (size - 1) - i; j++) {
                if (scores[j] < scores[j + 1]) {
                    int temp = scores[j];
                    scores[j] = scores[j + 1];
                    scores[j + 1] = temp;
                    byte temp1 = ids[j];
                    ids[j] = ids[j + 1];
                    ids[j + 1] = temp1;
                }
            }
        }

    }

    /**
     * Scores are shown scaled by 10000, so 3 becomes 30000.
     */
    public static String formatScore(int score) {
        return Game.formatNumber(score * 10000);
    }

    /**
     * Moves points into an attribute and raises its level while they overflow the threshold for
     * the next level. The short at off holds points already earned; any remainder is written back,
     * and the number of levels gained is returned. For example, with 80 points stored, 50 added
     * and a threshold of 100, the total 130 raises the level once, leaves 30 points, and returns 1
     * if 30 does not exceed the new threshold.
     */
    private static int addPoints(byte array[], int off, int points) {
        int posCode = positionCode(off);
        // Current points of the attribute
        int currentPoints = Game.readShort(array, off);
        // Points needed for the next level
        int maxPositionPoints = readCount(array, off);
        int targetPositionPointsTotal = currentPoints + points;
        int level = 0;
        while (targetPositionPointsTotal > maxPositionPoints) {
            // Try to raise the level by one
            int levelInc = adjustClamped(array, posCode, 1);
            if (levelInc == 0) {
                // Level is capped
                targetPositionPointsTotal = maxPositionPoints;
            } else {
                // Moved on to the next level, so spend the points of this level
                targetPositionPointsTotal -= maxPositionPoints;
            }

            // Undo the raise if the rating now exceeds the cap for the player's level
            if (AuctionPlayerData.computeTeamValue(array, -1) > AuctionPlayerData.levelToPercent(AuctionPlayerData.getLevel(array))) {
                adjustClamped(array, posCode, -1);
                targetPositionPointsTotal = maxPositionPoints;
                levelInc = 0;
            }

            if (levelInc == 0) {
                break;
            }
            level += levelInc;

            maxPositionPoints = readCount(array, off);
        }
        Game.writeShort(array, off, (short) targetPositionPointsTotal);
        return level;
    }

    /**
     * Counts every record whose byte 34 is zero.
     */
    public static int countUnassigned(int group) {
        int result = 0;

        for (int i = 0; i < countRecords(); i++) {
            byte array[] = AuctionPlayerData.getRecordBytes(i);

            if (array[34] == 0) {
                result++;
            }
        }

        return result;
    }

    /**
     * Reads the same 66-byte layout from cacheData at 3151. An empty part becomes a space, and
     * after trimming two empty parts give an empty string.
     */
    public static String getFullName(int id) {
        StringBuffer stringbuffer = new StringBuffer();
        int index = id * 66 + 3151 + 0;
        int len = AuctionPlayerData.cacheData[index];

        String firstName;
        if (len <= 0) {
            firstName = " ";
        } else {
            byte[] nameBuffer = new byte[len];
            System.arraycopy(AuctionPlayerData.cacheData, index + 1, nameBuffer, 0, len);
            firstName = decodeText(nameBuffer);
        }

        String secondName = AuctionPlayerData.getShortName(id);
        String fullName = stringbuffer.append(firstName).append(" ").append(secondName).toString();
        fullName = fullName.trim();


        return fullName;
    }

    public static String getShortName(int id) {
        int index = id * 66 + 3151 + 33;
        int len = AuctionPlayerData.cacheData[index];

        String nameString;
        if (len <= 0) {
            nameString = " ";
        } else {
            byte[] nameBuffer = new byte[len];
            System.arraycopy(AuctionPlayerData.cacheData, index + 1, nameBuffer, 0, len);
            nameString = decodeText(nameBuffer);
        }
        return nameString;
    }

    /**
     * Row i - 1 is used, so i must be at least 1. Entries 1 to 9 are chances accumulated in order,
     * zero entries are skipped, and the first bucket whose running sum exceeds the roll wins. With
     * 20, 30 and 50, a roll of 35 picks bucket 1. The result is offset upward by the table minimum
     * and baseOffsetHigh.
     */
    public static byte rollHighBonus(int i) {
        int result = 0;
        byte base = (byte) baseOffsetHigh;
        int minVal = highBonusTable[0][0];
        int probs[] = highBonusTable[i - 1];
        int threshold = MathUtil.random(0, 100);
        int cumulative = 0;
        for (int j = 1; j < 10; j++)
            if (probs[j] != 0) {
                cumulative += probs[j];
                if (threshold < cumulative) {
                    result = j - 1;
                    break;
                }
            }

        return (byte) (result + minVal + base);
    }

    /**
     * Same roll as rollHighBonus, but the bucket and table minimum are subtracted from
     * baseOffsetLow + 1.
     */
    public static byte rollLowBonus(int i) {
        int result = 0;
        byte base = (byte) (baseOffsetLow + 1);
        int minVal = lowBonusTable[0][0];
        int probs[] = lowBonusTable[i - 1];
        int threshold = MathUtil.random(0, 100);
        int cumulative = 0;
        for (int j = 1; j < 10; j++)
            if (probs[j] != 0) {
                cumulative += probs[j];
                if (threshold < cumulative) {
                    result = j - 1;
                    break;
                }
            }

        return (byte) (base - (result + minVal));
    }

    /**
     * The first draw picks a group from the five chances in groupChances[0]. cumulative starts at
     * 1, so the first group also wins on threshold 0 + its chance. The second draw picks one of
     * the 22 entries equal to that group at random.
     */
    private static int pickPosition(int group) {
        int result = 1;
        int threshold = MathUtil.random(0, 100);
        int cumulative = 1;
        for (int i = 0; i <= 4; i++) {
            cumulative += groupChances[0][i];
            if (threshold < cumulative) {
                result = i + 1;
                break;
            }
        }

        int probs[] = positionGroups[group];
        int validCount = 0;

        for (int i = 0; i < 22; i++) {
            if (probs[i] == result) {
                validCount++;
            }
        }

        // Pick one of the matching positions at random
        threshold = MathUtil.random(0, validCount);
        cumulative = 0;
        int found = -1;
        for (int i = 0; i < 22; i++) {
            if (probs[i] == result) {
                if (cumulative == threshold) {
                    found = i;
                    break;
                }
                cumulative++;
            }
        }

        int pos;
        if (found == -1) {
            pos = -1;
        } else {
            // Entry index i maps to offset 51 + 2i, so index 0 gives 51 and index 21 gives 93.
            pos = (found << 1) + 51;
        }

        if (pos == -1) {
            return -1;
        }

        // Group 0 swaps the offsets 51 to 57 for one of 89, 91, 93 and beyond; other groups do the
        // opposite.
        if (group == 0) {
            if (pos == 51 || pos == 53 || pos == 55 || pos == 57) {
                pos = (Game.randomRange(0, 2) << 1) + 89;
            }
        } else {
            if (pos == 89 || pos == 91 || pos == 93) {
                pos = (Game.randomRange(0, 3) << 1) + 51;
            }
        }

        return pos;
    }

    /**
     * Only the odd offsets 51 to 93 have a code; even offsets and anything else give -1.
     */
    private static int positionCode(int i) {
        switch (i) {
            case 51:
                return 5;

            case 53:
                return 6;

            case 55:
                return 39;

            case 57:
                return 14;

            case 59:
                return 16;

            case 61:
                return 18;

            case 63:
                return 17;

            case 65:
                return 10;

            case 67:
                return 15;

            case 69:
                return 12;

            case 71:
                return 7;

            case 73:
                return 8;

            case 75:
                return 37;

            case 77:
                return 13;

            case 79:
                return 9;

            case 81:
                return 3;

            case 83:
                return 4;

            case 85:
                return 38;

            case 87:
                return 11;

            case 89:
                return 19;

            case 91:
                return 21;

            case 93:
                return 20;

            case 52:
            case 54:
            case 56:
            case 58:
            case 60:
            case 62:
            case 64:
            case 66:
            case 68:
            case 70:
            case 72:
            case 74:
            case 76:
            case 78:
            case 80:
            case 82:
            case 84:
            case 86:
            case 88:
            case 90:
            case 92:
        }
        return -1;
    }

    /**
     * Steps difficulty one unit at a time until it matches i; an equal value still calls
     * stepDifficulty(0).
     */
    public static void adjustLevel(int i) {
        int diff = i - difficulty.getValue();
        if (diff < 0) {
            for (int k = 0; k < MathUtil.abs(diff); k++) {
                Game.stepDifficulty(-1);
            }

        } else
            if (diff > 0) {
                for (int k = 0; k < MathUtil.abs(diff); k++) {
                    Game.stepDifficulty(1);
                }

            } else {
                Game.stepDifficulty(0);
            }
    }

    /**
     * Tens digit clamped to 1..7: 5 gives 1, 45 gives 4, 95 gives 7.
     */
    public static int levelBand(int i) {
        int j = i / 10;

        if (j <= 0) {
            j = 1;
        }
        else {
            if (j > 7) {
                j = 7;
            }
        }

        return j;
    }

    /**
     * 0 gives 0; 1 and 4 to 7 give 2; 10 and above give 1; every other value, negatives included,
     * gives 3.
     */
    public static int levelCategory(int i) {
        if (i < 10) {
            if (i == 0) {
                return 0;
            }
            if ((i >= 4 && i <= 7) || i == 1) {
                return 2;
            }
            return 3;

        } else {
            return 1;

        }

    }

    /**
     * Clamps to 1..99 before indexing the zero-based rows.
     */
    private static int getLevelCounter(int kk) {
        if (kk <= 0) {
            kk = 1;
        }

        if (kk > 99) {
            kk = 99;
        }

        return levelCounters[kk - 1][0].getValue();
    }

}

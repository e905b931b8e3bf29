package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.json.JSONObject;

public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    public static int[][] probTable;

    private static String[] firstNames;

    private static String[] secondNames;

    private static int[] nameIndexes;

    private static int nameCount;

    private static int valueCount;

    private static int tabPosition;

    public static int[][] itemTable;

    static int[][] ratingTable;

    public static int currentLevel;

    private static int[][] pairOrder;

    private static int pairCount;

    private static int tabIndex;

    private static int cursorMode;

    private static int lastRow;

    private static int cursorPos;

    private static int highlightIndex;

    public static int[][] levelOrder = GameState.createGrid(3, 20, -1);

    private static JSONObject[] cachedObjects = new JSONObject[19];

    private static byte[] cacheData = null;

    private static BoundedValue levelCounter;

    private static int[] knownItems;

    private static int knownItemCount;

    static int[] rankOrder;

    private static int[][] boardLinks;

    static int[][] slotTable;

    private static String emptyLabel;

    private static int[][][] pairEntries;

    public static JSONObject[] savedObjects;

    public static short[][] shortGrid;

    private static BoundedValue difficulty;

    private static int lastSelection;

    private static boolean[] enabledFlags;

    private static int[] itemBuffer;

    // Rolls three weighted picks from the row's percentages and packs them into one byte.
    private static byte packTableEntry(int row) {
        byte b1 = (byte) 0;
        byte b2 = (byte) 0;
        byte b3 = (byte) 0;
        int[] values = probTable[row];
        int sum = 0;
        int val = GameState.randomInt(0, 99);
        // Columns 1..5 are cumulative percentage bands and zero weights never match. For example,
        // with weights 20, 30 and 50 and a roll of 45, the running sum passes 45 at column 2, so
        // b1 is 1. If no band is hit, the pick stays 0.
        for (int i = 1; i <= 5; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                // Columns 4 and 5 wrap to picks 0 and 1 through the modulo.
                b1 = (byte) ((i - 1) % 3);
                break;
            }
        }
        sum = 0;
        val = GameState.randomInt(0, 99);
        for (int i = 6; i <= 10; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                b2 = Dismissable.TIER_CODES[i - 6];
                break;
            }
        }
        sum = 0;
        val = GameState.randomInt(0, 99);
        for (int i = 11; i <= 17; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                // The third pick ranges over 0..6, which fits in its 3 bits.
                b3 = (byte) (i - 11);
                break;
            }
        }
        // The packed byte holds the first pick in bits 6–7, the second (clamped to 0..2) in bits
        // 4–5 and the third in bits 1–3, with bit 0 always clear. For example, picks 1, 2 and 5
        // give 64 + 32 + 10 = 106, and a first pick of 2 sets the top bit, so the byte is
        // negative.
        return (byte) ((((b1 & 3) << 6) | (((byte) GameState.clamp(b2, 0, 2) & 3) << 4)) | ((b3 & 7) << 1));
    }

    private static void loadStringTables(int i) {
        int j;
        try {
            Analytics.open("/1");
            // The resource is read fully into memory, so the file can be closed before parsing.
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(Analytics.read(i + 16)));
            Analytics.close();

            // Counts are 16-bit little-endian, low byte first. For example, bytes 0x2C and 0x01
            // give 300.
            nameCount = (stream.readByte() & 255) | (stream.readByte() << 8);
            valueCount = (stream.readByte() & 255) | (stream.readByte() << 8);

            int[] lengths = new int[nameCount];
            nameIndexes = new int[nameCount];
            int[] valueLen = new int[valueCount];

            // The layout is both counts, then all first-table lengths, then all second-table
            // lengths, then one group size per second-table entry, then the first-table bytes,
            // then the second-table bytes. Reading out of this order misaligns every later field.
            for (j = 0; j < nameCount; j++) {
                lengths[j] = (stream.readByte() & 255) | (stream.readByte() << 8);
            }
            for (j = 0; j < valueCount; j++) {
                valueLen[j] = (stream.readByte() & 255) | (stream.readByte() << 8);
            }

            // Each second-table entry owns the next "count" entries of the first table.
            int cursor = 0;
            for (j = 0; j < valueCount; j++) {
                int count = stream.readByte() & 255;
                int k = 0;
                // The cursor never passes nameCount, so extra group sizes are ignored. First-table
                // entries left uncovered keep index 0.
                while (k < count && cursor < nameCount) {
                    nameIndexes[cursor] = j;
                    k++;
                    cursor++;
                }
            }

            firstNames = new String[nameCount];
            secondNames = new String[valueCount];

            for (j = 0; j < firstNames.length; j++) {
                byte[] buf = new byte[lengths[j]];
                stream.read(buf);
                // Names are decoded as UTF-8 and trimmed of surrounding whitespace.
                firstNames[j] = new String(buf, 0, buf.length, "UTF-8").trim();
            }
            for (j = 0; j < secondNames.length; j++) {
                byte[] buf = new byte[valueLen[j]];
                stream.read(buf);
                secondNames[j] = new String(buf, 0, buf.length, "UTF-8").trim();
            }

            stream.close();
        } catch (Exception ex) {
        }
    }

    public static byte[] getRecordBytes(int i) {
        if (i < 0) {
            return null;
        }
        byte[] record = GameState.newRecord(GameState.recordTemplate);
        // Records are 105 bytes each, after one leading byte, so record i starts at i*105+1. For
        // example, record 2 starts at offset 211.
        System.arraycopy(cacheData, (i * 105) + 1, record, 0, 105);
        return record;
    }

    // Adds amount to the stat at index, keeping it within 0..99; returns the amount applied.
    private static int adjustClamped(byte[] data, int index, int amount) {
        // Index -1 means "no stat", so nothing is changed and 0 is returned.
        if (-1 == index) {
            return 0;
        }
        // Indices 0..24 and 37..39 hold encoded stats and go through decodeStat and encodeStat.
        // All other indices are raw bytes.
        int value = (index >= 0 && index <= 24) || (index >= 37 && index <= 39)
                ? GameState.decodeStat(data[index])
                : data[index];

        if (value >= 99 && amount > 0) {
            return 0;
        } else if (value <= 0 && amount < 0) {
            return 0;
        } else {
            if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                value += amount;
                data[index] = GameState.encodeStat((byte) value);
            } else {
                data[index] = (byte) (data[index] + amount);
            }

            if (value > 99) {
                if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                    data[index] = GameState.encodeStat((byte) 99);
                } else {
                    data[index] = (byte) 99;
                }
            }

            if (value <= 0) {
                if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                    data[index] = GameState.encodeStat((byte) 0);
                } else {
                    data[index] = (byte) 0;
                }
            }
            // The requested amount is returned even when the result was clamped. For example, 95 +
            // 10 stores 99 but returns 10.
            return amount;
        }
    }

    private static boolean checkCondition(int i) {
        // As a side effect, emptyLabel is always overwritten with either the completion text or a
        // progress string.
        int value = 0;
        int required = GameState.lookupValue(GameState.conditionTable, i);

        switch (i) {
            case 0:
                for (int j = 0; j < currentLevel; j++) {
                    if (getGroup(j) == 0) {
                        value += boardLinks[remainderOf(j, 0) + 1][1];
                    }
                }
                break;
            case 2:
                int j = 0;
                // Setting j to required ends the scan as soon as rank 19 appears among the first
                // required entries.
                while (j < required) {
                    if (rankOrder[j] == 19) {
                        value = required;
                        j = required;
                    }
                    j++;
                }
                break;
            case 4:
                value = checkRemoteSlot();
                break;
            case 6:
                value = GameState.lossCount;
                break;
            case 8:
                if (required == 4) {
                    // By rowOffset, rows 12–13 form the third round and row 14 the last. A -1
                    // there marks an open slot.
                    for (int row = 12; row < 14; row++) {
                        for (int col = 0; col < 4; col++) {
                            if (shortGrid[row][col] == -1) {
                                value = required;
                                break;
                            }
                        }
                        if (value == required) {
                            break;
                        }
                    }
                } else if (required == 2) {
                    int col = 0;
                    while (col < 4) {
                        if (shortGrid[14][col] == -1) {
                            value = required;
                            break;
                        }
                        col++;
                    }
                } else {
                    for (int col = 0; col < 4; col++) {
                        if (shortGrid[14][col] == -1) {
                            int checkCol = (col == 0) ? 3 : 1;
                            if (shortGrid[14][col + 1] > shortGrid[14][checkCol]) {
                                value = required;
                                break;
                            }
                        }
                    }
                }
                break;
            case 10:
                value = GameState.goalCount;
                break;
            case 12:
                value = GameState.winCount;
                break;
            case 14:
                value = GameState.trophyCount;
                break;
        }
        if (i != 6) {
            if (value >= required) {
                emptyLabel = GameState.getText(3514);
                return true;
            }
            emptyLabel = GameState.formatProgress(
                    new StringBuffer().append((i == 2 || i == 8) ? 1 : required).toString(),
                    new StringBuffer().append(value).toString()
            );
            return false;
        }
        // Condition 6 is met while the value stays below the limit.
        emptyLabel = new StringBuffer().append(value).toString();
        // Condition 6 is a limit rather than a goal, so it holds while the count is still below
        // required.
        return value < required;
    }

    private static int sumCondition(int i) {
        int total = 0;
        int j = 0;
        // Only even condition ids 0..14 with a positive requirement are checked. The reward for
        // condition j is read from column j+1 of table i.
        while (j < 15) {
            // Each checkCondition call overwrites emptyLabel, so after the loop the label belongs
            // to the last condition checked.
            if (GameState.lookupValue(GameState.conditionTable, j) > 0 && checkCondition(j)) {
                total += GameState.lookupValue(i, j + 1);
            }
            j += 2;
        }
        return total;
    }

    public static void paintBoardScreen(int i) {
        // Phases 0, 1, 2 and 3 are setup, per-frame update, paint and leave.
        if (i == 0) {
            CanvasDraw.loadLayout(114);
            // Every board element is hidden first. Only the bracket (56..116) or the single
            // fallback element 117 is shown again.
            for (int j = 8; j <= 117; j++) {
                CanvasDraw.setVisible(114, j, false);
            }
            if (difficulty.getValue() > 0) {
                for (int j = 56; j <= 116; j++) {
                    CanvasDraw.setVisible(114, j, true);
                }
            } else {
                CanvasDraw.setVisible(114, 117, true);
            }
            CanvasDraw.setProperty(114, 115, 6, 196);
            CanvasDraw.prepareLayout(114);
            GameState.refreshScreen();
        }
        if (i == 3) {
            GameState.menuState = GameState.previousMenuState;
        }
        if (i == 1) {
            CanvasDraw.update(114, GameState.frameTime);
            switch (GameState2.pollAction()) {
                case 5:
                case 11:
                case 18:
                    if (GameState.lastEvent.id == 139) {
                        GameState.changeState(40);
                    } else if (GameState.lastEvent.id == 145) {
                        GameState.changeState(134);
                    } else if (GameState.lastEvent.id == 148) {
                        GameState.changeState(37);
                    }
                    break;
                case 19:
                    tabIndex++;
                    GameState.changeState(149);
                    break;
            }
        }
        if (i == 2) {
            CanvasDraw.paint(114);
            if (difficulty.getValue() > 0) {
                for (int j = 0; j < 8; j++) {
                    short shortVal = shortGrid[j][0];
                    // Each first-round row uses four consecutive elements: a badge and a label for
                    // column 0, then for column 2. For example, row 3 uses elements 20 to 23.
                    AppConfig.drawBadge(shortVal, 114, (j << 2) + 8, 0, 0, 50);
                    // A -1 entry is an open slot and gets centred text plus a marker.
                    if (shortVal == -1) {
                        CanvasDraw.drawTextAligned(GameState.labelOf(shortVal), 114, (j << 2) + 9, 0, 0, 4);
                        CanvasDraw.drawMarker(114, j + 40, 0, 0);
                    } else {
                        CanvasDraw.drawText(GameState.labelOf(shortVal), 114, (j << 2) + 9, 0, 0);
                    }
                    shortVal = shortGrid[j][2];
                    AppConfig.drawBadge(shortVal, 114, (j << 2) + 10, 0, 0, 50);
                    if (shortVal == -1) {
                        CanvasDraw.drawTextAligned(GameState.labelOf(shortVal), 114, (j << 2) + 11, 0, 0, 4);
                        CanvasDraw.drawMarker(114, j + 48, 0, 0);
                    } else {
                        CanvasDraw.drawText(GameState.labelOf(shortVal), 114, (j << 2) + 11, 0, 0);
                    }
                }
                int maxLevel = remainderOf(currentLevel, 1) + 1;
                for (int level = 0; level < maxLevel; level++) {
                    int offset = rowOffset(level);
                    int step = 8 >> level;
                    for (int j = 0; j < step; j++) {
                        short sv = shortGrid[offset + j][0];
                        if (isRankedAt(sv, level + 1)) {
                            // The entry equal to findEmptyCell gets the first colour and all
                            // others the second.
                            int color = findEmptyCell() == sv ? 16732884 : 16776960;
                            // The final round has one row and uses the fixed elements 112 and 113.
                            // Earlier rounds use (offset+j)*2 + 56/57 and + 84/85.
                            if (1 == step) {
                                CanvasDraw.setColor(114, 112, 0, 0, color);
                            } else {
                                CanvasDraw.setColor(114, (offset + j << 1) + 56, 0, 0, color);
                                CanvasDraw.setColor(114, (offset + j << 1) + 84, 0, 0, color);
                            }
                        }
                        sv = shortGrid[offset + j][2];
                        if (isRankedAt(sv, level + 1)) {
                            int color = findEmptyCell() == sv ? 16732884 : 16776960;
                            if (1 == step) {
                                CanvasDraw.setColor(114, 113, 0, 0, color);
                            } else {
                                CanvasDraw.setColor(114, (offset + j << 1) + 57, 0, 0, color);
                                CanvasDraw.setColor(114, (offset + j << 1) + 85, 0, 0, color);
                            }
                        }
                    }
                }
            }
        }
    }

    // Index of the first grid row of a bracket round: 8 rows, then 4, 2, 1.
    private static int rowOffset(int row) {
        int offset = 0;
        for (int i = 0; i < row; i++) {
            // Each round holds half as many rows as the previous one. For example, round 2 starts
            // at 8 + 4 = 12, and the last round starts at row 14.
            offset += 8 >> i;
        }
        return offset;
    }

    private static void buildPairOrder(int level) {
        pairCount = 20;
        // On the level equal to the current difficulty only 19 entries take part, otherwise 20.
        if (level == difficulty.getValue()) {
            pairCount = 19;
        }

        pairOrder = new int[2][pairCount];

        for (int i = 0; i < pairCount; i++) {
            GameState.selectEntry(1, levelOrder[level][i], 0);
            pairOrder[0][i] = levelOrder[level][i];
            pairOrder[1][i] = GameState.entryValue(1);
        }

        for (int i = 0; i < pairCount; i++) {
            for (int j = i + 1; j < pairCount; j++) {
                // This exchange sort orders entries by ascending value. Entries with equal ids are
                // never swapped with each other, and the order of equal values is not preserved.
                if (pairOrder[0][j] != pairOrder[0][i] && pairOrder[1][j] < pairOrder[1][i]) {
                    int tmp0 = pairOrder[0][j];
                    int tmp1 = pairOrder[1][j];
                    pairOrder[0][j] = pairOrder[0][i];
                    pairOrder[1][j] = pairOrder[1][i];
                    pairOrder[0][i] = tmp0;
                    pairOrder[1][i] = tmp1;
                }
            }
        }
    }

    private static int findPartner(int cell) {
        short result = 0;
        int hierarchy = remainderOf(cell, 1) + 1;
        int lowestShort = findEmptyCell();
        // The slot is searched in the round that follows remainderOf(cell, 1).
        int slot = findSlot(lowestShort, hierarchy, shortGrid);

        // The result is -1 when no slot is found. It stays 0 if the slot is found but neither side
        // matches.
        if (slot < 0) {
            result = (short) -1;
        } else if (shortGrid[slot][0] == lowestShort) {
            result = shortGrid[slot][2];
        } else if (shortGrid[slot][2] == lowestShort) {
            result = shortGrid[slot][0];
        }
        return result;
    }

    private static int[] findPairEntry(int id) {
        int slot;
        for (int row = 0; row < 8; row++) {
            for (int t = 0; t < 2; t++) {
                slot = row;
                // Side 0 maps to column 0 and side 1 to column 2, searched only in the first-round
                // rows 0..7.
                if (shortGrid[slot][t == 1 ? 2 : 0] == id) {
                    // The rating is refreshed in element 3 before the shared array is returned, so
                    // callers see and share the same entry.
                    pairEntries[slot][t][3] = GameState.ratingOf(shortGrid[slot][t != 1 ? 0 : 2]);
                    return pairEntries[slot][t];
                }
            }
        }

        return null;
    }

    public static void updateMainScreen(int i) {
        int v;
        int sx;
        if (i == 0) {
            GameState.menuState = 21;
            CanvasDraw.loadLayout(54);
            CanvasDraw.loadLayout(100);
            CanvasDraw.loadLayout(49);
            CanvasDraw.setVisible(49, 6, false);
            CanvasDraw.setVisible(49, 7, false);
            CanvasDraw.prepareLayout(49);
            for (int j = 35; j <= 79; j++) {
                CanvasDraw.setVisible(49, j, false);
            }
            savedObjects = collectEntries();
            buildSlotTable();
            tabIndex = 0;
            GameState.scrollPos = 0;
            SeasonMapScreen.exitRequested = false;
            AppConfig.dialogVisible = false;
            v = getGroup(currentLevel);
            CanvasDraw.setProperty(49, 53, 6, v == 0 ? 6 : 7);

            cursorMode = v == 0 ? 1 : 2;
            for (int j = 0; j < 20; j++) {
                if (rankOrder[j] == 19) {
                    // sx is the number of rows that fit in element 28: its size property divided
                    // by the row size property.
                    sx = CanvasDraw.getProperty(54, 28, 6) / CanvasDraw.getProperty(54, 28, 7);
                    if (j > (sx / 2) - 1) {
                        if (j > 20 - sx / 2) {
                            GameState.scrollPos = (20 - sx / 2) - 1;
                        } else {
                            GameState.scrollPos = (j - sx / 2) + 1;
                        }
                    }
                }
            }

            lastSelection = -1;

            cursorPos = 0;
            AccountManager.limitW = CanvasDraw.getVisibleRows(49, 85);
            GameState.scrollPos = 0;

            // The buffer is cleared to -1 so that slots past the filled entries read as empty.
            GameState2.fill(itemBuffer, -1);

            // Known items first, then owned items not already known.
            int filled = knownItemCount;
            // Known items are copied first, and owned items are appended only if absent from the
            // known list. The buffer must hold both.
            GameState2.copy(knownItems, 0, itemBuffer, 0, knownItemCount);

            for (int j = 0; j < GameState.ownedItems[0].length; j++) {
                byte item = GameState.ownedItems[0][j];
                boolean found = false;
                for (int k = 0; k < knownItemCount; k++) {
                    if (item == knownItems[k]) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    itemBuffer[filled++] = item;
                }
            }

            for (int j = 88; j <= 97; j++) {
                CanvasDraw.setVisible(49, j, false);
            }

            lastRow = cursorMode;

            if (difficulty.getValue() > 0) {
                if (!hasTree()) {
                    fillOrderBuffer();
                }
            } else {
                highlightIndex = 0;
                if (difficulty.getValue() == 0) {
                    enabledFlags[1] = false;
                }
                resetBoardState();
            }
        }

        if (i == 3) {
            GameState.menuState = GameState.previousMenuState;
        }
        int j;

        if (i == 1) {
            CanvasDraw.update(49, GameState.frameTime);
            cursorPos++;

            // The counter wraps every 200 update frames, and each wrap restarts element 87 through
            // properties 14 and 8.
            if (cursorPos > 200) {
                CanvasDraw.setProperty(49, 87, 14, 1);
                CanvasDraw.setProperty(49, 87, 8, -1);
                cursorPos = cursorPos % 200;
            }

            v = GameState2.pollAction();
            if (v != 5 && v != 11 && v != 18) {
                if (v == 19) {
                    GameState.changeState(149);
                }
            } else {
                if (GameState.lastEvent.id == 7) {
                    processStep();
                } else if (GameState.lastEvent.id == 16) {
                    tabIndex++;
                    // The tab cycles 0, 1, 2 and back to 0.
                    if (tabIndex > 2) {
                        tabIndex = 0;
                    }
                } else if (GameState.lastEvent.id == 30) {
                    GameState.changeState(134);
                } else if (GameState.lastEvent.id == 27) {
                    GameState.changeState(37);
                } else if (GameState.lastEvent.id == 33) {
                    GameState.changeState(148);
                }

                CanvasDraw.handleButton(CanvasDraw.currentLayout, GameState.lastEvent.id, 0);
            }

            CanvasDraw.setProperty(49, 22, 6,
                    tabIndex == 0 ? 394 :
                    tabIndex == 1 ? 2943 :
                    tabIndex == 2 ? 3270 :
                    0
            );

            if (GameState.gameMode == 15) {
                CanvasDraw.setProperty(49, 42, 8, 0);
            }

            CanvasDraw.setVisible(49, 84, tabIndex == 0);
            CanvasDraw.setVisible(49, 86, tabIndex == 1);
            CanvasDraw.setVisible(49, 85, tabIndex == 2);

            if (CanvasDraw.isVisible(49, 87)) {
                v = CanvasDraw.getScrollDelta(49, 87);
                if (CanvasDraw.isDragging(49, 87)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 87);
                        cursorMode += v;
                        if (lastRow != cursorMode) {
                            if (!GameState.isHintShown(12)) {
                                lastRow = cursorMode;
                            }
                        }
                        // Adding 4 before the modulo keeps the mode in 0..3 after a step back. For
                        // example, -1 becomes 3.
                        cursorMode = (cursorMode + 4) % 4;
                        cursorPos = 0;
                    }
                }
            }

            if (CanvasDraw.isVisible(49, 84)) {
                v = CanvasDraw.getScrollDelta(49, 84);
                if (CanvasDraw.isDragging(49, 84)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 84);
                        GameState.scrollPos += v;
                        // Each tab keeps its own scroll range: 0..14 for tab 0, 0..1 for tab 1,
                        // and up to the slot count minus the visible rows for tab 2.
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, 14);
                    }
                }
                GameState.scrollMax = 14;
            } else if (CanvasDraw.isVisible(49, 86)) {
                v = CanvasDraw.getScrollDelta(49, 86);
                if (CanvasDraw.isDragging(49, 86)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 86);
                        if (!GameState.isHintShown(12)) {
                            CanvasDraw.pendingHint = 12;
                        }
                        tabPosition += v;
                        tabPosition = GameState.clamp(tabPosition, 0, 1);
                    }
                }

                GameState.scrollPos = tabPosition;
                GameState.scrollMax = 1;
            } else if (CanvasDraw.isVisible(49, 85)) {
                v = CanvasDraw.getScrollDelta(49, 85);
                if (CanvasDraw.isDragging(49, 85)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 85);
                        GameState.scrollPos += v;
                        // The upper bound never drops below 0, even when all slots fit on screen.
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.max(0, totalSlots() - AccountManager.limitW));
                    }
                }
            }

            if (GameState.scrollPos != 0) {
                v = GameState.scrollPos;
                j = GameState.scrollMax;
            }
        }

        if (i == 2) {
            if (!CanvasDraw.isVisible(49, 15)) {
                CanvasDraw.setVisible(49, 15, true);
            }

            CanvasDraw.paint(49);
            drawTitle(49, 14, 0, LayoutMetrics.TITLE_OFFSET + 70);

            CanvasDraw.setText(getPlayerNameRaw(0), 49, 17);
            CanvasDraw.setText(new StringBuffer().append(levelCounter.getValue()).toString(), 49, 18);
            CanvasDraw.setText(getStatusText(), 49, 20);

            CanvasDraw.drawScrollTrack(49, 87);
            CanvasDraw.drawScrollThumb(49, 87);
            CanvasDraw.drawScrollArrows(49, 87);

            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawElement(49, 80, 0, 0, true);
            CanvasDraw.drawElement(49, 81, 0, 0, true);

            if (tabIndex == 0) {
                drawStatsTable();
            } else {
                showDigitPad();
            }
        }
    }

    public static void updateMenuScreen(int i) {
        if (i == 0) {
            CanvasDraw.loadLayout(12);
            CanvasDraw.prepareLayout(12);

            CanvasDraw.setVisible(12, 7, false);

            CanvasDraw.setProperty(12, 3, 6, 362);
            CanvasDraw.setProperty(12, 6, 8, 3246);
        }

        if (i == 1) {
            CanvasDraw.update(12, GameState.frameTime);

            if (GameState2.pollAction() == 19) {
                GameState.showMessage(356);
            }

            // Players are refreshed while they are not ready, or while the player cache still
            // holds entries.
            if (!GameState.playersReady || !isPlayerCacheEmpty()) {
                refreshPlayers();
                refreshMenu();
            }
        }

        if (i == 2) {
            CanvasDraw.paint(12);
        }
    }

    private static int getTypeIndex(int i) {
        return indexWithin(i, getGroup(i));
    }

    public static int getTableValue(int i) {
        return Dismissable.BASE_VALUES[i];
    }

    public static void setupScene(int type) {
        GameState.resetMatch();
        GameState.replayActive = false;
        // The opponent level comes from row 10 of the rating table, indexed by difficulty.
        GameState.opponentLevel = ratingTable[10][difficulty.getValue()];
        GameState.matchPeriod = 0;

        switch (type) {
            // Type 0 turns off both extra time and penalties, and type 1 turns both on. Any other
            // type leaves them as they are here.
            case 0:
                GameState.extraTimeEnabled = false;
                GameState.penaltiesEnabled = false;
                return;
            case 1:
                GameState.extraTimeEnabled = true;
                GameState.penaltiesEnabled = true;
                return;
            default:
                return;
        }
    }

    public static boolean isEvenRemainder(int i) {
        return getRemainder(i) % 2 == 0;
    }

    private static int getRemainder(int i) {
        return remainderOf(i, getGroup(i));
    }

    public static int getGroup(int i) {
        // Ids outside 0..91 map to group -1, which matches the 92 columns of itemTable.
        return !AppConfig.inRange(i, 0, 91) ? -1 : itemTable[1][i];
    }

    public static boolean isFlagged(int i) {
        return itemTable[2][i % 92] == 2;
    }

    public static boolean isSelected(int i) {
        int group = getGroup(i);
        // Group -1 is never selected.
        return group == -1 ? false : enabledFlags[group];
    }

    private static int countGroup(int group1) {
        int count = 0;

        for (int i = 0; i < 92; i++) {
            if (itemTable[1][i] == group1) {
                count++;
            }
        }
        return count;
    }

    private static void loadItemId(int i) {
        JSONObject jSONObject;
        // Type indices below 19 come from the 19 cached objects, and higher ones are built on
        // demand.
        if (getTypeIndex(i) >= 19) {
            jSONObject = createNpcJson(getTypeIndex(i), -1);
        } else {
            jSONObject = cachedObjects[getTypeIndex(i)];
        }

        try {
            GameState.selectedId = (short) jSONObject.getInt("id");
        } catch (Exception ex) {
        }

        GameState.applySelection();
    }

    private static boolean hasLimit(int i) {
        // The limit counts only when column 4 is positive and still above currentLevel.
        return slotTable[i][4] > 0 && slotTable[i][4] > currentLevel;
    }

}

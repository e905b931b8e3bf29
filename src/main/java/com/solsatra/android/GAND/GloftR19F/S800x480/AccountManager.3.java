package com.solsatra.android.GAND.GloftR19F.S800x480;
import com.solsatra.common.tracking.EventTracker;
import java.lang.reflect.Array;
import java.util.Random;

public final class AccountManager implements SaveSlots, Clickable, ScreenLayout, Focusable, Resettable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static int linkedKeyIndex;
    private static int pendingKeyIndex;
    private static int clearedKeyIndex;
    private static int blockedKeyIndex;
    private static int credentialStoreKey;
    public static BoundedValue[][] cellGrid;
    public static short dataShort;
    public static byte currentPage;
    public static boolean isLocked;
    private static int selectedTeamIndex;
    private static int selectedTeamId;
    public static int[][] slotTeams;
    private static byte[][] byteRows;
    private static int lastOffConnectionTime;
    public static int[][] roundSlotCounts;
    public static int[][] giftIds;
    private static int highlightColor;
    private static byte[][][] groupMatchResults;
    private static byte[][] knockoutMatchResults;
    private static int[][][] matchScores;
    private static int[] selectedTeamStats;
    private static int tabAnimState;
    private static int scrollBase;
    private static int gridStartX;
    private static int gridStartY;
    private static int gridAreaWidth;
    private static int gridAreaHeight;
    private static int cellOriginX;
    private static int cellOriginY;
    private static int cellWidth;
    private static int cellHeight;
    private static int pageOffset;

    /**
     * Grace-period network check. With online set, a lost connection still reports true until more
     * than Game.connectionLossDelay of server time has passed since the loss was first seen. Then
     * the timer is cleared, message 2376 is shown if reportLoss is set, and false is returned.
     * Without online, a missing connection fails at once.
     */
    private static boolean checkNetConnection(boolean online, boolean reportLoss) {
        if (online) {
            if (Game.isNetworkConnected()) {
                // Reconnecting inside the grace period cancels the pending timeout.
                lastOffConnectionTime = 0;
                return true;
            }
            // Zero means no loss is being timed, so the first disconnected call stamps the start
            // time.
            if (lastOffConnectionTime == 0) {
                lastOffConnectionTime = getServerTime();
                new StringBuffer("---------- checkNetConnect lost connection delay start -- lastOffConnectionTime=").append(lastOffConnectionTime);
            }
            if (lastOffConnectionTime != 0) {
                boolean z;
                if (getServerTime() - lastOffConnectionTime > Game.connectionLossDelay) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    if (reportLoss) {
                        Game.showMessage(2376);
                    }
                    lastOffConnectionTime = 0;
                    new StringBuffer("---------- checkNetConnect lost connection delay end -- now=").append(getServerTime());
                    return false;
                }
            }
        } else if (!Game.isNetworkConnected()) {
            if (reportLoss) {
                Game.showMessage(2376);
            }
            return false;
        }
        return true;
    }

    /**
     * Keeps counter 1 from going below zero. With a value of 3 and a delta of -5, only 3 is
     * subtracted, leaving 0. Positive deltas are added unchanged.
     */
    public static void adjustSetting(int setting, int delta) {
        int value = GameLoop.getCounter(1);
        if (delta >= 0 || value + delta >= 0) {
            GameLoop.addCounter(1, delta);
        } else {
            GameLoop.addCounter(1, -value);
        }
    }

    public static void updateItemFlag(int id, int flag) {
        byte[] data = PlayerStore.getPlayerPortrait(id);
        // Byte 95 of the entry is set to 1 before it is loaded back with the given flag.
        data[95] = 1;
        PlayerStore.loadEntry(data, flag);
        if (id == 8) {
            MessageQueue.markLastShown(flag);
        }
    }

    /**
     * Takes the round from column 6 of the grid row and finds the first and last columns with a
     * positive count in roundSlotCounts, as 1-based numbers. The hint icon is picked from those
     * two columns. The round must be at least 1 because it indexes round - 1.
     */
    private static void showNoFreeSlotHint(int group, int row) {
        int endCol = 0;
        int round = cellGrid[row][6].getValue();
        int col = 0;
        while (true) {
            // No positive column leaves col at 0, so startCol becomes 1.
            if (col >= 7) {
                col = 0;
                break;
            }
            if (roundSlotCounts[round - 1][col] > 0) {
                break;
            }
            col++;
        }
        int startCol = col + 1;
        round = cellGrid[row][6].getValue();
        for (col = 6; col >= 0; col--) {
            if (roundSlotCounts[round - 1][col] > 0) {
                endCol = col;
                break;
            }
        }
        // Turns the last positive column into a 1-based number. With none found, endCol stays 0
        // and becomes 1.
        endCol++;
        int iconId = 266;
        if (roundOf(startCol) == 1) {
            iconId = 264;
        } else if (roundOf(endCol) == 2) {
            iconId = 265;
        }
        CanvasDraw.setElementParam(64, 85, 6, iconId);
        CanvasDraw.setElementParam(64, 84, 6, 3416);
        CanvasDraw.setElementVisible(64, 84, true);
    }

    private static int getCellValue(int row, int col) {
        return cellGrid[row][col].getValue();
    }

    /**
     * Indices below 3 get string 396 numbered from 1. Indices 3 to 7 map to ROUND_NAME_IDS buckets
     * 0 to 3 (index minus 3, clamped, so 6 and 7 both land on 3). Above 7, teamId stays -1.
     */
    private static String getTeamName(int index, int group) {
        String name = "";
        int teamId = -1;
        if (index < 3) {
            name = Game.formatNumber(Game.getString(396), index + 1);
        } else {
            if (index >= 0 && index <= 7) {
                int bucket = Game.clamp(4 - (7 - index), 0, 3);
                teamId = Resettable.ROUND_NAME_IDS[bucket];
            }
            name = Game.getString(teamId);
        }
        return name;
    }

    /**
     * Rounds 0 to 2 pair teams by rotation inside a giftIds column. Later rounds look up the
     * knockout row, where entries 0 and 2 are the two team ids. Returns -1 when findIndex reports
     * no row.
     */
    public static int getPairedId(int slot, int round) {
        int pairedId = 0;
        if (round < 3) {
            pairedId = getOppositeSlot(slot, round);
        } else {
            int index = findIndex(slot, round, knockoutMatchResults, 8);
            if (index < 0) {
                pairedId = -1;
            } else if (knockoutMatchResults[index][0] == slot) {
                pairedId = knockoutMatchResults[index][2];
            } else if (knockoutMatchResults[index][2] == slot) {
                pairedId = knockoutMatchResults[index][0];
            }
        }
        return pairedId;
    }

    /**
     * Rotates the team's row within its giftIds column by round + 1, even rows forward and odd
     * rows back, modulo 4. Round 0 pairs rows 0-1 and 2-3, round 1 pairs 0-2 and 1-3, and round 2
     * pairs 0-3 and 1-2, so every team meets the other three once. The slot must be in giftIds:
     * otherwise column is -1 and the lookup throws.
     */
    private static int getOppositeSlot(int slot, int round) {
        if (round < 3) {
            int i;
            int column = findColumnOf(slot);
            i = 0;
            while (true) {
                if (i >= 4) {
                    i = -1;
                    break;
                }
                if (giftIds[i][column] == slot) {
                    break;
                }
                i++;
            }
            i = i % 2 == 0 ? (i + (round + 1)) % 4 : ((i - (round + 1)) + 4) % 4;
            return giftIds[i][column];
        }
        return -1;
    }

    /**
     * Gives the start row of a knockout round in knockoutMatchResults when value is 8. Round 3
     * starts at 0, round 4 at 8, round 5 at 8 + 4 = 12, and round 6 at 8 + 4 + 2 = 14.
     */
    private static int sumShiftedBits(int round, int value) {
        int sum = 0;
        int times = round - 3;
        for (int i = 0; i < times; i++) {
            sum += value >> i;
        }
        return sum;
    }

    /**
     * Needs at least one element; {"a","b","c"} gives "a,b,c".
     */
    public static String joinStrings(String[] parts) {
        String s = parts[0];
        for (int i = 1; i < parts.length; i++) {
            s = new StringBuffer().append(s).append(",").append(parts[i]).toString();
        }
        return s;
    }

    /**
     * Flattens the 4 x 8 table row by row (row r, column c goes to r * 8 + c), the same order
     * findSlotIndex uses. If selectedTeamId is not found, selectedTeamIndex keeps its old value.
     */
    private static void initSlots(int[][] slots) {
        int i;
        int[] flat = new int[32];
        int k = 0;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 8; c++) {
                flat[k] = slots[r][c];
                k++;
            }
        }
        for (i = 0; i < 32; i++) {
            new StringBuffer("s_internationalSelectTeamId after shuffle ::::::::::::: ").append(flat[i]);
            Game.debugLog();
            if (selectedTeamId == flat[i]) {
                selectedTeamIndex = i;
            }
        }
        // Reads giftIds rather than the argument. The shuffle caller passes giftIds itself, so
        // both are the same table. Index 13 reads row 1, column 5.
        dataShort = (short) giftIds[selectedTeamIndex / 8][selectedTeamIndex % 8];
        // Same rebuild sequence as confirming a team on screen 52.
        initPairTable();
        refreshTeamSprites();
        rankHistory();
        saveCupState();
    }

    /**
     * Shows element 14 when the key is in Game.linkedKeys, and elements 16 and 17 when keyStates
     * lacks it. Element 15 shows only when pending keys are checked and the stored state is 3.
     * Returns true only in the missing-key case; any exception leaves the result false.
     */
    public static boolean checkSpecialTeam(int teamId, String key) {
        boolean ret = false;
        try {
            linkedKeyIndex = 14;
            pendingKeyIndex = 15;
            clearedKeyIndex = 16;
            blockedKeyIndex = 17;
            if (Game.linkedKeys.has(key)) {
                CanvasDraw.setElementVisible(credentialStoreKey, linkedKeyIndex, true);
            } else if (!TeamManager.keyStates.has(key)) {
                CanvasDraw.setElementVisible(credentialStoreKey, clearedKeyIndex, true);
                CanvasDraw.setElementVisible(credentialStoreKey, blockedKeyIndex, true);
                ret = true;
            } else {
                if (Game.checkPendingKeys && TeamManager.keyStates.has(key) && TeamManager.keyStates.getInt(key) == 3) {
                    CanvasDraw.setElementVisible(credentialStoreKey, pendingKeyIndex, true);
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static void reportEvent(String first, String second, String third, String fourth) {
        EventTracker tracker = Game.eventTracker;
        // The four values are sent in argument order under event 51817.
        EventTracker.trackEvent(51817, new String[]{first, second, third, fourth});
    }

    /**
     * Each higher mode switches on one more evaluateKey flag. Modes outside 0 to 2 return 0
     * without evaluating.
     */
    public static int parseFlag(String key, int mode) {
        int parseByTeam = 0;
        switch (mode) {
            case 0:
                parseByTeam = Game.evaluateKey(key, false, false, false);
                break;
            case 1:
                parseByTeam = Game.evaluateKey(key, true, false, false);
                break;
            case 2:
                parseByTeam = Game.evaluateKey(key, true, true, false);
                break;
        }
        return parseByTeam;
    }

    /**
     * Row must be 0 to 7. Every element 167 to 174 gets frame 41, then the chosen one gets 40.
     */
    private static void drawSlotRow(int row) {
        int i;
        for (i = 0; i < 8; i++) {
            if (i < 8) {
                CanvasDraw.setElementParam(55, i + 167, 6, 41);
            } else {
                CanvasDraw.setElementVisible(55, i + 167, false);
            }
        }
        CanvasDraw.setElementParam(55, row + 167, 6, 40);
    }

    private static int findColumnOf(int id) {
        int col = -1;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                if (giftIds[i][j] == id) {
                    return j;
                }
            }
        }
        return col;
    }

    /**
     * Searches column by column and returns the matchScores row array itself, so writes through it
     * change matchScores. Returns null when the id is absent.
     */
    private static int[] getSlotSettings(int id) {
        for (int j = 0; j < 8; j++) {
            for (int i = 0; i < 4; i++) {
                if (giftIds[i][j] == id) {
                    return matchScores[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Only game mode 11 computes anything; other modes return 0. It overwrites team slot 1 and
     * stores the team value at index 3 of the team's matchScores entry. It is called from the draw
     * pass of screen 52.
     */
    private static int refreshSlotReward(int id) {
        int value = 0;
        if (Game.gameMode == 11) {
            for (int j = 0; j < 8; j++) {
                for (int i = 0; i < 4; i++) {
                    if (giftIds[i][j] == id) {
                        Game.loadTeam(1, giftIds[i][j], 0);
                        TeamManager.fillTeamStats(1, matchScores[i][j]);
                        matchScores[i][j][3] = Game.getTeamValue(1);
                        value = matchScores[i][j][3];
                    }
                }
            }
        }
        return value;
    }

    /**
     * Row-major index, row * 8 + column: row 2, column 3 gives 19.
     */
    private static int findSlotIndex(int id) {
        int index = -1;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                if (giftIds[i][j] == id) {
                    return (i << 3) + j;
                }
            }
        }
        return index;
    }

    /**
     * Rows per knockout page are 8, 4, 2 and 1 for pages 3 to 6. Only meaningful from page 3 up,
     * since Java masks a negative shift count.
     */
    private static int pageSizeFor(int page) {
        return 8 >> (page - 3);
    }

    public static int getSlotColumn(int id) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                if (giftIds[i][j] == id) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Event 0 sets up screen 52, 1 handles input, 2 draws, and 3 moves to the next screen state.
     * The other screens here use the same codes.
     */
    public static void updateTeamScreen(int event) {
        int i;
        if (event == 0) {
            CanvasDraw.loadScreen(52);
            CanvasDraw.resetScreen(52);
            selectedTeamIndex = 0;
            Game.scrollPosition = 0;
            TeamManager.selectedTab = 0;
            TeamManager.cursorRow = 0;
            TeamManager.cursorColumn = 0;
            TeamManager.tabScroll = 0;
            TeamManager.lastTab = 1;
            selectedTeamId = slotTeams[TeamManager.selectedTab][selectedTeamIndex];
            Game.loadTeam(0, selectedTeamId, 0);
            TeamManager.fillTeamStats(0, selectedTeamStats);
            for (int j = 0; j < slotTeams.length; j++) {
                for (int k = 0; k < slotTeams[j].length; k++) {
                    TeamManager.cursorRow = k / 4;
                    TeamManager.cursorColumn = k % 4;
                }
            }
            Game.selectedTeams[0] = slotTeams[TeamManager.selectedTab][(TeamManager.cursorRow << 2) + TeamManager.cursorColumn];
            Game.selectedTeams[0] = PlayerStore.nameCodeB;
            gridStartX = CanvasDraw.getElementParam(52, 5, 2);
            gridStartY = CanvasDraw.getElementParam(52, 5, 3);
            gridAreaWidth = CanvasDraw.getElementParam(52, 5, 5);
            gridAreaHeight = CanvasDraw.getElementParam(52, 5, 6);
            // The team grid is 4 x 4 cells.
            cellWidth = gridAreaWidth / 4;
            cellHeight = gridAreaHeight / 4;
            Sprite flagSprite = CanvasDraw.sprites[10];

            // Centers flag frame 1 at 100 percent scale in a cell. A 100-pixel cell with a
            // 60-pixel frame starts 20 pixels in.
            cellOriginX = gridStartX + (cellWidth - ((flagSprite.getFrameWidth(1) * 100) / 100)) / 2;
            cellOriginY = gridStartY + (cellHeight - ((flagSprite.getFrameHeight(1) * 100) / 100)) / 2;

            CanvasDraw.setElementVisible(52, 43, true);
            CanvasDraw.setElementVisible(52, 47, true);
        }
        if (event == 3) {
            Game.screenState = Game.nextScreenState;
        }
        if (event == 1) {
            CanvasDraw.beginScreenInput(52, Game.touchState);
            int action = InputManager.getAction();
            // Tab elements 44 to 48 map to hovered tabs 0 to 4; -1 means none.
            if (Game.focusedElement != null && Game.focusedElement.highlightState == 1 && Game.focusedElement.id >= 44 && Game.focusedElement.id <= 48) {
                TeamManager.hoveredTab = Game.focusedElement.id - 44;
            } else {
                TeamManager.hoveredTab = -1;
            }
            if (action == 18 || action == 5 || action == 11) {
                if (Game.focusedElement.id == 11) {
                    dataShort = (short) giftIds[selectedTeamIndex / 8][selectedTeamIndex % 8];
                    isLocked = false;
                    initPairTable();
                    refreshTeamSprites();
                    rankHistory();
                    saveCupState();
                    Game.changeState(144);
                } else if (Game.focusedElement.id == 5) {
                    // Empty grid cells hold -1 and cannot be picked. Sound 12 plays for a new pick
                    // and -2 for the current one.
                    i = TeamManager.getGridCell(Game.touchX, Game.touchY, 52, 5, 4, 4);
                    int tab = TeamManager.selectedTab;
                    if (tab > TeamManager.lastTab) {
                        tab = (tab - TeamManager.lastTab - 1) + TeamManager.tabScroll;
                    }
                    if (i >= 0 && i < slotTeams[tab].length && slotTeams[tab][i] >= 0) {
                        if (i != selectedTeamIndex) {
                            CanvasDraw.pendingSound = 12;
                        } else {
                            CanvasDraw.pendingSound = -2;
                        }
                        // Teams on the tabs before the current one come first in the overall index
                        int teamsBefore = 0;
                        for (int tabNum = 0; tabNum < TeamManager.selectedTab; tabNum++) {
                            int tabCount = 0;
                            for (int k = 0; k < slotTeams[tabNum].length; k++) {
                                tabCount = slotTeams[tabNum][k] >= 0 ? tabCount + 1 : tabCount;
                            }
                            teamsBefore += tabCount;
                        }
                        selectedTeamIndex = teamsBefore + i;
                        selectedTeamId = slotTeams[TeamManager.selectedTab][i];
                        Game.loadTeam(0, selectedTeamId, 0);
                        TeamManager.fillTeamStats(0, selectedTeamStats);
                        Game.scrollPosition = 0;
                    }
                } else if (Game.focusedElement.id >= 44 && Game.focusedElement.id <= 48) {
                    // Element 44 selects tab 0 and any of 45 to 48 selects tab 1. Tabs past
                    // lastTab are refused with sound -2.
                    int tabNum = Game.focusedElement.id - 44 > 0 ? 1 : 0;
                    int arglen = TeamManager.selectedTab + tabNum;
                    if (tabNum <= TeamManager.lastTab) {
                        tabAnimState = 3;
                        TeamManager.selectedTab = tabNum;
                        TeamManager.cursorRow = 0;
                        TeamManager.cursorColumn = 0;
                        if (arglen != TeamManager.selectedTab) {
                            TeamManager.pendingTab = tabNum;
                            Game.playSound(12);
                        }
                    } else {
                        CanvasDraw.pendingSound = -2;
                    }
                    // Frames 316 and 317 swap between elements 43 and 47 to mark the active side.
                    if (TeamManager.selectedTab < TeamManager.lastTab) {
                        CanvasDraw.setElementParam(52, 43, 6, 317);
                        CanvasDraw.setElementParam(52, 47, 6, 316);
                    } else {
                        CanvasDraw.setElementParam(52, 43, 6, 316);
                        CanvasDraw.setElementParam(52, 47, 6, 317);
                    }
                }
                CanvasDraw.pressElement(CanvasDraw.currentScreen, Game.focusedElement.id, 0);
            } else if (action == 19) {
                Game.changeState(24);
            }
            if (CanvasDraw.isListTouched(52, 35)) {
                int scrollResult = CanvasDraw.getListScrollDelta(52, 35);
                // While dragging, hit areas are dimmed. On release, the gathered delta is applied
                // once, the list scroll is reset and the position is clamped to 0 to 5.
                if (CanvasDraw.isListDragging(52, 35)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (scrollResult != 0) {
                        CanvasDraw.resetListScroll(52, 35);
                        Game.scrollPosition += scrollResult;
                        Game.scrollPosition = Game.clamp(Game.scrollPosition, 0, 5);
                    }
                }
                Game.scrollMax = 5;
            }
            if (TeamManager.selectedTab < TeamManager.lastTab) {
                CanvasDraw.setElementVisible(52, 44, false);
                CanvasDraw.setElementVisible(52, 48, true);
            } else {
                CanvasDraw.setElementVisible(52, 44, true);
                CanvasDraw.setElementVisible(52, 48, false);
            }
            CanvasDraw.endScreenInput(52, Game.touchState);
        }
        if (event == 2) {
            CanvasDraw.drawScreen(52);
            int tabNum = TeamManager.selectedTab;
            for (i = 0; i < 4; i++) {
                for (int k = 0; k < 4; k++) {
                    // Cell (i, k) is entry i * 4 + k of the current tab; -1 cells draw nothing.
                    int d = slotTeams[tabNum][(i << 2) + k];
                    if (d != -1) {
                        TeamManager.drawFlag(d, cellOriginX + (cellWidth * k), cellOriginY + (cellHeight * i), 100, true);

                        if (d == selectedTeamId) {
                            CanvasDraw.sprites[2].drawFrame(21, cellOriginX + (cellWidth * k) - FontConfig.highlightOffsetX, cellOriginY + (cellHeight * i) - FontConfig.highlightOffsetY);
                        }
                    }
                }
            }
            drawTeamFooter(52);
            CanvasDraw.setElementVisible(52, 4, false);
            TeamManager.drawFlagAtElement(selectedTeamId, 52, 15, 0, 0, (Constants.flagScale << 1) + 50);
            // Language 17 uses highlightColor for the name.
            if (17 == Game.language) {
                CanvasDraw.drawElementText(Game.getTeamDisplayName(selectedTeamId), 52, 16, highlightColor, 0);
            } else {
                CanvasDraw.drawElementText(Game.getTeamDisplayName(selectedTeamId), 52, 16, 0, 0);
            }
            // Stats 0, 1 and 2 go to elements 21, 20 and 19.
            CanvasDraw.drawElementTextColored(new StringBuffer().append(selectedTeamStats[0]).toString(), 52, 21, 0, 0, TeamManager.getStatColor(selectedTeamStats[0]));
            CanvasDraw.drawElementTextColored(new StringBuffer().append(selectedTeamStats[1]).toString(), 52, 20, 0, 0, TeamManager.getStatColor(selectedTeamStats[1]));
            CanvasDraw.drawElementTextColored(new StringBuffer().append(selectedTeamStats[2]).toString(), 52, 19, 0, 0, TeamManager.getStatColor(selectedTeamStats[2]));
            CanvasDraw.drawElementText(new StringBuffer().append(refreshSlotReward(selectedTeamId)).toString(), 52, 17, 0, 0);
            CanvasDraw.clipToElement(52, 35);
            drawFriendRows();
            ClipHelper.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            CanvasDraw.drawElementText(formatPageLabel(0), 52, 45, 0, 0);
            CanvasDraw.drawElementText(formatPageLabel(1), 52, 49, 0, 0);
            // The up and down arrows show only when there is more to scroll that way.
            if (Game.scrollPosition > 0) {
                CanvasDraw.drawElement(52, 52, 0, 0);
            }
            if (Game.scrollPosition < 5) {
                CanvasDraw.drawElement(52, 51, 0, 0);
            }
            drawTeamFooter(52);
        }
    }

    /**
     * Only tab animation states 1 to 3 move elements 43 and 47 up by one list item height and draw
     * hover frame 13 on the left and right tab buttons. Element 37 is drawn in every state.
     */
    private static void drawTeamFooter(int footerScreen) {
        switch (tabAnimState) {
            case 1:
            case 2:
            case 3:
                CanvasDraw.clipToElement(52, 50);
                int friendSub = CanvasDraw.getListItemHeight(52, 50);
                int delta = CanvasDraw.getListScrollDelta(52, 50);
                delta = -1 * friendSub;
                CanvasDraw.setElementOffset(52, 43, 0, scrollBase + delta);
                CanvasDraw.setElementOffset(52, 47, 0, scrollBase + delta);
                // The left button stands for tabScroll - 2 and the right for the next tab.
                int tabIndex = TeamManager.tabScroll - 2;
                int leftX = CanvasDraw.getElementParam(52, 43, 2);
                int buttonY = CanvasDraw.getElementParam(52, 43, 3) + scrollBase + delta;
                if (tabIndex <= TeamManager.lastTab && TeamManager.hoveredTab != -1 && Game.scrollPosition + TeamManager.hoveredTab == tabIndex) {
                    CanvasDraw.sprites[2].drawFrame(13, leftX, buttonY);
                }
                tabIndex++;
                int rightX = CanvasDraw.getElementParam(52, 47, 2);
                buttonY = CanvasDraw.getElementParam(52, 47, 3) + scrollBase + delta;
                if (tabIndex <= TeamManager.lastTab && TeamManager.hoveredTab != -1 && Game.scrollPosition + TeamManager.hoveredTab == tabIndex) {
                    CanvasDraw.sprites[2].drawFrame(13, rightX, buttonY);
                }
                CanvasDraw.setElementVisible(52, 40, false);
                ClipHelper.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                break;
        }
        CanvasDraw.drawElement(52, 37, 0, 0);
    }

    /**
     * Page 0 is labelled 1.
     */
    private static String formatPageLabel(int page) {
        return Game.replaceToken(Game.getString(3644), new StringBuffer().append(page + 1).toString());
    }

    public static void updateShuffleScreen(int event) {
        int col;
        int row;
        if (event == 0) {
            CanvasDraw.loadScreen(110);
            CanvasDraw.resetScreen(110);
        }
        if (event == 3) {
            Game.screenState = Game.nextScreenState;
        }
        if (event == 1) {
            CanvasDraw.handleScreenInput(110, Game.touchState);
            int action = InputManager.getAction();
            if (action == 18 || action == 5 || action == 11) {
                // Element 7 returns to state 151 and closes the shuffle; element 55 reshuffles.
                if (Game.focusedElement.id == 7) {
                    Game.changeState(151);
                    TeamManager.shuffleOpen = false;
                } else if (Game.focusedElement.id == 55) {
                    Game.debugLog();
                    // toShuffle refers to giftIds, so the live table is rearranged in place. Teams
                    // never move between rows.
                    int[][] toShuffle = AccountManager.giftIds;
                    Random rand = new Random();
                    // Fisher-Yates shuffle within each group row
                    for (row = toShuffle.length - 1; row >= 0; row--) {
                        for (col = toShuffle[row].length - 1; col >= 0; col--) {
                            // k ranges over 0 to col, so col 0 always swaps with itself.
                            int k = rand.nextInt(col + 1);
                            int temp = toShuffle[row][col];
                            toShuffle[row][col] = toShuffle[row][k];
                            toShuffle[row][k] = temp;
                        }
                    }
                    initSlots(toShuffle);
                }
                CanvasDraw.pressElement(CanvasDraw.currentScreen, Game.focusedElement.id, 0);
            } else if (action == 19) {
                Game.showMessage(356);
            }
        }
        if (event == 2) {
            CanvasDraw.drawScreen(110);
            for (int i = 0; i < 8; i++) {
                drawSlotCell(i);
            }
        }
    }

    /**
     * Columns 0 to 3 form the first band and 4 to 7 a second band one gridY below. Within a
     * column, the four teams sit in a 2 x 2 block, i % 2 across and i / 2 down. Column 5, team 3
     * lands at cellStepX + xOffset, gridY + yOffset.
     */
    private static void drawSlotCell(int column) {
        int j;
        int cellStepX = calcRangeDiff(110, 8, 33, 2);
        int gridY = calcRangeDiff(110, 8, 33, 3);
        int xOffset = calcRangeDiff(110, 49, 52, 2);
        int yOffset = calcRangeDiff(110, 49, 52, 3);
        for (int i = 0; i < 4; i++) {
            j = ((column % 4) * cellStepX) + ((i % 2) * xOffset);
            int tempY = ((column / 4) * gridY) + ((i / 2) * yOffset);
            // The selected team gets highlight element 48 and color 5.
            if (giftIds[i][column] == dataShort) {
                CanvasDraw.drawElement(110, 48, j, tempY);
                CanvasDraw.drawElementTextColored(Game.getTeamShortName(giftIds[i][column]), 110, 53, j, tempY, 5);
            } else {
                CanvasDraw.drawElementText(Game.getTeamShortName(giftIds[i][column]), 110, 53, j, tempY);
            }
            if (Game.language == 17) {
                TeamManager.drawFlagAtElement(giftIds[i][column], 110, 49, j + Constants.rtlFlagOffsetX, tempY, Constants.flagScale + 70);
            } else {
                TeamManager.drawFlagAtElement(giftIds[i][column], 110, 49, j, tempY, Constants.flagScale + 70);
            }
        }
    }

    public static void updateItemListScreen(int event) {
        int i;
        if (event == 0) {
            CanvasDraw.loadScreen(56);
            CanvasDraw.resetScreen(56);
            // A locked cup shows currentPage itself, otherwise the page before it.
            if (isLocked) {
                i = currentPage;
            } else {
                i = currentPage - 1;
            }
            // This is the number of whole rows that fit in list 17.
            pageOffset = CanvasDraw.getElementParam(56, 17, 6) / CanvasDraw.getListItemHeight(56, 17);
            // Pages 0 to 2 show a group's rows directly; later pages take a knockout slice.
            if (i < 3) {
                byteRows = groupMatchResults[i];
            } else {
                int someCount = pageSizeFor(i);
                int dataOffset = sumShiftedBits(i, 8);
                byteRows = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{someCount, 4});
                // Copies row references, so the byteRows rows are the same arrays as in
                // knockoutMatchResults. Page 5 takes 2 rows starting at row 12.
                System.arraycopy(knockoutMatchResults, dataOffset, byteRows, 0, someCount);
            }
            Game.scrollPosition = 0;
        }
        if (event == 3) {
            Game.screenState = Game.nextScreenState;
        }
        if (event == 1) {
            CanvasDraw.handleScreenInput(56, Game.touchState);
            int tag = InputManager.getAction();
            if (tag == 18 || tag == 5 || tag == 11) {
                if (Game.focusedElement.id == 7) {
                    Game.changeState(151);
                }
                CanvasDraw.pressElement(CanvasDraw.currentScreen, Game.focusedElement.id, 0);
            } else if (tag == 19) {
                Game.showMessage(356);
            }
            if (CanvasDraw.isListTouched(56, 17)) {
                int scrollStep = CanvasDraw.getListScrollDelta(56, 17);
                if (CanvasDraw.isListDragging(56, 17)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (scrollStep != 0) {
                        CanvasDraw.resetListScroll(56, 17);
                        Game.scrollPosition += scrollStep;
                        // The upper bound goes negative when fewer rows exist than fit; the
                        // following check keeps the position at 0.
                        Game.scrollPosition = Game.clamp(Game.scrollPosition, 0, byteRows.length - pageOffset);
                        if (Game.scrollPosition < 0) {
                            Game.scrollPosition = 0;
                        }
                    }
                }
                Game.scrollMax = byteRows.length - pageOffset;
            }
        }
        if (event == 2) {
            CanvasDraw.drawScreen(56);
            CanvasDraw.clipToElement(56, 17);
            for (int rowIndex = 0; rowIndex < byteRows.length; rowIndex++) {
                // Row layout is [0] first team id, [1] its score, [2] second team id, [3] its
                // score.
                byte[] row = byteRows[rowIndex];
                int scrollOffset = CanvasDraw.getListScrollOffset(56, 17);
                int rowHeight = CanvasDraw.getListItemHeight(56, 17);
                int pixelOffset = scrollOffset % rowHeight;
                int scrollDelta = CanvasDraw.getListScrollDelta(56, 17);
                int targetRow = Game.scrollPosition + scrollDelta;
                int maxValue = byteRows.length - 7;
                if (maxValue < 0) {
                    maxValue = 0;
                }
                // Stops the partial-row pixel offset from pulling past the first or last row.
                if ((targetRow <= 0 && pixelOffset > 0) || (targetRow >= maxValue && pixelOffset < 0)) {
                    pixelOffset = 0;
                }
                int rowY = (rowIndex - Game.clamp(targetRow, 0, maxValue)) * rowHeight + pixelOffset;
                // Rows more than one height above or eight heights below the list top are not
                // drawn.
                if (rowY >= (-rowHeight) && rowY <= (rowHeight << 3)) {
                    // Even rows get the stripe background.
                    if (rowIndex % 2 == 0) {
                        CanvasDraw.drawElement(56, 9, 0, rowY);
                    }
                    int ref1 = row[0];
                    TeamManager.drawFlagAtElement(ref1, 56, 10, 0, rowY, Constants.flagScale + 70);
                    // The selected team is highlighted only in state 145.
                    if (ref1 == dataShort && Game.currentState == 145) {
                        CanvasDraw.drawElement(56, 15, 0, rowY);
                        CanvasDraw.drawElementTextColored(Game.getTeamDisplayName(ref1), 56, 11, 0, rowY, 4);
                    } else {
                        CanvasDraw.drawElementText(Game.getTeamDisplayName(ref1), 56, 11, 0, rowY);
                    }
                    ref1 = row[2];
                    TeamManager.drawFlagAtElement(ref1, 56, 12, 0, rowY, Constants.flagScale + 70);
                    if (ref1 == dataShort && Game.currentState == 145) {
                        CanvasDraw.drawElement(56, 16, 0, rowY);
                        CanvasDraw.drawElementTextColored(Game.getTeamDisplayName(ref1), 56, 13, Game.language == 17 ? Constants.rtlNameOffsetX : 0, rowY, 5);
                    } else {
                        CanvasDraw.drawElementText(Game.getTeamDisplayName(ref1), 56, 13, Game.language == 17 ? Constants.rtlNameOffsetX : 0, rowY);
                    }
                    String scoreValue = TeamManager.joinWith(new StringBuffer().append(row[1]).toString(), new StringBuffer().append(row[3]).toString(), " : ");
                    // Language 17 lists the second score first.
                    if (Game.language == 17) {
                        scoreValue = TeamManager.joinWith(new StringBuffer().append(row[3]).toString(), new StringBuffer().append(row[1]).toString(), " : ");
                    }
                    CanvasDraw.drawElementText(scoreValue, 56, 14, 0, rowY);
                }
            }
            int itemHeight = CanvasDraw.getListItemHeight(56, 17);
            int rowCount = byteRows.length;
            // Stripes continue on empty rows so the list always shows 7 rows' worth.
            for (int emptyRow = rowCount; emptyRow < 7; emptyRow++) {
                if (emptyRow % 2 == 0) {
                    CanvasDraw.drawElement(56, 9, 0, emptyRow * itemHeight);
                }
            }
            ClipHelper.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            // The scroll arrows appear only with 7 or more rows.
            if (Game.scrollPosition <= 0 && byteRows.length >= 7) {
                CanvasDraw.drawElement(56, 18, 0, 0);
            } else if (Game.scrollPosition >= byteRows.length - pageOffset && byteRows.length >= 7) {
                CanvasDraw.drawElement(56, 19, 0, 0);
            } else if (byteRows.length >= 7) {
                CanvasDraw.drawElement(56, 18, 0, 0);
                CanvasDraw.drawElement(56, 19, 0, 0);
            }
        }
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    public static String coachName;
    public static String playerTag;
    public static String playerExtra;
    public static short flags;
    public static short nameCodeB;
    private static int gridScroll;
    private static int scrollLimit;
    private static int rangeLow;
    private static int rangeHigh;
    private static int rangeDirection;
    static int playerRankIndex;
    static int targetRankIndex;
    public static int currentLevel;
    private static int highlightIndex;
    private static JSONObject[] cachedObjects = new JSONObject[19];
    public static byte[] saveBuffer = null;
    private static int[] knownItems;
    private static int knownItemCount;
    public static boolean navigationEnabled;
    public static int penaltyPoints;
    public static BoundedValue penaltyTimer;
    public static boolean pendingPop;
    private static int bonusX;
    private static BoundedValue[][] cellGrid;
    private static String[] labelKeys;
    private static String[] cellNames;
    private static int visibleRows;
    private static BoundedValue difficulty;
    private static int lastSelection;
    private static byte[][] listEntries;

    private static int getCellValue(int index) {
        // The value is read from column 4 of the cell's row.
        return cellGrid[index][4].getValue();
    }

    /**
     * Indices above 19 give null. Index 19 is the player's own name, 0..18 come from labelKeys.
     * Language 17 gets bidi wrapping, and every other language gets sanitizing.
     */
    private static String getLabel(int index) {
        return index > 19 ? null
                : index == 19 ? GameState.languageIndex == 17 ? AccountManager.wrapBidiText(getPlayerNameRaw(0)) : getPlayerNameRaw(0)
                : GameState.languageIndex == 17 && index != 19 ? AccountManager.wrapBidiText(labelKeys[index]) : AccountManager.sanitizeName(labelKeys[index]);
    }

    /**
     * Five bytes are built from the index and fixture digits. For index 13 the first byte is 13 %
     * 9 = 4 and the fourth is 13 / 2 % 9 = 6.
     */
    public static byte[] buildCellData(int index) {
        byte[] cell = GameState.getFixture(index);
        return new byte[]{(byte) (index % 9), (byte) digitToSlot(cell[0]), (byte) digitToSlot(cell[1]), (byte) (index / 2 % 9), (byte) digitToSlot(cell[0])};
    }

    public static String toPaddedString(int value) {
        // This pads the value to a width of 9.
        return GameState.padNumber(value, 9);
    }

    /**
     * This sums 11 lineup slots, weighted per column, so the formation array must hold at least 11
     * weights. Lineup slots are 1-based, hence the -1.
     */
    public static int computeScore(int player) {
        int[] weights = AppConfig.toIntArray(AppConfig.lookupFormation(GameState.getFormation(player)));
        int total = 0;
        for (int col = 0; col < 11; col++) {
            total += computeTeamValue(GameState.getPlayerData(GameState.getLineupSlot(player, col) - 1), weights[col]);
        }
        return total;
    }

    public static void updatePenaltyScreen(int mode) {
        // Modes: 0 sets the screen up, 1 handles input, 2 paints, and 3 stores the return screen.
        if (mode == 0) {
            CanvasDraw.loadScreen(67);
            setSelectedIndex(penaltyTimer.getValue());
            for (int index = 39; index <= 44; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            if (GameState.isSocialEnabled() && !GameState.socialHidden) {
                for (int index = 42; index <= 44; index++) {
                    CanvasDraw.setVisible(67, index, true);
                }
            }
            // Elements 39–44 are hidden again after initScreen, so whatever was made visible at 73
            // is undone. Only the rank test at 106 decides whether 42–44 end up shown.
            CanvasDraw.initScreen(67);
            for (int index = 39; index <= 44; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            for (int index = 18; index <= 32; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            int start;
            int end;
            // Exactly one block is shown: 18–22 when playerRankIndex is below the target, 28–32
            // when equal, 23–27 when above.
            if (playerRankIndex < targetRankIndex) {
                start = 18;
                end = 22;
            } else if (playerRankIndex == targetRankIndex) {
                start = 28;
                end = 32;
                if (targetRankIndex == 2) {
                    // When target and player ranks are equal at index 2, elements 32 and 31 get
                    // other frames.
                    CanvasDraw.setElementParam(67, 32, 6, 3217);
                    CanvasDraw.setElementParam(67, 31, 8, 3218);
                }
            } else {
                start = 23;
                end = 27;
            }
            for (; start <= end; start++) {
                CanvasDraw.setVisible(67, start, true);
            }
            // A negative playerRankIndex means there is no rank to show. The paint step then
            // writes string 322 into element 34 instead of a number into 35.
            if (playerRankIndex < 0) {
                CanvasDraw.setVisible(67, 34, false);
            }
            if (playerRankIndex < targetRankIndex && GameState.isSocialEnabled() && !GameState.socialHidden) {
                for (int offset = 42; offset <= 44; offset++) {
                    CanvasDraw.setVisible(67, offset, true);
                }
            }
            GameState.clearButtons();
            GameState.setButtons(new int[]{16, 17});
            GameState.layoutButtons();
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            CanvasDraw.updateScreen(67, GameState.deltaTime);
            GameState.updateOverlay(67);
            int key = InputState.pollAction();
            // Keys 18, 5 and 11 activate the focused element, and key 19 is the back key.
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    GameState.showMessage(356);
                }
            } else {
                if (GameState.focusedElement.elementId == 15) {
                    if (knownItemCount > 0) {
                        RandomUtil.shuffle(knownItems);
                        // After the shuffle, the last knownItemCount entries are dropped, walking
                        // down from the end. With 5 items and a count of 2, the ids at positions 4
                        // and 3 are removed.
                        for (int length = knownItems.length; length > knownItems.length - knownItemCount; length--) {
                            int id = knownItems[length - 1];
                            GameState.releasePlayer(id);
                            removeStatRow(id);
                            deletePlayer(id);
                        }
                        // Saving before reloading rebuilds the in-memory team from the saved copy,
                        // so it no longer holds the deleted players.
                        saveMyTeam();
                        loadMyTeam();
                    }
                    refreshCandidates(false, false);
                    applyPendingChanges();
                    // This becomes the state to continue to once the pending changes are applied.
                    lastSelection = 149;
                } else if (GameState.focusedElement.elementId == 43 && playerRankIndex < targetRankIndex && GameState.isSocialEnabled()) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showMessage(2376);
                    } else {
                        GameState.shareToSocial(GameState.formatString(GameState.loadText(2093, false), new String[]{GameState.getAppName(), GameState.formatNumber(Dismissable.rankOrder[targetRankIndex] + 1)}),
                                GameState.formatString(GameState.loadText(2096, false), new String[]{GameState.getAppName(), getPlayerNameRaw(0), GameState.formatNumber(Dismissable.rankOrder[playerRankIndex] + 1), GameState.formatNumber(penaltyPoints)}),
                                "", "1_Lastest_Ranking_In_Social_Penalty.png");
                    }
                }
                CanvasDraw.setElementState(67, GameState.focusedElement.elementId, 0);
            }
            // The social buttons are hidden on every update for as long as a social request is
            // busy.
            if (GameState.isSocialBusy() && GameState.isSocialEnabled()) {
                for (int index = 42; index <= 44; index++) {
                    CanvasDraw.setVisible(67, index, false);
                }
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(67);
            // Ranks go through Dismissable.rankOrder and are shown 1-based. A rankOrder value of 4
            // is displayed as 5.
            String targetText = new StringBuffer().append(Dismissable.rankOrder[targetRankIndex] + 1).toString();
            if (playerRankIndex < 0) {
                CanvasDraw.setText(GameState.getString(322), 67, 34);
            } else {
                String rankText = new StringBuffer().append(Dismissable.rankOrder[playerRankIndex] + 1).toString();
                CanvasDraw.setText(rankText, 67, 35);
            }
            CanvasDraw.setText(targetText, 67, 38);
            GameState.drawOverlay(67, 40);
        }
    }

    public static void updateNameInputScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(20);
            if (GameState.openedFromGame) {
                for (int index = 7; index <= 9; index++) {
                    CanvasDraw.setVisible(20, index, false);
                }
            } else {
                for (int index = 5; index <= 6; index++) {
                    CanvasDraw.setVisible(20, index, false);
                }
            }
            CanvasDraw.initScreen(20);
            // The settings are backed up before saveBuffer bytes 72–79 are read into the screen
            // elements.
            backupSettings();
            CanvasDraw.setElementParam(20, 65, 6, saveBuffer[72]);
            CanvasDraw.setElementParam(20, 63, 6, saveBuffer[74] + 20);
            // Bytes 78 and 79 go through digitToSlot and then get an offset of 80, while bytes 74
            // and 75 get an offset of 20.
            CanvasDraw.setElementParam(20, 67, 6, digitToSlot(saveBuffer[78]) + 80);
            CanvasDraw.setElementParam(20, 64, 6, saveBuffer[73]);
            CanvasDraw.setElementParam(20, 62, 6, saveBuffer[75] + 20);
            CanvasDraw.setElementParam(20, 66, 6, digitToSlot(saveBuffer[79]) + 80);
            // The pop flag is cleared and the game saved each time this screen is set up.
            pendingPop = false;
            saveGame();
            // In online mode, buttons 17, 36 and 43 get frames 195 and 196.
            if (AccountManager.isOnlineMode()) {
                CanvasDraw.setElementParam(20, 17, 6, 195);
                CanvasDraw.setElementParam(20, 17, 8, 196);
                CanvasDraw.setElementParam(20, 17, 10, 196);
                CanvasDraw.setElementParam(20, 36, 6, 195);
                CanvasDraw.setElementParam(20, 36, 8, 196);
                CanvasDraw.setElementParam(20, 36, 10, 196);
                CanvasDraw.setElementParam(20, 43, 6, 195);
                CanvasDraw.setElementParam(20, 43, 8, 196);
                CanvasDraw.setElementParam(20, 43, 10, 196);
            }
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            // A pending pop result is consumed and this whole update is skipped, including input
            // polling.
            if (GameState.screenResult != null && GameState.screenResult.has("pop_result")) {
                GameState.screenResult.remove("pop_result");
                return;
            }
            CanvasDraw.updateScreen(20, GameState.deltaTime);
            int key = InputState.pollAction();
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    // From the menu, back saves, reloads the team and goes to state 149. From
                    // inside a game it only shows message 356.
                    if (!GameState.openedFromGame) {
                        saveGame();
                        loadMyTeam();
                        if (GameState.activeDialog != null) {
                            GameState.closeDialog();
                        }
                        GameState.changeState(149);
                        GameState.returnScreen = 21;
                    } else {
                        GameState.showMessage(356);
                    }
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
                    }
                }
            } else {
                if (GameState.focusedElement.elementId == 18) {
                    if (AccountManager.isOnlineMode()) {
                        // Generate names until one fits in 9 characters and passes the check
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        // All three name buttons write into field 37 with a limit of 9, matching
                        // the length check in the loop above.
                        writeNameField(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        // Offline, buttons 18, 37 and 44 pick slots 0, 1 and 2 before entering
                        // state 30.
                        GameState.selectedSlot = 0;
                        GameState.changeState(30);
                        GameState.returnScreen = 44;
                    }
                } else if (GameState.focusedElement.elementId == 24) {
                    AppConfig.entryMode = 1;
                    GameState.changeState(86);
                    GameState.returnScreen = 44;
                } else if (GameState.focusedElement.elementId == 37) {
                    if (AccountManager.isOnlineMode()) {
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        writeNameField(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        GameState.selectedSlot = 1;
                        GameState.changeState(30);
                        GameState.returnScreen = 44;
                    }
                } else if (GameState.focusedElement.elementId == 44) {
                    if (AccountManager.isOnlineMode()) {
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        writeNameField(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        GameState.selectedSlot = 2;
                        GameState.changeState(30);
                        GameState.returnScreen = 44;
                    }
                } else if (GameState.focusedElement.elementId == 50) {
                    GameState.changeState(34);
                    GameState.returnScreen = 44;
                } else if (GameState.focusedElement.elementId == 56) {
                    GameState.changeState(35);
                    GameState.returnScreen = 44;
                } else if (GameState.focusedElement.elementId == 6) {
                    // The game is saved before either leaving or resetting.
                    saveGame();
                    if (GameState.openedFromGame) {
                        resetGame();
                    } else {
                        GameState.changeState(5);
                    }
                }
                CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(CanvasDraw.currentScreen);
            GameState.drawBackground(CanvasDraw.currentScreen, 16, -1);
            // Bytes 10–14 of the save buffer hold the style drawn in element 54.
            drawSavedStyle(CanvasDraw.currentScreen, 54, saveBuffer[10], saveBuffer[11], saveBuffer[12], saveBuffer[13], saveBuffer[14]);
            String nameText = GameState.getClubName(flags);
            AppConfig.drawTeamFlag(flags, CanvasDraw.currentScreen, 22, 100);
            // For language 17 the club name is drawn at the bonusX offset instead of set as
            // element text.
            if (17 == GameState.languageIndex) {
                CanvasDraw.drawText(nameText, CanvasDraw.currentScreen, 21, bonusX, 0);
            } else {
                CanvasDraw.setText(nameText, CanvasDraw.currentScreen, 21);
            }
            GameState.getClubName(nameCodeB);
            CanvasDraw.setText(coachName, CanvasDraw.currentScreen, 15);
            CanvasDraw.setText(playerTag, CanvasDraw.currentScreen, 41);
            CanvasDraw.setText(playerExtra, CanvasDraw.currentScreen, 48);
        }
    }

    public static void updateGridScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(51);
            for (int index = 8; index <= 39; index++) {
                CanvasDraw.setVisible(51, index, false);
            }
            CanvasDraw.setVisible(51, 6, false);
            CanvasDraw.setVisible(51, 7, false);
            for (int index = 42; index <= 53; index++) {
                CanvasDraw.setVisible(51, index, false);
            }
            CanvasDraw.initScreen(51);
            // The view starts on the row holding currentLevel, clamped to the 92 cells with 8 per
            // row. A currentLevel of 37 gives row 4.
            GameState.scrollPosition = (gridScroll = GameState.clamp(gridScroll = currentLevel, 0, 91)) / 8;
            // The grid scroll limit is fixed at 10 rows, whatever the level.
            AuctionPlayerData.scrollLimit = 10;
            // Only group-0 cells get a cached name. Group-1 cells look their team name up while
            // drawing.
            for (int index = 0; index < 92; index++) {
                int group = getGroup(index);
                if (group == 0) {
                    int cellKey = getCellKey(index, group);
                    cellNames[index] = GameState.getTeamName(getIdAt(cellKey));
                }
            }
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            CanvasDraw.updateScreen(51, GameState.deltaTime);
            int key = InputState.pollAction();
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    GameState.changeState(149);
                    GameState.returnScreen = 21;
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
                    }
                }
            } else if (GameState.focusedElement.elementId == 7) {
                processStep();
            } else if (GameState.focusedElement.elementId == 43) {
                GameState.changeState(149);
            } else if (GameState.focusedElement.elementId == 49) {
                GameState.changeState(45);
            } else if (GameState.focusedElement.elementId == 52) {
                GameState.changeState(91);
            }
            if (CanvasDraw.hasScroller(51, 40)) {
                int delta = CanvasDraw.getScrollDelta(51, 40);
                if (CanvasDraw.isDragging(51, 40)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (delta != 0) {
                        CanvasDraw.clearScrollDelta(51, 40);
                        GameState.scrollPosition = GameState.clamp(GameState.scrollPosition = delta + GameState.scrollPosition, 0, AuctionPlayerData.scrollLimit);
                    }
                }
                GameState.scrollMax = AuctionPlayerData.scrollLimit;
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(51);
            CanvasDraw.beginScrollArea(51, 40);
            for (int index = 0; index < 92; index++) {
                int cellWidth = CanvasDraw.getRowHeight(51, 40);
                int subOffset = CanvasDraw.getScrollOffset(51, 40) % cellWidth;
                int stride = CanvasDraw.getElementParam(51, 39, 2) - CanvasDraw.getElementParam(51, 17, 2);
                int delta = CanvasDraw.getScrollDelta(51, 40);
                int newScroll = GameState.scrollPosition + delta;
                int limit = AuctionPlayerData.scrollLimit;
                int row = index / 8;
                int col = index % 8;
                if (limit < 0) {
                    limit = 0;
                }
                // At either scroll end the sub-row offset is dropped, so the grid cannot be
                // dragged past its first or last row.
                if (newScroll <= 0 && subOffset > 0 || newScroll >= limit && subOffset < 0) {
                    subOffset = 0;
                }
                // Rows are placed relative to the clamped scroll. With row 5, scroll 4, a 60-pixel
                // row and no offset, yPos is 60.
                int yPos = (row - GameState.clamp(newScroll, 0, limit)) * cellWidth + subOffset;
                // Column pairs share an x position: columns 0–1 go to stride 0, 2–3 to one stride,
                // and so on. Even and odd members are told apart by the frames drawn below.
                int xPos = stride * (col / 2);
                // Only cells between one row above and two rows below the area's top are drawn.
                if (yPos >= -cellWidth && yPos <= cellWidth << 1) {
                    int group = getGroup(index);
                    int rankA = getRankPart(index, 0) + 1;
                    int rankB = getRankPart(index, 1) + 1;
                    int highlight;
                    // With no explicit highlight, the rank of the current level's cell is used
                    // instead.
                    if (highlightIndex < 0) {
                        highlight = getRankPart(currentLevel, 1) + 1;
                    } else {
                        highlight = highlightIndex;
                    }
                    int cellKey = getCellKey(index, group);
                    // The label is the pair number, 1-based. Index 7 gives 4.
                    String cellLabel = GameState.formatInt(GameState.getString(396), index / 2 + 1);
                    CanvasDraw.getElementParam(51, 29, 2);
                    if (index % 2 == 0) {
                        // Cells before currentLevel get frame 881, and the rest get frame 699.
                        if (index < currentLevel) {
                            CanvasDraw.setElementParam(51, 16, 6, 881);
                        } else {
                            CanvasDraw.setElementParam(51, 16, 6, 699);
                        }
                        CanvasDraw.drawElement(51, 16, xPos, yPos);
                    } else {
                        if (index < currentLevel) {
                            CanvasDraw.setElementParam(51, 15, 6, 881);
                        } else {
                            CanvasDraw.setElementParam(51, 15, 6, 699);
                        }
                        CanvasDraw.drawElement(51, 15, xPos, yPos);
                        CanvasDraw.drawElement(51, 17, xPos, yPos);
                        CanvasDraw.drawText(cellLabel, 51, 18, xPos, yPos);
                    }
                    if (group == 1) {
                        if (difficulty.getValue() > 0) {
                            if (rankB <= highlight) {
                                AppConfig.drawTeamLogo(cellKey, 51, 20, xPos, yPos, Constants.frameBase + 70);
                                CanvasDraw.drawText(GameState.getTeamName(cellKey), 51, 19, xPos, yPos);
                                CanvasDraw.drawElement(51, 31, xPos, yPos);
                                CanvasDraw.drawElement(51, 25, xPos, yPos);
                            } else if (rankB > highlight && highlightIndex < 0) {
                                CanvasDraw.drawElement(51, 20, xPos, yPos);
                                CanvasDraw.drawElement(51, 29, xPos, yPos);
                                CanvasDraw.drawElement(51, 31, xPos, yPos);
                                CanvasDraw.drawElement(51, 25, xPos, yPos);
                            }
                            if (index < currentLevel && rankB <= highlight) {
                                setRange(group, rankA, rankB);
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeLow).toString(),
                                                new StringBuffer().append(rangeHigh).toString()}), 51, 26, xPos, yPos, rangeDirection);
                            } else if (rankB >= highlight && highlightIndex < 0) {
                                CanvasDraw.drawText(GameState.formatString(GameState.loadText(3505, false), new String[]{"-", "-"}), 51, 26, xPos, yPos);
                            }
                        }
                    } else if (group == 0) {
                        drawTeamBadge(cellKey, 51, 29, xPos, yPos, Constants.frameBase + 70);
                        if (GameState.languageIndex == 16) {
                            CanvasDraw.drawText(cellNames[index], 51, 30, xPos, yPos - 10);
                        } else {
                            CanvasDraw.drawText(cellNames[index], 51, 30, xPos, yPos);
                        }
                        CanvasDraw.drawElement(51, 21, xPos, yPos);
                        if (index < currentLevel) {
                            setRange(group, rankA, rankB);
                            // For odd rankA the range is shown low-high, and for even rankA it is
                            // shown high-low. Element 33 switches between frames 63 and 64 on the
                            // same parity.
                            if (rankA % 2 != 0) {
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeLow).toString(),
                                                new StringBuffer().append(rangeHigh).toString()}), 51, 24, xPos, yPos, rangeDirection);
                            } else {
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeHigh).toString(),
                                                new StringBuffer().append(rangeLow).toString()}), 51, 24, xPos, yPos, rangeDirection);
                            }
                        } else {
                            CanvasDraw.drawText(GameState.formatString(GameState.loadText(3505, false), new String[]{"-", "-"}), 51, 24, xPos, yPos);
                        }
                        if (rankA % 2 != 0) {
                            CanvasDraw.setElementParam(51, 33, 6, 63);
                        } else {
                            CanvasDraw.setElementParam(51, 33, 6, 64);
                        }
                        CanvasDraw.drawElement(51, 33, xPos, yPos);
                    }
                    if (isFlagged(index)) {
                        CanvasDraw.drawElement(51, 32, xPos, yPos);
                    }
                    if (currentLevel == index) {
                        if (index % 2 == 0) {
                            CanvasDraw.drawElement(51, 8, xPos, yPos);
                        } else {
                            CanvasDraw.drawElement(51, 9, xPos, yPos);
                        }
                    }
                }
            }
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Element 13 alone is drawn at the top, element 14 alone at the limit, and both in
            // between.
            if (GameState.scrollPosition <= 0) {
                CanvasDraw.drawElement(51, 13, 0, 0);
            } else if (GameState.scrollPosition >= AuctionPlayerData.scrollLimit) {
                CanvasDraw.drawElement(51, 14, 0, 0);
            } else {
                CanvasDraw.drawElement(51, 14, 0, 0);
                CanvasDraw.drawElement(51, 13, 0, 0);
            }
        }
    }

    private static int getIdAt(int index) {
        int id = 0;

        // The array read sits outside the try, so an index outside 0..18 throws, while a null or
        // malformed entry in range only yields 0.
        JSONObject entry = cachedObjects[index];

        try {
            id = entry.getInt("id");
        } catch (Exception e) {
            // A missing or malformed entry leaves the id at 0
        }

        return id;
    }

    public static void updateListScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(56);
            CanvasDraw.setElementParam(56, 5, 6, 3);
            CanvasDraw.initScreen(56);
            GameState.scrollPosition = 0;
            // The number of visible rows is the element's height divided by its row height,
            // rounded down.
            visibleRows = CanvasDraw.getElementParam(56, 17, 6) / CanvasDraw.getRowHeight(56, 17);
        }

        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }

        if (mode == 1) {
            CanvasDraw.updateScreen(56, GameState.deltaTime);

            int key = InputState.pollAction();

            if (key == 18 || key == 5 || key == 11) {
                if (GameState.focusedElement.elementId == 7) {
                    // Both of the first two branches do the same thing. Otherwise a pending match
                    // or event sends the player to state 38 instead.
                    if (GameState.progressStep < 21 && GameState.isEarlyPhase()) {
                        AppConfig.autoAdvance = true;

                        refreshCandidates(false, false);

                        applyPendingChanges();

                        navigationEnabled = true;

                        GameState.changeState(149);
                    } else if (!hasPendingMatch() && !hasPendingEvent()) {
                        AppConfig.autoAdvance = true;

                        refreshCandidates(false, false);

                        applyPendingChanges();

                        navigationEnabled = true;

                        GameState.changeState(149);
                    } else {
                        GameState.changeState(38);
                    }
                }

                CanvasDraw.setElementState(56, GameState.focusedElement.elementId, 0);
            } else if (key == 19) {
                GameState.showMessage(356);
            }

            int delta = CanvasDraw.getScrollDelta(56, 17);

            if (!CanvasDraw.isDragging(56, 17) && delta != 0) {
                CanvasDraw.clearScrollDelta(56, 17);
                // The upper bound is negative when the list is shorter than the visible rows. With
                // 3 entries and 5 rows it is -2, and the next line forces the position back to 0.
                GameState.scrollPosition = GameState.clamp(GameState.scrollPosition = delta + GameState.scrollPosition, 0, listEntries.length - visibleRows);
                GameState.scrollPosition = GameState.scrollPosition < 0 ? 0 : GameState.scrollPosition;
            }

            // This reports the same upper bound to the shared scroll state, even when it is
            // negative.
            GameState.scrollMax = listEntries.length - visibleRows;
        }

        if (mode == 2) {
            CanvasDraw.paintScreen(56);
            CanvasDraw.beginScrollArea(56, 17);

            // One counter runs across both passes, so entries involving slot 19 take the first
            // rows and the rest follow in their own order.
            int written = 0;

            // Entries involving slot 19 are drawn first, the rest after them
            for (int idx = 0; idx < listEntries.length; ++idx) {
                if (listEntries[idx][0] == 19 || listEntries[idx][2] == 19) {
                    drawListEntry(listEntries[idx], written);
                    ++written;
                }
            }

            for (int idx = 0; idx < listEntries.length; ++idx) {
                if (listEntries[idx][0] != 19 && listEntries[idx][2] != 19) {
                    drawListEntry(listEntries[idx], written);
                    ++written;
                }
            }

            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

            if (GameState.scrollPosition <= 0) {
                CanvasDraw.drawElement(56, 18, 0, 0);
            } else if (GameState.scrollPosition >= listEntries.length - visibleRows) {
                CanvasDraw.drawElement(56, 19, 0, 0);
            } else {
                CanvasDraw.drawElement(56, 18, 0, 0);
                CanvasDraw.drawElement(56, 19, 0, 0);
            }
        }
    }
}

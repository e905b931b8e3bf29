package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    // ────────────────────────────────────────────────────────────────────────
    // Static state fields
    // ────────────────────────────────────────────────────────────────────────
    private static int sellSlotCount;
    public static int buySlotCount;
    private static int[] sellSlotIndices;
    private static int[] buySlotIndices;
    private static int currentIndex;
    private static BoundedValue difficulty;
    private static BoundedValue scoreValue;
    private static int[] itemBuffer;
    public static int currentChapter;
    private static int[] sortByIndexA;
    private static int[] sortByIndexB;
    private static int[] sortByIndexC;
    private static int[] sortByIndexD;
    private static int[] pageIds;
    private static int defaultDepth;
    private static int defaultWidth;
    /**
     * 20 slots by 5 columns: wins, draws, losses, goal difference, form.
     */
    private static BoundedValue[][] cellGrid;
    /**
     * Slots 0 to 19 in ranking order, where slot 19 is the player's own.
     */
    static int[] rankOrder;
    private static byte[][] flags2;
    public static boolean initialized2;
    private static String[] labelKeys;
    private static String[] descriptions;
    private static JSONObject[] entries;
    /**
     * One entry per opponent slot 0 to 18. loadSlots may replace an entry with a scaled one.
     */
    private static JSONObject[] cachedObjects = new JSONObject[19];
    public static int currentLevel;
    private static int emptyCell;
    private static int highlightIndex;
    private static byte[][] moveHistory;
    private static int[][] boardLinks;
    private static byte[] digitSlots;
    private static boolean dirty;
    private static String jsonKey;
    public static short[][] shortGrid; // 15 x 4 bracket grid

    public static int[][] levelRanges;
    public static int[][] levelGroups;
    private static byte[] keyCopy;
    public static byte[] saveBuffer = null;
    private static byte[][] pairCounts;
    private static int[][] counts;
    public static String playerTag;
    public static short flags;
    private static byte code0;
    private static byte code1;
    private static byte code2;
    private static byte code3;
    private static byte code4;
    public static String playerExtra;
    public static String coachName;
    public static short nameCodeB;

    // ────────────────────────────────────────────────────────────────────────
    // Draws the scrollable list of page entries
    // ────────────────────────────────────────────────────────────────────────
    private static void drawPageStrip() {
        // Sub-row pixel shift is the scroll offset modulo row height. For example, offset 130 with
        // 48-pixel rows gives 34.
        int n22 = LayoutRenderer.getScrollOffset(83, 49);
        int tileH = LayoutRenderer.getRowHeight(83, 49);
        int n23 = n22 % tileH;
        int contentScroll = Game.scrollPos + LayoutRenderer.getScrollRows(83, 49);
        // Last valid top row, or 0 when all entries fit. For example, 12 entries with 7 visible
        // rows give 5.
        int n25 = getPlayerCount() - MenuState.visibleRows;
        if (n25 < 0) n25 = 0;
        // At either end the partial shift is dropped, so the list cannot be pulled past its first
        // or last row.
        if ((contentScroll <= 0 && n23 > 0) || (contentScroll >= n25 && n23 < 0)) {
            n23 = 0;
        }
        int topTile = Game.clamp(contentScroll, 0, n25);

        LayoutRenderer.clipTo(83, 49);

        for (int tileIdx = 0; tileIdx < getPlayerCount(); ++tileIdx) {
            int tileY = (tileIdx - topTile) * tileH + n23;
            // Skips entries more than one row above the clip or beyond visibleRows + 1 rows below
            // it.
            if (tileY < -tileH || tileY > (MenuState.visibleRows + 1) * tileH) continue;

            // Highlight the currently selected entry
            if (currentIndex == tileIdx) {
                LayoutRenderer.drawElement(83, 37, 0, tileY);
            }

            // An exception skips only the entry being drawn.
            try {
                // pageIds maps list positions to record indices. It is built by
                // buildSortedIndex(3) and needs one entry per player.
                int slotRecordIdx = pageIds[tileIdx];
                byte[] record = getLineupRecord(slotRecordIdx);
                if (record == null) continue;

                if (currentIndex == tileIdx) {
                    LayoutRenderer.drawElement(83, 37, 0, tileY);
                }

                // Draw the entry background
                if (Game.language == 17) {
                    LayoutRenderer.setElementProperty(83, 38, 6, 921);
                }
                LayoutRenderer.drawElement(83, 38, 0, tileY);

                // Draw the entry name
                LayoutRenderer.drawText(Widgets.fitText(getPlayerLastName(slotRecordIdx), 3, 65), 83, 41, 0, tileY);

                // Draw the icon for record byte 34
                drawPositionIcon(record[34], 83, 39, 0, tileY);

                int memberCount = readValue(record, -1);
                Widgets.resetFont();
                LayoutRenderer.drawTextStyled(new StringBuffer().append(memberCount).toString(), 83, 42, 0, tileY, 0);

                // Draw the flag indicator if applicable
                if (isAvailable(record)) {
                    // tempText is set before element 43 is drawn. Entries that fail isAvailable
                    // hide element 43 instead.
                    Game.tempText = describeRecord(record);
                    LayoutRenderer.drawElement(83, 43, 0, tileY);
                } else {
                    LayoutRenderer.setElementVisible(83, 43, false);
                }
            } catch (Exception ignored) {
                // Skip entries that fail to draw
            }
        }

        // The clip is restored to the full screen, so the arrows are not cut by the list clip.
        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // Scroll arrow indicators
        if (getPlayerCount() > MenuState.visibleRows) {
            if (Game.scrollPos <= 0) {
                LayoutRenderer.drawElement(83, 36, 0, 0);
            } else if (Game.scrollPos >= n25) {
                LayoutRenderer.drawElement(83, 35, 0, 0);
            } else {
                LayoutRenderer.drawElement(83, 36, 0, 0);
                LayoutRenderer.drawElement(83, 35, 0, 0);
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Handles "Back" navigation from various sub-screens
    // ────────────────────────────────────────────────────────────────────────
    private static void navigateBack() {
        // Each source screen maps to a return state and a menu state. A source matching no branch
        // leaves both unchanged.
        if (Game.sourceScreen == 0x1F) {
            Game.setState(0x31);
            Game.menuState = 0x1F;
        } else if (Game.sourceScreen == 0x1E) {
            Game.setState(0x32);
            Game.menuState = 0x1E;
        } else if (Game.sourceScreen == 0x20) {
            // A previous state of 0x1E returns to 0x92 instead. This applies to source 0x20 and to
            // sources 0x16, 0x1C and 0x32.
            if (Game.previousState == 0x1E) {
                Game.setState(0x92);
            } else {
                Game.setState(Game.previousState);
            }
            Game.popupActive = false;
            // Source 0x20 sets menu state 0x1B rather than its own value.
            Game.menuState = 0x1B;
        } else if (Game.sourceScreen != 0x16 && Game.sourceScreen != 0x1C && Game.sourceScreen != 0x32) {
            if (Game.sourceScreen == 0x2D) {
                Game.setState(0x96);
                Game.menuState = 0x2D;
            }
        } else {
            if (Game.previousState == 0x1E) {
                Game.setState(0x92);
            } else {
                Game.setState(Game.previousState);
            }
            Game.popupActive = false;
            Game.menuState = Game.sourceScreen;
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Draws the slot list with ratings and status icons
    // ────────────────────────────────────────────────────────────────────────
    private static void drawSlotList() {
        int n14 = LayoutRenderer.getScrollOffset(66, 27);
        int rowH = LayoutRenderer.getRowHeight(66, 27);
        int ny = n14 % rowH;
        int contentScroll = LayoutRenderer.getScrollRows(66, 27) + Game.scrollPos;

        int n15 = getPlayerCount() - MenuState.visibleRows;
        if (n15 < 0) n15 = 0;
        if ((contentScroll <= 0 && ny > 0) || (contentScroll >= n15 && ny < 0)) {
            ny = 0;
        }

        int n17 = Game.clamp(contentScroll, 0, n15);
        LayoutRenderer.clipTo(66, 27);

        // Background alternating rows
        for (int n18 = 0; n18 < MenuState.visibleRows; ++n18) {
            int y = (n18 - n17) * rowH + ny;
            if ((n18 & 1) == 0) LayoutRenderer.drawElement(66, 12, 0, y);
        }

        for (int n19 = 0; n19 < getPlayerCount(); ++n19) {
            int y2 = (n19 - n17) * rowH + ny;
            if (y2 < -rowH) continue;
            if (y2 > (MenuState.visibleRows + 1) * rowH) continue;

            try {
                int record = itemBuffer[n19];
                byte[] reccord = getLineupRecord(record);
                if (reccord == null) continue;

                if ((n19 & 1) == 0) LayoutRenderer.drawElement(66, 12, 0, y2);

                // Draw player name
                LayoutRenderer.drawText(getPlayerLastName(record), 66, 17, 0, y2);

                // Draw the icon for record byte 34
                drawPositionIcon(reccord[34], 66, 15, 0, y2);

                int nAttr = readValue(reccord, -1);
                LayoutRenderer.drawText(new StringBuffer().append(nAttr).toString(), 66, 21, 0, y2);

                drawValue(66, 25, getSize(reccord), 0, y2);

                int n21 = getRankValue(reccord);
                Widgets.drawRating(n21, 66, 19, 0, y2, 50);

                // Text style is 1, or 6 for finished entries. Finished entries also get overlay
                // 26, element 14, and element 8 made visible.
                int result = 1;
                if (isFinished(reccord)) {
                    result = 6;
                    LayoutRenderer.drawElementOverlay(66, 26, 0, y2);
                    LayoutRenderer.drawElement(66, 14, 0, y2);
                    LayoutRenderer.setElementVisible(66, 8, true);
                }
                Game.tempText = new StringBuffer().append(Game.formatStat(reccord[41])).toString();
                LayoutRenderer.drawTextStyled(Game.tempText, 66, 20, 0, y2, result);

                // Status badge icon on right side
                int statusVal = getStatus(reccord);
                // A finished entry shows badge 0x18 whatever its status. Otherwise status 2 gives
                // 0x17, status 0 gives 0x16, and any other status gives no badge.
                int badgeFrame = -1;
                if (isFinished(reccord)) {
                    badgeFrame = 0x18;
                } else if (2 == statusVal) {
                    badgeFrame = 0x17;
                } else if (statusVal == 0) {
                    badgeFrame = 0x16;
                }
                if (badgeFrame != -1) {
                    LayoutRenderer.drawElement(66, badgeFrame, 0, y2);
                }

            } catch (Exception ignored) {
                // Skip entries that fail to draw
            }
        }

        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // Arrow navigation
        if (Game.scrollPos <= 0) {
            LayoutRenderer.drawElement(66, 28, 0, 0);
        } else if (Game.scrollPos >= n15) {
            LayoutRenderer.drawElement(66, 29, 0, 0);
        } else {
            LayoutRenderer.drawElement(66, 28, 0, 0);
            LayoutRenderer.drawElement(66, 29, 0, 0);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Builds the sorted index tables
    // ────────────────────────────────────────────────────────────────────────
    private static void loadTables() {
        // Sort keys 0, 1, 2, 3 and 5 are built. The key 3 table feeds drawPageStrip.
        sortByIndexA = buildSortedIndex(0);
        sortByIndexB = buildSortedIndex(1);
        sortByIndexC = buildSortedIndex(2);
        pageIds = buildSortedIndex(3);
        sortByIndexD = buildSortedIndex(5);
    }

    // ────────────────────────────────────────────────────────────────────────
    // Rebuilds the list of valid pages; true when fewer than five were found
    // ────────────────────────────────────────────────────────────────────────
    private static boolean hasFewValidPages() {
        collectValidPages();
        return sellSlotCount < 5;
    }

    // Rebuilds the candidate list; true when fewer than five were found
    public static boolean hasFewCandidates() {
        collectValidCandidates();
        return buySlotCount < 5;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Collects the indices of pages whose record passes isAvailable
    // ────────────────────────────────────────────────────────────────────────
    private static void collectValidPages() {
        sellSlotCount = 0;
        for (int i = 0; i < getPlayerCount(); ++i) {
            byte[] page = getLineupRecord(mapItemIndex(i));
            // The scan stops at the first missing record. Stored values are list positions, not
            // record indices, so sellSlotIndices needs room for getPlayerCount() entries.
            if (page == null) break;
            if (isAvailable(page)) {
                sellSlotIndices[sellSlotCount++] = i;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Collects the indices of the first 55 slots whose record passes isAvailable
    // ────────────────────────────────────────────────────────────────────────
    private static void collectValidCandidates() {
        buySlotCount = 0;
        // Negative defaults are replaced by 3 and 1 before refreshCandidates runs.
        if (defaultDepth < 0) defaultDepth = 3;
        if (defaultWidth < 0) defaultWidth = 1;
        refreshCandidates();

        // Scans a fixed 55 slots and stops at the first missing record. It stores i, not the
        // resolved slot, so buySlotIndices needs 55 entries.
        for (int i = 0; i < 55; ++i) {
            int n20 = resolveSlot(i);
            byte[] record = loadItemRecord(n20);
            if (record == null) break;
            if (isAvailable(record)) {
                buySlotIndices[buySlotCount++] = i;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Copies the eight digit cells into the key copy array
    // ────────────────────────────────────────────────────────────────────────
    private static void copyKeyPrefix() {
        // Both arrays need at least eight entries.
        for (int i = 0; i < 8; ++i) {
            keyCopy[i] = digitSlots[i];
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the current score value
    // ────────────────────────────────────────────────────────────────────────
    public static int getScore() {
        return scoreValue.getValue();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Writes the profile fields into the save buffer and stores it
    // ────────────────────────────────────────────────────────────────────────
    public static void saveGame() {
        // Shorts go at offsets 0 and 7 and code bytes at 10 to 14. All fields are written before
        // the buffer is packed.
        Game.putShort(saveBuffer, 0, nameCodeB);
        Game.putShort(saveBuffer, 7, flags);
        writeString(playerTag, 12, 0x16);
        writeString(playerExtra, 3, 0x22);
        writeString(coachName, 9, 0x25);
        saveBuffer[10] = code0;
        saveBuffer[11] = code1;
        saveBuffer[12] = code2;
        saveBuffer[13] = code3;
        saveBuffer[14] = code4;

        // Pending data and the team are saved before the record is packed and stored, and settings
        // are saved last.
        flushPending();
        saveMyTeam();
        Game.storeRecord(Game.packRecord(saveBuffer, 7));
        Game.saveSettings();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Resets the current profile and switches to menu state 72
    // ────────────────────────────────────────────────────────────────────────
    public static void resetGame() {
        // The cache is cleared before the team is restored. The team is saved after resetRange(0,
        // 1), so the stored team reflects the reset.
        resetCache();
        restoreTeam(nameCodeB);
        resetRange(0, 1);
        saveMyTeam();
        Session.reset(false);
        Session.reset(true);
        Game.resumePending = false;
        Game.menuPending = false;
        Game.saveSettings();
        Game.setState(0x48);
        MenuState.menuTab = 0x12;
        // Tracked only below progress level 0x15 and when tracking is enabled.
        if (Game.progressLevel < 0x15 && Game.isTrackingEnabled()) {
            Game.trackEvent("258063");
        }
    }

    /**
     * Builds a three-character uppercase tag from {@link #playerTag}.
     * Only alphanumeric characters are kept, the text of string 2058
     * (without its "%s0" placeholder) is stripped from the front or back,
     * and the result is cut to at most three characters.
     */
    public static String buildCode() {
        // Get the common text from the string table (id 0x80A)
        String commonPrefix = Game.getText(0x80A).trim();
        if (commonPrefix.endsWith("")) {
            commonPrefix = commonPrefix.substring(0, commonPrefix.length());
        }
        // Strip the "%s0" placeholder from the start or end
        if (commonPrefix.startsWith("%s0")) {
            commonPrefix = commonPrefix.substring(3);
        } else if (commonPrefix.endsWith("%s0")) {
            commonPrefix = commonPrefix.substring(0, commonPrefix.length() - 3);
        }
        commonPrefix = commonPrefix.trim();

        // Keep only alphanumeric characters
        char[] raw = playerTag.toCharArray();
        char[] cleaned = new char[raw.length];
        int len = 0;
        for (int i = 0; i < raw.length; i++) {
            boolean isDigit = raw[i] >= '0' && raw[i] <= '9';
            boolean isLower = raw[i] >= 'a' && raw[i] <= 'z';
            boolean isUpper = raw[i] >= 'A' && raw[i] <= 'Z';
            if (isDigit || isLower || isUpper) {
                cleaned[len++] = raw[i];
            }
        }
        String hostName = new String(cleaned).trim();

        // Strip the common text from the front or back
        if (hostName.startsWith(commonPrefix) && hostName.length() >= commonPrefix.length() + 3) {
            hostName = hostName.substring(commonPrefix.length(), hostName.length()).toUpperCase();
        } else if (hostName.endsWith(commonPrefix) && hostName.length() >= commonPrefix.length() + 3) {
            hostName = hostName.substring(0, hostName.length() - commonPrefix.length());
        }

        // Uppercase and truncate to at most 3 chars
        hostName = hostName.toUpperCase().trim();
        // Results shorter than three characters are returned as they are, possibly empty.
        if (hostName.length() > 3) {
            hostName = hostName.substring(0, 3);
        }
        return hostName;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Resets all five stat columns to 0
    // ────────────────────────────────────────────────────────────────────────
    private static void resetStats() {
        // 20 slots by 5 columns. Missing cells are created, and existing ones are zeroed in place
        // so held references stay valid.
        for (int i = 0; i < 20; ++i) {
            for (int j = 0; j < 5; ++j) {
                if (j == 4) {
                    if (cellGrid[i][j] == null) {
                        cellGrid[i][j] = new BoundedValue(0);
                    } else {
                        cellGrid[i][j].setValue(0);
                    }
                } else if (cellGrid[i][j] == null) {
                    cellGrid[i][j] = new BoundedValue(0);
                } else {
                    cellGrid[i][j].setValue(0);
                }
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Rebuilds win/loss/draw counts and sorts the ranking array
    // ────────────────────────────────────────────────────────────────────────
    private static void computeRanking() {
        resetStats();
        // Matches with a round number of 1 to n2 are counted. pairCounts holds the round of each
        // pairing, with 0 or less meaning no match.
        int n2 = getRound(currentLevel, 0) + 1; // number of rounds to consider

        for (int i = 0; i < pairCounts.length; ++i) {
            for (int j = 0; j < pairCounts[i].length; ++j) {
                int n3 = pairCounts[i][j]; // round in which i meets j
                if (n3 <= 0) continue;

                // The opponent of slot 19 is recorded for every scheduled round, including
                // unplayed ones, because this runs before the round filter below.
                if (i == 19) {
                    boardLinks[n3 - 1][0] = j;
                } else if (j == 19) {
                    boardLinks[n3 - 1][0] = i;
                }

                if (n3 >= n2 + 1) continue; // only process up to current round

                // moveHistory holds each slot's goals per round, with round 1 at position 0.
                byte n4 = moveHistory[i][n3 - 1];
                byte n5 = moveHistory[j][n3 - 1];

                // Goal difference tracking (column 3)
                cellGrid[i][3].setValue(cellGrid[i][3].getValue() + (n4 - n5));
                cellGrid[j][3].setValue(cellGrid[j][3].getValue() + (n5 - n4));

                if (n4 > n5) {
                    // i wins
                    cellGrid[i][0].setValue(cellGrid[i][0].getValue() + 1); // W
                    cellGrid[j][2].setValue(cellGrid[j][2].getValue() + 1); // L
                    // Form is appended with 3 for a win and 1 for a draw. The losing side gets no
                    // entry.
                    cellGrid[i][4].setValue(Game.appendForm(cellGrid[i][4].getValue(), 3));
                } else if (n4 == n5) {
                    // draw
                    cellGrid[i][1].setValue(cellGrid[i][1].getValue() + 1); // D
                    cellGrid[j][1].setValue(cellGrid[j][1].getValue() + 1);
                    cellGrid[i][4].setValue(Game.appendForm(cellGrid[i][4].getValue(), 1));
                    cellGrid[j][4].setValue(Game.appendForm(cellGrid[j][4].getValue(), 1));
                } else {
                    // j wins
                    cellGrid[i][2].setValue(cellGrid[i][2].getValue() + 1); // L
                    cellGrid[j][0].setValue(cellGrid[j][0].getValue() + 1); // W
                    cellGrid[j][4].setValue(Game.appendForm(cellGrid[j][4].getValue(), 3));
                }

                // Record match scores for player index 19
                if (i == 19) {
                    boardLinks[n3 - 1][1] = n4;
                    boardLinks[n3 - 1][2] = n5;
                } else if (j == 19) {
                    boardLinks[n3 - 1][1] = n5;
                    boardLinks[n3 - 1][2] = n4;
                }
            }
        }

        // Bubble sort: primary key = getCellValue, secondary = goal difference (column 3)
        for (int i = 0; i < 20; ++i) {
            rankOrder[i] = i;
        }
        for (int pass = 0; pass < 20; ++pass) {
            for (int k = 0; k < 19 - pass; ++k) {
                // Swaps only on strictly fewer points, or equal points with lower goal difference.
                // The order is therefore descending, and fully tied slots keep ascending slot
                // order. Example: 10 points and +3 ranks above 10 points and +1, which ranks above
                // 9 points.
                if (getCellValue(rankOrder[k]) < getCellValue(rankOrder[k + 1])
                        || (getCellValue(rankOrder[k]) == getCellValue(rankOrder[k + 1])
                        && cellGrid[rankOrder[k]][3].getValue() < cellGrid[rankOrder[k + 1]][3].getValue())) {
                    int tmp = rankOrder[k + 1];
                    rankOrder[k + 1] = rankOrder[k];
                    rankOrder[k] = tmp;
                }
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the sorted position of the player's own slot (index 19)
    // ────────────────────────────────────────────────────────────────────────
    private static int findSelfRank() {
        for (int i = 0; i < 20; ++i) {
            if (rankOrder[i] == 19) return i;
        }
        return 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the sorted position of the current level's opponent
    // ────────────────────────────────────────────────────────────────────────
    private static int findCurrentRank() {
        int n2 = resolveIndex(currentLevel, 0);
        for (int i = 0; i < 20; ++i) {
            if (rankOrder[i] == n2) return i;
        }
        return 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Loads the 19 opponent records
    // ────────────────────────────────────────────────────────────────────────
    private static void loadSlots() {
        // Language 10 loads its pack and switches to language 0 while opponent texts are read. The
        // block at the end switches back for any language other than 0.
        if (Game.language == 10) {
            DataPack.load(Game.getLanguagePack(Game.language) + 0x1A);
            Game.loadLanguage(0);
        }

        for (int i = 0; i < 19; ++i) {
            JSONObject entry = cachedObjects[i];
            // A slot that throws keeps the texts and stats from an earlier load, and the loop
            // continues with the next slot.
            try {
                if (entry == null) continue;
                byte[] record = decodeRecord(cachedObjects[i]);
                int opponentId;

                // Records of exactly 5364 bytes are read whole. Any other length is read as a
                // player id at offset 0.
                if (record.length != 5364) {
                    // Record rebuilt from the player id it holds
                    opponentId = DataPack.readInt(record, 0);
                    Game.loadPlayer(1, opponentId, 1);
                    int slotRating = Game.getRating(1);

                    // Determine opponent level group based on difficulty
                    int n6 = levelGroups[difficulty.getValue()][0] - 1;
                    int acc = 0;
                    for (int j = 1; j <= 3; ++j) {
                        acc += levelGroups[difficulty.getValue()][j];
                        if (i < acc) {
                            n6 += j - 2;
                            break;
                        }
                    }
                    int minLvl = levelRanges[n6][0];
                    int maxLvl = levelRanges[n6][1];
                    // An out-of-range rating is scaled as a percentage toward the range maximum,
                    // or toward its midpoint for any row but 0. Example: min 60, max 80 and rating
                    // 50 on row 2 give 70 * 100 / 50 = 140.
                    if (slotRating < minLvl || slotRating > maxLvl) {
                        if (n6 != 0) maxLvl = (maxLvl + minLvl) / 2;
                        Game.scaleRating(1, opponentId, 1, maxLvl * 100 / slotRating);
                        // The scaled entry replaces the cached one, so later loads decode the
                        // scaled data.
                        cachedObjects[i] = createNpcJson(opponentId, maxLvl * 100 / slotRating);
                    }

                    labelKeys[i] = Game.getPlayerName(opponentId);
                    descriptions[i] = Game.getPlayerField(opponentId, 9);
                    flags2[i] = buildCellData(opponentId);
                } else {
                    // Fixed-length record
                    loadRecord(record, 1);
                    labelKeys[i] = getPlayerNameRaw(1);
                    descriptions[i] = getPlayerCountry(1);
                    // Bytes 10 to 14 of the record become this slot's five flag bytes, so
                    // flags2[i] must already hold at least five bytes.
                    System.arraycopy(record, 10, flags2[i], 0, 5);
                }

                // Fall back to defaults for missing texts
                if (labelKeys[i] == null || labelKeys[i].trim().length() == 0) {
                    labelKeys[i] = Game.getDefaultName(i);
                }
                if (descriptions[i] == null || descriptions[i].trim().length() == 0) {
                    descriptions[i] = Game.getPlayerField(i, 9);
                    Game.clearTextCache();
                }
                // Truncate labels to 12 characters
                if (labelKeys[i].length() > 12) {
                    labelKeys[i] = labelKeys[i].substring(0, 12);
                }
                // Copy the stats of slot 1
                Widgets.copyStats(1, counts[i]);
                // Overwrites the fourth stat copied just above with slot 1's rating.
                counts[i][3] = Game.getRating(1);

            } catch (Exception ignored) {
                // Skip records that fail to load
            }
        }

        // Runs after all 19 slots, whether or not any of them failed.
        dirty = false;
        resetCache();
        syncTeamCache(true);

        if (Game.language != 0) {
            DataPack.load(Game.getLanguagePack(Game.language) + 0x1A);
            Game.loadLanguage(Game.language);
        }
    }

    // Returns 1 if the first remote entry's value under jsonKey equals the name of player 0, 0 otherwise
    private static int checkRemoteSlot() {
        // When entries is non-null, entries[0] must be non-null as well.
        return entries != null && entries[0].optString(jsonKey).equals(getPlayerNameRaw(0)) ? 1 : 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns true if the first bracket grid entry is non-zero
    // ────────────────────────────────────────────────────────────────────────
    private static boolean hasTree() {
        // The bracket is loaded before reading. A zero first cell means no bracket.
        Game.loadBracket();
        return shortGrid[0][0] != 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Caches the -1 empty-slot sentinel from the bracket grid
    // ────────────────────────────────────────────────────────────────────────
    private static int findEmptyCell() {
        // Only ever stores -1. The result is -1 once any cell holds it, and the previously cached
        // value otherwise. The break leaves just the inner loop, which does not change the result.
        for (int i = 0; i < 15; ++i) {
            for (int j = 0; j < 4; ++j) {
                if (shortGrid[i][j] == -1) {
                    emptyCell = shortGrid[i][j];
                    break;
                }
            }
        }
        return emptyCell;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Simulates one round of the bracket, resolving matchups
    // ────────────────────────────────────────────────────────────────────────
    private static void buildTreeLevel() {
        // Points at the row just past round r, where r is getRound(currentLevel, 1). Round r holds
        // 8 >> r rows (8, 4, 2, 1), so 15 is one past the last grid row, and it is tested before
        // any indexing.
        int n12 = rowOffset(getRound(currentLevel, 1) + 1 - 1) + (8 >> getRound(currentLevel, 1) + 1 - 1);
        int n13;
        // A negative highlight, or a next round whose first row is already filled, moves on to
        // round r + 1. Otherwise round r is resolved again, which also holds when r is the last
        // round.
        if (highlightIndex < 0 || (n12 != 15 && shortGrid[n12][0] != 0)) {
            n13 = getRound(currentLevel, 1) + 1;
        } else {
            n13 = getRound(currentLevel, 1) + 1 - 1;
        }

        int n14 = rowOffset(n13);
        int n15 = findSlot(findEmptyCell(), n13, shortGrid);
        int n16 = n14 + (8 >> n13);
        int n17 = 0;

        for (int n18 = n14; n18 < n16; ++n18) {
            // The row returned by findSlot keeps its existing scores and is not simulated. The
            // exception is when a highlight is set and that row is the round's first row.
            if (n18 != n15 || highlightIndex >= 0 && n15 == n14) {
                short grid0 = shortGrid[n18][0];
                short grid2 = shortGrid[n18][2];
                if (grid0 != findEmptyCell() && grid2 != findEmptyCell()) {
                    shortGrid[n18][1] = (short) Game.simulateScore(findPairEntry(grid0), findPairEntry(grid2));
                    shortGrid[n18][3] = (short) Game.simulateScore(findPairEntry(grid2), findPairEntry(grid0));
                    // A tied simulation adds one to column 1, so the side in column 0 wins every
                    // draw.
                    if (shortGrid[n18][1] == shortGrid[n18][3]) {
                        shortGrid[n18][1]++;
                    }
                }
            }

            // The winner is taken for every row, including a skipped one, from whatever scores it
            // already holds.
            short n8; // winner slot value
            if (shortGrid[n18][1] > shortGrid[n18][3]) {
                n8 = shortGrid[n18][0];
            } else {
                n8 = shortGrid[n18][2];
            }

            // Winners are packed pairwise into the next round. Even-numbered winners go to column
            // 0 and odd ones to column 2 of row n16 + n17 / 2. For a round in rows 8 to 11,
            // winners land in rows 12 and 13. Round 3 has no following round, so nothing is
            // written.
            if (n13 < 3) {
                if (n17 % 2 == 0) {
                    shortGrid[n17 / 2 + n16][0] = (short) n8;
                } else {
                    shortGrid[n17 / 2 + n16][2] = (short) n8;
                }
                ++n17;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Prepares the next level and switches to menu state 22
    // ────────────────────────────────────────────────────────────────────────
    public static void startGame() {
        // The team cache is synced only before the first start. advanceToLevel reads initialized2
        // right after.
        if (!initialized2) {
            syncTeamCache(false);
        }
        advanceToLevel();
        // currentChapter comes from the level chosen by advanceToLevel, so advancing must happen
        // first.
        showPage(currentChapter = getGroup(currentLevel));
        getChapterIndex();
        Game.menuState = 0x16;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Advances currentLevel until a playable level is reached
    // ────────────────────────────────────────────────────────────────────────
    private static void advanceToLevel() {
        // Match state is reset before the search, even when the result is end state 0x26.
        Game.matchMode = 4;
        Game.matchTimer = 0;
        Game.matchOver = false;
        Game.replayActive = false;
        Game.matchEvents[0] = -1;

        // && binds tighter than ||, so a level in group 3 is always skipped, even once everything
        // is cleared. Other levels are skipped only while not all levels are cleared and the level
        // is neither selected nor flagged.
        while (!isAllCleared() && !isSelected(currentLevel) && !isFlagged(currentLevel)
                || getGroup(currentLevel) == 3) {
            // currentLevel advances before getGroup reads it. On difficulty 0, entering a group
            // other than 1 rebuilds team 0's lineup from the squad.
            if (getGroup(++currentLevel) != 1 && difficulty.getValue() == 0) {
                for (int k = 0; k < Game.squadSizes[0]; ++k) {
                    TeamData.teams[0].lineup[k] = Game.getSquadPlayer(0, k);
                }
            }
        }

        if (isAllCleared()) {
            Game.setState(0x26);
        } else {
            Game.currentFixture = getFixture(currentLevel);
            // The event fires only with a non-empty player cache, after initialization, and for a
            // selected level.
            if (!isPlayerCacheEmpty() && initialized2 && isSelected(currentLevel)) {
                triggerEvent(1, getChapterIndex(), -1);
            }
        }
    }

    // ── Draws the elements 48 to 59 of layout 100 and the pad ────────────
    private static void showDigitPad() {
        for (int i = 48; i <= 59; i++) {
            LayoutRenderer.drawStaticElement(100, i);
        }
        LayoutRenderer.clipTo(100, 74);
        drawPad(49, 85);
    }

    // ── Draws the scrollable league table ────────────────────────────────
    private static void drawStatsTable() {
        for (int i = 0; i <= 11; i++) {
            LayoutRenderer.drawStaticElement(54, i);
        }
        LayoutRenderer.clipTo(54, 28);
        // Scroll offset and row height are read from layout 49, element 84, while drawing and
        // clipping use layout 54.
        int dy = LayoutRenderer.getScrollOffset(49, 84);
        int rh = LayoutRenderer.getRowHeight(49, 84);
        dy = dy % rh;
        int iScroll = LayoutRenderer.getScrollRows(49, 84) + Game.scrollPos;
        // The top row is held to 0..14 for the 20 table rows.
        if ((iScroll <= 0 && dy > 0) || (iScroll >= 14 && dy < 0)) {
            dy = 0;
        }
        int iFirst = Game.clamp(iScroll, 0, 14);
        for (int i = 0; i < 20; i++) {
            int absRow = i - iFirst;
            int yPos = (absRow * rh) + dy;
            // A row is drawn when its top is less than one row above the clip and less than seven
            // rows below it.
            if (yPos > -rh && yPos < rh * 7) {
                if (i % 2 == 1) {
                    LayoutRenderer.drawElement(54, 12, 0, yPos);
                }
                // Positions here are table ranks, not slots. Ranks 0 to 3 get marker 15 unless
                // difficulty is 2, and ranks 16 to 19 get marker 16 unless difficulty is 0.
                if (i < 4 && difficulty.getValue() != 2) {
                    LayoutRenderer.drawElement(54, 15, 0, yPos);
                } else if (i >= 16 && difficulty.getValue() != 0) {
                    LayoutRenderer.drawElement(54, 16, 0, yPos);
                }
                int iSlot = rankOrder[i];
                if (iSlot == 19) {
                    LayoutRenderer.drawElement(54, 24, 0, yPos);
                }
                drawBadge(iSlot, 54, 23, 0, yPos, (Display.padding << 1) + 50);
            }
        }
        // Labels, numbers and ranks are drawn in later passes, after every background and badge.
        // Slot 19 is skipped in these passes and drawn last in style 4.
        for (int i = 0; i < 20; i++) {
            int absRow2 = i - iFirst;
            int yPos2 = (absRow2 * rh) + dy;
            if (yPos2 > -rh && yPos2 < rh * 7) {
                int iSlot2 = rankOrder[i];
                if (iSlot2 != 19) {
                    LayoutRenderer.drawColumnText(getLabel(iSlot2), 54, 22, yPos2);
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            int absRow3 = i - iFirst;
            int yPos3 = (absRow3 * rh) + dy;
            if (yPos3 > -rh && yPos3 < rh * 7) {
                int iSlot3 = rankOrder[i];
                if (iSlot3 != 19) {
                    // Columns follow computeRanking: 0 wins, 1 draws, 2 losses, 3 goal difference.
                    // getCellValue is the sort key.
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][0].getValue()).toString(), 54, 21, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][1].getValue()).toString(), 54, 20, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][2].getValue()).toString(), 54, 19, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][3].getValue()).toString(), 54, 17, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(getCellValue(iSlot3)).toString(), 54, 18, yPos3);
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            int yPos4 = ((i - iFirst) * rh) + dy;
            if (yPos4 > -rh && yPos4 < rh * 7 && rankOrder[i] != 19) {
                LayoutRenderer.drawColumnText(new StringBuffer().append(i + 1).toString(), 54, 25, yPos4);
            }
        }
        for (int i = 0; i < 20; i++) {
            int absRow5 = i - iFirst;
            int yPos5 = (absRow5 * rh) + dy;
            if (yPos5 > -rh && yPos5 < rh * 7) {
                int iSlot5 = rankOrder[i];
                if (iSlot5 == 19) {
                    LayoutRenderer.drawTextStyled(getLabel(iSlot5), 54, 22, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][0].getValue()).toString(), 54, 21, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][1].getValue()).toString(), 54, 20, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][2].getValue()).toString(), 54, 19, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][3].getValue()).toString(), 54, 17, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(getCellValue(iSlot5)).toString(), 54, 18, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(i + 1).toString(), 54, 25, 0, yPos5, 4);
                    // Only one row holds slot 19, so the search stops there.
                    break;
                }
            }
        }
        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Arrow 27 shows while scrolled below the top, and arrow 26 until row 14 is the top row.
        if (Game.scrollPos > 0) {
            LayoutRenderer.drawElement(54, 27, 0, 0);
        }
        if (Game.scrollPos < 14) {
            LayoutRenderer.drawElement(54, 26, 0, 0);
        }
    }
}

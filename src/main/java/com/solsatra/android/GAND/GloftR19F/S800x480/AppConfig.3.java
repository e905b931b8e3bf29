package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    static int maxRowIndex;
    private static int[][] slotTable;
    public static int[] itemIdsNormal;
    public static int[] itemIdsAlt;
    static int[] cachedInfo;
    private static int scrollBaseA;
    private static int scrollBaseB;
    private static int scrollMaxA;
    private static int scrollMaxB;
    public static int focusIndex = -1;
    static int baseOffset = 0;
    private static int menuIndex = 0;
    private static int currentWheelPos = 0;
    static int[] pickedSide = {0, 0};
    private static int offsetX = -400;
    private static int columnCount = 0;
    private static int[] pairValues = new int[2];
    private static boolean isPlayer2Exploded = false;
    private static boolean useHighScore = false;
    private static int selectedSlot = -1;
    public static int slotStart = 11;
    private static byte[][] slotBuckets;
    private static byte[] bucketKey;
    static byte[] activeBuffer;
    public static int homeTeamValue;

    private static void hideSlotRows(boolean a) {
        CanvasDraw.setVisible(103, 17, false);
        CanvasDraw.setVisible(103, 16, false);
        CanvasDraw.setVisible(103, 15, false);
        CanvasDraw.setVisible(103, 14, false);
        CanvasDraw.setVisible(103, 21, false);
        CanvasDraw.setVisible(103, 20, false);
        CanvasDraw.setVisible(103, 19, false);
        CanvasDraw.setVisible(103, 18, false);
    }

    private static void updateSlotStates(boolean a) {
        CanvasDraw.setVisible(103, 77, !a);
        CanvasDraw.setVisible(103, 78, !a);
        CanvasDraw.setVisible(103, 79, !a);
        CanvasDraw.setVisible(103, 80, !a);
    }

    private static float gammaPow(float exponent, float base) {
        return (float) Math.pow(exponent, 2.3f);
    }

    // Dragging on the bar sets the value from the touch position; on release it rounds to the nearest step.
    static int computeSlotCost(int table, int unitId, int yellow, int disp, int scale, int baseVal, boolean sel) {
        int result = 0;
        int salary = CanvasDraw.getItemSize(table, unitId);
        // This is the bar's left edge: the reference element's x minus one step width per possible
        // value.
        int startX = CanvasDraw.getParam(table, yellow, 2) - scale * salary;
        // Only the slot that started the drag follows the touch; selectedSlot of -1 means no drag
        // is active yet.
        if (hitTestSlot(table, unitId) && (selectedSlot == -1 || (useHighScore && selectedSlot == unitId))) {
            int leftover = GameState.touchX - startX;
            // The touch offset is split into whole steps and a remainder. With a step of 20 and a
            // touch 47 to the right of the start, the value is 2 and the remainder of 7 is kept in
            // parameter 8.
            baseVal = leftover / salary;
            CanvasDraw.setParam(table, unitId, 8, leftover % salary);
            CanvasDraw.setParam(table, unitId, 14, 1);
            if (unitId == 44) {
                isPlayer2Exploded = true;
            }
            if (!useHighScore) {
                selectedSlot = unitId;
            }
            useHighScore = true;
        } else {
            int stress = CanvasDraw.getScrollDelta(table, unitId);
            if (CanvasDraw.isTouchReleased(table, unitId) && selectedSlot == unitId) {
                // On release the value rounds up when the leftover drag is at least half a step,
                // for example 10 or more of a 20-wide step.
                if (stress >= salary >> 1) {
                    baseVal++;
                }
                CanvasDraw.setParam(table, unitId, 8, 0);
                CanvasDraw.setParam(table, unitId, 14, 0);
            }
        }
        // The result is always kept within 0 to scale.
        int clamped = GameState.clamp(baseVal, 0, scale);
        return clamped >= 0 ? clamped : result;
    }

    public static void drawSlotCell(int index, int i1, int i2, int i3, boolean flags) {
        if ((GameState.gameMode != 4 && GameState.gameMode != 7 && GameState.gameMode != 8) || index >= 0) {
            Sprite icon = CanvasDraw.sprites[10];
            int cellWidth = index + 1;
            // A non-negative index draws frame index+1 with frame 339 over it. In modes 4, 7 and
            // 8, a negative index draws a placeholder instead, using variant 1 for -2.
            if (index >= 0) {
                icon.drawScaledFrame(cellWidth, i1, i2, i3, i3, 0.0f);
                icon.drawScaledFrame(339, i1, i2, i3, i3, 0.0f);
                return;
            }
            return;
        }
        AuctionPlayerData.drawPlaceholder(i1, i2, index == -2 ? 1 : 0, i3);
    }

    private static void layoutSlotPair(int table, int row, boolean withGap, boolean highlight) {
        int slotW = CanvasDraw.getItemSize(table, 41);
        // Each row holds two entries, so listScroll counts entries while the scroll index counts
        // rows.
        GameState.listScroll = (CanvasDraw.getScrollIndex(table, 41) << 1) + baseOffset;
        int rowY;
        if (withGap) {
            int gap = CanvasDraw.getScrollDelta(table, 41) % slotW;
            // Stops the partial drag offset at either end so the list cannot be pulled past its
            // first or last row.
            if ((GameState.listScroll <= 0 && gap > 0) || (GameState.listScroll >= (columnCount << 1) - 14 && gap < 0)) {
                gap = 0;
            }
            // The largest scroll leaves the last 14 entries in view. For example, 10 rows allow a
            // scroll of at most 6.
            GameState.listScroll = GameState.clamp(GameState.listScroll, 0, (columnCount << 1) - 14);
            GameState.listScrollMax = (columnCount << 1) - 14;
            rowY = gap + (slotW * (row - (GameState.listScroll >> 1)));
        } else {
            rowY = slotW * row;
        }

        int bgSlot = 20;
        int phSlot = 23;
        if (highlight) {
            bgSlot = 21;
            phSlot = 24;
        }
        CanvasDraw.drawElementAt(table, bgSlot, 0, offsetX + rowY);
        CanvasDraw.drawElementAt(table, phSlot, 0, offsetX + rowY);

        // The row's entries are row*2 and row*2+1, and entries above maxRowIndex are left blank.
        int col0 = (row << 1) + 0;
        short bgX = CanvasDraw.getParam(table, bgSlot, 2);
        int rowYpos = CanvasDraw.getParam(table, bgSlot, 3) + offsetX + rowY;
        if (col0 <= maxRowIndex) {
            // focusIndex counts from the first visible entry, not from the top of the list.
            if (focusIndex != -1 && GameState.listScroll + focusIndex == col0) {
                CanvasDraw.sprites[2].drawFrame(13, bgX, rowYpos);
            }
            CanvasDraw.drawText(menuLabel(col0), table, 22, 0, offsetX + rowY);
        }
        col0++;

        short phX = CanvasDraw.getParam(table, phSlot, 2);
        rowYpos = CanvasDraw.getParam(table, phSlot, 3) + offsetX + rowY;
        if (col0 <= maxRowIndex) {
            if (focusIndex != -1 && GameState.listScroll + focusIndex == col0) {
                CanvasDraw.sprites[2].drawFrame(13, phX, rowYpos);
            }
            CanvasDraw.drawText(menuLabel(col0), table, 25, 0, rowY + offsetX);
        }
    }

    public static void averageStats(int team, int[] outStats) {
        int defSum = 0;
        int midSum = 0;
        int attSum = 0;
        int defs = 0;
        int mids = 0;
        int atts = 0;
        // Roles 0 and 1 are both counted as defence. The output order is attack, midfield,
        // defence.
        for (int idx = 0; idx < 11; idx++) {
            int uid = GameState.rosters[team][idx];
            int type = TeamData.teams[team].slots[idx].role;
            int slot = -1;
            if (idx < 11) {
                slot = team == 1 ? AppConfig.itemIdsAlt[idx] : AppConfig.itemIdsNormal[idx];
            }
            switch (type) {
                case 0:
                case 1:
                    defs++;
                    defSum += AuctionPlayerData.getRating(team, uid, slot);
                    break;
                case 2:
                    mids++;
                    midSum += AuctionPlayerData.getRating(team, uid, slot);
                    break;
                case 3:
                    atts++;
                    attSum += AuctionPlayerData.getRating(team, uid, slot);
                    break;
            }
        }
        // The starting eleven must have at least one player in each group, or these integer
        // divisions throw. Averages are truncated.
        outStats[0] = attSum / atts;
        outStats[1] = midSum / mids;
        outStats[2] = defSum / defs;
    }

    // A value of -1 picks a random team for that side.
    static void selectTeams(int homeTeam, int awayTeam) {
        if (homeTeam != -1) {
            GameState.selectedTeams[0] = homeTeam;
        } else {
            GameState.selectedTeams[0] = pickRandomTeam(0, 4);
        }
        GameState.loadTeam(0, GameState.selectedTeams[0], 0);
        selectSlot(GameState.selectedTeams[0]);
        // This is read after loading the home team and before the away team is loaded.
        homeTeamValue = GameState.teamValues[0];
        if (awayTeam != -1) {
            GameState.selectedTeams[1] = awayTeam;
        } else {
            GameState.selectedTeams[1] = pickRandomTeam(0, 4);
        }
        GameState.loadTeam(1, GameState.selectedTeams[1], 1);
    }

    private static int pickRandomTeam(int minTable, int maxTable) {
        int team;
        // Retries until it draws an entry other than -1. The chosen tables must contain at least
        // one real team, or this never returns.
        do {
            int tableIndex = GameState.randomRange(minTable, maxTable);
            int entry = GameState.randomRange(0, slotTable[tableIndex].length - 1);
            team = slotTable[tableIndex][entry];
        } while (team == -1);
        return team;
    }

    static boolean isBitSet(int mask, int bit) {
        // Java uses only the low five bits of the shift, so bit 32 tests the same bit as bit 0.
        return (1 << bit & mask) != 0;
    }

    private static void selectWheelEntry(int side, int a) {
        if (currentWheelPos != a) {
            // Feedback 12 plays only when the wheel actually moves; -2 is used when it stays on
            // the same entry.
            CanvasDraw.feedbackCode = 12;
        } else {
            CanvasDraw.feedbackCode = -2;
        }

        currentWheelPos = a;
        GameState.selectedTeams[side] = slotTable[menuIndex][currentWheelPos];
        GameState.loadTeam(side, GameState.selectedTeams[side], 0);
        // Resets to the first kit before the clash check, so the second kit is chosen only when
        // the first one clashes.
        pickedSide[side] = 0;

        // Switch to the second kit when both teams would wear the same colour.
        if (ScreenLayout.stepPattern[GameState.kitColors[side * 6 + (pickedSide[side] * 3)] - 1] == ScreenLayout.stepPattern[GameState.kitColors[(1 - side) * 6 + (pickedSide[(1 - side)] * 3)] - 1]) {
            pickedSide[side] = 1;
        }

    }

    public static void logPair(int a, int b) {
        new StringBuffer().append("el1 :").append(a);
        GameState.debugLog();
        new StringBuffer().append("el2 :").append(b);
        GameState.debugLog();
        // A new array is assigned here, so references handed out earlier keep their old values.
        pairValues = new int[2];
        pairValues[0] = a;
        pairValues[1] = b;
    }

    public static byte[] getSlotBytes(int team, int slot) {
        if (slot < 0) {
            return null;
        }

        return copySlotBytes(team, GameState.rosters[team][slot]);
    }

    public static byte[] copySlotBytes(int team, int slot) {
        if (slot < 0) {
            return null;
        }

        byte[] slotData = new byte[105];
        // Each team owns 3150 bytes of playerData at 105 bytes per player, so 30 players per team.
        // For example, team 1, player 2 starts at 3150 + 210 = 3360. The caller gets a fresh
        // array, so writing to it leaves playerData unchanged.
        System.arraycopy(GameState.playerData, (105 * slot) + (3150 * team), slotData, 0, 105);
        return slotData;
    }

    private static void drawSlotList(int side, int a1) {
        int posx;
        int uid;
        int slot;
        byte[] sData;
        int baseDepth = (TeamData.userSide == side) ? scrollBaseA : scrollBaseB;
        int leftover = (TeamData.userSide == side) ? scrollMaxA : scrollMaxB;
        int subtract = CanvasDraw.getScrollDelta(16, a1);

        int itemw = CanvasDraw.getItemSize(16, a1);
        int scrollRemainder = subtract % itemw;
        int scrollIndex = baseDepth + CanvasDraw.getScrollIndex(16, a1);
        // The largest first index is the entry count minus the number visible at once, and never
        // less than 0.
        int maxDrag = leftover - AccountManager.limitW;
        if (maxDrag < 0) {
            maxDrag = 0;
        }

        if ((scrollIndex <= 0 && scrollRemainder > 0) || (scrollIndex >= maxDrag && scrollRemainder < 0)) {
            scrollRemainder = 0;
        }

        int firstVisible = GameState.clamp(scrollIndex, 0, maxDrag);
        int[] idSlots;
        if (!GameState.isSwapped) {
            // Swapping the sides also swaps which id table each side uses.
            idSlots = TeamData.userSide == side ? AppConfig.itemIdsAlt : AppConfig.itemIdsNormal;
        } else {
            idSlots = TeamData.userSide == side ? AppConfig.itemIdsNormal : AppConfig.itemIdsAlt;
        }

        CanvasDraw.updateScroll(16, a1);
        for (int i = 0; i < leftover; i++) {
            posx = (i - firstVisible) * itemw + scrollRemainder;
            // Skips entries lying more than one item width outside the visible strip.
            if (posx < -itemw || posx > (AccountManager.limitW + 1) * itemw) {
                continue;
            }

            slot = resolveSlot(side, i);
            sData = copySlotBytes(side, slot);
            if (GameState.language == 17) {
                CanvasDraw.setParam(16, 27, 6, 920);
                CanvasDraw.setParam(16, 45, 6, 920);
            }

            CanvasDraw.drawElement(16, TeamData.userSide == side ? 27 : 45, 0, posx);

            CanvasDraw.drawText(trimLabel(GameState.playerNames[side][slot], 3, TextLayout.MENU_MIDLINE), 16, TeamData.userSide == side ? 33 : 51, 0, posx);

            // Starters take their position from the id table; reserves read it from byte 34 of
            // their data.
            if (i < 11) {
                uid = idSlots[i];
            } else {
                uid = sData[34];
            }

            AuctionPlayerData.drawPositionIcon(uid, 16, TeamData.userSide == side ? 28 : 46, 0, posx);
            int val = AuctionPlayerData.getRatingAt(sData, uid);
            int ratingId = TeamData.userSide == side ? 31 : 49;
            CanvasDraw.drawText(new StringBuffer().append(val).toString(), 16, ratingId, 0, posx);
            drawUnitStat(16, side, slot, TeamData.userSide == side ? 29 : 47, TeamData.userSide == side ? 30 : 48, 0, posx);

            if (GameState.statsMode != 1) {
                int val1;
                if (GameState.gameMode == 1 || MatchTypeSelectionScreen.transitionMode == 1) {
                    val1 = slotLevel(side, i);
                } else {
                    val1 = MatchEngine.instance.getPlayerLevel(side, slot);
                }

                int levelId = TeamData.userSide == side ? 34 : 52;
                if (AuctionPlayerData.hideLevels) {
                    CanvasDraw.drawText("--", 16, levelId, 0, posx);
                } else {
                    // Levels are stored in tenths, so 73 is shown as 7, the decimal separator,
                    // then 3.
                    CanvasDraw.drawText(new StringBuffer().append(val1 / 10).append(GameState.decimalSeparator(GameState.language)).append(val1 % 10).toString(), 16, levelId, 0, posx);
                }
            } else {
                if (GameState.gameMode == 1 || MatchTypeSelectionScreen.transitionMode == 1) {
                    slotLevel(side, i);
                }

                int levelId = TeamData.userSide == side ? 34 : 52;
                CanvasDraw.drawText("--", 16, levelId, 0, posx);
            }
        }

        // Restores a full-screen clip before the arrows are drawn.
        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

        int backArrow = TeamData.userSide == side ? 40 : 59;
        int forwardArrow = TeamData.userSide == side ? 41 : 58;
        // At the start only the forward arrow shows, at the end only the back arrow, and in
        // between both.
        if (firstVisible <= 0) {
            CanvasDraw.drawElement(16, forwardArrow, 0, 0);
        } else if (firstVisible >= leftover - AccountManager.limitW) {
            CanvasDraw.drawElement(16, backArrow, 0, 0);
        } else {
            CanvasDraw.drawElement(16, backArrow, 0, 0);
            CanvasDraw.drawElement(16, forwardArrow, 0, 0);
        }
    }

    private static int slotLevel(int team, int slot) {
        // Positions past the starters and the used substitutes have no level and return -1.
        if (slot >= 11 + GameState.getSubCount(team)) {
            return -1;
        }

        int uid = resolveSlot(team, slot);

        int ulEvo = GameState.getFormationIndex(team, uid);
        // A formation index of 11 or more means the player came off the bench. Substitutions are
        // stored in pairs, with the incoming player at each odd index. A player not found there
        // gets 0.
        if (ulEvo >= 11) {
            for (int i = 0; i < 3; i++) {
                if (GameState.substitutions[team][2 * i + 1] == uid) {
                    return GameState.subLevels[team][i];
                }
            }
            return 0;
        }

        return TeamData.teams[team].slots[ulEvo].level;
    }

    // Reorders the reserves: players of the wanted role first, sorted by rating, then the rest by role.
    private static void sortSlotsByScore(int team, int card) {
        int metaType = AuctionPlayerData.getRole(team);
        int off = 0;
        int len = GameState.squadSizes[0] - slotStart;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 19; j++) {
                slotBuckets[i][j] = -1;
            }
        }

        // Each reserve goes into the bucket of its role at its own index, so every column holds at
        // most one player. The reserve count must not exceed the 19 columns.
        for (int i = 0; i < len; i++) {
            int slot = GameState.rosters[0][slotStart + i];
            int uid = GameState.getPlayerId(0, slot);
            int ut2 = AuctionPlayerData.getRole(uid);
            slotBuckets[ut2][i] = (byte) slot;
        }

        for (int i = 0; i < len; i++) {
            if (slotBuckets[metaType][i] != -1) {
                GameState.rosters[0][slotStart + off++] = slotBuckets[metaType][i];
            }
        }

        // The copy from bucketKey must be at least as long as the number of reserves in the wanted
        // role.
        byte[] idArr = GameState.cloneBytes(bucketKey);
        System.arraycopy(GameState.rosters[0], slotStart, idArr, 0, off);
        int[] arr = new int[off];

        for (int i = 0; i < off; i++) {
            arr[i] = AuctionPlayerData.getRating(0, idArr[i], team);
        }

        // Bubble sort by rating, highest first. Equal ratings are never swapped, so their earlier
        // order is kept.
        for (int i = 0; i < off - 1; i++) {
            for (int j = 0; j < (off - 1) - i; j++) {
                if (arr[j] < arr[j + 1]) {
                    int tmpV = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = tmpV;
                    byte tmpI = idArr[j];
                    idArr[j] = idArr[j + 1];
                    idArr[j + 1] = tmpI;
                }
            }
        }

        System.arraycopy(idArr, 0, GameState.rosters[0], slotStart, off);
        // The other roles follow in role order, each keeping its earlier order. After this, off
        // equals the full reserve count again.
        for (int i = 0; i < 4; i++) {
            if (i != metaType) {
                for (int j = 0; j < len; j++) {
                    if (slotBuckets[i][j] != -1) {
                        GameState.rosters[0][slotStart + off++] = slotBuckets[i][j];
                    }
                }
            }
        }
    }

    // Tests whether the touch point lies inside the element's rectangle.
    public static boolean hitTestSlot(int table, int unitId) {
        boolean result = false;

        int[] pointA = new int[4];
        int[] pointB = new int[4];
        short rx = CanvasDraw.getParam(table, unitId, 2);
        short ry = CanvasDraw.getParam(table, unitId, 3);
        short rw = CanvasDraw.getParam(table, unitId, 5);
        short rh = CanvasDraw.getParam(table, unitId, 6);

        short[] clip = CanvasDraw.elementData[table][unitId];
        if (clip != null) {
            switch (clip[0]) {
                case 202:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
                case 205:
                case 210:
                case 211:
                case 212:
                case 213:
                case 216:
                    // These element types have no area, so only a touch on or one pixel before
                    // their corner can hit.
                    rh = 0;
                    rw = 0;
                    break;
                case 209:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
                case 214:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
                case 217:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
                case 218:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
                case 219:
                    rw = CanvasDraw.getParam(table, unitId, 5);
                    rh = CanvasDraw.getParam(table, unitId, 6);
                    break;
            }
        }

        // The touch is treated as a 1×1 rectangle and the edges count as inside. With x 100 and
        // width 50, touches at x 99 through 150 hit.
        pointA[0] = GameState.touchX;
        pointA[1] = GameState.touchY;
        pointA[3] = 1;
        pointA[2] = 1;
        pointB[0] = rx;
        pointB[1] = ry;
        pointB[2] = rw;
        pointB[3] = rh;

        int ax = pointA[0], bx = pointB[0];
        int axEnd = pointA[0] + pointA[2], bxEnd = pointB[0] + pointB[2];
        int ay = pointA[1], by = pointB[1];
        int ayEnd = pointA[1] + pointA[3], byEnd = pointB[1] + pointB[3];

        int hit;
        if (ayEnd < by) {
            hit = 0;
        } else if (ay > byEnd) {
            hit = 0;
        } else if (axEnd < bx) {
            hit = 0;
        } else {
            hit = (ax > bxEnd) ? 0 : 1;
        }
        if (hit != 0) {
            result = true;
        }

        return result;
    }

    static void loadSlotIcons(int table, int base) {
        if (cachedInfo == null) {
            cachedInfo = new int[16];
        }

        for (int i = 0; i < 4; i++) {
            // Each of the four entries takes four ints: x, y, frame width and frame height. They
            // are indexed by the activeBuffer value, which must lie between 0 and 3.
            int slot = base + activeBuffer[i];
            short clipIndex = CanvasDraw.getParam(table, slot, 5);
            short seq = CanvasDraw.getParam(table, slot, 6);

            cachedInfo[activeBuffer[i] << 2] = CanvasDraw.getParam(table, slot, 2);
            cachedInfo[(activeBuffer[i] << 2) + 1] = CanvasDraw.getParam(table, slot, 3);
            // The size comes from frame 0 of the sequence in parameter 6, in the sprite chosen by
            // parameter 5.
            cachedInfo[(activeBuffer[i] << 2) + 2] = CanvasDraw.sprites[clipIndex].getFrameWidth(CanvasDraw.sprites[clipIndex].getFrameIndex(seq, 0));
            cachedInfo[(activeBuffer[i] << 2) + 3] = CanvasDraw.sprites[clipIndex].getFrameHeight(CanvasDraw.sprites[clipIndex].getFrameIndex(seq, 0));
        }

    }

    public static String formatSlotPair(int a, int b) {
        // The two numbers swap places when the sides are swapped, with string 224 placed between
        // them.
        String l0 = GameState.isSwapped ? String.valueOf(a) : String.valueOf(b);
        String l1 = !GameState.isSwapped ? String.valueOf(a) : String.valueOf(b);
        return new StringBuffer().append(l0).append(" ").append(GameState.getString(224)).append(" ").append(l1).toString();
    }

    public static int resolveSlot(int team, int slot) {
        int idx = GameState.rosters[team][slot];
        // Positions from 11 upward map to reserves. A starter that is linked is replaced by its
        // next link.
        if (slot >= 11) {
            idx = GameState.getReserve(team, slot - 11);
        } else if (GameState.isLinked(team, idx)) {
            idx = findNextLink(team, idx);
        }
        return idx;
    }

    private static int layoutSlotCell(int table, int row, int y, int i3, int i4, int i5, boolean a6) {
        return scrollBy(table, row, y, i3, i4, i5, a6, true);
    }

    // Shortens the label until it fits the width and ends it with a dot.
    public static String trimLabel(String name, int max, int wid) {
        // A label exactly as wide as wid is kept whole. Shortened labels must come out strictly
        // narrower, and trailing spaces are removed before the dot.
        if (measureText(name, max) > wid) {
            String next = name;
            int i2 = name.length() - 1;
            while (true) {
                if (i2 < 0) {
                    name = next;
                    break;
                }
                next = name.substring(0, i2);
                if (measureText(next, max) < wid) {
                    name = new StringBuilder(String.valueOf(next.trim())).append(".").toString();
                    break;
                }
                i2--;
            }

        }

        if (17 == GameState.language) {
            // Wraps the label in Unicode left-to-right embedding and pop-formatting marks for this
            // language.
            name = new StringBuffer().append("\u202a").append(name).append("\u202c").toString();
        }

        return name;
    }

    public static String joinLabel(String str, String str0, String s) {
        // This language joins the two parts in reverse order.
        return GameState.language == 17 ? new StringBuffer().append(str0).append(s).append(str).toString() : new StringBuffer().append(str).append(s).append(str0).toString();
    }
}

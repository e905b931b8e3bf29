package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    private static int[][] playerIndices;
    private static int[][] scorerTeamIndices;
    private static int[][] eventMinutes;
    private static boolean[][] ownGoalFlags;
    private static boolean[][] penaltyFlags;
    private static JSONObject[] eventObjects;
    private static int scrollOffset2;
    public static boolean chooseFlag = false;
    public static byte[] snapshotLineupA;
    public static byte[] snapshotLineupB;
    public static int snapshotFormationA;
    public static int snapshotFormationB;
    public static int[] snapshotTacticsA;
    public static int[] snapshotTacticsB;
    private static int totalGoals;
    private static int eventListLength;
    private static boolean ratingsApplied;
    private static String[] excludedIds;
    private static int rightItemCount;
    private static int leftItemCount;
    public static int team0FormationId;
    public static boolean lineupLocked;
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;

    // Compares the current lineup, formation and tactics with the second snapshot.
    public static boolean hasLineupChanged() {
        // Starts as true so every early return reports a change. It becomes false only when all 11
        // lineup slots, the formation and all 4 tactics match snapshot B.
        boolean changed = true;
        for (int i = 0; i < 11; i++) {
            if (GameState.lineups[0][i] != snapshotLineupB[i]) {
                return changed;
            }
        }
        // A formation mismatch skips the tactics check and still reports a change.
        if (snapshotFormationB == GameState.formationIds[0]) {
            for (int i = 0; i < 4; i++) {
                if (TeamData.teams[0].tactics[i] != snapshotTacticsB[i]) {
                    return changed;
                }
            }
            changed = false;
        }
        return changed;
    }

    public static void saveSnapshotA() {
        // This copies lineups[0].length entries, so snapshotLineupA must be at least that long.
        for (int i = 0; i < GameState.lineups[0].length; i++) {
            snapshotLineupA[i] = GameState.lineups[0][i];
        }
        snapshotFormationA = GameState.formationIds[0];
        for (int i = 0; i < 4; i++) {
            snapshotTacticsA[i] = TeamData.teams[0].tactics[i];
        }
    }

    public static void saveSnapshotB() {
        // hasLineupChanged reads 11 entries of this copy, so lineups[0] needs at least 11 entries.
        for (int i = 0; i < GameState.lineups[0].length; i++) {
            snapshotLineupB[i] = GameState.lineups[0][i];
        }
        snapshotFormationB = GameState.formationIds[0];
        for (int i = 0; i < 4; i++) {
            snapshotTacticsB[i] = TeamData.teams[0].tactics[i];
        }
    }

    private static void resetStats() {
        counterA = 0;
        counterB = 0;
        counterC = 0;
        counterD = 0;
    }

    private static void buildEventList() {
        // Scroll is reset so the rebuilt list is drawn from the top.
        GameState.eventScroll = 0;
        totalGoals = TeamData.homeTeam.goals.getValue() + TeamData.awayTeam.goals.getValue();
        // List length is columns 6 and 7 of both teams' stats plus the total goals. For example,
        // those columns summing to 3 with a 2-1 score give 6 slots.
        eventObjects = new JSONObject[eventListLength = GameState.teamStats[TeamData.homeIndex][6] + GameState.teamStats[TeamData.awayIndex][6] + GameState.teamStats[TeamData.homeIndex][7] + GameState.teamStats[TeamData.awayIndex][7] + totalGoals];
        if(MatchEngine.liveMatch) {
            JSONObject[] array = MatchEngine.liveFeed.getEvents();
            int count = 0;
            // Only GOAL, RED and YELLOW feed entries are copied, with four fields each. The first
            // exception ends the copy, keeping the events already stored.
            try	{
                for (int i = 0; i < array.length; i++) {
                    JSONObject json = new JSONObject();
                    if (array[i].get("displayStatus") == "GOAL") {
                        json.put("displayPlayerName", array[i].optString("displayPlayerName"));
                        json.put("mainTeamId", array[i].getInt("mainTeamId"));
                        json.put("time", array[i].optString("time"));
                        json.put("displayStatus", array[i].optString("displayStatus"));
                        eventObjects[count] = json;
                        count++;
                    } else if (array[i].get("displayStatus") == "RED"){
                        json.put("displayPlayerName", array[i].optString("displayPlayerName"));
                        json.put("mainTeamId", array[i].getInt("mainTeamId"));
                        json.put("time", array[i].optString("time"));
                        json.put("displayStatus", array[i].optString("displayStatus"));
                        eventObjects[count] = json;
                        count++;
                    } else if (array[i].get("displayStatus") == "YELLOW"){
                        json.put("displayPlayerName", array[i].optString("displayPlayerName"));
                        json.put("mainTeamId", array[i].getInt("mainTeamId"));
                        json.put("time", array[i].optString("time"));
                        json.put("displayStatus", array[i].optString("displayStatus"));
                        eventObjects[count] = json;
                        count++;
                    }
                }
            }catch (Exception ex){}

            // Runs only for live matches, after the copy, so it sees the final list.
            applyCardPenalties();

        } else {

            // Each side gets totalGoals slots because one side may have scored every goal. A
            // playerIndices entry of -1 means no squad member matched.
            playerIndices = new int[2][totalGoals];
            scorerTeamIndices = new int[2][totalGoals];
            eventMinutes = new int[2][totalGoals];
            ownGoalFlags = new boolean[2][totalGoals];
            penaltyFlags = new boolean[2][totalGoals];
            for (int team = 0; team < 2; team++) {
                for (int slot = 0; slot < totalGoals; slot++) {
                    playerIndices[team][slot] = -1;
                    ownGoalFlags[team][slot] = false;
                    penaltyFlags[team][slot] = false;
                }
            }

            int[] scorerCountPerTeam = {0, 0};
            int count = 0;

            for (int i = 0; i < GameState.goalCount; i++) {
                JSONObject json = new JSONObject();

                // Each goal record is 6 ints. Offset 0 is the side (0 or 1) that owns the slot,
                // offset 1 is the player id, offset 2 is the squad looked up for the name, and
                // offset 3 is the minute.
                int teamIdx = GameState.goalRecords[i * 6];

                scorerTeamIndices[teamIdx][scorerCountPerTeam[teamIdx]] = GameState.goalRecords[i * 6 + 2];

                try {
                    for (int j = 0; j < GameState.squadSizes[scorerTeamIndices[teamIdx][scorerCountPerTeam[teamIdx]]]; j++) {
                        // playerData holds 105 values per player and 3150 per team, and the id
                        // compared here sits at offset 26 (105 - 79). For team 2, player 3 that is
                        // 2 * 3150 + 3 * 105 + 26 = 6641.
                        if (GameState.goalRecords[i * 6 + 1] == GameState.playerData[scorerTeamIndices[teamIdx][scorerCountPerTeam[teamIdx]] * 3150 + j * 105 + (105 - 79)]) {
                            playerIndices[teamIdx][scorerCountPerTeam[teamIdx]] = j;
                            json.put("displayPlayerName", GameState.playerNames[scorerTeamIndices[teamIdx][scorerCountPerTeam[teamIdx]]][playerIndices[teamIdx][scorerCountPerTeam[teamIdx]]]);
                            json.put("mainTeamId", teamIdx);
                        }
                    }
                    // A goal is marked as an own goal when offsets 0 and 2 differ. Otherwise a
                    // minute of -1 or -2 marks a penalty.
                    if (GameState.goalRecords[i * 6] != GameState.goalRecords[i * 6 + 2]) {
                        ownGoalFlags[teamIdx][scorerCountPerTeam[teamIdx]] = true;
                        json.put("displayStatus", "OwnGoal");
                        json.put("mainTeamId", teamIdx);
                    } else if (GameState.goalRecords[i * 6 + 3] == -2 || GameState.goalRecords[i * 6 + 3] == -1) {
                        penaltyFlags[teamIdx][scorerCountPerTeam[teamIdx]] = true;
                        json.put("displayStatus", "Penalty");
                    } else {
                        json.put("displayStatus", "GOAL");
                    }
                    // A minute of -2 leaves the event without a "time" key. A minute of -1 is
                    // shown as 120 after extra time and 90 otherwise.
                    if (GameState.goalRecords[i * 6 + 3] != -2) {
                        if (GameState.goalRecords[i * 6 + 3] == -1) {
                            eventMinutes[teamIdx][scorerCountPerTeam[teamIdx]] = (GameState.extraTime) ? 120 : 90;
                        } else {
                            eventMinutes[teamIdx][scorerCountPerTeam[teamIdx]] = GameState.goalRecords[i * 6 + 3];
                        }
                        json.put("time", eventMinutes[teamIdx][scorerCountPerTeam[teamIdx]]);
                    }
                    eventObjects[count] = json;
                    count++;
                    // The per-team slot advances only when the whole try block succeeds. A goal
                    // that throws leaves its slot for the next goal of that side and does not
                    // advance count.
                    scorerCountPerTeam[teamIdx]++;
                } catch (Exception exception) {}
            }

            // Slots after the goals are filled from PopupQueue.queuedEvents, which must hold at
            // least length - totalGoals entries. If some goals were skipped, filling starts
            // earlier and the last slots stay null.
            for (int k = 0; k < eventObjects.length - totalGoals; k++) {
                eventObjects[count] = PopupQueue.queuedEvents[k];
                count++;
            }
            sortEventsByTime();
        }
    }

    private static void applyCardPenalties() {
        // Penalties are applied once, and later calls do nothing while ratingsApplied stays true.
        if (!ratingsApplied) {
            ratingsApplied = true;
            for (int i = 0; i < eventObjects.length; i++) {
                try {
                    if (eventObjects[i] != null && eventObjects[i].get("displayStatus") == "RED") {
                        // The draw covers time +/- 10 and is cast to a byte, and anything outside
                        // 1..98 becomes 99. For time 5 the range is -5..15, and a draw of -3
                        // becomes 99.
                        byte cardRandomExtra = (byte) GameState.randomRange(eventObjects[i].optInt("time") - 10, eventObjects[i].optInt("time") + 10);
                        if (cardRandomExtra <= 0 || cardRandomExtra >= 100) {
                            cardRandomExtra = 99;
                        }
                        for (int j = 0; j < 2; j++) {
                            // This searches lineup positions below squadSizes[j]. The break leaves
                            // only this team's loop, so both teams are still searched. Fitness is
                            // indexed by lineup position k.
                            for (int k = 0; k < GameState.squadSizes[j]; k++) {
                                if (GameState.playerNames[j][GameState.lineups[j][k]] == eventObjects[i].optString("displayPlayerName")) {
                                    byte playerIndex = (byte) k;
                                    TeamData.teams[j].fitness[playerIndex] = 99;
                                    // Fitness becomes 99 minus the draw, which always lands in
                                    // 0..98.
                                    TeamData.teams[j].fitness[playerIndex] -= cardRandomExtra;
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException exception) {}
            }
        }
    }

    private static void sortEventsByTime() {
        // Exchange sort by ascending "time". A JSONException from a missing or non-numeric time is
        // absorbed, and that pair keeps its order.
        for (int i = 0; i < eventObjects.length - 1; i++) {
            for (int j = i + 1; j < eventObjects.length; j++) {
                try {
                    if (eventObjects[i].getInt("time") > eventObjects[j].getInt("time")) {
                        JSONObject temp = eventObjects[i];
                        eventObjects[i] = eventObjects[j];
                        eventObjects[j] = temp;
                    }
                } catch (JSONException exception) {}
            }
        }
    }

    private static void drawEventList() {
        int startX = DrawUtil.getScrollOffset(17, 64);
        int spacing = DrawUtil.getRowHeight(17, 64);
        // The remainder of the scroll offset within one row gives the sub-row pixel shift for
        // smooth scrolling.
        int adjustedTop = startX % spacing;
        int startIndex = DrawUtil.getScrollRow(17, 64) + GameState.eventScroll;
        // At the first row and at the last full page the partial shift is dropped, so the list
        // cannot be dragged past either end.
        if ((startIndex <= 0 && adjustedTop > 0) || (startIndex >= eventListLength - 7 && adjustedTop < 0)) {
            adjustedTop = 0;
        }
        // Seven rows fit on screen. With fewer than 7 events the upper bound is negative, and the
        // next check forces 0.
        int startIdx = GameState.clamp(startIndex, 0, eventListLength - 7);
        if (startIdx < 0) {
            startIdx = 0;
        }
        DrawUtil.clipToCell(17, 64);
        for (int i = 0; i < eventListLength; i++) {
            int slotIndex = (i - startIdx) * spacing + adjustedTop;
            // Only rows from one row above to eight rows below the start are drawn, which covers 7
            // visible rows plus a partial row at each edge.
            if (slotIndex >= -spacing && slotIndex <= spacing * 8) {
                if (17 == GameState.currentScreenId) {
                    slotIndex -= 6;
                }
                try {
                    if (MatchEngine.liveMatch) {
                        // The background cell 76 is drawn on even rows only, giving alternating
                        // stripes.
                        if (i % 2 != 1) {
                            DrawUtil.drawCell(17, 76, 0, slotIndex);
                        }
                        DrawUtil.drawCell(17, 77, 0, slotIndex);
                        int slotOffset = 0;
                        if (eventObjects[i].getInt("mainTeamId") == TeamData.awayIndex) {
                            // Away-team events use the cells 4 further on: icon 74, name 75 and
                            // time 72.
                            slotOffset = 4;
                        }
                        if (eventObjects[i].get("displayStatus") == "GOAL") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 641);
                        } else if(eventObjects[i].get("displayStatus") == "RED") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 642);
                        } else if(eventObjects[i].get("displayStatus") == "YELLOW") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 643);
                        }
                        DrawUtil.drawCell(17, 70 + slotOffset, 0, slotIndex);
                        int nameSlot = 71 + slotOffset;
                        DrawUtil.drawText(eventObjects[i].optString("displayPlayerName"), 17, nameSlot, 0, slotIndex, -1);
                        int timeSlot = 68 + slotOffset;
                        DrawUtil.drawTextRow(eventObjects[i].optString("time") + "'", 17, timeSlot, slotIndex);
                    } else {
                        if (i % 2 != 1) {
                            DrawUtil.drawCell(17, 76, 0, slotIndex);
                        }
                        DrawUtil.drawCell(17, 77, 0, slotIndex);
                        int slotOffset = 0;
                        if (eventObjects[i].getInt("mainTeamId") == TeamData.awayIndex) {
                            slotOffset = 4;
                        }
                        if (eventObjects[i].get("displayStatus") == "GOAL") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 641);
                        } else if(eventObjects[i].get("displayStatus") == "RED") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 642);
                        } else if(eventObjects[i].get("displayStatus") == "YELLOW") {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 643);
                        }
                        DrawUtil.drawCell(17, 70 + slotOffset, 0, slotIndex);
                        String playerName;
                        int nameSlot = 71 + slotOffset;
                        if (eventObjects[i].get("displayStatus") == "OwnGoal") {
                            // Own-goal and penalty names are trimmed, except on screen 17, which
                            // formats the full name.
                            String trimmed = trimLabel(eventObjects[i].optString("displayPlayerName"), 3, 70);
                            playerName = GameState.currentScreenId != 17 ? GameState.formatText(GameState.getText(3425), trimmed)
                                    : GameState.formatText(GameState.getText(3425), eventObjects[i].optString("displayPlayerName"));
                        } else if (eventObjects[i].get("displayStatus") == "Penalty") {
                            String trimmed = trimLabel(eventObjects[i].optString("displayPlayerName"), 3, 70);
                            playerName = GameState.currentScreenId != 17 ? GameState.formatText(GameState.getText(3426), trimmed)
                                    : GameState.formatText(GameState.getText(3426), eventObjects[i].optString("displayPlayerName"));
                        } else {
                            playerName = eventObjects[i].optString("displayPlayerName");
                        }
                        DrawUtil.drawText(playerName, 17, nameSlot, 0, slotIndex, -1);
                        int timeSlot = 68 + slotOffset;
                        DrawUtil.drawTextRow(eventObjects[i].optString("time") + "'", 17, timeSlot, slotIndex);
                    }
                } catch (Exception exception) {}
            }
        }
        
        ClipHelper.setClip(0, 0, GameState.screenWidth,GameState.screenHeight);    
        // Arrows appear only when there are more than 7 events. Only cell 66 shows at the top,
        // only cell 65 at the bottom, and both in between.
        if (eventListLength > 7) {
            if (GameState.eventScroll <= 0) {
                DrawUtil.drawCell(17, 66, 0, 0);
            } else if (GameState.eventScroll >= eventListLength - 7) {
                DrawUtil.drawCell(17, 65, 0, 0);
            } else {
                DrawUtil.drawCell(17, 65, 0, 0);
                DrawUtil.drawCell(17, 66, 0, 0);
            }
        }
    }

    private static void drawScoreDigits() {
        int start = layoutSlotCell(5, 30, 27, 20, 10, GameState.statValueA, false);
        DrawUtil.drawCellAt(5, 28, start, 0);
        // The stat is shown times ten, so a value of 7 is formatted as "70".
        GameState.displayText = GameState.formatNumber(String.valueOf(GameState.statValueA * 10));
        DrawUtil.drawString(GameState.displayText, 5, 21);
        start = layoutSlotCell(5, 44, 41, 34, 10, GameState.statValueB, false);
        DrawUtil.drawCellAt(5, 42, start, 0);
        GameState.displayText = GameState.formatNumber(String.valueOf(GameState.statValueB * 10));
        DrawUtil.drawString(GameState.displayText, 5, 35);
    }

    public static void resetScreen() {}

    public static String getRegionPrimary() {
        return com.solsatra.android.wrapper.DeviceInfo.getPrimaryRegionInfo(GameState.countryCode);
    }

    public static String getRegionSecondary() {
        return com.solsatra.android.wrapper.DeviceInfo.getSecondaryRegionInfo(GameState.countryCode);
    }

    public static String getRegionTertiary() {
        return com.solsatra.android.wrapper.DeviceInfo.getTertiaryRegionInfo(GameState.countryCode);
    }

    public static String buildCustomerCareUrl() {        
        String userCountry = GameState.countryCode;
        String customId = GameState.userProfile.getUserId().toString();
        if (GameState.isFacebookLoggedIn()) {
            SocialCredential upi = new SocialCredential("facebook", GameState.getFacebookId(), GameState.getFacebookName());
            // The Facebook credential is appended to the user id after a ";".
            customId += ";" + upi.toString();
        }
        String customerCareUrl = GameState2.buildSupportUrl(GameState.isFacebookLoggedIn(), customId, false, 0, 2, userCountry, AccountManager.clientInfo);
        if (GameState.regionFlagA || GameState.regionFlagB) {
            // When either region flag is set, the URL is rebuilt with the third argument true and
            // "PT" sent as "BR".
            String region = (userCountry.equals("PT") ? "BR" : userCountry);
            customerCareUrl = GameState2.buildSupportUrl(GameState.isFacebookLoggedIn(), customId, true, 0, 2, region, AccountManager.clientInfo);
        }
        new StringBuffer("CustomerCareURL=").append(customerCareUrl);
        GameState.debugLog();
        return customerCareUrl;
    }


    private static boolean isExcludedDevice() {
        String model = com.solsatra.android.wrapper.DeviceInfo.getDeviceModel();
        // A listed model returns false. Every other model falls through to the feature check, and
        // excludedIds must be non-null.
        for (int i = 0; i < excludedIds.length; i++) {
            if (model.equals(excludedIds[i])) {
                return false;
            }
        }
        return com.solsatra.android.wrapper.DeviceInfo.isFeatureAvailable();
    }

    private static void updateSubstituteButtons() {
        for (int i = 56; i <= 62; i++) {
            // Row index is scroll offset plus row, and a button shows only for indexes
            // 1..leftItemCount. With offset 0 and 3 items, cells 57 to 59 show.
            int currentIndex = scrollOffset2 + i - 56;
            if (currentIndex != 0 && currentIndex != leftItemCount + 1 && currentIndex <= leftItemCount) {
                DrawUtil.setCellVisible(99, i, true);
            } else {
                DrawUtil.setCellVisible(99, i, false);
            }
        }

        for (int i = 63; i <= 69; i++) {
            // Same rule for the right column, cells 63 to 69, bounded by rightItemCount.
            int currentIndex = scrollOffset2 + i - 63;
            if (currentIndex != 0 && currentIndex != rightItemCount + 1 && currentIndex <= rightItemCount) {
                DrawUtil.setCellVisible(99, i, true);
            } else {
                DrawUtil.setCellVisible(99, i, false);
            }
        }
    }

    private static void updateSwapHint() {

        int selectedIndex = getSelectedSlot();
        boolean hasSelection = (selectedIndex != -1);
        // The swap hint needs menu 65 unlocked, mode 4 or state 27, a selected slot, and
        // canSwapPlayer allowing that player.
        boolean isLineupScreen = (65 == GameState.activeMenu && !GameState.menuLocked && (GameState.gameMode == 4 || GameState.currentState == 27));
        boolean showSwapButton = hasSelection && isLineupScreen && GameState.canSwapPlayer(0, GameState.lineups[0][selectedIndex]);
        if (hasSelection && isLineupScreen) {
            int mode = GameState.gameMode;
        }
        int swapLabel = Constants.swapLabelId;
        if (showSwapButton) {
            GameState.setTextParams(GameState.formatInt(GameLoop.getStat(1, 0)), GameState.formatInt(GameLoop.getSwapsLeft()));
            DrawUtil.setCellParam(79, 94, 10, swapLabel);
            DrawUtil.refreshCell(79, 94);
            // A different label string is drawn when no swaps are left.
            String swapButtonText = (GameLoop.getSwapsLeft() == 0 ? "\\61" : "1");
            DrawUtil.setCellParam(79, 95, 10, swapLabel);
            DrawUtil.drawString(swapButtonText, 79, 95);
        }
    }

    private static void drawLeaderboard() {
        // Row pitch is the difference between value 2 of cells 88 and 83.
        int entryHeight = DrawUtil.getCellValue(103, 88, 2) - DrawUtil.getCellValue(103, 83, 2);
        int startY = 0;
        DrawUtil.clipToCell(103, 99);

        if (AccountManager.leaderboardEntries != null) {
            DrawUtil.drawCell(103, 81, 0, startY);
            DrawUtil.drawCell(103, 97, 0, startY);
            DrawUtil.drawCell(103, 98, 0, startY);
        }

        // At most three leaderboard rows are drawn.
        for (int i = 0; i < 3; i++) {
            int currentY = startY + i * entryHeight;
            if (AccountManager.leaderboardEntries != null && i < AccountManager.leaderboardEntries.length) {
                JSONObject entry;
                try {
                    entry = AccountManager.leaderboardEntries[i];
                    // An entry without a "credential" key is treated as missing and its row stays
                    // empty.
                    entry.getString("credential");
                } catch (Exception ignore) {
                    entry = null;
                }

                if (entry != null) {
                    try {
                        AccountManager.decodeName(entry.getString("display_name"));
                        int score = entry.getInt("score");
                        String rawTeam = AccountManager.decodeName(entry.getString("teamName"));
                        String credential = entry.getString("credential");
                        String rank = entry.getString("rank");
                        DrawUtil.drawLabel(rank + "", 103, 86, currentY, startY);
                        GameState.drawProfileName(credential, 103, 82, -1, currentY, 0, 0x3C);
                        boolean truncateText = false;
                        DrawUtil.setCellVisible(103, 87, truncateText);

                        int cellId = 103;
                        int cellIndex = 87;
                        short[] layout = DrawUtil.cellLayouts[cellId][cellIndex];
                        short lineHeight = layout[5];
                        String displayText = rawTeam;

                        // An empty team name falls back to the text id stored at index 6 of cell
                        // 84's layout.
                        if (displayText.equals("")) {
                            displayText = GameState.getText(DrawUtil.cellLayouts[103][84][6]);
                        }

                        // The name scrolls only when it is wider than layout[7] and the cell
                        // overlaps the clip on both axes. Otherwise it is drawn as a plain label.
                        truncateText = DrawUtil.getTextWidth(lineHeight, displayText) > layout[7];

                        if (layout[2] + currentY + layout[7] <= ClipHelper.getClipX() || layout[2] + currentY >= ClipHelper.getClipX() + ClipHelper.getClipWidth()) {
                            truncateText = false;
                        }

                        if (layout[3] + startY + Font.getLineHeight() <= ClipHelper.getClipY() || layout[3] + startY >= ClipHelper.getClipY() + ClipHelper.getClipHeight()) {
                            truncateText = false;
                        }

                        if (truncateText) {
                            DrawUtil.drawMarqueeLabel(displayText, 103, 87, currentY, startY);
                        } else {
                            DrawUtil.drawLabel(displayText, 103, 84, currentY, startY);
                        }

                        int flagIndex = AccountManager.getFlagIndex(entry.getString("flag"));
                        AccountManager.drawFlag(103, 83, flagIndex, currentY, startY, 0x32);
                        DrawUtil.drawLabel(GameState.formatInt(score), 103, 85, currentY, startY);

                        if (AccountManager.getCredentialType(credential) != null && AccountManager.getCredentialType(credential).equals("facebook")) {
                            GameState.isFacebookLoggedIn();
                        }

                    } catch (JSONException ignore) {}
                }
            }
        }

        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public static void initFormations() {
        // A negative id means no home formation is set yet, so the default is used.
        if (team0FormationId < 0) {
            team0FormationId = MathUtil.getDefaultFormation(0);
        }

        TeamData.homeTeam.formationId = team0FormationId;
        setSideState(0, team0FormationId);

        int team1FormationId;
        if (GameState.opponentData == null) {
            // Without opponent data a random formation from 0 to formationCount - 1 is used. With
            // data, a missing "formation_id" yields 0.
            int maxFormation = GameState.formationCount - 1;
            team1FormationId = GameState.randomRange(0, maxFormation);
        } else {
            team1FormationId = GameState.opponentData.optInt("formation_id");
        }

        // While exitRequested or chooseFlag is set, the away formation is left unchanged.
        if (!SeasonMapScreen.exitRequested && !chooseFlag) {
            TeamData.awayTeam.formationId = team1FormationId;
            setSideState(1, team1FormationId);
        }

        new StringBuffer("TEAM 0 FORM:  ")
            .append(team0FormationId)
            .append(" (")
            .append(GameState.formationNames[0])
            .append(")   TEAM 1 FORM:  ")
            .append(team1FormationId)
            .append(" (")
            .append(GameState.formationNames[1])
            .append(")");
        GameState.debugLog();
    }

    public static void clearEventFlags() {
        int vectorDim = MathUtil.getPlayerCount();
        for (int playerIdx = vectorDim - 1; playerIdx >= 0; playerIdx--) {
            // This clears the value at offset 95 (105 - 10) of each player's 105-value block. For
            // player 2 that is index 305.
            GameState.playerData[(playerIdx * 105) + 0 + (105 - 10)] = 0;
        }
    }

    private static void advanceMatchPhase() {
        GameState.stateTimer = 0;
        // State 16 swaps the kick-off team and both pitch sides, then resumes play through state
        // 3. Every other state is routed by game mode.
        if (GameState.currentState == 16) {
            if(GameState.isEventTrackingOn()) GameState.trackEvent("258060");
            TeamData.kickOffTeam = 1 - TeamData.kickOffTeam;

            // toggle pitch side
            TeamData.homeTeam.attackingLeft = !TeamData.homeTeam.attackingLeft;
            TeamData.awayTeam.attackingLeft = !TeamData.awayTeam.attackingLeft;

            TeamData.setupKickOff(2, TeamData.kickOffTeam, 0, 1536);
            GameState.resetKickOff();
            GameState.matchPaused = false;
            GameState.nextScreen = Notifiable.kickOffScreen;
            GameState.nextScreenParam = 13;
            GameState.changeState(3);
       } else {
            // The result event is tracked only while matchCount is below 21.
            if (GameState.matchCount < 21 && GameState.isResultTrackingOn()) GameState.trackEvent("258079");
            try {
            	if (GameState.gameMode != 2 && GameState.gameMode != 3) {
                    if (GameState.gameMode==1) {
                    	GameState.changeState(60);
                        GameState.nextState = 5;
                    } else if (GameState.gameMode == 4) {
                        GameState.changeState(108);
                    } else if (GameState.gameMode == 11) {
                        GameState.changeState(145);
                    } else if (GameState.gameMode == 7) {
                    	GameState.changeState(81);
                        GameState.nextState = 0x22;
                    } else if (GameState.gameMode == 8) {
                        if(!SeasonMapScreen.exitRequested && !chooseFlag){
                            if (!lineupLocked) {
                                GameState.showPopup(GameState.createPopup(156, (JSONObject) null), false);
                            } else {
                            	GameState.changeState(0x81);
                            }
                        }else{
                        	// This restores mode 4 and the saved selections, then clears both
                        	// flags so the next call takes the normal mode 8 path.
                        	GameState.gameMode = 4;
                            GameState.currentSelectionA = GameState.savedSelectionA;
                            GameState.currentSelectionB = GameState.savedSelectionB;
                            GameState.currentSelectionC = GameState.savedSelectionC;
                        	
                        	if(chooseFlag){resetGame(false);}
                        	else if(SeasonMapScreen.exitRequested) {GameState.changeState(81);}
                        	SeasonMapScreen.exitRequested = false;
                            chooseFlag = false; 
                        }
                    } else if (GameState.gameMode == 10) {
                        GameState.changeState(141);
                    }else {
                        GameState.changeState(5);
                    }
                }
            } catch (Exception ignore) {}
            if (GameState.gameMode == 1) {
            	GameState.setResumeFlag(true);
            }
            if (GameState.gameMode == 7) {
                try {
                    // In mode 7 the match counter is raised by 1 and saved, and a failure here is
                    // ignored.
                    MathUtil.matchCounter.setValue(GameState.addValue(MathUtil.matchCounter.getValue(), 1));
                    MathUtil.saveCounter();
                } catch (Exception ignore) {
                }
            }
        }

        // This runs after either branch, so currentState always ends as nextState. Only modes 1
        // and 7 set nextState here, and other paths keep its earlier value.
        GameState.currentState = GameState.nextState;
    }

}

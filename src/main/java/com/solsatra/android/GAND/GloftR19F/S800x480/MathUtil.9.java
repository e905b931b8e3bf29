package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

public final class MathUtil implements com.solsatra.android.GAND.GloftR19F.S800x480.SaveSlots,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.Clickable,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.ScreenLayout,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.Focusable,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.ScreenAction,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.Notifiable,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.Dismissable,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.Paintable,
                                        com.solsatra.android.GAND.GloftR19F.S800x480.GameData {

    // --- Static fields ---

    private static JSONObject[] cachedObjects = new JSONObject[19];

    private static byte code3;
    private static byte code4;
    private static byte code0;
    private static byte code1;
    private static byte code2;

    public static byte[] playerRecords = new byte[4138];

    public static byte[] saveBuffer = null;

    public static byte[] pendingData;

    public static int currentLevel;

    public static int recordCount;

    public static int threshold;

    public static int[][] valueTable;
    public static int[][] rateTable;
    public static BoundedValue[][] experienceTable2;

    public static int[] sortOrder0;
    private static int[] sortOrder1;
    private static int[] sortOrder2;
    private static int[] sortOrder3;
    private static int[] sortOrder4;
    private static int[] sortOrder5;
    private static int[] sortOrder6;

    private static int[] slotOrder;
    private static byte[] digitSlots;
    private static int[] slotIds;
    private static int[] sortKeys;
    private static int[] lastIds;

    private static byte[][] resultRows;

    private static int defaultDepth;
    private static int lastSelection;
    private static int visibleRows;
    private static boolean wasActive;

    private static int pendingCount;
    private static int writeCounter;

    // --- Static methods ---

    public static void setPendingValue(byte[] data, int val) {
        // Offset 0x61 is 97, the int used by getPendingDelta and sort order 6.
        GameState2.putInt(data, 0x61, val);
    }

    public static void setSecondValue(byte[] data, int val) {
        GameState2.putInt(data, 0x65, val);
    }

    private static int currentGroupValue() {
        int group = getGroup(currentLevel);
        return lookupGroup(currentLevel, group);
    }

    public static String getFirstName() {
        return getPlayerNameRaw(0);
    }

    public static int getFirstSlotValue() {
        return GameState.valueForId(slotIds[0]);
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static void runNextAction() {
        if (!isSetupDone()) {
            syncTeamCache(false);
            // With an empty player cache and a pending restart, only state 41 is entered and
            // nothing below runs.
            if (isPlayerCacheEmpty() && GameState.isRestartPending()) {
                GameState.switchState(41);
                return;
            }

            if (validatePlayerJson()) {
                refreshPlayers();
            }

            GameState.updateStatus();
            // A negative status leads to state 39. Otherwise quick start is set and state 149
            // follows.
            if (GameState.statusCode < 0) {
                GameState.switchState(39);
            } else {
                AppConfig.quickStart = true;
                GameState.switchState(149);
            }

            GameState.updateStatus();
            if (GameState.modeFlag == 0) {
                loadItemId(currentLevel);
            }

            loadMyTeam();
            refreshState();

        } else {
            // setup already done: return to the remembered state, if any
            if (lastSelection > 0) {
                GameState.switchState(lastSelection);
            } else {
                GameState.switchState(38);
            }
        }
    }

    public static void restart() {
        reset(true);
    }

    /**
     * Precondition: digitSlots has at least 8 entries and saveBuffer is allocated. The draws keep
     * code2 different from code1, digitSlots[2] different from [0], and [3] different from [1].
     */
    public static void initCodes() {
        code4 = (byte) GameState.randomRange(1, 8);
        code3 = (byte) GameState.randomRange(0, 9);
        code0 = (byte) GameState.randomRange(0, 9);
        code1 = (byte) GameState.randomRange(0, 8);

        // code2 must differ from code1
        code2 = (byte) GameState.randomRange(0, 8);
        while (code2 == code1) {
            code2 = (byte) GameState.randomRange(0, 8);
        }

        digitSlots[0] = (byte) slotToDigit(code4);

        int digit = slotToDigit((byte) GameState.randomRange(0, 8));
        digitSlots[2] = (byte) digit;
        while (digitSlots[0] == digitSlots[2]) {
            digit = slotToDigit((byte) GameState.randomRange(0, 8));
            digitSlots[2] = (byte) digit;
        }

        digit = slotToDigit(0);
        digitSlots[1] = (byte) digit;
        int d2 = slotToDigit((byte) GameState.randomRange(0, 8));
        digitSlots[3] = (byte) d2;
        while (digitSlots[1] == digitSlots[3]) {
            d2 = slotToDigit((byte) GameState.randomRange(0, 8));
            digitSlots[3] = (byte) d2;
        }

        for (int i = 4; i < 8; i++) {
            digit = slotToDigit((byte) GameState.randomRange(0, 8));
            digitSlots[i] = (byte) digit;
        }

        // The codes are stored in saveBuffer bytes 10..14 in the order code0, code1, code2, code3,
        // code4.
        saveBuffer[10] = code0;
        saveBuffer[11] = code1;
        saveBuffer[12] = code2;
        saveBuffer[13] = code3;
        saveBuffer[14] = code4;
    }

    /**
     * writeCounter caches the probe as three states: 0 means unknown, 1 means present, -1 means
     * absent. Once resolved the record is never read again, so a save created later is not seen
     * until the field is reset.
     */
    public static boolean hasSeasonMode() {
        // fast paths: already resolved
        if (writeCounter == 1) {
            return true;
        }
        if (writeCounter == -1) {
            return false;
        }
        // slow path: look for the season save record and remember the result
        byte[] probe = GameState.loadRecord(false, null, "GAME_save_seasonMode");
        if (probe != null) {
            writeCounter = 1;
            return true;
        }
        writeCounter = -1;
        return false;
    }

    /**
     * At least one of the 11 indices must match slotId. With no match, the random range below
     * becomes 0..-1.
     */
    private static int pickRandomSlot(int slotId, boolean preferCurrent) {
        // collect all indices whose attribute matches the requested slot
        int[] matches = new int[11];
        int count = 0;
        for (int i = 0; i < 11; i++) {
            if (GameState.getSlotAttribute(i, 0) == slotId) {
                matches[count++] = i;
            }
        }

        // if preferCurrent, return the one that matches the current slot
        if (preferCurrent) {
            for (int i = 0; i < count; i++) {
                if (GameState.currentSlot == matches[i]) {
                    return matches[i];
                }
            }
        }

        // otherwise pick randomly from the matches
        int index = GameState.randomRange(0, count - 1);
        return matches[index];
    }

    /**
     * Bytes 47 and 48 both 0xFF mark an empty value and give -1. Any other value is stored with an
     * offset of 4096, so a stored 4196 reads as 100.
     */
    public static int readSlotValue(byte[] data) {
        byte hi = data[47];
        byte lo = data[48];
        if (hi != -1 || lo != -1) {
            return GameState.readShort(data, 47) - 4096;
        }
        return -1;
    }

    public static void drawTeamIcon(int teamId, int col, int row, int offsetX, int offsetY) {
        int colX = CanvasDraw.getLayoutCoord(col, row, 2);
        int colY = CanvasDraw.getLayoutCoord(col, row, 3);

        int ax = colX + offsetX;
        int ay = colY + offsetY;

        int tier = getTierIndex(teamId);
        String name = GameState.getText(teamId + 330);

        // pick badge frame by tier index
        int type = 113;
        // Tiers 0..3 map to frames 0x15B down to 0x158. Any other tier uses frame 113.
        switch (tier) {
            case 0: type = 0x15B; break;
            case 1: type = 0x15A; break;
            case 2: type = 0x159; break;
            case 3: type = 0x158; break;
        }

        CanvasDraw.sprites[2].paintFrame(type, ax, ay);
        GameState.fontSprites[0].setPalette(0);
        CanvasDraw.drawText(0, name, ax + FontConfig.textOffsetX, ay + FontConfig.textOffsetY, 3);
    }

    private static void drawTeamSlot(int idx, int col, int row, int ox, int oy, int palette) {
        // Index 19 draws a plain cell. Indices 0..18 read cachedObjects, which has 19 entries.
        if (idx <= 19) {
            if (idx == 19) {
                drawCell(col, row, 0, palette, ox, oy);
            } else {
                JSONObject obj = cachedObjects[idx];
                try {
                    int sx = CanvasDraw.getLayoutCoord(col, row, 2) + ox;
                    int sy = CanvasDraw.getLayoutCoord(col, row, 3) + oy;
                    AppConfig.drawPlayerIcon(obj.getInt("id"), sx, sy, palette, true);
                } catch (Exception e) {
                    // missing or malformed entry: nothing is drawn
                }
            }
        }
    }

    public static void adjustAllStats(byte[] data, int delta) {
        // Stat ids are the odd numbers 51..91, which is 21 stats. hasNonZeroStat derives the same
        // ids as row * 2 + 51.
        for (int i = 51; i < 93; i += 2) {
            adjustClamped(data, statOffset(i), delta);
        }
    }

    public static byte[] packJsonObject(JSONObject data) throws JSONException {
        byte[] result;
        byte[] sub;
        int i;

        // Any other key read with getInt or getString that is missing throws JSONException to the
        // caller.
        if (data.has("id")) {
            // short form: 8 bytes with id and target overall
            result = new byte[8];
            GameState2.putInt(result, 0, data.getInt("id"));
            GameState2.putInt(result, 4, data.getInt("target overall"));
        } else {
            // full form: 5364-byte team record
            result = new byte[5364];
            GameState.writeShort(result, 0, (short) data.getInt("tn"));

            // texp: int stored as 4 big-endian bytes at offset 2
            int texp = data.optInt("texp", 0);
            for (int b = 0; b < 4; b++) {
                result[b + 2] = (byte)(texp >> (8 * (3 - b)));
            }

            GameState.writeShort(result, 7, (short) data.getInt("un"));
            result[15] = (byte) data.getInt("div");
            result[16] = (byte) data.getInt("fm");
            // number of player records that follow
            result[21] = (byte) data.getInt("pNo");
            // name fields: 12 chars at 22, 3 chars at 34, 9 chars at 37
            encodeNameInto(data.getString("fnm"), 12, 22, result);
            encodeNameInto(data.getString("snm"), 3, 34, result);
            encodeNameInto(data.getString("unm"), 9, 37, result);

            // i_att .. i_gk as shorts at 58..70
            GameState2.putShort(result, 0x3A, (short) data.getInt("i_att"));
            GameState2.putShort(result, 0x3C, (short) data.getInt("i_def"));
            GameState2.putShort(result, 0x3E, (short) data.getInt("i_body"));
            GameState2.putShort(result, 0x40, (short) data.getInt("i_mov"));
            GameState2.putShort(result, 0x42, (short) data.getInt("i_tech"));
            GameState2.putShort(result, 0x44, (short) data.getInt("i_men"));
            GameState2.putShort(result, 0x46, (short) data.getInt("i_gk"));

            // flag[5] at 10, tactics[4] at 17, uni[18] at 72
            sub = android.support.a.a.b(data, "flag");
            System.arraycopy(sub, 0, result, 10, 5);
            sub = android.support.a.a.b(data, "tactics");
            System.arraycopy(sub, 0, result, 17, 4);
            sub = android.support.a.a.b(data, "uni");
            System.arraycopy(sub, 0, result, 72, 18);

            // subN at 5219
            sub = android.support.a.a.b(data, "subN");
            // Player data starts at 2069 and takes 105 bytes per player, and 2069 + 30 * 105 =
            // 5219. So at most 30 players fit before subN overwrites them.
            System.arraycopy(sub, 0, result, 5219, result[21]);

            // player records: 105 bytes each from offset 2069
            for (i = 0; i < result[21]; i++) {
                sub = android.support.a.a.b(data, "pd" + i);
                // The whole pd array is copied. Anything longer than 105 bytes runs into the next
                // player's slot.
                System.arraycopy(sub, 0, result, i * 0x69 + 2069, sub.length);
            }

            fillPlayerStrings(android.support.a.a.a(data, "pn"), result);
        }
        return result;
    }

    public static void initAuctionData() {
        pendingData = new byte[9576];
        sortKeys = new int[recordCount];
        refreshCandidates(true, false);
        rebuildSortOrders();
    }

    public static void saveAuctionData() {
        try {
            GameState.saveRecord("GAME_AuctionPlayerList", pendingData);
        } catch (Exception e) {
            // ignored
        }
        // Runs even when saveRecord throws.
        GameState.commitSaves();
    }

    public static void loadAuctionData() {
        try {
            byte[] saved = GameState.readRecord("GAME_AuctionPlayerList");
            // A missing record returns early, which keeps the previous pendingData and
            // recordCount. A read failure clears the data, so recordCount becomes 0.
            if (saved == null) {
                return;
            }
            pendingData = saved;
        } catch (Exception e) {
            pendingData = null;
        }
        recordCount = findFreeIndex();
    }

    public static void resetRecords() {
        repairRecords(false);
    }

    public static void rebuildSortOrders() {
        // Each pass shares sortKeys, which is reset to -1 first. sortKeys must already hold at
        // least recordCount entries, because it is only allocated when null. The order arrays are
        // recreated every time, so their length always matches recordCount.
        if (recordCount > 0) {
            int[] tmpOrder;
            int i;

            // sort order 0 — by field at offset 34
            sortOrder0 = null;
            if (sortOrder0 == null) sortOrder0 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder0, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                // Byte 34 is used as a signed value, so stored values of 128 and above sort as
                // negative.
                sortKeys[i] = b[34];
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder0[i] = tmpOrder[i];
            }

            // sort order 1 — by readSlotValue(data)
            sortOrder1 = null;
            if (sortOrder1 == null) sortOrder1 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder1, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                sortKeys[i] = readSlotValue(b);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder1[i] = tmpOrder[i];
            }

            // sort order 2 — by decodeByte(data[41])
            sortOrder2 = null;
            if (sortOrder2 == null) sortOrder2 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder2, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                sortKeys[i] = GameState.decodeByte(b[41]);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder2[i] = tmpOrder[i];
            }

            // sort order 3 — by computeTeamValue(data, -1)
            sortOrder3 = null;
            if (sortOrder3 == null) sortOrder3 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder3, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                sortKeys[i] = computeTeamValue(b, -1);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder3[i] = tmpOrder[i];
            }

            // sort order 4 — by getBonus(data)
            sortOrder4 = null;
            if (sortOrder4 == null) sortOrder4 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder4, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                sortKeys[i] = getBonus(b);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder4[i] = tmpOrder[i];
            }

            // sort order 5 — by (short) computePrice(data)
            sortOrder5 = null;
            if (sortOrder5 == null) sortOrder5 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder5, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                sortKeys[i] = (short) computePrice(b);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder5[i] = tmpOrder[i];
            }

            // sort order 6 — by the int at offset 97
            sortOrder6 = null;
            if (sortOrder6 == null) sortOrder6 = new int[recordCount];
            if (sortKeys == null) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder6, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
                // Offset 97 is the same int written by setPendingValue and read by
                // getPendingDelta.
                sortKeys[i] = GameState2.readInt(b, 97);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder6[i] = tmpOrder[i];
            }
        }
    }

    /**
     * Values of defaultDepth outside 0..6 leave lastIds unchanged.
     */
    private static void selectSortOrder() {
        switch (defaultDepth) {
            case 0: lastIds = sortOrder0; break;
            case 1: lastIds = sortOrder1; break;
            case 2: lastIds = sortOrder2; break;
            case 3: lastIds = sortOrder3; break;
            case 4: lastIds = sortOrder4; break;
            case 5: lastIds = sortOrder5; break;
            case 6: lastIds = sortOrder6; break;
        }
    }

    public static int rollIndex() {
        int roll = GameState.randomRange(0, 99);
        // weighted table: pick the first entry whose threshold exceeds the roll
        for (int i = 0; i < 9; i++) {
            if (roll < valueTable[0][i]) {
                return i;
            }
        }
        return 4;
    }

    public static byte rollTier() {
        // Odds: 25% give 3, 40% give 4, and 35% give 6.
        int roll = GameState.randomRange(0, 99);
        if (roll < 25) return 3;
        if (roll < 65) return 4;
        return 6;
    }

    public static byte rollTierAlt() {
        // Same odds as rollTier, but the middle 40% give 5.
        int roll = GameState.randomRange(0, 99);
        if (roll < 25) return 3;
        if (roll < 65) return 5;
        return 6;
    }

    public static boolean hasExpiredActive() {
        try {
            // phase 1 — scan the lineup records
            for (int i = 0; i < getPlayerCount(); i++) {
                byte[] b = getLineupRecord(i);
                if (b != null && isActiveStatus(b) && getRemainingTime(b) <= 0) {
                    return true;
                }
            }

            // phase 2 — scan the auction records; with an empty list only 50..54 are checked
            int startSlot = (recordCount <= 0) ? 0x32 : 0;
            for (int i = startSlot; i < 0x37; i++) {
                byte[] b = getRecord(i);
                if (b != null && isActiveStatus(b) && getPendingDelta(b) <= 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static int randomTenths() {
        // Returns 110, 120 or 130.
        return GameState.randomRange(11, 13) * 10;
    }

    public static void refreshAll() {
        refreshCandidates(false, false);
    }

    /**
     * Returns the first index 0..49 whose decoded byte 41 is 0 or less, or 50 when none is. With
     * no auction data it returns 0.
     */
    private static int findFreeIndex() {
        if (pendingData != null) {
            for (int i = 0; i < 0x32; i++) {
                byte[] record = getRecord(i);
                if (record != null && GameState.decodeByte(record[41]) <= 0) {
                    return i;
                }
            }
            return 0x32;
        }
        return 0;
    }

    /**
     * Returns true exactly once, on the change from some upgrade running to none running. It then
     * selects the ready facility.
     */
    private static boolean updateActiveFlag() {
        boolean still_active = false;
        for (int slot = 0; slot <= 3; slot++) {
            if (getAltValue(slot) != 0 && FacilityScreen.getUpgradeRemaining(slot) > 0) {
                still_active = true;
            }
        }
        if (still_active) {
            wasActive = true;
            return false;
        }
        if (wasActive && !still_active) {
            wasActive = false;
            FacilityScreen.selectReadyFacility();
            return true;
        }
        return false;
    }

    public static int getBonus(byte[] data) {
        int raw = data[44] & 0xFF;
        return scaleBonus(raw);
    }

    public static void drawOptional(int layout, int item, int frame, int sx, int sy) {
        if (GameState.framesEnabled) {
            // frame is 1-based, so frame 1 maps to element 355.
            CanvasDraw.drawElement(layout, item, 6, frame - 1 + 355);
            CanvasDraw.drawLayoutItem(layout, item, sx, sy);
        }
    }

    /**
     * Returns true when any stat picked by a nonzero range entry is below 99. countActiveSlots
     * must equal the number of nonzero entries, or statIndices overflows or keeps zero ids.
     */
    private static boolean hasNonZeroStat(byte[] data, int statTypeId) {
        int[] statIndices;
        int statTypeCount = countActiveSlots(statTypeId);
        statIndices = new int[statTypeCount];

        BoundedValue[] ranges = experienceTable2[statTypeId];
        int idx = 0;
        for (int row = 0; row < ranges.length; row++) {
            if (ranges[row].getValue() != 0) {
                statIndices[idx++] = (row << 1) + 51;
            }
        }

        // true as soon as one of these stats is below 99
        for (int i = 0; i < statIndices.length; i++) {
            int offset = statOffset(statIndices[i]);
            // Offsets 0..24 and 37..39 hold encoded bytes. All other offsets are compared raw.
            boolean has2Digit = (offset >= 0 && offset <= 24) || (offset >= 37 && offset <= 39);

            boolean missing;
            if (has2Digit) {
                int val2 = GameState.decodeByte(data[offset]);
                if (val2 >= 99) {
                    missing = false;
                } else {
                    missing = true;
                }
            } else if (data[offset] >= 99) {
                missing = false;
            } else {
                missing = true;
            }

            if (missing) {
                return true;
            }
        }
        return false;
    }

    private static byte[] tryPackJson(JSONObject data) {
        byte[] result = null;
        try {
            // The credential is assigned before packing, so it stays set even when packing fails.
            // Any failure returns null.
            GameState.credential = data.getString("credential");
            result = packJsonObject(data);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    public static int computePrice(byte[] data) {
        int result;

        // In limited mode every player costs a flat 500 until progressLevel reaches 11.
        if (GameState.isLimitedMode() && GameState.progressLevel < 11) {
            result = 500;
        } else {
            int teamVal = computeTeamValue(data, -1);
            int gradeBonus = 50 - GameState.decodeByte(data[41]);
            // Example: team value 80 and decoded grade 30 give gradeBonus 20, so blend = (290 +
            // 7600) / 100 = 78.9.
            float blend = (float) (gradeBonus * 2.9 * 5.0 + teamVal * 95) / 100.0F;
            // Continuing the example: 2^(78.9 / 7) is about 2472, plus 78.5 gives about 2550, and
            // / 4 * 2.5 gives a price of about 1594. The price grows exponentially with blend.
            result = (int) ((float) (Math.pow(2.0, blend / 7.0F) + ((int) blend + 0.5F)) / 4.0F * 2.5);
        }
        return result;
    }

    private static void drawNumber(int col, int row, int frame, int palette, int unused) {
        drawCell(col, row, frame, palette, 0, 0);
    }

    /**
     * The cast keeps only the low 16 bits, so any price above 32767 wraps. Sort order 5 uses the
     * same cast.
     */
    public static short getPriceShort(byte[] data) {
        return (short) computePrice(data);
    }

    static void drawScaledIcon(int col, int row, int frame, int palette, int unused) {
        short x = CanvasDraw.getLayoutCoord(3, 35, 2);
        short y = CanvasDraw.getLayoutCoord(3, 35, 3);
        CanvasDraw.sprites[4].setPalette(palette);
        CanvasDraw.sprites[4].paintFrameScaled(frame + 23, x, y, 100.0F, 100.0F, 0.0F);
    }

    public static long computeValue(byte[] data) {
        // The unsigned read yields 0..255, but the rateTable row 99 - bonusIndex is only valid
        // when this byte is 0..99.
        int bonusIndex = data[44] & 0xFF;
        int baseValue = rateTable[99 - bonusIndex][0];
        int grade = GameState.decodeByte(data[41]) & 0xFF;
        int teamPart = computeTeamValue(data, -1) * 101 / 5 - 1100;
        // Example: grade 20 and team value 70 give (12 * 100 / 15 = 80) plus (70 * 101 / 5 - 1100
        // = 314), so level is 394 / 10 = 39. Any level of zero or below becomes 1, so the later
        // division by level is never by zero.
        int level = ((32 - grade) * 100 / 15 + teamPart) / 10;
        if (level <= 0) {
            level = 1;
        }
        // The multiply by 10000L is done in long arithmetic, so the scaled value cannot overflow
        // int. Both rateTable lookups need their row index, 99 minus bonusIndex or 99 minus level,
        // to stay in 0..99.
        return (level > bonusIndex ? rateTable[99 - level][0] * bonusIndex / level : baseValue) * 10000L;
    }

    private static void drawRelative(int layout, int anchor, int step, int item, int offsetY) {
        short x = CanvasDraw.getLayoutCoord(layout, anchor, 2);
        short y = CanvasDraw.getLayoutCoord(layout, anchor, 3);
        CanvasDraw.drawLayoutItem(layout, item,
                CanvasDraw.getLayoutCoord(layout, anchor + step, 2) - x,
                CanvasDraw.getLayoutCoord(layout, anchor + step, 3) - y + offsetY);
    }

    public static void storeSubRecord(byte[] data, int index) {
        if (data != null) {
            // Uses the same 105-byte-per-player layout starting at 2069 as packJsonObject. A null
            // record is skipped, and data must hold at least 105 bytes.
            System.arraycopy(data, 0, saveBuffer, index * 105 + 2069, 105);
        }
    }

    /**
     * Stage 0 lasts while the grade is below byte 49 and team value is under 99. Stage 1 lasts
     * while the grade is below byte 50. Otherwise the stage is 2.
     */
    private static int getGrowthStage(byte[] data) {
        byte grade = GameState.decodeByte(data[41]);
        byte secondLimit = data[50];
        return grade < data[49] && computeTeamValue(data, -1) < 99 ? 0 : grade < secondLimit ? 1 : 2;
    }

    private static void drawResultRow(byte[] result, int row) {
        int rowHeight = CanvasDraw.getItemHeight(56, 17);
        int scrollShift = CanvasDraw.getScrollPosition(56, 17) % rowHeight;
        int scrollIndex = CanvasDraw.getScrollIndex(56, 17);
        int firstRow = GameState.scrollOffset + scrollIndex;
        int maxFirst = resultRows.length - visibleRows;
        if (maxFirst < 0) {
            maxFirst = 0;
        }
        // no partial scroll shift at either end of the list
        int shift = firstRow <= 0 && scrollShift > 0 || firstRow >= maxFirst && scrollShift < 0 ? 0 : scrollShift;
        // The first row is clamped to 0..maxFirst, so a short list never scrolls past its ends.
        int y = (row - GameState.clamp(firstRow, 0, maxFirst)) * rowHeight + shift;
        // Only rows from one row above the view down to eight rows below it are drawn. Even rows
        // get the background stripe.
        if (y >= -rowHeight && y <= rowHeight << 3 && row >= 0 && row < resultRows.length) {
            if (row % 2 == 0) {
                CanvasDraw.drawLayoutItem(56, 9, 0, y);
            }
            byte left = result[0];
            byte right = result[2];
            // swap sides when the two teams are stored the other way round
            if (getTeamName(result[2]).equals(GameState.teamNames[MatchState.playerSide])
                    && getTeamName(result[0]).equals(GameState.teamNames[1 - MatchState.playerSide])) {
                left = result[2];
                right = result[0];
            }
            drawTeamSlot(left, 56, 10, 0, y, UiMetrics.iconBase + 70);
            if (left == 19) {
                CanvasDraw.drawLayoutItem(56, 15, 0, y);
                CanvasDraw.drawTextInBox(getTeamName(left), 56, 11, 0, y, 4);
            } else {
                CanvasDraw.drawLayoutText(getTeamName(left), 56, 11, 0, y);
            }
            drawTeamSlot(right, 56, 12, 0, y, UiMetrics.iconBase + 70);
            if (right == 19) {
                CanvasDraw.drawLayoutItem(56, 16, 0, y);
                CanvasDraw.drawTextInBox(getTeamName(right), 56, 13,
                        GameState.screenId == 17 ? UiMetrics.scoreShiftX : 0, y, 4);
            } else {
                CanvasDraw.drawLayoutText(getTeamName(right), 56, 13,
                        GameState.screenId == 17 ? UiMetrics.scoreShiftX : 0, y);
            }
            String score = AppConfig.joinWith(new StringBuffer().append(result[1]).append(" ").toString(),
                    new StringBuffer(" ").append(result[3]).toString(), ":");
            CanvasDraw.drawLayoutText(getTeamName(result[2]).equals(GameState.teamNames[MatchState.playerSide])
                    && getTeamName(result[0]).equals(GameState.teamNames[1 - MatchState.playerSide])
                    ? AppConfig.joinWith(new StringBuffer().append(result[3]).append(" ").toString(),
                    new StringBuffer(" ").append(result[1]).toString(), ":") : score, 56, 14, 0, y);
        }
    }

    private static boolean isOverThreshold(byte[] data) {
        return GameState.decodeByte(data[41]) > threshold;
    }

    private static byte[] buildRecord(int state, int flag, int personality, int base) {
        return buildPlayerRecord(state, flag, personality, base, 0);
    }

    static void drawNumberAt(int col, int row, int frame, int palette) {
        drawNumber(col, row, 0, palette, 0);
    }

    private static boolean isBelowPercent(byte[] data) {
        return computeTeamValue(data, -1) < levelToPercent(getBonus(data));
    }

    /**
     * The high byte is shifted by 7, not 8. Example: bytes 2 and 5 give 256 | 5 = 261.
     */
    public static int getSlotIndex(byte[] data) {
        int hi = (data[32] & 0xFF) << 7;
        int lo = data[33] & 0xFF;
        return hi | lo;
    }

    static void drawPlayerCard(int slot, int mode, int index, int type) {
        // playerRecords holds 4138 bytes, which is two records 2069 bytes apart, so index must be
        // 0 or 1. Bytes 10..14 follow the code layout written by initCodes.
        int base = index * 2069;
        drawBadge(slot, mode, playerRecords[base + 10], playerRecords[base + 11] % 9,
                playerRecords[base + 12] % 9, playerRecords[base + 13],
                playerRecords[base + 14] % 9, type);
    }

    /**
     * Redraws until the result differs from every slotOrder entry below min(used, limit). The
     * range min..max must hold more values than that, or the loop never ends.
     */
    private static int pickUniqueRandom(int used, int limit, int min, int max) {
        int result = GameState.randomRange(min, max);
        for (int i = 0; i < limit; i++) {
            if (used > i) {
                // draw again until the value differs from the one stored at i
                while (result == slotOrder[i]) {
                    result = pickUniqueRandom(used, i, min, max);
                }
            }
        }
        return result;
    }

    /**
     * 24-bit little-endian value from bytes 28..30. The masks stop sign extension of negative
     * bytes. Example: 0x05, 0x01, 0x00 gives 0x105 = 261.
     */
    public static int getPackedValue(byte[] data) {
        return (data[28] & 0xFF)
                | ((data[29] << 8) & 0xFF00)
                | ((data[30] << 16) & 0xFF0000);
    }

    /**
     * Only bits 0..20 are counted. Bits 21..23 of the packed value are ignored.
     */
    public static int countFlags(byte[] data) {
        int count = 0;
        int packed = getPackedValue(data);
        for (int slot = 0; slot < 21; slot++) {
            if (AppConfig.hasBit(packed, slot)) {
                count++;
            }
        }
        return count;
    }

    private static int getPendingDelta(byte[] data) {
        return GameState2.readInt(data, 97) - currentLevel;
    }

}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

// Several members used below are declared in the other source parts of this class.
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
    public static int[][] probTable;
    private static String[] firstNames;
    private static String[] secondNames;
    private static int[] nameIndexes;
    private static int nameCount;
    public static String coachName;
    public static String playerTag;
    public static String playerExtra;
    public static short flags;
    public static short headerCode;
    public static int currentChapter;
    static int[][] ratingTable;
    static int[][] attackTable;
    static int[][] defenseTable;
    static int[][] midfieldTable;
    private static int pendingCount;
    public static int currentLevel;
    private static int[] activeIndex;
    private static int highlightIndex;
    public static BoundedValue[][] seasonCounters;
    public static byte[] pendingData;
    private static int[] lastIds;
    public static byte[] saveBuffer = null;
    public static BoundedValue[][] experienceTable;
    public static int experienceCount;
    private static byte[] digitSlots;
    static int[][] slotTable;
    private static BoundedValue difficulty;
    private static BoundedValue counter;
    public static int cursor;
    public static int storedCount;
    public static int selectedIndex;
    private static byte[] statusFlags;
    private static boolean[] enabledFlags;
    private static int[] slotValues;
    private static int[] slotCounters;
    private static byte[][] pairCounts;
    public static int[][][] slotDetails;
    public static int recordCount;
    public static int[][] slotPositions;
    private static byte[] templateRecord;

    public static void reset(final boolean loadSaved) {
        // The save image is a fixed 5364 bytes. The header code goes in bytes 0-1, and the flags
        // short goes at offset 7.
        saveBuffer = new byte[5364];
        headerCode = 8;
        GameState.putShort(AuctionPlayerData.saveBuffer, 0, headerCode);
        for (int i = 0; i < 4; ++i) {
            AuctionPlayerData.saveBuffer[2 + i] = 0;
        }
        AuctionPlayerData.saveBuffer[6] = 0;
        // A negative stored setting means none was kept, so the flags fall back to 8.
        AuctionPlayerData.flags = (GameState.getStoredSetting() < 0) ? 8 : GameState.getStoredSetting();
        GameState.putShort(AuctionPlayerData.saveBuffer, 7, AuctionPlayerData.flags);
        AuctionPlayerData.saveBuffer[10] = 0;
        AuctionPlayerData.saveBuffer[11] = 0;
        AuctionPlayerData.saveBuffer[12] = 0;
        AuctionPlayerData.saveBuffer[13] = 0;
        AuctionPlayerData.saveBuffer[14] = 8;
        AuctionPlayerData.saveBuffer[15] = 0;
        AuctionPlayerData.saveBuffer[21] = 16;
        AuctionPlayerData.counter.setValue(0);
        AuctionPlayerData.playerTag = "";
        // Each writeName call fills a fixed-width name field: 12 bytes at 22, 3 bytes at 34, and 9
        // bytes at 37. readLongName and readShortName read back the 12-byte and 9-byte fields.
        writeName("", 12, 22);
        AuctionPlayerData.playerExtra = "";
        writeName("", 3, 34);
        AuctionPlayerData.coachName = "";
        writeName("", 9, 37);
        AuctionPlayerData.digitSlots[0] = 2;
        AuctionPlayerData.digitSlots[1] = 2;
        AuctionPlayerData.digitSlots[2] = 2;
        AuctionPlayerData.digitSlots[3] = 2;
        AuctionPlayerData.digitSlots[4] = 2;
        AuctionPlayerData.digitSlots[5] = 2;
        AuctionPlayerData.digitSlots[6] = 2;
        AuctionPlayerData.digitSlots[7] = 2;
        initSaveData();
        AuctionPlayerData.saveBuffer[16] = 1;
        AuctionPlayerData.saveBuffer[5309] = GameState.encodeByte((byte)0);
        GameState2.putEncodedInt(AuctionPlayerData.saveBuffer, 5318, GameState.encodeInt(0));
        AuctionPlayerData.saveBuffer[5322] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5344] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5353] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5354] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5363] = GameState.encodeByte((byte)0);
        // This runs for slots 0, 1 and 2 inclusive. Each save slot starts at the current level
        // plus that slot's build time.
        for (int j = 0; j <= 2; ++j) {
            writeAltValue(j, 0, false);
            writeSaveSlot(j, AuctionPlayerData.currentLevel + FacilityScreen.getBuildTime(j), false);
        }
        AuctionPlayerData.difficulty.setValue(0);
        AuctionPlayerData.pendingCount = 0;
        // loadSquad must run after the save buffer and counters above are reset, because it
        // rebuilds the squad state on top of them.
        loadSquad(loadSaved);
        GameState.applySettings();
        resetTeamBuffer();
    }
    
    public static void loadSquad(final boolean loadSaved) {
        int[][] savedTimes = new int[30][1];
        AuctionPlayerData.currentLevel = 0;
        GameState.lastTeamIndex = -1;
        GameState.lastPlayerIndex = -1;
        GameState.refreshState();
        // The schedule's day numbers reach 2 * (teams - 1) and are stored as bytes, so teams must
        // stay at or below 64.
        final int teams = countGroup(0) / 2 + 1;
        // Round-robin table: entry [a][b] is the match day of a against b, the return leg is offset by teams - 1.
        AuctionPlayerData.pairCounts = new byte[teams][teams];
        for (int row = 0; row < teams; ++row) {
            for (int col = 0; col < teams; ++col) {
                AuctionPlayerData.pairCounts[row][col] = 0;
            }
        }
        for (byte first = 1; first < teams; ++first) {
            AuctionPlayerData.pairCounts[0][first] = first;
            AuctionPlayerData.pairCounts[first][0] = (byte)(first + teams - 1);
        }
        // Each pairing starts one day after the same opponent's day in the row above. The day
        // wraps past teams - 1 and moves forward while an earlier row already uses it in this
        // column. With 4 teams the days come out as 1: 0v1 2v3, 2: 0v2 1v3, 3: 0v3 1v2.
        for (byte home = 1; home < teams - 1; ++home) {
            for (int away = home + 1; away < teams; ++away) {
                byte day = (byte)(AuctionPlayerData.pairCounts[home - 1][away] + 1);
                boolean placed = false;
                while (!placed) {
                    if (day > teams - 1) {
                        day = (byte)(day - (teams - 1));
                    }
                    boolean taken = false;
                    for (int row = 0; row < home; ++row) {
                        if (AuctionPlayerData.pairCounts[row][home] == day) {
                            ++day;
                            taken = true;
                            break;
                        }
                    }
                    if (!taken) {
                        placed = true;
                    }
                }
                AuctionPlayerData.pairCounts[home][away] = day;
                AuctionPlayerData.pairCounts[away][home] = (byte)(day + teams - 1);
            }
        }
        AuctionPlayerData.enabledFlags[0] = true;
        AuctionPlayerData.enabledFlags[1] = true;
        AuctionPlayerData.enabledFlags[2] = false;
        AuctionPlayerData.enabledFlags[3] = false;
        AuctionPlayerData.highlightIndex = -1;
        AuctionPlayerData.cursor = 0;
        for (int l = 0; l < AuctionPlayerData.slotValues.length; ++l) {
            AuctionPlayerData.slotValues[l] = GameState.encodeInt(0);
        }
        for (int n4 = 0; n4 < 4; ++n4) {
            AuctionPlayerData.slotCounters[n4] = 0;
        }
        for (int n5 = 0; n5 < 5; ++n5) {
            AuctionPlayerData.statusFlags[n5] = -1;
        }
        AuctionPlayerData.storedCount = 0;
        AuctionPlayerData.selectedIndex = 0;
        GameState.resetMessages();
        GameState.resetNews();
        AuctionPlayerData.currentChapter = getGroup(AuctionPlayerData.currentLevel);
        YouthCampPlayerListScreen.playerCount = 16;
        YouthCampPlayerListScreen.generatePlayers();
        GameState.pageIndex = 0;
        GameState.refreshState();
        resetStats();
        // Column 4 must be read before slotTable is reallocated below, or the values are lost.
        // This needs the old table to have 30 rows of at least 5 columns. Values above 92 are
        // shifted down by 92, so 100 becomes 8, and anything else becomes 0.
        for (int n6 = 0; n6 < 30; ++n6) {
            savedTimes[n6][0] = ((AuctionPlayerData.slotTable[n6][4] > 92) ? (AuctionPlayerData.slotTable[n6][4] - 92) : 0);
        }
        AuctionPlayerData.slotTable = new int[30][5];
        AuctionPlayerData.slotDetails = new int[19][3][1];
        for (int n7 = 0; n7 < 30; ++n7) {
            AuctionPlayerData.slotTable[n7][4] = savedTimes[n7][0];
        }
        if (loadSaved) {
            prepareLineups();
            // Any exception ends the whole block silently. Records already rewritten stay
            // rewritten, and saveMyTeam/loadMyTeam may not run.
            try {
                for (int n8 = 0; n8 < getLineupCount(); ++n8) {
                    final byte[] lineupRecord = getLineupRecord(n8);
                    if (lineupRecord != null && isValidRecord(lineupRecord)) {
                        final int n9 = readAuctionDay(lineupRecord) - 92;
                        final int n10 = (n9 < 0) ? 0 : n9;
                        new StringBuffer("auctionTime ").append(n10);
                        setAuctionTime(lineupRecord, n10);
                        setBidTime(lineupRecord, n10);
                        storeLineupRecord(lineupRecord, n8);
                    }
                }
                saveMyTeam();
                loadMyTeam();
                if (AuctionPlayerData.pendingData != null) {
                    for (int n11 = 0; n11 < 50 + 5; ++n11) {
                        final byte[] pending = getPendingRecord(n11);
                        if (pending != null && isValidRecord(pending)) {
                            final int n12 = readPendingDay(pending) - 92;
                            setAuctionTime(pending, (n12 < 0) ? 0 : n12);
                            // Only the first 105 bytes of each 171-byte slot are replaced. The
                            // name bytes at 105-170 are kept.
                            System.arraycopy(pending, 0, AuctionPlayerData.pendingData, n11 * 171 + 0, 105);
                        }
                    }
                }
            }
            catch (final Exception ex) {}
        }
    }

    /**
     * A record flagged 2 at byte 96 is swapped with the last live record, and the live count
     * shrinks by one.
     */
    private static void repairRecords(final boolean skipRefresh) {
        AuctionPlayerData.recordCount = countRecords();
        boolean changed = false;
        
        try {
            int n = 0;
            while (n < AuctionPlayerData.recordCount) {
                final byte[] record = getPendingRecord(n);
                GameState2.verifyRecord(record, 97);
                if (record[96] == 2) {
                    System.arraycopy(getStoredRecord(AuctionPlayerData.recordCount - 1), 0, AuctionPlayerData.pendingData, n * 171 + 0, 171);
                    record[41] = GameState.encodeByte((byte)0);
                    System.arraycopy(record, 0, AuctionPlayerData.pendingData, (AuctionPlayerData.recordCount - 1) * 171 + 0, 171);
                    setSlotPosition(n, AuctionPlayerData.slotPositions[AuctionPlayerData.recordCount - 1][0], AuctionPlayerData.slotPositions[AuctionPlayerData.recordCount - 1][1]);
                    --AuctionPlayerData.recordCount;
                    changed = true;
                }
                ++n;
            }
            // Slots 50-54 are not compacted. Their flag is just cleared, and only the 105 data
            // bytes are written back.
            for (int i = 50; i < 55; ++i) {
                final byte[] record = getPendingRecord(i);
                if (record[96] == 2) {
                    record[96] = 0;
                    System.arraycopy(record, 0, AuctionPlayerData.pendingData, i * 171 + 0, 105);
                    changed = true;
                }
            }
        }
        catch (final Exception ex) {
            // A failure discards the change flag, so nothing is saved for a partly repaired set.
            changed = false;
        }
        // Records are saved when something changed. They are also saved on the first call that
        // builds lookups, when lastIds is still null.
        if (changed || (AuctionPlayerData.lastIds == null && !skipRefresh)) {
            saveRecords();
            sortRecords();
        }
        if (!skipRefresh) {
            AuctionPlayerData.activeIndex = buildSortedIndex(4);
            collectValidPages();
            collectValidCandidates();
        }
    }
    
    public static String readShortName(final int slot, final byte[] data) {
        String string = "";
        // Each slot occupies 2069 bytes. Each byte becomes a char 0-255 with no charset decoding,
        // and trailing padding is trimmed. Null data gives "".
        final int offset = slot * 2069 + 37;
        if (data != null) {
            for (int i = 0; i < 9; ++i) {
                string = new StringBuffer().append(string).append((char)(data[offset + i] & 0xFF)).toString();
            }
        }
        return string.trim();
    }

    static void applyRecord(final int x, final int y, final byte[] array, final int n3) {
        // Java's % keeps the dividend's sign, so a negative byte yields a value from -8 to 0
        // rather than 0-8.
        drawBadge(x, y, array[0], array[1] % 9, array[2] % 9, array[3], array[4] % 9, n3);
    }

    /**
     * The 66-byte layout has the first name length at byte 0 and its chars at 1-31, then the
     * second name length at byte 33 and its chars at 34-64. This matches the 66 name bytes stored
     * after the 105 data bytes of a 171-byte record.
     */
    public static byte[] buildNameRecord(int i, final boolean withFirstName, final boolean withSecondName) {
        new StringBuffer("cekcekcek zzzz templateDataId=").append(i).append(";isGetFirstName=").append(withFirstName).append(";isGetSecondName=true");
        GameState.debugLog();
        i = normalizePlayerId(i);
        loadStringTables(AuctionPlayerData.probTable[i][0]);
        final byte[] bytes = new byte[66];
        final int last = AuctionPlayerData.nameCount - 1;
        final int firstIndex = GameState.randomRange(0, last);
        final int secondPick = GameState.randomRange(0, last);
        int secondIndex = AuctionPlayerData.nameIndexes[secondPick];
        // The loop ends only if nameIndexes holds a value different from the first pick's entry. A
        // single repeated value never terminates.
        while (secondIndex == AuctionPlayerData.nameIndexes[firstIndex]) {
            secondIndex = AuctionPlayerData.nameIndexes[MathUtils.mapIndex(GameState.randomRange(0, last))];
        }
        final String s = AuctionPlayerData.firstNames[firstIndex];
        new StringBuffer("firstName=").append(s);
        GameState.debugLog();
        final String s2 = AuctionPlayerData.secondNames[secondIndex];
        new StringBuffer("secondName=").append(s2);
        GameState.debugLog();
        if (!withFirstName) {
            // Without a first name, the result is the raw second name in the default charset, not
            // the 66-byte layout.
            return s2.getBytes();
        }
        int length;
        // Lengths are capped at 31 to fit the fixed field. Each char is cut to its low 8 bits.
        if ((length = s.length()) >= 32) {
            length = 31;
        }
        bytes[0] = (byte)length;
        for (i = 0; i < length; ++i) {
            bytes[i + 1] = (byte)s.charAt(i);
        }
        if ((length = s2.length()) >= 32) {
            length = 31;
        }
        bytes[33] = (byte)length;
        for (i = 0; i < length; ++i) {
            bytes[i + 34] = (byte)s2.charAt(i);
        }
        return bytes;
    }
    
    private static byte[] packJsonObjects(final JSONObject[] objects) {
        final byte[][] encoded = new byte[objects.length][];
        int total = 0;
        int size;
        // The first pass reserves 4 length bytes plus the text for each entry, and one extra byte
        // per entry that the second pass never writes. For a null and "{}", that is 5 + 7 = 12
        // bytes, with 10 written and the last 2 left zero.
        for (int i = 0; i < objects.length; ++i, total = size) {
            if (objects[i] == null) {
                size = total + 4;
            }
            else {
                size = total + 4;
                encoded[i] = objects[i].toString().getBytes();
                size += encoded[i].length;
            }
            ++size;
        }
        final byte[] packed = new byte[total];
        int offset = 0;
        int next;
        for (int j = 0; j < objects.length; ++j, offset = next) {
            if (encoded[j] == null) {
                // A null object is written as length 0 with no body.
                GameState.putInt(packed, offset, 0);
                next = offset + 4;
            }
            else {
                GameState.putInt(packed, offset, encoded[j].length);
                offset += 4;
                System.arraycopy(encoded[j], 0, packed, offset, encoded[j].length);
                next = offset + encoded[j].length;
            }
        }
        return packed;
    }
    
    private static byte[] encodeGbk(final String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("GBK");
        }
        catch (final Exception ex) {
            // If the GBK charset is unsupported, the bytes come from the platform default charset
            // instead.
            bytes = s.getBytes();
        }
        return bytes;
    }
    
    /**
     * Every word but the last becomes its initial plus ". ", so "Ab Cd Ef" gives "A. C. Ef".
     * Repeated inner spaces produce blank initials.
     */
    public static String abbreviateName(final String s) {
        String s2 = "";
        String substring = s.trim();
        int n = substring.indexOf(" ");
        while (n != -1) {
            s2 = new StringBuffer().append(s2).append(substring.charAt(0)).append(". ").toString();
            substring = substring.substring(n + 1);
            n = substring.indexOf(" ");
        }
        return new StringBuffer().append(s2).append(substring).toString();
    }
    
    public static String formatTeamLabel(final String s) {
        String substring = s;
        // Only the first 6 characters are used, and they are trimmed after cutting.
        if (s.length() > 6) {
            substring = s.substring(0, 6);
        }
        return GameState.formatText(GameState.getText(2058), new String[] { substring.trim() });
    }
    
    /**
     * A name needs at least three ASCII letters or digits anywhere in it. Other characters are
     * allowed and not counted, so "" and "a-b" fail.
     */
    public static boolean isValidName(final String s) {
        final char[] charArray = s.toCharArray();
        int n = 0;
        for (int i = 0; i < charArray.length; ++i) {
            if ((charArray[i] >= '0' && charArray[i] <= '9') || (charArray[i] >= 'a' && charArray[i] <= 'z') || (charArray[i] >= 'A' && charArray[i] <= 'Z')) {
                ++n;
            }
        }
        return n >= 3;
    }
    
    public static String readLongName(final int slot, final byte[] data) {
        String string = "";
        final int offset = slot * 2069 + 22;
        if (data != null) {
            for (int i = 0; i < 12; ++i) {
                string = new StringBuffer().append(string).append((char)(data[offset + i] & 0xFF)).toString();
            }
        }
        return string.trim();
    }
    
    public static boolean refreshCandidates(final boolean forceRefresh, final boolean forceRebuild) {
        boolean refreshed = true;
        // With no force flag, work is done only if the current level or the next one is flagged.
        if (!forceRefresh && !forceRebuild && !isFlagged(AuctionPlayerData.currentLevel) && !isFlagged(AuctionPlayerData.currentLevel + 1)) {
            refreshed = false;
        }
        else {
            final int[] counts = new int[192];
            int total = 0;
            // Groups 105-296 give 192 counts. A group whose count throws keeps 0 and is skipped
            // later.
            for (int i = 105; i < 297; ++i) {
                try {
                    counts[i - 105] = GameState.getPlayerCount(i);
                    total += counts[i - 105];
                }
                catch (final Exception ex) {}
            }
            final int[][] candidates = new int[total][2];
            int found = 0;
            for (int group = 105; group < 297; ++group) {
                try {
                    for (int k = 0; k < counts[group - 105]; ++k) {
                        // Player entries are 32 bytes wide and 1-based, placed after a 99227 + 7
                        // byte offset.
                        final int offset = (GameState.getPlayerIndex(group, k) - 1) * 32 + 99227 + 7;
                        final byte[] raw = GameState.readRecord(new byte[105], offset, k);
                        final byte[] player = GameState.decodeRecord(raw, raw[34]);
                        if (player != null) {
                            // The listing value is 140% of the base value with integer division,
                            // so a base of 50 gives 70.
                            final int value = getBaseValue(player) * 140 / 100;
                            if (value > 0) {
                                // Below progress level 6, only position 8 players whose team value
                                // is from 81 to 86 qualify. From level 6 on, a random roll
                                // decides.
                                if (GameState.progressLevel < 6) {
                                    if (player[34] == 8 && computeTeamValue(player, -1) >= 81 && computeTeamValue(player, -1) <= 86 && !isAlreadyListed(group, k)) {
                                        candidates[found][0] = group;
                                        candidates[found][1] = k;
                                        ++found;
                                    }
                                }
                                else {
                                    final int roll = RandomSource.roll();
                                    if (roll > value * 10000 && !isAlreadyListed(group, k)) {
                                        candidates[found][0] = group;
                                        candidates[found][1] = k;
                                        ++found;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (final Exception ex) {}
            }
            for (int l = 0; l < 50; ++l) {
                final byte[] stored = getStoredRecord(l);
                if (stored != null) {
                    if (isValidRecord(stored)) {
                        // The stored record moves to the first free or flag-2 slot from 50 to 55.
                        // If none is free, slot 55 is overwritten.
                        int slot = 50;
                        while (true) {
                            if (slot >= 56) {
                                slot = 55;
                                break;
                            }
                            final byte[] pending = getPendingRecord(slot);
                            if (pending == null || !isValidRecord(pending) || pending[96] == 2) {
                                break;
                            }
                            ++slot;
                        }
                        System.arraycopy(stored, 0, AuctionPlayerData.pendingData, slot * 171 + 0, 171);
                        setSlotPosition(slot, AuctionPlayerData.slotPositions[l][0], AuctionPlayerData.slotPositions[l][1]);
                    }
                    // Every non-null stored slot from 0 to 49 is reset to the template, even if it
                    // held no valid record.
                    final byte[] template = GameState.copyBytes(AuctionPlayerData.templateRecord);
                    template[41] = GameState.encodeByte((byte)0);
                    System.arraycopy(template, 0, AuctionPlayerData.pendingData, l * 171 + 0, 171);
                }
            }
            if (found <= 0) {
                AuctionPlayerData.recordCount = 0;
                refreshed = false;
            }
            else {
                final int[] values = new int[found];
                for (int n10 = 0; n10 < found; ++n10) {
                    final byte[] raw = GameState.readRecord(new byte[105], (GameState.getPlayerIndex(candidates[n10][0], candidates[n10][1]) - 1) * 32 + 99227 + 7, n10);
                    values[n10] = getBaseValue(GameState.decodeRecord(raw, raw[34])) * 140 / 100;
                }
                final int[] order = MathUtils.sortIndices(values);
                int chosenCount;
                // Below level 6, exactly one randomly chosen candidate is listed. Otherwise up to
                // 50 are taken, reading order from its last entry backward.
                if (GameState.progressLevel < 6) {
                    chosenCount = 1;
                }
                else if (found >= 50) {
                    chosenCount = 50;
                }
                else {
                    chosenCount = found;
                }
                final int[][] chosen = new int[chosenCount][2];
                final int randomPick = GameState.randomRange(0, found - 1);
                for (int n13 = 0; n13 < chosenCount; ++n13) {
                    chosen[n13][0] = candidates[order[(GameState.progressLevel < 6) ? randomPick : (found - 1 - n13)]][0];
                    chosen[n13][1] = candidates[order[(GameState.progressLevel < 6) ? randomPick : (found - 1 - n13)]][1];
                }
                for (int n12 = 0; n12 < chosenCount; ++n12) {
                    final byte[] raw = GameState.readRecord(new byte[105], (GameState.getPlayerIndex(chosen[n12][0], chosen[n12][1]) - 1) * 32 + 99227 + 7, n12);
                    // Each slot holds 105 decoded data bytes followed by 66 name bytes at offset
                    // 105.
                    System.arraycopy(GameState.decodeRecord(raw, raw[34]), 0, AuctionPlayerData.pendingData, n12 * 171 + 0, 105);
                    setSlotPosition(n12, chosen[n12][0], chosen[n12][1]);
                    System.arraycopy(encodeName(GameState.getPlayerName(chosen[n12][0], chosen[n12][1])), 0, AuctionPlayerData.pendingData, n12 * 171 + 105, 66);
                }
                AuctionPlayerData.recordCount = chosenCount;
                saveRecords();
                sortRecords();
            }
        }
        return refreshed;
    }

    // Candidate and pool helpers.
    private static int[] pickUniqueIndices(final int wanted, final int level) {
        int[] pool = GameState.getPool(level);
        final int[] picked = new int[wanted];
        int length = pool.length;
        // A short pool is topped up from neighbouring levels without shuffling or duplicate
        // checks. Levels below 5 step upward, and others step downward.
        if (length < wanted) {
            System.arraycopy(pool, 0, picked, 0, length);
            int nextLevel = level;
            while (length < wanted) {
                if (level < 5) {
                    ++nextLevel;
                }
                else {
                    --nextLevel;
                }
                pool = GameState.getPool(nextLevel);
                int copied = pool.length;
                if (copied + length > wanted) {
                    copied = wanted - length;
                }
                System.arraycopy(pool, 0, picked, length, copied);
                length += copied;
            }
            pool = picked;
        }
        else {
            int count = 0;
            // This draws with rejection of duplicates. The pool must hold at least `wanted`
            // distinct values, or the loop never ends.
            do {
                final int value = pool[MathUtils.randomInt(0, pool.length)];
                int k;
                for (k = 0; k < count && picked[k] != value; ++k) {}
                if (k == count) {
                    picked[count] = value;
                    ++count;
                }
            } while (count < picked.length);
            pool = picked;
        }
        return pool;
    }

    private static JSONObject createNpcJson(final int id, final int targetOverall) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("target overall", targetOverall);
            jsonObject.put("credential", new StringBuffer("NPC").append(id).toString());
            jsonObject.put("time", 0);
            jsonObject.put("state", 0);
            jsonObject.put("_verD", 0);
        }
        catch (final JSONException ex) {}
        return jsonObject;
    }

    public static byte nextByte(final int min, final int max) {
        return (byte)GameState.randomRange(min, max);
    }
    
    private static void applyMatchExperience(final int team0Goals, final int team1Goals) {
        // The first 30 squad records are backed up before experience is applied.
        System.arraycopy(GameState.squadData, 0, GameState.squadBackup, 0, 105 * 30);
        final int players = GameState.getBenchSize(0) + 11;
        for (int i = 0; i < players; ++i) {
            final int slot = AppConfig.getPlayerSlot(0, i);
            final byte[] player = AppConfig.getPlayerRecord(0, slot);
            new StringBuffer("==========team0Goal=").append(team0Goals).append(", team1Goal=").append(team1Goals);
            GameState.debugLog();
            final int tier = getExperienceTier(player);
            // The result is from team 0's side: 0 for a win, 1 for a draw, 2 for a loss.
            final int result = (team0Goals > team1Goals) ? 0 : ((team0Goals < team1Goals) ? 2 : 1);
            final int value = AuctionPlayerData.experienceTable[tier][result].getValue();
            final byte position = player[34];
            final int[] picks = new int[AuctionPlayerData.experienceCount];
            for (int j = 0; j < picks.length; ++j) {
                picks[j] = pickExperienceIndex(position);
                if (picks[j] == -1) {
                    // A pick of -1 retries the same position. This assumes pickExperienceIndex
                    // eventually returns an index.
                    --j;
                    GameState.debugLog();
                }
                else {
                    // Redraw on a duplicate and check all earlier picks again.
                    for (int k = 0; k < j; ++k) {
                        if (picks[k] == picks[j]) {
                            new StringBuffer("==========This experience is duplicated, index = ").append(picks[j]);
                            GameState.debugLog();
                            picks[j] = pickExperienceIndex(position);
                            // Setting k to -1 restarts the scan at 0 after a redraw, so the new
                            // pick is checked against every earlier one.
                            k = -1;
                        }
                    }
                    new StringBuffer("==========final experience index = ").append(picks[j]);
                    GameState.debugLog();
                }
            }
            for (int l = 0; l < picks.length; ++l) {
                if (picks[l] != -1) {
                    addExperience(player, picks[l], value);
                }
            }
            // The updated record goes back at its 105-byte slot in the squad data.
            System.arraycopy(player, 0, GameState.squadData, slot * 105, 105);
        }
        saveMyTeam();
    }

    private static int computePenalty(final int n, final int n2) {
        // Multiplication happens before the single division, so n2 = 1 gives 100 - 90/7 = 88 and
        // n2 = 7 gives 10. The first argument is ignored.
        return 100 - n2 * 10 * 9 / 7;
    }
    
    public static void addToScore(final int n, final int n2) {
        // Only the second argument is used. It is added to the current formation index.
        setLineupCode(getFormationIndex() + n2);
    }
    
    private static int getAttackValue(final int n, final int n2) {
        int value = 0;
        // Out-of-range arguments or a missing table give 0. Index n is read in reverse, so n = 0
        // reads column 19.
        if (AuctionPlayerData.attackTable != null && n >= 0 && n < 20 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.attackTable[n2][19 - n]);
        }
        return value;
    }
    
    private static int getDefenseValue(final int n, final int n2) {
        int value = 0;
        // Index n is read in reverse as 5 - n, so n from 0 to 4 reads columns 5 down to 1.
        if (AuctionPlayerData.defenseTable != null && n >= 0 && n <= 4 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.defenseTable[n2][5 - n]);
        }
        return value;
    }

    private static int getMidfieldValue(final int n, final int n2) {
        int value = 0;
        if (AuctionPlayerData.midfieldTable != null && n >= 0 && n <= 3 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.midfieldTable[n2][2 - n]);
        }
        return value;
    }
    
    private static int computeBonusRating(final int n, final int n2) {
        final int base = GameState.decodeInt(AuctionPlayerData.ratingTable[n][n2]);
        // The base is raised by a percentage held in season counter 6. A base of 80 with 25 gives
        // 80 + 20 = 100, truncated by integer division.
        return base + AuctionPlayerData.seasonCounters[getAltByte(0)][6].getValue() * base / 100;
    }
}

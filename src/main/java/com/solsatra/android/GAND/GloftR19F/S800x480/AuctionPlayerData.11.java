package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared. saveBuffer and the season tables must be set up before the
 * readers and writers here run.
 */
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    private static int tierIndex;
    private static int pendingCount;
    public static int currentLevel;
    private static int highlightIndex;
    public static int[][] levelOrder = GameState.newIntTable(3, 20, -1);
    private static JSONObject[] cachedObjects = new JSONObject[19];
    public static byte[] playerRecords = new byte[4138];
    public static byte[] saveBuffer = null;
    static int pendingTeamCount;
    private static Counter levelCounter;
    private static byte[] digitSlots;
    private static Counter scoreValue;
    private static String[] labelKeys;
    private static String[] descriptions;
    private static byte[][] flags2;
    public static boolean initialized2;
    private static int[][] rangeTableB;
    static int[][] slotTable;
    private static Counter difficulty;
    private static Counter counter;
    public static int cursor;
    private static int bonusA;
    private static int bonusB;
    private static int bonusC;
    private static int lastSelection;
    public static int storedCount;
    public static int selectedIndex;
    private static byte[] statusFlags;
    public static Counter counterA;
    public static Counter staminaCounter;
    public static Counter counterC;
    public static Counter counterD;
    private static boolean dirty;
    private static boolean[] enabledFlags;
    private static int[] slotOffsets;
    private static int[] slotCounters;
    private static byte[][] moveHistory;
    private static byte[][] pairCounts;
    private static int[][] counts;
    public static int[][][] slotDetails;

    /**
     * Returns 200 when an exception occurs before uploadProfile gives a result, because every
     * exception is caught here. Team fields are added only when a team save exists.
     */
    public static int uploadProfileData() {
        int err = 200;
        GameState.logLine();
        try {
            AccountManager.beginProfileBatch();
            GameState.logLine();
            if (hasMyTeamSave()) {
                GameState.logLine();
                StringBuffer strbuff = new StringBuffer("++++++++++ getMyPrestige : ");
                strbuff.append(getPrestige());
                GameState.logLine();
                AccountManager.putCustomInt(AccountManager.jsonG, "_tLevel", getPrestige());
                AccountManager.putCustomInt(AccountManager.jsonG, "level", getPrestige());
                strbuff = new StringBuffer("++++++++++ getMyOnlineInfoJson : ");
                strbuff.append(getOnlineInfoJson());
                GameState.logLine();
                if (AccountManager.putCustomObject(AccountManager.jsonG, "_teamDataKey", getOnlineInfoJson())) {
                    // "_tLevel" is put again under the plain key only when the team object was
                    // accepted. The version field "_verD" goes with it.
                    AccountManager.jsonG.put("_tLevel", getPrestige());
                    AccountManager.putCustomInt(AccountManager.jsonG, "_verD", (int) GameState2.getRawTime());
                }
                strbuff = new StringBuffer("++++++++++ getMyDivision : ");
                strbuff.append(getDivisionString());
                GameState.logLine();
                AccountManager.putCustomString(AccountManager.jsonG, "_division", getDivisionString());
                strbuff = new StringBuffer("++++++++++ s_myTeamOverallLevel : ");
                strbuff.append(tierIndex);
                GameState.logLine();
                AccountManager.putCustomInt(AccountManager.jsonG, "_overallLevel", tierIndex);
                AccountManager.putCustomInt(AccountManager.jsonG, "_OptOverallLevel", tierIndex);
                AccountManager.putCustomInt(AccountManager.jsonG, "level", getPrestige());
                strbuff = new StringBuffer("++++++++++ getMyScialInfoString : ");
                strbuff.append(getSeasonInfo());
                GameState.logLine();
                AccountManager.putCustomObject(AccountManager.jsonG, "_scialKey", getSeasonInfo());
            }
            // Gender value 2 means nothing is sent; 0 sends "male" and any other value sends
            // "female".
            if (AccountManager.gender != 2) {
                AccountManager.putCustomString(AccountManager.jsonG, "gender", AccountManager.gender == 0 ? "male" : "female");
            }
            if (AccountManager.countY != 0) {
                Locale currentLocale = new Locale("en");
                Calendar rightNow = Calendar.getInstance(Locale.US);
                rightNow.setTime(new Date());
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", currentLocale);
                rightNow.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // Calendar fields 1, 11, 12 and 13 are YEAR, HOUR_OF_DAY, MINUTE and SECOND. The
                // year goes back by countY and the time is set to 00:00:00, with a literal "Z"
                // appended after formatting.
                rightNow.set(1, rightNow.get(1) - AccountManager.countY);
                rightNow.set(11, 0);
                rightNow.set(12, 0);
                rightNow.set(13, 0);
                String s2 = simpledateformat.format(rightNow.getTime());
                AccountManager.putCustomString(AccountManager.jsonG, "birthdate", (new StringBuffer()).append(s2).append("Z").toString());
            }
            if (AccountManager.jsonC != null) {
                AccountManager.putCustomString(AccountManager.jsonG, "_linkKey", AccountManager.jsonC);
            }
            AccountManager.putCustomInt(AccountManager.jsonG, "total_playtime", GameState.totalPlaytime);
            AccountManager.buildSaveData();
            err = AccountManager.uploadProfile(AccountManager.jsonG);
            StringBuffer strbuff = new StringBuffer("++++++++++ s_batchDataForProfile : ");
            strbuff.append(AccountManager.jsonG.toString());
            GameState.logLine();
        } catch (Exception exception) {
        }
        StringBuffer strbuff = new StringBuffer("++++++++++ err : ");
        strbuff.append(err);
        GameState.logLine();
        GameState.logLine();
        return err;
    }

    /**
     * The names are the keys from uploadProfileData with a "CUSTOM_" prefix, plus two more. An
     * exception skips the remaining calls without any signal.
     */
    public static void clearCustomKeys() {
        try {
            android.support.a.a.c("CUSTOM__tLevel");
            android.support.a.a.c("CUSTOM__teamDataKey");
            android.support.a.a.c("CUSTOM__verD");
            android.support.a.a.c("CUSTOM__division");
            android.support.a.a.c("CUSTOM__overallLevel");
            android.support.a.a.c("CUSTOM__OptOverallLevel");
            android.support.a.a.c("CUSTOM__scialKey");
            android.support.a.a.c("CUSTOM_gender");
            android.support.a.a.c("CUSTOM_birthdate");
            android.support.a.a.c("CUSTOM__linkKey");
            android.support.a.a.c("CUSTOM__inventory");
            android.support.a.a.c("CUSTOM_RF19_FRIEND_LB");
        } catch (Exception e) {
        }
    }

    /**
     * A JSONException leaves the object holding only the cups put before it.
     */
    public static JSONObject getSeasonInfo() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("season_league", GameState.getCupScore(0));
            jsonobject.put("season_cup", GameState.getCupScore(1));
            jsonobject.put("international_cup", GameState.getCupScore(2));
        } catch (JSONException jsonexception) {
        }
        return jsonobject;
    }

    /**
     * Writes the current difficulty into byte 15 first, so "div" reports the live value rather
     * than the stored one. If anything throws, the method returns the object built so far, without
     * the fields appended through the buffer.
     */
    private static JSONObject getOnlineInfoJson() {
        saveBuffer[15] = (byte) difficulty.getValue();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("tn", GameState.readString(saveBuffer, 0));
            jsonobject.put("texp", getTeamExp());
            jsonobject.put("un", GameState.readString(saveBuffer, 7));
            jsonobject.put("div", saveBuffer[15]);
            jsonobject.put("fm", saveBuffer[16]);
            jsonobject.put("pNo", saveBuffer[21]);
            jsonobject.put("fnm", getTeamName());
            jsonobject.put("snm", getShortCode());
            jsonobject.put("unm", getStadiumName());
            jsonobject.put("i_att", GameState2.readShort(saveBuffer, 58));
            jsonobject.put("i_def", GameState2.readShort(saveBuffer, 60));
            jsonobject.put("i_body", GameState2.readShort(saveBuffer, 62));
            jsonobject.put("i_mov", GameState2.readShort(saveBuffer, 64));
            jsonobject.put("i_tech", GameState2.readShort(saveBuffer, 66));
            jsonobject.put("i_men", GameState2.readShort(saveBuffer, 68));
            jsonobject.put("i_gk", GameState2.readShort(saveBuffer, 70));
            StringBuffer strbuff = new StringBuffer(jsonobject.toString());
            android.support.a.a.a(strbuff, "tactics", saveBuffer, 17, 4);
            byte message = 49;
            // 18 bytes (9 << 1) from offset 72 cover bytes 72..89, the block that mirrorDigits
            // fills.
            android.support.a.a.a(strbuff, "uni", saveBuffer, 72, 9 << 1);
            // The roster block at 5219 is the one syncTeamData copies in. Its length is the team
            // count in byte 21.
            android.support.a.a.a(strbuff, "subN", saveBuffer, 5219, saveBuffer[21]);
            byte obj[] = new byte[message];
            // Player records are 105 bytes apart from 2069, so player 2 starts at 2279. Only the
            // first 49 bytes are sent, with byte 27 zeroed in the copy.
            for (int i = 0; i < saveBuffer[21]; i++) {
                System.arraycopy(saveBuffer, 2069 + 105 * i, obj, 0, message);
                obj[27] = 0;
                android.support.a.a.a(strbuff, new StringBuffer("pd").append(i).toString(), obj, 0, message);
            }
            android.support.a.a.a(strbuff, "flag", saveBuffer, 10, 5);
            android.support.a.a.a(strbuff, "pn", readStrings(saveBuffer), 0, readStrings(saveBuffer).length);
            jsonobject = new JSONObject(strbuff.toString());
        } catch (Exception exception) {
        }
        return jsonobject;
    }

    /**
     * Only the 19 slots in cachedObjects that are still null get filled. refreshState runs only
     * when at least one slot was empty.
     */
    private static void refreshTeamSlots() {
        int emptyCount = 0;
        for (int i = 0; i < 19; i++) {
            if (cachedObjects[i] == null) {
                emptyCount++;
            }
        }
        if (emptyCount > 0) {
            // When more than one order entry is -1, orders are rebuilt for all three levels. The
            // current level gets ids for its empty slots, and the others get 20 fresh indices from
            // pickUniqueIndices(20, d + 1).
            if (hasMissingSlots()) {
                for (int d = 0; d < 3; d++) {
                    if (d == difficulty.getValue()) {
                        int ids[] = getSlotsForLevel(emptyCount);
                        emptyCount = 0;
                        for (int i = 0; i < 19; i++) {
                            if (cachedObjects[i] == null) {
                                levelOrder[d][i] = ids[i];
                                cachedObjects[i] = createNpcJson(ids[(emptyCount++)], -1);
                            }
                        }

                    } else {
                        int roster[] = pickUniqueIndices(20, d + 1);
                        for (int k = 0; k < 20; k++) {
                            levelOrder[d][k] = roster[k];
                        }
                    }
                }

            } else {
                // Otherwise the empty slots are filled from the stored order for the current
                // difficulty.
                for (int j = 0; j < 19; j++) {
                    if (cachedObjects[j] == null) {
                        cachedObjects[j] = createNpcJson(levelOrder[difficulty.getValue()][j], -1);
                    }
                }

            }
            GameState.refreshState();
        }
    }

    private static boolean hasMissingSlots() {
        int missingCount = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 20; j++) {
                if (levelOrder[i][j] == -1) {
                    missingCount++;
                }
            }

        }

        // A single -1 entry across the 3 × 20 table does not count as missing. It takes two or
        // more.
        return missingCount > 1;
    }

    // Copies the first uniform bytes and repeats them over the remaining uniform slots
    static void mirrorDigits() {
        for (int i = 0; i < 8; i++) {
            saveBuffer[i + 72] = digitSlots[i];
        }

        // Bytes 80, 84 and 88 repeat the pair at 74..75, and bytes 82 and 86 repeat the pair at
        // 72..73.
        saveBuffer[80] = saveBuffer[74];
        saveBuffer[82] = saveBuffer[72];
        saveBuffer[84] = saveBuffer[74];
        saveBuffer[86] = saveBuffer[72];
        saveBuffer[88] = saveBuffer[74];
        saveBuffer[81] = saveBuffer[75];
        saveBuffer[83] = saveBuffer[73];
        saveBuffer[85] = saveBuffer[75];
        saveBuffer[87] = saveBuffer[73];
        saveBuffer[89] = saveBuffer[75];
    }

    private static String getBenchDescription() {
        return describeBenchIds(30);
    }

    /**
     * Always returns true. A missing index is only logged.
     */
    private static boolean verifyLineup() {
        int count = getTeamCount();
        String ids = describeBenchIds(count);
        for (int i = 0; i < count; i++) {
            if (ids.indexOf((new StringBuffer()).append(i).toString()) < 0) {
                StringBuffer strbuff = new StringBuffer("!!!team line up is wrong!!! Missing  ");
                strbuff.append(i);
                GameState.logLine();
            }
        }

        return true;
    }

    /**
     * Codes 81..95 move up by 9 (81 → 90, 95 → 104). Codes 96 and above map from 297 (96 → 297,
     * 100 → 301). Lower codes are unchanged.
     */
    private static int getSeasonValue() {
        int v = GameState.getSeasonCode(0, 134);
        if (v >= 81 && v <= 95) {
            v += 9;
        } else if (v >= 96) {
            v -= 96;
            v += 297;
        }
        return v;
    }

    public static int getDifficulty() {
        return difficulty.getValue();
    }

    /**
     * The division id plus one, as text: id 0 gives "1".
     */
    public static String getDivisionString() {
        return (new StringBuffer()).append(Dismissable.divisionIds[difficulty.getValue()] + 1).toString();
    }

    /**
     * Gives 0 before any team save is loaded. Otherwise byte 21 is read as a signed byte.
     */
    public static int getTeamCount() {
        return saveBuffer == null ? 0 : saveBuffer[21];
    }

    /**
     * pendingTeamCount is a cache: 1 means a team save is known to exist, and -1 means it is known
     * to be absent. Any other value makes the method check storage. Once it is -1, storage is not
     * checked again.
     */
    public static boolean hasMyTeamSave() {
        if (pendingTeamCount != 1) {
            if (pendingTeamCount == -1) {
                return false;
            }
            if (GameState.loadOrStore(false, null, "GAME_save_myTeam") != null) {
                pendingTeamCount = 1;

            } else {
                // With no main save, the temporary copy is promoted by writing it under the main
                // key before reporting success.
                byte copyData[] = GameState.loadOrStore(false, null, "CUSTOM_save_myTeam_tmp");
                if (copyData != null) {
                    GameState.loadOrStore(true, copyData, "GAME_save_myTeam");
                    pendingTeamCount = 1;
                } else {
                    pendingTeamCount = -1;
                    return false;
                }
            }
        }
        return true;
    }

    private static int getTeamExp() {
        return saveBuffer == null ? 0 : readInt(saveBuffer);
    }

    public static int getPrestige() {
        return findTierIndex(getTeamExp());
    }

    public static int getLevelCounter() {
        return levelCounter.getValue();
    }

    /**
     * Indices 0..24 and 37..39 are read as unsigned bytes. All others keep Java's signed byte
     * value.
     */
    private static int readTeamByte(byte arr[], int pos) {
        int index = byteIndex(pos);
        if ((index < 0 || index > 24) && (index < 37 || index > 39)) {
            return normalizeByte(arr[index]);
        } else {
            return normalizeByte(GameState.unsignedByte(arr[index]));
        }
    }

    /**
     * Two 0xFF bytes at 47 and 48 mark an unset name, which gives an empty string.
     */
    public static String readName(byte arr[]) {
        byte first = arr[47];
        byte second = arr[48];
        if (first == -1 && second == -1) {
            return "";
        } else {
            return GameState.trimText(GameState.readString(arr, 47));
        }
    }

    /**
     * The position always comes from layout entry (27, 24). Only extra changes it, by shifting the
     * y value.
     */
    public static void drawPanel(int layerId, int alignment, int width, int height, int extra) {
        drawPositionLabel(layerId, CanvasDraw.getLayoutValue(27, 24, 2), CanvasDraw.getLayoutValue(27, 24, 3) + extra);
    }

    private static void drawPanelAt(int layerId, int alignment, int width, int height, int offsetX, int offsetY) {
        drawRegion(CanvasDraw.getLayoutValue(layerId, alignment, 2) + offsetX, CanvasDraw.getLayoutValue(layerId, alignment, 3) + offsetY, width, height);
    }

    public static void loadSeasonMode() {
        GameState.seasonSave = GameState.loadOrStore(false, null, "GAME_save_seasonMode");
        if (GameState.seasonSave != null) {
            difficulty = GameState.readCounter(GameState.seasonSave, 0);
            pendingCount = GameState2.readByte(GameState.seasonSave, 16);
            currentLevel = GameState2.readByte(GameState.seasonSave, 16);
            counter = GameState.readCounter(GameState.seasonSave, 17);
            cursor = GameState2.readInt(GameState.seasonSave, 34);
            // The starting offset and every step below must stay in line with saveSeasonMode. Any
            // drift shifts all later fields.
            int i = 4 << 3 | 6;
            for (int j = 0; j < 4; j++) {
                enabledFlags[j] = GameState2.readByte(GameState.seasonSave, i++) == 1;
            }

            for (int k = 0; k < 5; k++) {
                statusFlags[k] = GameState2.readByte(GameState.seasonSave, i++);
            }

            for (int l = 0; l < 4; l++) {
                slotOffsets[l] = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
            }

            for (int i1 = 0; i1 < 4; i1++) {
                slotCounters[i1] = GameState2.readByte(GameState.seasonSave, i++);
            }

            for (int j1 = 0; j1 < 20; j1++) {
                for (int k1 = 0; k1 < 20; k1++) {
                    pairCounts[j1][k1] = GameState2.readByte(GameState.seasonSave, i++);
                }

            }

            for (int l1 = 0; l1 < 20; l1++) {
                for (int i2 = 0; i2 < 40; i2++) {
                    moveHistory[l1][i2] = GameState2.readByte(GameState.seasonSave, i++);
                }

            }

            for (int j2 = 0; j2 < 20; j2++) {
                for (int k2 = 0; k2 < 4; k2++) {
                    counts[j2][k2] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            // Must mirror saveSeasonMode: 19 labels of 12 bytes read from i without advancing it,
            // then i jumps by 228.
            int l2 = 33 - 21;
            for (int i3 = 0; i3 < 19; i3++) {
                byte tmp[] = new byte[l2];
                System.arraycopy(GameState.seasonSave, i3 * l2 + i, tmp, 0, l2);
                labelKeys[i3] = decodeText(tmp).trim();
            }

            l2 = 9;
            i += 228;
            for (int j3 = 0; j3 < 19; j3++) {
                byte tmp[] = new byte[l2];
                System.arraycopy(GameState.seasonSave, j3 * l2 + i, tmp, 0, l2);
                descriptions[j3] = decodeText(tmp).trim();
            }
            i += 171;

            for (int k3 = 0; k3 < 19; k3++) {
                for (int l3 = 0; l3 < 5; l3++) {
                    flags2[k3][l3] = GameState.seasonSave[i++];
                }

            }

            highlightIndex = GameState2.readInt(GameState.seasonSave, i);
            i += 4;
            for (int i4 = 0; i4 < 4; i4++) {
                for (int j4 = 0; j4 < 3; j4++) {
                    rangeTableB[i4][j4] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            for (int k4 = 0; k4 < 30; k4++) {
                for (int l4 = 0; l4 < 5; l4++) {
                    slotTable[k4][l4] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            for (int i5 = 0; i5 < 19; i5++) {
                for (int j5 = 0; j5 < 3; j5++) {
                    for (int k5 = 0; k5 <= 0; k5++) {
                        slotDetails[i5][j5][k5] = GameState2.readInt(GameState.seasonSave, i);
                        i += 4;
                    }

                }

            }

            counterA = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            staminaCounter = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            counterC = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            counterD = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            dirty = GameState2.readByte(GameState.seasonSave, i++) == 1;
            computeRanking();
            // Saves of this length end before the bonus fields
            if (GameState.seasonSave.length == 2194) {
                bonusA = 0;
                bonusB = 0;
                bonusC = 0;
                lastSelection = 0;
                storedCount = 0;
                selectedIndex = 0;
            } else {
                bonusA = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                bonusB = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                bonusC = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                lastSelection = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                storedCount = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                selectedIndex = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                scoreValue = GameState.readCounter(GameState.seasonSave, i);
            }
        }
    }

    public static void saveSeasonMode() {
        // Field order and widths here must match loadSeasonMode exactly, because both walk the
        // same running offset i. Unwritten bytes stay zero.
        GameState.seasonSave = new byte[3072];
        GameState.writeCounter(GameState.seasonSave, 0, difficulty);
        // Both fields go to the single byte at offset 16, so the currentLevel write is the one
        // kept. loadSeasonMode reads both fields back from that byte.
        GameState2.writeByte(GameState.seasonSave, 16, (byte) pendingCount);
        GameState2.writeByte(GameState.seasonSave, 16, (byte) currentLevel);
        GameState.writeCounter(GameState.seasonSave, 17, counter);
        GameState2.writeInt(GameState.seasonSave, 34, cursor);
        // Variable fields start at byte 38 (4 << 3 | 6). Running total: flags 4, status 5, offsets
        // 16, slot counters 4, pairCounts 400, moveHistory 800, counts 320. That puts the labels
        // at 1587.
        int i = 4 << 3 | 6;
        for (int j = 0; j < 4; j++) {
            GameState2.writeByte(GameState.seasonSave, i++, (byte) (enabledFlags[j] ? 1 : 0));
        }

        for (int k = 0; k < 5; k++) {
            GameState2.writeByte(GameState.seasonSave, i++, statusFlags[k]);
        }

        for (int l = 0; l < 4; l++) {
            GameState2.writeInt(GameState.seasonSave, i, slotOffsets[l]);
            i += 4;
        }

        for (int i1 = 0; i1 < 4; i1++) {
            GameState2.writeByte(GameState.seasonSave, i++, (byte) slotCounters[i1]);
        }

        for (int j1 = 0; j1 < 20; j1++) {
            for (int k1 = 0; k1 < 20; k1++) {
                GameState2.writeByte(GameState.seasonSave, i++, pairCounts[j1][k1]);
            }

        }

        for (int l1 = 0; l1 < 20; l1++) {
            for (int i2 = 0; i2 < 40; i2++) {
                GameState2.writeByte(GameState.seasonSave, i++, moveHistory[l1][i2]);
            }

        }

        for (int j2 = 0; j2 < 20; j2++) {
            for (int k2 = 0; k2 < 4; k2++) {
                GameState2.writeInt(GameState.seasonSave, i, counts[j2][k2]);
                i += 4;
            }

        }

        // Labels get fixed 12-byte slots, and this loop does not move i. The i += 228 below skips
        // all 19 slots (19 × 12). Each encoded label must fit in 12 bytes, since the copy length
        // is the encoded length, not the slot width.
        int l2 = 33 - 21;
        for (int i3 = 0; i3 < 19; i3++) {
            if (labelKeys[i3] != null) {
                byte tmp[] = encodeGbk(labelKeys[i3]);
                System.arraycopy(tmp, 0, GameState.seasonSave, i3 * l2 + i, tmp.length);
            }
        }

        // Descriptions get 9-byte slots: 19 × 9 = 171, which is the i += 171 below.
        l2 = 9;
        i += 228;
        for (int j3 = 0; j3 < 19; j3++) {
            if (descriptions[j3] != null) {
                byte tmp[] = encodeGbk(descriptions[j3]);
                System.arraycopy(tmp, 0, GameState.seasonSave, j3 * l2 + i, tmp.length);
            }
        }
        i += 171;

        for (int k3 = 0; k3 < 19; k3++) {
            for (int l3 = 0; l3 < 5; l3++) {
                GameState.seasonSave[i++] = flags2[k3][l3];
            }

        }

        GameState2.writeInt(GameState.seasonSave, i, highlightIndex);
        i += 4;
        for (int i4 = 0; i4 < 4; i4++) {
            for (int j4 = 0; j4 < 3; j4++) {
                GameState2.writeInt(GameState.seasonSave, i, rangeTableB[i4][j4]);
                i += 4;
            }

        }

        for (int k4 = 0; k4 < 30; k4++) {
            for (int l4 = 0; l4 < 5; l4++) {
                GameState2.writeInt(GameState.seasonSave, i, slotTable[k4][l4]);
                i += 4;
            }

        }

        for (int i5 = 0; i5 < 19; i5++) {
            for (int j5 = 0; j5 < 3; j5++) {
                // The innermost loop runs once, so only element 0 of each slotDetails[i][j] is
                // stored.
                for (int k5 = 0; k5 <= 0; k5++) {
                    GameState2.writeInt(GameState.seasonSave, i, slotDetails[i5][j5][k5]);
                    i += 4;
                }

            }

        }

        GameState.writeCounter(GameState.seasonSave, i, counterA);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, staminaCounter);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, counterC);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, counterD);
        i += 16;
        GameState2.writeByte(GameState.seasonSave, i++, (byte) (dirty ? 1 : 0));
        GameState2.writeInt(GameState.seasonSave, i, bonusA);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, bonusB);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, bonusC);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, lastSelection);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, storedCount);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, selectedIndex);
        i += 4;
        GameState.writeCounter(GameState.seasonSave, i, scoreValue);
        GameState.loadOrStore(true, GameState.seasonSave, "GAME_save_seasonMode");
        GameState.seasonSave = null;
        // initialized2 becomes true only after a save made while the last label slot is set. It is
        // never cleared here.
        if (!initialized2 && labelKeys[18] != null) {
            initialized2 = true;
        }
    }

    /**
     * Keeps saveBuffer and playerRecords in step: byte 16 and the four squad ids at 17..20 end up
     * equal in both. Squad ids are truncated to a byte.
     */
    public static void syncTeamData() {
        System.arraycopy(GameState.teamArrays[0], 0, saveBuffer, 5219, GameState.rosterLengths[0]);
        saveBuffer[16] = (byte) GameState.rosterFlags[0];
        playerRecords[16] = (byte) GameState.rosterFlags[0];
        int squad[] = TeamData.teams[0].squadIds;
        for (int i = 0; i < 4; i++) {
            playerRecords[i + 17] = (byte) squad[i];
        }

        System.arraycopy(playerRecords, 17, saveBuffer, 17, 4);
    }

    public static void refreshSquad() {
        loadSquad(true);
    }

    public static boolean isLevel44() {
        return currentLevel == 44;
    }

    public static boolean isLevelAtLeast92() {
        return currentLevel >= 92;
    }

}

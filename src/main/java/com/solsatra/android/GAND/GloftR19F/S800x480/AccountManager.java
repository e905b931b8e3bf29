package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import com.solsatra.android.wrapper.UserInfo;
import com.solsatra.common.tracking.EventTracker;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager
{
    public static GameState sharedGame;
    private static int listTop;
    private static int listBottom;
    private static int listCursor;
    private static int listCount;
    private static int activeLayoutId;
    private static int mailCount;
    private static JSONObject pendingResponse;
    public static int playerAge;
    private static String[] careFirst;
    private static String[] careSecond;
    private static String[] careThird;
    private static String[] careFourth;
    private static String cachedTitle;
    static String lastErrorText;
    private static int retryCount;
    static byte[] rawBytes;
    private static String cachedMessage;
    private static byte[][] cupGrid;
    /** The cup tiers (pack 1 entry 146): per tier the prize when out in the groups, out in rounds 1-4, the winner's, and its reward-odds row (1-based, entry 147). */
    public static BoundedValue[][] cellGrid = MathUtil.loadValues(146);
    static int bracketRound;
    public static int bracketPosition;
    private static boolean bracketDrawn;
    private static boolean bracketAnimating;
    static boolean cupComplete;
    public static short cupPoints;
    public static byte currentPage;
    public static boolean cupStarted;
    private static int animFrame;
    private static int animTimer;
    private static int scrollX;
    private static int scrollY;
    private static JSONObject requestInfo;
    private static JSONObject responseInfo;
    private static int responseIndex;
    private static int entryStart;
    private static int entryEnd;
    private static int[] entryOrder;
    private static BoundedValue[] cellRow;
    private static int cellIndex;
    static String cupWinner;
    static String cupRunnerUp;
    private static int cupStage;
    public static int[][] layoutGrid;
    private static byte[][] layoutBytes;
    private static StringBuffer logBuffer = new StringBuffer();
    public static JSONObject credentialCache = new JSONObject();
    public static JSONObject linkKeyCache = new JSONObject();
    /**
     * Holds at most 100 mails, newest first, and mailCount counts the filled slots at the front.
     */
    private static JSONObject[] mailBox = new JSONObject[100];
    private static boolean enabled = true;
    private static JSONArray giftLog;
    public static int giftCount;
    private static int requestIndex;
    private static int requestPage;
    private static int requestTotal;
    public static int requestStatus;
    public static JSONObject restoreSave;
    private static JSONArray giftList;
    private static boolean giftDirty;
    private static String lastGiftId;
    private static int giftCounter;
    private static JSONObject[] rewardItems;
    public static int selectedSlot;
    public static int[] giftCodes;
    public static Set[] giftSets;
    public static int giftSetCount;
    public static boolean giftSetsLoaded;
    public static int rewardTotal;
    public static int rewardClaimedCount;
    public static int rewardPendingCount;
    private static int rewardIndex;
    public static boolean rewardClaimed;
    public static boolean rewardShown;
    private static int rewardTimer;
    public static int adSlot;
    private static int adCounter;
    public static byte[] dateBytes;
    public static int offlineCounter;
    private static boolean offlineNotified;
    public static boolean offlineMode;
    public static int offlineTimer;
    private static int ageErrorCount;
    private static String[] countryCodesA;
    private static String[] countryCodesB;
    private static String[] countryCodesC;
    public static int gender;
    private static int genderSelect;
    private static char ageDigitOne;
    private static char ageDigitTwo;
    private static int ageDigitCount;
    private static boolean ageEntryActive;
    private static int gridWidth;
    private static int gridHeight;
    private static int ageStep;
    private static int[] cellMap;
    public static boolean ageCheckPassed;
    private static boolean ageConfirmed;
    private static boolean ageDenied;
    private static boolean ageDialogShown;
    public static String userBirthDate;
    public static boolean birthDateSet;
    public static String regionCode;
    private static boolean ageRetry;
    private static long connectivityTime;
    public static boolean connectivityChecked;
    public static int connectionState;
    public static String facebookUserId;
    public static String cachedLabel;
    private static JSONObject aliasCache;
    private static JSONObject[] cachedFriends;
    private static long lastFetchTime;
    public static JSONObject friendStatus;
    private static JSONObject inventoryData;
    private static int inventoryCount;
    private static long inventoryTime;
    private static boolean fbLinkDone;
    public static boolean cloudDownloaded;
    private static boolean cloudUploading;
    public static int cloudSlot;
    public static String cloudMessage;
    public static boolean cloudDeletePending;
    public static boolean cloudConflict;
    public static boolean cloudSyncDone;
    public static String anonymousId;
    public static int credentialCount;
    private static int credentialIndex;
    public static JSONArray pendingCredentials;
    private static int linkedKeyIndex;
    public static JSONObject linkedAccount;
    public static String addedTag;
    private static boolean autoSync;
    private static long syncStartTime;
    private static String lastCredential;
    private static String lastAlias;
    private static int syncMode;
    private static byte[] sendBuffer;
    private static byte[] receiveBuffer;
    private static boolean bufferReady;
    private static int retryLimit;
    private static int retryIndex;
    static long loadStartMillis;
    static boolean loadFinished;
    static boolean loadPending;
    private static boolean loadCancelled;
    private static JSONObject[] loadedEntries;
    public static int pageSize;
    private static int maxPages;
    private static boolean pageLoading;
    private static int pageIndex;
    public static JSONObject[] friendEntries;
    private static JSONObject[] friendTeams;
    private static int friendCount;
    private static int errorCode;
    private static JSONObject[] credentialBuffer;
    private static JSONArray friendRequests;
    private static JSONArray responseList;
    public static int[] scoreSlots;
    private static int maxEntries;
    public static int[][] entryGrid;
    private static boolean cupLoaded;
    static String cupTitle;
    static String cupSubtitle;
    public static boolean cupVisible;
    private static int teamSize;
    public static int[][] bracketScores;
    public static int[][] bracketTeams;
    public static int[][] bracketRounds;
    private static int bracketSize;
    private static int highlightColor;
    private static int[][] rankOrder;
    private static int[][][] matchScores;
    private static int[] animOffsets;
    private static int scrollSpeed;
    private static int scrollTarget;
    private static int dragStartX;
    private static int dragStartY;
    private static int dragX;
    private static int dragY;
    private static int touchX;
    private static int touchY;
    private static int touchState;
    private static int touchTimer;
    private static int pressedIndex;
    private static int releasedIndex;
    private static int layoutState;

    static
    {
        new HashSet<>();
        giftLog = new JSONArray();
        giftCount = 0;
        requestIndex = 0;
        requestPage = 0;
        requestTotal = 0;
        requestStatus = 0;
        restoreSave = null;
        giftList = new JSONArray();
        giftDirty = false;
        lastGiftId = "";
        giftCounter = 0;
        rewardItems = new JSONObject[15];
        selectedSlot = -1;
        giftCodes = new int[30];
        giftSets = new Set[30];
        giftSetCount = 0;
        giftSetsLoaded = false;
        rewardTotal = 0;
        rewardClaimedCount = 0;
        rewardPendingCount = 0;
        rewardIndex = 0;
        rewardClaimed = false;
        rewardShown = false;
        rewardTimer = 0;
        adSlot = 0;
        adCounter = 0;
        Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateBytes = new byte[9];
        offlineCounter = 0;
        offlineNotified = false;
        offlineMode = false;
        offlineTimer = 0;
        ageErrorCount = 0;
        countryCodesA = new String[] {
            "US", "GU", "MP", "PR", "VI", "AS", "UM"
        };
        String extendedRegionCodes[] = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", 
            "DE", "GR", "HU", "IE", "LV", "LT", "LU", "AQ", "MT", "NL", 
            "PL", "PT", "RO", "SK", "RO", "SK", "SI", "ES", "SE", "UK", 
            "GB", "AX", "AW", "IO", "VG", "IC", "BQ", "KY", "EA", "CW", 
            "DG", "FK", "GF", "PF", "GI", "GL", "GP", "GG", "IM", "JE", 
            "MQ", "YT", "MS", "NC", "PN", "RE", "BL", "SH", "MF", "PM", 
            "SX", "TC", "WF", "FO", "TF", "CP", "GS", "BM", "AI", "AU", 
            "CC", "CX", "NF", "HM", "NZ", "CK", "NU", "TK"
        };
        String euRegionCodes[] = {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", 
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", 
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB"
        };
        countryCodesB = (new String[] {
            "AT", "BE", "BG", "IC", "BQ", "HR", "CY", "CZ", "DK", "EE", 
            "FO", "FI", "FR", "PF", "TF", "DE", "GR", "GP", "HU", "IE", 
            "IT", "LV", "LT", "LU", "MT", "MQ", "NL", "NC", "PL", "PT", 
            "RE", "RO", "SX", "SK", "SI", "ES", "BL", "MF", "PM", "SE", 
            "GB", "WF"
        });
        countryCodesC = (new String[] {
            "DE", "IT", "GB"
        });
        gender = 2;
        genderSelect = 2;
        ageDigitOne = '\0';
        ageDigitTwo = '\0';
        ageDigitCount = 0;
        ageEntryActive = true;
        gridWidth = 3;
        gridHeight = 3;
        ageStep = 0;
        // gridWidth and gridHeight must be assigned before this line; the 3 by 3 grid gives 9
        // cells.
        cellMap = new int[gridWidth * gridHeight];
        ageLimit13Active = false;
        ageLimit16Active = false;
        ageCheckPassed = false;
        ageConfirmed = false;
        ageDenied = false;
        ageDialogShown = false;
        // The eight characters keep the substring calls in checkConnectivity within range.
        userBirthDate = "00000000";
        birthDateSet = false;
        regionCode = "00";
        ageRetry = false;
        connectivityTime = 0L;
        connectivityChecked = false;
        connectionState = 0;
        facebookUserId = null;
        cachedLabel = null;
        aliasCache = new JSONObject();
        cachedFriends = null;
        lastFetchTime = 0L;
        friendStatus = new JSONObject();
        inventoryData = new JSONObject();
        inventoryCount = 0;
        inventoryTime = 0L;
        fbLinkDone = false;
        new JSONObject();
        cloudDownloaded = false;
        cloudUploading = false;
        cloudSlot = -1;
        fbRetryTime = -1;
        s_cloudFileId = -1;
        cloudMessage = null;
        cloudDeletePending = false;
        cloudConflict = false;
        cloudSyncDone = false;
        anonymousId = null;
        credentialCount = 0;
        credentialIndex = 0;
        s_cachedAccountInfo = null;
        pendingCredentials = null;
        linkedKeyIndex = -1;
        linkedAccount = null;
        addedTag = "fAdded";
        autoSync = true;
        syncStartTime = 0L;
        lastCredential = "";
        lastAlias = "";
        syncMode = 2;
        sendBuffer = new byte[100];
        receiveBuffer = new byte[100];
        bufferReady = false;
        retryLimit = 5;
        retryIndex = 0;
        loadStartMillis = 0L;
        loadFinished = false;
        loadFailed = false;
        loadPending = false;
        loadCancelled = false;
        loadedEntries = null;
        pageSize = 5;
        maxPages = 10;
        pageLoading = false;
        pageIndex = 0;
        friendEntries = null;
        friendTeams = null;
        friendCount = 0;
        errorCode = 0;
        credentialBuffer = new JSONObject[2];
        friendRequests = new JSONArray();
        responseList = new JSONArray();
        scoreSlots = new int[2];
        maxEntries = 24;
        entryGrid = null;
        int textIds[] = {
            3254, 3253, 3252, 2878
        };
        int frameIds[] = {
            266, 265, 264, 36
        };
        cupLoaded = false;
        cupTitle = null;
        cupSubtitle = null;
        cupVisible = true;
        teamSize = 0;
        bracketScores = null;
        bracketTeams = null;
        bracketRounds = null;
        bracketSize = 0;
        highlightColor = 6;
        int matchDataDims[] = {
            4, 8, 5
        };
        // Array.newInstance with these dimensions builds the same array as new int[4][8][5], with
        // every element zero.
        giftData = (int[][][])Array.newInstance(int.class, matchDataDims);
        int rankOrderDims[] = {
            4, 8
        };
        rankOrder = (int[][])Array.newInstance(int.class, rankOrderDims);
        int roundResultsDims[] = {
            3, 16, 4
        };
        bytesP = (byte[][][])Array.newInstance(byte.class, roundResultsDims);
        int matchResultsDims[] = {
            16, 4
        };
        bytesQ = (byte[][])Array.newInstance(byte.class, matchResultsDims);
        int matchScoresDims[] = {
            4, 8, 4
        };
        matchScores = (int[][][])Array.newInstance(int.class, matchScoresDims);
        selectedTeamStats = new int[4];
        displayStats = new int[2];
        animOffsets = new int[3];
        scrollSpeed = 0;
        scrollTarget = -400;
        dragStartX = 0;
        dragStartY = 0;
        dragX = 0;
        dragY = 0;
        touchX = 0;
        touchY = 0;
        touchState = 0;
        touchTimer = 0;
        pressedIndex = 0;
        releasedIndex = 0;
        layoutState = 0;
    }

    /**
     * All three arguments are ignored. Elements 14 to 21 of layout 103 are hidden, split across
     * the two loops.
     */
    public static void hideLayoutElements(int unused1, int unused2, int unused3)
    {
        int k = 18;
        activeLayoutId = 103;
        for(int i = 14; i < 18; i++)
            CanvasDraw.setElementVisible(103, i, false);

        for(; k < 22; k++)
            CanvasDraw.setElementVisible(103, k, false);

    }

    /**
     * Checks whether team key appears in round depth of bytesQ, whose rows hold team, score,
     * team, score. Depths below 3 always give false, and limit is unused. As a side effect this
     * sets bracketSize to 8 and points cupGrid at bytesQ.
     */
    private static boolean hasMatchingEntry(int key, int depth, int limit)
    {
        boolean flag = false;
        if(depth >= 3)
        {
            bracketSize = 8;
            int i = sumShiftedBits(depth, bracketSize);
            // Rows in this round: depth 3 gives 8, 4 gives 4, 5 gives 2, 6 gives 1, and 7 or more
            // gives 0.
            int j = bracketSize >> depth - 3;
            cupGrid = bytesQ;
            for(int k = 0; k < j; k++)
                if(key == cupGrid[i + k][0] || key == cupGrid[i + k][2])
                    return true;

            // With no rows left, key counts only if it won the row just before i. A winner has the
            // higher score in its pair, so a tie matches neither team.
            if(j == 0)
            {
                int l = i - 1;
                if(key == cupGrid[l][0] && cupGrid[l][1] > cupGrid[l][3] || key == cupGrid[l][2] && cupGrid[l][3] > cupGrid[l][1])
                    flag = true;
            }
        }
        return flag;
    }

    /**
     * When flag is false and a stored record exists, the mail is loaded; in every other case the
     * current mail is written.
     */
    public static void saveMailData(boolean flag)
    {
        try
        {
            new StringBuffer("save/load Social mail,").append(flag);
            GameState.debugLog();
            byte abyte0[];
            // load the stored mail when asked to and a record exists, otherwise write the current mail
            if(!flag && (abyte0 = GameState.loadRecord("GAME_s_m_sav")) != null)
            {
                GameState.saveBuffer = abyte0;
                loadMailBox();
            } else
            {
                saveMailBox();
                GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            }
            // The shared record buffer is cleared after each load or save so the next user starts
            // from an empty buffer.
            GameState.saveBuffer = null;
        }
        catch(Exception exception) { }
    }

    /**
     * The value is read after refreshLinkState, so it reflects any change that call made.
     */
    public static boolean setFirstToggle(boolean flag)
    {
        ageLimit13Active = flag;
        refreshLinkState();
        return ageLimit13Active;
    }

    public static boolean setSecondToggle(boolean flag)
    {
        ageLimit16Active = flag;
        refreshLinkState();
        return ageLimit16Active;
    }

    /**
     * Returns a state code. When a check is requested and the phone has connectivity, it depends
     * only on whether a server response timestamp exists. Otherwise the age rules are re-applied
     * from the stored birth date, and the result depends on AuctionPlayerData.isAgeValid().
     */
    public static int checkConnectivity(boolean isNeedCheck)
    {
        int i;
        if(isNeedCheck && GameState.hasConnectivity())
        {
            if(GameState.lastResponseTimestamp != 0L)
            {
                new StringBuffer("checkConnectivity :: cGame.s_lastResponseTimestamp:: ").append(GameState.lastResponseTimestamp);
                GameState.debugLog();
                // A recorded server response clears the offline counter.
                offlineCounter = 0;
                i = 72;
            } else
            {
                new StringBuffer("checkConnectivity :: cGame.s_lastResponseTimestamp == 0 :: ").append(GameState.lastResponseTimestamp);
                GameState.debugLog();
                i = 71;
            }
        } else
        {
            new StringBuffer("checkConnectivity :: checkOnline ::").append(isNeedCheck)
                    .append(" false || isPhoneHasConnectivity :: ").append(GameState.hasConnectivity()).append(" false");
            GameState.debugLog();
            new StringBuffer("cekcekcek Age checker 111 State_Menu_User_Select cGame2.s_userDate : ").append(userBirthDate);
            GameState.debugLog();
            // userBirthDate must have at least eight characters laid out as year, month and day
            // (characters 0-3, 4-5 and 6-7). It is reformatted as "YYYY-MM-DD 00:00:00" for
            // getUserAge. A shorter string makes substring throw.
            updateAgeRestrictions(true, getUserAge((new StringBuffer()).append(userBirthDate.substring(0, 4)).append("-").append(userBirthDate.substring(4, 6)).append("-").append(userBirthDate.substring(6, 8)).append(" 00:00:00").toString()), true, false);
            i = !AuctionPlayerData.isAgeValid() ? 84 : 5;
        }
        return i;
    }

    /**
     * The argument is ignored; both checks are always requested.
     */
    public static boolean canProceed(boolean flag)
    {
        return checkNetConnection(true, true);
    }

    /**
     * Returns the cached friend leaderboard entries that have a teamName, in their stored order.
     * Returns null when nothing is cached or when any exception occurs, in which case errorCode is
     * set to 2.
     */
    public static JSONObject[] getFriendTeams(boolean isLoadMore)
    {
        int i = 0;
        errorCode = 0;
        JSONObject ret[];
        try
        {
            JSONObject jsonObject;
            if(GameState.leaderboardData.has("RF19_FRIEND_LB2"))
                jsonObject = GameState.leaderboardData.getJSONObject("RF19_FRIEND_LB2");
            else
                jsonObject = null;
            // request a fresh leaderboard when the cached one is missing or older than ten minutes
            if((jsonObject == null || jsonObject.getInt("time") == 0 || jsonObject.getInt("time") + 600000L < (int)GameState2.getTime()) && isLoadMore && GameState.isOnline())
                GameState.requestLeaderboard(1);
            JSONObject entries[];
            if(jsonObject == null)
                entries = null;
            else
                entries = android.support.a.a.d(jsonObject, "data");
            if(jsonObject != null)
            {
                int count = 0;
                for(int j = 0; j < entries.length; j++)
                    if(entries[j].has("teamName"))
                        count++;

                // The first pass counts the matches so the result array is sized exactly.
                ret = new JSONObject[count];
                int k = 0;
                for(; i < entries.length; i++)
                    if(entries[i].has("teamName"))
                    {
                        ret[k] = entries[i];
                        k++;
                    }

            } else
            {
                ret = null;
            }
        }
        catch(Exception exception)
        {
            errorCode = 2;
            ret = null;
        }
        return ret;
    }

    /**
     * The save record holds team, kit, level and setting in bytes 0 to 3, then 30 lineup bytes
     * starting at offset 5, then the value read at offset 35. Byte 4 is not read.
     */
    private static void loadFiveVsFiveSave(boolean flag)
    {
        GameState.saveBuffer = GameState.loadSaveData(false, null, "GAME_mode_5vs5_save");
        AppConfig.difficulty = GameState2.readByte(GameState.saveBuffer, 0);
        AppConfig.duration = GameState2.readByte(GameState.saveBuffer, 1);
        AppConfig.stadium = GameState2.readByte(GameState.saveBuffer, 2);
        selectedIndex = GameState2.readByte(GameState.saveBuffer, 3);
        // The previous squad size has to be read before AppConfig is overwritten, because the
        // remapping below compares old and new sizes.
        int oldSquadSize = AppConfig.squadSize;
        AppConfig.squadSize = GameState.teamSizes[0];
        teamSize = GameState.teamSizes[0];
        byte slot = 0;
        int offset = 5;
        int lineupIndex = 0;
        while(slot < 30)
        {
            byte buffer[] = GameState.saveBuffer;
            int nextOffset = offset + 1;
            byte player = GameState2.readByte(buffer, offset);
            // When flag is false, bytes that name a player outside the new squad are skipped
            // entirely. lineupIndex does not advance for them, so later entries move up.
            if(flag || player < (byte)GameState.teamSizes[0])
            {
                int shrink;
                if(!flag)
                    shrink = oldSquadSize - GameState.teamSizes[0];
                else
                    shrink = 0;
                // Stored players are copied only into slots that fit both sizes. Other slots
                // inside the old range get their own index, and slots added by a larger new squad
                // get their own index only when flag is true. Any remaining slots keep their
                // current content.
                if(slot < oldSquadSize - shrink)
                {
                    if(slot < GameState.teamSizes[0] - shrink)
                        GameState.lineups[0][lineupIndex] = player;
                    else
                        GameState.lineups[0][lineupIndex] = (byte)lineupIndex;
                } else
                if(slot >= oldSquadSize && slot < GameState.teamSizes[0] && flag)
                    GameState.lineups[0][lineupIndex] = (byte)lineupIndex;
                lineupIndex++;
                lineupIndex = (byte)lineupIndex;
            }
            slot++;
            offset = nextOffset;
        }

        byte lineups[][] = GameState.lineups;
        int i = 0;
        int hasDuplicate;
        // look for a player listed twice in the lineup
        dupCheck:
        while(true)
        {
            if(i >= GameState.lineups[0].length)
            {
                hasDuplicate = 0;
                break;
            }
            int j = (byte)(i + 1);
            while(true)
            {
                if(j >= GameState.lineups[0].length)
                {
                    i++;
                    i = (byte)i;
                    continue dupCheck;
                }
                if(GameState.lineups[0][i] == GameState.lineups[0][j])
                {
                    hasDuplicate = 1;
                    break;
                }
                j++;
                j = (byte)j;
            }
            break;
        }
        // If the scan found a repeat, the whole lineup is reset to 0, 1, 2 and so on, rather than
        // repairing the single entry.
        if(hasDuplicate != 0)
        {
            for(int k = 0; k < GameState.lineups[0].length; k++, k = (byte)k)
                GameState.lineups[0][k] = (byte)k;

        }
        // After 30 iterations offset is 35, the first byte after the lineup block.
        GameState.savedStamp = GameState.readValue(GameState.saveBuffer, offset);
    }

    /**
     * Returns the bytesQ row in round 3 to 6 where team plays as either side. If no row
     * matches it falls back to the round's first row; for any other round it returns -1. The last
     * parameter is unused.
     */
    private static int findMatchIndex(int team, int round, byte bracket[][], int unused)
    {
        int i = round - 3;
        if(i >= 0 && i <= 3)
        {
            int start = sumShiftedBits(round, 8);
            // Round 3 scans 8 rows, then 4, 2 and 1 as the round grows.
            int count = 8 >> round - 3;
            for(int k = 0; k < count; k++)
                if(bracket[start + k][0] == team || bracket[start + k][2] == team)
                    return start + k;

            return start;
        }
        return -1;
    }

    private static int packDate(Calendar calendar)
    {
        // Packs YEAR, MONTH (zero-based) and DAY_OF_MONTH as year * 65536 + month * 256 + day. For
        // example, month index 11 and day 31 add 2847 on top of the year part. The packed values
        // sort in date order.
        return ((calendar.get(1) | 0) << 8 | calendar.get(2)) << 8 | calendar.get(5);
    }

    private static int getTitleId(boolean flag, int unused, int place)
    {
        // When flag is false the place is ignored. Places below 3 share one id, and from place 3
        // the id is 404 - place, so 3 gives 401 and 7 gives 397.
        return !flag ? 397 : place < 3 ? 403 : 7 - place + 397;
    }

    /**
     * Gathers the credentials from ret, where an entry may wrap them under "requester". It then
     * asks the server for their link keys and caches each returned pair. A null array, an empty
     * list or a logged-out player returns 200 without a request.
     */
    public static int syncCredentials(JSONObject ret[], boolean flag)
    {
        int i = 0;
        int result;
        if(ret == null)
        {
            result = 200;
        } else
        {
            // logBuffer is shared static state, so it is emptied before a new comma-separated list
            // is built.
            logBuffer.delete(0, logBuffer.length());
            for(int j = 0; j < ret.length; j++)
            {
                // Each entry has its own try, so one malformed entry does not stop the others.
                try
                {
                    JSONObject jsonObject = ret[j];
                    if(jsonObject.has("requester"))
                        jsonObject = jsonObject.getJSONObject("requester");
                    if(jsonObject.has("credential"))
                    {
                        String s = jsonObject.getString("credential");
                        if(logBuffer.length() > 1)
                            logBuffer.append(",");
                        logBuffer.append(s);
                        // Only with flag set are unseen credentials recorded, both as known and as
                        // new, and added as friends.
                        if(flag && !GameState.knownCredentials.has(s))
                        {
                            GameState.knownCredentials.put(s, "1");
                            GameState.addFriendCredential(s);
                            GameState.newCredentials.put(s, "1");
                        }
                    }
                }
                catch(Exception exception) { }
            }

            if(logBuffer.length() > 1 && GameState.isLoggedIn())
            {
                CredentialRequest credentialRequest = new CredentialRequest();
                credentialRequest.setCredentials(logBuffer.toString());
                credentialRequest.setFields("credential,_linkKey");
                GameState.handleResponse(GameState.onlineClient.getRequestService().sendRequest(credentialRequest, "get_linkKey", GameState.requestListener), "get_linkKey");
                try
                {
                    JSONObject ret2[] = android.support.a.a.d(new JSONObject(GameState.decodeResponse(GameState.lastResponse)), "json");
                    logBuffer.delete(0, logBuffer.length());
                    for(; i < ret2.length; i++)
                    {
                        try
                        {
                            if(ret2[i].has("_linkKey") && ret2[i].has("credential"))
                            {
                                String s2 = ret2[i].getString("credential");
                                JSONObject jsonObject2 = ret2[i].getJSONObject("_linkKey");
                                linkKeyCache.put(s2, "1");
                                putFacebookCredential(s2, jsonObject2);
                            }
                        }
                        catch(Exception exception1) { }
                    }

                }
                catch(Exception exception2) { }
                // After the request the result is the server's response code, even if parsing the
                // reply failed.
                result = GameState.getResponseCode();
            } else
            {
                result = 200;
            }
        }
        return result;
    }

    /**
     * flag1 chooses between the two text ids, and type together with flag decides which pair is
     * used.
     */
    private static String getMessageText(int type, boolean flag, boolean flag1, int unused)
    {
        int j = 2506;
        int i = 410;
        if(flag)
        {
            if(type == 7)
            {
                i = 2512;
                j = 2509;
            } else
            {
                j = 2507;
            }
        } else
        if(type == 3)
            i = 2511;
        else
        if(type >= 7)
        {
            j = 2508;
            i = 2511;
        }
        return GameState.getText(!flag1 ? j : i);
    }

    /**
     * Element params 2 and 3 give the position, 5 the sprite, 6 the frame and 8 an alternate
     * frame. With flag set the alternate frame is drawn at index 0; otherwise a random index below
     * the frame count is used.
     */
    static void drawTile(int imgIdx, int blockIdx, int offsetX, int offsetY, boolean flag)
    {
        int x = CanvasDraw.getElementParam(imgIdx, blockIdx, 2) + offsetX;
        int y = CanvasDraw.getElementParam(imgIdx, blockIdx, 3) + offsetY;
        short tile = CanvasDraw.getElementParam(imgIdx, blockIdx, 5);
        short type = CanvasDraw.getElementParam(imgIdx, blockIdx, 8);
        short frame = CanvasDraw.getElementParam(imgIdx, blockIdx, 6);
        // The random branch needs this count to be nonzero, because % by zero throws
        // ArithmeticException.
        int weight = CanvasDraw.sprites[tile].getFrameCount(frame);
        if(flag)
            CanvasDraw.sprites[tile].paintFrame(type, 0, x, y);
        else
            CanvasDraw.sprites[tile].paintFrame(frame, GameState2.nextRandom() % weight, x, y);
    }

    public static void createMail(int mailType, int titleTemplate, int contentTemplate, String s[], 
                                    int extraValue, int bonus, int bonusType, int extraCode, int dateValue, int infoTime, 
                                    JSONObject jsonObject)
    {
        int i[] = toDateFields(dateValue);
        // Packs the three parts from splitDate into a sortable number: i[0] % 100 * 10000 + i[1] *
        // 100 + i[2]. For example {7, 12, 31} gives 71231. Only the last two digits of i[0] count,
        // so values 100 apart collide.
        int j = i[2] + i[1] * 100 + i[0] % 100 * 10000;
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            jsonObject1.put("mail_state", 1);
            jsonObject1.put("mail_type", mailType);
            jsonObject1.put("mail_title_template", titleTemplate);
            jsonObject1.put("mail_content_template", contentTemplate);
            jsonObject1.put("mail_bonus", bonus);
            jsonObject1.put("mail_bonus_type", bonusType);
            jsonObject1.put("mail_time", j);
            jsonObject1.put("mail_bonus_state", 0);
            jsonObject1.put("mail_info_time", infoTime);
            jsonObject1.put("mail_priority", 0);
            jsonObject1.put("mail_detail_time", getServerTime());
            jsonObject1.put("mail_jump_target", 0);
            JSONArray jsonArray = new JSONArray();
            for(int k = 0; k < s.length; k++)
                jsonArray.put(s[k]);

            jsonObject1.put("mail_content_param", jsonArray);
            // mails are kept newest first: find the first free or older slot
            int l = -1;
            for(int i1 = 0; i1 < mailBox.length; i1++)
            {
                if(mailBox[i1] == null)
                {
                    l = i1;
                    break;
                }
                // The strict "<" places a new mail after any mail with the same mail_time. If all
                // 100 slots hold mails that are equal or newer, l stays -1 and the new mail is
                // dropped, but the box is still saved below.
                if(mailBox[i1].getInt("mail_time") < j)
                {
                    l = i1;
                    break;
                }
            }

            if(l != -1)
            {
                // With l at the last index, the new mail simply overwrites that slot and nothing
                // is shifted.
                if(l == mailBox.length - 1)
                {
                    mailBox[l] = jsonObject1;
                    // mailCount is clamped so it never exceeds the box length of 100.
                    mailCount = ++mailCount > mailBox.length ? mailBox.length : mailCount;
                } else
                {
                    // Shifts the filled prefix down by one to open slot l. The slot at the last
                    // index is never copied onward, so when the box is full the oldest mail falls
                    // off. This assumes mailBox[0..mailCount-1] has no gaps.
                    for(int j1 = mailCount - 1; j1 >= l; j1--)
                    {
                        if(j1 != mailBox.length - 1 && mailBox[j1] != null)
                            mailBox[j1 + 1] = mailBox[j1];
                    }

                    mailBox[l] = jsonObject1;
                    if(mailCount < mailBox.length)
                        mailCount++;
                }
            }
        }
        catch(JSONException jsonexception) { }
        new StringBuffer("++++++   CreateMail +++++++").append(jsonObject1.toString());
        GameState.debugLog();
        // Persists the mailbox after every call, even when the mail was not inserted or a
        // JSONException cut the build short.
        saveMailData(true);
    }

    /**
     * A null byte array draws nothing.
     */
    public static void writeBlock(int imgIdx, int blockIdx, byte flags[], int extra)
    {
        if(flags != null)
            writeBlockAt(imgIdx, blockIdx, flags, 0, 0, extra);
    }

    public static void writeBlockAt(int imgIdx, int blockIdx, byte flags[], int offsetX, int offsetY, int extra)
    {
        int x = CanvasDraw.getElementParam(imgIdx, blockIdx, 2) + offsetX;
        int y = CanvasDraw.getElementParam(imgIdx, blockIdx, 3) + offsetY;
        // In state 17, elements flagged by param 17 take x from param 18 and y from param 19. The
        // x is written back into param 2, so the move persists, but the y is not.
        if(GameState.currentState == 17 && CanvasDraw.getElementParam(imgIdx, blockIdx, 17) == 1)
        {
            CanvasDraw.setElementParam(imgIdx, blockIdx, 2, CanvasDraw.getElementParam(imgIdx, blockIdx, 18));
            x = CanvasDraw.getElementParam(imgIdx, blockIdx, 2) + offsetX;
            y = CanvasDraw.getElementParam(imgIdx, blockIdx, 19) + offsetY;
        }
        AuctionPlayerData.drawBytes(x, y, flags, extra);
    }


	private static int        blockedElementId;
	private static int        pendingElementId;
	private static int        addFriendElementId;
	private static int        addFriendLabelId;
	private static int        friendLayoutId;


	// Maps an anonymous credential to its linked social credential
	public static JSONObject  socialCredentials  = new JSONObject();

	private static boolean    trainingPointsChanged;

	public static int         pendingGiftCount;
	public static boolean     hasPendingGifts;

	public static boolean     userAgeKnown;


	private static int        highlightCount;
	private static int[]      highlightBounds;

	public static boolean     ageLimit13Active;
	public static boolean     ageLimit16Active;
	public static boolean     ageLimitBlocked;
	public static boolean     ageLimitChanged;
	public static String      countryCode;


	public static JSONArray   linkedCredentials;
	public static JSONObject  jsonC;


	public static void sendMessage(int template, String body, String credential)
	{
		boolean multiple = false;

		switch (template)
		{
			// Template 16 is the only one sent as a multiple message.
			case 16:
				multiple = true;
				break;

			default:
				break;
		}

		// Any failure while building or posting drops the message silently.
		try
		{
			String text = body == null ? "" : body;
			JSONObject message = new JSONObject();
			message.put("multiple", multiple);
			message.put("credential", credential);
			message.put("body", text);
			// The template number is sent as a string, both as the attachment and as the template.
			message.put("attachment", (new StringBuffer()).append(template).toString());
			message.put("template", (new StringBuffer()).append(template).toString());
			GameState.postRequest(9, message);
		}
		catch (Exception e)
		{
			;
		}
	}

	private static void setSlotInfo(int slot, String first, String second, String third, String fourth)
	{
		careFirst[slot] = first;
		careSecond[slot] = second;
		careThird[slot] = third;
		careFourth[slot] = fourth;
	}

	private static void queueGift(int gift, Set set)
	{
		// Gifts are applied at once unless they have to wait in the queue
		if (!FriendList.giftsDeferred)
		{
			updateItemFlag(gift, 0);
			MessageQueue.showMessageId(3427, null, 0);
		}
		else
		{
			// The counter advances even for gifts granted at once, so deferred entries land at the
			// running count. The arrays need room for every counted gift.
			giftCodes[pendingGiftCount] = gift;
			giftSets[pendingGiftCount] = set;
			hasPendingGifts = true;
		}

		// pendingGiftCount counts every gift, granted or deferred, not only the ones stored.
		++pendingGiftCount;
	}

	private static void applyGift(String giftName, int giftValue, Set set)
	{
		int count = 0;
		(new StringBuffer("applyGift: gift_name ")).append(giftName).append(" gift_value ").append(giftValue);
		GameState.debugLog();

		if ("reset_Coins".equals(giftName))
		{
			if (giftValue < 0)
			{
				Wallet.setCoins(0);
			}
			else
			{
				Wallet.setCoins(giftValue);
			}
		}
		else if ("reset_User_Age".equals(giftName))
		{
			userAgeKnown = false;
			GameState.clearUserAge();
			GameState.showAgeGate();
		}
		else if ("reset_Season_Division".equals(giftName))
		{
			// The division is 3 minus the gift value, floored at 0, and it may only lower the
			// current division. For example, a value of 1 gives division 2, which is applied only
			// when the current division is 2 or higher.
			if (3 - giftValue <= 0)
			{
				PlayerProfile.setSeasonDivision(0);
			}
			else
			{
				int division = 3 - giftValue;

				if (division <= PlayerProfile.getSeasonDivision())
				{
					PlayerProfile.setSeasonDivision(division);
				}
			}
		}
		else if ("reset_Player_Team".equals(giftName))
		{
			PlayerProfile.clearTeam();
			PlayerProfile.clearSquad();
			PlayerProfile.resetTeamRoster();
			PlayerProfile.clearLineup();
			PlayerProfile.resetTeamCards();
			PlayerProfile.setFormation(PlayerProfile.defaultFormation);
			PlayerProfile.saveProfile();
			PlayerProfile.initTeam();
			GameState.cachedTeams = null;
			PlayerProfile.cacheData = null;
			PlayerProfile.addTrainingPoints(0, 1);
			PlayerProfile.saveProfile();
		}
		else if ("reset_Profile".equals(giftName))
		{
			resetGameState();
		}
		else if ("give_Coins".equals(giftName))
		{
			Wallet.clearPendingCoins(0);
			Wallet.addCurrency(0, giftValue, true);
			GameState.saveGame(31);
		}
		else if ("give_Training_Point".equals(giftName))
		{
			int trainingPoints = PlayerProfile.getTrainingPoints();

			// Never let the points drop below zero
			if (giftValue < 0 && trainingPoints + giftValue < 0)
			{
				PlayerProfile.addTrainingPoints(0, -trainingPoints);
			}
			else
			{
				PlayerProfile.addTrainingPoints(0, giftValue);
			}

			trainingPointsChanged = true;
		}
		else if ("give_Gold_Player_Card".equals(giftName))
		{
			for (; count < giftValue; count++)
			{
				int rank = RandomUtil.randomRange(5, 8);

				// Whatever randomRange returns, a gold rank never exceeds 7.
				if (rank > 7)
				{
					rank = 7;
				}

				queueGift(rank, set);
			}
		}
		else if ("give_Silver_Player_Card".equals(giftName))
		{
			for (int card = 0; card < giftValue; card++)
			{
				int roll = RandomUtil.randomRange(0, 10);
				// A roll of 0–1 gives rank 4, 2–6 gives 5, 7–8 gives 6, and anything higher gives
				// 7.
				queueGift(roll <= 1 ? 4 : roll >= 2 && roll <= 6 ? 5 : roll >= 7 && roll <= 8 ? 6 : 7, set);
			}
		}
		else if ("give_Black_Player_Card".equals(giftName))
		{
			for (; count < giftValue; count++)
			{
				queueGift(8, set);
			}
		}
		else if ("give_Normal_Player_Card".equals(giftName))
		{
			for (int card = 0; card < giftValue; card++)
			{
				int rank = RandomUtil.randomRange(1, 6);

				// A normal rank never exceeds 5.
				if (rank > 5)
				{
					rank = 5;
				}

				queueGift(rank, set);
			}
		}
	}

	public static void putFacebookCredential(String credential, JSONObject credentials)
	{
		// A mapping is only stored when the credentials hold an anonymous entry, Facebook is
		// logged in and a facebook id is present.
		if (credential != null && credentials != null && credentials.has("anonymous"))
		{
			try
			{
				if (GameState.isFacebookLoggedIn() && credentials.has("facebook"))
				{
					// The "facebook:" prefix is what getSocialProvider later matches by substring.
					socialCredentials.put(credential, (new StringBuffer("facebook:")).append(credentials.getString("facebook")).toString());
				}
			}
			catch (JSONException e)
			{
				;
			}
		}
	}

	public static void updateAgeRestrictions(boolean refresh, int age, boolean notify, boolean storeCountry)
	{
		String simCountry = com.solsatra.android.wrapper.DeviceInfo.getSimCountry();
		// The locale country is used only when the SIM country is null or empty. Either one is
		// upper-cased and trimmed.
		String country = (simCountry == null || simCountry.equals("") ? com.solsatra.android.wrapper.DeviceInfo.getLocaleCountry() : simCountry).toUpperCase().trim();

		if (GameState.forceCountry)
		{
			country = (new StringBuffer()).append(GameState.debugCountries[GameState.debugCountryIndex]).toString();
		}

		if (storeCountry)
		{
			countryCode = country;
		}

		// Checks use the stored countryCode, so with storeCountry false the earlier country
		// applies, not the one just read.
		if (isAgeLimit13Country(countryCode) && age < 13)
		{
			if (notify)
			{
				refreshLinkState();

				if (!ageLimit13Active)
				{
					// ageLimitChanged is only ever set here, on a flip while notify is true. This
					// method never clears it.
					ageLimitChanged = true;
				}
			}

			setFirstToggle(true);
		}
		else
		{
			if (notify)
			{
				refreshLinkState();

				if (ageLimit13Active)
				{
					ageLimitChanged = true;
				}
			}

			setFirstToggle(false);
		}

		if (isAgeLimit16Country(countryCode) && age < 16)
		{
			if (notify)
			{
				refreshLinkState();

				if (!ageLimit16Active)
				{
					ageLimitChanged = true;
				}
			}

			setSecondToggle(true);
		}
		else
		{
			if (notify)
			{
				refreshLinkState();

				if (ageLimit16Active)
				{
					ageLimitChanged = true;
				}
			}

			setSecondToggle(false);
		}

		// A null countryCode matches no list, so every flag ends up false.
		if (isAgeLimit16OtherCountry(countryCode) && age < 16)
		{
			AccountManager.ageLimitBlocked = true;
		}
		else
		{
			AccountManager.ageLimitBlocked = false;
		}

		refreshLinkState();

		if (!ageLimit13Active)
		{
			refreshLinkState();

			if (!ageLimit16Active)
			{
				refreshLinkState();
				boolean blocked = AccountManager.ageLimitBlocked;
			}
		}
	}

	private static void layoutHighlight(short[] lines, int element, String text, String word)
	{
		int wordStart = text.indexOf(word);

		if (wordStart != -1)
		{
			int rightToLeft;

			if (GameState.languageIndex == 17)
			{
				rightToLeft = 1;
			}
			else
			{
				rightToLeft = 0;
			}

			int adjustOffsets = GameState.languageIndex == 7 ? 1 : 0;
			short areaX = CanvasDraw.getProperty(32, 31, 2);
			short areaY = CanvasDraw.getProperty(32, 31, 3);
			short fontId = CanvasDraw.getProperty(32, 31, 7);
			short areaWidth = CanvasDraw.getProperty(32, 31, 5);
			short alignId = CanvasDraw.getProperty(32, 31, 9);
			int areaRight = areaX + areaWidth;
			int lineCount = TextLayout.getLineCount(lines);
			int lineHeight = GameState.fonts[fontId].getLineHeight() + GameState.fonts[fontId].getLineSpacing();

			for (int line = 0; line < lineCount; line++)
			{
				int lineStart = TextLayout.getLineStart(lines, line);
				int lineLength = TextLayout.getLineLength(lines, line);
				int lineWidth = TextLayout.getLineWidth(lines, line);
				int offsetInLine = wordStart - lineStart;

				// Only the line that holds the word is laid out
				if (offsetInLine >= 0 && offsetInLine < lineLength)
				{
					GameState.fonts[fontId].measure(text.substring(lineStart, wordStart));
					int prefixWidth = (int) (TextLayout.getLastWidth() * GameState.fontScales[fontId] / GameState2.fontScaleBase);
					GameState.fonts[fontId].measure(word);
					int wordWidth = (int) (TextLayout.getLastWidth() * GameState.fontScales[fontId] / GameState2.fontScaleBase);
					int x = prefixWidth + areaX;
					int y = (int) (lineHeight * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) * line + areaY;

					if ((LayoutData.elementAlignment[alignId] & 1) != 0)
					{
						x += areaWidth - (int) (lineWidth * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) >> 1;
					}

					if (rightToLeft != 0)
					{
						// Mirrors x inside the area for right-to-left text, so the word's start
						// becomes its right edge.
						x = areaRight - x + areaX;
					}

					if (rightToLeft != 0)
					{
						// The element is padded 10 on each side of the word, which matches the 20
						// added to its width below.
						CanvasDraw.setProperty(32, element, 2, x - wordWidth - 10);
					}
					else
					{
						CanvasDraw.setProperty(32, element, 2, x - 10);
					}

					CanvasDraw.setProperty(32, element, 3, y);
					CanvasDraw.setProperty(32, element, 5, wordWidth + 20);

					// These shifts touch only the stored bounds below, never the element already
					// placed.
					if (adjustOffsets != 0)
					{
						if (word.compareTo(GameState.getString(2049)) == 0)
						{
							if (ScreenInfo.screenHeight != 480)
							{
								x -= 5;
							}
						}
						else if (word.compareTo(GameState.getString(2148)) == 0)
						{
							if (ScreenInfo.screenHeight != 480)
							{
								x -= 10;
							}
						}
						else if (word.compareTo(GameState.getString(2418)) == 0 && ScreenInfo.screenHeight != 480)
						{
							x -= 18;
						}
					}

					// Each match appends three ints: x, the y just under the glyphs (2 below the
					// scaled line height), and a width that is negative for right-to-left text.
					highlightBounds[highlightCount++] = x;
					highlightBounds[highlightCount++] = y + (int) (GameState.fonts[fontId].getLineHeight() * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) + 2;

					if (rightToLeft != 0)
					{
						highlightBounds[highlightCount++] = -wordWidth;
					}
					else
					{
						highlightBounds[highlightCount++] = wordWidth;
					}
				}
			}
		}
	}

	// The value is only put when it differs from the stored record
	public static boolean putIfChanged(JSONObject target, String key, int value) throws JSONException
	{
		boolean changed = false;
		// The stored record is read under "CUSTOM_" plus the key and decoded with the platform
		// default charset. This method never writes that record.
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		// A null String value compares as "null".
		if (stored == null || !String.valueOf(value).equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static boolean putIfChanged(JSONObject target, String key, String value) throws JSONException
	{
		boolean changed = false;
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		if (stored == null || !String.valueOf(value).equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static boolean putIfChanged(JSONObject target, String key, JSONObject value) throws JSONException
	{
		boolean changed = false;
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		// A null value throws here.
		if (stored == null || !value.toString().equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static JSONObject[] dedupeCredentials(JSONObject[] entries)
	{
		String seenCredentials = "";
		String keptIndices = "";
		JSONObject[] result;

		if (entries == null)
		{
			result = null;
		}
		else
		{
			int index = 0;
			result = null;

			try
			{
				for (; index < entries.length; index++)
				{
					// The check searches a comma-joined list for the whole credential between
					// commas.
					if (("," + seenCredentials).indexOf("," + entries[index].getString("credential") + ",") < 0)
					{
						// The first occurrence is kept and the input order is preserved.
						keptIndices = (new StringBuffer()).append(keptIndices).append(index).append(",").toString();
						seenCredentials = (new StringBuffer()).append(seenCredentials).append(entries[index].getString("credential")).append(",").toString();
					}
				}

				if (keptIndices.equals(""))
				{
					result = null;
				}
				else
				{
					String[] indices = keptIndices.split(",");

					// The returned array is the shared credentialBuffer. A later call overwrites
					// its contents.
					if (credentialBuffer.length != indices.length)
					{
						credentialBuffer = new JSONObject[indices.length];
					}

					for (int i = 0; i < indices.length; i++)
					{
						credentialBuffer[i] = entries[Integer.parseInt(indices[i])];
					}

					result = credentialBuffer;
				}
			}
			catch (JSONException e)
			{
				;
			}
		}

		return result;
	}

	public static boolean updateCredentialStatus(String credential) throws JSONException
	{
		boolean canAdd = true;
		boolean accepted;

		if (GameState.blockedCredentials.has(credential))
		{
			CanvasDraw.setVisible(friendLayoutId, blockedElementId, true);
			accepted = false;
		}
		else if (FriendList.friendStatuses.has(credential))
		{
			// A status of 4 is the only case that is cleared and returns true.
			if (FriendList.friendStatuses.getInt(credential) != 0 && FriendList.friendStatuses.getInt(credential) == 4)
			{
				FriendList.friendStatuses.remove(credential);
				CanvasDraw.setVisible(friendLayoutId, addFriendElementId, true);
				accepted = true;
			}
			else
			{
				CanvasDraw.setVisible(friendLayoutId, pendingElementId, true);
				accepted = false;
			}
		}
		else
		{
			accepted = false;
		}

		if (FriendList.friendStatuses.has(credential) || GameState.blockedCredentials.has(credential))
		{
			canAdd = false;
		}

		// Recomputed after the branches above, so an entry removed above shows the add controls
		// again unless the credential is blocked.
		CanvasDraw.setVisible(friendLayoutId, addFriendElementId, canAdd);
		CanvasDraw.setVisible(friendLayoutId, addFriendLabelId, canAdd);
		return accepted;
	}

	public static void markCredentialPending(String credential)
	{
		try
		{
			// The UI and the status of 3 change only if the request is posted without throwing.
			GameState.postRequest(2, (new JSONObject()).put("credential", credential).put("_type", 0));
			CanvasDraw.setVisible(friendLayoutId, pendingElementId, true);
			CanvasDraw.setVisible(friendLayoutId, addFriendLabelId, false);
			CanvasDraw.setVisible(friendLayoutId, addFriendElementId, false);
			FriendList.friendStatuses.put(credential, 3);
		}
		catch (Exception e)
		{
			;
		}
	}

	/**
	 * Splits on commas before the first "record". Everything from "record" on goes into the slot
	 * after the last field. For example, "1,2,3" gives {"1","2","3"} with the rest null. At most
	 * 50 slots.
	 */
	public static String[] splitRecords(String text)
	{
		int start = 0;
		int end = text.indexOf("record", 0);
		String record = null;

		if (end != -1)
		{
			record = text.substring(end, text.length());
		}
		else
		{
			end = text.length();
		}

		String[] parts = new String[50];
		int count = 0;
		int next;

		for (int position = 1; position < end; position = next)
		{
			next = text.indexOf(",", position);

			if (next != -1)
			{
				parts[count] = text.substring(start, next);
				start = next + 1;
				count++;
			}
			else
			{
				next = position;
			}

			next++;
		}

		int recordIndex = count + 1;
		parts[count] = text.substring(start, end);

		if (record != null)
		{
			parts[recordIndex] = record;
		}

		return parts;
	}

	/**
	 * For example, "3,-1,7" gives {3,-1,7}. Null or empty input gives null. A value outside
	 * -128..127 throws NumberFormatException to the caller. At most 100 values.
	 */
	public static byte[] parseByteList(String text)
	{
		byte[] result;

		if (text != null && text.length() != 0)
		{
			byte[] buffer = new byte[100];
			int start = 0;
			int count = 0;

			for (int position = 1; position < text.length(); position++)
			{
				int comma = text.indexOf(",", position);

				if (comma != -1)
				{
					buffer[count] = Byte.parseByte(text.substring(start, comma));
					start = comma + 1;
					count++;
					position = comma;
				}
			}

			int length = count + 1;
			buffer[count] = Byte.parseByte(text.substring(start, text.length()));
			result = new byte[length];
			System.arraycopy(buffer, 0, result, 0, length);
		}
		else
		{
			result = null;
		}

		return result;
	}

	public static int getRewardIcon(String rewardName)
	{
		// Gold cards, "Player_7star_Normal" and "Player_6star_7star_Normal" keep item 9. Unknown
		// names fall through to item 0, the same icon as Coins.
		int item = 9;

		if ("Coins".equals(rewardName))
		{
			item = 0;
		}
		else if ("Training_Point".equals(rewardName))
		{
			item = 2;
		}
		else if (!"Gold_Player_card".equals(rewardName))
		{
			if (!"Silver_Player_card".equals(rewardName))
			{
				if ("Black_Player_card".equals(rewardName))
				{
					item = 11;
				}
				else if ("Normal_Player_card".equals(rewardName))
				{
					item = 12;
				}
				else if ("Player_7star_Classic".equals(rewardName))
				{
					item = 11;
				}
				else if (!"Player_7star_Normal".equals(rewardName) && !"Player_6star_7star_Normal".equals(rewardName))
				{
					if (!"Player_5star_6star_Normal".equals(rewardName) && !"Player_5star_Normal".equals(rewardName))
					{
						item = 0;
					}
					else
					{
						item = 10;
					}
				}
			}
			else
			{
				item = 10;
			}
		}

		return GameState.itemIcons[item][0];
	}

	public static String sanitizeName(String name)
	{
		StringBuffer buffer = new StringBuffer(name);

		for (int i = 0; i < buffer.length(); i++)
		{
			char character = buffer.charAt(i);

			// Commas become spaces so a name cannot split the comma-joined lists built elsewhere.
			// The length is unchanged.
			if (character == '?' || character == '*' || character == ',')
			{
				buffer.setCharAt(i, ' ');
			}
		}

		return buffer.toString();
	}

	public static String wrapBidiText(String text)
	{
		// U+202A (left-to-right embedding) and U+202C (pop directional formatting) keep the text
		// left-to-right inside right-to-left strings.
		return (new StringBuffer("\u202a")).append(text).append("\u202c").toString();
	}

	public static int getUserAge(String birthDate)
	{
		int age;

		try
		{
			if (birthDate != null)
			{
				Locale locale = new Locale("en");
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
				// The birth date must match "yyyy-MM-dd HH:mm:ss" and is read as GMT. A null date
				// or a parse error gives 0.
				format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				Calendar now = Calendar.getInstance(Locale.US);
				now.setTime(new Date());
				Calendar birth = Calendar.getInstance();
				birth.setTime(format.parse(birthDate));
				birth.get(1);
				// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. For example, one
				// day before the 24th birthday gives 24 - 1 = 23.
				age = now.get(1) - birth.get(1);

				// One year less while this year's birthday is still ahead
				if (now.get(2) < birth.get(2))
				{
					age--;
				}
				else if (now.get(2) == birth.get(2) && now.get(5) < birth.get(5))
				{
					age--;
				}

				if (age < 0)
				{
					age = 0;
				}

				(new StringBuffer("cekcekcek whattttt 222  userAge : ")).append(age);
				GameState.debugLog();
			}
			else
			{
				age = 0;
			}
		}
		catch (Exception e)
		{
			age = 0;
		}

		return age;
	}

	private static boolean isAgeLimit13Country(String country)
	{
		boolean found = false;

		// The lists must hold at least 7, 42 and 3 non-null entries for these loops. A null
		// country never matches.
		for (int i = 0; i < 7; i++)
		{
			if (countryCodesA[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	private static boolean isAgeLimit16Country(String country)
	{
		boolean found = false;

		for (int i = 0; i < 42; i++)
		{
			if (countryCodesB[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	private static boolean isAgeLimit16OtherCountry(String country)
	{
		boolean found = false;

		for (int i = 0; i < 3; i++)
		{
			if (countryCodesC[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	public static int resolveAlias(String alias)
	{
		String credential = null;

		try
		{
			String cached;

			// A cached value counts only if it starts with "anonymous". Anything else triggers a
			// network lookup.
			if (!aliasCache.has(alias) || !(cached = aliasCache.getString(alias)).startsWith("anonymous"))
			{
				cached = null;
			}

			credential = cached;
		}
		catch (JSONException e)
		{
			;
		}

		int status;

		if (credential == null)
		{
			GameState.executeRequest(GameState.janusClient.getRequestFactory().create(new AliasLookupRequest(alias), "", GameState.accessToken), "");
			status = GameState.getLastStatus();
		}
		else
		{
			status = 200;
		}

		// "alias" holds the id of the message to show for the result
		try
		{
			if (!GameState.isSuccess(status))
			{
				if (status == 404)
				{
					aliasCache.put("alias", 2328);
				}
				else
				{
					aliasCache.put("alias", 414);
				}
			}
			else
			{
				if (credential == null)
				{
					credential = new JSONObject(GameState.lastResponse).getString("credential");
				}

				aliasCache.put(alias, credential);

				if (GameState.blockedCredentials.has(credential))
				{
					aliasCache.put("alias", 3435);
					return status;
				}

				// A credential cached by an earlier request, stored with the value 0 below, is
				// reported as already handled.
				if (aliasCache.has(credential))
				{
					aliasCache.put("alias", 2362);
					return status;
				}

				// The status is set to 3 before the request. A status of 0 afterwards selects the
				// messages below.
				FriendList.friendStatuses.put(credential, 3);
				status = handleFriendRequest(status, (new JSONObject()).put("credential", credential).put("_type", 0));

				if (FriendList.friendStatuses.getInt(credential) == 0)
				{
					if (status == 409)
					{
						aliasCache.put("alias", 2362);
					}
					else
					{
						aliasCache.put("alias", 2326);
					}

					aliasCache.put(credential, 0);
				}
				else
				{
					aliasCache.put("alias", 2327);
				}
			}

			GameState.requestPending = false;
		}
		catch (JSONException e)
		{
			;
		}

		return status;
	}

	private static JSONObject fetchAccountInfo(String mdcId)
	{
		JSONArray array = null;
		boolean success = false;
		HttpRequest request = new HttpRequest();
		GameState.requestStartTime = GameState2.getTime();
		(new StringBuffer()).append(GameState.getServerUrl()).append("index.php/match/Account_Info/").append(GameState.janusClient.getGameCode()).append("/mdc/")
				.append(mdcId);
		GameState.debugLog();
		request.send((new StringBuffer()).append(GameState.getServerUrl()).append("index.php/match/Account_Info/").append(GameState.janusClient.getGameCode())
				.append("/mdc/").append(mdcId).toString(), "", 0, "account link", true);
		HttpResponse response = null;

		// Poll until a response arrives or the request times out
		do
		{
			// Polls every 100 ms. On timeout the request is cancelled and response stays null.
			if (GameState2.getTime() - GameState.requestStartTime > UiScale.requestTimeout)
			{
				request.cancel();
				break;
			}

			try
			{
				Thread.sleep(100L);
			}
			catch (Exception e)
			{
				;
			}

			response = request.getResponse();
		}
		while (response == null);

		GameState.requestEndTime = GameState2.getTime();
		String result;

		if (response == null)
		{
			GameState.debugLog();
			result = "";
		}
		else
		{
			result = response.getBody();
			int status = response.getStatus();
			Exception error = response.getError();

			if (status == 200 && error == null && result != null)
			{
				try
				{
					array = new JSONArray(result);
					success = true;
				}
				catch (Exception e)
				{
					try
					{
						status = new JSONObject(result).optInt("_status", 408);

						// A 404 or 403 in a non-array body counts as success, but with an empty
						// result string.
						if (status == 404 || status == 403)
						{
							success = true;
						}
					}
					catch (Exception e1)
					{
						;
					}
				}

				if (array == null)
				{
					result = "";
				}
			}
			else
			{
				(new StringBuffer("facebook: getJanusMeString failed ")).append(status);
				GameState.debugLog();
				result = "";
			}

			(new StringBuffer("getJanusMeString error=")).append(status);
			long endTime = GameState.requestEndTime;
			long startTime = GameState.requestStartTime;
			GameState.logTiming();
		}

		JSONObject info = new JSONObject();

		try
		{
			info.put("janus_me_result", success);
			info.put("janus_me_result_string", result);
		}
		catch (Exception e)
		{
			;
		}

		return info;
	}

	private static void setLinkProfile(String credential)
	{
		int index = 0;
		// The tracker id is set even when the early return below skips the rest.
		com.solsatra.tracking.client.Tracker.setUserId(GameState.isFacebookLoggedIn() ? (new StringBuffer("facebook:")).append(GameState.getFacebookId()).toString() : credential);

		try
		{
			// Nothing to do when the current social account is already linked
			if (linkedCredentials != null)
			{
				for (int i = 0; i < linkedCredentials.length(); i++)
				{
					if (linkedCredentials.getString(i)
							.equals((new StringBuffer()).append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString()))
					{
						// An early return also skips onAccountLinked and the token and fetch-time
						// resets at the end.
						return;
					}
				}
			}

			GameState.executeRequest(GameState.janusClient.getRequestFactory().create(new JanusMeRequest(), "JanusMe", GameState.accessToken), "JanusMe");
			int status = GameState.getLastStatus();

			if (GameState.isSuccess(status) && GameState.lastResponse != null)
			{
				JSONObject response = new JSONObject(GameState.lastResponse);

				if (response.has("credentials"))
				{
					linkedCredentials = response.getJSONArray("credentials");
				}
			}

			(new StringBuffer("facebook: setLinkProfile - error=")).append(status);
			GameState.debugLog();
			JSONObject profile = new JSONObject();
			String anonymousIds;

			if (linkedCredentials != null)
			{
				anonymousIds = credential;

				for (; index < linkedCredentials.length(); index++)
				{
					String linked = linkedCredentials.getString(index);

					if (linked.startsWith("anonymous:"))
					{
						String anonymousId = linked.substring(linked.indexOf(":") + 1, linked.length());

						if (!anonymousId.equals(credential))
						{
							// The current credential comes first, then the other anonymous ids.
							// For example, "A" with linked "anonymous:A", "anonymous:B" and
							// "facebook:X" gives "A,B".
							anonymousIds = (new StringBuffer()).append(anonymousIds).append(",").append(anonymousId).toString();
						}
					}
				}
			}
			else
			{
				anonymousIds = credential;
			}

			profile.put("anonymous", anonymousIds);
			profile.put(GameState.socialNetwork, GameState.getSocialUserId());
			jsonC = profile;
		}
		catch (JSONException e)
		{
			;
		}

		PlayerProfile.onAccountLinked();
		GameState.linkToken = "";
		lastFetchTime = 0L;
	}

	public static boolean isNpcCredential(String credential)
	{
		// Only ids without a colon can qualify. A null credential throws.
		return credential.indexOf(":") < 0 && (credential.indexOf("npc") >= 0 || credential.indexOf("NPC") >= 0 || credential.indexOf("BOT-") >= 0);
	}

	public static boolean isBlockedCredential(String credential)
	{
		return GameState.blockedCredentials.has(credential);
	}

	public static String getSocialProvider(String credential)
	{
		String provider = null;

		// The player's own credential never gets a provider. "google" is checked before
		// "facebook".
		if (!GameState.janusClient.getCredential().toString().equals(credential) && credential.startsWith("anonymous") && socialCredentials.has(credential))
		{
			try
			{
				String linked = socialCredentials.getString(credential);

				if (linked.indexOf("google") >= 0)
				{
					provider = "google";
				}
				else if (linked.indexOf("facebook") >= 0)
				{
					provider = "facebook";
				}
			}
			catch (Exception e)
			{
				;
			}
		}

		return provider;
	}

	private static int getTimerValue(String credential)
	{
		int timer = 0;
		int index = 0;

		try
		{
			// The first matching entry wins. No match or a read error gives 0.
			for (; index < s_anonymousCredentialsJson.length(); index++)
			{
				if (credential.equals(s_anonymousCredentialsJson.getJSONObject(index).getString("credential")))
				{
					return s_anonymousCredentialsJson.getJSONObject(index).optInt("timer", 0);
				}
			}

			return timer;
		}
		catch (Exception e)
		{
			;
		}

		return timer;
	}

    private static int pendingKeyIndex;
    private static int clearedKeyIndex;
    private static int blockedKeyIndex;
    private static int credentialStoreKey;
    public static short dataShort;
    public static boolean isLocked;
    private static int selectedTeamIndex;
    private static int selectedTeamId;
    /** The cup teams the team pick offers (pack 1 entry 137): per tab its 4 x 4 cells, -1 for none. */
    public static int[][] slotTeams = Analytics.loadTable(148);
    private static byte[][] byteRows;
    private static int lastOffConnectionTime;
    /** The cup's reward odds (pack 1 entry 136): per row the weights (%) of the 7 reward kinds; gridP is the same table. */
    public static int[][] roundSlotCounts = Analytics.loadTable(147);
    /** The cup's four groups of eight teams (pack 1 entry 124), as drawn; a new cup reads them again. */
    public static int[][] giftIds = Analytics.loadTable(124);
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
        if (getRewardTier(startCol) == 1) {
            iconId = 264;
        } else if (getRewardTier(endCol) == 2) {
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
            int index = findMatchIndex(slot, round, bytesQ, 8);
            if (index < 0) {
                pairedId = -1;
            } else if (bytesQ[index][0] == slot) {
                pairedId = bytesQ[index][2];
            } else if (bytesQ[index][2] == slot) {
                pairedId = bytesQ[index][0];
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
     * Gives the start row of a knockout round in bytesQ when value is 8. Round 3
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
                    int arglen = TeamManager.selectedTab;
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
                byteRows = bytesP[i];
            } else {
                int someCount = pageSizeFor(i);
                int dataOffset = sumShiftedBits(i, 8);
                byteRows = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{someCount, 4});
                // Copies row references, so the byteRows rows are the same arrays as in
                // bytesQ. Page 5 takes 2 rows starting at row 12.
                System.arraycopy(bytesQ, dataOffset, byteRows, 0, someCount);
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


	public static int elapsedSeconds;
	public static int timerSeconds;
	public static boolean ageVerified;
	public static int countY; // confirmed user age
	private static int countZ; // age typed on the keypad
	private static long connectivityProgress; // percent shown in the progress bar
	public static boolean connectivityFailed;
	public static int connectivityElapsed;
	private static long connectivityTimer;

	public static void sendNotice(int noticeType) {
		String s = joinStrings(new String[] { Engine.session.getUserId().toString(),
				AuctionPlayerData.getPlayerId(),
				(new StringBuffer()).append(TeamData.firstOption.setting.getValue()).toString(),
				(new StringBuffer()).append(TeamData.secondOption.setting.getValue()).toString(),
				(new StringBuffer()).append(noticeType).toString() });
		// Only notice types 8 and 7 send a message. Any other type builds the string and sends
		// nothing.
		if (noticeType == 8)
			sendMessage(15, s, cachedLabel);
		else if (noticeType == 7)
			sendMessage(14, s, cachedLabel);
	}

	// Maps a reward item name to its entry in the reward type table
	private static int getRewardTypeId(int index) throws JSONException {
		String s = rewardItems[index].getString("name");
		int i = 0;
		// Names not listed here use entry 0, the same as give_Coins.
		if ("give_Coins".equals(s))
			i = 0;
		else if ("give_Training_Point".equals(s))
			i = 2;
		else if ("give_Gold_Player_Card".equals(s))
			i = 9;
		else if ("give_Silver_Player_Card".equals(s))
			i = 10;
		else if ("give_Black_Player_Card".equals(s))
			i = 11;
		else if ("give_Normal_Player_Card".equals(s))
			i = 12;
		else if ("reset_Coins".equals(s))
			i = 15;
		else if ("reset_Season_Division".equals(s))
			i = 16;
		else if ("reset_Player_Team".equals(s))
			i = 18;
		else if ("reset_Profile".equals(s))
			i = 17;
		else if ("reset_User_Age".equals(s))
			i = 19;
		// Only the first column of the chosen entry is returned.
		return Engine.rewardTypeIds[i][0];
	}

	public static void addMinutes(int minutes) {
		timerSeconds += minutes * 60;
	}

	// Seconds since the epoch to Calendar
	public static Calendar toCalendar(int seconds) {
		// Multiplying by 1000L in long keeps large second counts from overflowing int. For
		// example, 2,000,000,000 seconds is far beyond the int range once in milliseconds.
		Date date = new Date(seconds * 1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	// Seconds since the epoch to GMT year, month, day, hour, minute, second and weekday
	private static int[] toDateFields(int seconds) {
		Date date = new Date(seconds * 1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The zone is set after the time, so the fields below are computed in GMT and the instant
		// does not change.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// Field 2 (MONTH) counts from 0, hence the +1. Field 7 (DAY_OF_WEEK) runs from 1 for
		// Sunday to 7 for Saturday.
		return (new int[] { calendar.get(1), calendar.get(2) + 1,
				calendar.get(5), calendar.get(11), calendar.get(12),
				calendar.get(13), calendar.get(7) });
	}

	// Seconds since the epoch to a comma-separated date string
	public static String toDateString(int seconds) {
		int ai[] = toDateFields(seconds);
		// The weekday is shifted to 0 for Sunday through 6 for Saturday. 0 seconds gives
		// "1970,1,1,0,0,0,4".
		String s = (new StringBuffer()).append(ai[0]).append(",")
				.append(ai[1]).append(",").append(ai[2]).append(",")
				.append(ai[3]).append(",").append(ai[4]).append(",")
				.append(ai[5]).append(",").append(ai[6] - 1).toString();
		return s;
	}

	public static void setAds(int slot) {
		adSlot = slot;
		// Changing the ad slot also saves the last login date.
		saveLastLoginDate();
	}

	public static void runAgeStep(int cmd) throws JSONException {

		// -- INIT
		if (cmd == 0) {

			elapsedSeconds = (int) (MIDlet.currentTimeMillis()
					- Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH) / 1000;
			QuictTeam.loadLayout(32);
			QuictTeam.initLayout(32);
			QuictTeam.setVisible(32, 0, true);
			QuictTeam.setVisible(32, 0x06, false);
			QuictTeam.setVisible(32, 0x07, false);
			QuictTeam.setVisible(32, 0x08, false);
			for (int j = 0x26; j <= 0x4a; j++)
				QuictTeam.setVisible(32, j, false);

			Engine.debugLog();

			ageStep = 0;

			String s1 = Engine.getText(2049);
			String s2 = Engine.getText(2148);
			String s3;
			if (Constants.screenHeight == 480
					&& (Engine.language == 15 || Engine.language == 7)) {
				s3 = (new StringBuffer("\n")).append(s2).toString();
			} else {
				s3 = s2;
			}

			String s4 = Engine.getText(2418);
			String s5 = Engine.language != 17 && Engine.language != 12 ? s4
					: (new StringBuffer("\n")).append(s4).toString();
			String s = Engine.formatText(Engine.getText(2987), new String[] { s1, s3, s5 });
			short fontIndex = QuictTeam.getParam(32, 0x1f, 7);
			short textX = QuictTeam.getParam(32, 0x1f, 5);
			short textWidth = QuictTeam.getParam(32, 0x1f, 6);
			short[] lines = Engine.fonts[fontIndex].wrapText(s, textX, textWidth,
					Engine.fontLineHeights[fontIndex] / MIDlet.textScale);

			highlightBounds = new int[9];
			highlightCount = 0;
			layoutHighlight(lines, 32, s, s1);
			// On 480-pixel screens in languages 15 and 7, the second link text carries a leading
			// newline. The unprefixed text is matched so the position search finds it.
			if (Constants.screenHeight == 480
					&& (Engine.language == 15 || Engine.language == 7))
				layoutHighlight(lines, 33, s, s2);
			else
				layoutHighlight(lines, 33, s, s3);

			layoutHighlight(lines, 34, s, s4);

			QuictTeam.setVisible(32, 0x1e, false);
		}

		// -- UPDATE

		if (cmd == 1) {

			if (Engine.popupResult != null
					&& Engine.popupResult.has("pop_result")) {
				int pop_id = Engine.popupResult.optInt("pop_id",
						-1);
				int textID = Engine.popupResult
						.optInt("pop_text_id", -1);

				// The age screen drops any popup result and skips this frame's input.
				Engine.popupResult.remove("pop_result");
				Engine.popupResult.remove("pop_text_id");
				return;

			}

			QuictTeam.updateElements(32, -1, Engine.frameTime);
			if (Engine.touchEvent != null && Engine.touchEvent.action == 1) {
				if (Engine.touchEvent.elementId >= 0x20 && Engine.touchEvent.elementId <= 0x22) {
					TitlePlayers.highlightedLink = Engine.touchEvent.elementId;
				} else {
					TitlePlayers.highlightedLink = -1;
				}
			} else {
				TitlePlayers.highlightedLink = -1;
			}

			int i = QuictTeam.currentLayout;

			// -- gender selector dragged by touch
			if (Engine.touchX != 0x7fffffff && !QuictTeam.isHidden(i, 0x26)) {

				short boxX = QuictTeam.getParam(32, 0x0d, 2);
				short boxWidth = QuictTeam.getParam(i, 0x4b, 5);
				short spriteIndex = QuictTeam.getParam(i, 0x0e, 5);
				short frame = QuictTeam.getParam(i, 0x0e, 6);
				int markerWidth = (QuictTeam.sprites[spriteIndex]).getFrameWidth(frame);

				// Centres the marker on the touch point.
				int markerX = Engine.touchX - (markerWidth >> 1);
				int previousGender = genderSelect;

				if (TitlePlayers.isDragging(i, 0x4b)) {
					QuictTeam.setParam(i, 0x0e, 2, markerX);

					// The marker switches to female once its left edge passes the box centre minus
					// half a marker. With boxX 100, boxWidth 200 and markerWidth 40, the threshold
					// is 180, so a touch at x 200 (the box centre) already selects female.
					if (markerX < boxX - (markerWidth >> 1) + (boxWidth >> 1))
						genderSelect = 0; // male
					else
						genderSelect = 1; // female
				}
				// The selector sound plays only when the selection actually changes.
				if (previousGender != genderSelect) {
					Engine.playSound(12);
				}

				if (isLoginPending()) {
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}
			}

			// --- Age Keypad
			int k = MIDlet.getPressedKey();

			// Touch handling runs only for keys 0x12, 5 or 0xb, or while a consent retry is
			// pending. It reads touchEvent without a null check.
			if (k != 0x12 && k != 5 && k != 0xb && !ageRetry) {
				if (k == 19) {
					Engine.showMessage(356);
				}
			} else {

				if (Engine.touchEvent.elementId == 24) {

					InputManager.resetInput();
					for (int button = 0x26; button < 0x4b; button++) {
						QuictTeam.setVisible(32, button, true);
						// the keys the last Enter turned off (resetInputButtons) take touches again
						CanvasDraw.setEnabled(32, button, true);
					}

					// softkey back
					QuictTeam.setVisible(32, 0x05, true);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);

					// -- Cell covers
					QuictTeam.setVisible(32, 0x23, true);
					QuictTeam.setVisible(32, 0x24, true);
					QuictTeam.setVisible(32, 0x25, true);

					// -- Initial guide text
					if (ageDigitCount == 0) {
						QuictTeam.setVisible(32, 0x1a, true);
						QuictTeam.setVisible(32, 0x1b, true);
					} else if (ageDigitCount == 1)
						QuictTeam.setVisible(32, 0x1a, true);

					ageEntryActive = true;

				}

				else if (Engine.touchEvent.elementId >= 40 && Engine.touchEvent.elementId <= 67) {

					// At most two digits are accepted. Further digit presses are ignored.
					if (ageDigitCount < 2) {
						// digit buttons 40..67 map to '9' down to '0', three ids per button
						char p = (char) (57 - (Engine.touchEvent.elementId - 40) / 3);

						if (ageDigitCount == 0) {

							ageDigitOne = p;
							QuictTeam.setVisible(32, 0x1b, false);
						} else if (ageDigitCount == 1) {

							ageDigitTwo = p;
							QuictTeam.setVisible(32, 0x1a, false);
						}

						ageDigitCount++;

					}
				}

				// delete the last digit
				else if (Engine.touchEvent.elementId == 70) {

					if (ageDigitCount > 0) {

						// Only the last digit is cleared, and its guide text is shown again. A
						// cleared digit becomes char 0 rather than '0', so it fails the digit
						// range checks later.
						if (ageDigitCount == 1) {
							ageDigitOne = 0;
							QuictTeam.setVisible(32, 0x1b, true);
						} else if (ageDigitCount == 2) {
							ageDigitTwo = 0;
							QuictTeam.setVisible(32, 0x1a, true);
						}

						ageDigitCount--;

					}

				}
				// enter is pressed

				else if (Engine.touchEvent.elementId == 73) {

					resetInputButtons();
					updateInputState();
					QuictTeam.pendingAction = 11;
					parseInputDigits();
					updateAgeRestrictions(true, countZ, false, true);
					if (parseInputDigits()) {
						{

							refreshLinkState();
							if (ageLimitBlocked) {
								QuictTeam.pendingAction = 34;
								JSONObject p = (new JSONObject());
								p.put("pop_title", Engine.getText(2467));
								p.put("pop_text_id", 3388);
								Engine
										.showPopup(Engine.createPopup(94,
												p), false);
							}
						}
					} else {
						QuictTeam.pendingAction = 34;
						QuictTeam.setParam(32, 17, 6, 2417);
						QuictTeam.setVisible(32, 17, true);
						QuictTeam.setVisible(32, 18, true);
					}
					ageEntryActive = false;

				}

				// male selected
				else if (Engine.touchEvent.elementId == 0x14) {
					genderSelect = 0;
					QuictTeam.setParam(32, 0x13, 6, 0x147);
					QuictTeam.setParam(32, 0x15, 6, 0x146);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}
				// female selected
				else if (Engine.touchEvent.elementId == 0x16) {
					genderSelect = 1;
					QuictTeam.setParam(32, 0x13, 6, 0x146);
					QuictTeam.setParam(32, 0x15, 6, 0x147);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}

				// softkey back
				else if (Engine.touchEvent.elementId == 5) {

					Engine.debugLog();

					if (ageEntryActive) {

						ageDigitOne = 0;
						ageDigitTwo = 0;
						ageDigitCount = 0;
						resetInputButtons();
						updateInputState();

						updateAgeRestrictions(true, countZ, false, true);
						QuictTeam.pendingAction = 11;

						if (!parseInputDigits()) {
							QuictTeam.pendingAction = 34;
							QuictTeam.setParam(32, 17, 6, 2417);
							QuictTeam.setVisible(32, 17, true);
							QuictTeam.setVisible(32, 18, true);
						} else {

							refreshLinkState();
							if (ageLimitBlocked) {
								QuictTeam.setParam(32, 17, 6, 3388);
								QuictTeam.setVisible(32, 17, true);
								QuictTeam.setVisible(32, 18, true);
							}
						}

						ageEntryActive = false;
						QuictTeam.setVisible(32, 0x1a, true);
						QuictTeam.setVisible(32, 0x1b, true);
						QuictTeam.pendingAction = 10;

					}

					else {
						QuictTeam.pendingAction = -2;
					}

					QuictTeam.setVisible(32, 0x05, false);
				}

				// links inside the intro text
				if (Engine.touchEvent.elementId >= 0x20 && Engine.touchEvent.elementId <= 0x22) {

					// Links open only with a network connection. Without one, a message is shown
					// and the rest of this update is skipped.
					if (!Engine.hasNetwork()) {
						Engine.showMessage(2376);
						return;
					}

					if (Engine.touchEvent.elementId == 0x20) {
						Engine.pendingLink = TitlePlayers.getFirstLink();

					} else if (Engine.touchEvent.elementId == 0x21) {
						Engine.pendingLink = TitlePlayers.getSecondLink();

					} else if (Engine.touchEvent.elementId == 0x22) {
						Engine.pendingLink = TitlePlayers.getThirdLink();

					}
					// Stores when the link was chosen, together with the link itself.
					Engine.pendingLinkTime = MIDlet.getTickCount();

				// age confirm (ok) button
				} else if (Engine.touchEvent.elementId == 0x24 || ageRetry) {

					// Restarts the timestamp that the INIT steps measure elapsed seconds from.
					Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
					// The consent popup is shown only once. A consent result of 1 or 2 sets
					// ageRetry, which lets the next update come back into this confirm branch with
					// no new touch, because the key check above also accepts ageRetry.
					if (!Engine.consentShown && Engine.consentRequired && !ageRetry) {
						Engine.consentShown = true;

						Engine
								.showPopup(Engine.createPopup(
										158, (JSONObject) null), false);
						if (Engine.consentResult == 1
								|| Engine.consentResult == 2)
							ageRetry = true;
						return;
					} else {
						ageRetry = false;
					}

					StringBuffer s7 = new StringBuffer(
							"cekcekcek checkAgeIsValid()          =");
					s7.append(parseInputDigits());
					Engine.debugLog();

					s7 = new StringBuffer(
							"cekcekcek checkAgeShouldMoreThen12() =");
					StringBuffer s8 = new StringBuffer("");
					// Builds the typed age from the digits that are in the '0' to '9' range. '1'
					// and '8' give 18, a single '7' gives 7, and no valid digit leaves the string
					// empty, which gives 0 below.
					if (ageDigitOne >= '0' && ageDigitOne <= '9') {
						s8.append(ageDigitOne);

						// second digit only counts after a valid first one
						if (ageDigitTwo >= '0' && ageDigitTwo <= '9') {
							s8.append(ageDigitTwo);
						}
					}

					String ss = s8.toString();
					int typedAge = 0;

					if (!ss.equals("")) {
						typedAge = Integer.parseInt(ss);
					}

					countZ = typedAge;
					s7.append(typedAge > 12);

					Engine.debugLog();
					(new StringBuffer("cekcekcek s_age_num1                 ="))
							.append(ageDigitOne);
					Engine.debugLog();
					(new StringBuffer("cekcekcek s_age_num2                 ="))
							.append(ageDigitTwo);
					Engine.debugLog();

					// START Age Logic
					{

						updateAgeRestrictions(true, countZ, false, true);

						if (!parseInputDigits()) {
							QuictTeam.pendingAction = 34;
							QuictTeam.setParam(32, 17, 6, 2417);
							QuictTeam.setVisible(32, 17, true);
							QuictTeam.setVisible(32, 18, true);
						} else {
							refreshLinkState();
							if (ageLimitBlocked) {
								JSONObject obj = new JSONObject();
								obj.put("pop_title", Engine.getText(2467));
								obj.put("pop_text_id", 3388);
								Engine.showPopup(
										Engine.createPopup(94, obj),
										false);
							} else if (!isLoginPending()) {
								QuictTeam.pendingAction = 34;
								QuictTeam.setParam(32, 17, 6, 2970);
								QuictTeam.setVisible(32, 17, true);
								QuictTeam.setVisible(32, 18, true);
							} else {

								if (ageLimitBlocked) {
									return;
								}

								// The selected gender and typed age become the confirmed values
								// only after every check above has passed.
								gender = genderSelect;
								countY = countZ;

								if (gender == 1) {
									UserInfo.setGender("female");
								} else {
									UserInfo.setGender("male");
								}
								UserInfo.setAge(""
										+ countY);

								ageVerified = true;

								// The English locale keeps the formatted digits and separators in
								// the fixed positions the substrings below rely on.
								Locale l = new Locale("en");
								Calendar cal = Calendar.getInstance(Locale.US);
								cal.setTime(new Date());
								cal
										.setTimeZone(TimeZone
												.getTimeZone("GMT+0"));
								// The birth date is today's month and day at midnight GMT, moved
								// back by the confirmed age in years.
								cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)
										- countY);
								cal.set(Calendar.HOUR_OF_DAY, 0);
								cal.set(Calendar.MINUTE, 0);
								cal.set(Calendar.SECOND, 0);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss", l);
								String s_dateStr = sdf.format(cal.getTime());

								(new StringBuffer(
										"cekcekcek whattttt date str : "))
										.append(s_dateStr).append("Z");
								Engine.debugLog();

								// birth date as yyyyMMdd
								userBirthDate = (new StringBuffer())
										.append(s_dateStr.substring(0, 4))
										.append(
												s_dateStr
														.substring(
																(1 + s_dateStr
																		.indexOf("-")),
																(1 + s_dateStr
																		.indexOf("-") + 2)))
										.append(
												s_dateStr
														.substring(
																(1 + s_dateStr
																		.indexOf(
																				"-",
																				(1 + s_dateStr
																						.indexOf("-")))),
																(1 + s_dateStr
																		.indexOf(
																				"-",
																				(1 + s_dateStr
																						.indexOf("-"))) + 2)))
										.toString();

								(new StringBuffer(
										"cekcekcek whattttt s_userDate : "))
										.append(userBirthDate).append(
												" 00:00:00Z");

								Engine.debugLog();
								// Turns the eight-character yyyyMMdd value back into "yyyy-MM-dd
								// 00:00:00".
								int calage = getUserAge((new StringBuffer())
										.append(userBirthDate.substring(0, 4))
										.append("-")
										.append(
												userBirthDate
														.substring(4, 6))
										.append("-")
										.append(
												userBirthDate
														.substring(6, 8))
										.append(" 00:00:00").toString());

								(new StringBuffer(
										" AGETRACK ::::::::::::::: is_OverAgeLimit(age) ::::::::::::::: "))
										.append(isOverAgeLimit(calage));
								Engine.debugLog();

								// under the country's limit the age is reported as 0
								if (!isOverAgeLimit(calage)) {
									Engine.debugLog();
									calage = 0;
								}

								// age by year, gender
								com.solsatra.tracking.events.EventTracker tracker = Engine.tracker;
								// Reports the age, which is 0 when under the limit, together with
								// one of two gender codes.
								com.solsatra.analytics.events.EventTracker.addEvent(
										187101,
										new String[] {
												(new StringBuffer()).append(
														calage).toString(),
												gender == 1 ? "212302"
														: "212301" });

								(new StringBuffer(
										"AGETRACK :::::::::::::::::::: Utils.getUserAge() :::::::::::::::::::::::"))
										.append(calage);
								Engine.debugLog();
								// END Age Logic
								Engine.saveProfile();

								ageVerified = true;
								// The state change comes before the login action is posted.
								Engine.setState(checkConnectivity(true));

								if (Engine.isLoggedIn()) {
									Engine.postAction(
											13,
											Notifiable.LOGIN_ACTION);
									Engine.debugLog();
									Engine.trackEvent("322082");
								}

								// -- reset the entry
								ageDigitOne = 0;
								ageDigitTwo = 0;
								// 2 matches neither gender, so nothing is preselected for the next
								// entry and the draw step does not move the marker.
								genderSelect = 2;
								countZ = 0;
								ageDigitCount = 0;

							}
						}

					}

				}

			}

			int frameTime = (int) Engine.frameTime;

			QuictTeam.updateTransitions();
		}

		// -- DRAW

		if (cmd == 2) {
			{
				QuictTeam.drawLayout(32);
				if (ageDigitCount == 1)
					QuictTeam.drawText(String.valueOf(ageDigitOne),
							32, 0x1d, 0, 0);
				else if (ageDigitCount == 2) {
					QuictTeam.drawText(String.valueOf(ageDigitOne),
							32, 0x1c, 0, 0);
					QuictTeam.drawText(String.valueOf(ageDigitTwo),
							32, 0x1d, 0, 0);
				}

				// -- Select Box (Male / Female)

				int layout = QuictTeam.currentLayout;
				if (!TitlePlayers.isDragging(layout, 0x4b)) {
					QuictTeam.getParam(32, 0x0d, 2);
					QuictTeam.getParam(32, 0x0d, 5);
					QuictTeam.getParam(32, 0x0d, 6);
					SpriteSheet[] sprites = QuictTeam.sprites;
					short spriteIndex = QuictTeam.getParam(layout, 0x0e, 5);
					short frame = QuictTeam.getParam(layout, 0x0e, 6);
					int markerWidth = (QuictTeam.sprites[spriteIndex]).getFrameWidth(frame);

					short boxX = QuictTeam.getParam(32, 0x4b, 2);
					short boxWidth = QuictTeam.getParam(32, 0x4b, 5);
					// When the marker is not being dragged, it snaps to the left edge of the box
					// for male or the right edge for female. Any other value, such as the 2 set
					// after a confirmed entry, leaves it where it is.
					if (genderSelect == 0)
						QuictTeam.setParam(32, 0x0e, 2, boxX);
					else if (genderSelect == 1)
						QuictTeam.setParam(32, 0x0e, 2, boxX
								+ boxWidth - markerWidth);
				}

				String s11 = Engine.getText(2049);
				String s12 = Engine.getText(2148);
				// This must build the same string as the INIT step, so the text drawn here lines
				// up with the link positions laid out there.
				if (Constants.screenHeight == 480
						&& (Engine.language == 15 || Engine.language == 7))
					s12 = (new StringBuffer("\n")).append(s12)
							.toString();
				String s13 = Engine.getText(2418);
				if (Engine.language == 17 || Engine.language == 12)
					s13 = (new StringBuffer("\n")).append(s13)
							.toString();
				String s10 = Engine.formatText(Engine.getText(2987), new String[] { s11, s12, s13 });
				if (TitlePlayers.highlightedLink == 0x20)
					s10 = insertZeroBefore(s10, s11);
				else if (TitlePlayers.highlightedLink == 0x21)
					s10 = insertZeroBefore(s10, s12);
				else if (TitlePlayers.highlightedLink == 0x22)
					s10 = insertZeroBefore(s10, s13);
				QuictTeam
						.drawWrappedText(s10, 32, 0x1f, 0, 0);
				for (int cell = 0; cell < gridHeight; cell++) {
					int offset = gridWidth * cell;
					ClipHelper.setColor(-1);
					ClipHelper.drawLine(cellMap[offset], cellMap[offset + 1],
							cellMap[offset + 2], 2.0F);
				}

				for (int button = 0x26; button <= 0x4a; button++)
					QuictTeam.drawElement(32, button);

			}
		}

		if (cmd == 3) {
			Engine.currentMenu = Engine.nextMenu;
		}

	}

	private static boolean isOverAgeLimit(int age) {
		String s_geoSourceToUse = UserInfo.getGeoCountry();

		// An empty or missing geo country falls back to the SIM country.
		if (s_geoSourceToUse == null || s_geoSourceToUse.equals("")) {
			s_geoSourceToUse = UserInfo.getSimCountry();
		}

		String country = s_geoSourceToUse;

		// The code is upper-cased and trimmed before the country comparison.
		country = country.toUpperCase();
		country = country.trim();

		// The override country replaces the detected one in every case.
		if (GameState.forceCountry) {
			country = "" + GameState.debugCountries[GameState.debugCountryIndex];
		}

		(new StringBuffer(
				" AGETRACK::::::::::::::::: country  :::::::::::")).append(country);
		Engine.debugLog();

		// 13 is the minimum age, 16 in the stricter countries
		return (isAgeLimit16Country(country) || age >= 13)
				&& (!isAgeLimit16Country(country) || age >= 16);

	}

	public static void runConnectivityCheck(int cmd) {
		if (cmd == 0) {
			TitlePlayers.currentLayoutId = 12;
			QuictTeam.loadLayout(12);
			QuictTeam.initLayout(TitlePlayers.currentLayoutId);
			connectivityElapsed = (int) (MIDlet.currentTimeMillis()
					- Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH) / 1000;
			(new StringBuffer("checkConnectivity :: dont have connection  :::::::::::::::::::::::: "))
					.append(connectivityElapsed);
			Engine.debugLog();
			QuictTeam.setParam(TitlePlayers.currentLayoutId, 3, 6, 2267);
			QuictTeam.setParam(TitlePlayers.currentLayoutId, 8, 6, 362);
			Engine.connectivityTextId = Engine.defaultConnectivityTextId;
			QuictTeam.setVisible(12, 9, false);
			QuictTeam.setVisible(TitlePlayers.currentLayoutId, 6, false);
			PageTracker.enterPage("/13");
			connectivityTimer = 0L;
		}

		if (cmd == 1) {
			if (Engine.popupResult != null
					&& Engine.popupResult.has("pop_result")) {
				int popupId = Engine.popupResult.optInt("pop_id", -1);
				int textId = Engine.popupResult.optInt("pop_text_id", -1);
				int result = Engine.popupResult.optInt("pop_result", -1);
				// answer to the "no connection" confirm popup
				if (95 == popupId && textId == 2268) {
					connectivityFailed = false;
					if (result == 1) {
						// When offline play is allowed, a yes enters mode 13 instead of checking
						// the connection again.
						if (!Engine.isOfflineAllowed()) {
							Engine.debugLog();
							Engine.setState(checkConnectivity(false));
							Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
						} else {
							Engine.debugLog();
							Engine.enterMode(13);
							Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
						}
					} else if (result == 0) {
						connectivityFailed = true;
						Engine.setState(checkConnectivity(false));
						Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
					}
				}
				// The result is consumed so it is handled only once. The rest of the update is
				// skipped for this frame.
				Engine.popupResult.remove("pop_result");
				Engine.popupResult.remove("pop_text_id");
				return;
			}

			QuictTeam.updateLayout(TitlePlayers.currentLayoutId, Engine.frameTime);
			connectivityTimer += (long) Engine.frameTime;
			if (MIDlet.getPressedKey() == 19) {
				Engine.handleBackKey();
			}
			int nextState = checkConnectivity(true);
			if (nextState != Engine.currentState) {
				(new StringBuffer("checkConnectivity :: nextState != cGame.s_stateCurrent :")).append(nextState)
						.append(" current : ").append(Engine.currentState);
				Engine.debugLog();
				// stay on this screen for at least 3 seconds
				if (connectivityTimer > 3000L) {
					Engine.setState(nextState);
				}
				// The progress value never goes down. The timer's share of the 3000 ms minimum
				// only raises it, so 1500 ms gives 50.
				connectivityProgress = MathUtil.max(connectivityProgress, connectivityTimer * 100L / 3000L);
			} else if (!Engine.isCheckingOnline) {
				try {
					Engine.debugLog();
					JSONObject obj = new JSONObject();
					obj.put("pop_text_id", 2268);
					obj.put("Confirm Yes ID", 2269);
					obj.put("Confirm No ID", 2270);
					Engine.showPopup(Engine.createPopup(95, obj), false);
				} catch (Exception ignored) {}
			} else {
				// The progress is the time elapsed since the online check started, as a percentage
				// of the timeout. 1500 ms of a 3000 ms timeout gives 50.
				connectivityProgress = (MIDlet.currentTimeMillis() - Engine.onlineCheckStart) * 100L
						/ OnlineConfig.onlineCheckTimeout;
				(new StringBuffer("checkConnectivity :: s_checkOnlineTimeRemain ")).append(connectivityProgress);
				Engine.debugLog();
			}
		}

		if (cmd == 2) {
			QuictTeam.drawLayout(TitlePlayers.currentLayoutId);
			String message = Engine.getText(Engine.connectivityTextId);
			short barX = QuictTeam.getParam(12, 10, 2);
			short barY = QuictTeam.getParam(12, 10, 3);
			int barWidth = QuictTeam.getParam(12, 10, 5);
			short barHeight = QuictTeam.getParam(12, 10, 6);
			ClipHelper.setColor(0);
			ClipHelper.fillRect(barX, barY, barWidth, barHeight);
			// Fills one percent less than the progress value and uses the full width only at
			// exactly 100. For example, progress 50 on a 200-pixel bar gives 49 * 200 / 100 = 98
			// pixels, and progress 0 gives -2, which is clamped to 0 below.
			int filledWidth = ((int) connectivityProgress - 1) * barWidth / 100;
			if (connectivityProgress != 100L) {
				barWidth = filledWidth;
			}
			int clampedWidth = barWidth < 0 ? 0 : barWidth;
			ClipHelper.setColor(14417920);
			ClipHelper.fillRect(barX, barY, clampedWidth, barHeight);
			QuictTeam.drawWrappedText(message, TitlePlayers.currentLayoutId, 6, 0, 0);
		}

		if (cmd == 3) {
			Engine.currentMenu = Engine.nextMenu;
			PageTracker.leavePage();
		}
	}

	// Loads the remote config, downloading it only when the stored version is outdated
	public static int loadRemoteConfig(int fallbackCode) throws IOException, JSONException {
		byte[] data = null;
		JSONObject versions = new JSONObject();
		byte[] stored = Engine.readRecord("cfgN");
		// "cfgN" holds a JSON map from config name to the version last stored.
		if (stored != null) {
			versions = new JSONObject(new String(stored));
		}
		Engine.waitForRequest(Engine.session.getContentService().request(new VersionRequest(Constants.configName),
				new StringBuffer("get").append(Constants.configName).toString(), Engine.requestCallback),
				new StringBuffer("get").append(Constants.configName).toString());
		if (Engine.isResponseOk(Engine.getResponseCode())) {
			Engine.configVersion = Engine.lastResponse; // the version request's answer
			// The cached config is reused only when its stored version equals the current one.
			// Otherwise data stays null and the config is downloaded.
			if (versions.has(Constants.configName)
					&& versions.getString(Constants.configName).equals(Engine.configVersion)) {
				data = Engine.readRecord(Constants.configName);
			}
			if (data == null) {
				// The version is put in the map only once the download has succeeded.
				Engine.waitForRequest(Engine.session.getContentService().request(
						new ConfigRequest(Constants.configName),
						new StringBuffer("get").append(Constants.configName).toString(), Engine.requestCallback),
						new StringBuffer("get").append(Constants.configName).toString());
				if (Engine.isResponseOk(Engine.getResponseCode())) {
					data = MIDlet.loadDownloadedData(Engine.configVersion);
					Engine.writeRecord(Constants.configName, data);
					versions.put(Constants.configName, Engine.configVersion);
				}
			}
			if (data != null) {
				cachedFriends = android.support.a.a.d(
						new JSONObject(Engine.decodeConfig(new String(data, "UTF-8"))), "json");
				// the same config holds the reward values (_Reward_*, _Agency_*_Cost...)
				RewardConfig.getInstance().load(new JSONObject(Engine.decodeConfig(new String(data, "UTF-8"))));
			}
			Engine.writeRecord("cfgN", versions.toString().getBytes());
			TitlePlayers.configLoaded = true;
		} else if (Engine.getResponseCode() == 404) {
			TitlePlayers.configLoaded = true;
		}
		// A 404 is reported as fallbackCode. Every other response code is returned unchanged.
		return Engine.getResponseCode() != 404 ? Engine.getResponseCode() : fallbackCode;
	}

/*
 * Drives the login, account link and cloud restore flow one frame at a time through the step
 * number countV. It also filters promo entries and posts the friend leaderboard score.
 */
	public static JSONObject cacheF = new JSONObject();
	public static boolean autoCheckEnabled;
	/**
	 * The current step of the login flow. Each posting step sends its own number as "id" and moves
	 * to the waiting step that follows it.
	 */
	public static int countV;
	/**
	 * Milliseconds of frame time since this state was entered. The final steps wait until more
	 * than 3000 have passed before leaving.
	 */
	public static int fbRetryTime;
	/**
	 * Stays -1 until the link request is answered.
	 */
	private static int connectionCheckResult;
	public static boolean flagS2;
	public static boolean flagT2;
	public static String cloudTag;
	public static int countV2;
	private static int conflictTimeSeconds;

	/**
	 * Runs its body only until promoConfigLoaded is set, which happens even when there are no
	 * cached entries. Global entries are always kept. Other entries are kept only when their area
	 * matches the device's GMT offset or country; otherwise they are set to null.
	 */
	public static int applyPromoConfig(int error) throws IOException, JSONException {
		if (!AppConfig.promoConfigLoaded) {
			if (cachedFriends != null) {
				String[] fb_img = new String[cachedFriends.length];
				for (int i = 0; i < cachedFriends.length; ++i) {
					if (cachedFriends[i].has("name")) {
						if (cachedFriends[i].getString("name").equals("global")) {
							if (cachedFriends[i].has("sprite_name")) {
								fb_img[i] = cachedFriends[i].getString("sprite_name");
							}
						} else if (cachedFriends[i].has("active_start_date")
								&& cachedFriends[i].has("active_end_date") && cachedFriends[i].has("area")) {
							String area = cachedFriends[i].getString("area");
							// the area is either a "GMT" offset or a country code
							if (area.startsWith("GMT")) {
								// "GMT+3" parses as 3 and "GMT-3" parses "-3" as -3. A suffix that
								// is not a plain integer, such as "5:30", makes parseInt throw
								// NumberFormatException, which this method does not catch.
								int offset = area.startsWith("GMT+") ? Integer.parseInt(area.substring("GMT+".length()))
										: Integer.parseInt(area.substring("GMT".length()));
								// getRawOffset is in milliseconds and ignores daylight saving, and
								// integer division keeps only whole hours. For example, a zone at
								// +5:30 gives 19800000 / 3600000 = 5, so it matches "GMT+5", and a
								// zone at -3:00 matches "GMT-3".
								if (TimeZone.getDefault().getRawOffset() / (1 * 60 * 60 * 1000) == offset) {
									if (cachedFriends[i].has("sprite_name")) {
										fb_img[i] = cachedFriends[i].getString("sprite_name");
									}
								}
								else
								{
									cachedFriends[i] = null;// other time zone
								}
							} else {
								// The country match ignores case.
								if (area.toLowerCase().equals(GameState2.getProperty("microedition.locale.usercountry").toLowerCase())) {
									if (cachedFriends[i].has("sprite_name")) {
										fb_img[i] = cachedFriends[i].getString("sprite_name");
									}
								} else {
									cachedFriends[i] = null;// other country
								}
							}
						}else{
							cachedFriends[i] = null;// no active dates or area
						}

					}
				}

				// The entries are filtered before the error check. If the method returns early
				// here, promoConfigLoaded stays false, so the next call filters again and retries.
				if (!GameState.isSuccess(error)) {
					return error;
				}

				JSONObject savedPromo = new JSONObject();

				// The "cfgN" record maps each sprite name to its last info response. An image is
				// downloaded again only when that response differs.
				byte[] data = GameState.loadRecord("cfgN");

				if (data != null) {
					savedPromo = new JSONObject(new String(data));
				}

				for (int j = 0; j < fb_img.length; ++j) {
					if (fb_img[j] != null) {
						GameState.waitForResult(
								GameState.network.getService().call(new PromoInfoRequest(new StringBuffer().append(fb_img[j]).toString()), new StringBuffer("get").append(fb_img[j]).toString(), GameState.callback),
								new StringBuffer("get").append(fb_img[j]).toString());

						// download the image again only when its info changed
						if (GameState.isSuccess(GameState.getLastError())
								&& (!savedPromo.has(fb_img[j]) || !savedPromo.getString(fb_img[j]).equals(GameState.lastResponse))) {
							// The info is stored before the image is fetched, so a failed image
							// download is not tried again until the server's info for that sprite
							// changes.
							savedPromo.put(fb_img[j], GameState.lastResponse);

							GameState.waitForResult(
									GameState.network.getService().call(new PromoImageRequest(new StringBuffer().append(fb_img[j]).toString()), new StringBuffer("get").append(fb_img[j]).toString(), GameState.callback),
									new StringBuffer("get").append(fb_img[j]).toString());

							if (GameState.isSuccess(GameState.getLastError())) {
								GameState.saveRecord(new StringBuffer().append(Constants.PROMO_RECORD_PREFIX).append(fb_img[j]).toString(), GameState.lastResponse.getBytes());
							}
						}
					}
				}

				// The merged map is saved even when some downloads failed.
				GameState.saveRecord("cfgN", savedPromo.toString().getBytes());
			}

			AppConfig.promoConfigLoaded = true;

			// A 404 from the last request does not replace the caller's error. When no requests
			// ran, this reads whatever error the previous call left.
			if (GameState.getLastError() != 404) {
				error = GameState.getLastError();
			}
		}
		return error;
	}

	/**
	 * Called with 0 to set up the layout, 1 to advance one frame, 2 to draw and 3 to leave.
	 */
	public static void runStateMachine(int messageState) throws JSONException {
		int currentSizeSpar;
		if (messageState == 0) {
			GameState2.getTimestamp();
			GameState.logTiming();
			autoCheckEnabled = false;
			AppConfig.layoutId = 12;

			// init GUI
			CanvasDraw.initLayout(12);
			CanvasDraw.resetLayout(AppConfig.layoutId);

			GameState.initMenu();

			if (GameState.previousState == 31) {
				CanvasDraw.setItemText(AppConfig.layoutId, 3, 6, 2059);
			} else if (GameState.previousState == 84 && countV != 16) {
				CanvasDraw.setItemVisible(AppConfig.layoutId, 3, false);
			} else {
				CanvasDraw.setItemText(AppConfig.layoutId, 3, 6, 362);
				// The default loading text is restored only on this path.
				GameState.loadingTextId = GameState.defaultLoadingTextId;
			}

			CanvasDraw.setItemVisible(AppConfig.layoutId, 6, false);

			connectivityTime = 0L;
			GameState.loginFinished = false;
			fbLinkDone = false;
		}

		if (messageState == 1) {
			// This reload runs once, then clears its own flag. Sound-only and scores-only modes
			// must be set before loadSettings reads the slot.
			if (flagS2) {
				flagS2 = false;

				if (GameState.currentSlot == 17) {
					SaveSlotLoader.setSoundOnly(true);
					GameState2.setSoundLoaded(true);
				} else
					SaveSlotLoader.setSoundOnly(false);

				if (GameState.currentSlot == 15) {
					SaveSlotLoader.setScoresOnly(true);
					SaveSlotLoader.setSeparator('|');
				}

				GameState2.loadSettings();

				GameState.loadGameData();

				// The pack is read and closed before initGame uses packData.
				Analytics.open("/1");
				GameState.packData = Analytics.readEntry(0);

				Analytics.close();

				GameState.initGame();

				GameState.refreshData(true, true);
				GameState.setDataLoaded(true);

			}

			// connectivityTime grows by the frame time on every update frame, including frames
			// that handle a popup.
			connectivityTime += (long) GameState.frameTime;

			// handle the answer of a closed popup
			if (GameState.popupResult != null
					&& GameState.popupResult.has("pop_result")) {
				int popCause = GameState.popupResult.optInt(
						"pop_id", -1);
				int popResult = GameState.popupResult.optInt(
						"pop_result", -1);

				if (94 == popCause) {

					int popUps = GameState.popupResult.optInt(
							"pop_text_id", -1);

					if ((popUps == 414)
							|| (popUps == 411)
							|| (popUps == 2376)) {

						if (GameState.accountType
								.equals("facebook")) {
							GameState.logoutFacebook();
						}

						if (GameState.returnState > 0) {
							GameState.setState(GameState.returnState);
							GameState.returnState = -1;
						} else {
							GameState.setState(5);
						}

					} else if (popUps == 412) {
						// The flag is set before the coins are added, and saveProgress persists
						// it, so the login reward is granted only once.
						if (!GameState.loginRewardGiven) {
							GameState.loginRewardGiven = true;
							// give the login reward
							GameLoop.addCoins(
									RewardConfig.getInstance().loginReward.getValue());
							GameState.saveProgress();

							JSONObject con = new JSONObject();
							con.put("message", GameState.getText(3687));
							con.put("reward type",
									new int[] { GameState.rewardTypes[0][0] });
							con.put("reward amount",
									new int[] { RewardConfig.getInstance().loginReward.getValue() });
							GameState.showPopup(GameState.createPopup(
									101, con), true);

							GameState.trackReward("237700", 0,
									"", RewardConfig.getInstance().loginReward.getValue());

						} else {
							if (AuctionPlayerData.hasPlayer()) {
								GameState.setState(5);

								if (GameState.tutorialStep < 21) {
									if (GameState.hasPendingTip()) {
										GameState.showTip();
									}

								}
							} else {
								GameState.setState(84);
							}
						}
					}

					GameState.popupResult.remove("pop_text_id");
				} else
				if (101 == popCause) {
					if (AuctionPlayerData.hasPlayer()) {
						if (AuctionPlayerData.canAdvance()
								&& (GameState.tutorialStep < 18)) {
							AuctionPlayerData.save();

							AuctionPlayerData.advance();

							// Column 3 of STEP_TABLE gives the next step and column 1 gives the
							// state to enter for it. A step below 11 restarts the auction when buy
							// slots remain, and otherwise returns to step 1.
							GameState.tutorialStep = GameData.STEP_TABLE[GameState.tutorialStep][3];
							if (GameState.tutorialStep < 11) {
								if (AuctionPlayerData.buySlotCount > 0) {
									AuctionPlayerData.restart();
								} else {
									GameState.tutorialStep = 1;
								}
							}

							GameState.setProgressChanged(true);
							GameState.setState(GameData.STEP_TABLE[GameState.tutorialStep][1]);
						} else {
							GameState.setState(5);
						}
					} else {
						GameState.setState(84);
					}

				} else
				if (95 == popCause) {
					if (popResult == 1) {
						countV = 6;
					} else
					if (popResult == 0) {
						if (GameState.isFacebookLoggedIn()) {
							GameState.logoutFacebook();
						}

						if (GameState.returnState > 0) {
							GameState.setState(GameState.returnState);
							GameState.returnState = -1;
						} else {
							GameState.setState(5);
						}
					}
				}

				GameState.popupResult.remove("pop_result");

				return;
			}

			CanvasDraw.update(AppConfig.layoutId, GameState.frameTime);

			int networkState = GameState2.getNetworkState();
			if (networkState != 18 && networkState != 5 && networkState != 11 && networkState == 19) {
				GameState.showMessage(356);
			}

			switch (countV) {
				case 0: // Login
					GameState.stateStartTime = GameState2.getTimestamp();

					if (GameState.isFacebookLoggedIn()) {
						StringBuffer message = new StringBuffer().append("facebook: FB aready logined! cGame.getMyFBID()=").append(GameState.getMyFacebookId());

						GameState.logDebug();

						GameState.accountType = "facebook";
					}else{
						StringBuffer message = new StringBuffer().append("cekcekcek Age checker 000 State_Menu_User_Select cGame2.s_userDate : ").append(userBirthDate);
						GameState.logDebug();

						// userBirthDate must hold at least eight characters in year, month, day
						// order. For example, "19900415" becomes "1990-04-15 00:00:00". A shorter
						// value makes substring throw, and a null value throws too.
						String formatDate = userBirthDate.substring(0, 4) + "-" + userBirthDate.substring( 4, 6) + "-" + userBirthDate.substring( 6, 8) + " 00:00:00";
						message = new StringBuffer().append("cekcekcek Age checker 111 State_Menu_User_Select formatDate        : ").append(  formatDate );
						GameState.logDebug();

						message = new StringBuffer().append("cekcekcek Age checker 222 cGame2.GetUserAge(formatDate)            : ").append(  getUserAge(formatDate) );
						GameState.logDebug();
						updateAgeRestrictions(true, getUserAge(formatDate), true, false);

						if (!GameState.loginRewardGiven && ageCheckPassed) {
							GameState.setState(73);
						} else {
							GameState.setState(5);
						}
					}
					countV = 1;

					GameState.stateEndTime = GameState2.getTimestamp();
					long stateLenght = GameState.stateStartTime;
					GameState.logTiming();

					break;
				case 1:

					GameState.stateStartTime = GameState2.getTimestamp();

					if (GameState.getMyFacebookId() != null) {
						countV = 2;

						StringBuffer message = new StringBuffer().append("facebook: FB_LOGIN_WAITING_0 - cGame.s_stateTime=").append(GameState.stateTime);

						GameState.logDebug();

						GameState.stateEndTime = GameState2.getTimestamp();
						long stateLenght1 = GameState.stateStartTime;
						GameState.logTiming();

						break;
					} else if (GameState.getMyFacebookId() == null
							&& GameState.stateTime > 10000) {

						StringBuffer message = new StringBuffer().append("facebook: FB_LOGIN_WAITING_1 - cGame.s_stateTime=").append(GameState.stateTime);

						GameState.logDebug();

						// The cast applies to the millisecond difference before the division, so
						// the result is whole seconds. For example, 12500 ms with an offset of 2
						// gives 12 + 2 = 14.
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						GameState.showMessage(414);
					}
				break;
				case 2:
					GameState.postRequest(6, new JSONObject().put("id", countV));
					countV = 3;
					fbRetryTime = getServerTime();

					break;
				case 3:

					// A timeout is checked only while fbRetryTime is positive. Setting it to -1
					// shows the error message once instead of every frame.
					if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 120) {

						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR RTO ========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						message = new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();
					}

					if (!checkNetConnection(true, true)) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR NO NETWORK========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;

						GameState.logDebug();

					}

					break;
				case 4:
					GameState.postRequest(6, new JSONObject().put("id", countV));
					countV = 5;
					fbRetryTime = getServerTime();
					connectionCheckResult = -1;

					break;
				case 5: // FB_WAIT_CHECK_ACCOUNT
					if ((fbRetryTime > 0) && (getServerTime() - fbRetryTime) > 60) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME NO CONN 22========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;

						message = new StringBuffer().append("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();

						GameState.showMessage(411);
					}

					if (-1 != connectionCheckResult) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR========== ").append(countV2);

						GameState.logDebug();

						message = new StringBuffer().append("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.GetLastError()=")
								.append(GameState.getLastError());

						GameState.logDebug();

						GameState.showMessage(414);

					}
					break;
				case 7:
				case 6:
					s_fbLinkStatus = -1;
					GameState.postRequest(6, new JSONObject().put("id", countV));

					countV = 12;
					break;

				// cloud restore operation
				case 8: // FB_MANDATORY_CLOUD_RESTORE
					try {
						JSONObject con = new JSONObject();
						con.put("option 1", 21);
						con.put("option 2", 6);
						// Reports cloud data as present unless the cloud state is 404.
						con.put("has_cloud_data", s_cloudFileId != 404);
						GameState.showPopup(GameState.createPopup(92, con), false);
					} catch (Exception e) {

					}
					break;
				case 10:
					// The step advances only when the request is accepted. Otherwise it is
					// requested again next frame.
					if (CloudSync.requestCloudData(cloudTag, "cc_cloud")) {
						countV = 9;
						fbRetryTime = getServerTime();
					}
					break;
				case 9: // FB_WAIT_CLOUD_DATA_1
				case 17: // FB_MANDATORY_CLOUD_RESTORE
					// The stand-in's cloud answers at once: customer care's save has come (9); the
					// mandatory restore (17) waits for its message's delete (20).
					if (CloudSync.getLastError() == 0) {
						countV = countV == 9 ? 17 : 20;
						fbRetryTime = getServerTime();
						break;
					}
					if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 20) {
						countV2 = (int) (GameState2.getTimeMillis()
								- GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						// Steps 9 and 17 share this timeout and differ only in the logged step
						// name.
						if (9 == countV) {
							message = new StringBuffer().append("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
									.append(GameState.stateFrameCounter);

							GameState.logDebug();

						} else {
							message = new StringBuffer().append("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
									.append(GameState.stateFrameCounter);

							GameState.logDebug();
						}
					}
					break;
				case 11: // FB_CLOUD_DATA_CONFLICT_0
					conflictTimeSeconds = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000;

					StringBuffer message = new StringBuffer().append("facebook: LOADING TIME CONFLICT ========== ").append(conflictTimeSeconds);

					GameState.logDebug();

					message = new StringBuffer().append("facebook: FB_CLOUD_DATA_CONFLICT_0 - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					try {
						JSONObject con = new JSONObject();
						con.put("option 1", 7);
						con.put("option 2", 6);
						GameState.showPopup(GameState.createPopup(92, con), false);
					} catch (Exception e) {
					}
					break;

				case 12:
					// -1 while the link request has no answer yet
					if (AccountManager.s_fbLinkStatus != -1) {
						if (AccountManager.s_fbLinkStatus == 200) {
							if (fbLinkDone) {
								GameState.prepareCloudRestore();
								GameState.clearSlotBuffer();
								countV = 19; // FB_USE_CLOUD_SAVE
							} else {
								countV = 13; // FB_LINK_OK
							}
						} else {
							countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

							message = new StringBuffer().append("facebook: LOADING TIME ERROR 2========== ").append(countV2);

							GameState.logDebug();

							GameState.showMessage(414);
						}
					} else {
						if (!checkNetConnection(true, false)) {
							countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

							message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

							GameState.logDebug();

							GameState.showMessage(414);
						}
					}

					break;
				case 19: // FB_USE_CLOUD_SAVE
					message = new StringBuffer().append("facebook: FB_USE_CLOUD_SAVE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					currentSizeSpar = GameState.currentSlot;
					GameState.loadGame(false);
					sharedGame.applyCloudSave();
					if (AuctionPlayerData.hasPlayer()) {
						AuctionPlayerData.save();
					}

					// If loading the cloud save switched slots, flagS2 makes the next frame reload
					// settings, game data and pack data for the new slot.
					if (currentSizeSpar != GameState.currentSlot) {
						flagT2 = true;
						flagS2 = true;
					}

					GameState.slotMode = 3;
					countV = 13;
					break;
				case 13: // FB_LINK_OK
					message = new StringBuffer().append("facebook: FB_LINK_OK - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					GameState.setLinked(true);

					countV = 14;
					break;
				case 14:
					GameState.postRequest(6, new JSONObject().put("id", countV));

					countV = 15;
					break;
				case 15: // FB_DOWNLOAD_FRIENDLIST
					message = new StringBuffer().append("facebook: FB_DOWNLOAD_FRIENDLIST - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					autoCheckEnabled = true;
					countV = 16;
					break;
				case 16: // FB_LOGIN_OK
					countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset + conflictTimeSeconds;

					message = new StringBuffer().append("facebook: LOADING TIME ========== ").append(countV2);

					GameState.logDebug();

					message = new StringBuffer().append("facebook: FB_LOGIN_OK - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter)
							.append(", s_needOverWriteLocalData=").append(fbLinkDone);
					GameState.logDebug();

					if (GameState.accountType
							.equals("facebook")
							&& GameState.isFacebookLoggedIn()) {
						CanvasDraw.pendingLayout = 11;
						GameState.showMessage(412);
						// shown once: the login goes on to its wait (its popup answer leaves the state)
						countV = 18;
						// Clearing flagT2 lets the layout draw normally again.
						flagT2 = false;

						GameState.cloudData = new JSONObject();
						facebookUserId = null;

					} else if (connectivityTime > 3000L) {
						if (!AuctionPlayerData.hasPlayer()) {
							GameState.setState(84);
						} else {
							GameState.setState(5);
						}
					}

					if (!AppConfig.loginEventSent) {
						GameState.logDebug();

						AppConfig.sendEvent("223739");
					}

					GameState.friendData = new JSONObject();
					cacheF = new JSONObject();

					break;

				case 18: // FB_WAIT_REQUEST_TO_MM

					message = new StringBuffer().append("facebook: FB_WAIT_REQUEST_TO_MM - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(fbLinkDone);

					GameState.logDebug();

					// The user stays here until more than three seconds of frame time have passed
					// since the state was entered.
					if (connectivityTime > 3000L) {
						if (!AuctionPlayerData.hasPlayer()) {
							GameState.setState(84);
						} else {
							GameState.setState(5);
						}
					}
					break;
				case 21: // FB_LOGOUT

					message = new StringBuffer().append("facebook: FB_LOGOUT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);

					GameState.logDebug();

					if (GameState.isFacebookLoggedIn()) {
						GameState.logoutFacebook();
					}

					if (GameState.returnState > 0) {
						GameState.setState(GameState.returnState);
						GameState.returnState = -1;
					} else {
						GameState.setState(5);
					}

					break;
				case 20: // FB_WAIT_DELETE_MANDATORY_MSG
					if (cloudDeletePending) {

						CloudSync.deleteCloudMessage();
						GameState.loadGame(true);
						// restored: on to the menu, as after a login
						cloudDeletePending = false;
						countV = 18;

					} else if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 30) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						message = new StringBuffer().append("facebook: FB_WAIT_DELETE_MANDATORY_MSG - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();
					}
					break;
				default:
					break;

			}
		}

		if (messageState == 2) {
			if (!flagT2) {
				CanvasDraw.draw(AppConfig.layoutId);

				CanvasDraw.drawText(
						GameState.getText(GameState.loadingTextId), AppConfig.layoutId,
						6, 0, 0);

			} else {
				ClipHelper.setClip(0, 0, 1, 1);
				CanvasDraw.draw(AppConfig.layoutId);
				// restore the full screen clip
				ClipHelper.setClip(0, 0, GameState.screenWidth,
						GameState.screenHeight);
			}
		}

		if (messageState == 3) {
			// Leaving restores the saved input mode and forgets any pending overwrite of local
			// data.
			GameState.activeInputMode = GameState.savedInputMode;
			fbLinkDone = false;
		}
	}

	public static int submitFriendLeaderboard(int error) {
		// Posts only when the previous step succeeded, player data exists and the score is
		// positive. Otherwise the incoming error is returned unchanged.
		if (GameState.isSuccess(error) && AuctionPlayerData.saveBuffer != null && AuctionPlayerData.getScore() > 0) {
			// The flag is built from bytes 10 to 14 of the save buffer, five bytes in all.
			String[] params = {"teamName", AuctionPlayerData.getTeamName(), "flag",
					bytesToString(new byte[]{AuctionPlayerData.saveBuffer[10], AuctionPlayerData.saveBuffer[11], AuctionPlayerData.saveBuffer[12],
							AuctionPlayerData.saveBuffer[13], AuctionPlayerData.saveBuffer[14]})};
			error = GameState.postLeaderboardScore("RF19_FRIEND_LB2", AuctionPlayerData.getUserId(), AuctionPlayerData.getScore(), params);
		}
		return error;
	}

private static int myIndex;
static byte[] keyBytes;
private static int tutorialPage;
private static boolean dataReloadPending;
private static long lastRefreshSeconds;
private static int selectedTab;
private static boolean awaitingResult;
public static int limitW;
private static int lastRefreshRequest;
static boolean screenOpened;
private static boolean credentialPending;
static boolean loadFailed;
private static boolean loadTimeReported;
private static JSONObject[] pendingEntries;
private static int entryCount;

   // Event codes: 0 init, 1 update, 2 draw, 3 exit.
   public static void onScreenEvent(int event) throws JSONException {
      if(event == 0) {
         loadStartMillis = 0L;
         loadTimeReported = false;
         screenOpened = true;
         CanvasDraw.loadScreen(36);

         for(int element = 21; element <= 23; ++element) {
            CanvasDraw.setElementVisible(36, element, false);
         }

         CanvasDraw.setScreenEnabled(36, true);
         SeasonMapScreen.exitRequested = false;
         AppConfig.overlayActive = false;
         credentialPending = false;
         GameState.listScrollOffset = 0;
         limitW = CanvasDraw.getListVisibleCount(36, 44);
         awaitingResult = false;
         cachedLabel = null;
         CanvasDraw.setElementVisible(36, 48, false);
         CanvasDraw.setElementVisible(36, 49, false);
         // Arriving from state 5 clears the friend leaderboard.
         if(GameState.previousState == 5) {
            clearFriendLeaderboard();
         }

         // Clearing the entries makes the next update run the connection check before fetching.
         friendEntries = null;
         entryCount = 0;
         loadFriendData();
         refreshFriendStatus();
         selectedTab = 2;
         // Mode 11 sets property 5 to 0 on elements 35, 36 and 42.
         if(GameState.gameMode == 11) {
            CanvasDraw.setElementProperty(36, 35, 5, 0);
            CanvasDraw.setElementProperty(36, 36, 5, 0);
            CanvasDraw.setElementProperty(36, 42, 5, 0);
         }

         GameState.initMenuBar();
         GameState.initBackground();
         GameState.resetSoftKeys();
         GameState.setSoftKeys(new int[]{85, 86});
         AuctionPlayerData.resetPlayerData();
         updateSlots();
      }

      if(event == 3) {
         // On exit the menu index is saved and the screen parameters reset.
         GameState.savedMenuIndex = GameState.menuIndex;
         GameState.screenParams = new JSONObject();
      }

      if(event == 1) {
         if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
            // Popup 94 carrying error text 414 or 2376 leaves for state 5. Text 356, shown when
            // backing out during a pending request, is excluded.
            if(94 == popupId && popupTextId != 356) {
               if(popupTextId == 414 || popupTextId == 2376) {
                  awaitingResult = false;
                  cachedLabel = null;
                  myIndex = -1;
                  GameState.changeState(5);
               }
            } else if(popupId == 101) {
               CanvasDraw.pendingScreenId = 36;
            }

            // The result keys are removed so the popup is handled once. The rest of this update is
            // skipped for this frame.
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
            return;
         }

         if(GameState.returnToMenuRequested) {
            GameState.changeState(5);
            GameState.returnToMenuRequested = false;
            return;
         }

         CanvasDraw.beginScreenUpdate(36, GameState.frameDelta);
         GameState.updateCommonUi(36);
         if(!GameState.offlineMode) {
            // Until entries exist, a failed connection check ends the update early.
            if(friendEntries == null && !checkNetConnection(true, true)) {
               return;
            }

            if(GameState.leaderboardResetRequested) {
               GameState.refreshSession();
               clearFriendLeaderboard();
               GameState.leaderboardResetRequested = false;
            }

            if(!GameState.repeatEntries) {
               friendEntries = dedupeCredentials(getFriendTeams(true));
            } else if((friendEntries = dedupeCredentials(getFriendTeams(true))) != null) {
               JSONObject[] entries = friendEntries;
               int total;
               // The repeated list is capped at 200 entries, the same cap applied to entryCount
               // below.
               if(GameState.extraEntryCount + friendEntries.length > 200) {
                  total = 200;
               } else {
                  total = GameState.extraEntryCount + friendEntries.length;
               }

               // Fill the list by cycling through the fetched entries.
               friendEntries = new JSONObject[total];
               int sourceLength = entries.length;
               int sourceIndex = 0;

               // Cycles through the fetched entries to fill the longer list. With extraEntryCount
               // 5 and 3 entries, total is 8 and the source indices run 0,1,2,0,1,2,0,1.
               for(int i = 0; i < total; ++i) {
                  friendEntries[i] = entries[sourceIndex];
                  ++sourceIndex;
                  if(sourceIndex > sourceLength - 1) {
                     sourceIndex = 0;
                  }
               }
            }
         }

         if(friendEntries != null && friendEntries.length != 0 && (!GameState.offlineMode || credentialPending)) {
            entryCount = friendEntries.length;
            // Keeps the displayed count at 200 even when more entries were fetched.
            if(entryCount > 200) {
               entryCount = 200;
            }

            if(dataReloadPending) {
               loadFriendData();
               refreshFriendStatus();
               dataReloadPending = false;
            }
         } else {
            entryCount = 0;
         }

         // Stale gifts are removed at most every 600 seconds. Since lastRefreshSeconds starts at
         // 0, the first update runs it.
         if(DrawUtil.currentTimeMillis() / 1000L - lastRefreshSeconds >= 600L) {
            lastRefreshSeconds = DrawUtil.currentTimeMillis() / 1000L;
            removeStaleGifts();
         }

         // Entries queued in pendingEntries replace the current list once, then the queue is
         // emptied.
         if(pendingEntries != null) {
            friendEntries = pendingEntries;
            pendingEntries = null;
         }

         // Elements 48/49 are shown either while entries are missing and the connection check
         // passes, or when offline with no credential pending.
         if((friendEntries == null && checkNetConnection(true, false)) || (GameState.offlineMode && !credentialPending)) {
            CanvasDraw.setElementVisible(36, 48, true);
            CanvasDraw.setElementVisible(36, 49, true);
            CanvasDraw.setElementVisible(36, 47, false);
            if(!GameState.isNetworkAvailable()) {
               GameState.showErrorPopup(2376);
               CanvasDraw.pendingScreenId = 34;
               CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
               return;
            }
         } else {
            if(friendEntries == null && CanvasDraw.getElementValue(36, 49, 10) == 1 && !GameState.isNetworkAvailable()) {
               GameState.showErrorPopup(2376);
               CanvasDraw.pendingScreenId = 34;
               CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
               return;
            }

            CanvasDraw.setElementVisible(36, 48, false);
            CanvasDraw.setElementVisible(36, 49, false);
            if(friendEntries != null && friendEntries.length != 0) {
               CanvasDraw.setElementVisible(36, 47, false);
            } else {
               // The empty-list message text depends on whether errorCode is 2.
               if(errorCode == 2) {
                  CanvasDraw.setElementProperty(36, 47, 8, 2146);
               } else {
                  CanvasDraw.setElementProperty(36, 47, 8, 2363);
               }

               CanvasDraw.setElementVisible(36, 47, true);
            }
         }

         // The result is handled only once the request has completed. Online, null data shows an
         // error popup: text 2376 without network, otherwise 414.
         if(awaitingResult && GameState.requestComplete) {
            if(!GameState.offlineMode && GameState.receivedData == null) {
               GameState.showPopup(24, 85, 86, true, true, null, GameState.getText(!GameState.isNetworkAvailable() ? 2376 : 414));
               myIndex = -1;
               awaitingResult = false;
               HitArea.unlockInput();
            } else if((keyBytes = GameState.receivedData) != null) {
               myIndex = -1;
               awaitingResult = false;
               GameState.changeState(80);
            }
         }

         // highlightedRow is 0..4 for the row elements and -1 otherwise.
         if(GameState.touchedElement != null && GameState.touchedElement.highlightState == 1) {
            if(GameState.touchedElement.id >= 29 && GameState.touchedElement.id <= 33) {
               AppConfig.highlightedRow = GameState.touchedElement.id - 29;
            } else {
               AppConfig.highlightedRow = -1;
            }
         } else {
            AppConfig.highlightedRow = -1;
         }

         int keyAction = DrawUtil.getKeyAction();
         if(keyAction != 18 && keyAction != 5 && keyAction != 11) {
            if(keyAction == 19) {
               // Backing out while a request is pending shows a message instead of leaving.
               if(awaitingResult) {
                  GameState.showMessage(GameState.getText(356));
                  CanvasDraw.pendingScreenId = 34;
               } else {
                  GameState.changeState(5);
                  GameState.menuIndex = 0;
                  lastRefreshRequest = getServerTime();
                  loadStartMillis = 0L;
               }
            }
         } else {
            // a row with no entry (none listed below it) takes no touch
            if(GameState.touchedElement.id >= 29 && GameState.touchedElement.id <= 33 && GameState.listScrollOffset + GameState.touchedElement.id - 29 < entryCount) {
               // When login is required the dialog is shown and no request is sent.
               if(GameState.loginRequired) {
                  GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                  return;
               }

               awaitingResult = false;
               if(!GameState.isNetworkAvailable()) {
                  GameState.showErrorPopup(2376);
                  myIndex = -1;
                  return;
               }

               // Rows 29..33 map to slots 0..4, shifted by the scroll offset to give the index
               // into friendEntries.
               myIndex = GameState.listScrollOffset + (GameState.touchedElement.id - 29);
               cachedLabel = friendEntries[myIndex].getString("credential");
               GameState.selectedOpponent = GameState.opponentData = friendEntries[myIndex];
               GameState.receivedData = null;
               credentialPending = true;
               GameState.postRequest(12, (new JSONObject()).put("Credential", cachedLabel).put("tag", "Credential"));
               // Without an active connection the entry is opened directly. On failure the pending
               // credential flag and current profile are cleared.
               if(!GameState.hasActiveConnection()) {
                  try {
                     GameState.selectedEntry = friendEntries[myIndex];
                     GameState.openEntry(myIndex);
                  } catch (Exception e) {
                     credentialPending = false;
                     GameState.currentProfile = null;
                  }
               }

               // Input stays locked while awaitingResult is true, because the list block that
               // unlocks it runs only when no result is pending.
               HitArea.lockInput();
               awaitingResult = true;
            }

            // Element 25 opens the local player's own save buffer in state 80, the same state a
            // friend's result leads to.
            if(GameState.touchedElement.id == 25) {
               AuctionPlayerData.loadClub();
               keyBytes = AuctionPlayerData.saveBuffer;
               cachedLabel = GameState.localUser.getCredential().toString();
               GameState.changeState(80);
            } else if(GameState.touchedElement.id >= 68 && GameState.touchedElement.id <= 76) {
               // Ids 68..71 give tab 0, 72..75 give tab 1 and 76 gives tab 2.
               selectedTab = (GameState.touchedElement.id - 68) / 4;
            } else if(GameState.touchedElement.id == 19 && getServerTime() - lastRefreshRequest > 3) {
               if(!GameState.isNetworkAvailable()) {
                  GameState.showErrorPopup(2376);
                  return;
               }

               lastRefreshRequest = getServerTime();
               GameState.requestRefresh();
            } else if(GameState.touchedElement.id == 18 || GameState.touchedElement.id == 20) {
               sendFriendGifts();
            }
         }

         if(!awaitingResult) {
            if(entryCount <= limitW) {
               CanvasDraw.setElementVisible(36, 44, false);
            } else {
               CanvasDraw.setElementVisible(36, 44, true);
            }

            if(CanvasDraw.isListActive(36, 44)) {
               int scrollDelta = CanvasDraw.getScrollDelta(36, 44);
               if(CanvasDraw.isListTouched(36, 44)) {
                  HitArea.lockInput();
               } else {
                  if(scrollDelta != 0) {
                     CanvasDraw.resetScrollDelta(36, 44);
                     // The upper bound entryCount - limitW is negative when every entry
                     // fits on screen, so the next line forces the offset back to at least 0.
                     GameState.listScrollOffset = GameState.clamp(scrollDelta + GameState.listScrollOffset, 0, entryCount - limitW);
                     GameState.listScrollOffset = GameState.listScrollOffset < 0 ? 0 : GameState.listScrollOffset;
                  }

                  HitArea.unlockInput();
                  updateSlots();
               }

               GameState.listMaxScroll = entryCount - limitW;
            } else {
               HitArea.unlockInput();
               updateSlots();
            }
         }

         if(keyAction != -1 && GameState.touchedElement != null) {
            CanvasDraw.highlightElement(CanvasDraw.currentScreenId, GameState.touchedElement.id, 0);
         }

         for(int tab = 0; tab < 3; ++tab) {
            // Tab buttons are elements 67, 71 and 75, matching the id ranges read for tab
            // selection.
            CanvasDraw.setElementProperty(36, (tab << 2) + 67, 6, selectedTab == tab ? 135 : 134);
         }

         GameState.updateNotifications();
         if(GameState.hasPendingNotification() && GameState.canShowNotification()) {
            GameState.showNotification();
         }

         GameState.updateOverlay();
         CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
      }

      if(event == 2) {
         CanvasDraw.drawScreen(36);
         GameState.drawLabel(GameState.localUser.getCredential().toString(), CanvasDraw.currentScreenId, 13, -1, 0, 60);
         CanvasDraw.setElementText(AuctionPlayerData.coachName, CanvasDraw.currentScreenId, 16);
         AuctionPlayerData.drawAvatar(CanvasDraw.currentScreenId, 15, 0, 50);
         CanvasDraw.setElementText(AuctionPlayerData.getPlayerNameRaw(0), CanvasDraw.currentScreenId, 17);
         CanvasDraw.setElementText((new StringBuilder()).append(AuctionPlayerData.getPlayerLevel()).toString(), CanvasDraw.currentScreenId, 11);
         CanvasDraw.setElementText(GameState.formatString("200", (new StringBuilder()).append(entryCount).toString()), CanvasDraw.currentScreenId, 10);
         int pendingRequests = countPendingRequests();
         // Badge counts of 99 or more are shown as "99". Zero draws no badge.
         if(pendingRequests != 0 && pendingRequests < 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 62, 0, 0);
            CanvasDraw.setElementText((new StringBuilder()).append(pendingRequests).toString(), CanvasDraw.currentScreenId, 63);
         } else if(pendingRequests >= 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 62, 0, 0);
            CanvasDraw.setElementText("99", CanvasDraw.currentScreenId, 63);
         }

         int unreadMail = countUnreadMail();
         if(unreadMail != 0 && unreadMail < 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 64, 0, 0);
            CanvasDraw.setElementText((new StringBuilder()).append(unreadMail).toString(), CanvasDraw.currentScreenId, 65);
         } else if(unreadMail >= 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 64, 0, 0);
            CanvasDraw.setElementText("99", CanvasDraw.currentScreenId, 65);
         }

         if(friendEntries != null && friendEntries.length > 0 && (!GameState.offlineMode || credentialPending)) {
            CanvasDraw.beginListClip(36, 44);
            drawFriendList();
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Load time is reported once per opening, as a success or an error event.
            // loadTimeReported is reset only in init.
            if(!loadFailed && !loadTimeReported) {
               int loadSeconds = (int)((DrawUtil.currentTimeMillis() - loadStartMillis) / 1000L);
               (new StringBuffer("loadingTime Sukses :::::::::::::::::::::::::::::::::::::::: ")).append(loadSeconds);
               GameState.refreshSession();
               com.solsatra.tracking.events.EventTracker tracker = GameState.tracker;
               com.solsatra.tracking.events.EventTracker.trackEvent(51903, new String[]{"124905", (new StringBuilder()).append(loadSeconds).toString()});
               loadStartMillis = 0L;
               loadTimeReported = true;
            } else if(loadFailed && !loadTimeReported) {
               int loadSeconds = (int)((DrawUtil.currentTimeMillis() - loadStartMillis) / 1000L);
               (new StringBuffer("loadingTime Error :::::::::::::::::::::::::::::::::::::::: ")).append(loadSeconds);
               GameState.refreshSession();
               com.solsatra.tracking.events.EventTracker tracker = GameState.tracker;
               com.solsatra.tracking.events.EventTracker.trackEvent(51903, new String[]{"124906", (new StringBuilder()).append(loadSeconds).toString()});
               loadStartMillis = 0L;
               loadTimeReported = true;
            }
         }

         // Scroll arrows appear only when the list overflows: element 45 at the top, 46 at the
         // bottom, both in between.
         if(entryCount > limitW) {
            if(GameState.listScrollOffset <= 0) {
               CanvasDraw.drawElement(36, 45, 0, 0);
            } else if(GameState.listScrollOffset >= entryCount - limitW) {
               CanvasDraw.drawElement(36, 46, 0, 0);
            } else {
               CanvasDraw.drawElement(36, 45, 0, 0);
               CanvasDraw.drawElement(36, 46, 0, 0);
            }
         }

         // Each tab draws its own pair of elements: 79/80, 81/82 or 83/84.
         CanvasDraw.drawElement(36, (selectedTab << 1) + 79, 0, 0);
         CanvasDraw.drawElement(36, (selectedTab << 1) + 80, 0, 0);
         CanvasDraw.drawElementAnimated(36, 48, 0, 0);
         CanvasDraw.drawElementAnimated(36, 49, 0, 0);
         GameState.drawSoftKeys(36, 24);
      }

   }

   public static void onTutorialEvent(int event) {
      if(event == 0) {
         CanvasDraw.currentScreenId = -1;
         CanvasDraw.loadScreen(8);
         CanvasDraw.setElementVisible(8, 283, false);
         CanvasDraw.setElementVisible(8, 284, false);

         for(int element = 4; element <= 6; ++element) {
            CanvasDraw.setElementVisible(8, element, false);
         }

         for(int element = 7; element <= 9; ++element) {
            CanvasDraw.setElementVisible(8, element, true);
         }

         CanvasDraw.initScreenElements(8);
         tutorialPage = 0;
         // An incomplete tutorial starts at page -1, with elements 283/284 shown for the first
         // update only.
         if(!GameState.tutorialCompleted) {
            tutorialPage = -1;
            CanvasDraw.setElementVisible(8, 283, true);
            CanvasDraw.setElementVisible(8, 284, true);
         }

         (new StringBuffer("s_tutoCurLevel ============================ ")).append(ResultScreen.resultIndex);
         setLevelFlags(ResultScreen.resultIndex);
         GameState.tutorialFrameCount = 0;
         // Sprite 17 is loaded with pack "/4" open and released on exit.
         Analytics.openPack("/4");
         CanvasDraw.screenSprites[17] = GameState.loadSprite(17);
         Analytics.closePack();
      }

      if(event == 3) {
         boolean tutorialCompleted = GameState.tutorialCompleted;
         if(CanvasDraw.screenSprites[17] != null) {
            CanvasDraw.screenSprites[17].release();
            CanvasDraw.screenSprites[17] = null;
         }
      }

      if(event == 1) {
         CanvasDraw.processScreenInput(8, GameState.frameDelta);
         int keyAction = DrawUtil.getKeyAction();
         if(keyAction == 18) {
            // Select acts only on element 5. It returns to returnState and clears it to -1.
            if(GameState.touchedElement.id == 5) {
               GameState.changeState(GameState.returnState);
               GameState.returnState = -1;
            }
         } else if(keyAction == 19) {
            GameState.changeState(139);
         }

         ++GameState.tutorialFrameCount;
         // On the first update after an incomplete start, the page becomes 0, the level's elements
         // are shown again and 283/284 are hidden.
         if(tutorialPage == -1) {
            tutorialPage = 0;
            setLevelFlags(ResultScreen.resultIndex);
            CanvasDraw.setElementVisible(8, 283, false);
            CanvasDraw.setElementVisible(8, 284, false);
            return;
         }
      }

      if(event == 2) {
         CanvasDraw.drawScreen(8);
         if(tutorialPage >= 0) {
            // Page numbers are shown 1-based, and not at all while the page is -1.
            CanvasDraw.setElementText(GameState.formatString("10", (new StringBuilder()).append(tutorialPage + 1).toString()), 8, 10);
         }
      }

   }

   // Hides all tutorial elements, then shows the range belonging to the given level.
   private static void setLevelFlags(int level) {
      // Elements 15..282 are hidden first, so only the chosen level's range stays visible.
      for(int element = 15; element < 283; ++element) {
         CanvasDraw.setElementVisible(8, element, false);
      }

      if(level >= 0) {
         // Shows elements from timeThresholds[level] up to but not including timeThresholds[level
         // + 1], so level + 1 must be a valid index. A negative level leaves everything hidden.
         for(int element = ScreenLayout.timeThresholds[level]; element < ScreenLayout.timeThresholds[level + 1]; ++element) {
            CanvasDraw.setElementVisible(8, element, true);
         }
      }

   }

/*
 * Holds the static state behind the cup screen (layout 116), the tab screen (layout 64) and the
 * reward screen (layout 61), and reads and writes the 5vs5 save record.
 */
	static int							frameCounter;
	private static boolean				flagM;
	private static int					cursorV;
	private static int					queueY;
	private static int					queueZ;
	private static int					counterN;
	private static int					counterO;
	private static int[]				slotOrder;
	private static BoundedValue[]		itemList;
	private static int					counterS;
	private static int					counterY;
	public static int					selectedIndex;
	public static int[]					displayStats;
	private static int					statIconId;
	public static int[][]				gridP = roundSlotCounts;
	private static boolean				flagT4;
	public static String					coinsBefore;
	public static String					coinsAfter;
	private static int					countB;
	private static byte[][][]			bytesP;
	private static byte[][]				bytesQ;

	/** The hub's match start: its actions 6 and 7 (keys), and the match type's play (105, 15) in the cup. */
	public static void startCupMatch(int nextState)
	{
		// Action 6 gives the home side control 3 and the away side control 0. Action 7 swaps
		// them.
		if (nextState == 6 || nextState == 7)
		{
			int side;
			if (nextState == 6)
			{
				side = 1;
			}
			else
			{
				side = 0;
			}
			MatchTypeSelectionScreen.transitionMode = 1;
			GameState.resetMatch();
			TeamData.homeSide.setControl(side != 0 ? 3 : 0);
			TeamData.awaySide.setControl(side != 0 ? 0 : 3);

			GameState.matchOrigin = 99;
			GameState.rivalType = 0;
			GameState.startMatch();
			GameState.changeState(18);
		}
	}

	/**
	 * Phases by cupState: 0 builds the screen, 1 handles input each frame, 2 paints, and 3 clears
	 * the pending flag on exit.
	 */
	public static void updateCupScreen(int cupState)
	{
		if (cupState == 0)
		{
			// CLEAN UP SCREEN
			CanvasDraw.obj_removeAll(116);
			CanvasDraw.setVisible(116, 62, true);
			CanvasDraw.setVisible(116, 65, true);
			CanvasDraw.showLayout(116);

			GameState.backState = -1;
			GameState.selectionActive = true;
			TeamData.homeIndex = 0;
			TeamData.awayIndex = 1;
			GameState.selectedTeams[0] = dataShort;
			GameState.setTeam(0, dataShort, 0);

			lastResult = findColumnOf(dataShort);
			// frameCounter gets the paired opponent only while unlocked. When the cup is locked or
			// no pair exists (negative id), slot 1 keeps its previous team. Paint later reads
			// frameCounter as the next team.
			if (!isLocked && (frameCounter = getPairedId(dataShort, currentPage)) >= 0)
			{
				GameState.selectedTeams[1] = frameCounter;
				GameState.setTeam(1, frameCounter, 0);
			}

			GameState.selectedSlot = cursorV;

			// Pages 0 to 2 play without extra time or penalties. From page 3 on, both are switched
			// on.
			if (currentPage < 3)
			{
				GameState.extraTime = false;
				GameState.penalties = false;
			}
			else
			{
				GameState.extraTime = true;
				GameState.penalties = true;
			}

			if (AppConfig.hasPending)
			{
				AppConfig.restorePending(AppConfig.pendingType, AppConfig.pendingId, AppConfig.pendingValue);
			}

			// The cupComplete term adds nothing here. Objects 43 to 54 are hidden whenever the
			// page reaches 7 or the cup is locked, the same set that paint hides while locked.
			if (cupComplete && currentPage >= 7 || currentPage >= 7 || isLocked)
			{
				for (int k = 43; k <= 54; k++)
				{
					CanvasDraw.setVisible(116, k, false);
				}
				CanvasDraw.setParam(116, 57, 6, 2);
				CanvasDraw.setParam(116, 57, 8, 3);
				CanvasDraw.setParam(116, 57, 10, 2);
			}

			// needsTitleRefresh queues a one-shot message with string id titleTextId. Id 2517 has the team name
			// formatted in. Clearing both flags keeps it from showing again.
			if (needsTitleRefresh)
			{
				String tempStr = GameState.getString(titleTextId);
				GameState.showMessage(2517 == titleTextId ? GameState.formatString(tempStr, getTeamName(currentPage, 7)) : tempStr);
				flagM = false;
				needsTitleRefresh = false;
			}

			AppConfig.refreshTeams();

			// From page 3 on flagM stays false, so paint shows the stage text instead of the round
			// intro.
			if (currentPage >= 3)
			{
				flagM = false;
			}

			// viewModes[0] picks the home kit triple, kitParams 0 to 2 or 3 to 5. viewModes[1]
			// picks the away triple, 6 to 8 or 9 to 11. For example, viewModes[1] == 1 uses
			// kitParams 9, 10 and 11. The same block runs again in phase 1 so toggles show at
			// once.
			if (AppConfig.viewModes[0] == 0)
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[0]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[2]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[1] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[3]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[5]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[4] + 20);
			}
			if (AppConfig.viewModes[1] == 0)
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[6]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[8]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[7] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[9]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[11]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[10] + 20);
			}
		}
		else if (cupState == 3)
		{
			AppConfig.hasPending = false;
		}
		else if (cupState == 1)
		{
			CanvasDraw.handleInput(116, GameState.frameTime);

			// CHECK KEY
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				int pop2ID		= GameState.popupResult.optInt("pop_id", -1);
				int origPopID	= GameState.popupResult.optInt("pop_text_id", -1);
				int result		= GameState.popupResult.optInt("pop_result", -1);
				// Matches the quit popup built below (id 95, text 3628); result 1 is the confirm
				// answer. The cup restarts locked, with progress, queues and page zeroed and the
				// cup save record deleted.
				if (95 == pop2ID && origPopID == 3628 && result == 1)
				{
					// quit confirmed: restart the cup from scratch
					isLocked = true;
					AppConfig.cupProgress = 0;
					queueZ = 0;
					queueY = 0;
					currentPage = 0;
					flagM = true;
					GameState.deleteRecord("GAME_international_cup_save");
					GameState.saveProgress();
					AppConfig.viewModes[0] = 0;
					AppConfig.viewModes[1] = 0;
					// Nulling giftIds first makes the null check below always true, so the table
					// is reloaded from pack "/1".
					giftIds = null;
					Analytics.openPack("/1");
					if (giftIds == null)
					{
						giftIds = (int[][]) Analytics.loadData(124);
					}
					Analytics.closePack();
					// Array.newInstance with a dimension array builds zero-filled nested arrays:
					// 3x16x4 bytes, 16x4 bytes and 4x8x4 ints.
					int[] dimsP = { 3, 16, 4 };
					bytesP = (byte[][][]) Array.newInstance(byte.class, dimsP);
					int[] dimsQ = { 16, 4 };
					bytesQ = (byte[][]) Array.newInstance(byte.class, dimsQ);
					int[] dimsScores = { 4, 8, 4 };
					matchScores = (int[][][]) Array.newInstance(int.class, dimsScores);
					GameState.changeState(143);
				}

				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}

			for (int k = 61; k <= 66; k++)
			{
				CanvasDraw.setVisible(116, k, GameState.menuVisible);
			}

			int nextState = GameState2.getTouchAction();
			// Touch actions 18, 5 and 11 all count as a press on lastTouch. Action 19 leaves to
			// state 5.
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 9)
				{
					switch (GameState.gameMode)
					{
						case 11:
							AppConfig.closeMenus();
							GameState.changeState(142);
							break;
						default:
							break;
					}
				}
				else if (GameState.lastTouch.objectId == 17)
				{
					AppConfig.openCupInfo();
					GameState.changeState(146);
					GameState.backState = 46;
				}
				else if (GameState.lastTouch.objectId == 32 || GameState.lastTouch.objectId == 34)
				{
					// Each press flips the side's view mode between 0 and 1.
					AppConfig.viewModes[0]++;
					if (AppConfig.viewModes[0] > 1)
					{
						AppConfig.viewModes[0] = 0;
					}
				}
				else if (GameState.lastTouch.objectId == 44 || GameState.lastTouch.objectId == 46)
				{
					AppConfig.viewModes[1]++;
					if (AppConfig.viewModes[1] > 1)
					{
						AppConfig.viewModes[1] = 0;
					}
				}
				else if (GameState.lastTouch.objectId == 23)
				{
					// The quit confirmation is offered only while the cup runs (unlocked, page
					// below 7). Otherwise an info popup with string 3640 is shown.
					if (!isLocked && currentPage < 7)
					{
						try
						{
							GameState.prepareDialog();
							JSONObject data = new JSONObject();
							data.put("pop_text_id", 3628);
							data.put("Confirm Yes ID", 2632);
							data.put("Confirm No ID", 2633);
							GameState.showPopup(GameState.createPopup(95, data), false);
						}
						catch (Exception e)
						{}
					}
					else
					{
						GameState.prepareDialog();
						try
						{
							JSONObject data = new JSONObject();
							data.put("pop_text", GameState.getString(3640));
							GameState.showPopup(GameState.createPopup(94, data), false);
						}
						catch (Exception e)
						{}
					}
				}
				else if (GameState.lastTouch.objectId == 58)
				{
					GameState.prepareExit();
					switch (GameState.gameMode)
					{
						case 11:
							if (!isLocked && currentPage < 7)
							{
								// Offers reset to 36 empty slots before the cup advances.
								Player.offerCount = 0;
								Player.offers = new JSONObject[36];

								if (cupComplete)
								{
									flagM = false;
									cupComplete = false;

									// Returning here skips the hasPending reset below, so a
									// pending restore survives.
									return;
								}

								AppConfig.advanceCup();
								// the round's match: its type (105, played only), whose play starts it
								try
								{
									GameState.showPopup(GameState.createPopup(105, new JSONObject().put("StateMatchTypeSelection_matchType", 1)), false);
								}
								catch (Exception e)
								{}
							}
							else
							{
								GameState.changeState(25);
							}
							break;
						default:
							break;
					}
					AppConfig.hasPending = false;
				}
				else if (GameState.lastTouch.objectId == 27)
				{
					AppConfig.closeMenus();
					// out of the cup (or past its last round) there is no round to simulate: on to its reward (25), as its go-on (58) and the cup item do
					GameState.changeState(isLocked || currentPage >= 7 ? 25 : 12);
					// the simulated round's result (128) goes on to the round's results, as the played one's summary does
					GameState.returnState = 145;
					// the result (128) shows and keeps the stars of a challenge slot, and its exit clears the slot: each simulation picks one (pickRandomSlot, as layout 111 does on entry)
					GameState.pickRandomSlot();
				}
			}
			else if (nextState == 19)
			{
				GameState.changeState(5);
			}

			startCupMatch(nextState);

			if (AppConfig.viewModes[0] == 0)
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[0]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[2]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[1] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[3]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[5]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[4] + 20);
			}
			if (AppConfig.viewModes[1] == 0)
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[6]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[8]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[7] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[9]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[11]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[10] + 20);
			}
		}
		else if (cupState == 2)
		{
			CanvasDraw.beginPaint(116);

			// store current team
			short teamIndex = -1;
			int nextTeam = -1;
			switch (GameState.gameMode)
			{
				case 11:
					teamIndex = dataShort;
					nextTeam = frameCounter;
					break;
				default:
					break;
			}

			String tempStr = GameState.getString(GameState.gameMode == 2 ? 2440 : GameState.gameMode == 3 ? 2585 : 3506);
			CanvasDraw.setText(tempStr, 116, 7);

			displayStats[0] = GameState.getTeamRating(TeamData.homeIndex);
			displayStats[1] = GameState.getTeamRating(TeamData.awayIndex);

			AppConfig.setTeamBadge(teamIndex, 116, 35, 50);
			tempStr = AppConfig.formatTeamName(GameState.getTeamNameId(teamIndex), 1, FontConfig.nameStyle);
			CanvasDraw.setText(tempStr, 116, 36);

			tempStr = GameState.formatNumber(displayStats[0]);
			CanvasDraw.setText(tempStr, 116, 38);
			CanvasDraw.setText(GameState.formatStars(GameState.teamStats[0]), 116, 42);

			if (isLocked)
			{
				for (int k = 43; k <= 54; k++)
				{
					CanvasDraw.setVisible(116, k, false);
				}

				CanvasDraw.setParam(116, 57, 6, 2);
				CanvasDraw.setParam(116, 57, 8, 3);
				CanvasDraw.setParam(116, 57, 10, 2);
			}
			else if (currentPage < 7)
			{
				AppConfig.setTeamBadge(nextTeam, 116, 47, 50);
				tempStr = AppConfig.formatTeamName(GameState.getTeamNameId(nextTeam), 1, FontConfig.nameStyle);
				if (GameState.languageId == 17)
				{
					CanvasDraw.setTextAt(tempStr, 116, 48, statIconId, 0);
				}
				else
				{
					CanvasDraw.setText(tempStr, 116, 48);
				}

				tempStr = GameState.formatNumber(GameState.getTeamRating(TeamData.awayIndex));
				CanvasDraw.setText(tempStr, 116, 50);
				CanvasDraw.setText(GameState.formatStars(GameState.teamStats[1]), 116, 54);
			}

			// The branch order matters. The round intro needs flagM and an unlocked cup, and the
			// stage text needs flagM cleared. The last branch is reached only when the cup is
			// locked, flagM is set, cupComplete is true and the page is at most 3.
			if (!isLocked && flagM && currentPage < 7)
			{
				tempStr = GameState.getString(3637);
				CanvasDraw.setText(tempStr, 116, 12);

				tempStr = GameState.formatWithNumber(GameState.getString(3638), getPlayerRound());
				CanvasDraw.setWrappedText(tempStr, 116, 14, 0, 0);
			}
			else if (!flagM && currentPage < 7)
			{
				int stageId = getTitleId(isLocked, 7, currentPage);
				if (isLocked)
				{
					CanvasDraw.setWrappedText(GameState.getString(stageId), 116, 14, 0, 0);
				}
				else if (!isLocked)
				{
					CanvasDraw.setText(GameState.getString(3639), 116, 12);
					CanvasDraw.setWrappedText(getStageLabel(), 116, 14, 0, 0);
				}
			}
			else if (currentPage >= 7)
			{
				CanvasDraw.setText(GameState.getString(397), 116, 12);
			}
			else if (cupComplete && isLocked && currentPage <= 3)
			{
				CanvasDraw.setText(GameState.getString(403), 116, 12);
			}
		}
	}

	/**
	 * Phases by i: 0 builds, 1 handles input, 2 paints, and 3 commits the selected tab counterN
	 * into cursorV.
	 */
	public static void updateTabScreen(int i)
	{
		if (i == 0)
		{
			CanvasDraw.obj_removeAll(64);

			CanvasDraw.setParam(64, 3, 6, GameState.gameMode == 2 ? 1 : 2);

			CanvasDraw.showLayout(64);

			// counterO remembers the last selected tab so the sound plays only when the selection
			// changes.
			counterO = counterN = cursorV;

			showNoFreeSlotHint(64, counterN);
			updateTabHighlights(64);
		}

		if (i == 3)
		{
			cursorV = counterN;
		}

		if (i == 1)
		{
			CanvasDraw.beginInput(64, GameState.frameTime);
			showNoFreeSlotHint(64, counterN);

			int nextState = GameState2.getTouchAction();
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 10)
				{
					if (GameState.gameMode != 2 && GameState.gameMode != 3)
					{
						GameState.changeState(143);
					}
				}
				else if (GameState.lastTouch.objectId == 28)
				{
					// Tab buttons 28, 37, 46, 55, 64 and 73 select tabs 0 to 5.
					counterN = 0;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 37)
				{
					counterN = 1;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 46)
				{
					counterN = 2;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 55)
				{
					counterN = 3;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 64)
				{
					counterN = 4;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 73)
				{
					counterN = 5;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}

				CanvasDraw.releaseButton(64, GameState.lastTouch.objectId, 0);
			}
			else if (nextState == 19)
			{
				counterO = counterN;
				GameState.changeState(5);
			}
			CanvasDraw.endInput(64, GameState.frameTime);

			updateTabHighlights(64);

			if (GameState.languageId == 11)
			{
				CanvasDraw.setParam(64, 35, 5, 3);
				CanvasDraw.setParam(64, 44, 5, 3);
				CanvasDraw.setParam(64, 53, 5, 3);
				CanvasDraw.setParam(64, 62, 5, 3);
				CanvasDraw.setParam(64, 71, 5, 3);
				CanvasDraw.setParam(64, 79, 5, 3);
			}
		}

		if (i == 2)
		{
			CanvasDraw.beginPaint(64);

			// Each row shows the reward from column 5 of cellGrid rows 0 to 5.
			String temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(0, 5))));
			CanvasDraw.setText(temp1, 64, 34);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(1, 5))));
			CanvasDraw.setText(temp1, 64, 43);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(2, 5))));
			CanvasDraw.setText(temp1, 64, 52);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(3, 5))));
			CanvasDraw.setText(temp1, 64, 61);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(4, 5))));
			CanvasDraw.setText(temp1, 64, 70);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(5, 5))));
			CanvasDraw.setText(temp1, 64, 78);
		}
	}

	public static void updateRewardScreen(int i) throws JSONException
	{
		int textFactor = 1;
		int value1;

		if (GameState.gameMode == 11)
		{
			value1 = cursorV;
		}
		else
		{
			value1 = 0;
		}

		// The reward must be at least 1 and at most gridP.length, since row reward - 1 is read
		// below.
		int reward = cellGrid[value1 + 0][6].getValue();

		// random pick over the reward odds table (result unused)
		int random = GameState.randomInt(0, 100);
		int sum = 0;
		// Stops at the first positive weight where the running sum reaches the draw.
		for (int k = 0; k < 7; k++)
		{
			sum += gridP[(reward + 0) - 1][k];
			if (gridP[(reward + 0) - 1][k] > 0)
			{
				if (sum >= random)
				{
					break;
				}
			}
		}

		if (i == 0)
		{
			CanvasDraw.obj_removeAll(61);

			if (GameState.gameMode == 11)
			{
				// flagT4 is set only in mode 11, where it is true while the cup is unlocked. It
				// controls objects 18, 38 and 39 and the bonus on collect.
				flagT4 = !isLocked;
			}

			for (int k = 19; k <= 24; k++)
			{
				CanvasDraw.setVisible(61, k, false);
			}

			CanvasDraw.setParam(61, 5, 6, GameState.gameMode == 2 ? 1 : 2);
			CanvasDraw.setParam(61, 17, 6, GameState.gameMode == 2 ? 192 : 191);
			CanvasDraw.setParam(61, 18, 6, GameState.gameMode == 2 ? 184 : 185);
			CanvasDraw.setParam(61, 25, 11, flagT4 ? 3 : 6);

			CanvasDraw.showLayout(61);
			GameState.rewardShown = false;
			GameState.resolveReward(0);
			counterS = dataShort;

			boolean tmpBool = isLocked;
			byte tmpByte = currentPage;
			// Page below 3 gives column 0. Unlocked gives column 5. Locked gives page - 2, so page
			// 5 reads column 3.
			int cupSlotIndex = tmpByte < 3 ? 0 : !tmpBool ? 5 : tmpByte + 1 - 3;
			int score = getCellValue(cursorV, cupSlotIndex);

			int stageId = getTitleId(isLocked, 7, currentPage);

			tmpBool = isLocked;
			tmpByte = currentPage;
			// Unlocked gives string 434. Locked with page below 3 gives 440. Locked otherwise
			// gives 441 - page, so page 4 gives 437. The value is sent as the tracked event label.
			counterY = !tmpBool ? 434 : tmpByte < 3 ? 440 : 7 - tmpByte + 434;
			int prize = GameState.adjustReward(score);

			CanvasDraw.setParam(61, 25, 8, stageId);

			CanvasDraw.setVisible(61, 18, flagT4);
			for (int k = 38; k < 40; k++)
			{
				CanvasDraw.setVisible(61, k, flagT4);
			}

			int count;
			if (GameState.adjustReward(prize) > 0)
			{
				count = 1;
			}
			else
			{
				count = 0;
			}
			slotOrder = new int[Math.max(count, 1)];
			itemList = new BoundedValue[Math.max(count, 1)];
			slotOrder[0] = GameState.rewardTypes[0][0];
			if (itemList[0] == null)
			{
				itemList[0] = new BoundedValue();
			}
			itemList[0].setValue(GameState.adjustReward(prize));

			// coinsAfter is the balance after the reward and coinsBefore the current balance. Paint scrolls
			// one against the other.
			AccountManager.coinsAfter = GameState.formatMoney(GameLoop.getMoney() + itemList[0].getValue(), GameState.languageId, " ");
			coinsBefore = GameState.formatMoney(GameLoop.getMoney(), GameState.languageId, " ");

			giftIds = null;
			Analytics.openPack("/1");
			if (giftIds == null)
			{
				giftIds = (int[][]) Analytics.loadData(124);
			}
			Analytics.closePack();
		}

		if (i == 3)
		{
			// Exit restores the saved back state and drops both money strings.
			GameState.backState = GameState.savedBackState;
			AccountManager.coinsAfter = null;
			coinsBefore = null;
		}
		if (i == 1)
		{
			CanvasDraw.handleInput(61, GameState.frameTime);

			int nextState = GameState2.getTouchAction();
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 7)
				{
					if (flagT4)
					{
						// The bonus is granted only when flagT4 is set.
						GameState.grantBonus(2);
					}
					if (GameState.gameMode == 11)
					{
						int gTotal = GameState.getTeamRating(0);
						GameState.trackEvent("316849", GameState.getString(counterY), gTotal);
						GameState.trackReward("317753", 0, "", itemList[0].getValue());
					}
					GameLoop.addMoney(itemList[0].getValue());

					if (GameState.gameMode == 11)
					{
						GameState.deleteRecord("GAME_international_cup_save");
						MatchPrepScreen.flagB = false;
						GameState.saveProgress();
					}

					JSONObject data = new JSONObject();

					data.put("reward type", AccountManager.slotOrder);
					int[] items = new int[AccountManager.itemList.length];
					for (int k = 0; k < items.length; k++)
					{
						items[k] = AccountManager.itemList[k].getValue();
					}
					data.put("reward amount", items);
					data.put("message", GameState.getString(2511));

					data.put("title", GameState.getString(171));
					data.put("next state", 5);
					// reward notify
					GameState.showPopup(GameState.createPopup(101, data), false);
				}
				else if (GameState.lastTouch.objectId != 23)
				{
					TouchEvent touchEvent = GameState.lastTouch;
				}
				CanvasDraw.releaseButton(61, GameState.lastTouch.objectId, 0);
			}
			else if (nextState == 19)
			{
				// Back shows text 356 ("can't leave now") instead of changing state, so the reward screen stays
				// underneath.
				GameState.pushState(356);
			}
		}

		if (i == 2)
		{
			CanvasDraw.beginPaint(61);

			AppConfig.setTeamBadge(counterS, 61, 12, Constants.badgeSize + 70);
			CanvasDraw.setText(GameState.getCupTitle(counterS), 61, 13);

			short sprite = CanvasDraw.getParam(61, 44, 5);
			short frame = CanvasDraw.getParam(61, 44, 6);
			int frameWidth = CanvasDraw.sprites[sprite].getFrameWidth(frame);
			short font = CanvasDraw.getFontParam(61, 46, 5);
			int slideFactor;
			int negMult;
			float div2;
			// language 17 scrolls the money text in the opposite direction
			if (GameState.languageId == 17)
			{
				if (Constants.screenHeight != 480)
				{
					slideFactor = 1;
					negMult = -1;
					textFactor = 2;
					div2 = -100.0F;
				}
				else
				{
					slideFactor = 0;
					textFactor = 2;
					negMult = -1;
					div2 = -100.0F;
				}
			}
			else
			{
				div2 = 100.0F;
				slideFactor = 0;
				negMult = 1;
			}

			String ctxt = AccountManager.coinsAfter;
			CanvasDraw.setText(ctxt, 61, 45);

			// ctw is the negative travel: text width plus textFactor frame widths plus the scaled
			// gap. For example, width 120, frame 20, factor 1 and gap 10 give ctw -150.
			int ctw = (int) (0.0F - (CanvasDraw.getTextWidth(font, ctxt) + textFactor * frameWidth + AuctionPlayerData.gap * Constants.scale));
			CanvasDraw.startScroll(61, 44, ctw * negMult, 0, div2, 100.0F);

			// With the same numbers and slideFactor 0, the old balance starts at -160, one scaled
			// gap past the scroll end.
			int oldTextX = (int) (ctw + (slideFactor * frameWidth - AuctionPlayerData.gap * Constants.scale));
			CanvasDraw.setTextAt(coinsBefore, 61, 46, oldTextX * negMult, 0);

			CanvasDraw.setOffset(61, 43, 0, 0);

			CanvasDraw.setText(GameState.formatMoney(itemList[0].getValue(), GameState.languageId, " "), 61, 37);
		}
	}

	private static void updateTabHighlights(int id)
	{
		// Highlighted tab counterN gets frame 25 and the others frame 24.
		int[] row = new int[] { 24, 24, 24, 24, 24, 24 };
		for (int k = 0; k <= 5; k++)
		{
			if (counterN == k)
			{
				row[k] = 25;
			}
			else
			{
				row[k] = 24;
			}
		}

		CanvasDraw.setParam(64, 27, 6, row[0]);
		CanvasDraw.setParam(64, 36, 6, row[1]);
		CanvasDraw.setParam(64, 45, 6, row[2]);
		CanvasDraw.setParam(64, 54, 6, row[3]);
		CanvasDraw.setParam(64, 63, 6, row[4]);
		CanvasDraw.setParam(64, 72, 6, row[5]);
	}

	/**
	 * Sizes 1 to 4 give tier 0, 5 and 6 give tier 1, 7 gives tier 2, and anything at or below 0 or
	 * above 7 gives tier 0.
	 */
	private static int getRewardTier(int poffSize)
	{
		int retTier = 0;

		if (poffSize <= 0 || poffSize > 4)
		{
			if (poffSize > 4 && poffSize <= 6)
			{
				retTier = 1;
			}
			else if (poffSize > 6 && poffSize <= 7)
			{
				retTier = 2;
			}
		}

		return retTier;
	}

	/**
	 * Mode 1 loads only when a 5vs5 save exists, by switching to mode 0 and looping. Mode 0 first
	 * migrates a save whose squad size (squadSize) differs from the squad's, rewrites it and loads again.
	 */
	public static void syncSaveData(int mode)
	{
		while (true)
		{
			switch (mode)
			{
				case 0:
				{
					// CHECK FOR OLD saveslot data
					if (hasSaved5v5() && GameState.squadSizes[0] > AppConfig.squadSize && AppConfig.squadSize != 0)
					{
						loadFiveVsFiveSave(true);

						// save the migration
						writeSaveData(0);
						syncSaveData(0);
						break;
					}
					if (hasSaved5v5() && GameState.squadSizes[0] < AppConfig.squadSize && AppConfig.squadSize != 0)
					{
						loadFiveVsFiveSave(false);

						// save the migration
						writeSaveData(0);
						syncSaveData(0);
						break;
					}
					// Without a save a fresh record is written and nothing is read.
					if (!hasSaved5v5())
					{
						writeSaveData(0);
						break;
					}

					// LOAD SAVE FILE
					GameState.saveBuffer = GameState.accessRecord(false, null, "GAME_mode_5vs5_save");

					AppConfig.difficulty = GameState2.readByte(GameState.saveBuffer, 0);
					AppConfig.duration = GameState2.readByte(GameState.saveBuffer, 1);
					AppConfig.stadium = GameState2.readByte(GameState.saveBuffer, 2);
					selectedIndex = GameState2.readByte(GameState.saveBuffer, 3);
					// A nonzero countB overrides the stored squad size once and is then cleared.
					if (countB == 0)
					{
						AppConfig.squadSize = GameState2.readByte(GameState.saveBuffer, 4);
					}
					else
					{
						AppConfig.squadSize = countB;
						countB = 0;
					}

					int live_dat = 5;
					// All 30 slots advance the offset even past squadSize, so the stamp always
					// sits at offset 35.
					for (int k = 0; k < 30; k++)
					{
						if (k < AppConfig.squadSize)
						{
							GameState.rosters[0][k] = GameState2.readByte(GameState.saveBuffer, live_dat++);
						}
						else
						{
							live_dat++;
						}
					}

					GameState.savedStamp = GameState.readValue(GameState.saveBuffer, live_dat);
					break;
				}
				case 1:
					// load the existing save file if there is one
					if (hasSaved5v5())
					{
						mode = 0;
						continue;
					}
					break;
				default:
					break;
			}
			return;
		}
	}

	public static void writeSaveData(int mode)
	{
		// layout: settings, squad size, 30 squad slots, then the stamp
		GameState.saveBuffer = new byte[60];
		GameState2.writeByte(GameState.saveBuffer, 0, (byte) AppConfig.difficulty);
		GameState2.writeByte(GameState.saveBuffer, 1, (byte) AppConfig.duration);
		GameState2.writeByte(GameState.saveBuffer, 2, (byte) AppConfig.stadium);
		GameState2.writeByte(GameState.saveBuffer, 3, (byte) selectedIndex);
		GameState2.writeByte(GameState.saveBuffer, 4, (byte) GameState.squadSizes[0]);
		int live_dat = 5;
		for (int k = 0; k < 30; k++)
		{
			// rosters[0] must hold at least squadSizes[0] entries.
			if (k < GameState.squadSizes[0])
			{
				GameState2.writeByte(GameState.saveBuffer, live_dat++, GameState.rosters[0][k]);
			}
			else
			{
				GameState2.writeByte(GameState.saveBuffer, live_dat++, (byte) 0);
			}
		}

		GameState.writeValue(GameState.saveBuffer, live_dat, GameState.savedStamp);

		GameState.accessRecord(true, GameState.saveBuffer, "GAME_mode_5vs5_save");
	}


    /**
     * Handles screen 55 in four phases: 0 builds the layout, 1 handles touch and scrolling, 2
     * draws, and 3 restores the saved menu state. Table rows are numbered 0 to 7.
     */
    public static void updateScreen(int i)
    {
        if(i == 0)
        {
            DrawUtil.resetScreen(55);
            // Everything from 12 to 144 is hidden first. The loops below then show ranges for the
            // current view, so they must stay after this one.
            for(int j = 12; j <= 144; j++)
                DrawUtil.setVisible(55, j, false);

            for(int j = 145; j <= 153; j++)
                DrawUtil.setVisible(55, j, s_isTable);

            for(int j = 167; j <= 175; j++)
                DrawUtil.setVisible(55, j, s_isTable);

            for(int j = 60; j <= 120; j++)
                DrawUtil.setVisible(55, j, !s_isTable);

            drawSlotRow(lastResult);
            // Applied after drawSlotRow so that these ranges follow the view mode whatever state
            // drawSlotRow left.
            for(int k = 76; k <= 87; k++)
                DrawUtil.setVisible(55, k, !s_isTable);

            for(int l = 104; l <= 120; l++)
                DrawUtil.setVisible(55, l, !s_isTable);

            for(int m = 8; m <= 9; m++)
                DrawUtil.setVisible(55, m, false);

            DrawUtil.setParam(55, 3, 6, 3506);
            DrawUtil.setParam(55, 4, 6, 2);
            DrawUtil.setParam(55, 119, 6, 197);
            DrawUtil.applyLayout(55);
            GameState.selectedTeams[0] = dataShort;
            GameState.setTeamSlot(0, dataShort, 0);
            // The row for the saved team replaces the one drawSlotRow used above. drawSlotRow is
            // not called again with it in this phase.
            lastResult = findColumnOf(dataShort);
            // Slot 1 gets the paired team only while the team key is not ready, and only when
            // getPairedId returns a non-negative index.
            if(!isLocked)
            {
                frameCounter = getPairedId(dataShort, currentPage);
                if(frameCounter >= 0)
                {
                    GameState.selectedTeams[1] = frameCounter;
                    GameState.setTeamSlot(1, frameCounter, 0);
                }
            } else
            if(s_jsonOfflineMode || isLocked || currentPage >= 7)
                DrawUtil.setParam(55, 192, 3, DrawUtil.getParam(55, 192, 3) + 15);
            GameState.clickIndex = s_slot7PendingClick;
            GameState.scrollPosition = 0;
            // Arrows need data version 3, the same threshold that shows elements 196 to 201 in
            // phase 1.
            if(currentPage < 3)
                GameState.leftButtonEnabled = GameState.rightButtonEnabled = false;
            else
                GameState.leftButtonEnabled = GameState.rightButtonEnabled = true;
            // The tab of the active view gets 37 and the other gets 36. The touch handler sets the
            // same pair before rebuilding.
            if(s_isTable)
            {
                DrawUtil.setParam(55, 196, 6, 37);
                DrawUtil.setParam(55, 199, 6, 36);
            } else
            {
                DrawUtil.setParam(55, 196, 6, 36);
                DrawUtil.setParam(55, 199, 6, 37);
            }
        }
        if(i == 3)
        {
            GameState.menuState = GameState.savedMenuState;
            s_jsonOfflineMode = false;
        }
        if(i == 1)
        {
            DrawUtil.handleTouch(55, GameState.touchEvent);
            switch(GameState2.getTouchAction())
            {
            case 18:
            case 5:
            case 11:
                // Element 197 switches to the table view and 200 to the bracket view. Either one
                // rebuilds the layout through phase 0, which also resets clickIndex and
                // scrollPosition.
                if(GameState.touchedElement.id == 197)
                {
                    s_isTable = true;
                    DrawUtil.setParam(55, 196, 6, 37);
                    DrawUtil.setParam(55, 199, 6, 36);
                    updateScreen(0);
                } else
                if(GameState.touchedElement.id == 200)
                {
                    s_isTable = false;
                    DrawUtil.setParam(55, 196, 6, 36);
                    DrawUtil.setParam(55, 199, 6, 37);
                    updateScreen(0);
                }
                DrawUtil.notifyElement(DrawUtil.currentScreen, GameState.touchedElement.id, 0);
                break;

            case 19:
                GameState.changeState(151);
                AppConfig.stateChangeRequested = true;
                break;
            }
            if(DrawUtil.isScrollActive(55, 175))
            {
                int steps = DrawUtil.getScrollSteps(55, 175);
                // While dragging, the hit areas are dimmed and the phase returns early, which
                // skips the visibility updates below.
                if(DrawUtil.isScrollDragging(55, 175))
                {
                    HitArea.dimAll();
                    return;
                }
                HitArea.resetAll();
                if(steps != 0)
                {
                    DrawUtil.resetScroll(55, 175);
                    // Clamped to 0..7; for example, row 6 with 3 steps becomes 7.
                    lastResult = GameState.clamp(lastResult += steps, 0, 7);
                }
                drawSlotRow(lastResult);
                GameState.scrollIndex = lastResult;
                GameState.scrollCount = 7;
            }
            boolean enabled = currentPage >= 3;
            for(int element = 196; element <= 201; element++)
                DrawUtil.setVisible(55, element, enabled);

            // The tab for the view already shown is hidden.
            if(s_isTable)
                DrawUtil.setVisible(55, 197, false);
            else
                DrawUtil.setVisible(55, 200, false);
        }
        if(i == 2)
        {
            DrawUtil.drawScreen(55);
            if(s_isTable)
            {
                DrawUtil.clipToElement(55, 175);
                for(int row = 0; row < 8; row++)
                {
                    int scrollOffset = DrawUtil.getScrollOffset(55, 175);
                    int itemSize = DrawUtil.getItemSize(55, 175);
                    // Java's % keeps the sign of scrollOffset, so offset stays strictly between
                    // -itemSize and itemSize. itemSize must not be zero, or this throws
                    // ArithmeticException.
                    int offset = scrollOffset % itemSize;
                    int firstRow = DrawUtil.getScrollSteps(55, 175) + lastResult;
                    // Pending scroll steps are counted in firstRow, so a drag still in progress
                    // moves the rows. A positive remainder at the first row, or a negative one at
                    // the last row, is dropped so the list cannot slide past either end.
                    if((firstRow <= 0 && offset > 0) || (firstRow >= 7 && offset < 0))
                        offset = 0;
                    // Rows are one itemSize apart, counted from the clamped first row. Example:
                    // itemSize 100, firstRow 2 and offset -30 put row 2 at -30, row 3 at 70 and
                    // row 1 at -130, which the next test skips.
                    int x = (row - GameState.clamp(firstRow, 0, 7)) * itemSize + offset;
                    // only rows next to the visible one are drawn
                    if(x < -itemSize || x > itemSize)
                        continue;
                    for(int col = 0; col < 4; col++)
                    {
                        // rankOrder maps a column and row to a group. stats needs at least
                        // five entries. The four columns are the places 1 to 4 drawn with element
                        // 166.
                        int group = rankOrder[col][row];
                        int stats[] = giftData[group][row];
                        int y = col * (DrawUtil.getParam(55, 175, 6) / 4);
                        // Odd columns get element 155 as a background, and the first two columns
                        // get element 157.
                        if(col % 2 != 0)
                            DrawUtil.drawElement(55, 155, x, y);
                        if(col < 2)
                            DrawUtil.drawElement(55, 157, x, y);
                        int teamId = giftIds[group][row];
                        if(teamId == dataShort)
                        {
                            DrawUtil.drawElement(55, 165, x, y);
                            AppConfig.drawTeamFlag(teamId, 55, 164, x, y, 50 + (Constants.frameCount << 1));
                            DrawUtil.drawHighlightedText(GameState.getTeamName(teamId), 55, 163, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[0]).toString(), 55, 162, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[1]).toString(), 55, 161, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[2]).toString(), 55, 160, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[3]).toString(), 55, 158, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[4]).toString(), 55, 159, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(col + 1).toString(), 55, 166, x, y, 4);
                        } else
                        {
                            AppConfig.drawTeamFlag(teamId, 55, 164, x, y, 50 + (Constants.frameCount << 1));
                            DrawUtil.drawText(GameState.getTeamName(teamId), 55, 163, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[0]).toString(), 55, 162, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[1]).toString(), 55, 161, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[2]).toString(), 55, 160, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[3]).toString(), 55, 158, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[4]).toString(), 55, 159, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(col + 1).toString(), 55, 166, x, y);
                        }
                    }

                }

                // The clip is reset to the whole screen so the label and arrows are not cut to the
                // list area.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                // Rows 0 to 7 use text ids 230 to 237.
                int labelId = lastResult + 230;
                DrawUtil.drawText(GameState.getText(labelId), 55, 154, 0, 0);
                // Each arrow shows only when there is a row on that side.
                if(lastResult > 0)
                    DrawUtil.drawElement(55, 203, 0, 0);
                if(lastResult < 7)
                    DrawUtil.drawElement(55, 204, 0, 0);
            } else
            {
                drawBracket();
            }
            if(!s_jsonOfflineMode && !isLocked && currentPage < 7)
            {
                DrawUtil.paintElement(55, 192);
                DrawUtil.drawLabel(getStageLabel(), 55, 191);
                GameState.drawNameLabel(GameState.onlineService.getCredentials().toString(), 55, 181, -1, 0, 80);
                DrawUtil.drawElement(55, 186, 0, 0);
                DrawUtil.drawElement(55, 179, 0, 0);
                DrawUtil.paintElement(55, 180);
                DrawUtil.paintElement(55, 184);
                DrawUtil.paintElement(55, 189);
            } else
            {
                // Text equal to string 2511 is drawn with an offset of 16.
                if(getMessageText(currentPage, isLocked, true, 7).equals(GameState.getText(2511)))
                    DrawUtil.drawText(getMessageText(currentPage, isLocked, true, 7), 55, 192, 0, 16);
                else
                    DrawUtil.drawText(getMessageText(currentPage, isLocked, true, 7), 55, 192, 0, 0);
                DrawUtil.drawWrappedText(getMessageText(currentPage, isLocked, false, 7), 55, 202, 0, 0);
            }
        }
    }

    /**
     * Requests the credential, _teamDataKey, _verD and _linkKey fields for "Credential". Both the
     * request and the response are tagged "get" plus "tag". Always returns 200, even when a key is
     * missing and no request is made; i is only logged.
     */
    public static int fetchCredentialData(int i, JSONObject jsonobject)
    {
        GameState.logDebug();
        (new StringBuffer()).append("+++++++++ err : ").append(i);
        GameState.logDebug();
        (new StringBuffer()).append("+++++++++ isNoOLError : ").append(GameState.isSuccess(i));
        GameState.logDebug();
        try
        {
            String s = jsonobject.getString("Credential");
            (new StringBuffer()).append("+++++++++ Credential : ").append(s);
            GameState.logDebug();
            String s1 = jsonobject.getString("tag");
            CredentialRequest credentialrequest = new CredentialRequest();
            credentialrequest.setCredential(s);
            credentialrequest.setFields("credential,_teamDataKey,_verD,_linkKey");
            GameState.processResponse(GameState.onlineService.getStorage().request(credentialrequest, (new StringBuffer()).append("get").append(s1).toString(), GameState.requestTimeout), (new StringBuffer()).append("get").append(s1).toString());
            GameState.logDebug();
        }
        catch(Exception exception) { }
        GameState.logDebug();
        return 200;
    }

    /**
     * Sets the timer of an existing credential entry to i, or appends a new entry with timer i.
     * An empty array only skips the search, and both append paths add the same entry.
     */
    private static void addCredentialTimer(String s, int i)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            if(s_anonymousCredentialsJson.length() != 0)
            {
                JSONArray jsonarray = new JSONArray();
                for(int j = 0; j < s_anonymousCredentialsJson.length(); j++)
                    if(s.equals(s_anonymousCredentialsJson.getJSONObject(j).getString("credential")))
                    {
                        s_anonymousCredentialsJson.getJSONObject(j).remove("timer");
                        s_anonymousCredentialsJson.getJSONObject(j).put("timer", i);
                        return;
                    }

                jsonobject.put("credential", s);
                jsonobject.put("timer", i);
                s_anonymousCredentialsJson.put(jsonobject);
            } else
            {
                jsonobject.put("credential", s);
                jsonobject.put("timer", i);
                s_anonymousCredentialsJson.put(jsonobject);
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Runs one step of the Facebook login and linking sequence, chosen by the "id" field. Any
     * exception, including a missing "id", ends the step silently.
     */
    public static int handleFacebookStep(int i, JSONObject jsonobject)
    {
        try
        {
            switch(jsonobject.getInt("id"))
            {
            case 4:
            {
                if(GameState.getFacebookId() == null)
                {
                    // Stamps fbRetryTime 120 seconds before the current server time. Case 2
                    // does the same when the profile check fails.
                    fbRetryTime = getServerTime() - 120;
                    break;
                }
                (new StringBuffer()).append("facebook: FB_CHECK_CUR_ANONYMOUS - RequestUserSelect - start, s_FBLoginStep=").append(countV);
                GameState.logDebug();
                // Looks up the cached account as "type:username". A result string of one character
                // or less leaves linkedCredentials as it was. checkAccountConflict runs in both
                // cases.
                String s = fetchAccountInfo((new StringBuffer()).append(s_cachedSessionKey).append(":").append(s_cachedCredential).toString()).optString("janus_me_result_string", "");
                if(s != null && s.length() > 1)
                {
                    linkedCredentials = new JSONArray(s);
                    checkAccountConflict();
                    break;
                }
                checkAccountConflict();
                (new StringBuffer()).append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(i).append(", s_FBLoginStep=").append(countV);
                GameState.logDebug();
                break;
            }

            case 2:
            {
                GameState.requestStartTime = GameState2.getElapsedTime();
                // Caches the current login so it can be restored after the temporary Facebook
                // login below. Case 4 also builds its lookup key from these two values.
                s_cachedCredential = GameState.onlineService.getCredentials().getUsername();
                s_cachedSessionKey = GameState.onlineService.getCredentials().getCredentialType();
                (new StringBuffer()).append("facebook: FB_WAIT_FB_PROFILE get FBProfile credential=").append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).append(" s_currName :").append(s_cachedCredential);
                GameState.logDebug();
                JSONObject jsonobject1 = fetchAccountInfo((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString());
                boolean flag = jsonobject1.optBoolean("janus_me_result", false);
                String s1 = jsonobject1.optString("janus_me_result_string", "");
                if(s1 != null && s1.length() > 1)
                {
                    s_cachedAccountInfo = new JSONArray(s1);
                }
                GameState.requestStartTime = GameState2.getElapsedTime();
                int k = getServerTime();
                s_cloudFileId = -1;
                if(flag)
                {
                    GameState.onlineService.getCredentials().setUsername(GameState.getFacebookId());
                    GameState.onlineService.getCredentials().setPassword(GameState.getFacebookToken());
                    GameState.onlineService.getCredentials().setCredentialType(GameState.facebookCredentialType);
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                    CloudSync.init(GameState.onlineService);
                    s_saveDataReady = false;
                    // retry the cloud download request for up to 45 seconds
                    boolean flag1 = CloudSync.download("game_cloud");
                    while(!flag1) 
                    {
                        if(getServerTime() - k > 45)
                            break;
                        flag1 = CloudSync.download("game_cloud");
                    }
                    // The stand-in's download has its answer when it returns.
                    s_saveDataReady = flag1;
                    if(!flag1)
                    {
                        getServerTime();
                        GameState.logTiming();
                        // This break leaves the whole switch. The Facebook credentials stay logged
                        // in, and neither countV nor fbRetryTime is changed.
                        break;
                    }
                    // wait for the cloud save, at most 45 seconds
                    for(int i1 = getServerTime(); !s_saveDataReady;)
                        if(getServerTime() - i1 > 45)
                        {
                            getServerTime();
                            GameState.logTiming();
                            break;
                        }

                    s_cloudFileId = CloudSync.getLastError();
                    (new StringBuffer()).append("FB_WAIT_FB_PROFILE Download Cloud error= ").append(s_cloudFileId);
                    GameState.logTiming();
                    // A 404 from the download keeps the profile result as the outcome. Any other
                    // code makes success depend on whether the save data arrived before the wait
                    // ended.
                    if(s_cloudFileId != 404)
                        flag = s_saveDataReady;
                    // Switches back to the account cached at the start of this step. The password
                    // is produced from the username again, not restored from a saved value.
                    GameState.onlineService.getCredentials().setUsername(s_cachedCredential);
                    GameState.onlineService.getCredentials().setCredentialType(s_cachedSessionKey);
                    GameState.onlineService.getCredentials().setPassword(android.support.a.a.e(s_cachedCredential));
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                }
                GameState.requestEndTime = GameState2.getElapsedTime();
                long l = GameState.requestStartTime;
                GameState.logTiming();
                if(flag)
                    countV = 4;
                else
                    fbRetryTime = getServerTime() - 120;
                break;
            }

            case 14:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                setLinkProfile(s_cachedCredential);
                GameState.requestEndTime = GameState2.currentTimeMillis();
                long l1 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            case 7:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                fbLinkDone = false;
                boolean flag2 = false;
                if(linkedCredentials != null)
                {
                    for(int j = 0; j < linkedCredentials.length(); j++)
                        if(linkedCredentials.getString(j).equals((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString()))
                        {
                            flag2 = true;
                            break;
                        }

                }
                // A Facebook id that is already linked counts as success without a server request.
                if(flag2)
                {
                    s_fbLinkStatus = 200;
                    GameState.logTiming();
                } else
                {
                    GameState.processResponse(GameState.onlineService.getAuth().request(new RelinkRequest((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString(), GameState.getFacebookToken(), "relink"), "", GameState.requestTimeout), "");
                    if(!GameState.isSuccess(GameState.getLastError()))
                    {
                        s_fbLinkStatus = GameState.getLastError();
                    } else
                    {
                        s_fbLinkStatus = 200;
                    }
                }
                GameState.requestEndTime = GameState2.currentTimeMillis();
                // loginState becomes 3 whatever the link result.
                GameState.loginState = 3;
                (new StringBuffer()).append("FB_ANONYMOUS_LINK_FB : s_fbLinkStatus=").append(s_fbLinkStatus);
                long l2 = GameState.requestEndTime;
                long l4 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            case 6:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                boolean flag3 = false;
                if(s_cachedAccountInfo != null)
                {
                    for(int m = 0; m < s_cachedAccountInfo.length(); m++)
                        if(s_cachedAccountInfo.getString(m).equals((new StringBuffer()).append("anonymous:").append(s_cachedCredential).toString()))
                        {
                            flag3 = true;
                            break;
                        }

                }
                int status;
                if(flag3)
                {
                    GameState.logTiming();
                    status = 200;
                } else
                {
                    // Keeps the anonymous username and password and logs in as Facebook to relink
                    // them. It then logs back in as anonymous whatever the result.
                    String s2 = GameState.onlineService.getCredentials().getUsername();
                    String s3 = GameState.onlineService.getCredentials().getPassword();
                    GameState.onlineService.getCredentials().setUsername(GameState.getFacebookId());
                    GameState.onlineService.getCredentials().setPassword(GameState.getFacebookToken());
                    GameState.onlineService.getCredentials().setCredentialType(GameState.facebookCredentialType);
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                    GameState.processResponse(GameState.onlineService.getAuth().request(new RelinkRequest((new StringBuffer()).append("anonymous:").append(s2).toString(), s3, "relink"), "", GameState.requestTimeout), "");
                    if(!GameState.isSuccess(GameState.getLastError()))
                    {
                        status = GameState.getLastError();
                    } else
                    {
                        status = 200;
                    }
                    GameState.onlineService.getCredentials().setUsername(s2);
                    // The type is set to the literal "anonymous" rather than to a cached value.
                    GameState.onlineService.getCredentials().setCredentialType("anonymous");
                    GameState.onlineService.getCredentials().setPassword(android.support.a.a.e(s2));
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                }
                // Only a 200 marks the link as finished. Case 7 clears this flag before linking.
                if(status == 200)
                    fbLinkDone = true;
                s_fbLinkStatus = status;
                GameState.requestEndTime = GameState2.currentTimeMillis();
                (new StringBuffer()).append("FB_LINK_ANONYMOUS : s_fbLinkStatus=").append(s_fbLinkStatus);
                long l3 = GameState.requestEndTime;
                long l5 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            default:
                break;
            }
        }
        catch(Exception exception) { }
        // Returns the caller's code unchanged. Results are reported only through the static
        // fields.
        return i;
    }

    /**
     * Sends "body" with "attachment" and the "template" parameter to "credential", as an inbox
     * send when "multiple" is true. Returns the last error code even after an exception.
     */
    public static int sendSocialMessage(JSONObject jsonobject)
    {
        try
        {
            boolean flag = jsonobject.getBoolean("multiple");
            String s = jsonobject.getString("credential");
            String s1 = jsonobject.getString("body");
            String s2 = jsonobject.getString("attachment");
            String as[] = {
                "template", jsonobject.getString("template")
            };
            MessageBody messagebody = new MessageBody(GameState.onlineService.getCredentials().toString(), s1);
            messagebody.setAttachment(s2);
            messagebody.setParams(as);
            (new StringBuffer()).append("=============  Social_SendMsg  ===========,").append(messagebody.toString());
            GameState.logDebug();
            MailResponse mailresponse;
            if(flag)
                mailresponse = GameState.onlineService.getMessages().request(new SendInboxRequest(messagebody, "inbox", s), "send_message", GameState.requestTimeout);
            else
                mailresponse = GameState.onlineService.getMessages().request(new SendRequest(messagebody, "inbox", s), "send_message", GameState.requestTimeout);
            GameState.processResponse(mailresponse, "send_message");
            (new StringBuffer()).append("::: ").append(jsonobject.getString("template"));
            GameState.logDebug();
            // For template 16, entries in state 2 become 3 on success or 400 and go back to 0
            // otherwise. At most 200 entries are checked, and bufferB must cover that count.
            if(jsonobject.getString("template").equals("16"))
            {
                int j = friendEntries.length;
                if(j > 200)
                    j = 200;
                int i = GameState.getLastError();
                if(GameState.isSuccess(i) || i == 400)
                {
                    for(int k = 0; k < j; k++)
                        if(bufferB[k] == 2)
                            bufferB[k] = 3;

                } else
                {
                    for(int l = 0; l < j; l++)
                        if(bufferB[l] == 2)
                            bufferB[l] = 0;

                }
            }
        }
        catch(Exception exception) { }
        return GameState.getLastError();
    }

    /**
     * _type 0 adds a friend, 1 ignores a request and 2 accepts one. Other non-zero values send
     * nothing and take the previous error code. A 409 is treated as success.
     */
    public static int handleFriendRequest(int i, JSONObject jsonobject)
    {
        try
        {
            int j = jsonobject.getInt("_type");
            if(j != 0)
            {
                if(j == 1)
                    GameState.processResponse(GameState.onlineService.getFriends().request(new IgnoreRequest(jsonobject.getString("id")), "IgnoreRequest", GameState.requestTimeout), "IgnoreRequest");
                else
                if(j == 2)
                    GameState.processResponse(GameState.onlineService.getFriends().request(new AcceptRequest(jsonobject.getString("id")), "AcceptRequest", GameState.requestTimeout), "AcceptRequest");
                i = GameState.getLastError();
                // Only the first entry with a matching id is updated.
                for(int k = 0; pendingRequests != null && k < pendingRequests.length; k++)
                {
                    if(!pendingRequests[k].getString("id").equals(jsonobject.getString("id")))
                        continue;
                    if(!GameState.isSuccess(i) && i != 409)
                    {
                        pendingRequests[k].put("_type", 4);
                        // The index advances only when nothing was removed, so adjacent matches
                        // are all removed.
                        for(int m = 0; m < GameState.pendingRequests.size();)
                        {
                            if(((JSONObject)GameState.pendingRequests.elementAt(m)).getInt("requestId") == 2)
                                GameState.pendingRequests.removeElementAt(m);
                            else
                                m++;
                        }

                        return i;
                    }
                    pendingRequests[k].put("_type", j);
                    if(j == 2)
                    {
                        try
                        {
                            JSONArray jsonarray = GameState.requestTimers.names();
                            // Timers whose names end in "2" are set to time 0 before
                            // refreshRequests runs.
                            for(int n = 0; n < jsonarray.length(); n++)
                            {
                                if(!jsonarray.getString(n).endsWith("2"))
                                    continue;
                                GameState.requestTimers.getJSONObject(jsonarray.getString(n)).put("time", 0);
                            }

                        }
                        catch(Exception exception) { }
                        GameState.refreshRequests(1);
                    }
                    return i;
                }

                return i;
            }
            // NPC credentials need no server request and count as 200.
            if(isNpcCredential(jsonobject.getString("credential")))
            {
                i = 200;
            } else
            {
                GameState.processResponse(GameState.onlineService.getFriends().request(new AddFriendRequest(jsonobject.getString("credential"), "friend"), "addFriend", GameState.requestTimeout), "addFriend");
                i = GameState.getLastError();
            }
            // friendStates changes only for credentials it already holds, and it is saved only on
            // success.
            if(AppConfig.friendStates.has(jsonobject.getString("credential")))
            {
                if(!GameState.isSuccess(i) && i != 409)
                {
                    AppConfig.friendStates.put(jsonobject.getString("credential"), 4);
                    for(int m = 0; m < GameState.pendingRequests.size();)
                    {
                        if(((JSONObject)GameState.pendingRequests.elementAt(m)).getInt("requestId") == 2)
                            GameState.pendingRequests.removeElementAt(m);
                        else
                            m++;
                    }

                } else
                {
                    AppConfig.friendStates.put(jsonobject.getString("credential"), j);
                    GameState.saveFile(true, AppConfig.friendStates.toString().getBytes(), s_socialCurrentFilterTag);
                }
            }
        }
        catch(Exception exception1) { }
        return i;
    }

    /**
     * Joins the signed byte values with commas; for example, {1, -2, 3} gives "1,-2,3". An empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToString(byte bytes[])
    {
        String s = (new StringBuffer()).append(bytes[0]).toString();
        for(int i = 1; i < bytes.length; i++)
            s = (new StringBuffer()).append(s).append(",").append(bytes[i]).toString();

        return s;
    }

    /**
     * Stores server time minus local time in whole seconds. Each side is truncated before
     * subtracting, so a server time of 10999 ms against a local 10001 ms gives 0.
     */
    public static void syncServerTimeOffset(long l)
    {
        countM = (int)(l / 1000L) - (int)(GameState2.currentTimeMillis() / 1000L);
    }

    /**
     * Body records are sender, gift name and quantity. A non-numeric quantity throws, and the gift
     * is dropped. Medical_Kit and Coin_20K have their own counters, while giftCount
     * counts every new gift.
     */
    private static void handleGiftReceived(JSONObject jsonobject)
    {
        try
        {
            String as[] = splitRecords(jsonobject.getString("body"));
            String s = as[0];
            String s1 = as[1];
            int i = Integer.parseInt(as[2]);
            JSONObject jsonobject1 = new JSONObject();
            jsonobject1.put("sender_credential", s);
            jsonobject1.put("gift_name", s1);
            jsonobject1.put("gift_quantity", i);
            // each sender is counted only once
            if(("," + s_giftOrderJson + ",").indexOf("," + s + ",") < 0)
            {
                giftLog.put(jsonobject1);
                if(s1.equals("Medical_Kit"))
                    medicalKitCount++;
                else
                if(s1.equals("Coin_20K"))
                    coinCount++;
                giftCount++;
                if(s_giftOrderJson != null && !s_giftOrderJson.equals(""))
                {
                    if(("," + s_giftOrderJson + ",").indexOf("," + s + ",") < 0)
                        s_giftOrderJson = (new StringBuffer()).append(s_giftOrderJson).append(",").append(s).toString();
                } else
                {
                    // The first sender is stored without a leading comma.
                    s_giftOrderJson = (new StringBuffer()).append(s_giftOrderJson).append(s).toString();
                }
                removeStaleGifts();
                saveFriendData();
            }
        }
        catch(Exception exception) { }
    }

    /**
     * For a known id, only its state is copied into the matching list entry. A known id missing
     * from giftList falls through and is registered again with state 0.
     */
    private static void registerGift(JSONObject jsonobject, String s)
    {
        int i = 0;
        if(giftStates.has(s))
        {
            try
            {
                for(; i < giftList.length(); i++)
                {
                    JSONObject gift = giftList.getJSONObject(i);
                    if(gift.getString("id").equals(s))
                    {
                        gift.put("state", giftStates.getInt(s));
                        return;
                    }
                }
            }
            catch(Exception exception) { }
        }
        try
        {
            String s1 = jsonobject.getString("gifts");
            String s2 = new JSONObject(GameState.decode(s1)).getString("gifts");
            // player card gifts are listed only when they have no '-'
            if(s2.indexOf("_Player_Card") >= 0 && s2.indexOf("-") < 0 || s2.indexOf("_Player_Card") < 0)
                giftList.put(jsonobject);
            // State 0 is stored and a delete request is queued even for gifts not added to the
            // list.
            giftStates.put(s, 0);
            saveGiftQueue();
            JSONObject jsonobject1 = new JSONObject().put("id", s);
            jsonobject1.put("type", "gift");
            GameState.queueRequest(18, jsonobject1);
            (new StringBuffer()).append("delete gift id = ").append(s);
            GameState.logDebug();
        }
        catch(Exception exception) { }
    }

    /**
     * Deletes message "id" from the secured box. A successful delete of a MandatoryRestoreSave
     * message sets cloudDeletePending, which login step 20 waits for.
     */
    public static int deleteSecuredMessage(JSONObject jsonobject)
    {
        String s = jsonobject.optString("id");
        MailResponse mailresponse = GameState.onlineService.getMessages().request(new DeleteMessageRequest("secured", s), "del_secured_message", GameState.requestTimeout);
        GameState.logDebug();
        GameState.processResponse(mailresponse, "del_secured_message");
        int i = GameState.getLastError();
        if(GameState.isSuccess(i) && jsonobject.optString("type").equals("MandatoryRestoreSave"))
            cloudDeletePending = true;
        return i;
    }

    /**
     * Uses body records 1 to 3 as text parameters, so the body needs at least four records, or
     * nothing is shown. Attachment 15 selects the other title and text pair.
     */
    private static void showGiftNotification(JSONObject jsonobject)
    {
        try
        {
            String as[] = splitRecords(jsonobject.getString("body"));
            int i = jsonobject.optInt("attachment");
            int titleId = 3385;
            int textId = 3387;
            String as1[] = {
                as[1], as[2], as[3]
            };
            if(i == 15)
            {
                titleId = 3384;
                textId = 3386;
            }
            createMail(2, titleId, textId, as1, 0, 0, 0, 0, getServerTime(), getServerTime(), null);
        }
        catch(Exception exception) { }
    }

    private static String s_cachedSessionKey;
    private static String s_cachedCredential;
    /**
     * Row shown in the table view, kept in 0..7.
     */
    public static int lastResult;
    private static boolean s_isTable;
    static boolean s_jsonOfflineMode;
    private static int s_slot7PendingClick;
    public static boolean s_saveDataReady;
    private static int s_fbLinkStatus;
    public static JSONArray s_cachedAccountInfo;
    private static int s_cloudFileId;
    public static String s_socialCurrentFilterTag;
    private static String s_giftOrderJson = "";
    /**
     * Per-entry send state: after a template 16 send, entries in state 2 become 3 or 0.
     */
    private static JSONArray s_anonymousCredentialsJson;

    
    private static final String GIFT_QUEUE_FILE = "CUSTOM_GIFT_MAIL";
    private static final String GIFT_QUEUE_BACKUP_FILE = "CUSTOM_GIFT_OFFLINE";

    /**
     * Sets the size of the two byte buffers and the cap on the padded friend list.
     */
    private static final int MAX_ACCOUNTS_PER_SAVE = 200;

    public static int countL;

    public static int countM;

    /** 上次请求邮件的时间 */
    private static int countO;
    private static JSONObject cacheI;
    private static JSONArray arrayJ;

    /**
     * Fixed capacity of 100 mails.
     */

    /** 邮件总数 */

    private static int counterA;
    private static int rewardCountB;
    private static int medicalKitCount;
    private static int coinCount;
    /** Per listed friend: a gift received from him (2, else 1); a gift sent to him (0 none, 2 sending, 3 sent). From the start, not only after an account switch. */
    private static byte[] bufferA = new byte[MAX_ACCOUNTS_PER_SAVE];
    private static byte[] bufferB = new byte[MAX_ACCOUNTS_PER_SAVE];
    private static JSONObject giftStates;
    private static int countT;

    /**
     * 处理礼物队列中的第一个礼物
     * @return
     */
    public static boolean processGiftQueue() {
        JSONObject gift;
        String giftId;
        int state;
        String giftValue;

        if (giftList.length() > 0) {
            gift = peekGift();
            try {
                state = gift.getInt("state");
                giftValue = gift.getString("gifts");

                JSONObject[] giftArray = android.support.a.a.d(new JSONObject(GameState.decodeText(giftValue)), "gifts");
                giftId = gift.getString("id");
                String labelText = new JSONObject(GameState.decodeText(giftValue)).getString("message");
                if (state == 1) {
                    giftStates.put(giftId, 1);
                    // A gift is applied again only if it differs from the last one applied or more
                    // than 180 seconds of server time have passed. This keeps the same head gift
                    // from being granted on every call before it is dequeued.
                    if (!lastGiftId.equals(giftId) || getServerTime() - counterA > 180L) {
                        boolean[] specialMarks = new boolean[giftArray.length];
                        HashSet tags = new HashSet();
                        for (int i = 0; i < giftArray.length; i++) {
                            String type = giftArray[i].getString("name");
                            int value = giftArray[i].getInt("value");

                            if ("reset_Profile".equals(type)) {
                                // When logged out, the gift stays in the queue with state 2 and is
                                // saved to disk. When logged in, it is removed from the queue at
                                // once.
                                if (!GameState.isLoggedIn()) {
                                    giftStates.put(giftId, 2);
                                    saveGiftQueue();
                                } else {
                                    dequeueGift();
                                }
                            }
                            // 先处理 reset，其余的放到后面
                            if (type.indexOf("reset") >= 0) {
                                applyGift(type, value, tags);
                            } else {
                                specialMarks[i] = true;
                            }
                        }
                        for (int i = 0; i < giftArray.length; i++) {
                            if (specialMarks[i]) {
                                applyGift(giftArray[i].getString("name"), giftArray[i].getInt("value"), tags);
                            }

                            // 客服
                            if (careFirst != null && i < careFirst.length && careFirst[i] != null && !careFirst[i].equals("")) {
                                reportEvent("customer_care", careFirst[i], careSecond[i], careFourth[i]);
                            }
                        }
                        if (giftDirty && !AppConfig.teamResetPending) {
                            AuctionPlayerData.saveMyTeam();
                        }

                        // Storing the id and time here is what the 180 second check above compares
                        // against.
                        lastGiftId = giftId;
                        counterA = getServerTime();
                        if (!GameState.isLoggedIn()) {
                            giftStates.put(giftId, 2);
                            GameState.logDebug();
                            saveGiftQueue();
                        } else if (peekGift() == gift) {
                            dequeueGift();
                        }

                        AppConfig.trackEvent("193997");
                    }
                    return false;
                }

                giftDirty = false;
                int resetCount = 0;
                int giveCount = 0;
                for (int i = 0; i < giftArray.length; i++) {
                    String name = giftArray[i].getString("name");
                    int value = giftArray[i].getInt("value");
                    int itemType;
                    if ("reset_Coins".equals(name) || "reset_User_Age".equals(name)
                        || "reset_Season_Division".equals(name) || "reset_Player_Team".equals(name)
                        || "reset_Profile".equals(name)) {
                        itemType = 1;
                    } else if ("give_Coins".equals(name) || "give_Training_Point".equals(name)
                        || "give_Gold_Player_Card".equals(name) || "give_Silver_Player_Card".equals(name)
                        || "give_Black_Player_Card".equals(name) || "give_Normal_Player_Card".equals(name)) {
                        itemType = 0;
                    } else {
                        // 不认识的礼物不计入
                        continue;
                    }
                    int slot = giveCount + resetCount;
                    if (rewardItems[slot] == null) {
                        rewardItems[slot] = new JSONObject();
                    }
                    rewardItems[slot].put("name", name);
                    rewardItems[slot].put("value", value);
                    rewardItems[slot].put("type", itemType);
                    if (itemType == 0) {
                        giveCount++;
                    } else {
                        resetCount++;
                    }
                }
                // Marking the head gift as state 1 means this call only shows the dialog; the next
                // call takes the state 1 branch and applies the rewards. The method returns true
                // only when a dialog was shown, and false when rewards were applied or there was
                // nothing to do.
                gift.put("state", 1);
                try {
                    JSONObject labelList = new JSONObject();
                    labelList.put("title", GameState.getText(2458));
                    labelList.put("message", labelText);

                    int resetRequests = 0;
                    for (int i = 0; i < giveCount + resetCount; i++) {
                        boolean reset = isResetRequest(rewardItems[i]);
                        if (reset) {
                            resetRequests++;
                        }
                    }
                    // rewardCount covers all give entries plus only those reset entries for which
                    // isResetRequest is true. For example, 2 gives and 3 resets of which 1 is a
                    // request gives rewardCount 3 and totalCount 5.
                    int rewardCount = giveCount + resetRequests;
                    int totalCount = giveCount + resetCount;
                    int[] giftIndices = new int[rewardCount];
                    int giftIndexCount = 0;
                    for (int j = 0; j < totalCount; j++) {
                        int type = rewardItems[j].getInt("type");
                        if (type == 0 || type == 2 || isResetRequest(rewardItems[j])) {
                            giftIndices[giftIndexCount++] = j;
                        }
                    }
                    int[] rewardTypes = new int[rewardCount];
                    int[] rewardValues = new int[rewardCount];
                    careFirst = new String[totalCount];
                    careSecond = new String[totalCount];
                    careThird = new String[totalCount];
                    careFourth = new String[totalCount];
                    int index = 0;
                    for (int i = 0; i < totalCount; i++) {

                        int itemType = rewardItems[i].getInt("type");
                        if (itemType == 0) {
                            rewardTypes[index] = getRewardTypeId(giftIndices[index]);
                            rewardValues[index] = rewardItems[giftIndices[index]].getInt("value");

                            String rewardTitle;
                            String rewardDesc;
                            String coinReward;
                            String gemReward;

                            // The first currency id fills the coin field and the second fills the
                            // gem field. Any other item instead gets its item name as the title
                            // and the amount as the description.
                            if (rewardTypes[index] == GameState.currencyIds[0][0]) {
                                rewardTitle = "0";
                                rewardDesc = "0";
                                coinReward = (new StringBuffer()).append(rewardValues[index]).toString();
                                gemReward = "0";
                            } else if (rewardTypes[index] == GameState.currencyIds[1][0]) {
                                rewardTitle = "0";
                                rewardDesc = "0";
                                coinReward = "0";
                                gemReward = (new StringBuffer()).append(rewardValues[index]).toString();
                            } else {
                                rewardTitle = GameState.getItemName(rewardTypes[index]);
                                rewardDesc = (new StringBuffer()).append(rewardValues[index]).toString();
                                coinReward = "0";
                                gemReward = "0";
                            }

                            setSlotInfo(i, rewardDesc, rewardTitle, gemReward, coinReward);
                            index++;
                        } else if (itemType == 1) {
                            // Reset rewards are stored with 20 added to their type so the dialog
                            // can tell them apart from give rewards. For example, a type of 5 is
                            // stored as 25.
                            rewardTypes[index] = getRewardTypeId(giftIndices[index]) + 20;
                            rewardValues[index] = rewardItems[giftIndices[index]].getInt("value");
                            if (rewardItems[i].getString("name").equals("reset_Coins")) {
                                setSlotInfo(i, "0", "275984", "0", "0");
                            }
                            index++;
                            if (rewardItems[i].getString("name").equals("reset_Profile")
                                || rewardItems[i].getString("name").equals("reset_Player_Team")
                                || rewardItems[i].getString("name").equals("reset_Season_Division")
                                || rewardItems[i].getString("name").equals("reset_User_Age")) {
                                String resetDesc = "275985";
                                if (rewardItems[i].getString("name").equals("reset_Player_Team")) {
                                    resetDesc = "275988";
                                } else if (rewardItems[i].getString("name").equals("reset_Season_Division")) {
                                    resetDesc = "275986";
                                } else if (rewardItems[i].getString("name").equals("reset_User_Age")) {
                                    resetDesc = "169868";
                                }
                                setSlotInfo(i, "0", resetDesc, "0", "0");
                            }
                        }
                    }

                    // The title set above is replaced only when there is at least one give entry
                    // or reset request to show.
                    if (resetRequests > 0 || giveCount > 0) {
                        labelList.put("title", GameState.getText(354));
                    }

                    if (rewardCount > 0) {
                        labelList.put("reward type", rewardTypes);
                        labelList.put("reward amount", rewardValues);
                    }

                    BaseScreen mail = GameState.createDialog(102, labelList);
                    GameState.showDialog(mail, true);
                } catch (Exception e) {
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Drops the head gift by copying entries 1 to n-1 into a new array. It also clears its state
     * and lastGiftId, so the next gift is not throttled, and saves the queue. An empty queue
     * leaves everything unchanged.
     */
    private static void dequeueGift() {
        try {
            JSONObject gift = peekGift();
            if (gift == null) {
                GameState.logDebug();
                return;
            }
            String giftId = gift.getString("id");
            JSONArray newList = new JSONArray();

            // 去掉第一个，其余的照样加入
            for (int i = 1; i < giftList.length(); i++) {
                newList.put(giftList.getJSONObject(i));
            }
            giftList = newList;
            giftStates.remove(giftId);
            lastGiftId = "";
            saveGiftQueue();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null when the queue is empty or its first entry is not a JSON object.
     */
    private static JSONObject peekGift() {
        JSONObject gift = null;
        if (giftList.length() > 0) {
            try {
                gift = giftList.getJSONObject(0);
            } catch (Exception e) {
            }
        }
        return gift;
    }

    // ########################################### mail 邮件相关 ########################################

    private static void loadMailBox() throws UnsupportedEncodingException {
        // The previous count is kept so it can be restored if the count read from the buffer is
        // rejected.
        int tempCount = mailCount;
        int offset = 0;

        // 先读取邮件数量
        mailCount = GameState2.readInt(GameState.saveBuffer, 0);

        new StringBuffer("#check crash out mem ----------------  00 s_mail_box_count:  ").append(mailCount).toString();
        GameState.logDebug();

        // A stored count above 10000 is treated as corrupt. The in-memory mailbox is written back
        // over the buffer and the "GAME_s_m_sav" record instead of being loaded.
        if (mailCount > 10000) {
            // 超过1万
            mailCount = tempCount;
            saveMailBox();
            GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            new StringBuffer("#check crash out mem ----------------  00aa s_mail_box_count:  ").append(mailCount).toString();
            GameState.logDebug();
            return;
        }

        offset += 4;

        int len;
        for (int i = 0; i < mailCount; i++) {
            len = GameState2.readInt(GameState.saveBuffer, offset);
            new StringBuffer("#check crash out mem ----------------  11 len:  ").append(len).toString();
            GameState.logDebug();
            offset += 4;
            // A length running past the end of the buffer stops loading. Mails read so far are
            // kept, and later slots keep their old contents.
            if (len > GameState.saveBuffer.length - offset) {
                break;
            }
            byte[] bytes = new byte[len];
            offset = GameState2.readBytes(GameState.saveBuffer, offset, bytes);
            new StringBuffer("#check crash out mem ----------------  22 offset:  ").append(offset).toString();
            GameState.logDebug();
            try {
                // A mail that fails to parse leaves its slot as it was.
                mailBox[i] = new JSONObject(GameState.decodeText(new String(bytes, "UTF-8")));
            } catch (Exception exception) {
            }
        }

    }

    private static void saveMailBox() throws UnsupportedEncodingException {
        int pos = 0;
        // Four bytes per mail hold the lengths, and the 80 extra bytes cover the 4-byte count with
        // the rest left as zero padding. For example, two mails of 30 and 50 bytes give 2*4 + 80 +
        // 80 = 168 bytes, of which 92 are written.
        int mailCountLen = mailCount * 4 + 80;
        for (int i = 0; i < mailCount; i++) {
            byte[] bytes = mailBox[i].toString().getBytes("UTF-8");
            mailCountLen += bytes.length;
        }
        // 4个字节用于 记录邮件数量
        GameState.saveBuffer = new byte[mailCountLen];
        pos = GameState2.writeInt(GameState.saveBuffer, pos, mailCount);

        for (int i = 0; i < mailCount; i++) {
            int len = mailBox[i].toString().getBytes("UTF-8").length;

            // 写入邮件长度, 用于读取
            pos = GameState2.writeInt(GameState.saveBuffer, pos, len);

            // 写入邮件内容
            pos = GameState2.writeBytes(GameState.saveBuffer, pos, mailBox[i].toString().getBytes("UTF-8"));
        }
    }


    /**
     * 拉取收件箱邮件
     * @return
     */
    public static int fetchInboxMail() {
        MailRequest request = GameState.onlineClient.getMessaging().request(new MailQuery("inbox", true), "get_message", GameState.requestListener);
        GameState.executeRequest(request, "get_message");
        int result = GameState.getLastResult();

        if (GameState.isSuccess(result)) {
            try {
                String jsonResponseC = GameState.lastResponse;
                if (jsonResponseC != null) {
                    JSONObject jsonObject = new JSONObject(GameState.decodeText(jsonResponseC));
                    JSONObject[] mails = android.support.a.a.d(jsonObject, "json");
                    for(int index = 0; index < mails.length; index++) {
                        new StringBuffer("=============  GetMail  ===========, msgindex = ").append(index).append("-----").append(mails[index].toString()).toString();
                        GameState.logDebug();
                        // Templates 14 and 15 are handled the same way, and unlisted templates are
                        // ignored.
                        switch(mails[index].getInt("template")) {
                            case 16:
                                handleGiftReceived(mails[index]);
                                break;
                            case 13:
                                GameState.handleSystemMail(mails[index]);
                                break;
                            case 14:
                                showGiftNotification(mails[index]);
                                break;
                            case 15:
                                showGiftNotification(mails[index]);
                                break;
                            case 17:
                                createMail(3, 3404, 3405, new String[] { mails[index].getString("body") }, 0, 2, 2, 0, getServerTime(), getServerTime(), null);
                                break;
                        }
                    }

                    // 首次需要保存
                    if (enabled) {
                        saveMailData(true);
                        enabled = false;
                    }
                }
            } catch (Exception e) {
            }
            // The poll time is updated only on success; updateTick also resets it before queuing
            // its own fetch.
            countO = getServerTime();
        }

        return result;
    }


    public static int fetchSecuredGifts() {
        MailRequest sec = GameState.onlineClient.getMessaging().request(new MailQuery("secured", false), "get_secured", GameState.requestListener);
        GameState.logDebug();
        GameState.executeRequest(sec, "get_secured");
        int stat = GameState.getLastResult();
        if (GameState.isSuccess(stat)) {
            String jsonC = GameState.lastResponse;
            // No mails are processed while currentState is 72.
            if (jsonC == null || GameState.currentState == 72) {
                return stat;
            }
            try {
                JSONObject json = new JSONObject(GameState.decodeText(jsonC));
                JSONObject[] mails = android.support.a.a.d(json, "json");
                JSONObject mail = new JSONObject();
                for (int i = 0; i < mails.length; i++) {
                    // A later restore-save mail overwrites an earlier one. Gift mails are queued,
                    // and other types are ignored.
                    if (mails[i].optString("type").equals("OptionalRestoreSave") || mails[i].optString("type").equals("MandatoryRestoreSave")) {
                        restoreSave = new JSONObject(mails[i].toString());
                        continue;
                    } else if (mails[i].optString("type").equals("gift")) {
                        queueGift(mails[i]);
                    }
                }
            } catch (Exception exception) {
            }
        }
        return stat;
    }

    /** 统计未读邮件数量 */
    public static int countUnreadMail() {
        int unread = 0;
        for(int i = 0; i < mailCount; i++) {
            try {
                JSONObject mail = mailBox[i];
                if (mail == null) {
                    continue;
                }
                if (mail.getInt("mail_state") != 0) {
                    unread++;
                }
            } catch (JSONException e) {
            }
        }
        return unread;
    }

    // ############################################# rest ##########################################

    private static void resetGameState() {
        GameState.clearProfile();
        GameState.clearProgress();
        // Deletes the 14 named save slots. A slot that fails to delete is skipped so the rest
        // still get deleted.
        for (int slot = 0; slot < 14; slot++) {
            try {
                android.support.a.a.c(new StringBuffer("GAME_").append(SaveSlots.saveNames[slot]).toString());
            } catch (Exception ex) {
            }
        }

        AuctionPlayerData.clearTeamSaves();
        AuctionPlayerData.resetLeague();
        setupStartState();
        AuctionPlayerData.saveGame();
        initPlayerKeys();
        AuctionPlayerData.generateRandomLineup(AuctionPlayerData.nameCodeB);
        AuctionPlayerData.saveMyTeam();
        AuctionPlayerData.loadMyTeam();

        AuctionPlayerData.teamCache = null;
        AuctionPlayerData.sortedValues = null;
        AuctionPlayerData.saveMyTeam();
        GameState.saveProfile();

        GameState.profileDirty = true;
        AppConfig.introPending = true;
        TeamProfile.pendingPop = true;
        AppConfig.teamResetPending = true;
        TeamData.selectedIndex = -1;
        AuctionPlayerData.pendingData = null;

        GameState.saveGameData();
        saveGiftQueue();
        GameLoop.resetLoop();

        GameState.currentDialog = 0;
        GameState.logDebug();
        boolean isRest = TeamProfile.pendingPop;

        GameState.restartGame();
    }

    static void setupStartState() {
        // A forced country overrides the mapping from countryIndex. Indexes 4 and 20, and 8 and
        // 19, share a value. Unmapped indexes get a random value from GameState.randomInt(1, 77).
        if (AppConfig.forcedCountry != -1) {
            AuctionPlayerData.flags = (short) AppConfig.forcedCountry;
        } else {
            switch (GameState.countryIndex) {
                case 0:
                    AuctionPlayerData.flags = 9;
                    break;

                case 1:
                    AuctionPlayerData.flags = 12;
                    break;

                case 2:
                    AuctionPlayerData.flags = 11;
                    break;

                case 3:
                    AuctionPlayerData.flags = 18;
                    break;

                case 4:
                case 20:
                    AuctionPlayerData.flags = 32;
                    break;

                case 5:
                    AuctionPlayerData.flags = 40;
                    break;

                case 6:
                    AuctionPlayerData.flags = 25;
                    break;

                case 7:
                    AuctionPlayerData.flags = 69;
                    break;

                case 8:
                case 19:
                    AuctionPlayerData.flags = 66;
                    break;
                case 9:
                    AuctionPlayerData.flags = 70;
                    break;
                case 10:
                    AuctionPlayerData.flags = 27;
                    break;

                case 11:
                    AuctionPlayerData.flags = 35;
                    break;

                case 12:
                    AuctionPlayerData.flags = 24;
                    break;

                case 13:
                    AuctionPlayerData.flags = 7;
                    break;

                case 14:
                    AuctionPlayerData.flags = 21;
                    break;

                case 15:
                    AuctionPlayerData.flags = 78;
                    break;

                case 16:
                    AuctionPlayerData.flags = 80;
                    break;

                case 17:
                    AuctionPlayerData.flags = 76;
                    break;

                case 18:
                    AuctionPlayerData.flags = 50;
                    break;

                default:
                    AuctionPlayerData.flags = (short) GameState.randomInt(1, 77);
                    break;
            }
        }
        AuctionPlayerData.nameCodeB = AuctionPlayerData.flags;
        // 直到生成长度合适且允许的名字
        do {
            String s = new String(AuctionPlayerData.buildNameRecord(AuctionPlayerData.nameCodeB, false, true));
            AuctionPlayerData.coachName = s;
        } while (AuctionPlayerData.coachName.length() > 9 || AppConfig.isNameBlocked(AuctionPlayerData.coachName));
        AuctionPlayerData.writeField(AuctionPlayerData.coachName, 9, 37);
        AuctionPlayerData.updateCoach();
        AuctionPlayerData.saveCoach();
    }

    /**
     * Must run after coachName is set, since the tag is built from it.
     */
    static void initPlayerKeys() {
        AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
        AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
        AuctionPlayerData.writeField(AuctionPlayerData.playerTag, 12, 22);
        AuctionPlayerData.writeField(AuctionPlayerData.playerExtra, 3, 34);
    }

    /**
     * Writes two records: the gift states as one JSON object, and the queued gifts joined by the
     * "gift^offline^split" separator. A null state map is saved as an empty object, and an empty
     * queue writes an empty record.
     */
    private static void saveGiftQueue() {
        byte[] data;
        if (giftStates == null) {
            giftStates = new JSONObject();
        }
        String toStringOffGiftList = giftStates.toString();
        try {
            data = new byte[toStringOffGiftList.getBytes().length];
            System.arraycopy(toStringOffGiftList.getBytes(), 0, data, 0, data.length);
            GameState.saveRecord(GIFT_QUEUE_FILE, data);

            String toStringOffGiftList2 = "";
            for (int i = 0; i < giftList.length(); i++) {
                toStringOffGiftList2 = new StringBuffer()
                    .append(toStringOffGiftList2)
                    .append(giftList.getJSONObject(i).toString()).toString();
                if (i != giftList.length() - 1) {
                    toStringOffGiftList2 = new StringBuffer()
                        .append(toStringOffGiftList2)
                        .append("gift^offline^split").toString();
                }
            }
            data = new byte[toStringOffGiftList2.getBytes().length];
            System.arraycopy(toStringOffGiftList2.getBytes(), 0, data, 0, data.length);
            GameState.saveRecord(GIFT_QUEUE_BACKUP_FILE, data);
        } catch (Exception ex) {
        }
    }

    /**
     * If the state record is missing or empty, the states start empty and the queue record is not
     * read.
     */
    public static void loadGiftQueue() {
        byte[] data;
        // the saved queue replaces the one a reset leaves in memory
        giftList = new JSONArray();
        try {
            data = GameState.loadRecord(GIFT_QUEUE_FILE);
            if (data == null || data.length == 0) {
                giftStates = new JSONObject();
                return;
            }

            byte[] trimmed = new byte[data.length];
            byte[] array = trimmed;
            System.arraycopy(data, 0, trimmed, 0, trimmed.length);
            String onlineGiftsStr = new String(array);

            giftStates = new JSONObject(onlineGiftsStr);
            data = GameState.loadRecord(GIFT_QUEUE_BACKUP_FILE);
            if (data == null || data.length == 0) {
                return;
            }

            trimmed = new byte[data.length];
            array = trimmed;
            System.arraycopy(data, 0, trimmed, 0, trimmed.length);
            String offlineGiftsStr = new String(array);
            if (offlineGiftsStr.indexOf("gift^offline^split") != -1) {
                while (offlineGiftsStr.indexOf("gift^offline^split") != -1) {
                    int endPos = offlineGiftsStr.indexOf("gift^offline^split");
                    String offlineGiftStr = offlineGiftsStr.substring(0, endPos);
                    markRequestState(new JSONObject(offlineGiftStr));
                    offlineGiftsStr = offlineGiftsStr.substring(endPos + "gift^offline^split".length());
                }
                markRequestState(new JSONObject(offlineGiftsStr));
            } else if (offlineGiftsStr.length() > 2) {
                markRequestState(new JSONObject(offlineGiftsStr));
            }
        } catch (Exception ex) {
        }
    }

    // ###########################################  时间相关  #######################################
    public static int getServerTime() {
        // Server time in seconds is the local offset plus the server offset plus the device clock.
        // For example, countL 0, countM 30 and a clock reading of 1000 s give 1030.
        return countM + countL + (int) (GameState2.currentTimeMillis() / 1000L);
    }

    public static int getLocalTime() {
        return countL + (int) (GameState2.currentTimeMillis() / 1000L);
    }

    public static long getRawTime() {
        return GameState2.currentTimeMillis();
    }

    /**
     * Only the server offset is cleared, so getServerTime falls back to getLocalTime.
     */
    public static void resetTimeBase() {
        countM = 0;
    }

    // ########################################### update相关 ############################################
    public static void updateTick() {
        GameState.updateNetwork();
        GameState.updateServices();

        if (getServerTime() - countO > 300) {
            countO = getServerTime();
            GameState.queueTask(3);
        }
        // After an account switch, the friend and gift counters and buffers are reset and saved so
        // nothing from the previous account carries over.
        if (GameState.isAccountSwitched()) {
            GameState.setLoginStep(0);
            resetAccountState(0);
            GameState.saveGameData();
            arrayJ = new JSONArray();
            cacheI = new JSONObject();
            s_giftOrderJson = "";
            medicalKitCount = 0;
            rewardCountB = 0;
            coinCount = 0;
            giftLog = new JSONArray();
            bufferA = new byte[MAX_ACCOUNTS_PER_SAVE];
            bufferB = new byte[MAX_ACCOUNTS_PER_SAVE];
            giftCount = 0;
            saveFriendData();
        }

        boolean dailyResetPerformed = false;
        int currentTime = getServerTime();
        // The date is checked at most every 900 seconds. A reset happens only when the date key is
        // larger than the last one stored, so moving the clock backward triggers none.
        if (currentTime - countT > 900) {
            countT = currentTime;
            Calendar cal = Calendar.getInstance();
            // The 1000L multiplier makes the product a long; an int product of seconds times 1000
            // would overflow.
            cal.setTime(new Date(currentTime * 1000L));
            int todayDate = packDate(cal);
            if (todayDate > lastLoginDate) {
                dailyResetPerformed = true;
                lastLoginDate = todayDate;
                GameState.saveGameData();
            }
        }
        if (dailyResetPerformed) {
            saveLastLoginDate();
        }

        if (!GameState.offlineMode && autoCheckEnabled) {
            int currentState = GameState.currentState;
            if (!GameState.isBusy()) {
                // The ping uses the system clock rather than server time. It fires at most every
                // 600 seconds, and only while currentState is 5.
                if (((GameState2.systemTimeMillis() / 1000L) - AppConfig.lastPingTime) >= 600L && GameState.currentState == 5) {
                    AppConfig.lastPingTime = GameState2.systemTimeMillis() / 1000L;
                    GameState.queueTask(17);
                    GameState.logDebug();
                }
                // Friend teams are refreshed at most every 600 seconds of server time, and only
                // when logged in and connected.
                if (GameState.isLoggedIn() && OnlineSession.getInstance().isConnected() && getServerTime() - lastFetchTime >= 600L) {
                    GameState.queueTask(19);
                    GameState.refreshFriendList();
                    lastFetchTime = getServerTime();
                    if (!GameState.repeatFriends) {
                        friendEntries = dedupeCredentials(getFriendTeams(true));
                    } else if ((friendEntries = dedupeCredentials(getFriendTeams(true))) != null) {
                        JSONObject[] friends = friendEntries;
                        int numAccToCopy;
                        // The padded list is capped at MAX_ACCOUNTS_PER_SAVE entries.
                        if (GameState.friendPadding + friendEntries.length > MAX_ACCOUNTS_PER_SAVE) {
                            numAccToCopy = MAX_ACCOUNTS_PER_SAVE;
                        } else {
                            numAccToCopy = GameState.friendPadding + friendEntries.length;
                        }
                        // 循环填充到需要的数量
                        friendEntries = new JSONObject[numAccToCopy];
                        int srcLength = friends.length;
                        // Friends are repeated in a cycle to fill the list. For example, 3 friends
                        // with a padding of 4 give 7 entries: f0 f1 f2 f0 f1 f2 f0.
                        for (int k = 0, src = 0; k < friendEntries.length; k++) {
                            friendEntries[k] = friends[src];
                            if (++src > srcLength - 1) {
                                src = 0;
                            }
                        }
                    }
                }
            }
        }
    }

// Cup bracket and match recording, the friend list drawing, gift and credential storage,
// and the save and load of cup state.
	public static void recordMatchResult(int iTeamB, int scoreB, int iTeamA, int scoreA) {
		needsTitleRefresh = false;
		if (currentPage < 3) {
			byte iPairIdx = -1;
			int roundIdx = currentPage;
			int count = 16;
			if (bytesP != null && roundIdx < 3) {
				int i = 0;
				while (true) {
					if (i >= count) {
						iPairIdx = -1;
						break;
					}
					if ((bytesP[roundIdx][i][0] == iTeamB && bytesP[roundIdx][i][2] == iTeamA) || (bytesP[roundIdx][i][0] == iTeamA && bytesP[roundIdx][i][2] == iTeamB)) {
						iPairIdx = (byte) i;
						break;
					}
					++i;
				}
			}

			// Fields 0 and 2 hold the two teams and fields 1 and 3 their goals, so each score goes
			// beside its own team whichever order the caller passed them in.
			if (iTeamB == bytesP[currentPage][iPairIdx][0]) {
				bytesP[currentPage][iPairIdx][1] = (byte) scoreB;
				bytesP[currentPage][iPairIdx][3] = (byte) scoreA;
			} else {
				bytesP[currentPage][iPairIdx][1] = (byte) scoreA;
				bytesP[currentPage][iPairIdx][3] = (byte) scoreB;
			}

			// Every other pair of the round gets a simulated result, so a whole group round is
			// settled by one played match.
			for (int i = 0; i < 16; ++i) {
				if (i != iPairIdx) {
					int iTeamAIdx = bytesP[currentPage][i][0];
					int iTeamBIdx = bytesP[currentPage][i][2];
					bytesP[currentPage][i][1] = (byte) GameState.simulateScore(getSlotSettings(iTeamAIdx), getSlotSettings(iTeamBIdx));
					bytesP[currentPage][i][3] = (byte) GameState.simulateScore(getSlotSettings(iTeamBIdx), getSlotSettings(iTeamAIdx));
				}
			}

			// The round advances before ranking, so rankHistory sees the round just completed.
			++currentPage;
			rankHistory();
			// After the third group round the top two of each group go into the 15 knockout
			// matches: 8, then 4, 2 and 1.
			if (currentPage == 3) {
				for (int i = 0; i < 8; ++i) {
					gridD[2][i] = -1;
				}

				// row 0: table row of each group's third-placed team, row 1: its group
				int[][] tmp = new int[2][8];

				int k;
				for (k = 0; k < 8; ++k) {
					tmp[0][k] = rankOrder[2][k];
					tmp[1][k] = k;
				}

				// one pass moving the better third-placed team forward, by points and then by goal difference
				for (int pos = 0; pos < 7; ++pos) {
					int rowA = tmp[0][pos];
					int rowB = tmp[0][pos + 1];
					int groupA = tmp[1][pos];
					int groupB = tmp[1][pos + 1];
					if (giftData[rowA][groupA][4] < giftData[rowB][groupB][4] || giftData[rowA][groupA][4] == giftData[rowB][groupB][4] && giftData[rowA][groupA][3] < giftData[rowB][groupB][3]) {
						tmp[0][pos] = rowB;
						tmp[1][pos] = groupB;
						tmp[0][pos + 1] = rowA;
						tmp[1][pos + 1] = groupA;
					}
				}

				// the first two groups in ascending order
				if (tmp[1][0] > tmp[1][1]) {
					int swap = tmp[1][0];
					tmp[1][0] = tmp[1][1];
					tmp[1][1] = swap;
				}

				// Falls back to row 0 when no row of bracketPairs matches the two groups.
				int pairRow = 0;
				for (int row = 0; row < 15; ++row) {
					if (tmp[1][0] == bracketPairs[row][0] && tmp[1][1] == bracketPairs[row][1]) {
						pairRow = row;
						break;
					}
				}

				// Columns 4 to 7 of the chosen row give, for each of the first four group winners'
				// matches, the group whose third-placed team takes that match.
				for (int slot = 4; slot < 8; ++slot) {
					k = bracketPairs[pairRow][slot];
					gridD[2][k] = gridD[0][slot - 4];
				}

				for (int match = 0; match < 15; ++match) {
					for (int field = 0; field < 4; ++field) {
						bytesQ[match][field] = -1;
					}
				}

				isLocked = true;

				// Group winners fill the home side (field 0) and runners-up the away side (field
				// 2); the player's team appearing here means it is still in the cup.
				for (int rank = 0; rank < 2; ++rank) {
					for (int group = 0; group < 8; ++group) {
						int match = gridD[rank][group];
						if (match >= 0) {
							int row = rankOrder[rank][group];
							int team = giftIds[row][group];
							if (rank == 0) {
								bytesQ[match][0] = (byte) team;
							} else {
								bytesQ[match][2] = (byte) team;
							}

							if (team == dataShort) {
								isLocked = false;
							}
						}
					}
				}

				if (isLocked) {
					if (findPlayerTeamRow() == 2) {
						titleTextId = 2515;
					} else {
						titleTextId = 2516;
					}

					// An eliminated player is held at round 2, so the cup never reaches the
					// knockout rounds.
					currentPage = 2;
				} else if (findPlayerTeamRow() == 2) {
					titleTextId = 3255;
				} else {
					titleTextId = 2513;
				}

				cupComplete = true;
				needsTitleRefresh = true;
			}
		} else {
			// Used as the index of this round's first match, as in drawBracket; with the counts 8,
			// 4, 2, 1 the rounds start at 0, 8, 12 and 14.
			int count = sumShiftedBits(currentPage, 8);
			int matchIdx = findMatchIndex(iTeamB, currentPage, bytesQ, 8);
			if (bytesQ[matchIdx][0] == iTeamB) {
				bytesQ[matchIdx][1] = (byte) scoreB;
				bytesQ[matchIdx][3] = (byte) scoreA;
			} else {
				bytesQ[matchIdx][1] = (byte) scoreA;
				bytesQ[matchIdx][3] = (byte) scoreB;
			}

			// Matches in this round: 8 at round 3, 4 at round 4, 2 at round 5, 1 at round 6.
			int halfCupRound = (8 >> (currentPage - 3));
			int k = 0;
			int end = count + halfCupRound;

			for (int i = count; i < end; ++i) {
				if (i != matchIdx) {
					int iTeamAIdx = bytesQ[i][0];
					int iTeamBIdx = bytesQ[i][2];
					bytesQ[i][1] = (byte) GameState.simulateScore(getSlotSettings(iTeamAIdx), getSlotSettings(iTeamBIdx));
					bytesQ[i][3] = (byte) GameState.simulateScore(getSlotSettings(iTeamBIdx), getSlotSettings(iTeamAIdx));
					// knockout matches cannot end in a draw
					if (bytesQ[i][1] == bytesQ[i][3]) {
						// The home side gets the extra goal, so 1-1 becomes 2-1. The player's own
						// match skips this, and a level score there goes to the away team below.
						bytesQ[i][1]++;
					}
				}

				int winner;
				if (bytesQ[i][1] > bytesQ[i][3]) {
					winner = bytesQ[i][0];
					if (dataShort == bytesQ[i][2]) {
						isLocked = true;
					}
				} else {
					winner = bytesQ[i][2];
					if (dataShort == bytesQ[i][0]) {
						isLocked = true;
					}
				}

				// Consecutive winners share one next-round match: with end 8, the winners of
				// matches 0 and 1 become home and away of match 8.
				if (currentPage < 7) {
					if (k % 2 == 0) {
						bytesQ[k / 2 + end][0] = (byte) winner;
					} else {
						bytesQ[k / 2 + end][2] = (byte) winner;
					}

					++k;
				}

				// Round 6 holds the single last match, so its title is set whether or not the
				// player lost.
				if (currentPage >= 6) {
					if (isLocked) {
						titleTextId = 2518;
					} else {
						titleTextId = 2519;
					}

					needsTitleRefresh = true;
				} else if (isLocked) {
					titleTextId = 2517;
					needsTitleRefresh = true;
				}
			}

			// Once the player is out, currentPage stays on the round they lost, which drawBracket
			// relies on.
			if (!isLocked) {
				++currentPage;
			}
		}

		// Every recorded result is written out at once, so a reload resumes from this point.
		saveCupState();
	}
	/** The knockout's first round (pack 1 entry 176): per group (0-7) the match its winner (row 0) and its runner-up (row 1) play; row 2 the third-placed teams', as drawn. */
	public static int[][] gridD = Analytics.loadTable(176);
	private static boolean needsTitleRefresh;
	private static int titleTextId;
	private static JSONObject cacheH;
	private static int[][][] giftData;
	private static int limitY;
	private static String credentialsSent = "";
	/** The best third-placed teams' places (pack 1 entry 177): per pair of groups (columns 0, 1), the groups whose third-placed teams meet the first four group winners (columns 4-7). */
	public static int[][] bracketPairs = Analytics.loadTable(177);

	public static void resetGameState2() {
		GameState.gameMode = 7;
		GameState.menuCursor = 0;
		GameState.pauseRequested = false;
		GameState.hintVisible = false;
		GameState.inputEnabled = true;
		GameState.replayActive = false;
		GameState.practiceActive = false;
		GameState.matchLength = 3;
		GameState.periodIndex = 0;
		GameState.extraTime = false;
		// When coming from states 0x3C, 0x3D or 0x40, the loaded resources and slot selection are
		// kept.
		if (GameState.previousState != 0x3C && GameState.previousState != 0x3D && GameState.previousState != 0x40) {
			GameState.selectedSlots[0] = -1;
			ResourceLoader.unloadAll();
			GameState.opponentCredential = cachedLabel;
			ResourceLoader.load(keyBytes, 1);
			// the friend picked on the friends screen is the versus's opponent, his club on side 1 as the arena's
			try {
				GameState.loadOpponent();
			} catch (JSONException e) {
			}
		}

		GameState.resetMatch();
		GameState.resetPlayers();
		GameState.setState(0x8A);
	}

	private static void queueGift(JSONObject giftJson) {
		try {
			StringBuffer giftJsonStr = new StringBuffer("=============  GetGift  ===========, ----- ");
			giftJsonStr.append(giftJson.toString());
			GameState.debugTrace();
			// A gift without "id" or "body" throws and is dropped silently by the empty catch.
			String giftId = giftJson.getString("id");
			String giftBody = giftJson.getString("body");
			JSONObject giftState = new JSONObject();
			giftState.put("id", giftId);
			giftState.put("gifts", giftBody);
			// New gifts are stored with state 0.
			giftState.put("state", 0);
			registerGift(giftState, giftId);
		} catch (Exception ignored) {
		}
	}

	private static void drawFriendList() {
		int itemOffset = CanvasDraw.scrollPixels(36, 44);
		int itemHeight = CanvasDraw.rowHeight(36, 44);
		int pixelShift = itemOffset % itemHeight;
		int firstRow = CanvasDraw.firstRow(36, 44);
		firstRow += GameState.scrollIndex;
		// Highest first row that still fills the limitW visible rows; 0 when there are fewer
		// friends than rows.
		int i = entryCount - limitW;
		if (i < 0) {
			i = 0;
		}

		// Stops a drag from pulling the list past its first or last row.
		if (firstRow <= 0 && pixelShift > 0 || firstRow >= i && pixelShift < 0) {
			pixelShift = 0;
		}

		i = GameState.clamp(firstRow, 0, i);

		for (int j = 0; j < entryCount; ++j) {
			int rowY = (j - i) * itemHeight + pixelShift;
			if (friendEntries != null) {
				String credentialKey = null;
				boolean hasRequest = false;

				JSONObject playerJson;
				try {
					if (j >= friendEntries.length) {
						continue;
					}

					playerJson = friendEntries[j];
					credentialKey = playerJson.getString("credential");
					if (FriendList.friendStatuses.has(credentialKey)) {
						hasRequest = true;
					}
				} catch (Exception e) {
					playerJson = null;
				}

				if (playerJson != null) {
					try {
						if (credentialsSent.indexOf(credentialKey) >= 0 && getServerTime() > getTimerValue(credentialKey)) {
							credentialsSent = credentialsSent.replace(credentialKey, "");
							if (credentialsSent.indexOf(credentialKey) >= 0) {
								bufferB[j] = (byte) 3;
							} else {
								bufferB[j] = (byte) 0;
								addCredentialTimer(credentialKey, 0);
							}
						}
					} catch (Exception ignored) {
					}

					// Only rows in or just beside the visible area are drawn; one row of margin
					// each side covers the partial rows while scrolling.
					if (rowY >= -itemHeight && rowY <= (limitW + 1) * itemHeight) {
						try {
							String displayName = sanitizeName(playerJson.getString("display_name"));
							int score = playerJson.getInt("score");
							String credential = playerJson.getString("credential");
							String teamName = sanitizeName(playerJson.getString("teamName"));
							CanvasDraw.drawElement(36, 26, 0, rowY);
							// selectedRow counts from the scrolled top, so it is compared with j
							// minus the scroll index.
							if (AppConfig.selectedRow != -1 && AppConfig.selectedRow == j - GameState.scrollIndex) {
								drawTile(36, 28, 0, rowY, true);
							} else {
								drawTile(36, 28, 0, rowY, false);
							}

							CanvasDraw.drawText(new StringBuffer().append(j + 1).toString(), 36, 34, rowY);
							GameState.drawAvatar(credential, 36, 38, -1, rowY, 60);
							short nameFont = CanvasDraw.elementParam(36, 35, 5);
							GameState.drawLabel(displayName, 36, 35, rowY);
							if (getSocialProvider(credential) != null) {
								short nameX = CanvasDraw.elementParam(36, 35, 2);
								int iconX;
								// the provider icon sits left of the name for language 17, right of it otherwise
								if (GameState.languageId == 17) {
									iconX = nameX - CanvasDraw.textWidth(nameFont, displayName) - (int) (LayoutOffsets.spacing * LayoutOffsets.scale) - (int) ((LayoutOffsets.spacing << 1) * LayoutOffsets.scale) - CanvasDraw.elementParam(36, 39, 2);
								} else {
									iconX = CanvasDraw.textWidth(nameFont, displayName) + nameX + (int) (LayoutOffsets.spacing * LayoutOffsets.scale) - CanvasDraw.elementParam(36, 39, 2);
									if (GameState.languageId == 11) {
										iconX += limitY;
									}
								}

								int iconId;
								if (getSocialProvider(credential).equals("google")) {
									iconId = 37;
								} else if (getSocialProvider(credential).equals("facebook") && GameState.isFacebookReady()) {
									iconId = 39;
								} else {
									iconId = -1;
								}

								if (iconId != -1) {
									CanvasDraw.drawElement(36, iconId, iconX, rowY);
								}
							}

							CanvasDraw.drawText(teamName, 36, 36, rowY);
							writeBlockAt(36, 41, parseByteList(playerJson.getString("flag")), 0, rowY, 50);
							CanvasDraw.drawText(AuctionPlayerData.formatScore(score), 36, 42, rowY);
							if (awaitingResult && myIndex == j) {
								CanvasDraw.drawElement(36, 43, 0, rowY);
							}

							if (hasRequest) {
								CanvasDraw.drawElement(36, 40, 0, rowY);
							}
						} catch (JSONException ignored) {
						}

						if (awaitingResult) {
							CanvasDraw.drawElement(36, 87, 0, 0);
							CanvasDraw.drawFrame(36, 88, 0, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * A friend gift (one Coin_20K, the body the receiver parses) to each listed friend not sent
	 * one yet: one message (template 16) to them all, whose answer their sent flags (2) wait for;
	 * they are kept as sent (credentialsSent) until their timer runs out, a day on.
	 */
	private static void sendFriendGifts() {
		String me = GameState.session.getUserId().toString(), to = "";
		for (int j = 0; j < entryCount; ++j) {
			String credential = friendEntries[j].optString("credential");
			if (bufferB[j] == 0 && !credential.equals(me)) {
				bufferB[j] = 2;
				to = to.length() == 0 ? credential : to + "," + credential;
				credentialsSent = credentialsSent + credential;
				addCredentialTimer(credential, getServerTime() + 86400);
			}
		}
		if (to.length() != 0)
			sendMessage(16, me + ",Coin_20K,1", to);
	}

	public static int countVisibleFriends() {
		int requestCount = FriendList.friendStatuses.length();
		JSONObject[] teams = getFriendTeams(true);
		int teamCount = teams == null ? 0 : teams.length;
		// The smaller of pending requests and friend teams.
		return requestCount <= teamCount ? requestCount : teamCount;
	}

	private static void saveFriendData() {
		if (arrayJ == null) {
			arrayJ = new JSONArray();
		}

		if (cacheH == null) {
			cacheH = new JSONObject();
		}

		// loadFriendData reads the object at index 1, so cacheH must be put before cacheI.
		arrayJ.put(cacheH);
		if (cacheI == null) {
			cacheI = new JSONObject();
		}

		try {
			cacheI.put("credentials_received", s_giftOrderJson);
			cacheI.put("credentials_sent", credentialsSent);
			cacheI.put("Medical_Kit_received", medicalKitCount);
			cacheI.put("Stamina_Drink_received", rewardCountB);
			cacheI.put("Coin_20K_received", coinCount);
			cacheI.put("credentials_unopened", giftLog);
			cacheI.put("new_gifts", giftCount);
			arrayJ.put(cacheI);
		} catch (Exception ignored) {
		}

		// Friend data and gifting times go to two separate records, and a failed write of either
		// is ignored.
		GameState.saveBuffer = arrayJ.toString().getBytes();

		try {
			GameState.writeRecord("CUSTOM_MYFRIEND", GameState.saveBuffer);
		} catch (Exception ignored) {
		}

		if (s_anonymousCredentialsJson == null) {
			s_anonymousCredentialsJson = new JSONArray();
		}

		GameState.saveBuffer = s_anonymousCredentialsJson.toString().getBytes();

		try {
			GameState.writeRecord("CUSTOM_gifting_time_save", GameState.saveBuffer);
		} catch (Exception ignored) {
		}

	}

	public static void loadFriendData() {
		byte[] data = null;

		try {
			data = GameState.readRecord("CUSTOM_MYFRIEND");
			// A missing or empty record starts with empty data; a parse failure keeps whatever was
			// in memory.
			if (data != null && data.length != 0) {
				String friendJson = new String(data);
				arrayJ = new JSONArray(friendJson);
				cacheI = arrayJ.getJSONObject(1);
				s_giftOrderJson = cacheI.optString("credentials_received");
				credentialsSent = cacheI.optString("credentials_sent");
				medicalKitCount = cacheI.optInt("Medical_Kit_received");
				rewardCountB = cacheI.optInt("Stamina_Drink_received");
				coinCount = cacheI.optInt("Coin_20K_received");
				giftLog = cacheI.optJSONArray("credentials_unopened");
				giftCount = cacheI.optInt("new_gifts");
			} else {
				arrayJ = new JSONArray();
				cacheI = new JSONObject();
			}
		} catch (Exception ignored) {
		}

		try {
			data = GameState.readRecord("CUSTOM_gifting_time_save");
			if (data != null && data.length != 0) {
				String timeJson = new String(data);
				s_anonymousCredentialsJson = new JSONArray(timeJson);
			} else {
				s_anonymousCredentialsJson = new JSONArray();
			}
		} catch (Exception ignored) {
		}

	}

	/**
	 * Returns the player's rank in its group plus one, and 1 when the team is not found.
	 */
	private static int getPlayerRound() {
		int row = 0;

		int col;
		for (col = 0; col < 8; ++col) {
			for (int i = 0; i < 4; ++i) {
				int r = rankOrder[i][col];
				int team = giftIds[r][col];
				if (team == dataShort) {
					row = i;
				}
			}
		}

		col = row + 1;
		return col;
	}

	private static boolean hasSaved5v5() {
		return GameState.accessSave(false, null, "GAME_mode_5vs5_save") != null;
	}

	private static String getStageLabel() {
		int iStage = currentPage;
		int iGroup = 7;
		return getTeamName(iStage, iGroup);
	}

	private static void drawBracket() {
		int mid = 55;

		for (int slot = 0; slot < 8; ++slot) {
			byte homeTeam = bytesQ[slot][0];
			AppConfig.drawTeamFlag(homeTeam, mid, (slot << 2) + 12, 0, 0, 50);
			if (homeTeam == dataShort) {
				CanvasDraw.drawTextStyled(GameState.teamLabel(homeTeam), mid, (slot << 2) + 13, 0, 0, 4);
				CanvasDraw.drawElement(mid, slot + 44, 0, 0);
			} else {
				CanvasDraw.drawTextPlain(GameState.teamLabel(homeTeam), mid, (slot << 2) + 13, 0, 0);
			}

			byte awayTeam = bytesQ[slot][2];
			AppConfig.drawTeamFlag(awayTeam, mid, (slot << 2) + 14, 0, 0, 50);
			if (awayTeam == dataShort) {
				CanvasDraw.drawTextStyled(GameState.teamLabel(awayTeam), mid, (slot << 2) + 15, 0, 0, 4);
				CanvasDraw.drawElement(mid, slot + 52, 0, 0);
			} else {
				CanvasDraw.drawTextPlain(GameState.teamLabel(awayTeam), mid, (slot << 2) + 15, 0, 0);
			}
		}

		int lastRound;
		// An eliminated player's currentPage stays on the round it lost, so that round is included to
		// colour its results as well.
		if (isLocked) {
			lastRound = currentPage + 1;
		} else {
			lastRound = currentPage;
		}

		for (int round = 3; round < lastRound; ++round) {
			int firstMatch = sumShiftedBits(round, 8);
			int matchCount = 8 >> (round - 3);

			for (int m = 0; m < matchCount; ++m) {
				int matchIdx = firstMatch + m;
				int team = bytesQ[matchIdx][0];
				// Ranks 3 to 5 tint two elements per side from 60 and 88; the single last match
				// uses elements 116 and 117.
				if (hasMatchingEntry(team, round + 1, 11)) {
					int colour;
					if (dataShort == team) {
						// The player's team gets its own tint; every other team gets the shared
						// one.
						colour = 16732884;
					} else {
						colour = 16776960;
					}

					if (1 == matchCount) {
						CanvasDraw.tintElement(mid, 116, 0, 0, colour);
					} else {
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 60, 0, 0, colour);
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 88, 0, 0, colour);
					}
				}

				team = bytesQ[matchIdx][2];
				if (hasMatchingEntry(team, round + 1, 11)) {
					int colour;
					if (dataShort == team) {
						colour = 16732884;
					} else {
						colour = 16776960;
					}

					if (1 == matchCount) {
						CanvasDraw.tintElement(mid, 117, 0, 0, colour);
					} else {
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 61, 0, 0, colour);
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 89, 0, 0, colour);
					}
				}
			}
		}

	}
	public static boolean hasInternationalCupSave(){
		return GameState.accessSave(false, null, "GAME_international_cup_save") != null;
	}
	public static void loadCupState(){
		int iOffset;
		int i;
		// Writes the current in-memory state first, so the read below always finds a record.
		if (!hasInternationalCupSave()) {
			saveCupState();
		}

		GameState.saveBuffer = GameState.accessSave(false, null, "GAME_international_cup_save");
		dataShort = ByteCodec.readShort(GameState.saveBuffer, 0);
		currentPage = ByteCodec.readByte(GameState.saveBuffer, 2);
		isLocked = ByteCodec.readByte(GameState.saveBuffer, 3) == 1;
		cursorV = ByteCodec.readByte(GameState.saveBuffer, 4);
		titleTextId = ByteCodec.readInt(GameState.saveBuffer, 5);
		// Bytes 0 to 8 are the header: team short, round, finished flag, index and title int. The
		// order of the blocks below must match saveCupState byte for byte.
		iOffset = 9;

		for (int j = 0; j < 3; ++j) {
			for (int k = 0; k < 16; ++k) {
				for (i = 0; i < 4; ++i) {
					bytesP[j][k][i] = ByteCodec.readByte(GameState.saveBuffer, iOffset);
					++iOffset;
				}
			}
		}

		for (int k = 0; k < 15; ++k) {
			for (i = 0; i < 4; ++i) {
				bytesQ[k][i] = ByteCodec.readByte(GameState.saveBuffer, iOffset);
				++iOffset;
			}
		}

		for (int k = 0; k < 4; ++k) {
			for (i = 0; i < 8; ++i) {
				for (int l = 0; l < 4; ++l) {
					matchScores[k][i][l] = ByteCodec.readInt(GameState.saveBuffer, iOffset);
					iOffset += 4;
				}
			}
		}

		for (int k = 0; k < 4; ++k) {
			for (i = 0; i < 8; ++i) {
				giftIds[k][i] = ByteCodec.readInt(GameState.saveBuffer, iOffset);
				iOffset += 4;
			}
		}

		// The ranking is rebuilt from the loaded tables, as after each recorded group round.
		rankHistory();
	}
	private static void saveCupState() {
		// Layout is 9 header bytes, 192 for bytesP, 60 for bytesQ, 512 for matchScores and 128 for
		// giftIds, 901 in all.
		GameState.saveBuffer = new byte[902];
		ByteCodec.writeShort(GameState.saveBuffer, 0, dataShort);
		ByteCodec.writeByte(GameState.saveBuffer, 2, currentPage);
		ByteCodec.writeByte(GameState.saveBuffer, 3, (byte)(isLocked ? 1 : 0));
		ByteCodec.writeByte(GameState.saveBuffer, 4, (byte)cursorV);
		ByteCodec.writeInt(GameState.saveBuffer, 5, titleTextId);
		int offset = 9;

		int outer;
		int inner;
		for(outer = 0; outer < 3; ++outer) {
			for(inner = 0; inner < 16; ++inner) {
				for(int field = 0; field < 4; ++field) {
					ByteCodec.writeByte(GameState.saveBuffer, offset, bytesP[outer][inner][field]);
					++offset;
				}
			}
		}

		for(outer = 0; outer < 15; ++outer) {
			for(inner = 0; inner < 4; ++inner) {
				ByteCodec.writeByte(GameState.saveBuffer, offset, bytesQ[outer][inner]);
				++offset;
			}
		}

		for(outer = 0; outer < 4; ++outer) {
			for(inner = 0; inner < 8; ++inner) {
				for(int field = 0; field < 4; ++field) {
					ByteCodec.writeInt(GameState.saveBuffer, offset, matchScores[outer][inner][field]);
					offset += 4;
				}
			}
		}

		for(outer = 0; outer < 4; ++outer) {
			for(inner = 0; inner < 8; ++inner) {
				ByteCodec.writeInt(GameState.saveBuffer, offset, giftIds[outer][inner]);
				offset += 4;
			}
		}

		GameState.accessSave(true, GameState.saveBuffer, "GAME_international_cup_save");
	}
	/**
	 * Returns the player's rank in its group (0 first), or -1 when the team is in no group.
	 */
	private static int findPlayerTeamRow() {
		for(int rank = 0; rank < 4; ++rank) {
			for(int group = 0; group < 8; ++group) {
				int row = rankOrder[rank][group];
				if (dataShort == giftIds[row][group]) {
					return rank;
				}
			}
		}

		return -1;
	}
	private static void refreshTeamSprites() {
		for(int group = 0; group < 8; ++group) {
			for(int row = 0; row < 4; ++row) {
				GameState.loadTeam(1, giftIds[row][group], 0);
				AppConfig.applyTeamStats(1, matchScores[row][group]);
				// Column 3 is replaced by the rating worked out after the stats are applied.
				matchScores[row][group][3] = GameState.teamRating(1);
			}
		}

	}

	/**
	 * Builds the 16 pairs of each group round from the 32 teams; a team already in a pair as
	 * either side is skipped so none plays twice in a round.
	 */
	private static void initPairTable() {
		for(int round = 0; round < 3; ++round) {
			int col;
			int pairCount;
			for(col = 0; col < 16; ++col) {
				for(int field = 0; field < 4; ++field) {
					bytesP[round][col][field] = -1;
				}
			}

			pairCount = 0;

			for(int team = 0; team < 8; ++team) {
				for(col = 0; col < 4; ++col) {
					int teamId = giftIds[col][team];
					boolean paired = false;
					if (pairCount > 0) {
						for(int pair = 0; pair < pairCount; ++pair) {
							if (bytesP[round][pair][0] == teamId || bytesP[round][pair][2] == teamId) {
								paired = true;
								break;
							}
						}
					}

					if (!paired) {
						// Team ids are cast to byte here and compared against bytes later, so they
						// must fit in a byte.
						bytesP[round][pairCount][0] = (byte)teamId;
						bytesP[round][pairCount][2] = (byte)getOppositeSlot(teamId, round);
						++pairCount;
					}
				}
			}
		}

	}

	public static void openCupScreen() {
		needsTitleRefresh = false;
		cupComplete = false;
		GameState.gameMode = 11;
		if (hasInternationalCupSave()) {
			loadCupState();
			// A finished cup or one past round 6 goes to state 0x19 rather than resuming.
			if (isLocked || currentPage >= 7) {
				GameState.setState(0x19);
				return;
			}

			// The intro only shows while the cup is still in its group rounds.
			flagM = currentPage < 3;
			GameState.setState(0x97);
		} else {
			flagM = true;
			isLocked = false;
			cursorV = 0;
			currentPage = 0;
			GameState.setState(0x18);
		}

	}


    /**
     * Request id to request state.
     */
    /**
     * Number of rounds already played, limited to 3 when building the standings.
     */
    /**
     * Received gifts, each with sender_credential, gift_name and gift_quantity.
     */
    /**
     * Date key of the last login.
     */
    private static int lastLoginDate;
    public static int lastEnergySupplyTime;
    /**
     * Number parsed from the two entered digits.
     */
    private static boolean onlineMode;
    private static boolean syncReady;
    /**
     * Alias of the current user; null until fetched.
     */
    public static JSONObject jsonG;
    /**
     * Per friend: 1 - no gift received, 2 - gift received.
     */
    /**
     * Per friend: 3 - already sent, 0 - not sent.
     */
    private static int slotCount;
    private static JSONObject[] pendingRequests;
    private static boolean hasNewRequests;
    /**
     * Server time of the last successful request list fetch.
     */
    private static int lastRequestListTime;
    private static int unlockedSlots;
    /**
     * Standings: giftData[team][group][stat]
     * <p>
     * stat 0 – wins, 1 – draws, 2 – losses, 3 – goal difference, 4 – points
     */
    /**
     * rankOrder[position][group] – team index at that position.
     */
    /**
     * bytesP[round][match]:
     * <ul>
     *   <li>0 – home team id</li>
     *   <li>1 – home score</li>
     *   <li>2 – away team id</li>
     *   <li>3 – away score</li>
     * </ul>
     */

    /**
     * Builds the standings from the fixture scores and sorts the rank order.
     */
    private static void rankHistory() {
        int i, j, team;
        for (team = 0; team < 4; team++) {
            for (i = 0; i < 8; i++) {
                for (j = 0; j < 5; j++) {
                    giftData[team][i][j] = 0;
                }
            }
        }
        // Only the first currentPage rounds are counted, at most 3. bytesP's first index is
        // the round, and each round holds 16 matches.
        byte myteamRank = currentPage < 3 ? currentPage : 3;
        for (team = 0; team < myteamRank; team++) {
            //every match
            for (j = 0; j < 16; j++) {
                byte teamid1 = bytesP[team][j][0];
                byte teamid2 = bytesP[team][j][2];
                // findSlotIndex is split into giftData's first two indexes: the quotient by 8
                // picks the first, the remainder the second. An index of 19 gives giftData[2][3].
                int one = findSlotIndex(teamid1)
                        / 8;
                int two = findSlotIndex(teamid1)
                        % 8;
                int three = findSlotIndex(teamid2)
                        / 8;
                int four = findSlotIndex(teamid2)
                        % 8;
                int firstScore = bytesP[team][j][1];
                int secondScore = bytesP[team][j][3];
                giftData[one][two][3] += firstScore - secondScore;
                giftData[three][four][3] += secondScore - firstScore;
                // A win gives 3 points, a draw gives 1 point to each side and a loss gives none.
                // Goal difference was already added to both sides above.
                if (firstScore > secondScore) {
                    giftData[one][two][4] += 3;
                    giftData[one][two][0]++;
                    giftData[three][four][2]++;
                } else {
                    if (firstScore == secondScore) {
                        giftData[one][two][4]++;
                        giftData[three][four][4]++;
                        giftData[one][two][1]++;
                        giftData[three][four][1]++;
                    } else {
                        giftData[three][four][4] += 3;
                        giftData[one][two][2]++;
                        giftData[three][four][0]++;
                    }
                }
            }
        }
        // This resets every group to identity order 0..3 first. With currentPage 0 no sort runs
        // and this order stays.
        for (i = 0; i < 8; i++) {
            for (j = 0; j < 4; j++) {
                rankOrder[j][i] = j;
            }
        }
        if (currentPage > 0) {
            // This is a bubble sort per group, 4 passes of 3 neighbour swaps over the 4 positions.
            // It orders by points descending, then goal difference descending. Teams tied on both
            // keep their order.
            for (i = 0; i < 8; i++) {
                for (team = 0; team < 4; team++) {
                    for (j = 0; j < 3; j++) {
                        int one = rankOrder[j][i];
                        int two = rankOrder[j + 1][i];
                        if (giftData[one][i][4] < giftData[two][i][4]
                                || giftData[one][i][4] == giftData[two][i][4]
                                && giftData[one][i][3] < giftData[two][i][3]) {
                            //change rank order
                            rankOrder[j][i] = two;
                            rankOrder[j + 1][i] = one;
                        }
                    }
                }
            }
        }
    }
    // 画球队列表
    private static void drawFriendRows() {
    int i;
    for (i = 0; i < 11; i++) {
        int base = GameState.scrollRow;
        int d1 = CanvasDraw.getScrollPixels(52, 35);
        int d2 = CanvasDraw.getRowHeight(52, 35);
        int remainder = d1 % d2;
        int index = base + CanvasDraw.getScrollRows(52, 35);
        // At the scroll limits (index at or below 0, or at or above 5) the sub-row offset is
        // dropped, so the list cannot be dragged past its first or last row. With d1 = 50 and d2 =
        // 35 the offset is 15 pixels.
        if (index <= 0 && remainder > 0 || index >= 5 && remainder < 0) {
            remainder = 0;
        }
        int y = (i - GameState.clamp(index, 0, 5)) * d2 + remainder;

        // Rows are drawn from one row above the view down to seven rows below its top, so rows
        // that are only partly visible still appear.
        if (y >= -d2 && y <= d2 * 7) {
            if (i % 2 == 1) {
                CanvasDraw.drawElement(52, 28, 0, y);
            }
            byte rank = (byte) GameState.rankTable[0][i];
            int teamid = AppConfig.itemIdsNormal[i];
            String teamname = AppConfig.fitText(GameState.playerNames[0][rank], 3, FontConfig.defaultFont);
            AuctionPlayerData.drawLabel(teamid, 52, 29, 0, y);
            if (GameState.screenId == 17) {
                CanvasDraw.setElementFrame(52, 27, 6, 920);
            }
            CanvasDraw.drawElement(52, 27, 0, y);
            CanvasDraw.drawText(teamname, 52, 31, 0, y);
            AuctionPlayerData.drawIcon(52, 33, AuctionPlayerData.getIconFrame(GameState.teamData[rank * 105 + 44]&0xFF), 0, y);
            int can = AuctionPlayerData.getPlayerValue(0, rank, teamid);
            AppConfig.resetTextStyle();
            CanvasDraw.drawTextAnchored(new StringBuffer().append(can).toString(), 52, 32, 0, y, 0);
        }
        }
    }

    // 保存最后登录日期
    private static void saveLastLoginDate() {
        try {
            JSONObject d = new JSONObject();
            d.put("lastLoginTime", lastLoginDate);
            d.put("lastSupplyEnergyTime", lastEnergySupplyTime);
            GameState.writeRecord("s_last_login_date_sav", d.toString().getBytes());
        } catch (JSONException ignored) {
        }
    }

    // 恢复时间
    public static void loadLastLoginDate() {
        try {
            byte[] data = GameState.readRecord("s_last_login_date_sav");
            if (data != null) {
                JSONObject d2 = new JSONObject(new String(data));
                lastLoginDate = d2.optInt("lastLoginTime", 0);
                lastEnergySupplyTime = d2.optInt("lastSupplyEnergyTime", 0);
                // The supply time is clamped to the server time so the time since the last supply
                // can never be negative.
                if (lastEnergySupplyTime > getServerTime()) {
                    lastEnergySupplyTime = getServerTime();
                }
            } else {
                Calendar d2;
                (d2 = Calendar.getInstance()).setTime(new Date((long)getServerTime() * 1000));
                lastLoginDate = packDate(d2);
                lastEnergySupplyTime = getServerTime();
                saveLastLoginDate();
            }
        } catch (Exception ignored) {
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date((long)getServerTime() * 1000));
            lastLoginDate = packDate(ca);
            lastEnergySupplyTime = getServerTime();
            saveLastLoginDate();
        }
    }

    // 判断输入首位是否为零
    private static void updateInputState() {
        // '0' is the typed digit zero, while 0 is the empty char. "00" clears the input. "0x"
        // drops the leading zero so x becomes the first digit. A lone "0" counts as no digit.
        if (ageDigitOne == '0') {
            if (ageDigitTwo == '0') {
                ageDigitOne = 0;
                ageDigitTwo = 0;
                ageDigitCount = 0;
                CanvasDraw.setEnabled(32, 26, true);
                CanvasDraw.setEnabled(32, 27, true);
            } else if (ageDigitTwo != 0) {
                ageDigitOne = ageDigitTwo;
                ageDigitTwo = 0;
                ageDigitCount = 1;
            } else {
                ageDigitCount = 0;
                CanvasDraw.setEnabled(32, 27, true);
            }
        } else if (ageDigitOne != 0) {
            CanvasDraw.setEnabled(32, 26, false);
            CanvasDraw.setEnabled(32, 27, false);
        }
    }

    // 输入数字更新按钮状态
    private static void resetInputButtons() {
        CanvasDraw.setEnabled(32, 32, true);
        CanvasDraw.setEnabled(32, 33, true);
        CanvasDraw.setEnabled(32, 34, true);
        CanvasDraw.setEnabled(32, 24, true);
        CanvasDraw.setEnabled(32, 36, true);
        HitArea.resetAll();
        for (int k = 38; k <= 74; k++) {
            CanvasDraw.setEnabled(32, k, false);
        }
    }

    // 解析输入的数字
    private static boolean parseInputDigits() {
        StringBuffer a = new StringBuffer("");
        if (ageDigitOne >= '0' && ageDigitOne <= '9') {
            a.append(ageDigitOne);
            if (ageDigitTwo >= '0' && ageDigitTwo <= '9') {
                a.append(ageDigitTwo);
            }
        }
        // The second digit is used only after a valid first one. For '4','2' the result is 42.
        // Empty input gives 0, which is reported as not entered.
        countZ = a.toString().equals("") ? 0 : Integer.parseInt(a.toString());
        return countZ != 0;
    }

    // genderSelect 是否不为 2
    private static boolean isLoginPending() {
        return genderSelect != 2;
    }

    // fb是否登录
    public static boolean isFacebookLinked() {
        refreshLinkState();
        return ageLimit13Active;
    }

    // google是否登录
    public static boolean isGoogleLinked() {
        refreshLinkState();
        return ageLimit16Active;
    }

    // 刷新后返回 ageLimitBlocked
    public static boolean isGuestLinked() {
        refreshLinkState();
        // This returns ageLimitBlocked, which refreshLinkState does not change.
        return ageLimitBlocked;
    }

    // 刷新登录状态
    private static void refreshLinkState() {
        // Facebook takes precedence over Google. Anonymous login is set only when neither is
        // linked, and that is the only case where isOfflineMode returns true.
        if (ageLimit13Active) {
            ageCheckPassed = false;
            onlineMode = true;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(false);
            syncReady = true;
        } else if (ageLimit16Active) {
            ageCheckPassed = false;
            onlineMode = true;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(false);
            syncReady = true;
        } else {
            ageCheckPassed = true;
            onlineMode = false;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(true);
            syncReady = true;
        }
    }

    public static boolean isOfflineMode() {
        return ageCheckPassed;
    }

    public static boolean isOnlineMode() {
        return onlineMode;
    }

    public static boolean isSyncReady() {
        return syncReady;
    }

    // 获取玩家信息
    public static int fetchPlayerAlias() {
        int status = 200;
        // A cached alias skips the request and reports 200.
        if (facebookUserId != null) {
            return status;
        } else {
            GameState.execute(GameState.onlineClient.identityApi().createCall(new ProfileRequest(), "", GameState.accessToken), "");
            status = GameState.responseCode();
            if (GameState.isSuccess(status)) {
                try {
                    facebookUserId = (new JSONObject(GameState.lastResponse)).getString("alias");
                    GameState.setAliasLoaded(true);
                    return status;
                } catch (JSONException e) {
                    // On a parse failure the success status is still returned but the alias stays
                    // null, so the next call asks again.
                    facebookUserId = null;
                    return status;
                }
            } else {
                return status;
            }
        }
    }

    // 加载准备好的好友列表
    public static void loadCachedFriends() {
        try {
            byte[] e = GameState.readRecord(Constants.FRIENDS_RECORD);
            if (e != null) {
                // On any read or parse failure the previous cachedFriends stays as it was.
                JSONObject data = new JSONObject(GameState.decodeData(new String(e, "UTF-8")));
                cachedFriends = android.support.a.a.d(data, "json");
            }
        } catch (Exception ignored) {
        }
    }

    // 手动构建存档数据
    public static void buildSaveData() throws JSONException {
        (inventoryData = new JSONObject()).put("Coins", GameLoop.getCoins());
        inventoryData.put("Training_Point", AuctionPlayerData.getFormationIndex());
        inventoryData.put("Players", AuctionPlayerData.getPlayersData());
        // The inventory goes under both "_inventory" and "inventory". jsonG must already exist,
        // which resetSaveData ensures.
        putIfChanged(jsonG, "_inventory", inventoryData);
        putIfChanged(jsonG, "inventory", inventoryData);
        putIfChanged(jsonG, "_igp_code", GameState2.getConfigValue("GAME-IGP-CODE"));
    }

    public static void resetSaveData() {
        jsonG = new JSONObject();
    }

    // 检查账号冲突
    public static void checkAccountConflict() {
        try {
            int anonymous = 0;
            int Region = 0;
            int f = 0;
            JSONArray bufArray = linkedCredentials;
            if (bufArray != null) {
                int i ;
                for (i = 0; i < bufArray.length(); ++i) {
                    String item = bufArray.getString(i);
                    if (item.startsWith(GameState.credentialPrefix + ":")) {
                        Region = 1;
                    }
                }
            }

            JSONArray buf2 = s_cachedAccountInfo;
            if (buf2 != null) {
                for (int i = 0; i < buf2.length(); ++i) {
                    String item2 = buf2.getString(i);
                    if (item2.startsWith("anonymous:")) {
                        if (item2.equals("anonymous:" + anonymousId)) {
                            f = 1;
                            anonymous = 1;
                        } else {
                            anonymous = 1;
                        }
                    }
                }
            }

            String method;
            // Region means a credential with the platform prefix is linked, and anonymous means
            // some anonymous credential exists. f means that anonymous credential is this device's
            // own id. The four branches cover every combination, so countV is always set
            // unless reading the arrays throws.
            if (Region != 0 && anonymous == 0) {
                // linked credential found, no anonymous credential
                countV = 8;
                GameState.refreshOnlineState();
            } else if(Region != 0 && anonymous != 0){
                // With the same anonymous id, the step depends on local progress and then on
                // whether a cloud save exists: 6 with no local progress, 11 when both saves exist,
                // 7 otherwise.
                if (f != 0) {
                    // same anonymous id linked
                    if ((AuctionPlayerData.hasLocalProgress())) {
                        if(GameState.hasCloudSave()){
                            // two archive data conflict
                            countV = 11;
                            method = "FB_CLOUD_DATA_CONFLICT";
                        } else {
                            countV = 7;
                            method = "FB_ANONYMOUS_LINK_FB";
                        }
                    } else {
                        countV = 6;
                        method = "FB_LINK_ANONYMOUS";
                    }
                    method = "facebook: checkAccountConflict - SNS Conflict - Account conflict, re-login same FB, s_FBLoginStep=" + method;

                    GameState.refreshOnlineState();
                } else {
                    countV = 8;
                    GameState.refreshOnlineState();
                }
            } else if(Region == 0 && anonymous != 0){
                if(GameState.hasCloudSave()){
                    // two archive data conflict
                    countV = 11;
                    method = "FB_CLOUD_DATA_CONFLICT";
                } else {
                    countV = 7;
                    method = "FB_ANONYMOUS_LINK_FB";
                }
                method = "facebook: checkAccountConflict - Fed conflict, s_FBLoginStep=" + method;

                GameState.refreshOnlineState();
            } else if(Region == 0 && anonymous == 0){
                countV = 7;
                GameState.refreshOnlineState();
            }
        } catch (JSONException ignored) {
        }
    }

    // 统计未处理的请求
    public static int countPendingRequests() {
    int i = 0;
    int now = getServerTime();
    // A stale list (older than 300 seconds) triggers a refresh only while online. The count below
    // still uses the list as held.
    if (now - lastRequestListTime > 300 && GameState.isOnline()) {
        GameState.requestRefresh(5);
    }
    if (pendingRequests != null && pendingRequests.length > 0) {
        try {
            for (int k = 0; k < pendingRequests.length; ++k) {
                // Entries without _type are the ones not yet handled. hasNewRequests is only ever
                // set here, never cleared.
                if (!pendingRequests[k].has("_type")) {
                    ++i;
                }
            }
            if (i > 0 && !hasNewRequests) {
                hasNewRequests = true;
            }
        } catch (Exception ignored) {
        }
    }
    return i;
}

    // 获取请求列表
    public static int fetchRequestList() {
        int s1 = 200;
        int t = getServerTime();
        // Fetches are throttled to one every 300 seconds. Inside that window the call returns 200
        // without contacting the server.
        if (t - lastRequestListTime < 300) {
            return s1;
        }
        GameState.execute(GameState.onlineClient.requestApi().createCall(new RequestListQuery(),  "ListRequest", GameState.accessToken), "ListRequest");
        s1 = GameState.responseCode();
        if (GameState.isSuccess(s1)) {
            // The fetch time is stored before the check below, so an early return still counts as
            // a fetch for the throttle.
            lastRequestListTime = getServerTime();
            String mMsg = GameState.lastResponse;

            if (mMsg != null) {
                try {
                    if (pendingRequests != null) {
                        for (int i = 0; i < pendingRequests.length; ++i) {
                            // While any held request has _type 3, the held list is kept and the
                            // new response is ignored.
                            if (pendingRequests[i].has("_type") && pendingRequests[i].getInt("_type") == 3) {
                                return s1;
                            }
                        }
                    }

                    JSONObject jReqs = new JSONObject(GameState.decodeData(mMsg));

                    pendingRequests = android.support.a.a.d(jReqs, "json");
                    syncCredentials(pendingRequests, false);

                    for (int i = 0; pendingRequests != null && i < pendingRequests.length; ++i) {
                        String s2 = pendingRequests[i].getJSONObject("requester").getString("credential");

                        // Requests from existing friends, or from credentials whose request state
                        // is 0, are marked _type 2 locally and queued to the server with that same
                        // type.
                        if (GameState.friendCredentials.has(s2) || AppConfig.friendRequestStates.has(s2) && AppConfig.friendRequestStates.getInt(s2) == 0) {
                            String id = pendingRequests[i].getString("id");
                            JSONObject reqObj = new JSONObject().put("id", id).put("_type", 2);
                            GameState.queueRequestUpdate(2, reqObj);
                            pendingRequests[i].put("_type", 2);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return s1;
    }

    // 清除好友LB
    private static void clearFriendLeaderboard() {
        GameState.leaderboardUpdateTime = 0L;
        JSONObject jsonObject = null;
        try {
            if (GameState.leaderboardData.has("RF19_FRIEND_LB2")) {
                jsonObject = GameState.leaderboardData.getJSONObject("RF19_FRIEND_LB2");
            }
            if (jsonObject != null) {
                // Both the global update time and the cached friend board's "time" are set to 0.
                jsonObject.put("time", 0);
            }
        } catch (JSONException e) {
        }
    }

    // 更新按钮状态
    private static void updateSlots() {
        int i;
        for (i = 0; i < slotCount; ++i) {
            // Slot buttons start at element 29, and only the first unlockedSlots of them are
            // enabled.
            CanvasDraw.setEnabled(36, i + 29, i < unlockedSlots);
        }
        for (i = 18; i <= 20; ++i) {
            // Elements 18 to 20 are enabled only while logged in and online.
            CanvasDraw.setEnabled(36, i, GameState.isLoggedIn() && GameState.isOnline());
        }
    }

    // 清除非好友发来的礼物
    private static void removeStaleGifts() throws JSONException {
        if (giftLog.length() > 0) {
            for (int i = 0; i < giftLog.length(); i++) {
                JSONObject gift = giftLog.optJSONObject(i);
                String scred = gift.optString("sender_credential");
                if (!GameState.friendCredentials.has(scred)) {
                    // The entry is replaced by an empty object instead of being removed, so the
                    // length and the loop indexes stay the same. The gift counters are lowered to
                    // match.
                    giftLog.put(i, new JSONObject());
                    String giftname = gift.optString("gift_name");
                    int giftquan = gift.optInt("gift_quantity");
                    giftCount--;
                    if (giftname.equals("Medical_Kit")) {
                        medicalKitCount -= giftquan;
                    } else if (giftname.equals("Coin_20K")) {
                        coinCount -= giftquan;
                    }
                }
            }
        }
    }

    // 刷新好友状态
    private static void refreshFriendStatus() {
        int i =200;
        if (friendEntries != null) {
            int count = friendEntries.length;
            // At most 200 friends are processed, so bufferA and bufferB must hold
            // at least that many entries.
            if (count <= 200) {
                i = count;
            }

            for (int i1 = 0; i1 < i; i1++) {
                String credential = friendEntries[i1].optString("credential");
                bufferA[i1] = 1;

                for (int i2 = 0; i2 < giftLog.length(); i2++) {
                    String sender = giftLog.optJSONObject(i2).optString("sender_credential");
                    // A sender counts when his credential is the friend's.
                    if (sender.equals(credential)) {
                        bufferA[i1] = 2;
                    }
                }

                if (credentialsSent.indexOf(credential) >= 0) {
                    bufferB[i1] = 3;
                } else {
                    bufferB[i1] = 0;
                    // A timer starting at 0 is added for every friend not yet sent a gift, on each
                    // refresh.
                    addCredentialTimer(credential, 0);
                }
            }
        }
    }

    // 获得好友列表实现
    public static JSONObject[] getFriendList() {
        return getFriendTeams(true);
    }

    // 两数的差(选择)
    private static int calcRangeDiff(int speedBase, int low, int high, int selectedIndex) {
        int highValue = CanvasDraw.getElementPosition(110, high, selectedIndex);
        int lowValue = CanvasDraw.getElementPosition(110, low, selectedIndex);
        return highValue - lowValue;
    }

    // 是否是重置请求
    private static boolean isResetRequest(JSONObject object) {
        boolean z = true;
        try {
            if (object.getInt("type") == 1) {
                // The method returns true only for type 1 with one of the five reset names. The
                // empty branch keeps z true for the first four. Any exception gives false.
                if (object.getString("name").equals("reset_Coins") || object.getString("name").equals("reset_Profile") || object.getString("name").equals("reset_User_Age") || object.getString("name").equals("reset_Season_Division")) {
                } else if (!object.getString("name").equals("reset_Player_Team")) {
                    z = false;
                }
                return z;
            } else {
                z = false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 记录请求状态
    private static void markRequestState(JSONObject object) {
        try {
            String id = object.getString("id");
            // A request whose id is missing from giftStates throws, which skips it. Requests in
            // state 2 are kept out of giftList.
            int status = giftStates.getInt(id);
            object.put("state", status);
            if (status != 2) {
                giftList.put(object);
            }
        } catch (Exception e) {
        }
    }

    // Profile上传服务器
    public static int uploadProfile(JSONObject object) {
        int serverDate = 200;
        GameState.refreshOnlineState();
        // A null or empty profile is not sent and counts as success.
        if (object == null || object.toString().equals("{}")) {
            return 200;
        }
        ProfileBatchSet batchSet = new ProfileBatchSet();
        batchSet.setCredential("me");
        batchSet.setData(object.toString());
        batchSet.setOperation("merge");

        GameState.execute(GameState.onlineClient.profileApi().createCall(batchSet, "Standard_Profile_Batch_Set", GameState.accessToken), "Standard_Profile_Batch_Set");
        serverDate = GameState.responseCode();
        if (GameState.isSuccess(serverDate)) {
            // Public visibility is requested only while no _teamDataKey value is cached locally.
            if (GameState.customData(false, null, "CUSTOM__teamDataKey") == null) {
                JSONObject visibility = new JSONObject();
                try {
                    visibility.put("*", "public");
                } catch (Exception ignored) {
                }
                GameState.execute(GameState.onlineClient.profileApi().createCall(new VisibilityRequest("merge").withVisibility(visibility), "set_visibility", GameState.accessToken), "set_visibility");
            }
            JSONArray names = object.names();
            // Each top-level key that was sent is cached locally under "CUSTOM_" plus the key
            // name.
            for (int i = 0; i < names.length(); i++) {
                try {
                    GameState.customData(true, object.getString(names.getString(i)).getBytes(), new StringBuffer("CUSTOM_").append(names.getString(i)).toString());
                } catch (Exception ignored) {
                }
            }
            return serverDate;
        } else if (serverDate == 403) {
            return 200;
        } else {
            return serverDate;
        }
    }

    // 将匹配位置前的一个字符替换为0
    private static String insertZeroBefore(String string, String match) {
        int index = string.indexOf(match);
        if (index != -1) {
            // This replaces the one character just before the match with '0'. For "a1:b" and match
            // ":b" the result is "a0:b".
            String substring = string.substring(0, index - 1);
            string = new StringBuffer().append(substring).append(0).append(string.substring(index)).toString();
        }
        return string;
    }

    // Members the other screens call.

    /** Whether the online modes, or the store, are switched off. */
    public static boolean onlineDisabled, storeDisabled;
    /** Whether the notice popup (text 3709) is still to be shown; whether the menu was entered. */
    public static boolean showNoticePopup, menuEntered;
    /** The rows of the leaderboard shown: {credential, rank, display_name, teamName, score, flag}. */
    public static JSONObject[] leaderboardEntries;
    /** The play time (s) the server counted, and a bonus, for the play time report; the sessions since. */
    public static int serverPlayTime, bonusPlayTime, sessionCounter;
    /** The tab the leaderboard opens on; the list mode and page of the screen that set them. */
    public static int leaderboardTab, listMode, listPage;
    /** The player's profile as the server gave it; null after a logout. */
    public static JSONObject cachedProfile;
    /** The device, for the customer care address. */
    public static String clientInfo = com.solsatra.android.wrapper.DeviceInfo.getDeviceModel();
    /** The alias the add-friend entry (name entry mode 4) starts from. */
    public static String textC = "";
    /** The reward screen's title and detail texts. */
    public static String labelText, detailText;
    /** The lineup shown on the result screen. */
    public static byte[] lineupData;
    /** Whether the tutorial's extra options (the coach name screen) and its other layout are on. */
    public static boolean extraOptions = true, altLayout;

    public static boolean hasExtraOptions() {
        return extraOptions;
    }

    public static boolean useAltLayout() {
        return altLayout;
    }

    /** The social features (sign-in with a network) need the online modes. */
    public static boolean isSocialEnabled() {
        return !onlineDisabled;
    }

    /** Whether the account is linked to a social network (the login's link step, 13, sets it). */
    public static boolean hasLinkedAccount() {
        return GameState.linked;
    }

    /** The flags the browser is started with for a link: a new task, as WifiScreen starts the settings. */
    public static int getBrowserFlags() {
        return 268435456;
    }

    /** The reward slots of the reward screen: 10 with the bonus slots, which need the online modes. */
    public static boolean hasBonusRewards() {
        return !onlineDisabled;
    }

    public static void setMode(int mode) {
        listMode = mode;
    }

    public static void setPage(int page) {
        listPage = page;
    }

    /** Forgets the account's links after an account switch and puts the login back at step. */
    private static void resetAccountState(int step) {
        countV = step;
        linkedCredentials = null;
        s_cachedAccountInfo = null;
        jsonC = null;
    }

    /** Whether a friend request can go to a credential: a player's (not a bot's, isNpcCredential), not a friend, not asked, not blocked. */
    public static boolean canInvite(int popupId, String credential) {
        return !isNpcCredential(credential) && !GameState.friendCredentials.has(credential) && !FriendList.friendStatuses.has(credential) && !isBlockedCredential(credential);
    }

    /** Whether the friend request to a credential failed (status 4); it is then forgotten, so this answers once. */
    public static boolean hasPendingRequest(String credential) {
        if (FriendList.friendStatuses.optInt(credential) != 4)
            return false;
        FriendList.friendStatuses.remove(credential);
        return true;
    }

    // Other names of members above.
    public static void sendInvite(String credential) { markCredentialPending(credential); }
    public static int currentLineup() { return GameState.currentLineup; }
    /** The id a placeholder entry stands for: the id itself, as no other table maps it. */
    public static int resolveId(int id) { return id; }
    public static byte[] buildLineup(int lineup) { return GameState.buildLineup(lineup); }
    public static String decodeName(String name) { return sanitizeName(name); }
    public static String getCredentialType(String credential) { return getSocialProvider(credential); }
    public static int currentTick() { return getServerTime(); }
    public static int getItemCategory(String name) { return getRewardIcon(name); }
    public static byte[] flagIndex(String text) { return parseByteList(text); }
    public static byte[] getFlagIndex(String text) { return parseByteList(text); }
    public static void drawFlag(int imgIdx, int blockIdx, byte[] flags, int extra) { writeBlock(imgIdx, blockIdx, flags, extra); }
    /** A country's flag at an element. */
    public static void drawFlag(int layer, int elem, short country, int size) { TeamManager.drawFlagAtElement(country, layer, elem, 0, 0, size); }
    public static void drawFlag(int imgIdx, int blockIdx, byte[] flags, int x, int y, int extra) { writeBlockAt(imgIdx, blockIdx, flags, x, y, extra); }
    public static void showHint(int layout, int first, int last) { hideLayoutElements(layout, first, last); }
    public static void setState(int mode) { syncSaveData(mode); }
    public static void redeemGift(int id, int flag) { updateItemFlag(id, flag); }
    public static void returnToMenu() { resetGameState2(); }
    public static void beginProfileBatch() { resetSaveData(); }
    public static boolean putCustomInt(JSONObject target, String key, int value) throws JSONException { return putIfChanged(target, key, value); }
    public static boolean putCustomString(JSONObject target, String key, String value) throws JSONException { return putIfChanged(target, key, value); }
    public static boolean putCustomString(JSONObject target, String key, JSONObject value) throws JSONException { return putIfChanged(target, key, value); }
    public static boolean putCustomObject(JSONObject target, String key, JSONObject value) throws JSONException { return putIfChanged(target, key, value); }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements Listener, Callback, DrawListener, Handler, Lifecycle, Receiver, Clickable, Notifier, Displayable, Closeable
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
    public static BoundedValue[][] cellGrid;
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
    public static int fiveVsFiveSetting;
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
    public static boolean firstToggle;
    public static boolean secondToggle;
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
    private static int fbRetryTime;
    private static int cloudDataState;
    public static String cloudMessage;
    public static boolean cloudDeletePending;
    public static boolean cloudConflict;
    public static boolean cloudSyncDone;
    public static String anonymousId;
    public static int credentialCount;
    private static int credentialIndex;
    public static JSONArray anonymousCredentials;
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
    private static boolean loadFailed;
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
    private static int[][][] matchData;
    private static int[][] rankOrder;
    private static byte[][][] roundResults;
    private static byte[][] matchResults;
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
        firstToggle = false;
        secondToggle = false;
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
        cloudDataState = -1;
        cloudMessage = null;
        cloudDeletePending = false;
        cloudConflict = false;
        cloudSyncDone = false;
        anonymousId = null;
        credentialCount = 0;
        credentialIndex = 0;
        anonymousCredentials = null;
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
        matchData = (int[][][])Array.newInstance(int.class, matchDataDims);
        int rankOrderDims[] = {
            4, 8
        };
        rankOrder = (int[][])Array.newInstance(int.class, rankOrderDims);
        int roundResultsDims[] = {
            3, 16, 4
        };
        roundResults = (byte[][][])Array.newInstance(byte.class, roundResultsDims);
        int matchResultsDims[] = {
            16, 4
        };
        matchResults = (byte[][])Array.newInstance(byte.class, matchResultsDims);
        int matchScoresDims[] = {
            4, 8, 4
        };
        matchScores = (int[][][])Array.newInstance(int.class, matchScoresDims);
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
     * Checks whether team key appears in round depth of matchResults, whose rows hold team, score,
     * team, score. Depths below 3 always give false, and limit is unused. As a side effect this
     * sets bracketSize to 8 and points cupGrid at matchResults.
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
            cupGrid = matchResults;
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
                GameState.recordBuffer = abyte0;
                loadMailBox();
            } else
            {
                saveMailBox();
                GameState.saveRecord("GAME_s_m_sav", GameState.recordBuffer);
            }
            // The shared record buffer is cleared after each load or save so the next user starts
            // from an empty buffer.
            GameState.recordBuffer = null;
        }
        catch(Exception exception) { }
    }

    /**
     * The value is read after refreshLinkState, so it reflects any change that call made.
     */
    public static boolean setFirstToggle(boolean flag)
    {
        firstToggle = flag;
        refreshLinkState();
        return firstToggle;
    }

    public static boolean setSecondToggle(boolean flag)
    {
        secondToggle = flag;
        refreshLinkState();
        return secondToggle;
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
            refreshRegion(true, getUserAge((new StringBuffer()).append(userBirthDate.substring(0, 4)).append("-").append(userBirthDate.substring(4, 6)).append("-").append(userBirthDate.substring(6, 8)).append(" 00:00:00").toString()), true, false);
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
        GameState.recordBuffer = GameState.loadSaveData(false, null, "GAME_mode_5vs5_save");
        AppConfig.fiveVsFiveTeam = GameState2.readByte(GameState.recordBuffer, 0);
        AppConfig.fiveVsFiveKit = GameState2.readByte(GameState.recordBuffer, 1);
        AppConfig.fiveVsFiveLevel = GameState2.readByte(GameState.recordBuffer, 2);
        fiveVsFiveSetting = GameState2.readByte(GameState.recordBuffer, 3);
        // The previous squad size has to be read before AppConfig is overwritten, because the
        // remapping below compares old and new sizes.
        int oldSquadSize = AppConfig.fiveVsFiveSquadSize;
        AppConfig.fiveVsFiveSquadSize = GameState.teamSizes[0];
        teamSize = GameState.teamSizes[0];
        byte slot = 0;
        int offset = 5;
        int lineupIndex = 0;
        while(slot < 30)
        {
            byte buffer[] = GameState.recordBuffer;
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
                if(j >= GameState.lineups[0].length - 1)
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
        GameState.fiveVsFiveData = GameState.readValue(GameState.recordBuffer, offset);
    }

    /**
     * Returns the matchResults row in round 3 to 6 where team plays as either side. If no row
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
                    JSONObject ret2[] = android.support.a.a.d(new JSONObject(GameState.decodeResponse(GameState.responseData)), "json");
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
        int i[] = splitDate(dateValue);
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
}

/*
 * Keeps a football club's career in static state and supplies the maths and the screens that work
 * on it. The club save, saveBuffer, holds a header with badge codes at 10..14, the squad count at
 * 21 and club names at 22..45, then thirty 66-byte name blocks from 90, thirty 105-byte player
 * records from 2069, the lineup from 5219, stamina from 5249, fitness from 5279 and facility bytes
 * from 5309. cacheData holds the same records and names for players beyond the squad, and
 * pendingData holds the auction pool as 171-byte records. Screen handlers take a phase argument (0
 * set up, 1 update on input, 2 paint, 3 restore) and share the rating, price and record helpers.
 * Squad changes reach storage through saveMyTeam, and the many one-line members near the end
 * forward to these helpers under other names.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

import static com.solsatra.android.GAND.GloftR19F.S800x480.AuctionPlayerData.*;


/**
 * Every member shown is static, so callers reach all of it through the class name, and the screens
 * below share these fields with other classes that read them as MathUtil.x.
 */
public class MathUtil extends GameState implements Listener, Callback, DrawListener, Handler, Receiver, Clickable, Notifier, Displayable, Closeable, InputConfig, LayoutConfig, SaveSlots, ScreenManager, GameData, Focusable, ScreenAction, ScreenLayout, Notifiable, Dismissable, Paintable {
    private static int[] scratchValues;
    public static GameState gameInstance;
    private static int selectedTab;
    public static int[][] fixtureHome;
    public static int[][] fixtureAway;
    private static String[] teamNames;
    private static String[] teamShortNames;
    private static int[] teamOrder;
    private static int listStart;
    private static int listEnd;
    public static SecureInt[][] playerValues;
    public static byte[] currentData;
    /**
     * The day (currentLevel) on which showPage last picked its page object; while it still equals
     * currentLevel the cached object in TAG_WRITE_HEADERS is used again.
     */
    public static int cachedPageId;
    /**
     * The page object showPage chose last, kept together with cachedPageId so that repeated calls
     * on the same day skip the lookup.
     */
    private static JSONObject TAG_WRITE_HEADERS;
    public static String playerFirstName;
    public static String playerLastName;
    public static String playerNickname;
    public static short playerHeight;
    public static short playerWeight;
    private static int matchTimer;
    static int matchPhase;
    private static boolean matchStarted;
    private static boolean matchEnded;
    private static byte homeFormation;
    private static byte awayFormation;
    private static byte homeTactic;
    private static byte awayTactic;
    private static byte weatherType;
    private static int homeScore;
    private static int awayScore;
    private static int homeShots;
    private static int awayShots;
    private static int possession;
    private static boolean extraTime;
    public static int[] homeLineup;
    public static int[] awayLineup;
    private static int[] homeRatings;
    private static int[] awayRatings;
    private static int[] homeEnergy;
    private static int[] awayEnergy;
    private static int[] homeMorale;
    private static int[] awayMorale;
    private static int[] homeCards;
    private static int[] awayCards;
    private static int[] homeInjuries;
    private static int[] awayInjuries;
    static boolean penaltiesActive;
    public static SecureInt[][] contractValues;
    public static int[][] contractWeeks;
    private static int leagueSize;
    private static int tableTop;
    private static int tableBottom;
    private static int tableCursor;
    private static int tablePage;
    private static int tablePageCount;
    private static int eventCount;
    private static int replayFrame;
    private static int replayLength;
    private static int[] tableOrder;
    private static int historySize;
    private static int[] tablePoints;
    private static int fixtureCount;
    private static int roundIndex;
    private static int roundCount;
    private static int groupIndex;
    private static int knockoutStage;
    private static int drawSeed;
    static int scrollX;
    static int scrollY;
    public static int transferBudget;
    public static int[][] resultsHome;
    public static int[][] resultsAway;
    public static int[][] resultsWeek;
    static int[][] cupBracket;
    static int[][] cupScoresHome;
    static int[][] cupScoresAway;
    static int[][] cupPenaltiesHome;
    static int[][] cupPenaltiesAway;
    static int[][] cupWeeks;
    private static int transferCount;
    /**
     * Today's day of the season. The schedule helpers work on days 0..91 (getGroup answers -1
     * outside that range), and listing and auction timers store absolute days that are compared
     * against this value.
     */
    public static int currentLevel;
    private static int offerPlayer;
    private static int offerTeam;
    private static int offerAmount;
    private static int offerWeeks;
    private static int offerState;
    static int[] youthPlayers;
    private static int[][] youthStats;
    private static int squadCursor;
    private static int squadSize;
    private static int formationIndex;
    private static int formationCount;
    private static int tacticIndex;
    private static int tacticCount;
    private static int[] trainingSchedule;
    private static int trainingFocus;
    private static int trainingLevel;
    private static int trainingWeeks;
    private static int scoutRegion;
    private static int scoutWeeks;
    private static int scoutResult;
    public static int[][] seasonStatsHome;
    public static int[][] seasonStatsAway;
    public static int statGoals;
    public static int statAssists;
    public static int statAppearances;
    private static int newsCount;
    private static int[][] scoutReports;
    public static SecureInt[][] incomeTickets;
    public static SecureInt[][] incomeSponsors;
    public static SecureInt[][] incomeTransfers;
    public static SecureInt[][] incomePrizes;
    public static int[][] expenseWages;
    public static int[][] expenseTransfers;
    public static int statWins;
    public static int statLosses;
    public static byte[] saveHeader;
    public static int[] saveOffsets;
    private static int[] budgetHistory;
    private static int[] wageHistory;
    private static int[] attendanceHistory;
    private static int[] positionHistory;
    private static int[] pointsHistory;
    private static int[] goalsForHistory;
    private static int[] goalsAgainstHistory;
    public static int saveVersion;
    private static int[] sponsorOffers;
    private static int[] sponsorWeeks;
    private static int[] sponsorAmounts;
    private static int[] sponsorBonus;
    public static int[][] leagueSlots = GameState.createGrid( 3, 20, -1 );
    public static byte[] playerDatabase = GameState.createByteArray( 17880, (byte) 0 );
    static JSONObject[] entries = new JSONObject[19];
    public static byte[] teamDatabase = new byte[4138];
    public static byte[] importedData = null;
    private static byte[] importBuffer = null;
    public static int[][] importTable = null;
    private static int[][] promotionSlots = GameState.createGrid( 3, 4, -1 );
    private static int[][] relegationSlots = GameState.createGrid( 3, 4, -1 );
    private static byte[][] formationGrid;
    private static byte[] formationSlots;
    static int loadedPage;
    private static SecureInt savedMoney;
    public static boolean dataLoaded;
    public static int[][] squadSkills;
    public static int[][] squadPositions;
    public static int[][] squadContracts;
    public static int[][] squadAges;
    public static SecureInt[][] squadWages;
    public static SecureInt[][] squadValues;
    public static SecureInt[][] squadBonuses;
    public static SecureInt[][] squadFees;
    public static int[][] squadGoals;
    public static int[][] squadAssists;
    public static int[][] squadApps;
    public static int[][] squadCards;
    public static int[][] squadInjuries;
    public static int minRating;
    public static int minAge;
    public static int maxAge;
    public static int startingFunds;
    public static int maxTransfers;
    private static int panelWidth;
    private static int panelHeight;
    private static int[] staffIds;
    private static int[] staffLevels;
    private static int[] staffWages;
    private static int[] staffWeeks;
    private static int[] staffRoles;
    private static int[] trainingSlots;
    private static int trainingCount;
    private static boolean trainingDirty;
    public static boolean soundEnabled;
    private static boolean vibrationEnabled;
    public static boolean autoSave;
    private static boolean tutorialShown;
    public static boolean fastMatch;
    public static boolean hintsShown;
    private static byte[] homeKit;
    private static byte[] awayKit;
    private static int[] podium;
    private static int bannerFrame;
    private static int bannerDelay;
    private static int[] topScorers;
    private static int[] bestPlayers;
    private static SecureInt ticketIncome;
    private static SecureInt sponsorIncome;
    private static SecureInt transferIncome;
    private static SecureInt prizeIncome;
    private static boolean menuLocked;
    private static boolean inputLocked;
    /**
     * A blank final, so the static block below must assign it exactly once; it takes
     * DeviceConfig.profile when the class loads.
     */
    public static final int DEVICE_PROFILE;
    private static int popupDuration;
    private static int messageDelay;
    private static boolean newsUnread;
    public static int selectedPlayerIndex;
    public static SecureInt ticketPrice;
    private static SecureInt basePrice;
    public static int[][] stadiumUpgrades;
    public static boolean showResults;
    public static boolean showNews;
    private static int highlightedRow;
    public static boolean showTable;
    public static boolean showFixtures;
    static int visibleRows;
    private static SecureInt[][] teamFinances;
    static int[] teamBudgets;
    private static String[] clubNames;
    private static String[] clubCities;
    private static byte[][] clubColors;
    public static boolean customClubs;
    private static int[][] matchdayResults;
    private static int[][] cupGroups;
    private static String[] labelCache;
    static int nameCount;
    static int[][] scoutedPlayers;
    private static int maxMorale;
    private static int defaultMorale;
    private static int pendingEvent;
    private static int eventTimer;
    private static String statusMessage;
    private static int[][][] bracketScores;
    private static JSONObject[] leagueJson;
    public static JSONObject[] cupJson;
    private static String playerIdKey;
    public static String playerNameKey;
    private static String playerTeamNameKey;
    private static String playerTeamIdKey;
    public static String playerTeamIdDivisionKey;
    private static String goalPlayerKey;
    public static short[][] cupFixtures;
    private static int[] cupTeams;
    private static SecureInt bankBalance;
    private static SecureInt loanBalance;
    public static int cupStage;
    private static int cupRound;
    private static int cupMatch;
    private static int cupOpponent;
    private static int cupWinner;
    public static int seasonGoals;
    public static int seasonPoints;
    public static int seasonWins;
    public static int seasonDraws;
    private static byte[] ticketLevels;
    public static SecureInt seasonIncome;
    public static SecureInt seasonExpenses;
    public static SecureInt weeklyIncome;
    public static SecureInt weeklyExpenses;
    private static boolean firstSeason;
    private static boolean[] objectivesMet;
    private static int[] objectiveTypes;
    private static int[] objectiveTargets;
    static byte[] newsTypes;
    private static byte[][] newsText;
    private static byte[][] newsArgs;
    private static byte[][] newsPlayers;
    private static int[][] newsValues;
    public static int maxNews;
    public static int maxHistory;
    public static int[][][] teamHistory;
    private static int seasonIndex;
    private static int seasonWeek;
    public static int lastResult;
    private static byte[] achievementFlags;
    private static int selectedSponsor;
    private static SecureInt[] loanPayments;
    private static int fadeMode;
    private static int fadeStep;
    private static int fadeAlpha;
    private static int fadeSpeed;
    private static int fadeTimer;
    private static boolean fadeIn;
    private static int tickerOffset;
    static int[] itemLevels;
    private static int[] transferList;
    private static int[] shortlist;
    private static int queueSize;
    private static int[] loanList;
    public static int historyCount;
    private static boolean transferWindowOpen;
    public static int notificationCount;
    private static boolean seasonOver;
    /**
     * The club save in memory. Player record i sits at 2069 + 105 * i and his name block at 90 +
     * 66 * i, so thirty name blocks end exactly at 2069 (90 + 30 * 66) and thirty records end at
     * 5219 (2069 + 3150), where the lineup bytes begin; a packed JSON team has the same layout in
     * 5364 bytes.
     */
    public static byte[] saveBuffer;
    public static int[][] fixtureTable;
    public static int[][] resultTable;
    private static byte[] saveSlotA;
    private static int editSlot;
    private static int editField;
    private static byte[] saveSlotB;
    private static int gameSpeed;
    private static boolean saveDirty;

    /**
     * Runs with the field initializers in textual order, so fields initialized further down are
     * not set yet here; it also assigns difficulty, which is declared much later without an
     * initializer, something a static block may do through the simple name.
     */
    static
    {
        formationGrid = new byte[4][60];
        formationSlots = new byte[30];
        loadedPage = 0;
        savedMoney = new SecureInt();
        dataLoaded = false;
        squadSkills = null;
        squadPositions = null;
        squadContracts = null;
        squadAges = null;
        squadWages = null;
        squadValues = null;
        squadBonuses = null;
        squadFees = null;
        squadGoals = null;
        squadAssists = null;
        squadApps = null;
        squadCards = null;
        squadInjuries = null;
        minRating = 5;
        minAge = 17;
        maxAge = 38;
        startingFunds = 1000;
        maxTransfers = 20;
        panelWidth = 128;
        panelHeight = 222;
        staffIds = new int[6];
        staffLevels = new int[6];
        staffWages = new int[6];
        staffWeeks = new int[6];
        staffRoles = new int[6];
        trainingSlots = new int[30];
        trainingCount = 0;
        trainingDirty = false;
        soundEnabled = true;
        vibrationEnabled = false;
        autoSave = false;
        tutorialShown = false;
        fastMatch = false;
        hintsShown = false;
        homeKit = new byte[8];
        awayKit = new byte[8];
        podium = new int[3];
        bannerFrame = 0;
        bannerDelay = 50;
        topScorers = new int[5];
        bestPlayers = new int[8];
        ticketIncome = new SecureInt();
        sponsorIncome = new SecureInt();
        transferIncome = new SecureInt();
        prizeIncome = new SecureInt();
        menuLocked = false;
        inputLocked = false;
        DEVICE_PROFILE = DeviceConfig.profile;
        popupDuration = 300;
        messageDelay = 20;
        newsUnread = false;
        selectedPlayerIndex = 0;
        ticketPrice = new SecureInt( 25 );
        // Depends on ticketPrice from the line above, so both start at 25; swapping the two lines
        // would read a null field.
        basePrice = new SecureInt( ticketPrice.getValue() );
        stadiumUpgrades = null;
        showResults = true;
        showNews = true;
        highlightedRow = -1;
        showTable = true;
        showFixtures = true;
        visibleRows = 6;
        teamFinances = new SecureInt[20][5];
        teamBudgets = new int[20];
        clubNames = new String[19];
        clubCities = new String[19];
        clubColors = new byte[19][5];
        customClubs = false;
        matchdayResults = new int[38][3];
        cupGroups = new int[4][3];
        labelCache = new String[92];
        nameCount = 0;
        scoutedPlayers = new int[30][5];
        maxMorale = 100;
        defaultMorale = 74;
        pendingEvent = -1;
        eventTimer = 0;
        statusMessage = "";
        bracketScores = new int[8][2][4];
        leagueJson = null;
        cupJson = null;
        playerIdKey = "playerId";
        playerNameKey = "playerName";
        playerTeamNameKey = "playerTeamName";
        playerTeamIdKey = "playerTeamId";
        playerTeamIdDivisionKey = "playerTeamIdDivision";
        goalPlayerKey = "goalPlayer";
        // Allocated here, so when the later initializer shortGrid = cupFixtures runs, both names
        // refer to this same 15-row array: 8 first-round ties, then 4, 2 and the final's single
        // row.
        cupFixtures = new short[15][4];
        cupTeams = new int[16];
        bankBalance = new SecureInt( 0 );
        loanBalance = new SecureInt( 0 );
        cupStage = 0;
        cupRound = 0;
        cupMatch = 0;
        cupOpponent = 0;
        cupWinner = -1;
        seasonGoals = 0;
        seasonPoints = 0;
        seasonWins = 0;
        seasonDraws = 0;
        ticketLevels = new byte[5];
        seasonIncome = new SecureInt( 0 );
        seasonExpenses = new SecureInt( 0 );
        weeklyIncome = new SecureInt( 0 );
        weeklyExpenses = new SecureInt( 0 );
        firstSeason = true;
        objectivesMet = new boolean[4];
        objectiveTypes = new int[4];
        objectiveTargets = new int[4];
        newsTypes = new byte[30];
        newsText = new byte[20][40];
        newsArgs = null;
        newsPlayers = new byte[20][20];
        newsValues = new int[20][4];
        maxNews = 8;
        maxHistory = 10;
        teamHistory = new int[19][3][1];
        seasonIndex = 0;
        seasonWeek = 0;
        lastResult = -1;
        achievementFlags = new byte[105];
        selectedSponsor = -1;
        loanPayments = new SecureInt[24];
        fadeMode = 0;
        fadeStep = 0;
        fadeAlpha = 255;
        fadeSpeed = 5;
        fadeTimer = 0;
        fadeIn = true;
        tickerOffset = 0;
        itemLevels = new int[10];
        transferList = new int[30];
        shortlist = GameState.createIntArray( 30, -1 );
        queueSize = 0;
        loanList = GameState.createIntArray( 30, -1 );
        historyCount = 0;
        transferWindowOpen = false;
        notificationCount = 0;
        seasonOver = false;
        saveBuffer = new byte[8550];
        fixtureTable = GameState.createGrid( 56, 2, -1 );
        resultTable = new int[50][2];
        saveSlotA = new byte[171];
        editSlot = -1;
        editField = -1;
        saveSlotB = new byte[171];
        // The division. Division 0 gives handleScreenEvent two roster slots instead of three,
        // hides the bracket elements on the board screen and excludes the extra season reward;
        // stepDifficulty moves it by a step.
        difficulty = new BoundedValue(3);
        gameSpeed = 1;
        saveDirty = false;
    }

static int getRemainingTime( byte[] record )
{
    // Days left on a record's timer: the value read at byte 101 (where setSecondValue writes) less
    // today, floored at 0. A timer set for day 40 gives 3 on day 37 and 0 on day 45.
    int i = ByteCodec.readValue( record, 101 ) - currentLevel;

    if( i < 0 )
    {
        i = 0;
    }

    return i;
}


static String formatWeeksLeft( byte[] record )
{
    int rem = getRemainingTime( record );
    int hr = rem / 60 / 60;
    int min = (rem - ((hr) * 60) * 60) / 60;
    int sec = (rem - ((hr) * 60) * 60) - ((min) * 60);
    StringBuffer sBuffer = new StringBuffer();

    sBuffer.append( (hr < 10) ? "0" : "" );
    sBuffer.append( hr );

    sBuffer = new StringBuffer();
    sBuffer.append( (min < 10) ? "0" : "" );
    sBuffer.append( min );

    sBuffer = new StringBuffer();
    sBuffer.append( (sec < 10) ? "0" : "" );
    sBuffer.append( sec );
    // Only this buffer reaches the result: the whole remaining count followed by " weeks". Since
    // getRemainingTime never goes below 0, a finished timer reads "0 weeks".
    sBuffer = new StringBuffer();
    sBuffer.append( rem );
    sBuffer.append( " weeks" );

    return sBuffer.toString();
}


/**
 * Chooses the day on which a newly listed player's sale ends; computeSlot forwards here, and the
 * record screen writes the result into bytes 97 and 101 of the record.
 */
public static int computeNextWeek( byte[] record )
{
    int week;

    // Under a fixed schedule the listing simply ends tomorrow.
    if( GameState.isFixedSchedule() )
    {
        week = currentLevel + 1;
    }
    else
    {
        int position = getPosition( record );
        // Positions 5 to 8 get a shorter window: the random day is drawn from currentLevel + 2 up
        // to currentLevel + 4 instead of currentLevel + 6.
        int range = 6;

        switch( position )
        {
            case 5:
            case 6:
            case 7:
            case 8:
                range = 4;
                break;

            default:
                break;
        }

        int randomWeek = GameState.randomRange( currentLevel + 2, range + currentLevel );

        // first free week, checked every other week
        for( week = currentLevel; isWeekBooked( week ); week += 2 )
        {
        }

        // The random day wins only when it is not later than the first free day found. Example:
        // today 10 with days 10 and 12 booked and 14 free gives 14; a random 13 replaces it and a
        // random 16 does not. The scan always ends once it passes day 91, where getGroup answers
        // -1.
        if( randomWeek <= week )
        {
            week = randomWeek;
        }
    }

    return week;
}


/**
 * A record counts as listed when its status byte 96 is positive, except that screen states 7 and 8
 * always answer false.
 */
public static boolean hasActiveStatus( byte[] record )
{
    return GameState.currentState != 8 && GameState.currentState != 7 && record[96] > 0;
}


/**
 * Ninety-five percent of the player's price. The price is narrowed to short first and then
 * multiplied as an int, so 200 gives 190 and 199 gives 189.
 */
public static short getReducedValue( byte[] record )
{
    return (short)((short)getBaseValue( record ) * 95 / 100);
}


public static String getStatusText( byte[] record )
{
    String text;

    // Picks a resource text from the sale status in byte 96. Status 0 reads 3517 on a day without
    // a match and 3581 on a match day; status 1 reads 3582 while days remain and 3584 once the
    // timer ends; 3, 5 and 6 read 3583 while days remain, else 3584; any other status reads 3581.
    switch( record[96] )
    {
        case 0:
            text = !isWeekBooked( currentLevel ) ? GameState.getStringFromResourceFile( 3517 ) :
                   GameState.getStringFromResourceFile( 3581 );
            break;

        case 1:
            text = getStatusValue( record ) > 0 ? GameState.getStringFromResourceFile( 3582 ) :
                   GameState.getStringFromResourceFile( 3584 );
            break;

        case 3:
        case 5:
        case 6:
            text = GameState.getStringFromResourceFile( 3584 );

            if( getStatusValue( record ) > 0 )
            {
                text = GameState.getStringFromResourceFile( 3583 );
            }

            break;

        default:
            text = GameState.getStringFromResourceFile( 3581 );
            break;
    }

    return text;
}


/**
 * Loads a team page into slot 1 and optionally switches screen; processStep calls it with the next
 * opponent from nextPageIndex and state 15.
 */
static void showPage( int id, int page, int type )
{
    JSONObject obj = null;

    // One page object is kept per day: a second call on the same day reuses it whatever page is
    // passed, and only a change of currentLevel makes the next call look the page up again.
    if( ((cachedPageId == currentLevel)) && ((TAG_WRITE_HEADERS != null)) )
    {
        obj = TAG_WRITE_HEADERS;
    }
    else
    {
        // Pages 0..18 are the league's 19 opponents held in entries; 19 and above come from
        // savedObjects through loadCustomEntry, which hands back an empty JSONObject past its end.
        if( (page < 19) )
        {
            obj = entries[page];
            TAG_WRITE_HEADERS = obj;
        }
        else
        {
            obj = loadCustomEntry( page, -1 );
            TAG_WRITE_HEADERS = obj;
        }
        cachedPageId = currentLevel;
    }

    // packJson answers null when the object lacks a key that tryPackJson or packJsonObject reads,
    // such as "credential", and that null is what currentData and loadSlot then receive.
    loadSlot( currentData = packJson( obj ), 1 );
    MenuButtons.menus[1].select( 1 );

    // Label 1 names the page: a custom label from 19 on, otherwise getLabel's entry of labelKeys.
    if( page >= 19 )
    {
        GameState.labels[1] = (GameState.getCustomLabel( page ));
    }
    else
    {
        GameState.labels[1] = getLabel( page );
    }
    // A negative type keeps the current screen and only loads the page.
    if( type >= 0 )
    {
        GameState.changeState( type );
    }
}


/**
 * Finds the row of a cup round holding a team on either side, column 0 or column 2. Round r starts
 * at rowOffset(r) and has 8 >> r rows, so round 2 covers rows 12 and 13; an absent team yields the
 * round's first row, and a negative round yields -1.
 */
private static int findCupRow( int team, int round, short[][] fixtures )
{
    if( round >= 0 )
    {
        int first = rowOffset( round );
        // each round has half as many ties as the one before
        int count = 8 >> round;

        for( int row = 0; row < count; ++row )
        {
            if( (fixtures[first + row][0] == team) || (fixtures[first + row][2] == team) )
            {
                return first + row;
            }
        }

        return first;
    }

    return -1;
}


/**
 * Reads attribute i of a record or, for the composite indices 0, 1, 2, 22, 23 and 24, a weighted
 * average of several bytes, always clamped to 0..99; a negative i answers -1.
 */
public static int computeRating( byte[] record, int i, boolean z )
{
    int similar_i = -1;

    if( i < 0 )
    {
        similar_i = -1;
    }
    else
    {
        int val = 0;
        int s;

        // Bytes 0..24 and 37..39 are read as unsigned 0..255; every other byte keeps Java's signed
        // value, so a stored 200 there reads as -56.
        if( ((((i >= 0) && (i <= 24))) || ((i >= 37 && i <= 39))) )
        {
            similar_i = GameState.toUnsigned( record[i] );
        }
        else
        {
            similar_i = record[i];
        }

        // Each composite's weights add up to its divisor, so the result stays an average of its
        // inputs. For index 0, byte 5 weighs 81, byte 14 weighs 3, and the larger of bytes 6 and
        // 39 weighs 15 against 1 for the smaller.
        if( i == 0 )
        {
            s = (GameState.toUnsigned( record[5] )) * 81;
            val = (s + (GameState.toUnsigned( record[14] ) * 3)) +
                  ((GameState.toUnsigned( record[6] ) > GameState.toUnsigned( record[39] )) ?
                   ((GameState.toUnsigned( record[6] ) * 15) + GameState.toUnsigned( record[39] )) :
                   ((GameState.toUnsigned( record[39] ) * 15) + GameState.toUnsigned( record[6] )));

            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 1 )
        {
            // Index 1 weighs bytes 16, 18 and 17 at 35, 35 and 30. Example: 60, 70 and 80 give
            // (2100 + 2450 + 2400) / 100 = 69.
            s = (GameState.toUnsigned( record[16] ) * 35);
            val = (s + ((GameState.toUnsigned( record[18] )) * 35)) +
                  (GameState.toUnsigned( record[17] ) * 30);
            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 22 )
        {
            similar_i = GameState.divide( GameState.toUnsigned( record[9] ) + GameState.toUnsigned( record[13] ), 2 );
        }
        else if( i == 23 )
        {
            // Index 23 weighs bytes 10, 15 and 12 at 7, 2 and 1 over 10.
            s = (GameState.toUnsigned( record[15] ) << 1);
            val = (GameState.toUnsigned( record[10] ) * 7) + s + (GameState.toUnsigned( record[12] ));
            similar_i = GameState.divide( val, 10 );
        }
        else if( i == 24 )
        {
            s = (GameState.toUnsigned( record[7] ) * 70);
            val = s + (GameState.toUnsigned( record[8] ) * 15) +
                  (GameState.toUnsigned( record[37] ) * 15);
            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 2 )
        {
            // Index 2 gives the larger of bytes 3 and 4 a weight of 70 and the smaller 20, then
            // the larger of bytes 11 and 38 a weight of 8 and the smaller 2, for 100 in all.
            if( GameState.toUnsigned( record[3] ) > GameState.toUnsigned( record[4] ) )
            {
                s = (GameState.toUnsigned( record[3] ) * 70) +
                    (GameState.toUnsigned( record[4] ) * 20);
            }
            else
            {
                s = (GameState.toUnsigned( record[3] ) * 20) +
                    (GameState.toUnsigned( record[4] ) * 70);
            }

            if( GameState.toUnsigned( record[11] ) > GameState.toUnsigned( record[38] ) )
            {
                val = (GameState.toUnsigned( record[11] ) << 3) +
                      (GameState.toUnsigned( record[38] ) << 1);
            }
            else
            {
                val = (GameState.toUnsigned( record[11] ) << 1) +
                      (GameState.toUnsigned( record[38] ) << 3);
            }

            val += s;
            similar_i = GameState.divide( val, 100 );
        }

        // With z set, index 0 is replaced by the plain average of bytes 19, 20 and 21.
        if( z && (i == 0) )
        {
            similar_i = GameState.divide( GameState.toUnsigned( record[19] ) + GameState.toUnsigned( record[20] ) +
                                          GameState.toUnsigned( record[21] ), 3 );
        }

        if( similar_i > 99 )
        {
            similar_i = 99;
        }

        if( similar_i < 0 )
        {
            similar_i = 0;
        }
    }

    return similar_i;
}


// draws three layered badge frames, then the frame overlay, all at the given scale in percent
static void drawBadge( int x,
                               int y,
                               int secondFrame,
                               int firstPalette,
                               int secondPalette,
                               int thirdFrame,
                               int thirdPalette,
                               int scale )
{
    // The shadow offsets scale with the badge; the whole badge, overlay included, is skipped when
    // the shifted point lies left of or above the screen origin.
    int offsetX = ScreenMetrics.shadowOffsetX * scale / 100;
    int offsetY = ScreenMetrics.shadowOffsetY * scale / 100;

    if( ((x + offsetX) >= 0) && ((y + offsetY) >= 0) )
    {
        // Three frames of sprite 4, each in its own palette: frame 11 first, then secondFrame +
        // 11, then thirdFrame. drawCell and drawCodes pass the save's codes with the palettes
        // taken % 9, which keeps non-negative codes in 0..8.
        DrawUtil.sprites[4].setPalette( firstPalette );
        DrawUtil.sprites[4].drawFrameScaled( 11, x + offsetX, y + offsetY, scale, scale, 0.0F );
        DrawUtil.sprites[4].setPalette( secondPalette );
        DrawUtil.sprites[4].drawFrameScaled( secondFrame + 11, x + offsetX, y + offsetY, scale, scale, 0.0F );
        DrawUtil.sprites[4].setPalette( thirdPalette );
        DrawUtil.sprites[4].drawFrameScaled( thirdFrame, x + offsetX, y + offsetY, scale, scale, 0.0F );

        // Frame 339 of sprite 10 goes over the badge. It is drawn unscaled at the badge point for
        // scales of 100 and more other than DeviceConfig.scaleBonus + 70; on 480-high screens at
        // scale 50 in state 4 it moves up by half badgeOffsetY; otherwise it is scaled and moved
        // by both badge offsets.
        if( (scale != 50) && (scale != 70) && (scale != DeviceConfig.scaleBonus + 70) && (scale >= 100) )
        {
            DrawUtil.sprites[10].drawFrame( 339, x, y );
        }
        else if( (DeviceConfig.screenHeight == 480) && (scale == 50) && (GameState.currentState == 4) )
        {
            DrawUtil.sprites[10].drawFrameScaled( 339, x, y - DeviceConfig.badgeOffsetY / 2, scale, scale, 0.0F );
        }
        else
        {
            DrawUtil.sprites[10].drawFrameScaled( 339, x - DeviceConfig.badgeOffsetX, y - DeviceConfig.badgeOffsetY,
                                                  scale, scale, 0.0F );
        }
    }
}


public static void drawRows( int anImageGroup,
                             int lxPos,
                             int rules,
                             byte[] data,
                             int color,
                             int imgid )
{
    // Lays out the set bits 0..20 of the record's packed flags as element pairs from 96: the k-th
    // set bit i writes frame 13 + i into element 96 + 2k and resource text 2168 + i (0x878 + i)
    // into 96 + 2k + 1. Example: flags with bits 1 and 3 set give rows 0 and 1 frames 14 and 16.
    int mask = getPackedValue( data );
    int i2 = 0;
    boolean isSet = false;

    for( int i = 0; i < 21; ++i )
    {
        isSet = AppConfig.isBitSet( mask, i );

        if( isSet )
        {
            DrawUtil.setElementFrame( anImageGroup, 96 + (i2 << 1), 0x6, 0xd + i );
            DrawUtil.setElementStyle( anImageGroup, 96 + (i2 << 1), 0x0, imgid );
            // itemLevels keeps each row's text id; the record screen adds 21 to it for the row's
            // tooltip and skips rows whose entry is 0 or less, which is why it fills the array
            // with -1 before drawing.
            itemLevels[i2] = 0x878 + i;
            DrawUtil.setElementText( GameState.getStringFromResourceFile(
                              itemLevels[i2] ), anImageGroup, 96 + (i2 << 1) + 1, 0x0, imgid );
            i2++;
        }
    }

    // Element 88 stands in for the list when no flag bit is set.
    if( i2 == 0 )
    {
        DrawUtil.showElement( anImageGroup, 88, 0x0, imgid );
    }
}
    private static int rosterSlots;
    static int selectedSlot;
    private static int[] slotRoles;
    private static int[] slotPlayerIds;
    private static int[] candidateIds;
    private static int[] slotCodes;
    static int itemCount;
    
    public static byte[] playerRecords = new byte[4138];
    
    static byte[] cacheData = null;
    // the club-level tiers: per tier its first level, its value and the mask of the features it unlocks
    public static int tierTable[][] = Analytics.loadTable(134);
    private static byte rolePlayers[][] = new byte[4][19];
    private static byte roleTemplate[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    static boolean initialized = false;
    static int itemIds[];
    static int slotTable[][] = new int[30][5];
    static BoundedValue difficulty;

    /**
     * Maps a level 1..7 to the rating percent it allows: 70, 75, 80, 85, 90, 95, then 99 at the
     * top. Any other value, 0 included, gives 0, which isBelowPercent then compares a rating
     * against.
     */
    static int levelToPercent(int level)
    {
        int r = 0;
        switch(level)
        {
        case 1: // '\001'
            r = 70;
            break;

        case 2: // '\002'
            r = 75;
            break;

        case 3: // '\003'
            r = 80;
            break;

        case 4: // '\004'
            r = 85;
            break;

        case 5: // '\005'
            r = 90;
            break;

        case 6: // '\006'
            r = 95;
            break;

        case 7: // '\007'
            r = 99;
            break;
        }
        return r;
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds joined by colons; 3725 gives
     * 01:02:05, and hours above 99 simply print with more digits.
     */
    public static String formatDuration(int s)
    {
        int h = s / 60 / 60;
        int m = (s - h * 60 * 60) / 60;
        int sec = s - h * 60 * 60 - m * 60;
        String hour = (h >= 10 ? "" : "0") + h;
        String minute = (m >= 10 ? "" : "0") + m;
        String second = (sec >= 10 ? "" : "0") + sec;
        return hour + ":" + minute + ":" + second;
    }

    // copy of the 105-byte record of team player i, or null
    public static byte[] getLineupRecord(int i)
    {
        byte r[] = null;
        try
        {
            // Squad indexes run 0..count - 1. The template copy gives the result its length before
            // the save's 105 bytes overwrite its start, and any exception there, such as a
            // template shorter than 105 bytes, yields null.
            if(i >= 0 && i < getTeamCount())
            {
                r = GameState.copyBytes(GameState.playerTemplate);
                System.arraycopy(saveBuffer, i * 105 + 2069, r, 0, 105);
            }
        }
        catch(Exception ex)
        {
            r = null;
        }
        return r;
    }

    /**
     * Stores a lineup value at byte 58 (0x3a), the offset getFormationIndex reads back and
     * packJsonObject fills from the "i_att" key of a packed team.
     */
    static void setLineupCode(int lineupCode)
    {
        int v = GameState.toLineupValue(lineupCode);
        GameState2.writeInt(saveBuffer, 0x3a, v);
    }

    /**
     * Creates a random player of ability 2 or 3 whose position is the argument (fillRoster passes
     * 0 or -1), sets byte 95, which clearPlayerMarks later clears, and inserts him with mode 1.
     */
    static void createNewPlayer(int level)
    {
        byte p[] = createPlayerBytes(RandomUtil.range(2, 3), -1, -1, level);
        p[95] = 1;
        insertPlayer(p, null, -1, true, false, 1);
    }

    /**
     * Counts squad records whose position byte (34) is 0. fillRoster and the listing check on the
     * record screen compare this count with the valid or listable players at that position.
     */
    public static int countFreeSlots(int level)
    {
        int c = 0;
        for(int i = 0; i < getTeamCount(); i++)
        {
        	if(saveBuffer[i * 105 + 2069 + 34] == 0)
                c++;
        }

        return c;
    }

    /**
     * Like countFreeSlots, but a position-0 record also needs canShowItem to accept its status
     * byte 96.
     */
    public static int countEligiblePlayers(int level)
    {
        int c = 0;
        for(int i = 0; i < getTeamCount(); i++)
        {
        	if(saveBuffer[i * 105 + 2069 + 34] == 0 && canShowItem(saveBuffer[i * 105 + 2069 + 96]))
                c++;
        }
        return c;
    }

    /**
     * Joins first and last name with a space and trims; when both names are the blank placeholder
     * the three spaces trim to an empty string.
     */
    public static String getPlayerFullName(int sequence)
    {
         return (new StringBuilder()).append(getPlayerFirstName(sequence)).append(" ").append(getPlayerLastName(sequence)).toString().trim();
    }

    public static String getPlayerFirstName(int sequence)
    {
        // Each 66-byte name block holds two 33-byte fields, each a length byte followed by up to
        // 32 GBK bytes. The length is a signed byte, so a season-pool marker of -2, or any length
        // above 127, reads as the placeholder " ".
        byte len = saveBuffer[0x5a + sequence * 66];
        String s = " ";
        if(len > 0)
        {
            byte b[] = new byte[len];
            System.arraycopy(saveBuffer, 0x5b + sequence * 66, b, 0, len);
            s = decodeText(b);
        }
        return s;
    }

    public static String getPlayerLastName(int sequence)
    {
        // The second field of the block starts 33 bytes in, at 90 + 33 = 123 for block 0.
        byte len = saveBuffer[0x7b + sequence * 66];
        String s = " ";
        if(len > 0)
        {
            byte b[] = new byte[len];
            System.arraycopy(saveBuffer, 0x7c + sequence * 66, b, 0, len);
            s = decodeText(b);
        }
        return s;
    }

    // state: 0 init, 1 update, 2 paint, 3 restore focus
    public static void handleScreenEvent(int state)
    {
        // Setup enables controls 7..57 except 22 and 38 (6 never passes the test), sizes the slot
        // arrays by the division, lets assignSlots fill them, and then disables each slot's
        // controls except the ones paint writes into.
        if(state == 0)
        {
            CanvasDraw.loadLayout(111);
            CanvasDraw.resetLayout(111);
            for(int i = 6; i <= 57; i++)
                if(i != 6 && i != 22 && i != 38)
                    CanvasDraw.setControlDisabled(CanvasDraw.currentLayout, i, false);

            // Division 0 offers two roster slots and every other division three; the arrays
            // created below and every slot loop of this screen follow rosterSlots.
            if(difficulty.getValue() == 0)
                rosterSlots = 2;
            else
                rosterSlots = 3;
            GameState.pickRandomSlot();
            // Without a slot code after pickRandomSlot the screen hands over to state 39 straight
            // away, although the rest of setup still runs this call.
            if(GameState.selectedSlotCode < 0)
                GameState.setState(39);
            slotPlayerIds = new int[rosterSlots];
            slotCodes = new int[rosterSlots];
            candidateIds = new int[rosterSlots + 1];
            slotRoles = new int[rosterSlots];
            GameState.slotData = new int[rosterSlots][];
            assignSlots();
            // Slot i owns controls 16i + 7 to 16i + 21; +10, +14 and +15 are left alone because
            // paint writes the role name, the role value and the nation text into them.
            for(int i = 0; i < rosterSlots; i++)
            {
                for(int k = (i << 4) + 7; k <= (i << 4) + 21; k++)
						if(k != (i << 4) + 10 && k != (i << 4) + 14 && k != (i << 4) + 15)
							CanvasDraw.setControlDisabled(111, k, true);
            }
            // An index 0..10 becomes 3562 + index through mapIndexToCode and then 832 + index
            // through mapCodeToIndex; codes outside that range fall back to 832. Example: slot
            // code 4 sets 836.
            for(int i = 0; i < rosterSlots; i++)
                CanvasDraw.setControlParam(111, (i << 4) + 9, 6, mapCodeToIndex(mapIndexToCode(slotCodes[i])));
        }
        if(state == 3)
            GameState.savedFocus = GameState.focus;
        if(state == 1)
        {
            CanvasDraw.setScroll(111, GameState.scrollOffset);
            
            if(GameState.arrowsEnabled)
            {
                CanvasDraw.setControlDisabled(111, 56, true);
                CanvasDraw.setControlDisabled(111, 57, true);
            } else
            {
                CanvasDraw.setControlDisabled(111, 56, false);
                CanvasDraw.setControlDisabled(111, 57, false);
            }
            switch(GameState2.pollEvent())
            {
            case 18:
            case 5:
            case 11:
                // Control 57 rerolls the offer: it resets the first entry of three formationSlots
                // rows to -1 and runs assignSlots again.
                if(GameState.selectedControl.id == 57)
                {
                    for(int i = 0; i < 3; i++)
                        GameState.formationSlots[i][0] = -1;

                    assignSlots();
                }
                for(int i = 0; i < rosterSlots; i++)
                {
                    // Control 16i + 20 takes slot i: its player and code become the selection, the
                    // refresh flag is raised, tracking is reported when enabled, and the screen
                    // moves to state 149.
                    if(GameState.selectedControl.id == (i << 4) + 20)
                    {
                        GameState.selectedPlayerId = slotPlayerIds[i];
                        GameState.selectedSlotCode = (byte)slotCodes[i];
						GameState.applySelection();
						needsRefresh = true;
						if(GameState.isTrackingEnabled())
						{
							GameState.logDebug();
							GameState.trackEvent("322083");
							GameState.logDebug();
							GameState.trackEvent("258071");
						}
						GameState.setState(149);
                    } else
                    if(GameState.selectedControl.id == (i << 4) + 18)
                    {
                        // Control 16i + 18 opens popup 155 for slot i, with the slot's player id
                        // and code kept in slotData for the popup to read.
                        selectedSlot = i;
                        GameState.slotData[i] = new int[] {slotPlayerIds[i], slotCodes[i]};
                        GameState.showPopup(GameState.createPopup(155, (JSONObject) null), false);
                    }
                }

                if(GameState.selectedControl != null)
                    CanvasDraw.setControlState(CanvasDraw.currentLayout, GameState.selectedControl.id, 0);
                break;

            // The back key pushes state 356 on top of this screen.
            case 19:
                GameState.pushState(356);
                break;

            default:
                break;
            }
            for(int i = 0; i < rosterSlots; i++)
                CanvasDraw.setControlParam(111, (i << 4) + 9, 6, mapCodeToIndex(mapIndexToCode(slotCodes[i])));
            
            // With only two roster slots, controls 54 and 55 are kept disabled on every update.
            if(rosterSlots < 3)
            {
                CanvasDraw.setControlDisabled(111, 54, true);
                CanvasDraw.setControlDisabled(111, 55, true);
            }
        }
        if(state == 2)
        {
            CanvasDraw.beginDraw(111);
            for(int i = 0; i < rosterSlots; i++)
            {
                CanvasDraw.setControlContent(GameState.getString(mapIndexToCode(slotCodes[i])), 111, (i << 4) + 10);
                int nationImage = 0;
                // Attribute 16 of the player picks the nation text: 0, 1 and 2 give 3508, 3509 and
                // 3510, and any other value leaves text id 0.
                switch(GameState.getField(slotPlayerIds[i], 16))
                {
                case 0: // '\0'
                    nationImage = 3508;
                    break;

                case 1: // '\001'
                    nationImage = 3509;
                    break;

                case 2: // '\002'
                    nationImage = 3510;
                    break;
                }
                CanvasDraw.setControlContent(GameState.getString(nationImage), 111, (i << 4) + 15);
                CanvasDraw.setControlContent(GameState.formatNumber(GameState.decodeValue(slotRoles[i])), 111, (i << 4) + 14);
            }
        }
    }

    /**
     * Inverse of mapIndexToCode over the eleven codes 3562..3572: code 3562 + k gives 832 + k, and
     * any other code gives 832.
     */
    public static int mapCodeToIndex(int code)
    {
        for(int i = 0; i < 11; i++)
            if(code == i + 3562)
                return 832 + i;

        return 832;
    }

    /**
     * Index 0..10 gives code 3562 + index; any other index gives 3562.
     */
    public static int mapIndexToCode(int index)
    {
        for(int i = 0; i < 11; i++)
            if(index == 0 + i)
                return 3562 + i;

        return 3562;
    }

    private static int sumPairCounts(int i)
    {
        // Fields 0, 2, .., 14 act as switches and each following odd field as a count, and counts
        // are summed only where the switch is positive. Example: fields 0..5 of 1, 3, 0, 9, 2, 4
        // give 3 + 4 = 7.
        int r = 0;
        for(int j = 0; j < 15; j += 2)
            if(GameState.getField(i, j) > 0)
                r += GameState.getField(i, j + 1);

        return r;
    }

    static void collectSelectedSlots(int i)
    {
        // Collects the even field numbers whose value is positive, the same switches sumPairCounts
        // tests, into itemIds; the array's length is taken from countFilledSlots.
        itemCount = 0;
        itemIds = new int[countFilledSlots(i)];
        for(int j = 0; j < 15; j += 2)
        {
            if(GameState.getField(i, j) > 0)
            {
                itemIds[itemCount] = j;
                itemCount++;
            }
        }

    }

    public static int[] getSlotsForLevel(int i)
    {
        return pickUniqueIndices(i, difficulty.getValue() + 1);
    }

    static void removeStatRow(int i)
    {
    	// Only squad indexes are accepted; rows i + 1 .. 29 move up one place over row i, and the
    	// views are redrawn.
    	if(i < getTeamCount())
        {
            for(int k = 0; k < 5; k++)
                slotTable[i][k] = 0;

            for(int j = i; j < 29; j++)
            {
                for(int k = 0; k < 5; k++)
                    slotTable[j][k] = slotTable[j + 1][k];

            }

            refreshSlotTable();
        }
    }
    

    // i < team size: team player; i >= 30: cached player (i - 30)
    static void deletePlayer(int i)
    {
    	// Negative ids are ignored. Ids below the squad size remove a squad player; larger ids are
    	// read as cache entries from 30 on.
    	if(i >= 0)
    	{
    		GameState.logDebug();
    		new StringBuffer("MyTeam Delete Player, START, playerNum = ");
    		new StringBuffer(String.valueOf(getTeamCount()));
    		new StringBuffer(", Current Line up =/n");
    		new StringBuffer(String.valueOf(getLineupText()));
    		GameState.logDebug();
    		
    		checkLineup();

    		int oldSize = getTeamCount();
		
    		if(i < oldSize)
    		{
    			initialized = true;

    			// A name block starting with -2 marks a season-pool player. Its id, the int
    			// after the marker, goes back to the season table before the shift overwrites the
    			// record.
    			if(saveBuffer[90 + i * 66] == -2)
    			{// DB player
    				GameState.logDebug();
    				restoreDbPlayer(GameState2.readInt(saveBuffer, 91 + i * 66));
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", DB player");
    				GameState.logDebug();
    			}

    			int benchId = -1;
    			// nPRpos is player i's place in the live lineup as findLineupIndex gives it;
    			// places 0..10 are treated as the starting eleven and later places as the bench.
    			int nPRpos = GameState.findLineupIndex(0, i);
    			if(nPRpos >= 0 && nPRpos < 11)//正式比赛阵容中的球员
    			{
    				GameState.logDebug();
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", player in start 11");
    				GameState.logDebug();

    				// The replacement is chosen for the formation position of that place; ids of
    				// 30 and above name cached players rather than squad players.
    				benchId = findBestBenchPlayer(AppConfig.formationPositions[nPRpos]);
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", Find best Bench Player is ");
    				new StringBuffer(String.valueOf(benchId));
    				GameState.logDebug();

    				if(benchId < 30)
    				{// 本地替换
    					// Searches the bench, from place 11 on, for the squad replacement's own
    					// lineup place.
    					int pos = 11;
    					for(; pos < GameState.lineups[0].length; ++pos)
    					{
    						if(GameState.lineups[0][pos] == benchId)
    							break;
    					}

    					if(pos >= GameState.lineups[0].length)
    						pos = -1;


    					new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    					new StringBuffer(String.valueOf(i));
    					new StringBuffer(", Find best Bench Player DisplayID = ");
    					new StringBuffer(String.valueOf(pos));
    					GameState.logDebug();
    					// If found, he moves into the starter's place and his old bench place is
    					// the one closed below; if not, the starter's place itself is closed.
    					if(-1 != pos)
    					{
    						GameState.lineups[0][nPRpos] = (byte)benchId;
    					} else
    					{
    						pos = nPRpos;
    					}
    					// Closing a place moves entries pos + 1 .. oldSize - 1 one step left.
    					// Example: oldSize 18 and pos 14 move entries 15..17 to 14..16, and the
    					// lineup size becomes 17.
    					System.arraycopy(GameState.lineups[0], pos + 1, GameState.lineups[0], pos, oldSize - pos - 1);
    					GameState.lineupSizes[0] = oldSize - 1;
    				} else
    				{
    					// A cached replacement is not in the squad yet, so 30 is written in the
    					// starter's place; the cache move below writes his new squad index into
    					// the save's lineup at that place, and the save's lineup replaces the live
    					// one at the end.
    					GameState.lineups[0][nPRpos] = 30;
    				}
    			} else
    			{
    				// A player off the starting eleven simply loses his lineup place by the same
    				// left shift.
    				System.arraycopy(GameState.lineups[0], nPRpos + 1, GameState.lineups[0], nPRpos, oldSize - nPRpos - 1);
    				GameState.lineupSizes[0] = oldSize - 1;
    			}

    			// refreshLineup() is refreshLineup(false): it applies match status to the lineup,
    			// copies Game.teamPlayerData over the squad records and saves, all before the
    			// records shift below.
    			refreshLineup();
    			new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    			new StringBuffer(String.valueOf(i));
    			new StringBuffer(", middle - 1 Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    			

    			// Unless i was the last player, the records and name blocks after i move down one
    			// over it.
    			if(i < oldSize - 1)
    			{
    				System.arraycopy(saveBuffer, 2069 + (i + 1) * 105, saveBuffer, 2069 + i * 105,
    						(oldSize - i - 1) * 105);
    				System.arraycopy(saveBuffer, 90 + (i + 1) * 66, saveBuffer, 90 + i * 66,
    						(oldSize - i - 1) * 66);

    				// Byte 26 of each record is its squad index and drops by one to match its new
    				// place; k runs up to oldSize - 1, whose bytes are a leftover copy after the
    				// shift.
    				for(int k = i; k < oldSize; k++)
    				{ 
    					int offset = 2069;
    					saveBuffer[offset + (k * 105) + 26]--; //location id  -1
    				}

    				// Lineup bytes in the save that pointed past i are lowered by one so they
    				// still name the same players. Example: after deleting player 3, an entry of 7
    				// becomes 6 while entries 0..2 are untouched.
    				for(int k = 0; k < oldSize; k++)
    				{
    					if(saveBuffer[5219 + k] > i)
    						saveBuffer[5219 + k]--;
    				}
    			}

    			// Byte 21 is the squad count that getTeamCount reads; it must drop together with
    			// the shift above.
    			saveBuffer[21]--; // totalplayer
    			new StringBuffer("MyTeam Delete Player, Normal, middle - 2 Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    				
    			//从仓库拿球员补入阵容
    			int newSize = getTeamCount();
    			// A squad left below 30 is topped up from the cache, whose byte 0 counts its
    			// players.
    			if(newSize < 30 && getCachedFlag() > 0)
    			{
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", number < 30 && cache has player: move cache palyer to team");
        			GameState.logDebug();

    				int backupId;

    				// The cached player chosen as replacement comes in; otherwise cache entry 0
    				// does, and his lineup entry is appended at the end (nPRpos = newSize).
    				if(benchId >= 30)
    					backupId = benchId - 30;
    				else
    				{
    					nPRpos = newSize;
    					backupId = 0;
    				}

    				// Cache record k starts at 1 + 105k and its name block at 3151 + 66k; both
    				// land in squad slot newSize, right after the last squad player.
    				System.arraycopy(cacheData, 0 + 1 + backupId * 105, saveBuffer, 2069 + newSize
    						* 105, 105);
    				System.arraycopy(cacheData, backupId * 66 + 3151, saveBuffer, 90 + newSize * 66, 66);

    				saveBuffer[21]++; //totalplayer++
    				// The newcomer's own index byte and his lineup entry both become newSize;
    				// removeCachedPlayer then closes the gap he left in the cache.
    				saveBuffer[2069 + newSize * 105 + 26] = (byte)newSize; //location id
    				saveBuffer[5219 + nPRpos] = (byte)newSize;
    					
    				removeCachedPlayer(backupId);
		
    				GameState.lineupSizes[0] = getTeamCount();

    				new StringBuffer("MyTeam Delete Player, Normal, move cache palyer to team , Current Line up = /n");
    				new StringBuffer(String.valueOf(getLineupText()));
    				GameState.logDebug();
    			}
    		} else
    		{
    			// Cache ids start at 30, so 30 is cache entry 0; ids outside the cache's count
    			// return without any change.
    			int backupId = i - 30;
    			int cacheSize = getCachedFlag();
    			if(backupId < 0 || backupId >= cacheSize)
    				return;
    			// A name block beginning with -2 carries a season-pool id in the int after it,
    			// which goes back to the season players' table before the record is dropped.
    			if(cacheData[3151 + backupId * 66] == -2)
    			{
    				restoreDbPlayer(GameState2.readInt(cacheData, 3151 + backupId * 66 + 1));
    			}
    			removeCachedPlayer(backupId);
    			new StringBuffer("MyTeam Delete Player, Cache, ID = ");
    			new StringBuffer(String.valueOf(backupId + 30));
    			GameState.logDebug();
    			new StringBuffer("MyTeam Delete Player, Cache, Current Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    		}

    			// Both paths end by rebuilding the live lineup from the save's lineup bytes at
    			// 5219, for lineupSizes[0] entries, and refreshing the team.
    			GameState.resetLineup(0);
    			System.arraycopy(saveBuffer, 5219, GameState.lineups[0], 0, GameState.lineupSizes[0]);
    			AppConfig.refreshTeam();
    		new StringBuffer("MyTeam Delete Player,END, playerNum = ");
    		new StringBuffer(String.valueOf(getTeamCount()));
    		new StringBuffer(", Current Line up = /n");
			new StringBuffer(String.valueOf(getLineupText()));
			GameState.logDebug();
    		checkLineup();
    		GameState.logDebug();
    	}
    }

    private static void restoreDbPlayer(int value)
    {
    	// Writes the id as a short into the season table at the place where getSeasonPlayerIds
    	// lists it, searching from the end so only the last matching place is written, then saves
    	// that table.
    	int list[] = GameState.getSeasonPlayerIds();
	    
		for(int i = list.length - 1; i >= 0; i--)
		{
			if(list[i] == value)
			{
				new StringBuffer("MyTeam_restoreDBPlayer, id=");
				new StringBuffer(String.valueOf(value));
				GameState.logDebug();	
				GameState2.writeShort(GameState.seasonPlayersTable, i * 2, (short)value);
				GameState.seasonPlayersTable = GameState.saveRecord(true, GameState.seasonPlayersTable, "GAME_save_seasonPlayersTable");
				break;
			}
		}
    }

    private static void removeCachedPlayer(int backupId)
    {
    	// Closes gap backupId in the cache: records (105 bytes from offset 1) and name blocks (66
    	// bytes from 3151) after it move down one, their index byte 26 drops by one, and the count
    	// in byte 0 falls. Thirty of each fill 1 + 3150 + 1980 = 5131 bytes, the size loadMyTeam
    	// gives a new cache.
    	int backupPlayerNum = getCachedFlag();
		
    	if(backupId < backupPlayerNum - 1)
    	{
    		System
    		.arraycopy(cacheData, 1 + (backupId + 1) * 105, cacheData, 1 + backupId
					* 105, (backupPlayerNum - backupId - 1) * 105);
    		System.arraycopy(cacheData, 66 * (backupId + 1) + 3151, cacheData,
    				3151 + backupId * 66, 66 * (backupPlayerNum - backupId - 1));

    		for(int k = backupId; k < backupPlayerNum; k++)
    		{
    			int offset = 1;
    			cacheData[offset + (k * 105) + 26]--; //location id -1
			}
		}

		cacheData[0]--;	//backup total player
    }

    private static int findBestBenchPlayer(int nPRpos)
    {
    	// Chooses the best candidate for a formation position among the bench and the cache:
    	// players whose own position (byte 34) lies in the same role group, ordered by their
    	// rating at that position. The result is a squad index, 30 plus a cache index, or -1 when
    	// nobody fits.
    	int roleIdx = getRoleIndex(nPRpos);
        int maxTeamSize = 19;
        // lineupSize counts the bench, the lineup places after the starters; bench and cache
        // together are considered up to 19 candidates.
        int lineupSize = GameState.lineupSizes[0] - AppConfig.starterCount;
        int tempSize = getCachedFlag() + lineupSize;
        if(tempSize <= 19)
            maxTeamSize = tempSize;

        for(int i = 0; i < rolePlayers.length; i++)
            for(int j = 0; j < rolePlayers[0].length; j++)
            	rolePlayers[i][j] = -1;

        for(int i = 0; i < lineupSize; i++)
        {
            byte playerId = GameState.lineups[0][AppConfig.starterCount + i];
            byte bestPos = saveBuffer[2069 + playerId * 105 + 34];
            int role = getRoleIndex(bestPos);
            rolePlayers[role][i] = playerId;
            new StringBuffer("find role for player :: player_id = ");
            new StringBuffer(String.valueOf(playerId));
            new StringBuffer(", bestPos=");
            new StringBuffer(String.valueOf(bestPos));
            new StringBuffer(", role=");
            new StringBuffer(String.valueOf(role));
            GameState.logDebug();
        }

        // cached players get ids from 30 up
        for(int i = lineupSize; i < maxTeamSize; i++)
        {
            // Cache columns continue after the bench: with 5 bench players and 3 cached ones,
            // cache ids 30, 31 and 32 fill columns 5, 6 and 7.
            byte playerId = (byte)(i - lineupSize);
            byte bestPos = cacheData[1 + playerId * 105 + 34];
            int role = getRoleIndex(bestPos);
            rolePlayers[role][i] = (byte)(30 + playerId);
            new StringBuffer("find role for player :: player_id = ");
            new StringBuffer(String.valueOf(30 + playerId));
            new StringBuffer(", bestPos=");
            new StringBuffer(String.valueOf(bestPos));
            new StringBuffer(", role=");
            new StringBuffer(String.valueOf(role));
            GameState.logDebug();
        }
        // roleTemplate holds 19 entries of -1, so pl[0] stays -1 when the role group has no
        // candidate at all.
        byte pl[] = GameState.copyBytes(roleTemplate);

        int count = 0;
        for(int i = 0; i < maxTeamSize; i++)
        {
            if(rolePlayers[roleIdx][i] == -1)
                continue;
            pl[count] = rolePlayers[roleIdx][i];
            count++;
        }

        new StringBuffer("find target role :: counter = ");
        new StringBuffer(String.valueOf(count));
        GameState.logDebug();
        // fillRoleList sorts the first count entries best first by rating at the position, so
        // pl[0] is the pick.
        fillRoleList(pl, count, nPRpos);
        if(pl[0] < AppConfig.starterCount)
        {
            new StringBuffer("Not find Best Bench player!! :: playerList[0] = ");
            new StringBuffer(String.valueOf(pl[0]));
            GameState.logDebug();
        }
        return pl[0];
    }

    static String describeBenchIds(int i)
    {
        // Log text of the first i lineup bytes in the save, each followed by its player's name
        // from playerNames[0].
        String r = "";
        for(int k = 5219; k < i + 5219; k++)
            r = (new StringBuilder()).append(r).append(saveBuffer[k]).append("(").append(GameState.playerNames[0][saveBuffer[k]]).append(")\n").toString();

        return r;
    }

    static int normalizePlayerId(int raw)
    {
        // Maps raw ids onto a compact range: 90..104 move down by 9 to 81..95, 297 and above
        // continue from 96 (300 gives 99), and every other id is kept.
        int r = raw;
        if(raw >= 90 && raw <= 104)
            r = raw - 9;
        else
        if(raw >= 297)
            r = (raw - 297) + 96;
        return r;
    }

    static void generateRandomLineup(int lucky)
    {
        // Fills squad slots 0..15 of the save with a random starting squad and sets the lineup to
        // 0..15 in order. The argument is a country code: 8 to 12 players get it, the rest get
        // other random countries, and the list is then shuffled.
        int nameIds[] = new int[16];
        int npadding = RandomUtil.range(8, 12);
        for(int i = 0; i < npadding; i++)
            nameIds[i] = lucky;

        for(int i = npadding; i < 16; i++)
        {
            nameIds[i] = nextRandom();
            // Redraws until the country differs from the given one, so exactly npadding players
            // share it.
            while(nameIds[i] == lucky) 
                nameIds[i] = nextRandom();
        }

        // Each place swaps with a random place, mixing the shared country into the rest.
        for(int i = 0; i < 16; i++)
        {
            int r = GameState.randomInt(0, 15);
            int temp = nameIds[i];
            nameIds[i] = nameIds[r];
            nameIds[r] = temp;
        }

        int positionIds[] = new int[16];
        for(int i = 0; i < 16; i++)
            positionIds[i] = -1;

        int pad = RandomUtil.range(0, 16);
        // Five distinct places get group 1 and six get group 2; the five still at -1 get group 3
        // below.
        for(int i = 0; i < 5; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(positionIds[r] != -1);
            positionIds[r] = 1;
        }

        for(int i = 0; i < 6; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(positionIds[r] != -1);
            positionIds[r] = 2;
        }

        for(int i = 0; i < 16; i++)
            if(positionIds[i] == -1)
                positionIds[i] = 3;

        int abilityTypes[] = new int[16];
        int grades[] = new int[7];
        // Ability counts: one 6, two or three 5s, three to five 4s and three or four 3s, with 2s
        // filling the rest up to 16; grades[2] is still 0 when it is subtracted. Example: 1 + 2 +
        // 4 + 3 = 10 leaves six 2s.
        grades[6] = 1;
        grades[5] = RandomUtil.range(2, 3);
        grades[4] = RandomUtil.range(3, 5);
        grades[3] = RandomUtil.range(3, 4);
        grades[2] = 16 - grades[6] - grades[5] - grades[4] - grades[3] - grades[2];
        grades[1] = 0;
        
        // Every place starts at 0, so the single 6 needs no empty check; each later loop draws
        // until it hits a place still at 0.
        abilityTypes[RandomUtil.range(0, 16)] = 6;
        for(int i = 0; i < grades[5]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 5;
        }

        for(int i = 0; i < grades[4]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 4;
        }

        for(int i = 0; i < grades[3]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 3;
        }

        for(int i = 0; i < grades[2]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 2;
        }

        for(int i = 0; i < 16; i++)
            if(abilityTypes[i] == 0)
                abilityTypes[i] = 1;

        // Collects the places whose default position belongs to role group 3, one of which gets
        // the drawn ability.
        int fwds[] = new int[16];
        int fwdCount = 0;
        for(int i = 0; i < 16; i++)
        {
            int role = getRoleIndex(GameData.DEFAULT_POSITIONS[i]);
            if(3 != role)
                continue;
            fwds[fwdCount] = i;
            fwdCount++;
        }

        // give one random forward the randomly chosen ability type
        int chosenFwd = fwds[RandomUtil.range(0, fwdCount)];
        int expected = RandomUtil.range(3, 6);
        int currentAbility = abilityTypes[chosenFwd];
        // If the chosen player lacks the drawn ability, he swaps abilities with the first player
        // holding it (player 0 when none does), so the counts per ability stay the same.
        if(currentAbility != expected)
        {
            int target = 0;
            for(int i = 0; i < 16; i++)
            {
                if(abilityTypes[i] != expected)
                    continue;
                target = i;
                break;
            }

            int temp = abilityTypes[chosenFwd];
            abilityTypes[chosenFwd] = abilityTypes[target];
            abilityTypes[target] = temp;
        }
        
        // Record bytes 0..104 go to the player's slot and bytes 105..170, his name block, to 90 +
        // 66i; byte 26 is set to his squad index first.
        for(int i = 0; i < 16; i++)
        {
            byte p[] = createPlayerBytes(abilityTypes[i], nameIds[i], positionIds[i], GameData.DEFAULT_POSITIONS[i]);
            p[26] = (byte)i;
            System.arraycopy(p, 0, saveBuffer, 2069 + i * 105, 105);//球员数据
            System.arraycopy(p, 105, saveBuffer, 90 + i * 66, 66);//球员姓名
        }

        for(int i = 0; i < 16; i++)//阵容
            saveBuffer[5219 + i] = (byte)i;
    }

    static void setDifficultyBit(int i)
    {
        difficulty.setValue(GameState.setBit(difficulty.getValue(), i));
    }

    public static void setFlag(int i)
    {
        // Sets the bits in header byte 6 and saves, but only when hasFlag finds none of them set
        // yet, so repeated calls cost no write.
        if(!hasFlag(i))
        {
            saveBuffer[6] = (byte)(saveBuffer[6] | i);
            saveMyTeam();
        }    	
    }

    public static boolean hasFlag(int i)
    {
        // True when any bit of i is set in header byte 6; the int promotion keeps bit 7 positive
        // after the mask.
        return (saveBuffer[6] & i) > 0;
    }

    public static int findTierIndex(int val)
    {
        // Tier 1..3 of a value: the first of tiers 1 and 2 whose decoded first level is above the
        // value, else 3. Example: first levels 100 and 500 give 1 for 50, 2 for 250 and 3 for 600.
        for (int i = 1; i < 3; i++)
            if (val < GameState.decodeValue(tierTable[i][0]))
                return i;

        return 3;
    }

    public static int findNextTier(int i)
    {
        int r;
        // Walks up from the current tier while the tier adds no feature bits over the one before
        // or does not include bits i, stopping at 2, and returns one past the index reached.
        // Example: at tier 1 with rows 1 and 0 holding the same mask, r moves to 2 and 3 is
        // returned.
        for(r = findTierIndex(getCurrentLevel()); r < 2 && ((tierTable[r][2] ^ tierTable[r - 1][2]) == 0 || (tierTable[r][2] & i) == 0); r++) {}
        return r + 1;
    }

    public static boolean isTierLocked(int i)
    {
        // Locked while the feature mask of row tier - 1 holds none of the bits of i;
        // findTierIndex's 1..3 map to rows 0..2.
        return (tierTable[findTierIndex(getCurrentLevel()) - 1][2] & i) == 0;
    }

    public static int getTierValue(int i)
    {
        return GameState.decodeValue(tierTable[i][1]);
    }

    static int getPlayerStamina(int i)
    {
        // playerRecords is read in 2069-byte strides (4138 bytes, so i is 0 or 1) at the header
        // offsets of the club save: byte 21 is where packJsonObject writes "pNo", the player
        // count, which is why getPlayerCount(slot) forwards here.
        return playerRecords[21 + i * 2069];
    }

    public static int getPlayerSkill(int i)
    {
        // Byte 16 of the stride, where the club save keeps "fm".
        return playerRecords[16 + i * 2069];
    }

    public static String getPlayerNameText(int i)
    {
        return AccountManager.sanitizeName(getPlayerNameRaw(i));
    }

    public static String getPlayerPositionCode(int i)
    {
        // Three single-byte characters at 34..36, where the club save keeps its three-letter
        // "snm"; each byte becomes one char 0..255 before the trim.
        String s = "";
        int k = 34 + i * 2069;
        for(int j = 0; j < 3; j++)
            s = (new StringBuilder()).append(s).append((char)(playerRecords[k + j] & 0xff)).toString();

        return s.trim();
    }

    public static String getPlayerCountry(int i)
    {
        return AccountManager.sanitizeName(readShortName(i, playerRecords));
    }

    public static String getPlayerNameRaw(int i)
    {
        return AccountManager.sanitizeName(readLongName(i, playerRecords));
    }

    public static byte[] getPlayerPortrait(int i)
    {
        return buildPlayerRecord(i, -1, -1, -1, 0);
    }

    // the player templates: per template its name table, then the weights of its role, tier and style picks
    public static int[][] probTable = Analytics.loadTable(132);

    static String[] firstNames;

    static String[] secondNames;

    static int[] nameIndexes;

    private static int valueCount;

    private static int tabPosition;

    public static int[][] itemTable;

    /**
     * Entry 135 of pack "/1"; setupScene reads row 10 at the current division as the opponent
     * level.
     */
    static int[][] ratingTable = Analytics.loadTable(135);

    static int[][] pairOrder;

    static int pairCount;

    private static int tabIndex;

    static int cursorMode;

    static int lastRow;

    static int cursorPos;

    static int highlightIndex;

    /**
     * Per division the team ids that buildPairOrder sorts by their values.
     */
    public static int[][] levelOrder = GameState.createGrid(3, 20, -1);

    /**
     * The 19 league opponents as JSON objects; validatePlayerJson requires each to have an "id" in
     * range, loadItemId reads them by round, and clearTeamSaves empties them.
     */
    static JSONObject[] cachedObjects = new JSONObject[19];

    /**
     * The club level read from the save by loadMyTeam; levelRanges maps it to tierIndex and the
     * hub paints it.
     */
    static BoundedValue levelCounter = new BoundedValue();

    static int[] knownItems = new int[30];

    static int knownItemCount;

    /** The league table's order: the team slot at each place (19 the club); a copy of Dismissable's, through which the season's end (48) shows the places. */
    static int[] rankOrder = Dismissable.rankOrder.clone();

    /**
     * Per league round, values that condition 0 sums from column 1 for each league day already
     * played.
     */
    static int[][] boardLinks = new int[38][3];

    private static String emptyLabel;

    // the cup's first-round pairs (shortGrid rows 0..7, sides 0 and 1): each team's entry, its rating at 3
    private static int[][][] pairEntries = new int[8][2][4];

    public static JSONObject[] savedObjects;

    /** The cup bracket under the name the season screens read: the same 15 rows as cupFixtures. */
    public static short[][] shortGrid = cupFixtures;

    static int lastSelection;

    /**
     * One switch per competition (group 0..3); isSelected reads them and decides which days are
     * played as matches.
     */
    static boolean[] enabledFlags = new boolean[4];

    static int[] itemBuffer = new int[60];

    // Rolls three weighted picks from the row's percentages and packs them into one byte.
    static byte packTableEntry(int row) {
        byte b1 = (byte) 0;
        byte b2 = (byte) 0;
        byte b3 = (byte) 0;
        int[] values = probTable[row];
        int sum = 0;
        // Each pick rolls 0..99 against running sums of one column group; a weight of 0 never
        // matches, and if the weights add to less than the roll the field stays 0. Example:
        // weights 20, 30, 50 in columns 1..3 and a roll of 45 stop at column 2, so b1 = 1.
        int val = GameState.randomInt(0, 99);
        for (int i = 1; i <= 5; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                b1 = (byte) ((i - 1) % 3);
                break;
            }
        }
        sum = 0;
        val = GameState.randomInt(0, 99);
        for (int i = 6; i <= 10; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                b2 = Dismissable.TIER_CODES[i - 6];
                break;
            }
        }
        sum = 0;
        val = GameState.randomInt(0, 99);
        for (int i = 11; i <= 17; i++) {
            sum += values[i];
            if (values[i] > 0 && val < sum) {
                b3 = (byte) (i - 11);
                break;
            }
        }
        // b1 fills bits 7..6, b2 clamped to 0..2 bits 5..4 and b3 bits 3..1, while bit 0 stays
        // clear. Example: 1, 2 and 5 pack to 64 + 32 + 10 = 106.
        return (byte) ((((b1 & 3) << 6) | (((byte) GameState.clamp(b2, 0, 2) & 3) << 4)) | ((b3 & 7) << 1));
    }

    static void loadStringTables(int i) {
        int j;
        try {
            // Reads entry i + 16 of pack "/1" into two string tables: firstNames, and secondNames
            // that group them, with nameIndexes giving each first-table entry its group.
            Analytics.open("/1");
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(Analytics.read(i + 16)));
            Analytics.close();

            // Sixteen-bit counts, low byte first, with the high byte read signed. Example: bytes
            // 0x2C and 0x01 give 300.
            nameCount = (stream.readByte() & 255) | (stream.readByte() << 8);
            valueCount = (stream.readByte() & 255) | (stream.readByte() << 8);

            int[] lengths = new int[nameCount];
            nameIndexes = new int[nameCount];
            int[] valueLen = new int[valueCount];

            for (j = 0; j < nameCount; j++) {
                lengths[j] = (stream.readByte() & 255) | (stream.readByte() << 8);
            }
            for (j = 0; j < valueCount; j++) {
                valueLen[j] = (stream.readByte() & 255) | (stream.readByte() << 8);
            }

            // Each second-table entry owns the next "count" entries of the first table.
            int cursor = 0;
            for (j = 0; j < valueCount; j++) {
                int count = stream.readByte() & 255;
                int k = 0;
                while (k < count && cursor < nameCount) {
                    nameIndexes[cursor] = j;
                    k++;
                    cursor++;
                }
            }

            firstNames = new String[nameCount];
            secondNames = new String[valueCount];

            for (j = 0; j < firstNames.length; j++) {
                byte[] buf = new byte[lengths[j]];
                stream.read(buf);
                firstNames[j] = new String(buf, 0, buf.length, "UTF-8").trim();
            }
            for (j = 0; j < secondNames.length; j++) {
                byte[] buf = new byte[valueLen[j]];
                stream.read(buf);
                secondNames[j] = new String(buf, 0, buf.length, "UTF-8").trim();
            }

            stream.close();
        } catch (Exception ex) {
        }
    }

    public static byte[] getRecordBytes(int i) {
        if (i < 0) {
            return null;
        }
        byte[] record = GameState.newRecord(GameState.recordTemplate);
        System.arraycopy(cacheData, (i * 105) + 1, record, 0, 105);
        return record;
    }

    // Adds amount to the stat at index, keeping it within 0..99; returns the amount applied.
    static int adjustClamped(byte[] data, int index, int amount) {
        if (-1 == index) {
            return 0;
        }
        int value = (index >= 0 && index <= 24) || (index >= 37 && index <= 39)
                ? GameState.decodeStat(data[index])
                : data[index];

        if (value >= 99 && amount > 0) {
            return 0;
        } else if (value <= 0 && amount < 0) {
            return 0;
        } else {
            if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                value += amount;
                data[index] = GameState.encodeStat((byte) value);
            } else {
                data[index] = (byte) (data[index] + amount);
            }

            if (value > 99) {
                if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                    data[index] = GameState.encodeStat((byte) 99);
                } else {
                    data[index] = (byte) 99;
                }
            }

            if (value <= 0) {
                if ((index >= 0 && index <= 24) || (index >= 37 && index <= 39)) {
                    data[index] = GameState.encodeStat((byte) 0);
                } else {
                    data[index] = (byte) 0;
                }
            }
            return amount;
        }
    }

    static boolean checkCondition(int i) {
        int value = 0;
        int required = GameState.lookupValue(GameState.conditionTable, i);

        switch (i) {
            case 0:
                for (int j = 0; j < currentLevel; j++) {
                    if (getGroup(j) == 0) {
                        value += boardLinks[remainderOf(j, 0) + 1][1];
                    }
                }
                break;
            case 2:
                int j = 0;
                while (j < required) {
                    if (rankOrder[j] == 19) {
                        value = required;
                        j = required;
                    }
                    j++;
                }
                break;
            case 4:
                value = checkRemoteSlot();
                break;
            case 6:
                value = GameState.lossCount;
                break;
            case 8:
                if (required == 4) {
                    for (int row = 12; row < 14; row++) {
                        for (int col = 0; col < 4; col++) {
                            if (shortGrid[row][col] == -1) {
                                value = required;
                                break;
                            }
                        }
                        if (value == required) {
                            break;
                        }
                    }
                } else if (required == 2) {
                    int col = 0;
                    while (col < 4) {
                        if (shortGrid[14][col] == -1) {
                            value = required;
                            break;
                        }
                        col++;
                    }
                } else {
                    for (int col = 0; col < 4; col += 2) {
                        if (shortGrid[14][col] == -1) {
                            int checkCol = (col == 0) ? 3 : 1;
                            if (shortGrid[14][col + 1] > shortGrid[14][checkCol]) {
                                value = required;
                                break;
                            }
                        }
                    }
                }
                break;
            case 10:
                value = GameState.goalCount;
                break;
            case 12:
                value = GameState.winCount;
                break;
            case 14:
                value = GameState.trophyCount;
                break;
        }
        if (i != 6) {
            if (value >= required) {
                emptyLabel = GameState.getText(3514);
                return true;
            }
            emptyLabel = GameState.formatProgress(
                    new StringBuffer().append((i == 2 || i == 8) ? 1 : required).toString(),
                    new StringBuffer().append(value).toString()
            );
            return false;
        }
        // Condition 6 is met while the value stays below the limit.
        emptyLabel = new StringBuffer().append(value).toString();
        return value < required;
    }

    private static int sumCondition(int i) {
        int total = 0;
        int j = 0;
        while (j < 15) {
            if (GameState.lookupValue(GameState.conditionTable, j) > 0 && checkCondition(j)) {
                total += GameState.lookupValue(i, j + 1);
            }
            j += 2;
        }
        return total;
    }

    public static void paintBoardScreen(int i) {
        if (i == 0) {
            CanvasDraw.loadLayout(114);
            for (int j = 8; j <= 117; j++) {
                CanvasDraw.setVisible(114, j, false);
            }
            if (difficulty.getValue() > 0) {
                for (int j = 56; j <= 116; j++) {
                    CanvasDraw.setVisible(114, j, true);
                }
            } else {
                CanvasDraw.setVisible(114, 117, true);
            }
            CanvasDraw.setProperty(114, 115, 6, 196);
            CanvasDraw.prepareLayout(114);
            GameState.refreshScreen();
        }
        if (i == 3) {
            GameState.menuState = GameState.previousMenuState;
        }
        if (i == 1) {
            CanvasDraw.update(114, GameState.frameTime);
            switch (GameState2.pollAction()) {
                case 5:
                case 11:
                case 18:
                    if (GameState.lastHit.id == 139) {
                        GameState.changeState(40);
                    } else if (GameState.lastHit.id == 145) {
                        GameState.changeState(134);
                    } else if (GameState.lastHit.id == 148) {
                        GameState.changeState(37);
                    }
                    break;
                case 19:
                    tabIndex++;
                    GameState.changeState(149);
                    break;
            }
        }
        if (i == 2) {
            CanvasDraw.paint(114);
            if (difficulty.getValue() > 0) {
                for (int j = 0; j < 8; j++) {
                    short shortVal = shortGrid[j][0];
                    drawBadge(shortVal, 114, (j << 2) + 8, 0, 0, 50);
                    if (shortVal == -1) {
                        CanvasDraw.drawTextAligned(GameState.labelOf(shortVal), 114, (j << 2) + 9, 0, 0, 4);
                        CanvasDraw.drawMarker(114, j + 40, 0, 0);
                    } else {
                        CanvasDraw.drawText(GameState.labelOf(shortVal), 114, (j << 2) + 9, 0, 0);
                    }
                    shortVal = shortGrid[j][2];
                    drawBadge(shortVal, 114, (j << 2) + 10, 0, 0, 50);
                    if (shortVal == -1) {
                        CanvasDraw.drawTextAligned(GameState.labelOf(shortVal), 114, (j << 2) + 11, 0, 0, 4);
                        CanvasDraw.drawMarker(114, j + 48, 0, 0);
                    } else {
                        CanvasDraw.drawText(GameState.labelOf(shortVal), 114, (j << 2) + 11, 0, 0);
                    }
                }
                int maxLevel = remainderOf(currentLevel, 1) + 1;
                for (int level = 0; level < maxLevel; level++) {
                    int offset = rowOffset(level);
                    int step = 8 >> level;
                    for (int j = 0; j < step; j++) {
                        short sv = shortGrid[offset + j][0];
                        if (isRankedAt(sv, level + 1)) {
                            int color = findEmptyCell() == sv ? 16732884 : 16776960;
                            if (1 == step) {
                                CanvasDraw.setColor(114, 112, 0, 0, color);
                            } else {
                                CanvasDraw.setColor(114, (offset + j << 1) + 56, 0, 0, color);
                                CanvasDraw.setColor(114, (offset + j << 1) + 84, 0, 0, color);
                            }
                        }
                        sv = shortGrid[offset + j][2];
                        if (isRankedAt(sv, level + 1)) {
                            int color = findEmptyCell() == sv ? 16732884 : 16776960;
                            if (1 == step) {
                                CanvasDraw.setColor(114, 113, 0, 0, color);
                            } else {
                                CanvasDraw.setColor(114, (offset + j << 1) + 57, 0, 0, color);
                                CanvasDraw.setColor(114, (offset + j << 1) + 85, 0, 0, color);
                            }
                        }
                    }
                }
            }
        }
    }

    // Index of the first grid row of a bracket round: 8 rows, then 4, 2, 1.
    static int rowOffset(int row) {
        int offset = 0;
        for (int i = 0; i < row; i++) {
            offset += 8 >> i;
        }
        return offset;
    }

    static void buildPairOrder(int level) {
        pairCount = 20;
        if (level == difficulty.getValue()) {
            pairCount = 19;
        }

        pairOrder = new int[2][pairCount];

        for (int i = 0; i < pairCount; i++) {
            GameState.selectEntry(1, levelOrder[level][i], 0);
            pairOrder[0][i] = levelOrder[level][i];
            pairOrder[1][i] = GameState.entryValue(1);
        }

        for (int i = 0; i < pairCount; i++) {
            for (int j = i + 1; j < pairCount; j++) {
                if (pairOrder[0][j] != pairOrder[0][i] && pairOrder[1][j] < pairOrder[1][i]) {
                    int tmp0 = pairOrder[0][j];
                    int tmp1 = pairOrder[1][j];
                    pairOrder[0][j] = pairOrder[0][i];
                    pairOrder[1][j] = pairOrder[1][i];
                    pairOrder[0][i] = tmp0;
                    pairOrder[1][i] = tmp1;
                }
            }
        }
    }

    static int findPartner(int cell) {
        short result = 0;
        int hierarchy = remainderOf(cell, 1) + 1;
        int lowestShort = findEmptyCell();
        int slot = findSlot(lowestShort, hierarchy, shortGrid);

        if (slot < 0) {
            result = (short) -1;
        } else if (shortGrid[slot][0] == lowestShort) {
            result = shortGrid[slot][2];
        } else if (shortGrid[slot][2] == lowestShort) {
            result = shortGrid[slot][0];
        }
        return result;
    }

    static int[] findPairEntry(int id) {
        int slot;
        for (int row = 0; row < 8; row++) {
            for (int t = 0; t < 2; t++) {
                slot = row;
                if (shortGrid[slot][t == 1 ? 2 : 0] == id) {
                    pairEntries[slot][t][3] = GameState.ratingOf(shortGrid[slot][t != 1 ? 0 : 2]);
                    return pairEntries[slot][t];
                }
            }
        }

        return null;
    }

    public static void updateMainScreen(int i) {
        int v;
        int sx;
        if (i == 0) {
            GameState.menuState = 21;
            CanvasDraw.loadLayout(54);
            CanvasDraw.loadLayout(100);
            CanvasDraw.loadLayout(49);
            CanvasDraw.setVisible(49, 6, false);
            CanvasDraw.setVisible(49, 7, false);
            CanvasDraw.prepareLayout(49);
            for (int j = 35; j <= 79; j++) {
                CanvasDraw.setVisible(49, j, false);
            }
            savedObjects = collectEntries();
            buildSlotTable();
            tabIndex = 0;
            GameState.scrollPos = 0;
            SeasonMapScreen.exitRequested = false;
            AppConfig.dialogVisible = false;
            v = getGroup(currentLevel);
            CanvasDraw.setProperty(49, 53, 6, v == 0 ? 6 : 7);

            cursorMode = v == 0 ? 1 : 2;
            for (int j = 0; j < 20; j++) {
                if (rankOrder[j] == 19) {
                    sx = CanvasDraw.getProperty(54, 28, 6) / CanvasDraw.getProperty(54, 28, 7);
                    if (j > (sx / 2) - 1) {
                        if (j > 20 - sx / 2) {
                            GameState.scrollPos = (20 - sx / 2) - 1;
                        } else {
                            GameState.scrollPos = (j - sx / 2) + 1;
                        }
                    }
                }
            }

            lastSelection = -1;

            cursorPos = 0;
            AccountManager.limitW = CanvasDraw.getVisibleRows(49, 85);
            GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, 14);

            GameState2.fill(itemBuffer, -1);

            // Known items first, then owned items not already known.
            int filled = knownItemCount;
            GameState2.copy(knownItems, 0, itemBuffer, 0, knownItemCount);

            for (int j = 0; j < GameState.ownedItems[0].length; j++) {
                byte item = GameState.ownedItems[0][j];
                boolean found = false;
                for (int k = 0; k < knownItemCount; k++) {
                    if (item == knownItems[k]) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    itemBuffer[filled++] = item;
                }
            }

            for (int j = 88; j <= 97; j++) {
                CanvasDraw.setVisible(49, j, false);
            }

            lastRow = cursorMode;

            if (difficulty.getValue() > 0) {
                if (!hasTree()) {
                    fillOrderBuffer();
                }
            } else {
                highlightIndex = 0;
                if (difficulty.getValue() == 0) {
                    enabledFlags[1] = false;
                }
                resetBoardState();
            }
        }

        if (i == 3) {
            GameState.menuState = GameState.previousMenuState;
        }
        int j;

        if (i == 1) {
            CanvasDraw.update(49, GameState.frameTime);
            cursorPos++;

            if (cursorPos > 200) {
                CanvasDraw.setProperty(49, 87, 14, 1);
                CanvasDraw.setProperty(49, 87, 8, -1);
                cursorPos = cursorPos % 200;
            }

            v = GameState2.pollAction();
            if (v != 5 && v != 11 && v != 18) {
                if (v == 19) {
                    GameState.changeState(149);
                }
            } else {
                if (GameState.lastHit.id == 7) {
                    processStep();
                } else if (GameState.lastHit.id == 16) {
                    tabIndex++;
                    if (tabIndex > 2) {
                        tabIndex = 0;
                    }
                } else if (GameState.lastHit.id == 30) {
                    GameState.changeState(134);
                } else if (GameState.lastHit.id == 27) {
                    GameState.changeState(37);
                } else if (GameState.lastHit.id == 33) {
                    GameState.changeState(148);
                }

                CanvasDraw.handleButton(CanvasDraw.currentLayout, GameState.lastHit.id, 0);
            }

            CanvasDraw.setProperty(49, 22, 6,
                    tabIndex == 0 ? 394 :
                    tabIndex == 1 ? 2943 :
                    tabIndex == 2 ? 3270 :
                    0
            );

            if (GameState.gameMode == 15) {
                CanvasDraw.setProperty(49, 42, 8, 0);
            }

            CanvasDraw.setVisible(49, 84, tabIndex == 0);
            CanvasDraw.setVisible(49, 86, tabIndex == 1);
            CanvasDraw.setVisible(49, 85, tabIndex == 2);

            if (CanvasDraw.isVisible(49, 87)) {
                v = CanvasDraw.getScrollDelta(49, 87);
                if (CanvasDraw.isDragging(49, 87)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 87);
                        cursorMode += v;
                        if (lastRow != cursorMode) {
                            if (!GameState.isHintShown(12)) {
                                lastRow = cursorMode;
                            }
                        }
                        cursorMode = (cursorMode + 4) % 4;
                        cursorPos = 0;
                    }
                }
            }

            if (CanvasDraw.isVisible(49, 84)) {
                v = CanvasDraw.getScrollDelta(49, 84);
                if (CanvasDraw.isDragging(49, 84)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 84);
                        GameState.scrollPos += v;
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, 14);
                    }
                }
                GameState.scrollMax = 14;
            } else if (CanvasDraw.isVisible(49, 86)) {
                v = CanvasDraw.getScrollDelta(49, 86);
                if (CanvasDraw.isDragging(49, 86)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 86);
                        if (!GameState.isHintShown(12)) {
                            CanvasDraw.pendingHint = 12;
                        }
                        tabPosition += v;
                        tabPosition = GameState.clamp(tabPosition, 0, 1);
                    }
                }

                GameState.scrollPos = tabPosition;
                GameState.scrollMax = 1;
            } else if (CanvasDraw.isVisible(49, 85)) {
                v = CanvasDraw.getScrollDelta(49, 85);
                if (CanvasDraw.isDragging(49, 85)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (v != 0) {
                        CanvasDraw.clearScrollDelta(49, 85);
                        GameState.scrollPos += v;
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.max(0, totalSlots() - AccountManager.limitW));
                    }
                }
            }

            if (GameState.scrollPos != 0) {
                v = GameState.scrollPos;
                j = GameState.scrollMax;
            }
        }

        if (i == 2) {
            if (!CanvasDraw.isVisible(49, 15)) {
                CanvasDraw.setVisible(49, 15, true);
            }

            CanvasDraw.paint(49);
            drawTitle(49, 14, 0, LayoutMetrics.TITLE_OFFSET + 70);

            CanvasDraw.setText(getPlayerNameRaw(0), 49, 17);
            CanvasDraw.setText(new StringBuffer().append(levelCounter.getValue()).toString(), 49, 18);
            CanvasDraw.setText(getStatusText(), 49, 20);

            CanvasDraw.drawScrollTrack(49, 87);
            CanvasDraw.drawScrollThumb(49, 87);
            CanvasDraw.drawScrollArrows(49, 87);

            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawElement(49, 80, 0, 0, true);
            CanvasDraw.drawElement(49, 81, 0, 0, true);

            if (tabIndex == 0) {
                drawStatsTable();
            } else {
                showDigitPad();
            }
        }
    }

    public static void updateMenuScreen(int i) {
        if (i == 0) {
            CanvasDraw.loadLayout(12);
            CanvasDraw.prepareLayout(12);

            CanvasDraw.setVisible(12, 7, false);

            CanvasDraw.setProperty(12, 3, 6, 362);
            CanvasDraw.setProperty(12, 6, 8, 3246);
        }

        if (i == 1) {
            CanvasDraw.update(12, GameState.frameTime);

            if (GameState2.pollAction() == 19) {
                GameState.showMessage(356);
            }

            if (!GameState.playersReady || !isPlayerCacheEmpty()) {
                refreshPlayers();
                refreshMenu();
            }
        }

        if (i == 2) {
            CanvasDraw.paint(12);
        }
    }

    private static int getTypeIndex(int i) {
        return indexWithin(i, getGroup(i));
    }

    public static int getTableValue(int i) {
        return Dismissable.BASE_VALUES[i];
    }

    public static void setupScene(int type) {
        GameState.resetMatch();
        GameState.replayActive = false;
        GameState.opponentLevel = ratingTable[10][difficulty.getValue()];
        GameState.matchPeriod = 0;

        switch (type) {
            case 0:
                GameState.extraTimeEnabled = false;
                GameState.penaltiesEnabled = false;
                return;
            case 1:
                GameState.extraTimeEnabled = true;
                GameState.penaltiesEnabled = true;
                return;
            default:
                return;
        }
    }

    public static boolean isEvenRemainder(int i) {
        return getRemainder(i) % 2 == 0;
    }

    private static int getRemainder(int i) {
        return remainderOf(i, getGroup(i));
    }

    public static int getGroup(int i) {
        return !AppConfig.inRange(i, 0, 91) ? -1 : itemTable[1][i];
    }

    public static boolean isFlagged(int i) {
        return itemTable[2][i % 92] == 2;
    }

    public static boolean isSelected(int i) {
        int group = getGroup(i);
        return group == -1 ? false : enabledFlags[group];
    }

    static int countGroup(int group1) {
        int count = 0;

        for (int i = 0; i < 92; i++) {
            if (itemTable[1][i] == group1) {
                count++;
            }
        }
        return count;
    }

    static void loadItemId(int i) {
        JSONObject jSONObject;
        if (getTypeIndex(i) >= 19) {
            jSONObject = createNpcJson(getTypeIndex(i), -1);
        } else {
            jSONObject = cachedObjects[getTypeIndex(i)];
        }

        try {
            GameState.selectedId = (short) jSONObject.getInt("id");
        } catch (Exception ex) {
        }

        GameState.applySelection();
    }

    private static boolean hasLimit(int i) {
        return slotTable[i][4] > 0 && slotTable[i][4] > currentLevel;
    }

    static byte[] currentRecord = new byte[171];
    public static int selectedId;
    private static int scrollLimit3;
    private static int savedSaleScroll;
    public static int[][] valueTable = Analytics.loadTable(153);
    
    /**
     * Drives the record screen: phase 0 sets up the layout, 1 handles input,
     * 2 draws it and 3 restores the saved state.
     */
    public static void refresh(final int n) {
        if (n == 0) {
            GuiLayout.loadLayout(81);
            for (int i = 66; i <= 76; ++i) {
                GuiLayout.setVisible(81, i, false);
            }
            if (Game.deviceProfile == 17) {
                GuiLayout.setParam(81, 126, 6, 337);
            }
            int n2 = 0;
            GuiLayout.prepareLayout(81);
            MenuUtil.scrollOffset = 0;
            final int flags = getPackedValue(MathUtil.currentRecord);
            for (int j = 0; j < 21; ++j) {
                if (MenuUtil.isBitSet(flags, j)) {
                    ++n2;
                }
            }
            // Scroll range grows by one row height for every three set flags
            MathUtil.scrollLimit3 = n2 / 3 * GuiLayout.getParam(GuiLayout.currentLayout, 91, (byte)6) + GuiLayout.getParam(GuiLayout.currentLayout, 90, (byte)6) - GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)6);
            Game.clearPopupIds();
            Game.setPopupIds(new int[] { 189, 190, 77, 78, 126, 127 });
            final boolean premium = isPremium(MathUtil.currentRecord);
            if (premium) {
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 3559);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 456);
            }
            else {
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 2464);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 374);
            }
            if (!Game.isTipShown(0) && !premium) {
                final String tipText = Game.getString(2756);
                final StringBuffer sb = new StringBuffer();
                App.getInstance();
                Game.showBubble(26, 189, 190, false, false, null, Game.formatText(tipText, sb.append(0).toString()), 0, 0);
                Game.setTipShown(0, true);
            }
            if (hasLimit(MathUtil.selectedId)) {
                for (int k = 43; k <= 65; ++k) {
                    if (k != 44 && k != 50 && k != 47 && k != 48 && k != 49) {
                        GuiLayout.setVisible(81, k, false);
                    }
                }
                GuiLayout.setVisible(81, 53, false);
                GuiLayout.setVisible(81, 54, false);
                GuiLayout.setVisible(81, 52, false);
            }
            GuiLayout.setVisible(81, 50, true);
            final short baseOffset = GuiLayout.getParam(GuiLayout.currentLayout, 58, (byte)6);
            GuiLayout.setParam(GuiLayout.currentLayout, 90, (byte)6, GuiLayout.getParam(GuiLayout.currentLayout, 90, (byte)6) - baseOffset);
            for (int l = 80; l <= 125; ++l) {
                GuiLayout.setParam(GuiLayout.currentLayout, l, (byte)3, GuiLayout.getParam(GuiLayout.currentLayout, l, (byte)3) - baseOffset);
            }
            Utils.fill(MathUtil.itemLevels, -1);
            if (ModeState.isOnlineMode()) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 26, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
            }
        }
        if (n == 3) {
            Game.savedState = Game.returnState;
        }
        if (n == 1) {
            if (Game.popupResult != null && Game.popupResult.has("pop_result")) {
                final int optInt = Game.popupResult.optInt("pop_result", -1);
                final int optInt2 = Game.popupResult.optInt("pop_id", -1);
                final int optInt3 = Game.popupResult.optInt("pop_text_id", -1);
                if (101 == optInt2 && 2442 == optInt3) {
                    navigateBack();
                }
                else if (56 == optInt2 && 1 == optInt) {
                    navigateBack();
                }
                else if (55 == optInt2 && 1 == optInt) {
                    System.arraycopy(getLineupRecord(MathUtil.selectedId), 0, MathUtil.currentRecord, 0, 105);
                }
                else if (95 == optInt2 && optInt == 1) {
                    MathUtil.currentRecord[96] = 0;
                    commitRecord(MathUtil.currentRecord, MathUtil.selectedId);
                    saveMyTeam();
                    loadMyTeam();
                    MenuUtil.rebuildTeam(MenuUtil.teamData, MenuUtil.teamSlots, MenuUtil.teamOrder);
                }
                Game.popupResult.remove("pop_result");
                return;
            }
            GuiLayout.updateLayout(81, Game.frameTime);
            Game.handleInput(GuiLayout.currentLayout);
            final int action = Utils.getLastAction();
            if (action == 18 || action == 5 || action == 11) {
                if (Game.focusedElement.id == 14) {
                    Game.changeState(46);
                    Game.returnState = Game.savedState;
                }
                else if (Game.focusedElement.id == 48) {
                    tryPurchaseItem(MathUtil.selectedId);
                }
                else if (Game.focusedElement.id == 52) {
                    final boolean premium2 = isPremium(MathUtil.currentRecord);
                    final int countUnavailable = countUnavailable();
                    if (!premium2) {
                        if (!hasFewValidPages()) {
                            Game.showMessage(Game.insertNumber(Game.getString(3546), 5));
                            GuiLayout.nextState = 34;
                        }
                        else if (getTeamCount() - countUnavailable - 1 < 16) {
                            Game.showMessage(2600);
                            GuiLayout.nextState = 34;
                        }
                        else {
                            GuiLayout.nextState = 11;
                            final boolean b = MathUtil.currentRecord[34] == 0;
                            final int countFreeSlots = countFreeSlots(0);
                            final boolean premium3 = isPremium(MathUtil.currentRecord);
                            final int n2 = countEligiblePlayers(0) - (premium3 ? 1 : 0);
                            if (!b || countFreeSlots - n2 > 1) {
                                Utils.putShort(MathUtil.currentRecord, 35, (short)80);
                                final int computeSlot = computeSlot(MathUtil.currentRecord);
                                applyBonus(MathUtil.currentRecord, computeSlot);
                                applyPenalty(MathUtil.currentRecord, computeSlot);
                                MathUtil.currentRecord[96] = 1;
                                commitRecord(MathUtil.currentRecord, MathUtil.selectedId);
                                saveMyTeam();
                                loadMyTeam();
                                MenuUtil.rebuildTeam(MenuUtil.teamData, MenuUtil.teamSlots, MenuUtil.teamOrder);
                                Game.showMessage(3553);
                                GuiLayout.setVisible(GuiLayout.currentLayout, 44, true);
                            }
                            else {
                                Game.showMessage(2601);
                            }
                        }
                    }
                    else {
                        Game.showConfirm(3552);
                        GuiLayout.nextState = 11;
                    }
                }
                else if (Game.focusedElement.id == 27 && !ModeState.isOnlineMode()) {
                    Game.nameEntryMode = 3;
                    Game.changeState(30);
                }
                if (Game.focusedElement.id >= 116 && Game.focusedElement.id <= 125) {
                    final int n3 = Game.focusedElement.id - 116;
                    if (MathUtil.itemLevels[n3] > 0) {
                        Game.tooltipText = Game.getString(MathUtil.itemLevels[n3] + 21);
                        int offset = ScreenMetrics.bubbleOffset;
                        if (Game.deviceProfile == 17) {
                            offset = -ScreenAction.bubbleMargin;
                        }
                        Game.showBubble(Game.focusedElement.id, 126, 127, false, false, null, Game.tooltipText, offset, 0);
                        GuiLayout.setParam(GuiLayout.currentLayout, 127, (byte)8, MathUtil.itemLevels[n3] + 21);
                        MenuUtil.refreshElement(GuiLayout.currentLayout, 127);
                    }
                }
                GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
            }
            else if (action == 19) {
                navigateBack();
                Game.scrollPosition = MathUtil.savedSaleScroll;
                if (Game.focusedElement != null) {
                    GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
                }
            }
            if (Game.focusedElement != null && Game.focusedElement.touchState == 1) {
                if (Game.focusedElement.id >= 116 && Game.focusedElement.id <= 125) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 116;
                }
                else if (Game.focusedElement.id == 14) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 14;
                }
                else if (Game.focusedElement.id == 48) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 48;
                }
                else if (Game.focusedElement.id == 52) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 52;
                }
                else if (Game.focusedElement.id == 27) {
                    MenuUtil.focusIndex = Game.focusedElement.id - 27;
                }
                else {
                    MenuUtil.focusIndex = 0;
                }
            }
            else {
                MenuUtil.focusIndex = -1;
            }
            final short viewHeight = GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)6);
            final int scrollDelta = GuiLayout.getScrollDelta(GuiLayout.currentLayout, 188);
            if (GuiLayout.isDragging(GuiLayout.currentLayout, 188)) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 48, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 52, false);
                for (int n4 = 116; n4 <= 125; ++n4) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n4, false);
                }
            }
            else {
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, true);
                GuiLayout.setVisible(GuiLayout.currentLayout, 48, true);
                GuiLayout.setVisible(GuiLayout.currentLayout, 52, true);
                if (scrollDelta != 0) {
                    GuiLayout.resetScrollDelta(GuiLayout.currentLayout, 188);
                    // Clamp the scroll offset to [-scrollLimit3, 0]
                    MenuUtil.scrollOffset -= scrollDelta;
                    if ((MenuUtil.scrollOffset = MenuUtil.scrollOffset > 0 ? 0 : MenuUtil.scrollOffset) < -MathUtil.scrollLimit3) {
                        MenuUtil.scrollOffset = -MathUtil.scrollLimit3;
                    }
                    Game.scrollPosition = MenuUtil.scrollOffset + GuiLayout.getScrollOffset(GuiLayout.currentLayout, 188);
                    for (int n5 = 116; n5 <= 125; ++n5) {
                        final int n6 = MenuUtil.scrollOffset + GuiLayout.getBaseParam(81, n5, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 58, (byte)6);
                        GuiLayout.setParam(GuiLayout.currentLayout, n5, (byte)3, n6);
                    }
                }
                final short viewTop = GuiLayout.getParam(GuiLayout.currentLayout, 188, (byte)3);
                GuiLayout.getParam(GuiLayout.currentLayout, 48, (byte)3);
                final int count = readCount(MathUtil.currentRecord);
                // Only rows inside the visible area and backed by data stay active
                for (int n7 = 116; n7 <= 125; ++n7) {
                    final short rowTop = GuiLayout.getParam(GuiLayout.currentLayout, n7, (byte)3);
                    if (rowTop >= viewTop && rowTop <= viewTop + viewHeight && n7 - 116 < count) {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n7, true);
                    }
                    else {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n7, false);
                    }
                }
            }
            if (isPremium(MathUtil.currentRecord)) {
                for (int n8 = 26; n8 <= 30; ++n8) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n8, false);
                }
                for (int n9 = 10; n9 <= 15; ++n9) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n9, false);
                }
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 3559);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 456);
            }
            else if (hasLimit(MathUtil.selectedId)) {
                for (int n10 = 43; n10 <= 65; ++n10) {
                    if (n10 != 44 && n10 != 50 && n10 != 47 && n10 != 48 && n10 != 49) {
                        GuiLayout.setVisible(81, n10, false);
                    }
                }
                GuiLayout.setVisible(81, 53, false);
                GuiLayout.setVisible(81, 54, false);
                GuiLayout.setVisible(81, 52, false);
            }
            else {
                for (int n11 = 26; n11 <= 30; ++n11) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n11, true);
                }
                for (int n12 = 59; n12 <= 65; ++n12) {
                    GuiLayout.setVisible(GuiLayout.currentLayout, n12, false);
                }
                GuiLayout.setVisible(GuiLayout.currentLayout, 50, true);
                if (isTierLocked(16) || !isFlagged(MathUtil.currentLevel)) {
                    for (int n13 = 51; n13 <= 54; ++n13) {
                        GuiLayout.setVisible(GuiLayout.currentLayout, n13, false);
                    }
                }
                GuiLayout.setVisible(GuiLayout.currentLayout, 44, !isFlagged(MathUtil.currentLevel));
                GuiLayout.setParam(GuiLayout.currentLayout, 53, (byte)6, 2464);
                GuiLayout.setParam(GuiLayout.currentLayout, 54, (byte)6, 374);
            }
        }
        if (n == 2) {
            for (int n14 = 0; n14 <= 16; ++n14) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n14, 0, 0);
            }
            if (MenuUtil.focusIndex == -1 && Game.focusedElement != null) {
                GuiLayout.setElementState(GuiLayout.currentLayout, Game.focusedElement.id, 0);
            }
            if (ModeState.isOnlineMode()) {
                GuiLayout.setVisible(GuiLayout.currentLayout, 26, false);
                GuiLayout.setVisible(GuiLayout.currentLayout, 27, false);
            }
            final int pendingScroll = GuiLayout.getScrollOffset(GuiLayout.currentLayout, 188);
            GuiLayout.drawElement(GuiLayout.currentLayout, 17, 0, 0);
            GuiLayout.drawSprite(81, 131, 0, 0);
            for (int n15 = 18; n15 < 62; ++n15) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n15, 0, 0);
            }
            final boolean premium4 = isPremium(MathUtil.currentRecord);
            GuiLayout.drawText(getPlayerFullName(MathUtil.selectedId), GuiLayout.currentLayout, 25, 0, 0);
            drawLabel(MathUtil.currentRecord[34], GuiLayout.currentLayout, 22, 0, 0);
            final int recordIndex = findRecordIndex(MathUtil.currentRecord, -1);
            MenuUtil.prepareDraw();
            final int level = readLevel(MathUtil.currentRecord);
            drawValue(GuiLayout.currentLayout, 21, level, 0, 0);
            MenuUtil.drawTeamLogo(readTeamId(MathUtil.currentRecord), GuiLayout.currentLayout, 31, 0, 0, ScreenMetrics.baseWidth + 70);
            GuiLayout.drawText(readOwnerName(MathUtil.currentRecord), GuiLayout.currentLayout, 33, 0, 0);
            GuiLayout.drawText(Game.tooltipText = Game.toText(MathUtil.currentRecord[41]) + " " + Game.getString(2109), GuiLayout.currentLayout, 35, 0, 0);
            drawHeader(GuiLayout.currentLayout, 32, 0, ScreenMetrics.baseWidth + 70, 0);
            GuiLayout.drawText(getPlayerNameRaw(0), GuiLayout.currentLayout, 34, 0, 0);
            final int n16 = GuiLayout.getParam(GuiLayout.currentLayout, 38, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 36, (byte)3);
            final int n17 = GuiLayout.getParam(GuiLayout.currentLayout, 40, (byte)2) - GuiLayout.getParam(GuiLayout.currentLayout, 36, (byte)2);
            drawCursor(GuiLayout.currentLayout, n16, n17, 36, readPosition(MathUtil.currentRecord), 0, 0);
            if (premium4) {
                if (getRemainingTime(MathUtil.currentRecord) > 0) {
                    GuiLayout.drawWrappedText(Game.getString(3535), 81, 62, 0, 0);
                }
                else {
                    final int readRating = readRating(MathUtil.currentRecord);
                    short n18 = (short)readRating(MathUtil.currentRecord);
                    if (n18 < 0) {
                        n18 = 0;
                    }
                    if (n18 > 8) {
                        n18 = 8;
                    }
                    final int n19 = MathUtil.valueTable[1][n18];
                    Game.formatMoney((readRating > 100) ? ((long)(n19 * readRating / 100 * 10000)) : (n19 * readRating * 10000 / 100));
                    GuiLayout.drawText(Game.formatMoney((readRating > 100) ? ((long)(n19 * readRating / 100 * 10000)) : (n19 * readRating * 10000 / 100)), 81, 59, 0, 0);
                    GuiLayout.drawWrappedText(Game.getString(3536), 81, 62, 0, 0);
                    GuiLayout.drawIcon(81, 60, 0, 0);
                }
            }
            else if (hasLimit(MathUtil.selectedId)) {
                GuiLayout.drawWrappedText(Game.getString(3624), GuiLayout.currentLayout, 76, 0, 0);
            }
            else if (!isFlagged(MathUtil.currentLevel)) {
                GuiLayout.drawWrappedText(Game.getString(3517), GuiLayout.currentLayout, 76, 0, 0);
            }
            int n20 = MenuUtil.scrollOffset + pendingScroll;
            if (n20 > 0) {
                n20 = 0;
            }
            if (n20 < -MathUtil.scrollLimit3) {
                n20 = -MathUtil.scrollLimit3;
            }
            GuiLayout.clipToElement(GuiLayout.currentLayout, 188);
            for (int n21 = 85; n21 < 184; ++n21) {
                GuiLayout.drawElement(GuiLayout.currentLayout, n21, 0, n20);
            }
            final int n22 = GuiLayout.getParam(GuiLayout.currentLayout, 145, (byte)3) - GuiLayout.getParam(GuiLayout.currentLayout, 135, (byte)3);
            for (int n23 = 132; n23 <= 134; ++n23) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, n23, 0, n20);
                GuiLayout.drawFrame(GuiLayout.currentLayout, n23, 0, n22 + n20);
            }
            GuiLayout.getParam(GuiLayout.currentLayout, 100, (byte)3);
            GuiLayout.getParam(GuiLayout.currentLayout, 96, (byte)3);
            GuiLayout.getParam(GuiLayout.currentLayout, 98, (byte)2);
            GuiLayout.getParam(GuiLayout.currentLayout, 96, (byte)2);
            drawRows(GuiLayout.currentLayout, 96, 97, MathUtil.currentRecord, 0, n20);
            GuiLayout.drawText(Game.getString(2654), GuiLayout.currentLayout, 87, 0, n20);
            GuiLayout.drawWrappedText(buildDescription(MathUtil.currentRecord, recordIndex), GuiLayout.currentLayout, 85, 0, n20);
            final boolean b2 = MathUtil.currentRecord[34] == 0;
            drawStatBars(MathUtil.currentRecord, b2, GuiLayout.currentLayout, 135, 136, 0, n20);
            GuiLayout.drawText(Game.getString(3251), 81, 84, 0, n20);
            Painter.setClip(0, 0, Game.maxClip, Game.maxClip);
            // Scroll arrows appear only when there is more content in that direction
            if (n20 < 0) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, 128, 0, 0);
            }
            if (n20 > -MathUtil.scrollLimit3) {
                GuiLayout.drawFrame(GuiLayout.currentLayout, 129, 0, 0);
            }
            Game.scrollMin = -MathUtil.scrollLimit3;
            Game.drawSoftkeys(GuiLayout.currentLayout, 5);
        }
    }

    static byte code0;
    static byte code1;
    static byte code2;
    static byte code3;
    static byte code4;
    private static int dragAnchor;
    private static int dragStartOffset;
    private static int dragEndOffset;
    private static int minOffset;
    private static int settled;
    private static boolean dragging;
    private static int snapThreshold;
    static byte[] digitSlots = new byte[8];
    private static int[] recentHistory = {-1, -1, -1};
    private static int dragState;
    private static int stepSize;
    /** The scroll the kit editor's choice buttons' param 3 holds (their touch areas are where it puts them). */
    private static int buttonScroll;
    private static int[] savedCode = new int[5];
    private static int[] savedSlots = new int[8];
    private static int mode;

    public static void runLockLevel25(int action) {
        int fling;
        if (action == 0) {
            backupSettings();
            copyKeyPrefix();
            GameState.scrollX = 0;
            buttonScroll = 0;
            dragState = 0;
            CanvasDraw.loadLayout(25);
            CanvasDraw.resetLayout(25);
            int id = 0;
            while (id < 133) {
                if ((id >= 82 && id <= 91) || ((id >= 103 && id <= 111) || (id >= 123 && id <= 131))) {
                    CanvasDraw.setElementState(25, id, false);
                }
                id++;
            }
            minOffset = -CanvasDraw.getElementExtent(25, 135, 6);
            dragging = false;
            snapThreshold = (-minOffset) / 4;
            // the strip moves on by the same quarter a frame once the finger is lifted
            stepSize = snapThreshold;
            dragStartOffset = 0;
            dragEndOffset = 0;
            settled = 0;
            savedCode[0] = code0;
            savedCode[1] = code1;
            savedCode[2] = code2;
            savedCode[3] = code3;
            savedCode[4] = code4;
        }
        if (action == 3) {
            GameState.menuState = GameState.prevMenuState;
        }
        if (action == 1) {
            CanvasDraw.updateLayout(25, GameState.frameTime);
            switch (dragState) {
                case 2:
                    GameState.scrollX -= stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 3:
                    GameState.scrollX += stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 4:
                    HitArea.resetAll();
                    if (GameState.scrollX == 0) {
                        settled = 0;
                    } else {
                        settled = 1;
                    }
                    refreshCodeView();
                    dragState = 0;
                    break;
            }
            if (CanvasDraw.isElementHeld(25, 135) && dragState < 2) {
                if (!dragging) {
                    int startX = GameState.touchX;
                    dragStartOffset = GameState.scrollX;
                    dragging = true;
                }
                dragState = 1;
                if (!(dragAnchor == 0 || GameState.touchX == 0)) {
                    int delta = dragAnchor - GameState.touchX;
                    GameState.scrollX -= delta;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                    }
                }
                HitArea.dimAll();
                shiftRecent();
                if (!(GameState.touchX == 0 || GameState.touchX == Integer.MAX_VALUE)) {
                    dragAnchor = GameState.touchX;
                }
                dragEndOffset = GameState.scrollX;
            } else {
                if (dragging) {
                    dragging = false;
                    if (dragState == 1) {
                        // a fast swipe over the last three samples flings the view
                        int k = 0;
                        swipe:
                        while (true) {
                            if (k < 3) {
                                if (recentHistory[k] != -1) {
                                    k++;
                                    continue;
                                }
                            } else {
                                for (int pass = 0; pass <= 0 && (recentHistory[1] - recentHistory[0]) * (recentHistory[2] - recentHistory[1]) >= 0; pass++) {
                                    if (recentHistory[0] > recentHistory[2]) {
                                        if (recentHistory[0] - recentHistory[2] >= 15) {
                                            fling = 3;
                                            break swipe;
                                        }
                                    } else if (recentHistory[2] - recentHistory[0] >= 15) {
                                        fling = 2;
                                        break swipe;
                                    }
                                }
                            }
                            fling = 0;
                            break;
                        }
                        dragState = fling;
                    }
                    if (dragState == 0) {
                        if (dragEndOffset - dragStartOffset > snapThreshold) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset < (-snapThreshold)) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset < 0) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset > 0) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset == 0) {
                            HitArea.resetAll();
                            refreshCodeView();
                        }
                    } else if (dragState != 0) {
                        HitArea.dimAll();
                    }
                    int k = 0;
                    while (k < 3) {
                        recentHistory[k] = -1;
                        k++;
                    }
                }
                dragAnchor = 0;
                dragEndOffset = 0;
                dragStartOffset = 0;
            }
            if (!(GameState.popupData == null || !GameState.popupData.has("pop_result"))) {
                int popupId = GameState.popupData.optInt("pop_id", -1);
                int popupResult = GameState.popupData.optInt("pop_result", -1);
                if (95 == popupId && 1 == popupResult) {
                    GameState.changeState(83);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            switch (TouchInput.getAction()) {
                case 5:
                case 11:
                case 18:
                    int touchedId = GameState.lastTouch.elementId;
                    if (touchedId < 39 || touchedId > 48) {
                        if (touchedId >= 60 && touchedId <= 68) {
                            code4 = (byte) (touchedId - 60);
                            int id = 60;
                            while (id <= 68) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        }
                    } else {
                        code3 = (byte) (touchedId - 39);
                        int id = 39;
                        while (id <= 48) {
                            if (id == touchedId) {
                                CanvasDraw.setElementState(25, id, false);
                            } else {
                                CanvasDraw.setElementState(25, id, true);
                            }
                            id++;
                        }
                    }
                    if (touchedId < 82 || touchedId > 91) {
                        if (touchedId >= 103 && touchedId <= 111) {
                            code1 = (byte) (touchedId - 103);
                            int id = 103;
                            while (id <= 111) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        } else if (touchedId >= 123 && touchedId <= 131) {
                            code2 = (byte) (touchedId - 123);
                            int id = 123;
                            while (id <= 131) {
                                if (id == touchedId) {
                                    CanvasDraw.setElementState(25, id, false);
                                } else {
                                    CanvasDraw.setElementState(25, id, true);
                                }
                                id++;
                            }
                        }
                    } else {
                        code0 = (byte) (touchedId - 82);
                        int id = 82;
                        while (id <= 91) {
                            if (id == touchedId) {
                                CanvasDraw.setElementState(25, id, false);
                            } else {
                                CanvasDraw.setElementState(25, id, true);
                            }
                            id++;
                        }
                    }
                    if (touchedId == 24) {
                        code4 = (byte) GameState.randomRange(1, 8);
                        code3 = (byte) GameState.randomRange(0, 9);
                        code0 = (byte) GameState.randomRange(0, 9);
                        code1 = (byte) GameState.randomRange(0, 8);
                        code2 = (byte) GameState.randomRange(0, 8);
                        while (code2 == code1) {
                            code2 = (byte) GameState.randomRange(0, 8);
                        }
                    } else if (touchedId == 139) {
                        mode = 0;
                        MathUtil.restoreSettings();
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                case 19:
                    boolean changed = false;
                    if (!(savedCode[0] == code0 && savedCode[1] == code1 && savedCode[2] == code2 && savedCode[3] == code3 && savedCode[4] == code4)) {
                        changed = true;
                    }
                    if (changed) {
                        GameState.showConfirm(47);
                    } else {
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                default:
                    CanvasDraw.setElementParam(25, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(25, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(25, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(25, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(25, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(25, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(25, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(25, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
            }
        }
        if (action == 2) {
            int id = 0;
            while (id <= 25) {
                CanvasDraw.drawElement(25, id, 0, 0);
                id++;
            }
            CanvasDraw.drawElementFill(25, 138, 0, 0);
            drawCodes(25, 12, code0, code1, code2, code3, code4);
            CanvasDraw.clipToElement(25, 135);
            int scrolledId = 27;
            while (true) {
                if (scrolledId > 132) {
                    break;
                }
                int dy = GameState.scrollX;
                if ((scrolledId >= 39 && scrolledId <= 48) || ((scrolledId >= 60 && scrolledId <= 68) || ((scrolledId >= 82 && scrolledId <= 91) || ((scrolledId >= 103 && scrolledId <= 111) || (scrolledId >= 123 && scrolledId <= 131))))) {
                    // Only the button rows hold scrollX in param 3 (their touch areas follow it):
                    // it takes the scroll's change since the last draw, and they are drawn as set;
                    // the other elements are shifted by the draw call alone.
                    CanvasDraw.setElementParam(25, scrolledId, 3, CanvasDraw.getElementParam(25, scrolledId, 3) + GameState.scrollX - buttonScroll);
                    dy = 0;
                }
                CanvasDraw.drawElement(25, scrolledId, 0, dy);
                scrolledId++;
            }
            int scroll = GameState.scrollX;
            buttonScroll = scroll;
            drawSlotRow(25, 29, code3, 49, scroll);
            drawSlotRow(25, 51, code4, 69, scroll);
            drawSlotRow(25, 72, code0, 92, scroll);
            drawSlotRow(25, 94, code1, 112, scroll);
            drawSlotRow(25, 114, code2, 132, scroll);
            ClipHelper.setClip(0, 0, GameState.screenSize, GameState.screenSize);
            CanvasDraw.drawElement(25, 135, 0, 0);
            if (GameState.scrollX == minOffset) {
                CanvasDraw.drawElementOverlay(25, 134, 0, 0);
            } else if (GameState.scrollX == 0) {
                CanvasDraw.drawElementOverlay(25, 133, 0, 0);
            } else {
                CanvasDraw.drawElementOverlay(25, 134, 0, 0);
                CanvasDraw.drawElementOverlay(25, 133, 0, 0);
            }
            GameState.scrollLimit = minOffset;
        }
    }

    public static void runLockLevel26(int action) {
        int oldX;
        if (action == 0) {
            backupSettings();
            copyKeyPrefix();
            GameState.scrollX = 0;
            dragState = 0;
            CanvasDraw.loadLayout(26);
            CanvasDraw.resetLayout(26);
            settled = 0;
            refreshSlotView();
            minOffset = -CanvasDraw.getElementExtent(26, 190, 6);
            dragging = false;
            snapThreshold = (-minOffset) / 4;
            stepSize = snapThreshold;
            buttonScroll = 0;
            dragStartOffset = 0;
            dragEndOffset = 0;
            int k = 0;
            while (k < 8) {
                savedSlots[k] = digitSlots[k];
                k++;
            }
        }
        if (action == 3) {
            GameState.menuState = GameState.prevMenuState;
        }
        if (action == 1) {
            CanvasDraw.updateLayout(26, GameState.frameTime);
            switch (dragState) {
                case 2:
                    GameState.scrollX -= stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 3:
                    GameState.scrollX += stepSize;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                        dragState = 4;
                        break;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                        dragState = 4;
                        break;
                    } else {
                        break;
                    }
                case 4:
                    HitArea.resetAll();
                    if (GameState.scrollX == 0) {
                        settled = 0;
                    } else {
                        settled = 1;
                    }
                    refreshSlotView();
                    dragState = 0;
                    break;
            }
            if (CanvasDraw.isElementHeld(26, 190) && dragState < 2) {
                if (!dragging) {
                    int startX = GameState.touchX;
                    dragStartOffset = GameState.scrollX;
                    dragging = true;
                }
                dragState = 1;
                if (!(dragAnchor == 0 || GameState.touchX == 0)) {
                    if (GameState.touchX == Integer.MAX_VALUE) {
                        oldX = dragAnchor;
                    } else {
                        oldX = GameState.touchX;
                    }
                    int delta = dragAnchor - oldX;
                    GameState.scrollX -= delta;
                    if (GameState.scrollX <= minOffset) {
                        GameState.scrollX = minOffset;
                    } else if (GameState.scrollX > 0) {
                        GameState.scrollX = 0;
                    }
                }
                HitArea.dimAll();
                shiftRecent();
                if (!(GameState.touchX == 0 || GameState.touchX == Integer.MAX_VALUE)) {
                    dragAnchor = GameState.touchX;
                }
                dragEndOffset = GameState.scrollX;
            } else {
                if (dragging) {
                    dragging = false;
                    HitArea.dimAll();
                    if (dragEndOffset - dragStartOffset > 0 && RandomUtil.abs(dragEndOffset - dragStartOffset) > snapThreshold) {
                        dragState = 3;
                    } else if (dragEndOffset - dragStartOffset >= 0 || RandomUtil.abs(dragEndOffset - dragStartOffset) <= snapThreshold) {
                        if (dragEndOffset - dragStartOffset < 0) {
                            dragState = 3;
                        } else if (dragEndOffset - dragStartOffset > 0) {
                            dragState = 2;
                        } else if (dragEndOffset - dragStartOffset == 0) {
                            HitArea.resetAll();
                            refreshSlotView();
                        }
                    } else {
                        dragState = 2;
                    }
                }
                dragAnchor = 0;
                dragEndOffset = 0;
                dragStartOffset = 0;
                if (GameState.scrollX == 0) {
                    for (int id = 38; id <= 46; id++) {
                        if (id - 38 == MathUtil.digitToSlot(digitSlots[0])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 58; id <= 66; id++) {
                        if (id - 58 == MathUtil.digitToSlot(digitSlots[2])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 78; id <= 86; id++) {
                        if (id - 78 == MathUtil.digitToSlot(digitSlots[4])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 98; id <= 106; id++) {
                        if (id - 98 == MathUtil.digitToSlot(digitSlots[6])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                } else if (GameState.scrollX == minOffset) {
                    for (int id = 120; id <= 128; id++) {
                        if (id - 120 == MathUtil.digitToSlot(digitSlots[1])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 140; id <= 148; id++) {
                        if (id - 140 == MathUtil.digitToSlot(digitSlots[3])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 160; id <= 168; id++) {
                        if (id - 160 == MathUtil.digitToSlot(digitSlots[5])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                    for (int id = 180; id <= 188; id++) {
                        if (id - 180 == MathUtil.digitToSlot(digitSlots[7])) {
                            CanvasDraw.setElementState(26, id, false);
                        } else {
                            CanvasDraw.setElementState(26, id, true);
                        }
                    }
                }
            }
            if (!(GameState.popupData == null || !GameState.popupData.has("pop_result"))) {
                int popupId = GameState.popupData.optInt("pop_id", -1);
                int popupResult = GameState.popupData.optInt("pop_result", -1);
                if (95 == popupId && 1 == popupResult) {
                    GameState.changeState(83);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            switch (TouchInput.getAction()) {
                case 5:
                case 11:
                case 18:
                    int touchedId = GameState.lastTouch.elementId;
                    if (touchedId >= 38 && touchedId <= 46) {
                        digitSlots[0] = (byte) slotToDigit(touchedId - 38);
                    } else if (touchedId >= 58 && touchedId <= 66) {
                        digitSlots[2] = (byte) slotToDigit(touchedId - 58);
                    } else if (touchedId >= 78 && touchedId <= 86) {
                        digitSlots[4] = (byte) slotToDigit(touchedId - 78);
                    } else if (touchedId >= 98 && touchedId <= 106) {
                        digitSlots[6] = (byte) slotToDigit(touchedId - 98);
                    }
                    if (touchedId >= 120 && touchedId <= 128) {
                        digitSlots[1] = (byte) slotToDigit(touchedId - 120);
                    } else if (touchedId >= 140 && touchedId <= 148) {
                        digitSlots[3] = (byte) slotToDigit(touchedId - 140);
                    } else if (touchedId >= 160 && touchedId <= 168) {
                        digitSlots[5] = (byte) slotToDigit(touchedId - 160);
                    } else if (touchedId >= 180 && touchedId <= 188) {
                        digitSlots[7] = (byte) slotToDigit(touchedId - 180);
                    }
                    if (touchedId == 24) {
                        digitSlots[0] = (byte) slotToDigit(code4);
                        digitSlots[2] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        while (digitSlots[0] == digitSlots[2]) {
                            digitSlots[2] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                        byte tmp = (byte) GameState.randomRange(0, 8);
                        if (tmp == code4) {
                            tmp = (byte) (9 - code4);
                        }
                        digitSlots[1] = (byte) slotToDigit(tmp);
                        digitSlots[3] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        while (digitSlots[1] == digitSlots[3]) {
                            digitSlots[3] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                        for (int k = 4; k < 8; k++) {
                            digitSlots[k] = (byte) slotToDigit((byte) GameState.randomRange(0, 8));
                        }
                    } else if (touchedId == 196) {
                        mode = 1;
                        MathUtil.restoreSettings();
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                case 19:
                    boolean changed = false;
                    int k = 0;
                    while (k < 8) {
                        if (savedSlots[k] != digitSlots[k]) {
                            changed = true;
                        }
                        k++;
                    }
                    if (changed) {
                        GameState.showConfirm(47);
                    } else {
                        GameState.changeState(83);
                    }
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
                default:
                    CanvasDraw.setElementParam(26, 14, 6, digitSlots[0]);
                    CanvasDraw.setElementParam(26, 13, 6, digitSlots[2] + 20);
                    CanvasDraw.setElementParam(26, 16, 6, MathUtil.digitToSlot(digitSlots[4]) + 89);
                    CanvasDraw.setElementParam(26, 15, 6, MathUtil.digitToSlot(digitSlots[6]) + 80);
                    CanvasDraw.setElementParam(26, 19, 6, digitSlots[1]);
                    CanvasDraw.setElementParam(26, 18, 6, digitSlots[3] + 20);
                    CanvasDraw.setElementParam(26, 21, 6, MathUtil.digitToSlot(digitSlots[5]) + 89);
                    CanvasDraw.setElementParam(26, 20, 6, MathUtil.digitToSlot(digitSlots[7]) + 80);
                    break;
            }
        }
        if (action == 2) {
            int id = 0;
            while (id <= 25) {
                CanvasDraw.drawElement(26, id, 0, 0);
                id++;
            }
            CanvasDraw.drawElementFill(26, 195, 0, 0);
            drawCodes(26, 12, code0, code1, code2, code3, code4);
            CanvasDraw.clipToElement(26, 190);
            int scrolledId = 26;
            while (true) {
                if (scrolledId > 189) {
                    break;
                }
                int dy = GameState.scrollX;
                // Only the buttons of all eight rows hold scrollX in param 3: it takes the scroll's
                // change since the last draw, and they are drawn as set.
                if ((scrolledId >= 38 && scrolledId <= 46) || ((scrolledId >= 58 && scrolledId <= 66) || ((scrolledId >= 78 && scrolledId <= 86) || ((scrolledId >= 98 && scrolledId <= 106) || ((scrolledId >= 120 && scrolledId <= 128) || ((scrolledId >= 140 && scrolledId <= 148) || ((scrolledId >= 160 && scrolledId <= 168) || (scrolledId >= 180 && scrolledId <= 188)))))))) {
                    CanvasDraw.setElementParam(26, scrolledId, 3, CanvasDraw.getElementParam(26, scrolledId, 3) + GameState.scrollX - buttonScroll);
                    dy = 0;
                }
                CanvasDraw.drawElement(26, scrolledId, 0, dy);
                scrolledId++;
            }
            int scroll = GameState.scrollX;
            buttonScroll = scroll;
            drawSlotRow(26, 29, digitToSlot(digitSlots[0]), 47, scroll);
            drawSlotRow(26, 49, digitToSlot(digitSlots[2]), 67, scroll);
            drawSlotRow(26, 69, digitToSlot(digitSlots[4]), 87, scroll);
            drawSlotRow(26, 89, digitToSlot(digitSlots[6]), 107, scroll);
            drawSlotRow(26, 111, digitToSlot(digitSlots[1]), 129, scroll);
            drawSlotRow(26, 131, digitToSlot(digitSlots[3]), 149, scroll);
            drawSlotRow(26, 151, digitToSlot(digitSlots[5]), 169, scroll);
            drawSlotRow(26, 171, digitToSlot(digitSlots[7]), 189, scroll);
            ClipHelper.setClip(0, 0, GameState.screenSize, GameState.screenSize);
            CanvasDraw.drawElement(26, 190, 0, 0);
            if (GameState.scrollX == minOffset) {
                CanvasDraw.drawElementOverlay(26, 191, 0, 0);
            } else if (GameState.scrollX == 0) {
                CanvasDraw.drawElementOverlay(26, 192, 0, 0);
            } else {
                CanvasDraw.drawElementOverlay(26, 191, 0, 0);
                CanvasDraw.drawElementOverlay(26, 192, 0, 0);
            }
            GameState.scrollLimit = minOffset;
        }
    }

    public static int digitToSlot(int digit) {
        switch (digit) {
            case 1:
                return 6;
            case 3:
                return 7;
            case 4:
                return 3;
            case 6:
                return 8;
            case 8:
                return 1;
            case 12:
                return 4;
            case 14:
                return 2;
            case 19:
                return 5;
            default:
                return 0;
        }
    }

    private static int slotToDigit(int slot) {
        switch (slot) {
            case 0:
                return 2;
            case 1:
                return 8;
            case 2:
                return 14;
            case 3:
                return 4;
            case 4:
                return 12;
            case 5:
                return 19;
            case 6:
                return 1;
            case 7:
                return 3;
            case 8:
                return 6;
            default:
                return 0;
        }
    }


    private static int          elapsedTime;
    private static int          animPhase;
    private static boolean      rewardPending;
    private static int          resultState;
    private static int          totalReward;
    private static int          displayedTotal;
    private static int[]        ingredientValues;
    private static int          rewardIndex;

    public static BoundedValue[][] seasonCounters = loadValues(128);

    private static int              pageIndex;
    private static int              sliderRange;
    private static BoundedValue   profileScore = new BoundedValue();
    private static BoundedValue       profileExtra = new BoundedValue();
    private static BoundedValue       profileLevel = new BoundedValue();
    private static BoundedValue       conditionBonus = new BoundedValue();
    private static BoundedValue       trackingValue = new BoundedValue();
    private static int                tickStep;
    static int[][]     freeSlots;
    static byte[][] listEntries;
    static int[]    rewardTypes = new int[0];

    public static boolean rewardsDone;

    public static int ROW_GAP;

    private static int stepDelay;
    private static int slotCount;
    private static boolean sfxPlayed;
    private static boolean trophyAwarded;


    // ===== 赛季奖励阅览页 =====

    public static void handleSeasonRewardPage(int state) throws JSONException {
        if (state == 0) {
            CanvasDraw.initLayer(62);
            rewardPending = false;
            trophyAwarded = false;
            CanvasDraw.resetLayer(62);
            if (isFullRoster()) {
                CanvasDraw.setParam(62, 50, 6, 3395);
            } else {
                CanvasDraw.setParam(62, 50, 6, 3396);
            }
            for (int k = 21; k <= 26; k++) {
                CanvasDraw.setVisible(62, k, false);
            }
            for (int j = 38; j <= 43; j++) {
                CanvasDraw.setVisible(62, j, false);
            }
            if (difficulty.getValue() == 0) {
                for (int i = 35; i <= 45; i++) {
                    CanvasDraw.setVisible(62, i, false);
                }
            } else {
                CanvasDraw.setVisible(62, 45, true);
            }
            int l = difficulty.getValue();
            profileScore.setValue(getAttackValue(findSelfRank(), l));
            if (isSeasonReady() && difficulty.getValue() > 0) {
                int i1 = highlightIndex >= 0 ? 4 - highlightIndex : 0;
                profileExtra.setValue(getDefenseValue(i1, l));
            } else {
                profileExtra.setValue(0);
            }
            if (isSeasonReady()) {
                if (freeSlots == null) {
                    savedObjects = collectEntries();
                    buildSlotTable();
                }
                buildSlotTable();
                int[] slotValues = new int[3];
                int l1 = 0;
                for (int i1 = 0; i1 < freeSlots.length; i1++) {
                    if (freeSlots[i1][0] < 3) {
                        slotValues[i1] = getMidfieldValue(freeSlots[i1][0], l);
                        l1 += slotValues[i1];
                    }
                }
                profileLevel.setValue(l1);
            } else {
                profileLevel.setValue(0);
            }
            if (isSeasonReady()) {
                conditionBonus.setValue(sumCondition(GameState.lastCondition));
            } else {
                conditionBonus.setValue(0);
            }
            pageIndex = findSelfRank();
            boolean isActiveRow = pageIndex == 0;
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 20, isActiveRow);
            }
            int idx = highlightIndex;
            int firstRowId = countGroup(1);
            int mappedIdx = (!enabledFlags[1] || idx >= 0) ? (firstRowId - 1) - idx + 398 : (isFullRoster() ? 77 : 397);
            resultState = mappedIdx;
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 37, resultState == 397);
                CanvasDraw.setParam(62, 34, 8, resultState);
            }
            if (GameState.isSocialEnabled() && !GameState.socialPosted && isSeasonReady() && resultState == 397) {
                for (int i1 = 41; i1 <= 43; i1++) {
                    CanvasDraw.setVisible(62, i1, true);
                }
            }
            CanvasDraw.setVisible(62, 20, isActiveRow);
            CanvasDraw.setVisible(62, 14, isActiveRow);
            CanvasDraw.setVisible(62, 37, resultState == 397);
            CanvasDraw.setVisible(62, 35, resultState == 397);
            CanvasDraw.setVisible(62, 34, false);
            CanvasDraw.setParam(62, 44, 8, resultState);
            GameState.socialPosted = false;
            GameState.updateStats();
            AccountManager.coinsAfter = GameState.formatMoney(GameLoop.getCoins() + profileScore.getValue() + profileExtra.getValue() + conditionBonus.getValue());
            AccountManager.coinsBefore = GameState.formatMoney(GameLoop.getCoins());
            GameState.save();
        }
        if (state == 3) {
            GameState.nextScreen = GameState.currentScreen;
            AccountManager.labelText = null;
            AccountManager.detailText = null;
            AccountManager.coinsBefore = null;
            AccountManager.coinsAfter = null;
        }
        if (state == 1) {
            CanvasDraw.update(62, GameState.frameTime);
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                GameState.popupResult.optInt("pop_id", -1);
                GameState.popupResult.optInt("pop_text_id", -1);
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            int ui = GameState2.pollEvent();
            if (ui != 18 && ui != 5 && ui != 11) {
                if (ui == 19) {
                    GameState.showMessage(356);
                }
            } else if (GameState.touchEvent.id == 10) {
                GameLoop.addCoins(profileScore.getValue());
                GameLoop.addCoins(profileExtra.getValue());
                GameLoop.addCoins(conditionBonus.getValue());
                grantItems(0, profileLevel.getValue());
                lastSelection = 48;
                clearRewards();
                saveMyTeam();
                GameState.trackEvent("237361", 0, "", profileScore.getValue());
                if (isSeasonReady()) {
                    if (difficulty.getValue() != 0) {
                        GameState.trackEvent("237362", 0, "", profileExtra.getValue());
                        int idx = highlightIndex;
                        int firstRow = countGroup(1);
                        int mapVal = (!enabledFlags[1] || idx >= 0) ? (firstRow - 1) - idx + 435 : (isFullRoster() ? 442 : 434);
                        GameState.trackEventLabel("237318", GameState.getText(mapVal), trackingValue.getValue());
                    }
                    if (profileLevel.getValue() > 0) {
                        GameState.trackEvent("279113", profileLevel.getValue(), "249104", 0);
                    }
                    GameState.trackEvent("316856", 0, "", conditionBonus.getValue());
                    GameState.trackEventLabel("237317", "" + (pageIndex + 1), trackingValue.getValue());
                }
                String script = GameState.getText(3679);
                if (isSeasonReady()) {
                    script = GameState.getText(3680);
                    if (pageIndex == 0) {
                        GameState.unlockAchievement(0);
                        GameState.grantBonus(0);
                    }
                    if (resultState == 397) {
                        GameState.unlockAchievement(1);
                        GameState.grantBonus(1);
                    }
                }
                int[] types = {GameState.rewardTable[0][0], GameState.rewardTable[2][0]};
                int[] amounts = {profileScore.getValue() + profileExtra.getValue() + conditionBonus.getValue(), profileLevel.getValue()};
                JSONObject params = new JSONObject();
                params.put("reward type", types);
                params.put("reward amount", amounts);
                params.put("message", script);
                if (isSeasonReady()) {
                    params.put("next state", 48);
                } else {
                    params.put("next state", 149);
                }
                GameState.showPopup(GameState.createPopup(101, params), false);
                if (GameState.touchEvent != null) {
                    CanvasDraw.resetButton(CanvasDraw.currentLayer, GameState.touchEvent.id, 0);
                }
                rewardsDone = true;
            } else if (GameState.touchEvent.id == 42 && GameState.isSocialEnabled() && resultState == 397) {
                if (!GameState.isLoggedIn()) {
                    GameState.showMessage(2376);
                } else {
                    GameState.publishStory(
                            GameState.formatString(GameState.getString(2726, false), new String[]{GameState.getPlayerName()}),
                            GameState.formatString(GameState.getString(2097, false), new String[]{
                                    new StringBuffer().append(TeamData.teamA.goals.getValue())
                                            .append(GameState.getString(266, false))
                                            .append(TeamData.teamB.goals.getValue()).toString(),
                                    GameState.getString(Dismissable.TROPHY_TEXTS[1], false)}),
                            "",
                            "1_Win_A_Trophy_In_Champion.png");
                    trophyAwarded = true;
                }
            }
            if (GameState.isConnected() && GameState.isSocialEnabled() && trophyAwarded) {
                for (int i6 = 41; i6 <= 43; i6++) {
                    CanvasDraw.setVisible(62, i6, false);
                }
            }
        }
        if (state == 2) {
            CanvasDraw.drawLayer(62);
            CanvasDraw.setTextAt(GameState.insertNumber(GameState.getText(2677), pageIndex + 1), 62, 34, 0, 0);
            CanvasDraw.setText(GameState.formatAmount(profileScore.getValue(), GameState.languageId, " "), 62, 56);
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 61, true);
                CanvasDraw.setVisible(62, 63, true);
                CanvasDraw.setVisible(62, 68, true);
                CanvasDraw.setVisible(62, 70, true);
                CanvasDraw.setText(GameState.formatAmount(profileExtra.getValue(), GameState.languageId, " "), 62, 62);
                CanvasDraw.setText(GameState.formatAmount(profileLevel.getValue(), GameState.languageId, " "), 62, 69);
                CanvasDraw.setWrappedText(GameState.getText(3676), 62, 67, 0, 0);
                CanvasDraw.setText(GameState.formatAmount(conditionBonus.getValue(), GameState.languageId, " "), 62, 65);
                CanvasDraw.setVisible(62, 64, true);
            }
            if (difficulty.getValue() == 0) {
                for (int i1 = 35; i1 <= 44; i1++) {
                    CanvasDraw.setVisible(62, i1, false);
                }
                CanvasDraw.setVisible(62, 45, true);
            } else {
                CanvasDraw.setVisible(62, 45, false);
            }
        }
    }
    // ===== 赛季奖励滚动页 =====

    public static void handleRewardScroll(int state) {
        int rewardHeight = 1;
        int limit = (CanvasDraw.getParam(18, 16, 3) - CanvasDraw.getParam(18, 18, 3)) / 2;
        if (state == 0) {
            CanvasDraw.initLayer(18);
            CanvasDraw.resetLayer(18);
            CanvasDraw.interactive = false;
            int oldTotal = 0;
            if (rewardTypes != null) {
                int len = rewardTypes.length;
                int diff = difficulty.getValue();
                int idx = 0;
                while (idx < len) {
                    oldTotal += computeBonusRating(rewardTypes[idx], diff);
                    idx++;
                }
            }
            totalReward = oldTotal;
            GameLoop.addCoins(oldTotal);
            GameState.pendingCount = 0;
            ingredientValues = null;
            int ingId = getAltByte(0);
            int ingCount = seasonCounters[ingId][7].getValue();
            // the stadium's row also pays the stadium's stock, if it holds one
            ingCount += FacilityScreen.takeStock();
            int cnt = ingCount > 0 ? 1 : 0;
            ingredientValues = new int[cnt];
            HashSet loggedMissing = new HashSet();
            new StringBuffer().append("totalItem ").append(cnt).append("   s_seasonRewardIngredient.l ").append(ingredientValues.length);
            if (ingCount > 0) {
                ingredientValues[0] = ingCount;
                GameState.addItem(GameState.rewardTable[2][0], ingCount, loggedMissing);
            }
            CanvasDraw.setVisible(18, 51, true);
            CanvasDraw.setVisible(18, 28, false);
            CanvasDraw.setVisible(18, 25, false);
            CanvasDraw.setVisible(18, 27, false);
            animPhase = 0;
            rewardIndex = 0;
            slotCount = 20;
            tickStep = Math.max(1, totalReward / slotCount);
            displayedTotal = 0;
            stepDelay = Constants.baseDelay + 300;
            if (rewardTypes != null) {
                int adLen = rewardTypes.length;
                int diff = difficulty.getValue();
                int idx = 0;
                while (idx < adLen) {
                    int t = rewardTypes[idx];
                    int rating = computeBonusRating(t, diff);
                    String trackId = "";
                    switch (t) {
                        case 0: trackId = "237365"; break;
                        case 1: trackId = "237364"; break;
                        case 2: trackId = "237366"; break;
                        case 3: trackId = "237367"; break;
                        case 4: trackId = "237369"; break;
                        case 5: trackId = "237370"; break;
                        case 6: trackId = "237368"; break;
                        case 7: trackId = "237371"; break;
                        case 8: trackId = "237372"; break;
                        case 9: trackId = "237363"; break;
                    }
                    GameState.trackEvent(trackId, 0, "", rating);
                    idx++;
                }
            }
            if (ingredientValues.length > 0) {
                GameState.trackItemEvent("237363", GameState.rewardTable[2][0], ingredientValues[0]);
            }
            if (GameState.isTutorialActive() && (GameData.STEP_TABLE[GameState.tutorialStep][1] == 42 || GameData.STEP_TABLE[GameState.tutorialStep][1] == 42)) {
                GameState.tutorialStep++;
            }
            int bh = Constants.screenHeight;
            if (bh == 480) {
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
            }
        }
        if (state == 3) {
            CanvasDraw.interactive = true;
            GameState.nextScreen = GameState.currentScreen;
        }
        if (state == 1) {
            CanvasDraw.updateStart(18, GameState.frameTime);
            int bi = GameState2.pollEvent();
            if (bi == 18 || bi == 5 || bi == 11) {
                if (GameState.touchEvent.id == 54) {
                    if (GameState.tutorialStep < 21 && GameState.isTutorialActive()) {
                        GameState.logEvent("258081");
                    }
                    int rq;
                    if (listEntries != null) {
                        rq = 42;
                    } else if (isSeasonReady() || isFullRoster()) {
                        rq = 38;
                    } else {
                        AppConfig.refreshPending = true;
                        refreshCandidates(false, false);
                        finishSeason();
                        rewardsDone = true;
                        rq = 149;
                    }
                    GameState.changeState(rq);
                } else if (GameState.touchEvent.id == 3) {
                    rewardIndex = rewardTypes.length - 1;
                    animPhase = 4;
                    CanvasDraw.setVisible(18, 3, false);
                    CanvasDraw.pendingSound = 12;
                }
                CanvasDraw.resetButton(CanvasDraw.currentLayer, GameState.touchEvent.id, 0);
            }
            switch (animPhase) {
                case 0:
                    animPhase = 1;
                    CanvasDraw.pendingSound = 12;
                    break;
                case 1:
                    elapsedTime += GameState.frameTime;
                    if (elapsedTime > stepDelay) {
                        CanvasDraw.pendingSound = 12;
                        elapsedTime -= stepDelay;
                        rewardIndex++;
                        if (rewardIndex >= rewardTypes.length) {
                            rewardIndex = rewardTypes.length - 1;
                            animPhase = 2;
                            elapsedTime = 0;
                        }
                    }
                    break;
                case 2:
                    animPhase = 3;
                    CanvasDraw.setVisible(18, 25, true);
                    CanvasDraw.setVisible(18, 27, true);
                    if (Constants.screenHeight == 480) {
                        int rLen = rewardTypes.length;
                        if (rLen == 1) {
                            try {
                                Thread.sleep(400L);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    CanvasDraw.pendingSound = 31;
                    // falls through: the counting sound may start again
                case 4:
                    sfxPlayed = false;
                    break;
                case 3:
                    displayedTotal += tickStep;
                    if (totalReward <= displayedTotal) {
                        SoundPlayer.stop(36);
                        GameState.clearSound(36);
                        animPhase = 4;
                        CanvasDraw.setVisible(18, 3, false);
                    } else if (!sfxPlayed) {
                        CanvasDraw.pendingSound = 36;
                        sfxPlayed = true;
                    }
                    break;
            }
            CanvasDraw.updateEnd(18, GameState.frameTime);
        }
        if (state == 2) {
            CanvasDraw.drawLayer(18);

            if (GameState.homeFirst) {
                GameState.setFittedText(GameState.teamNames[1], 18, 13, 13, 0, 60);
                GameState.setFittedText(GameState.playerTeamName, 18, 8, 8, 0, 60);
            } else {
                GameState.setFittedText(GameState.playerTeamName, 18, 13, 13, 0, 60);
                GameState.setFittedText(GameState.teamNames[1], 18, 8, 8, 0, 60);
            }

            // userSide is 0 or 1, so 1 - userSide is the other team.
            AppConfig.drawLogo(GameState.teamLogos[TeamData.userSide], 18, 12, (Constants.margin << 1) + 50);
            AppConfig.drawLogo(GameState.teamLogos[1 - TeamData.userSide], 18, 9, (Constants.margin << 1) + 50);

            if (GameState.languageId == 17 && (TeamData.userSide == 1 || GameState.gameMode != 4)) {
                CanvasDraw.drawText(GameState.teamLabels[TeamData.userSide], 18, 11, Constants.textOffset, 0);
            } else {
                CanvasDraw.setText(GameState.teamLabels[TeamData.userSide], 18, 11);
            }

            CanvasDraw.setText(GameState.teamLabels[1 - TeamData.userSide], 18, 10);

            String str = AppConfig.formatScore(TeamData.teamA.goals.getValue(), TeamData.teamB.goals.getValue());
            CanvasDraw.setText(str, 18, 14);
            CanvasDraw.setVisible(18, 51, false);

            for (int idx = 0; idx < rewardTypes.length; idx++) {
                if (idx <= rewardIndex) {
                    int rowOffset = idx * limit;
                    int rType = rewardTypes[idx];
                    int mImgLabel = 32;
                    if (rType == 7) {
                        mImgLabel = 34;
                    } else if (rType >= 4 && rType <= 6) {
                        mImgLabel = 33;
                    }
                    CanvasDraw.drawElement(18, mImgLabel, 0, rowOffset);
                    int labelId = rType == 9 ? 2897 : rType + 2884;
                    if (rType == 8) {
                        labelId = 2433;
                    }
                    if (Constants.screenHeight != 480) {
                        CanvasDraw.setWrappedText(GameState.getText(labelId), 18, 35, 0, rowOffset);
                    }
                    CanvasDraw.setTextY(GameState.formatAmount(computeBonusRating(rType, difficulty.getValue()), GameState.languageId, " "), 18, 29, rowOffset);
                    CanvasDraw.drawElement(18, 31, 0, rowOffset);
                }
            }

            if (ingredientValues != null && ingredientValues.length == 1) {
                int tItemId = GameState.rewardTable[2][0];
                int tItemCount = ingredientValues[0];
                CanvasDraw.setParam(18, 48, 5, GameState.getItemSprite(tItemId));
                CanvasDraw.setParam(18, 48, 6, GameState.getItemFrame(tItemId));
                CanvasDraw.drawElement(18, 48, 0, 0);
                CanvasDraw.setTextY(GameState.getItemName(tItemId), 18, 47, 0);
                CanvasDraw.setTextY(GameState.formatCount(tItemCount), 18, 46, 0);
            }

            if (animPhase >= 2) {
                CanvasDraw.paintElement(18, 25);
                CanvasDraw.drawElement(18, 27, 0, 0);
                short vAlignId = CanvasDraw.getElementParam(18, 28, 5);
                short vAlignSprite = CanvasDraw.getElementParam(18, 28, 6);
                int textVal = CanvasDraw.sprites[vAlignId].frameWidth(vAlignSprite);
                short targetSprite = CanvasDraw.getParam(18, 24, 5);
                float scaleDuration;
                int direction;
                int step;
                // right-to-left layout mirrors the offsets
                if (GameState.languageId == 17) {
                    scaleDuration = -100.0F;
                    if (Constants.screenHeight != 480) {
                        rewardHeight = 2;
                        direction = -1;
                        step = 1;
                    } else {
                        rewardHeight = 2;
                        direction = -1;
                        step = 0;
                    }
                } else {
                    scaleDuration = 100.0F;
                    step = 0;
                    direction = 1;
                }
                if (animPhase != 4) {
                    str = GameState.formatAmount(GameLoop.getCoins() - totalReward + displayedTotal, GameState.languageId, " ");
                } else {
                    str = GameState.formatAmount(GameLoop.getCoins(), GameState.languageId, " ");
                }
                CanvasDraw.drawText(str, 18, 23, 0, 0);
                int offset = (int) (0.0F - (CanvasDraw.textWidth(targetSprite, str) + rewardHeight * textVal + ROW_GAP * Constants.scale));
                CanvasDraw.moveElement(18, 28, direction * offset, 0, scaleDuration, 100.0F);
                GameState.fonts[targetSprite].layout(str);
                int offset2 = (int) (step * textVal - ROW_GAP * Constants.scale + offset);
                CanvasDraw.drawText(GameState.formatAmount(GameLoop.getCoins() - totalReward, GameState.languageId, " "), 18, 24, offset2 * direction, 0);
            }
        }
    }

    // ===== 赛季奖励滑动列表 =====

    public static void handleRewardSlider(int state) {
        if (state == 0) {
            CanvasDraw.initLayer(65);
            CanvasDraw.resetLayer(65);
            GameState.scrollY = 0;
            sliderRange = CanvasDraw.getParam(65, 102, 6) - CanvasDraw.getParam(65, 108, 6);
            new StringBuffer().append("cGui.GUI_GetParamValue(layerId, slideElementLeftId, GtsData.GUI_SLIDERECT_HEIGHT) ").append(CanvasDraw.getParam(65, 102, 6));
            new StringBuffer().append("cGui.GUI_GetParamValue(layerId, GuiData.k_MOD31_Season_Reward_GUI_FillRect_2391, GtsData.GUI_FILLRECT_HEIGHT)").append(CanvasDraw.getParam(65, 108, 6));
            short tmp1style = CanvasDraw.getParam(65, 67, 5);
            int tmp1textSize = CanvasDraw.textWidth(tmp1style, GameState.getText(3341));
            int tmp1maxWidth = CanvasDraw.getParam(65, 67, 7);
            if (tmp1textSize > tmp1maxWidth) {
                CanvasDraw.setVisible(65, 67, true);
                CanvasDraw.setVisible(65, 66, false);
            } else {
                CanvasDraw.setVisible(65, 66, true);
                CanvasDraw.setVisible(65, 67, false);
            }
        }
        if (state == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }
        if (state == 1) {
            CanvasDraw.update(65, GameState.frameTime);
            {
                int gs1 = GameState2.pollEvent();
                if (gs1 != 18 && gs1 != 5 && gs1 != 11) {
                    if (gs1 == 19) {
                        GameState.changeState(149);
                    }
                } else if (GameState.touchEvent.id == 10) {
                    processStep();
                } else if (GameState.touchEvent.id == 14) {
                    GameState.changeState(40);
                } else if (GameState.touchEvent.id == 20) {
                    GameState.changeState(134);
                } else if (GameState.touchEvent.id == 17) {
                    GameState.changeState(148);
                }
            }
            if (CanvasDraw.isPressed(65, 102) || CanvasDraw.isPressed(65, 102)) {
                HitArea.dimAll();
            } else {
                HitArea.resetAll();
                int tmp107scrollDelta = CanvasDraw.getScrollDelta(65, 102);
                if (tmp107scrollDelta != 0) {
                    CanvasDraw.resetScrollDelta(65, 102);
                    GameState.scrollY -= tmp107scrollDelta;
                    GameState.scrollY = GameState.clamp(GameState.scrollY, sliderRange, 0);
                }
            }
            GameState.scrollMax = sliderRange;
        }
        if (state == 2) {
            CanvasDraw.drawLayer(65);
            int tmp122scrollDelta = CanvasDraw.getScrollDelta(65, 102);
            drawRewardRows(GameState.clamp(GameState.scrollY - tmp122scrollDelta, sliderRange, 0));
            drawUpperSlots(3);
            drawLowerSlots(3);
            if (GameState.scrollY < 0) {
                CanvasDraw.drawElement(65, 104, 0, 0);
            }
            if (GameState.scrollY > sliderRange) {
                CanvasDraw.drawElement(65, 105, 0, 0);
            }
        }
    }

    /** Draws the 20 scrolling reward rows, clipped to the slider area. */
    static void drawRewardRows(int yOfs) {
        int diff = difficulty.getValue();
        short elemId = CanvasDraw.getParam(65, 86, 3);
        int yStep = CanvasDraw.getParam(65, 89, 3) - elemId;
        CanvasDraw.clipToElement(65, 102);
        for (int idx = 0; idx < 20; idx++) {
            int yPos = yStep * idx + yOfs;
            CanvasDraw.drawText(GameState.getTextWithNumber(2677, idx + 1), 65, 37, 0, yPos);
            int val = getAttackValue(idx, diff);
            if (val > 0) {
                CanvasDraw.setTextY(GameState.formatCount(val), 65, 36, yPos);
                CanvasDraw.drawElement(65, 35, 0, yPos);
            }
        }
        ClipHelper.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
    }

    /** Draws the six bonus rows. */
    private static void drawUpperSlots(int modeVal) {
        int diff = difficulty.getValue();
        for (int idx = 0; idx < 6; idx++) {
            int val = getDefenseValue(idx, diff);
            if (val >= 0) {
                CanvasDraw.drawText(GameState.getText(Dismissable.BONUS_LABELS[idx]), 65, idx * 3 + 86, 0, 0);
                CanvasDraw.setTextY(GameState.formatCount(val), 65, idx * 3 + 85, 0);
                CanvasDraw.drawElement(65, idx * 3 + 84, 0, 0);
            }
        }
    }

    /** Draws the three item rows. */
    private static void drawLowerSlots(int modeVal) {
        int diff = difficulty.getValue();
        for (int idx = 0; idx < 3; idx++) {
            CanvasDraw.drawText(GameState.getText(Dismissable.ITEM_LABELS[idx]), 65, idx * 3 + 74, 0, 0);
            int val = getMidfieldValue(idx, diff);
            if (val >= 0) {
                CanvasDraw.drawElement(65, idx * 3 + 84, 0, 0);
                CanvasDraw.setTextY(GameState.formatCount(val), 65, idx * 3 + 73, 0);
            }
        }
        for (int idx = 0; idx < 3; idx++) {
            if (getMidfieldValue(idx, diff) > 0) {
                CanvasDraw.drawElement(65, idx * 3 + 72, 0, 0);
            }
        }
    }

    static void setSelectedIndex(int idx) {
        int newVal = idx < 0 ? 0 : idx;
        selectedIndex = newVal;
    }

    public static void moveSelectionBack(int modeVal) {
        int tmpVal = selectedIndex - 1;
        int liCount = tmpVal;
        if (tmpVal < 0) {
            liCount = 0;
        }
        setSelectedIndex(liCount);
    }
  static int[] sellSlotIndices = new int[30];
  static int sellSlotCount;
  static int[] buySlotIndices = new int[55];
  public static int buySlotCount;
  static boolean auctionMode;
  public static int[][] slotPositions = new int[56][2];
  static byte[] templateRecord = new byte[171];
  // Records of 171 bytes each; the name length byte sits at offset 138 of a record
  public static byte[] packedData;
  static int auctionScrollSell;
  static int auctionScrollBuy;
  static int[] activeIndex;
  
  static void drawSellList(int paramInt)
  {
    int i = CanvasDraw.getScrollPixels(115, 37);
    int j = CanvasDraw.getRowHeight(115, 37);
    int k = i % j;
    int m = CanvasDraw.getScrollRows(115, 37);
    int n = auctionScrollSell + m;
    int i1 = sellSlotCount - AccountManager.limitW;
    if (i1 < 0) {
      i1 = 0;
    }
    int i2 = n <= 0 && k > 0 || n >= i1 && k < 0 ? 0 : k;
    int i3 = GameState.clamp(n, 0, i1);
    CanvasDraw.clipToList(115, 37);
    for (int i4 = 0; i4 < sellSlotCount; i4++)
    {
      int i5 = (i4 - i3) * j + i2;
      if ((i5 >= -j) && (i5 <= (AccountManager.limitW + 1) * j))
      {
        int i6 = sellSlotIndices[i4];
        try
        {
          int i7 = mapItemIndex(i6);
          byte[] arrayOfByte = getLineupRecord(i7);
          if (arrayOfByte != null)
          {
            if ((AppConfig.pressedRow == -1) || (AppConfig.pressedRow != i4 - GameState.listScroll + 10)) {
              AccountManager.drawTile(115, 12, 0, i5, false);
            } else {
              AccountManager.drawTile(115, 12, 0, i5, true);
            }
            if (GameState.menuState == 17) {
              CanvasDraw.setElementParam(115, 18, 6, 921);
            }
            CanvasDraw.drawElement(115, 18, 0, i5);
            String str1 = AppConfig.fitText(getPlayerLastName(i7), 3, FontConfig.nameWidth);
            CanvasDraw.drawElementText(str1, 115, 21, 0, i5);
            drawLabel(arrayOfByte[34], 115, 19, 0, i5);
            int i8 = computeRating(arrayOfByte, -1);
            AppConfig.resetTextColor();
            CanvasDraw.drawElementString(i8 + "", 115, 22, 0, i5, 0);
            int i10 = getBadgeValue(arrayOfByte);
            if (GameState.detailsVisible)
            {
              drawValue(115, 29, i10, 0, i5);
              String str3 = formatWeeksLeft(arrayOfByte);
              CanvasDraw.drawElementText(str3, 115, 27, 0, i5);
            }
            int i12 = getCostValue(arrayOfByte);
            AppConfig.drawAmount(i12, 115, 23, 0, i5, (Constants.unitSize << 1) + 50);
            String str4 = GameState.lastText = GameState.getAttributeText(arrayOfByte[41]) + " ";
            CanvasDraw.drawElementText(str4, 115, 24, 0, i5);
            int i14 = getRemainingTime(arrayOfByte);
            if (i14 <= 0) {
              CanvasDraw.drawElement(115, 25, 0, i5);
            }
            int i15 = CanvasDraw.getElementParam(115, 31, 2);
            int i16 = CanvasDraw.getElementParam(115, 31, 3) + i5;
            if ((AppConfig.pressedRow != -1) && (AppConfig.pressedRow == i4 - GameState.listScroll)) {
              CanvasDraw.sprites[2].paintFrame(928, i15, i16);
            } else if (getRemainingTime(arrayOfByte) <= 0) {
              CanvasDraw.sprites[2].paintFrame(927, i15, i16);
            }
          }
        }
        catch (Exception localException)
        {
        }
      }
    }
    ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    if (sellSlotCount > AccountManager.limitW) {
      if (GameState.listScroll <= 0) {
        CanvasDraw.drawElement(115, 38, 0, 0);
      } else if (GameState.listScroll >= i1) {
        CanvasDraw.drawElement(115, 39, 0, 0);
      } else {
        CanvasDraw.drawElement(115, 38, 0, 0);
        CanvasDraw.drawElement(115, 39, 0, 0);
      }
    }
  }
  
  static void drawBuyList(int paramInt)
  {
    int i = CanvasDraw.getScrollPixels(115, 60);
    int j = CanvasDraw.getRowHeight(115, 60);
    int k = i % j;
    int m = CanvasDraw.getScrollRows(115, 60);
    int n = auctionScrollBuy + m;
    int i1 = buySlotCount - AccountManager.limitW;
    if (i1 < 0) {
      i1 = 0;
    }
    int i2 = n <= 0 && k > 0 || n >= i1 && k < 0 ? 0 : k;
    int i3 = GameState.clamp(n, 0, i1);
    CanvasDraw.clipToList(115, 60);
    for (int i4 = 0; i4 < buySlotCount; i4++)
    {
      int i5 = (i4 - i3) * j + i2;
      if ((i5 >= -j) && (i5 <= (AccountManager.limitW + 1) * j))
      {
        int i6 = buySlotIndices[i4];
        try
        {
          int i7 = resolveSlot(i6);
          byte[] arrayOfByte = copyItemRecord(i7);
          if (arrayOfByte != null)
          {
            if ((AppConfig.pressedRow == -1) || (AppConfig.pressedRow != i4 - GameState.listScroll + 10 + 5)) {
              AccountManager.drawTile(115, 44, 0, i5, false);
            } else {
              AccountManager.drawTile(115, 44, 0, i5, true);
            }
            if (GameState.menuState == 17) {
              CanvasDraw.setElementParam(115, 50, 6, 921);
            }
            CanvasDraw.drawElement(115, 50, 0, i5);
            String str2 = readItemName(i7);
            str2 = AppConfig.fitText(str2, 3, FontConfig.nameWidth);
            CanvasDraw.drawElementText(str2, 115, 53, 0, i5);
            drawLabel(arrayOfByte[34], 115, 51, 0, i5);
            int i8 = computeRating(arrayOfByte, -1);
            AppConfig.resetTextColor();
            CanvasDraw.drawElementString(i8 + "", 115, 54, 0, i5, 0);
            if (GameState.detailsVisible)
            {
              int i10 = getPendingDelta(arrayOfByte);
              String str3 = formatDuration(i10);
              CanvasDraw.drawElementText(str3, 115, 59, 0, i5);
            }
            int i10 = slotPositions[i7][0];
            if ((GameState.detailsVisible) && (i10 >= 0))
            {
              int i12 = CanvasDraw.getElementParam(115, 55, 2);
              int i13 = CanvasDraw.getElementParam(115, 55, 3);
              AppConfig.drawIcon(i10, i12 + Constants.iconOffsetX, i13 + i5, (Constants.unitSize << 1) + 50, true);
            }
            int i12 = getBadgeValue(arrayOfByte);
            drawValue(115, 58, i12, 0, i5);
            int i13 = getCostValue(arrayOfByte);
            AppConfig.drawAmount(i13, 115, 55, 0, i5, (Constants.unitSize << 1) + 50);
            String str4 = GameState.lastText = GameState.getAttributeText(arrayOfByte[41]) + " ";
            CanvasDraw.drawElementText(str4, 115, 56, 0, i5);
            int i15 = getPendingDelta(arrayOfByte);
            if (i15 <= 0) {
              CanvasDraw.drawElement(115, 57, 0, i5);
            }
            int i16 = CanvasDraw.getElementParam(115, 63, 2);
            int i17 = CanvasDraw.getElementParam(115, 63, 3) + i5;
            if ((AppConfig.pressedRow != -1) && (AppConfig.pressedRow == i4 - GameState.listScroll + 20)) {
              CanvasDraw.sprites[2].paintFrame(928, i16, i17);
            } else if (getPendingDelta(arrayOfByte) <= 0) {
              CanvasDraw.sprites[2].paintFrame(927, i16, i17);
            }
          }
        }
        catch (Exception localException)
        {
        }
      }
    }
    ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    if (buySlotCount > AccountManager.limitW) {
      if (GameState.listScroll <= 0) {
        CanvasDraw.drawElement(115, 61, 0, 0);
      } else if (GameState.listScroll >= i1) {
        CanvasDraw.drawElement(115, 62, 0, 0);
      } else {
        CanvasDraw.drawElement(115, 61, 0, 0);
        CanvasDraw.drawElement(115, 62, 0, 0);
      }
    }
  }
  
  public static void handleScreen(int paramInt)
  {
    int i = 12;
    if (paramInt == 0)
    {
      CanvasDraw.openLayout(82);
      CanvasDraw.setElementVisible(82, 66, false);
      CanvasDraw.setElementVisible(82, 67, false);
      CanvasDraw.setElementVisible(82, 10, false);
      for (int j = 26; j <= 40; j++) {
        CanvasDraw.setElementVisible(82, j, false);
      }
      for (int m = 76; m <= 84; m++) {
        CanvasDraw.setElementVisible(82, m, false);
      }
      CanvasDraw.finishLayoutSetup(82);
      AccountManager.limitW = CanvasDraw.getVisibleRows(82, 42);
      if (!GameState.listScrollInitialized)
      {
        GameState.listScroll = 0;
        GameState.listScrollInitialized = true;
      }
      loadTables();
      for (int n = 70; n <= 74; n++) {
        CanvasDraw.setElementVisible(82, n, false);
      }
      auctionMode = (GameState.isTutorialActive()) && (GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 50);
      if (auctionMode)
      {
        CanvasDraw.setElementVisible(82, 42, false);
        HitArea.dimAll();
        HitArea.setHighlightById(12, false);
      }
      GameState.clearSoftKeys();
      int[] arrayOfInt = { 68, 69 };
      GameState.setSoftKeys(arrayOfInt);
    }
    if (paramInt == 3) {
      GameState.returnMenu = GameState.backMenu;
    }
    if (paramInt == 1)
    {
      CanvasDraw.updateLayout(82, GameState.inputState);
      GameState.handleLayoutInput(82);
      if ((GameState.touchedElement != null) && (GameState.touchedElement.highlightState == 1))
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          AppConfig.pressedRow = (GameState.touchedElement.id - 12 + 10);
        } else {
          AppConfig.pressedRow = -1;
        }
      }
      else {
        AppConfig.pressedRow = -1;
      }
      int i1 = GameState2.getInputAction();
      if ((i1 != 18) && (i1 != 5) && (i1 != 11))
      {
        if (i1 == 19)
        {
          if (!auctionMode)
          {
            GameState.listScrollInitialized = false;
            GameState.setMenu(91);
          }
          if (GameState.touchedElement != null) {
            CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
          }
        }
      }
      else
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16))
        {
          int i2 = mapItemIndex(GameState.touchedElement.id - 12 + GameState.listScroll);
          if (i2 < 0) {
            return;
          }
          byte[] arrayOfByte = getLineupRecord(i2);
          if (arrayOfByte == null) {
            return;
          }
          if (hasActiveStatus(arrayOfByte))
          {
            GameState.playSound(34);
            GameState.showConfirmPopup(GameState.touchedElement.id, 68, 69, true, true, null, GameState.getText(3212));
          }
          else
          {
            GameState.playSound(11);
            GameState.setMenu(46);
            GameState.backMenu = 30;
            if (auctionMode) {
              GameState.exitSpecialMode();
            }
          }
        }
        CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
      }
      if (CanvasDraw.hasScrollList(82, 42))
      {
        int i2 = CanvasDraw.getScrollRows(82, 42);
        if (CanvasDraw.isScrolling(82, 42)) {
          for (int i6 = i; i6 <= 16; i6++) {
            CanvasDraw.setElementVisible(82, i6, false);
          }
        } else {
          if (i2 != 0)
          {
            CanvasDraw.resetScroll(82, 42);
            GameState.listScroll += i2;
            i1 = 0;
            int i7 = RandomUtil.max(0, getVisibleCount() - AccountManager.limitW);
            GameState.listScroll = GameState.clamp(GameState.listScroll, i1, i7);
          }
          for (int i6 = i; i6 <= 16; i6++)
          {
            boolean bool = i6 - i < getVisibleCount();
            CanvasDraw.setElementVisible(82, i6, bool);
          }
        }
        int i6 = 0;
        int i7 = getVisibleCount() - AccountManager.limitW;
        GameState.maxListScroll = RandomUtil.max(i6, i7);
      }
    }
    if (paramInt == 2)
    {
      CanvasDraw.drawLayout(82);
      drawItemList(1);
      if (auctionMode)
      {
        for (int i3 = 70; i3 <= 74; i3++) {
          CanvasDraw.drawElementAt(82, i3, 0, 0, true);
        }
        CanvasDraw.setElementVisible(82, 10, true);
        CanvasDraw.setElementVisible(82, 11, false);
      }
      GameState.drawSoftKeys(82, 7);
    }
  }
  
  public static void handleScreenAlt(int paramInt)
  {
    int i = 12;
    if (paramInt == 0)
    {
      CanvasDraw.openLayout(82);
      CanvasDraw.setElementVisible(82, 66, false);
      CanvasDraw.setElementVisible(82, 67, false);
      for (int j = 26; j <= 40; j++) {
        CanvasDraw.setElementVisible(82, j, false);
      }
      for (int k = 70; k <= 74; k++) {
        CanvasDraw.setElementVisible(82, k, false);
      }
      for (int m = 76; m <= 84; m++) {
        CanvasDraw.setElementVisible(82, m, false);
      }
      CanvasDraw.finishLayoutSetup(82);
      AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.currentLayout, 42);
      GameState.listScroll = 0;
      activeIndex = buildSortedIndex(4);
    }
    if (paramInt == 3) {
      GameState.returnMenu = GameState.backMenu;
    }
    if (paramInt == 1)
    {
      CanvasDraw.updateLayout(82, GameState.inputState);
      if ((GameState.touchedElement != null) && (GameState.touchedElement.highlightState == 1))
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          AppConfig.pressedRow = (GameState.touchedElement.id - 12 + 10);
        } else {
          AppConfig.pressedRow = -1;
        }
      }
      else {
        AppConfig.pressedRow = -1;
      }
      int i1 = GameState2.getInputAction();
      if ((i1 != 18) && (i1 != 5) && (i1 != 11))
      {
        if (i1 == 19)
        {
          GameState.setMenu(114);
          if (GameState.touchedElement != null) {
            CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
          }
        }
      }
      else
      {
        if ((GameState.touchedElement.id >= 12) && (GameState.touchedElement.id <= 16)) {
          ItemSlotScreen.startLoad(mapItemIndex(GameState.touchedElement.id - 12 + GameState.listScroll), -200);
        }
        CanvasDraw.setElementState(CanvasDraw.currentLayout, GameState.touchedElement.id, 0);
      }
      int i2 = CanvasDraw.getScrollRows(CanvasDraw.currentLayout, 42);
      if (CanvasDraw.isScrolling(CanvasDraw.currentLayout, 42)) {
        for (int i6 = i; i6 <= 16; i6++) {
          CanvasDraw.setElementVisible(CanvasDraw.currentLayout, i6, false);
        }
      } else {
        if (i2 != 0)
        {
          CanvasDraw.resetScroll(CanvasDraw.currentLayout, 42);
          GameState.listScroll += i2;
          i1 = 0;
          int i7 = RandomUtil.max(0, getVisibleCount() - AccountManager.limitW);
          GameState.listScroll = GameState.clamp(GameState.listScroll, i1, i7);
        }
        for (int i6 = i; i6 <= 16; i6++)
        {
          boolean bool = i6 - i < getVisibleCount();
          CanvasDraw.setElementVisible(CanvasDraw.currentLayout, i6, bool);
        }
      }
      int i6 = 0;
      int i7 = getVisibleCount() - AccountManager.limitW;
      GameState.maxListScroll = RandomUtil.max(i6, i7);
    }
    if (paramInt == 2)
    {
      CanvasDraw.drawLayout(CanvasDraw.currentLayout);
      drawItemList(2);
    }
  }
  
  public static int getSlotX(int paramInt)
  {
    return slotPositions[paramInt][0];
  }
  
  public static int getSlotY(int paramInt)
  {
    return slotPositions[paramInt][1];
  }
  
  private static byte[] copyItemRecord(int paramInt)
  {
    byte[] arrayOfByte = GameState.cloneBytes(GameState.recordTemplate);
    System.arraycopy(packedData, paramInt * 171 + 0, arrayOfByte, 0, 105);
    return arrayOfByte;
  }
  
  public static byte[] copyTemplateRecord(int paramInt)
  {
    byte[] arrayOfByte = GameState.cloneBytes(templateRecord);
    System.arraycopy(packedData, paramInt * 171 + 0, arrayOfByte, 0, 171);
    return arrayOfByte;
  }
  
  public static String readItemName(int paramInt)
  {
    String str;
    int i = paramInt * 171 + 105 + 33;
    int j = packedData[(i++)];
    if (j <= 0)
    {
      str = " ";
    }
    else
    {
      byte[] arrayOfByte = new byte[j];
      System.arraycopy(packedData, i, arrayOfByte, 0, j);
      str = decodeText(arrayOfByte);
    }
    return str;
  }

	public static boolean rosterChanged;

	public static  byte[]   stateBuffer = GameState.createBuffer(17880, (byte) 0);

	private static int          writeCounter;

	static int           pendingTeamCount;

	static int tierIndex;

	// Weighted sum of the player's attributes for a position (-1 uses the player's own position)
	public static int computeRating(byte[] record, int position)
	{
		byte rating = 0;
		try
		{
			long score = 0L;
			byte stat41 = GameState.unpackByte(record[41]);
			byte stat7 = GameState.unpackByte(record[7]);
			byte stat12 = GameState.unpackByte(record[12]);
			byte stat10 = GameState.unpackByte(record[10]);
			byte stat9 = GameState.unpackByte(record[9]);
			byte stat13 = GameState.unpackByte(record[13]);
			byte stat19 = GameState.unpackByte(record[19]);
			byte stat21 = GameState.unpackByte(record[21]);
			byte stat15 = GameState.unpackByte(record[15]);
			byte stat20 = GameState.unpackByte(record[20]);
			byte stat14 = GameState.unpackByte(record[14]);
			byte stat4 = GameState.unpackByte(record[4]);
			byte stat5 = GameState.unpackByte(record[5]);
			byte stat6 = GameState.unpackByte(record[6]);
			byte stat8 = GameState.unpackByte(record[8]);
			byte stat3 = GameState.unpackByte(record[3]);
			byte stat11 = GameState.unpackByte(record[11]);
			byte stat16 = GameState.unpackByte(record[16]);
			byte stat17 = GameState.unpackByte(record[17]);
			byte stat18 = GameState.unpackByte(record[18]);
			byte stat38 = GameState.unpackByte(record[38]);
			int stat23 = readField(record, 23, false);
			byte stat39 = GameState.unpackByte(record[39]);
			byte stat37 = GameState.unpackByte(record[37]);
			int traits = getTraitFlags(record);
			byte stat2 = GameState.unpackByte(record[2]);
			int highBits = record[32] << 7;
			int positionMask = record[33] | highBits;
			byte naturalPosition = record[34];
			if (position == -1)
			{
				position = naturalPosition;
			}
			switch (position)
			{
			case 0:
				score = (long) (stat19 * 350 + stat21 * 350 + stat9 * 100 + stat15 * 40 + stat20 * 150)
						+ (StatTable.bonusLevel((stat41 - 9) / 10) << 1) * 100;
				break;
			case 1:
			case 9:
				score = (long) (stat12 * 40 + stat10 * 40 + stat7 * 80 + stat9 * 85 + stat13 * 50 + stat14 * 55 + stat4 * 119) + stat5 * 100
						+ stat39 * 50 + stat6 * 25 + stat8 * 75 + stat3 * 150 + stat15 * 25 + stat17 * 10 + stat16 * 12 + stat11 * 75
						+ stat38 * 10 + stat18 * 12 + stat37 * 40;
				break;
			case 2:
			case 3:
				score = (long) (stat12 * 30 + stat10 * 30 + stat7 * 130 + stat9 * 40 + stat13 * 10 + stat14 * 60 + stat4 * 60 + stat5 * 110)
						+ stat39 * 40 + stat6 * 30 + stat8 * 110 + stat37 * 40 + stat3 * 185 + stat15 * 20 + stat17 * 10 + stat16 * 10
						+ stat11 * 60 + stat18 * 10 + stat38 * 56;
				break;
			case 4:
			case 5:
				score = (long) (stat12 * 115 + stat10 * 40 + stat7 * 148 + stat9 * 50 + stat13 * 40 + stat14 * 30 + stat4 * 135) + stat5 * 25
						+ stat39 * 30 + stat37 * 25 + stat6 * 15 + stat8 * 110 + stat3 * 140 + stat15 * 20 + stat17 * 10 + stat16 * 30
						+ stat11 * 10 + stat38 * 50 + stat18 * 30;
				break;
			case 6:
				score = (long) (stat12 * 100 + stat10 * 90 + stat7 * 25 + stat9 * 100 + stat13 * 130 + stat14 * 40 + stat38 * 5 + stat4 * 220
						+ stat5 * 25) + stat39 * 30 + stat6 * 15 + stat8 * 15 + stat3 * 30 + stat15 * 15 + stat37 * 20 + stat17 * 38
						+ stat16 * 50 + stat11 * 45 + stat18 * 50;
				break;
			case 7:
				score = (long) (stat12 * 115 + stat10 * 110 + stat7 * 55 + stat9 * 45 + stat13 * 72 + stat14 * 10 + stat4 * 110 + stat5 * 5)
						+ stat39 * 15 + stat6 * 30 + stat8 * 30 + stat3 * 10 + stat15 * 55 + stat17 * 160 + stat16 * 90 + stat11 * 28
						+ (stat38 << 1) + stat18 * 90 + stat37 * 10;
				break;
			case 8:
				score = (stat12 * 550 + ((stat10 - 45) * (stat10 - 45) / 100 + 770) * stat10
						+ ((stat7 - 40) * (stat7 - 40) * 6 / 100 + 510) * stat7 + stat9 * 1200 + stat13 * 80 + stat14 * 350 + stat4 * 400
						+ stat5 * 2600 + stat39 * 450 + stat6 * 1400 + stat8 * 400 + stat3 * 1000 + stat15 * 470 + stat17 * 50
						+ stat16 * 40 + stat11 * 200 + stat18 * 40 + stat37 * 280) / 10L;
				break;
			case 10:
				score = (long) (stat11 * 3 + stat38 + stat17 * 118 + stat12 * 5 + stat10 * 84 + stat7 * 70 + stat9 * 140) + stat23 + stat4 * 13
						+ stat5 * 3 + (stat39 << 1) + stat6 * 60 + stat8 * 50 + (stat3 << 1) + stat37 + stat15 * 60 + (stat13 << 3)
						+ stat16 * 205 + stat18 * 205 + stat2 * 24 - 1416L;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				score = (long) (stat12 * 145 + stat10 * 20 + stat7 * 168 + stat9 * 95 + stat13 * 30 + stat14 * 15 + stat4 * 80 + stat5 * 3)
						+ stat39 * 5 + stat6 * 10 + stat8 * 80 + stat3 * 65 + stat37 * 30 + stat15 * 10 + stat17 * 100 + stat16 * 80
						+ stat11 * 15 + stat38 * 50 + stat18 * 45;
				break;
			default:
				break;
			}
			// penalty when the player cannot play this position
			if ((1 << 14 - position & positionMask) == 0)
			{
				score -= 7500L;
			}
			long scaled = 8 == position ? score / 105L : score / 100L;
			int traitBonus = 0;
			if ((traits & 1) != 0)
			{
				traitBonus = 1000;
			}
			if ((traits & 4) != 0)
			{
				traitBonus += 500;
			}
			if ((traits & 0x40) != 0)
			{
				traitBonus += 600;
			}
			if ((traits & 8) != 0)
			{
				traitBonus += 900;
			}
			if ((traits & 0x10) != 0)
			{
				traitBonus += 900;
			}
			if ((traits & 0x20) != 0)
			{
				traitBonus += 1000;
			}
			long total = (((0x80000 & traits) != 0 ? traitBonus + 500 : traitBonus) / 100 + scaled - 200L) / 3L * 38L / 10L;
			rating = GameState.toRatingByte((int) (total % 10L >= 5L ? total / 10L + 1L : total / 10L));
		} catch (Exception ex)
		{
		}
		return rating;
	}

	public static void loadMyTeam()
	{
		saveBuffer = GameState.syncRecord(false, saveBuffer, "GAME_save_myTeam");
		if (saveBuffer != null)
		{
			saveBuffer[15] = (byte) difficulty.getValue();
			restoreSlot(saveBuffer, 0);
			GameState.playerTeamName = GameState.teamNames[0] = AccountManager.sanitizeName(getPlayerNameRaw(0));
			levelCounter.setValue(GameState.getLevelValue(0));
			{
				// tier of the current level value, -1 when above every range
				int chapterDigits = levelCounter.getValue();
				tierIndex = -1;
				for (int li = 0; li < 11; li++)
				{
					if (chapterDigits <= levelRanges[li][1])
					{
						tierIndex = li;
						break;
					}
				}
			}
			nameCodeB = GameState.readShort(saveBuffer, 0);
			flags = GameState.readShort(saveBuffer, 7);
			playerTag = AccountManager.sanitizeName(getPlayerNameRaw(0));
			playerExtra = getPlayerPositionCode(0);
			coachName = getPlayerCountry(0);
			try
			{
				cacheData = GameState.loadRecord("CUSTOM_MyTeamPlayerCache");
				if (cacheData == null || cacheData.length < 5131)
				{
					cacheData = new byte[5131];
				}
			} catch (Exception ex)
			{
			}
		}
	}

	public static void clearTeamSaves()
	{
		GameState.deleteRecord("GAME_save_seasonMode");
		GameState.deleteRecord("CUSTOM_save_myTeam_tmp");
		GameState.deleteRecord("GAME_save_myTeam");
		GameState.deleteRecord("GAME_cache_teams");
		GameState.deleteRecord("GAME_s_t_sav");
		GameState.deleteRecord("GAME_save_seasonPlayersTable");
		GameState.deleteRecord("GAME_AuctionPlayerList");
		java.util.Arrays.fill(cachedObjects, null);
		GameState.resetSeason();
		pendingTeamCount = 0;
		writeCounter = 0;
		GameState.deleteRecord("CUSTOM_MyTeamPlayerCache");
		cacheData = null;
	}

	public static void saveMyTeam()
	{
		saveBuffer = GameState.syncRecord(true, saveBuffer, "CUSTOM_save_myTeam_tmp");
		saveBuffer = GameState.syncRecord(true, saveBuffer, "GAME_save_myTeam");
		pendingTeamCount = 0;
		writeCounter = 0;
		try
		{
			if (cacheData == null)
			{
				cacheData = new byte[5131];
			}
			GameState.saveRecord("CUSTOM_MyTeamPlayerCache", cacheData);
		} catch (Exception ex)
		{
		}
	}

	public static void resetTeamBuffer()
	{
		System.arraycopy(GameState.defaultState, 0, stateBuffer, 0, GameState.defaultState.length);
		GameState.saveState();
	}

	public static int getCachedFlag()
	{
		if (cacheData != null)
		{
			return (int) cacheData[0];
		}
		return 0;
	}

	public static int getFormationIndex()
	{
		if (saveBuffer != null)
		{
			int formationVal = GameState2.readValue(saveBuffer, 0x3a);
			if (formationVal != 0)
			{
				formationVal = GameState.mapFormation(formationVal);
			}
			if (formationVal < 0)
			{
				return 0;
			}
			return formationVal;
		}
		return 0;
	}

	public static short nameCodeB;

	public static void fillRoster()
	{
		int freeSlots = countFreeSlots(0);
		int filledCount = 0;
		int emptyFlagged = 0;
		for (int i = 0; i < getTeamCount(); i++)
		{
			byte[] record = getLineupRecord(i);
			if (isValidPlayer(record))
			{
				filledCount++;
				if (record[0x22] == 0)
				{
					emptyFlagged++;
				}
			}
		}
		if (filledCount < 11)
		{
			if (freeSlots - emptyFlagged <= 0)
			{
				createNewPlayer(0);
			}
			// Creates 11 minus the number of valid records. With 20 records of which 8 are
			// valid, that is 11 - 8 = 3 new players.
			for (int j = filledCount;  j < 11; j++)
			{
				createNewPlayer(-1);
			}
			needsRefresh = true;
		} 
		else if (freeSlots - emptyFlagged <= 0)
		{
			createNewPlayer(0);
			needsRefresh = true;
		}
	}

	public static short flags;

	public static void clearPending()
	{
		return;
	}

	public static int countActivePlayers()
	{
		int activeCount = 0;
		for (int i = getTeamCount() - 1; i >= 0; i--)
		{
			if (isActiveFlag(saveBuffer[i * 105 + 2069 + 96]))
			{
				activeCount++;
			}
		}
		return activeCount;
	}

	public static void clearPlayerMarks()
	{
		for (int i = getTeamCount() - 1; i >= 0; i--)
		{
			saveBuffer[i * 105 + 2069 + 95] = 0;
		}
	}

	public static String playerTag;

	public static String playerExtra;

	public static String coachName;

	public static String decodeText(final byte[] bytesdata)
	{
		try
		{
			return new String(bytesdata, "GBK");
		} catch (Exception e)
		{
			return new String(bytesdata);
		}
	}

	public static void drawLabel2(int labelIdx, int focusId, int fontId, int offX, int offY)
	{
		final int baseX = CanvasDraw.getParam(focusId, fontId, 2) + offX;
		final int baseY = CanvasDraw.getParam(focusId, fontId, 3) + offY;
		final String label = GameState.getText(labelIdx + 330);
		int shadowOffX = FontConfig.shadowX;
		int shadowOffY = FontConfig.shadowY;
		if (GameState.currentState == 143 || GameState.currentState == 80 || GameState.currentState == 48 || GameState.currentState == 134 || GameState.currentState == 47 || GameState.currentState == 46 || GameState.currentState == 52
				|| GameState.currentState == 150 || GameState.currentState == 54 || GameState.currentState == 117 || GameState.currentState == 19 || GameState.currentState == 5 || GameState.currentState == 25
				|| GameState.currentState == 66 || GameState.activeDialog != null && GameState.currentState != 146)
		{
			shadowOffX = FontConfig.altShadowX;
			shadowOffY = FontConfig.altShadowY;
		}
		if (GameState.fontStyle == 16)
		{
			GameState.fonts[0].setPalette(0);
			CanvasDraw.drawString(0, label, shadowOffX + baseX + Constants.labelX, shadowOffY + baseY + Constants.labelY, 3);
		} else
		{
			GameState.fonts[4].setPalette(0);
			int labelOffX = Constants.labelX;
			int labelOffY = Constants.labelY;
			if (GameState.fontStyle == 17 || GameState.fontStyle == 15)
			{
				labelOffX = ((GameState.fontStyle == 15) ? Constants.wideLabelX : Constants.altLabelOffset);
				labelOffY = Constants.altLabelOffset;
			}
			CanvasDraw.drawString(4, label, shadowOffX + baseX + labelOffX, shadowOffY + baseY + labelOffY, 3);
		}
	}

	public static void writeSaveSlot(int slotIdx, int saveGUID, boolean isTemp)
	{
		int dataOffset = -1;
		switch (slotIdx)
		{
		case 0:
			dataOffset = 5314;
			break;
		case 1:
			dataOffset = 5349;
			break;
		case 2:
			dataOffset = 5359;
			break;
		case 3:
			break;
		}
		if (dataOffset != -1)
		{
			GameState2.writeValue(saveBuffer, dataOffset, saveGUID);
		}
		if (isTemp)
		{
			saveMyTeam();
		}
	}

	public static int currentChapter;

	public static int getCurrentFormation()
	{
		return getFormationIndex();
	}

	public static String getTeamName()
	{
		String teamName = "";
		for (int i = 0; i < 12; i++)
		{
			teamName = new StringBuffer().append(teamName).append((char) (saveBuffer[i + 22] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(teamName.trim());
	}

	public static String getShortCode()
	{
		String shortCode = "";
		for (int i = 0; i < 3; i++)
		{
			shortCode = new StringBuffer().append(shortCode).append((char) (saveBuffer[i + 34] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(shortCode.trim());
	}

	public static String getStadiumName()
	{
		String tadiumName = "";
		for (int i = 0; i < 9; i++)
		{
			tadiumName = new StringBuffer().append(tadiumName).append((char) (saveBuffer[i + 37] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(tadiumName.trim());
	}

	private static void assignSlots()
	{
		if (GameState.matchSlots[0][0] < 0)
		{
			int count = 0;
			for (int playerIdx = 0; playerIdx < 11; playerIdx++)
			{
				if (difficulty.getValue() != 0 || GameState.getPlayerAttr(playerIdx, 16) != 2)
				{
					candidateIds[count] = playerIdx;
					for (int i = 0; i < count; i++)
					{
						if (playerIdx > i && GameState.getPlayerAttr(playerIdx, 16) == GameState.getPlayerAttr(candidateIds[i], 16))
						{
							candidateIds[i] = ((GameState.randomRange(0, 1) == 0) ? playerIdx : candidateIds[i]);
							--count;
						}
					}
					++count;
				}
			}
			for (int i = 0; i < rosterSlots; ++i)
			{
				slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
				if (i > 0)
				{
					while (slotPlayerIds[i] == slotPlayerIds[i - 1])
					{
						slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
					}
				}
				if (i == 2)
				{
					while (slotPlayerIds[i] == slotPlayerIds[i - 1] || slotPlayerIds[i] == slotPlayerIds[i - 2])
					{
						slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
					}
				}
				slotRoles[i] = 0;
				GameState.matchSlots[i][0] = (byte) slotPlayerIds[i];
				GameState.matchSlots[i][1] = (byte) lookupRoleCode(GameState.getPlayerAttr(GameState.matchSlots[i][0], 16), true);
			}
			GameState.saveState();
		} else
		{
			for (int i = 0; i < rosterSlots; ++i)
			{
				slotPlayerIds[i] = GameState.matchSlots[i][0];
			}
		}
		for (int i = 0; i < rosterSlots; i++)
		{
			slotCodes[i] = GameState.matchSlots[i][1];
			slotRoles[i] = sumPairCounts(slotPlayerIds[i]);
			slotRoles[i] = GameState.normalizeRole(slotRoles[i]);
		}
	}

	static void applyTactics()
	{
		// Tactics data starts at offset 5219. Byte 16 picks the kit and bytes 17..20 set the
		// styles of the four lines.
		System.arraycopy(saveBuffer, 5219, GameState.tacticsData[0], 0, GameState.tacticsLengths[0]);
		byte side = saveBuffer[16];
		TeamData.homeTeam.setKit(side);
		for (int kj = 0; kj < 4; kj++)
		{
			TeamData.homeTeam.lineStyles[kj] = saveBuffer[17 + kj];
		}
	}

	// the rating tiers: per tier its lowest and highest team rating
	public static int[][] levelRanges = Analytics.loadTable(133);

	public static void advanceStep()
	{
		createFormation(0, 0);
		currentLevel++;
		rosterChanged = true;
		updateSchedule();
		GameState.setState(108);
	}

	static void processStep()
	{
		currentChapter = getGroup(currentLevel);
		if (isSelected(currentLevel))
		{
			setupScene(currentChapter);
			showPage(1, nextPageIndex(), 15);
			GameState.nextMenu = 22;
		} else if (isFlagged(currentLevel))
		{
			advanceStep();
		} else
		{
			currentLevel++;
			if (isRoundFinished())
			{
				GameState.setState(38);
			}
		}
	}

	static boolean needsRefresh;

	static void setupMenuFlags()
	{
		CanvasDraw.setVisible(11, 7, true);
		CanvasDraw.setVisible(11, 14, true);
		CanvasDraw.setVisible(11, 20, true);
		CanvasDraw.setVisible(11, 25, true);
		CanvasDraw.setVisible(11, 27, true);
		CanvasDraw.setVisible(11, 38, true);
		CanvasDraw.setVisible(11, 40, true);
		CanvasDraw.setVisible(11, 55, true);
		CanvasDraw.setVisible(11, 55, true);
		CanvasDraw.setVisible(11, 64, true);
		CanvasDraw.setVisible(11, 66, true);
		CanvasDraw.setVisible(11, 73, true);
		CanvasDraw.setVisible(11, 76, true);
		CanvasDraw.setVisible(11, 80, true);
		CanvasDraw.setVisible(11, 83, true);
		CanvasDraw.setVisible(11, 86, true);
	}

	public static void startMatch()
	{
		if (isSelected(currentLevel))
		{
			MatchTypeSelectionScreen.transitionMode = 1;
			GameState.resetMatch();
			TeamData.homeTeam.setController(0);
			TeamData.awayTeam.setController(3);
			GameState.matchTimer = 99;
			GameState.matchPeriod = 0;
			if (GameState.hasPendingMatch())
			{
				GameState.clearPendingMatch();
			}
			pendingExit = true;
			GameState.setState(18);
		}
	}

	static void updateButtons()
	{
		int centerFrame = 3;
		int sideFrame = 2;
		CanvasDraw.setFrame(11, 63, 6, -1);
		if (auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 108 && !hasSpecialEvent)
		{
			sideFrame = 207;
		} else if (currentChapter == 0 || currentChapter == 1)
		{
			sideFrame = 284;
			centerFrame = 285;
		}
		CanvasDraw.setFrame(11, 63, 6, sideFrame);
		CanvasDraw.setFrame(11, 63, 8, centerFrame);
		CanvasDraw.setFrame(11, 63, 10, sideFrame);
	}

	static boolean hasSpecialEvent;

	private static void shiftRecent()
	{
		// The fling test reads the samples as x positions: the last three touch x values are
		// kept, newest first; a zero x is ignored.
		if (GameState.touchX != 0)
		{
			for (int kj = 2; kj > 0; kj--)
			{
				recentHistory[kj] = recentHistory[kj - 1];
			}
			recentHistory[0] = GameState.touchX;
		}
	}

	public static boolean pendingExit;

	private static void updateViewFlagsA()
	{
		for (int i = 0; i < 133; i++)
		{
			if (settled == 0)
			{
					if (i >= 39 && i <= 48 || i >= 60 && i <= 68)
					{
						CanvasDraw.setVisible(CanvasDraw.activeLayout, i, true);
					}
					if (i >= 82 && i <= 91 || i >= 103 && i <= 111 || i >= 123 && i <= 131)
					{
						CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
					}
			} else if (settled == 1)
			{
				if (i >= 39 && i <= 48 || i >= 60 && i <= 68)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
				if (i >= 82 && i <= 91 || i >= 103 && i <= 111 || i >= 123 && i <= 131)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, true);
				}
			}
		}
	}

	private static void updateViewFlagsB()
	{
		for (int i = 0; i <= 190; i++)
		{
			if (settled == 0)
			{
				if (i >= 120 && i <= 128 || i >= 140 && i <= 148 || i >= 160 && i <= 168 || i >= 180 && i <= 188)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
			} else if (settled == 1)
			{
				if (i >= 38 && i <= 46 || i >= 58 && i <= 66 || i >= 78 && i <= 86 || i >= 98 && i <= 106)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
			}
		}
	}

	private static void restoreSettings()
	{
		switch (mode)
		{
		case 0:
			saveBuffer[10] = code0;
			saveBuffer[11] = code1;
			saveBuffer[12] = code2;
			saveBuffer[13] = code3;
			saveBuffer[14] = code4;
			break;
		case 1:
			restorePositions();
			break;
		default:
			break;
		}
		GameState.setState(83);
	}

	static void backupSettings()
	{
		code0 = saveBuffer[10];
		code1 = saveBuffer[11];
		code2 = saveBuffer[12];
		code3 = saveBuffer[13];
		code4 = saveBuffer[14];
		for (int kj = 0; kj < 8; kj++)
		{
			digitSlots[kj] = saveBuffer[kj + 72];
		}
	}

	static void refreshPlayers()
	{
		boolean invalid = validatePlayerJson();
		if (invalid)
		{
			resetPlayerData();
			syncTeamCache(true);
			resetViewState();
		}
	}

	private static boolean validatePlayerJson()
	{
		boolean invalid = false;
		for (int i = 0; i < cachedObjects.length; i++)
		{
			if (cachedObjects[i] == null)
			{
				invalid = true;
			} else
			{
				try
				{
					if (cachedObjects[i].has("id"))
					{
						if (!AppConfig.inRange(cachedObjects[i].getInt("id"), 104, 276))
						{
							invalid = true;
						}
					} else
					{
						invalid = true;
					}
				} catch (JSONException ex)
				{
					invalid = true;
				}
			}
		}
		if (invalid)
		{
			for (int i = 0; i < cachedObjects.length; i++)
			{
				cachedObjects[i] = null;
			}
		}
		return invalid;
	}

	@SuppressWarnings("unused")
	static boolean isPlayerCacheEmpty()
	{
		boolean empty = true;
		for (int i = 0; i < cachedObjects.length; i++)
		{
			if (cachedObjects[i] != null)
			{
				empty = false;
				break;
			}
		}
		return empty;
	}

    /** The auction records, 56 of 171 bytes; playerTable and packedData are the same array under the buy popup's and the list's names. */
    public static byte[] pendingData, playerTable;

    public static int recordCount;

    public static int threshold;
    public static int[][] rateTable;
    /** The training: per category (0-5, 6 the goalkeeper's) a non-zero entry for each of the 22 attributes it trains (pack 1 entry 149). */
    public static BoundedValue[][] experienceTable2 = loadValues(149);

    public static int[] sortOrder0;
    private static int[] sortOrder1;
    private static int[] sortOrder2;
    private static int[] sortOrder3;
    private static int[] sortOrder4;
    private static int[] sortOrder5;
    private static int[] sortOrder6;

    static int[] slotOrder;
    private static int[] slotIds;
    private static int[] sortKeys;
    static int[] lastIds;


    static int defaultDepth;
    private static boolean wasActive;

    static int pendingCount;

    // --- Static methods ---

    public static void setPendingValue(byte[] data, int val) {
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
            if (isPlayerCacheEmpty() && GameState.isRestartPending()) {
                GameState.switchState(41);
                return;
            }

            if (validatePlayerJson()) {
                refreshPlayers();
            }

            GameState.updateStatus();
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
        AuctionPlayerData.reset(true);
    }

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

        saveBuffer[10] = code0;
        saveBuffer[11] = code1;
        saveBuffer[12] = code2;
        saveBuffer[13] = code3;
        saveBuffer[14] = code4;
    }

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
        // Index 19 draws a plain cell. Indices 0..18 read cachedObjects, which has 19 entries; -1, a cup slot not drawn yet, nothing.
        if (idx >= 0 && idx <= 19) {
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
        for (int i = 51; i < 93; i += 2) {
            adjustClamped(data, statOffset(i), delta);
        }
    }

    public static byte[] packJsonObject(JSONObject data) throws JSONException {
        byte[] result;
        byte[] sub;
        int i;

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
            System.arraycopy(sub, 0, result, 5219, result[21]);

            // player records: 105 bytes each from offset 2069
            for (i = 0; i < result[21]; i++) {
                sub = android.support.a.a.b(data, "pd" + i);
                System.arraycopy(sub, 0, result, i * 0x69 + 2069, sub.length);
            }

            fillPlayerStrings(android.support.a.a.a(data, "pn"), result);
        }
        return result;
    }

    public static void initAuctionData() {
        pendingData = playerTable = packedData = new byte[9576];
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
        GameState.commitSaves();
    }

    public static void loadAuctionData() {
        try {
            byte[] saved = GameState.readRecord("GAME_AuctionPlayerList");
            if (saved == null) {
                return;
            }
            pendingData = playerTable = packedData = saved;
        } catch (Exception e) {
            pendingData = playerTable = packedData = null;
        }
        recordCount = findFreeIndex();
    }

    public static void resetRecords() {
        repairRecords(false);
    }

    public static void rebuildSortOrders() {
        // Each pass shares sortKeys, which is reset to -1 first and sized to recordCount by the
        // first pass. The order arrays are recreated every time, so their length always matches
        // recordCount.
        if (recordCount > 0) {
            int[] tmpOrder;
            int i;

            // sort order 0 — by field at offset 34
            sortOrder0 = null;
            if (sortOrder0 == null) sortOrder0 = new int[recordCount];
            if (sortKeys == null || sortKeys.length != recordCount) sortKeys = new int[recordCount];
            GameState2.fill(sortOrder0, -1);
            GameState2.fill(sortKeys, -1);
            for (i = 0; i < recordCount; i++) {
                byte[] b = getRecord(i);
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
                sortKeys[i] = computeRating(b, -1);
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
                sortKeys[i] = GameState2.readInt(b, 97);
            }
            tmpOrder = RandomUtil.sortIndices(sortKeys);
            for (i = 0; i < recordCount; i++) {
                sortOrder6[i] = tmpOrder[i];
            }
        }
        // the order picked follows its rebuilt array
        selectSortOrder();
    }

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
        int roll = GameState.randomRange(0, 99);
        if (roll < 25) return 3;
        if (roll < 65) return 4;
        return 6;
    }

    public static byte rollTierAlt() {
        int roll = GameState.randomRange(0, 99);
        if (roll < 25) return 3;
        if (roll < 65) return 5;
        return 6;
    }

    public static boolean hasExpiredActive() {
        try {
            // phase 1 — scan the lineup records
            for (int i = 0; i < getTeamCount(); i++) {
                byte[] b = getLineupRecord(i);
                if (b != null && hasActiveStatus(b) && getRemainingTime(b) <= 0) {
                    return true;
                }
            }

            // phase 2 — scan the auction records; with an empty list only 50..54 are checked
            int startSlot = (recordCount <= 0) ? 0x32 : 0;
            for (int i = startSlot; i < 0x37; i++) {
                byte[] b = getRecord(i);
                if (b != null && hasActiveStatus(b) && getPendingDelta(b) <= 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static int randomTenths() {
        return GameState.randomRange(11, 13) * 10;
    }

    public static void refreshAll() {
        refreshCandidates(false, false);
    }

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
            CanvasDraw.drawElement(layout, item, 6, frame - 1 + 355);
            CanvasDraw.drawLayoutItem(layout, item, sx, sy);
        }
    }

    static boolean hasNonZeroStat(byte[] data, int statTypeId) {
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
            GameState.credential = data.getString("credential");
            result = packJsonObject(data);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    public static int computePrice(byte[] data) {
        int result;

        // In limited mode every player costs a flat 500 until the tutorial reaches step 11.
        if (GameState.isLimitedMode() && GameState.tutorialStep < 11) {
            result = 500;
        } else {
            int teamVal = computeRating(data, -1);
            int gradeBonus = 50 - GameState.decodeByte(data[41]);
            float blend = (float) (gradeBonus * 2.9 * 5.0 + teamVal * 95) / 100.0F;
            result = (int) ((float) (Math.pow(2.0, blend / 7.0F) + ((int) blend + 0.5F)) / 4.0F * 2.5);
        }
        return result;
    }

    /** A player's position label in an element of a layout, moved by (dx, dy). */
    static void drawNumber(int position, int layout, int elem, int dx, int dy) {
        drawLabel(position, layout, elem, dx, dy);
    }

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
        int bonusIndex = data[44] & 0xFF;
        int baseValue = rateTable[99 - bonusIndex][0];
        int grade = GameState.decodeByte(data[41]) & 0xFF;
        int teamPart = computeRating(data, -1) * 101 / 5 - 1100;
        int level = ((32 - grade) * 100 / 15 + teamPart) / 10;
        if (level <= 0) {
            level = 1;
        }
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
            System.arraycopy(data, 0, saveBuffer, index * 105 + 2069, 105);
        }
    }

    private static int getGrowthStage(byte[] data) {
        byte grade = GameState.decodeByte(data[41]);
        byte secondLimit = data[50];
        return grade < data[49] && computeRating(data, -1) < 99 ? 0 : grade < secondLimit ? 1 : 2;
    }

    static void drawResultRow(byte[] result, int row) {
        int rowHeight = CanvasDraw.getItemHeight(56, 17);
        int scrollShift = CanvasDraw.getScrollPosition(56, 17) % rowHeight;
        int scrollIndex = CanvasDraw.getScrollIndex(56, 17);
        // the first row the results' screen keeps (updateListScreen), and the rows dragged since
        int firstRow = GameState.scrollPosition + scrollIndex;
        int maxFirst = listEntries.length - visibleRows;
        if (maxFirst < 0) {
            maxFirst = 0;
        }
        // no partial scroll shift at either end of the list
        int shift = firstRow <= 0 && scrollShift > 0 || firstRow >= maxFirst && scrollShift < 0 ? 0 : scrollShift;
        int y = (row - GameState.clamp(firstRow, 0, maxFirst)) * rowHeight + shift;
        if (y >= -rowHeight && y <= rowHeight << 3 && row >= 0 && row < listEntries.length) {
            if (row % 2 == 0) {
                CanvasDraw.drawLayoutItem(56, 9, 0, y);
            }
            byte left = result[0];
            byte right = result[2];
            // swap sides when the two teams are stored the other way round
            if (getTeamName(result[2]).equals(GameState.teamNames[MatchState.userSide])
                    && getTeamName(result[0]).equals(GameState.teamNames[1 - MatchState.userSide])) {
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
            CanvasDraw.drawLayoutText(getTeamName(result[2]).equals(GameState.teamNames[MatchState.userSide])
                    && getTeamName(result[0]).equals(GameState.teamNames[1 - MatchState.userSide])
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
        return computeRating(data, -1) < levelToPercent(getBonus(data));
    }

    public static int getSlotIndex(byte[] data) {
        int hi = (data[32] & 0xFF) << 7;
        int lo = data[33] & 0xFF;
        return hi | lo;
    }

    static void drawPlayerCard(int slot, int mode, int index, int type) {
        int base = index * 2069;
        drawBadge(slot, mode, playerRecords[base + 10], playerRecords[base + 11] % 9,
                playerRecords[base + 12] % 9, playerRecords[base + 13],
                playerRecords[base + 14] % 9, type);
    }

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

    public static int getPackedValue(byte[] data) {
        return (data[28] & 0xFF)
                | ((data[29] << 8) & 0xFF00)
                | ((data[30] << 16) & 0xFF0000);
    }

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

    // Members of AuctionPlayerData that other classes also reach as MathUtil.x

    public static int getTeamCount() {
        return saveBuffer == null ? 0 : saveBuffer[21];
    }

   public static void refreshLineup(boolean isEmbattlingEmpty) {
      int count = getTeamCount();
      for (int index = 0; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         if (isEmbattlingEmpty) {
            playerId = PlayerRenderer.matchLineup[index];
         }

         if (Game.getStatusCount(0, playerId) > 0) {
            if (Game.checkSuspension(0, playerId) && (getGroup(currentLevel - 1) != 1 || !isSelected(currentLevel))) {
               Game.addStatusCount(0, playerId, -1);
               Game.clearSuspension(0, playerId);
               Game.checkSuspension(0, playerId);
            }

            if (getGroup(currentLevel) == 1 && isSelected(currentLevel) && Game.checkCupSuspension(0, playerId)) {
               Game.addStatusCount(0, playerId, -1);
               Game.clearSuspension(0, playerId);
               Game.checkSuspension(0, playerId);
            }

            if (Game.checkInjury(0, playerId)) {
               Game.addStatusCount(0, playerId, -1);
               if (Game.getStatusCount(0, playerId) <= 0) {
                  Game.clearInjury(0, playerId);
               }
            }
         } else {
            if (MatchEngine.teams[0].injuredFlags[playerId]) {
               Game.setInjury(0, playerId);
               int level = teamLevel.getValue();
               // Pick the highest table row whose threshold the level reaches
               int tier = 3;
               while (true) {
                  if (tier <= 0) {
                     tier = 1;
                     break;
                  }
                  if (level >= Game.injuryTable[tier][0]) {
                     break;
                  }
                  tier--;
               }

               // Weighted roll over the row to choose the duration
               int roll = MathUtil.random(0, 100);
               int column = 1;
               int total = 0;
               int duration;
               while (true) {
                  if (column >= 16) {
                     duration = 0;
                     break;
                  }
                  total += Game.injuryTable[tier][column];
                  if (roll < total) {
                     duration = Game.injuryTable[0][column];
                     break;
                  }
                  column++;
               }

               Game.addStatusCount(0, playerId, duration);
            }

            if (MatchEngine.teams[0].sentOffFlags[playerId] && (getGroup(currentLevel - 1) != 1 || !isSelected(currentLevel))) {
               Game.setSuspension(0, playerId);
               Game.addStatusCount(0, playerId, 1);
               Game.checkSuspension(0, playerId);
            }
         }
      }

      System.arraycopy(Game.teamPlayerData, 0, saveBuffer, 2069, 3150);
      byte[] fitness = new byte[30];
      System.arraycopy(saveBuffer, 5279, fitness, 0, 30);

      for (int index = 0; index < 30; index++) {
         if (MatchEngine.teams[0].stamina[index] > 99) {
            MatchEngine.teams[0].stamina[index] = 99;
         }
      }

      byte[] stamina = new byte[30];
      System.arraycopy(MatchEngine.teams[0].stamina, 0, stamina, 0, 30);

      for (int index = 0; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         stamina[playerId] -= Game.staminaCost(fitness[playerId]);
         stamina[playerId] = (byte) Game.clamp(stamina[playerId], 0, 100);
      }

      System.arraycopy(stamina, 0, saveBuffer, 5249, 30);

      for (int index = 0; index < 11; index++) {
         byte playerId = Game.lineups[0][index];
         Player player = MatchEngine.teams[0].players[index];
         int minutes = Game.getMatchMinute() - player.entryMinute;
         if (isEmbattlingEmpty) {
            minutes = 90;
         }

         playerFitness[playerId] = (byte) Game.computeFitness(minutes, PlayerRenderer.slotMinutes[index], playerFitness[playerId], Game.getPlayerAttribute(0, playerId, 12));
      }

      for (int index = 11; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         playerFitness[playerId] = (byte) Game.computeFitness(0, Game.getRecoveryValue(0, playerId), playerFitness[playerId], Game.getPlayerAttribute(0, playerId, 12));
      }

      System.arraycopy(playerFitness, 0, saveBuffer, 5279, 30);
      saveMyTeam();
   }
    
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
	public static boolean selectionChanged;

    static String getLabel(int index) {
        return index > 19 ? null
                : index == 19 ? GameState.languageIndex == 17 ? AccountManager.wrapBidiText(getPlayerNameRaw(0)) : getPlayerNameRaw(0)
                : GameState.languageIndex == 17 && index != 19 ? AccountManager.wrapBidiText(labelKeys[index]) : AccountManager.sanitizeName(labelKeys[index]);
    }
	public static BoundedValue[][] slotGridB = loadValues(129);
	public static BoundedValue[][] slotGridC = loadValues(130);
	public static BoundedValue[][] slotGridD = loadValues(131);

	/** Entry i of pack "/1" as rows of held values (the facilities: per level its time, value, build hours, bonus and ingredients). */
	static BoundedValue[][] loadValues(int i) {
		int[][] t = Analytics.loadTable(i);
		BoundedValue[][] v = new BoundedValue[t.length][];
		for (int r = 0; r < t.length; r++) {
			v[r] = new BoundedValue[t[r].length];
			for (int c = 0; c < t[r].length; c++)
				v[r][c] = new BoundedValue(t[r][c]);
		}
		return v;
	}

	public static int getNextLevelIndex(int tier){
		return getAltByte(tier) + 1;
	}

	public static int getTierValueA(int n) {
		return seasonCounters[n][4].getValue();
	}
	public static int getTierValueB(int n) {
		return slotGridB[n][4].getValue();
	}

	public static int getTierValueC(int n) {
		return slotGridC[n][4].getValue();
	}

	public static boolean isMaxed(int row){
		boolean b = false;
		int length = 0;
		switch (row) {
		case 0:
			length = seasonCounters.length - 1;
			break;
		case 1:{
			length = slotGridB.length - 1;
			break;
		}
		case 2:
			length = slotGridC.length - 1;
			break;
		case 3:
			length = slotGridD.length - 1;
			break;
		}
		if (getAltByte(row) >= length) {
			b = true;
		}
		return b;
	}

	public static void upgradeAndSave(int row) {
		writeSlotValue(row, 0, false);
		tryUpgrade(row);
		saveMyTeam();
	}

	public static int getAltValue(int selector) {
		int offset = -1;
		switch (selector) {
			case 0:
				offset = 5310;
				break;

			case 1:
				offset = 5345;
				break;

			case 2:
				offset = 5355;
				break;

			case 3:
				offset = 5323;
				break;

		}
		return offset != -1 ? Utils.readInt(saveBuffer, offset) : 0;
	}

	public static int getAltByte(int selector) {
		int offset = -1;
		switch (selector) {
			case 0:
				offset = 5309;
				break;

			case 1:
				offset = 5344;
				break;

			case 2:
				offset = 5354;
				break;

			case 3:
				offset = 5322;
				break;

		}
		return offset != -1 ? saveBuffer == null ? 0 : (int) GameMain.toUnsigned(saveBuffer[offset]) : -1;
	}
	public static int sortedCount;

    public static void drawIcon(int x, int startX, int startY, int offsetX, int offsetY) {
        int icon = 68;
        offsetX += CanvasDraw.getLayoutValue(startX, startY, 2);
        offsetY += CanvasDraw.getLayoutValue(startX, startY, 3);
        int idx = getSlotTier(x);
        GameState.getText(x + 330);
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || (GameState.onlineContext != null && GameState.currentMenu != 146)) {
            switch (idx) {
                case 0:
                    icon = 904;
                    break;
                case 1:
                    icon = 903;
                    break;
                case 2:
                    icon = 902;
                    break;
                case 3:
                    icon = 901;
                    break;
            }
        } else {
            switch (idx) {
                case 1:
                    icon = 67;
                    break;
                case 2:
                    icon = 66;
                    break;
                case 3:
                    icon = 65;
                    break;
            }
        }

        CanvasDraw.sprites[2].paintFrame(icon, offsetX, offsetY);
    }

	public static int getMenuId()
	{
		return 92;
	}

	public static int getCurrentLevel()
	{
		return currentLevel;
	}

    // ---- members other classes call ----

    /** The auction record i (171 bytes) of pendingData; null when there is no auction data. */
    public static byte[] getRecord(int i) {
        if (pendingData == null)
            return null;
        byte[] record = new byte[171];
        System.arraycopy(pendingData, i * 171, record, 0, 171);
        return record;
    }

    /** The season has reached its last day. */
    public static boolean isSeasonReady() { return isLevelAtLeast92(); }
    public static boolean isSeasonFinished() { return isSeasonReady(); }
    public static boolean hasActiveSeason() { return hasSeasonMode(); }
    /** The squad holds its 30 players. */
    public static boolean isFullRoster() { return getTeamCount() >= 30; }

    /** The days of a competition (group) before day, less one (as countSlotsOf): a match on day is of round index this + 1. */
    public static int remainderOf(int day, int group) {
        int n = -1;
        for (int i = 0; i < day && i < 92; i++)
            if (getGroup(i) == group)
                n++;
        return n;
    }
    /** The round of day in its competition, from 0. */
    static int indexWithin(int day, int group) { return remainderOf(day + 1, group); }
    static int lookupGroup(int day, int group) { return indexWithin(day, group); }
    /** A day with a match of a competition. */
    static boolean isWeekBooked(int day) { return getGroup(day) >= 0; }

    public static int random(int min, int max) { return GameState.randomRange(min, max); }
    public static int abs(int v) { return Math.abs(v); }
    public static int max(int a, int b) { return Math.max(a, b); }
    public static long max(long a, long b) { return Math.max(a, b); }

    /** The text of the squad's lineup, for the log: the lineup bytes in order. */
    static String getLineupText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getTeamCount(); i++)
            sb.append(saveBuffer[5219 + i]).append(' ');
        return sb.toString();
    }

    /** The squad's players: the size of the squad list. */
    static int getVisibleCount() { return getTeamCount(); }
    public static int getSquadSize() { return getTeamCount(); }
    public static int getPlayerCount() { return getTeamCount(); }

    /** The name of team index in the league: the 19 opponents, then the player's own team. */
    public static String getTeamName(int team) {
        return team < 19 ? labelKeys[team] : getTeamName();
    }

    /** The auction record by its id. */
    public static byte[] getPlayerData(int id) { return getRecord(id); }
    public static String getPlayerName(int id) { return readItemName(id); }
    public static String getAltName(int id) { return getFullName(id); }

    /** A price in coins with its digits grouped. */
    public static String formatMoney(int value) { return GameState.formatMoney(value); }

    /** The auction record n of pendingData under the names the pieces gave it. */
    static byte[] getPendingRecord(int n) { return getRecord(n); }
    static byte[] getStoredRecord(int n) { return getRecord(n); }
    static byte[] getPlayerRecord(int n) { return getRecord(n); }
    static byte[] loadItemRecord(int n) { return getRecord(n); }
    /** A record in use: its level (byte 41) is above 0. */
    static boolean isValidRecord(byte[] record) { return GameState.decodeByte(record[41]) > 0; }
    static boolean hasRecordData(byte[] record) { return record != null && isValidRecord(record); }
    static boolean isValidPlayer(byte[] record) { return hasRecordData(record); }
    /** The auction records in use: those before the first free one. */
    static int countRecords() { return findFreeIndex(); }
    static int countEntries() { return getTeamCount(); }
    /** Writes a squad record back as squad player n. */
    static void storeLineupRecord(byte[] record, int n) { storeSubRecord(record, n); }
    static void writeRecord(byte[] record, int n) { storeLineupRecord(record, n); }

    /** The sort order of the market list follows the sort key picked. */
    static void resetSelection() { selectSortOrder(); }
    static void initLastIds() {
        rebuildSortOrders();
        selectSortOrder();
    }

    /** The round of day in a competition (group), from 0. */
    static int getRound(int day, int group) { return remainderOf(day, group); }
    static int getRankPart(int day, int group) { return remainderOf(day, group); }
    static int resolveIndex(int day, int group) { return remainderOf(day, group); }
    static boolean isMatchDay(int day) { return isWeekBooked(day); }
    /** The competition of today's match, and whether every day of the season is played. */
    static int getChapterIndex() { return getGroup(currentLevel); }
    static boolean isAllCleared() { return isLevelAtLeast92(); }
    static boolean isLastLevel() { return currentLevel >= 91; }

    /** The market's player in slot (its 171-byte record), as PlayerData names it. */
    static byte[] getSquadPlayer(int slot) { return copyTemplateRecord(slot); }
    static String getSquadPlayerName(int slot) { return readItemName(slot); }
    /** The lineup of the squad as text, for the log. */
    static String describeLineup() { return getLineupText(); }
    /** Players of the cache beyond the 30 of the squad: byte 0 of cacheData counts them. */
    static int getCachedPlayerCount() { return getCachedFlag(); }

    /** A player's level (1-7, levelToPercent's: the rating the training may take him to), rating and worth read off its record; byte 41 is his age. */
    public static int getLevel(byte[] record) { return AuctionPlayerData.levelBand(getRating(record)); }
    static int readLevel(byte[] record) { return getLevel(record); }
    public static int getRating(byte[] record) { return computeRating(record, -1); }
    public static int getRating(byte[] record, int position) { return computeRating(record, position); }
    static int getOverallRating(byte[] record) { return getRating(record); }
    static int readRating(byte[] record) { return getRating(record); }
    static int getSkill(byte[] record) { return getRating(record); }
    static int getPower(byte[] record) { return getRating(record); }
    /** Stars of a rating: one for each 20 points, at least one. */
    static int getStarRating(byte[] record) { return Math.max(1, getRating(record) / 20); }
    static int getPlayerPrice(byte[] record) { return computePrice(record); }
    public static int getPrice(byte[] record) { return computePrice(record); }
    static int getBaseValue(byte[] record) { return computePrice(record); }
    static int getMarketValue(byte[] record) { return computePrice(record); }
    static int getCostValue(byte[] record) { return computePrice(record); }
    static int getBadgeValue(byte[] record) { return getStarRating(record); }
    /** The player's natural position (byte 34). */
    static int getPosition(byte[] record) { return record[34]; }
    static int readPosition(byte[] record) { return record[34]; }
    /** The sale status (byte 96). */
    static int getRecordStatus(byte[] record) { return record[96]; }
    static int getStatus(byte[] record) { return record[96]; }
    /** Listed: a squad player put up for sale, a pool player the club has bid for (byte 96 set). */
    static boolean isAvailable(byte[] record) { return hasRecordData(record) && hasActiveStatus(record); }
    static boolean isRecordKnown(byte[] record) { return hasActiveStatus(record); }
    static int getStatusValue(byte[] record) { return getRemainingTime(record); }
    static int getDuration(byte[] record) { return getRemainingTime(record); }

    /** A team's badge in an element of a layout, moved by (dx, dy), at scale percent: team 19 is the player's. */
    static void drawBadge(int team, int layout, int elem, int dx, int dy, int scale) { drawTeamSlot(team, layout, elem, dx, dy, scale); }
    static void drawTeamBadge(int team, int layout, int elem, int dx, int dy, int scale) { drawTeamSlot(team, layout, elem, dx, dy, scale); }
    /** The player's own badge, from the codes of the save (bytes 10..14), in an element of a layout. */
    static void drawCell(int layout, int elem, int frame, int scale, int dx, int dy) {
        drawBadge(CanvasDraw.getLayoutCoord(layout, elem, 2) + dx, CanvasDraw.getLayoutCoord(layout, elem, 3) + dy,
                saveBuffer[10], saveBuffer[11] % 9, saveBuffer[12] % 9, saveBuffer[13], saveBuffer[14] % 9, scale);
    }
    public static String getStatusText(byte status) { return getStatusLabel(status); }
    /** The club's status on the season hub: its division. */
    static String getStatusText() { return getDivisionString(); }
    public static void refreshLineup() { refreshLineup(false); }
    /** A player's value, which the buy popup prices at its percentage (the age, byte 41, is the lists' next sort key). */
    public static int getAge(byte[] record) { return computePrice(record); }
    /** The rating of a player of the match teams (team 0 or 1) at a position. */
    public static int getRating(int team, int player, int position) {
        byte[] record = new byte[105];
        System.arraycopy(Game.teamPlayerData, team * 3150 + player * 105, record, 0, 105);
        return computeRating(record, position);
    }
    public static int getPlayerRating(int team, int player, int position) { return getRating(team, player, position); }
    /** Players beyond the eleven starters. */
    public static int getReserveCount(int team) { return getTeamCount() - 11; }
    /** The division (0 top .. 2). */
    public static int getDivision() { return getDifficulty(); }
    public static int getLeagueLevel() { return getDifficulty(); }
    /** A random rank tier for a bot team. */
    public static int randomTier() { return GameState.randomRange(0, 3); }
    /** The lineup screen keeps its lineup in the save, syncs the team and saves it. */
    public static void storeLineup() { System.arraycopy(GameState.lineups[0], 0, saveBuffer, 5219, GameState.lineupSizes[0]); }
    public static void syncLineup() { syncTeamData(); }
    /** Saves what the squad's and the auction's screens change: the club's squad and the auction's pool (the buy popup's bids and their answers). */
    public static void saveData() { saveMyTeam(); saveAuctionData(); }
    public static void refreshLists(boolean forceRefresh, boolean forceRebuild) { refreshCandidates(forceRefresh, forceRebuild); }

    /** A player record into squad slot with its name (null keeps the name there). */
    static void storeRecord(byte[] record, String name, int nameId, int slot) {
        storeSubRecord(record, slot);
        if (name != null)
            writeSaveName(slot, name);
    }
    public static void storeRecord(byte[] record, int slot) { storeRecord(record, null, -1, slot); }
    static void commitRecord(byte[] record, int slot) { storeRecord(record, null, -1, slot); }
    /** A squad player put on the auction list: the day his listing ends, kept in his record (bytes 97 and 101). */
    public static int computeSlot(byte[] record) { return computeNextWeek(record); }
    static void storeSlot(byte[] record, int slot) { setPendingValue(record, slot); }

    /** The days of an auction listing: bytes 97..100 (the int of setPendingValue), in calendar days. */
    static int readAuctionDay(byte[] record) { return GameState.readInt(record, 97); }
    static int readPendingDay(byte[] record) { return readAuctionDay(record); }
    static void setAuctionTime(byte[] record, int days) { setPendingValue(record, days); }
    static void setBidTime(byte[] record, int days) { setSecondValue(record, days); }
    /** The squad's lineup records. */
    static int getLineupCount() { return getTeamCount(); }

    /** The profile: the player's level is the club level; the user id is the coach's name code. */
    public static int getPlayerLevel() { return getLevelCounter(); }
    public static int getTeamLevel() { return getPrestige(); }
    public static String getPlayerId() { return String.valueOf(nameCodeB); }
    /** The online user the friend board keeps the club's score under. */
    public static String getUserId() { return GameState.profile.getUserId(); }
    public static String getNickname(int slot) { return getPlayerNameRaw(slot); }
    /** A save of the player's team exists. */
    /** A player: one with a club, or one who gave his age at the gate (84) the login sends a player without a club to. */
    public static boolean hasPlayer() { return hasMyTeamSave() || AccountManager.ageVerified; }
    public static boolean hasLocalProgress() { return hasMyTeamSave(); }
    public static void save() { AuctionPlayerData.saveGame(); }
    /** Owned players against the 30 of a squad. */
    public static int getOwnedCount() { return getTeamCount(); }
    static int getSlotCount() { return getTeamCount(); }
    public static void resetLeague() { AuctionPlayerData.reset(false); }
    /** The coach's name written into the save at offset for maxLen bytes. */
    public static void writeField(String name, int maxLen, int offset) { encodeNameInto(name, maxLen, offset, saveBuffer); }
    public static void trimText(String name, int maxLen, int offset) { writeField(name, maxLen, offset); }
    public static void updateCoach() { syncTeamData(); }
    public static void saveCoach() { AuctionPlayerData.saveGame(); }

    /** The matchday of the season shown on the menu: today's day, from 1. */
    public static String getMatchdayText() { return String.valueOf(currentLevel + 1); }
    public static String getHeaderText(int slot) { return getPlayerNameRaw(slot); }
    /** The home side's formation: the club's (save byte 16, "fm"; a new club's is 1), or the formation table's first where no club is kept. */
    public static int getDefaultFormation(int team) { return saveBuffer != null ? saveBuffer[16] : 0; }

    /** The row of a cup round (grid) that holds a team, as findCupRow finds it. */
    static int findSlot(int team, int round, short[][] grid) { return findCupRow(team, round, grid); }
    /** A team has reached a round of the cup: findCupRow's row holds it; from round 4, it won the final (row 14, scores in 1 and 3). */
    static boolean isRankedAt(short team, int round) {
        if (round >= 4)
            return shortGrid[14][1] != shortGrid[14][3] && team == shortGrid[14][shortGrid[14][1] > shortGrid[14][3] ? 0 : 2];
        int row = findCupRow(team, round, shortGrid);
        return shortGrid[row][0] == team || shortGrid[row][2] == team;
    }
    /** The database player of auction record i: its group (row) and index (column). */
    public static int getRow(int i) { return slotPositions[i][0]; }
    public static int getColumn(int i) { return slotPositions[i][1]; }
    static String decodeName(byte[] bytes) { return decodeText(bytes); }
    /** An auction whose time has run out. */
    static boolean isFinished(byte[] record) { return getRemainingTime(record) <= 0; }

    /** A badge of codes (shape, colours, emblem) drawn at an element of a layout. */
    static void drawCodes(int layout, int elem, byte shape, byte color1, byte color2, byte emblem, byte color3) {
        drawBadge(CanvasDraw.getLayoutCoord(layout, elem, 2), CanvasDraw.getLayoutCoord(layout, elem, 3), shape, color1 % 9, color2 % 9, emblem,
                color3 % 9, 100);
    }
    /** The picked choice of a row of choices (elements first..last) gets a frame, scrolled by dy as the rows are. */
    static void drawSlotRow(int layout, int first, int code, int last, int dy) {
        if (first + code <= last)
            OnlineManager.drawTile(layout, first + code, 0, dy, true);
    }
    /** A number in an element, moved by (dx, dy). */
    static void drawValue(int layout, int elem, int value, int dx, int dy) { CanvasDraw.drawText(String.valueOf(value), layout, elem, dx, dy); }
    /** Stars of a rating: the element's image shows the frame of the rating. */
    static void drawStars(int layout, int elem, int rating, int dx, int dy) {
        CanvasDraw.setParam(layout, elem, 6, rating);
        CanvasDraw.drawElement(layout, elem, dx, dy);
    }
    /** A position's icon and label (drawIcon, drawLabel) under the names the callers use. */
    public static void drawPositionIcon(int position, int layout, int elem, int dx, int dy) { drawIcon(position, layout, elem, dx, dy); }
    public static void drawItemIcon(int position, int layout, int elem, int dx, int dy) { drawIcon(position, layout, elem, dx, dy); }

    /** Whether the season's mode is a special one (set by the menus). */
    public static boolean isSpecialMode;
    public static int[] seasonStats = new int[16];

    /** A JSON object (a team, a page) packed into its record bytes; null when it lacks a key. */
    static byte[] packJson(JSONObject data) { return tryPackJson(data); }
    static byte[] packObject(JSONObject data) { return tryPackJson(data); }
    static byte[] decodeRecord(JSONObject data) { return tryPackJson(data); }
    /** A youth player's potential: his growth stage. */
    public static int getPotential(byte[] record) { return getGrowthStage(record); }
    /** Positions a player may take (the mask of bytes 32..33), and his packed flags. */
    public static int getPositionFlags(byte[] record) { return getSlotIndex(record); }
    public static int getFlags(byte[] record) { return getPackedValue(record); }
    /** The indexes of values in ranking order. */
    public static int[] rankOrder(int[] values) { return RandomUtil.sortIndices(values); }
    /** A player's rating at a position, his id and the text id of his role (byte 34). */
    public static int rating(byte[] record, int position) { return computeRating(record, position); }
    static int getPlayerId(byte[] record) { return record[26]; }
    public static int readId(byte[] record) { return record[34] & 0xff; }
    public static void drawId(int layout, int elem, int id, int dx, int dy) { CanvasDraw.drawText(GameState.getText(330 + id), layout, elem, dx, dy); }
    public static String buildInfo(byte[] record) { return buildDescription(record, computeRating(record, -1)); }
    static int getSquadValue(byte[] record) { return getStarRating(record); }
    static String formatPercent(int value) { return value + "%"; }
    public static String formatLevel(int level) { return String.valueOf(level); }
    static String getOwnedText() { return GameState.formatProgress(String.valueOf(getTeamCount()), "30"); }
    static void drawSavedStyle(int layout, int elem, byte shape, byte color1, byte color2, byte emblem, byte color3) {
        drawCodes(layout, elem, shape, color1, color2, emblem, color3);
    }

    /** The names, experience and level of a saved team (a cloud or friend's save). */
    public static String getUserName(int slot, byte[] team) { return readShortName(slot, team); }
    public static String getTeamName(int slot, byte[] team) { return readLongName(slot, team); }
    public static int getTeamXp(byte[] team) { return AuctionPlayerData.readInt(team); }
    public static int getTeamLevel(int xp) { return findTierIndex(xp); }
    public static int getPlayerCount(int slot) { return getPlayerStamina(slot); }
    public static String formatPlayTime(int seconds) { return formatDuration(seconds); }

    /** Today is past the season's last day. */
    public static boolean isFinished() { return isSeasonReady(); }
    static boolean checkFinished() { return isSeasonReady(); }
    static boolean isRoundFinished() { return isSeasonReady(); }
    static boolean isSetupDone() { return isSeasonReady(); }
    /** Auction data is saved with the team. */
    static void flushPending() { saveAuctionData(); }
    /** A squad player's byte 96 marks him listed for sale. */
    static boolean isActiveFlag(byte status) { return status != 0; }
    static int rerollIndex(int index, int previous, int min, int max) { return GameState.randomRange(min, max); }
    public static void resetChapter() { currentChapter = 0; }
    public static boolean rewardAvailable;
    public static int selectedCup, selectedRound;
    /** The day an auction offer ends (bytes 97 and 101, as the sale screen's storeSlot/applySlot). */
    public static void setSlot(byte[] record, int slot) { setPendingValue(record, slot); setSecondValue(record, slot); }

    public static void drawLabel(int x, int startX, int startY, int offsetX, int offsetY) {
        offsetX += CanvasDraw.getLayoutValue(startX, startY, 2);
        offsetY += CanvasDraw.getLayoutValue(startX, startY, 3);
        int idx = getSlotTier(x); // icon index
        String label = GameState.getText(x + 330);
        int icon = 68;
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || GameState.onlineContext != null && GameState.currentMenu != 146) {
            switch (idx) {
                case 0:
                    icon = 904;
                    break;
                case 1:
                    icon = 903;
                    break;
                case 2:
                    icon = 902;
                    break;
                case 3:
                    icon = 901;
                    break;
            }
        } else {
            switch (idx) {
                case 0:
                    icon = 68;
                    break;
                case 1:
                    icon = 67;
                    break;
                case 2:
                    icon = 66;
                    break;
                case 3:
                    icon = 65;
                    break;
            }
        }

        int con_x = FontConfig.labelOffsetX;
        int con_y = FontConfig.labelOffsetY;
        if (GameState.currentMenu == 143
            || GameState.currentMenu == 80
            || GameState.currentMenu == 48
            || GameState.currentMenu == 134
            || GameState.currentMenu == 47
            || GameState.currentMenu == 46
            || GameState.currentMenu == 52
            || GameState.currentMenu == 150
            || GameState.currentMenu == 54
            || GameState.currentMenu == 117
            || GameState.currentMenu == 19
            || GameState.currentMenu == 5
            || GameState.currentMenu == 25
            || GameState.currentMenu == 66
            || GameState.onlineContext != null && GameState.currentMenu != 146) {
            con_x = FontConfig.lockedLabelOffsetX;
            con_y = FontConfig.lockedLabelOffsetY;
        }
        CanvasDraw.sprites[2].paintFrame(icon, offsetX, offsetY);
        GameState.fonts[4].setPalette(0);
        int icon_offsety = Constants.labelShiftX;
        if (GameState.currentMenu == 65
            || GameState.currentMenu == 146
            || GameState.currentMenu == 63
            || GameState.currentMenu == 62) {
            icon_offsety = Constants.menuLabelShiftX;
        }
        int oy = Constants.labelShiftY;
        if (GameState.layoutMode == 17 || GameState.layoutMode == 15) {
            icon_offsety = (GameState.layoutMode == 15) ? Constants.wideLabelShiftX : icon_offsety;
            oy = Constants.compactLabelShiftY;
        }

        if (GameState.layoutMode == 16) {
            GameState.fonts[0].setPalette(0);
            CanvasDraw.drawString(0, label, con_x + offsetX + icon_offsety, con_y + offsetY + Constants.labelShiftY, 3);
        } else {

            CanvasDraw.drawString(4, label, con_x + offsetX + icon_offsety, con_y + offsetY + oy, 3);
        }
    }
    /** The tier (0..9) of a rating, ten points a tier. */
    static int getSlotTier(int value) { return GameState.clamp(value / 10, 0, 9); }

   private static void fillPlayerStrings(String[] names, byte[] dest) {
      for (int index = 0; index < names.length; ++index) {
         int offset = index / 2 * 66 + 90 + index % 2 * 33;
         if (names[index].startsWith("-")) {
            dest[offset] = -2;
            offset++;
            ByteUtil.writeInt(dest, offset, Integer.parseInt(names[index].substring(1)));
         } else {
            byte[] encoded = encodeGbk(names[index]);
            dest[offset] = (byte) encoded.length;
            offset++;
            System.arraycopy(encoded, 0, dest, offset, encoded.length);
         }
      }

   }

    static byte[] encodeGbk(final String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("GBK");
        }
        catch (final Exception ex) {
            bytes = s.getBytes();
        }
        return bytes;
    }

    // ---- the members still called ----

    /** A record signed to the club (status byte 96 set) shows as the club's own; one on the list as a candidate. */
    static boolean isPremium(byte[] record) { return getStatus(record) != 0; }
    /** A stat index of experience offset 51..93. */
    static int statOffset(int off) { return AuctionPlayerData.readOffset(off); }
    /** A bonus (0..255) scaled to a percent. */
    static int scaleBonus(int raw) { return raw * 100 / 255; }
    /** Listing: the day the listing ends (bytes 97 and 101). */
    static void applyBonus(byte[] record, int slot) { setPendingValue(record, slot); }
    static void applyPenalty(byte[] record, int slot) { setSecondValue(record, slot); }
    static int readField(byte[] record, int index, boolean raw) { return raw ? record[index] : GameState.decodeStat(record[index]); }
    static int getTraitFlags(byte[] record) { return getPositionFlags(record); }
    static int readTeamId(byte[] record) { return record[45]; }
    static String readOwnerName(byte[] record) { return getTeamName(readTeamId(record) < 0 ? 19 : readTeamId(record)); }
    static int findRecordIndex(byte[] record, int from) { return getPlayerId(record); }
    static void drawCursor(int layout, int dy, int dx, int elem, int position, int x, int y) {
        CanvasDraw.drawElement(layout, elem, x + dx * (position % 5) / 4, y + dy * (position / 5) / 3);
    }
    static void drawTitle(int layout, int elem, int dx, int dy) { CanvasDraw.drawElement(layout, elem, dx, dy); }
    /** A badge frame (a grade) drawn at an element. */
    public static void drawBadge(int layout, int elem, int frame, int dx, int dy) { drawHeader(layout, elem, frame, dx, dy); }
    static void drawHeader(int layout, int elem) { CanvasDraw.drawElement(layout, elem, 0, 0); }
    public static void drawHeader(int layout, int elem, int dx, int dy) { CanvasDraw.drawElement(layout, elem, dx, dy); }
    static void drawHeader(int layout, int elem, int frame, int dx, int dy) { CanvasDraw.setParam(layout, elem, 6, frame); drawHeader(layout, elem, dx, dy); }
    /** A bar (the main menu's season bar, 3's 35): its box as laid out, filled from the left to value / max of its width at scale percent. */
    public static void drawProgressBar(int layout, int elem, int value, int max, int scale) {
        CanvasDraw.drawElement(layout, elem, 0, 0);
        ClipHelper.setColor(0x6a7aa0);
        ClipHelper.fillRect(CanvasDraw.getParam(layout, elem, 2), CanvasDraw.getParam(layout, elem, 3), CanvasDraw.getParam(layout, elem, 5) * value / Math.max(1, max) * scale / 100, CanvasDraw.getParam(layout, elem, 6));
    }
    public static void drawRatingBar(int layout, int elem, int rating) { CanvasDraw.setParam(layout, elem, 5, rating * 100 / 99); CanvasDraw.drawElement(layout, elem, 0, 0); }
    public static int getIconId(byte[] record) { return getPositionGroup(record[34]); }
    public static boolean isLargeScreen() { return GameState.screenWidth >= 800; }
    /** A player out (status 2, his time run out; 5, on loan) can't be fielded. */
    public static boolean isLocked(byte status) { return status == 2 || status == 5; }
    public static boolean isUnavailable(byte status) { return isLocked(status); }
    /** The rating a division allows, and the wage bill it allows. */
    public static int getRatingCap(int division) { return 99 - division * 5; }
    public static int getCostLimit(int level) { return (level + 1) * 100000; }
    static int getTierIndex(int team) { return findTierIndex(team); }
    static int totalSlots() { return getTeamCount(); }
    /** The league day's opponent: the club the fixture list pairs the club (19) with in the day's round (boardLinks, as computeRanking lists them). */
    static int nextPageIndex() { return AuctionPlayerData.getCellKey(currentLevel, 0); }
    /** The market is open that week (the buy popup hides its change of offer as the sale screen does, PlayerData.isMarketOpen). */
    static boolean isUnlocked(int week) { return isFlagged(week); }
    static int clampRange(int min, int value) { return Math.max(min, value); }

    /** A new player of ability (group) from a country, for a position: random stats about his ability, priced at 140% (short at 35). */
    static byte[] createPlayerBytes(int ability, int country, int group, int position) {
        byte[] p = new byte[171];
        for (int i = 0; i < 25; i++)
            p[i] = GameState.encodeStat((byte) Math.min(99, GameState.randomRange(30 + ability * 10, 60 + ability * 10)));
        p[25] = (byte) (country < 0 ? nextRandom() : country);
        p[34] = (byte) position;
        p[41] = GameState.encodeByte((byte) GameState.randomRange(18, 34));
        GameState.writeShort(p, 35, 140);
        System.arraycopy(AuctionPlayerData.encodeName(String.valueOf(AuctionPlayerData.randomPlayerId())), 0, p, 105, 66);
        return p;
    }
    /** A country drawn at random. */
    static int nextRandom() { return GameState.randomRange(0, 64); }
    /** The role (line) of a position code; strict keeps the keeper apart. */
    static int lookupRoleCode(int position, boolean strict) { return strict || position != 0 ? getPositionGroup(position) : 1; }
    /** Bench players of a line go to the list: their lineup places. */
    /** Orders the first count candidates of list (team ids, cached from 30) best first: by their rating at the position. */
    static void fillRoleList(byte[] list, int count, int position) {
        for (int i = 1; i < count; i++)
            for (int j = i; j > 0 && ratingAt(list[j], position) > ratingAt(list[j - 1], position); j--) {
                byte t = list[j]; list[j] = list[j - 1]; list[j - 1] = t;
            }
    }
    private static int ratingAt(int id, int position) { return computeRating(id < 30 ? getLineupRecord(id) : getRecordBytes(id - 30), position); }
    static void createFormation(int lineup, int formation) { GameState.lineupFormations[lineup] = (byte) formation; }
    static JSONObject loadCustomEntry(int page, int kind) { return savedObjects != null && page - 19 < savedObjects.length ? savedObjects[page - 19] : new JSONObject(); }

    /** The players bought and the matches of mode 7 (the friends'): each one counted, the missions count it too (slots 5 and 7, 8 and 9). */
    public static BoundedValue purchaseCounter = new BoundedValue(0), matchCounter = new BoundedValue(0);
    public static void saveCounters() { GameState.countMission(5); GameState.countMission(7); }
    public static void saveCounter() { GameState.countMission(8); GameState.countMission(9); }
    /** A bid's result, asked in its buy popup (3611): the seller's answer (3, 5 or 6, rollTierAlt), and for 5 the price asked (a percent of his value). */
    static int nextContractType() { return rollTierAlt(); }
    static int getContractValue() { return randomTenths(); }
    /** Signs a player: his record joins the squad (or the cache past 30), counted under mode. */
    static void applyContract(byte[] record, int mode) { insertPlayer(record, null, -1, true, false, mode); }
    /** The price at a percentage of a player's value, as the sale screen takes percentOf of it. */
    static int calcPrice(int value, short percent) { return AuctionPlayerData.percentOf(value, percent); }

    /** The season's items (by leaderboard place) are the club's training points (the kind rewardTable[2][0] names): added as a gift's are, the first argument unused. */
    static void grantItems(int type, int count) { AuctionPlayerData.addToScore(type, count); }
    /** The rewards are granted as claimed: none is held to clear. */
    static void clearRewards() { }
    /** The season's end: the league place is kept for the season's summary, then saved. */
    static void finishSeason() { seasonOver = true; GameState.cupScores[0] = AuctionPlayerData.findSelfRank(); saveSeasonMode(); }
    /** The next season, once the last one's rewards are claimed: the divisions move (promotion, relegation), the schedule starts again from its first day, and the hub opens. */
    static void startNextSeason() { refreshSlots(); loadSquad(false); saveSeasonMode(); runNextAction(); }
    /** The season's division moves a step up or down (0 stays). */
    static void stepDifficulty(int step) { difficulty.setValue(difficulty.getValue() + step); }
    public static JSONObject[] snapshotObjects() { return (JSONObject[]) cachedObjects.clone(); }
    /** Loads the season (game mode 4), the club and the auction pool. */
    public static void prepareSeason() {
        GameState.gameMode = 4; GameState.reloadTeams(); loadClub();
    }
    /** The season, the club (saveBuffer, slot 0) and the auction pool; a user with no club saved starts a new career, whose new club gets its country, coach and name (AccountManager.setupStartState, initPlayerKeys, as the first commit's new profile, resetGameState, does, whether or not the tutorial's coach screen makes them again) and its 16 players. */
    public static void loadClub() {
        loadSeason();
        if (saveBuffer == null) { restart(); AccountManager.setupStartState(); AccountManager.initPlayerKeys(); generateRandomLineup(nameCodeB); saveMyTeam(); loadMyTeam(); saveSeasonMode(); AuctionPlayerData.pendingPop = true; }
    }
    public static void startSeasonMatch() { runNextAction(); }
    /** The saved season: its save, the club and the auction pool (a new pool when none is saved). */
    public static void loadSeason() { loadSeasonMode(); AuctionPlayerData.restoreRoundResults(); loadMyTeam(); loadAuctionData(); if (pendingData == null) initAuctionData(); }
    public static void updateSeason() { refreshAll(); }
    public static void prepareTeamLogos() { loadTables(); }
    public static JSONObject[] cachedList;
    public static void showPlayerProfile(byte player) { ItemSlotScreen.startLoad(player, -100); }
    public static int computeMessageCount() { return GameState.messages.size(); }

    /** Redraws of the views after a change. */
    static void refreshSlotTable() { CanvasDraw.refresh(); }
    static void refreshSlotView() { CanvasDraw.refresh(); }
    /** The kit editor's page reached (settled) shows its choice buttons and hides the other page's. */
    static void refreshCodeView() { updateViewFlagsA(); }
    static void resetBoardState() { highlightIndex = 0; }
    static void resetViewState() { GameState.scrollPos = 0; }
    /** The kit editor's colours kept in the club save (bytes 72..89). */
    static void restorePositions() { AuctionPlayerData.mirrorDigits(); }
    static void refreshMenu() { refreshMenu(12); }
    static int readCount(byte[] record) { return countFlags(record); }
    /** A message's player: his price, as money. */
    static int getLabel(byte[] record) { return computePrice(record); }
    static String formatString(int value) { return formatMoney(value); }
    /** The time left of the upgrade running in a facility slot, 0 when none runs. */
    public static int getRemainingTime(int slot) { return getAltValue(slot); }
}

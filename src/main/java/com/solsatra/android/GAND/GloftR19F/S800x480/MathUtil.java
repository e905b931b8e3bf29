package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class MathUtil
         implements Listener,
                    Callback,
                    DrawListener,
                    Handler,
                    Receiver,
                    Clickable,
                    Notifier,
                    Displayable,
                    Closeable
{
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
    public static int cachedPageId;
    /**
     * The last page object handed out by showPage, reused while cachedPageId equals currentLevel.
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
    /**
     * Holds pages 0 to 18. showPage loads page numbers of 19 and up through loadCustomEntry
     * instead.
     */
    private static JSONObject[] entries = new JSONObject[19];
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
    private static int visibleRows;
    private static SecureInt[][] teamFinances;
    static int[] teamBudgets;
    private static String[] clubNames;
    private static String[] clubCities;
    private static byte[][] clubColors;
    public static boolean customClubs;
    private static int[][] matchdayResults;
    private static int[][] cupGroups;
    private static String[] labelCache;
    private static int nameCount;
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
    public static byte[] saveBuffer;
    public static int[][] fixtureTable;
    public static int[][] resultTable;
    private static byte[] saveSlotA;
    private static int editSlot;
    private static int editField;
    private static byte[] saveSlotB;
    private static int difficulty;
    private static int gameSpeed;
    private static boolean saveDirty;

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
        // DEVICE_PROFILE is final, so this is its only assignment. It takes the profile as it
        // stands when this class initialises.
        DEVICE_PROFILE = DeviceConfig.profile;
        popupDuration = 300;
        messageDelay = 20;
        newsUnread = false;
        selectedPlayerIndex = 0;
        ticketPrice = new SecureInt( 25 );
        // basePrice starts as its own object holding ticketPrice's initial 25.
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
        // The 15 rows equal 8 + 4 + 2 + 1, the tie counts findCupRow scans for rounds 0 to 3,
        // alongside the 16 entries of cupTeams.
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
        difficulty = 3;
        gameSpeed = 1;
        saveDirty = false;
    }

private static int getRemainingTime( byte[] jM )
{
    // The result is clamped at 0, so a stored value that currentLevel has already passed reads as
    // none left.
    int i = ByteCodec.readValue( jM, 101 ) - currentLevel;

    if( i < 0 )
    {
        i = 0;
    }

    return i;
}


private static String formatWeeksLeft( byte[] jM )
{
    int rem = getRemainingTime( jM );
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
    // The returned text is the clamped count followed by " weeks", so 7 gives "7 weeks".
    sBuffer = new StringBuffer();
    sBuffer.append( rem );
    sBuffer.append( " weeks" );

    return sBuffer.toString();
}


public static int computeNextWeek( byte[] jM )
{
    int week;

    // A fixed schedule always moves exactly one week on and skips the booking check.
    if( GameState.isFixedSchedule() )
    {
        week = currentLevel + 1;
    }
    else
    {
        int position = getPosition( jM );
        // Positions 5 to 8 narrow the random window from 6 weeks ahead to 4.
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

        // The result never exceeds the first free week the loop found, and a lower random week
        // wins. For example, currentLevel 10 and range 6 give bounds 12 and 16. With weeks 10 and
        // 12 booked the loop stops at 14, so a draw of 13 returns 13.
        if( randomWeek <= week )
        {
            week = randomWeek;
        }
    }

    return week;
}


public static boolean hasActiveStatus( byte[] jM )
{
    // States 7 and 8 always report inactive. Byte 96 is signed, so stored values 128 to 255 read
    // as negative and also count as inactive.
    return GameState.currentState != 8 && GameState.currentState != 7 && jM[96] > 0;
}


public static short getReducedValue( byte[] jM )
{
    // The base value is cut to a short first, then 95% is taken with integer division, so it
    // rounds down: 200 gives 190 and 19 gives 18.
    return (short)((short)getBaseValue( jM ) * 95 / 100);
}


public static String getStatusText( byte[] jM )
{
    String text;

    // Byte 96 picks the text, and 2, 4 and any unlisted value fall to the default. For 1, 3, 5 and
    // 6, a positive getStatusValue switches to a different string.
    switch( jM[96] )
    {
        case 0:
            text = !isWeekBooked( currentLevel ) ? GameState.getStringFromResourceFile( 3517 ) :
                   GameState.getStringFromResourceFile( 3581 );
            break;

        case 1:
            text = getStatusValue( jM ) > 0 ? GameState.getStringFromResourceFile( 3582 ) :
                   GameState.getStringFromResourceFile( 3584 );
            break;

        case 3:
        case 5:
        case 6:
            text = GameState.getStringFromResourceFile( 3584 );

            if( getStatusValue( jM ) > 0 )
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


private static void showPage( int id, int page, int type )
{
    JSONObject obj = null;

    // The cache is keyed only by currentLevel. While the level is unchanged and an object is held,
    // that object is reused whatever page is asked for, and cachedPageId is refreshed only on a
    // miss.
    if( ((cachedPageId == currentLevel)) && ((TAG_WRITE_HEADERS != null)) )
    {
        obj = TAG_WRITE_HEADERS;
    }
    else
    {
        // Pages below 19 come from the 19-slot entries table. Pages from 19 up take both their
        // object and their label from the custom loaders.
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

    // currentData is replaced by the packed page before loadSlot runs.
    loadSlot( currentData = packJson( obj ), 1 );
    MenuButtons.menus[1].select( 1 );

    if( page >= 19 )
    {
        GameState.labels[1] = (GameState.getCustomLabel( page ));
    }
    else
    {
        GameState.labels[1] = getLabel( page );
    }
    // A negative type updates the page and label but leaves the game state unchanged.
    if( type >= 0 )
    {
        GameState.changeState( type );
    }
}


private static int findCupRow( int team, int round, short[][] fixtures )
{
    if( round >= 0 )
    {
        int first = rowOffset( round );
        // each round has half as many ties as the one before
        int count = 8 >> round;

        // Round 0 scans 8 rows and round 3 scans one. From round 4 on the count is 0, and the
        // round's first row is returned without a scan.
        for( int row = 0; row < count; ++row )
        {
            // Only columns 0 and 2 are matched against the team.
            if( (fixtures[first + row][0] == team) || (fixtures[first + row][2] == team) )
            {
                return first + row;
            }
        }

        // A team missing from the round still yields the round's first row rather than -1. Only a
        // negative round gives -1.
        return first;
    }

    return -1;
}


/**
 * Reads the value at offset i of the record. Offsets 0, 1, 2, 22, 23 and 24 instead return a
 * weighted mix of other bytes.
 */
public static int computeRating( byte[] jM, int i, boolean z )
{
    int similar_i = -1;

    // A negative offset returns -1 without touching the array, and the 0..99 clamp does not apply
    // to it.
    if( i < 0 )
    {
        similar_i = -1;
    }
    else
    {
        int val = 0;
        int s;

        // Offsets 0 to 24 and 37 to 39 are read unsigned, 0 to 255. Any other offset keeps Java's
        // signed byte, so stored values above 127 come back negative.
        if( ((((i >= 0) && (i <= 24))) || ((i >= 37 && i <= 39))) )
        {
            similar_i = GameState.toUnsigned( jM[i] );
        }
        else
        {
            similar_i = jM[i];
        }

        if( i == 0 )
        {
            s = (GameState.toUnsigned( jM[5] )) * 81;
            // The weights sum to 100: 81 for byte 5, 3 for byte 14, 15 for the larger of bytes 6
            // and 39, and 1 for the smaller. With all four at 80 this gives 6480 + 240 + 1200 + 80
            // = 8000, divided by 100.
            val = (s + (GameState.toUnsigned( jM[14] ) * 3)) +
                  ((GameState.toUnsigned( jM[6] ) > GameState.toUnsigned( jM[39] )) ?
                   ((GameState.toUnsigned( jM[6] ) * 15) + GameState.toUnsigned( jM[39] )) :
                   ((GameState.toUnsigned( jM[39] ) * 15) + GameState.toUnsigned( jM[6] )));

            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 1 )
        {
            s = (GameState.toUnsigned( jM[16] ) * 35);
            val = (s + ((GameState.toUnsigned( jM[18] )) * 35)) +
                  (GameState.toUnsigned( jM[17] ) * 30);
            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 22 )
        {
            similar_i = GameState.divide( GameState.toUnsigned( jM[9] ) + GameState.toUnsigned( jM[13] ), 2 );
        }
        else if( i == 23 )
        {
            s = (GameState.toUnsigned( jM[15] ) << 1);
            val = (GameState.toUnsigned( jM[10] ) * 7) + s + (GameState.toUnsigned( jM[12] ));
            similar_i = GameState.divide( val, 10 );
        }
        else if( i == 24 )
        {
            s = (GameState.toUnsigned( jM[7] ) * 70);
            val = s + (GameState.toUnsigned( jM[8] ) * 15) +
                  (GameState.toUnsigned( jM[37] ) * 15);
            similar_i = GameState.divide( val, 100 );
        }
        else if( i == 2 )
        {
            // The larger of bytes 3 and 4 weighs 70 and the smaller 20. Below, the larger of bytes
            // 11 and 38 weighs 8 and the smaller 2, so the weights again total 100. For 90, 60, 50
            // and 70 this gives 6300 + 1200 + 100 + 560 = 8160, divided by 100.
            if( GameState.toUnsigned( jM[3] ) > GameState.toUnsigned( jM[4] ) )
            {
                s = (GameState.toUnsigned( jM[3] ) * 70) +
                    (GameState.toUnsigned( jM[4] ) * 20);
            }
            else
            {
                s = (GameState.toUnsigned( jM[3] ) * 20) +
                    (GameState.toUnsigned( jM[4] ) * 70);
            }

            if( GameState.toUnsigned( jM[11] ) > GameState.toUnsigned( jM[38] ) )
            {
                val = (GameState.toUnsigned( jM[11] ) << 3) +
                      (GameState.toUnsigned( jM[38] ) << 1);
            }
            else
            {
                val = (GameState.toUnsigned( jM[11] ) << 1) +
                      (GameState.toUnsigned( jM[38] ) << 3);
            }

            val += s;
            similar_i = GameState.divide( val, 100 );
        }

        // With z set, offset 0 ignores the weighted sum above and becomes the average of bytes 19,
        // 20 and 21.
        if( z && (i == 0) )
        {
            similar_i = GameState.divide( GameState.toUnsigned( jM[19] ) + GameState.toUnsigned( jM[20] ) +
                                          GameState.toUnsigned( jM[21] ), 3 );
        }

        // Every result for a non-negative offset is clamped to 0..99, so an unsigned byte of 255
        // still reports 99.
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
private static void drawBadge( int x,
                               int y,
                               int secondFrame,
                               int firstPalette,
                               int secondPalette,
                               int thirdFrame,
                               int thirdPalette,
                               int scale )
{
    // Shadow offsets scale with the badge, so an offset of 4 at scale 50 becomes 2.
    int offsetX = ScreenMetrics.shadowOffsetX * scale / 100;
    int offsetY = ScreenMetrics.shadowOffsetY * scale / 100;

    // If the shifted position is negative on either axis, nothing is drawn, overlay included.
    if( ((x + offsetX) >= 0) && ((y + offsetY) >= 0) )
    {
        // Each palette must be set right before its own frame. All three layers share sprite 4, so
        // reordering these calls draws a layer in the wrong palette.
        DrawUtil.sprites[4].setPalette( firstPalette );
        DrawUtil.sprites[4].drawFrameScaled( 11, x + offsetX, y + offsetY, scale, scale, 0.0F );
        DrawUtil.sprites[4].setPalette( secondPalette );
        DrawUtil.sprites[4].drawFrameScaled( secondFrame + 11, x + offsetX, y + offsetY, scale, scale, 0.0F );
        DrawUtil.sprites[4].setPalette( thirdPalette );
        DrawUtil.sprites[4].drawFrameScaled( thirdFrame, x + offsetX, y + offsetY, scale, scale, 0.0F );

        // Scales of 100 and up draw the overlay unscaled at x, y. Since 50 and 70 are already
        // below 100, the extra checks matter only when scaleBonus + 70 is 100 or more.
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
    int mask = readBitmask( data );
    int i2 = 0;
    boolean isSet = false;

    // Bits 0 to 20 of the mask are tested. Each set bit fills the next free pair of elements from
    // 96, so rows stay packed with no gaps for clear bits.
    for( int i = 0; i < 21; ++i )
    {
        isSet = CupData.isBitSet( mask, i );

        if( isSet )
        {
            // Pair k uses element 96 + 2k for frame 13 + bit and element 97 + 2k for string 0x878
            // + bit. For example, if bit 5 is the third set bit, it lands on elements 100 and 101.
            DrawUtil.setElementFrame( anImageGroup, 96 + (i2 << 1), 0x6, 0xd + i );
            DrawUtil.setElementStyle( anImageGroup, 96 + (i2 << 1), 0x0, imgid );
            // itemLevels holds 10 slots, so the mask may have at most 10 bits set.
            itemLevels[i2] = 0x878 + i;
            DrawUtil.setElementText( GameState.getStringFromResourceFile(
                              itemLevels[i2] ), anImageGroup, 96 + (i2 << 1) + 1, 0x0, imgid );
            i2++;
        }
    }

    // An empty mask shows element 88 in place of any rows.
    if( i2 == 0 )
    {
        DrawUtil.showElement( anImageGroup, 88, 0x0, imgid );
    }
}

}

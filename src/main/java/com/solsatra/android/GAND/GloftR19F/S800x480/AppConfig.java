package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import com.solsatra.online.sync.SyncClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static UI state plus the drawing helpers for the match event timeline and the rank list.
public final class AppConfig implements ScreenLayout {
    static final int[] paletteColors = COLOR_PALETTE;
    private static int cursorX;
    private static int cursorY;
    public static GameState gameState;
    static int restoreFlag;
    private static int leftSlotId;
    private static int rightSlotId;
    private static int focusedLeftRow;
    private static int focusedRightRow;
    public static int activeSide;
    private static int menuState;
    private static int selectedCol;
    private static int listLength;
    private static int columnCount;
    private static int streakCount;
    private static int toggleState;
    private static int pendingEvent;
    private static int tickCounter;
    public static int[][] slotBounds;
    private static int[][] slotGrid;
    public static int col;
    static int maxRowIndex;
    private static boolean manualArrange;
    public static boolean sceneInitialized;
    private static int listTop;
    private static int listBottom;
    private static int listStep;
    static boolean messageQueued;
    private static int dialogMode;
    private static boolean extraSlotEnabled;
    private static int slotIndexLeft;
    private static int slotIndexRight;
    /**
     * Slot values used when the team's formation type is not 1.
     */
    public static int[] itemIdsNormal;
    /**
     * Slot values used when the team's formation type is 1.
     */
    public static int[] itemIdsAlt;
    public static boolean hasLeadPlayer;
    public static boolean pendingPenalty;

    // MM
    private static int pendingRewardAmount;
    private static boolean finished;
    private static int itemIndexBase;
    private static int itemTotal;
    private static int scoredSlotCursor;
    static int[] cachedInfo;
    public static int selectedOption;
    private static int originX;
    private static int originY;
    private static int gridWidth;
    private static int gridHeight;
    private static int cellWidth;
    private static int cellHeight;
    private static int[] menuItemIds;
   /**
    * These hold the texts the fields started with. They are used to detect edits and to restore
    * values when an edit is discarded.
    */
    private static String originalName;
    private static String editedName;
    public static boolean buttonsReversed;
    private static int previousSelection;
    static int pageIndex;
    public static int[][] pageGrid;
    public static boolean flagAfterClose;
    private static int[][] playerIndices;
    private static int[][] scorerTeamIndices;
    private static int[][] eventMinutes;
    private static boolean[][] ownGoalFlags;
    private static boolean[][] penaltyFlags;
    private static JSONObject[] eventObjects;
    private static boolean[] eventSeen;
    private static boolean[] eventReported;
    private static boolean[] scoredMarks;
    private static boolean[] eventIgnored;
    private static int[] eventIcons;
    private static int eventShownCount;
    public static JSONArray selectedHistory;
    private static int historyOffset;
    public static int pendingCount;
    public static int pendingIndex;
    private static int formationIndex;
    public static int pendingFormation;
    private static boolean isBehindRank;
    private static boolean isAheadOfRank;
    private static boolean showBonus;
    public static boolean refreshPending;
    static int selectedIndex;
    public static int bonusValue;
    public static int rowSpacing;
    public static int screenId = -1;
    public static int focusIndex = -1;
    static int pendingOffset = 0;
    static int baseOffset = 0;
    private static int menuIndex = 0;
    public static int row = 0;
    private static int rowOffset = 0;
    private static int swapSourceId = -1;
    private static int swapTargetId = -1;
    private static int swapSlotId = -1;
    static int[] pickedSide = {0, 0};
    private static int gridColumns = 4;
    private static int gridRows = 4;
    private static int scrollX = 0;
    private static int slideOffset = -400;
    private static int slideTarget = 0;
    private static int slideSpeed = 0;
    public static boolean chooseFlag = false;
    private static int[] pairValues = new int[2];
    private static boolean leftLocked = false;
    private static boolean rightLocked = false;
    /**
     * Set back to -1 whenever adjustInputCode converts a pending press.
     */
    private static int lastSlot = -1;
    private static int animFrame = 0;
    private static int animTimer = 0;
    private static boolean showHints = true;
    private static boolean hintsShown = false;
    private static int pendingSlot = -1;
    private static int pendingCountdown = 0;
    private static int focusedSlotId = -1;
    public static int[] indexMap = new int[30];
    public static int slotStart = 11;
    private static byte[][] slotBuckets;
    private static byte[] bucketKey;
    private static int bucketMark;
    private static int savedPhase;

    // Drag-and-drop state
    private static int holdState;
    private static int holdTimer;
    private static int holdDirection;
    private static int anchorX;
    private static int anchorY;
    private static int startX;
    private static int startY;
    private static int dragDX;
    private static int dragDY;
    private static int holdFrom;
    private static int holdTo;
    private static int savedIndex;
    private static double firstPressTime;
    private static double lastTapTime;
    private static double nowTime;
    private static boolean buttonWasDown;
    private static boolean buttonReleased;
    /**
     * Static only, so it resets when the process restarts.
     */
    private static boolean welcomeShown;
    static boolean inTransition;
    public static boolean sceneReady;
    public static int homeSlot;
    public static long serverTimeOffset;
    public static boolean rewardPending;
    public static boolean rewardClaimed;
    private static int rewardCounter;
    public static boolean enterDone;
    public static boolean needsRebuild;
    public static PlayerSlot playerSlot;
    private static int itemCount;
    private static int lastItemCount;
    private static boolean active;
    public static boolean pendingPopup;
    private static boolean popupClosed;
    private static boolean[] selected;
    static byte[] activeOrder;
    private static int dragStartX;
    private static int dragStartY;
    
    /**
     * Wall-clock start of the music fade delay, in milliseconds.
     */
    private static long timeoutStart;
    public static boolean timeoutActive;
    private static boolean altPopupMode;
    private static boolean resetPending;
    private static int savedOffsetX;
    private static int savedOffsetY;
    private static boolean atLastEntry;
    private static boolean skipFirstEntry;
    public static int touchX;
    public static int touchY;
    public static int touchState;
    private static int touchHold;
    private static int[] savedCounts;
    public static int currentWheelPos;
    public static boolean hasSavedChoice;
    static int drawX;
    static int drawY;
    public static int[] wheelValues;
    private static boolean altSlot;
    public static int snapshotFormation;
    public static int pendingFormationIndex;
    public static boolean lineupChanged;
    public static JSONObject credentialStates;
    private static int totalSubstitutes;
    private static int eventListLength;
    public static boolean timelineStarted;
    public static boolean timelinePaused;
    private static boolean ratingsApplied;
    private static int timelineScore;
    private static int frameCounter;
    private static int homeGoals;
    private static int awayGoals;
    private static boolean timelineFinished;
    private static boolean skipToEnd;
    private static boolean scoreBannerPending;
    public static byte[] scratchBytes;
   /**
    * This is the minutes index remembered for match type 11.
    */
    public static int savedSelection;
    private static Hashtable altTextTable;
    private static boolean uppercaseMode;
    private static int layoutLeft;
    private static int layoutTop;
    private static int layoutRight;
    private static int layoutBottom;
    private static int scrollLeft;
    private static int scrollTop;
    static int selectedRow;
    private static int selectedId;
    private static int[] pageNameIds;
    public static boolean pendingDialog;
    private static int rightItemCount;
    private static int leftItemCount;
    private static int rowStride;
    private static int firstVisibleIndex;
    private static int lastVisibleIndex;
    private static int lastPageId;
    private static String seenCredentials;
    private static int lastPageSize;
    private static int scrollDelta;
    private static int scrollState;
    private static int scrollDirection;
    public static int team0FormationId;
    private static String[][] rankNames;
    public static int[] teamRanks;
    private static long lastTickTime;
    private static boolean tutorialShown;
    private static int visibleRows;
    private static int totalWins;
    public static boolean lineupLocked;
    private static int highlightRow;
    private static int animationLength;
    private static int dialogX;
    private static int dialogY;
    private static int dialogWidth;
    private static int dialogHeight;
    private static int dialogAlpha;
    private static int dialogTimer;
    private static boolean changePending;
    private static boolean flagB = false;
    private static int firstHitIdx = 0;
    private static boolean autoArrange = true;
    
    /**
     * Refers to either bufferA or bufferB and is never a separate copy. Slot order is read from
     * and written through it.
     */
    static byte[] activeBuffer;
    static byte[] bufferA;
    static byte[] bufferB;
private static Hashtable filterWords;
private static int pendingA;
private static int counterA;
private static int pendingB;
private static int counterC;
private static int counterD;
    public static GameState menuHandler;
    private static int[][] slotTable = Analytics.loadTable(126);
    private static int scrollBaseA;
    private static int scrollBaseB;
    private static int scrollMaxA;
    private static int scrollMaxB;
    private static int offsetX = -400;
    private static boolean isPlayer2Exploded = false;
    private static boolean useHighScore = false;
    private static int selectedSlot = -1;
    public static int homeTeamValue;
    private static final int DIALOG_TITLE_ROW = 26;

    private static int screenId2 = 0;
    private static int maxRow;
	public static int pendingSlotX;
	private static int pendingSlotY;
	static int slotIdA = -1;
	static int slotIdB = -1;
	private static int lastMode = -1;
	private static int frameIdA = 4;
	private static int frameIdB = 4;
	private static int savedPm;
	private static int savedOx;
	private static int[] teamSlotKeys = { 72, 74, 78, 73, 75, 79 };
	private static int[] teamSlotOrder = { 0, 2, 6, 1, 3, 7 };
	private static int lastLeft;
	private static int lastTop;
    /**
     * savedCamX, savedCamY, savedZoom and savedFlag hold threeWayOptionOne, threeWayOptionTwo,
     * variantOption and fourWayOption between openings of menu 59.
     */
	private static int savedCamX;
	private static int savedCamY;
	private static int savedZoom;
	private static int savedFlag;
	public static int pendingOffset2;
    private static int lastOptionOne;
    private static int lastOptionTwo;
    private static int lastVariantOption;
    private static int lastFourWayOption;
    private static int lastSelectedMode;
    /**
     * Wraps within 0..2 on input and picks which of the three mode frames sits in the visible
     * slot.
     */
    public static int modeCursor;
    /**
     * Wraps within 0..7 on input and picks which of the eight item frames sits in the visible
     * slot.
     */
    private static int itemCursor;
    private static int savedItemCursor;
    private static int savedModeCursor;
    /**
     * Base value of param 7 for elements 43, 67, 56 and 28, read on first draw; 0 means not read
     * yet.
     */
    private static int baseOffsetA;
    private static int baseOffsetB;
    private static int baseOffsetC;
    private static int baseOffsetD;
    private static int savedTimeLimitIndex;
    private static int savedPresetIndex;
    public static int linkedButtonX;
    public static int linkedButtonY;
    private static int focusedId = -1;
    private static int startY2;
    private static int focusIndex2;

    private static boolean selectionActive;
    private static boolean pendingSpin;

    // the state the history (131, CupData) and help (133) screens go back to
    static int backMenuId;
    private static int dragAccumulator;
    private static String pendingKey;
    private static int savedCursor;
    private static int scrollOffset2;
    private static int[] rowIds;
    private static String[][] rowTexts;
    private static byte[][] flagImages;
    public static int[] flagIndices;
    private static int textColor;
    private static boolean autoSwitched;
    public static boolean pendingAction;
    /**
     * Set once quit is confirmed and reset on menu entry.
     */
    private static boolean popupAcknowledged;
    public static boolean notifyPending = false;
    public static GameState sharedState;
    public static int scrollOffset;
    private static int[] menuItemIds3;
    private static int[] menuItemIcons;          // icon ID per button
    private static int returnMode;
	private static int eventThreshold;
   private static int[] menuItemIds2;
   private static String originalCode;
   /**
    * This is set when a space is pressed at the start of a field. While it is set, phase 2 draws
    * the warning.
    */
   public static boolean spaceBlocked;
    private static int startX2;
    private static int savedSelection2;
    private static int statsPage = 0;
    static byte[] buttonStyles = new byte[4];
    public static byte[] snapshotLineupA;
    public static byte[] snapshotLineupB;
    public static int snapshotFormationA;
    public static int snapshotFormationB;
    public static int[] snapshotTacticsA;
    public static int[] snapshotTacticsB;
    private static int totalGoals;
    private static String[] excludedIds;
    private static int counterB;
    private static boolean hasPendingClose = false;
    private static int pendingCloseId = -1;
    private static int focusTimer = 0;
    private static int lastFocusIndex;
    private static boolean noticeShown;
    private static int resultId;

    static {
        int[] dims = {4, 19};
        // Creates a 4 by 19 byte table. Each row has the same length as bucketKey.
        slotBuckets = (byte[][]) Array.newInstance(byte.class, dims);
        bucketKey = new byte[19];
        bucketMark = -1;
        savedPhase = 0;
        holdState = 0;
        holdTimer = 100;
        holdDirection = -1;
        anchorX = 0;
        anchorY = 0;
        startX = 0;
        startY = 0;
        dragDX = 0;
        dragDY = 0;
        holdFrom = -1;
        holdTo = -1;
        savedIndex = -1;
        firstPressTime = 0.0;
        lastTapTime = 0.0;
        nowTime = 0.0;
        buttonWasDown = false;
        buttonReleased = true;
        welcomeShown = false;
        inTransition = false;
        sceneReady = false;
        homeSlot = -1;
        serverTimeOffset = 0L;
        rewardPending = false;
        rewardClaimed = false;
        // Every field assigned below this call still holds its Java default (0, false or null)
        // while GameState2.init runs. Fields with declaration initializers are already set.
        GameState2.init();
        rewardCounter = 0;
        enterDone = false;
        needsRebuild = true;
        playerSlot = null;
        itemCount = -1;
        lastItemCount = -1;
        active = false;
        pendingPopup = true;
        popupClosed = false;
        selected = new boolean[4];
        activeOrder = new byte[]{0, 1, 2, 3};
        bufferA = new byte[]{0, 1, 2, 3};
        bufferB = new byte[]{0, 1, 2, 3};
        dragStartX = 0;
        dragStartY = 0;
        timeoutStart = 0L;
        timeoutActive = false;
        altPopupMode = false;
        resetPending = false;
        savedOffsetX = 0;
        savedOffsetY = 0;
        atLastEntry = false;
        skipFirstEntry = true;
        touchX = 0;
        touchY = 0;
        touchState = 0;
        touchHold = 0;
        savedCounts = new int[4];
        currentWheelPos = -1;
        hasSavedChoice = false;
        drawX = 0;
        drawY = 0;
        wheelValues = new int[3];
        altSlot = false;
        // Both lineups start as the identity order 0 to 29, matching the 30 entries of indexMap.
        // They are separate arrays, so edits to snapshotLineupB do not change snapshotLineupA.
        snapshotLineupA = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29};
        snapshotLineupB = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29};
        snapshotFormation = 0;
        pendingFormationIndex = 0;
        snapshotTacticsA = new int[]{0, 0, 0, 0};
        snapshotTacticsB = new int[]{0, 0, 0, 0};
        lineupChanged = false;
        credentialStates = new JSONObject();
        totalSubstitutes = 0;
        eventListLength = 0;
        timelineStarted = false;
        timelinePaused = false;
        ratingsApplied = false;
        timelineScore = 0;
        frameCounter = 0;
        homeGoals = 0;
        awayGoals = 0;
        timelineFinished = false;
        skipToEnd = false;
        scoreBannerPending = false;
        scratchBytes = new byte[16];
        savedSelection = 0;
        filterWords = new Hashtable<>();
        altTextTable = new Hashtable<>();
        uppercaseMode = true;
        layoutLeft = 0;
        layoutTop = 0;
        layoutRight = 0;
        layoutBottom = 0;
        scrollLeft = 0;
        scrollTop = 0;
        selectedRow = 0;
        selectedId = 0;
        pageNameIds = new int[]{203, 204, 72, 2484, 207};
        excludedIds = new String[]{"unknown", "4.0.3", "4.0.4", "4.1", "4.1.1", "4.1.2", "4.2.2"};
        pendingDialog = false;
        rightItemCount = 6;
        leftItemCount = 6;
        rowStride = 0;
        firstVisibleIndex = 0;
        lastVisibleIndex = 0;
        lastPageId = -1;
        seenCredentials = "";
        lastPageSize = 0;
        scrollDelta = 0;
        scrollState = 0;
        scrollDirection = 2;
        team0FormationId = -1;
        int[] rankDims = {5, 5};
        // Creates a 5 by 5 table of names that starts filled with nulls. flagImages rows stay null
        // until assigned.
        rankNames = (String[][]) Array.newInstance(String.class, rankDims);
        flagImages = new byte[5][];
        teamRanks = new int[5];
        flagIndices = new int[5];
        lastTickTime = 0L;
        tutorialShown = false;
        visibleRows = 8;
        rowIds = new int[]{34, 49, 64, 79, 94};
        totalWins = 0;
        lineupLocked = false;
        highlightRow = 0;
        animationLength = 129;
        dialogX = 0;
        dialogY = 0;
        dialogWidth = 0;
        dialogHeight = 0;
        dialogAlpha = 0;
        dialogTimer = 0;
        changePending = false;
    }

    /**
     * Repositions the 11 slot markers on screen 79 from the formation of whichever team is shown.
     * The screen, first and last arguments are not read.
     */
    private static void updateSlots(int screen, int first, int last) {
        for (int slot = 0; slot < 11; slot++) {
            // The formation comes from the opponent team when GameState.showOpponent is set,
            // otherwise from the player team. The four layout values are taken from element 59.
            computeDrawOffset((GameState.showOpponent ? TeamData.opponentTeam : TeamData.playerTeam).formation, slot,
                    CanvasDraw.getParam(79, 59, 2), CanvasDraw.getParam(79, 59, 3),
                    CanvasDraw.getParam(79, 59, 5), CanvasDraw.getParam(79, 59, 6));
            // The position is read from the static drawX and drawY right after the call, so this
            // relies on computeDrawOffset leaving its result there.
            int x = drawX;
            // The marker is lifted by markerOffsetY above the computed point.
            int y = drawY - Constants.markerOffsetY;
            // Slots 0 to 10 map to elements 48 to 58 on screen 79.
            CanvasDraw.setParam(79, slot + 48, 2, x);
            CanvasDraw.setParam(79, slot + 48, 3, y);
        }
    }

    /**
     * Inclusive at both ends. When mn is greater than mx, this is always false.
     */
    public static boolean inRange(int val, int mn, int mx) {
        return val >= mn && val <= mx;
    }

    /**
     * Returns the player's value, reduced only when buttonReleased is true (the static initializer
     * starts it as true). With p = gammaPow(ratio) and q = gammaPow(1 - ratio), the result is
     * value/2 + (value/2) * p / (p + q).
     */
    private static int scaleByRating(int team, int player, int mode) {
        float value = AuctionPlayerData.getPlayerValue(team, player, mode);
        // A higher player rating gives a lower rating term here, and so a smaller ratio below.
        float rating = 99 - TeamData.teams[team].playerRatings[player];
        if (buttonReleased) {
            // Example: a player rating of 50 gives a rating term of 49 and a ratio of 0.5. Then p
            // equals q, so the fraction is 0.5 and a value of 1000 becomes 1000 - (500 - 250) =
            // 750.
            float ratio = (rating + 1.0F) / 100.0F;
            float pow1 = gammaPow(ratio, 2.3F);
            float pow2 = gammaPow(ratio, 2.3F);
            // If both gammaPow results are non-negative, the result stays between half the value
            // and the full value. If p + q is zero, the division yields NaN.
            value -= value / 2.0F - pow1 / (gammaPow(1.0F - ratio, 2.3F) + pow2) * (value / 2.0F);
        }
        // The cast truncates toward zero, so fractional parts of the scaled value are dropped.
        return (int) value;
    }

    /**
     * Converts two positions into lineup indices for the given side, then swaps those entries. The
     * swap is symmetric, so the order of a and b does not matter.
     */
    public static void swapByIndex(int side, int a, int b) {
        swapBytes(side, GameState.slotIndexOf(side, b), GameState.slotIndexOf(side, a));
    }

    /**
     * a selects the side row of lineupOrder, and b and c are the entries exchanged. Equal b and c
     * leave the row unchanged.
     */
    public static void swapBytes(int a, int b, int c) {
        byte saved = GameState.lineupOrder[a][b];
        GameState.lineupOrder[a][b] = GameState.lineupOrder[a][c];
        GameState.lineupOrder[a][c] = saved;
    }

    /**
     * Draws one row of the match event log at its scrolled position. Rows outside the visible
     * band, out-of-range indices and null events draw nothing.
     */
    private static void drawEventLine(int screen, int element, int index) {
        int textStyle = 5;
        JSONObject[] events = MatchEngine.eventLog.getEvents();
        int scrollPos = CanvasDraw.getScrollPosition(screen, element);
        int rowHeight = CanvasDraw.getRowHeight(screen, element);
        int offset = scrollPos % rowHeight;
        int base = GameState.scrollOffset;
        int firstRow = CanvasDraw.getScrollRow(screen, element) + base;
        // The list can scroll until the last five events are in view. With fewer than five events,
        // maxRow is held at 0, so the list never scrolls.
        int maxRow = events.length - 5;
        if (maxRow < 0) {
            maxRow = 0;
        }
        // no partial-row offset when scrolled against either end of the list
        int pixelOffset = firstRow <= 0 && offset > 0 || firstRow >= maxRow && offset < 0 ? 0 : offset;
        // Example: rowHeight 40, a clamped first row of 3 and index 5 give rowY 80, plus any
        // partial-row offset.
        int rowY = (index - GameState.clamp(firstRow, 0, maxRow)) * rowHeight + pixelOffset;
        // One extra row of height is allowed above and below the band, so rows sliding in or out
        // are still drawn.
        if (rowY >= -rowHeight && rowY <= rowHeight * 6 && index >= 0 && index < events.length) {
            JSONObject event = events[index];
            if (event != null) {
                // The background and the minute text are drawn before the try block, so they
                // appear even when the label part fails.
                CanvasDraw.drawElement(screen, 28, 0, rowY);
                event.optInt("mainTeamId", 0);
                CanvasDraw.drawText(new StringBuffer().append(event.optString("time")).append("'").toString(), screen,
                        22, rowY);
                // Any exception skips the label, for example a missing displayStatus or
                // mainTeamId. An icon already drawn for that row stays.
                try {
                    String label;
                    if (event.get("displayStatus").equals("GOAL")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 641);
                        CanvasDraw.drawElement(screen, 21, 0, rowY);
                        if (event.getInt("mainTeamId") != 0) {
                            // Events with a non-zero mainTeamId use text style 1. All others keep
                            // style 5.
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("RED")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 642);
                        CanvasDraw.drawElement(screen, 21, 0, rowY);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("YELLOW")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 643);
                        CanvasDraw.drawElement(screen, 21, 0, rowY);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("SHOT_OFF_TARGET")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 649);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("SHOT_ON_TARGET")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 648);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("CORNER")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 650);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else if (event.get("displayStatus").equals("RANDOM_EVENT")) {
                        event.getInt("mainTeamId");
                        label = labelText(index, event.optString("displayPlayerName"));
                        CanvasDraw.setParam(screen, 21, 6, 650);
                        if (event.getInt("mainTeamId") != 0) {
                            textStyle = 1;
                        }
                    } else {
                        // Unrecognised statuses get an empty label with style -1.
                        textStyle = -1;
                        label = "";
                    }
                    // labels too wide for element 23 go to the wider element 24
                    if (CanvasDraw.getTextWidth(CanvasDraw.layoutData[screen][24][5], label)
                            > CanvasDraw.layoutData[screen][24][7]) {
                        CanvasDraw.setParam(screen, 24, 8, textStyle);
                        CanvasDraw.drawTextAt(label, screen, 24, 0, rowY);
                    } else {
                        CanvasDraw.drawStyledText(label, screen, 23, 0, rowY, textStyle);
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Lowers parameter 3 of screen 5 elements min through max, inclusive, by 500 each. The first
     * argument is ignored. Each call shifts by another 500.
     */
    private static void shiftScores(int unused, int min, int max) {
        for (int i = min; i <= max; i++) {
            // Example: a value of 620 becomes 120.
            CanvasDraw.setParam(5, i, 3, CanvasDraw.getParam(5, i, 3) - 500);
        }
    }

    /**
     * Draws the rank list panel on screen 96. Mode 0 is the live list at scrollDelta. Modes 1 and
     * 2 are the neighbouring pages one slide width to the left and right, drawn as stripes only.
     * Any other mode draws the frame at x = 0.
     */
    private static void renderRankList(int screen, int element, int mode) {
        int x = 0;
        // Example: if parameter 5 of element 21 is 300, the slide width is 310. With scrollDelta
        // 50, mode 1 draws at -260 and mode 2 at 360.
        int slideWidth = CanvasDraw.getParam(96, 21, 5) + 10;
        switch (mode) {
            case 0:
                x = scrollDelta;
                break;
            case 1:
                x = scrollDelta - slideWidth;
                break;
            case 2:
                x = scrollDelta + slideWidth;
                break;
            default:
                break;
        }
        CanvasDraw.drawElement(96, 1, x, 0);
        CanvasDraw.drawElement(96, 2, x, 0);
        for (int part = 3; part <= 7; part++) {
            CanvasDraw.drawElementFrame(96, part, x, 0);
        }
        switch (mode) {
            case 0:
                {
                    int visible = AccountManager.limitW;
                    int scrollPos = CanvasDraw.getScrollPosition(96, 21);
                    int rowHeight = CanvasDraw.getRowHeight(96, 21);
                    int offset = scrollPos % rowHeight;
                    int scrollRow = CanvasDraw.getScrollRow(96, 21);
                    int first = firstVisibleIndex;
                    int top = GameState.rankScrollIndex + scrollRow;
                    int maxTop = lastVisibleIndex - visible;
                    if (maxTop < 0) {
                        maxTop = 0;
                    }
                    // Same end-of-list rule as the event timeline: no partial-row offset when
                    // scrolled against either end.
                    if (top <= first && offset > 0 || top >= maxTop && offset < 0) {
                        offset = 0;
                    }
                    int clampedTop = GameState.clamp(top, first, maxTop);
                    for (int entry = firstVisibleIndex; entry < firstVisibleIndex + visible; entry++) {
                        int rowY = (entry - clampedTop) * rowHeight + offset;
                        // The odd-row stripes here are drawn only when firstVisibleIndex equals
                        // lastVisibleIndex, so an empty list still shows a striped background.
                        // Filled lists stripe by rank below.
                        if ((entry & 1) == 1 && firstVisibleIndex == lastVisibleIndex) {
                            CanvasDraw.drawElement(96, 10, x, rowY);
                        }
                    }
                    // Entries are clipped to element 21. The full-screen clip is restored after
                    // the loop, so the arrows and anything drawn later are not cut off.
                    CanvasDraw.clipToElement(96, 21);
                    for (int entry = firstVisibleIndex; entry < lastVisibleIndex; entry++) {
                        int entryScrollPos = CanvasDraw.getScrollPosition(96, 21);
                        int entryRowHeight = CanvasDraw.getRowHeight(96, 21);
                        int entryOffset = entryScrollPos % entryRowHeight;
                        int entryScrollRow = CanvasDraw.getScrollRow(96, 21);
                        int entryFirst = firstVisibleIndex;
                        int entryTop = GameState.rankScrollIndex + entryScrollRow;
                        int entryMaxTop = lastVisibleIndex - AccountManager.limitW;
                        if (entryMaxTop < 0) {
                            entryMaxTop = 0;
                        }
                        if (entryTop <= entryFirst && entryOffset > 0 || entryTop >= entryMaxTop && entryOffset < 0) {
                            entryOffset = 0;
                        }
                        // The scroll values are re-read for every entry, so each row uses the same
                        // clamped top as the stripe pass above.
                        int rowY = (entry - GameState.clamp(entryTop, entryFirst, entryMaxTop)) * entryRowHeight
                                + entryOffset;
                        // As in the event timeline, one row above and one row below the visible
                        // rows are still drawn.
                        if (rowY >= -entryRowHeight && rowY <= (AccountManager.limitW + 1) * entryRowHeight) {
                            if (entry < firstVisibleIndex || entry >= lastVisibleIndex) {
                                continue;
                            }
                            JSONObject rankEntry = null;
                            // A failing getRankEntry leaves the entry null and the row blank. A
                            // JSONException from a missing field stops that row part way, so it
                            // may be partly drawn.
                            try {
                                try {
                                    rankEntry = GameState.getRankEntry(entry);
                                } catch (Exception e) {}
                                if (rankEntry != null) {
                                    int rank = rankEntry.getInt("rank");
                                    String name = AccountManager.sanitizeName(rankEntry.getString("display_name"));
                                    String shortName;
                                    if (17 == GameState.languageId) {
                                        // Language 17 uses a different name width limit.
                                        shortName = trimLabel(name, 3, FontConfig.nameWidthAlt);
                                    } else {
                                        shortName = trimLabel(name, 3, FontConfig.nameWidth);
                                    }
                                    int score = rankEntry.getInt("score");
                                    String teamName = AccountManager.sanitizeName(rankEntry.getString("teamName"));
                                    String teamOverall = GameState.formatNumber(rankEntry.optInt("teamOverall"));
                                    String credential = rankEntry.getString("credential");
                                    String ownCredential = GameState.account.getCredential().toString();
                                    // Self needs both the own credential and the player's own
                                    // rank. Another row with the same credential but a different
                                    // rank is drawn as a normal row.
                                    boolean isSelf = credential.equals(ownCredential)
                                            && GameState.getPlayerRank() == rank;
                                    // Even ranks get the stripe background.
                                    if (rank % 2 == 0) {
                                        CanvasDraw.drawElement(96, 10, x, rowY);
                                    }
                                    String credentialKey = new StringBuffer().append(credential).append(rank)
                                            .toString();
                                    // A real avatar is requested only for self, or for another
                                    // player whose credential plus rank is already in
                                    // seenCredentials. The first time such a row is drawn, it gets
                                    // an empty credential.
                                    if (seenCredentials.indexOf(credentialKey) >= 0 && !credential.equals(ownCredential)
                                            || isSelf) {
                                        GameState.drawAvatar(credential, shortName, 96, 11, -1, x, rowY, 50);
                                        if (seenCredentials.indexOf(credential) == -1 && isSelf) {
                                            seenCredentials = new StringBuffer().append(seenCredentials).append(" , ")
                                                    .append(credential).append(rank).toString();
                                        }
                                    } else {
                                        GameState.drawAvatar("", shortName, 96, 11, -1, x, rowY, 50);
                                    }
                                    // The presence check uses the credential alone, but the stored
                                    // key is the credential followed by the rank, separated from
                                    // earlier keys by " , ". seenCredentials only ever grows.
                                    if (seenCredentials.indexOf(credential) == -1 && !credential.equals(ownCredential)) {
                                        seenCredentials = new StringBuffer().append(seenCredentials).append(" , ")
                                                .append(credential).append(rank).toString();
                                    }
                                    // medal icon for the top three ranks
                                    int medal = -1;
                                    if (1 == rank) {
                                        medal = 78;
                                    } else if (2 == rank) {
                                        medal = 77;
                                    } else if (3 == rank) {
                                        medal = 76;
                                    }
                                    if (medal >= 0) {
                                        CanvasDraw.setParam(96, 18, 6, medal);
                                        CanvasDraw.drawElement(96, 18, x, rowY);
                                    }
                                    if (isSelf) {
                                        CanvasDraw.drawStyledText(shortName, 96, 12, x, rowY, 4);
                                        CanvasDraw.drawStyledText(teamOverall, 96, 14, x, rowY, 4);
                                        CanvasDraw.drawStyledText(teamName, 96, 15, x, rowY, 4);
                                        CanvasDraw.drawStyledText(GameState.formatNumber(score), 96, 16, x, rowY, 4);
                                        CanvasDraw.drawStyledText(new StringBuffer().append(rank).toString(), 96, 9, x,
                                                rowY, 4);
                                    } else {
                                        CanvasDraw.drawPlainText(shortName, 96, 12, x, rowY);
                                        CanvasDraw.drawPlainText(teamOverall, 96, 14, x, rowY);
                                        CanvasDraw.drawPlainText(teamName, 96, 15, x, rowY);
                                        CanvasDraw.drawPlainText(GameState.formatNumber(score), 96, 16, x, rowY);
                                        CanvasDraw.drawPlainText(new StringBuffer().append(rank).toString(), 96, 9, x,
                                                rowY);
                                    }
                                    if (rankEntry.has("flag")) {
                                        // The flag width is twice flagPadding plus 50. For
                                        // example, a padding of 5 gives 60.
                                        AccountManager.drawFlag(96, 13,
                                                AccountManager.flagIndex(rankEntry.getString("flag")), x, rowY,
                                                (Constants.flagPadding << 1) + 50);
                                    } else {
                                        // Without a flag field, the plain element 13 is drawn in
                                        // place of a flag.
                                        CanvasDraw.drawElement(96, 13, x, rowY);
                                    }
                                    if (isSelf) {
                                        CanvasDraw.drawElement(96, 17, x, rowY);
                                    }
                                }
                            } catch (JSONException e) {}
                        }
                    }
                    Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                    // scroll arrows when the list is longer than the visible rows
                    if (lastVisibleIndex - firstVisibleIndex > AccountManager.limitW) {
                        // At the top, only element 20 is drawn. At the bottom, only element 19 is
                        // drawn. In between, both are drawn.
                        if (GameState.rankScrollIndex <= firstVisibleIndex) {
                            CanvasDraw.drawElement(96, 20, 0, 0);
                        } else if (GameState.rankScrollIndex >= lastVisibleIndex - AccountManager.limitW) {
                            CanvasDraw.drawElement(96, 19, 0, 0);
                        } else {
                            CanvasDraw.drawElement(96, 19, 0, 0);
                            CanvasDraw.drawElement(96, 20, 0, 0);
                        }
                    }
                    break;
                }
            case 1:
            case 2:
                {
                    int rowHeight = CanvasDraw.getRowHeight(96, 21);
                    // Neighbour pages show AccountManager.limitW rows with odd lines striped and
                    // no entry data.
                    for (int line = 0; line < AccountManager.limitW; line++) {
                        int rowY = rowHeight * line;
                        if ((line & 1) == 1) {
                            CanvasDraw.drawElement(96, 10, x, rowY);
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * When down is 0, this returns true when a is at least b. Otherwise it returns true when a is
     * at most b. Equal values always pass.
     */
    static boolean checkBound(int a, int b, int down) {
        if (down == 0) {
            if (a < b) {
                return false;
            }
        } else {
            if (a > b) {
                return false;
            }
        }

        return true;
    }


    /**
     * Advances the highlight state of an element and applies the pending selection.
     */
    static void updateFlow(int x, int y, int z) {
        CanvasDraw.getFrameValue(x, z, 5);
        // Accumulates elapsed frame time on every call, whatever the state.
        counterC += GameState.frameDelta;
        // State 0 resets stats, and states 1 and 2 move to 3. State 3 applies the pending entry
        // for menu 131 or 132 and returns to 0.
        switch(counterA) {
        case 0:
            resetStats();
            CanvasDraw.setActive(x, y, true);
            break;

        case 1:
            counterA = 3;
            CanvasDraw.setActive(x, y, false);
            break;

        case 2:
            counterA = 3;
            CanvasDraw.setActive(x, y, false);
            break;

        case 3:
            if(GameState.currentMenu == 131)
                GameState.selectMenuEntry(pendingA = counterD);
            else
            if(GameState.currentMenu == 132)
                countEntries(pendingB = counterD);
            CanvasDraw.setActive(x, y, false);
            counterA = 0;
            break;
        }
    }


    /**
     * Draws one row of the rank table.
     */
    static void drawRankEntry(int i, int j, int k) {
        try {
            int ai[] = GameState.rankTable[i];
            int l = ai[1];
            int i1 = ai[2];
            String s = GameState.formatNumber(l);
            String s1 = GameState.formatNumber(i1);
            String s2 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s).append(" - ").append(s1).toString();
            // Equal bounds show a single rank instead of a range.
            if(l == i1)
                s2 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s).toString();

            applyTitleStyle(i);
            // Odd rows get an extra background frame, so rows alternate.
            if(i % 2 != 0)
                CanvasDraw.drawFrame(98 , 19, j, k);
            CanvasDraw.drawFrame(98 , 20, j, k);
            CanvasDraw.drawFrame(98 , 22, j, k);
            CanvasDraw.drawText(s2, 98, 21, j, k);
            int ai1[][] = GameState.layoutTable;
            String s4 = GameState.formatReward(GameState.scaleReward(ai[0]));
            CanvasDraw.drawText(s4, 98, 23, j, k);
        }
        catch(Exception exception) { }
    }

    /**
     * Draws one row of rank rewards, with up to four gifts.
     */
    static void drawRankRewards(int i, int j, int k) {
        try {
            int l = 0;
            JSONObject jsonobject = GameState.rankRewards.getJSONObject(i);
            String s = jsonobject.getString("rank_interval");
            // rank_interval has one leading and one trailing character around "low,high". For
            // example, "[11,50]" gives 11 and 50.
            String s1 = s.substring(1, s.length());
            String s2 = s1.substring(0, s1.length() - 1);
            // Without a comma, substring throws and the row is left as drawn so far.
            int i1 = s2.indexOf(",");
            String s3 = s2.substring(0, i1);
            String s4 = s2.substring(i1 + 1, s2.length());
            String s5 = GameState.formatNumber(Integer.parseInt(s3));
            String s6 = GameState.formatNumber(Integer.parseInt(s4));
            String s7 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s5).append(" - ").append(s6).toString();
            if(s5.equals(s6))
                s7 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s5).toString();

            JSONArray jsonarray = jsonobject.getJSONArray("gifts");
            if(i % 2 != 0)
                CanvasDraw.drawFrame(98 , 19, j, k);
            applyTitleStyle(i);
            CanvasDraw.drawFrame(98 , 20, j, k);
            CanvasDraw.drawText(s7, 98, 21, j, k);
            JSONArray jsonarray1 = GameState.sortGifts(jsonarray);
            // At most four gifts are drawn, in the order returned by sortGifts. Frames 24 to 27
            // and text items 27 to 29 and 30 to 33 are indexed by gift.
            for(; l < jsonarray1.length() && l < 4; l++) {
                int k1 = jsonarray1.getJSONObject(l).optInt("type");
                int l1 = jsonarray1.getJSONObject(l).optInt("value");
                CanvasDraw.setFrameValue(98 , 24 + l, 5, GameState.getGiftIcon(k1));
                CanvasDraw.setFrameValue(98 , 24 + l, 6, GameState.getGiftPalette(k1));
                CanvasDraw.drawFrame(98 , 24 + l, j, k);
                String s8 = GameState.getGiftName(k1);
                CanvasDraw.drawText(s8, 98, 27 + l, j, k);
                String s9 = GameState.formatReward(GameState.scaleReward(l1));
                CanvasDraw.drawText(s9, 98, 30 + l, j, k);
            }

        }
        catch(Exception exception) { }
    }
    /**
     * Arranges the team so that its total rating stays within the cap, then applies the new lineup.
     * @param flag if true no message is shown
     */
    private static void autoArrangeTeam(boolean flag) {
        // Screen states 13, 15 and 11 leave the lineup untouched.
        if(GameState.screenState == 13 || GameState.screenState == 15 || GameState.screenState == 11) {
            return;
        }
        int i;
        if(GameState.isAwayTeam) {
            i = 1;
        } else {
            i = 0;
        }
        int ai[] = assignSlots(i, null);
        int j = MathUtil.getRatingCap(MathUtil.getDivision());
        // The second call receives the first result. totalScore and the keeper check below then
        // run on this lineup.
        int ai1[] = assignSlots(i, ai);
        int ai2[];
        if(TeamData.teams[i].formationType == 1) {
            ai2 = itemIdsAlt;
        } else {
            ai2 = itemIdsNormal;
        }
        // Reduction only runs in match type 4 while the current total exceeds the division cap.
        if(autoArrange && GameState.matchType == 4 && totalScore(i, ai1, ai2) > j) {
            int ai3[];
            if(TeamData.teams[i].formationType == 1) {
                ai3 = itemIdsAlt;
            } else {
                ai3 = itemIdsNormal;
            }
            int k = GameState.squadSize[i];
            int ai4[] = GameState.newFilledArray(k, -1);
            boolean aflag[] = new boolean[k];
            int l = MathUtil.getRatingCap(MathUtil.getDivision());
            // removed (slot value, player) pairs; the list ends at the first -1
            int ai6[][] = GameState.newFilledMatrix(2, ai3.length * k, -1);
            int i5 = 0;
            for(int j5 = 0; j5 < ai3.length; j5++) {
                ai4[j5] = ai1[j5];
            }

            int k4 = 0;
            int i4 = 0;
            for(int k5 = 0; k5 < ai3.length; k5++) {
                // i4 ends as the last slot whose rating exceeds an even share of the cap, so the
                // removal passes never start beyond it. For example, a cap of 880 over 11 slots
                // gives a share of 80.
                if(MathUtil.getPlayerRating(i, ai1[k5], ai3[k5]) > l / ai3.length) {
                    i4 = k5;
                }
            }

            boolean retry = true;
            // Each pass removes one above-share player not removed before, refills the empty
            // slots, then upgrades slots. It repeats while a slot stays empty or the total is
            // still over the cap.
            while(k4 <= i4 && retry) {
                // A pass starting from slot 0 rebuilds the in-use flags from scratch.
                if(k4 == 0) {
                    for(int l5 = 0; l5 < k; l5++) {
                        aflag[l5] = false;
                    }
                }
                // take out the first player above the average rating not removed before
                boolean flag3 = false;
                for(int i6 = k4; i6 < ai3.length; i6++) {
                    if(MathUtil.getPlayerRating(i, ai4[i6], ai3[i6]) > l / ai3.length && !flag3) {
                        // A (slot value, player) pair already in ai6 is never removed twice. That
                        // player is kept and marked in use instead.
                        if(i5 > 0) {
                            boolean flag4 = true;
                            for(int j6 = 0; j6 < i5; j6++) {
                                if(ai3[i6] == ai6[0][j6] && ai4[i6] == ai6[1][j6]) {
                                    flag4 = false;
                                    break;
                                }
                            }

                            if(flag4) {
                                ai6[0][i5] = ai3[i6];
                                ai6[1][i5] = ai4[i6];
                                aflag[ai4[i6]] = false;
                                ai4[i6] = -1;
                                i5++;
                                flag3 = true;
                                // The next pass resumes the search from the slot just emptied.
                                k4 = i6;
                            } else {
                                aflag[ai4[i6]] = true;
                            }
                        } else {
                            ai6[0][i5] = ai3[i6];
                            ai6[1][i5] = ai4[i6];
                            aflag[ai4[i6]] = false;
                            ai4[i6] = -1;
                            i5++;
                            flag3 = true;
                            k4 = i6;
                        }
                    } else {
                        aflag[ai4[i6]] = true;
                    }
                    if(k4 == i4) {
                        k4++;
                    }
                }

                // fill empty slots, lowering the required score from 80 down to 0
                int j6 = 80;
                while(j6 >= 0) {
                    for(int k6 = 0; k6 < ai3.length; k6++) {
                        if(ai4[k6] != -1) {
                            continue;
                        }
                        int i7 = ai3[k6];
                        int j7 = -1;
                        int k7 = -1;
                        int l7 = GameState.squadSize[i];
                        for(int i8 = 0; i8 < l7; i8++) {
                            boolean flag5 = aflag[i8];
                            boolean flag6 = TeamData.teams[i].suspended[i8];
                            boolean flag7 = TeamData.teams[i].injured[i8];
                            // Player records take 105 entries each and 30 players fit in a team's
                            // 3150. For example, team 1, player 2, field 96 is index 3150 + 210 +
                            // 96 = 3456.
                            boolean flag8 = MathUtil.isUnavailable(GameState.playerStats[i * 3150 + i8 * 105 + 96]);
                            if(flag5 || flag6 || flag7 || flag8) {
                                continue;
                            }
                            boolean flag9 = false;
                            // Skipping removed pairs keeps a removed player out of the slot value
                            // it was taken from, though other slots may still use it.
                            for(int j8 = 0; ai6[0][j8] != -1; j8++) {
                                if(i7 == ai6[0][j8] && i8 == ai6[1][j8]) {
                                    flag9 = true;
                                    break;
                                }
                            }

                            if(flag9) {
                                continue;
                            }
                            int k8 = GameState.getPositionMask(i, i8);
                            // Slot value v needs bit 14 - v of the player's mask, so slot value 0
                            // checks bit 14.
                            if(j6 != 0 && (k8 & 1 << 14 - i7) == 0) {
                                continue;
                            }
                            if(ai1 != null) {
                                int l8 = GameState.getKeeperFlag(i, i8);
                                // Slot value 0 only accepts players whose keeper flag is set, and
                                // every other slot value only accepts players whose flag is clear.
                                if(i7 == 0 && l8 != 0 || i7 != 0 && l8 == 0) {
                                    continue;
                                }
                            }
                            int i9 = scaleByRating(i, i8, i7);
                            // Picks the highest scaled score at or above the current threshold.
                            // Ties keep the earlier player.
                            if(i9 >= j6 && j7 < i9) {
                                j7 = i9;
                                k7 = i8;
                            }
                        }

                        ai4[k6] = k7;
                        if(ai4[k6] != -1) {
                            aflag[ai4[k6]] = true;
                        }
                    }

                    int l6;
                    for(l6 = 0; l6 < k && aflag[l6]; l6++) {
                    }
                    // Stops lowering the threshold once every squad member is in use.
                    if(l6 == k) {
                        break;
                    }
                    if(j6 > 60) {
                        j6 -= 10;
                        continue;
                    }
                    if(j6 <= 0) {
                        break;
                    }
                    j6 = 0;
                }

                int i7 = 0;
                for(int j9 = 0; j9 < k; j9++) {
                    if(aflag[j9]) {
                        i7++;
                    }
                }

                // Unused players are written after the count of used ones, so they fill the bench
                // part of the lineup.
                for(int k9 = 0; k9 < k; k9++) {
                    if(!aflag[k9]) {
                        ai4[i7++] = k9;
                        aflag[k9] = true;
                    }
                }

                for(int l9 = 0; l9 < k; l9++) {
                    aflag[l9] = false;
                }

                // In-use flags are rebuilt from the first 11 entries only, the starting slots.
                for(int i10 = 0; i10 < 11; i10++) {
                    aflag[ai4[i10]] = true;
                }

                // replace each slot with a better free player where one fits
                for(int j10 = 0; j10 < ai3.length; j10++) {
                    int k10 = ai4[j10];
                    int l10 = ai3[j10];
                    int i11 = scaleByRating(i, k10, ai3[j10]);
                    int k11 = -1;
                    int l11 = GameState.squadSize[i];
                    for(int i12 = 0; i12 < l11; i12++) {
                        boolean flag12 = aflag[i12];
                        boolean flag13 = TeamData.teams[i].suspended[i12];
                        boolean flag14 = TeamData.teams[i].injured[i12];
                        boolean flag15 = MathUtil.isUnavailable(GameState.playerStats[i * 3150 + i12 * 105 + 96]);
                        if(flag12 || flag13 || flag14 || flag15) {
                            continue;
                        }
                        boolean flag16 = false;
                        for(int j12 = 0; ai6[0][j12] != -1; j12++) {
                            if(l10 == ai6[0][j12] && i12 == ai6[1][j12]) {
                                flag16 = true;
                                break;
                            }
                        }

                        if(flag16) {
                            continue;
                        }
                        if((GameState.getPositionMask(i, i12) & 1 << 14 - l10) == 0) {
                            continue;
                        }
                        int l12 = scaleByRating(i, i12, l10);
                        if(i11 < l12) {
                            i11 = l12;
                            k11 = i12;
                        }
                    }

                    // Only a strictly higher scaled score replaces the current player. The
                    // replaced player becomes free again.
                    if(k11 != -1 && k11 != k10) {
                        aflag[k10] = false;
                        ai4[j10] = k11;
                    } else {
                        k11 = k10;
                    }
                    if(ai4[j10] != -1) {
                        aflag[k11] = true;
                    }
                }

                boolean complete = true;
                for(int i12 = 0; i12 < ai3.length; i12++) {
                    if(ai4[i12] == -1) {
                        retry = true;
                        complete = false;
                        break;
                    }
                }

                if(complete) {
                    // A full lineup still retries while its total exceeds the cap.
                    retry = totalScore(i, ai4, ai3) > l;
                }
                // After passing the last above-share slot while still over the cap, the search
                // restarts from slot 0.
                if(k4 > i4 && totalScore(i, ai4, ai3) > l) {
                    k4 = 0;
                }
            }

            int l13 = 0;
            for(int i14 = 0; i14 < k; i14++) {
                if(aflag[i14]) {
                    l13++;
                }
            }

            for(int j14 = 0; j14 < k; j14++) {
                if(!aflag[j14]) {
                    ai4[l13++] = j14;
                    aflag[j14] = true;
                }
            }

            // spend the rating left under the cap by bringing back removed players
            int k14 = l - totalScore(i, ai4, ai3);
            if(k14 > 0) {
                for(int l14 = 0; ai6[0][l14] != -1; l14++) {
                    // Recomputed on every entry, because each swap below uses up part of the room.
                    k14 = l - totalScore(i, ai4, ai3);
                    int i15 = 0;
                    for(int j15 = 0; j15 < ai3.length; j15++) {
                        if(ai4[j15] != ai6[1][l14]) {
                            continue;
                        }
                        i15 = 1;
                        break;
                    }

                    // Removed players already back in a starting slot are skipped.
                    if(i15 != 0) {
                        continue;
                    }
                    int k15 = -1;
                    int l15 = 0;
                    for(int i16 = 0; i16 < ai3.length; i16++) {
                        if(ai3[i16] == ai6[0][l14]) {
                            int k16 = MathUtil.getPlayerRating(i, ai4[i16], ai3[i16]);
                            int i17 = MathUtil.getPlayerRating(i, ai6[1][l14], ai6[0][l14]);
                            // Chooses the slot of the same value where bringing the player back
                            // gains the most rating without exceeding the room left.
                            if(k16 < i17 && i17 - k16 <= k14 && i17 - k16 > l15) {
                                l15 = i17 - k16;
                                k15 = i16;
                            }
                        }
                    }

                    if(k15 != -1) {
                        int l16 = -1;
                        for(int j17 = 0; j17 < ai4.length; j17++) {
                            if(ai4[j17] != ai6[1][l14]) {
                                continue;
                            }
                            l16 = j17;
                            break;
                        }

                        // The removed player and the slot's current player trade places. Then the
                        // player now on the bench is marked free and the returned one in use.
                        ai4[l16] = ai4[k15];
                        ai4[k15] = ai6[1][l14];
                        aflag[ai4[l16]] = false;
                        aflag[ai4[k15]] = true;
                    }
                }

            }
            int i15 = 0;
            for(int j15 = 0; j15 < k; j15++) {
                if(aflag[j15]) {
                    i15++;
                }
            }

            for(int k15 = 0; k15 < k; k15++) {
                if(!aflag[k15]) {
                    ai4[i15++] = k15;
                    aflag[k15] = true;
                }
            }

            ai1 = ai4;
        }
        boolean flag2 = false;
        for(int j1 = 0; j1 < ai1.length; j1++) {
            int j4 = ai1[j1];
            byte k1 = GameState.lineups[i][j1];
            if(k1 == j4) {
                continue;
            }
            // Only changes in the first 11 entries count as a lineup change for the message below.
            if(j1 < 11) {
                flag2 = true;
            }
            GameState.swapPlayers(i, j4, k1);
        }

        // With flag set nothing is shown. If a starter changed, sound 11 plays. Otherwise the
        // dialog reports that nothing changed, with sound 34.
        if(flag2 || flag) {
            if(!flag) {
                GameState.playSound(11);
            }
            return;
        } else {
            GameState.showDialog(70, 204, 205, true, true, null, GameState.getText(3153), Constants.dialogStyle, 0);
            GameState.playSound(34);
            return;
        }
    }

    /**
     * Draws a clipped bar frame and the repeated frames after it.
     * @return the clipped width
     */
    public static int scrollBy(int i, int j, int k, int l, int i1, int j1, boolean flag, boolean flag1) {
        int k1 = CanvasDraw.getFrameWidth(i, j);
        int l1 = 0;
        if(flag1) {
            l1 = CanvasDraw.getFrameOffset(i, j);
        }
        int j2 = CanvasDraw.getFrameValue(i, l, 2);
        int k2 = CanvasDraw.getFrameValue(i, l, 3);
        if(flag) {
            // The offset is clamped to between 0 and (i1 + 1) frame widths. For example, a width
            // of 20 with j1 = 3 and i1 = 4 gives 60, capped at 100.
            l1 = l1 + j1 * k1 + 0;
            if(l1 < 0) {
                l1 = 0;
            }
        } else {
            l1 = l1 + j1 * k1;
            if(l1 < 0) {
                l1 = 0;
            }
        }
        if(l1 > (i1 + 1) * k1) {
            l1 = (i1 + 1) * k1;
        }
        // The clip is 5 pixels wider than the offset. The full-screen clip is restored right after
        // drawing.
        ClipHelper.setClip(j2, k2, l1 + 5, ScreenInfo.clipHeight);
        CanvasDraw.drawFrame(i, l, 0, 0);
        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // With flag, i1 repeated frames are drawn. Without it, i1 - 1 are drawn.
        if(flag) {
            for(int l2 = 1; l2 <= i1; l2++) {
                CanvasDraw.drawFrame(i, k, -(l2 * k1), 0);
            }

        } else {
            for(int i2 = 1; i2 < i1; i2++) {
                CanvasDraw.drawFrame(i, k, -(i2 * k1), 0);
            }

        }
        return l1;
    }

    /**
     * Sums the ratings over all slot values. ai must hold at least as many entries as ai1.
     */
    private static int totalScore(int i, int ai[], int ai1[]) {
        int j = 0;
        for(int k = 0; k < ai1.length; k++) {
            j += MathUtil.getPlayerRating(i, ai[k], ai1[k]);
        }

        return j;
    }

    private static void drawTitledItem(int i, int j, int k, int l, int i1, int j1, int k1, 
            int l1, String s) {
        CanvasDraw.drawFrameOffset(i, i1, layoutSlotCell(i, j, k, l, k1, l1, true), 0);
        CanvasDraw.setText(s, i, j1);
    }

    /**
     * Applies the values of the two sliders and saves the settings when one changed.
     */
    private static void applyPendingChanges(int i, int j, int k, int l, int i1, int j1, int k1, boolean flag) {
        byte byte0 = (byte)AppConfig.computeSlotCost(i, 30, 27, 0, 10, GameState.musicVolume, false);
        byte byte1 = (byte)computeSlotCost(i, 44, 41, 0, 10, GameState.soundVolume, false);
        boolean flag2 = false;
        boolean flag3 = false;
        if(byte0 != GameState.musicVolume) {
            inTransition = true;
            GameLoop.setAudioEnabled(false);
            GameState.musicState = 2;
            boolean flag4 = GameState.musicEnabled;
            GameState.musicVolume = byte0;
            flag2 = true;
            int l2 = GameState.previousMenu;
            boolean flag1 = GameState.isMenuOpen(2);
            int i3 = 0;
            // Closes only the first open menu among 0 to 4 other than menu 2.
            do {
                if(i3 > 4) {
                    break;
                }
                if(GameState.isMenuOpen(i3) && i3 != 2) {
                    GameState.closeMenu(i3);
                    break;
                }
                i3++;
            } while(true);
            // The music (channel 2) starts again at the new volume, whether it played or not.
            if(flag1) {
                GameState.startMusic();
            } else {
                GameState.startMusic();
            }
        }
        boolean flag5 = false;
        boolean flag6 = false;
        // Touch id 43 gives state 1 on the first frame and state 3 while held.
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 1 && GameState.activeHitArea.touchId == 43)
            flag5 = true;
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 3 && GameState.activeHitArea.touchId == 43)
            flag6 = true;
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 3) {
            HitArea hitarea = GameState.activeHitArea;
        }
        // A new press starts the counter above holdFrames, so the first held frame fires at once.
        if(flag5)
            firstHitIdx = Constants.holdFrames + 1;
        else
        if(flag6)
            firstHitIdx++;
        // Afterwards the action repeats every holdFrames + 1 held frames. For example, with
        // holdFrames 5 it fires on the first frame and then every sixth.
        if(flag6 && firstHitIdx > Constants.holdFrames) {
            CanvasDraw.pendingAction = 12;
            firstHitIdx = 0;
        }
        if(byte1 != GameState.soundVolume) {
            flag3 = true;
            GameState.soundVolume = byte1;
        }
        // Settings are saved once, even when both values changed.
        if(flag3 || flag2)
            GameState.saveSettings(true);
    }

    private static void setToggleVisuals(int i, int j, int k, int l, int i1, int j1, boolean flag) {
        // flag sets field 8 of k to 0 and of j to 1, and the reverse when flag is false.
        CanvasDraw.setFrameValue(i, k, 8, flag ? 0 : 1);
        CanvasDraw.setFrameValue(i, j, 8, flag ? 1 : 0);
        CanvasDraw.setFrameValue(i, l, 6, flag ? 72 : 71);
        CanvasDraw.setFrameValue(i, l, 8, flag ? 72 : 71);
        CanvasDraw.setFrameValue(i, l, 10, !flag ? 71 : 72);
    }

    private static void drawInfoPanel(int i, int j, int k, String s) {
        // Match type 4 or screen state 27 selects the alternate element ids.
        boolean flag = GameState.matchType == 4 || GameState.screenState == 27;
        int i1 = !flag ? 97 : 81;
        int j1 = !flag ? 99 : 83;
        int k1 = !flag ? 96 : 80;
        CanvasDraw.drawFrame(79, 79, 0, 0);
        byte abyte0[] = getSlotBytes(k, j);
        CanvasDraw.setText(s, i, i1);
        // Masking with 0xff shows the byte as 0 to 255.
        String s1 = "" + (GameState.unmaskByte(abyte0[41]) & 0xff);
        CanvasDraw.setText(s1, i, 98);
        MathUtil.drawRatingBar(i, j1, MathUtil.getRating(abyte0));
        drawIcon(MathUtil.getIconId(abyte0), i, k1, 50);
    }

    /**
     * Sets the active state of the two paired elements.
     * @param i animation index
     * @param view if non-null, the states are applied on this object instead
     */
    public static void drawSlots(int i, MenuView view) {
        // With flagB only the element equal to lastSlot is active. Otherwise both are active and
        // view is not used.
        if(flagB){
            for(int j = 0; j < 2; j++){
                if(pairValues[j] == lastSlot) {
                    if(view == null)
                        CanvasDraw.setActive(i, pairValues[j], true);
                    else
                        view.setActive(pairValues[j], true);
                } else{
                    if(view == null)
                        CanvasDraw.setActive(i, pairValues[j], false);
                    else
                        view.setActive(pairValues[j], false);
                }
            }
            
        } else {
            for(int j = 0; j < 2; j++){
                CanvasDraw.setActive(i, pairValues[j], true);
            }
        }
    }

    public static void loadConfig(byte []data, int num, int []list){
        // data must be at least as long as the lineup, and list must hold at least 4 tactics.
        for(int i = 0; i < GameState.lineups[0].length; i++){
            GameState.lineups[0][i] = data[i];
        }
        GameState.formationIds[0] = num;
        // The formation is set before the lookup, which always fills itemIdsNormal from formation
        // name 0.
        TeamData.teams[0].setFormation(GameState.formationIds[0]);
        itemIdsNormal = AppConfig.lookupRankValues(GameState.formationNames[0]);
        for(int i = 0; i < 4; i++) {
            TeamData.teams[0].tactics[i] = list[i];
        }

    }

    /**
     * Finds the table entry whose characters, joined by "-", equal key.
     * @param key the text to look for
     * @return an array holding 0 followed by the 10 values of the matching entry
     */
    public static int[] lookupRankValues(String key){
        // Entry 0 is always 0, and entries 1 to 10 are copied from the table.
        int ids[] = new int[11];
        ids[0] = 0;
        int pos = 0;
        byte column;
        while(true){
            // Bytes 0 to 143 hold the entries. Each entry is a length byte, that many character
            // bytes and one column byte.
            if(pos >= 144){
                column = -1;
                break;
            }
            String entry = "";
            byte len = GameState.formationTable[pos];
            int start = pos + 1;
            for(int i = 0; i < len; i++){
                // Characters are joined with "-", so the bytes 'x', 'y', 'z' form "x-y-z".
                entry += (char)GameState.formationTable[start + i];
                if(i != len - 1)
                    entry += "-";
            }
            int end = start + len;
            if(entry.equals(key)){
                column = GameState.formationTable[end];
                break;
            }
            pos = end + 1;
        }

        // Columns start at byte 144 and hold 10 values each. For example, column 2 reads bytes 164
        // to 173.
        pos = column * 10 + 144;
        for(int i = 0; i < 10; i++)
            ids[i + 1] = GameState.formationTable[pos + i];

        return ids;
    }


    /**
     * Reports a game event to analytics.
     * @param eventName name of the event
     */
    public static void reportEvent(String eventName){
        GameState.updateSessionStats();
        String params[];
        if(MathUtil.isLargeScreen())
            params = new String[]{eventName, (new StringBuffer()).append(GameState.statCounter.getValue()).toString(),
                    (new StringBuffer()).append(Analytics.getSessionValue()).toString()};
        else
            params = new String[]{eventName, (new StringBuffer()).append(GameState.statCounter.getValue()).toString(),
                    (new StringBuffer()).append(Analytics.getSessionValue()).toString()};
        // The tracker is prepared before each event.
        GameState.eventTracker.prepare();
        GameState.eventTracker.trackEvent(51904, params);
    }

    /**
     * Checks whether any part of name is one of the filtered words.
     * @param name string to check
     * @return true if it contains a filtered word and is not listed in altTextTable, otherwise false
     */
    public static boolean isFiltered(String name){
        boolean filtered = false;
        // Hashtable.contains compares values, not keys, and throws NullPointerException for a null
        // name.
        if(altTextTable.contains(name))
            return filtered;
        // Every substring is tested, so a filtered word anywhere in the name matches. An empty
        // name returns false.
        for(int i = 0; i < name.length(); i++){
            for(int j = i + 1; j <= name.length(); j++){
                if(filterWords.contains(name.substring(i, j)))
                    return true;
            }
    
        }
        return filtered;
    }

    private static void resetGame(boolean fullReset){
        MatchTypeSelectionScreen.transitionMode = 1;
        GameState.needsReload = true;
        GameState.matchType = GameState.gameMode = 1;
        GameState.setState(60);
        flagAfterClose = false;
        // Resetting loadStep makes loading start over before moving to next screen state 5.
        GameState.loadStep = 0;
        GameState.nextScreenState = 5;
    }

    /**
     * Selects the active data set and refreshes the menu.
     * @param first true to use the first data set, false for the second
     */
    public static void selectDataSet(boolean first){
        // The buffer is switched before the icons and list are rebuilt, so both read the chosen
        // set.
        if(first)
            activeBuffer = bufferA;
        else
            activeBuffer = bufferB;
        AppConfig.loadSlotIcons(19 + 18, 6 + 23);
        AppConfig.menuHandler.refreshList(37, 29, 30, 31, 32);
    }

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
                // the drag is over: the next drag may start on any slider
                selectedSlot = -1;
                useHighScore = false;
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
        if (selectedCol != a) {
            // Feedback 12 plays only when the wheel actually moves; -2 is used when it stays on
            // the same entry.
            CanvasDraw.feedbackCode = 12;
        } else {
            CanvasDraw.feedbackCode = -2;
        }

        selectedCol = a;
        GameState.selectedTeams[side] = slotTable[menuIndex][selectedCol];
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

    /**
     * Bench slots are laid out two per column, from squad index 11 up: even slots on the upper
     * row, odd ones lowered by oddSlotShift. Drawing runs in three passes (frames and icons, then
     * slot overlays, then text), so text always lands above every cell's graphics.
     */
    private static void drawBoardCells(int side, int screen, int frameId, int labelBgId, int playerNameId, int cellSheet, int slotCount) {
        int vs = GameState.isAwayTeam ? 1 : 0;
        int cellW = CanvasDraw.getCellWidth(screen, cellSheet);
        // Only the part of the scroll inside one cell is kept; whole-column scrolling comes from
        // GameState.scrollRow.
        int offX = CanvasDraw.getScrollOffset(screen, cellSheet) % cellW;
        int rowOffY = CanvasDraw.getRowOffset(screen, cellSheet);
        int screenRightX = CanvasDraw.getParam(screen, cellSheet, 6);
        int numVisibleRows = screenRightX / cellW;
        int displaySlotY = rowOffY + GameState.scrollRow;
        maxRow = numVisibleRows;
        int oddSlotShift = CanvasDraw.getParam(screen, 124, 2) - CanvasDraw.getParam(screen, 123, 2);
        // Last column that may be scrolled to. Example: squad 30 with 4 visible columns gives (30
        // - 11 - 4 - 1) / 2 - 1 = 6. Small squads go negative and are raised to 0 below.
        int maxScroll = (GameState.squadSizes[vs] - 11 - numVisibleRows - 1) / 2 - 1;

        if (maxScroll < 0) maxScroll = 0;
        if (displaySlotY < 0) displaySlotY = 0;

        // The sub-cell offset is dropped at either end, so the strip cannot be dragged past its
        // first or last column.
        if ((displaySlotY <= 0 && offX > 0) || (displaySlotY >= maxScroll && offX < 0)) {
            offX = 0;
        }

        int clampedRow = GameState.clamp(displaySlotY, 0, maxScroll);
        CanvasDraw.setClip(screen, cellSheet);

        for (int i = 0; i < slotCount; i++) {
            // With the extra slot on, the first bench slot is left out of every pass. A lone slot
            // is still drawn.
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = (i / 2 - clampedRow) * cellW + offX;
            int yShift = (i % 2 == 1) ? oddSlotShift : 0;
            int visibleIndex = i / 2 - clampedRow;

            // Cells one width past either edge still pass, so columns sliding in or out are drawn
            // partly.
            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte[] playerData = getSlotBytes(side, i + 11);
                byte levelType = playerData[34];
                byte boardSlot = GameState.lineupOrder[side][i + 11];

                // The frame is drawn only where row and column parity agree, which gives an
                // alternating pattern.
                if ((i % 2 == 0 && visibleIndex % 2 == 0) || (i % 2 == 1 && visibleIndex % 2 == 1)) {
                    CanvasDraw.drawElement(screen, frameId, yShift, cellX);
                }

                if (isSlotActive(i + 11)) {
                    CanvasDraw.drawElement(screen, 109, yShift, cellX);
                }

                CanvasDraw.drawElement(screen, 110, yShift, cellX);
                AuctionPlayerData.drawIcon(levelType, screenId2, labelBgId, yShift, cellX);
                AuctionPlayerData.getPlayerValue(side, boardSlot, levelType);

                if (toggleState == 0) {
                    byte playerIdx = GameState.lineupOrder[side][i + 11];
                    TeamData team = vs != 0 ? TeamData.awayTeam : TeamData.homeTeam;

                    // Only one status badge is drawn, in this order of priority: marked (mode 13
                    // only), item, unavailable, doubtful, banned.
                    if (GameState.gameMode == 13 && GameState.isMarkedPlayer(side, playerIdx)) {
                        CanvasDraw.setParam(screen, 118, 6, 384);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + playerIdx * 105 + 96])) {
                        CanvasDraw.setParam(screen, 118, 6, 388);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.unavailable[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 385);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.doubtful[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 386);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    } else if (team.banned[playerIdx]) {
                        CanvasDraw.setParam(screen, 118, 6, 387);
                        CanvasDraw.drawElement(screen, 118, yShift, cellX);
                    }

                    boolean injured = (playerData[95] == 1);
                    if (injured) {
                        CanvasDraw.drawElement(screen, 115, yShift, cellX);
                    }
                } else {
                    // Byte 44 of the record, masked to 0..255 so values above 127 do not turn
                    // negative.
                    int statVal = GameState.playerRecords[side * 3150 + boardSlot * 105 + 44] & 0xFF;
                    int imgIdx = AuctionPlayerData.getStatIcon(statVal);
                    AuctionPlayerData.resetSprite(screen, 122, imgIdx, yShift, cellX);
                }

                drawFocusMarker(i + 11, screen, 119, yShift, cellX);
            }
        }

        for (int i = 0; i < slotCount; i++) {
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = 0;
            int yShift = 0;

            if (i % 2 == 0) {
                cellX = (i / 2 - clampedRow) * cellW + offX;
                yShift = 0;
            }
            if (i % 2 == 1) {
                cellX = ((i - 1) / 2 - clampedRow) * cellW + offX;
                yShift = oddSlotShift;
            }

            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte playerIdx = GameState.lineupOrder[side][i + 11];
                if (toggleState == 0) {
                    drawSlot(screen, playerIdx, 120, 120, yShift, cellX);
                }
            }
        }

        for (int i = 0; i < slotCount; i++) {
            if (extraSlotEnabled && slotCount > 1 && i == 0) continue;

            int cellX = 0;
            int yShift = 0;

            if (i % 2 == 0) {
                cellX = (i / 2 - clampedRow) * cellW + offX;
                yShift = 0;
            }
            if (i % 2 == 1) {
                cellX = ((i - 1) / 2 - clampedRow) * cellW + offX;
                yShift = oddSlotShift;
            }

            if (cellX >= -cellW && cellX <= numVisibleRows * cellW) {
                byte[] playerData = getSlotBytes(side, i + 11);
                byte levelType = playerData[34];
                byte boardSlot = GameState.lineupOrder[side][i + 11];
                AuctionPlayerData.drawLabel2(levelType, screenId2, labelBgId, yShift, cellX);
                String statVal = String.valueOf(AuctionPlayerData.getPlayerValue(side, boardSlot, levelType));
                CanvasDraw.drawText(statVal, screenId2, 114, yShift, cellX);

                if (toggleState == 0) {
                    String playerName = GameState.playerNames[side][boardSlot];
                    String displayName = trimLabel(playerName, 3, FontConfig.nameWidth);
                    CanvasDraw.drawText(displayName, screen, playerNameId, yShift, cellX);
                }
            }
        }

        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        int selSlot = getSelectedIndex();

        // The info panel is shown only while a bench slot (index 11 or more) has focus.
        if (selSlot != -1 && selSlot >= 11 && slotCount > 1) {
            byte playerIdx = GameState.lineupOrder[side][selSlot];
            drawInfoPanel(screen, selSlot, side, GameState.playerNames[side][playerIdx]);

            if (GameState.isInjured(0, playerIdx) || GameState.isSuspended(0, playerIdx)) {
                int bv = GameState.getMissedGames(0, playerIdx);
                String br = GameState.insertNumber(GameState.getText(2736), bv);
                CanvasDraw.drawCaption(br, screenId2, 87);
            }
        }

        // Arrow 167 is drawn while columns remain past the current scroll. Arrow 168 is drawn once
        // scrolled; at the last column it is drawn only if the bench has more players than two
        // rows of visible cells.
        boolean canScrollLeft = (GameState.scrollRow > 0 || GameState.scrollRow >= (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1);

        if (canScrollLeft) {
            if (GameState.scrollRow < (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1) {
                CanvasDraw.drawElement(screen, 168, 0, 0);
                CanvasDraw.drawElement(screen, 167, 0, 0);
            } else if (GameState.scrollRow >= (GameState.squadSizes[vs] - 11 - maxRow - 1) / 2 - 1 && GameState.squadSizes[vs] - 11 > maxRow << 1) {
                CanvasDraw.drawElement(screen, 168, 0, 0);
            }
        } else {
            CanvasDraw.drawElement(screen, 167, 0, 0);
        }
    }

    /**
     * All failures inside are swallowed. An exception on one entry silently stops drawing the rest
     * of the list.
     */
    public static void drawItemList(int side, int screen, int frameId, int mode, boolean altBg) {
        try {
            int count = GameState.getListCount(side);
            short blk, bi2;

            if (altBg) {
                blk = CanvasDraw.getParam(37, 73, 5);
                bi2 = CanvasDraw.getParam(37, 73, 6);
                int extraW = CanvasDraw.sprites[blk].getFrameWidth(bi2);
                int bgFrameId = 73;
                int col1 = 0;
                int tShift = 0;
                int vShift = 0;

                if (mode == 3) {
                    tShift = 78;
                    vShift = 87;
                    col1 = 81;
                } else if (mode == 0) {
                    tShift = 91;
                    vShift = 100;
                    col1 = 92;
                }

                CanvasDraw.drawElement(37, frameId, 0, 0);

                for (int i = 0; i < count; i++) {
                    int slotIdx = (mode == 3) ? GameState.getReserveEntry(side, i) : GameState.getLineupEntry(side, i);
                    int iconLevel;

                    // For starters (index under 11), while a saved lineup exists, the position
                    // comes from the formation table rather than the player's record.
                    if (slotIdx < 11 && GameState.savedLineup[0] != -1) {
                        int[] LevelType = (side == 0) ? itemIdsNormal : itemIdsAlt;
                        iconLevel = LevelType[slotIdx];
                    } else {
                        getSlotBytes(side, slotIdx);
                        iconLevel = GameState.getPosition(side, slotIdx);
                    }

                    AuctionPlayerData.drawLabel(iconLevel, 37, tShift, extraW * i, 0);
                    int statVal = AuctionPlayerData.getPlayerValue(side, slotIdx, iconLevel);
                    CanvasDraw.drawAlignedText(statVal + "", 37, vShift, extraW * i, 0, 0);

                    String playerName = GameState.playerNames[side][slotIdx];
                    // Names are cut harder on 480-pixel-high screens (35 against 65).
                    String displayName = DeviceScreen.height == 480 ? trimLabel(playerName, 3, 35) : trimLabel(playerName, 3, 65);
                    CanvasDraw.drawText(displayName, 37, col1, extraW * i, 0);
                    CanvasDraw.drawElement(37, bgFrameId, extraW * i, 0);
                }
            } else {
                blk = CanvasDraw.getParam(37, 103, 5);
                bi2 = CanvasDraw.getParam(37, 103, 6);
                // The width is negated so this layout steps entries the opposite way from the
                // alternate background.
                int extraW = -(CanvasDraw.sprites[blk].getFrameWidth(bi2));
                int bgFrameId = 103;
                int col1 = 0;
                int tShift = 0;
                int vShift = 0;

                if (mode == 0) {
                    tShift = 119;
                    vShift = 126;
                    col1 = 122;
                } else if (mode == 3) {
                    tShift = 106;
                    vShift = 113;
                    col1 = 109;
                }

                CanvasDraw.drawElement(37, frameId, 0, 0);

                for (int i = 0; i < count; i++) {
                    int slotIdx = (mode == 3) ? GameState.getReserveEntry(side, i) : GameState.getLineupEntry(side, i);
                    int iconLevel;

                    if (slotIdx < 11 && GameState.savedLineup[0] != -1) {
                        int[] LevelType = (side == 0) ? itemIdsNormal : itemIdsAlt;
                        iconLevel = LevelType[slotIdx];
                    } else {
                        getSlotBytes(side, slotIdx);
                        iconLevel = GameState.getPosition(side, slotIdx);
                    }

                    AuctionPlayerData.drawLabel(iconLevel, 37, tShift, extraW * i, 0);
                    int statVal = AuctionPlayerData.getPlayerValue(side, slotIdx, iconLevel);
                    CanvasDraw.drawAlignedText(statVal + "", 37, vShift, extraW * i, 0, 0);

                    String playerName = GameState.playerNames[side][slotIdx];
                    String displayName = DeviceScreen.height == 480 ? trimLabel(playerName, 3, 35) : trimLabel(playerName, 3, 65);
                    CanvasDraw.drawText(displayName, 37, col1, extraW * i, 0);
                    CanvasDraw.drawElement(37, bgFrameId, extraW * i, 0);
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Returns a squad-sized order. The first levelType.length entries are the players for each
     * formation position in turn; the rest is the bench, in squad order. Unavailable, banned and
     * item-flagged players are never chosen for a position.
     */
    private static int[] assignSlots(int side, int[] selectedItems) {
        int[] levelType = (TeamData.teams[side].sideType == 1) ? itemIdsAlt : itemIdsNormal;
        int playerCount = GameState.squadSizes[side];
        int[] assignedSlots = GameState.filledArray(playerCount, -1);
        boolean[] usedSlots = new boolean[playerCount];

        for (int i = 0; i < playerCount; i++) {
            usedSlots[i] = false;
        }

        int scoreThreshold = 80;

        // With no selection, each position greedily takes the best free player whose main position
        // matches exactly.
        if (selectedItems == null) {
            for (int i = 0; i < levelType.length; i++) {
                int iconLevel = levelType[i];
                int maxScore = -1;
                int bestSlot = -1;

                for (int j = 0; j < GameState.squadSizes[side]; j++) {
                    boolean isUsed = usedSlots[j];
                    boolean isHold = TeamData.teams[side].unavailable[j];
                    boolean isOccupied = TeamData.teams[side].banned[j];
                    boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                    if (isUsed || isHold || isOccupied || isClub) continue;

                    int posType = GameState.getPosition(side, j);
                    if (iconLevel != posType) continue;

                    int score = scaleByRating(side, j, iconLevel);
                    if (maxScore < score) {
                        maxScore = score;
                        bestSlot = j;
                    }
                }

                assignedSlots[i] = bestSlot;
                if (assignedSlots[i] != -1) {
                    usedSlots[assignedSlots[i]] = true;
                }
            }
        } else {
            int totalValue = 0;
            for (int i = 0; i < levelType.length; i++) {
                int slotNum = selectedItems[i];
                int statVal = AuctionPlayerData.getPlayerValue(side, slotNum, levelType[i]);
                totalValue += statVal;
            }

            // A selection is kept only where its value reaches the integer average of the
            // selection. Example: values 70, 80 and 90 average 80, so the 70 is cleared and
            // refilled below.
            int threshold = totalValue / levelType.length;

            for (int i = 0; i < levelType.length; i++) {
                assignedSlots[i] = selectedItems[i];
                int statVal = AuctionPlayerData.getPlayerValue(side, assignedSlots[i], levelType[i]);

                if (statVal < threshold) {
                    assignedSlots[i] = -1;
                } else {
                    usedSlots[assignedSlots[i]] = true;
                }
            }
        }

        // Fill the remaining positions, lowering the required score step by step.
        while (scoreThreshold >= 0) {
            for (int i = 0; i < levelType.length; i++) {
                if (assignedSlots[i] != -1) continue;

                int iconLevel = levelType[i];
                int maxScore = -1;
                int bestSlot = -1;

                for (int j = 0; j < GameState.squadSizes[side]; j++) {
                    boolean isUsed = usedSlots[j];
                    boolean isHold = TeamData.teams[side].unavailable[j];
                    boolean isOccupied = TeamData.teams[side].banned[j];
                    boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                    if (isUsed || isHold || isOccupied || isClub) continue;

                    int flags = GameState.getPositionMask(side, j);
                    // Bit (14 - position) of the mask marks a player as able to play that
                    // position; position 0 is bit 14. At threshold 0 the mask is ignored, so any
                    // free player can fill a gap.
                    if (scoreThreshold != 0 && (flags & (1 << 14 - iconLevel)) == 0) continue;

                    if (selectedItems != null) {
                        int posType = GameState.getPosition(side, j);
                        // When refilling a selection, position 0 is filled only from position-0
                        // players and never given to others.
                        if ((iconLevel == 0 && posType != 0) || (iconLevel != 0 && posType == 0)) {
                            continue;
                        }
                    }

                    int score = scaleByRating(side, j, iconLevel);
                    if (score < scoreThreshold || maxScore >= score) continue;

                    maxScore = score;
                    bestSlot = j;
                }

                assignedSlots[i] = bestSlot;
                if (assignedSlots[i] != -1) {
                    usedSlots[assignedSlots[i]] = true;
                }
            }

            int remaining;
            boolean allDone = true;
            for (remaining = 0; remaining < playerCount; remaining++) {
                if (!usedSlots[remaining]) {
                    allDone = false;
                    break;
                }
            }

            if (allDone) break;

            if (scoreThreshold > 60) {
                scoreThreshold -= 10;
            } else if (scoreThreshold > 0) {
                scoreThreshold = 0;
            } else {
                break;
            }
        }

        // The bench starts at the number of players already used. This lines up with the end of
        // the positions only when each position got a player.
        int firstEmpty = 0;
        for (int z = 0; z < playerCount; z++) {
            if (usedSlots[z]) firstEmpty++;
        }

        for (int y = 0; y < playerCount; y++) {
            if (!usedSlots[y]) {
                assignedSlots[firstEmpty++] = y;
                usedSlots[y] = true;
            }
        }

        for (int ii = 0; ii < playerCount; ii++) {
            usedSlots[ii] = false;
        }

        // The first 11 entries must hold real squad indices here; a -1 would throw.
        for (int ii = 0; ii < 11; ii++) {
            usedSlots[assignedSlots[ii]] = true;
        }

        // Swap in a better-rated free player for each position where one exists.
        for (int i = 0; i < levelType.length; i++) {
            int assignedSlot = assignedSlots[i];
            int itemIcon = levelType[i];
            int currentScore = scaleByRating(side, assignedSlot, levelType[i]);
            int bestAltScore = currentScore;
            int bestAltIdx = -1;

            for (int j = 0; j < GameState.squadSizes[side]; j++) {
                boolean isUsed = usedSlots[j];
                boolean isHold = TeamData.teams[side].unavailable[j];
                boolean isOccupied = TeamData.teams[side].banned[j];
                boolean isClub = AuctionPlayerData.canShowItem(GameState.playerRecords[side * 3150 + j * 105 + 96]);

                if (isUsed || isHold || isOccupied || isClub) continue;

                int flags = GameState.getPositionMask(side, j);
                if ((flags & (1 << 14 - itemIcon)) == 0) continue;

                int score = scaleByRating(side, j, itemIcon);
                if (bestAltScore < score) {
                    bestAltScore = score;
                    bestAltIdx = j;
                }
            }

            // The displaced player is freed and ends up on the bench in the rebuild below.
            if (bestAltIdx != -1 && bestAltIdx != assignedSlot) {
                usedSlots[assignedSlots[i]] = false;
                assignedSlots[i] = bestAltIdx;
            }

            if (assignedSlots[i] != -1) {
                usedSlots[assignedSlots[i]] = true;
            }
        }

        // The bench is rebuilt because swaps changed which players are free.
        firstEmpty = 0;
        for (int z = 0; z < playerCount; z++) {
            if (usedSlots[z]) firstEmpty++;
        }

        for (int y = 0; y < playerCount; y++) {
            if (!usedSlots[y]) {
                assignedSlots[firstEmpty++] = y;
                usedSlots[y] = true;
            }
        }

        return assignedSlots;
    }

    // Follows the link pairs until the target is no longer blocked.
    private static int findNextLink(int side, int linkIdx) {
        while (true) {
            int targetIdx = -1;
            for (int m = 0; m < 3; m++) {
                if (GameState.substitutionPairs[side][m << 1] == linkIdx) {
                    targetIdx = GameState.substitutionPairs[side][(m << 1) + 1];
                    break;
                }
            }
            linkIdx = targetIdx;
            if (!GameState.isSlotBlocked(side, linkIdx)) {
                return linkIdx;
            }
        }
    }

    public static void resetSide(int side, int value) {
        updateScroll(side, value, -1, -9999);
    }

    public static void setSideState(int side, int state) {
        GameState.formationIndex[side] = state;
        // The formation is applied before the position table is reloaded from its name. Side 0
        // fills itemIdsNormal and every other side fills itemIdsAlt.
        TeamData.teams[side].applyFormation(GameState.formationIndex[side]);
        if (side == 0) {
            itemIdsNormal = lookupRankValues(GameState.formationNames[side]);
        } else {
            itemIdsAlt = lookupRankValues(GameState.formationNames[side]);
        }
    }

    private static String labelText(int idx, String lang) {
        return GameState.replaceToken(GameState.getText(eventIcons[idx]), lang);
    }

    private static void drawUnitStat(int canvas, int teamIdx, int statIdx, int frameId, int frameSheet, int xOff, int yOff) {
        int x = CanvasDraw.getParam(canvas, frameSheet, 2) + xOff;
        int y = CanvasDraw.getParam(canvas, frameSheet, 3) + yOff;

        TeamData team = (teamIdx > 0) ? TeamData.teams[teamIdx] : TeamData.homeTeam;
        // Fatigue counts down from 99. Negative fatigue would push the value past 99, so it is
        // capped.
        int value = 99 - team.fatigue[statIdx];
        if (value > 99) value = 99;

        Sprite[] sprite = CanvasDraw.sprites;
        int frameIdx = CanvasDraw.getParam(canvas, frameSheet, 5);
        short frame = CanvasDraw.getParam(canvas, frameSheet, 6);
        int frameW = sprite[frameIdx].getFrameWidth(frame);
        int frameH = sprite[frameIdx].getFrameHeight(frame);
        // Bar length is proportional to the frame. Example: value 66 on a 120-pixel frame gives 80
        // pixels.
        int barWidth = (value * frameW) / 99;
        int fillColor;

        CanvasDraw.drawElement(canvas, frameId, xOff, yOff);

        if (value > 60) {
            fillColor = paletteColors[3];
        } else if (value > 40) {
            fillColor = paletteColors[2];
        } else if (value > 20) {
            fillColor = paletteColors[1];
        } else {
            fillColor = paletteColors[0];
        }

        ClipHelper.setColor(fillColor);
        ClipHelper.fillRect(x, y, barWidth, frameH);

        if (GameState.debugMode) {
            // The debug figure is shown one higher than the bar value.
            CanvasDraw.drawString(new StringBuffer().append(value + 1).toString(), x, y, 0, 4, 20, 100, true, -1);
        }
    }

    private static void drawMenuBar(int screen) {
        int frameEnd = columnCount;
        // Navigation is used only for lists longer than 14 entries.
        boolean showNavigation = listLength > 14;

        switch (menuState) {
            case 1:
            case 3:
                if (showNavigation) {
                    // In states 1 and 3 a long list draws only up to the scrolled position.
                    // Example: baseOffset 4 draws 4 / 2 + 7 = 9 columns.
                    frameEnd = (baseOffset >> 1) + 7;
                }
                // falls through to draw the list
            case 2:
                CanvasDraw.drawElement(58, 14, 0, 0);
                CanvasDraw.setClip(58, 41);
                for (int i = 0; i < frameEnd - 1; i++) {
                    layoutSlotPair(58, i, showNavigation, false);
                }
                // The last pair is drawn apart from the others, with its closing flag set.
                layoutSlotPair(58, frameEnd - 1, showNavigation, true);
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            default:
                break;
        }

        if (menuState != 2) {
            CanvasDraw.drawCaption(menuLabel(menuIndex), 58, DIALOG_TITLE_ROW);
        }

        if (showNavigation && menuState == 2) {
            if (baseOffset > 0) CanvasDraw.drawElement(58, 110, 0, 0);
            // The next arrow shows while entries remain beyond the window of 14. Example: 10
            // columns allow an offset of up to 20 - 14 = 6.
            if (baseOffset < (columnCount << 1) - 14) CanvasDraw.drawElement(58, 111, 0, 0);
        }
    }

    private static String menuLabel(int frameId) {
        // Labels come from text 203 + id, except ids 14 to 16, which use their own texts.
        String labelText = GameState.getText(203 + frameId);
        switch (frameId) {
            case 14:
                labelText = GameState.getText(287);
                break;
            case 15:
                labelText = GameState.getText(352);
                break;
            case 16:
                labelText = GameState.getText(353);
                break;
        }
        return labelText;
    }

	/**
	 * State 0 opens and restores form 58, 1 handles touch and updates items, 2 paints, 3 saves the
	 * selection.
	 */
	public static void onState(int state) {
		if (state == 0) {
			CanvasDraw.openForm(58);
			CanvasDraw.setItemVisible(58, 14, false);
			CanvasDraw.layoutForm(58);
			TeamData.teamA.setSide(0);
			TeamData.teamB.setSide(1);
			baseOffset = 0;
			maxRowIndex = 16;
			pageIndex = 0;
			GameState.resetScreenState();
			GameState.registerItems(new int[] { 106, 107, 108, 109 });
			// One slot per row, rows 0 through maxRowIndex, so 17 here.
			AppConfig.setSlotCount(maxRowIndex + 1);
			selectedCol = -1;
			// Modes 5 and 66 start from homeSlot; every other mode restores the ids and side saved
			// in slotIdA, slotIdB and lastMode.
			boolean flagA = GameState.lineupMode == 5 || GameState.lineupMode == 66;
			if (flagA) {
				selectTeams(homeSlot, -1);
				GameState.restoreSelection();
				computeSelection();
			} else {
				GameState.activeSide = lastMode;
				if (GameState.activeSide == 6) {
					selectSlot(slotIdB);
				} else {
					selectSlot(slotIdA);
				}
				GameState.selectedIds[0] = slotIdA;
				GameState.selectedIds[1] = slotIdB;
				if (GameState.gameMode == 18) {
					GameState.applySelection(0, GameState.selectedIds[0], 0);
					GameState.applySelection(1, GameState.selectedIds[1], 0);
				}
			}
			GameState.listScroll = savedPm;
			GameState.listOffset = savedOx;
			// Previous scroll values are set equal to the restored ones so both start from the
			// same position.
			GameState.prevListScroll = GameState.listScroll;
			GameState.prevListOffset = GameState.listOffset;
			lastLeft = pendingSlotY;
			lastTop = pendingSlotX;
			GameState.cameraX = savedCamX;
			GameState.cameraY = savedCamY;
			GameState.cameraZoom = savedZoom;
			GameState.cameraFlag = savedFlag;
			chooseFlag = false;
			// A config queued while the screen was closed is applied once, then the flag is
			// cleared.
			if (flagAfterClose) {
				loadConfig(snapshotLineupB, snapshotFormationB, snapshotTacticsB);
				flagAfterClose = false;
			}
		}
		if (state == 1) {
			CanvasDraw.beginUpdate(58, GameState.formInput);
			int mode2 = GameState2.getMode();
			if ((mode2 == 18 || mode2 == 5 || mode2 == 11) && (GameState.touchedItem.itemId == 68 || GameState.touchedItem.itemId == 70 || GameState.touchedItem.itemId == 102 || GameState.touchedItem.itemId == 104)) {
				CanvasDraw.touchSound = 12;
			}
			if (GameState.touchedItem != null && GameState.touchedItem.touchPhase == 1 && GameState.touchedItem.itemId >= 27 && GameState.touchedItem.itemId <= 40) {
				AppConfig.focusIndex = GameState.touchedItem.itemId - 27;
			} else {
				AppConfig.focusIndex = -1;
			}
			boolean updated = false;
			if (mode2 == 18 || mode2 == 5 || mode2 == 11) {
				if (GameState.touchedItem.itemId == 9) {
					touchX = GameState.resolveId(TeamData.lineupCodeA);
					touchY = GameState.resolveId(TeamData.lineupCodeB);
					AppConfig.confirmSelection();
				} else if (GameState.touchedItem.itemId == 72) {
					AppConfig.saveSnapshotB();
					GameState.openScreen(146);
					GameState.screenEntryMode = 8;
				} else if (GameState.touchedItem.itemId == 47) {
					GameState.activeSide = 5;
					selectSlot(GameState.selectedIds[0]);
				} else if (GameState.touchedItem.itemId == 81) {
					GameState.activeSide = 6;
					selectSlot(GameState.selectedIds[1]);
				} else if (GameState.touchedItem.itemId == 68) {
					GameState.onUniformArrow();
					// pickedSide entries only take 0 or 1, so both arrows simply toggle the value.
					pickedSide[0]--;
					if (pickedSide[0] < 0) {
						pickedSide[0] = 1;
					}
				} else if (GameState.touchedItem.itemId == 70) {
					GameState.onUniformArrow();
					pickedSide[0]++;
					if (pickedSide[0] > 1) {
						pickedSide[0] = 0;
					}
				} else if (GameState.touchedItem.itemId == 102) {
					pickedSide[1]--;
					if (pickedSide[1] < 0) {
						pickedSide[1] = 1;
					}
				} else if (GameState.touchedItem.itemId == 104) {
					pickedSide[1]++;
					if (pickedSide[1] > 1) {
						pickedSide[1] = 0;
					}
				} else if (GameState.touchedItem.itemId == 13) {
					// Folds a row past maxRowIndex back to the start; with maxRowIndex 16, row 18
					// becomes 18 - 16 - 1 = 1.
					int row = AppConfig.menuIndex;
					if (row > maxRowIndex) {
						row = row - maxRowIndex - 1 + 0;
					}
					// Tapped cell index on the same 4-by-5 grid; only cells whose slotTable entry
					// is non-negative can be picked, others play touch sound -2.
					int k = AppConfig.cellAt(GameState.pointerX, GameState.pointerY, 58, 13, 4, 5);
					if (k >= 0 && k < AppConfig.slotTable[row].length && AppConfig.slotTable[row][k] >= 0) {
						selectWheelEntry(GameState.activeSide == 6 ? 1 : 0, k);
					} else {
						CanvasDraw.touchSound = -2;
					}
				} else if (GameState.touchedItem.itemId == 17) {
					if (AppConfig.menuState == 0) {
						AppConfig.menuState = 1;
					}
					CanvasDraw.setItemValue(58, 16, 18, 0);
					CanvasDraw.setItemValue(58, 17, 10, 0);
				} else if (GameState.touchedItem.itemId >= 27 && GameState.touchedItem.itemId <= 40) {
					// List items 27..40 map to rows 0..13 relative to baseOffset; rows past
					// maxRowIndex are rejected.
					int row = GameState.touchedItem.itemId - 27;
					int k = AppConfig.baseOffset + row;
					if (k <= maxRowIndex) {
						CanvasDraw.setItemValue(58, 16, 18, 1);
						CanvasDraw.setItemValue(58, 17, 10, 1);
						AppConfig.menuState = 3;
						// Touching the current row does nothing more; a different row starts
						// transition 12, and pendingOffset is applied to menuIndex further down.
						if (k != AppConfig.menuIndex) {
							AppConfig.pendingOffset = row;
							GameState.startTransition(12);
							updated = true;
						}
					} else {
						CanvasDraw.touchSound = -2;
					}
				} else if (GameState.touchedItem.itemId == 119) {
					GameState.openScreen(64);
					GameState.currentScreen = 10;
				} else if (GameState.touchedItem.itemId == 116) {
					GameState.openScreen(61);
					GameState.currentScreen = 7;
				}
				if (GameState.touchedItem != null) {
					CanvasDraw.notifyTouch(CanvasDraw.activeForm, GameState.touchedItem.itemId, 0);
				}
			} else if (mode2 == 19) {
				GameState.openScreen(5);
				GameState.screenEntryMode = 0;
				if (GameState.touchedItem != null) {
					CanvasDraw.notifyTouch(CanvasDraw.activeForm, GameState.touchedItem.itemId, 0);
				}
			}
			// After a row change the first non-negative column is selected; a row with none clears
			// selectedCol so the highlight below is not drawn.
			if (updated) {
				int row = AppConfig.baseOffset + AppConfig.pendingOffset;
				AppConfig.menuIndex = row;
				int side = GameState.activeSide == 6 ? 1 : 0;
				boolean found = false;
				for (int k = 0; k < AppConfig.slotTable[row].length; k++) {
					if (AppConfig.slotTable[row][k] >= 0) {
						selectWheelEntry(side, k);
						found = true;
						break;
					}
				}
				if (!found) {
					selectedCol = -1;
				}
			}
			// pickedSide[0] chooses between uniformValues 0..2 and 3..5; pickedSide[1] between
			// 6..8 and 9..11.
			if (AppConfig.pickedSide[0] == 0) {
				CanvasDraw.setItemValue(58, 65, 6, GameState.uniformValues[0]);
				CanvasDraw.setItemValue(58, 66, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[2]) + 80);
				CanvasDraw.setItemValue(58, 64, 6, GameState.uniformValues[1] + 20);
			} else {
				CanvasDraw.setItemValue(58, 65, 6, GameState.uniformValues[3]);
				CanvasDraw.setItemValue(58, 66, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[5]) + 80);
				CanvasDraw.setItemValue(58, 64, 6, GameState.uniformValues[4] + 20);
			}
			if (AppConfig.pickedSide[1] == 0) {
				CanvasDraw.setItemValue(58, 99, 6, GameState.uniformValues[6]);
				CanvasDraw.setItemValue(58, 100, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[8]) + 80);
				CanvasDraw.setItemValue(58, 98, 6, GameState.uniformValues[7] + 20);
			} else {
				CanvasDraw.setItemValue(58, 99, 6, GameState.uniformValues[9]);
				CanvasDraw.setItemValue(58, 100, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[11]) + 80);
				CanvasDraw.setItemValue(58, 98, 6, GameState.uniformValues[10] + 20);
			}
			boolean rightBtn;
			if (GameState.activeSide == 5) {
				CanvasDraw.setItemValue(58, 42, 6, 17 == GameState.layoutVariant ? 26 : 25);
				CanvasDraw.setItemValue(58, 76, 6, 27);
				CanvasDraw.setItemVisible(58, 47, false);
				// Each arrow is hidden at the end it would move away from: item 59 only when the
				// value is 0, item 63 only when it is 1.
				CanvasDraw.setItemVisible(58, 59, pickedSide[0] != 0);
				CanvasDraw.setItemVisible(58, 63, pickedSide[0] != 1);
				CanvasDraw.setItemVisible(58, 81, true);
				CanvasDraw.setItemVisible(58, 93, false);
				rightBtn = false;
			} else {
				CanvasDraw.setItemValue(58, 42, 6, 27);
				CanvasDraw.setItemValue(58, 76, 6, 17 == GameState.layoutVariant ? 25 : 26);
				CanvasDraw.setItemVisible(58, 47, true);
				CanvasDraw.setItemVisible(58, 59, false);
				CanvasDraw.setItemVisible(58, 63, false);
				CanvasDraw.setItemVisible(58, 81, false);
				CanvasDraw.setItemVisible(58, 93, pickedSide[1] != 0);
				rightBtn = pickedSide[1] != 1;
			}
			CanvasDraw.setItemVisible(58, 97, rightBtn);
			GameState.updateFormState(58);
			drawPageView(58, 41, 27, 13, 13, 17);
			CanvasDraw.endUpdate(58, GameState.formInput);
		}
		if (state == 2) {
			CanvasDraw.paintForm(58);
			CanvasDraw.setItemText(GameState.getNameText(GameState.resolveId(0)), 58, 45);
			CanvasDraw.setItemText(GameState.getNameText(GameState.resolveId(1)), 58, 79);
			for (int side = 0; side < 2; side++) {
				int[] stats = new int[3];
				AppConfig.averageStats(side, stats);
				for (int k = 0; k < 3; k++) {
					// Side 0 fills items 53..55 and side 1 items 87..89, each with a tier frame
					// and the raw number.
					CanvasDraw.setItemValue(58, (side == 0 ? 53 : 87) + k, 9, AppConfig.scoreToTier(stats[k]));
					CanvasDraw.setItemText(new StringBuffer().append(stats[k]).toString(), 58, (side == 0 ? 53 : 87) + k);
				}
			}
			int row = AppConfig.menuIndex;
			int[] rect = new int[4];
			short baseX = CanvasDraw.getItemValue(58, 13, 2);
			short baseY = CanvasDraw.getItemValue(58, 13, 3);
			short cellW = CanvasDraw.getItemValue(58, 13, 5);
			short cellH = CanvasDraw.getItemValue(58, 13, 6);
			// The grid is 5 cells wide and 4 high; an item 500 wide gives cells 100 wide.
			int cellWidth = cellW / 5;
			int cellHeight = cellH / 4;
			Sprite sprite = CanvasDraw.sprites[10];
			// Centres frame 1 of sprite 10 inside one cell; the * 100 / 100 is a 100 percent
			// scale.
			int startX = baseX + (cellWidth - sprite.getFrameWidth(1) * 100 / 100) / 2;
			int startY = baseY + (cellHeight - sprite.getFrameHeight(1) * 100 / 100) / 2;
			rect[0] = startX;
			rect[1] = startY;
			rect[2] = cellWidth;
			rect[3] = cellHeight;
			for (int col = 0; col < 4; col++) {
				for (int materialIndex = 0; materialIndex < 5; materialIndex++) {
					// Each row of slotTable is read as a 4-by-5 grid in row-major order, so every
					// row shown here needs at least 20 entries; col is the grid row and
					// materialIndex the grid column.
					int unit = AppConfig.slotTable[row][col * 5 + materialIndex];
					if (unit != -1) {
						AppConfig.drawSlotCell(unit, rect[0] + rect[2] * materialIndex, rect[1] + rect[3] * col, 100, true);
					}
					if (GameState.selectedIds[0] == unit) {
						// On the 480 display size the selection frames are drawn 3 pixels further
						// up and left.
						if (Constants.displaySize == 480) {
							CanvasDraw.sprites[2].drawFrame(18, rect[0] + rect[2] * materialIndex - 3, rect[1] + rect[3] * col - 3);
						} else {
							CanvasDraw.sprites[2].drawFrame(18, rect[0] + rect[2] * materialIndex, rect[1] + rect[3] * col);
						}
					}
					if (GameState.selectedIds[1] == unit) {
						if (Constants.displaySize == 480) {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 25, rect[1] + rect[3] * col - 3);
						} else if (Constants.displaySize == 800) {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 17, rect[1] + rect[3] * col);
						} else {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 3, rect[1] + rect[3] * col);
						}
					}
				}
			}
			// selectedCol maps back to the grid as column selectedCol % 5 and row selectedCol / 5;
			// for example 7 is column 2, row 1.
			if (selectedCol >= 0) {
				if (Constants.displaySize != 480) {
					CanvasDraw.sprites[2].drawFrame(21, rect[0] + selectedCol % 5 * rect[2] - FontConfig.selectionInset, rect[1] + selectedCol / 5 * rect[3] - FontConfig.selectionInset);
				}
				if (GameState.activeSide != 6) {
					if (Constants.displaySize == 480) {
						CanvasDraw.sprites[2].drawFrame(21, (float) (rect[0] + selectedCol % 5 * rect[2] - 3), rect[1] + selectedCol / 5 * rect[3] - 3);
					} else {
						CanvasDraw.sprites[2].drawFrame(18, (float) (rect[0] + selectedCol % 5 * rect[2]), rect[1] + selectedCol / 5 * rect[3]);
					}
				} else if (Constants.displaySize == 480) {
					CanvasDraw.sprites[2].drawFrame(21, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 43), rect[1] + selectedCol / 5 * rect[3] - 3);
				} else if (Constants.displaySize == 800) {
					CanvasDraw.sprites[2].drawFrame(19, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 17), rect[1] + selectedCol / 5 * rect[3]);
				} else {
					CanvasDraw.sprites[2].drawFrame(19, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 3), rect[1] + selectedCol / 5 * rect[3]);
				}
			}
			short leftX = CanvasDraw.getItemValue(58, 46, 2);
			short leftY = CanvasDraw.getItemValue(58, 46, 3);
			AppConfig.drawSlotCell(GameState.selectedIds[0], leftX, leftY, 100, true);
			short rightX = CanvasDraw.getItemValue(58, 80, 2);
			short rightY = CanvasDraw.getItemValue(58, 80, 3);
			AppConfig.drawSlotCell(GameState.selectedIds[1], rightX, rightY, 100, true);
			if (17 == GameState.layoutVariant) {
				CanvasDraw.drawImage(GameState.teamImages[0], 58, 44, frameIdA, 0);
				CanvasDraw.drawImage(GameState.teamImages[1], 58, 78, frameIdB, 0);
			} else {
				CanvasDraw.drawImage(GameState.teamImages[0], 58, 44, 0, 0);
				CanvasDraw.drawImage(GameState.teamImages[1], 58, 78, 0, 0);
			}
			GameState.drawFormOverlay(58, 12);
			AppConfig.drawMenuBar(58);
		}
		// Saves the selection so state 0 can restore it on re-entry.
		if (state == 3) {
			AppConfig.saveSelection();
		}
	}

	// Finds the page row and column that hold the given slot id.
	private static void selectSlot(int slotId) {
		int pageStart = 0;
		boolean found = false;
		// Stops at the first matching row; if the id is absent, menuIndex and selectedCol keep
		// their old values. pageStart + remainder always equals row, so 13 gives 10 + 3 = 13.
		for (int row = 0; row <= maxRowIndex && !found; row++) {
			for (int k = 0; k < slotTable[row].length; k++) {
				if (slotId == slotTable[row][k]) {
					pageStart = row / 5 * 5;
					int remainder = row % 5;
					selectedCol = k;
					menuIndex = pageStart + remainder;
					found = true;
					break;
				}
			}
		}
	}

	private static void loadUniform(int side) {
		int unit = GameState.selectedIds[side];
		// Uniform values are only filled when the side has no unit id (-1, -2 or 0). Each side
		// owns six values at 6 * side + t, read from its 2069-entry block of playerRecords.
		if (unit == -1 || unit == -2 || unit == 0) {
			if (GameState.gameMode == 8 && !lineupLocked && !SeasonMapScreen.exitRequested) {
				byte[] skuIds = AccountManager.parseByteList(GameState.opponentProfile.optString("team_uniform"));
				for (int t = 0; t < teamSlotKeys.length; t++) {
					int idx = teamSlotKeys.length * side + t;
					// Side 0 always uses playerRecords; side 1 uses the profile's team_uniform
					// bytes, reordered by teamSlotOrder, and falls back to playerRecords when they
					// do not parse.
					if (side == 0 || skuIds == null) {
						GameState.uniformValues[idx] = AuctionPlayerData.playerRecords[side * 2069 + teamSlotKeys[t]];
					} else {
						GameState.uniformValues[idx] = skuIds[teamSlotOrder[t]];
					}
				}
			} else {
				for (int t = 0; t < teamSlotKeys.length; t++) {
					int idx = teamSlotKeys.length * side + t;
					GameState.uniformValues[idx] = AuctionPlayerData.playerRecords[side * 2069 + teamSlotKeys[t]];
				}
			}

			// The two sides always get opposite pickedSide values: with secondSidePicked false,
			// side 0 gets 1 and side 1 gets 0.
			if (AuctionPlayerData.selectionChanged) {
				if (side == 0) {
					pickedSide[side] = !GameState.secondSidePicked ? 1 : 0;
				} else {
					pickedSide[side] = !GameState.secondSidePicked ? 0 : 1;
				}
			}
		}
	}

	private static void setSlotCount(int count) {
		AppConfig.menuState = 0;
		AppConfig.offsetX = -400;
		AppConfig.listLength = count;
		// columnCount rounds half the list length up; 17 entries give 9.
		AppConfig.columnCount = AppConfig.listLength >> 1;
		if (AppConfig.listLength % 2 == 1) {
			AppConfig.columnCount++;
		}
	}

    /**
     * Phase n: 0 sets the menu up, 1 handles input, 2 draws, 3 leaves it. Any other value does
     * nothing, and only one block runs per call.
     */
    public static void updateMenuState(int n) {
        if (n == 0) {
            // Sprite 15 is loaded here and freed in phase 3, so it is held only while this menu is
            // open.
            PackReader.open("/4");
            DrawUtil.sprites[15] = GameState.loadSprite(15);
            PackReader.close();
            DrawUtil.loadMenu(59);
            if (17 == GameState.languageId) {
                // This override must land after loadMenu and before initMenu to take effect.
                DrawUtil.setElementParam(59, 81, 6, 414);
            }
            DrawUtil.initMenu(59);
            GameState.prepareMenu();
            GameState.registerElements(new int[]{81, 82});
            // Copies the persisted selections back into GameState so the menu reopens on the
            // previous choices.
            savedItemCursor = itemCursor;
            savedModeCursor = modeCursor;
            GameState.threeWayOptionOne = savedCamX;
            GameState.threeWayOptionTwo = savedCamY;
            GameState.variantOption = savedZoom;
            GameState.fourWayOption = savedFlag;
            GameState.selectedItemIndex = savedItemCursor;
            GameState.selectedMode = savedModeCursor;
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            // Label text ids run 3345..3352 for items 0..7, the same ids phase 2 uses. Cursor 3
            // gives 3348.
            DrawUtil.setElementParam(59, 107, 6, savedItemCursor + 3345);
            // Mode label ids run 94..96 for cursors 0..2.
            DrawUtil.setElementParam(59, 94, 6, savedModeCursor + 94);
        }
        if (n == 1) {
            int action = ByteCodec.pollAction();
            if ((action == 18 || action == 5 || action == 11) && GameState.focusedElement.id >= 49 && GameState.focusedElement.id <= 40) {
                DrawUtil.pendingSoundId = 12;
            }
            DrawUtil.beginInput(59, GameState.inputState);
            if (action == 18 || action == 5 || action == 11) {
                if (GameState.focusedElement.id == 102) {
                    // Left and right arrows wrap the cursor, so 0 minus one becomes 2 and 2 plus
                    // one becomes 0.
                    if (--modeCursor < 0) {
                        modeCursor = 2;
                    }
                } else if (GameState.focusedElement.id == 104) {
                    if (++modeCursor > 2) {
                        modeCursor = 0;
                    }
                }
                if (GameState.focusedElement.id == 120) {
                    if (--itemCursor < 0) {
                        itemCursor = 7;
                    }
                } else if (GameState.focusedElement.id == 122) {
                    if (++itemCursor > 7) {
                        itemCursor = 0;
                    }
                }
                if (GameState.focusedElement.id == 45) {
                    if (--GameState.threeWayOptionOne < 0) {
                        GameState.threeWayOptionOne = 2;
                    }
                } else if (GameState.focusedElement.id == 47) {
                    if (++GameState.threeWayOptionOne > 2) {
                        GameState.threeWayOptionOne = 0;
                    }
                }
                if (GameState.focusedElement.id == 69) {
                    if (--GameState.threeWayOptionTwo < 0) {
                        GameState.threeWayOptionTwo = 2;
                    }
                } else if (GameState.focusedElement.id == 71) {
                    if (++GameState.threeWayOptionTwo > 2) {
                        GameState.threeWayOptionTwo = 0;
                    }
                }
                if (GameState.focusedElement.id == 58) {
                    if (--GameState.variantOption < 0) {
                        GameState.variantOption = 1;
                    }
                } else if (GameState.focusedElement.id == 60) {
                    if (++GameState.variantOption > 1) {
                        GameState.variantOption = 0;
                    }
                }
                if (GameState.focusedElement.id == 30) {
                    if (--GameState.fourWayOption < 0) {
                        GameState.fourWayOption = 3;
                    }
                } else if (GameState.focusedElement.id == 32) {
                    if (++GameState.fourWayOption > 3) {
                        GameState.fourWayOption = 0;
                    }
                } else if (GameState.focusedElement.id == 9) {
                    // The linked button coordinates are resolved before openLinkedButton reads
                    // them.
                    GameState.queueEvent(11);
                    linkedButtonX = GameState.resolveButton(MenuButtons.buttonX);
                    linkedButtonY = GameState.resolveButton(MenuButtons.buttonY);
                    openLinkedButton();
                } else if (GameState.focusedElement.id == 84) {
                    GameState.openMenu(60);
                    GameState.nextScreen = 5;
                } else if (GameState.focusedElement.id == 90) {
                    GameState.openMenu(64);
                    GameState.nextScreen = 10;
                }
                // Written back after every press so the next phase 0 restores what the player
                // left.
                savedCamX = GameState.threeWayOptionOne;
                savedCamY = GameState.threeWayOptionTwo;
                savedZoom = GameState.variantOption;
                savedFlag = GameState.fourWayOption;
                // Pressing an option that is already selected plays a different feedback sound
                if (GameState.focusedElement.id >= 49 && GameState.focusedElement.id <= 53) {
                    // lastOptionOne still holds the value from the end of the previous input
                    // frame, so equality means this press changed nothing.
                    if (GameState.threeWayOptionOne == lastOptionOne) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 73 && GameState.focusedElement.id <= 77) {
                    if (GameState.threeWayOptionTwo == lastOptionTwo) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 62 && GameState.focusedElement.id <= 64) {
                    if (GameState.variantOption == lastVariantOption) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id >= 34 && GameState.focusedElement.id <= 40) {
                    if (GameState.fourWayOption == lastFourWayOption) {
                        DrawUtil.pendingSoundId = -2;
                    }
                } else if (GameState.focusedElement.id <= 15 && GameState.selectedMode == lastSelectedMode) {
                    DrawUtil.pendingSoundId = -2;
                }
                if (GameState.focusedElement != null) {
                    DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                }
            } else {
                // Action 19 leaves for menu 5 only from screen 7; on any other screen it only
                // triggers the focused element.
                if (action == 19) {
                    if (GameState.currentScreen == 7) {
                        GameState.openMenu(5);
                        GameState.nextScreen = 0;
                    }
                    if (GameState.focusedElement != null) {
                        DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                    }
                }
            }
            // selectedMode is rebuilt from the cursor every input frame, so values written to it
            // elsewhere are overwritten here. Cursors 0 and 1 map to modes 1 and 0; cursor 2 maps
            // to mode 2.
            if (modeCursor == 0) {
                GameState.selectedMode = 1;
            } else if (modeCursor == 1) {
                GameState.selectedMode = 0;
            } else if (modeCursor == 2) {
                GameState.selectedMode = 2;
            }
            // Identity mapping for 0..6; any other cursor value falls through to item 7.
            if (itemCursor == 0) {
                GameState.selectedItemIndex = 0;
            } else if (itemCursor == 1) {
                GameState.selectedItemIndex = 1;
            } else if (itemCursor == 2) {
                GameState.selectedItemIndex = 2;
            } else if (itemCursor == 3) {
                GameState.selectedItemIndex = 3;
            } else if (itemCursor == 4) {
                GameState.selectedItemIndex = 4;
            } else if (itemCursor == 5) {
                GameState.selectedItemIndex = 5;
            } else if (itemCursor == 6) {
                GameState.selectedItemIndex = 6;
            } else {
                GameState.selectedItemIndex = 7;
            }
            // These snapshots must be taken after the comparisons above, so the next frame
            // compares against this frame's values.
            lastOptionOne = GameState.threeWayOptionOne;
            lastOptionTwo = GameState.threeWayOptionTwo;
            lastVariantOption = GameState.variantOption;
            lastFourWayOption = GameState.fourWayOption;
            int previousItem = GameState.selectedItemIndex;
            lastSelectedMode = GameState.selectedMode;
            // Refreshes menu 59 after both cursors and the options have settled for this frame.
            GameState.refreshMenu(59);
            DrawUtil.endInput(59, GameState.inputState);
        }
        if (n == 2) {
            DrawUtil.beginDraw(59);
            // Param 7 is overwritten every frame, so without the cached base the offset would pile
            // up. Each option step moves two frames: option 2 draws base + 4.
            short frameA = DrawUtil.getElementParam(59, 43, 7);
            if (baseOffsetA == 0) {
                baseOffsetA = frameA;
            }
            DrawUtil.setElementParam(59, 43, 7, baseOffsetA + (GameState.threeWayOptionOne << 1));
            DrawUtil.drawElement(59, 43, 0, 0);
            short frameB = DrawUtil.getElementParam(59, 67, 7);
            if (baseOffsetB == 0) {
                baseOffsetB = frameB;
            }
            DrawUtil.setElementParam(59, 67, 7, baseOffsetB + (GameState.threeWayOptionTwo << 1));
            DrawUtil.drawElement(59, 67, 0, 0);
            short frameC = DrawUtil.getElementParam(59, 56, 7);
            if (baseOffsetC == 0) {
                baseOffsetC = frameC;
            }
            DrawUtil.setElementParam(59, 56, 7, baseOffsetC + (GameState.variantOption << 1));
            DrawUtil.drawElement(59, 56, 0, 0);
            short frameD = DrawUtil.getElementParam(59, 28, 7);
            if (baseOffsetD == 0) {
                baseOffsetD = frameD;
            }
            DrawUtil.setElementParam(59, 28, 7, baseOffsetD + (GameState.fourWayOption << 1));
            DrawUtil.drawElement(59, 28, 0, 0);
            // Scrolling carousel of the three modes, wrapped around the visible slot
            DrawUtil.clipToElement(59, 95);
            int modeWidth = DrawUtil.getElementWidth(59, 95);
            // The remainder keeps the scroll within one slot width, and its sign follows the
            // scroll offset. The width must be non-zero or % throws.
            int modeScroll = DrawUtil.getScrollOffset(59, 95) % modeWidth;
            for (int index = 0; index < 3; index++) {
                // Slot positions are relative to the cursor and wrap by three widths, keeping each
                // frame within one width of the visible slot. Width 100, cursor 0, no scroll:
                // index 2 starts at 200, which is over 100, so it moves to -100 and sits left of
                // index 0.
                int x = ((index - modeCursor) * modeWidth) + modeScroll;
                if (x < (-modeWidth)) {
                    x += modeWidth * 3;
                } else if (x > modeWidth) {
                    x -= modeWidth * 3;
                }
                // Mode frames match the index: 0, 1, 2.
                int frame = index == 0 ? 0 : index == 1 ? 1 : 2;
                DrawUtil.setElementParam(59, 99, 6, frame);
                DrawUtil.setElementParam(59, 99, 8, frame);
                DrawUtil.setElementParam(59, 99, 10, frame);
                DrawUtil.paintElement(59, 99, x, 0, true);
            }
            int modeLabel = 94;
            // The label and indicators change only once the scroll settles at 0, so during the
            // slide the previous label stays.
            if (modeScroll == 0) {
                if (modeCursor == 0) {
                    modeLabel = 94;
                    // The indicator for the current cursor gets 40 and the others 41. Cursors 0, 1
                    // and 2 light elements 98, 97 and 96, in reverse id order.
                    DrawUtil.setElementParam(59, 96, 6, 41);
                    DrawUtil.setElementParam(59, 97, 6, 41);
                    DrawUtil.setElementParam(59, 98, 6, 40);
                } else if (modeCursor == 1) {
                    modeLabel = 95;
                    DrawUtil.setElementParam(59, 96, 6, 41);
                    DrawUtil.setElementParam(59, 97, 6, 40);
                    DrawUtil.setElementParam(59, 98, 6, 41);
                } else if (modeCursor == 2) {
                    modeLabel = 96;
                    DrawUtil.setElementParam(59, 96, 6, 40);
                    DrawUtil.setElementParam(59, 97, 6, 41);
                    DrawUtil.setElementParam(59, 98, 6, 41);
                }
                DrawUtil.setElementParam(59, 94, 6, modeLabel);
            }
            DrawUtil.paintElement(59, 93, 0, 0, true);
            DrawUtil.paintElement(59, 96, 0, 0, true);
            DrawUtil.paintElement(59, 97, 0, 0, true);
            DrawUtil.paintElement(59, 98, 0, 0, true);
            DrawUtil.paintElement(59, 94, 0, 0, true);
            // Restores the full-screen clip so the next carousel and the softkeys are not cut to
            // element 95.
            Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Scrolling carousel of the eight items; the variant option picks the frame set
            DrawUtil.clipToElement(59, 108);
            int itemWidth = DrawUtil.getElementWidth(59, 108);
            int itemScroll = DrawUtil.getScrollOffset(59, 108) % itemWidth;
            for (int index = 0; index < 8; index++) {
                int x = ((index - itemCursor) * itemWidth) + itemScroll;
                if (x < (-itemWidth)) {
                    // Same wrap as the mode carousel, but over eight widths.
                    x += itemWidth * 8;
                } else if (x > itemWidth) {
                    x -= itemWidth * 8;
                }
                // Item frames are index + 3 for variant 0 and index + 11 for variant 1. Index 2
                // with variant 1 gives 13.
                int frame = index == 0 ? GameState.variantOption == 0 ? 3 : 11 : index == 1 ? GameState.variantOption == 0 ? 4 : 12 : index == 2 ? GameState.variantOption == 0 ? 5 : 13 : index == 3 ? GameState.variantOption == 0 ? 6 : 14 : index == 4 ? GameState.variantOption == 0 ? 7 : 15 : index == 5 ? GameState.variantOption == 0 ? 8 : 16 : index == 6 ? GameState.variantOption == 0 ? 9 : 17 : GameState.variantOption == 0 ? 10 : 18;
                DrawUtil.setElementParam(59, 117, 6, frame);
                DrawUtil.setElementParam(59, 117, 8, frame);
                DrawUtil.setElementParam(59, 117, 10, frame);
                DrawUtil.paintElement(59, 117, x, 0, true);
            }
            // Cursors 0..7 light elements 111, 110, 109, 116, 115, 114, 113 and 112 in that order,
            // which is not id order.
            int itemLabel = 3345;
            if (itemScroll == 0) {
                if (itemCursor == 0) {
                    itemLabel = 3345;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 40);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 1) {
                    itemLabel = 3346;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 40);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 2) {
                    itemLabel = 3347;
                    DrawUtil.setElementParam(59, 109, 6, 40);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 3) {
                    itemLabel = 3348;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 40);
                } else if (itemCursor == 4) {
                    itemLabel = 3349;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 40);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 5) {
                    itemLabel = 3350;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 40);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 6) {
                    itemLabel = 3351;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 41);
                    DrawUtil.setElementParam(59, 113, 6, 40);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                } else if (itemCursor == 7) {
                    itemLabel = 3352;
                    DrawUtil.setElementParam(59, 109, 6, 41);
                    DrawUtil.setElementParam(59, 110, 6, 41);
                    DrawUtil.setElementParam(59, 111, 6, 41);
                    DrawUtil.setElementParam(59, 112, 6, 40);
                    DrawUtil.setElementParam(59, 113, 6, 41);
                    DrawUtil.setElementParam(59, 114, 6, 41);
                    DrawUtil.setElementParam(59, 115, 6, 41);
                    DrawUtil.setElementParam(59, 116, 6, 41);
                }
                DrawUtil.setElementParam(59, 107, 6, itemLabel);
            }
            DrawUtil.paintElement(59, 106, 0, 0, true);
            DrawUtil.paintElement(59, 109, 0, 0, true);
            DrawUtil.paintElement(59, 110, 0, 0, true);
            DrawUtil.paintElement(59, 111, 0, 0, true);
            DrawUtil.paintElement(59, 112, 0, 0, true);
            DrawUtil.paintElement(59, 113, 0, 0, true);
            DrawUtil.paintElement(59, 114, 0, 0, true);
            DrawUtil.paintElement(59, 115, 0, 0, true);
            DrawUtil.paintElement(59, 116, 0, 0, true);
            DrawUtil.paintElement(59, 107, 0, 0, true);
            Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.drawSoftkeys(59, 73);
        }
        if (n == 3) {
            GameState.currentScreen = GameState.nextScreen;
            // The null check and reset mean a repeated phase 3 never frees the sprite twice.
            if (DrawUtil.sprites[15] != null) {
                DrawUtil.sprites[15].free();
                DrawUtil.sprites[15] = null;
            }
        }
    }

    /**
     * Same phase numbering as updateMenuState, for menu 60. Phase 3 appears before phase 2 here,
     * but only one block runs per call, so the order has no effect.
     */
    public static void updateOptionsState(int n) {
        if (n == 0) {
            DrawUtil.loadMenu(60);
            DrawUtil.initMenu(60);
            // The toggle visuals are set from the stored flags before any input, so the first
            // frame shows the current values.
            setToggleVisuals(60, 50, 49, 47, 72, 71, GameState.firstToggle);
            setToggleVisuals(60, 55, 54, 52, 72, 71, GameState.secondToggle);
            setToggleVisuals(60, 61, 60, 58, 72, 71, GameState.thirdToggle);
            setToggleVisuals(60, 67, 66, 64, 72, 71, GameState.fourthToggle);
            setToggleVisuals(60, 72, 73, 70, 72, 71, GameState.fifthToggle);
            setToggleVisuals(60, 77, 78, 75, 72, 71, GameState.sixthToggle);
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            // The pending indices start equal to the live ones, so confirming focus 30 or 44
            // without a change plays no sound.
            GameState.pendingTimeLimitIndex = GameState.timeLimitIndex;
            GameState.pendingPresetIndex = GameState.presetIndex;
            logPair(44, 30);
        }
        if (n == 1) {
            DrawUtil.processInput(60, GameState.inputState);
            // The time limit index is clamped to 0..length-1 of timeLimitMinutes; on a change the
            // live, pending and saved copies all move together.
            int newTimeLimit = computeSlotCost(DrawUtil.currentMenu, 31, 28, 0, GameState.timeLimitMinutes.length - 1, GameState.timeLimitIndex, false);
            if (newTimeLimit != GameState.timeLimitIndex) {
                GameState.timeLimitIndex = newTimeLimit;
                GameState.pendingTimeLimitIndex = newTimeLimit;
                savedTimeLimitIndex = newTimeLimit;
                DrawUtil.pendingSoundId = 12;
            }
            // Preset index range is 0..5.
            int newPreset = computeSlotCost(DrawUtil.currentMenu, 45, 42, 0, 5, GameState.presetIndex, false);
            if (newPreset != GameState.presetIndex) {
                GameState.presetIndex = newPreset;
                GameState.pendingPresetIndex = newPreset;
                savedPresetIndex = newPreset;
                DrawUtil.pendingSoundId = 12;
            }
            // Passed through adjustInputCode so a pending pointer press can count as a select (5).
            int action = adjustInputCode(ByteCodec.pollAction());
            if (action == 18 || action == 5 || action == 11) {
                if (GameState.focusedElement.id == 48) {
                    GameState.firstToggle = !GameState.firstToggle;
                    setToggleVisuals(60, 50, 49, 47, 72, 71, GameState.firstToggle);
                } else if (GameState.focusedElement.id == 53) {
                    GameState.secondToggle = !GameState.secondToggle;
                    setToggleVisuals(60, 55, 54, 52, 72, 71, GameState.secondToggle);
                } else if (GameState.focusedElement.id == 59) {
                    GameState.thirdToggle = !GameState.thirdToggle;
                    setToggleVisuals(60, 61, 60, 58, 72, 71, GameState.thirdToggle);
                } else if (GameState.focusedElement.id == 65) {
                    GameState.fourthToggle = !GameState.fourthToggle;
                    setToggleVisuals(60, 67, 66, 64, 72, 71, GameState.fourthToggle);
                } else if (GameState.focusedElement.id == 71) {
                    GameState.fifthToggle = !GameState.fifthToggle;
                    setToggleVisuals(60, 72, 73, 70, 72, 71, GameState.fifthToggle);
                } else if (GameState.focusedElement.id == 76) {
                    GameState.sixthToggle = !GameState.sixthToggle;
                    setToggleVisuals(60, 77, 78, 75, 72, 71, GameState.sixthToggle);
                } else if (GameState.focusedElement.id == 9) {
                    linkedButtonX = GameState.resolveButton(MenuButtons.buttonX);
                    linkedButtonY = GameState.resolveButton(MenuButtons.buttonY);
                    openLinkedButton();
                } else if (GameState.focusedElement.id == 80) {
                    GameState.openMenu(60);
                    GameState.nextScreen = 5;
                } else if (GameState.focusedElement.id == 83) {
                    GameState.openMenu(61);
                    GameState.nextScreen = 7;
                } else if (GameState.focusedElement.id == 30) {
                    if (GameState.pendingTimeLimitIndex != GameState.timeLimitIndex) {
                        savedTimeLimitIndex = GameState.pendingTimeLimitIndex = GameState.timeLimitIndex;
                        DrawUtil.pendingSoundId = 12;
                    }
                } else if (GameState.focusedElement.id == 44) {
                    if (GameState.pendingPresetIndex != GameState.presetIndex) {
                        savedPresetIndex = GameState.pendingPresetIndex = GameState.presetIndex;
                        DrawUtil.pendingSoundId = 12;
                    }
                }
                // Settings are saved after every select press, whichever element has focus.
                GameState.saveSettings(true);
                if (GameState.focusedElement != null) {
                    DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                }
            } else {
                if (action == 19) {
                    // Going back saves too, so toggles changed just before leaving are kept.
                    GameState.saveSettings(true);
                    if (GameState.currentScreen == 10) {
                        GameState.openMenu(5);
                        GameState.nextScreen = 0;
                    }
                    if (GameState.focusedElement != null) {
                        DrawUtil.triggerElement(DrawUtil.currentMenu, GameState.focusedElement.id, 0);
                    }
                }
            }
        }
        if (n == 3) {
            GameState.currentScreen = GameState.nextScreen;
            // Time limit options are in minutes
            GameState.matchDurationMs = GameState.timeLimitMinutes[GameState.timeLimitIndex] * 60 * 1000;
            GameState.timeLimitIndex = savedTimeLimitIndex;
            GameState.presetIndex = savedPresetIndex;
            GameState.saveSettings(true);
        }
        if (n == 2) {
            DrawUtil.beginDraw(60);
            drawSlots(DrawUtil.currentMenu, null);
            drawTitledItem(DrawUtil.currentMenu, 31, 28, 21, 29, 23, GameState.timeLimitMinutes.length - 1, GameState.timeLimitIndex, String.valueOf(GameState.timeLimitMinutes[GameState.timeLimitIndex]));
            // Preset text ids are presetIndex + 98, so presets 0..5 show ids 98..103.
            drawTitledItem(DrawUtil.currentMenu, 45, 42, 35, 43, 36, 5, GameState.presetIndex, GameState.getText(GameState.presetIndex + 98));
        }
    }

    // Turns the action into a select (5) once a pending press is reported released
    public static int adjustInputCode(int action) {
        // Fires once per pending press: clearing flagB stops the next call from converting again.
        if (flagB && GameState.pointerStates[0] == 2) {
            flagB = false;
            lastSlot = -1;
            action = 5;
        }
        return action;
    }

    public static void handleState(int n)
    {
        if (n == 0) {
            screenId2 = 79;
            CanvasDraw.loadScreen(screenId2);
            CanvasDraw.setScreenEnabled(screenId2, true);
            for (int i = 227; i <= 230; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }
            // The tutorial swap highlight is on only during a step with action 65 whose lineup
            // check has not yet passed.
            extraSlotEnabled = GameState.isTutorialActive() && 65 == GameData.tutorialSteps[GameState.tutorialStep][1] && !checkTutorialLineup();
            // Everything is hidden first and subsets are shown afterwards. The later calls
            // override the earlier ones, so this order must be kept.
            for (int i = 6; i <= 210; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }
            for (int i = 6; i <= 19; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }
            for (int i = 63; i <= 67; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }
            for (int i = 103; i <= 104; i++) {
                CanvasDraw.setItemVisible(screenId2, i, true);
            }

            CanvasDraw.setItemVisible(screenId2, 20, true);
            CanvasDraw.setItemVisible(screenId2, 133, true);
            CanvasDraw.setItemVisible(screenId2, 105, true);
            for (int i = 48; i <= 58; i++)
                CanvasDraw.setItemVisible(screenId2, i, true);
            for (int i = 123; i <= 130; i++)
                CanvasDraw.setItemVisible(screenId2, i, true);

            CanvasDraw.setItemParam(screenId2, 72, 8, 2961);
            CanvasDraw.setItemParam(screenId2, 10, 6, 37);

            CanvasDraw.setItemVisible(screenId2, 11, false);
            CanvasDraw.setItemParam(screenId2, 12, 6, 36);
            CanvasDraw.setItemParam(screenId2, 14, 6, 36);
            CanvasDraw.setItemParam(screenId2, 70, 6, 282);
            CanvasDraw.setItemParam(screenId2, 70, 8, 283);
            hideExtraItems();
            // State 15 hides the bench and the side buttons except item 16.
            if (GameState.currentState == 15) {
                for (int i = 10; i <= 19; i++) {
                    if (i != 16) {
                        CanvasDraw.setItemVisible(screenId2, i, false);
                    }
                }
                for (int i = 123; i <= 130; i++) {
                    CanvasDraw.setItemVisible(screenId2, i, false);
                }
            }

            for (int i = 213; i <= 224; i++) {
                CanvasDraw.setItemVisible(screenId2, i, false);
            }

            // Training sets auctionMode, which turns off slot re-sorting on tap and the back key
            // on this screen.
            boolean isTraining = GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][1] == 65;
            AuctionPlayerData.auctionMode = isTraining;

            if (isTraining) {
                CanvasDraw.setItemVisible(79, 133, false);
                sortSlotsByScore(8, 0);
            }

            CanvasDraw.setItemVisible(79, 233, false);
            CanvasDraw.setItemVisible(79, 21, true);
            CanvasDraw.setItemVisible(79, 23, true);
            CanvasDraw.setItemVisible(79, 198, true);
            updateMenuVisuals();
            GameState.inMatchMode = (GameState.currentState == 13);

            if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.gameMode == 11) {
                CanvasDraw.setItemParam(screenId2, 6, 6, 268);
                CanvasDraw.setItemParam(screenId2, 6, 8, 269);
                CanvasDraw.setItemParam(screenId2, 6, 10, 268);
                CanvasDraw.setItemVisible(screenId2, 6, true);
                CanvasDraw.setItemVisible(screenId2, 7, true);
            }
            // Entering the screen always starts with no drag in progress.
            holdState = 0;
        }

        if (n == 1) {
            CanvasDraw.beginUpdate(screenId2, GameState.frameTime);
            GameState.updateScreen(screenId2);

            // A pending popup result replaces the normal update for that frame. The result and
            // text keys are removed so the result is handled only once.
            if (GameState.popupData != null && GameState.popupData.has("pop_result")) {
                int pop = GameState.popupData.optInt("pop_id", -1);
                int popv = GameState.popupData.optInt("pop_result", -1);
                int txtid = GameState.popupData.optInt("pop_text_id", -1);
                if (95 == pop && popv == 1) {
                    if (txtid == 47) {
                        // A saved wheel choice is restored before the screen is left.
                        if (hasSavedChoice) {
                            currentWheelPos = pendingOffset2;
                        }
                        if (GameState.currentState == 27) {
                            GameState.changeState(91);
                            GameState.nextState = 0;
                        } else if (GameState.currentState == 46) {
                            GameState.changeState(151);
                            GameState.nextState = -1;
                        } else if (GameState.currentState == 47) {
                            GameState.changeState(138);
                            if (GameState.gameMode == 7) {
                                GameState.nextState = 34;
                            } else {
                                GameState.nextState = -1;
                            }
                        } else if (GameState.currentState == 48) {
                            GameState.changeState(147);
                            GameState.nextState = -1;
                        } else if (GameState.currentState == 8) {
                            chooseFlag = false;
                            GameState.changeState(60);
                            GameState.nextState = 5;
                        } else if (GameState.currentState == 22) {
                            flagAfterClose = false;
                            GameState.changeState(149);
                            GameState.nextState = 21;
                        } else if (GameState.currentState == 28) {
                            flagAfterClose = false;
                            GameState.changeState(91);
                            GameState.nextState = 28;
                        } else if (GameState.currentState == 50) {
                            flagAfterClose = false;
                            GameState.changeState(45);
                            GameState.nextState = 50;
                        }
                    }
                } else if (94 == pop && (txtid == 414 || txtid == 2376)) {
                    GameState.changeState(5);
                }
                GameState.popupData.remove("pop_result");
                if (GameState.popupData.has("pop_text_id")) {
                    GameState.popupData.remove("pop_text_id");
                }
            } else {
                // menuHandler is used only in state 13 and must be set by then.
                if (GameState.currentState == 13) menuHandler.updateMenu();

                CanvasDraw.updateItems(screenId2, GameState.frameTime);
                // focusIndex is cleared every frame and rebuilt from the button pressed now, so it
                // reflects only the current frame.
                focusIndex = -1;
                int charbuttonID = -1;

                nowTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                // An open dialog or state 15 cancels any hold and press tracking.
                if (TouchInput.getDialogCount() != 0 || GameState.currentState == 15) {
                    // Handle Hold
                    holdState = 0;
                    buttonWasDown = false;
                } else {
                    if (GameState.pressedButton != null && GameState.pressedButton.highlightState == 1) {
                        // Slot buttons 48-58 and 123-130
                        if (GameState.pressedButton.id >= 48 && GameState.pressedButton.id <= 58) {
                            focusIndex = GameState.pressedButton.id - 48;
                        } else if (GameState.pressedButton.id >= 123 && GameState.pressedButton.id <= 130) {
                            if (!buttonWasDown) {
                                buttonWasDown = true;
                                firstPressTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                            } else {
                                boolean doubleClick = false;
                                // On an 800-wide screen a bench press becomes a hold candidate
                                // only after 0.3 s. The first frame of a press only stores the
                                // start time, so focusIndex stays -1 until then and a quick double
                                // tap never starts a drag.
                                if (nowTime - firstPressTime < 0.30000001192092896D && Constants.screenWidth == 800) {
                                    doubleClick = true;
                                }

                                if (!doubleClick) {
                                    int gridIdx = (GameState.isAwayTeam ? 1 : 0);
                                    int capacity = (GameState.squadSizes[gridIdx] - 11);

                                    int buffer = 0;
                                    if (capacity % 8 != 0) {
                                        buffer = 1;
                                    }

                                    // Bench buttons 123-130 show two players per row, so the grid
                                    // wraps at the bench size rounded up to a multiple of 8. With
                                    // 23 in the squad: capacity 12, 12 % 8 is 4, so buffer 1 and
                                    // slotLimit (1 + 1) << 3 = 16.
                                    int slotLimit = ((capacity / 8) + buffer) << 3;

                                    int offsetIdx = (GameState.pressedButton.id - 123) + (GameState.scrollRow << 1);

                                    // Each scroll row moves two entries. Button 125 at scrollRow 3
                                    // gives offsetIdx 2 + 6 = 8, so focusIndex = 11 + 8 % 16 = 19,
                                    // the ninth bench player.
                                    focusIndex = 11 + ((offsetIdx) % slotLimit);
                                }
                            }
                        } else if (GameState.pressedButton.id == 136) {
                            charbuttonID = 0;
                        } else if (GameState.pressedButton.id == 137) {
                            charbuttonID = 1;
                        }

                        // Bench indexes past the squad size fall on padded empty cells and are
                        // dropped, so a hold cannot start on an empty cell.
                        if (focusIndex >= GameState.squadSizes[(GameState.isAwayTeam ? 1 : 0)]) {
                            focusIndex = -1;
                        }
                    } else {
                        buttonWasDown = false;
                    }
                }

                // Drag state machine. 0 is idle. 1 waits for the same slot to stay pressed until
                // holdTimer runs out. 2 is dragging. 3 drops and commits the swap. 4 falls back to
                // idle.
                switch (holdState) {
                    case 0: // Holdstate 0
                        holdTimer = 100;
                        holdDirection = -1;
                        holdFrom = -1;
                        holdTo = -1;
                        savedIndex = -1;
                        anchorX = startX = anchorY = startY2 = 0;
                        dragDX = dragDY = 0;
                        if (focusIndex != -1) {
                            holdState = 1;
                            holdFrom = focusIndex;
                            GameState.logDebug();
                        }
                        break;

                    case 1: // Holdstate 1
                        // If the pressed slot changes or is released before the countdown ends,
                        // the hold is abandoned.
                        if (holdFrom == focusIndex) {
                            holdTimer -= GameState.frameTime;
                            if (holdTimer < 0) {
                                savedIndex = GameState.scrollRow;
                                anchorX = startX = GameState.pointerX;
                                anchorY = startY2 = GameState.pointerY;
                                holdState = 2;

                                new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom);
                                GameState.logDebug();

                                GameState.logDebug();
                                holdTimer = 100;
                            }
                        } else {
                            holdState = 0;
                            new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom).append(",cGameMode.s_buttonHeld=").append(focusIndex);
                            GameState.logDebug();
                            GameState.logDebug();
                        }
                        break;

                    case 2: // Holdstate 2
                        new StringBuffer("ChangePlayer: CHANGEPLAYER_crtHoldPlayerIndex=").append(holdFrom).append(",cGameMode.s_buttonHeld=").append(focusIndex);
                        GameState.logDebug();

                        focusIndex2 = -1;
                        int state = GameState.touchStates[0];

                        if (state == 3) {
                            anchorX = startX;
                            anchorY = startY2;

                            dragDX = GameState.pointerX - startX;
                            dragDY = GameState.pointerY - startY2;

                            holdTo = focusIndex;

                            // charbuttonID is 0 or 1 while the pointer is over arrow 136 or 137. A
                            // new arrow restarts the 500 countdown. Staying on the same arrow
                            // counts it down, and no countdown runs when no arrow is under the
                            // pointer.
                            if (holdDirection != charbuttonID) {
                                holdDirection = charbuttonID;
                                holdTimer = 500;
                            } else if (holdDirection == charbuttonID && charbuttonID != -1) {
                                holdTimer -= GameState.frameTime;
                            }
                        } else if (state == 2) {
                            holdDirection = -1;
                            holdTimer = 500;

                            // On release the swap is committed only if the pointer was last over a
                            // valid slot. Otherwise the drag is cancelled.
                            if (holdTo != -1) {
                                holdState = 3;
                                GameState.logDebug();
                            } else {
                                holdState = 0;
                                GameState.logDebug();
                            }
                        }

                        // When the countdown expires while dragging over an arrow, the list on
                        // item 133 scrolls one row: up for 136, down for 137. The timer then
                        // rearms, so scrolling repeats every 500 for as long as the pointer stays
                        // there.
                        if (holdTimer < 0) {
                            int step = 0;

                            if (holdDirection == 0) {
                                step = -1;
                            }
                            if (1 == holdDirection) {
                                step = 1;
                            }

                            CanvasDraw.setItemParam(79, 133, 9, 0);
                            CanvasDraw.setItemParam(79, 133, 14, 0);
                            CanvasDraw.setItemParam(79, 133, 10, step);
                            holdTimer = 500;
                        } else {
                            // Without an expired timer, the scroll step is cleared every frame so
                            // the list does not drift during a drag.
                            CanvasDraw.resetScroll(79, 133);
                            CanvasDraw.setItemParam(79, 133, 9, 0);
                            CanvasDraw.setItemParam(79, 133, 14, 0);
                        }
                        break;

                    case 3: // Holdstate 3
                        // The drop sound plays only when the player actually moved and it is not
                        // already playing.
                        if (!GameState.isSoundPlaying(12) && holdFrom != holdTo) {
                            CanvasDraw.pendingSound = 12;
                        }

                        // State 15 is view-only. The drop ends the drag without swapping.
                        boolean isSyncState = (GameState.currentState != 15);

                        if (isSyncState) {
                            if (holdFrom != -1 && holdTo != -1 && holdFrom != holdTo) {
                                // swapPlayers returns 1 on success and a negative code on refusal.
                                // Each code selects its message text, and any other code keeps
                                // text 200.
                                int result = GameState.swapPlayers(0, holdFrom, holdTo);

                                if (result == 1) {
                                    holdFrom = -1;
                                    holdTo = -1;

                                    if (CanvasDraw.getItemParam(79, 6, 6) != 320) {
                                        // A successful swap ends the tutorial highlight and, on an
                                        // action-65 step, advances the tutorial.
                                        extraSlotEnabled = false;

                                        if (GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][0] == 3) {
                                            checkTutorialLineup();
                                        }

                                        if (GameState.isTutorialActive() && GameData.tutorialSteps[GameState.tutorialStep][1] == 65) {
                                            GameState.advanceTutorial();
                                            GameState.logEvent("258070");
                                        }
                                    }
                                } else {
                                    // focusedId keeps the refused target, so the tooltip can be
                                    // placed next to it after holdTo is cleared.
                                    focusedId = holdTo;
                                    holdTo = -1;

                                    int textId = 200;

                                    switch (result) {
                                        case -8: // Error Id: 8
                                            textId = 2963;
                                            break;

                                        case -7: // Error Id: 7
                                            textId = 2942;
                                            break;

                                        case -6: // Error Id: 6
                                            textId = 2833;
                                            break;

                                        case -5: // Error Id: 5
                                            textId = 2213;
                                            break;

                                        case -4: // Error Id: 4
                                            textId = 2212;
                                            break;

                                        case -3: // Error Id: 3
                                            textId = 2211;
                                            break;

                                        case -2: // Error Id: 2
                                            textId = 2210;
                                            break;

                                        case -1: // Error Id: 1
                                            textId = 200;
                                            break;
                                    }

                                    int id = 336;
                                    int val = focusedId + 48;
                                    int posX = ScreenAction.hintOffsetX;
                                    int posY = ScreenAction.hintOffsetY;

                                    // A bench target anchors the tooltip to its bench button (334)
                                    // above the list. For code -4 with a non-special card, it
                                    // anchors to the dragged pitch slot (336) instead.
                                    if (focusedId >= 11) {
                                        boolean flag = false;

                                        if (result == -4) {
                                            int teamIndex = 0;
                                            byte mapVal = GameState.lineups[teamIndex][focusedId];

                                            if (!GameState.isSpecialCard(0, mapVal)) {
                                                flag = true;
                                            }
                                        }

                                        if (flag) {
                                            id = 336;
                                            val = holdFrom + 48;
                                            posX = ScreenAction.hintOffsetX;
                                            posY = ScreenAction.hintOffsetY;
                                        } else {
                                            id = 334;
                                            val = (focusedId - 11) - GameState.scrollRow + 123;
                                            posX = 0;
                                            posY = -ScreenAction.hintOffsetY;
                                        }
                                    } else if (focusedId < 11) {
                                        int teamIndex = 0;
                                        byte holdVal = GameState.lineups[teamIndex][holdFrom];
                                        byte toVal = GameState.lineups[teamIndex][focusedId];

                                        boolean condition = false;

                                        if (GameState.isSpecialCard(teamIndex, holdVal)) {
                                            condition = true;
                                        } else if (GameState.isSpecialCard(teamIndex, toVal)) {
                                            condition = true;
                                        } else if (result == -8) {
                                            condition = true;
                                        } else if (result == -7) {
                                            condition = true;
                                        } else if (result == -5) {
                                            condition = true;
                                        }

                                        if (condition) {
                                            id = 334;
                                            val = (holdFrom - 11) - GameState.scrollRow + 123;
                                            posX = 0;
                                            posY = -ScreenAction.hintOffsetY;
                                        }
                                    }
                                    CanvasDraw.setItemParam(79, 200, 6, id);
                                    GameState.showTooltip(val, 200, 201, true, true, null, GameState.getText(textId), posX, posY);
                                    CanvasDraw.pendingSound = 34;
                                }
                            }

                            if (TeamData.currentHint == 12) {
                                TeamData.hintTimer = 0;
                            }
                        }

                        // Every drop returns to idle and clears input and the selected button,
                        // whether or not a swap happened.
                        holdState = 0;
                        GameState.logDebug();
                        GameState2.resetInput();
                        GameState.selectedButtonId = -1;
                        break;

                    case 4: // Holdstate 4
                        holdState = 0;
                        GameState.logDebug();
                        break;
                }

                updateFocusTimer();
                int key = GameState2.getInputAction();

                if (key == 18 || key == 5 || key == 11) {
                    if (GameState.pressedButton.id == 7) {
                        touchX = GameState.scaleCoord(TeamData.homeTeamId);
                        touchY = GameState.scaleCoord(TeamData.awayTeamId);
                        confirmSelection();
                    } else if (GameState.pressedButton.id == 85 || GameState.pressedButton.id == 101) {
                        openPlayerInfo();
                    } else if (GameState.pressedButton.id == 13) {
                        if ((GameState.tutorialStep < 18) && (GameState.isTutorialActive())) {
                            GameState.showMessage(3250);
                            CanvasDraw.pendingSound = 34;
                        } else {
                            GameState.changeState(63);
                            GameState.nextState = GameState.currentState;
                        }
                    } else if (GameState.pressedButton.id == 15) {
                        if (GameState.tutorialStep < 18 && GameState.isTutorialActive()) {
                            GameState.showMessage(3250);
                            CanvasDraw.pendingSound = 34;
                        } else {
                            GameState.changeState(62);
                            GameState.nextState = GameState.currentState;
                        }
                    } else if (GameState.pressedButton.id == 71) {
                        // If auto-arrange throws, the result is prepared and sound 34 is played
                        // instead.
                        try {
                            autoArrangeTeam(false);
                        } catch (Exception e) {
                            prepareResult();
                            GameState.playSound(34);
                        }
                    } else if (GameState.pressedButton.id >= 48 && GameState.pressedButton.id <= 58) {
                        int idx = GameState.pressedButton.id - 48;

                        // Tapping the selected pitch slot again deselects it. Selecting another
                        // slot re-sorts by that slot's item id unless auctionMode is set.
                        if (focusIndex2 == idx) {
                            focusIndex2 = -1;
                        } else {
                            focusIndex2 = idx;
                            if (!AuctionPlayerData.auctionMode) {
                                sortSlotsByScore(itemIdsNormal[focusIndex2], 0);
                            }
                        }

                        if (!GameState.isSoundPlaying(12)) {
                            CanvasDraw.pendingSound = 12;
                        }
                    } else if (GameState.pressedButton.id >= 123 && GameState.pressedButton.id <= 130) {
                        int idx2 = (GameState.isAwayTeam ? 1 : 0);

                        if (GameState.currentState == 15) return;

                        int capacity = (GameState.squadSizes[idx2] - 11);
                        int buffer = 0;

                        if (capacity % 8 != 0) {
                            buffer = 1;
                        }

                        int slotLimit = ((capacity / 8) + buffer) << 3;

                        int offsetIdx = (GameState.pressedButton.id - 123) + (GameState.scrollRow << 1);
                        int targetSlot = 11 + ((offsetIdx) % slotLimit);

                        if (targetSlot < GameState.squadSizes[idx2]) {
                            if (focusIndex2 == targetSlot) {
                                focusIndex2 = -1;
                            } else {
                                focusIndex2 = targetSlot;
                            }

                            // The tap sound is skipped for taps under 0.3 s apart. The time is
                            // still updated on every tap, so fast repeated taps stay silent.
                            if (nowTime - lastTapTime >= 0.30000001192092896D) {
                                CanvasDraw.pendingSound = 11;
                            }
                            lastTapTime = (double)(GameState2.getTimeMillis()) / 1000.0D;
                        }
                    } else if (GameState.pressedButton.id == 76) {
                        // toggleState flips between 0 and 1. At 0 the slots show nation labels, at
                        // 1 they show stat badges.
                        toggleState = 1 - toggleState;
                    } else if (GameState.pressedButton.id == 137 || GameState.pressedButton.id == 136) {
                        // The arrow buttons only get a sound setting here. Their scrolling is
                        // handled by the scroll step and the drag countdown.
                        CanvasDraw.pendingSound = -2;
                    } else if (GameState.pressedButton.id == 199) {
                        GameState.changeState(146);
                        GameState.nextState = GameState.currentState;
                    }
                    if (GameState.pressedButton != null) {
                        CanvasDraw.setButtonState(CanvasDraw.activeScreen, GameState.pressedButton.id, 0);
                    }
                } else if (key == 19) {
                    if (!AuctionPlayerData.auctionMode) {
                        onKeyAction();
                    }
                    if (GameState.pressedButton != null) {
                        CanvasDraw.setButtonState(CanvasDraw.activeScreen, GameState.pressedButton.id, 0);
                    }
                }

                int buttonVal = CanvasDraw.getScrollStep(79, 133);
                int gridIdx = (GameState.isAwayTeam ? 1 : 0);

                // While a scroll arrow is held, all hit areas are dimmed and the step is applied
                // only after release.
                if (CanvasDraw.isScrollHeld(79, 133)) {
                    HitArea.dimAll();
                } else {
                    updateScrollButtons();
                    int candidatePage = buttonVal;

                    if (candidatePage != 0) {
                        CanvasDraw.resetScroll(79, 133);
                        candidatePage = GameState.scrollRow + candidatePage;
                        // scrollRow is clamped so the last page is never past the bench. With 23
                        // players and maxRow 2: (12 - 4 + 1) / 2 = 4, so rows 0 to 4.
                        GameState.scrollRow = GameState.clamp(candidatePage, 0, RandomUtil.max(0, ((GameState.squadSizes[gridIdx] - 11 - (maxRow << 1) + 1) / 2)));
                    }
                }

                // The clamped scroll position and its maximum are mirrored into the shared list
                // fields.
                GameState.listScroll = GameState.scrollRow;
                GameState.listScrollMax = RandomUtil.max(0, ((GameState.squadSizes[gridIdx] - 11 - (maxRow << 1) + 1) / 2));

                GameState.updateScreen(79);
                updateMenuVisuals();
                CanvasDraw.setItemParam(screenId2, 73, 6, 279);
                boolean hasPlayers = extraSlotEnabled;

                // In the tutorial swap step, everything is dimmed and only the first bench button
                // and pitch slot 10 are re-enabled. This leaves only the taught swap available.
                if (hasPlayers) {
                    HitArea.dimAll();
                    CanvasDraw.setItemVisible(79, 123, true);
                    CanvasDraw.setItemVisible(79, 58, true);
                } else if ((GameState.isTutorialActive() && 3 == GameData.tutorialSteps[GameState.tutorialStep][0])) {
                    HitArea.dimAll();
                    CanvasDraw.setItemVisible(79, 7, true);
                }

                CanvasDraw.endUpdate(screenId2, GameState.frameTime);
            }
        }

        if (n == 2) {
            if (GameState.currentState == 13) menuHandler.paintMenu();

            int mapIdx = screenId2;
            CanvasDraw.drawScreen(mapIdx);

            int teamIdx = (GameState.isAwayTeam ? 1 : 0);

            drawPlayerSlots(teamIdx);
            // One board cell is drawn per bench player, which is the squad size minus the eleven
            // pitch slots.
            drawBoardCells(teamIdx, mapIdx,
                    108,
                    111,
                    113,
                    133,
                    GameState.squadSizes[teamIdx] - 11
            );

            drawStats(teamIdx,
                    mapIdx,
                    60,
                    68
            );
            CanvasDraw.drawSelection(mapIdx, 107);
            CanvasDraw.drawItem(mapIdx, 106, 0, 0);
            updateSwapHint();
            GameState.drawStatusBar(mapIdx, 109);

            if (extraSlotEnabled) {
                for (int i = 227; i <= 230; i++) {
                    CanvasDraw.drawItemLayer(79, i, 0, 0, true);
                }
                drawPlayerRow(0, 10, true);
                // The tutorial overlay draws a single bench cell of team 0 above the dimmed
                // screen.
                drawBoardCells(0, 79,
                        108,
                        111,
                        113,
                        133,
                        1
                );
                CanvasDraw.drawItemLayer(79, 233, 0, 0, true);
            } else if ((GameState.isTutorialActive() && 3 == GameData.tutorialSteps[GameState.tutorialStep][0])) {
                for (int i = 213; i <= 216; i++) {
                    CanvasDraw.drawItemLayer(79, i, 0, 0, true);
                }
            }
            drawSelectedDetail();
        }

        // Phase 3 moves the queued nextState into currentState.
        if (n == 3) {
            int param = GameState.currentState;
            GameState.currentState = GameState.nextState;
        }

        if (n == 4) {
            focusIndex = -1;
        }

        if (n == 5) {
            focusIndex = -1;
            holdFrom = -1;
        }
    }

    /**
     * The slots are drawn in layered passes: backgrounds and icons, then slot sprites, then text,
     * then active slots last so they sit on top. Slot 10 is skipped while the tutorial slot is
     * drawn separately.
     */
    private static void drawPlayerSlots(int teamIndex) {
        boolean xnFlag = GameState.isAwayTeam;

        // Draw Slot Layout
        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                byte mapped = GameState.lineups[teamIndex][i];

                int rankIdx = (GameState.isAwayTeam ? itemIdsAlt[i] : itemIdsNormal[i]);
                int slotId = i + 48;
                int x = CanvasDraw.getItemParam(79, slotId, 2) - Constants.originX;
                int y = CanvasDraw.getItemParam(79, slotId, 3) - Constants.originY;

                if (isSlotActive(i)) {
                    CanvasDraw.drawItem(79, 25, x, y);
                }

                CanvasDraw.drawItem(79, 24, x, y);
                AuctionPlayerData.drawIcon(rankIdx, 79, 27, x, y);
                AuctionPlayerData.getPlayerValue(teamIndex, mapped, rankIdx);

                if (toggleState == 0) {
                    String nationName = GameState.nationNames[teamIndex][mapped];

                    nationName = trimLabel(nationName, 3, FontConfig.smallFont);
                    drawStatusBadge(79, teamIndex, i, 29, x, y);
                } else {
                    // playerStats is flat: 3150 entries per team, 105 per player, field 44. Team
                    // 1, player 2 gives 3150 + 210 + 44 = 3404. The & 0xFF keeps the value in
                    // 0..255.
                    int pairedVal = GameState.playerStats[teamIndex * 3150 + mapped * 105 + 44] & 0xFF;
                    AuctionPlayerData.drawBadge(79, 36, AuctionPlayerData.getBadgeFrame(pairedVal), x, y);
                }

                drawFocusMarker(i, 79, 35, x, y);
                int slotIdx = getSelectedIndex();

                if (slotIdx == i) {
                    GameState.hasBoost(0, GameState.lineups[0][i]);
                }
            }
        }

        // Second pass over the visible slots
        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                drawSlot(79, GameState.lineups[teamIndex][i], 30, 30,
                        CanvasDraw.getItemParam(79, 48 + i, 2) - Constants.originX,
                        CanvasDraw.getItemParam(79, 48 + i, 3) - Constants.originY
                );
            }
        }

        for (int i = 0; i < 11; i++) {
            if (!isSlotActive(i) && (!extraSlotEnabled || i != 10)) {
                byte mapped = GameState.lineups[teamIndex][i];
                int rankIdx = (GameState.isAwayTeam ? itemIdsAlt[i] : itemIdsNormal[i]);
                int slotId = i + 48;

                int x = CanvasDraw.getItemParam(79, slotId, 2) - Constants.originX;
                int y = CanvasDraw.getItemParam(79, slotId, 3) - Constants.originY;

                AuctionPlayerData.drawLabel2(rankIdx, 79, 27, x, y);

                int value = AuctionPlayerData.getPlayerValue(teamIndex, mapped, rankIdx);
                CanvasDraw.drawItemText(String.valueOf(value), 79, 33, x, y);

                if (toggleState == 0) {
                    String nationName = GameState.nationNames[teamIndex][mapped];
                    nationName = trimLabel(nationName, 3, FontConfig.smallFont);

                    CanvasDraw.drawItemText(nationName, 79, 34, x, y);
                }

                int slotIdx = getSelectedIndex();
                if (slotIdx == i) {
                    drawInfoPanel(79, i, teamIndex, GameState.nationNames[teamIndex][mapped]);
                    if (GameState.hasBoost(0, GameState.lineups[0][i]) || GameState.isSpecialCard(0, GameState.lineups[0][i])) {
                        int bonusValue = GameState.getBoostValue(0, mapped);
                        String validStrings = GameState.formatText(GameState.getText(2736), bonusValue);
                        CanvasDraw.setItemText(validStrings, 79, 87);
                    }
                }
            }
        }

        // Slots being dragged or selected are drawn last
        for (int i = 0; i < 11; i++) {
            if (isSlotActive(i)) {
                drawPlayerRow(teamIndex, i, false);
            }
        }
    }

    /**
     * A slot is active when it is tap-selected or is the source or target of a drag in progress.
     * These are drawn in the last pass.
     */
    private static boolean isSlotActive(int slot)
    {
        return focusIndex2 == slot || (2 == holdState && holdFrom == slot) || (2 == holdState && holdTo == slot);
    }

    /**
     * Scores of 90+ give 6, 80-89 give 5, 70-79 give 4 and 60-69 give 3. Anything below 60 gives
     * 7, not 2. For example, 75 gives 4 and 59 gives 7.
     */
    public static int scoreToTier(int score)
    {
        if (score >= 90) return 6;
        else if (score >= 80) return 5;
        else if (score >= 70) return 4;
        else if (score >= 60) return 3;

        return 7;
    }



    /**
     * Runs one phase of this screen. Phase 0 sets it up, 1 handles input and state, 2 draws it,
     * and 3 leaves by restoring returnState.
     */
    public static void runScreenPhase(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(79);
            // Order matters because each call overwrites the earlier visibility of the same
            // element. The whole 6..210 block is hidden first, then only the elements this screen
            // uses are shown again.
            for (int v = 213; v <= 230; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setAllVisible(79, true);
            for (int v = 6; v <= 210; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setVisible(79, 233, false);
            for (int v = 8; v <= 19; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 63; v <= 67; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 103; v <= 104; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            for (int v = 60; v <= 62; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setVisible(79, 68, false);
            CanvasDraw.setVisible(79, 105, true);
            for (int v = 48; v <= 58; ++v) {
                CanvasDraw.setVisible(79, v, true);
            }
            CanvasDraw.setVisible(79, 20, true);
            CanvasDraw.setVisible(79, 153, true);
            CanvasDraw.setParam(79, 72, 8, 3482);
            CanvasDraw.setParam(79, 10, 6, 36);
            CanvasDraw.setParam(79, 12, 6, 36);
            CanvasDraw.setParam(79, 14, 6, 37);
            CanvasDraw.setParam(79, 107, 6, 19);
            CanvasDraw.setVisible(79, 198, true);
            focusIndex2 = -1;
            selectionActive = false;
            pendingSpin = false;
            focusedId = -1;
            toggleState = 0;
            updateSlots(79, 59, 48);
            int[] src = TeamData.current.attributes;
            // savedCounts must already exist and hold at least as many entries as the team's tactics,
            // or this copy throws.
            for (int i = 0; i < src.length; i++) {
                savedCounts[i] = src[i];
            }
            currentWheelPos = GameState.teamIds[0];
            GameState.clearButtons();
            GameState.registerButtons(new int[]{200, 201, 202, 203, 204, 205});
            CanvasDraw.setVisible(79, 21, true);
            CanvasDraw.setVisible(79, 23, true);
            // Only game modes 2, 3 and 11 show elements 6 and 7 with their extra parameters.
            if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.gameMode == 11) {
                CanvasDraw.setParam(79, 6, 6, 268);
                CanvasDraw.setParam(79, 6, 8, 269);
                CanvasDraw.setParam(79, 6, 10, 268);
                CanvasDraw.setVisible(79, 6, true);
                CanvasDraw.setVisible(79, 7, true);
            }
            for (int v = 70; v <= 71; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            holdState = 0;
        }
        if (phase == 1) {
            CanvasDraw.beginUpdate(79, GameState.deltaTime);
            GameState.updateScreen(79);
            // A pending popup answer is consumed before any input is read. The early return skips
            // touch and wheel handling for that frame.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int action = GameState.popupResult.optInt("pop_id", -1);
                int result = GameState.popupResult.optInt("pop_result", -1);
                int popId = GameState.popupResult.optInt("pop_text_id", -1);
                if ((95 == action) && (result == 1)) {
                    if (popId == 47) {
                        // A choice changed on the wheel is replaced by pendingOffset2 before
                        // leaving. Where that leads depends on the state the popup was opened
                        // from.
                        if (hasSavedChoice) {
                            currentWheelPos = pendingOffset2;
                        }
                        if (GameState.state == 27) {
                            GameState.setState(91);
                            GameState.returnState = 0;
                        } else if (GameState.state == 46) {
                            GameState.setState(151);
                            GameState.returnState = -1;
                        } else if (GameState.state == 47) {
                            GameState.setState(138);
                            if (GameState.gameMode == 7) {
                                GameState.returnState = 34;
                            } else {
                                GameState.returnState = -1;
                            }
                        } else if (GameState.state == 48) {
                            GameState.setState(147);
                            GameState.returnState = -1;
                        } else if (GameState.state == 8) {
                            chooseFlag = false;
                            GameState.setState(60);
                            GameState.returnState = 5;
                        } else if (GameState.state == 22) {
                            flagAfterClose = false;
                            GameState.setState(149);
                            GameState.returnState = 21;
                        } else if (GameState.state == 28) {
                            flagAfterClose = false;
                            GameState.setState(91);
                            GameState.returnState = 28;
                        } else if (GameState.state == 50) {
                            flagAfterClose = false;
                            GameState.setState(45);
                            GameState.returnState = 50;
                        }
                    }
                } else if ((94 == action) && (popId == 414 || popId == 2376)) {
                    GameState.setState(5);
                }
                // Removing the result marks the popup as handled, so the next frame does not act
                // on it again.
                GameState.popupResult.remove("pop_result");
                // pop_text_id is removed only if present, so the same object can carry results
                // that never set it.
                if (GameState.popupResult.has("pop_text_id"))
                    GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.updateInput(79, GameState.deltaTime);
            processWheelInput();
            int menu = GameState2.getInputAction();
            // Actions 18, 5 and 11 are all treated as a selection of the focused item, and 19 as
            // back, here and on the other screens.
            if (menu == 18 || menu == 5 || menu == 11) {
                selectDigitKey(GameState.selectedItem.itemId);
                if (GameState.selectedItem.itemId == 7) {
                    touchX = GameState.scaleCoord(Game.pointerX);
                    touchY = GameState.scaleCoord(Game.pointerY);
                    onConfirm();
                } else if ((GameState.selectedItem.itemId == 85) || (GameState.selectedItem.itemId == 101)) {
                    openPlayerInfo();
                } else if (GameState.selectedItem.itemId == 104) {
                    // The timeout is set after the popup is shown and applies to that popup.
                    GameState.showTimedPopup(68, 202, 203, true, true, null, GameState.getText(2751), Dimensions.dialogWidth, Dimensions.dialogHeight);
                    GameState.popupTimeout = 15000;
                } else if (GameState.selectedItem.itemId == 76) {
                    // Switches toggleState between 0 and 1.
                    toggleState = 1 - toggleState;
                } else if (GameState.selectedItem.itemId == 13) {
                    GameState.setState(63);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 15) {
                    GameState.setState(62);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 11) {
                    GameState.setState(65);
                    GameState.returnState = GameState.state;
                } else if (GameState.selectedItem.itemId == 199) {
                    GameState.setState(146);
                    GameState.returnState = GameState.state;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menu == 19) {
                onKeyAction();
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // While the wheel area is dragged the hint stays up. Once released, the overlay
            // elements are hidden and any accumulated drag steps are applied below.
            if (CanvasDraw.isDragging(79, 153)) {
                HitArea.show();
                pendingSpin = true;
            } else {
                HitArea.hide();
                for (int v = 123; v <= 130; ++v) {
                    CanvasDraw.setVisible(79, v, false);
                }
                CanvasDraw.setVisible(79, 145, false);
                CanvasDraw.setVisible(79, 148, false);
                CanvasDraw.setVisible(79, 151, false);
                for (int v = 170; v <= 172; ++v) {
                    CanvasDraw.setVisible(79, v, false);
                }
                CanvasDraw.setVisible(79, 15, false);
                int _spin = CanvasDraw.getDragSteps(79, 153);
                // pendingSpin is set only while the wheel is being dragged and is cleared here, so
                // a finished drag changes the stored choice exactly once.
                if (_spin != 0 && pendingSpin) {
                    int slot = altSlot ? 3 : 2;
                    // Java's % keeps the sign of the dividend, so a backward drag can give a
                    // negative result. The sum lies in -3..3 after % 4, so adding 4 once is
                    // enough. For example, choice 1 with a drag of -3 gives -2, which becomes 2.
                    int _next = (TeamData.current.attributes[slot] + _spin) % 4;
                    if (_next < 0) _next += 4;
                    // In the alternate layout, slot 0 is kept equal to slot 3. In the normal
                    // layout only slot 2 changes.
                    if (altSlot) TeamData.current.attributes[0] = _next;
                    TeamData.current.attributes[slot] = _next;
                    hasSavedChoice = true;
                    pendingSpin = false;
                    CanvasDraw.pendingEvent = 12;
                }
            }
            GameState.updateScreen(79);
            updateMenuVisuals();
            // Elements 70 and 71 are hidden again every frame after the screen update, not only
            // during setup.
            for (int v = 70; v <= 71; ++v) {
                CanvasDraw.setVisible(79, v, false);
            }
            CanvasDraw.setParam(79, 73, 6, 278);
            CanvasDraw.endUpdate(79, GameState.deltaTime);
        }
        if (phase == 2) {
            if (GameState.state == 11) {
                menuHandler.paintMenu();
            }
            CanvasDraw.paintScreen(79);
            int _rewardType = GameState.isAwayTeam ? 1 : 0;
            drawPlayerSlots(_rewardType);
            drawStats(_rewardType, 79, 60, 68);
            CanvasDraw.drawScrollArea(79, 153);
            CanvasDraw.drawElement(79, 161, 0, 0);
            CanvasDraw.drawElement(79, 156, 0, 0);
            // Draws five wheel entries, two on each side of the current choice. Each row sits one
            // spacing apart from the leftover scroll offset. For example, spacing 40 and scroll 95
            // give a base of 15, so the rows are at -65, -25, 15, 55 and 95.
            for (int i = -2; i <= 2; i++) {
                int scrollPos = CanvasDraw.getScrollPosition(79, 153);
                int spacing = CanvasDraw.getItemSpacing(79, 153);
                int offset = scrollPos % spacing;
                // During a drag the wheel previews the choice plus the live drag steps. After
                // release, pendingSpin is false and the stored choice already includes the steps,
                // so they must not be added twice.
                int spinOffset = pendingSpin ? CanvasDraw.getDragSteps(79, 153) : 0;
                int _spinSlot = altSlot ? 3 : 2;
                // Same wrap into 0..3 as when the drag is applied, so the preview and the stored
                // value agree.
                int choice = (TeamData.current.attributes[_spinSlot] + spinOffset + i) % 4;
                if (choice < 0) choice += 4;
                offset += spacing * i;
                // The alternate layout uses image parameters starting at 1 and texts starting at
                // 2249. The normal layout uses 5 and 2253. Each is offset by the 0..3 choice.
                CanvasDraw.setParam(79, 163, 6, (altSlot ? 1 : 5) + choice);
                CanvasDraw.drawElementAt(79, 163, 0, offset);
                CanvasDraw.drawTextAt(GameState.getText(choice + (altSlot ? 2249 : 2253)), 79, 164, 0, offset);
            }
            // Everything drawn after the wheel uses a clip covering the whole screen, whatever
            // clip the wheel drawing left set.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawElement(79, 157, 0, 0);
            CanvasDraw.drawElement(79, 167, 0, 0);
            CanvasDraw.drawElement(79, 168, 0, 0);
            CanvasDraw.drawLabel(79, 107);
            CanvasDraw.drawElement(79, 106, 0, 0);
            updateSwapHint();
            GameState.drawSoftKeys(79, 109);
        }
        if (phase == 3) {
            GameState.state = GameState.returnState;
        }
    }

    private static void selectDigitKey(int key) {
        boolean _sel = GameState.isAwayTeam;
        int menu = GameState2.getInputAction();
        // Only selection actions on items 48..58 count, which map to focus indices 0..10. For
        // example, item 52 gives index 4. Selecting the focused index again clears the focus to
        // -1.
        if ((menu != 18 && menu != 5 && menu != 11) || !(key >= 48 && key <= 58))
            return;
        int _idx = key - 48;
        if (focusIndex2 == _idx) {
            focusIndex2 = -1;
        } else {
            focusIndex2 = _idx;
        }
        CanvasDraw.pendingEvent = 12;
    }

    public static void runSupportScreen(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(4);
            for (int v = 46; v <= 53; ++v) {
                CanvasDraw.setVisible(4, v, false);
            }
            // The support link elements stay hidden when the property is missing or set to "0".
            String s = GameState2.getProperty("URL-SUPPORT");
            boolean hasUrl = s != null && !s.equals("0");
            for (int v = 10; v <= 13; ++v) {
                CanvasDraw.setVisible(4, v, hasUrl);
            }
            CanvasDraw.initScreen(4);
            // With social features off, both the login group (38..41) and the logout group
            // (42..45) stay hidden. Phase 1 never shows them again because it checks the same
            // condition.
            if (!AccountManager.isSocialEnabled()) {
                for (int v = 38; v <= 41; ++v) {
                    CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                }
                for (int v = 42; v <= 45; ++v) {
                    CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                }
            }
        }

        if (phase == 3) {
            GameState.state = GameState.returnState;
        }

        if (phase == 1) {
            CanvasDraw.updateInput(4, GameState.deltaTime);
            int menu = GameState2.getInputAction();
            if (menu == 18 || menu == 5 || menu == 11) {
                switch (GameState.selectedItem.itemId) {
                    case 11:
                        // The early return here skips resetting the pressed item's state.
                        if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        }
                        GameState.pendingUrl = buildCustomerCareUrl();
                        GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        break;
                    case 15:
                        GameState.setState(68);
                        break;
                    case 19:
                        GameState.setState(7);
                        break;
                    case 23:
                        GameState.setState(33);
                        break;
                    case 27:
                        GameState.setState(139);
                        break;
                    case 31:
                        dialogMode = 1;
                        GameState.setState(9);
                        break;
                    case 35:
                        GameState.setState(152);
                        break;
                    case 39:
                        GameState.login();
                        CanvasDraw.pendingEvent = 11;
                        break;
                    case 43:
                        // Without a connection the session is left unchanged. With one, the cached
                        // account data is reset to an empty object and the cached profile is
                        // dropped. Event 34 is raised in both cases.
                        if (!GameState.hasConnection()) {
                            GameState.showInfo(2376);
                        } else {
                            GameState.logout();
                            GameState.accountData = new JSONObject();
                            AccountManager.cachedProfile = null;
                        }
                        CanvasDraw.pendingEvent = 34;
                        break;
                    default:
                        break;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menu == 19) {
                GameState.setState(5);
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
                GameState.returnState = 0;
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // Only one of the login and logout groups is shown, matching the login state each
            // frame, so the screen follows a login or logout without being reloaded.
            if (AccountManager.isSocialEnabled()) {
                if (GameState.isLoggedIn()) {
                    for (int v = 38; v <= 41; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                    }
                    for (int v = 42; v <= 45; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, true);
                    }
                } else {
                    for (int v = 38; v <= 41; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, true);
                    }
                    for (int v = 42; v <= 45; ++v) {
                        CanvasDraw.setVisible(CanvasDraw.currentScreen, v, false);
                    }
                }
            }
            CanvasDraw.endUpdate(4, GameState.deltaTime);
        }

        if (phase == 2) {
            CanvasDraw.paintScreen(4);
        }
    }

    public static void runStoreScreen(int phase) {
        if (phase == 0) {
            CanvasDraw.loadScreen(7);
            CanvasDraw.initScreen(7);
            // Platform 11 changes parameter 5 on elements 29..32 to 3.
            if (GameState.platformId == 11) {
                CanvasDraw.setParam(CanvasDraw.currentScreen, 29, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 30, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 31, 5, 3);
                CanvasDraw.setParam(CanvasDraw.currentScreen, 32, 5, 3);
            }
        }

        if (phase == 3) {
            GameState.state = GameState.returnState;
        }

        if (phase == 1) {
            // On this screen every popup answer is only acknowledged and discarded, and no action
            // follows from it.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            } else {
                CanvasDraw.beginUpdate(7, GameState.deltaTime);
                int menu = GameState2.getInputAction();
                if (menu != 18 && menu != 5 && menu != 11) {
                    if (menu == 19) {
                        GameState.setState(6);
                        if (GameState.selectedItem != null) {
                            CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                        }
                    }
                } else {
                    if (GameState.selectedItem.itemId == 10) {
                        // The network check comes before the device check. Either failure returns
                        // early, skipping the click sound and the item reset below.
                        if (!GameState.isNetworkAvailable()) {
                            GameState.showInfo(2376);
                            return;
                        } else if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        } else {
                            GameState.pendingUrl = com.solsatra.android.wrapper.UrlBuilder.buildStoreLink(GameState.gameCode);
                            GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        }
                    } else if (GameState.selectedItem.itemId == 18) {
                        GameState.setState(10);
                    } else if (GameState.selectedItem.itemId == 22) {
                        if (!GameState.isNetworkAvailable()) {
                            GameState.showInfo(2376);
                            return;
                        } else if (isExcludedDevice()) {
                            GameState.showInfo(3706);
                            return;
                        } else {
                            GameState.pendingUrl = com.solsatra.android.wrapper.UrlBuilder.buildOffersLink(GameState.gameCode);
                            GameState.pendingUrlFlags = AccountManager.getBrowserFlags();
                        }
                    } else if (GameState.selectedItem.itemId == 14) {
                        GameState.setState(118);
                    }
                    GameState.playSound(11);
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
        }

        if (phase == 2) {
            CanvasDraw.paintScreen(7);
        }
    }


    public static void runPurchaseScreen(int phase) {
        if (phase == 0) {
            boolean tutorialOffer = false;
            // the context the lineup left with (returnMode, returnState's other name: its confirm and back reset it to 0) is the one this screen hands on when it leaves
            GameState.returnState = GameState.returnMode;
            CanvasDraw.loadScreen(80);
            CanvasDraw.initScreen(80);
            AuctionPlayerData.refresh();
            CanvasDraw.setParam(80, 68, 6, 31 + GameState.teamIds[0]);
            CanvasDraw.setParam(80, 45, 6, 87 + AuctionPlayerData.getRank(0));
            updatePurchaseOptions(80);
            GameState.clearButtons();
            GameState.registerButtons(new int[]{87, 88, 89, 90});
            // Parameter 6 is written twice. The second write leaves 284 for chapters 0 and 1 and 2
            // for later chapters.
            CanvasDraw.setParam(80, 6, 6, -1);
            CanvasDraw.setParam(80, 6, 6, (AuctionPlayerData.currentChapter != 0 && AuctionPlayerData.currentChapter != 1) ? 2 : 284);

            for (int v = 91; v <= 105; ++v) {
                CanvasDraw.setVisible(80, v, false);
            }

            // The purchase screen counts as a tutorial offer when the current tutorial step
            // targets state 146, 46, 53 or 150. The pointer is aimed at the item that leads there.
            tutorialOffer = GameState.isTutorialActive() && (GameData.tutorialSteps[GameState.tutorialStep][2] == 146 || GameData.tutorialSteps[GameState.tutorialStep][2] == 46 || GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150);
            // auctionMode later decides whether a selection advances the tutorial and whether back
            // is ignored.
            AuctionPlayerData.auctionMode = tutorialOffer;
            if (tutorialOffer) {
                HitArea.show();
                if (GameData.tutorialSteps[GameState.tutorialStep][2] == 146) {
                    HitArea.pointTo(60, false);
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 46) {
                    HitArea.pointTo(51, false);
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150) {
                    HitArea.pointTo(14, false);
                }
            }

            CanvasDraw.setVisible(80, 24, AuctionPlayerData.isExtended());
            // flagAfterClose is set when leaving through item 60 or 107, so on returning the saved
            // pending values are loaded again.
            if (flagAfterClose) {
                loadConfig(snapshotLineupB, snapshotFormationB, snapshotTacticsB);
            }
            return;
        }
        if (phase == 3) {
            GameState.state = GameState.lineupMode = GameState.returnMode = GameState.returnState;
            return;
        }
        if (phase == 1) {
            boolean firstChapters;
            CanvasDraw.updateInput(80, GameState.deltaTime);
            GameState.updateScreen(80);
            firstChapters = AuctionPlayerData.currentChapter == 0 || AuctionPlayerData.currentChapter == 1;
            // Parameters 6, 8 and 10 are set to base, base + 1 and base. For example, a base of
            // 284 gives 284, 285 and 284.
            int selSound = firstChapters ? 284 : 2;
            CanvasDraw.setParam(80, 6, 6, selSound);
            CanvasDraw.setParam(80, 6, 8, 1 + selSound);
            CanvasDraw.setParam(80, 6, 10, selSound);
            updatePurchaseOptions(80);
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int actionType = GameState.popupResult.optInt("pop_id", -1);
                int actionId = GameState.popupResult.optInt("pop_text_id", -1);
                int actionResult = GameState.popupResult.optInt("pop_result", -1);
                // Popups with texts 2648, 2966 and 2965 always lead to state 146, whatever the
                // answer. Popup 95 with text 3693 accepts the offer on a result of 1 and otherwise
                // takes the same route.
                if (actionId != 2648 && actionId != 2966 && actionId != 2965) {
                    if (95 == actionType && actionId == 3693) {
                        if (actionResult == 1) {
                            AuctionPlayerData.acceptOffer();
                        } else {
                            GameState.returnState = 28;
                            saveSnapshotB();
                            GameState.setState(146);
                        }
                    }
                } else {
                    GameState.returnState = 28;
                    saveSnapshotB();
                    GameState.setState(146);
                }
                // Event 11 is raised for every popup answer, including ones that cause no action.
                CanvasDraw.pendingEvent = 11;
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            int menuState = GameState2.getInputAction();
            if (menuState == 18 || menuState == 5 || menuState == 11) {
                if (GameState.selectedItem.itemId == 155) {
                    pendingDialog = false;
                    HitArea.hide();
                } else if (GameState.selectedItem.itemId == 60) {
                    AuctionPlayerData.refresh();
                    flagAfterClose = true;
                    saveSnapshotB();
                    GameState.setState(146);
                    GameState.returnState = 27;
                    if (AuctionPlayerData.auctionMode) {
                        GameState.advanceTutorial();
                    }
                } else if (GameState.selectedItem.itemId == 51) {
                    GameState.setState(46);
                    GameState.returnState = 28;
                    if (AuctionPlayerData.auctionMode) {
                        GameState.advanceTutorial();
                    }
                } else if (GameState.selectedItem.itemId == 36) {
                    if (AuctionPlayerData.isTierLocked(1)) {
                        GameState.showPopup(47, 89, 90, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(1)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(1);
                        GameState.setState(109);
                    }
                } else if (GameState.selectedItem.itemId == 14) {
                    if (AuctionPlayerData.isTierLocked(16)) {
                        GameState.showPopup(GameState.selectedItem.itemId, 87, 88, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(16)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(16);
                        if (AuctionPlayerData.isExtended()) {
                            GameState.setState(150);
                        } else {
                            GameState.setState(53);
                        }
                        if (AuctionPlayerData.auctionMode) {
                            GameState.advanceTutorial();
                        }
                    }
                } else if (GameState.selectedItem.itemId == 26) {
                    if (AuctionPlayerData.isTierLocked(16)) {
                        GameState.showPopup(GameState.selectedItem.itemId, 87, 88, true, true, null,
                                GameState.formatText(GameState.getText(2167),
                                        new StringBuffer().append(AuctionPlayerData.findNextTier(16)).toString()),
                                34);
                    } else {
                        AuctionPlayerData.setFlag(64);
                        GameState.setState(49);
                        GameState.returnState = 28;
                    }
                } else if (GameState.selectedItem.itemId == 107) {
                    flagAfterClose = true;
                    GameState.setState(149);
                } else if (GameState.selectedItem.itemId == 113) {
                    GameState.setState(44);
                } else if (GameState.selectedItem.itemId == 116) {
                    saveSnapshotB();
                    GameState.setState(45);
                } else if (GameState.selectedItem.itemId == 7) {
                    // Checked in order. First, an extended mode with an unflagged level only shows
                    // a notice. Then a selected level tries to start a match. Then a flagged level
                    // advances a step. Otherwise the level index moves on, and the screen switches
                    // to state 38 once finished.
                    boolean flagged = AuctionPlayerData.isFlagged(AuctionPlayerData.currentLevel);
                    if (!flagged && AuctionPlayerData.isExtended()) {
                        GameState.showInfo(3511);
                        CanvasDraw.pendingEvent = 34;
                    } else if (AuctionPlayerData.isSelected(AuctionPlayerData.currentLevel)) {
                        AuctionPlayerData.setupScene(AuctionPlayerData.currentChapter);
                        if (checkTeamSize()) {
                            if (onConfirm()) {
                                CanvasDraw.pendingEvent = 11;
                            } else {
                                CanvasDraw.pendingEvent = 34;
                            }
                        }
                    } else if (AuctionPlayerData.isFlagged(AuctionPlayerData.currentLevel)) {
                        AuctionPlayerData.advanceStep();
                        CanvasDraw.pendingEvent = 11;
                    } else {
                        AuctionPlayerData.currentLevel++;
                        if (AuctionPlayerData.isFinished()) {
                            GameState.setState(38);
                            CanvasDraw.pendingEvent = 11;
                        }
                    }
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            } else if (menuState == 19) {
                // Back first dismisses an open dialog. During the tutorial offer it does nothing
                // else, so the player cannot leave the screen.
                if (pendingDialog) {
                    pendingDialog = false;
                    HitArea.hide();
                } else if (!AuctionPlayerData.auctionMode) {
                    GameState.setState(5);
                    GameState.returnState = 0;
                }
                if (GameState.selectedItem != null) {
                    CanvasDraw.resetItemState(CanvasDraw.currentScreen, GameState.selectedItem.itemId, 0);
                }
            }
            // Offers are refreshed only while tier 16 is unlocked and elapsedTime exceeds 500. If
            // no pending data exists it is created and filled, otherwise it is cleared.
            if (!AuctionPlayerData.isTierLocked(16) && GameState.elapsedTime > 500) {
                if (AuctionPlayerData.pendingData == null) {
                    AuctionPlayerData.createPending();
                    AuctionPlayerData.fillPending();
                } else {
                    AuctionPlayerData.clearPending();
                }
                AuctionPlayerData.updateOffers();
                if (AuctionPlayerData.offerData == null) {
                    AuctionPlayerData.createOffers();
                }
            }
            // While the dialog is open, the hint stays pointed at its close item 155. Otherwise
            // that item is hidden.
            if (pendingDialog) {
                HitArea.show();
                HitArea.pointTo(155, false);
            } else {
                CanvasDraw.setVisible(80, 155, false);
            }
            CanvasDraw.endUpdate(80, GameState.deltaTime);
            return;
        }
        if (phase == 2) {
            String popMsg;
            CanvasDraw.paintScreen(80);
            popMsg = GameState.formatRatio("30", new StringBuffer().append(AuctionPlayerData.getOwnedCount()).toString());
            CanvasDraw.drawString(popMsg, 80, 64);
            popMsg = GameState.formatMoney(GameState.balance.getValue());
            CanvasDraw.drawString(popMsg, 80, 67);
            popMsg = GameState.formatText(GameState.getText(2582), GameState.toDisplay(AuctionPlayerData.getCurrentFormation()));
            CanvasDraw.drawWrappedString(popMsg, 80, 58, 0, 0);
            popMsg = GameState.formatText(GameState.getText(2832),
                    new StringBuffer().append(AuctionPlayerData.getRank(0) + 1).toString());
            CanvasDraw.drawString(popMsg, 80, 44);
            // A badge is drawn for each offer that is unlocked but not yet flagged.
            if (!AuctionPlayerData.isTierLocked(1) && !AuctionPlayerData.hasFlag(1)) {
                CanvasDraw.drawElement(80, 48, 0, 0);
                CanvasDraw.drawLabel(80, 49);
            }
            if (!AuctionPlayerData.isTierLocked(16)) {
                if (!AuctionPlayerData.hasFlag(16)) {
                    CanvasDraw.drawElement(80, 20, 0, 0);
                    CanvasDraw.drawLabel(80, 21);
                }
                if (!AuctionPlayerData.hasFlag(64)) {
                    CanvasDraw.drawElement(80, 31, 0, 0);
                    CanvasDraw.drawLabel(80, 32);
                }
            }
            GameState.drawSoftKeys(80, 14);
            if (AuctionPlayerData.auctionMode) {
                // The highlighted group follows the tutorial target: 91..95 for state 146,
                // 101..105 for states 53 and 150, and 96..100 otherwise.
                boolean pointsAtBuy = GameData.tutorialSteps[GameState.tutorialStep][2] == 146;
                byte first = 96;
                byte last = 100;
                if (pointsAtBuy) {
                    first = 91;
                    last = 95;
                } else if (GameData.tutorialSteps[GameState.tutorialStep][2] == 53 || GameData.tutorialSteps[GameState.tutorialStep][2] == 150) {
                    first = 101;
                    last = 105;
                }

                for (int element = first; element <= last; ++element) {
                    CanvasDraw.drawHighlight(80, element, 0, 0, true);
                }
            }
            if (pendingDialog) {
                CanvasDraw.drawElement(80, 153, 0, 0);
                CanvasDraw.drawButton(80, 154, 0, 0);
            }
        }
    }

    /**
     * Lock overlays are shown while their tier is locked, and element 35 only once tier 1 is
     * unlocked. This runs every update frame, so unlocking takes effect immediately.
     */
    private static void updatePurchaseOptions(int objId) {
        CanvasDraw.setVisible(80, 22, AuctionPlayerData.isTierLocked(16));
        CanvasDraw.setVisible(80, 33, AuctionPlayerData.isTierLocked(16));
        CanvasDraw.setVisible(80, 47, AuctionPlayerData.isTierLocked(1));
        CanvasDraw.setVisible(80, 38, AuctionPlayerData.isTierLocked(1));
        CanvasDraw.setVisible(80, 35, !AuctionPlayerData.isTierLocked(1));
    }

    /**
     * Builds and runs the two-column help menu. Left buttons 56..62 open topic 5 and right buttons
     * 63..69 open topic 6, passing the entry and scroll through GameState.screenParams.
     */
    public static void processHelpScreen(int phase) {
        if(phase == 0) {
            CanvasDraw.initScreen(99);
            CanvasDraw.layoutScreen(99);
            CanvasDraw.setElementVisible(99, 0, true);
            int element = 28;

            // Hides every element from 28 to 55 whose type (property 0) is not 214. Phase 2 draws
            // the same range but skips the 214 ones.
            while(element <= 55) {
                if(214 != CanvasDraw.getElementProperty(99, element, 0)) {
                    CanvasDraw.setElementVisible(99, element, false);
                }

                ++element;
            }

            Math.abs(CanvasDraw.getElementProperty(99, 54, 3) - CanvasDraw.getElementProperty(99, 52, 3));
            // A row's label element is 29 + (row - 1) * 2 on the left and 42 + (row - 1) * 2 on
            // the right. For example, left row 3 is element 33.
            rowStride = 2;
            leftItemCount = 6;

            // Walks downward so each type-210 element copies the original property 3 of the
            // element two slots before it. For example, 55 takes 53's value before 53 is itself
            // overwritten by 51's. Walking upward would cascade one value through the whole chain.
            for(element = 55; element >= 50; --element) {
                if(210 == CanvasDraw.getElementProperty(99, element, 0)) {
                    CanvasDraw.setElementProperty(99, element, 3, CanvasDraw.getElementProperty(99, element - 2, 3));
                }
            }
        }

        if(phase == 1) {
            // A pending popup result takes the whole frame. Only popup 94 with text 3122 leads to
            // state 5. The result keys are removed so the same answer is not handled twice.
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                if(94 == popupId && popupTextId == 3122) {
                    GameState.changeState(5);
                    GameState.stateCounter = 0;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else {
                CanvasDraw.beginUpdate(99, GameState.frameDelta);
                if(!GameState.isOffline() && GameState.session != null) {
                    int element;
                    CanvasDraw.updateList(99, 70);
                    CanvasDraw.getListItemHeight(99, 70);

                    // Colours are reset every frame before the pressed row is highlighted, so a
                    // released row goes back to normal.
                    for(element = 29; element <= 40; ++element) {
                        if(CanvasDraw.getElementProperty(99, element, 0) == 212) {
                            CanvasDraw.setElementProperty(99, element, 6, 148);
                        }
                    }

                    for(element = 42; element <= 55; ++element) {
                        if(CanvasDraw.getElementProperty(99, element, 0) == 212) {
                            CanvasDraw.setElementProperty(99, element, 6, Constants.textColorNormal);
                        }
                    }

                    // highlight the row under a pressed button
                    if(GameState.touchedButton != null && GameState.touchedButton.touchState == 1) {
                        focusedRightRow = -1;
                        focusedLeftRow = -1;
                        int buttonId = GameState.touchedButton.buttonId;
                        // Left-column buttons are 56..62 and right-column buttons are 63..69. The
                        // column is chosen by which range the id falls in.
                        if(buttonId >= 56 && buttonId <= 62) {
                            focusedLeftRow = buttonId - 56 + scrollOffset2;
                        } else if(buttonId >= 63 && buttonId <= 69) {
                            focusedRightRow = buttonId - 63 + scrollOffset2;
                        }

                        int row;
                        if(focusedLeftRow != -1) {
                            // The row is 1-based after adding the scroll. For example, button 58
                            // with no scroll is row 2, which highlights element 31. Rows past
                            // leftItemCount (6) get no highlight.
                            row = buttonId + scrollOffset2 - 56;
                            if(row <= leftItemCount) {
                                CanvasDraw.setElementProperty(99, (row - 1) * rowStride + 29, 6, 149);
                            }
                        } else if(focusedRightRow != -1) {
                            row = buttonId + scrollOffset2 - 63;
                            if(row <= rightItemCount) {
                                CanvasDraw.setElementProperty(99, (row - 1) * rowStride + 42, 6, Constants.textColorHighlight);
                            }
                        }
                    }

                    switch(GameState2.getTouchEvent()) {
                        case 5:
                        case 18:
                        case 11:
                            int pressedId;
                            // The id is read before the button is released, because the release
                            // call uses the same touched button.
                            if(GameState.touchedButton != null) {
                                pressedId = GameState.touchedButton.buttonId;
                            } else {
                                pressedId = -1;
                            }

                            if(GameState.touchedButton != null) {
                                CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                            }

                            if(pressedId >= 56 && pressedId <= 62) {
                                int contentIndex = pressedId + scrollOffset2 - 56;
                                int topicIndex;
                                // An entry past the item count falls back to topic 0, entry 0.
                                // Otherwise the 1-based row becomes a 0-based content index.
                                if(contentIndex <= leftItemCount) {
                                    contentIndex = contentIndex - 1;
                                    topicIndex = 5;
                                } else {
                                    contentIndex = 0;
                                    topicIndex = 0;
                                }

                                // If building the parameters throws, the exception is dropped and
                                // the state is not changed.
                                try {
                                    GameState.screenParams = new JSONObject();
                                    GameState.screenParams.put("helpTopicIndex", topicIndex);
                                    GameState.screenParams.put("helpContentIndex", contentIndex);
                                    GameState.screenParams.put("helpMenuIndex", scrollOffset2);
                                    GameState.changeState(119);
                                } catch (JSONException e) {
                                }
                            } else if(pressedId >= 63 && pressedId <= 69) {
                                int contentIndex = pressedId + scrollOffset2 - 63;
                                int topicIndex;
                                if(contentIndex <= rightItemCount) {
                                    contentIndex = contentIndex - 1;
                                    topicIndex = 6;
                                } else {
                                    contentIndex = 0;
                                    topicIndex = 0;
                                }

                                try {
                                    GameState.screenParams = new JSONObject();
                                    GameState.screenParams.put("helpTopicIndex", topicIndex);
                                    GameState.screenParams.put("helpContentIndex", contentIndex);
                                    GameState.screenParams.put("helpMenuIndex", scrollOffset2);
                                    GameState.changeState(119);
                                } catch (JSONException e) {
                                }
                            }
                            break;
                        case 19:
                            // Back goes to state 11 in alt popup mode, otherwise to backMenuId.
                            // The ranking screen sets backMenuId to 130 before opening states 131
                            // and 133.
                            if(altPopupMode) {
                                GameState.changeState(11);
                            } else {
                                GameState.changeState(backMenuId);
                            }

                            if(GameState.touchedButton != null) {
                                CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                            }
                    }

                    // Pending scroll steps are consumed and reset, so each step is applied once.
                    int scrollSteps = CanvasDraw.getScrollSteps(99, 70);
                    HitArea.resetAll();
                    if(scrollSteps != 0) {
                        CanvasDraw.resetScroll(99, 70);
                        scrollOffset2 = scrollSteps + scrollOffset2;
                        if(scrollOffset2 <= 0) {
                            scrollOffset2 = 0;
                        } else if(scrollOffset2 >= 0) {
                            scrollOffset2 = 0;
                        }
                    }

                    updateSubstituteButtons();
                    CanvasDraw.endUpdate(99, GameState.frameDelta);
                } else {
                    GameState.showErrorPopup(3122);
                }
            }
        }

        if(phase == 2) {
            CanvasDraw.drawScreen(99);
            CanvasDraw.updateList(99, 70);
            int itemHeight = CanvasDraw.getListItemHeight(99, 70);
            CanvasDraw.drawList(99, 70);
            // Rows move up by whole item heights. For example, a scroll of 2 with items 40 high
            // draws everything 80 higher.
            int offsetY = -scrollOffset2 * itemHeight;
            int element = 28;

            while(element <= 55) {
                // Element 49 is never drawn here, even though phase 0 leaves it visible.
                if(214 != CanvasDraw.getElementProperty(99, element, 0) && element != 49) {
                    CanvasDraw.drawElement(99, element, 0, offsetY, true);
                }

                ++element;
            }

            // Restores the full-screen clip for whatever draws next.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
    }

    /**
     * Shows the ranking for the current tab. Tab 1 centres on the player's rank; other tabs start
     * at the top.
     */
    public static void processRankScreen(int phase) {
        if(phase == 0) {
            pendingKey = "";
            RankTable.dataReady = false;
            CanvasDraw.initScreen(96);
            CanvasDraw.layoutScreen(96);
            // limitW is the number of rows list 21 shows at once. It drives every scroll clamp
            // below.
            AccountManager.limitW = CanvasDraw.getVisibleItemCount(96, 21);
            if(GameState.currentMode != 8) {
                GameState.currentMode = 8;
            }

            AccountManager.setMode(0);
            GameState.rankRequestTime = (int)GameState2.currentTime();
            GameState.rankTab = 1;
            GameState.rankScrollIndex = -1;
            // The cache key is the prefix followed by the tab number, so each tab has its own
            // cached ranking.
            GameState.rankCacheKey = new StringBuilder().append(GameState.rankKeyPrefix).append(GameState.rankTab).toString();
            if(GameState.entryMode == 5) {
                GameState.currentMode = 8;
                GameState.currentFormation1 = GameState.savedFormation1;
                GameState.currentFormation2 = GameState.savedFormation2;
                GameState.currentFormation3 = GameState.savedFormation3;
                initFormations();
            }

            // A cache hit skips the request. Only a miss marks the ranking dirty.
            if(!GameState.loadCachedRanking(GameState.rankCacheKey, true)) {
                GameState.rankingDirty = true;
                GameState.requestRanking();
            } else {
                GameState.rankingDirty = false;
            }

            CanvasDraw.setElementVisible(96, 35, false);
            firstVisibleIndex = GameState.getRankStart();
            lastVisibleIndex = GameState.getRankEnd();
            // The account cursor is saved here and put back in phase 4.
            savedCursor = AccountManager.countL;

            // reload the ranking when the player's own entry shows a stale score
            try {
                // Any exception ends the scan silently, whether from a missing entry, a missing
                // field or no profile. Each matching entry with a different score issues its own
                // clear and request.
                int index = firstVisibleIndex;

                while(index < lastVisibleIndex) {
                    JSONObject entry = GameState.getRankEntry(index);
                    if((entry.getString("credential").equals(GameState.session.getCredential().toString())?1:0) != 0 && entry.getInt("score") != GameState.getPlayerScore()) {
                        GameState.rankingDirty = true;
                        GameState.clearRanking();
                        GameState.requestRanking();
                    }

                    ++index;
                }
            } catch (Exception e) {
            }
        }

        if(phase == 1) {
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                // Popup 94 with text 414, 2376 or 3122 returns to state 5.
                if(94 == popupId && (popupTextId == 414 || popupTextId == 2376 || popupTextId == 3122)) {
                    GameState.changeState(5);
                    GameState.stateCounter = 0;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else {
                CanvasDraw.beginUpdate(96, GameState.frameDelta);
                if(!GameState.isOffline() && GameState.session != null) {
                    // The dirty flag shows elements 23 and 24 once and is then cleared, so this
                    // runs once per request.
                    if(GameState.rankingDirty) {
                        CanvasDraw.setElementVisible(96, 23, true);
                        CanvasDraw.setElementVisible(96, 24, true);
                        GameState.rankingDirty = false;
                    }

                    if(GameState.isLoggedIn() && GameState.getPlayerScore() > 0) {
                        CanvasDraw.setElementVisible(96, 37, true);
                        CanvasDraw.setElementVisible(96, 34, true);
                        CanvasDraw.setElementVisible(96, 35, true);
                    }

                    if(!GameState.rankingLoaded || GameState.getRankStart() != GameState.getRankEnd()) {
                        if(GameState.rankTab == 0) {
                            firstVisibleIndex = GameState.getRankStart();
                            // Tab 0 shows at most the first 20 entries.
                            lastVisibleIndex = GameState.getRankEnd() >= 20?20:GameState.getRankEnd();
                        } else {
                            firstVisibleIndex = GameState.getRankStart();
                            lastVisibleIndex = GameState.getRankEnd();
                        }

                        GameState.requestRankAround(GameState.playerRank);
                        if(CanvasDraw.getElementProperty(96, 23, 10) == 1) {
                            CanvasDraw.setElementVisible(96, 23, false);
                            CanvasDraw.setElementVisible(96, 24, false);
                            if(GameState.rankTab != 1) {
                                GameState.rankScrollIndex = firstVisibleIndex;
                            } else {
                                // Centres the player and keeps a full page inside the range. For
                                // example, with range 0..100, limitW 8 and rank 50 the index is
                                // 46; at rank 98 it stops at 92. A negative result, as with only 5
                                // entries, becomes 0 on the next line.
                                GameState.rankScrollIndex = RandomUtil.max(firstVisibleIndex, RandomUtil.min(GameState.playerRank - AccountManager.limitW / 2, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollIndex = GameState.rankScrollIndex < 0?0:GameState.rankScrollIndex;
                        }
                    }

                    // If the ranking is neither loaded nor allowed to proceed, the frame ends here
                    // without input, scrolling or the slide.
                    if(GameState.rankingLoaded || AccountManager.canProceed(true)) {
                        // -1 means no scroll position yet; it is set again after every tab switch.
                        if(GameState.rankScrollIndex == -1) {
                            if(GameState.rankTab != 1) {
                                GameState.rankScrollIndex = 0;
                            } else {
                                GameState.rankScrollIndex = RandomUtil.max(firstVisibleIndex, RandomUtil.min(GameState.playerRank - AccountManager.limitW / 2, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollIndex = GameState.rankScrollIndex < 0?0:GameState.rankScrollIndex;
                        }

                        switch(GameState2.getTouchEvent()) {
                            case 5:
                            case 18:
                            case 11:
                                if(GameState.touchedButton.buttonId == 45) {
                                    GameState.changeState(129);
                                } else if(GameState.touchedButton.buttonId == 54) {
                                    GameState.changeState(131);
                                    backMenuId = 130;
                                } else if(GameState.touchedButton.buttonId == 57) {
                                    GameState.changeState(132);
                                } else if(GameState.touchedButton.buttonId == 60) {
                                    GameState.changeState(133);
                                    backMenuId = 130;
                                } else if(GameState.touchedButton.buttonId == 31) {
                                    // start sliding to the other tab
                                    CanvasDraw.transitionMode = 12;
                                    // Tab 1 slides left toward tab 0, and tab 0 slides right
                                    // toward tab 1. scrollDirection chooses the destination in
                                    // state 3.
                                    if(1 == GameState.rankTab) {
                                        scrollDirection = 0;
                                        scrollState = 1;
                                    } else if(GameState.rankTab == 0) {
                                        scrollDirection = 1;
                                        scrollState = 2;
                                    }

                                } else if(GameState.touchedButton.buttonId == 35 && GameState.isLoggedIn()) {
                                    GameState.shareScore(GameState.formatText(GameState.getText(3484, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.getPlayerScore())}), GameState.formatText(GameState.getText(2728, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.getPlayerScore())}), "", "1_The_World_Arena_Weekly_Rank.png");
                                }

                                if(GameState.touchedButton != null) {
                                    CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                                }
                                break;
                            case 19:
                                GameState.changeState(5);
                                if(GameState.touchedButton != null) {
                                    CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                                }
                        }

                        // With sharing disabled, the share elements 35..37 are hidden again every
                        // frame, overriding the earlier show.
                        if(GameState.isShareDisabled() && GameState.isLoggedIn()) {
                            int element = 35;

                            while(true) {
                                if(element > 37) {
                                    break;
                                }

                                CanvasDraw.setElementVisible(96, element, false);
                                ++element;
                            }
                        }

                        if(CanvasDraw.hasList(96, 21)) {
                            int scrollSteps = CanvasDraw.getScrollSteps(96, 21);
                            // Steps are applied only once dragging stops. The index stays between
                            // firstVisibleIndex and max(firstVisibleIndex, lastVisibleIndex -
                            // limitW). For example, with 5 entries and limitW 8 it stays at
                            // firstVisibleIndex.
                            if(!CanvasDraw.isListDragging(96, 21) && scrollSteps != 0) {
                                CanvasDraw.resetScroll(96, 21);
                                GameState.rankScrollIndex = GameState.rankScrollIndex + scrollSteps;
                                GameState.rankScrollIndex = GameState.clamp(GameState.rankScrollIndex, firstVisibleIndex, RandomUtil.max(firstVisibleIndex, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollMax = RandomUtil.max(firstVisibleIndex, lastVisibleIndex - AccountManager.limitW);
                        }

                        // The slide distance is the list width (property 5 of element 21).
                        short slideWidth = CanvasDraw.getElementProperty(96, 21, 5);
                        switch(GameState.rankTab) {
                            case 0:
                                CanvasDraw.setElementProperty(96, 32, 6, 2438);
                                CanvasDraw.setElementProperty(96, 33, 6, 381);
                                CanvasDraw.setElementProperty(96, 3, 6, 69);
                                break;
                            case 1:
                                CanvasDraw.setElementProperty(96, 32, 6, 2439);
                                CanvasDraw.setElementProperty(96, 33, 6, 380);
                                CanvasDraw.setElementProperty(96, 3, 6, 69);
                        }

                        // tab slide: 0 idle, 1 slide left, 2 slide right, 3 switch tab
                        dragAccumulator = dragAccumulator + GameState.frameDelta;
                        switch(scrollState) {
                            case 0:
                                scrollState = 0;
                                scrollDelta = 0;
                                dragAccumulator = 0;
                                scrollDirection = 2;
                                CanvasDraw.setElementVisible(96, 31, true);
                                break;
                            case 1:
                                scrollDelta = -(dragAccumulator * slideWidth / 500);
                                if(scrollDelta < -slideWidth) {
                                    scrollDelta = -slideWidth;
                                    scrollState = 3;
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                break;
                            case 2:
                                scrollDelta = dragAccumulator * slideWidth / 500;
                                if(scrollDelta > slideWidth) {
                                    scrollDelta = slideWidth;
                                    scrollState = 3;
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                break;
                            case 3:
                                // Direction 2, the idle value set in state 0, selects tab 2.
                                if(scrollDirection == 0) {
                                    GameState.rankTab = 0;
                                } else if(1 == scrollDirection) {
                                    GameState.rankTab = 1;
                                } else {
                                    GameState.rankTab = 2;
                                }

                                // Loads the new tab from cache, or requests it and marks it dirty
                                // on a miss.
                                GameState.rankCacheKey = new StringBuilder().append(GameState.rankKeyPrefix).append(GameState.rankTab).toString();
                                if(!GameState.loadCachedRanking(GameState.rankCacheKey, true)) {
                                    GameState.rankingDirty = true;
                                    GameState.requestRanking();
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                scrollState = 0;
                                // Makes the next update pick a fresh scroll position for the new
                                // tab.
                                GameState.rankScrollIndex = -1;
                        }

                        CanvasDraw.endUpdate(96, GameState.frameDelta);
                    } else {
                        return;
                    }
                } else {
                    GameState.showErrorPopup(3122);
                }
            }
        }

        if(phase == 2) {
            CanvasDraw.drawScreen(96);
            AuctionPlayerData.drawPortrait(96, 26, 0, (Constants.borderSize << 1) + 50);
            String nickname = AuctionPlayerData.getNickname(0);
            String label = trimLabel(nickname, 3, FontConfig.labelWidth);
            CanvasDraw.setElementText(label, 96, 29);
            CanvasDraw.setElementText(new StringBuilder().append(GameState.getTeamLabel(TeamData.teamId)).toString(), 96, 27);
            if(GameState.getPlayerScore() > 0) {
                CanvasDraw.setElementText(GameState.replaceParam(GameState.getString(2677), GameState.formatNumber(GameState.getPlayerScore())), 96, 28);
            }

            int clipX = CanvasDraw.getElementProperty(96, 22, 2);
            int clipY = CanvasDraw.getElementProperty(96, 22, 3);
            int clipW = CanvasDraw.getElementProperty(96, 22, 5);
            int clipH = CanvasDraw.getElementProperty(96, 22, 6);
            // The clip is set again before each of the three list passes (1, 0, then 2), so every
            // pass starts from the list area.
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 1);
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 0);
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 2);
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawButton(96, 23);
            CanvasDraw.drawButton(96, 24);
        }

        if(phase == 4) {
            // Restores the account cursor saved in phase 0.
            AccountManager.countL = savedCursor;
        }
    }

    /**
     * Runs one phase of screen 95, chosen by n2: 0 builds it, 1 handles popups, input and
     * leaderboard polling, 2 redraws it, 3 clears the row texts. Phase 3 sets rowTexts to null, so
     * phase 0 must run again before phases 1 or 2.
     */
    public static void handleArenaState(int n2) throws JSONException {
        int n3;
        if (n2 == 0) {
            rowTexts = new String[5][5];
            MatchEngine.matchActive = false;
            AppConfig.refreshPending = true;
            AppConfig.lastTickTime = AccountManager.getRawTime();
            CanvasDraw.loadScreen(95);
            CanvasDraw.initScreen(95);
            // Half the gap in property 2 between elements 37 and 34. For example, 100 and 161 give
            // (161 - 100) / 2 = 30, since integer division truncates.
            AppConfig.rowSpacing = (CanvasDraw.getElementProperty(95, 37, 2) - CanvasDraw.getElementProperty(95, 34, 2)) / 2;
            GameState.gameMode = 8;
            GameState.scrollStep = 1;
            GameState.selectionStack[0] = -1;
            GameState.accountIndex = AccountManager.selectedIndex;
            boolean bl2;
            GameState.activeStyleTop = GameState.defaultStyleTop;
            GameState.activeStyleMid = GameState.defaultStyleMid;
            GameState.activeStyleBottom = GameState.defaultStyleBottom;
            AccountManager.setState(0);
            AppConfig.initFormations();
            GameState.needsRedraw = true;
            SeasonMapScreen.active = false;
            AppConfig.chooseFlag = false;
            MathUtil.selectionChanged = true;
            GameState.tutorialStep = GameState.tutorialStartStep;
            // Placeholder texts for the five rows. loadTeamRow overwrites them once opponent data
            // is present.
            for (int i2 = 0; i2 < rowTexts.length; ++i2) {
                AppConfig.rowTexts[i2][0] = new StringBuffer().append("Enemy").append(i2 + 1).toString();
                AppConfig.rowTexts[i2][1] = new StringBuffer().append("Club").append(i2 + 1).toString();
                AppConfig.rowTexts[i2][2] = new StringBuffer().append(i2).toString();
                AppConfig.rowTexts[i2][3] = new StringBuffer().append("Rank: ").append(i2).toString();
                AppConfig.rowTexts[i2][4] = "OVR: 9999";
            }
            if (GameState.previousScreen == 137) {
                AppConfig.showBonus = true;
            }
            // Arriving from screen 5 clears both rank-change flags. If the rank equals the
            // previous one, both stay false as well.
            if (GameState.previousScreen != 5) {
                boolean bl3;
                AppConfig.isBehindRank = GameState.playerRank < GameState.getPreviousRank();
                bl2 = bl3 = GameState.playerRank > GameState.getPreviousRank();
            } else {
                AppConfig.isBehindRank = false;
                bl2 = false;
            }
            AppConfig.isAheadOfRank = bl2;
            if (GameState.opponentCount != 0) {
                int n4;
                // Always walks all five opponents once opponentCount is nonzero, so
                // opponents[0..4] must all be non-null. This loop is outside any try block.
                for (int i3 = 0; i3 < 5; ++i3) {
                    JSONObject jSONObject = GameState.opponents[i3];
                    n4 = -1;
                    // A missing or negative lb_index keeps the stored opponent object. Otherwise
                    // the leaderboard entry at that index is read instead.
                    if (jSONObject.has("lb_index")) {
                        n4 = jSONObject.optInt("lb_index", -1);
                    }
                    if (n4 >= 0) {
                        jSONObject = GameState.getLeaderboardEntry(n4);
                    }
                    int n5 = jSONObject.optInt("division", 0);
                    int n6 = jSONObject.optInt("rank", 0);
                    int n7 = GameState.getDivisionTier(n5);
                    int n8 = GameState.getRankTier(n6);
                    String string = jSONObject.optString("credential");
                    // Bots get a random tier instead of one derived from division and rank
                    if (string.startsWith("BOT-")) {
                        AppConfig.teamRanks[i3] = MathUtil.randomTier() + 1;
                    } else {
                        // For example, division tier 2 and rank tier 3 give 2 + 3 - 1 = 4.
                        // loadTeamRow then uses text 98 + 4 and the property values 4 + 867 and 4
                        // + 46.
                        AppConfig.teamRanks[i3] = n7 + n8 - 1;
                    }
                    AppConfig.loadTeamRow(i3);
                }
            }
            // Element 24 is visible only while fewer matches than required have been played.
            if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                CanvasDraw.setHidden(95, 24, false);
            } else {
                CanvasDraw.setHidden(95, 24, true);
            }
        }
        if (n2 == 3) {
            GameState.clearOpponents();
            for (int i4 = 0; i4 < rowTexts.length; ++i4) {
                AppConfig.rowTexts[i4][0] = "";
                AppConfig.rowTexts[i4][1] = "";
                AppConfig.rowTexts[i4][2] = "";
                AppConfig.rowTexts[i4][3] = "";
                AppConfig.rowTexts[i4][4] = "";
            }
            rowTexts = null;
        }
        if (n2 == 1) {
            // Applies when the current or the next tutorial step has 129 in column 2. Steps 18 and
            // 21 each advance by one here.
            if (GameState.isTutorialActive() && (GameData.stepTable[GameState.tutorialStep][2] == 129 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 129)) {
                if (GameState.tutorialFinished) {
                    GameState.finishTutorial();
                } else {
                    MathUtil.isSpecialMode = true;
                    if (GameState.tutorialStep == 18) {
                        GameState.tutorialStep = 19;
                    } else if (GameState.tutorialStep == 21) {
                        GameState.tutorialStep = 22;
                    }
                }
            }
            // A pending popup result is consumed and the frame ends. No input is read until the
            // next call. pop_id is left in the object.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int n9 = GameState.popupResult.optInt("pop_id", -1);
                n3 = GameState.popupResult.optInt("pop_text_id", -1);
                if (94 == n9) {
                    // 414, 2376 and 3122 are the popups shown on timeout, when offline and on a
                    // lost connection. Closing any of them returns to screen 5.
                    if (n3 == 414 || n3 == 2376 || n3 == 3122) {
                        GameState.changeScreen(5);
                        GameState.menuSelection = 0;
                    }
                    if (n3 == 2648) {
                        AppConfig.saveSnapshotB();
                        GameState.changeScreen(146);
                        GameState.nextScreenArg = 47;
                    }
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.beginTouch(95, GameState.touchInfo);
            // Stops before input is read. Closing popup 3122 is then handled above and leads back
            // to screen 5.
            if (GameState.isConnectionLost() || GameState.session == null) {
                GameState.showPopup(3122);
                return;
            }
            boolean bl4 = false;
            int n10 = GameState2.getInputEvent();
            // Events 18, 5 and 11 count as a press and 19 as back.
            if (n10 == 18 || n10 == 5 || n10 == 11) {
                if (GameState.touchedElement.id == 18) {
                    GameState.changeScreen(130);
                } else if (GameState.touchedElement.id == 21) {
                    GameState.changeScreen(131);
                    AppConfig.backMenuId = 129;
                    AppConfig.pendingA = 0;
                } else if (GameState.touchedElement.id == 28) {
                    GameState.changeScreen(132);
                } else if (GameState.touchedElement.id == 30) {
                    GameState.changeScreen(133);
                    AppConfig.backMenuId = 129;
                } else if (GameState.touchedElement.id == 23) {
                    // With too few matches, this clears opponentCount. Otherwise bl4 is set so
                    // that endTouch is skipped for this frame.
                    if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                        GameState.opponentCount = 0;
                    } else {
                        GameState.findOpponents();
                        bl4 = true;
                    }
                } else if (GameState.touchedElement.id == 10) {
                    // The back button and the back event are ignored while MathUtil.isSpecialMode
                    // is set.
                    if (!MathUtil.isSpecialMode) {
                        GameState.changeScreen(5);
                        AppConfig.showBonus = false;
                    }
                }
                int n11 = 0;
                // Opponent buttons sit every 15 element ids, starting at 33
                n3 = 33;
                while (n3 <= 93) {
                    // Checked on the first pass before any id comparison. So while offline, every
                    // press event shows popup 2376 and returns, and the press effect and endTouch
                    // are skipped.
                    if (!GameState.isOnline()) {
                        GameState.showPopup(2376);
                        return;
                    }
                    if (GameState.touchedElement.id == n3) {
                        if (MathUtil.isSpecialMode) {
                            ++GameState.tutorialStep;
                            GameState.prepareEvent();
                            GameState.trackEvent("323165");
                        }
                        GameState.selectedOpponent = GameState.opponents[n11];
                        String string = GameState.selectedOpponent.optString("credential");
                        // Bots use the stored object as it is. Others get a fresh JSONObject
                        // parsed from the leaderboard entry's text. If that fails, opponentData
                        // becomes null while selectedOpponent keeps its old value.
                        if (string.startsWith("BOT-")) {
                            GameState.opponentData = GameState.selectedOpponent;
                        } else {
                            try {
                                int n13 = GameState.selectedOpponent.optInt("lb_index", -1);
                                if (n13 >= 0) {
                                    GameState.selectedOpponent = new JSONObject(GameState.getLeaderboardEntry(n13).toString());
                                }
                                GameState.opponentData = GameState.selectedOpponent;
                            }
                            catch (Exception exception) {
                                GameState.opponentData = null;
                            }
                        }
                        GameState.needsRedraw = true;
                        AppConfig.selectedIndex = n11;
                        // A missing credential leaves an empty string.
                        boolean bl5 = GameState.selectedOpponent.has("credential");
                        String string2 = "";
                        if (bl5) {
                            string2 = GameState.selectedOpponent.getString("credential");
                        }
                        GameState.opponentCredential = string2;
                        GameState.opponentIndex = AppConfig.selectedIndex;
                        GameState.selectOpponent(n11);
                        GameState.changeScreen(138);
                        AppConfig.flagAfterClose = false;
                        HitArea.dimAll();
                    }
                    ++n11;
                    n3 += 15;
                }
                if (GameState.touchedElement != null) {
                    CanvasDraw.playEffect(CanvasDraw.pressEffect, GameState.touchedElement.id, 0);
                }
            } else if (n10 == 19) {
                if (!MathUtil.isSpecialMode) {
                    GameState.changeScreen(5);
                    AppConfig.showBonus = false;
                }
                if (GameState.touchedElement != null) {
                    CanvasDraw.playEffect(CanvasDraw.pressEffect, GameState.touchedElement.id, 0);
                }
            }
            if (!bl4) {
                CanvasDraw.endTouch(95, GameState.touchInfo);
            }
            GameState.updateLeaderboard();
            if (!GameState.leaderboardLoading && GameState.getReceivedEntries() != GameState.getRequestedEntries()) {
                // Runs only when property 10 of element 127 is 1. It hides elements 11 to 123
                // except those at 32 or above whose property 0 is 210, then shows the five row ids
                // again.
                if (CanvasDraw.getElementProperty(95, 127, 10) == 1) {
                    CanvasDraw.setHidden(95, 127, false);
                    CanvasDraw.setHidden(95, 126, false);
                    for (int i5 = 11; i5 <= 123; ++i5) {
                        if (i5 >= 32 && CanvasDraw.getElementProperty(95, i5, 0) == 210) continue;
                        CanvasDraw.setHidden(95, i5, true);
                    }
                    for (int i6 = 0; i6 < 5; ++i6) {
                        CanvasDraw.setHidden(95, AppConfig.rowIds[i6], false);
                    }
                }
                // Clearing this stops the timeout check below.
                AppConfig.refreshPending = false;
                GameState.setPlayerRank(GameState.playerRank);
                GameState.onLeaderboardLoaded();
            }
            GameState.updateRequests();
            // Give up waiting for the leaderboard after the timeout
            if (AppConfig.refreshPending && AccountManager.getRawTime() - AppConfig.lastTickTime > UiScale.requestTimeout) {
                GameState.showPopup(414);
                AppConfig.lastTickTime = 0L;
            }
            // During the tutorial step tied to 138, only element 33 (the first opponent button)
            // stays highlighted.
            if (MathUtil.isSpecialMode && (GameData.stepTable[GameState.tutorialStep][2] == 138 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 138)) {
                HitArea.dimAll();
                HitArea.setHighlightById(33, false);
                CanvasDraw.setElementProperty(95, 32, 6, 201);
                for (int i7 = 0; i7 < 5; ++i7) {
                    CanvasDraw.setHidden(95, AppConfig.rowIds[i7], false);
                }
            }
        }
        if (n2 == 2) {
            n3 = GameState.getBadgeId(0);
            // While waiting, this hides 126, 127 and 11 to 19 and shows 20 to 123.
            if (AppConfig.refreshPending) {
                CanvasDraw.setHidden(95, 127, true);
                CanvasDraw.setHidden(95, 126, true);
                for (int i8 = 11; i8 <= 123; ++i8) {
                    boolean bl6 = i8 >= 11 && i8 <= 19;
                    CanvasDraw.setHidden(95, i8, bl6);
                }
                CanvasDraw.refreshScreen(95);
            } else {
                CanvasDraw.setHidden(95, 115, false);
                CanvasDraw.setHidden(95, 117, false);
                CanvasDraw.setHidden(95, 118, false);
                // i9 takes the values 40, 55, 70, 85 and 100. i9 - 7 is that row's opponent button
                // (33 to 93), and in special mode it stays visible so the tutorial can use it.
                for (int i9 = 40; i9 <= 100; i9 += 15) {
                    // Same as played >= required.
                    if (GameState.getPlayedCount() > GameState.requiredMatches.getValue() - 1) {
                        CanvasDraw.setHidden(95, i9, false);
                        CanvasDraw.setHidden(95, i9 - 7, false);
                        CanvasDraw.setHidden(95, i9 - 8, false);
                        continue;
                    }
                    CanvasDraw.setHidden(95, i9, true);
                    if (!MathUtil.isSpecialMode) {
                        CanvasDraw.setHidden(95, i9 - 7, true);
                    }
                    CanvasDraw.setHidden(95, i9 - 8, true);
                }
                CanvasDraw.refreshScreen(95);
                GameState.loadAvatar(GameState.profile.getUserId().toString(), 95, 124, -1, 0, 60);
                // For example, baseSize 10 gives 50 + 20 = 70 for the last argument.
                AppConfig.drawSprite(n3, 95, 123, 50 + (Constants.baseSize << 1));
                CanvasDraw.setText(AppConfig.trimLabel(new StringBuffer().append(MathUtil.getPlayerNameRaw(0)).toString(), 3, FontConfig.maxWidth), 95, 115);
                CanvasDraw.setText(AppConfig.trimLabel(new StringBuffer().append(MathUtil.coachName).toString(), 3, FontConfig.maxWidth), 95, 116);
                CanvasDraw.setText(GameState.formatText(GameState.getText(3432), GameState.groupDigits(GameState.getPoints(), GameState.languageId, " ")), 95, 119);
                // Prefers the display rank when it is positive. Nothing is shown unless the chosen
                // rank is positive.
                int n14 = GameState.getDisplayRank() > 0 ? GameState.getDisplayRank() : GameState.playerRank;
                if (n14 > 0) {
                    CanvasDraw.showElement(95, 121, 0, 0);
                    CanvasDraw.setText(String.valueOf(n14), 95, 120);
                }
                CanvasDraw.setText(GameState.formatTextId(3403, GameState.getOverall(TeamData.lineup)), 95, 118);
                // showBonus is set only when arriving from screen 137. An ahead-of-rank sprite
                // gets property 7 = 237 before it is shown.
                if (AppConfig.showBonus) {
                    if (AppConfig.isBehindRank) {
                        CanvasDraw.showSprite(95, 125, 0, 0);
                    } else if (AppConfig.isAheadOfRank) {
                        CanvasDraw.setElementProperty(95, 125, 7, 237);
                        CanvasDraw.showSprite(95, 125, 0, 0);
                    }
                    if (AppConfig.bonusValue > 0) {
                        CanvasDraw.setElementProperty(95, 122, 9, 3);
                        // For example, bonusValue 25 shows "(+25)".
                        CanvasDraw.setText(new StringBuffer().append("(+").append(AppConfig.bonusValue).append(")").toString(), 95, 122);
                    }
                }
                // Recomputed on every redraw, so each bot gets a new random tier on each call.
                if (GameState.opponentCount != 0) {
                    for (int i10 = 0; i10 < 5; ++i10) {
                        JSONObject jSONObject = GameState.opponents[i10];
                        int n15 = -1;
                        if (jSONObject.has("lb_index")) {
                            n15 = jSONObject.optInt("lb_index", -1);
                        }
                        if (n15 >= 0) {
                            jSONObject = GameState.getLeaderboardEntry(n15);
                        }
                        int n16 = jSONObject.optInt("division", 0);
                        int n17 = jSONObject.optInt("rank", 0);
                        int n18 = GameState.getDivisionTier(n16);
                        int n19 = GameState.getRankTier(n17);
                        String string = jSONObject.optString("credential");
                        if (string.startsWith("BOT-")) {
                            AppConfig.teamRanks[i10] = MathUtil.randomTier() + 1;
                        } else {
                            AppConfig.teamRanks[i10] = n18 + n19 - 1;
                        }
                        AppConfig.loadTeamRow(i10);
                    }
                }
                if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                    CanvasDraw.setHidden(95, 24, false);
                    CanvasDraw.setElementProperty(95, 22, 8, 196);
                    CanvasDraw.setElementProperty(95, 22, 10, 196);
                    CanvasDraw.setHidden(95, 26, false);
                } else {
                    CanvasDraw.setHidden(95, 24, true);
                    CanvasDraw.setElementProperty(95, 22, 8, 195);
                    CanvasDraw.setElementProperty(95, 22, 10, 195);
                    CanvasDraw.setHidden(95, 26, true);
                }
                if (GameState.getPlayedCount() < GameState.requiredMatches.getValue()) {
                    int n20 = GameState.getPlayedCount();
                    CanvasDraw.setText(GameState.formatText(GameState.getText(3501), GameState.formatProgress("30", new StringBuffer().append(n20).toString())), 95, 128);
                } else {
                    CanvasDraw.setText(GameState.getText(3502), 95, 128);
                }
                if (MathUtil.isSpecialMode && (GameData.stepTable[GameState.tutorialStep][2] == 138 || GameData.stepTable[GameState.getNextTutorialStep()][2] == 138)) {
                    // tutorialShown is never reset here, so event 323164 is tracked at most once
                    // per process.
                    if (!AppConfig.tutorialShown) {
                        GameState.prepareEvent();
                        GameState.trackEvent("323164");
                        AppConfig.tutorialShown = true;
                    }
                    for (int i11 = 131; i11 <= 134; ++i11) {
                        CanvasDraw.flashElement(95, i11, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Fills row n2 (0 to 4) of screen 95. n3 is the first of five consecutive elements: name,
     * team, flag, rank text and overall. n4 shows the tier text, and n6 and n5 take tier-based
     * properties. An index outside 0 to 4 maps to element 0. Any exception, such as a missing key
     * in getString, silently abandons the row with earlier elements already updated.
     */
    private static void loadTeamRow(int n2) {
        JSONObject jSONObject = GameState.opponents[n2];
        try {
            int n3;
            int n4;
            int n5;
            int n6;
            if (n2 == 0) {
                n6 = 42;
                n5 = 45;
                n4 = 44;
                n3 = 35;
            } else if (n2 == 1) {
                n6 = 56;
                n5 = 59;
                n4 = 60;
                n3 = 50;
            } else if (n2 == 2) {
                n6 = 73;
                n5 = 75;
                n4 = 74;
                n3 = 65;
            } else if (n2 == 3) {
                n6 = 88;
                n5 = 86;
                n4 = 87;
                n3 = 80;
            } else if (n2 == 4) {
                n6 = 103;
                n5 = 105;
                n4 = 104;
                n3 = 95;
            } else {
                n4 = 0;
                n5 = 0;
                n6 = 0;
                n3 = 0;
            }
            int n7 = -1;
            if (jSONObject.has("lb_index")) {
                n7 = jSONObject.optInt("lb_index", -1);
            }
            if (n7 >= 0) {
                jSONObject = GameState.getLeaderboardEntry(n7);
            }
            rowTexts[n2][3] = GameState.formatText(GameState.getText(2677), jSONObject.getString("rank"));
            GameState.loadAvatar(jSONObject.getString("credential"), 95, rowIds[n2], -1, 0, 60);
            rowTexts[n2][0] = jSONObject.getString("display_name");
            // An empty display_name falls back to teamName.
            if (rowTexts[n2][0].equals(null) || rowTexts[n2][0].equals("")) {
                rowTexts[n2][0] = jSONObject.getString("teamName");
            }
            // Without a flag key, flagImages[n2] keeps its previous bytes. The fallback sprite is
            // shown at n3 + 2, which is the row's flag element (37, 52, 67, 82 or 97).
            if (jSONObject.has("flag")) {
                String string = jSONObject.getString("flag");
                byte[] byArray = AccountManager.parseByteList(string);
                flagImages[n2] = byArray;
            } else {
                int n8 = 0;
                if (n2 == 0) {
                    n8 = 37;
                } else if (n2 == 1) {
                    n8 = 52;
                } else if (n2 == 2) {
                    n8 = 67;
                } else if (n2 == 3) {
                    n8 = 82;
                } else if (n2 == 4) {
                    n8 = 97;
                }
                CanvasDraw.showSprite(95, n8, 0, 0);
            }
            rowTexts[n2][1] = AccountManager.sanitizeName(jSONObject.getString("teamName"));
            rowTexts[n2][4] = GameState.formatText(GameState.getText(3403), GameState.formatValue(jSONObject.optInt("teamOverall")));
            String string = AppConfig.trimLabel(rowTexts[n2][0], 3, FontConfig.maxWidth);
            CanvasDraw.setHidden(95, n3, false);
            // Language 17 draws the name in textColor.
            if (17 == GameState.languageId) {
                CanvasDraw.setColoredText(string, 95, n3++, AppConfig.textColor, 0);
            } else {
                CanvasDraw.setText(string, 95, n3++);
            }
            CanvasDraw.setHidden(95, n3, false);
            CanvasDraw.setText(rowTexts[n2][1], 95, n3++);
            CanvasDraw.setHidden(95, n3, false);
            int n9 = n3++;
            AccountManager.writeBlockAt(95, n9, flagImages[n2], flagIndices[n2], 0, 100);
            CanvasDraw.setHidden(95, n3, false);
            CanvasDraw.setColoredText(rowTexts[n2][3], 95, n3++, 0, 0);
            CanvasDraw.setHidden(95, n3, false);
            int n10 = n3++;
            CanvasDraw.setText(rowTexts[n2][4], 95, n10);
            n10 = n4;
            CanvasDraw.setColoredText(GameState.getText(98 + teamRanks[n2]), 95, n10, 0, 0);
            CanvasDraw.setElementProperty(95, n6, 15, 0);
            CanvasDraw.setElementProperty(95, n6, 6, teamRanks[n2] + 867);
            CanvasDraw.setElementProperty(95, n5, 15, 0);
            CanvasDraw.setElementProperty(95, n5, 6, teamRanks[n2] + 46);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Maps row ids 34, 49, 64, 79 and 94 (step 15) to indexes 0 to 4. Any other id gives -1.
     */
    public static int indexForRowId(int n2) {
        int n3;
        switch (n2) {
            case 34: {
                n3 = 0;
                break;
            }
            case 49: {
                n3 = 1;
                break;
            }
            case 64: {
                n3 = 2;
                break;
            }
            case 79: {
                n3 = 3;
                break;
            }
            case 94: {
                n3 = 4;
                break;
            }
            default: {
                n3 = -1;
            }
        }
        return n3;
    }

    // Screen 103 handler: 0 = init, 1 = update, 2 = paint, 3 = leave.
    public static void resultScreen(final int n) throws JSONException {
        if (n == 0) {
            CanvasDraw.loadScreen(103);
            CanvasDraw.resetScreen(103);
            autoSwitched = false;
            // If column 1 of the current or next fixture is 137, the current match is reselected.
            // autoSwitched then suppresses the hint, the invite popup and the controls.
            if (GameState.isMultiMatch() && (GameData.fixtures[GameState.tutorialStep][1] == 137 || GameData.fixtures[GameState.nextMatch()][1] == 137)) {
                AuctionPlayerData.autoMode = false;
                GameState.selectedMatch = GameState.tutorialStep;
                GameState.applyMatchChange();
                autoSwitched = true;
            }
            AccountManager.lineupData = AccountManager.buildLineup(AccountManager.currentLineup());
            if (!OnlineSession.active && !chooseFlag) {
                GameState.setMode(1);
                AccountManager.setPage(0);
            }
            GameState.setLeagueLevel(GameState.getLeagueLevel());
            GameState.refreshStandings();
            GameState.refreshStats();
            scrollBaseA = 0;
            // The list runs to playerCount + 11, and drawing starts at row 6.
            scrollMaxA = GameState.playerCount(MatchState.playerSide) + 11;
            AccountManager.limitW = CanvasDraw.visibleRows(103, 74);
            GameState.resetInput();
            GameState.setSoftKeys(new int[] { 61, 62 });
            if (!chooseFlag && !autoSwitched) {
                AccountManager.showHint(103, 14, 18);
            }
            else if (autoSwitched && chooseFlag) {
                setControlsEnabled(false);
            }
            if (!GameState.isMultiMatch() && !autoSwitched && !chooseFlag && GameState.opponentCredential != null && AccountManager.canInvite(14, GameState.opponentCredential) && !GameState.isFlagSet(3)) {
                GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(3009));
                // Flag 3 makes the invite popup appear only once.
                GameState.setFlag(3, true);
            }
            for (int i = 63; i <= 65; ++i) {
                CanvasDraw.setVisible(103, i, false);
            }
            GameState.finishInit();
        }
        if (n == 3) {
            autoSwitched = false;
        }
        if (n == 1) {
            // A pending result is consumed once: its keys are removed and the frame returns before
            // input, scrolling or touches are handled. The texts 414 and 2376 are the ones this
            // screen's own popups show, and they lead to state 5; its offer to invite the opponent
            // (3009) sends him the friend request, as its invite (17) does.
            if (GameState.pendingResult != null && GameState.pendingResult.has("pop_result")) {
                final int textId = GameState.pendingResult.optInt("pop_text_id", -1);
                GameState.pendingResult.remove("pop_result");
                if (GameState.pendingResult.has("pop_text_id")) {
                    GameState.pendingResult.remove("pop_text_id");
                    if (textId == 3009) {
                        AccountManager.sendInvite(GameState.opponentCredential);
                    }
                    if (textId != 414 && textId != 2376) {
                        return;
                    }
                    GameState.changeState(5);
                }
                return;
            }
            CanvasDraw.update(103, GameState.deltaTime);
            GameState.handleInput(103);
            if (GameState.currentDialog == 16) {
                menuHandler.tick();
            }
            final int event = InputManager.lastEvent();
            if (event == 18 || event == 5 || event == 11) {
                if (GameState.lastTouch.itemId == 5) {
                    // pendingAction is cleared before onContinue, so the paint pass shows the
                    // score panel for the online and normal path again.
                    if (pendingAction) {
                        pendingAction = false;
                    }
                    onContinue();
                }
                else if (GameState.lastTouch.itemId == 17 && !chooseFlag && !autoSwitched) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(2376));
                    }
                    else {
                        AccountManager.sendInvite(GameState.opponentCredential);
                    }
                }
                else if (GameState.lastTouch.itemId == 78 && !chooseFlag) {
                    GameState.saveProgress();
                    final int elapsed = GameState.deltaTime;
                    CanvasDraw.closeScreen();
                    return;
                }
                CanvasDraw.dispatch(CanvasDraw.listener, GameState.lastTouch.itemId, 0);
            }
            if (GameState.opponentCredential != null && !autoSwitched && !chooseFlag && AccountManager.hasPendingRequest(GameState.opponentCredential)) {
                GameState.showPopup(14, 61, 62, true, true, null, GameState.getText(414));
            }
            final int delta = CanvasDraw.scrollDelta(103, 74);
            // A drag is committed only after it ends. Its delta is folded into scrollBaseA and
            // clamped to 0..scrollMaxA-limitW.
            if (!CanvasDraw.isDragging(103, 74) && delta != 0) {
                CanvasDraw.clearScroll(103, 74);
                scrollBaseA = GameState.clamp(delta + scrollBaseA, 0, scrollMaxA - AccountManager.limitW);
            }
            if (GameState.isAnimating()) {
                GameState.dirty = true;
            }
            final boolean dirty = GameState.dirty;
        }
        if (n == 2) {
            final int leagueLevel = GameState.getLeagueLevel();
            // In choose mode there is no opponent, so rank and bonus are both 0.
            final int rank = chooseFlag ? 0 : GameState.opponentData.optInt("rank", 0);
            int bonus;
            if (chooseFlag) {
                bonus = 0;
            }
            else {
                bonus = computeReward(leagueLevel, rank, MatchState.home.score.getValue(), MatchState.away.score.getValue());
            }
            String bonusText = new StringBuffer().append(bonus).toString();
            bonusValue = bonus;
            final boolean belowTarget = GameState.points < GameState.targetPoints();
            final boolean onTarget = GameState.points == GameState.targetPoints();
            if (!chooseFlag) {
                showResultHeader(GameState.isRankedMatch());
            }
            else {
                showResultHeader(true);
            }
            boolean seasonEnded;
            if (!OnlineSession.active && !chooseFlag && !pendingAction) {
                seasonEnded = GameState.seasonOver;
                CanvasDraw.setVisible(103, 42, false);
                CanvasDraw.setVisible(103, 43, false);
                CanvasDraw.setVisible(103, 44, true);
                CanvasDraw.setVisible(103, 45, !seasonEnded);
                CanvasDraw.setVisible(103, 46, !seasonEnded);
                CanvasDraw.setVisible(103, 47, !seasonEnded);
                CanvasDraw.setVisible(103, 48, seasonEnded);
                // These calls override the seasonEnded-based visibility set just above for 45 to
                // 47. Only 48 still follows seasonEnded.
                CanvasDraw.setVisible(103, 46, onTarget ? false : belowTarget);
                CanvasDraw.setVisible(103, 47, !onTarget && !belowTarget);
                CanvasDraw.setVisible(103, 45, !onTarget);
                if (GameState.languageId == 17) {
                    CanvasDraw.setProperty(103, 45, 6, 730);
                }
                CanvasDraw.setProperty(103, 43, 9, belowTarget ? 3 : 6);
            }
            else {
                CanvasDraw.setVisible(103, 60, false);
                CanvasDraw.setVisible(103, 45, false);
                CanvasDraw.setVisible(103, 48, false);
                seasonEnded = false;
            }
            if (chooseFlag || autoSwitched) {
                setControlsEnabled(false);
            }
            CanvasDraw.drawScreen(103);
            drawSprite(GameState.teamCrest(MatchState.playerSide), 103, 9, (Layout.margin << 1) + 50);
            if (chooseFlag) {
                drawSprite(GameState.defaultCrests[1], 103, 10, (Layout.margin << 1) + 50);
            }
            else {
                AccountManager.drawFlag(103, 10, AccountManager.flagIndex(GameState.opponentData.getString("flag")), (Layout.margin << 1) + 50);
            }
            // The opponent's team name is the entry for the other side, 1 - playerSide.
            CanvasDraw.setText(GameState.teamNames[1 - MatchState.playerSide], 103, 12);
            if (!chooseFlag) {
                // The home slot shows the profile name when isHome is set, and the rival's name
                // otherwise. The away slot is the reverse.
                GameState.drawName(GameState.isHome ? GameState.profile.getName().toString() : GameState.opponentCredential, 103, 7, 7, 0, 60);
                GameState.drawName(GameState.isHome ? GameState.opponentCredential : GameState.profile.getName().toString(), 103, 8, 8, 0, 60);
            }
            if (!lineupLocked) {
                if (MatchState.home.score.getValue() > 0) {
                    CanvasDraw.setProperty(103, 40, 9, 3);
                }
                CanvasDraw.setText(new StringBuffer().append(MatchState.home.score.getValue()).toString(), 103, 40);
                CanvasDraw.setText(new StringBuffer().append(MatchState.maxScore).toString(), 103, 36);
                // This shows the points still missing from maxScore for the home side.
                CanvasDraw.setText(new StringBuffer().append(MatchState.maxScore - MatchState.home.score.getValue()).toString(), 103, 38);
                if (bonus > 0) {
                    bonusText = GameState.formatBonus(bonus);
                    CanvasDraw.setProperty(103, 58, 9, 3);
                }
                if (!OnlineSession.active && !chooseFlag && !pendingAction) {
                    CanvasDraw.setVisible(103, 44, true);
                    CanvasDraw.setText(new StringBuffer().append(GameState.rankPoints()).toString(), 103, 57);
                    CanvasDraw.setVisible(103, 59, true);
                    CanvasDraw.setVisible(103, 60, true);
                    if (GameState.languageId == 17) {
                        CanvasDraw.setProperty(103, 60, 6, 730);
                    }
                    CanvasDraw.setText(bonusText, 103, 58);
                    if (!seasonEnded) {
                        CanvasDraw.setText(new StringBuffer().append(GameState.points).toString(), 103, 42);
                    }
                    if (!onTarget) {
                        // The gap to the target is shown unsigned: 12 points against a target of
                        // 15 shows 3.
                        CanvasDraw.setText(new StringBuffer().append(MathUtil.abs(GameState.points - GameState.targetPoints())).toString(), 103, 43);
                    }
                }
                else {
                    CanvasDraw.setVisible(103, 44, false);
                    CanvasDraw.setVisible(103, 59, false);
                }
                // The clip is reset to the full screen so that later drawing is not cut to the
                // list area.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }
            drawScrollList(74);
            if (GameState.isRankedMatch() && !chooseFlag) {
                drawLeaderboard();
            }
            else if (chooseFlag || autoSwitched) {
                setControlsEnabled(false);
            }
            if (!chooseFlag && !autoSwitched) {
                GameState.drawHint(103, 14);
            }
        }
    }
    
    private static void drawScrollList(final int n) {
        final int scrollBaseA = AppConfig.scrollBaseA;
        final int scrollMaxA = AppConfig.scrollMaxA;
        final int scrollPixels = CanvasDraw.scrollPixels(103, 74);
        final int rowHeight = CanvasDraw.rowHeight(103, 74);
        // This is the pixel offset inside a row. With rowHeight 40 and scrollPixels 95, the list
        // shifts by 15 px.
        final int n2 = scrollPixels % rowHeight;
        final int n3 = CanvasDraw.scrollDelta(103, 74) + scrollBaseA;
        int maxTop = scrollMaxA - AccountManager.limitW;
        if (maxTop < 0) {
            maxTop = 0;
        }
        // The sub-row offset is dropped at either end, so the list cannot be dragged past its
        // first or last row.
        final int n4 = (n3 <= 6 && n2 > 0) || (n3 >= maxTop && n2 < 0) ? 0 : n2;
        final int top = GameState.clamp(n3, 6, maxTop);
        final int[] itemIds = AppConfig.itemIdsNormal;
        CanvasDraw.clearList(103, 74);
        for (int i = 6; i < scrollMaxA; ++i) {
            final int yPos = (i - top) * rowHeight + n4;
            // Only rows from one above the list to one below its last visible row are filled. With
            // rowHeight 40 and limitW 5, yPos must lie in -40..240.
            if (yPos >= -rowHeight && yPos <= (AccountManager.limitW + 1) * rowHeight) {
                final int fromUnitTypeWithTransform = resolveSlot(0, i);
                final byte[] copySlotBytes = copySlotBytes(0, fromUnitTypeWithTransform);
                CanvasDraw.setRowText(GameState.playerNames[0][fromUnitTypeWithTransform], 103, 72, 0, yPos);
                int iValue;
                // Rows below 11 take their position from itemIdsNormal, so that array needs at
                // least 11 entries. Later rows read byte 34 of the slot record.
                if (i < 11) {
                    iValue = itemIds[i];
                }
                else {
                    iValue = copySlotBytes[34];
                }
                AuctionPlayerData.drawPosition(iValue, 103, 67, 0, yPos);
                CanvasDraw.setRowText(new StringBuffer().append(AuctionPlayerData.rating(copySlotBytes, iValue)).toString(), 103, 70, 0, yPos);
                drawUnitStat(103, 0, fromUnitTypeWithTransform, 68, 69, 0, yPos);
                final int slotLevel;
                if (GameState.gameMode != 1 && MatchTypeSelectionScreen.transitionMode != 1) {
                    slotLevel = MatchEngine.instance.fitness(0, fromUnitTypeWithTransform);
                }
                else {
                    slotLevel = slotLevel(0, i);
                }
                // The level is stored in tenths, so 73 is shown as 7, then the language's
                // separator, then 3.
                CanvasDraw.setRowText(new StringBuffer().append(slotLevel / 10).append(GameState.decimalSeparator(GameState.languageId)).append(slotLevel % 10).toString(), 103, 73, 0, yPos);
                AuctionPlayerData.drawCountry(103, 66, AuctionPlayerData.countryOf(copySlotBytes), 0, yPos);
            }
        }
        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
    
    // Builds a 7-character code with a dash at every odd position.
    public static String formatCode(final int n) {
        final byte[] array = new byte[7];
        for (int i = 0; i < 7; ++i) {
            if ((i & 1) == 1) {
                array[i] = 45;
            }
            else {
                // Each code record is 67 bytes long and its characters sit at offsets 1 to 4. For
                // n = 2, i = 0, 2, 4 and 6 read bytes 135 to 138, giving "a-b-c-d". n*67+4 must
                // lie inside codeData.
                array[i] = GameState.codeData[n * 67 + 1 + i / 2];
            }
        }
        return new String(array);
    }

    private static void selectFormation(final int n) {
        // The index is clamped to 0..slotCount-1. When slotCount is 0, the second check wins and
        // stores -1.
        int nSlotIndex = n;
        if (nSlotIndex < 0) {
            nSlotIndex = 0;
        }
        if (nSlotIndex >= GameState.slotCount) {
            nSlotIndex = GameState.slotCount - 1;
        }
        GameState.selectedSlots[0] = nSlotIndex;
        MatchState.home.applySlot(GameState.selectedSlots[0]);
        AppConfig.itemIdsNormal = lookupRankValues(GameState.slotNames[0]);
        AppConfig.hasSavedChoice = true;
        // The wheel position mirrors the slot just chosen.
        AppConfig.currentWheelPos = GameState.selectedSlots[0];
        updateSlots(79, 59, 48);
    }

    /**
     * Runs menu 3 by phase. Phase 0 prepares entry. Phase 1 handles popups and input and returns
     * after raising any popup. Phase 2 lays out items. Phase 3 records the menu left and flushes
     * sync. Phase 4 only logs. Each phase value runs exactly one block.
     */
    public static void runPhase(int phase) {
        if (phase == 0) {
            GameState.prepareMenu();

            if (MathUtil.currentChapter == 2 || MathUtil.currentChapter == 3) {
                // keep chapter
            } else {
                if (GameConfig.savedChapter < 0) {
                    GameConfig.savedChapter = MathUtil.currentChapter;
                }
                if (GameConfig.savedChapter < 0) {
                    GameConfig.savedChapter = 0;
                }
                MathUtil.resetChapter();
            }

            // The assignment inside the condition also stores isHomeSide. An even remainder puts
            // the player at index 0, otherwise 1.
            TeamData.homeTeamIndex = (GameState.isHome = MathUtil.isEvenRemainder(MathUtil.currentLevel)) ? 0 : 1;
            // The away index is always the other of 0 and 1, e.g. home 1 gives away 0.
            TeamData.awayTeamIndex = 1 - TeamData.homeTeamIndex;

            // Exactly one slot gets the player's team id and the other stays -1. Phase 2 draws
            // both slots from these values.
            slotIndexLeft = GameState.isHome ? -1 : (int)GameState.playerTeamId;
            slotIndexRight = GameState.isHome ? (int)GameState.playerTeamId : -1;

            GameState.pendingSelection = -1;
            chooseFlag = false;
            popupAcknowledged = false;
            if (!GameState.menuVisited) GameState.showMenuIntro = true;
            enterDone = true;

            SeasonMapScreen.exitRequested = false;
            GameState.activeTeamSetup = GameState.savedTeamSetup;
            GameState.activeLineup = GameState.savedLineup;
            GameState.activeTactics = GameState.savedTactics;
            MathUtil.selectionChanged = true;

            // Input stays off while first-launch rewards are granted. The flag is cleared and
            // progress saved before input returns, so one raised flag grants the set once. The
            // flag is cleared even when either array is null.
            if (needsRebuild) {
                CanvasDraw.inputEnabled = false;
                RewardConfig cfg = RewardConfig.getInstance();
                if (cfg.firstLaunchRewardTypes != null && cfg.firstLaunchRewardAmounts != null) {
                    int count = cfg.firstLaunchRewardTypes.length;
                    GameState.logDebug();
                    // One set is shared across every applyReward call in this batch. The amounts
                    // array is indexed by the types length, so it must be at least as long.
                    HashSet processed = new HashSet();
                    for (int i = 0; i < count; i++) {
                        GameState.applyReward(cfg.firstLaunchRewardTypes[i],
                                        cfg.firstLaunchRewardAmounts[i], processed);
                    }
                    GameState.logDebug();
                }
                needsRebuild = false;
                GameState.saveProgress();
                CanvasDraw.inputEnabled = true;
            }

            // track
            int trackerTs = (int)(GameState2.currentTimeMillis() - GameState.sessionStartTime) / 1000 + GameState.accumulatedPlaySeconds;
            // && binds tighter than ||, so the server value wins when connected and online, or
            // whenever it is positive. When connected and online with serverPlayTime at 0, elapsed
            // starts at 0 rather than the local count.
            int elapsed = GameState.isConnectedMode() && GameState.isOnline() || AccountManager.serverPlayTime > 0
                          ? AccountManager.serverPlayTime : trackerTs;
            elapsed += GameState.playTimeOffset;
            elapsed += AccountManager.bonusPlayTime;

            if (GameState.pendingTrackingId != null) {
                GameState.tracker.beginEvent();
                GameState.tracker.sendEvent(51903, new String[]{
                        GameState.pendingTrackingId, new StringBuffer().append(elapsed).toString()
                });
            }

            // Counters are reset after the report so the next report counts from zero.
            AccountManager.sessionCounter = 0;
            AccountManager.serverPlayTime = 0;
            GameState.accumulatedPlaySeconds = 0;
            GameState.pendingTrackingId = null;
            if (GameState.needsSaveOnMenu) {
                GameState.needsSaveOnMenu = false;
                GameState.saveProgress();
            }

            AccountManager.loadLastLoginDate();

            // Sprite caches and screen 0 are dropped before menu 3 is loaded.
            Player.headSprites = null;
            Player.bodySprites = null;
            Player.kitSprites = null;
            Player.hairSprites = null;
            Player.skinSprites = null;
            TeamData.clearTeams();
            Player.shadowSprites = null;
            Player.releaseSprites();
            TeamData.lineupCache = null;
            TeamData.formationCache = null;
            TeamData.tacticsCache = null;

            if (CanvasDraw.screens[0] != null) {
                CanvasDraw.screens[0].release();
                CanvasDraw.screens[0] = null;
            }

            CanvasDraw.loadMenu(3);
            CanvasDraw.resetMenu(3);

            // Without a linked account, items 3, 4, 10 and 11 of menu 3 are hidden.
            if (!AccountManager.hasLinkedAccount()) {
                for (int i = 10; i <= 11; i++) CanvasDraw.setVisible(3, i, false);
                for (int i = 3; i <= 4; i++) CanvasDraw.setVisible(3, i, false);
            }

            if (AccountManager.showNoticePopup) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("pop_title", GameState.getString(3712));
                    data.put("pop_text_id", 3709);
                    GameState.showPopup(GameState.createPopup(94, data), false);
                } catch (Exception e) {}
            }

            // Below step 21, an active tutorial jumps to the step stored in column 3 of its row.
            if (GameState.tutorialStep < 21 && GameState.isTutorialActive()) {
                GameState.tutorialStep = GameData.TUTORIAL_STEPS[GameState.tutorialStep][3];
                GameState.updateProgress(true);
            }

            // && short-circuits, so the tutorial table is indexed only while the tutorial is
            // active.
            MathUtil.auctionMode = GameState.isTutorialActive()
                && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 5
                && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] != -1
                && GameState.tutorialStep < 18;

            if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 7) {
                CanvasDraw.setSprite(3, 144, 8, 3101);
            }

            // The phase is captured before resetMatch, which runs next.
            savedPhase = GameState.currentPhase;
            GameState.resetMatch();
            // Match teams go back to the fixed 0/1 order after resetMatch. The side chosen above
            // survives only in isHomeSide and the two slot indices.
            TeamData.homeTeamIndex = 0;
            TeamData.awayTeamIndex = 1;
            GameState.selectedPlayerIndex = -1;
            GameState.matchTime = 0;
            GameState.matchEventCount = 0;
            GameState.staminaPercent = 100;
            GameState.updateProgress(false);
            RenderUtil.resetEffects();
            GameState.clearTransientState();
            TeamData.homeTeam.setSide(0);
            TeamData.awayTeam.setSide(1);
            TeamData.homeTeam.score.setValue(0);
            GameConfig.savedChapter = 1;
            GameState.replayActive = false;
            GameState.paused = false;
            GameState.skipRequested = false;
            GameState.halfTime = false;
            GameState.matchEnded = false;
            hasSavedChoice = false;
            GameState.pauseCounter = 0;
            GameState.selectedPlayerIndex = -1;

            if (GameState.isConnectedMode()) android.support.a.a.r();

            MathUtil.cachedList = null;
            GameState.releaseMatchResources();
            GameState.focusedItem = null;

            AccountManager.saveMailData(false);
            if (!AccountManager.menuEntered) AccountManager.menuEntered = true;

            // An active, unfinished season shows only items 30 and 31 of the 29..36 range; the
            // loop skips the other six.
            if (MathUtil.hasActiveSeason() && !MathUtil.isSeasonFinished()) {
                MathUtil.loadSeason();
                MathUtil.updateSeason();
                for (int i = 29; i <= 36; i++) {
                    if (i != 29 && i != 34 && i != 36 && i != 33 && i != 35 && i != 32) {
                        CanvasDraw.setVisible(3, i, true);
                    }
                }
            } else {
                for (int i = 29; i <= 36; i++) CanvasDraw.setVisible(3, i, false);
            }
            // A finished season hides the whole range above and then shows only item 30.
            if (MathUtil.hasActiveSeason() && MathUtil.isSeasonFinished()) {
                CanvasDraw.setVisible(3, 30, true);
            }

            GameState.updateProgress(false);

            // A failure here is swallowed, so menu entry continues.
            try { GameState.loadPendingData(); } catch (Exception e) {}

            if (!MessageQueue.dialogShowing && MathUtil.getCachedFlag() > 0) {
                GameState.showPopup(GameState.createPopup(52, (JSONObject) null), false);
            }

            // notifyPending always reports, and a returning player reports once per process. A
            // pending notify is consumed without setting welcomeShown, so a returning player can
            // report again on a later entry.
            if (notifyPending || !welcomeShown && GameState.isReturningPlayer) {
                reportEvent("193996");
                if (notifyPending) notifyPending = false;
                else welcomeShown = true;
            }
            // A first-time player who also had notifyPending set gets both reports in the same
            // entry.
            if (!welcomeShown && !GameState.isReturningPlayer) {
                GameState.logDebug();
                reportEvent("193994");
                welcomeShown = true;
            }

            if (messageQueued) {
                GameState.logDebug();
                reportEvent("193995");
                if (messageQueued) messageQueued = false;
                if (GameState.needsSaveAfterReport) {
                    GameState.needsSaveAfterReport = false;
                    GameState.saveProgress();
                }
            }

            // process pending gifts
            if (AccountManager.hasPendingGifts) {
                for (int i = 0; i < AccountManager.pendingGiftCount; i++) {
                    int giftId = AccountManager.giftCodes[i];
                    Set[] giftSets = AccountManager.giftSets;
                    AccountManager.redeemGift(giftId, 0);
                }
                MessageQueue.showMessageId(3427, null, 0);
                AccountManager.hasPendingGifts = false;
                AccountManager.giftCodes = null;
                AccountManager.giftSets = null;
                AccountManager.pendingGiftCount = 0;
                GameState.logDebug();
            }

            GameState.nextMenu = -1;
            GameState.lastMenu = -1;
            new StringBuffer("enter MM : check s_isWSFirstTime is ").append(GameState.s_isWSFirstTime);
            GameState.logDebug();
        }

        // lastMenu records the menu being left.
        if (phase == 3) {
            GameState.lastMenu = GameState.nextMenu;
            // The first-time flag is cleared and saved only outside the tutorial.
            if (GameState.s_isWSFirstTime && !GameState.isTutorialActive()) {
                GameState.s_isWSFirstTime = false;
                GameState.logDebug();
                GameState.saveProgress();
            }

            // The sync flag is cleared and the state set to 2 even when the upload condition
            // fails, so that sync is dropped rather than retried.
            if (GameState.pendingOnlineSync) {
                if (OnlineSession.getInstance().isConnected() && AccountState.getInstance().isLoggedIn()) {
                    OnlineSession.getInstance().upload(GameState.profile);
                }
                GameState.logDebug();
                OnlineSession.getInstance().setState(2);
                GameState.pendingOnlineSync = false;
            }
        }

        if (phase == 1) {
            // serverNoticeShown is set before showing, so the notice appears once. The return
            // skips the rest of this frame.
            if (!GameState.serverNoticeShown && GameState.serverNoticeActive) {
                GameState.serverNoticeShown = true;
                GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                return;
            }

            if (!GameState.profile.isSynced() && GameState.isOnline()) {
                GameState.refreshProfile();
            }

            boolean onlineConnected = GameState.isOnline() && !AccountManager.onlineDisabled;
            // mode buttons
            for (int i = 7; i <= 9; i++) CanvasDraw.setVisible(3, i, onlineConnected);

            if (!GameState.rewardsLoaded || !GameState.offersLoaded || !GameState.eventsLoaded) {
                GameState.requestMissingData();
            }

            // A failed request with at least one data set loaded raises popup 103 and ends the
            // frame.
            if (GameState.dataRequestFailed && (GameState.rewardsLoaded || GameState.offersLoaded || GameState.eventsLoaded)) {
                GameState.showPopup(GameState.createPopup(103, (JSONObject) null), false);
                return;
            }

            // restrict items
            if (MathUtil.auctionMode || GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 5) {
                CanvasDraw.setVisible(3, 127, false);
                if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                    HitArea.dimAll();
                    HitArea.setHighlightById(38, false);
                }
            }

            // cloud restore popups
            if (AccountManager.restoreSave != null && (GameState.overlay == null || !GameState.overlay.isShowing())) {
                try {
                    JSONObject data = new JSONObject();
                    if (AccountManager.restoreSave.optString("type").equals("OptionalRestoreSave")) {
                        data.put("pop_title", GameState.getString(354));
                        data.put("pop_text_id", 3086);
                        data.put("cc_cloud_info", AccountManager.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(95, data), false);
                        reportEvent("193997");
                        AccountManager.reportEvent("CC_Cloud", "1", "253818", "0");

                        JSONObject quickData = new JSONObject();
                        quickData.put("id", AccountManager.restoreSave.optString("id"));
                        quickData.put("type", "OptionalRestoreSave");
                        GameState.postEvent(18, quickData);
                    } else if (AccountManager.restoreSave.optString("type").equals("MandatoryRestoreSave")) {
                        data.put("pop_title", GameState.getString(354));
                        data.put("pop_text_id", 3133);
                        data.put("cc_cloud_info", AccountManager.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(94, data), false);
                        AccountManager.reportEvent("CC_Cloud", "1", "253818", "0");
                    }
                    AccountManager.restoreSave = null;
                } catch (Exception e) {}
            }

            // handle popup responses
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popId = GameState.popupResult.optInt("pop_id", -1);
                int popTextId = GameState.popupResult.optInt("pop_text_id", -1);
                int popResult = GameState.popupResult.optInt("pop_result", -1);

                // This answers the notice popup built in phase 0, so it is not shown again on the
                // next entry.
                if (94 == popId && popTextId == 3709) AccountManager.showNoticePopup = false;

                // The mandatory restore's OK: its message is deleted (request 18), and the login
                // fetches customer care's save (step 10) and puts it over the local one.
                if (94 == popId && popTextId == 3133) {
                    try {
                        JSONObject info = new JSONObject(GameState.popupResult.optString("cc_cloud_info"));
                        AccountManager.cloudTag = info.optString("body");
                        GameState.postEvent(18, new JSONObject().put("id", info.optString("id")).put("type", "MandatoryRestoreSave"));
                    } catch (Exception e) {}
                    AccountManager.countV = 10;
                    GameState.changeState(72);
                }

                // Text 226 is the quit confirmation raised by action 19 below. Accepting sets
                // popupAcknowledged, which stops reading actions and hides the menu items.
                if (95 == popId && popTextId == 226 && popResult == 1) {
                    popupAcknowledged = true;
                    GameState.quitApplication();
                }

                // This answers the leaderboard reward popup from this phase. The amount is held in
                // pendingRewardAmount until it is accepted.
                if (popId == 101 && pendingRewardAmount > 0 && popResult == 1) {
                    // Points are read before the reward is cleared, so the tracked event carries
                    // the earlier value.
                    int currentPoints = GameState.getLeaderboardPoints();
                    // Integer division by 86400 seconds gives a day index, e.g. 172800 gives day
                    // 2.
                    GameState.lastRewardDay = AccountManager.getServerTime() / 86400;
                    GameLoop.addCurrency(pendingRewardAmount);
                    GameState.trackEvent("316850", new StringBuffer().append(currentPoints).toString(), 0, "", pendingRewardAmount);
                    GameState.clearLeaderboardReward();
                    pendingRewardAmount = 0;
                } else if (AccountManager.selectedSlot > 0 && 95 == popId && popResult == 1) {
                    AccountManager.adjustSetting(1, AccountManager.selectedSlot);
                    AccountManager.selectedSlot = -1;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }

            CanvasDraw.updateMenu(3, -1, GameState.currentMenuId);

            if (AccountManager.processGiftQueue()) return;

            boolean freeAvailable = RewardScreen.countClaimed() > 0;
            CanvasDraw.setVisible(3, 18, freeAvailable);
            HitArea hitArea = GameState.focusedItem;

            for (int i = 7; i <= 9; i++) {
                CanvasDraw.setVisible(3, i, onlineConnected);
                if (GameState.tutorialStep < 25 && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                    HitArea.setHighlightById(8, true);
                }
            }

            // Once quit is confirmed, no further menu action is read.
            int selectedId = popupAcknowledged ? -1 : GameState2.getSelectedAction();

            // These actions dispatch on GameState.focusedItem.id without a null check, so a
            // focused item must exist here.
            if (selectedId == 18 || selectedId == 5 || selectedId == 11) {
                int targetScreen;

                if (GameState.focusedItem.id == 38) {
                    // Server notice types 4 and 5 block entry to most items. The leaderboard item
                    // below blocks on any active notice while online.
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    MathUtil.savedObjects = MathUtil.snapshotObjects();
                    MathUtil.prepareSeason();
                    MathUtil.startSeasonMatch();
                    if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                        GameState.trackTutorialEvent("258072");
                        GameState.advanceTutorial();
                    }
                } else if (GameState.focusedItem.id == 6) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(66);
                } else if (GameState.focusedItem.id == 8) {
                    if (GameState.isOnline()) {
                        // Edition 20 maps to 4; other editions pass through unchanged.
                        int season = GameState.currentEdition == 20 ? 4 : GameState.currentEdition;
                        if (!android.support.a.a.isRunning()) {
                            android.support.a.a.a(season, false);
                        }
                    } else {
                        // Offline, this goes to state 59 with nextMenu 1 and saves, so the
                        // selection survives the state change.
                        GameState.changeState(59);
                        GameState.nextMenu = 1;
                        GameState.saveProgress();
                    }
                    GameState.trackOnlineEntry();
                } else if (GameState.focusedItem.id == 11) {
                    // The shop returns early, skipping the refresh-then-focus sequence below.
                    GameState.openShop();
                    targetScreen = GameState.currentMenuId;
                    CanvasDraw.refresh();
                    return;
                } else if (GameState.focusedItem.id == 61) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    pendingSlotX = GameState.randomRange(0, 2);
                    pendingSlotY = GameState.randomRange(0, 7);
                    resetGame(false);
                    GameState.clearTransientState();
                    MatchEngine.running = false;
                } else if (GameState.focusedItem.id == 117) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.nextMenu = -1;
                    GameState.lastMenu = -1;
                    MatchEngine.running = false;
                    AccountManager.openCupScreen();
                    flagAfterClose = false;
                } else if (GameState.focusedItem.id == 111) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.clearTransientState();
                    GameState.changeState(141);
                } else if (GameState.focusedItem.id == 125) {
                    if (!GameState.isOnline() || AccountManager.onlineDisabled) {
                        GameState.showInfoPopup(2376);
                        return;
                    }
                    if (GameState.isLeaderboardClosed() || GameState.leaderboardData == null) {
                        GameState.showInfoPopup(3122);
                        return;
                    }
                    if (GameState.serverNoticeActive && GameState.isOnline()) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    } else {
                        new StringBuffer("====PENCET LEADERBOARD==== ").append(GameState.lbPoolReady).append(" cGame.federationGetLBPoolStart() :: ").append(GameState.federationGetLBPoolStart()).append(" cGame.federationGetLBPoolEnd() :: ").append(GameState.federationGetLBPoolEnd()).append(" cGame.s_onlineWoldRank :: ").append(GameState.s_onlineWoldRank);
                        GameState.logDebug();
                        AccountManager.leaderboardTab = 3;
                        GameState.changeState(129);
                    }
                } else if (GameState.focusedItem.id == 4) {
                    if (!GameState.isOnline() || AccountManager.onlineDisabled) {
                        // The focus index is set to -2 before the offline popup is shown.
                        CanvasDraw.focusIndex = -2;
                        GameState.showInfoPopup(2376);
                        return;
                    }
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(81);
                    GameState.nextMenu = 34;
                } else if (GameState.focusedItem.id == 13) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(6);
                    GameState.nextMenu = 2;
                }

                targetScreen = GameState.currentMenuId;
                CanvasDraw.refresh();

                if (GameState.focusedItem != null) {
                    CanvasDraw.setFocus(CanvasDraw.currentMenu, GameState.focusedItem.id, 0);
                }
            } else if (selectedId == 19) {
                // Quitting is offered only outside auction mode and outside tutorial steps of kind
                // 5 or 6. Otherwise info text 356 is shown.
                if (!MathUtil.auctionMode && (!GameState.isTutorialActive()
                        || GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] != 5
                        && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] != 6)) {
                    GameState.showConfirmPopup(226);
                } else {
                    GameState.showInfoPopup(356);
                }
                int targetScreen = GameState.currentMenuId;
                CanvasDraw.refresh();
            }

            MathUtil.clearPending();

            if (GameState.isConnectedMode()) {
                for (int i = 10; i <= 11; i++) CanvasDraw.setVisible(3, i, false);
            }

            GameState.updateLeaderboard();

            // check for pending rewards or messages
            if (!GameState.lbPoolReady || GameState.federationGetLBPoolStart() != GameState.federationGetLBPoolEnd() || GameState.isLeaderboardClosed()) {
                pendingRewardAmount = GameState.collectLeaderboardReward();
                if (pendingRewardAmount > 0) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("message", GameState.formatText(3151, GameState.s_onlineWoldRank));
                        data.put("reward type", new int[]{GameState.rewardTypes[0][0]});
                        data.put("reward amount", new int[]{pendingRewardAmount});
                        GameState.showPopup(GameState.createPopup(101, data), false);
                    } catch (Exception e) {}
                    return;
                }
                GameState.checkEventReward();
                if (GameState.eventRewardCount > 0 && GameState.eventRewardReady) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("message", GameState.eventRewardMessage);
                        data.put("cardTextID", 2838);
                        data.put("reward type", GameState.eventRewardTypes);
                        data.put("reward amount", GameState.eventRewardAmounts);
                        GameState.showPopup(GameState.createPopup(101, data), false);
                        // Event reward counters are cleared as soon as the popup is shown,
                        // regardless of the answer.
                        GameState.eventRewardCount = 0;
                        GameState.eventRewardReady = false;
                    } catch (Exception e) {}
                    return;
                }
            }

            // disable menu items after confirmation
            if (popupAcknowledged) {
                CanvasDraw.setVisible(3, 38, false);
                CanvasDraw.setVisible(3, 8, false);
                CanvasDraw.setVisible(3, 11, false);
                CanvasDraw.setVisible(3, 61, false);
                CanvasDraw.setVisible(3, 125, false);
                CanvasDraw.setVisible(3, 162, false);
                CanvasDraw.setVisible(3, 111, false);
                CanvasDraw.setVisible(3, 13, false);
                CanvasDraw.setVisible(3, 117, false);
            }
        }

        if (phase == 2) {
            CanvasDraw.layoutMenu(3);
            // Edition 17 swaps sprites on five items before they are aligned.
            if (GameState.currentEdition == 17) {
                CanvasDraw.setSprite(3, 28, 6, 63);
                CanvasDraw.setSprite(3, 56, 6, 63);
                CanvasDraw.setSprite(3, 121, 6, 63);
                CanvasDraw.setSprite(3, 108, 6, 65);
                CanvasDraw.setSprite(3, 115, 6, 65);
            }

            CanvasDraw.alignItem(3, 28, 0, 0);
            CanvasDraw.alignItem(3, 56, 0, 0);
            CanvasDraw.alignItem(3, 121, 0, 0);
            CanvasDraw.alignItem(3, 108, 0, 0);
            CanvasDraw.alignItem(3, 115, 0, 0);
            CanvasDraw.anchorBottom(3, 30);
            CanvasDraw.anchorBottom(3, 59);
            CanvasDraw.anchorTop(3, 119);
            CanvasDraw.anchorTop(3, 113);
            CanvasDraw.anchorTop(3, 126);
            CanvasDraw.setVisible(3, 1, true);
            CanvasDraw.alignItem(3, 1, 0, 0);

            if (RewardScreen.countClaimed() > 0) {
                if (GameState.currentEdition == 17) {
                    CanvasDraw.setTextOffset(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20,
                                 Constants.BADGE_OFFSET_X, Constants.BADGE_OFFSET_Y);
                } else if (GameState.currentEdition == 16) {
                    CanvasDraw.setTextOffset(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20,
                                 0, Constants.BADGE_OFFSET_Y_SMALL);
                } else {
                    CanvasDraw.setText(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20);
                }
            }

            if (MathUtil.hasActiveSeason() && !MathUtil.isSeasonFinished()) {
                if (MathUtil.currentChapter == 2 || MathUtil.currentChapter == 3) {
                    CanvasDraw.setText(GameState.getString(3554), 3, 34);
                } else {
                    CanvasDraw.setText(GameState.getString(202), 3, 34);
                    MathUtil.prepareTeamLogos();
                    // Example with a 40-pixel logo: 2 * 40 + 50 = 130 at height 480, and 40 + 50 =
                    // 90 otherwise.
                    int yOff = (Constants.SCREEN_HEIGHT == 480 ? 2 : 1) * Constants.LOGO_SIZE + 50;
                    drawSprite(slotIndexLeft, 3, 32, yOff);
                    drawSprite(slotIndexRight, 3, 33, yOff);
                }
                // Season stats 13 and 14 feed the bar, with 100 as the third value.
                MathUtil.drawProgressBar(3, 35, MathUtil.seasonStats[13], MathUtil.seasonStats[14], 100);
            }

            if (MathUtil.hasActiveSeason()) {
                CanvasDraw.setText(MathUtil.getPlayerNameRaw(0), 3, 36);
                CanvasDraw.setText(GameState.insertValue(GameState.getString(2102), MathUtil.getMatchdayText()), 3, 29);
            }

            int friendCount = AccountManager.countVisibleFriends();
            int pendingFriends = AccountManager.countPendingRequests();
            int unreadMail = AccountManager.countUnreadMail();

            if (pendingFriends > 0 || friendCount > 0 || unreadMail > 0 || AccountManager.giftCount > 0) {
                CanvasDraw.alignItem(3, 19, 0, 0);
                // Negative counts count as zero. Example: 2 friends, 1 request, 0 mail and 3 gifts
                // show "6".
                int totalNotif = (friendCount > 0 ? friendCount : 0) +
                                 (pendingFriends > 0 ? pendingFriends : 0) +
                                 (unreadMail > 0 ? unreadMail : 0);
                CanvasDraw.setText(new StringBuffer().append(
                        (AccountManager.giftCount > 0 ? AccountManager.giftCount : 0) + totalNotif).toString(), 3, 17);
            }

            if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                for (int id = 153; id <= 157; id++) CanvasDraw.setItemState(3, id, 0, 0, true);
            }

            // online world ranking display
            if (GameState.hasOnlineProfile() && !GameState.lbPoolReady && GameState.federationGetLBPoolStart() != GameState.federationGetLBPoolEnd()
                && GameState.leaderboardData != null && (GameState.tutorialStep >= 18 || !GameState.isTutorialActive())
                && !AccountManager.onlineDisabled && GameState.s_onlineWoldRank > 0) {

                GameState.setDisplayedRank(GameState.s_onlineWoldRank);
                GameState.prepareRankDisplay();
                CanvasDraw.alignItem(3, 163, 0, 0);

                if (GameState.getLeaderboardPoints() > 0) {
                    CanvasDraw.setTextOffset(GameState.insertValue(GameState.getString(2677), new StringBuffer().append(GameState.getLeaderboardPoints()).toString()), 3, 166, 0, 0);
                }

                CanvasDraw.alignItem(3, 165, 0, 0);
                CanvasDraw.setTextOffset(GameState.getRankText(), 3, 164, 0, 0);
                CanvasDraw.alignItemRight(3, 161, 0, 0);
                CanvasDraw.setVisible(3, 162, true);
                CanvasDraw.setVisible(3, 160, false);
            } else {
                CanvasDraw.setVisible(3, 162, false);
                CanvasDraw.setVisible(3, 163, false);
                CanvasDraw.setVisible(3, 166, false);
                CanvasDraw.setVisible(3, 167, false);
                CanvasDraw.setVisible(3, 168, false);
                CanvasDraw.setVisible(3, 165, false);
                CanvasDraw.setVisible(3, 164, false);
                CanvasDraw.setVisible(3, 161, false);
                CanvasDraw.setVisible(3, 162, false);
                // Item 160 shows when a profile and leaderboard data exist but the rank itself
                // cannot be displayed.
                CanvasDraw.setVisible(3, 160, GameState.hasOnlineProfile() && GameState.leaderboardData != null &&
                            (GameState.tutorialStep >= 18 || !GameState.isTutorialActive()) && !AccountManager.onlineDisabled);

                // Pools, rank and rewards are requested again on every layout call until status
                // 200 arrives with a positive rank. Errors are swallowed.
                if (!GameState.lbPoolReady && (GameState.lbRequestStatus != 200 || GameState.s_onlineWoldRank <= 0)) {
                    try {
                        GameState.logDebug();
                        GameState.requestLeaderboardPools();
                        GameState.requestLeaderboardRank();
                        GameState.requestLeaderboardRewards();
                    } catch (Exception e) {}
                }
            }
        }

        if (phase == 4) {
            if (android.support.a.a.isRunning()) {
                GameState.logDebug();
            }
        }
    }
    
    public static void handleOptionsEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(5);
            CanvasDraw.initScreen(5);
            AppConfig.logPair(43, 29);
            AppConfig.setToggleVisuals(5, 49, 48, 46, 72, 71, GameState.musicEnabled);
            AppConfig.setToggleVisuals(5, 59, 58, 56, 72, 71, GameState.hintsEnabled);
            AppConfig.setToggleVisuals(5, 54, 53, 51, 72, 71, GameState.vibrationEnabled);
            AppConfig.setToggleVisuals(5, 69, 68, 66, 72, 71, GameState.subtitlesEnabled);
            AppConfig.setToggleVisuals(5, 74, 73, 71, 72, 71, GameState.tutorialEnabled);
            // The cloud-sync row is shown only when online play is enabled and sync is ready.
            // Otherwise its elements 60..64 are hidden.
            if (GameState.isOnlineEnabled() && Main.isSyncReady())
            {
                AppConfig.setToggleVisuals(5, 64, 63, 61, 72, 71, GameState.cloudSyncEnabled);
            }
            else
            {
                for (int i = 60; i <= 64; ++i)
                {
                    CanvasDraw.setVisible(5, i, false);
                }
            }
            AppConfig.inTransition = false;
            GameState.shownLanguageIndex = GameState.languageIndex;
            GameState.shownControlIndex = GameState.controlIndex;
            GameState.focusedOption = -1;
            // Build 151 uses different score-element ranges from every other build.
            if (GameState.buildId == 151)
            {
                AppConfig.logPair(87, 29);
                AppConfig.shiftScores(5, 17, 30);
                AppConfig.shiftScores(5, 31, 44);
            }
            else
            {
                AppConfig.logPair(43, 29);
                AppConfig.shiftScores(5, 75, 88);
            }
        }
        
        // On leave, settings are saved, key config is applied, and the lowest channel 0..4 found
        // playing gets its own sound passed to playOnChannel again.
        if (n == 3)
        {
            GameState.saveOptions(true);
            GameState.saveProfile();
            GameState.callerScreen = GameState.returnScreen;
            AppConfig.inTransition = false;
            GameState.focusedOption = -1;
            InputHandler.applyKeyConfig(GameState.keyConfig);
            int j = 0;
            boolean b = false;
            while (j <= 4)
            {
                if (GameState.isSoundPlaying(j))
                {
                    b = true;
                    break;
                }
                ++j;
            }
            if (b)
            {
                GameState.playOnChannel(j, GameState.getChannelSound(j));
            }
        }
        if (n == 1)
        {
            CanvasDraw.update(5, GameState.frameDelta);
            // Unlike the other handlers, this one passes the action through remapKey before
            // comparing it. 18, 5 and 11 all confirm, and 19 goes back.
            final int remapKey = AppConfig.adjustInputCode(GameState2.getAction());
            if (remapKey == 18 || remapKey == 5 || remapKey == 11)
            {
                if (GameState.selectedButton.id == 47)
                {
                    GameState.musicEnabled = !GameState.musicEnabled;
                    AppConfig.setToggleVisuals(5, 49, 48, 46, 72, 71, GameState.musicEnabled);
                }
                else if (GameState.selectedButton.id == 62)
                {
                    // Cloud sync toggles only while online play is enabled, and SyncClient is told
                    // the new value each time.
                    if (GameState.isOnlineEnabled())
                    {
                        GameState.cloudSyncEnabled = !GameState.cloudSyncEnabled;
                        AppConfig.setToggleVisuals(5, 64, 63, 61, 72, 71, GameState.cloudSyncEnabled);
                        SyncClient.setEnabled(GameState.cloudSyncEnabled);
                    }
                }
                else if (GameState.selectedButton.id == 57)
                {
                    GameState.hintsEnabled = !GameState.hintsEnabled;
                    AppConfig.setToggleVisuals(5, 59, 58, 56, 72, 71, GameState.hintsEnabled);
                }
                else if (GameState.selectedButton.id == 52)
                {
                    GameState.vibrationEnabled = !GameState.vibrationEnabled;
                    AppConfig.setToggleVisuals(5, 54, 53, 51, 72, 71, GameState.vibrationEnabled);
                }
                else if (GameState.selectedButton.id == 67)
                {
                    GameState.subtitlesEnabled = !GameState.subtitlesEnabled;
                    AppConfig.setToggleVisuals(5, 69, 68, 66, 72, 71, GameState.subtitlesEnabled);
                }
                else if (GameState.selectedButton.id == 72)
                {
                    GameState.tutorialEnabled = !GameState.tutorialEnabled;
                    // switched off, the tutorial is over (GameState.finishTutorial)
                    if (!GameState.tutorialEnabled) GameState.finishTutorial();
                    AppConfig.setToggleVisuals(5, 74, 73, 71, 72, 71, GameState.tutorialEnabled);
                }
                else if (GameState.selectedButton.id == 43)
                {
                    if (GameState.shownControlIndex != GameState.controlIndex)
                    {
                        GameState.shownControlIndex = GameState.controlIndex;
                    }
                }
                else if (GameState.selectedButton.id == 29)
                {
                    if (GameState.shownLanguageIndex != GameState.languageIndex)
                    {
                        GameState.shownLanguageIndex = GameState.languageIndex;
                    }
                }
                // Profile and options are saved after every confirm on this screen, even one that
                // changed nothing.
                GameState.saveProfile();
                GameState.saveOptions(true);
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            else if (remapKey == 19)
            {
                GameState.saveOptions(true);
                GameState.setState(6);
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            applyPendingChanges(CanvasDraw.currentScreen, 30, 44, 27, 41, 29, 43, true);
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(5);
            AppConfig.drawSlots(5, null);
            AppConfig.drawScoreDigits();
        }
    }
    
    public static void handleListEvent(int n)
    {
        // Set on every call, not just in phase 0, because handleDirectionEvent writes 101 into the
        // same static field.
        AppConfig.screenId = 10;
        if (n == 0)
        {
            CanvasDraw.loadScreen(screenId);
            CanvasDraw.initScreen(screenId);
            itemIndexBase = 0;
            itemCount = ScreenLayout.tableSize;
            GameState.listScroll = 0;
            if (GameState.soundTestMode)
            {
                GameState.stopAllSounds();
                GameState.testSoundId = 0;
                GameState.testSoundStart = GameState2.getTime();
                GameState.playTestSound(GameState.testSoundId);
            }
            for (int i = 17; i <= 27; ++i)
            {
                CanvasDraw.setVisible(screenId, i, false);
            }
            for (int j = 10; j <= 12; ++j)
            {
                CanvasDraw.setVisible(screenId, j, false);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // Sound test: move on to the next sound once the current one has ended
            if (GameState.soundTestMode)
            {
                // IDs only advance while below 191, so 191 is the last test sound started, and it
                // is left playing.
                if (GameState.testSoundId < 191 && !InputHandler.isSoundActive(GameState.testSoundId))
                {
                    new StringBuffer("sound ID: ").append(GameState.testSoundId).append("; time: ").append(GameState2.getTime() - GameState.testSoundStart);
                    GameState.stopTestSound();
                    ++GameState.testSoundId;
                    GameState.testSoundStart = GameState2.getTime();
                    GameState.playTestSound(GameState.testSoundId);
                }
            }
            CanvasDraw.update(screenId, GameState.frameDelta);
            final int action = GameState2.getAction();
            if (action == 18 || action == 5 || action == 11)
            {
                if (GameState.selectedButton.id == 30)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = 1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 33)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = -1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 40)
                {
                    // Which of 18 or 20 becomes returnScreen depends only on whether the caller
                    // was 18.
                    if (GameState.callerScreen == 18)
                    {
                        GameState.returnScreen = 18;
                    }
                    else
                    {
                        GameState.returnScreen = 20;
                    }
                    GameState.setState(135);
                }
            }
            else if (action == 19)
            {
                // Back from caller 18 goes to state 11 with returnScreen 4. Every other caller
                // goes to state 6.
                if (GameState.callerScreen == 18)
                {
                    GameState.setState(11);
                    GameState.returnScreen = 4;
                }
                else
                {
                    GameState.setState(6);
                }
                if (GameState.selectedButton != null) CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
            }
            final int cf = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, 14);
            if (!CanvasDraw.isDragging(CanvasDraw.currentScreen, 14) && cf != 0)
            {
                CanvasDraw.resetScrollDelta(CanvasDraw.currentScreen, 14);
                GameState.listScroll += cf;
                
                // Scroll range is 0 to itemCount - 6. For example, 20 items allow listScroll
                // 0..14.
                GameState.listScroll = GameState.clamp(GameState.listScroll, 0, AppConfig.itemCount - 6);
            }
            GameState.listScrollMax = AppConfig.itemCount - 6;
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(AppConfig.screenId);
            CanvasDraw.beginClip(CanvasDraw.currentScreen, 14);
            for (int k = 0; k < AppConfig.itemCount; ++k)
            {
                final int cc = CanvasDraw.getScrollPosition(10, 14);
                final int cc2 = CanvasDraw.getRowHeight(10, 14);
                int n2 = cc % cc2;
                final int n3 = CanvasDraw.getScrollDelta(10, 14) + GameState.listScroll;
                // At the top with a positive sub-row offset, or at the bottom with a negative one,
                // the offset is dropped so the rows cannot be dragged past either end.
                if ((n3 <= 0 && n2 > 0) || (n3 >= AppConfig.itemCount - 6 && n2 < 0))
                {
                    n2 = 0;
                }
                // Row y is the sub-row offset plus the row's distance from the clamped first row,
                // in row heights. For example, offset 0, scroll 3, k 5 and row height 40 give 80.
                final int rowY = n2 + (k - GameState.clamp(n3, 0, AppConfig.itemCount - 6)) * cc2;
                // Even rows get background element 12, which stripes the list.
                if (k % 2 == 0)
                {
                    CanvasDraw.drawElement(10, 12, 0, rowY);
                }
                // Only rows from one row height above the list down to itemCount + 1 row heights
                // get their text drawn.
                if (rowY >= -cc2 && rowY <= cc2 * (AppConfig.itemCount + 1))
                {
                    // menuItemIds and shopItemIds must each hold at least itemIndexBase +
                    // itemCount entries.
                    final int n4 = ScreenLayout.menuItemIds[AppConfig.itemIndexBase + k];
                    final int rowOffset = Constants.rowOffset;
                    CanvasDraw.drawText(GameState.getString(n4), 10, 27, rowY);
                    CanvasDraw.drawTextOffset(GameState.getString(ScreenLayout.shopItemIds[AppConfig.itemIndexBase + k]), 10, 28, 0, rowY);
                }
            }
            // Restores the full-screen clip set up for the list before the arrows are drawn
            // outside it.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only element 15 is drawn, at the bottom only 16, and in between both.
            if (GameState.listScroll <= 0)
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 15, 0, 0);
            }
            else if (GameState.listScroll >= AppConfig.itemCount - 6)
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 16, 0, 0);
            }
            else
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 16, 0, 0);
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 15, 0, 0);
            }
        }
    }
    
    public static void handleDirectionEvent(int n)
    {
        AppConfig.screenId = 101;
        if (n == 0)
        {
            CanvasDraw.loadScreen(AppConfig.screenId);
            CanvasDraw.initScreen(AppConfig.screenId);
            if (GameState.soundTestMode)
            {
                GameState.stopAllSounds();
                GameState.testSoundId = 0;
                GameState.testSoundStart = GameState2.getTime();
                GameState.playTestSound(GameState.testSoundId);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // Sound test: move on to the next sound once the current one has ended
            if (GameState.soundTestMode)
            {
                if (GameState.testSoundId < 191 && !InputHandler.isSoundActive(GameState.testSoundId))
                {
                    new StringBuffer("sound ID: ").append(GameState.testSoundId).append("; time: ").append(GameState2.getTime() - GameState.testSoundStart);
                    GameState.stopTestSound();
                    ++GameState.testSoundId;
                    GameState.testSoundStart = GameState2.getTime();
                    GameState.playTestSound(GameState.testSoundId);
                }
            }
            CanvasDraw.update(AppConfig.screenId, GameState.frameDelta);
            final int action = GameState2.getAction();
            if (action == 18 || action == 5 || action == 11)
            {
                if (GameState.selectedButton.id == 11)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = 1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 14)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = -1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 17)
                {
                    if (GameState.callerScreen == 18)
                    {
                        GameState.returnScreen = 18;
                        GameState.setState(8);
                    }
                    else
                    {
                        GameState.returnScreen = 20;
                        GameState.setState(8);
                    }
                }
            }
            else if (action == 19)
            {
                if (GameState.callerScreen == 18)
                {
                    GameState.setState(11);
                    GameState.returnScreen = 4;
                }
                else
                {
                    GameState.setState(6);
                }
                if (GameState.selectedButton != null) CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
            }
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(AppConfig.screenId);
        }
    }
    
    public static void handleSoundEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(9);
            CanvasDraw.initScreen(9);
            HitArea.addArea(0, 549, 0, CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3), CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6), 53, null, null);
            AppConfig.finished = false;
            AppConfig.active = false;
            // active was cleared just above, so this always sets 2333 here.
            CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
            GameState.reloadProfile();
            // dialogMode 1 selects bufferA, and any other value, including 0 before a tab was ever
            // picked, selects bufferB.
            if (AppConfig.dialogMode == 1)
            {
                AppConfig.activeBuffer = AppConfig.bufferA;
            }
            else
            {
                AppConfig.activeBuffer = AppConfig.bufferB;
            }
            AppConfig.refreshMenuButtons();
            AppConfig.loadSlotIcons(9, 22);
            sharedState.bindSlots(9, 22, 23, 24, 25);
            GameState.resetLayout();
            GameState.loadSprites(new int[] { 64, 65 });
            // The pending popup is shown once. The flag is cleared and saved with the options so
            // it does not come back on the next visit.
            if (AppConfig.pendingPopup)
            {
                GameState.showPopup(GameState.createPopup(98, (JSONObject)null), false);
                AppConfig.pendingPopup = false;
                GameState.saveOptions(true);
            }
            AppConfig.refreshSlotLabels();
            if (GameState.hintsEnabled)
            {
                CanvasDraw.setParam(9, 14, 6, 55);
            }
            else
            {
                CanvasDraw.setParam(9, 14, 6, 15);
            }
        }
        if (n == 3)
        {
            // When leaving to caller 18, the slot data is rebound onto screen 37 and the data set
            // matching TeamData.current.mode is selected there before control returns.
            if (GameState.callerScreen == 18)
            {
                AppConfig.loadSlotIcons(37, 29);
                sharedState.bindSlots(37, 29, 30, 31, 32);
                AppConfig.selectDataSet(TeamData.current.mode == 1);
            }
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // A popup result is handled once. Only popup 95 acts: result 1 saves and reloads the
            // profile, and any other result repeats the phase-0 setup. Both paths then clear the
            // selection and leave edit mode. The result keys are removed afterwards so the next
            // frame goes back to normal input.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
            {
                final int optInt = GameState.popupResult.optInt("pop_id", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_result", -1);
                if (95 == optInt)
                {
                    if (optInt2 != 1)
                    {
                        CanvasDraw.loadScreen(9);
                        CanvasDraw.initScreen(9);
                        HitArea.addArea(0, 549, 0, CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3), CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6), 53, null, null);
                        AppConfig.finished = false;
                        AppConfig.active = false;
                        CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
                        GameState.reloadProfile();
                        if (AppConfig.dialogMode == 1)
                        {
                            AppConfig.activeBuffer = AppConfig.bufferA;
                        }
                        else
                        {
                            AppConfig.activeBuffer = AppConfig.bufferB;
                        }
                        AppConfig.refreshMenuButtons();
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        if (AppConfig.pendingPopup)
                        {
                            GameState.showPopup(GameState.createPopup(98, (JSONObject)null), false);
                            AppConfig.pendingPopup = false;
                            GameState.saveOptions(true);
                        }
                        AppConfig.refreshSlotLabels();
                        if (GameState.hintsEnabled)
                        {
                            CanvasDraw.setParam(9, 14, 6, 55);
                        }
                        else
                        {
                            CanvasDraw.setParam(9, 14, 6, 15);
                        }
                    }
                    else
                    {
                        GameState.saveProfile();
                        GameState.reloadProfile();
                    }
                    AppConfig.clearSelection();
                    AppConfig.loadSlotIcons(9, 22);
                    sharedState.bindSlots(9, 22, 23, 24, 25);
                    AppConfig.finished = false;
                    AppConfig.active = false;
                    CanvasDraw.setParam(9, 12, 8, 2333);
                    AppConfig.refreshSlotLabels();
                }
                HitArea.setHighlightById(549, AppConfig.active);
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            }
            else
            {
                GameState.updateScreen(9);
                CanvasDraw.updateElements(9, -1, GameState.frameDelta);
                AppConfig.handleTouch(); // in edit mode the finger picks, drags and swaps the slots
                final int action = GameState2.getAction();
                // Snapshot of dialogMode taken before input is handled, so the menu buttons below
                // are refreshed only on the frame where 67 or 71 switched the tab.
                final int dialogMode = AppConfig.dialogMode;
                if (action == 18 || action == 5 || action == 11)
                {
                    if (GameState.selectedButton.id == 67)
                    {
                        CanvasDraw.transitionType = 12;
                        AppConfig.dialogMode = 1;
                        AppConfig.activeBuffer = AppConfig.bufferA;
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        AppConfig.refreshSlotLabels();
                    }
                    else if (GameState.selectedButton.id == 71)
                    {
                        CanvasDraw.transitionType = 12;
                        AppConfig.dialogMode = -1;
                        AppConfig.activeBuffer = AppConfig.bufferB;
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        AppConfig.refreshSlotLabels();
                    }
                    else if (GameState.selectedButton.id == 78)
                    {
                        if (!AppConfig.active)
                        {
                            // activeBuffer refers to bufferA or bufferB itself, so this identity
                            // reset changes whichever of the two is current.
                            AppConfig.activeBuffer[0] = 0;
                            AppConfig.activeBuffer[1] = 1;
                            AppConfig.activeBuffer[2] = 2;
                            AppConfig.activeBuffer[3] = 3;
                            AppConfig.refreshMenuButtons();
                            AppConfig.refreshSlotLabels();
                            AppConfig.clearSelection();
                            AppConfig.loadSlotIcons(9, 22);
                            sharedState.bindSlots(9, 22, 23, 24, 25);
                            AppConfig.finished = false;
                            GameState.saveProfile();
                            GameState.reloadProfile();
                        }
                    }
                    else if (GameState.selectedButton.id == 75)
                    {
                        // Only when leaving edit mode (active still true here) does this write
                        // param 9 on elements 26..29 and save the profile. Entering edit mode
                        // saves nothing.
                        if (AppConfig.active)
                        {
                            for (int i = 0; i < 4; ++i)
                            {
                                CanvasDraw.setParam(9, 26 + i, 9, 1);
                            }
                            GameState.saveProfile();
                        }
                        AppConfig.active = !AppConfig.active;
                        HitArea.setHighlightById(549, AppConfig.active);
                        CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
                    }
                    else if (GameState.selectedButton.id == 549)
                    {
                        GameState.openPopup(74, 64, 65, false, true, null, GameState.getString(2333));
                        GameState.playSound(34);
                    }
                    else if (AppConfig.active)
                    {
                        AppConfig.finished = true;
                        GameState.showConfirm(409);
                    }
                    else if (GameState.selectedButton.id == 16)
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.returnScreen = 18;
                            GameState.setState(8);
                        }
                        else
                        {
                            GameState.returnScreen = 20;
                            GameState.setState(8);
                        }
                    }
                    else if (GameState.selectedButton.id == 20)
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.returnScreen = 18;
                        }
                        else
                        {
                            GameState.returnScreen = 20;
                        }
                        GameState.setState(135);
                    }
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
                else if (action == 19)
                {
                    // Back is refused while edit mode is active, just like the buttons above. It
                    // shows message 409 and stays on the screen.
                    if (AppConfig.active)
                    {
                        GameState.showConfirm(409);
                        AppConfig.finished = true;
                    }
                    else
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.setState(11);
                            GameState.returnScreen = 4;
                        }
                        else
                        {
                            GameState.setState(6);
                        }
                        if (GameState.selectedButton != null)
                        {
                            CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                        }
                    }
                }
                final int acr = GameState.frameDelta;
                CanvasDraw.updateFocus();
                if (dialogMode != AppConfig.dialogMode)
                {
                    AppConfig.refreshMenuButtons();
                }
                // The reset button 78 is shown only when the active buffer is no longer the
                // identity order 0,1,2,3 and edit mode is off. For example, {1,0,2,3} shows it,
                // and {0,1,2,3} or any order while active is set hides it.
                if ((AppConfig.activeBuffer[0] != 0 || AppConfig.activeBuffer[1] != 1 || AppConfig.activeBuffer[2] != 2 || AppConfig.activeBuffer[3] != 3) && !AppConfig.active)
                {
                    CanvasDraw.setVisible(9, 78, true);
                    CanvasDraw.setParam(9, 77, 18, 1);
                }
                else
                {
                    CanvasDraw.setVisible(9, 78, false);
                    CanvasDraw.setParam(9, 77, 18, 0);
                }
                CanvasDraw.setParam(9, 76, 6, AppConfig.active ? 201 : 2300);
                if (AppConfig.dialogMode == 1)
                {
                    CanvasDraw.setVisible(9, 67, false);
                    CanvasDraw.setVisible(9, 71, true);
                }
                else if (AppConfig.dialogMode == -1)
                {
                    CanvasDraw.setVisible(9, 71, false);
                    CanvasDraw.setVisible(9, 67, true);
                }
            }
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(9);
            GameState.drawOverlay(9, 74);
        }
        // Phase 4 only reselects the buffer for the current dialogMode and rebinds the slots,
        // without reloading the screen or the profile.
        if (n == 4)
        {
            if (AppConfig.dialogMode == 1)
            {
                AppConfig.activeBuffer = AppConfig.bufferA;
            }
            else
            {
                AppConfig.activeBuffer = AppConfig.bufferB;
            }
            AppConfig.refreshMenuButtons();
            AppConfig.loadSlotIcons(9, 22);
            sharedState.bindSlots(9, 22, 23, 24, 25);
            AppConfig.refreshSlotLabels();
        }
    }
    
    public static void handleInfoEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(22);
            // The about text is built from the 11 strings 8193..8203. The first is formatted with
            // the MIDlet-Version property, and each later one is appended after three newlines.
            for (int i = 8193; i < 8204; ++i)
            {
                if (i == 8193)
                {
                    GameState.aboutText = GameState.formatString(GameState.aboutText = GameState.getString(i), new String[] { GameState2.getAppProperty("MIDlet-Version") });
                }
                else
                {
                    GameState.aboutText = new StringBuffer().append(GameState.aboutText).append("\n\n\n").append(GameState.getString(i)).toString();
                }
            }
            // From caller 41, elements 8 and 9 are shown in place of 5 and 6. Visibility is set
            // before initScreen.
            if (GameState.callerScreen == 41)
            {
                CanvasDraw.setVisible(22, 5, false);
                CanvasDraw.setVisible(22, 6, false);
                CanvasDraw.setVisible(22, 8, true);
                CanvasDraw.setVisible(22, 9, true);
            }
            else
            {
                CanvasDraw.setVisible(22, 5, true);
                CanvasDraw.setVisible(22, 6, true);
                CanvasDraw.setVisible(22, 8, false);
                CanvasDraw.setVisible(22, 9, false);
            }
            CanvasDraw.initScreen(22);
            final String s = GameState.aboutText;
            final short ai = CanvasDraw.getParam(22, 17, 7);
            final short n2 = CanvasDraw.getParam(22, 17, 5);
            final short ai2 = CanvasDraw.getParam(22, 17, 6);
            // Line height is in font units and is divided by scale to get pixels. The text height
            // of lines[0] is kept in param 21 for the scroll limit below.
            final short[] lines = GameState.fonts[ai].wrap(s, n2, ai2, GameState.fontLineHeights[ai] / GameState2.scale);
            CanvasDraw.setParam(22, 17, 21, (short)GameState.fonts[ai].getTextHeight(lines[0]));
            // The text starts 10 pixels below the top of the box.
            AppConfig.scrollOffset = 10;
            // If channel 3 is playing, channel 2 is stopped. If only channel 2 is playing, it is
            // faded and music starts one second later in phase 1. Otherwise music starts at once.
            if (GameState.isSoundPlaying(3))
            {
                GameState.stopChannel(2);
            }
            else if (GameState.isSoundPlaying(2))
            {
                GameState.fadeChannel(2, 0);
                AppConfig.timeoutActive = true;
                AppConfig.timeoutStart = System.currentTimeMillis();
            }
            else
            {
                GameState.startMusic();
                GameState.playSound(3);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        
        if (n == 1)
        {
            // Second half of the fade delay: music starts once more than 1000 ms have passed since
            // the fade began.
            if (AppConfig.timeoutActive && System.currentTimeMillis() - AppConfig.timeoutStart > 1000L)
            {
                AppConfig.timeoutActive = false;
                GameState.startMusic();
                GameState.playSound(3);
            }
            CanvasDraw.update(22, GameState.frameDelta);
            final int action = GameState2.getAction();
            if (action == 18 || action == 5 || action == 11)
            {
                if (GameState.selectedButton.id == 9)
                {
                    GameState.setState(5);
                    GameState.returnScreen = 0;
                }
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            else if (action == 19)
            {
                if (GameState.callerScreen == 41)
                {
                    GameState.showMessage(356);
                }
                else
                {
                    GameState.setState(68);
                }
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            final short ai3 = CanvasDraw.getParam(22, 17, 7);
            final float[] aca = GameState.fontLineHeights;
            final int lineH = CanvasDraw.getParam(22, 17, 6);
            final float n3 = CanvasDraw.getParam(22, 17, 21);
            // Scroll limit in pixels: line height over scale, times param 21. For example, 24 / 1
            // * 30 gives 720.
            final int n4 = (int)(GameState.fontLineHeights[ai3] / GameState2.scale * n3);
            final int cf = CanvasDraw.getScrollDelta(22, 18);
            if (!CanvasDraw.isDragging(22, 18) && cf != 0)
            {
                CanvasDraw.resetScrollDelta(22, 18);
                GameState.playSound(12);
                AppConfig.scrollOffset -= cf;
            }
            else if (!CanvasDraw.isDragging(22, 18))
            {
                // Auto-scroll moves a fixed step per update, unaffected by frameDelta, so its
                // speed follows the update rate.
                AppConfig.scrollOffset -= Math.round(Constants.scrollSpeed * 2.0f);
            }
            // Wrap around to the bottom once the text has scrolled out at the top
            if (AppConfig.scrollOffset < -n4)
            {
                AppConfig.scrollOffset = lineH;
            }
            
            // The offset never exceeds the box height lineH, so dragging down cannot push the text
            // below the box.
            AppConfig.scrollOffset = (AppConfig.scrollOffset > lineH) ? lineH : AppConfig.scrollOffset;
        }
            
        if (n == 2)
        {
            CanvasDraw.drawScreen(22);
            final int cc = CanvasDraw.getScrollPosition(22, 18);
            final int lineH2 = CanvasDraw.getParam(22, 17, 6);
            final short ai4 = CanvasDraw.getParam(22, 17, 21);
            // Draw position is scroll position plus offset. It wraps to the bottom like the update
            // phase and is capped at the box height before being stored in param 20.
            int textY = cc + AppConfig.scrollOffset;
            if (textY < -ai4)
            {
                textY = lineH2;
            }
            CanvasDraw.setParam(22, 17, 20, textY <= lineH2 ? textY : lineH2);
            CanvasDraw.drawWrappedText(GameState.aboutText, 22, 17);
        }
    }

    /**
     * The main menu dispatches on phase. Phase 0 builds the item list and layout 38, 1 handles
     * popups and input, 2 draws, and 3 commits the return code.
     */
    public static void handleMainMenu(int phase) {
        switch (phase) {
            case 0: {
                // Reset flags
                resetPending = false;
                altPopupMode = false;
                GameState.prepareMenuScreen();
                GameState.refreshLayout();
                DrawUtil.clearLayouts();
                DrawUtil.loadLayout(38);
                Game.menuActive = true;

                // Determine menu item IDs (button options based on game state)
                if (GameState.progressStage < 18 && GameState.isRestrictedMode()) {
                    menuItemIds3 = new int[]{148, 2476};
                } else if (GameState.simpleMode || GameState.matchType == 99 || GameState.demoMode) {
                    menuItemIds3 = new int[]{148, 190, 2476};
                } else {
                    // The ball is projected to screen space. When it lies strictly inside the
                    // screen and zoneType is 0, 1 or 12, only the short three-item menu is
                    // offered.
                    float[] playerPos = Transform.getInstance().project(Game.ball.posX, Game.ball.posY, Game.ball.posZ);
                    int playerTileX = (int) (playerPos[0]);
                    int playerTileY = (int) (playerPos[1]);
                    boolean isPoiDialog = (playerTileX > 0 && playerTileX < GameState.screenWidth &&
                            playerTileY > 0 && playerTileY < GameState.screenHeight &&
                            (TeamData.zoneType == 0 || TeamData.zoneType == 1 || TeamData.zoneType == 12));

                    if (!isPoiDialog) {
                        if (GameState.gameType == 10) {
                            if ((TeamData.playState == 6 || TeamData.playState == 7 || TeamData.playState == 8 || TeamData.playState == 5)
                                    && TeamData.playSubState == 0
                                    && (TeamData.zoneType == 5 || TeamData.zoneType == 9 || TeamData.zoneType == 6)) {
                                if (GameState.replayAvailable) {
                                    menuItemIds3 = new int[]{147, 150, 3651, 146, 148, 2476};
                                } else {
                                    menuItemIds3 = new int[]{147, 150, 3651, 148, 2476};
                                }
                            } else if (TeamData.playState == 2) {
                                menuItemIds3 = new int[]{147, 3651, 190, 148, 2476};
                            } else if (GameState.replayAvailable) {
                                menuItemIds3 = new int[]{147, 3651, 146, 190, 148, 2476};
                            } else {
                                menuItemIds3 = new int[]{147, 3651, 190, 148, 2476};
                            }
                        } else if ((TeamData.playState == 6 || TeamData.playState == 7 || TeamData.playState == 8 || TeamData.playState == 5)
                                && TeamData.playSubState == 0
                                && (TeamData.zoneType == 5 || TeamData.zoneType == 9 || TeamData.zoneType == 6)) {
                            if (GameState.replayAvailable) {
                                menuItemIds3 = new int[]{147, 150, 146, 148, 190, 2476};
                            } else {
                                menuItemIds3 = new int[]{147, 150, 148, 190, 2476};
                            }
                        } else if (TeamData.playState != 2 && GameState.replayAvailable) {
                            menuItemIds3 = new int[]{147, 146, 148, 190, 2476};
                        } else {
                            menuItemIds3 = new int[]{147, 148, 190, 2476};
                        }
                    } else {
                        menuItemIds3 = new int[]{148, 190, 2476};
                    }
                }

                // Build icon list based on item IDs
                menuItemIcons = new int[menuItemIds3.length];
                for (int i = 0; i < menuItemIds3.length; i++) {
                    switch (menuItemIds3[i]) {
                        case 147:
                            menuItemIcons[i] = 47;
                            break;
                        case 150:
                        case 415:
                            menuItemIcons[i] = 48;
                            break;
                        case 146:
                            menuItemIcons[i] = 49;
                            break;
                        case 3651:
                            menuItemIcons[i] = 289;
                            break;
                        case 190:
                            menuItemIcons[i] = 228;
                            break;
                        case 148:
                            menuItemIcons[i] = 45;
                            break;
                        case 354:
                            menuItemIcons[i] = 44;
                            break;
                        case 2476:
                            menuItemIcons[i] = 43;
                            break;
                    }
                }

                DrawUtil.initLayout(38);
                if (GameState.parentScreen == 13) {
                    GameState.restorePreviousScreen();
                    GameState.playSound(11);
                }
                if (GameState.gameType != 10) {
                    for (int i = 0; i < 4; i++) {
                        DrawUtil.setVisible(38, i + 32, false);
                    }
                }
                for (int i = 0; i < 24; i++) {
                    DrawUtil.setVisible(38, i + 8, false);
                }
                if (GameState.progressStage < 18 && GameState.isRestrictedMode()) {
                    for (int i = 0; i < 4; i++) {
                        DrawUtil.setVisible(38, i + 36, false);
                    }
                }

                // Fill the button slots (four elements each): label, icon and visibility
                for (int idx = 0; idx < menuItemIds3.length; idx++) {
                    if (menuItemIds3[idx] != -1) {
                        DrawUtil.setParam(38, (idx << 2) + 11, 6, menuItemIds3[idx]);
                        DrawUtil.setParam(38, (idx << 2) + 10, 6, menuItemIcons[idx]);
                        DrawUtil.setVisible(38, (idx << 2) + 9, true);
                        DrawUtil.setVisible(38, (idx << 2) + 10, true);
                        DrawUtil.setVisible(38, (idx << 2) + 8, true);
                        DrawUtil.setVisible(38, (idx << 2) + 11, true);
                    }
                }
                break;
            }
            case 3: {
                DrawUtil.loadLayout(DrawUtil.currentLayout);
                // The pending code is committed here and then cleared. The page viewer reads
                // callerScreen, and a value of 12 (set by the replay item) changes both how it
                // starts and where it exits to.
                GameState.callerScreen = GameState.nextReturnCode;
                GameState.nextReturnCode = -1;
                GameState.selectedButton = null;
                break;
            }
            case 1: {
                // Handle popup result
                if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                    int dialogId = GameState.popupResult.optInt("pop_id", -1);
                    int pressedButton = GameState.popupResult.optInt("pop_text_id", -1);
                    int result = GameState.popupResult.optInt("pop_result", -1);

                    if (dialogId == 95 && result == 1) {
                        switch (pressedButton) {
                            case 227:
                            case 2271:
                                GameState.confirmQuit();
                                break;
                            case 392:
                            case 2378:
                                GameState.endMatch();
                                TeamData.autoPlay = false;
                                GameState.inputBlocked = false;
                                // In these game types, leaving the match records a fixed 3-0 for
                                // the away team before showing the result.
                                if (GameState.gameType == 11 || GameState.gameType == 8 || GameState.gameType == 4) {
                                    TeamData.awayTeam.setScore(3);
                                    TeamData.homeTeam.setScore(0);
                                    GameState.showMatchResult();
                                } else {
                                    GameState.setPaused(false);
                                    GameState.goToState(5, Notifiable.defaultResult);
                                }
                                break;
                            case 3681:
                                GameState.forfeitPending = true;
                                GameState.applyForfeit(GameState.forfeitingSide);
                                GameState.recordForfeit(GameState.forfeitingSide);
                                resetRoundState();
                                applyFinalScore(GameState.scoreHome, GameState.scoreAway);
                                GameState.endReason = 5;
                                startNextRound();
                                break;
                        }
                    }
                    GameState.popupResult.remove("pop_result");
                    GameState.popupResult.remove("pop_text_id");
                    break;
                }

                menuHandler.updateScreen();
                DrawUtil.updateLayout(DrawUtil.currentLayout, GameState.elapsedTime);

                int input = GameState2.pollInput();
                switch (input) {
                    case 18:
                    case 5:
                    case 11: {
                        if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 5) {
                            GameState.changeScreen(13);
                        } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 33) {
                            GameState.showConfirmPopup(3681);
                        } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 37) {
                            GameState.showConfirmPopup(392);
                        } else {
                            // Retrieve the button ID at the selected index
                            short selButtonId = DrawUtil.getParam(DrawUtil.currentLayout, GameState.selectedButton.buttonId + 2, 6);
                            switch (selButtonId) {
                                case 147:
                                    GameState.nextReturnCode = 13;
                                    GameState.pausedLineupMode = GameState.lineupMode;
                                    GameState.lineupMode = GameState.returnMode = 13;
                                    GameState.changeScreen(146);
                                    break;
                                case 148:
                                    GameState.changeScreen(12);
                                    GameState.nextReturnCode = 14;
                                    break;
                                case 150:
                                    GameState.nextReturnCode = 15;
                                    GameState.pausedLineupMode = GameState.lineupMode;
                                    GameState.lineupMode = GameState.returnMode = 15;
                                    GameState.changeScreen(146);
                                    break;
                                case 146:
                                    GameState.nextReturnCode = 12;
                                    GameState.replayFrame = GameState.replayStartFrame;
                                    GameState.replayPlaying = true;
                                    TeamData.inputEnabled = false;
                                    GameState.inputBlocked = true;
                                    GameState.changeScreen(14);
                                    break;
                                case 354:
                                    if (!GameState.isFeatureAvailable()) {
                                        GameState.showInfoPopup(2376);
                                        return;
                                    }
                                    GameState.requestToken = nextRequestId();
                                    GameState.requestTime = AccountManager.getRawTime();
                                    break;
                                case 2476:
                                    GameState.nextReturnCode = 18;
                                    dialogMode = 1;
                                    GameState.changeScreen(9);
                                    break;
                                case 190:
                                    GameState.nextReturnCode = 14;
                                    if (GameState.gameType == 8) {
                                        altPopupMode = true;
                                        GameState.changeScreen(118);
                                    } else {
                                        GameState.changeScreen(118);
                                    }
                                    break;
                                case 3651:
                                    GameState.changeScreen(147);
                                    break;
                            }
                        }
                        DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                        break;
                    }
                    case 19:
                    case 26:
                        GameState.exitTarget = 13;
                        GameState.changeScreen(13);
                        break;
                }
                // This is counted only on frames that were not consumed by a popup result and did
                // not return early.
                TeamData.menuFrameCount += 1L;
                break;
            }
            case 2: {
                menuHandler.drawScreen();
                DrawUtil.drawLayout(DrawUtil.currentLayout);
                break;
            }
        }
    }

    /**
     * The gameplay screen dispatches on phase. Phase 0 sets up the scene, 1 updates, 2 draws, 3
     * tears down, and phases 4 and 5 control inputBlocked.
     */
    public static void handleGameplay(int phase) {
        switch (phase) {
                case 0: {
                    GameState.prepareGameScreen();
                    DrawUtil.loadLayout(37);
                    DrawUtil.initLayout(37);
                    GameState.resetGameplayHud();
                    // activeBuffer is assigned the array reference, not a copy. Writes through it
                    // land in bufferA or bufferB.
                    if (TeamData.teamInfos[0].side == 1) {
                        activeBuffer = bufferA;
                    } else {
                        activeBuffer = bufferB;
                    }
                    GameState.pendingDialog = null;
                    GameState.inputBlocked = false;
                    GameState.touchHeld = false;
                    GameState.touchReleased = false;
                    // The full-screen hit area is added on entry in simple mode or during the
                    // first 500 timer ticks of play state 9. Update phase adds it again at
                    // stateTimer 1.
                    if (GameState.simpleMode || (TeamData.playState == 9 && TeamData.stateTimer < 500)) {
                        HitArea.addFullScreenArea();
                    }

                    if (!sceneInitialized) {
                        GameState.computeWorldPosition(Game.controlledPlayer.gridX, Game.controlledPlayer.gridY, 0);
                        Game.controlledPlayer.posX = GameState.computedX;
                        Game.controlledPlayer.posY = GameState.computedY;
                        GameState.focusCamera(true, Game.controlledPlayer.posX, Game.controlledPlayer.posY, 0, -1);
                        GameState.setControlsVisible(true);
                        GameState.setOverlayVisible(false);
                        TeamData.autoPlay = false;

                        if (GameState.gameType == 9 || GameState.gameType == 10) {
                            GameState.placeMatchPlayers();
                            if (GameState.gameType == 10) {
                                Game.entities[Game.homeIndex].team = 0;
                                Game.entities[Game.homeIndex].facing = 4;
                                Game.entities[Game.homeIndex].visible = true;
                                // In game type 10 the two teams start mirrored at -90112 and
                                // +90112. In the other branch both start at 384000.
                                Game.entities[Game.homeIndex].setPosition(0, -90112);
                                Game.entities[Game.awayIndex].team = 1;
                                Game.entities[Game.awayIndex].setPosition(0, 90112);
                                Game.entities[Game.awayIndex].facing = 0;
                                Game.entities[Game.awayIndex].visible = true;
                            } else {
                                Game.entities[Game.homeIndex].team = 0;
                                Game.entities[Game.homeIndex].facing = 4;
                                Game.entities[Game.homeIndex].visible = true;
                                Game.entities[Game.homeIndex].setPosition(0, 384000);
                                Game.entities[Game.awayIndex].team = 1;
                                Game.entities[Game.awayIndex].facing = 0;
                                Game.entities[Game.awayIndex].visible = true;
                                Game.entities[Game.awayIndex].setPosition(0, 384000);
                            }
                            // The layout is loaded and initialised again after the players have
                            // been placed.
                            DrawUtil.loadLayout(37);
                            DrawUtil.initLayout(37);
                        } else {
                            GameState.placeDefaultPlayers(0);
                            GameState.focusCamera(true, 0, 0, 0, -1);
                        }

                        GameState.refreshLayout();
                        sceneInitialized = true;
                        GameState.onSceneReady();
                        GameState.startEffects();
                    }

                    DrawUtil.setParam(37, 6, 10, 0);
                    if (GameState.hasPendingAction) {
                        GameState.runPendingAction();
                    }
                    if (!GameState.soundMuted) {
                        // volumeLevel * 100 / 10 scales the level by 10. Level 7 gives 70.
                        GameState.setSoundVolume(29, GameState.volumeLevel * 100 / 10);
                        GameState.playSound(29);
                    }
                    GameState.focusedItem = null;

                    if (GameState.gameType == 10) {
                        TeamData.homeTeam.setScore(TeamData.teamInfos[0].scoreValue.getValue());
                        TeamData.awayTeam.setScore(TeamData.teamInfos[1].scoreValue.getValue());
                        TeamData.homeTeam.displayedScore = TeamData.teamInfos[0].scoreValue.getValue();
                        TeamData.awayTeam.displayedScore = TeamData.teamInfos[1].scoreValue.getValue();
                    }
                    if (GameState.gameType != 9) {
                        DrawUtil.setVisible(37, 150, false);
                    }
                    break;
                }

                case 3: {
                    // Overlays stay open when the next screen is 14 or 65. Sound 29 keeps playing
                    // only when the next screen is 14.
                    if (GameState.nextScreen == 14 || GameState.nextScreen == 65) {
                        // Do nothing
                    } else {
                        GameState.closeOverlays();
                    }
                    // Reset UI state
                    menuHandler.resetGestures();
                    GameState handler = AppConfig.menuHandler;
                    handler.gestureX = 0;
                    handler.gestureY = 0;
                    handler.gesturePointerA = -1;
                    handler.gesturePointerB = -1;
                    handler.gesturePointerC = -1;
                    handler.gestureStartX = 0;
                    handler.gestureStartY = 0;
                    handler.gestureEndX = 0;
                    handler.gestureEndY = 0;
                    handler.gestureTimeA = 0L;
                    handler.gestureTimeB = 0L;
                    handler.gestureTimeC = 0L;
                    handler.gestureTimeD = 0L;
                    GameState.needsRedraw = true;
                    if (GameState.nextScreen != 14 && !GameState.soundMuted) {
                        GameState.stopSound(29);
                    }
                    break;
                }

                case 1: {
                    // This restarts sound 29 whenever it has stopped, as long as sound is not
                    // muted.
                    if (!GameState.soundMuted && !GameState.isSoundPlaying(29)) {
                        GameState.setSoundVolume(29, GameState.volumeLevel * 100 / 10);
                        GameState.playSound(29);
                    }
                    Transform transform = GameState.camera;
                    Transform.update();
                    GameState.tickEffects();
                    if (GameState.demoMode) {
                        short bx = DrawUtil.getParam(37, 3, 2);
                        short by = DrawUtil.getParam(37, 3, 3);
                        short bw = DrawUtil.getParam(37, 3, 5);
                        short bh = DrawUtil.getParam(37, 3, 6);
                        GameState.touchOverButton = false;
                        // The button rectangle comes from layout 37, element 3, params 2, 3, 5 and
                        // 6. A release inside it leaves to screen 11, and the break skips the rest
                        // of this update.
                        if (GameState.isPointInRect(GameState.touchX, GameState.touchY, bx, by, bw, bh)) {
                            GameState.touchOverButton = true;
                        } else if (GameState.isPointInRect(GameState.releaseX, GameState.releaseY, bx, by, bw, bh) && GameState.touchEnded) {
                            GameState.changeScreen(11);
                            DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                            GameState2.clearInput();
                            GameState.touchedButton = null;
                            break;
                        }
                    }
                    if (TeamData.playState == 9 && TeamData.stateTimer == 1) {
                        HitArea.addFullScreenArea();
                    }
                    int input = GameState2.pollInput();
                    if (input == 19 || input == 26 || (GameState2.backPressed && !GameState.inputBlocked)) {
                        // In simple mode, inputs 19 and 26 do not leave; only an unblocked back
                        // press does. inputBlocked is set afterwards so that repeated back presses
                        // do not trigger the change again.
                        if (!GameState.simpleMode || (GameState2.backPressed && !GameState.inputBlocked)) {
                            GameState.changeScreen(11);
                            GameState2.clearInput();
                            GameState.inputBlocked = true;
                        }
                        try {
                            if (GameState.selectedButton != null) {
                                DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                            }
                        } catch (Exception ignored) {
                            // ignore
                        }
                    } else if (input == 18) {
                        if (GameState.selectedButton.buttonId == 47) {
                            GameState.alternateView = !GameState.alternateView;
                        } else if (GameState.selectedButton.buttonId == 150) {
                            GameState.showPopup(GameState.createPopupData(140, (JSONObject) null), false);
                        }
                    }

                    menuHandler.updateGameplay();

                    // None of these sounds play when matchType is 99. Sound 195 fires once every
                    // 1800 frames, at offset 200 in half time and 100 otherwise. Sound 198 fires
                    // every 250 frames unless ambient sound is disabled.
                    if (TeamData.playState == 0) {
                        int timer = GameState.matchTimer;
                        if (GameState.matchType != 99) {
                            if (GameState.halfTime) {
                                if (GameState.frameCounter % 1800 == 200) {
                                    GameState.playSound(195);
                                }
                            } else if (GameState.frameCounter % 1800 == 100) {
                                GameState.playSound(195);
                            }

                            if (GameState.frameCounter % 250 == 0 && !GameState.ambientDisabled) {
                                GameState.playSound(198);
                            }
                        }
                    }

                    menuHandler.updateHud();
                    break;
                }

                case 2: {
                    Renderer.drawScene();
                    menuHandler.drawScreen();
                    break;
                }

                case 4: {
                    // Connection states 42 to 44 and 102 block input. Any other state, or no
                    // connection, unblocks it.
                    if (GameState.isConnected() && GameState.connection != null && (GameState.connection.getState() >= 42 && GameState.connection.getState() <= 44 || GameState.connection.getState() == 102)) {
                        GameState.networkWaiting = true;
                        GameState.inputBlocked = true;
                    } else {
                        GameState.networkWaiting = false;
                        GameState.inputBlocked = false;
                    }
                    break;
                }

                case 5: {
                    // Input is blocked unconditionally here, and only phase 4 unblocks it.
                    GameState.inputBlocked = true;
                    break;
                }
            }
    }

    /**
     * The replay viewer dispatches on phase. It steps replayFrame between replayStartFrame and
     * replayEndFrame - 1 and draws a progress bar.
     */
    public static void handlePageViewer(int phase) {
        switch (phase) {
            case 0: {
                DrawUtil.loadLayout(39);
                DrawUtil.initLayout(39);
                // The offsets saved here are written back in case 3. Case 3 restores whatever was
                // saved last, so it depends on case 0 having run first.
                savedOffsetY = GameState.offsetY;
                savedOffsetX = GameState.offsetX;
                GameState.offsetY = 0;
                GameState.offsetX = 0;
                DrawUtil.clearLayouts();
                Transform transform = GameState.camera;
                Transform.setViewOffset(0, -1, -1);
                GameState2.resetInput();

                if (GameState.callerScreen == 12) {
                    skipFirstEntry = false;
                } else {
                    skipFirstEntry = true;
                }
                GameState.prepareGameScreen();

                if (!GameState.soundMuted) {
                    // volumeLevel * 70 / 10 gives 70% of the gameplay level. Level 10 gives 70,
                    // and level 3 gives 21 after integer division.
                    GameState.setSoundVolume(29, GameState.volumeLevel * 70 / 10);
                    GameState.playSound(29);
                    if (GameState.isSoundPlaying(29)) {
                        GameState.setSoundVolume(29, GameState.volumeLevel * 70 / 10);
                    }
                }
                GameState.selectedButton = null;
                GameState.clearSelection();
                GameState.preloadSprites(new int[]{28, 29});
                if (!GameState.isHintSeen(1)) {
                    GameState.showHint(3, 28, 29, true, true, null, GameState.getText(2316));
                }
                DrawUtil.setParam(39, 1, 6, 320);
                GameState.applyBackdrop(GameState.backdropId);
                break;
            }

            case 3: {
                if (TeamData.settings.viewMode == 0) {
                    Transform transform = GameState.camera;
                    Transform.setViewOffset(0, savedOffsetY, savedOffsetX);
                }
                GameState.offsetY = savedOffsetY;
                GameState.offsetX = savedOffsetX;
                if (TeamData.eventPending && GameState.callerScreen != 12) {
                    GameState.setFollowTarget(false, Player.replayTarget, false);
                }
                // callerScreen 12 is consumed here. Every other exit fades instead.
                if (GameState.callerScreen == 12) {
                    GameState.callerScreen = -1;
                } else {
                    GameState.startFade(1, 255, 10);
                }
                // This detaches currentFrameData from the replayFrames row it pointed to during
                // viewing.
                GameState.currentFrameData = new short[1204];
                GameState.restoreGameplay(1, true);
                break;
            }

            case 1: {
                GameState.processPopups(39);
                GameState.updateBackdrop(GameState.backdropState);
                DrawUtil.updateLayout(39, GameState.elapsedTime);
                menuHandler.updateScreen();

                if (GameState.camera.overlay != null) {
                    GameState.camera.overlay.tick(GameState.elapsedTime);
                }

                Sprite sprite = DrawUtil.sprites[5];
                int totalW = sprite.getFrameWidth(157);
                int pos = DrawUtil.getSliderPosition(GameState.touchX, GameState.touchY);

                if (pos >= 0) {
                    // Map the slider position onto the replay frame range
                    int frameRange = GameState.replayEndFrame - GameState.replayStartFrame - 1;
                    GameState.replayFrame = GameState.replayStartFrame + (pos * frameRange / totalW);
                    if (GameState.replayFrame >= GameState.replayEndFrame) {
                        GameState.replayFrame = GameState.replayEndFrame - 1;
                    }
                    // replayFrames is indexed modulo the gauge level length, so frame numbers wrap
                    // around it. With a length of 300, frame 305 reads row 5.
                    GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                    GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                } else if (DrawUtil.dragX != 0 && DrawUtil.dragY != 0) {
                    DrawUtil.dragX = 0;
                    DrawUtil.dragY = 0;
                    GameState.playSound(12);
                }

                boolean wasFrameChanging = GameState.replayFrameChanging;
                int input = GameState2.pollInput();

                if (input == 19 || (skipFirstEntry && GameState.replayFrame == GameState.replayEndFrame - 1)) {
                    if (GameState.parentScreen == 13) {
                        GameState.prepareGameScreen();
                    } else {
                        GameState.prepareMenuScreen();
                    }
                    if (TeamData.playState == 5 || TeamData.playState == 4 || TeamData.playState == 7) {
                        TeamData.restartPlay(TeamData.playState);
                        TeamData.zoneType = 4;
                    }
                    TeamData.inputEnabled = true;
                    if (TeamData.playState == 1 && GameState.callerScreen != 12) {
                        GameState.playSound(8);
                    }
                    // After a replay-item entry, the viewer exits to screen 11. Otherwise it exits
                    // to 13 and fires any pending event first.
                    if (GameState.callerScreen == 12) {
                        GameState.changeScreen(11);
                    } else {
                        if (TeamData.eventPending) {
                            TeamData.triggerEvent(21, TeamData.ballCarrier, Game.controlledPlayer.gridX, Game.controlledPlayer.gridY);
                        }
                        GameState.changeScreen(13);
                    }
                } else if (input == 11 && GameState.selectedButton != null && GameState.selectedButton.buttonId == 14) {
                    GameState.replayPlaying = !GameState.replayPlaying;
                    if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                        GameState.replayFrame = GameState.replayStartFrame;
                    }
                    skipFirstEntry = false;
                } else {
                    if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 10 && GameState.selectedButton.touchState == 1) {
                        if (GameState.replayFrame > GameState.replayStartFrame) {
                            GameState.replayFrame--;
                            GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                            GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                        }
                        skipFirstEntry = false;
                    } else if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 12 && GameState.selectedButton.touchState == 1 || GameState.replayPlaying) {
                        if (pos < 0) {
                            if (GameState.selectedButton != null && GameState.selectedButton.buttonId == 12 && GameState.selectedButton.touchState == 1) {
                                GameState.replayFrame++;
                            }
                            if (GameState.replayPlaying) {
                                GameState.replayFrame++;
                            }
                        }
                        if (GameState.replayFrame >= GameState.replayEndFrame) {
                            GameState.replayFrame = GameState.replayEndFrame - 1;
                            if (GameState.replayPlaying) {
                                GameState.replayPlaying = false;
                            }
                        }
                        GameState.currentFrameTag = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]][0];
                        GameState.currentFrameData = GameState.replayFrames[GameState.replayFrame % ScreenLayout.gaugeLevels[GaugeSettings.levelIndex]];
                        if (!GameState.replayPlaying) {
                            skipFirstEntry = false;
                        }
                    }
                }

                // Elements 26 and 27 are shown in place of 10 and 12 when the frame is at either
                // end. While an arrow is held, the active versions stay visible. atLastEntry
                // decides whether case 2 draws element 27.
                if (GameState.selectedButton != null && GameState.selectedButton.touchState == 1) {
                    if (GameState.selectedButton.buttonId == 10 || GameState.selectedButton.buttonId == 12) {
                        DrawUtil.setVisible(39, 26, false);
                        DrawUtil.setVisible(39, 10, true);
                        DrawUtil.setVisible(39, 27, false);
                        DrawUtil.setVisible(39, 12, true);
                        atLastEntry = false;
                    }
                } else {
                    if (GameState.replayFrame <= GameState.replayStartFrame) {
                        DrawUtil.setButtonState(DrawUtil.currentLayout, 10, 0);   // back button
                    }
                    DrawUtil.setVisible(39, 26, GameState.replayFrame <= GameState.replayStartFrame);
                    DrawUtil.setVisible(39, 10, GameState.replayFrame > GameState.replayStartFrame);
                    if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                        DrawUtil.setButtonState(DrawUtil.currentLayout, 12, 0);   // forward button
                    }
                    DrawUtil.setVisible(39, 27, GameState.replayFrame >= GameState.replayEndFrame - 1);
                    DrawUtil.setVisible(39, 12, GameState.replayFrame < GameState.replayEndFrame - 1);
                    atLastEntry = (GameState.replayFrame >= GameState.replayEndFrame - 1);
                }

                if (GameState.selectedButton != null && GameState.selectedButton.touchState == 2 && (GameState.selectedButton.buttonId == 10 || GameState.selectedButton.buttonId == 12)) {
                    DrawUtil.setButtonState(DrawUtil.currentLayout, GameState.selectedButton.buttonId, 0);
                }

                if (!GameState.replayPlaying) {
                    DrawUtil.setParam(39, 13, 6, 51);
                    DrawUtil.setParam(39, 13, 8, 52);
                    DrawUtil.setParam(39, 13, 10, 51);
                } else {
                    DrawUtil.setParam(39, 13, 6, 2);
                    DrawUtil.setParam(39, 13, 8, 3);
                    DrawUtil.setParam(39, 13, 10, 2);
                }

                if (GameState.replayFrame < GameState.replayEndFrame - 1 && !GameState.replayPlaying) {
                    DrawUtil.setParam(39, 11, 18, 1);
                    DrawUtil.setParam(39, 13, 18, 1);
                } else if (GameState.replayFrame >= GameState.replayEndFrame - 1) {
                    // end: no extra actions
                }
                if (GameState.replayFrame > GameState.replayStartFrame && !GameState.replayPlaying) {
                    DrawUtil.setParam(39, 9, 18, 1);
                    DrawUtil.setParam(39, 10, 10, 1);
                }
                break;
            }

            case 2: {
                menuHandler.drawWorld();
                int offsetCur = GameState.replayFrame - GameState.replayStartFrame;
                int offsetTotal = GameState.replayEndFrame - GameState.replayStartFrame - 1;
                // Once frame numbers have wrapped past the buffer length, replayFrame can be
                // smaller than replayStartFrame. For example, with length 300, start 250 and frame
                // 20, the offset is 20 + 300 - 250 = 70.
                if (offsetCur < 0) {
                    offsetCur = GameState.replayFrame + ScreenLayout.gaugeLevels[GaugeSettings.levelIndex] - GameState.replayStartFrame;
                }
                if (offsetTotal <= 0) {
                    offsetTotal = GameState.replayEndFrame + ScreenLayout.gaugeLevels[GaugeSettings.levelIndex] - GameState.replayStartFrame;
                }

                short cursorX = DrawUtil.getParam(39, 4, 2);
                short cursorY = DrawUtil.getParam(39, 4, 3);
                short rowX = DrawUtil.getParam(39, 6, 2);
                short rowY = DrawUtil.getParam(39, 6, 3);

                DrawUtil.drawLayout(39);

                Sprite sprite = DrawUtil.sprites[5];
                int slotWidth = sprite.getFrameWidth(157);
                int slotHeight = sprite.getFrameHeight(157);

                if (GameState.showFrameDebug) {
                    GameState.fonts[0].drawString(new StringBuffer("Frame : ").append(GameState.replayFrame - GameState.replayStartFrame).toString(),
                            (float) (GameState.screenWidth / 2), (float) (GameState.screenHeight - 110), 33);
                }

                DrawUtil.drawElement(39, 5, 0, 0);

                // Clip the progress bar to the played part
                int progX = cursorX + slotWidth * offsetCur / offsetTotal;
                ClipHelper.setClip(cursorX, cursorY, progX - cursorX, slotHeight);
                DrawUtil.sprites[5].drawFrame(157, cursorX, cursorY);

                if (GameState.showDebugOverlay) {
                    Hud2.drawDebug();
                }
                // The clip is restored before the marker and buttons are drawn. Otherwise they
                // would be cut to the progress width.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

                short labelLeftInset = DrawUtil.getParam(39, 6, 2);
                short labelRightInset = DrawUtil.getParam(39, 7, 2);
                // rowX is read from the same param as labelLeftInset, so offset 0 places the
                // marker exactly at the left bound.
                int textX = GameState.clamp(offsetCur * slotWidth / offsetTotal + rowX, labelLeftInset, labelRightInset);
                DrawUtil.sprites[5].drawFrame(20, textX, rowY);

                DrawUtil.drawButton(39, 13, 0, 0);
                DrawUtil.drawButton(39, 11, 0, 0);
                GameState.drawLayoutButtons(39, 3);
                if (atLastEntry) {
                    DrawUtil.drawElement(39, 27, 0, 0);
                }
                break;
            }

            case 5: {
                // Playback is stopped in phase 5.
                GameState.replayPlaying = false;
                break;
            }
        }
    }
    
    public static void onEnter(final int kj) {
        
    }
    
    /**
     * Called with a phase code: 0 sets the screen up, 1 handles input, 2 fills in labels and
     * sprites, 3 commits choices when leaving. Other codes do nothing.
     */
    public static void handleStateEvent(final int kj) throws JSONException {
        if (kj == 0) {
        	// a fixture of stage 138 on the schedule marks the final
        	if( Game.hasFixture() ) {
        		if (Closeable.fixtures[Game.tutorialStep][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138) {
        			Match.isFinal = true;
        		}
        	}
        	
            Game.returnScreen = -1;
            if (Game.gameMode == 7) {
                Game.returnScreen = Game.savedScreen;
            }
            
            Layout.open(104);
            Layout.setVisible(104, 35, Game.showExtras);
            Layout.setVisible(104, 36, Game.showExtras);
            Layout.setVisible(104, 37, Game.showExtras);
            Layout.setVisible(104, 38, Game.showExtras);
            Layout.setVisible(104, 39, Game.showExtras);
            Layout.setVisible(104, 40, Game.showExtras);
            Layout.build(104);
            
            // Control mode is 1 when the user plays at home and 2 when away.
            Game.controlMode = (Game.isHome ? 1 : 2);
            
            // ng and ng2 are the same array, so both controlTypes[0] and controlTypes[1] end up as
            // 2.
            final int[] ng = Game.controlTypes;
            final int[] ng2 = Game.controlTypes;
            final int n = 0;
            final int n2 = 2;
            ng[1] = n2;
            ng2[n] = n2;
            // Both scores are cleared before resetMatchData runs.
            Team.away.goals.setValue(0);
            Team.home.goals.setValue(0);
            Game.resetMatchData();
            // The match is prepared only when this screen is entered from screens 149, 37 or 44.
            if (Game.currentScreen == 149 || Game.currentScreen == 37 || Game.currentScreen == 44 ) {
                Match.prepareMatch();
            }
            Game.lineupReady = false;
            // Resets indexMap to the identity order 0..29.
            for (int i = 0; i < AppConfig.indexMap.length; ++i) {
                AppConfig.indexMap[i] = i;
            }
            // Side 0 is home. The user takes side 0 when at home, and the CPU gets the other side.
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            final Team[] teams = Team.all;
            final Team[] teams2 = Team.all;
            char c;
            if (!Matchmaking.searching && !AppConfig.chooseFlag) {
                Game.opponentData.optInt( "formation_id" );
                initFormations();
                // Precondition: formationNames[1] needs at least seven characters, or charAt(6)
                // throws.
                c = Game.formationNames[1].charAt( 6 );
            }
            else {
                // While searching or choosing, the away formation is random and mapped to a
                // letter: 0/3/12 to A, 1/4/13 to B, 2/5/14 to C, 6/9 to D, 7/10 to E, 8/11 to F.
                Team.away.formation = Game.random( 0, Game.formationCount - 1 );
                switch (Team.away.formation) {
                    case 0:
                    case 3:
                    case 12: {
                        c = 'A';
                        break;
                    }
                    case 1:
                    case 4:
                    case 13: {
                        c = 'B';
                        break;
                    }
                    case 2:
                    case 5:
                    case 14: {
                        c = 'C';
                        break;
                    }
                    case 6:
                    case 9: {
                        c = 'D';
                        break;
                    }
                    case 7:
                    case 10: {
                        c = 'E';
                        break;
                    }
                    case 8:
                    case 11: {
                        c = 'F';
                        break;
                    }
                    default: {
                        c = '\0';
                        break;
                    }
                }
            }
            // This runs before the kit-colour block below, which reads pickedSide.
            AppConfig.resetSlots();
            if (Match.autoKitSelect) {
                AppConfig.computeSelection();
            }
            // kit colours: six entries per side, two kits of three
            if (AppConfig.pickedSide[tg] == 0) {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 2]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6 + 3]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 5]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 4] + 20);
            }
            if (AppConfig.pickedSide[th] == 0) {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 2]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6 + 3]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 5]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 4] + 20);
            }
            // Letters collapse to three indexes: A/D give 0, B/E give 1, C/F give 2. For example,
            // formation 9 gives 'D', so the index is 0. On '\0' the previous formationIndex is
            // kept.
            if (c == 'A' || c == 'D') {
                AppConfig.formationIndex = 0;
            }
            else if (c == 'B' || c == 'E') {
                AppConfig.formationIndex = 1;
            }
            else if (c == 'C' || c == 'F') {
                AppConfig.formationIndex = 2;
            }
            // The pending config is applied once, and the flag is cleared so a later entry does
            // not apply it again.
            if (AppConfig.flagAfterClose) {
                AppConfig.loadConfig(AppConfig.snapshotLineupB, AppConfig.snapshotFormationB, AppConfig.snapshotTacticsB);
                AppConfig.flagAfterClose = false;
            }
            
            // Home is always side 0 and away side 1, whichever team the user controls.
            Team.home.setSide(0);
            Team.away.setSide(1);
        }
        if (kj == 1) {
            final int action = Touch.releasedButton();
            Layout.setSelection( 104, Game.menuSelection );
            // A popup answer is handled before any button, and the method returns so the same
            // frame's release is not also acted on.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                final int optInt = GameState.popupResult.optInt("pop_id", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_text_id", -1);
                if (94 == optInt) {
                    // 414 and 2376 are the ids shown by the no-league-data popup below. Answering
                    // it clears all online and search state and goes back to screen 5.
                    if (optInt2 == 414 || optInt2 == 2376) {
                        Game.resetOnline();
                        lineupLocked = false;
                        Matchmaking.searching = false;
                        AppConfig.chooseFlag = false;
                        Game.onlineState = -1;
                        lastTickTime = 0L;
                        Game.setScreen(5);
                        Game.savedScreen = 0;
                    }
                    else if ( optInt2 == 2648 || optInt2 == 2966 || optInt2 == 2965) {
                        // These popup texts lead to the same screen-146 path as button 65.
                        AppConfig.saveSnapshotB();
                        Game.setScreen(146);
                        Game.returnScreen = 47;
                    }
                }
                // Only the result and text id are removed, so the answer is handled once while
                // pop_id stays.
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            // Without league data outside offline mode, input stops here behind a popup. Its text
            // depends on whether a connection exists.
            if (Game.leagueData == null && !Game.offlineMode ) {
                Game.showPopup(Game.isConnected() ? 414 : 2376);
                return;
            }
            int type = 0;
            // Releases of buttons 18, 5 and 11 act on the pressed element.
            if (action == 18 || action == 5 || action == 11) {
                // 61/63 step the user's kit back or forward, and 85/87 step the opponent's. The
                // value wraps within 0..1, so 0 - 1 becomes 1. Any manual change turns off
                // automatic kit selection.
                if (Game.pressedButton.id == 61) {
                	type = Game.isHome ? 0 : 1;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] - 1;
                    if (AppConfig.pickedSide[type] < 0) {
                    	AppConfig.pickedSide[type] = 1;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.pressedButton.id == 63) {
                	type = Game.isHome ? 0 : 1;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] + 1;
                    if (AppConfig.pickedSide[type] > 1) {
                    	AppConfig.pickedSide[type] = 0;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.pressedButton.id == 85) {
                	type = Game.isHome ? 1 : 0;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] - 1;
                    if (AppConfig.pickedSide[type] < 0) {
                    	AppConfig.pickedSide[type] = 1;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.pressedButton.id == 87) {
                	type = Game.isHome ? 1 : 0;
                	AppConfig.pickedSide[type] = AppConfig.pickedSide[type] + 1;
                    if (AppConfig.pickedSide[type] > 1) {
                    	AppConfig.pickedSide[type] = 0;
                    }
                    Match.autoKitSelect = false;
                }
                else if (Game.pressedButton.id == 65) {
                    AppConfig.saveSnapshotB();
                    Game.setScreen(146);
                    Game.returnScreen = 47;
                }
                else {
                    if (Game.pressedButton.id == 4) {
                        if (!Matchmaking.searching) {
                            if( Game.hasFixture() ) {
                            	// When the current or next fixture is the final, the schedule is
                            	// moved on before the lineup is confirmed.
                            	if (Closeable.fixtures[Game.tutorialStep][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138) {
                            		Game.advanceFixture();
                                	Game.trackEvent("323166");
                                    ++Game.tutorialStep;
                                }
                            }
                            initFormations();
                            // While searching or choosing, the away side is set from team 1's
                            // overall and the formation picked earlier.
                            if (Matchmaking.searching || AppConfig.chooseFlag) {
                                AppConfig.selectedOption = Game.teamOverall(1);
                                setSideState(1, Team.away.formation);
                            }
                        }
                        confirmSelection();
                    }
                }
            }
            else if (action == 19) {
                if (Game.gameMode == 7) {
                    Matchmaking.searching = true;
                    Game.setScreen(80);
                }
                else if (Game.gameMode == 8) {
                    lineupLocked = false;
                    if (Game.currentScreen == 80) {
                        Game.setScreen(80);
                        Game.sendMessage(Game.createMessage(105, (JSONObject) null), false);
                        Game.gameMode = 4;
                    }
                    else if (Game.currentScreen == 131) {
                        Game.opponentProfile = null;
                        Game.opponentStats = null;
                        Game.setScreen(131);
                        returnMode = 1;
                    }
                    else if (Match.isFinal) {
                        Game.showPopup(356);
                    }
                    else {
                        Game.opponentProfile = null;
                        Game.opponentStats = null;
                        Game.setScreen(129);
                    }
                }
            }
            // Buttons 6 and 7 start a match at once. With 6 home starts at position 3 and away at
            // 0, and 7 swaps them.
            if (action == 6 || action == 7) {
            	type = ((action == 6) ? 1 : 0);
                
                MatchConfig.type = 1;
                Game.initMatch();
                Team.home.setStartPosition((type != 0) ? 3 : 0);
                Team.away.setStartPosition((type != 0) ? 0 : 3);
                Game.matchLength = 99;
                Game.matchPhase = 0;
                Game.startMatch();
            	
                Game.setScreen(18);
            }
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            if (Game.currentScreen != 60 && Game.currentScreen != 61) {
                int screen = Game.currentScreen;
            }
            // This restyles element 3 only while the final flag is set and a final fixture is
            // current or next.
            if (Match.isFinal && (Closeable.fixtures[Game.tutorialStep][1] == 138 || Closeable.fixtures[Game.nextFixtureIndex()][1] == 138)) {
            	Layout.setParam(104,3,6,207);
            	Layout.setParam(104,3,8,3);
            	Layout.setParam(104,3,10,207);
            }
            // Kit colours are rewritten every frame because the buttons above can change
            // pickedSide.
            if (AppConfig.pickedSide[tg] == 0) {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 2]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 58, 6, Game.kitColors[tg * 6 + 3]);
                Layout.setParam(104, 59, 6, Match.contrastColor(Game.kitColors[tg * 6 + 5]) + 80);
                Layout.setParam(104, 57, 6, Game.kitColors[tg * 6 + 4] + 20);
            }
            if (AppConfig.pickedSide[th] == 0) {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 2]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 1] + 20);
            }
            else {
                Layout.setParam(104, 82, 6, Game.kitColors[th * 6 + 3]);
                Layout.setParam(104, 83, 6, Match.contrastColor(Game.kitColors[th * 6 + 5]) + 80);
                Layout.setParam(104, 81, 6, Game.kitColors[th * 6 + 4] + 20);
            }
        }
        if (kj == 3) {
            Team.home.ready = true;
            Team.away.ready = true;
            Team.paused = false;
            // Kit choice becomes match colours: pickedSide*3 picks kit 0 or 1 inside the side's
            // six entries. For example, away with kit 1 gives a shirt at index 9 and shorts at
            // index 10.
            Game.shirtColors[0] = Game.kitColors[0 + AppConfig.pickedSide[0] * 3];
            Game.shirtColors[1] = Game.kitColors[6 + AppConfig.pickedSide[1] * 3];
            Game.shortColors[0] = Game.kitColors[1 + AppConfig.pickedSide[0] * 3];
            Game.shortColors[1] = Game.kitColors[7 + AppConfig.pickedSide[1] * 3];
            // In mode 8, leaving for screen 129 or 131 drops the opponent's profile and data.
            if (Game.gameMode == 8 && (Game.previousScreen == 129 || Game.previousScreen == 131) ) {
                Game.opponentProfile = null;
                Game.opponentData = null;
                return;
            }
        }
        if (kj == 2) {
            Layout.refresh(104);
            Team.userSide = (Game.isHome ? 0 : 1);
            Team.cpuSide = 1 - Team.userSide;
            final int tg = Team.userSide;
            final int th = Team.cpuSide;
            final int userLogo = Game.teamLogo(Team.userSide);
            final int cpuLogo = Game.teamLogo(1 - Team.userSide);
            AppConfig.drawSprite(userLogo, 104, 47, 100);
            AppConfig.drawSprite(cpuLogo, 104, 71, 100);
            Layout.setText(Game.teamNames[tg], 104, 45);
            Layout.setText(Game.numberText(Game.teamOverall(Team.userSide)), 104, 46);

            if (Game.gameMode == 8 && Game.opponentData != null) {
            	if (Game.opponentData.has("flag")) {
            		FlagRenderer.draw( 104, 71, FlagRenderer.load( Game.opponentData.getString( "flag" ) ), 0, 0, 100 );
            	}
            	final String trimLabel = AppConfig.trimLabel(Game.opponentData.optString("teamName"), 3, Fonts.small);
                // Language id 17 draws this label with the system font.
                if (17 == Game.languageId) {
                	Layout.setTextSystemFont(trimLabel,104, 69, 0, 0);
                } else {
                	Layout.setText(trimLabel, 104, 69);
                }           
                Layout.setText(Game.numberText(Game.opponentData.optInt("teamOverall")), 104, 70);
                // The stat row is chosen by side n, not by loop index. Side 0 uses elements 54..56
                // and side 1 uses 78..80, so an away user's stats land in 78..80.
                for (int i = 0; i < 2; ++i) {
                    final int n = (i == 0) ? tg : th;
                    final int[] array = new int[3];
                    if (n == 1) {
                    	array[0] = Game.opponentData.optInt("team_off");
                    	array[1] = Game.opponentData.optInt("team_mid");
                    	array[2] = Game.opponentData.optInt("team_def");
                        // If any of the three values received for side 1 is zero or missing, all
                        // three are replaced by averages.
                        if (array[0] <= 0 || array[1] <= 0 || array[2] <= 0) {
                            AppConfig.averageStats(i, array);
                        }
                    }
                    else {
                        AppConfig.averageStats(i, array);
                    }
                    for (int j = 0; j < 3; ++j) {
                        Layout.setParam(104, ((n == 0) ? 54 : 78) + j, 9, AppConfig.scoreToTier(array[j]));
                        Layout.setText(new StringBuffer().append(array[j]).toString(), 104, ((n == 0) ? 54 : 78) + j);
                    }
                }
            }
            else {
                Layout.setText(Game.teamNames[th], 104, 69);
                Layout.setText(Game.numberText(Game.teamOverall(Team.cpuSide)), 104, 70);
                for (int i = 0; i < 2; ++i) {
                    final int n = (i == 0) ? tg : th;
                    final int[] array = new int[3];
                    AppConfig.averageStats(i, array);
                    for (int j = 0; j < 3; ++j) {
                        Layout.setParam(104, ((n == 0) ? 54 : 78) + j, 9, AppConfig.scoreToTier(array[j]));
                        Layout.setText(new StringBuffer().append(array[j]).toString(), 104, ((n == 0) ? 54 : 78) + j);
                    }
                }
            }
            // Precondition: opponentProfile must be non-null and its credential at least four
            // characters long, or substring throws. Opponents with stats or a "BOT-" credential
            // show elements 90..93 and hide 105/106.
            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
                Layout.setVisible(104, 106, false);
                Layout.setVisible(104, 105, false);
                for (int n3 = 90; n3 <= 93; ++n3) {
                    Layout.setVisible(104, n3, true);
                }
            }
            else {
                Layout.setVisible(104, 106, true);
                Layout.setVisible(104, 105, true);
                for (int n4 = 90; n4 <= 93; ++n4) {
                    Layout.setVisible(104, n4, false);
                }
            }

            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
            	Layout.setText( Game.insertValue( Game.getText( 2102 ), Match.currentSeason() ), 104, 95 );
            	Layout.setText( String.valueOf( Game.matchRecord( 0 ) ), 104, 96 );
            	Layout.setText( String.valueOf( Game.matchRecord( 1 ) ), 104, 97 );
            	Layout.setText( String.valueOf( Game.matchRecord( 2 ) ), 104, 98 );
            }
            if (Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
            	Layout.setText( Game.insertValue( Game.getText( 2102 ), Match.currentSeason() ), 104, 100 );
            } else {
            	// The stored division is inverted: for example, division 1 shows as 2. Without
            	// league data it shows 3. The text is written only when opponentStats exists.
            	int division = 3 - Game.opponentProfile.optInt("division");
            	if (Game.leagueData == null) {
            		division = 3;
            	}
            	if (Game.opponentStats != null) {
            		Layout.setText( Game.insertNumber(Game.getText(2102), division), 104, 100);
            	}
            }
            
            if (Game.opponentStats != null || Game.opponentProfile.optString( "credential" ).substring( 0, 4 ).equals( "BOT-" ) ) {
                int optInt3 = 0;
                int optInt4 = 0;
                int optInt5 = 0;
                if (Game.opponentStats != null) {
                    // Missing trophy counts show as 0. Bots with no stats show all zeros.
                    optInt3 = Game.opponentStats.optInt("season_league", 0);
                    optInt4 = Game.opponentStats.optInt("season_cup", 0);
                    optInt5 = Game.opponentStats.optInt("international_cup", 0);
                }
                Layout.setText(Game.numberText(optInt3), 104, 101);
                Layout.setText(Game.numberText(optInt4), 104, 102);
                Layout.setText(Game.numberText(optInt5), 104, 103);
            }
            
            // Element 7 always names the home player and element 19 the away player. isHome
            // decides which one is the local account.
            Game.drawName( Game.isHome ? Game.account.displayName().toString() : Game.opponentCredential, 104, 7, 10, 0, 60 );
            Game.drawName( Game.isHome ? Game.opponentCredential : Game.account.displayName().toString(), 104, 19, 20, 0, 60 );
            return;
        }
        return;
    }

	/**
	 * Screen 79 handler with the scrolling team wheel on item 153.
	 */
	public static void runMainState(int event)
	{
		if (event == 0)
		{
			CanvasDraw.initScreen(79);

			// Items are first hidden in bulk and then re-enabled group by group. The hide passes
			// must come before the show passes or they would undo them.
			for (int id = 213; id <= 230; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setScreenVisible(79, true);

			for (int id = 6; id <= 210; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setItemVisible(79, 233, false);

			for (int id = 8; id <= 19; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 63; id <= 67; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 103; id <= 104; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 60; id <= 62; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setItemVisible(79, 68, false);
			CanvasDraw.setItemVisible(79, 105, true);

			for (int id = 48; id <= 58; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			// Only game modes 2, 3 and 11 show items 6 and 7.
			if ((GameState.gameMode == 2) || (GameState.gameMode == 3) || (GameState.gameMode == 11))
			{
				CanvasDraw.setItemParam(79, 6, 6, 268);
				CanvasDraw.setItemParam(79, 6, 8, 269);
				CanvasDraw.setItemParam(79, 6, 10, 268);
				CanvasDraw.setItemVisible(79, 6, true);
				CanvasDraw.setItemVisible(79, 7, true);
			}

			CanvasDraw.setItemVisible(79, 20, true);
			CanvasDraw.setItemVisible(79, 153, true);
			CanvasDraw.setItemParam(79, 72, 8, 3482);
			CanvasDraw.setItemParam(79, 10, 6, 36);
			CanvasDraw.setItemParam(79, 12, 6, 37);
			CanvasDraw.setItemParam(79, 14, 6, 36);
			CanvasDraw.setItemVisible(79, 21, true);
			CanvasDraw.setItemVisible(79, 23, true);
			CanvasDraw.setItemParam(79, 107, 6, 42);
			CanvasDraw.setItemVisible(79, 198, true);
			CanvasDraw.setItemParam(79, 70, 6, 313);
			CanvasDraw.setItemParam(79, 70, 8, 312);
			CanvasDraw.setItemParam(79, 70, 10, 313);

			// Clears the wheel and focus state so no drag or selection carries over from a
			// previous visit.
			focusIndex2 = -1;
			selectionActive = false;
			focusedId = -1;
			toggleState = 0;

			updateSlots(79, 59, 48);

			int[] choices = GameState.selectedTeams;

			// Copies the current team's attributes into savedCounts, which must be at least as
			// long as the attribute array.
			for (int i = 0; i < TeamData.current.attributes.length; i++)
			{
				savedCounts[i] = TeamData.current.attributes[i];
			}

			// The wheel starts centred on the team's formation.
			currentWheelPos = GameState.formationIds[0];

			GameState.prepareSelection();
			GameState.registerItems(new int[] { 200, 201, 202, 203, 204, 205 });
			holdState = 0;
		}

		if (event == 1)
		{
			CanvasDraw.beginUpdate(79, GameState.frameDelta);

			GameState.refreshScreen(79);

			// A pending popup result is consumed here and the frame returns early, so no input is
			// handled in the same frame. Removing pop_result ensures the result is acted on once.
			if ((GameState.popupData != null) && GameState.popupData.has("pop_result"))
			{
				int dialogId = GameState.popupData.optInt("pop_id", -1);
				int result   = GameState.popupData.optInt("pop_result", -1);
				int textId   = GameState.popupData.optInt("pop_text_id", -1);

				if ((95 == dialogId) && (result == 1))
				{
					if (textId == 47)
					{
						// Confirming dialog 95 with text 47 restores the wheel position from
						// pendingOffset2 when a choice was saved. It then leaves for a target
						// state chosen from the current state.
						if (hasSavedChoice) currentWheelPos = pendingOffset2;

						if (GameState.currentState == 27)
						{
							GameState.switchState(91);
							GameState.nextState = 0;
						}
						else if (GameState.currentState == 46)
						{
							GameState.switchState(151);
							GameState.nextState = -1;
						}
						else if (GameState.currentState == 47)
						{
							GameState.switchState(138);
							if (GameState.gameMode == 7) GameState.nextState = 34;
							else GameState.nextState = -1;
						}
						else if (GameState.currentState == 48)
						{
							GameState.switchState(147);
							GameState.nextState = -1;
						}
						else if (GameState.currentState == 8)
						{
							chooseFlag = false;
							GameState.switchState(60);
							GameState.nextState = 5;
						}
						else if (GameState.currentState == 22)
						{
							flagAfterClose = false;
							GameState.switchState(149);
							GameState.nextState = 21;
						}
						else if (GameState.currentState == 28)
						{
							flagAfterClose = false;
							GameState.switchState(91);
							GameState.nextState = 28;
						}
						else if (GameState.currentState == 50)
						{
							flagAfterClose = false;
							GameState.switchState(45);
							GameState.nextState = 50;
						}
					}
				}
				else if ((94 == dialogId) && ((textId == 414) || (textId == 2376)))
				{
					GameState.switchState(5);
				}

				GameState.popupData.remove("pop_result");
				if (GameState.popupData.has("pop_text_id")) GameState.popupData.remove("pop_text_id");
				return;
			}

			CanvasDraw.handleInput(79, GameState.frameDelta);

			updateFocusTimer();

			int key = ByteCodec.pollEvent();

			// Keys 18, 5 and 11 all count as activating the selected item; key 19 is handled as
			// back.
			if ((key == 18) || (key == 5) || (key == 11))
			{
				selectDigitKey(GameState.selectedItem.id);

				if (GameState.selectedItem.id == 7)
				{
					touchX = GameState.scaleValue(TeamData.offsetX);
					touchY = GameState.scaleValue(TeamData.offsetY);
					confirmSelection();
				}
				else if ((GameState.selectedItem.id == 85) || (GameState.selectedItem.id == 101))
				{
					openPlayerInfo();
				}
				else if (GameState.selectedItem.id == 71)
				{
					if (!optimizeLineup())
					{
						prepareResult();
						GameState.triggerEvent(34);
					}
				}
				else if (GameState.selectedItem.id == 104)
				{
					// Opens popup 68 with text 2751 and a timeout of 15000.
					GameState.openPopup(68, 202, 203, true, true, null, GameState.getText(2751), LayoutOffsets.popupX, LayoutOffsets.popupY);
					GameState.popupTimeout = 15000L;
				}
				else if (GameState.selectedItem.id == 76)
				{
					// Flips toggleState between 0 and 1.
					toggleState = 1 - toggleState;
				}
				else if (GameState.selectedItem.id == 13)
				{
					// nextState records the current state so the opened state can return here.
					GameState.switchState(63);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 15)
				{
					GameState.switchState(62);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 11)
				{
					GameState.switchState(65);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 199)
				{
					GameState.switchState(146);
					GameState.nextState = GameState.currentState;
				}

				// Activation feedback follows whatever action the item triggered.
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
			else if (key == 19)
			{
				onKeyAction();

				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}

			// While the wheel is held the other hit areas are dimmed; on release the drag offset is applied.
			if (CanvasDraw.isItemPressed(79, 153))
			{
				HitArea.dimAll();
				selectionActive = true;
			}
			else
			{
				HitArea.resetAll();
				// On release, the items that belong only to the pressed wheel are hidden again.
				for (int id = 123; id <= 130; id++) CanvasDraw.setItemVisible(79, id, false);
				CanvasDraw.setItemVisible(79, 145, false);
				CanvasDraw.setItemVisible(79, 148, false);
				CanvasDraw.setItemVisible(79, 151, false);
				for (int id = 170; id <= 172; id++) CanvasDraw.setItemVisible(79, id, false);
				CanvasDraw.setItemVisible(79, 13, false);

				int ceroline = CanvasDraw.getDragOffset(79, 153);
				// selectionActive is set only while the wheel is pressed and is cleared below, so
				// each release applies its drag offset once and a stale offset is not reapplied on
				// later frames.
				if ((ceroline != 0) && selectionActive)
				{
					int delta = ceroline;
					// Java's remainder keeps the sign of the dividend, so a backward drag can give
					// a negative result that has to be shifted up into 0..formationCount-1. With
					// formationCount 20, currentWheelPos 1 and a drag of -3, -2 % 20 is -2, which
					// becomes 18.
					int wrapped = (delta + currentWheelPos) % GameState.formationCount;
					if (wrapped < 0) wrapped += GameState.formationCount;
					GameState.formationIds[0] = wrapped;
					TeamData.current.selectTeam(GameState.formationIds[0]);
					itemIdsNormal = lookupRankValues(GameState.selectedTeamNames[0]);
					hasSavedChoice = true;
					currentWheelPos = GameState.formationIds[0];
					updateSlots(79, 59, 48);
					selectionActive = false;
					CanvasDraw.scrollState = 12;
				}
			}

			GameState.refreshScreen(79);
			updateMenuVisuals();
			CanvasDraw.setItemParam(79, 73, 6, 278);
			CanvasDraw.endUpdate(79, GameState.frameDelta);

		}

		if (event == 2)
		{
			if (GameState.currentState == 11) menuHandler.updateMenu();

			CanvasDraw.drawScreen(79);
			drawPlayerSlots(GameState.isAwayTeam ? 1 : 0);
			drawStats(GameState.isAwayTeam ? 1 : 0, 79, 60, 68);
			// The clip keeps the wheel rows inside item 153. It must be reset to the full screen
			// before the remaining items are drawn.
			CanvasDraw.clipToItem(79, 153);
			CanvasDraw.drawItem(79, 142, 0, 0);

			// Draws the centred team plus two neighbours on each side. Indices wrap the same way
			// as on release, so the wheel reads as a continuous loop.
			for (int row = -2; row <= 2; row++)
			{
				int defaultCentred = CanvasDraw.getScrollPosition(79, 153);
				int cellH = CanvasDraw.getCellHeight(79, 153);
				// The remainder of the scroll position by the cell height gives the sub-cell shift
				// shared by all five rows. With cellH 40 and a scroll of 95, base is 15 and row -2
				// lands at 15 - 80 = -65.
				int base = defaultCentred % cellH;
				// While dragging, the rows preview the live offset; once released, currentWheelPos
				// already includes it.
				int delta = selectionActive ? CanvasDraw.getDragOffset(79, 153) : 0;
				int sum = (currentWheelPos + row) + delta;
				int wrapped = sum % GameState.formationCount;
				if (wrapped < 0) wrapped += GameState.formationCount;
				int posY = base + (row * cellH);
				CanvasDraw.setItemParam(79, 147, 6, wrapped + 33);
				CanvasDraw.drawItemShifted(79, 147, 0, posY);
				String tempName = labelFor(wrapped);
				tempName = GameState.formatName(tempName);
				CanvasDraw.drawItemText(tempName, 79, 149, 0, posY);
			}

			ClipHelper.setClip(0,0, GameState.screenWidth, GameState.screenHeight);

			CanvasDraw.drawItem(79, 156, 0, 0);
			CanvasDraw.drawItem(79, 157, 0, 0);
			CanvasDraw.drawItem(79, 167, 0, 0);
			CanvasDraw.drawItem(79, 168, 0, 0);
			CanvasDraw.drawItemFrame(79, 107);
			CanvasDraw.drawItem(79, 106, 0, 0);
			updateSwapHint();
			GameState.drawOverlay(79, 109);

		}

		if (event == 3)
		{
			int tmp = GameState.currentState;
			// Leaving commits the state chosen during update.
			GameState.currentState = GameState.nextState;
		}

	}

	/**
	 * Layout of screen 79 with a team info panel (items 179-197) instead of the wheel.
	 */
	public static void runBonusState(int cmd)
	{
		if (cmd == 0)
		{
			screenId2 = 79;

			CanvasDraw.initScreen(79);

			for (int id = 213; id <= 230; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setScreenVisible(screenId2, true);
			for (int id = 6; id <= 210; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setItemVisible(79, 233, false);

			for (int id = 8; id <= 19; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 63; id <= 67; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 60; id <= 62; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			if ((GameState.gameMode == 2) || (GameState.gameMode == 3) || (GameState.gameMode == 11)) {
				CanvasDraw.setItemParam(screenId2, 6, 6, 268); CanvasDraw.setItemParam(screenId2, 6, 8, 269);
				CanvasDraw.setItemParam(screenId2, 6, 10, 268); CanvasDraw.setItemVisible(screenId2, 6, true);
				CanvasDraw.setItemVisible(screenId2, 7, true);
			}
			CanvasDraw.setItemVisible(screenId2, 68, false);
			CanvasDraw.setItemVisible(screenId2, 105, true);
			for (int id = 48; id <= 58; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			CanvasDraw.setItemVisible(screenId2, 20, true); CanvasDraw.setItemVisible(screenId2, 153, true);
			CanvasDraw.setItemParam(screenId2, 72, 8, 2961);
			CanvasDraw.setItemVisible(79, 21, true); CanvasDraw.setItemVisible(79, 23, true);
			CanvasDraw.setItemVisible(79, 105, false); CanvasDraw.setItemParam(79, 107, 6, 42);
			for (int id = 179; id <= 197; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 70; id <= 71; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setItemVisible(screenId2, 186, false); CanvasDraw.setItemVisible(screenId2, 191, false); CanvasDraw.setItemVisible(screenId2, 196, false);

			focusIndex2 = -1;
			updateSlots(79, 59, 48);
			initBonusView();
			updateMenuVisuals();
			holdState = 0;
		}

		if (cmd == 1)
		{
			CanvasDraw.beginUpdate(screenId2, GameState.frameDelta);
			GameState.refreshScreen(screenId2);

			if ((GameState.popupData != null) && GameState.popupData.has("pop_result"))
			{
				int dialogId = GameState.popupData.optInt("pop_id", -1);
				int result   = GameState.popupData.optInt("pop_result", -1);
				int textId   = GameState.popupData.optInt("pop_text_id", -1);
				if ((95 == dialogId) && (result == 1)) {
					if (textId == 47) {
						if (hasSavedChoice) currentWheelPos = pendingOffset2;
						if (GameState.lineupMode == 27) { GameState.switchState(91); GameState.nextState = 0; }
						else if (GameState.lineupMode == 46) { GameState.switchState(151); GameState.nextState = -1; }
						else if (GameState.lineupMode == 47) { GameState.switchState(138); if (GameState.gameMode == 7) GameState.nextState = 34; else GameState.nextState = -1; }
						else if (GameState.lineupMode == 48) { GameState.switchState(147); GameState.nextState = -1; }
						else if (GameState.lineupMode == 8) { chooseFlag = false; GameState.switchState(60); GameState.nextState = 5; }
						else if (GameState.lineupMode == 22) { flagAfterClose = false; GameState.switchState(149); GameState.nextState = 21; }
						else if (GameState.lineupMode == 28) { flagAfterClose = false; GameState.switchState(91); GameState.nextState = 28; }
						else if (GameState.lineupMode == 50) { flagAfterClose = false; GameState.switchState(45); GameState.nextState = 50; }
					}
				} else if ((94 == dialogId) && ((textId == 414) || (textId == 2376))) {
					GameState.switchState(5);
				}
				GameState.popupData.remove("pop_result");
				if (GameState.popupData.has("pop_text_id")) GameState.popupData.remove("pop_text_id");
				return;
			}

			CanvasDraw.handleInput(screenId2, GameState.frameDelta);
			updateFocusTimer();
			int key = ByteCodec.pollEvent();
			if ((key == 18) || (key == 5) || (key == 11)) {
				selectDigitKey(GameState.selectedItem.id);
				if (GameState.selectedItem.id == 7) {
					touchX = GameState.scaleValue(TeamData.offsetX); touchY = GameState.scaleValue(TeamData.offsetY);
					confirmSelection();
				} else if ((GameState.selectedItem.id == 85) || (GameState.selectedItem.id == 101)) {
					openPlayerInfo();
				} else if (GameState.selectedItem.id == 71) {
					if (!optimizeLineup()) {
						prepareResult();
						GameState.triggerEvent(34);
					}
				} else if (GameState.selectedItem.id == 180) {
					GameState.switchState(65); GameState.nextState = GameState.currentState;
					// The guide advances only when its current step expects item 146.
					if (GameState.isGuideActive() && (GameData.guideSteps[GameState.tutorialStep][1] == 146)) GameState.advanceGuide();
				} else if (GameState.selectedItem.id == 184) {
					GameState.switchState(63); GameState.nextState = GameState.currentState;
				} else if (GameState.selectedItem.id == 189) {
					// altSlot records which of the two buttons opened state 62.
					GameState.switchState(62); GameState.nextState = GameState.currentState; altSlot = true;
				} else if (GameState.selectedItem.id == 194) {
					GameState.switchState(62); GameState.nextState = GameState.currentState; altSlot = false;
				}
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			} else if (key == 19) {
				// Back is ignored while the guide is active before step 18.
				if (!GameState.isGuideActive() || (GameState.tutorialStep >= 18)) onKeyAction();
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}

			updateMenuVisuals();
			for (int id = 70; id <= 71; id++) CanvasDraw.setItemVisible(screenId2, id, false);

			// A guide step whose third column is 65 dims every hit area and leaves only item 180
			// shown.
			if (GameState.isGuideActive() && (GameData.guideSteps[GameState.tutorialStep][2] == 65))
			{
				HitArea.dimAll();
				CanvasDraw.setItemVisible(79, 180, true);
			}

			CanvasDraw.setItemParam(screenId2, 73, 6, 279);
			CanvasDraw.endUpdate(screenId2, GameState.frameDelta);
		}

		if (cmd == 2) {
			if (GameState.currentState == 11) {
				menuHandler.updateMenu();
			}

			CanvasDraw.drawScreen(screenId2);
			drawPlayerSlots(GameState.isAwayTeam ? 1 : 0);
			drawStats(GameState.isAwayTeam ? 1 : 0, 79, 60, 68);
			CanvasDraw.setItemText(GameState.formatName(GameState.selectedTeamNames[0]), 79, 186);
			// Text ids are offset by attribute values, so attribute 3 selects from ids starting at
			// 2249 and attribute 2 from ids starting at 2253.
			CanvasDraw.setItemText(GameState.getText(2249 + TeamData.current.attributes[3]), 79, 191);
			CanvasDraw.setItemText(GameState.getText(2253 + TeamData.current.attributes[2]), 79, 196);
			GameState.drawOverlay(screenId2, 109);

			if (GameState.isGuideActive() && (GameData.guideSteps[GameState.tutorialStep][2] == 65))
			{
				CanvasDraw.drawItemFlagged(screenId2, 220, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 221, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 222, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 223, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 224, 0, 0, true);
			}
		}

		if (cmd == 3) {
			int tmp = GameState.currentState;
			GameState.currentState = GameState.nextState;
		}
	}

	/**
	 * Screen 35 shows three trophy counts; back switches to state 6.
	 */
	public static void runTrophyState(int cmd)
	{
		if (cmd == 0) { CanvasDraw.initScreen(35); CanvasDraw.resetScreenItems(35); }
		if (cmd == 3) { GameState.currentState = GameState.nextState; }
		if (cmd == 1)
		{
			CanvasDraw.beginUpdate(35, GameState.frameDelta);
			int key = ByteCodec.pollEvent();
			if ((key == 18) || (key == 5) || (key == 11))
			{
				CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
			else if (key == 19)
			{
				GameState.switchState(6);
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
		}
		if (cmd == 2)
		{
			CanvasDraw.drawScreen(35);
			new StringBuffer("String.valueOf(cGame.getCurModeTrophyNum(RMS.TROHPY_INTERNATIONAL_CUP) ======== ").append(String.valueOf(GameState.getTrophyCount(2)));
			GameState.updateTrophies();
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(0)), 35, 11);
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(1)), 35, 16);
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(2)), 35, 21);
		}
	}

	/**
	 * Handles screen 17: subCode 0 builds the screen, 1 processes one frame of input, 2 draws it.
	 * Other codes do nothing.
	 */
	public static void runScreenStep(int subCode) throws JSONException {
		// Softkey ids, exit button and softkey layout depend on which side the local player is on
		int leftSoftkey = 100;
		int rightSoftkey = 101;
		int exitButton;
		int softkeyLayout;
		if (!GameState.isHome)
		{
			leftSoftkey = 98;
			rightSoftkey = 99;
			exitButton = 19;
			softkeyLayout = 16;
		}
		else
		{
			exitButton = 15;
			softkeyLayout = 12;
		}

		if (subCode == 0)
		{
			CanvasDraw.loadScreen(17);
			if (GameState.matchMode == 10 && GameState.matchSubMode != 1 && GameState.competitionId != 19 && GameState.matchSubMode != 3)
			{
				// This is true only when objectiveResults[0] is 1 and rewards are not yet claimed;
				// results 1 and 2 cannot change the outcome.
				hasLeadPlayer = (GameState.objectiveResults[0] == 1 || GameState.objectiveResults[1] == 1 || GameState.objectiveResults[2] == 1) && !GameState.rewardsClaimed && GameState.objectiveResults[0] == 1;
				if (!hasLeadPlayer)
				{
					pendingPenalty = true;
					GameState.rewardsForfeited = true;
				}
			}
			if (GameState.previousScreen == 17)
			{
				CanvasDraw.setElementFrame(17, 98, 6, 335);
				CanvasDraw.setElementFrame(17, 100, 6, 336);
			}
			CanvasDraw.initScreen(17);
			AuctionPlayerData.selectionChanged = true;
			GameState.prepareMenu();
			GameState.setSoftkeys(new int[] { 98, 99, 100, 101 });
			for (int i = 102; i <= 105; i++) CanvasDraw.setVisible(17, i, false);

			if (!pendingAction && MatchTypeSelectionScreen.transitionMode == 2)
			{
				int teamRating = TeamData.teams[0].rating.getValue();

				int count = 0;
				// Warning type is 2 for severe warnings, 1 for minor warnings, and 3 when both are
				// present.
				if (AuctionPlayerData.severeWarnings > 0) count += 2;
				if (AuctionPlayerData.minorWarnings > 0) count++;
				if (count > 0)
				{
					JSONObject warningMsg = new JSONObject();
					warningMsg.put("match warning type", count);
					GameState.postEvent(GameState.buildEvent(127, warningMsg), false);
				}
				// Both counters are cleared even when nothing was posted, so the same warnings are
				// never reported twice.
				AuctionPlayerData.severeWarnings = 0;
				AuctionPlayerData.minorWarnings = 0;
			}
			GameState.finishMenuSetup();
			buildEventList();
		}

		if (subCode == 1)
		{
			// A pending popup answer takes the whole frame. Its keys are removed so the answer is
			// handled only once.
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				int textId = GameState.popupResult.optInt("pop_text_id", -1);
				int popId = GameState.popupResult.optInt("pop_id", -1);
				int popResult = GameState.popupResult.optInt("pop_result", -1);
				if (GameState.popupResult.has("pop_text_id"))
				{
					GameState.popupResult.remove("pop_text_id");
					// Texts 414 and 2376 are the popups shown further down in this method; closing
					// either one moves to state 5.
					if (textId == 414 || textId == 2376)
						GameState.setState(5);
				}
				if (popId == 95 && textId == 3527 && popResult == 1)
					GameState.setState(141);
				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}

			CanvasDraw.updateInput(17, GameState.inputState);

			if (hasLeadPlayer && GameState.matchSubMode != 1 && GameState.matchSubMode != 3)
				GameState.claimObjectiveRewards();
			if (GameState.rewardsForfeited && pendingPenalty)
				GameState.forfeitObjectiveRewards();

			GameState.handleMenuInput(17);

			if (GameState.connectionMode == 16)
				menuHandler.updateOnlineMatch();

			int btnResult = GameState2.pollSoftkey();
			switch (btnResult)
			{
				case 5:
				case 11:
				case 18:
					// Element 105 only does something while pendingAction is set; otherwise the
					// tap falls through to the checks below.
					if (GameState.touchEvent.elementId == 105 && pendingAction)
					{
						pendingAction = false;
					}
					else if (GameState.touchEvent.elementId == 82)
					{
						GameState.rewardsClaimed = false;
						advanceMatchPhase();
					}
					else if (GameState.touchEvent.elementId == 94)
					{
						GameState.setState(19);
					}
					else if (GameState.touchEvent.elementId == exitButton)
					{
						if (!GameState.isLoggedIn())
							GameState.showPopup(softkeyLayout, leftSoftkey, rightSoftkey, true, true, null, GameState.getText(2376));
						else
							AccountManager.markCredentialPending(GameState.opponentCredential);
					}
					// The pressed button is released for all three softkey codes, whichever
					// element was hit.
					CanvasDraw.setButtonState(CanvasDraw.buttonStates, GameState.touchEvent.elementId, 0);
					break;
				case 19:
					GameState.showErrorMessage(356);
					break;
			}

			if (!AuctionPlayerData.usingFallback && GameState.matchMode == 4 && GameState.connectionMode != 16 && GameState.opponentCredential != null)
				if (AccountManager.updateCredentialStatus(GameState.opponentCredential))
					GameState.showPopup(softkeyLayout, leftSoftkey, rightSoftkey, true, true, null, GameState.getText(414));

			if (GameState.needsRedraw())
				GameState.redrawPending = true;

			boolean redraw = GameState.redrawPending;

			int scrollDelta = CanvasDraw.getScrollDelta(17, 64);
			if (!CanvasDraw.isDragging(17, 64) && scrollDelta != 0)
			{
				CanvasDraw.consumeScroll(17, 64);
				GameState.scrollOffset += scrollDelta;
				// Seven rows are visible. With 10 events the offset runs 0..3. With fewer than 7
				// events the upper bound is negative, so the next line forces 0.
				GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, eventListLength - 7);
				if (GameState.scrollOffset < 0) GameState.scrollOffset = 0;
			}
			if (eventListLength <= 7)
				GameState.scrollMax = 0;
			else
				GameState.scrollMax = eventListLength - 7;
		}

		if (subCode == 2)
		{
			if (GameState.matchMode == 1)
			{
				CanvasDraw.setVisible(17, 80, false);
				CanvasDraw.setVisible(17, 78, false);
				CanvasDraw.setVisible(17, 79, false);
				CanvasDraw.setVisible(17, 11, true);
				CanvasDraw.setVisible(17, 1, true);
			}
			else
			{
				CanvasDraw.setVisible(17, 80, true);
				CanvasDraw.setVisible(17, 78, true);
				CanvasDraw.setVisible(17, 79, true);
				CanvasDraw.setVisible(17, 11, false);
				CanvasDraw.setVisible(17, 1, false);
			}
			CanvasDraw.drawScreen(17);
			if (GameState.matchMode == 1)
			{
				// Badge size is twice iconSize plus 50; for example, an iconSize of 20 gives 90.
				drawSprite(GameState.getTeamBadge(TeamData.userTeam), 17, 20, (Constants.iconSize << 1) + 50);
				// 1 - userTeam picks the other team, which assumes userTeam is 0 or 1.
				drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 17, 21, (Constants.iconSize << 1) + 50);
				if (GameState.previousScreen == 17)
					CanvasDraw.setColoredText(GameState.teamNames[TeamData.userTeam], 17, 22, Constants.highlightColor, 0);
				else
					CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 17, 22);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 17, 23);
			}
			else
			{
				drawSprite(GameState.getTeamBadge(TeamData.userTeam), 17, 6, (Constants.iconSize << 1) + 50);
				if (GameState.matchMode == 8)
				{
					try
					{
						// A missing or unparsable flag throws and is ignored, so no flag is drawn.
						AccountManager.drawFlag(17, 7, AccountManager.parseByteList(GameState.opponentData.getString("flag")), (Constants.iconSize << 1) + 50);
					}
					catch (Exception e) {}
				}
				else
					drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 17, 7, (Constants.iconSize << 1) + 50);

				if (GameState.previousScreen == 17 && (TeamData.userTeam == 1 || GameState.matchMode != 4) && GameState.matchMode != 8)
					CanvasDraw.setColoredText(GameState.teamNames[TeamData.userTeam], 17, 8, Constants.highlightColor, 0);
				else
					CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 17, 8);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 17, 9);
			}
			if (GameState.matchMode == 4 || GameState.matchMode == 8 || GameState.matchMode == 7 || GameState.matchMode == 2 || GameState.matchMode == 3)
				if (GameState.connectionMode != 16)
				{
					GameState.drawPlayerName(GameState.isHome ? GameState.profile.getName().toString() : GameState.opponentCredential, 17, 4, 4, 0, 60);
					GameState.drawPlayerName(GameState.isHome ? GameState.opponentCredential : GameState.profile.getName().toString(), 17, 5, 5, 0, 60);
				}

			CanvasDraw.setText(formatSlotPair(TeamData.homeSide.goals.getValue(),
					TeamData.awaySide.goals.getValue()), 17, 10);

			drawEventList();

			if (!pendingAction)
			{
				// Each stat row shows the user value at the higher element id and the rival value
				// at the id just below it.
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][0]).toString(), 17, 34);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][0]).toString(), 17, 33);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][1]).toString(), 17, 37);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][1]).toString(), 17, 36);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][2]).toString(), 17, 40);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][2]).toString(), 17, 39);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][3]).toString(), 17, 43);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][3]).toString(), 17, 42);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][4]).toString(), 17, 46);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][4]).toString(), 17, 45);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][5]).toString(), 17, 49);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][5]).toString(), 17, 48);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][6]).toString(), 17, 52);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][6]).toString(), 17, 51);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][7]).toString(), 17, 55);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][7]).toString(), 17, 54);
				CanvasDraw.setText(GameState.formatStat(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][8]).toString()), 17, 58);
				CanvasDraw.setText(GameState.formatStat(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][8]).toString()), 17, 57);

				for (int i = 102; i <= 105; i++)
				{
					CanvasDraw.setElementOffset(17, i, 0, 0, false);
					CanvasDraw.setVisible(17, i, false);
				}
			}
			else
			{
				for (int i = 102; i <= 105; i++)
				{
					CanvasDraw.setElementOffset(17, i, 0, 0, true);
					CanvasDraw.setVisible(17, 64, false);
				}
				CanvasDraw.setVisible(17, 105, true);
			}

			// Softkeys are not drawn while usingFallback is set.
			if (!AuctionPlayerData.usingFallback)
				GameState.drawSoftkeys(17, softkeyLayout);
		}
	}

	/**
	 * Handles screen 94: subCode 0 sets up the timeline, 3 resets the running score and flags, 1
	 * advances one frame, 2 draws.
	 */
	public static void runEventTimeline(int subCode) {
		if (subCode == 0)
		{
			CanvasDraw.loadScreen(94);
			CanvasDraw.initScreen(94);
			GameState.scrollOffset = 0;

			// The goal-difference terms cancel out. The sum per team is matchStats[t][0] +
			// stats[t][15] + stats[t][16] + matchStats[t][2] + extraStats[t][0]. It is only used
			// to hide element 18 when it is 5 or less.
			timelineScore = MatchEngine.currentMatch.stats[0][0] + MatchEngine.currentMatch.stats[1][0] +
					MatchEngine.currentMatch.stats[0][15] + MatchEngine.currentMatch.stats[1][15] +
					MatchEngine.currentMatch.stats[0][16] + MatchEngine.currentMatch.stats[1][16] +
					(GameState.matchStats[0][0] - GameState.matchStats[0][1]) + (GameState.matchStats[1][0] - GameState.matchStats[1][1]) +
					(GameState.matchStats[0][1] - MatchEngine.currentMatch.stats[0][0]) +
					(GameState.matchStats[1][1] - MatchEngine.currentMatch.stats[1][0]) +
					GameState.matchStats[0][2] + GameState.matchStats[1][2] + MatchEngine.extraStats[0][0] + MatchEngine.extraStats[1][0];

			eventShownCount = 0;
			eventThreshold = 30;

			if (GameState.volume != 0)
			{
				// Music is lowered to 85% during the timeline. Integer division truncates, so
				// volume 3 gives 25 and volume 10 gives 85. subCode 3 restores volume * 10.
				int audioVal = (GameState.volume * 85) / 10;
				if (GameState.isChannelActive(2)) GameState.setChannelVolume(2, audioVal);
				if (GameState.isChannelActive(3)) GameState.setChannelVolume(3, audioVal);
			}

			if (timelineScore <= 5)
				CanvasDraw.setVisible(94, 18, false);

			if (MatchEngine.currentMatch != null)
			{
				JSONObject[] events = MatchEngine.currentMatch.getEvents();
				eventIcons = new int[events.length];
				// Icons stop at the first null event; later slots keep 0.
				for (int i = 0; i < events.length; i++)
				{
					if (events[i] == null)
						break;
					try
					{
						if (events[i].get("displayStatus").equals("GOAL"))
							eventIcons[i] = GameState.randomBetween(3280, 3284);
						else if (events[i].get("displayStatus").equals("RED"))
							eventIcons[i] = GameState.randomBetween(3309, 3310);
						else if (events[i].get("displayStatus").equals("YELLOW"))
							eventIcons[i] = GameState.randomBetween(3302, 3308);
						else if (events[i].get("displayStatus").equals("SHOT_OFF_TARGET"))
							eventIcons[i] = GameState.randomBetween(3285, 3291);
						else if (events[i].get("displayStatus").equals("SHOT_ON_TARGET"))
						{
							eventIcons[i] = GameState.randomBetween(3292, 3301);
							// A draw of 3292 or 3296 moves to the next value, so a shot on target
							// never ends up with either of those two.
							if (eventIcons[i] == 3292 || eventIcons[i] == 3296)
								eventIcons[i] += 1;
						}
						else if (events[i].get("displayStatus").equals("CORNER"))
							eventIcons[i] = GameState.randomBetween(3311, 3315);
						else if (events[i].get("displayStatus").equals("RANDOM_EVENT"))
							eventIcons[i] = GameState.randomBetween(3321, 3339);
					}
					catch (Exception e) {}
				}
			}

			JSONObject[] evtArr = MatchEngine.currentMatch.getEvents();
			eventSeen = new boolean[evtArr.length];
			eventReported = new boolean[evtArr.length];
			for (int i = 0; i < eventSeen.length; i++)
			{
				eventSeen[i] = false;
				eventReported[i] = false;
			}

			// One slot per goal in the final score. If the score is 0-0 the array is empty.
			scoredMarks = new boolean[TeamData.homeSide.goals.getValue() + TeamData.awaySide.goals.getValue()];
			scoredSlotCursor = 0;
			for (int i = 0; i < scoredMarks.length; i++)
			{
				scoredMarks[i] = false;
			}

			eventIgnored = new boolean[evtArr.length];
			for (int i = 0; i < eventIgnored.length; i++)
			{
				eventIgnored[i] = false;
			}

			CanvasDraw.setVisible(94, 5, false);
			CanvasDraw.setVisible(94, 6, false);
			GameState.playSound(8);
		}

		if (subCode == 3)
		{
			timelineFinished = false;
			skipToEnd = false;
			scoreBannerPending = false;
			homeGoals = 0;
			awayGoals = 0;
			ratingsApplied = false;

			if (GameState.volume != 0)
			{
				int audioVal = (GameState.volume * 100) / 10;
				if (GameState.isChannelActive(2)) GameState.setChannelVolume(2, audioVal);
				if (GameState.isChannelActive(3)) GameState.setChannelVolume(3, audioVal);
			}
		}

		if (subCode == 1)
		{
			CanvasDraw.updateInput(94, GameState.inputState);

			int scrollDelta = CanvasDraw.getScrollDelta(94, 18);
			if (!CanvasDraw.isDragging(94, 18))
			{
				if (scrollDelta != 0)
				{
					CanvasDraw.consumeScroll(94, 18);
					GameState.scrollOffset += scrollDelta;
					// Five rows are visible. Before the timeline finishes, scrolling is limited to
					// the events revealed so far.
					if (timelineFinished)
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MatchEngine.currentMatch.getEvents().length - 5);
					else
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, eventShownCount - 5);
					if (GameState.scrollOffset < 0) GameState.scrollOffset = 0;
				}
				else if (eventShownCount >= 5)
				{
					// This uses the same condition as the reveal below, so the list scrolls one
					// row in the same frame a new event appears.
					if (frameCounter > eventThreshold && !timelineFinished)
						GameState.scrollOffset++;
					if (timelineFinished)
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MatchEngine.currentMatch.getEvents().length - 5);
				}
			}
			// This is negative when there are fewer than five events.
			GameState.scrollMax = MatchEngine.currentMatch.getEvents().length - 5;

			int navBtn = GameState2.pollSoftkey();
			switch (navBtn)
			{
				case 5:
				case 11:
				case 18:
					if (GameState.touchEvent.elementId == 6)
					{
						MatchEngine.currentMatch.stopPlayback();
						MatchEngine.currentMatch.clearEvents();
						GameState.setState(18);
					}
					else if (GameState.touchEvent.elementId == 8)
					{
						skipToEnd = true;
						// Jumps straight to the last page of events.
						GameState.scrollOffset = MatchEngine.currentMatch.getEvents().length - 5;
						CanvasDraw.setVisible(94, 8, false);
						CanvasDraw.setVisible(94, 7, false);
						CanvasDraw.setVisible(94, 9, false);
					}
					CanvasDraw.setButtonState(CanvasDraw.buttonStates, GameState.touchEvent.elementId, 0);
					break;
				case 19:
					GameState.showErrorMessage(356);
					break;
			}

			// One event is revealed every eventThreshold + 1 frames, which is 31 frames at the
			// start. Once every event is shown, the timeline is marked finished.
			if (frameCounter > eventThreshold && !skipToEnd)
			{
				if (eventShownCount < eventSeen.length)
				{
					eventSeen[eventShownCount] = true;
					eventShownCount++;
					frameCounter = 0;
				}
				else
				{
					timelineFinished = true;
					eventThreshold = 100;
				}
			}

			if (timelineFinished)
			{
				CanvasDraw.setVisible(94, 8, false);
				CanvasDraw.setVisible(94, 7, false);
				CanvasDraw.setVisible(94, 9, false);
				CanvasDraw.setVisible(94, 5, true);
				CanvasDraw.setVisible(94, 6, true);
				// For non-negative counters the first test is always true. Element 30 is hidden
				// for 11 of every 30 frames, which makes it blink.
				if (frameCounter % 30 >= 0 && frameCounter % 30 <= 10)
				{
					CanvasDraw.setVisible(94, 29, true);
					CanvasDraw.setVisible(94, 30, false);
				}
				else
				{
					CanvasDraw.setVisible(94, 29, true);
					CanvasDraw.setVisible(94, 30, true);
				}
			}
			// A reveal sets this to 0, so the draw in the same frame sees 1.
			frameCounter++;
		}

		if (subCode == 2)
		{
			CanvasDraw.drawScreen(94);

			drawSprite(GameState.getTeamBadge(TeamData.userTeam), 94, 12, (Constants.iconSize << 1) + 50);
			drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 94, 13, (Constants.iconSize << 1) + 50);

			if (GameState.isHome)
			{
				CanvasDraw.setElementFrame(94, 14, 9, 5);
				CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 94, 14);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 94, 15);
			}
			else
			{
				CanvasDraw.setElementFrame(94, 15, 9, 5);
				CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 94, 14);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 94, 15);
			}

			if (GameState.matchMode == 4 || GameState.matchMode == 7)
				if (GameState.connectionMode != 16)
				{
					GameState.drawPlayerName(GameState.isHome ? GameState.profile.getName().toString() : GameState.opponentCredential, 94, 10, 10, 0, 60);
					GameState.drawPlayerName(GameState.isHome ? GameState.opponentCredential : GameState.profile.getName().toString(), 94, 11, 11, 0, 60);
				}

			// The running score counts only goals revealed so far; after the timeline finishes it
			// is replaced by the final score.
			String scoreText = formatSlotPair(homeGoals, awayGoals);
			if (timelineFinished)
			{
				scoreText = formatSlotPair(TeamData.homeSide.goals.getValue(), TeamData.awaySide.goals.getValue());
				scoreBannerPending = true;
			}
			CanvasDraw.setText(scoreText, 94, 16);

			CanvasDraw.clipToElement(94, 18);

			if (MatchEngine.currentMatch != null)
			{
				JSONObject[] events = MatchEngine.currentMatch.getEvents();
				for (int i = 0; i < events.length; i++)
				{
					if (skipToEnd)
					{
						drawEventLine(94, 18, i);
						// Skipping draws every event and ends the timeline on each draw. It also
						// sets the threshold to 60, which limits the frames in which the closing
						// sound can still play.
						timelineFinished = true;
						eventThreshold = 60;
					}
					else if (eventSeen[i])
					{
						drawEventLine(94, 18, i);
						try
						{
							if ("GOAL".equals(events[i].get("displayStatus")))
							{
								// Goals are counted only when frameCounter is 1, which is the
								// frame of a reveal. An event counted once is then flagged
								// ignored, so later reveals do not count it again.
								if (events[i].getInt("mainTeamId") == 0 &&
										!scoredMarks[scoredSlotCursor] && frameCounter == 1 && !eventIgnored[i])
								{
									if (!eventReported[i])
									{
										GameState.playSound(37);
										eventReported[i] = true;
									}
									homeGoals++;
									scoredMarks[scoredSlotCursor] = true;
									// The cursor stays on the last slot. Once that slot is marked,
									// no further goal is counted.
									if (scoredSlotCursor < scoredMarks.length - 1) scoredSlotCursor++;
								}
								else if (events[i].getInt("mainTeamId") == 1 &&
										!scoredMarks[scoredSlotCursor] && frameCounter == 1 && !eventIgnored[i])
								{
									if (!eventReported[i])
										GameState.playSound(39);
									awayGoals++;
									scoredMarks[scoredSlotCursor] = true;
									if (scoredSlotCursor < scoredMarks.length - 1) scoredSlotCursor++;
								}
							}
							else if ("RED".equals(events[i].get("displayStatus")) ||
									"YELLOW".equals(events[i].get("displayStatus")))
							{
								if (events[i].getInt("mainTeamId") == 0)
								{
									if (!eventReported[i])
									{
										GameState.playSound(39);
										eventReported[i] = true;
									}
								}
								else if (events[i].getInt("mainTeamId") == 1 && !eventReported[i])
								{
									GameState.playSound(38);
									eventReported[i] = true;
								}
							}
							else if ("SHOT_ON_TARGET".equals(events[i].get("displayStatus")) ||
									"SHOT_OFF_TARGET".equals(events[i].get("displayStatus")) ||
									"CORNER".equals(events[i].get("displayStatus")))
							{
								if (events[i].getInt("mainTeamId") == 0)
								{
									if (!eventReported[i])
									{
										GameState.playSound(38);
										eventReported[i] = true;
									}
								}
								else if (events[i].getInt("mainTeamId") == 1 && !eventReported[i])
								{
									GameState.playSound(39);
									eventReported[i] = true;
								}
							}
							// This runs after the checks above, so the event is still counted on
							// its own reveal frame but skipped on every later one.
							if (frameCounter == 1) eventIgnored[i] = true;
						}
						catch (Exception e) {}
					}
				}

				// Removes the list clip set before the events were drawn, so later drawing covers
				// the whole screen.
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

				// Scroll arrows for the event list
				if (events.length > 5)
				{
					// At the top of a finished list only element 20 is drawn. At the bottom, or
					// while more than five events are being revealed, only element 19 is drawn.
					// Anywhere in between, both are drawn.
					if (GameState.scrollOffset <= 0 && timelineFinished)
						CanvasDraw.drawElement(94, 20, 0, 0);
					else if ((eventShownCount > 5 && !timelineFinished) ||
							(timelineFinished && GameState.scrollOffset >= events.length - 5))
						CanvasDraw.drawElement(94, 19, 0, 0);
					else if (timelineFinished && GameState.scrollOffset > 0 && GameState.scrollOffset < events.length - 5)
					{
						CanvasDraw.drawElement(94, 19, 0, 0);
						CanvasDraw.drawElement(94, 20, 0, 0);
					}
				}
			}

			// The closing sound plays once, on the first draw after the final score is shown,
			// provided frameCounter has not passed the threshold.
			if (scoreBannerPending && frameCounter <= eventThreshold)
			{
				GameState.playSound(5);
				scoreBannerPending = false;
			}
		}
	}

   public static void refreshVersusScreen(int phase) {
      int firstId = 75;
      int secondId = 76;
      int actionId;
      int dialogId;
      // The home and away cases differ in the dialog button text ids and in which pressed id opens
      // the login dialog.
      if(!GameState.isHome) {
         firstId = 73;
         secondId = 74;
         actionId = 23;
         dialogId = 20;
      } else {
         actionId = 19;
         dialogId = 16;
      }

      if(phase == 0) {
         CanvasDraw.loadScreen(16);
         if(GameState.gameMode == 17) {
            CanvasDraw.setParam(16, 73, 6, 335);
            CanvasDraw.setParam(16, 75, 6, 336);
         }

         CanvasDraw.layoutScreen(16);
         int rowCount = GameState.benchCount(0) + 11;
         int row = 0;
         int maxLevel = 0;
         while(row < rowCount) {
            int level = slotLevel(0, row);
            if(level <= maxLevel) {
               level = maxLevel;
            }

            ++row;
            maxLevel = level;
         }

         scrollBaseA = 0;
         scrollBaseB = 0;
         AccountManager.limitW = CanvasDraw.visibleRows(16, 39);
         // A side's rows are its bench count plus 11. For example, a bench of 5 gives 16 rows.
         scrollMaxA = GameState.benchCount(TeamData.localSide) + 11;
         scrollMaxB = GameState.benchCount(1 - TeamData.localSide) + 11;
         CanvasDraw.setParam(16, 35, 6, GameState.teamIndices[TeamData.localSide] + 31);
         CanvasDraw.setParam(16, 53, 6, GameState.teamIndices[1 - TeamData.localSide] + 31);
         int firstLabel;
         if(GameState.isHome) {
            firstLabel = TeamData.teamA.labelIds[TeamData.teamA.labelIndex];
         } else {
            firstLabel = TeamData.teamB.labelIds[TeamData.teamB.labelIndex];
         }

         int secondLabel;
         if(GameState.isHome) {
            secondLabel = TeamData.teamB.labelIds[TeamData.teamB.labelIndex];
         } else {
            secondLabel = TeamData.teamA.labelIds[TeamData.teamA.labelIndex];
         }

         firstLabel += 0;
         CanvasDraw.setParam(16, 37, 6, firstLabel);
         secondLabel += 0;
         CanvasDraw.setParam(16, 55, 6, secondLabel);
         GameState.updateVisuals();
         GameState.registerButtons(new int[]{75, 76, 73, 74});
      }

      if(phase == 3) {
         AuctionPlayerData.pendingExit = false;
      }

      if(phase == 1) {
         CanvasDraw.handleTouch(16, GameState.touchEvent);
         GameState.updateScroll(16);
         int action = GameState2.readAction();
         if(action != 18 && action != 5 && action != 11) {
            if(action == 19) {
               GameState.showMessage(356);
            }
         } else {
            if(GameState.pressedButton.id == 7) {
               advanceMatchPhase();
            } else if(GameState.pressedButton.id == 69) {
               GameState.switchState(18);
            } else if(GameState.pressedButton.id == actionId) {
               // Without a login, a dialog is shown first. Otherwise the credential is only marked
               // pending.
               if(!GameState.isLoggedIn()) {
                  GameState.showDialog(dialogId, firstId, secondId, true, true, null, GameState.getText(2376));
               } else {
                  AccountManager.markCredentialPending(GameState.opponentCredential);
               }
            }

            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         // The scroll delta of list A is applied only once the drag has ended, and it is consumed
         // so it counts once. The base stays within 0 to scrollMaxA - limitW. For example, 16 rows
         // with 8 visible allow a base of 0 to 8.
         int deltaA = CanvasDraw.scrollDelta(16, 39);
         int draggingA;
         if(CanvasDraw.isScrolling(16, 39)) {
            draggingA = 1;
         } else {
            if(deltaA != 0) {
               CanvasDraw.consumeScroll(16, 39);
               scrollBaseA = GameState.clamp(scrollBaseA = deltaA + scrollBaseA, 0, scrollMaxA - AccountManager.limitW);
            }

            draggingA = 0;
         }

         // Both lists write the same scrollbar fields. If both are being dragged in one update,
         // list B wins because it is written later.
         if(draggingA != 0) {
            GameState.scrollbarPos = scrollBaseA;
            GameState.scrollbarRange = scrollMaxA - AccountManager.limitW;
         }

         int deltaB = CanvasDraw.scrollDelta(16, 57);
         int draggingB;
         if(CanvasDraw.isScrolling(16, 57)) {
            draggingB = 1;
         } else {
            if(deltaB != 0) {
               CanvasDraw.consumeScroll(16, 57);
               scrollBaseB = GameState.clamp(scrollBaseB = deltaB + scrollBaseB, 0, scrollMaxB - AccountManager.limitW);
            }

            draggingB = 0;
         }

         if(draggingB != 0) {
            GameState.scrollbarPos = scrollBaseB;
            GameState.scrollbarRange = scrollMaxB - AccountManager.limitW;
         }
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(16);
         // The last argument is twice the padding plus 50. For example, a padding of 4 gives 58.
         drawSprite(GameState.teamSpriteId(TeamData.localSide), 16, 11, (Constants.padding << 1) + 50);
         if(GameState.matchType == 8) {
            // The opponent flag comes from online data. Any failure to read or parse it is
            // swallowed, and the flag is then not drawn.
            try {
               AccountManager.writeBlock(16, 12, AccountManager.parseByteList(GameState.opponentData.getString("flag")), (Constants.padding << 1) + 50);
            } catch (Exception e) {
            }
         } else {
            drawSprite(GameState.teamSpriteId(1 - TeamData.localSide), 16, 12, (Constants.padding << 1) + 50);
         }

         // The local name is highlighted only in game mode 17, never for match type 8, and for
         // match type 4 only when the local side is 1.
         if(GameState.gameMode == 17 && (TeamData.localSide == 1 || GameState.matchType != 4) && GameState.matchType != 8) {
            CanvasDraw.setTextStyled(GameState.teamNames[TeamData.localSide], 16, 13, Constants.highlightColor, 0);
         } else {
            CanvasDraw.setText(GameState.teamNames[TeamData.localSide], 16, 13);
         }

         CanvasDraw.setText(GameState.teamNames[1 - TeamData.localSide], 16, 14);
         // The ratings are always ordered teamA then teamB, whichever side is local.
         CanvasDraw.setText(formatSlotPair(TeamData.teamA.rating.getValue(), TeamData.teamB.rating.getValue()), 16, 15);
         drawSlotList(TeamData.localSide, 39);
         drawSlotList(1 - TeamData.localSide, 57);
      }

   }

   public static void runLevelSelect(int phase) {
      if(phase == 0) {
         CanvasDraw.loadScreen(5);
         // The six option text ids fill slots 0 to 5 in this order. The slot's button ids are 47,
         // 52, 57, 62, 67 and 72.
         menuItemIds2 = new int[6];
         menuItemIds2[0] = 2274;
         menuItemIds2[1] = 82;
         menuItemIds2[2] = 349;
         menuItemIds2[3] = 146;
         menuItemIds2[4] = 444;
         menuItemIds2[5] = 445;
         int itemCount;
         if(menuItemIds2 == null) {
            itemCount = 0;
         } else {
            itemCount = menuItemIds2.length;
         }

         // hide the rows of unused slots, five elements per row
         for(int slot = itemCount; slot < 6; ++slot) {
            // Each slot owns five elements starting at slot * 5 + 45. For example, slot 0 owns 45
            // to 49 and slot 5 owns 70 to 74. Only slots beyond itemCount are hidden.
            int rowBase = slot * 5 + 45;

            for(int element = 0; element < 5; ++element) {
               CanvasDraw.setVisible(5, rowBase + element, false);
            }
         }

         CanvasDraw.layoutScreen(5);

         for(int slot = 0; slot < itemCount; ++slot) {
            drawSlotFrame(slot, menuItemIds2[slot], isOptionEnabled(menuItemIds2[slot]));
         }

         inTransition = false;
         GameState.appliedOptionA = GameState.optionValueA;
         GameState.appliedOptionB = GameState.optionValueB;
         GameState.highlightIndex = -1;
         if(GameState.matchType == 11) {
            GameState.minutesIndex = savedSelection;
         }

         GameState.appliedMinutesIndex = GameState.minutesIndex;
         if(GameState.returnState == 151) {
            logPair(87, 29);
            shiftScores(5, 17, 30);
            shiftScores(5, 31, 44);
         } else {
            logPair(43, 29);
            shiftScores(5, 75, 88);
         }
      }

      if(phase == 3) {
         // The duration is the chosen minutes in milliseconds. For example, 5 minutes gives 5 * 60
         // * 1000, which is 300000.
         GameState.matchDurationMs = GameState.matchMinutes[GameState.minutesIndex] * 60 * 1000;
         GameState.highlightIndex = -1;
         GameState.savedSubState = GameState.subState;
         // For match type 11, the stored index is restored only after the duration has been
         // computed from the current choice.
         if(GameState.matchType == 11) {
            GameState.minutesIndex = savedSelection;
         }

         GameState.saveSettings(true);
         GameState.applyOptions();
         menuItemIds2 = null;
         inTransition = false;
         InputHandler.release(GameState.menuResource);
         InputHandler.release(GameState.menuResource);
         // Only the first of slots 0 to 4 that has a pending value is shown. If none has one,
         // nothing is shown.
         int slot = 0;
         while(true) {
            int found;
            if(slot <= 4) {
               if(!GameState.hasPending(slot)) {
                  ++slot;
                  continue;
               }

               found = 1;
            } else {
               found = 0;
               slot = 0;
            }

            if(found != 0) {
               GameState.showPending(slot, GameState.pendingValue(slot));
            }

            break;
         }
      }

      if(phase == 1) {
         CanvasDraw.handleTouch(5, GameState.touchEvent);
         // The returned index stays within 0 to matchMinutes.length - 1. A change takes effect at
         // once, and is mirrored into savedSelection for match type 11.
         int minutes = computeSlotCost(CanvasDraw.currentScreen, 88, 85, 0, GameState.matchMinutes.length - 1, GameState.minutesIndex, false);
         if(minutes != GameState.minutesIndex) {
            GameState.minutesIndex = minutes;
            GameState.appliedMinutesIndex = minutes;
            if(GameState.matchType == 11) {
               savedSelection = GameState.appliedMinutesIndex;
            }

            CanvasDraw.pendingEffect = 12;
         }

         int action = adjustInputCode(GameState2.readAction());
         if(action != 18 && action != 5 && action != 11) {
            if(action == 19) {
               // Back returns to state 151 when the screen was entered from there. Otherwise it
               // goes to state 11 at sub-state 4.
               if(GameState.returnState == 151) {
                  GameState.switchState(151);
                  flagAfterClose = true;
               } else {
                  GameState.switchState(11);
                  GameState.subState = 4;
               }
            }
         } else {
            // Each button flips its slot's option and redraws that slot's frame to match.
            if(GameState.pressedButton.id == 47) {
               setFlag(menuItemIds2[0], !isOptionEnabled(menuItemIds2[0]));
               drawSlotFrame(0, menuItemIds2[0], isOptionEnabled(menuItemIds2[0]));
            } else if(GameState.pressedButton.id == 52) {
               setFlag(menuItemIds2[1], !isOptionEnabled(menuItemIds2[1]));
               drawSlotFrame(1, menuItemIds2[1], isOptionEnabled(menuItemIds2[1]));
            } else if(GameState.pressedButton.id == 57) {
               setFlag(menuItemIds2[2], !isOptionEnabled(menuItemIds2[2]));
               drawSlotFrame(2, menuItemIds2[2], isOptionEnabled(menuItemIds2[2]));
            } else if(GameState.pressedButton.id == 62) {
               setFlag(menuItemIds2[3], !isOptionEnabled(menuItemIds2[3]));
               drawSlotFrame(3, menuItemIds2[3], isOptionEnabled(menuItemIds2[3]));
            } else if(GameState.pressedButton.id == 67) {
               setFlag(menuItemIds2[4], !isOptionEnabled(menuItemIds2[4]));
               drawSlotFrame(4, menuItemIds2[4], isOptionEnabled(menuItemIds2[4]));
            } else if(GameState.pressedButton.id == 72) {
               setFlag(menuItemIds2[5], !isOptionEnabled(menuItemIds2[5]));
               drawSlotFrame(5, menuItemIds2[5], isOptionEnabled(menuItemIds2[5]));
            }

            if(GameState.pressedButton.id == 87 && GameState.appliedMinutesIndex != GameState.minutesIndex) {
               GameState.appliedMinutesIndex = GameState.minutesIndex;
               if(GameState.matchType == 11) {
                  savedSelection = GameState.appliedMinutesIndex;
               }

               CanvasDraw.pendingEffect = 12;
            }

            if(GameState.pressedButton.id == 29) {
               if(GameState.appliedOptionA != GameState.optionValueA) {
                  GameState.appliedOptionA = GameState.optionValueA;
               }

               if(GameState.hasPending(2)) {
                  GameState.setPending(2, 0);
               }
            }

            if(GameState.pressedButton.id == 43 && GameState.appliedOptionB != GameState.optionValueB) {
               GameState.appliedOptionB = GameState.optionValueB;
            }

            // Settings are saved and applied after every button press on this screen.
            GameState.saveSettings(true);
            GameState.applyOptions();
            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         applyPendingChanges(5, 30, 44, 27, 41, 29, 43, true);
         TeamData.updateTicks += 1L;
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(5);
         drawSlots(5, null);
         drawScoreDigits();
         drawTitledItem(5, 88, 85, 78, 86, 80, GameState.matchMinutes.length - 1, GameState.minutesIndex, new StringBuffer().append(GameState.matchMinutes[GameState.minutesIndex]).toString());
      }

   }

   /**
    * This maps an option text id to its toggle. Unknown ids report false.
    */
   private static boolean isOptionEnabled(int textId) {
      boolean enabled = false;
      switch(textId) {
      case 82:
         enabled = GameState.soundOn;
         break;
      case 146:
         enabled = GameState.musicEnabled;
         break;
      case 349:
         enabled = GameState.vibrationEnabled;
         break;
      case 444:
         enabled = GameState.autoAccelOn;
         break;
      case 445:
         enabled = GameState.tiltOn;
         break;
      case 2241:
         enabled = GameState.musicLinked;
         break;
      case 2274:
         enabled = GameState.hintVisible;
         break;
      default:
         break;
      }

      return enabled;
   }

   public static void runNameEntry(int phase) {
      if(phase == 0) {
         uppercaseMode = true;
         spaceBlocked = false;
         GameState.editingField = 0;
         originalName = "";
         originalCode = "";
         GameState.initialFirstText = "";
         GameState.initialSecondText = "";
         // Each cursor starts at the end of its text.
         GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(GameState.initialFirstText)).toString().length();
         GameState.secondCursor = (GameState.secondBuffer = new StringBuffer(GameState.initialSecondText)).toString().length();
         CanvasDraw.loadScreen(23);

         for(int element = 130; element <= 133; ++element) {
            CanvasDraw.setVisible(23, element, true);
         }

         for(int element = 134; element <= 139; ++element) {
            CanvasDraw.setVisible(23, element, false);
         }

         CanvasDraw.setVisible(23, 132, false);
         CanvasDraw.setVisible(23, 136, false);
         CanvasDraw.setVisible(23, 139, false);
         CanvasDraw.layoutScreen(23);
         if(GameState.nameEntryMode == 4) {
            uppercaseMode = false;
            CanvasDraw.setParam(23, 3, 6, 2323);
            CanvasDraw.setParam(23, 129, 6, 386);
            CanvasDraw.setVisible(23, 125, false);
            CanvasDraw.setVisible(23, 127, false);
            CanvasDraw.setVisible(23, 126, false);
            // Mode 4 starts from AccountManager.textC in lower case, while its initial text stays
            // empty.
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(AccountManager.textC)).toString().length();
            GameState.initialFirstText = "";
         } else if(GameState.nameEntryMode == 3) {
            CanvasDraw.setParam(23, 3, 6, 2653);
            originalName = AuctionPlayerData.getPlayerFirstName(AuctionPlayerData.selectedId);
            originalCode = AuctionPlayerData.getPlayerLastName(AuctionPlayerData.selectedId);
            GameState.initialFirstText = originalName;
            GameState.initialSecondText = originalCode;
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(GameState.initialFirstText)).toString().length();
            GameState.secondCursor = (GameState.secondBuffer = new StringBuffer(GameState.initialSecondText)).toString().length();
            // Mode 3 starts with the second field, the last name, being edited.
            GameState.editingField = 1;
         } else {
            switch(GameState.nameEntryMode) {
            case 0:
               originalName = AuctionPlayerData.coachName;
               CanvasDraw.setParam(23, 3, 6, 3392);
               break;
            case 1:
               originalName = AuctionPlayerData.playerTag;
               CanvasDraw.setParam(23, 3, 6, 3394);
               break;
            case 2:
               originalName = AuctionPlayerData.playerExtra;
               CanvasDraw.setParam(23, 3, 6, 3393);
               break;
            default:
               break;
            }

            GameState.initialFirstText = originalName;
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(originalName)).toString().length();
         }

         if(GameState.nameEntryMode == 2) {
            CanvasDraw.setVisible(23, 125, false);
            CanvasDraw.setVisible(23, 127, false);
            CanvasDraw.setVisible(23, 126, false);
            CanvasDraw.setVisible(23, 119, false);
            CanvasDraw.setVisible(23, 120, false);
         }

         fitsWidth(GameState.firstBuffer.toString(), 3);
         GameState.pressedButton = null;
         // Letter key labels use text ids from 230 for upper case or from 293 for lower case.
         // Their element ids are letter * 3 + 43, so letter 25 is element 118.
         int letterBase = uppercaseMode ? 230 : 293;

         for(int letter = 0; letter < 26; ++letter) {
            CanvasDraw.setParam(23, letter * 3 + 43, 6, letterBase + letter);
         }

         CanvasDraw.setVisible(23, 131, false);
      }

      if(phase == 3) {
         GameState.savedSubState = GameState.subState;
         GameState.initialFirstText = "";
         GameState.initialSecondText = "";
      }

      if(phase == 1) {
         // A pending popup answer is handled before any key input and ends this update early. The
         // answer is consumed by removing pop_result, so it is acted on once. Popup 95 answered
         // with 1 discards the edit: it restores the starting value and leaves the screen.
         if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            if(GameState.nameEntryMode == 2) {
               CanvasDraw.setVisible(23, 126, false);
               CanvasDraw.setVisible(23, 120, false);
            }

            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupAnswer = GameState.popupResult.optInt("pop_result", -1);
            if(95 == popupId && 1 == popupAnswer) {
               switch(GameState.nameEntryMode) {
               case 0:
                  AuctionPlayerData.coachName = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 1:
                  AuctionPlayerData.playerTag = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 2:
                  AuctionPlayerData.playerExtra = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 3:
                  AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                  GameState.subState = GameState.savedSubState;
                  break;
               default:
                  break;
               }
            }

            GameState.popupResult.remove("pop_result");
            if(GameState.popupResult.has("pop_text_id")) {
               GameState.popupResult.remove("pop_text_id");
            }

            return;
         }

         CanvasDraw.beginInput(23, GameState.inputState);
         int action = GameState2.readAction();
         if(action != 18 && action != 5 && action != 11) {
            // Back is ignored in mode 4. In the other modes, leaving with edited text asks for
            // confirmation. Unchanged text exits directly.
            if(action == 19 && GameState.nameEntryMode != 4) {
               // leaving: compare both texts with the values they started with
               int changed;
               // Texts of different length count as changed. Otherwise both fields are compared
               // with their starting values one character at a time. In modes 0 to 2 the second
               // field and originalCode are both empty, so only the first field decides.
               if(GameState.firstBuffer.length() == originalName.length() && GameState.secondBuffer.length() == originalCode.length()) {
                  int index = 0;
                  while(true) {
                     if(index < originalName.length()) {
                        if(originalName.charAt(index) == GameState.firstBuffer.charAt(index)) {
                           ++index;
                           continue;
                        }

                        changed = 1;
                     } else {
                        changed = 0;
                     }

                     for(int codeIndex = 0; codeIndex < originalCode.length(); ++codeIndex) {
                        if(originalCode.charAt(codeIndex) != GameState.secondBuffer.charAt(codeIndex)) {
                           changed = 1;
                           break;
                        }
                     }

                     break;
                  }
               } else {
                  changed = 1;
               }

               if(changed != 0) {
                  GameState.showConfirm(47);
               } else {
                  switch(GameState.nameEntryMode) {
                  case 0:
                     AuctionPlayerData.coachName = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 1:
                     AuctionPlayerData.playerTag = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 2:
                     AuctionPlayerData.playerExtra = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 3:
                     AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                     GameState.subState = GameState.savedSubState;
                     break;
                  default:
                     break;
                  }
               }
            }
         } else {
            // This toggles the case and relabels all 26 letter keys to match.
            if(GameState.pressedButton.id == 120) {
               boolean upper;
               if(!uppercaseMode) {
                  upper = true;
               } else {
                  upper = false;
               }

               uppercaseMode = upper;
               int letterBase = upper ? 230 : 293;

               for(int letter = 0; letter < 26; ++letter) {
                  CanvasDraw.setParam(23, letter * 3 + 43, 6, letterBase + letter);
               }
            } else if(GameState.pressedButton.id == 124) {
               // Backspace moves the cursor left first and then removes the character at the new
               // cursor position. At cursor 0 the cursor stays put and the first character is
               // removed. On an empty buffer nothing changes.
               if(GameState.editingField == 1) {
                  if(GameState.secondCursor > 0) {
                     --GameState.secondCursor;
                  }

                  if(GameState.secondBuffer.length() != 0) {
                     // When the cursor sits on the last character, truncating the buffer has the
                     // same effect as deleting that one character.
                     if(GameState.secondCursor == GameState.secondBuffer.length() - 1) {
                        GameState.secondBuffer.setLength(GameState.secondBuffer.length() - 1);
                     } else {
                        GameState.secondBuffer.delete(GameState.secondCursor, GameState.secondCursor + 1);
                     }
                  }

                  fitsWidth(GameState.secondBuffer.toString(), 3);
               } else {
                  if(GameState.firstCursor > 0) {
                     --GameState.firstCursor;
                  }

                  if(GameState.firstBuffer.length() != 0) {
                     if(GameState.firstCursor == GameState.firstBuffer.length() - 1) {
                        GameState.firstBuffer.setLength(GameState.firstBuffer.length() - 1);
                     } else {
                        GameState.firstBuffer.delete(GameState.firstCursor, GameState.firstCursor + 1);
                     }
                  }

                  fitsWidth(GameState.firstBuffer.toString(), 3);
               }
            } else if(GameState.pressedButton.id == 6) {
               // These checks run in order and the first match wins. Minimum trimmed lengths are 3
               // for the mode 3 last name, 1 for mode 0, 4 for mode 1 (which must also pass
               // isValidName), 3 for mode 2 and 4 for mode 4. In mode 4 a long enough text leads
               // to no action here.
               if(GameState.nameEntryMode == 3 && GameState.secondBuffer.toString().trim().length() < 3) {
                  GameState.showMessage(2087);
               } else if(GameState.nameEntryMode == 0 && GameState.firstBuffer.toString().trim().length() <= 0) {
                  GameState.showMessage(2085);
               } else if(GameState.nameEntryMode == 1 && GameState.firstBuffer.toString().trim().length() < 4) {
                  GameState.showMessage(2086);
               } else if(GameState.nameEntryMode == 1 && !AuctionPlayerData.isValidName(GameState.firstBuffer.toString().trim())) {
                  GameState.showMessage(3084);
               } else if(GameState.nameEntryMode == 2 && GameState.firstBuffer.toString().trim().length() < 3) {
                  GameState.showMessage(2087);
               } else if(GameState.nameEntryMode == 3 && GameState.initialSecondText.trim().equals(GameState.secondBuffer.toString().trim())) {
                  GameState.showConfirm(2755);
               } else if(GameState.nameEntryMode == 4) {
                  if(GameState.firstBuffer.toString().trim().length() < 4) {
                     GameState.showMessage(2086);
                  }
               } else if(GameState.firstBuffer.toString().trim().length() == 0 && GameState.nameEntryMode != 3) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(GameState.nameEntryMode + 49);
               } else if(isFiltered(GameState.firstBuffer.toString().trim().toLowerCase())) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(2150);
                  CanvasDraw.pendingEffect = 34;
               } else if(isFiltered(GameState.secondBuffer.toString().trim().toLowerCase())) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(2150);
               } else {
                  switch(GameState.nameEntryMode) {
                  case 0:
                     AuctionPlayerData.coachName = GameState.firstBuffer.toString().trim();
                     AuctionPlayerData.autoCoachName = false;
                     // A new coach name rebuilds the tag only while the tag is still automatic.
                     // The extra code is rebuilt as well, but only while it is also automatic.
                     if(AuctionPlayerData.autoTag && !AuctionPlayerData.coachName.equals(originalName)) {
                        AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
                        if(AuctionPlayerData.autoExtra) {
                           AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                        }
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 1:
                     AuctionPlayerData.playerTag = GameState.firstBuffer.toString().trim();
                     // A tag typed by hand that differs from the starting text stops the tag from
                     // being regenerated later.
                     if(AuctionPlayerData.autoTag && !AuctionPlayerData.playerTag.equals(originalName)) {
                        AuctionPlayerData.autoTag = false;
                     }

                     if(AuctionPlayerData.autoExtra && !AuctionPlayerData.playerTag.equals(originalName)) {
                        AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 2:
                     AuctionPlayerData.playerExtra = GameState.firstBuffer.toString().trim();
                     // An extra code typed by hand that differs from the starting text stops it
                     // from being rebuilt automatically.
                     if(!AuctionPlayerData.playerExtra.equals(originalName)) {
                        AuctionPlayerData.autoExtra = false;
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 3:
                     // The team is saved and then loaded again before the entry is reselected, so
                     // the selection reflects the stored names.
                     AuctionPlayerData.setPlayerFirstName(AuctionPlayerData.selectedId, GameState.firstBuffer.toString().trim());
                     AuctionPlayerData.setPlayerLastName(AuctionPlayerData.selectedId, GameState.secondBuffer.toString().trim());
                     AuctionPlayerData.saveMyTeam();
                     AuctionPlayerData.loadMyTeam();
                     AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                     GameState.subState = GameState.savedSubState;
                     break;
                  default:
                     GameState.showMessage(407);
                  }
               }
            } else if((GameState.firstBuffer.length() < ScreenLayout.slotWidths[GameState.nameEntryMode] || GameState.editingField != 0) && (GameState.secondBuffer.length() < ScreenLayout.slotWidths[GameState.nameEntryMode] || GameState.editingField != 1) && !GameState.inputLocked) {
               if(GameState.pressedButton.id < 42 || GameState.pressedButton.id > 117) {
                  // digit keys: ids 12..39, three ids per digit
                  if(GameState.pressedButton.id >= 12 && GameState.pressedButton.id <= 39) {
                     if(GameState.editingField == 1) {
                        // Digit key ids run from 12 to 39, with three ids per digit. For example,
                        // ids 12 to 14 give '0' and id 39 gives (39 - 12) / 3 + 48, which is '9'.
                        GameState.secondBuffer.insert(GameState.secondCursor, (char)((GameState.pressedButton.id - 12) / 3 + 48));
                        ++GameState.secondCursor;
                        fitsWidth(GameState.secondBuffer.toString(), 3);
                     } else {
                        GameState.firstBuffer.insert(GameState.firstCursor, (char)((GameState.pressedButton.id - 12) / 3 + 48));
                        ++GameState.firstCursor;
                        fitsWidth(GameState.firstBuffer.toString(), 3);
                     }

                     spaceBlocked = false;
                  } else if(GameState.pressedButton.id == 126) {
                     if(GameState.editingField == 1) {
                        if(GameState.secondCursor <= 0) {
                           spaceBlocked = true;
                        } else {
                           GameState.secondBuffer.insert(GameState.secondCursor, ' ');
                           ++GameState.secondCursor;
                        }

                        fitsWidth(GameState.secondBuffer.toString(), 3);
                     } else {
                        if(GameState.firstCursor <= 0) {
                           spaceBlocked = true;
                        } else {
                           GameState.firstBuffer.insert(GameState.firstCursor, ' ');
                           ++GameState.firstCursor;
                        }

                        fitsWidth(GameState.firstBuffer.toString(), 3);
                     }
                  }
               } else {
                  // letter keys: ids 42..117, three ids per letter
                  if(GameState.editingField == 1) {
                     // Letter key ids run from 42 to 117, with three ids per letter. For example,
                     // id 42 gives 'A' or 'a', and id 117 gives 65 + 25, which is 'Z'.
                     char letter = (char)((uppercaseMode?65:97) + (GameState.pressedButton.id - 42) / 3);
                     GameState.secondBuffer.insert(GameState.secondCursor, letter);
                     ++GameState.secondCursor;
                     fitsWidth(GameState.secondBuffer.toString(), 3);
                  } else {
                     char letter = (char)((uppercaseMode?65:97) + (GameState.pressedButton.id - 42) / 3);
                     GameState.firstBuffer.insert(GameState.firstCursor, letter);
                     ++GameState.firstCursor;
                     fitsWidth(GameState.firstBuffer.toString(), 3);
                  }

                  spaceBlocked = false;
               }
            }

            // The pressed button is reset after every press, whatever its effect.
            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         CanvasDraw.endInput(23, GameState.inputState);
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(23);
         if(spaceBlocked) {
            CanvasDraw.showElement(CanvasDraw.currentScreen, 122, 0, 0);
            CanvasDraw.setTextStyled(GameState.getText(2144), CanvasDraw.currentScreen, 121, 0, 0);
         }

         GameState.displayedText = GameState.firstBuffer.toString();
         // Mode 3 shows whichever of its two fields is being edited. Every other mode shows the
         // first field.
         if(GameState.nameEntryMode == 3 && GameState.editingField == 1) {
            GameState.displayedText = GameState.secondBuffer.toString();
         }

         CanvasDraw.setText(GameState.displayedText, 23, 132);
         short textX = CanvasDraw.getParam(23, 132, 2);
         short textY = CanvasDraw.getParam(23, 132, 3);
         // Text size is scaled by the font scale of element 132 relative to baseScale.
         int textWidth = (int)(Font.textWidth() * GameState.fontScales[CanvasDraw.getParam(23, 132, 5)] / GameState2.baseScale);
         int textHeight = (int)(Font.textHeight() * GameState.fontScales[CanvasDraw.getParam(23, 132, 5)] / GameState2.baseScale);
         // blinking caret after the centred text
         if(GameState.tickCount / 10 % 2 == 0) {
            Renderer.setColor(-1);
            // The top is taken before the height grows by 5, so the caret runs 5 units below the
            // text. Its x value assumes the text is centred on textX.
            float caretTop = textY - (textHeight >> 1);
            textHeight += 5;
            Renderer.fillRect(textX + ((textWidth >> 1) + 2), caretTop, 2.0F, textHeight);
         }
      }

   }

    /**
     * Event 0 sets up the screen, 1 handles input, 2 draws and 3 exits back to the previous screen
     * mode.
     */
    public static void handleEvent(int eventType) {
        if (eventType == 0) {
            CanvasDraw.setLayer(24);
            CanvasDraw.clearLayer(24);
            baseOffset = 0;
            row = 0;
            col = 0;
            pageIndex = 0;
            maxRowIndex = 4;
            GameState.menuMode = 0;
            // With restoreFlag 1 the cursor starts on the slot holding AuctionPlayerData.flags. If
            // that value occurs more than once, the last match wins. For example, j = 16 gives row
            // 2, col 2.
            if (restoreFlag == 1) {
                savedSelection2 = AuctionPlayerData.flags;
                for (int i = 0; i < pageGrid.length; i++) {
                    for (int j = 0; j < pageGrid[i].length; j++) {
                        if (pageGrid[i][j] == savedSelection2) {
                            baseOffset = i;
                            row = j / 7;
                            col = j % 7;
                        }
                    }
                }
            }
            GameState.selectedItems[0] = pageGrid[baseOffset][row * 7 + col];
            GameState.selectedItems[0] = AuctionPlayerData.nameCodeB;
            originX = CanvasDraw.getAttr(24, 13, 2);
            originY = CanvasDraw.getAttr(24, 13, 3);
            gridWidth = CanvasDraw.getAttr(24, 13, 5);
            gridHeight = CanvasDraw.getAttr(24, 13, 6);
            // Cells come from integer division, so any remainder is dropped. For example, a grid
            // width of 703 gives cells 100 wide.
            cellWidth = gridWidth / 7;
            cellHeight = gridHeight / 4;
            Sprite sprite = CanvasDraw.sprites[10];
            // Centres sprite frame 1 inside a cell at 100% scale. For example, with cellWidth 100
            // and a sprite 60 wide, the sprite starts 20 px right of the cell edge.
            startX2 = originX + (cellWidth - sprite.getWidth(1) * 100 / 100) / 2;
            startY = originY + (cellHeight - sprite.getHeight(1) * 100 / 100) / 2;
            // maxRowIndex 4 allows five pages, numbered 0 to 4.
            setSlotCount(maxRowIndex + 1);
        }
        if (eventType == 3) {
            GameState.screenMode = GameState.prevScreenMode;
        }
        if (eventType == 1) {
            // A popup result is consumed and removed, so it is acted on once only. The return
            // skips the rest of the input for this frame.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int resultId = GameState.popupResult.optInt("pop_result", -1);
                int textId = GameState.popupResult.optInt("pop_text_id", -1);
                // Popup 95 with text 47 is the one raised by showConfirm(47) below. Result 1
                // confirms leaving the screen.
                if (95 == popupId && resultId == 1 && textId == 47) {
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                }
                GameState.popupResult.remove("pop_result");
                if (GameState.popupResult.has("pop_text_id")) {
                    GameState.popupResult.remove("pop_text_id");
                }
                return;
            }
            CanvasDraw.setState(24, GameState.canvasState);
            // Hit ids 25 to 38 are the 14 page buttons and map to focus indices 0 to 13. Any other
            // hit clears the focus.
            if (GameState.hitTarget == null || GameState.hitTarget.hitType != 1 || GameState.hitTarget.hitId < 25 || GameState.hitTarget.hitId > 38) {
                focusIndex = -1;
            } else {
                focusIndex = GameState.hitTarget.hitId - 25;
            }
            int state = GameState2.getState();
            // In these states, hit 17 toggles the page list. Menu state 0 (closed) goes to 1
            // (opening), and 2 (open) goes to 3 (closing).
            if (state == 18 || state == 5 || state == 11) {
                if (GameState.hitTarget.hitId == 17) {
                    if (menuState == 0) {
                        menuState = 1;
                    } else if (menuState == 2) {
                        menuState = 3;
                    }
                } else if (GameState.hitTarget.hitId >= 25 && GameState.hitTarget.hitId <= 38) {
                    int pageResult = GameState.hitTarget.hitId - 25;
                    // Only buttons for existing pages (0 to maxRowIndex) switch the page. The
                    // cursor then returns to the top-left cell.
                    if (pageResult <= maxRowIndex) {
                        menuState = 3;
                        baseOffset = pageResult;
                        row = 0;
                        col = 0;
                    }
                } else if (GameState.hitTarget.hitId >= 9) {
                    // Any other hit id of 9 or more commits the current selection to both flags
                    // and nameCodeB, then leaves the screen.
                    AuctionPlayerData.nameCodeB = AuctionPlayerData.flags = (short) GameState.selectedItems[0];
                    if (GameState.nameEditOn && AuctionPlayerData.filterEnabled) {
                        while ((AuctionPlayerData.coachName = new String(AuctionPlayerData.buildNameRecord(AuctionPlayerData.nameCodeB, false, true))).length() > 9) {
                        }
                        AuctionPlayerData.trimText(AuctionPlayerData.coachName, 9, 37);
                        if (AuctionPlayerData.hasTag) {
                            AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
                            if (AuctionPlayerData.hasExtra) {
                                AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                            }
                        }
                    }
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                }
                if (GameState.hitTarget != null) {
                    CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                }
            } else if (state == 19) {
                // Leaves at once when the selection is unchanged. Otherwise it asks for
                // confirmation with popup 47, whose answer is handled at the top of this event.
                if (AuctionPlayerData.nameCodeB == GameState.selectedItems[0]) {
                    GameState.goTo(GameState.returnTarget);
                    GameState.prevScreenMode = GameState.screenMode;
                } else {
                    GameState.showConfirm(47);
                }
                if (GameState.hitTarget != null) {
                    CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                }
            } else if (state == 16) {
                // Maps the touch to a cell. For example, a touch 250 px right of originX with
                // cells 100 wide lands in column 2. The bounds keep the index within the page's 28
                // slots; a touch left of or above the grid picks none.
                int dx = GameState.touchX - originX;
                int dy = GameState.touchY - originY;
                int cellX = dx / cellWidth;
                int cellY = dy / cellHeight;
                if (dx >= 0 && dy >= 0 && cellX < 7 && cellY < 4) {
                    int buttonDown = pageGrid[baseOffset][cellY * 7 + cellX];
                    if (-1 != buttonDown) {
                        row = cellY;
                        col = cellX;
                        // The sound plays only when the selection actually changes.
                        if (GameState.selectedItems[0] != buttonDown) {
                            GameState.playSound(12);
                        }
                        GameState.selectedItems[0] = buttonDown;
                    }
                    if (GameState.hitTarget != null) {
                        CanvasDraw.resetItem(CanvasDraw.canvasId, GameState.hitTarget.hitId, 0);
                    }
                }
            }
            drawPageView(CanvasDraw.canvasId, 41, 25, 13, 13, 17);
            CanvasDraw.restoreState(24, GameState.canvasState);
        }
        if (eventType == 2) {
            CanvasDraw.begin(24);
            drawPages(baseOffset);
            drawPageFrame(24);
            drawIcon(GameState.selectedItems[0], 24, 46, 100);
            CanvasDraw.drawText(getLabel(GameState.selectedItems[0], false), 24, 45);
        }
    }

    /**
     * Paints every non-empty slot of the given page. The selected slot also gets frame 21, moved
     * back by the FontConfig icon offsets.
     */
    private static void drawPages(int baseOffset) {
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 7; i++) {
                int slotValue = pageGrid[baseOffset][j * 7 + i];
                if (slotValue != -1) {
                    resetSprite(slotValue, startX2 + cellWidth * i, startY + cellHeight * j, 100);
                    if (GameState.selectedItems[0] == slotValue) {
                        CanvasDraw.sprites[2].paint(21, startX2 + cellWidth * i - FontConfig.iconOffsetX, startY + cellHeight * j - FontConfig.iconOffsetY);
                    }
                }
            }
        }
    }

    private static void drawPageFrame(int canvasId) {
        int k = columnCount;
        boolean hasArrows = listLength > 14;
        // States 1 and 3 fall through into 2. With more than 14 pages, the number of label rows
        // then follows baseOffset, at two pages per row.
        switch (menuState) {
            case 1:
            case 3:
                if (hasArrows) {
                    k = (baseOffset >> 1) + 7;
                }
                // falls through
            case 2:
                CanvasDraw.setupLayer(24, 41);
                CanvasDraw.setPos(24, 14, 0, 0);
                // Each label row shows two page names. The last row is drawn separately in the
                // placeholder style.
                for (int j = 0; j < k - 1; j++) {
                    drawSlotLabels(24, j, false);
                }
                k--;
                drawSlotLabels(24, k, true);
                // The clip is reset to the full screen so later drawing is not cut off.
                Renderer.setClip(0, 0, GameState.screenW, GameState.screenH);
                break;
        }
        // The current page title is hidden only while the list is open (state 2).
        if (menuState != 2) {
            CanvasDraw.setOffset(24, 16, 0, 0);
            CanvasDraw.drawText(pageName(baseOffset), 24, 18);
        }
    }

    private static String pageName(int baseOffset) {
        return GameState.getName(pageNameIds[baseOffset]);
    }

    /**
     * Returns col + row * cols for the cell under the cursor, or -1 outside the object. Attributes
     * 5 and 6 are used as the extent, split into cols columns and 4 rows. For example, with cols
     * 7, width 700 and height 400, an offset of (250, 150) gives 2 + 1 * 7 = 9.
     */
    public static int cellAt(int cursorX, int cursorY, int layer, int obj, int listCount, int cols) {
        short x1 = CanvasDraw.getAttr(layer, obj, 2);
        short y1 = CanvasDraw.getAttr(layer, obj, 3);
        short x2 = CanvasDraw.getAttr(layer, obj, 5);
        short y2 = CanvasDraw.getAttr(layer, obj, 6);
        if (!GameState.inRect(cursorX, cursorY, x1, y1, x2, y2)) {
            return -1;
        }
        int cellWidth = x2 / cols;
        int cellHeight = y2 / 4;
        return ((cursorX - x1) / cellWidth) + (((cursorY - y1) / cellHeight) * cols);
    }

    static int measureText(String text, int styleId) {
        int width = 0;
        int len = text.length();
        Font font = GameState.fonts[styleId];
        for (int k = 0; k < len; k++) {
            char ch = text.charAt(k);
            // Characters without a glyph index count as 4 px.
            if (GameState.charIndex(ch) == -1) {
                width += 4;
            } else {
                width += font.charWidth(ch);
            }
        }
        return width;
    }

    /**
     * A focusedId of -1 means no marker is drawn.
     */
    private static void drawFocusMarker(int slot, int layer, int obj, int x, int y) {
        if (focusedId >= 0 && focusedId == slot) {
            CanvasDraw.setPos(layer, obj, x, y);
        }
    }

    private static void drawPlayerRow(int team, int slot, boolean skipFocus) {
        byte player = GameState.roles[team][slot];
        int itemId = (GameState.isAwayTeam ? itemIdsAlt : itemIdsNormal)[slot];
        int x = CanvasDraw.getAttr(79, slot + 48, 2) - ViewOffset.scrollX;
        int y = CanvasDraw.getAttr(79, slot + 48, 3) - ViewOffset.scrollY;
        if (isSlotActive(slot)) {
            CanvasDraw.setPos(79, 25, x, y);
        }
        AuctionPlayerData.drawItemIcon(itemId, 79, 27, x, y);
        CanvasDraw.drawLabel(String.valueOf(AuctionPlayerData.getRating(team, player, itemId)), 79, 33, x, y);
        if (statsPage == 0) {
            CanvasDraw.drawLabel(trimLabel(GameState.playerNames[team][player], 3, FontConfig.nameWidth), 79, 34, x, y);
            drawStatusBadge(79, team, slot, 29, x, y);
            drawSlot(79, player, 30, 30, x, y);
        } else {
            // rawData holds 105-byte player records, 30 per team (3150 bytes). For example, team
            // 1, player 2, field 44 is byte 3150 + 210 + 44 = 3404. The mask reads it as unsigned.
            AuctionPlayerData.drawGrade(79, 36, AuctionPlayerData.toGrade(GameState.rawData[team * 3150 + player * 105 + 44] & 0xff), x, y);
        }
        if (!skipFocus) {
            drawFocusMarker(slot, 79, 35, x, y);
            if (getSelectedIndex() == slot) {
                drawInfoPanel(79, slot, team, GameState.playerNames[team][player]);
                if (GameState.isInjured(0, GameState.roles[0][slot]) || GameState.isSuspended(0, GameState.roles[0][slot])) {
                    int missed = GameState.getMissedMatches(0, player);
                    CanvasDraw.drawText(GameState.formatValue(GameState.getName(2736), missed), 79, 87);
                }
            }
        }
    }

    public static void drawThickLine(int x1, int y1, int x2, int y2, int unused) {
        int dx = MathUtil.abs(x2 - x1);
        int dy = MathUtil.abs(y2 - y1);
        int steps;
        if (dx > dy) {
            steps = dx;
        } else {
            steps = dy;
        }
        // Equal endpoints take this branch with zero height.
        if (x1 == x2) {
            Renderer.fillRect(x1 - 1, y1 >= y2 ? y2 : y1, 2.0F, dy);
        } else if (y1 == y2) {
            Renderer.fillRect(x1 >= x2 ? x2 : x1, y1 - 1, dx, 2.0F);
        } else {
            // Diagonal: plot a 2x2 dot at each step
            for (int s = 0; s <= steps; s++) {
                Renderer.fillRect(x1 - 1 + (x2 - x1) * s / steps, y1 - 1 + (y2 - y1) * s / steps, 2.0F, 2.0F);
            }
        }
    }

    static void drawSpriteAt(int rawFrame, int idxVal, int frmIdx, int offX, int offY, int anim) {
        int drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
        int drawY = CanvasDraw.getAttr(idxVal, frmIdx, 3) + offY;
        // In layout mode 17, objects flagged by attribute 17 use attribute 18 as x and 19 as y.
        // The x is also written back into attribute 2, so later reads see the alternate position.
        if (GameState.layoutMode == 17 && CanvasDraw.getAttr(idxVal, frmIdx, 17) == 1) {
            CanvasDraw.setAttr(idxVal, frmIdx, 2, CanvasDraw.getAttr(idxVal, frmIdx, 18));
            drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
            drawY = CanvasDraw.getAttr(idxVal, frmIdx, 19) + offY;
        }
        // The modulo keeps the frame below 2^scaleShift. For example, a shift of 4 gives frames 0
        // to 15.
        drawMenuEntry(rawFrame % (1 << UiScale.scaleShift), drawX, drawY, anim);
    }

    /**
     * Buttons are objects 26 to 29 on layer 9. Styles 0 to 2 have distinct on and off frames, and
     * any other style uses 2111 for both. Inactive buttons show their off frame.
     */
    private static void setButtonFrames(int unused1, int unused2, boolean active) {
        for (int i = 0; i < 4; i++) {
            int onFrame;
            int offFrame;
            if (buttonStyles[i] == 0) {
                onFrame = 2125;
                offFrame = 2122;
            } else if (buttonStyles[i] == 1) {
                onFrame = 2124;
                offFrame = 2126;
            } else if (buttonStyles[i] == 2) {
                onFrame = 2115;
                offFrame = 2127;
            } else {
                offFrame = 2111;
                onFrame = 2111;
            }
            int obj = i + 26;
            if (!active) {
                onFrame = offFrame;
            }
            CanvasDraw.setAttr(9, obj, 6, onFrame);
        }
    }

    // Data holds a section count, an offset table, then length-prefixed sections
    static void loadSection(byte[] data, int section) {
        // For example, a count of 3 puts the data area at byte 8. Section 0 starts there. Section
        // s > 0 adds the offset stored at byte 2 + (s - 1) * 2.
        int offset = (GameState.readShort(data, 0) << 1) + 2;
        if (section != 0) {
            offset += GameState.readShort(data, (section - 1 << 1) + 2);
        }
        // Section 2 is only read past; nothing is stored for it.
        if (section == 2) {
            GameState.readShort(data, offset);
        } else {
            short size = GameState.readShort(data, offset);
            offset += 2;
            byte[] chunk = new byte[size];
            System.arraycopy(data, offset, chunk, 0, size);
            if (section == 0) {
                GameState.primaryData = chunk;
            } else if (section == 1) {
                GameState.secondaryData = chunk;
            }
        }
    }

    private static boolean fitsWidth(String s, int ignored) {
        boolean ok;
        // Returns true, and mirrors it into fitFlag, when the text in style 3 is at least as wide
        // as slotHeights for the current font.
        if (measureText(s, 3) >= ScreenLayout.slotHeights[GameState.fontIndex]) {
            ok = true;
            GameState.fitFlag = true;
            return ok;
        }
        GameState.fitFlag = false;
        return false;
    }

    public static void drawSprite(int spriteId, int idxVal, int frmIdx, int offX, int offY, int anim) {
        int drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
        int drawY = CanvasDraw.getAttr(idxVal, frmIdx, 3) + offY;
        if (GameState.layoutMode == 17 && CanvasDraw.getAttr(idxVal, frmIdx, 17) == 1) {
            CanvasDraw.setAttr(idxVal, frmIdx, 2, CanvasDraw.getAttr(idxVal, frmIdx, 18));
            drawX = CanvasDraw.getAttr(idxVal, frmIdx, 2) + offX;
            drawY = CanvasDraw.getAttr(idxVal, frmIdx, 19) + offY;
        }
        // The sprite id is reduced modulo 2^scaleShift, like the frame in drawSpriteAt.
        resetSprite(spriteId % (1 << UiScale.scaleShift), drawX, drawY, anim);
    }

    public static void drawPanel(int idxVal, int obj, boolean alignRight) {
        int shiftFrame = 72;
        int mapped = GameState.getDefense(obj);
        int shiftA;
        int maskStepW;
        if (alignRight) {
            shiftA = 75;
            int cropX = CanvasDraw.getAttr(37, 72, 2);
            int cropY = CanvasDraw.getAttr(37, 72, 3);
            int maskW = CanvasDraw.getAttr(37, 73, 5);
            int maskH = CanvasDraw.getAttr(37, 73, 6);
            maskStepW = CanvasDraw.sprites[maskW].getWidth(maskH);
            int sprW = CanvasDraw.getAttr(37, 72, 5);
            int sprH = CanvasDraw.getAttr(37, 72, 6);
            int barH = CanvasDraw.sprites[sprW].getHeight(sprH);
            int totW = CanvasDraw.sprites[sprW].getWidth(sprH);
            // Hides (3 - mapped) mask steps from the right end of the bar. For example, with
            // mapped 1 and a step of 10 px, 20 px are hidden.
            Renderer.setClip(cropX, cropY, totW - (3 - mapped) * maskStepW, barH);
        } else {
            shiftA = 105;
            int maskW = CanvasDraw.getAttr(37, 103, 5);
            int maskH = CanvasDraw.getAttr(37, 103, 6);
            maskStepW = CanvasDraw.sprites[maskW].getWidth(maskH);
            int sprW = CanvasDraw.getAttr(37, 102, 5);
            int sprH = CanvasDraw.getAttr(37, 102, 6);
            int barH = CanvasDraw.sprites[sprW].getHeight(sprH);
            int totW = CanvasDraw.sprites[sprW].getWidth(sprH);
            // The left-aligned bar hides the same width from its left end by moving the clip start
            // right.
            Renderer.setClip(CanvasDraw.getAttr(37, 102, 2) + (3 - mapped) * maskStepW, CanvasDraw.getAttr(37, 102, 3), totW - (3 - mapped) * maskStepW, barH);
            shiftFrame = 102;
        }
        CanvasDraw.setPos(37, shiftFrame, 0, 0);
        // The bar is shifted by half the hidden width, toward the visible side.
        CanvasDraw.shift(37, shiftA, (alignRight ? -1 : 1) * ((3 - mapped) * maskStepW / 2), 0);
        Renderer.setClip(0, 0, GameState.screenW, GameState.screenH);
    }

    /**
     * Entries end with '|' and are stored lower-cased under keys "0", "1" and so on. Text after
     * the last '|' is dropped. Each byte is read as one Latin-1 character.
     */
    public static void parseAltTable(byte[] altStr) {
        StringBuffer buf = new StringBuffer("");
        int keyId = 0;
        for (int i = 0; i < altStr.length; i++) {
            char c = (char) (altStr[i] & 255);
            if (c == '|') {
                altTextTable.put(new StringBuffer().append(keyId).toString(), buf.toString().toLowerCase());
                keyId++;
                buf = new StringBuffer("");
            } else {
                buf.append((char) (altStr[i] & 255));
            }
        }
    }

    private static void drawPageView(int canvasId, int listId, int baseIdx, int prevBtn, int nextBtn, int closeBtn) {
        short x1 = CanvasDraw.getAttr(canvasId, 41, 2);
        short y1 = CanvasDraw.getAttr(canvasId, 41, 3);
        short x2 = CanvasDraw.getAttr(canvasId, 41, 5);
        // Any press outside the list bounds while it is open (state 2) closes it. The press is
        // also swallowed by clearing the hit target.
        int y2 = columnCount * CanvasDraw.getCount(canvasId, 41) + 40;
        if (InputTouch.isPressed() && !InputTouch.hitTest(2, x1, y1, x2, y2) && menuState == 2) {
            GameState.hitTarget = null;
            GameState.hitIndex = -1;
            menuState = 3;
            CanvasDraw.pendingState = 12;
            CanvasDraw.setAttr(58, 16, 18, 1);
            CanvasDraw.setAttr(58, 17, 10, 1);
        }
        // Menu states are 0 closed, 1 opening, 2 open and 3 closing. offsetX moves the list
        // labels: 0 while open, -400 while closed.
        switch (menuState) {
            case 0:
                for (int i = 0; i < 14; i++) {
                    CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                }
                CanvasDraw.setVisible(canvasId, 41, false);
                // This loop runs once, for object 13.
                for (int i = 13; i <= 13; i++) {
                    CanvasDraw.setVisible(canvasId, 13, true);
                }
                if (listLength > 1) {
                    CanvasDraw.setVisible(canvasId, 17, true);
                    break;
                }
                CanvasDraw.setVisible(canvasId, 17, false);
                break;
            case 1:
                offsetX = 30;
                offsetX = 0;
                menuState = 2;
                break;
            case 2:
                boolean hasArrows = listLength > 14;
                if (hasArrows) {
                    CanvasDraw.setVisible(canvasId, 41, true);
                    int param = CanvasDraw.getScroll(canvasId, 41);
                    if (CanvasDraw.isAtEnd(canvasId, 41)) {
                        for (int i = 0; i < 14; i++) {
                            CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                        }
                    } else {
                        for (int i = 0; i < 14; i++) {
                            CanvasDraw.setVisible(canvasId, baseIdx + i, true);
                        }
                        if (param != 0) {
                            CanvasDraw.clearScroll(canvasId, 41);
                            // Each scroll step moves one label row, which holds two pages. The
                            // clamp keeps 14 buttons' worth of pages in range. For example, a
                            // columnCount of 10 allows offsets 0 to 6.
                            baseOffset += param << 1;
                            baseOffset = GameState.clamp(baseOffset, 0, (columnCount << 1) - 14);
                        }
                    }
                } else {
                    // A short list shows only as many buttons as there are pages.
                    for (int i = 0; i < listLength; i++) {
                        CanvasDraw.setVisible(canvasId, baseIdx + i, true);
                    }
                }
                for (int i = 13; i <= 13; i++) {
                    CanvasDraw.setVisible(canvasId, i, false);
                }
                break;
            case 3:
                for (int i = 0; i < 14; i++) {
                    CanvasDraw.setVisible(canvasId, baseIdx + i, false);
                }
                CanvasDraw.setVisible(canvasId, 41, false);
                offsetX = -400;
                offsetX = -400;
                menuState = 0;
                break;
            default:
                break;
        }
    }

    private static void drawSlotFrame(int slot, int frame, boolean flip) {
        // Each slot owns five consecutive objects, starting at 45 + 5 * slot.
        CanvasDraw.setAttr(5, slot * 5 + 45, 6, frame);
        setToggleVisuals(5, slot * 5 + 49, slot * 5 + 48, slot * 5 + 46, 72, 71, flip);
    }

    /**
     * Same format as parseAltTable, but fills filterWords.
     */
    public static void parseTable(byte[] s) {
        StringBuffer buf = new StringBuffer("");
        int keyId = 0;
        for (int i = 0; i < s.length; i++) {
            char c = (char) (s[i] & 255);
            if (c == '|') {
                filterWords.put(new StringBuffer().append(keyId).toString(), buf.toString().toLowerCase());
                keyId++;
                buf = new StringBuffer("");
            } else {
                buf.append((char) (s[i] & 255));
            }
        }
    }

    private static void drawSlot(int canvasId, int idxVal, int obj, int slotIdx, int drawX, int drawY) {
        drawUnitStat(canvasId, GameState.isAwayTeam ? 1 : 0, idxVal, obj, slotIdx, drawX, drawY);
    }

    private static void drawSlotLabels(int canvasId, int idx, boolean isPlaceholder) {
        int itemY = CanvasDraw.getCount(canvasId, 41) * idx;
        int frm = 19;
        int obj = 22;
        if (isPlaceholder) {
            frm = 20;
            obj = 23;
        }
        CanvasDraw.setOffset(canvasId, frm, 0, offsetX + itemY);
        CanvasDraw.setOffset(canvasId, obj, 0, offsetX + itemY);
        if (idx == 0) {
            // First element of a group
            short o = CanvasDraw.getAttr(canvasId, frm, 6);
            int frameW = CanvasDraw.sprites[2].getFrameSize(o);
            int frameH = CanvasDraw.sprites[2].getHeight(frameW);
            CanvasDraw.setOffset(canvasId, frm, 0, offsetX + itemY - frameH / 2);
            CanvasDraw.setOffset(canvasId, obj, 0, offsetX + itemY - frameH / 2);
        }
        // Row idx labels pages 2 * idx and 2 * idx + 1. Pages beyond maxRowIndex are left blank.
        int t = (idx << 1) + 0;
        int spriteX = CanvasDraw.getAttr(canvasId, frm, 2);
        int drawY1 = CanvasDraw.getAttr(canvasId, frm, 3) + offsetX + itemY;
        if (t <= maxRowIndex) {
            if (focusIndex != -1 && focusIndex == t) {
                CanvasDraw.sprites[2].paint(isPlaceholder ? 15 : 13, spriteX, drawY1);
            }
            CanvasDraw.drawLabel(pageName(t), canvasId, 21, 0, offsetX + itemY);
        }
        int t2 = t + 1;
        spriteX = CanvasDraw.getAttr(canvasId, obj, 2);
        drawY1 = CanvasDraw.getAttr(canvasId, obj, 3) + offsetX + itemY;
        if (t2 <= maxRowIndex) {
            if (focusIndex != -1 && focusIndex == t2) {
                CanvasDraw.sprites[2].paint(isPlaceholder ? 17 : 13, spriteX, drawY1);
            }
            CanvasDraw.drawLabel(pageName(t2), canvasId, 24, 0, offsetX + itemY);
        }
    }

    /**
     * Row i lists the ids from slotBounds[i][0] to slotBounds[i][1] inclusive, capped at 20, and
     * pads with -1. For example, bounds {100, 103} give 100, 101, 102, 103, -1, and so on.
     * Reversed bounds give a row of all -1.
     */
    static void buildSlotTable() {
        int[] is = {17, 20};
        slotTable = (int[][]) Array.newInstance(Integer.TYPE, is);
        for (int i = 0; i < 17; i++) {
            int len = slotBounds[i][1] - slotBounds[i][0];
            for (int j = 0; j < 20; j++) {
                if (j <= len) {
                    slotTable[i][j] = slotBounds[i][0] + j;
                } else {
                    slotTable[i][j] = -1;
                }
            }
        }
    }

    public static void saveSelection() {
        slotIdA = GameState.selectedIds[0];
        slotIdB = GameState.selectedIds[1];
        lastMode = GameState.activeSide;
        // slotRecords holds triples, with side 0 starting at index 0 and side 1 at index 6.
        // pickedSide selects the first or second triple. For example, pickedSide[1] = 1 reads the
        // id at 9 and the type at 10.
        GameState.savedIds[0] = GameState.slotRecords[pickedSide[0] * 3];
        GameState.savedIds[1] = GameState.slotRecords[pickedSide[1] * 3 + 6];
        GameState.savedTypes[0] = GameState.slotRecords[pickedSide[0] * 3 + 1];
        GameState.savedTypes[1] = GameState.slotRecords[pickedSide[1] * 3 + 6 + 1];
        GameState.screenMode = GameState.prevScreenMode;
    }

    private static boolean resetState() {
        // The save flags are recomputed only outside game modes 2, 3, 4, 10 and 11.
        if (GameState.gameMode != 4 && GameState.gameMode != 3 && GameState.gameMode != 2 && GameState.gameMode != 11 && GameState.gameMode != 10) {
            GameState.canSaveA = GameState.optionA != 1;
            GameState.canSaveB = GameState.optionB != 1;
        }
        GameState.pendingFlag = 0;
        GameState.prevScreenMode = GameState.screenMode;
        pendingAction = false;
        return true;
    }

    public static void enterScreen() {
        // The selection is set up and resolved before resetAll. The assignments that follow
        // resetAll are the values in effect afterwards.
        selectTeams(82, 176);
        computeSelection();
        MatchTypeSelectionScreen.transitionMode = 1;
        GameState.gameMode = 1;
        GameState.reloadPending = false;
        GameState.resetAll();
        GameState.optionA = 1;
        GameState.optionB = 1;
        GameState.resetCountA = 0;
        GameState.resetCountB = 0;
    }

    public static void onQuickStartConfirm() {
        resetState();
        // rewardShown makes the reward request go out once. Later confirms show screen 13 instead.
        if (!GameState.rewardShown && GameState.canReward) {
            GameState.rewardShown = true;
            GameState.rewardPending = true;
            GameState.sendRequest(GameState.buildRequest(158, (JSONObject) null), false);
        } else {
            GameState.showScreen(13, Notifiable.defaultCode);
        }
    }

    public static void onCancel() {
        resetState();
        GameState.goTo(106);
    }

    static void resetSlots() {
        loadUniform(0);
        loadUniform(1);
    }

    static void computeSelection() {
        pickedSide[0] = 0;
        pickedSide[1] = 0;
        // slotRecords values are 1-based indices into stepPattern. When both sides map to the same
        // pattern, side 1 uses its second triple.
        if (ScreenLayout.stepPattern[GameState.slotRecords[6] - 1] == ScreenLayout.stepPattern[GameState.slotRecords[0] - 1]) {
            pickedSide[1] = 1;
        }
    }

    private static void drawStatusBadge(int layer, int team, int slot, int obj, int x, int y) {
        byte player = GameState.roles[team][slot];
        TeamData teamData = TeamData.defaultSet;
        if (GameState.isAwayTeam) {
            teamData = TeamData.altSet;
        }
        int rate = GameState.getLevel(team, player);
        // Badge priority runs item 405, blocked 402, then limited below level 11 at 403, then
        // enabled 404. A player matching none gets no badge and is not positioned.
        if (AuctionPlayerData.canShowItem(GameState.rawData[team * 3150 + player * 105 + 96])) {
            CanvasDraw.setAttr(79, 29, 6, 405);
        } else if (teamData.blocked[player]) {
            CanvasDraw.setAttr(79, 29, 6, 402);
        } else if (rate < 11 && teamData.limited[player]) {
            CanvasDraw.setAttr(79, 29, 6, 403);
        } else {
            if (!teamData.enabled[player]) {
                return;
            }
            CanvasDraw.setAttr(79, 29, 6, 404);
        }
        CanvasDraw.setPos(79, 29, x, y);
    }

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

    static void resetStats() {
        counterA = 0;
        counterB = 0;
        counterC = 0;
        counterD = 0;
    }

    private static void buildEventList() {
        // Scroll is reset so the rebuilt list is drawn from the top.
        GameState.scrollOffset = 0;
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
                    if ("GOAL".equals(array[i].get("displayStatus"))) {
                        json.put("displayPlayerName", array[i].optString("displayPlayerName"));
                        json.put("mainTeamId", array[i].getInt("mainTeamId"));
                        json.put("time", array[i].optString("time"));
                        json.put("displayStatus", array[i].optString("displayStatus"));
                        eventObjects[count] = json;
                        count++;
                    } else if ("RED".equals(array[i].get("displayStatus"))){
                        json.put("displayPlayerName", array[i].optString("displayPlayerName"));
                        json.put("mainTeamId", array[i].getInt("mainTeamId"));
                        json.put("time", array[i].optString("time"));
                        json.put("displayStatus", array[i].optString("displayStatus"));
                        eventObjects[count] = json;
                        count++;
                    } else if ("YELLOW".equals(array[i].get("displayStatus"))){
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
                    if (eventObjects[i] != null && "RED".equals(eventObjects[i].get("displayStatus"))) {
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
                                if (GameState.playerNames[j][GameState.lineups[j][k]].equals(eventObjects[i].optString("displayPlayerName"))) {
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
        int startIndex = DrawUtil.getScrollRow(17, 64) + GameState.scrollOffset;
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
                        if ("GOAL".equals(eventObjects[i].get("displayStatus"))) {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 641);
                        } else if("RED".equals(eventObjects[i].get("displayStatus"))) {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 642);
                        } else if("YELLOW".equals(eventObjects[i].get("displayStatus"))) {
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
                        if ("GOAL".equals(eventObjects[i].get("displayStatus"))) {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 641);
                        } else if("RED".equals(eventObjects[i].get("displayStatus"))) {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 642);
                        } else if("YELLOW".equals(eventObjects[i].get("displayStatus"))) {
                            DrawUtil.setCellParam(17, 70 + slotOffset, 6, 643);
                        }
                        DrawUtil.drawCell(17, 70 + slotOffset, 0, slotIndex);
                        String playerName;
                        int nameSlot = 71 + slotOffset;
                        if ("OwnGoal".equals(eventObjects[i].get("displayStatus"))) {
                            // Own-goal and penalty names are trimmed, except on screen 17, which
                            // formats the full name.
                            String trimmed = trimLabel(eventObjects[i].optString("displayPlayerName"), 3, 70);
                            playerName = GameState.currentScreenId != 17 ? GameState.formatText(GameState.getText(3425), trimmed)
                                    : GameState.formatText(GameState.getText(3425), eventObjects[i].optString("displayPlayerName"));
                        } else if ("Penalty".equals(eventObjects[i].get("displayStatus"))) {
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
            if (GameState.scrollOffset <= 0) {
                DrawUtil.drawCell(17, 66, 0, 0);
            } else if (GameState.scrollOffset >= eventListLength - 7) {
                DrawUtil.drawCell(17, 65, 0, 0);
            } else {
                DrawUtil.drawCell(17, 65, 0, 0);
                DrawUtil.drawCell(17, 66, 0, 0);
            }
        }
    }

    private static void drawScoreDigits() {
        int start = layoutSlotCell(5, 30, 27, 20, 10, GameState.musicVolume, false);
        DrawUtil.drawCellAt(5, 28, start, 0);
        // The stat is shown times ten, so a value of 7 is formatted as "70".
        GameState.displayText = GameState.formatNumber(String.valueOf(GameState.musicVolume * 10));
        DrawUtil.drawString(GameState.displayText, 5, 21);
        start = layoutSlotCell(5, 44, 41, 34, 10, GameState.soundVolume, false);
        DrawUtil.drawCellAt(5, 42, start, 0);
        GameState.displayText = GameState.formatNumber(String.valueOf(GameState.soundVolume * 10));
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
        String customId = GameState.profile.getUserId().toString();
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

        int selectedIndex = getSelectedIndex();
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

                        byte[] flagIndex = AccountManager.getFlagIndex(entry.getString("flag"));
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

    static int getDefaultValue() {
        return 0;
    }

    /**
     * Clears isAwayTeam first, then routes by lineupMode and gameMode. The lineupMode checks come
     * before the gameMode chain, so modes 13, 11, 15, 27 and 8 never reach it. Where a changed
     * lineup opens dialog 47, the screen is not left.
     */
    private static void onKeyAction() {
        GameState.isAwayTeam = false;
        if (GameState.lineupMode == 13 || GameState.lineupMode == 11) {
            // While the team is over the cost limit the screen stays put; checkNotOverLimit has
            // already shown the message.
            if (!checkNotOverLimit()) {
                return;
            }
            // Screens 65, 63 and 62 lead back to 146 with lineupMode restored from returnMode; any
            // other screen goes to 11.
            if (GameState.currentState != 65 && GameState.currentState != 63 && GameState.currentState != 62) {
                GameState.setScreen(11);
                GameState.lineupMode = GameState.pausedLineupMode;
                return;
            }
            GameState.lineupMode = GameState.returnMode;
            GameState.setScreen(146);
            return;
        }

        if (GameState.currentState == 65 || GameState.currentState == 63 || GameState.currentState == 62) {
            GameState.setScreen(146);
            GameState.lineupMode = GameState.returnMode;
            return;
        }

        if (GameState.lineupMode == 15) {
            // Index 0 can never be chosen in this mode; it only shows message 2155.
            if (focusIndex2 == 0) {
                GameState.showMessage(2155);
                return;
            }
            if (checkNotOverLimit()) {
                if (MenuButtons.playerStatus.injured[GameState.teamPlayers[0][focusIndex2]]) {
                    GameState.showMessage(2212);
                    return;
                } else {
                    savedPhase = focusIndex2;
                    // Only swaps when the selection differs from lastFocusIndex; picking the
                    // current one just leaves the screen.
                    if (lastFocusIndex != savedPhase) {
                        // swap the active player with the selected one
                        {
                            int newPlayer = savedPhase;
                            int savedRh = Player.viewMode;
                            // Keeps the outgoing player, because activePlayer is replaced below.
                            Player target = MenuButtons.activePlayer;
                            if (Player.replay != null) {
                                // Stopping the replay must not change the pause state, so
                                // Game.paused is put back right after.
                                boolean savedFlag = Game.paused;
                                Player.replay.stop();
                                Game.paused = savedFlag;
                            }
                            MenuButtons.activePlayerIndex = newPlayer;
                            new StringBuffer("kick player change to:").append(MenuButtons.activePlayerIndex);
                            GameState.refreshTeamData();
                            MenuButtons.activePlayer = MenuButtons.activeTeam.players[MenuButtons.activePlayerIndex];

                            // In matchPhase 5 the outgoing player takes over the incoming one's
                            // action and position. The first of the 11 squad members in action 13
                            // marking the incoming player is moved onto the outgoing one.
                            if (MenuButtons.matchPhase == 5) {
                                target.action = MenuButtons.activePlayer.action;
                                target.posX = target.startX = MenuButtons.activePlayer.posX;
                                target.posY = target.startY = MenuButtons.activePlayer.posY;
                                int i;
                                for (i = 0; i < 11; i++) {
                                    Player member = target.squad.players[i];
                                    if (member.action == 13 && member.markTarget == MenuButtons.activePlayer.id) {
                                        member.markTarget = target.id;
                                        break;
                                    }
                                }
                            }

                            // x, y and formationSlot are exchanged, so the incoming player stands
                            // where the outgoing one was and the outgoing one takes the old spot.
                            int oldLb = MenuButtons.activePlayer.x;
                            MenuButtons.activePlayer.x = target.x;
                            target.x = oldLb;

                            int oldLc = MenuButtons.activePlayer.y;
                            MenuButtons.activePlayer.y = target.y;
                            target.y = oldLc;

                            int oldSl = MenuButtons.activePlayer.formationSlot;
                            MenuButtons.activePlayer.formationSlot = target.formationSlot;
                            target.formationSlot = oldSl;

                            MenuButtons.activePlayer.assignSlot(target.slot);
                            MenuButtons.activePlayer.team.setController(MenuButtons.activePlayer.id);

                            // Facing and ball distance are recomputed from the new position,
                            // because the swap moved the player.
                            int dx = Game.ball.x - MenuButtons.activePlayer.x;
                            int dy = Game.ball.y - MenuButtons.activePlayer.y;
                            MenuButtons.activePlayer.facing = Player.angleOf(dx, dy);
                            MenuButtons.activePlayer.ballDistance = GameState.distanceOf(dx, dy);
                            MenuButtons.activePlayer.resetMotion();
                            MenuButtons.activePlayer.speedX = 0;
                            MenuButtons.activePlayer.speedY = 0;
                            MenuButtons.activePlayer.speedZ = 0;
                            MenuButtons.activePlayer.resetState();
                            // Restores the view mode saved before the swap, so the steps in
                            // between leave it unchanged.
                            Player.viewMode = savedRh;

                            GameState.refreshPositions(true);
                            GameState.refreshMarkers(true);
                            MenuButtons.idleTimer = 10000;
                            MenuButtons.autoSwitch = false;
                            MenuButtons.activePlayer.action = -1;
                        }
                    }
                    GameState.setScreen(11);
                }
            }
            return;
        }

        if (GameState.lineupMode == 27) {
            // In the tutorial before step 18, popup 356 is shown instead of leaving. Modes 50,
            // 28 and 22 below follow the same rule.
            if (GameState.tutorialStep < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                } else {
                    GameState.setScreen(91);
                    GameState.returnMode = 0;
                }
            }
            return;
        }

        if (GameState.lineupMode == 8) {
            if (hasLineupChanged()) {
                GameState.showConfirm(47);
                flagAfterClose = true;
            } else {
                chooseFlag = false;
                flagAfterClose = false;
                GameState.setScreen(60);
                GameState.returnMode = 5;
            }
            return;
        }
        // With gameMode 11, only lineupMode 46 does anything; other modes leave the screen as it
        // is.
        if (GameState.gameMode == 11) {
            if (GameState.lineupMode == 46) {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                } else {
                    saveLineup();
                    GameState.setScreen(151);
                    flagAfterClose = true;
                    GameState.returnMode = -1;
                }
            }
        } else if (GameState.gameMode == 10) {
            if (GameState.lineupMode == 48) {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(147);
                    GameState.returnMode = -1;
                }
            } else {
                GameState.setScreen(147);
                GameState.returnMode = -1;
            }
        } else if (GameState.lineupMode == 50) {
            if (GameState.tutorialStep < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(45);
                }
            }
        } else if (GameState.lineupMode == 28) {
            if (GameState.tutorialStep < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(91);
                }
            }
        } else if (GameState.lineupMode == 22) {
            if (GameState.tutorialStep < 18 && GameState.isCareerMode()) {
                GameState.showPopup(356, true);
            } else {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(149);
                }
            }
        } else if (GameState.gameMode == 8) {
            if (GameState.lineupMode == 47) {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(138);
                }
            } else {
                GameState.setScreen(138);
            }
        } else if (GameState.gameMode == 7) {
            if (GameState.currentState == 146) {
                if (hasLineupChanged()) {
                    GameState.showConfirm(47);
                    flagAfterClose = true;
                } else {
                    flagAfterClose = false;
                    GameState.setScreen(138);
                }
            } else {
                GameState.setScreen(146);
            }
        }
    }

    /**
     * Starts from squad size minus the reserve count and subtracts every suspended, unavailable or
     * locked player in the whole squad, reserves included. For example, 18 minus 5 gives 13; three
     * unusable players leave 10, which is under 11, so dialog 3693 is shown and false returned.
     */
    public static boolean checkTeamSize() {

        boolean isEnough = false;

        int needCount = MathUtil.getSquadSize() - MathUtil.getReserveCount(0);
        for (int i = 0; i < MathUtil.getSquadSize(); i++) {
            byte cellId = GameState.teamPlayers[0][i];
            if (GameState.isSuspended(0, cellId) || GameState.isUnavailable(0, cellId)
                    || MathUtil.isLocked(GameState.playerData[(cellId * 105 + (0 - 0)) + 96])) {
                needCount--;
            }
        }
        if (needCount < 11) {
            GameState.showConfirm(3693);
        } else {
            isEnough = true;
        }
        return isEnough;
    }

    public static void confirmSelection() {
        onConfirm();
    }

    /**
     * Runs the checks in order: cost limit (skipped in gameModes 2 and 3), then suspended,
     * unavailable and locked players among the first 11 only. The first failure shows its own
     * message and returns false with no navigation.
     */
    public static boolean onConfirm() {
        boolean confirmed = true;
        int costLimit = MathUtil.getCostLimit(MathUtil.getLeagueLevel());
        int teamCost = GameState.getTeamCost(0);
        // the lineup is accepted only if every check below passes
        boolean valid;
        if (isNotSpecialPhase() && teamCost > costLimit) {
            GameState.showMessage(2964);
            DrawUtil.messageStyle = 34;
            valid = false;
        } else {
            boolean found = false;
            for (int i = 0; i < 11; i++) {
                if (GameState.isSuspended(0, GameState.teamPlayers[0][i])) {
                    found = true;
                    break;
                }
            }
            if (found) {
                GameState.showMessage(2966);
                valid = false;
            } else {
                found = false;
                for (int i = 0; i < 11; i++) {
                    if (GameState.isUnavailable(0, GameState.teamPlayers[0][i])) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    GameState.showMessage(2965);
                    DrawUtil.messageStyle = 34;
                    valid = false;
                } else {
                    found = false;
                    for (int i = 0; i < 11; i++) {
                        byte cellId = GameState.teamPlayers[0][i];
                        if (MathUtil.isLocked(GameState.playerData[cellId * 105 + 0 + 96])) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        GameState.showMessage(2648);
                        DrawUtil.messageStyle = 34;
                        valid = false;
                    } else {
                        valid = true;
                    }
                }
            }
        }

        if (!valid) {
            confirmed = false;
        } else if (GameState.lineupMode == 13) {
            if (GameState.gameMode == 10) {
                continueToMatch();
            }
        } else if (GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            if (GameState.lineupMode == 27) {
                // Stores, syncs and saves before commitLineup, and commitLineup runs only when the
                // lineup changed.
                MathUtil.storeLineup();
                MathUtil.syncLineup();
                MathUtil.saveData();
                // the club's formation, saved (byte 16), is the one its next matches set up (initFormations)
                team0FormationId = GameState.formationIds[0];
                if (hasLineupChanged()) {
                    commitLineup();
                }
                // When a reward is available and noticeShown is already set, no screen change
                // happens.
                if (MathUtil.rewardAvailable) {
                    if (!noticeShown) {
                        GameState.refreshTeamData();
                        GameState.logEvent("322090");
                        GameState.sendEvents();
                        pendingDialog = true;
                        GameState.setScreen(91);
                        GameState.returnMode = 0;
                    }
                } else {
                    GameState.setScreen(91);
                    GameState.returnMode = 0;
                }
            } else if (GameState.gameMode != 4 && GameState.gameMode != 7) {
                // && binds tighter than ||, so this reads: lineupMode 8, or lineupMode 5 to 10, or
                // one of the listed gameModes.
                if (GameState.lineupMode == 8 || GameState.lineupMode >= 5 && GameState.lineupMode <= 10
                        || GameState.gameMode == 8 || GameState.gameMode == 2 || GameState.gameMode == 3
                        || GameState.gameMode == 10 || GameState.gameMode == 9 || GameState.gameMode == 11) {
                    if (GameState.lineupMode != 46 && GameState.lineupMode != 47 && GameState.lineupMode != 8
                            && GameState.lineupMode != 48) {
                        // gameMode 10 skips commitLineup but still continues to the match.
                        if (GameState.gameMode != 10) {
                            commitLineup();
                        }
                        continueToMatch();
                    } else {
                        if (hasLineupChanged()) {
                            saveLineup();
                        }
                        GameState.refreshTeamData();
                        // Mode 46 saves again here whether or not the lineup changed.
                        if (GameState.lineupMode == 46) {
                            saveLineup();
                            GameState.setScreen(151);
                            flagAfterClose = true;
                        } else if (GameState.lineupMode == 47) {
                            GameState.setScreen(138);
                            // Records the formation id before FormationSync.update and
                            // applyFormation run.
                            team0FormationId = GameState.formationIds[0];
                            if (hasLineupChanged()) {
                                FormationSync.update(0);
                                GameState.applyFormation();
                            }
                            flagAfterClose = false;
                        } else if (GameState.lineupMode == 8) {
                            GameState.setScreen(60);
                            flagAfterClose = false;
                        } else if (GameState.lineupMode == 48) {
                            GameState.setScreen(147);
                            flagAfterClose = false;
                        }
                    }
                }
            } else {
                // matchType stays 3 unless a branch below sets it to 1.
                int matchType = 3;
                if (GameState.gameMode == 7) {
                    // Coming from outside screens 146, 65, 63 and 62, this resets cup, round and
                    // match setup and continues. From those screens it saves a changed lineup and
                    // goes to 138. Neither path returns, so the checks below still run.
                    if (GameState.currentState != 146 && GameState.currentState != 65
                            && GameState.currentState != 63 && GameState.currentState != 62) {
                        MathUtil.selectedCup = 0;
                        MathUtil.selectedRound = 0;
                        MatchSetup.reset();
                        matchType = 1;
                        continueToMatch();
                    } else {
                        if (hasLineupChanged()) {
                            saveLineup();
                        }
                        flagAfterClose = false;
                        GameState.setScreen(138);
                    }
                }
                if (GameState.gameMode == 2 || GameState.gameMode == 3 || GameState.currentState == 6
                        || GameState.gameMode == 9 || GameState.gameMode == 11) {
                    matchType = 1;
                }
                // Opens the match type state unless lineupMode is 22, 28 or 50 and the current
                // screen is 146, 65, 63 or 62.
                if (GameState.lineupMode != 22 && GameState.lineupMode != 28 && GameState.lineupMode != 50
                        || GameState.currentState != 146 && GameState.currentState != 65
                        && GameState.currentState != 63 && GameState.currentState != 62) {
                    // If the JSON put throws, the state is not opened and the exception is
                    // ignored.
                    try {
                        GameState.openState(GameState.createStateParams(105,
                                new JSONObject().put("StateMatchTypeSelection_matchType", matchType)), false);
                    } catch (JSONException jsonexception) {
                    }
                } else {
                    flagAfterClose = true;
                    if (GameState.lineupMode == 22) {
                        resetMatchSelection();
                        MathUtil.storeLineup();
                        MathUtil.saveData();
                    }
                    GameState.setScreen(149);
                }
            }
        }
        return confirmed;
    }

    /**
     * Same cost rule as onConfirm but with message 2967; gameModes 2 and 3 always pass.
     */
    private static boolean checkNotOverLimit() {
        boolean withinLimit = false;
        int costLimit = MathUtil.getCostLimit(MathUtil.getLeagueLevel());
        int teamCost = GameState.getTeamCost(0);
        if (isNotSpecialPhase() && teamCost > costLimit) {
            GameState.showMessage(2967);
        } else {
            withinLimit = true;
        }
        return withinLimit;
    }

    /**
     * Later calls override earlier ones for the same item. The loop that hides 75 to 78 runs after
     * the tutorialStep loop, so those items always end up hidden. Items 10 to 19 are likewise always
     * hidden at the end.
     */
    private static void updateMenuVisuals() {
        boolean showHoldButtons = true;
        if (GameState.lineupMode != 13 && GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            if (GameState.lineupMode != 27 && GameState.lineupMode != 22 && GameState.lineupMode != 28
                    && GameState.lineupMode != 50 && GameState.lineupMode != 46 && GameState.lineupMode != 47) {
                DrawUtil.setVisible(screenId2, 6, true);
                DrawUtil.setVisible(screenId2, 7, true);
            } else {
                DrawUtil.setText(screenId2, 6, 8, 269);
                DrawUtil.setText(screenId2, 6, 10, 268);
                DrawUtil.setVisible(screenId2, 6, true);
                DrawUtil.setVisible(screenId2, 7, true);
                if (GameState.isCareerMode() && 3 == GameData.schedule[GameState.tutorialStep][0] && GameState.tutorialStep < 18) {
                    DrawUtil.setText(screenId2, 6, 6, 320);
                }
            }
        } else {
            DrawUtil.setVisible(screenId2, 6, false);
            DrawUtil.setVisible(screenId2, 7, false);
        }
        if (isNotSpecialPhase()) {
            DrawUtil.setVisible(screenId2, 103, true);
            DrawUtil.setVisible(screenId2, 104, true);
        } else {
            DrawUtil.setVisible(screenId2, 103, false);
            DrawUtil.setVisible(screenId2, 104, false);
        }
        int selected = getSelectedIndex();
        boolean hasSelection = selected != -1;
        boolean isLeagueView = GameState.gameMode == 4 || GameState.lineupMode == 27;
        boolean unavailableSelected = hasSelection && isLeagueView
                && GameState.isUnavailable(0, GameState.teamPlayers[0][selected]);
        boolean suspendedSelected = hasSelection && isLeagueView
                && GameState.isSuspended(0, GameState.teamPlayers[0][selected]);
        if (hasSelection && isLeagueView) {
            int mode = GameState.gameMode;
        }
        boolean seasonDone = GameState.tutorialStep >= 18;
        for (int item = 70; item <= 78; item++) {
            DrawUtil.setVisible(screenId2, item, seasonDone);
        }
        if (GameState.lineupMode != 13 && GameState.lineupMode != 15 && GameState.lineupMode != 11) {
            DrawUtil.setVisible(screenId2, 74, false);
        } else {
            DrawUtil.setVisible(screenId2, 71, false);
            DrawUtil.setVisible(screenId2, 70, false);
            DrawUtil.setVisible(screenId2, 74, seasonDone);
        }
        boolean showSelection = hasSelection && GameState.tutorialStep >= 18;
        for (int item = 84; item <= 86; item++) {
            DrawUtil.setVisible(screenId2, item, showSelection && isLeagueView);
        }
        if (suspendedSelected) {
            DrawUtil.setText(screenId2, 88, 6, 385);
        }
        if (unavailableSelected) {
            DrawUtil.setText(screenId2, 88, 6, 387);
        }
        DrawUtil.setVisible(screenId2, 88, unavailableSelected || suspendedSelected);
        DrawUtil.setVisible(screenId2, 87, false);
        for (int item = 100; item <= 102; item++) {
            DrawUtil.setVisible(screenId2, item, hasSelection && !isLeagueView);
        }
        // Hold buttons 136 and 137 show only while holdState is 2.
        if (holdState != 2) {
            showHoldButtons = false;
        }
        DrawUtil.setVisible(79, 136, showHoldButtons);
        DrawUtil.setVisible(79, 137, showHoldButtons);
        if (toggleState == 0) {
            DrawUtil.setText(screenId2, 78, 6, 399);
        } else {
            DrawUtil.setText(screenId2, 78, 6, 376);
        }
        for (int item = 75; item <= 78; item++) {
            DrawUtil.setVisible(screenId2, item, false);
        }
        if (GameState.currentState != 146) {
            DrawUtil.setVisible(screenId2, 180, false);
            DrawUtil.setVisible(screenId2, 184, false);
            DrawUtil.setVisible(screenId2, 189, false);
            DrawUtil.setVisible(screenId2, 194, false);
        }
        for (int item = 10; item <= 19; item++) {
            DrawUtil.setVisible(screenId2, item, false);
        }
    }

    /**
     * Modes 27, 22, 28 and 50 save the lineup before opening the profile. Mode 27 returns to mode
     * 32; all others return to the current lineupMode.
     */
    private static void openPlayerInfo() {
        if (GameState.lineupMode == 13) {
            if (focusIndex2 >= 0) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (GameState.lineupMode == 15) {
            if (focusIndex2 >= 0) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (GameState.lineupMode == 27) {
            if (focusIndex2 >= 0) {
                saveLineup();
                MathUtil.showPlayerProfile(GameState.teamPlayers[0][focusIndex2]);
                GameState.returnMode = 32;
            }
        } else if (GameState.lineupMode != 22 && GameState.lineupMode != 28 && GameState.lineupMode != 50) {
            if (GameState.gameMode == 7) {
                if (focusIndex2 >= 0) {
                    PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                    GameState.returnMode = GameState.lineupMode;
                }
            } else if (GameState.lineupMode == 8) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 11) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 8) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            } else if (GameState.gameMode == 10) {
                PlayerInfo.show(GameState.teamPlayers[0][focusIndex2], focusIndex2);
                GameState.returnMode = GameState.lineupMode;
            }
        } else if (focusIndex2 >= 0) {
            saveLineup();
            MathUtil.showPlayerProfile(GameState.teamPlayers[0][focusIndex2]);
            GameState.returnMode = GameState.lineupMode;
        }
    }

    /**
     * True when any of the first 11 slots holds player id 16.
     */
    public static boolean hasSpecialSlot() {
        for (int i = 0; i < 11; i++) {
            if (GameState.teamPlayers[0][i] == 16)
                return true;
        }
        return false;
    }

    /**
     * Arranges every formation and keeps the one with the highest team cost. Ties keep the earlier
     * formation, and if no cost is above 0, formation 0 is used; costs 40, 55, 55 pick formation
     * 1. If autoArrangeTeam throws, the previous formation is restored and false returned.
     * Otherwise the result is true, whether or not anything changed.
     */
    private static boolean optimizeLineup() {
        boolean result = false;
        int team = GameState.isAwayTeam ? 1 : 0;
        // Sized to the full team and filled with -1, but only the first 11 entries are copied and
        // compared.
        int[] previous = GameState.createFilledArray(GameState.teamSizes[team], -1);
        int previousFormation = GameState.formationIds[team];
        for (int i = 0; i < 11; ++i) {
            previous[i] = GameState.teamPlayers[team][i];
        }
        int bestCost = 0;
        int bestFormation = 0;
        // try every formation and keep the one with the highest team value
        for (int formation = 0; formation < GameState.formationCount; ++formation) {
            selectFormation(formation);
            try {
                autoArrangeTeam(true);
            } catch (Exception ex) {
                GameState.formationIds[team] = previousFormation;
                selectFormation(previousFormation);
                return result;
            }

            int cost = GameState.getTeamCost(GameState.isAwayTeam ? 1 : 0);
            if (cost > bestCost) {
                bestCost = cost;
                bestFormation = formation;
            }
        }
        selectFormation(bestFormation);
        try {
            autoArrangeTeam(true);
        } catch (Exception ex) {
            GameState.formationIds[team] = previousFormation;
            selectFormation(previousFormation);
            return result;
        }
        boolean changed = false;
        for (int i = 0; i < 11; ++i) {
            if (previous[i] != GameState.teamPlayers[team][i]) {
                changed = true;
            }
        }
        // If neither the starting 11 nor the formation changed, info popup 3153 and feedback 34
        // are shown; otherwise feedback 11.
        if (!changed && previousFormation == GameState.formationIds[team]) {
            GameState.showInfoPopup(70, 204, 205, true, true, null, GameState.getText(3153),
                    Constants.popupCenterX, 0);
            GameState.triggerFeedback(34);
        } else {
            GameState.triggerFeedback(11);
        }
        result = true;
        return result;
    }

    /**
     * In the tutorial before step 18, nothing is consumed and false is returned. Each notice is
     * marked shown per player id, so it fires once. Only the home notice sets pendingCloseId for
     * the popup that resetSelection opens.
     */
    public static boolean checkPendingGifts() {
        boolean homeGift = false;
        boolean awayGift = false;
        if (GameState.tutorialStep < 18 && GameState.isCareerMode()) {
            homeGift = false;
            awayGift = false;
        } else {
            if (GameState.newHomePlayer != null && GameState.newHomePlayer.team.controlType == 0
                    && GameState.homeNoticeShown[GameState.newHomePlayer.id] == 0) {
                hasPendingClose = true;
                pendingCloseId = GameState.newHomePlayer.id;
                GameState.homeNoticeShown[GameState.newHomePlayer.id] = 1;
                GameState.newHomePlayer = null;
                homeGift = true;
            }
            if (GameState.newAwayPlayer != null && GameState.newAwayPlayer.team.controlType == 0
                    && GameState.awayNoticeShown[GameState.newAwayPlayer.id] == 0) {
                GameState.awayNoticeShown[GameState.newAwayPlayer.id] = 1;
                GameState.newAwayPlayer = null;
                awayGift = true;
            }
            if (homeGift || awayGift) {
                GameState.lineupMode = 13;
                GameState.returnMode = 13;
                GameState.setScreen(65);
            }
        }
        return homeGift || awayGift;
    }

    /**
     * Clears all selection state. Scroll item 133 is hidden when the bench (team size minus 11)
     * fits within its value. In mode 15 the focus moves to the active player, or to a found player
     * when its status is above 1.
     */
    private static void resetSelection() {
        savedPhase = -1;
        GameState.scrollOffset = 0;
        lastFocusIndex = -1;
        focusIndex2 = -1;
        focusedId = -1;
        toggleState = 0;
        if (GameState.teamSizes[GameState.isAwayTeam ? 1 : 0] - 11 <= DrawUtil.getItemValue(79, 133)) {
            DrawUtil.setVisible(79, 133, false);
        }
        updateSlots(79, 59, 48);
        if (GameState.lineupMode == 15) {
            focusIndex2 = MenuButtons.activePlayerIndex;
            if (MenuButtons.teams[0].players[focusIndex2].status > 1) {
                focusIndex2 = MenuButtons.findPlayer(10, 0, -1, 2, null, false);
            }
            lastFocusIndex = -1;
            // Keeps the focused row within the first seven visible rows; focus 9 gives
            // scrollOffset 3.
            if (focusIndex2 > 6) {
                GameState.scrollOffset = focusIndex2 - 6;
            }
        }
        refreshSlots(0, 0);
        GameState.resetLayout();
        GameState.hideItems(new int[]{200, 201, 204, 205});
        // The pending popup opens once: the flag is cleared first, and the id is reset to -1 after
        // use.
        if (hasPendingClose) {
            hasPendingClose = false;
            if (-1 != pendingCloseId) {
                DrawUtil.setText(79, 200, 6, 336);
                int x = Constants.popupX;
                int y = Constants.popupY;
                GameState.showInfoPopup(pendingCloseId + 48, 200, 201, false, false, null,
                        GameState.getText(2336), x, y);
                pendingCloseId = -1;
            }
        }
    }

    /**
     * gameModes 2 and 3 skip the cost limit and hide items 103 and 104.
     */
    private static boolean isNotSpecialPhase() {
        return GameState.gameMode != 2 && GameState.gameMode != 3;
    }

    private static void hideExtraItems() {
        ScreenCache.release();
        for (int i = 144; i <= 178; i++) {
            DrawUtil.setVisible(79, i, false);
        }
        DrawUtil.setVisible(79, 11, false);
        if (GameState.lineupMode == 15) {
            for (int i = 10; i <= 19; i++) {
                if (i != 16) {
                    DrawUtil.setVisible(79, i, false);
                }
            }
            for (int i = 123; i <= 130; i++) {
                DrawUtil.setVisible(79, i, false);
            }
        }
    }

    /**
     * Priority is focusIndex2, then holdFrom while holdState is 2 with no target, then holdTo; -1
     * when none applies.
     */
    private static int getSelectedIndex() {
        int selected = -1;
        if (focusIndex2 != -1) {
            selected = focusIndex2;
        } else if (2 == holdState && holdFrom != -1 && holdTo == -1) {
            selected = holdFrom;
        } else if (2 == holdState && holdTo != -1) {
            selected = holdTo;
        }
        return selected;
    }

    /**
     * Clears focusedId once at least 500 of frameTime has accumulated; at 33 per frame that takes
     * 16 frames, reaching 528. The timer itself is zeroed on the next call, after focusedId is -1.
     */
    private static void updateFocusTimer() {
        if (focusedId >= 0) {
            if ((focusTimer += GameState.frameTime) >= 500) {
                focusedId = -1;
            }
        } else {
            focusTimer = 0;
            focusedId = -1;
        }
    }

    /**
     * Draws only while holdState is 2. If holdFrom is not a valid index, baseX and offsetY stay 0.
     * A bench slot (11 or more) resets the scroll of item 133.
     */
    private static void drawSelectedDetail() {
        int offsetY = 0;
        switch (holdState) {
            case 2: {
                int team = GameState.isAwayTeam ? 1 : 0;
                int[] itemIds = GameState.isAwayTeam ? itemIdsAlt : itemIdsNormal;
                int baseX = 0;
                for (int index = 0; index < GameState.teamSizes[team]; index++) {
                    if (holdFrom != index) {
                        continue;
                    }
                    if (index >= 11) {
                        DrawUtil.resetScroll(79, 133);
                    }
                    baseX = anchorX;
                    offsetY = anchorY;
                    break;
                }
                // The detail sits four slot widths left of the drag point and one slot height plus
                // padding above it.
                int x = baseX + (dragDX - Constants.slotWidth * 4);
                int y = dragDY - Constants.slotHeight - Constants.slotPadding + offsetY;
                int slot = holdFrom;
                byte playerId = GameState.teamPlayers[team][slot];
                byte defaultItem = getSlotBytes(team, slot)[34];
                int itemId;
                // Starters take their item from the per-slot array; bench players use byte 34 of
                // their slot bytes.
                if (slot < 11) {
                    itemId = itemIds[slot];
                } else {
                    itemId = defaultItem;
                }
                int rating = MathUtil.getPlayerRating(team, playerId, itemId);
                String name = trimLabel(GameState.playerNames[team][playerId], 3, TextConstants.nameLength);
                DrawUtil.moveItem(79, 26, x, y);
                MathUtil.drawPositionIcon(itemId, 79, 27, x, y);
                DrawUtil.drawText(String.valueOf(rating), 79, 33, x, y);
                DrawUtil.drawText(name, 79, 34, x, y);
                drawStatusBadge(79, team, slot, 29, x, y);
                drawSlot(79, playerId, 30, 30, x, y);
                break;
            }
            default:
                break;
        }
    }

    public static boolean isLocked() {
        return false;
    }

    public static void noop() {
    }

    /**
     * Option ids not listed are ignored.
     */
    private static void setFlag(final int i, final boolean b) {
        switch (i) {
            case 2274:
                // Besides the flag, the hint takes its position from params 2 and 3 of element 27
                // on screen 37 and is marked as moved.
                GameState.hintVisible = b;
                GameState.hintX = CanvasDraw.getAbsoluteParam(37, 27, 2);
                GameState.hintY = CanvasDraw.getAbsoluteParam(37, 27, 3);
                GameState.hintMoved = true;
                break;
            case 82:
                GameState.soundOn = b;
                break;
            case 444:
                GameState.autoAccelOn = b;
                break;
            case 445:
                GameState.tiltOn = b;
                break;
            case 349:
                GameState.vibrationEnabled = b;
                break;
            case 2241:
                GameState.musicLinked = b;
                // falls through: this option also sets the main flag
            case 146:
                GameState.musicEnabled = b;
                break;
            default:
                break;
        }
    }

    /**
     * An unlisted n returns the empty string, and b matters only for n 0. Values 1..21 map in
     * order to ids 116..136.
     */
    public static String getLabel(final int n, final boolean b) {
        String s = "";
        switch (n) {
            case 24: {
                s = GameState.getString(2106);
                break;
            }
            case 23: {
                s = GameState.getString(2152);
                break;
            }

            case 22: {
                s = GameState.getString(141);
                break;
            }
            case 21: {
                s = GameState.getString(136);
                break;
            }
            case 20: {
                s = GameState.getString(135);
                break;
            }
            case 19: {
                s = GameState.getString(134);
                break;
            }
            case 18: {
                s = GameState.getString(133);
                break;
            }
            case 17: {
                s = GameState.getString(132);
                break;
            }
            case 16: {
                s = GameState.getString(131);
                break;
            }
            case 15: {
                s = GameState.getString(130);
                break;
            }
            case 14: {
                s = GameState.getString(129);
                break;
            }
            case 13: {
                s = GameState.getString(128);
                break;
            }
            case 12: {
                s = GameState.getString(127);
                break;
            }
            case 11: {
                s = GameState.getString(126);
                break;
            }
            case 10: {
                s = GameState.getString(125);
                break;
            }
            case 9: {
                s = GameState.getString(124);
                break;
            }
            case 8: {
                s = GameState.getString(123);
                break;
            }
            case 7: {
                s = GameState.getString(122);
                break;
            }
            case 6: {
                s = GameState.getString(121);
                break;
            }
            case 5: {
                s = GameState.getString(120);
                break;
            }
            case 4: {
                s = GameState.getString(119);
                break;
            }
            case 3: {
                s = GameState.getString(118);
                break;
            }
            case 2: {
                s = GameState.getString(117);
                break;
            }
            case 1: {
                s = GameState.getString(116);
                break;
            }
            case 39: {
                s = GameState.getString(2662);
                break;
            }
            case 38: {
                s = GameState.getString(2121);
                break;
            }
            case 37: {
                s = GameState.getString(2663);
                break;
            }
            case 0: {
                s = (b ? GameState.getString(2145) : GameState.getString(115));
                break;
            }
        }
        return s;
    }

    static void drawSprite(final int n, final int n2, final int n3, final int n4) {
        drawSpriteAt(n, n2, n3, 0, 0, n4);
    }

    static void drawIcon(final int n, final int n2, final int n3, final int n4) {
        drawSprite(n, n2, n3, 0, 0, n4);
    }

    public static void paintItemDefault(final int n, final int n2, final int n3, final int n4) {
        paintItem(n, n2, n3, n4, true);
    }

    private static void prepareResult() {
        screenId2 = 79;
        resultId = Constants.dialogLayoutShort;
        // Element 205's size must be written before the wrap, because wrapText reads it back
        // through getParam.
        CanvasDraw.setParam(screenId2, 204, 6, 414);
        CanvasDraw.setParam(screenId2, 205, 5, Constants.dialogTextWidth);
        CanvasDraw.setParam(screenId2, 205, 6, Constants.dialogTextHeight);
        final short fontId = CanvasDraw.getParam(screenId2, 205, 7);
        final short width = CanvasDraw.getParam(screenId2, 205, 5);
        final short height = CanvasDraw.getParam(screenId2, 205, 6);
        final short[] lines = GameState.fonts[fontId].wrapText(GameState.getString(3675), width, height, GameState.fontLineHeights[fontId] / GameState2.scale);
        final short maxHeight = CanvasDraw.getParam(screenId2, 205, 6);
        // text does not fit: switch to the taller layout
        if (GameState.fonts[fontId].getLinesHeight(lines[0]) > maxHeight) {
            resultId = Constants.dialogLayoutTall;
            CanvasDraw.setParam(screenId2, 204, 6, 941);
            CanvasDraw.setParam(screenId2, 205, 6, Constants.dialogTextHeightTall);
        }
        GameState.openDialog(70, 204, 205, true, true, null, GameState.getString(3675),
                Constants.dialogType, resultId);
    }

    private static void resetSprite(final int n, final int n2, final int n3,
            final int n4) {
        final Sprite sprite = CanvasDraw.sprites[10];
        final int n5 = n + 1;
        // A negative n draws nothing. Frame 339 is painted after frame n+1, so it lies on top.
        if (n >= 0) {
            sprite.paintFrame(n5, n2, n3, n4, n4, 0.0f);
            sprite.paintFrame(339, n2, n3, n4, n4, 0.0f);
        }
    }

    private static void computeDrawOffset(final int n, final int n2, final int n3,
            final int n4, final int n5, final int n6) {
        final int n7 = n + 180;
        final Sprite sprite = CanvasDraw.sprites[5];
        final int dk = sprite.getFrameWidth(n7, 0);
        final int dl = sprite.getFrameHeight(n7, 0);
        // Module n2+1 of frame n+180 is scaled from the frame's size to an n5 x n6 box and then
        // shifted by (n3, n4). Example: module x 40 in a 200-wide frame with n5 400 gives 80 + n3.
        // A zero frame width throws ArithmeticException.
        int n8 = sprite.getModuleX(n7, n2 + 1) * n5 / dk + n3;
        int n9 = sprite.getModuleY(n7, n2 + 1) * n6 / dl + n4;
        drawX = n8;
        drawY = n9;
    }

    private static void drawStats(final int n, final int n2, final int n3,
            final int n4) {
        final int[] array = new int[3];
        averageStats(n, array);
        int i = 0;
        while (i < 3) {
            // Each of the three averaged stats fills elements 60..62, with its tier written to
            // param 9 of the same element.
            CanvasDraw.setParam(n2, i + 60, 9, scoreToTier(array[i]));
            CanvasDraw.setText(new StringBuilder(String.valueOf(array[i]))
                            .toString(),
                    n2, 60 + i);

            i++;
        }
        // The rating in element 68 is refreshed only while ratings are shown. Otherwise its old
        // text remains.
        if (isRatingShown()) {
            int tier = GameState.computeRating(n);

            CanvasDraw.setText(new StringBuffer().append(tier).toString(), n2, 68);

        }
    }

    private static void refreshMenuButtons() {

        // Mode 1 swaps the values 36 and 37 between elements 66 and 70, and the slots are redrawn
        // after the icons.
        final boolean isFirst = dialogMode == 1;
        CanvasDraw.setParam(9, 66, 6, isFirst ? 37 : 36);
        CanvasDraw.setParam(9, 70, 6, isFirst ? 36 : 37);
        setButtonFrames(9, 26, isFirst);
        drawSlots();
    }

    /**
     * The position holding value 2 gets the alternate label values. If value 2 occurs more than
     * once the last one wins, and if it is absent position 0 is used.
     */
    private static void refreshSlotLabels() {
        int i = 0;
        int j = 0;
        while (i < 4) {
            if (activeBuffer[i] == 2) {
                j = i;
            }
            i++;
        }
        final int n3 = 22;
        final int n4 = 6;
        i = 0;

        while (i < 4) {
            if (i + 22 == 22) {
                short n5;
                if (i == j) {
                    n5 = 45;
                } else {
                    n5 = 18;
                }
                CanvasDraw.setParam(9, n3 + i, n4, n5);
            } else {
                short tier;
                if (i == j) {
                    tier = 47;
                } else {
                    tier = 16;
                }
                CanvasDraw.setParam(9, n3 + i, n4, tier);
            }
            i++;
        }
        boolean hintShown = GameState.hintVisible;
    }

    static boolean handleTouch() {
        refreshSlotLabels();
        if (!active || finished) {
            return false;
        }
        final int rg = GameState.touchEvents[0];
        int n;
        int n2;
        int n5;
        int vColor;
        // Event 1 records the drag start, and event 3 measures the offset from it. Event 2 zeroes
        // everything, so on release the slot tests below use releaseX/releaseY instead. Any other
        // code is ignored.
        if (rg == 1) {
            GameState2.onTouchDown();
            final int ul = GameState.touchX;
            n5 = ul;
            dragStartX = ul;
            final int um = GameState.touchY;
            vColor = um;
            dragStartY = um;
            n = 0;
            n2 = 0;
        } else if (rg == 3) {
            n5 = dragStartX;
            vColor = dragStartY;
            n = GameState.touchX - dragStartX;
            n2 = GameState.touchY - dragStartY;
        } else {
            if (rg != 2) {
                return false;
            }
            dragStartX = 0;
            dragStartY = 0;
            n = 0;
            n2 = 0;
            n5 = 0;
            vColor = 0;
        }
        int j = 0;
        int n8 = 0;
        int zColor = 0;
        int n9 = 0;
        int n10 = 0;
        // Maps each slot value to the position that holds it: value 0, value 1, value 2, then any
        // other value. The hit tests for the first to fourth slot act on those positions. If a
        // value is absent, its position stays 0.
        while (j < 4) {
            if (activeBuffer[j] == 0) {
                n8 = j;
            } else if (activeBuffer[j] != 1) {
                if (activeBuffer[j] != 2) {
                    n10 = j;
                } else {
                    n9 = j;
                }
            } else {
                zColor = j;
            }
            ++j;
        }

        // slot to highlight as the drop target, -1 for none
        int n11 = -1;
        // A tap toggles on event 1. On event 3 the touch start must equal the press point, and the
        // slot can only be turned on, not off. The sound plays only on event 1.
        if (rg == 1 || (rg == 3 && n5 == GameState.pressX && vColor == GameState.pressY)) {
            if (rg == 1 && !menuHandler.hitsFirstSlot(n5, vColor)
                    && !menuHandler.hitsSecondSlot(n5, vColor)
                    && !menuHandler.hitsThirdSlot(n5, vColor)
                    && !menuHandler.hitsFourthSlot(n5, vColor)) {
                clearSelection();
            } else if (menuHandler.hitsFirstSlot(n5, vColor) && (rg == 1 || !selected[n8])) {
                selected[n8] = (!selected[n8]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsSecondSlot(n5, vColor)
                    && (rg == 1 || !selected[zColor])) {
                selected[zColor] = (!selected[zColor]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsThirdSlot(n5, vColor)
                    && (rg == 1 || !selected[n9])) {
                selected[n9] = (!selected[n9]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            } else if (menuHandler.hitsFourthSlot(n5, vColor)
                    && (rg == 1 || !selected[n10])) {
                selected[n10] = (!selected[n10]);
                if (rg == 1) {
                    GameState.playSound(12);
                }
            }
        }
        // While dragging inside the area of element 13, only the first selected slot, in value
        // order 0, 1, 2, other, follows the finger. Another slot under the finger becomes the
        // highlighted drop target.
        if (rg == 3 && GameState.isInRect(GameState.touchX, GameState.touchY,
                CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3),
                CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6))) {
            if (selected[n8]) {
                CanvasDraw.setParam(9, 22 + n8, 16, n);
                CanvasDraw.setParam(9, 22 + n8, 17, n2);
                CanvasDraw.setParam(9, n8 + 26, 13, n);
                CanvasDraw.setParam(9, n8 + 26, 14, n2);
                if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[zColor]) {
                CanvasDraw.setParam(9, 22 + zColor, 16, n);
                CanvasDraw.setParam(9, 22 + zColor, 17, n2);
                CanvasDraw.setParam(9, 26 + zColor, 13, n);
                CanvasDraw.setParam(9, 26 + zColor, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[n9]) {
                CanvasDraw.setParam(9, 22 + n9, 16, n);
                CanvasDraw.setParam(9, 22 + n9, 17, n2);
                CanvasDraw.setParam(9, 26 + n9, 13, n);
                CanvasDraw.setParam(9, 26 + n9, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsFourthSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n10;
                } else {
                    n11 = -1;
                }
            } else if (selected[n10]) {
                CanvasDraw.setParam(9, 22 + n10, 16, n);
                CanvasDraw.setParam(9, 22 + n10, 17, n2);
                CanvasDraw.setParam(9, 26 + n10, 13, n);
                CanvasDraw.setParam(9, 26 + n10, 14, n2);
                if (menuHandler.hitsFirstSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n8;
                } else if (menuHandler.hitsSecondSlot(GameState.touchX, GameState.touchY)) {
                    n11 = zColor;
                } else if (menuHandler.hitsThirdSlot(GameState.touchX, GameState.touchY)) {
                    n11 = n9;
                } else {
                    n11 = -1;
                }
            } else {
                n11 = -1;
            }
        } else {
            // Outside the drag area every slot's drag offset is cleared, and on event 3 the
            // selection is dropped.
            int i = 0;
            while (i < 4) {
                CanvasDraw.setParam(9, 22 + i, 16, 0);
                CanvasDraw.setParam(9, 22 + i, 17, 0);
                CanvasDraw.setParam(9, 26 + i, 13, 0);
                CanvasDraw.setParam(9, 26 + i, 14, 0);
                ++i;
            }
            if (rg == 3) {
                n11 = -1;
                clearSelection();
            } else if (rg == 2) {
                if (!menuHandler.hitsFirstSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsSecondSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsThirdSlot(GameState.releaseX, GameState.releaseY)
                        && !menuHandler.hitsFourthSlot(GameState.releaseX, GameState.releaseY)) {
                    n11 = -1;
                    clearSelection();
                } else if (menuHandler.hitsFirstSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[zColor] || selected[n9] || selected[n10])) {
                    selected[n8] = true;
                    n11 = -1;
                } else if (menuHandler.hitsSecondSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[n9] || selected[n10])) {
                    selected[zColor] = true;
                    n11 = -1;
                } else if (menuHandler.hitsThirdSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[zColor] || selected[n10])) {
                    selected[n9] = true;
                    n11 = -1;
                } else if (menuHandler.hitsFourthSlot(GameState.releaseX, GameState.releaseY)
                        && (selected[n8] || selected[zColor] || selected[n9])) {
                    selected[n10] = true;
                    n11 = -1;
                } else {
                    n11 = -1;
                }
            } else {
                n11 = -1;
            }
        }
        final int n12 = 22;
        final int n13 = 6;
        int n6 = 0;

        // Index 0 (element 22) has its own value pair, and the position holding value 2 uses
        // 45..48 instead of 16..19. Being selected adds 1 to the value.
        while (n6 < 4) {
            if (n6 + 22 == 22) {
                if (n6 == n9) {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 46 : 45);
                } else {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 19 : 18);
                }
            } else {
                if (n6 == n9) {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 48 : 47);
                } else {
                    CanvasDraw.setParam(9, n12 + n6, n13, selected[n6] ? 17 : 16);
                }
            }
            CanvasDraw.setParam(9, n6 + 26, 9, 1);
            ++n6;
        }

        // The drop target is shown as if selected. The -1 sentinel means there is no target.
        if (n11 >= 0) {
            if (n11 + 22 == 22) {
                short zColor2;
                if (n11 == n9) {
                    zColor2 = 46;
                } else {
                    zColor2 = 19;
                }
                CanvasDraw.setParam(9, n11 + 22, 6, zColor2);
            } else {
                short vColor2;
                if (n11 == n9) {
                    vColor2 = 48;
                } else {
                    vColor2 = 17;
                }
                CanvasDraw.setParam(9, n11 + 22, 6, vColor2);
            }

            CanvasDraw.setParam(9, n11 + 26, 9, 1);
        }
        int n17 = 0;
        int n19 = -1;
        int n15 = -1;
        int n25 = 0;
        while (n17 < 4) {
            if (selected[n17]) {
                ++n25;
                if (n15 == -1) {
                    n15 = n17;
                } else {
                    n19 = n17;
                }
            }
            ++n17;
        }
        // A swap needs at least two selected slots. It exchanges the first and the last selected
        // position, and true is returned only when that happens.
        if (n25 < 2) {
            return false;
        }
        // two slots selected: swap them
        final byte b = activeBuffer[n15];
        activeBuffer[n15] = activeBuffer[n19];
        activeBuffer[n19] = b;
        // This stores a reference to activeBuffer, not a copy, so later edits to activeBuffer also
        // show in the stored buffer.
        if (dialogMode == 1) {
            bufferA = activeBuffer;
        } else {
            bufferB = activeBuffer;
        }
        // Value 2 may have moved in the swap, so its position is found again before the labels are
        // redrawn.
        int i = 0;
        while (i < 4) {
            if (activeBuffer[i] == 2) {
                n9 = i;
            }
            i++;
        }

        menuHandler.applySlotOrder(cachedInfo);
        setButtonFrames(9, 26, dialogMode == 1);

        final int n29 = 22;
        int n30 = 0;
        int n33 = 6;
        while (n30 < 4) {
            if (n30 + 22 == 22) {
                short n31;
                if (n30 == n9) {
                    n31 = 45;
                } else {
                    n31 = 18;
                }
                CanvasDraw.setParam(9, n30 + 22, n33, n31);
            } else {
                short n34;
                if (n30 == n9) {
                    n34 = 47;
                } else {
                    n34 = 16;
                }
                CanvasDraw.setParam(9, n29 + n30, n33, n34);
            }
            CanvasDraw.setParam(9, n30 + 26, 9, 1);

            ++n30;
        }
        // Selection and drag start are cleared only after a swap. When no swap happens they stay
        // in place for the next event.
        clearSelection();
        dragStartY = (dragStartX = 0);
        return true;
    }

    private static void clearSelection() {
        int i = 0;
        while (i < 4) {
            selected[i] = false;
            ++i;
        }
    }

    static void drawSlots() {
        // Three element ids per slot, at indices i*3 to i*3+2. Each id is toggled together with
        // id+1.
        final int[] array = {54, 56, 58, 30, 38, 40, 42, 44, 46, 48, 50, 52};
        int zColor;
        int tableRow;
        if (dialogMode == 1) {
            zColor = 339;
            tableRow = 0;
        } else {
            zColor = 340;
            tableRow = 1;
        }
        for (int i = 0; i < 4; i++) {
            // Each slot value owns four columns of its table row. For example, value 2 uses
            // columns 8..11. A -1 in column +2 shows only the third element pair and hides the
            // first two.
            if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                    + 2] == -1) {
                for (int j = 0; j < 2; ++j) {
                    CanvasDraw.setVisible(9, array[i * 3] + j, false);
                    CanvasDraw.setVisible(9, array[i * 3 + 1] + j, false);
                    CanvasDraw.setVisible(9, array[i * 3 + 2] + j, true);
                }
                // A flag of 1 in column +1 (or +3) picks the mode colour, 339 or 340. Any other
                // value picks 338.
                int vColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 1] == 1) {
                    vColor = zColor;
                } else {
                    vColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3 + 2], 6, vColor);
                CanvasDraw.setParam(9, array[i * 3 + 2] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][activeBuffer[i] << 2]);
            } else {
                for (int j = 0; j < 2; ++j) {
                    CanvasDraw.setVisible(9, array[i * 3] + j, true);
                    CanvasDraw.setVisible(9, array[i * 3 + 1] + j, true);
                    CanvasDraw.setVisible(9, array[i * 3 + 2] + j, false);
                }
                int xColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 1] == 1) {
                    xColor = zColor;
                } else {
                    xColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3], 6, xColor);
                CanvasDraw.setParam(9, array[i * 3] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][activeBuffer[i] << 2]);
                int sColor;
                if (ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                        + 3] == 1) {
                    sColor = zColor;
                } else {
                    sColor = 338;
                }
                CanvasDraw.setParam(9, array[i * 3 + 1], 6, sColor);
                CanvasDraw.setParam(9, array[i * 3 + 1] + 1, 6,
                        ScreenLayout.transitionTable[tableRow][(activeBuffer[i] << 2)
                                + 2]);
            }
        }

    }

    static void drawCursorAt(final int n, final int i, final int n2, final int n3) {
        final short ai = CanvasDraw.getParam(0, 9, 5);
        final short ai2 = CanvasDraw.getParam(0, 9, 6);
        // The offset is scaled to the size of element 9 on screen 0, starting at x = cursorOffsetX
        // and y = 0.
        computeDrawOffset(n, i, Constants.cursorOffsetX, 0, ai, ai2);
    }

    public static void updateScroll(final int screen, final int element, final int limit, final int offset) {
        int width = CanvasDraw.getParam(screen, element, 6);
        int maxWidth;
        if (limit == -1) {
            maxWidth = CanvasDraw.getParam(screen, element, 21);
        } else {
            maxWidth = limit;
        }
        // Scrolling runs only when content width is below maxWidth. Otherwise an explicit limit
        // resets the offset to 0, and limit -1 leaves it untouched.
        if (width < maxWidth) {
            // offset <= -9999 means: continue from the stored offset
            int next = (offset <= -9999 ? (int) CanvasDraw.getParam(screen, element, 20) : offset)
                    - Math.round(2.0F * Constants.scrollSpeed);
            if (next < -maxWidth) {
                next = width;
            }
            CanvasDraw.setParam(screen, element, 20, next <= width ? next : width);
        } else if (limit != -1) {
            CanvasDraw.setParam(screen, element, 20, 0);
        }
    }

    public static int computeReward(final int level, final int opponentLevel, final int score, final int opponentScore) {
        int multiplier = 2;
        int levelGap = opponentLevel - level;
        int levelBonus = 100;
        // The first three bands match on their upper bound (column 1) and the fourth on its lower
        // bound (column 0). A level matching no band keeps the default bonus of 100.
        for (int k = 0; k < 4; k++) {
            if (k == 3) {
                if (level >= GameState.levelBands[3][0]) {
                    levelBonus = GameState.levelBands[3][2];
                    break;
                }
            } else if (level <= GameState.levelBands[k][1]) {
                levelBonus = GameState.levelBands[k][2];
                break;
            }
        }
        int k = 0;
        int gapBonus;
        // The six gap bands are inclusive ranges [col 0, col 1]. The first match wins, and a gap
        // outside every band gets a bonus of 1.
        while (true) {
            if (k >= 6) {
                gapBonus = 1;
                break;
            }
            if (levelGap <= GameState.gapBands[k][1] && levelGap >= GameState.gapBands[k][0]) {
                gapBonus = GameState.gapBands[k][2];
                break;
            }
            k++;
        }
        int margin;
        if (score > opponentScore) {
            margin = score - opponentScore;
        } else if (score == opponentScore) {
            multiplier = 1;
            margin = 0;
        } else {
            margin = 0;
            multiplier = 0;
        }
        // A loss always yields 0. A win uses multiplier 2 and pays margin, a tie uses multiplier 1
        // and margin 0. Example: levelBonus 100, gapBonus 150, win by 3 gives 100*150*2/100 +
        // 3*10*2 = 300 + 60 = 360. When the account's "credential" starts with "BOT-", gapBonus is
        // replaced by a fixed 100. The multiply happens before the /100, so truncation hits only
        // the product.
        return score < opponentScore ? 0
                : GameState.account.optString("credential").startsWith("BOT-") ? levelBonus * 100 * multiplier / 100 + margin * 10 * multiplier
                : levelBonus * gapBonus * multiplier / 100 + margin * 10 * multiplier;
    }

    // ---- members other files read ----
    /** The kit each side wears, 0 its first, 1 its second; the cup hub calls it viewModes. */
    public static int[] roundWins = new int[8];
    public static int pressedRow = -1;
    public static int[] viewModes = roundWins;
    public static int squadSize;
    public static int layoutId;
    public static boolean pendingExit;
    public static JSONObject friendStates = FriendList.friendStatuses;
    public static int difficulty;
    public static int duration;
    public static int stadium;
    public static int highlightedRow = -1;
    public static boolean hasPending;
    /** The starting eleven: places 0 to 10 of a lineup. */
    public static int starterCount = 11;
    public static boolean challengeActive;
    public static boolean promoConfigLoaded;
    public static boolean teamResetPending;
    public static int forcedCountry = -1;
    public static long lastPingTime;
    /** The friend requests' states by credential (the friend list's): 0 once the player's request is taken. */
    public static JSONObject friendRequestStates = FriendList.friendStatuses;
    public static boolean autoAdvance;
    public static boolean challengeStarted;
    public static boolean loginEventSent;
    public static boolean overlayActive;
    public static int pendingType;
    public static int pendingId;
    public static int pendingValue;
    public static int cupProgress;
    public static boolean stateChangeRequested;
    public static boolean introPending;
    public static boolean needsRefresh;
    /** The positions of the starting eleven's places: the default formation's until one is picked. */
    public static int[] formationPositions = GameData.DEFAULT_POSITIONS;
    public static boolean dialogVisible;
    public static boolean quickStart;
    public static int cupA;
    public static int cupB;
    public static int cupC;
    public static int leftSeed;
    public static int rightSeed;
    public static int entryMode;
    public static boolean hasPendingLineup;
    public static boolean resetRequested;
    public static ParticleEmitter activeEffect;
    static int requestCounter;
    static boolean controlsEnabled = true;

    /** Keeps the changed lineup: it is stored and becomes the one later changes are told against. */
    static void saveLineup() {
        MathUtil.storeLineup();
        MathUtil.saveData();
        saveSnapshotB();
    }

    /** Puts the changed lineup and formation on the team in the match. */
    static void commitLineup() {
        FormationSync.update(0);
        saveSnapshotB();
    }

    /** From the lineup to the match: back to it when changed in the match (context 13), else its start (18). */
    static void continueToMatch() {
        if (GameState.lineupMode != 13)
            GameState.initMatch();
        GameState.changeState(GameState.lineupMode == 13 ? 13 : 18);
    }

    /** Taps reach the screen's buttons only while its controls are on. */
    static void setControlsEnabled(boolean on) {
        controlsEnabled = on;
        HitArea.inputLocked = !on;
    }

    /** The tutorial's lineup step is done once the lineup differs from the saved one. */
    static boolean checkTutorialLineup() {
        return hasLineupChanged();
    }

    /** Item 9 of the match menus opens the control layout, state 9. */
    /** The match settings' start button (9), the team pick's start (its item 9) under another name. */
    static void openLinkedButton() {
        confirmSelection();
    }

    static void countEntries(int entry) {
        GameState.selectMenuEntry(entry);
    }

    /** The lineup's scroll arrow let go: its hit areas, dimmed while it was held, come back (a held one stays held). */
    static void updateScrollButtons() {
        for (int t = 0; t < 3; t++)
            for (int i = 0; i < HitArea.pools[t].size(); i++)
                if (HitArea.getArea(t, i).highlightState == 3)
                    HitArea.getArea(t, i).highlightState = 0;
    }

    static int nextRequestId() {
        return ++requestCounter;
    }

    static void refreshSlots(int first, int last) {
        updateMenuVisuals();
    }

    static void paintItem(int sprite, int layer, int elem, int anim, boolean flag) {
        drawSprite(sprite, layer, elem, 0, 0, anim);
    }

    /** Ratings show unless the stats view is the plain one (1). */
    static boolean isRatingShown() {
        return GameState.statsMode != 1;
    }

    // Under the names other files call.
    public static boolean isNameTaken(String name) { return GameData.isNameTaken(name) || isFiltered(name); }
    public static boolean isNameBlocked(String name) { return isNameTaken(name); }
    public static void drawTeamFlag(int team, int layer, int elem, int x, int y, int size) { drawSprite(team, layer, elem, x, y, size); }
    public static void drawTeamFlag(int team, int layer, int elem, int size) { drawSprite(team, layer, elem, size); }
    public static void drawBadge(int badge, int layer, int elem, int x, int y, int size) { drawSprite(badge, layer, elem, x, y, size); }
    public static void setTeamBadge(int team, int layer, int elem, int size) { drawSprite(team, layer, elem, size); }
    public static int sliderValue(int table, int unitId, int yellow, int disp, int scale, int baseVal, boolean sel) { return computeSlotCost(table, unitId, yellow, disp, scale, baseVal, sel); }
    public static int drawSlider(int table, int row, int y, int i3, int i4, int i5, boolean a6, boolean a7) { return scrollBy(table, row, y, i3, i4, i5, a6, a7); }
    public static String joinWith(String a, String b, String c) { return joinLabel(a, b, c); }
    public static int getRatingColor(int rating) { return scoreToTier(rating); }
    public static int getColor(int rating) { return scoreToTier(rating); }
    public static void sendEvent(String id) { reportEvent(id); }
    public static void trackEvent(String id) { reportEvent(id); }
    public static void loadTeamStats(int team, int[] stats) { averageStats(team, stats); }
    public static int getPlayerSlot(int team, int slot) { return resolveSlot(team, slot); }
    public static byte[] getPlayerRecord(int team, int slot) { return getSlotBytes(team, slot); }
    public static byte[] getRecord(int team, int slot) { return getSlotBytes(team, slot); }
    public static boolean isOnline() { return GameState.isConnected(); }
    public static boolean isSignedIn() { return GameState.hasOnlineProfile(); }
    public static String renderText(String text, int max, int width) { return trimLabel(text, max, width); }
    public static boolean hasBit(int mask, int bit) { return isBitSet(mask, bit); }
    public static boolean hasFlag(int mask, int bit) { return isBitSet(mask, bit); }
    public static int mapEvent(int action) { return adjustInputCode(action); }
    public static void setupSliderButtons(int first, int second) { GameState.registerButtons(new int[] {first, second}); }
    public static void stopEffect() { activeEffect = null; }
    /** Closes the popup on top. */
    public static void closePopup() {
        BaseScreen top = GameState.topScreen();
        if (top != null && !top.isState)
            top.finish("finish", true);
    }
    public static void closeMenus() { closePopup(); }
    /** Rows of the ranking: the player's own row stands out. */
    static void applyTitleStyle(int row) {
        textColor = row == GameState.getPlayerRank() ? Constants.textColorHighlight : Constants.textColorNormal;
    }
    public static void resetTextColor() { textColor = Constants.textColorNormal; }
    public static void resetTextStyle() { resetTextColor(); }
    public static String formatScore(int home, int away) { return formatSlotPair(home, away); }
    public static String fitText(String text, int font, int width) { return trimLabel(text, font, width); }
    public static String clipText(String text, int font, int width) { return trimLabel(text, font, width); }
    public static String formatText(String text, int font, int width) { return trimLabel(text, font, width); }
    public static String formatTeamName(int nameId, int font, int width) { return trimLabel(GameState.getText(nameId), font, width); }
    public static void drawLogo(int team, int layer, int elem, int size) { drawSprite(team, layer, elem, size); }
    public static void drawTeamLogo(int team, int layer, int elem, int x, int y, int size) { drawSprite(team, layer, elem, x, y, size); }
    public static void drawName(int id, int layer, int elem, int x, int y, int size) { drawSprite(id, layer, elem, x, y, size); }
    /** A value (a price, a rating, an age) written at a layout element. */
    public static void drawAmount(int value, int layer, int elem, int x, int y, int size) { CanvasDraw.drawText(GameState.formatNumber(value), layer, elem, x, y); }
    public static void drawBar(int value, int layer, int elem, int x, int y, int size) { drawAmount(value, layer, elem, x, y, size); }
    /** The team flag of a table cell at a point of the screen. */
    public static void drawPlayerIcon(int team, int x, int y, int size, boolean shown) { if (shown) resetSprite(team, x, y, size); }
    static void drawMenuEntry(int frame, int x, int y, int size) { resetSprite(frame, x, y, size); }
    public static void drawInfo(String text, int layer, int elem, int x, int y, int size) { CanvasDraw.drawText(text, layer, elem, x, y); }
    public static void drawTextInBox(String text, int layer, int elem, int size) { CanvasDraw.setText(text, layer, elem); }
    /** The lineup rebuilt from the save goes on the team. */
    public static void refreshTeam() { commitLineup(); }
    /** A pending reload reads the saved game again. */
    public static void reload() { GameState.reloadProfile(); }
    /** The tutorial's step that leads home is done. */
    public static void markSlot(int slot) { GameState.advanceTutorial(); }
    /** A cup team's row of stats (attack, midfield, defence) on a team: its rating is their average. */
    public static void applyTeamStats(int team, int[] stats) {
        for (int i = 0; i < 3; i++)
            TeamData.teams[team].attributes[i] = stats[i];
        TeamData.teams[team].setSkill((stats[0] + stats[1] + stats[2]) / 3);
    }
    /** The team names the wheel shows. */
    static String labelFor(int team) { return GameState.getTeamDisplayName(team); }
    static void initBonusView() { GameState.refreshScreen(screenId2); }
    static void processWheelInput() { GameState.refreshScreen(79); }
    /**
     * The arena result's continue: the points it shows (bonusValue, 0 for a loss) go to the club's score, and the match to
     * the history the arena's 21 lists (131: record GAME_OnlineLeague_HistoryData, its tab 14): the opponent's row, when,
     * the points, the result; then the main menu.
     */
    static void onContinue() throws JSONException {
        AuctionPlayerData.addScore(bonusValue);
        GameState.refreshPrimaryList();
        GameState.writeRecord("GAME_OnlineLeague_HistoryData", GameState.primaryList.put(new JSONObject(GameState.opponentData.toString()).put("time", AccountManager.getServerTime())
                .put("scoreIncreased", bonusValue).put("historyType", 0).put("resultMe", MatchState.home.score.getValue()).put("resultOpponent", MatchState.away.score.getValue())).toString().getBytes());
        GameState.changeState(5);
    }
    /** The result's header: the ranked match's (63) or the friendly one's (64). */
    static void showResultHeader(boolean ranked) {
        CanvasDraw.setVisible(103, 63, ranked);
        CanvasDraw.setVisible(103, 64, !ranked);
    }
    static void resetMatchSelection() {
        GameState.clearSelection();
        hasSavedChoice = false;
    }
    /** A match given up: play stops, and the final score is the one shown. */
    static void resetRoundState() {
        TeamData.autoPlay = false;
        GameState.inputBlocked = false;
        GameState.setPaused(false);
    }
    static void applyFinalScore(int home, int away) {
        TeamData.homeTeam.displayedScore = home;
        TeamData.awayTeam.displayedScore = away;
    }
    static void startNextRound() { GameState.showMatchResult(); }
    /** The challenge: one runs from the point (x, y) of its map; done, it is saved. */
    public static void resetChallenge() { challengeActive = false; }
    public static void startChallenge(int x, int y) {
        GameState.challengeX = x;
        GameState.challengeY = y;
        challengeActive = true;
    }
    public static void commitChallenge() { GameState.saveProgress(); }
    /**
     * The kits until the user picks one: home wears its first, away its first too unless that has
     * home's colour (kitParams 1 and 7), then its second.
     */
    public static void advanceCup() {
        roundWins[0] = 0;
        roundWins[1] = GameState.kitParams[1] == GameState.kitParams[7] ? 1 : 0;
    }
    // ---- fix-bb ----
    /** A pending match option (slot type) is set again, and nothing waits any more. */
    public static void restorePending(int type, int id, int value) {
        GameState.setPending(type, value);
        hasPending = false;
    }
    /** The cup screen (layout 116) takes the touches again; its team hub opens in context 46. */
    public static void refreshTeams() { GameState.refreshScreen(116); }
    public static void openCupInfo() { GameState.lineupMode = 46; }
    /** The cup match takes the saved difficulty, length and stadium as its pending options; it counts as a round. */
    public static void prepareCup() {
        cupA = difficulty;
        cupB = duration;
        cupC = stadium;
    }
    public static void startCup(int level, int length, int ground) {
        GameState.setPending(0, level);
        GameState.setPending(1, length);
        GameState.setPending(2, ground);
        cupProgress++;
    }
    /** The season hub's play (64): the squad can field eleven (else 3693), then the lineup is confirmed and the match goes on. */
    public static boolean isCupReady() { return checkTeamSize(); }
    public static boolean isCupDone() { return onConfirm(); }
    /** The key ("4-4-2") of formation n: the n-th entry of the formation table (see lookupRankValues). */
    public static String lookupFormation(int n) {
        int pos = 0;
        for (int i = 0; i < n; i++)
            pos += GameState.formationTable[pos] + 2;
        String key = "";
        for (int i = 0; i < GameState.formationTable[pos]; i++)
            key += (i > 0 ? "-" : "") + (char) GameState.formationTable[pos + 1 + i];
        return key;
    }
    public static int[] toIntArray(String key) { return lookupRankValues(key); }
    public static void drawTeamSlot(int team, int layer, int elem, int size) { drawTeamFlag(team, layer, elem, size); }
    public static void drawPanel(int frame, int layer, int elem, int size) { drawSprite(frame, layer, elem, size); }
    /** A frame drawn at the point (x, y). */
    public static void drawIcon(int frame, int x, int y, int size, boolean at) { drawMenuEntry(frame % (1 << UiScale.scaleShift), x, y, size); }
    /** A screen's layout drawn under its widgets. */
    public static void drawBackground(int layer, WidgetTableType hud) { CanvasDraw.drawScreen(layer); }
    // (end of fix-bb)
    // (end of members other files read)
}

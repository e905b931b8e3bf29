package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.lang.reflect.Array;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static UI state plus the drawing helpers for the match event timeline and the rank list.
public final class AppConfig implements DrawConstants, ScreenLayout, Focusable, ScreenAction,
        Notifiable, Dismissable, Paintable, GameData {
    private static int cursorX;
    private static int cursorY;
    public static GameState gameState;
    static int restoreFlag;
    private static int leftSlotId;
    private static int rightSlotId;
    private static int focusedLeftRow;
    private static int focusedRightRow;
    private static int lastMode;
    public static int activeSide;
    private static int menuState;
    private static int offsetX;
    private static int selectedCol;
    private static int listLength;
    private static int columnCount;
    private static int streakCount;
    private static int toggleState;
    private static int pendingEvent;
    private static int tickCounter;
    private static int focusedId;
    public static int[][] slotBounds;
    private static int[][] slotGrid;
    public static int col;
    static int maxRowIndex;
    private static boolean autoArrange;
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
    public static int[] itemIdsNormal;
    public static int[] itemIdsAlt;
    public static boolean hasLeadPlayer;
    public static boolean pendingPenalty;
    private static int pendingRewardAmount;
    private static boolean finished;
    private static int itemIndexBase;
    private static int itemTotal;
    private static int scoredSlotCursor;
    static int[] cachedInfo;
    public static int selectedOption;
    private static int[] teamSlotKeys;
    private static int[] teamSlotOrder;
    private static int originX;
    private static int originY;
    private static int gridWidth;
    private static int gridHeight;
    private static int cellWidth;
    private static int cellHeight;
    private static int[] menuItemIds;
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
    private static int selectedIndex;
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
    private static int[] directionKeys = {72, 74, 78, 73, 75, 79};
    private static int[] directionValues = {0, 2, 6, 1, 3, 7};
    private static int[] pairValues = new int[2];
    private static boolean leftLocked = false;
    private static boolean rightLocked = false;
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
    static byte[] homeOrder;
    static byte[] awayOrder;
    private static int dragStartX;
    private static int dragStartY;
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
    public static byte[] snapshotLineup;
    public static byte[] pendingLineup;
    public static int snapshotFormation;
    public static int pendingFormationIndex;
    public static int[] snapshotTactics;
    public static int[] pendingTactics;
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
    public static int savedSelection;
    private static Hashtable nameTable;
    private static Hashtable altTextTable;
    private static boolean uppercaseMode;
    private static int layoutLeft;
    private static int layoutTop;
    private static int layoutRight;
    private static int layoutBottom;
    private static int scrollLeft;
    private static int scrollTop;
    private static int selectedRow;
    private static int selectedId;
    private static int[] pageNameIds;
    private static String[] excludedVersions;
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
    private static byte[][] rankFlags;
    public static int[] teamRanks;
    private static int[] rankScores;
    private static long lastTickTime;
    private static boolean tutorialShown;
    private static int visibleRows;
    private static int[] rowPositions;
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
        homeOrder = new byte[]{0, 1, 2, 3};
        awayOrder = new byte[]{0, 1, 2, 3};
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
        // They are separate arrays, so edits to pendingLineup do not change snapshotLineup.
        snapshotLineup = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29};
        pendingLineup = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29};
        snapshotFormation = 0;
        pendingFormationIndex = 0;
        snapshotTactics = new int[]{0, 0, 0, 0};
        pendingTactics = new int[]{0, 0, 0, 0};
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
        nameTable = new Hashtable<>();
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
        excludedVersions = new String[]{"unknown", "4.0.3", "4.0.4", "4.1", "4.1.1", "4.1.2", "4.2.2"};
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
        // Creates a 5 by 5 table of names that starts filled with nulls. rankFlags rows stay null
        // until assigned.
        rankNames = (String[][]) Array.newInstance(String.class, rankDims);
        rankFlags = new byte[5][];
        teamRanks = new int[5];
        rankScores = new int[5];
        lastTickTime = 0L;
        tutorialShown = false;
        visibleRows = 8;
        rowPositions = new int[]{34, 49, 64, 79, 94};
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
        int base = GameState.scrollIndex;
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
                    int top = GameState.scrollIndex + scrollRow;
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
                        int entryTop = GameState.scrollIndex + entryScrollRow;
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
                        if (GameState.scrollIndex <= firstVisibleIndex) {
                            CanvasDraw.drawElement(96, 20, 0, 0);
                        } else if (GameState.scrollIndex >= lastVisibleIndex - AccountManager.limitW) {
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
    private static boolean checkBound(int a, int b, int down) {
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
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.Vector;
import javax.microedition.b.f;
import javax.microedition.lcdui.o;
import org.json.JSONObject;

/**
 * The core ("cGame"): runs the frames, keeps the current state and the screen stack, builds
 * screens by id and dispatches the static phase handlers by state id. It is a screen itself so
 * that screens built on it (ItemSlotScreen, AuctionSaleScreen) share its members.
 */
public class GameState extends BaseScreen implements Runnable {
    /** Frames per second of the frame loop. */
    public static final int FPS = 20;
    public static final int FRAME_MS = 1000 / FPS;

    public static GameState instance;
    public static f midlet;
    public static o display;
    private static Handler looper;

    public static int screenWidth = o.WIDTH, screenHeight = o.HEIGHT, screenW = o.WIDTH, screenH = o.HEIGHT;

    /** The state that runs now; -1 before the first. */
    public static int currentState = -1;
    /** The state asked for by the last state change, run from the next frame; -1 when none. */
    private static int requestedState = -1;
    public static int previousState = -1;
    /** The screen of the current state, if it is a screen, then the popups on it. */
    public static final Vector screens = new Vector();

    /** The params of the last finished popup, for the static state handlers. */
    public static JSONObject popupResult;

    public static int frameCounter;
    public static long stateTime, stateStartTime, frameTime, frameDelta;

    public GameState() {
    }

    public GameState(f midlet, o display) {
        instance = this;
        GameState.midlet = midlet;
        GameState.display = display;
        stateStartTime = frameTime = GameState2.currentTimeMillis();
        changeState(0);
        looper = new Handler(Looper.getMainLooper());
        looper.post(this);
    }

    /** One frame: poll input, update the state or the top screen, paint; then the next frame. */
    @Override
    public void run() {
        long now = GameState2.currentTimeMillis();
        frameDelta = now - frameTime;
        frameTime = now;
        GameState2.pollInput(display);
        if (requestedState >= 0)
            enterRequestedState();
        stateTime = now - stateStartTime;
        BaseScreen top = topScreen();
        if (top != null) {
            CanvasDraw.currentScreen = top.layoutId;
            top.update();
            closeFinishedScreens();
        } else {
            runState(currentState, 1);
        }
        paint();
        GameState2.endFrame();
        frameCounter++;
        looper.postDelayed(this, FRAME_MS);
    }

    private static void paint() {
        display.g.drawColor(0xff000000);
        HitArea.clearAll();
        if (screens.isEmpty() || !((BaseScreen) screens.firstElement()).isState)
            runState(currentState, 2);
        for (int i = 0; i < screens.size(); i++) {
            BaseScreen screen = (BaseScreen) screens.elementAt(i);
            screen.drawLayout();
            screen.render();
        }
        HitArea.drawHint();
        display.postInvalidate();
    }

    public static BaseScreen topScreen() {
        return screens.isEmpty() ? null : (BaseScreen) screens.lastElement();
    }

    /** Pops each finished screen from the top, handing its params to the one below. */
    private static void closeFinishedScreens() {
        BaseScreen top;
        while ((top = topScreen()) != null && top.params.optBoolean("finish") && top.canLeave()) {
            screens.removeElement(top);
            GameMain.currentState = topScreen();
            top.params.remove("finish");
            popupResult = top.params;
            BaseScreen below = topScreen();
            if (below != null && top.params.has("pop_result")) {
                for (java.util.Iterator keys = top.params.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    below.putParam(key, top.params.opt(key));
                }
            }
            if (top.isState)
                changeState(previousState);
        }
    }

    // ---- states ----

    /** Asks for state id: the current state leaves (phase 3) and id enters (phase 0) next frame. */
    public static void changeState(int id) {
        requestedState = id;
    }

    private static void enterRequestedState() {
        int id = requestedState;
        requestedState = -1;
        runState(currentState, 3);
        screens.removeAllElements();
        previousState = currentState;
        currentState = id;
        stateStartTime = frameTime;
        stateTime = 0;
        BaseScreen screen = createPopup(id, screenParams);
        screenParams = null;
        Log.i("GameState", "state " + id + (screen != null ? " screen " + screen.getClass().getSimpleName() : " handler " + handlerName(id)));
        if (screen != null) {
            screen.isState = true;
            showPopup(screen, false);
        } else {
            runState(id, 0);
        }
        GameState2.clearInput();
    }

    /** Runs the static phase handler of a state: 0 enter, 1 update, 2 paint, 3 leave. */
    static void runState(int id, int phase) {
        switch (id) {
        default:
            break;
        }
    }

    /** The name of the phase handler of a state, for the log. */
    static String handlerName(int id) {
        switch (id) {
        default:
            return "none";
        }
    }

    /** Params for the screen of the next state change. */
    public static JSONObject screenParams;

    // ---- screens ----

    /** Builds the screen or popup of id with its params; null when no screen has that id. */
    public static BaseScreen createPopup(int id, JSONObject params) {
        if (params == null)
            params = new JSONObject();
        BaseScreen screen;
        switch (id) {
        case 93:
            return new TutorialTipScreen(params);
        case 158:
            return new BackKeyScreen();
        case 160:
            return new LoadingScreen();
        case 161:
            return new MenuFinishScreen();
        case 162:
            return new ScrollListScreen();
        default:
            return null;
        }
    }

    /** Puts a screen on the stack above the current one, and enters it. */
    public static void showPopup(BaseScreen screen, boolean modal) {
        if (screen == null)
            return;
        screen.modal = modal;
        if (!screen.isState)
            Log.i("GameState", "popup " + screen.getClass().getSimpleName());
        screens.addElement(screen);
        GameMain.currentState = screen;
        screen.enter();
    }

    // ---- layout, hit testing and screens (layout engine helper) ----

    /** The last touch; pointer: where the finger is or was last; click: where it is down, -1 when up. */
    public static int touchX, touchY, pointerX, pointerY, clickX = -1, clickY = -1;
    /** The first row and the largest first row of the list on screen. */
    public static int scrollPos, scrollMax;
    public static long elapsed;

    public static long currentTime() {
        return GameState2.currentTimeMillis();
    }

    public static void pushPopup(BaseScreen screen, boolean modal) {
        showPopup(screen, modal);
    }

    public static void goHome() {
        changeState(5);
    }

    /** The store: state 7, as the menu's store item sets it (AppConfig.8). */
    public static void goStore() {
        changeState(7);
    }
    // (end of layout, hit testing and screens)

    // ---- text (text helper) ----

    /** The language of the texts; languageId and languageIndex are its other names, set with it. */
    public static int language, languageId, languageIndex;
    /** The texts of the language by id. */
    private static java.util.Hashtable texts;

    /**
     * Reads the text pack of a language, text/LANGUAGE.txt: one text a line, "id TAB text", with
     * "\n" for a line break and %s0, %s1... where formatText puts its args.
     */
    public static void loadLanguage(int lang) {
        language = languageId = languageIndex = lang;
        texts = new java.util.Hashtable();
        try {
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    GameState.class.getResourceAsStream("/text/" + lang + ".txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null;) {
                int tab = line.indexOf('\t');
                if (tab > 0)
                    texts.put(Integer.valueOf(line.substring(0, tab)), line.substring(tab + 1).replace("\\n", "\n"));
            }
            in.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of a text id in the current language; "" for an id the pack lacks. */
    public static String getText(int id) {
        if (texts == null)
            loadLanguage(language);
        String text = (String) texts.get(Integer.valueOf(id));
        return text != null ? text : "";
    }

    // Other names of getText. The flag is unread: every caller passes false.
    public static String getText(int id, boolean flag) { return getText(id); }
    public static String getString(int id) { return getText(id); }
    public static String getString(int id, boolean flag) { return getText(id); }
    public static String loadText(int id, boolean flag) { return getText(id); }
    public static String getStringFromResourceFile(int id) { return getText(id); }
    public static String getName(int id) { return getText(id); }

    /**
     * Puts args in the places %s0, %s1... of a text. A text with no place is a total (callers
     * pass "30", "200", "10" beside a count): the first arg is shown over it, as "5/30".
     */
    public static String formatText(String text, String[] args) {
        if (text.indexOf("%s") < 0)
            return args[0] + "/" + text;
        for (int i = args.length - 1; i >= 0; i--)
            text = text.replace("%s" + i, args[i]);
        return text;
    }

    // Other names and forms of formatText.
    public static String formatText(String text, String arg) { return formatText(text, new String[] { arg }); }
    public static String formatText(String text, int arg) { return formatText(text, String.valueOf(arg)); }
    public static String formatText(int id, int arg) { return formatText(getText(id), arg); }
    public static String formatString(String text, String[] args) { return formatText(text, args); }
    public static String formatString(String text, String arg) { return formatText(text, arg); }
    public static String formatArgs(String text, String[] args) { return formatText(text, args); }
    public static String joinText(String text, String arg) { return formatText(text, arg); }
    public static String joinValues(String text, String arg) { return formatText(text, arg); }
    public static String formatLabel(String text, String arg) { return formatText(text, arg); }
    public static String formatRatio(String text, String arg) { return formatText(text, arg); }
    public static String formatPair(String text, String arg) { return formatText(text, arg); }
    public static String insertValue(String text, String arg) { return formatText(text, arg); }
    public static String replaceToken(String text, String arg) { return formatText(text, arg); }
    public static String replaceParam(String text, String arg) { return formatText(text, arg); }
    public static String combine(String text, String arg) { return formatText(text, arg); }
    public static String insertNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatNumbered(String text, int arg) { return formatText(text, arg); }
    public static String formatWithNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatWithCount(String text, int arg) { return formatText(text, arg); }
    public static String formatNumber(String text, int arg) { return formatText(text, arg); }
    public static String formatValue(String text, int arg) { return formatText(text, arg); }
    public static String formatInt(String text, int arg) { return formatText(text, arg); }
    public static String format(String text, int arg) { return formatText(text, arg); }
    public static String wrapText(String text, int arg) { return formatText(text, arg); }
    public static String formatTextId(int id, int arg) { return formatText(id, arg); }
    public static String getTextWithNumber(int id, int arg) { return formatText(id, arg); }

    /** Progress as "done/goal". */
    public static String formatProgress(String done, String goal) {
        return done + "/" + goal;
    }

    /**
     * A number with its digits in groups of three parted by separator: 1234567 as "1 234 567".
     * The language is not read: the callers name the separator.
     */
    public static String formatNumber(long value, int language, String separator) {
        String digits = String.valueOf(Math.abs(value));
        StringBuffer sb = new StringBuffer(value < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0)
                sb.append(separator);
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // Other names and forms of formatNumber; a number alone is grouped with spaces, as the
    // callers that name a separator do.
    public static String formatNumber(long value) { return formatNumber(value, languageId, " "); }
    public static String formatNumber(String number) { return formatNumber(Long.parseLong(number.trim())); }
    public static String normalizeText(String number) { return formatNumber(number); }
    public static String formatMoney(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String formatAmount(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String groupDigits(long value, int language, String separator) { return formatNumber(value, language, separator); }
    public static String formatMoney(long value) { return formatNumber(value); }
    public static String formatAmount(long value) { return formatNumber(value); }
    public static String formatCount(long value) { return formatNumber(value); }
    public static String formatValue(long value) { return formatNumber(value); }
    public static String formatInt(long value) { return formatNumber(value); }
    public static String numberText(long value) { return formatNumber(value); }
    public static String toText(long value) { return formatNumber(value); }
    public static String indexLabel(long value) { return formatNumber(value); }

    /** The mark between the whole and the tenths of a number: a point in every language. */
    public static String decimalSeparator(int language) {
        return ".";
    }

    /** A change of a number, with "+" before a gain. */
    public static String formatSigned(long value) {
        return (value > 0 ? "+" : "") + formatNumber(value);
    }
    public static String formatDelta(long value) { return formatSigned(value); }

    /** The fonts; each measures at one base size and layouts scale it by fontScales. */
    public static Font[] fonts = Font.createFonts();
    /** The scale of each font, and its line height (fontSpacing is the same array). */
    public static float[] fontScales = Font.scales(), fontLineHeights = Font.lineHeights(), fontSpacing = fontLineHeights;

    // Random numbers and clamping.
    static final java.util.Random rng = new java.util.Random();

    /** A random number from min to max, both included. */
    public static int randomRange(int min, int max) {
        return min + rng.nextInt(max - min + 1);
    }
    public static int randomInt(int min, int max) { return randomRange(min, max); }
    public static int randomBetween(int min, int max) { return randomRange(min, max); }

    /** value kept within min..max; min wins when max is below it. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
    public static int clampInt(int value, int min, int max) { return clamp(value, min, max); }
    public static int clampScroll(int value, int min, int max) { return clamp(value, min, max); }
    // (end of text)

    // ---- saves (saves helper) ----

    /** The buffers of the saves: the current record, the season mode, the season's players. */
    public static byte[] saveBuffer, seasonSave, seasonPlayersTable;

    /** The record store: named byte records in the Activity's own preferences, so they outlive it. */
    private static android.content.SharedPreferences records() {
        return midlet.getSharedPreferences("records", 0);
    }

    /** The record name, or null when there is none. */
    public static byte[] readRecord(String name) {
        String data = records().getString(name, null);
        return data == null ? null : android.util.Base64.decode(data, 0);
    }

    public static void writeRecord(String name, byte[] data) {
        records().edit().putString(name, android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)).commit();
    }

    public static void deleteRecord(String name) {
        records().edit().remove(name).commit();
    }

    /** Writes data as record name and gives data back when write; else gives the record. */
    public static byte[] accessRecord(boolean write, byte[] data, String name) {
        if (write)
            writeRecord(name, data);
        return write ? data : readRecord(name);
    }

    public static byte[] loadRecord(String name) { return readRecord(name); }
    public static byte[] readSaveBytes(String name) { return readRecord(name); }
    public static byte[] loadBytes(String name) { return readRecord(name); }
    public static void saveRecord(String name, byte[] data) { writeRecord(name, data); }
    public static void saveBytes(String name, byte[] data) { writeRecord(name, data); }
    public static byte[] loadRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] saveRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] loadOrStore(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] accessSave(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] syncRecord(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] loadSaveData(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] customData(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }
    public static byte[] saveFile(boolean write, byte[] data, String name) { return accessRecord(write, data, name); }

    public static short readShort(byte[] data, int offset) { return GameState2.readShort(data, offset); }
    public static void writeShort(byte[] data, int offset, int value) { GameState2.writeShort(data, offset, value); }
    public static void putShort(byte[] data, int offset, int value) { GameState2.writeShort(data, offset, value); }
    public static int readInt(byte[] data, int offset) { return GameState2.readInt(data, offset); }
    public static int readValue(byte[] data, int offset) { return GameState2.readInt(data, offset); }
    public static int putInt(byte[] data, int offset, int value) { return GameState2.writeInt(data, offset, value); }

    /**
     * Hands the game's saves to the cloud as "game_cloud": the GAME_ record of each slot of
     * SaveSlots in order (null when missing), save_myTeam after its 3-byte big-endian length.
     */
    public static void commitSaves() {
        byte[][] cloud = new byte[SaveSlots.saveNames.length][];
        for (int i = 0; i < cloud.length; i++) {
            byte[] data = cloud[i] = readRecord("GAME_" + SaveSlots.saveNames[i]);
            if (data != null && SaveSlots.saveNames[i].equals("save_myTeam")) {
                cloud[i] = new byte[data.length + 3];
                cloud[i][0] = (byte) (data.length >> 16);
                GameState2.writeShort(cloud[i], 1, data.length);
                GameState2.copy(data, 0, cloud[i], 3, data.length);
            }
        }
        com.solsatra.online.sync.SyncClient.upload("game_cloud", cloud);
    }

    /** The cloud save fetched last replaces the local one. */
    public void applyCloudSave() {
        CloudSync.applyCloudSave();
    }
    // (end of saves)

    // ---- effects and camera (effects helper) ----

    /** The world point the camera looks at; particles spawn around it. */
    public static int cameraX, cameraY;

    /** Whether (x, y) lies in the rect at (rx, ry) of size w x h. */
    public static boolean isInRect(int x, int y, int rx, int ry, int w, int h) {
        return x >= rx && y >= ry && x < rx + w && y < ry + h;
    }
    // (end of effects and camera)

    // ---- common: states, popups, screens (common helper) ----
    // (end of common: states, popups, screens)

    // ---- menus and match: AppConfig and CupData (menus helper) ----
    // (end of menus and match: AppConfig and CupData)

    // ---- season and club: AuctionPlayerData and MathUtil (season helper) ----
    /** Texts the season screens build and draw (the details line, the last label, the header, the tip...). */
    public static String descriptionText = "", lastText = "", lastDrawnText = "", tooltipText = "", headerText = "", pendingText = "", playerTeamName = "", credential;
    public static String[] teamLabels = new String[2], labels = new String[2], levelNames = new String[1], slotPlayerNames = new String[30];

    /** Scroll offsets of the season lists and sliders, and their limits. */
    public static int scrollX, scrollY, maxScroll, maxListScroll, scrollMin, transitionOffset;
    public static boolean scrollReady, listScrollInitialized, listScrollInit;

    /** Where the season screens go back to and came from (the lineup contexts of states.md). */
    public static int requestedScreen, backScreen, pendingReturnScreen, returnMenu, backMenu, previousMenuState, prevMenuState, lastScreen,
            activeScreen, sourceScreen, savedState, prevState, pendingBackState, selectedResult, nextResult, confirmType;

    /** The screen: sizes of the views and clips, the device's layout code, the canvas of a layer. */
    public static int viewWidth = o.WIDTH, viewHeight = o.HEIGHT, clipW = o.WIDTH, clipH = o.HEIGHT, maxClip = o.WIDTH, screenSize = o.WIDTH,
            deviceType, deviceProfile, fontStyle, canvasKey, screenLayer;

    public static boolean firstPlayerLeft = true, detailsVisible, openedFromGame, socialPosted, socialHidden, extraTimeEnabled, penaltiesEnabled,
            portraitsEnabled, homeFirst = true, isPaused, rightSide, showDebugInfo, framesEnabled = true, playersReady, arrowsEnabled, popupActive,
            menuPending, matchOver, statusMask;

    /** The club: its progress, results and counts, kept with the save. */
    public static int progressLevel, winStreak, totalGoals, bestRating, settingsValue, totalPlaytime, lossCount, winCount, trophyCount, lastCondition,
            pendingCount, statusCode, modeFlag, pageIndex, lastTeamIndex = -1, lastPlayerIndex = -1, turnCounter, ogTurn, transitionTimer, transitionStep,
            matchPeriod, opponentLevel, selectedId, selectedPlayerId, selectedSlotCode = -1, focus, savedFocus;

    /** The teams of the next match: indexes into the season's teams, -1 when none. */
    public static int homeTeam = -1, awayTeam = -1;
    public static int[] teamLogos = new int[2], teamIcons = new int[2], teamColors = new int[2], playerOrder = new int[2], pageCounts = new int[2],
            rosterFlags = new int[2], rosterLengths = new int[2], tacticsLengths = new int[2], lineupSizes = new int[2], attributeCounts = new int[2],
            teamSkill = new int[2], teamTactic = new int[2], teamStyle = new int[2], slotPlayerIds = new int[30], matchEvents = new int[64],
            conditionTable = new int[16];
    public static int[][] rewardTable = new int[3][2], attributeValues = new int[2][16], teamRosters = new int[2][30], injuryTable = new int[3][4],
            playerNameWidths = new int[2][30];
    /** The three formation slots: player and role code; matchSlots is the same table. */
    public static byte[][] formationSlots = {{-1, 0}, {-1, 0}, {-1, 0}}, matchSlots = formationSlots;
    public static byte[][] ownedItems = new byte[1][0], pendingItems = new byte[1][0], teamArrays = new byte[2][30], tacticsData = new byte[2][30];
    /** Player records of 105 bytes: the squad (30), its copy, a blank one; two teams of 30 in teamPlayerData. */
    public static byte[] squadData = new byte[105 * 30], squadBackup = new byte[105 * 30], emptyPlayerData = new byte[105], emptyPlayerRecord = new byte[171],
            playerTemplate = new byte[105], teamPlayerData = new byte[2 * 3150], screenBuffer = new byte[17880], defaultState = new byte[17880];
    public static JSONObject[] cachedTeams;

    /** A new array of n (rows x cols) filled with value. */
    public static int[] createIntArray(int n, int value) {
        int[] a = new int[n];
        GameState2.fill(a, value);
        return a;
    }
    public static int[][] createGrid(int rows, int cols, int value) {
        int[][] a = new int[rows][];
        for (int i = 0; i < rows; i++)
            a[i] = createIntArray(cols, value);
        return a;
    }
    public static int[][] matrix(int rows, int cols, int value) { return createGrid(rows, cols, value); }
    public static byte[] createByteArray(int n, byte value) {
        byte[] a = new byte[n];
        java.util.Arrays.fill(a, value);
        return a;
    }
    public static byte[] createBuffer(int n, byte value) { return createByteArray(n, value); }
    public static byte[] loadBytes(int n, byte value) { return createByteArray(n, value); }

    /** Numbers of the save are kept plain: encoding and decoding give the value back. */
    public static byte encodeByte(byte value) { return value; }
    public static byte decodeByte(byte value) { return value; }
    public static byte encodeStat(byte value) { return value; }
    public static byte decodeStat(byte value) { return value; }
    public static int encodeInt(int value) { return value; }
    public static int decodeInt(int value) { return value; }
    public static int decodeValue(int value) { return value; }
    public static int toSaveValue(int value) { return value; }
    public static byte toRatingByte(int value) { return (byte) value; }

    /** A stat byte of a player record as a number 0..255. */
    public static int statValue(byte value) { return value & 0xff; }
    public static int unsignedByte(byte value) { return statValue(value); }
    public static int formatByte(byte value) { return statValue(value); }
    public static int getAttributeText(byte value) { return statValue(value); }
    public static int divide(int value, int by) { return value / by; }

    /** The zero-ended text of data at offset. */
    public static String readString(byte[] data, int offset) {
        int end = offset;
        while (end < data.length && data[end] != 0)
            end++;
        try {
            return new String(data, offset, end - offset, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setState(int id) { changeState(id); }
    public static void setMenu(int id) { changeState(id); }
    public static void clearScreen(int layer) { screens.removeAllElements(); }

    /** Builds a screen by its factory id with params, for sendState. */
    public static BaseScreen buildState(int id, JSONObject params) { return createPopup(id, params); }
    public static void sendState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }

    public static void logLine() { Log.d("GameState", descriptionText); }
    public static void debugPrint() { Log.d("GameState", pendingText); }

    /** A number as text of at least digits digits, with leading zeros. */
    public static String padNumber(int value, int digits) {
        String s = String.valueOf(value);
        while (s.length() < digits)
            s = "0" + s;
        return s;
    }

    /** Adds amount to value without passing the int range. */
    public static int addSaturated(int value, int amount) {
        long sum = (long) value + amount;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, sum));
    }

    public static int[] copyArray(int[] a) { return (int[]) a.clone(); }
    public static byte[] copyBytes(byte[] a) { return (byte[]) a.clone(); }

    /** Value of a table at index i; of row i, column j in the second form. */
    public static int lookupValue(int[] table, int i) { return table[i]; }
    public static int lookupValue(int i, int j) { return rewardTable[i][j]; }

    /** Gets field key (a 4-bit field) of a packed value. */
    public static int extractValue(int packed, int key) { return packed >> key & 0xf; }

    /** A team's player record (105 bytes) field, of team 0 or 1. */
    public static int getPlayerAttribute(int team, int player, int field) { return teamPlayerData[team * 3150 + player * 105 + field]; }
    public static int getPlayerAttr(int player, int field) { return squadData[player * 105 + field]; }
    public static int getField(int player, int field) { return getPlayerAttr(player, field); }

    /** Player status of each team: flags (1 suspended, 2 suspended in the cup, 4 injured) and the matches it lasts. */
    static int[][] statusFlags = new int[2][30], statusCounts = new int[2][30];

    public static int getStatusCount(int team, int player) { return statusCounts[team][player]; }
    public static void addStatusCount(int team, int player, int n) { statusCounts[team][player] += n; }
    public static void setSuspension(int team, int player) { statusFlags[team][player] |= 1; }
    public static void setInjury(int team, int player) { statusFlags[team][player] |= 4; }
    public static void clearInjury(int team, int player) { statusFlags[team][player] &= ~4; }
    public static boolean checkInjury(int team, int player) { return (statusFlags[team][player] & 4) != 0; }
    public static boolean checkCupSuspension(int team, int player) { return (statusFlags[team][player] & 2) != 0; }

    /** A suspension ends when its matches are served. */
    public static void clearSuspension(int team, int player) {
        if (statusCounts[team][player] <= 0)
            statusFlags[team][player] &= ~3;
    }

    public static boolean checkSuspension(int team, int player) {
        return (statusFlags[team][player] & 1) != 0;
    }

    /** Achievements unlocked, and hints shown once, by id. */
    static long achievements, hintsShown, tipsShown;

    public static void unlockAchievement(int id) { achievements |= 1L << id; }
    public static boolean isHintShown(int id) { return (hintsShown >> id & 1) != 0; }
    public static boolean isTipShown(int id) { return (tipsShown >> id & 1) != 0; }
    public static void setTipShown(int id, boolean shown) { tipsShown = shown ? tipsShown | 1L << id : tipsShown & ~(1L << id); }

    /** Tracking events go to the tracking SDK's sink. */
    public static com.solsatra.tracking.events.EventSink eventSink;

    public static void sendStat(String event) { com.solsatra.tracking.events.EventSink.trackEvent(Integer.parseInt(event), new String[0]); }
    public static void showNotice(String event) { sendStat(event); }
    public static boolean isTrackingEnabled() { return true; }

    /** Whether the social network can be used: this build has none. */
    public static boolean isSocialEnabled() { return false; }
    public static boolean isSocialBusy() { return false; }

    /** The name of the app, for shared texts. */
    public static String getAppName() { return midlet.getApplicationInfo().loadLabel(midlet.getPackageManager()).toString(); }

    /** Plays a UI sound now; false when it must wait (never here). */
    public static boolean tryOpen(int sound) {
        SoundPlayer.play(sound);
        return true;
    }
    /** The lineup shown, the online context of a season match (null offline), a popup waiting to show. */
    public static int currentLineup;
    public static Object onlineContext;
    public static BaseScreen pendingPopup;
    /** The player database: a byte a player (its ability). */
    public static byte[] database = new byte[0];

    /** Goals a team scores against another in a simulated match: more the stronger it is (rating at index 3). */
    public static int simulateGoals(int[] team, int[] against) {
        return randomRange(0, Math.max(1, 3 + (team[3] - against[3]) / 10));
    }

    /** The text pack of a language: packs are numbered by language. */
    public static int getLanguagePack(int language) { return language; }
    /** The icon of the team on a side (0 left, 1 right). */
    public static int getTeamSlot(int side) { return teamIcons[side]; }
    public static int formatStat(byte value) { return statValue(value); }
    public static int formatAttribute(byte value) { return statValue(value); }
    public static void clearSound(int id) { SoundPlayer.stop(id); }

    /** The popup on top finishes, as its own close would do. */
    public static void closePopup() {
        BaseScreen top = topScreen();
        if (top != null && !top.isState)
            top.putParam("finish", Boolean.TRUE);
    }
    public static void closeDialog() { closePopup(); }
    public static void dismissDialog(int id) { closePopup(); }
    public static void resetPopup() { closePopup(); }
    /** A match left unfinished, to be played on. */
    static boolean pendingMatch;
    public static boolean hasPendingMatch() { return pendingMatch; }
    public static void clearPendingMatch() { pendingMatch = false; }

    /** Today's date and time, as the auction list shows it. */
    public static String getDateText(int zone) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(GameState2.currentTimeMillis()));
    }

    /** The grade (0..7) of a stat value 0..99, for the stat hexagon. */
    public static int ratingGrade(int value) { return clamp(value * 8 / 100, 0, 7); }
    // (end of season and club: AuctionPlayerData and MathUtil)

    // ---- online: AccountManager (online helper) ----
    // (end of online: AccountManager)
}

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
    // (end of season and club: AuctionPlayerData and MathUtil)

    // ---- online: AccountManager (online helper) ----

    /** The maker's online SDK objects: the sign-in service, and the client whose APIs make the calls. */
    public static com.solsatra.online.OnlineService onlineService = new com.solsatra.online.OnlineService();
    public static com.solsatra.online.OnlineClient onlineClient = new com.solsatra.online.OnlineClient("GloftR19F"),
            janusClient = onlineClient, session = onlineClient, network = onlineClient;
    /** The listeners handed with a call; the stand-in answers at once, so none is called. */
    public static Object requestListener, requestCallback, callback;
    /** The token handed with a call; the time (ms) a call may take. */
    public static String accessToken = "";
    public static int requestTimeout = 30000;

    /** The status and body of the last answered request; when (ms) a server answer came last. */
    public static int lastStatus;
    public static String lastResponse;
    public static long lastResponseTimestamp, requestStartTime, requestEndTime;
    public static boolean requestPending;

    /** Keeps the answer of a request. */
    public static void processResponse(MailResponse response, String tag) {
        lastStatus = response.status;
        lastResponse = response.body;
        lastResponseTimestamp = GameState2.currentTimeMillis();
        requestPending = false;
    }

    /** Signs in anonymously, as this device (its id kept in record "anonymous_id"), unless signed in. */
    public static void signIn() {
        if (onlineService.getUsername() != null)
            return;
        byte[] id = readRecord("anonymous_id");
        if (id == null)
            writeRecord("anonymous_id", id = String.valueOf(Math.abs(rng.nextLong())).getBytes());
        onlineService.setCredentialType("anonymous");
        onlineService.setUsername(new String(id));
        onlineService.login();
    }

    /** Runs a call the SDK handed back and keeps its answer. */
    public static void executeRequest(MailRequest request, String tag) {
        signIn();
        processResponse(request.send(), tag);
    }
    public static void execute(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void handleResponse(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void waitForRequest(MailRequest request, String tag) { executeRequest(request, tag); }
    public static void waitForResult(MailRequest request, String tag) { executeRequest(request, tag); }

    /** Whether a status is a success (2xx). */
    public static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }
    public static boolean isResponseOk(int status) { return isSuccess(status); }

    public static int getLastStatus() { return lastStatus; }
    public static int getLastError() { return lastStatus; }
    public static int getResponseCode() { return lastStatus; }
    public static int responseCode() { return lastStatus; }
    public static int getLastResult() { return lastStatus; }

    /** The stand-in server keeps and answers plain JSON: nothing is encoded, so nothing is decoded. */
    public static String decodeText(String text) { return text; }
    public static String decodeData(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeResponse(String text) { return text; }
    public static String decodeConfig(String text) { return text; }

    /** The server's address (the session SDK's). */
    public static String getServerUrl() {
        return com.solsatra.online.session.SessionClient.getServerUrl();
    }

    /** Whether the device has a network connection now. */
    public static boolean hasConnectivity() {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) midlet.getSystemService("connectivity")).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    public static boolean isNetworkConnected() { return hasConnectivity(); }
    public static boolean hasNetwork() { return hasConnectivity(); }
    public static boolean hasActiveConnection() { return hasConnectivity(); }

    /**
     * The requests and tasks waiting for the network, each {requestId, its params}; updateNetwork
     * runs them in order through runRequest.
     */
    public static Vector pendingRequests = new Vector();

    public static void postRequest(int id, JSONObject params) {
        try {
            pendingRequests.addElement(params.put("requestId", id));
        } catch (org.json.JSONException e) {
        }
    }
    public static void queueRequest(int id, JSONObject params) { postRequest(id, params); }
    public static void queueRequestUpdate(int id, JSONObject params) { postRequest(id, params); }
    public static void queueTask(int id) { postRequest(id, new JSONObject()); }
    public static void refreshRequests(int id) { queueTask(id); }
    /** Asks the friend request list again (task 5). */
    public static void requestRefresh(int id) { queueTask(id); }
    public static void requestRefresh() { requestRefresh(5); }

    /** Whether requests wait for the network. */
    public static boolean isBusy() {
        return !pendingRequests.isEmpty();
    }

    /** Runs the waiting requests, each with the status the one before it left. */
    public static void updateNetwork() {
        signIn();
        while (!pendingRequests.isEmpty()) {
            JSONObject request = (JSONObject) pendingRequests.elementAt(0);
            pendingRequests.removeElementAt(0);
            lastStatus = runRequest(request.optInt("requestId"), request, lastStatus);
        }
    }

    /**
     * Runs request id; gives its status. The handlers are AccountManager's, registered here when
     * it enters the build: 2 handleFriendRequest, 6 handleFacebookStep, 9 sendSocialMessage,
     * 12 fetchCredentialData, 18 deleteSecuredMessage; tasks 3 fetchInboxMail and
     * fetchSecuredGifts, 5 fetchRequestList, 19 getFriendTeams.
     */
    static int runRequest(int id, JSONObject params, int status) {
        switch (id) {
        default:
            return status;
        }
    }

    /** Keeps the online services going: the stand-in's answer at once, so only the queue runs. */
    public static void updateServices() {
        updateNetwork();
    }

    /** The Facebook sign-in: the user id and token while signed in, else null. */
    public static String facebookId, facebookToken, facebookCredentialType = "facebook", socialNetwork = "facebook";

    public static String getMyFacebookId() { return facebookId; }
    public static String getSocialUserId() { return facebookId; }
    public static String getFacebookToken() { return facebookToken; }
    public static boolean isFacebookReady() { return facebookId != null; }

    public static void logoutFacebook() {
        facebookId = facebookToken = null;
    }

    /** The signed-in account: "anonymous" or "facebook"; the user; the step of the login. */
    public static String accountType = "anonymous", credentialPrefix = "anonymous", linkToken = "";
    public static com.solsatra.online.OnlineClient localUser = onlineClient;
    public static int loginState;
    public static boolean loginFinished, loginRewardGiven, linked, offlineMode, loginRequired, requestComplete, aliasLoaded;

    public static void setLoginStep(int step) { loginState = step; }
    public static void setLinked(boolean on) { linked = on; }
    public static void setAliasLoaded(boolean on) { aliasLoaded = on; }

    /** The credential signed in when the account was looked at last. */
    private static String lastCredential;

    /** Whether another account signed in since the last look. */
    public static boolean isAccountSwitched() {
        String credential = onlineService.toString();
        boolean switched = lastCredential != null && !lastCredential.equals(credential);
        lastCredential = credential;
        return switched;
    }

    /** Whether a cloud save of the linked account is on the cloud. */
    public static boolean hasCloudSave() {
        return com.solsatra.online.sync.SyncClient.download("game_cloud") != null;
    }

    /** The friends and players the game knows, by credential. */
    public static JSONObject blockedCredentials = new JSONObject(), knownCredentials = new JSONObject(),
            newCredentials = new JSONObject(), friendCredentials = new JSONObject(), requestTimers = new JSONObject(),
            cloudData = new JSONObject(), friendData = new JSONObject(), currentProfile;

    /** Adds a friend's credential. */
    public static void addFriendCredential(String credential) {
        try {
            friendCredentials.put(credential, 1);
        } catch (org.json.JSONException e) {
        }
    }

    /** When (ms) a request or a state began and ended; the frames of the state, for the log. */
    public static long stateEndTime, loadingStartTime, onlineCheckStart, pendingLinkTime, leaderboardUpdateTime;
    public static int stateFrameCounter, loadingTimeOffset;

    /** The debug log is off: the timing and trace lines are built and dropped. */
    public static void logTiming() {
    }
    public static void debugTrace() { logTiming(); }

    /** The text shown while loading or checking the connection, and the one it goes back to. */
    public static int defaultLoadingTextId = 362, loadingTextId = defaultLoadingTextId,
            defaultConnectivityTextId = 362, connectivityTextId = defaultConnectivityTextId;
    /** Whether the connection check runs. */
    public static boolean isCheckingOnline;

    /** The age gate's consent popup: whether one is needed, was shown, and its answer. */
    public static boolean consentRequired, consentShown;
    public static int consentResult;
    /** The legal link chosen on the age gate. */
    public static String pendingLink;

    /** The debug country override: whether it is on, the countries, the one chosen. */
    public static boolean forceCountry;
    public static String[] debugCountries = {};
    public static int debugCountryIndex, countryIndex;

    /** The seconds of server time a lost connection is borne before it counts. */
    public static int connectionLossDelay = 10;
    /** The link keys of the friends' accounts; whether keys waiting for an answer are looked at. */
    public static JSONObject linkedKeys = new JSONObject();
    public static boolean checkPendingKeys;

    /** The version of the remote config the server answered last. */
    public static String configVersion;
    /** Entry 0 of data pack "/1", read at the start. */
    public static byte[] packData;
    /** The data the friend's screen got for the chosen friend. */
    public static byte[] receivedData;
    public static int savedStamp;

    /** The kit colours of the two teams: home 0-2 (or 3-5), away 6-8 (or 9-11). */
    public static int[] kitParams = new int[12];

    /**
     * The reward and item kinds: row i is kind i (give_Coins 0, training points 2, the player
     * cards 9-12, the resets 15-19), column 0 its id.
     */
    public static int[][] rewardTypeIds = new int[20][1];
    public static int[][] itemIcons = rewardTypeIds, currencyIds = rewardTypeIds;
    static {
        for (int i = 0; i < rewardTypeIds.length; i++)
            rewardTypeIds[i][0] = i;
    }

    /** Menus and lists of the online screens. */
    public static int menuIndex, savedMenuIndex, savedMenuState, menuCursor, slotMode, activeInputMode, savedInputMode,
            listScrollOffset, listMaxScroll, scrollCount, clickIndex, savedBackState, extraEntryCount, friendPadding,
            tutorialFrameCount, touchState;
    public static boolean returnToMenuRequested, leaderboardResetRequested, repeatEntries, repeatFriends, tutorialCompleted,
            selectionActive, menuVisible, leftButtonEnabled, rightButtonEnabled, profileDirty, restartPending;

    /** The match the cup starts: where it came from, the rival, its length and period, its rules. */
    public static int matchOrigin, rivalType, matchLength, periodIndex;
    public static boolean penalties, pauseRequested, inputEnabled = true, practiceActive;
    public static String levelName;

    /** Puts team id on a side (0 home, 1 away) in its kit. */
    public static void loadTeam(int side, int teamId, int kit) {
        MatchSetup.loadTeam(side, teamId);
        TeamData.teams[side].setKit(kit);
    }
    public static void setTeam(int side, int teamId, int kit) { loadTeam(side, teamId, kit); }
    public static void setTeamSlot(int side, int teamId, int kit) { loadTeam(side, teamId, kit); }

    /** The rating of the team on a side. */
    public static int getTeamRating(int side) {
        return TeamData.teams[side].rating;
    }
    public static int teamRating(int side) { return getTeamRating(side); }
    public static int getTeamValue(int side) { return getTeamRating(side); }

    /**
     * The goals of a team (its cup row: rating at 3) against a rival in a match not played:
     * ten chances, each scoring with the team's share of the two ratings, as MatchSimulator plays.
     */
    public static int simulateScore(int[] team, int[] rival) {
        int own = team[3] + 1, other = rival[3] + 1, goals = 0;
        for (int chance = 0; chance < 10; chance++)
            if (randomRange(1, 10 * (own + other)) <= 3 * own)
                goals++;
        return goals;
    }

    public static void startMatch() {
        MatchSetup.startMatch();
    }

    public static void resetPlayers() {
        TeamData.clearTeams();
    }

    /** Draws a row's text on element elem of a layout, rowY down. */
    public static void drawLabel(String text, int layer, int elem, int rowY) {
        CanvasDraw.drawText(text, layer, elem, 0, rowY);
    }

    /** Whether the progress or the data changed since they were saved or loaded. */
    public static boolean progressChanged, dataLoaded;

    public static void setProgressChanged(boolean on) { progressChanged = on; }
    public static void setDataLoaded(boolean on) { dataLoaded = on; }

    /** The age the wrapper was given is forgotten; the age gate (state 84) asks it again. */
    public static void clearUserAge() {
        com.solsatra.android.wrapper.UserInfo.setAge(null);
    }

    public static void showAgeGate() {
        changeState(84);
    }

    /** Opens the chosen friend's entry (selectedEntry): state 80. */
    public static void openEntry(int index) {
        changeState(80);
    }

    /** Starts the game again from its first state. */
    public static void restartGame() {
        changeState(0);
    }

    /** The cloud save of the linked account is fetched, so applyCloudSave can put it over the local one. */
    public static void prepareCloudRestore() {
        CloudSync.download("game_cloud");
    }

    /** The record buffer is dropped: the next save reads its record again. */
    public static void clearSlotBuffer() {
        saveBuffer = null;
    }

    /** Whether the device is online now: offline mode follows the connection. */
    public static void refreshOnlineState() {
        offlineMode = !hasConnectivity();
    }
    public static void refreshSession() { refreshOnlineState(); }

    /** Draws a name on element elem of a layout, dy down, cut to its first maxLength characters; colour -1 is the element's own. */
    public static void drawNameLabel(String name, int layer, int elem, int colour, int dy, int maxLength) {
        CanvasDraw.drawText(name.length() > maxLength ? name.substring(0, maxLength) : name, layer, elem, 0, dy);
    }
    public static void drawLabel(String name, int layer, int elem, int colour, int dy, int maxLength) { drawNameLabel(name, layer, elem, colour, dy, maxLength); }

    public static int writeValue(byte[] data, int offset, int value) { return GameState2.writeInt(data, offset, value); }

    /** When (ms) the connectivity check's popup was answered. */
    public static long USER_LEVEL_S_TOTAL_TIME_TO_FINISH;

    /** The text id of a team's name: 330 on, as MathUtil.drawTeamIcon reads it. */
    public static int getTeamNameId(int teamId) {
        return teamId + 330;
    }
    public static String getTeamDisplayName(int teamId) { return getText(getTeamNameId(teamId)); }
    public static String teamLabel(int teamId) { return getTeamDisplayName(teamId); }

    /**
     * Posts a score of credential on a board, with fields given as name, value pairs; gives the
     * status. The maker's leaderboard call is answered by the server stand-in.
     */
    public static int postLeaderboardScore(String board, String credential, int score, String[] fields) {
        signIn();
        try {
            com.solsatra.server.Server.postScore(board, credential, score, fields);
            return 200;
        } catch (org.json.JSONException e) {
            return 400;
        }
    }
    // (end of online: AccountManager)
}

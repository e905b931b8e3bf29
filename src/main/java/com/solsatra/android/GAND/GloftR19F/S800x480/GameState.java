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
    public static long stateTime, stateStartTime, frameTime;
    /** The time the last frame took, in ms. */
    public static int frameDelta;

    public GameState() {
    }

    public GameState(f midlet, o display) {
        instance = this;
        GameState2.activity = GameState.midlet = midlet;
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
        deltaTime = frameDelta = (int) (elapsedTime = now - frameTime);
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
            setPopupResult(top.params);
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
        case 94:
        case 95:
            return new MessageBox(id, params);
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
    // The state change under its other names; the second arg of the two-arg forms is unread.
    // (pushState(int) shows a text, tryOpen and enterState play a sound: see below.)
    public static void setState(int id) { changeState(id); }
    public static void switchState(int id) { changeState(id); }
    public static void setScreen(int id) { changeState(id); }
    public static void changeScreen(int id) { changeState(id); }
    public static void openScreen(int id) { changeState(id); }
    public static void showScreen(int id) { changeState(id); }
    public static void showScreen(int id, int code) { changeState(id); }
    public static void goToScreen(int id) { changeState(id); }
    public static void goToState(int id) { changeState(id); }
    public static void goToState(int id, int code) { changeState(id); }
    public static void navigate(int id) { changeState(id); }
    public static void openMenu(int id) { changeState(id); }
    public static void goTo(int id) { changeState(id); }
    public static void setMenu(int id) { changeState(id); }

    /** The layout whose entry slide runs (-1 none) and its style; the slide is not drawn here. */
    public static int transitionLayout = -1, transitionStyle;

    /** Starts the entry slide of a layout (not a state change: ItemSlotScreen slides its own layout 81 in). */
    public static void startTransition(int layout, int style) {
        transitionLayout = layout;
        transitionStyle = style;
    }

    /** Where a state returns to: plain ids that the states set and read; -1 or 0 when none. */
    public static int returnState, nextState, returnScreen, nextScreen, previousScreen, backState = -1,
            returnTarget, pendingState, callerScreen;
    /** The state's own codes: the screen or tab code the caller put in nextScreen, the menu, the screen id. */
    public static int currentScreen, currentMenu, screenId;

    // The factory under its other names: the screen of id with its params, null when none.
    public static BaseScreen createScreen(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createRequest(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildState(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildMessage(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createEvent(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildEvent(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen buildDialog(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createDialog(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createPopupData(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createStateParams(int id, JSONObject params) { return createPopup(id, params); }
    public static BaseScreen createState(int id, JSONObject params) { return createPopup(id, params); }

    // The push under its other names.
    public static void sendState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushScreen(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void showDialog(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void postEvent(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void openState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushRequest(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void sendEvent(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    public static void pushState(BaseScreen screen, boolean modal) { showPopup(screen, modal); }
    /** The device notifications asked for, by tag: {count_down s, time_then s}. The device shows none here. */
    public static final java.util.Hashtable notifications = new java.util.Hashtable();

    public static void sendEvent(JSONObject data, String tag) {
        notifications.put(tag, data);
    }

    /** Builds the screen of id with params and pushes it. */
    public static void sendRequest(int id, JSONObject params) { showPopup(createPopup(id, params), false); }

    /** The top screen finishes: the core pops it and hands its params on, as after "finish". */
    public static void popScreen() {
        BaseScreen top = topScreen();
        if (top != null)
            top.putParam("finish", Boolean.TRUE);
    }
    public static void closeScreen() { popScreen(); }

    /**
     * The params of the last finished popup under the names the handlers read, kept in step:
     * the core hands each finished popup's params to setPopupResult.
     */
    public static JSONObject popupData, popParams, popResult, pendingResult, popupState, screenResult, sharedParams,
            USER_LEVEL_S_LIGHT_POINTER;

    static void setPopupResult(JSONObject result) {
        popupResult = popupData = popParams = popResult = pendingResult = popupState = screenResult = sharedParams
                = USER_LEVEL_S_LIGHT_POINTER = result;
    }

    // ---- message box: popup 94 shows a text with OK, popup 95 asks yes or no ----

    /** Shows popup 94 (or 95 to ask) with a text id, or with a text when textId is -1, and a title. */
    public static void showMessageBox(int popupId, int textId, String text, String title) {
        JSONObject params = new JSONObject();
        try {
            params.put("pop_text_id", textId >= 0 ? textId : textIdOf(text));
            params.putOpt("pop_text", text);
            params.putOpt("pop_title", title);
        } catch (org.json.JSONException e) {
        }
        showPopup(createPopup(popupId, params), false);
    }

    /** The id of a text of the pack, -1 when none has it: long forms pass the text, answers name its id. */
    static int textIdOf(String text) {
        getText(0);
        for (java.util.Enumeration e = texts.keys(); e.hasMoreElements();) {
            Integer id = (Integer) e.nextElement();
            if (texts.get(id).equals(text))
                return id.intValue();
        }
        return -1;
    }

    public static void showMessage(int textId) { showMessageBox(94, textId, null, null); }
    public static void showMessage(String text) { showMessageBox(94, -1, text, null); }
    public static void showMessage(int textId, boolean modal) { showMessage(textId); }
    public static void showPopup(int textId) { showMessage(textId); }
    public static void showPopup(int textId, boolean modal) { showMessage(textId); }
    public static void showDialog(int textId) { showMessage(textId); }
    public static void showError(int textId) { showMessage(textId); }
    public static void showInfo(int textId) { showMessage(textId); }
    public static void showErrorPopup(int textId) { showMessage(textId); }
    public static void showInfoPopup(int textId) { showMessage(textId); }
    public static void showHint(int textId) { showMessage(textId); }
    public static void showHintText(int textId) { showMessage(textId); }
    public static void showMessagePopup(int textId) { showMessage(textId); }
    /** Back where it can't be left: the text "can't leave now" over the state. */
    public static void pushState(int textId) { showMessage(textId); }
    public static void showConfirm(int textId) { showMessageBox(95, textId, null, null); }
    public static void showConfirmPopup(int textId) { showConfirm(textId); }

    /**
     * The long forms: (anchor element, its two frame elements, two flags, title, text[, x, y[,
     * style]]) show the text as popup 94; the anchor, flags and place are not read.
     */
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) {
        showMessageBox(94, -1, text, title);
    }
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int style) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void openDialog(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showInfoPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showInfoPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showTimedPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showTooltip(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showBubble(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text, int x, int y) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showHint(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) { showPopup(anchor, elemA, elemB, a, b, title, text); }
    public static void showConfirmPopup(int anchor, int elemA, int elemB, boolean a, boolean b, String title, String text) {
        showMessageBox(95, -1, text, title);
    }

    // ---- touch: the element under the finger, under every name the handlers read ----

    public static HitArea focusedElement, hitArea, pressedButton, selectedItem, selectedButton, touchedElement,
            lastTouch, touchedItem, touchEvent, touchedButton, hitTarget, lastHit, focusedItem, activeHitArea,
            selectedElement, selectedControl, inputState;
    /** The pointer: [0] 1 while down, 2 once released. */
    public static int[] pointerStates = new int[1];

    /** The input poll sets the element under the finger on each touch (null when none). */
    static void setTouched(HitArea area, boolean down) {
        focusedElement = hitArea = pressedButton = selectedItem = selectedButton = touchedElement = lastTouch
                = touchedItem = touchEvent = touchedButton = hitTarget = lastHit = focusedItem = activeHitArea
                = selectedElement = selectedControl = inputState = Hud.lastHit = area;
        pointerStates[0] = down ? 1 : 2;
    }

    // ---- sound: the device plays none here; the stand-in keeps what is playing ----

    /** The sound playing, -1 when none; sounds play only while soundEnabled. */
    public static int soundId = -1;
    public static boolean soundEnabled = true;

    public static void playSound(int id) {
        if (soundEnabled)
            soundId = id;
    }

    /** Starts sound id; false when sound is off, so the caller keeps it pending. */
    public static boolean tryOpen(int id) {
        playSound(id);
        return soundEnabled;
    }

    public static void enterState(int id) { playSound(id); }

    // ---- frames ----

    /** The time the last frame took, in ms, under the names the handlers read. */
    public static int deltaTime;
    public static long elapsedTime;

    // ---- modes, steps and cursors that the states set and read ----

    public static int gameMode, tutorialStep, progressStep, connectionMode, currentSlot, layoutMode,
            menuState, screenMode, menuSource, nextMenu, selectedSlot, currentPhase, eventIndex,
            transitionType, selectedIndex, deletedCount, currentDialog, matchTimer, goalCount,
            menuId, regionIndex, selectionIndex, pressedAction, returnTab, listScrollPos, scrollSpeed, challengeX,
            challengeY, difficulty, period, matchClock, currentPrimary, defaultPrimary,
            currentSecondary, defaultSecondary, currentTertiary, defaultTertiary;
    /** List scrolling: the first row shown and its limits, each list under its own name. */
    public static int scrollOffset, scrollIndex, listScroll, scrollPosition, scrollRow, listScrollMax, scrollLimit;
    public static boolean isChallengeMode, dirty, tutorialEnabled = true, extraTime, replayActive, rewardShown,
            hintVisible, autoAdvanceDone, returnPending, resumePending, confirmed, startupEventSent,
            pendingReload, challengeDone, matchActive, homeStateFlag, awayStateFlag, homeEventFlag, awayEventFlag,
            hasPending, popupShown, eventsEnabled = true, showHitAreas, keepWifiScreen, resultsReady, replaying,
            matchReady, userSideLocked, opponentLocked, debugDraw;
    public static String tempText, textBuffer, statusText, teamLabel, accountId;
    public static long lastTime;
    /** The platform's API level. */
    public static int apiLevel = android.os.Build.VERSION.SDK_INT;
    public static JSONObject leaderboardData, selectedEntry;
    public static com.solsatra.tracking.events.EventTracker tracker = new com.solsatra.tracking.events.EventTracker();

    /** The two sides' lineups (player ids by slot) and squad sizes; rosters and teamSizes are the same arrays. */
    public static byte[][] lineups = new byte[2][32], rosters = lineups;
    public static int[] squadSizes = new int[2], teamSizes = squadSizes;
    public static String[] teamNames = new String[2];
    public static String[][] playerNames = new String[2][32];
    public static int[] selectedTeams = new int[2], selectedSlots = { -1, -1 }, slotOrder = new int[2],
            matchIds = new int[2], counters = new int[4], controllerModes = new int[2];
    public static int[][] teamStats = new int[2][8];

    /** The tutorial runs while tutorialEnabled and its steps are not all done. */
    public static boolean isTutorialActive() {
        return tutorialEnabled && tutorialStep >= 0;
    }

    public static void setTutorialStep(int step) {
        tutorialStep = step;
    }

    /** Debug hooks: the messages are built by the callers but not handed on. */
    public static void logDebug() {
    }
    public static void debugLog() { logDebug(); }
    public static void flushLog() { logDebug(); }

    /** Logs tracking event id (the first string) with the rest as its params. */
    public static void trackEvent(String id) { logEvent(id, new String[0]); }
    public static void trackEvent(String id, String a, int b) { logEvent(id, new String[] { a, "" + b }); }
    public static void trackEvent(String id, int a, String b, int c) { logEvent(id, new String[] { "" + a, b, "" + c }); }
    public static void trackEvent(String id, String a, int b, String c, int d) { logEvent(id, new String[] { a, "" + b, c, "" + d }); }
    public static void trackEvent(String id, String a, String b, String c) { logEvent(id, new String[] { a, b, c }); }
    public static void trackEventEx(String id, int a, String b, int c) { trackEvent(id, a, b, c); }
    public static void trackReward(String id, String a, int b, int c) { logEvent(id, new String[] { a, "" + b, "" + c }); }
    public static void logReward(String id, int a, int b) { logEvent(id, new String[] { "" + a, "" + b }); }
    public static void logEvent(String id) { trackEvent(id); }
    public static void logEvent(String id, int a, int b) { logReward(id, a, b); }
    public static void reportEvent(String id) { trackEvent(id); }

    static void logEvent(String id, String[] params) {
        com.solsatra.tracking.events.EventTracker.trackEvent(Integer.parseInt(id), params);
    }

    // Bytes of the records. Values are kept plain: packing and unpacking give them back as they are.
    public static int toUnsigned(byte b) { return b & 0xff; }
    public static int getStatValue(byte b) { return toUnsigned(b); }
    public static String byteToString(byte b) { return String.valueOf(toUnsigned(b)); }
    public static byte unpackByte(byte b) { return b; }
    public static byte packByte(byte b) { return b; }
    public static int packCount(int count) { return count; }
    public static int unpackCount(int count) { return count; }
    public static int encodeValue(int value) { return value; }
    public static int encodeAmount(int value) { return value; }
    public static int toItemCount(int value) { return value; }
    public static int decodeItemCount(int value) { return value; }
    public static int extract(byte[] data, int offset) { return toUnsigned(data[offset]); }
    /** A stat kept within 0..99. */
    public static byte clampByte(byte b) { return (byte) clamp(b, 0, 99); }
    public static byte[] copyBytes(byte[] data) { return (byte[]) data.clone(); }
    public static byte[] cloneBytes(byte[] data) { return copyBytes(data); }

    /** a + b, held at Integer.MAX_VALUE instead of overflowing. */
    public static int safeAdd(int a, int b) {
        long sum = (long) a + b;
        return sum > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
    }

    /** Data of the loaded teams and lists, filled by their loaders. */
    public static byte[] teamData, recordTemplate, defaultSeason;
    public static byte[][] extraItems, roleMap;
    public static int[] rowCounts, starFlags, baseLevels;
    public static boolean[] usedFlags;
    public static int[][] slotData, rewardTypes, rmsFlags, rewardDefs;
    public static String[][] names, nameTable;
    /** The item waiting for a result screen, the dialog open over a state; null when none. */
    public static Object pendingItem, activeDialog;

    // ---- soft keys and layout helpers of the states ----

    /** The text ids of the soft keys, left then right. */
    public static int[] softKeys = new int[2];

    public static void setSoftKeys(int[] ids) {
        softKeys = ids;
    }

    /** Draws the soft key bar, element elem of layer, over the state. */
    public static void drawSoftKeys(int layer, int elem) {
        CanvasDraw.drawElement(layer, elem, 0, 0);
    }
    public static void drawOverlay(int layer, int elem) { drawSoftKeys(layer, elem); }

    /** Makes layer the one whose buttons take the touches, as a screen's layout is. */
    public static void refreshScreen(int layer) {
        CanvasDraw.currentScreen = layer;
    }
    public static void refreshScreen() { refreshScreen(CanvasDraw.currentScreen); }
    public static void updateOverlay(int layer) { refreshScreen(layer); }
    public static void updateOverlay() { refreshScreen(); }
    public static void updateMenu(int layer) { refreshScreen(layer); }

    /** Hides elements of the current layer. */
    public static void setHidden(int[] elems) {
        for (int i = 0; i < elems.length; i++)
            CanvasDraw.setVisible(CanvasDraw.currentScreen, elems[i], false);
    }

    /** Shows elements of the current layer. */
    public static void setActiveElements(int[] elems) {
        for (int i = 0; i < elems.length; i++)
            CanvasDraw.setVisible(CanvasDraw.currentScreen, elems[i], true);
    }

    public static void setElementState(int layer, int elem, int state) {
        CanvasDraw.setParam(layer, elem, 10, state);
    }

    public static void drawElement(int layer, int elem) {
        CanvasDraw.drawElement(layer, elem, 0, 0);
    }

    /** Draws frame of sprite id at (x, y): its placeholder, a solid mark. */
    public static void drawSprite(int id, int x, int y, int frame) {
        ClipHelper.setColor(android.graphics.Color.HSVToColor(new float[] { (id * 31 + frame * 47) % 360, 0.6f, 0.8f }));
        ClipHelper.fillRect(x - 8, y - 8, 16, 16);
    }

    /** The list on screen goes back to its first row. */
    public static void resetScroll() {
        scrollPos = 0;
    }

    /** Whether the list on screen has rows past its first page. */
    public static boolean canScroll() {
        return scrollMax > 0;
    }

    /** The popup over the state goes, and with it the dialog. */
    public static void clearState() {
        activeDialog = null;
        popScreen();
    }
    public static void resetMenuState() { clearState(); }


    // ---- one-time flags and the saved progress ----

    /** Flags set once by id (a hint shown, an offer seen), kept with the progress. */
    public static long flags;

    public static boolean hasFlag(int id) {
        return (flags >> id & 1) != 0;
    }
    public static boolean getFlag(int id) { return hasFlag(id); }

    public static void setFlag(int id, boolean on) {
        flags = on ? flags | 1L << id : flags & ~(1L << id);
    }

    /** Whether a tutorial step is on: the step tables are read at tutorialStep. */
    public static boolean hasFlag() { return isTutorialActive(); }

    /** The record of the progress: the tutorial step and switch, then the flags. */
    static final String PROGRESS_RECORD = "GAME_game_sav";

    /** Saves the progress. */
    public static void saveProgress() {
        byte[] data = new byte[13];
        GameState2.writeInt(data, 0, tutorialStep);
        data[4] = (byte) (tutorialEnabled ? 1 : 0);
        GameState2.writeInt(data, 5, (int) (flags >> 32));
        GameState2.writeInt(data, 9, (int) flags);
        writeRecord(PROGRESS_RECORD, data);
    }
    public static void saveProfile() { saveProgress(); }

    /** Reads the saved progress, if any. */
    public static void loadProgress() {
        byte[] data = readRecord(PROGRESS_RECORD);
        if (data == null)
            return;
        tutorialStep = GameState2.readInt(data, 0);
        tutorialEnabled = data[4] != 0;
        flags = (long) GameState2.readInt(data, 5) << 32 | GameState2.readInt(data, 9) & 0xffffffffL;
    }

    /** A player record as stored: records are kept plain, so the key is not needed. */
    public static byte[] decodeRecord(byte[] record, byte key) {
        return record;
    }

    /** Whether the device has a network connection now. */
    public static boolean isNetworkAvailable() {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) midlet.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    public static boolean isOnline() { return isNetworkAvailable(); }
    public static boolean isConnected() { return isNetworkAvailable(); }
    // (end of common: states, popups, screens)

    // ---- menus and match: AppConfig and CupData (menus helper) ----
    // (end of menus and match: AppConfig and CupData)

    // ---- season and club: AuctionPlayerData and MathUtil (season helper) ----
    // (end of season and club: AuctionPlayerData and MathUtil)

    // ---- online: AccountManager (online helper) ----
    // (end of online: AccountManager)
}

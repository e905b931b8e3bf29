package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.view.KeyEvent;
import javax.microedition.lcdui.o;

/**
 * The platform side of the core ("cGame2"): the input poll and the clock. Each frame the core
 * turns the display's queued events into one action code: 18 a tap released on an element,
 * 5 select, 11 the left soft key, 19 back, 26 menu, 16 a tap on no element; 0 none.
 */
public class GameState2 {
    /** The action code of this frame. */
    private static int action;
    public static boolean backPressed;

    /** Reads the display's events until one gives an action; the rest wait for later frames. */
    static void pollInput(o display) {
        int[] e;
        while (action == 0 && display != null && (e = display.poll()) != null) {
            if (e[0] == o.KEY) {
                action = keyAction(e[1]);
                // select acts on the element last touched (the focus); before any, on element 0, no button
                if (action == 5 && GameState.touchEvent == null)
                    GameState.setTouched(new HitArea(0, 0, 0, 0, 0, 0, 0, 0, null, null), false);
            }
            else if (e[0] >= o.HIDE)
                // the game hidden (phase 5) or shown again (phase 4): the state's handler hears it
                GameState.runState(GameState.currentState, e[0] == o.HIDE ? 5 : 4);
            else
                action = touch(e[0], e[1], e[2]);
            backPressed = action == 19;
        }
        // the element under a finger held down stays held, though a tutorial step dims every area each frame (HitArea.dimAll)
        if (pointerDown && GameState.pressedButton != null)
            GameState.pressedButton.highlightState = 1;
    }

    static int keyAction(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return 19;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return 5;
        case KeyEvent.KEYCODE_SOFT_LEFT:
            return 11;
        case KeyEvent.KEYCODE_MENU:
            return 26;
        default:
            return 0;
        }
    }

    static void endFrame() {
        clearInput();
    }

    /** This frame's action code; it stays until the frame ends or the input is cleared. */
    public static int pollEvent() {
        return action;
    }

    public static void clearInput() {
        action = GameState.touchEvents[0] = 0;
        backPressed = false;
    }

    /** The device clock (ms); clockOffset moves it, as on a device whose clock is set wrong. */
    public static long clockOffset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---- input ----

    public static boolean pointerDown;
    /** The button under the finger when it went down. */
    static HitArea pressedArea;

    /**
     * A finger going down, moving or coming up at (x, y): sets the touch fields and the element under it, and drags a list;
     * a finger lifted on the button it went down on is a tap, 18, on that button.
     */
    static int touch(int kind, int x, int y) {
        GameState.touchX = GameState.pointerX = x;
        GameState.touchY = GameState.pointerY = y;
        GameState.touchEvents[0] = kind == o.DOWN ? 1 : kind == o.UP ? 2 : 3;
        pointerDown = kind != o.UP;
        GameState.clickX = pointerDown ? x : -1;
        GameState.clickY = pointerDown ? y : -1;
        HitArea area = hitTest(x, y);
        GameState.setTouched(area, pointerDown);
        // the element under a finger that is down or moving is held (highlight 1): the lineup's drag reads it
        if (area != null)
            area.highlightState = pointerDown ? 1 : 0;
        if (kind == o.MOVE) {
            CanvasDraw.drag(x, y);
            return 0;
        }
        if (area != null)
            area.setTouchState(kind == o.DOWN ? 1 : 2);
        if (kind == o.DOWN) {
            pressedArea = area;
            GameState.pressX = GameState.gestureStartX = x;
            GameState.pressY = GameState.gestureStartY = y;
            CanvasDraw.startDrag(x, y);
            return 0;
        }
        GameState.releaseX = GameState.gestureEndX = x;
        GameState.releaseY = GameState.gestureEndY = y;
        CanvasDraw.drag(x, y);
        CanvasDraw.stopDrag();
        // a finger lifted where it went down on no element is a tap on the screen itself, 16 (the crest picker's grid)
        return area != null && pressedArea != null && area.id == pressedArea.id ? 18 : area == null && pressedArea == null ? 16 : 0;
    }

    /**
     * The last registered hit area, the one drawn on top, that holds (x, y); null when none or
     * while input is locked. The names the layout facades read it by are set with it.
     */
    static HitArea hitTest(int x, int y) {
        for (int t = 2; t >= 0 && !HitArea.inputLocked && !HitArea.dragging; t--)
            for (int i = HitArea.pools[t].size() - 1; i >= 0; i--)
                if (HitArea.getArea(t, i).contains(x, y))
                    return Hud.touchedItem = Hud.focusedArea = ScreenUi.touchedArea = Menu.touchedArea = HitArea.getArea(t, i);
        return Hud.touchedItem = Hud.focusedArea = ScreenUi.touchedArea = Menu.touchedArea = null;
    }

    public static int getKeyCode() {
        return pollEvent();
    }

    /** After the frame a finger went down on an area, the area is held while the finger stays. */
    static void holdTouch() {
        if (pointerDown && pressedArea != null && pressedArea.touchState == 1)
            pressedArea.setTouchState(3);
    }
    // (end of input)

    // ---- byte codec and clock ----
    // Numbers are kept big-endian and read back signed.

    public static byte readByte(byte[] data, int offset) {
        return data[offset];
    }

    public static void writeByte(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
    }

    public static short readShort(byte[] data, int offset) {
        return (short) (data[offset] << 8 | data[offset + 1] & 0xff);
    }

    public static void writeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    public static int readInt(byte[] data, int offset) {
        return readShort(data, offset) << 16 | readShort(data, offset + 2) & 0xffff;
    }

    /** Writes value at offset; gives the offset after it. */
    public static int writeInt(byte[] data, int offset, int value) {
        writeShort(data, offset, value >> 16);
        writeShort(data, offset + 2, value);
        return offset + 4;
    }

    /** Fills into from data at offset; gives the offset after it. */
    public static int readBytes(byte[] data, int offset, byte[] into) {
        copy(data, offset, into, 0, into.length);
        return offset + into.length;
    }

    /** Writes bytes into data at offset; gives the offset after them. */
    public static int writeBytes(byte[] data, int offset, byte[] bytes) {
        copy(bytes, 0, data, offset, bytes.length);
        return offset + bytes.length;
    }

    /** Copies count elements between two arrays of one type. */
    public static void copy(Object from, int fromOffset, Object to, int toOffset, int count) {
        System.arraycopy(from, fromOffset, to, toOffset, count);
    }

    public static void fill(int[] array, int value) {
        java.util.Arrays.fill(array, value);
    }

    public static int readIntAt(byte[] data, int offset) { return readInt(data, offset); }
    public static int readValue(byte[] data, int offset) { return readInt(data, offset); }
    public static int readCount(byte[] data, int offset) { return readInt(data, offset); }
    public static int writeIntAt(byte[] data, int offset, int value) { return writeInt(data, offset, value); }
    public static int writeValue(byte[] data, int offset, int value) { return writeInt(data, offset, value); }
    public static int putInt(byte[] data, int offset, int value) { return writeInt(data, offset, value); }
    public static int putEncodedInt(byte[] data, int offset, int value) { return writeInt(data, offset, value); }
    public static void putShort(byte[] data, int offset, int value) { writeShort(data, offset, value); }
    public static void fillArray(int[] array, int value) { fill(array, value); }

    public static long getTimeMillis() { return currentTimeMillis(); }
    public static long getTime() { return currentTimeMillis(); }
    public static long getTimestamp() { return currentTimeMillis(); }
    public static long getElapsedTime() { return currentTimeMillis(); }
    public static long systemTimeMillis() { return currentTimeMillis(); }
    public static long getSystemTime() { return currentTimeMillis(); }
    public static long getRawTime() { return currentTimeMillis(); }
    public static long currentTime() { return currentTimeMillis(); }
    /** The time the last frame took, in ms. */
    public static long getFrameDelta() { return GameState.frameDelta; }
    // (end of byte codec and clock)

    // ---- input poll names, screen, properties ----

    // This frame's action code under the other names of pollEvent.
    public static int getInputAction() { return pollEvent(); }
    public static int getAction() { return pollEvent(); }
    public static int getTouchAction() { return pollEvent(); }
    public static int getTouchEvent() { return pollEvent(); }
    public static int getKey() { return pollEvent(); }
    public static int pollInput() { return pollEvent(); }
    public static int readAction() { return pollEvent(); }
    public static int getEventCode() { return pollEvent(); }
    public static int pollAction() { return pollEvent(); }
    public static int getEventType() { return pollEvent(); }
    public static int pollSoftkey() { return pollEvent(); }
    public static int getCommand() { return pollEvent(); }
    public static int getInputEvent() { return pollEvent(); }
    public static int getSelectedAction() { return pollEvent(); }
    public static void resetInput() { clearInput(); }
    public static void consumeInput() { clearInput(); }

    public static int getScreenWidth() { return o.WIDTH; }
    public static int getScreenHeight() { return o.HEIGHT; }
    public static int getWidth() { return o.WIDTH; }
    public static int getHeight() { return o.HEIGHT; }

    /** The activity that hosts the game. */
    public static android.app.Activity activity;

    /** A J2ME application property: the version, or a value the package's manifest meta-data names. */
    public static String getAppProperty(String name) {
        try {
            if (name.equals("MIDlet-Version")) { // the version name, or the version code where the package names none
                android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
            }
            android.os.Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(name);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A system property; the J2ME locale country is the device's. */
    public static String getProperty(String name) {
        if (name.equals("microedition.locale.usercountry"))
            return java.util.Locale.getDefault().getCountry();
        String value = System.getProperty(name);
        return value != null ? value : getAppProperty(name);
    }

    public static String getConfigValue(String name) { return getAppProperty(name); }

    /** The wrapper's commands: minimize the app, ask for Wi-Fi, open the Wi-Fi settings. */
    public static boolean sendCommand(String command) {
        if (command.equals("MIDlet://minimize"))
            return activity.moveTaskToBack(true);
        if (command.equals("isConnectedWifi")) {
            android.net.NetworkInfo wifi = ((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
            return wifi != null && wifi.isConnected();
        }
        if (command.equals("openWifiSetting")) {
            activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            return true;
        }
        return false;
    }

    /** The scale the fonts measure at: the layouts' base, 1. */
    public static final float fontScaleBase = 1f, scale = fontScaleBase, baseScale = fontScaleBase, textScale = fontScaleBase;

    public static int getNetworkState() { return pollEvent(); }
    public static int getMode() { return pollEvent(); }
    public static int getState() { return pollEvent(); }

    /** Starts the input afresh. */
    public static void init() {
        clearInput();
    }

    /** The poll has already set the touch fields when the finger went down. */
    public static void onTouchDown() {
    }

    /** A non-negative random number. */
    public static int nextRandom() {
        return GameState.rng.nextInt() >>> 1;
    }

    /** Whether the sounds are loaded: they play only then. */
    public static void setSoundLoaded(boolean loaded) {
        GameState.soundEnabled = loaded;
    }

    /** A date as day/month/year; the language is not read. */
    public static String formatDate(java.util.Calendar c, int language) {
        return c.get(java.util.Calendar.DAY_OF_MONTH) + "/" + (c.get(java.util.Calendar.MONTH) + 1) + "/" + c.get(java.util.Calendar.YEAR);
    }

    /** A time of day as hours:minutes. */
    public static String formatTime(java.util.Calendar c, int language) {
        int m = c.get(java.util.Calendar.MINUTE);
        return c.get(java.util.Calendar.HOUR_OF_DAY) + (m < 10 ? ":0" : ":") + m;
    }

    /** Reads the saved options and progress at start. */
    public static void loadSettings() {
        GameState.applyOptions();
        GameState.loadProgress();
    }
    // (end of input poll names, screen, properties)

    // ---- fix-bb ----
    /** Whether a record holds the int field at offset. */
    public static boolean verifyRecord(byte[] data, int offset) {
        return data != null && data.length >= offset + 4;
    }

    /** The customer care page of the game's server, for the user (and facebook) and the country. */
    public static String buildSupportUrl(boolean facebook, String user, boolean altRegion, int a, int b, String country, String client) {
        return GameState.getServerUrl() + "support?user=" + user + "&fb=" + facebook + "&alt=" + altRegion
                + "&a=" + a + "&b=" + b + "&country=" + country + "&client=" + client;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen base: a layout, params that the core and the screen below read, and the
 * lifecycle. Each screen overrides one name per slot; each name hands on to the next, so the
 * core calls the first: enter, update, render.
 */
public class BaseScreen {
    /** The screen's params; "finish" true makes the core pop it. */
    public JSONObject params = new JSONObject();
    /** The layout id given to setup, -1 when the screen has none. */
    public int layoutId = -1;
    public boolean modal;
    /** True when the screen is the current state rather than a popup on it. */
    boolean isState;
    /** The screen's layout object, under the names the screens read it by. */
    public WidgetTableType hud, widgets, table, layout;

    // ---- layout call ----

    /** Loads the screen's layout afresh from its data. */
    public void setup(int layoutId, int flags) {
        this.layoutId = layoutId;
        CanvasDraw.loadScreen(layoutId);
        hud = widgets = table = layout = new WidgetTableType(layoutId);
    }

    public void init(int layoutId, int flags) {
        setup(layoutId, flags);
    }

    public void open(int layoutId, int flags) {
        setup(layoutId, flags);
    }

    public void setupScreen(int layoutId, int flags) {
        setup(layoutId, flags);
    }

    public void loadLayout(int layoutId, int flags) {
        setup(layoutId, flags);
    }

    // ---- lifecycle ----

    public void enter() {
        onEnter();
    }

    public void onEnter() {
        onInit();
    }

    public void onInit() {
        onShow();
    }

    public void onShow() {
    }

    public void update() {
        onUpdate();
    }

    public void onUpdate() {
        onTick();
    }

    public void onTick() {
    }

    public void render() {
        onPaint();
    }

    public void onPaint() {
        onDraw();
    }

    public void onDraw() {
        onRefresh();
    }

    public void onRefresh() {
    }

    /**
     * Draws the screen's layout and makes it the current one; the core calls it before render.
     * Its buttons take the touches instead of those of the screens below.
     */
    void drawLayout() {
        CanvasDraw.setCurrent(layoutId);
        if (layoutId >= 0) {
            HitArea.clearAll();
            CanvasDraw.drawScreen(layoutId);
        }
    }

    /** Drops this frame's input so that nothing else acts on it. */
    public void consumeInput() {
        GameState2.clearInput();
    }

    /** False keeps a finished screen on the stack. */
    public boolean canLeave() {
        return true;
    }

    // ---- params ----

    void putParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
        }
    }

    public void sendEvent(String key, boolean value) {
        putParam(key, value);
    }

    public void putBooleanParam(String key, boolean value) {
        putParam(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putParam(key, value);
    }

    public void setFlag(String key, boolean value) {
        putParam(key, value);
    }

    public void setBool(String key, boolean value) {
        putParam(key, value);
    }

    public void setBoolParam(String key, boolean value) {
        putParam(key, value);
    }

    public void putFlag(String key, boolean value) {
        putParam(key, value);
    }

    public void finish(String key, boolean value) {
        putParam(key, value);
    }

    public void navigate(String key, boolean value) {
        putParam(key, value);
    }

    public void putIntParam(String key, int value) {
        putParam(key, value);
    }

    public void putInt(String key, int value) {
        putParam(key, value);
    }

    public void setInt(String key, int value) {
        putParam(key, value);
    }

    public void putResult(String key, int value) {
        putParam(key, value);
    }

    /** The int under key, -1 when there is none. */
    public int getIntParam(String key) {
        return params.optInt(key, -1);
    }

    public int getInt(String key) {
        return getIntParam(key);
    }

    public int getPopupInt(String key) {
        return getIntParam(key);
    }

    public int getParam(String key) {
        return getIntParam(key);
    }

    public boolean hasParam(String key) {
        return params.has(key);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void removeValue(String key) {
        removeParam(key);
    }

    public void clearPopup(String key) {
        removeParam(key);
    }

    // ---- child screens ----

    /** The screen that opened this one, under both of its names; null when none did. */
    public BaseScreen owner, screen;

    /** Opens a child screen over this one, as a modal popup; the rest of this frame's update acts on this screen's layout. */
    public void pushScreen(BaseScreen child) {
        if (child != null)
            child.owner = child.screen = this;
        GameState.showPopup(child, true);
        if (layoutId >= 0)
            CanvasDraw.setCurrent(layoutId);
    }

    public void openPopup(BaseScreen child) {
        pushScreen(child);
    }

    public void openDialog(BaseScreen child) {
        pushScreen(child);
    }

    public boolean hasParentScreen() {
        return owner != null;
    }

    // ---- screens ----

    /** The offer menu a screen fills for the core: its items, when, kind, source, variant, pick, target, fade. */
    public java.util.Vector menuItems;
    public long rawTime;
    public int menuType, menuSource, menuVariant, menuSelection, alpha;
    public Object menuTarget;

    public void logEvent(BaseScreen child) {
        pushScreen(child);
    }

    /** Drops the tap that opened or closed the menu. */
    public void clearMenu() {
        consumeInput();
    }

    /** Called when the screen is covered or left; a screen keeps what it must restore. */
    public void onHide() {
    }
}

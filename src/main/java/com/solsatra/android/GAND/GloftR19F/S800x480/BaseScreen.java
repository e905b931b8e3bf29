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

    // ---- layout call ----

    public void setup(int layoutId, int flags) {
        this.layoutId = layoutId;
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

    /** Draws the screen's layout; the core calls it before render. */
    void drawLayout() {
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
}

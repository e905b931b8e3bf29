/*
 * Runs a screen on layout 43 that reacts to key codes 18, 5 or 11 according to the last hit
 * widget, and reacts to key code 19 by possibly pushing popup 136. Popup 136 is pushed only while
 * GameState.autoAdvanceDone is false, and the flag is then cleared. A per-instance frame counter
 * keeps widget 10 from firing until ten updates have passed.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class AutoAdvanceScreen extends BaseScreen implements ScreenAction {
    /**
     * Counts onUpdate calls and is not reset in onEnter, so the count carries over when the same
     * instance is entered again.
     */
    private int frameCount;

    public AutoAdvanceScreen() {
        super.setup(43, 0);
        frameCount = 0;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onUpdate() {
        frameCount++;
        int k = GameState2.getKeyCode();

        if (k == 18 || k == 5 || k == 11) {
            HitArea ha = Hud.lastHit;
            if (ha != null) {
                // Widget 10 is ignored until frameCount reaches 10, and resetting it to 0 makes
                // the next tap wait another ten updates.
                if (ha.id == 10 && frameCount >= 10) {
                    frameCount = 0;
                    GameState.pushPopup(GameState.createPopup(124, (JSONObject) null), false);
                    CanvasDraw.nextState = 11;
                } else if (ha.id == 0) {
                    if (!GameState.autoAdvanceDone) {
                        GameState.pushPopup(GameState.createPopup(136, (JSONObject) null), true);
                    }
                    // The flag is cleared whether or not the popup was pushed, so the next tap
                    // pushes popup 136 again.
                    GameState.autoAdvanceDone = false;
                    CanvasDraw.nextState = 12;
                }
            }
        } else if (k == 19) {
            if (!GameState.autoAdvanceDone) {
                GameState.pushPopup(GameState.createPopup(136, (JSONObject) null), true);
            }
            GameState.autoAdvanceDone = false;
        }
    }

    @Override
    public final void onPaint() {
        GameState gs = AppConfig.gameState;
        GameState.drawSprite(199, GameState.screenW >> 1, GameState.screenH - 25, 0);
    }
}

/*
 * Screen on layout 42 that pushes popup 123 on key code 18, 5, 11 or 19, and only for the first
 * three also sets CanvasDraw.nextState to 12. onPaint draws sprite 199 at half the screen width,
 * 25 above the screen height.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class RewardScreen2 extends BaseScreen implements ScreenAction {
    public RewardScreen2() {
        super.setup(42, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onUpdate() {
        int k = GameState2.getKeyCode();

        if (k == 18 || k == 5 || k == 11) {
            GameState.pushPopup(GameState.createPopup(123, (JSONObject) null), true);
            CanvasDraw.nextState = 12;
        } else if (k == 19) {
            GameState.pushPopup(GameState.createPopup(123, (JSONObject) null), true);
        }
    }

    @Override
    public final void onPaint() {
        GameState gs = AppConfig.gameState;
        GameState.drawSprite(199, GameState.screenW >> 1, GameState.screenH - 25, 0);
    }
}

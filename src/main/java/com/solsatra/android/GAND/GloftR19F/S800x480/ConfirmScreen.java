/*
 * Screen on layout 102 where key codes 18, 5, 11 and 19 each send "finish", reset the shared game
 * state and clear GameState.confirmed. Only the first group also records event "258059" and
 * switches to screen 12. onPaint draws sprite 199 at half the screen width, 25 above the screen
 * height.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ConfirmScreen extends BaseScreen implements ScreenAction {
    public ConfirmScreen() {
        super.setup(102, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onUpdate() {
        int k = GameState2.getKeyCode();

        if (k == 18 || k == 5 || k == 11) {
            sendEvent("finish", true);
            AppConfig.gameState.reset();
            GameState.confirmed = false;
            GameState.trackEvent("258059");
            GameState.goToScreen(12);
        } else if (k == 19) {
            sendEvent("finish", true);
            AppConfig.gameState.reset();
            GameState.confirmed = false;
        }
    }

    @Override
    public final void onPaint() {
        GameState gs = AppConfig.gameState;
        GameState.drawSprite(199, GameState.screenW >> 1, GameState.screenH - 25, 0);
    }
}

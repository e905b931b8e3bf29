/*
 * Stores the index of a touched result entry and moves to another state. onEnter sets game mode 9,
 * loads the match given by randomInt(25, 72) into slot 1, and resets match flags, timers, style
 * values and menu buttons. onUpdate finishes on any dialog answer, maps touched items 9, 12 … 36
 * to resultIndex 0 to 9 before changeState(4), and goes to state 6 on input 19. Nothing is drawn.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ResultScreen extends BaseScreen {

    public ResultScreen() {
        super.setup(106, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        GameState.gameMode = 9;
        int matchId = GameState.randomInt(25, 72);
        // Slot 0 is marked empty with -1, and the same value becomes MenuButtons.selectedId below.
        GameState.matchIds[0] = -1;
        GameState.matchIds[1] = matchId;
        GameState.loadMatch(1, GameState.matchIds[1], 0);

        GameState.matchActive = false;
        GameState.replayActive = false;
        GameState.homeStateFlag = false;
        GameState.awayStateFlag = false;
        GameState.homeEventFlag = false;
        GameState.awayEventFlag = false;
        // These static fields outlive the screen instance, so each entry starts them afresh.
        resultShown = false;
        resultIndex = 0;
        MenuButtons.selectedId = GameState.matchIds[0];
        MenuButtons.firstButton.state = 1;
        MenuButtons.secondButton.state = -1;
        GameState.elapsedTime = 0L;
        GameState.currentPrimary = GameState.defaultPrimary;
        GameState.currentSecondary = GameState.defaultSecondary;
        GameState.currentTertiary = GameState.defaultTertiary;
        GameState.counters[0] = 0;
    }

    @Override
    public final void onUpdate() {
        // Any dialog answer finishes the screen; for a confirmed dialog 95, the shared copies of
        // the answer are removed as well.
        if (hasParam("pop_result")) {
            int popId = getIntParam("pop_id");
            int popResult = getIntParam("pop_result");
            if (95 == popId && popResult == 1) {
                putBooleanParam("finish", true);
                removeParam("pop_result");
                removeParam("pop_text_id");
                GameState.sharedParams.remove("pop_result");
                GameState.sharedParams.remove("pop_text_id");
                return;
            } else {
                putBooleanParam("finish", true);
                removeParam("pop_result");
                removeParam("pop_text_id");
                return;
            }
        }

        int state = ByteCodec.getInputEvent();
        if (state == 18 || state == 5 || state == 11) {
            int id = -1;
            if (Hud.touchedItem != null) {
                id = Hud.touchedItem.id;
            }

            // Item ids step by 3 from 9, so resultIndex = (id - 9) / 3; for example, id 24 gives
            // 5.
            if (id == 9) {
                resultIndex = 0;
                GameState.changeState(4);
            } else if (id == 12) {
                resultIndex = 1;
                GameState.changeState(4);
            } else if (id == 15) {
                resultIndex = 2;
                GameState.changeState(4);
            } else if (id == 18) {
                resultIndex = 3;
                GameState.changeState(4);
            } else if (id == 21) {
                resultIndex = 4;
                GameState.changeState(4);
            } else if (id == 24) {
                resultIndex = 5;
                GameState.changeState(4);
            } else if (id == 27) {
                resultIndex = 6;
                GameState.changeState(4);
            } else if (id == 30) {
                resultIndex = 7;
                GameState.changeState(4);
            } else if (id == 33) {
                resultIndex = 8;
                GameState.changeState(4);
            } else if (id == 36) {
                resultIndex = 9;
                GameState.changeState(4);
            }
        } else if (state == 19) {
            GameState.changeState(6);
        }
    }

    @Override
    public final void onDraw() {
    }

    /**
     * Static, so it keeps the last chosen entry (0 to 9) after changeState(4).
     */
    public static int resultIndex = 0;
    public static boolean resultShown = false;
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/**
 * The generic message popups: 94 shows a text with OK, 95 asks yes or no. The params give the
 * text ("pop_text", else the text id "pop_text_id"), "pop_title", and for 95 the button texts
 * "Confirm Yes ID"/"Confirm No ID". The answer goes back in the params: "pop_result" 1 for OK or
 * yes, 0 for no or back, "pop_id" 94 or 95; "pop_text_id" stays.
 */
public final class MessageBox extends BaseScreen {
    private final int id;

    public MessageBox(int id, JSONObject params) {
        this.id = id;
        this.params = params;
        setup(120, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        int textId = params.optInt("pop_text_id", -1);
        CanvasDraw.setText(params.optString("pop_title", ""), 120, 1);
        CanvasDraw.setText(params.has("pop_text") ? params.optString("pop_text") : GameState.getText(textId), 120, 2);
        CanvasDraw.setVisible(120, 3, id == 94);
        CanvasDraw.setVisible(120, 4, id == 95);
        CanvasDraw.setVisible(120, 5, id == 95);
        CanvasDraw.setParam(120, 4, 8, params.optInt("Confirm Yes ID", 2269));
        CanvasDraw.setParam(120, 5, 8, params.optInt("Confirm No ID", 2270));
    }

    @Override
    public final void onUpdate() {
        int k = GameState2.pollEvent();
        HitArea hit = Hud.lastHit;
        int hitId = hit == null ? -1 : hit.id;
        if (k == 19 || k == 18 && hitId >= 3 && hitId <= 5) {
            putInt("pop_result", k == 18 && hitId != 5 || k == 19 && id == 94 ? 1 : 0);
            putInt("pop_id", id);
            sendEvent("finish", true);
        }
        consumeInput();
    }
}

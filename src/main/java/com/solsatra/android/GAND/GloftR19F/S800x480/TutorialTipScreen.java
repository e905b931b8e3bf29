/*
 * Tutorial pager on layout 93 built from JSON. "tutor text" supplies text ids shown one at a time
 * in widget 1, and "tip type" chooses where to go after the last tip. Widget 2 or key code 19
 * advances. Past the last tip the screen sends "finish", then goes to the store for type 2 and
 * home otherwise.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class TutorialTipScreen extends BaseScreen {
    private int tipIndex;
    private int[] tutorText;
    private int tipType;
    private int tipCount;

    public TutorialTipScreen(JSONObject data) {
        tipIndex = 0;
        tipCount = 0;
        tipType = data.optInt("tip type");
        tutorText = (int[])data.opt("tutor text");
        // Only non-negative ids are counted, yet tips are read by index from the start, so
        // negative entries must follow all real ones. For example, 5, 8, -1 gives two tips.
        for (int i = 0; i < tutorText.length; i++) {
            if (tutorText[i] >= 0) tipCount++;
        }
        super.setup(93, 0);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        Hud.setWidgetValue(1, 8, tutorText[tipIndex]);
        CanvasDraw.nextState = 12;
    }

    @Override
    public final void onUpdate() {
        int k = GameState2.getKeyCode();
        if (k != 18 && k != 5 && k != 11 && k != 19) return;
        HitArea hit = Hud.lastHit;
        int hitId = hit == null ? -1 : hit.id;
        if (hitId == 2 || k == 19) {
            CanvasDraw.nextState = 12;
            tipIndex += 1;
            if (tipIndex >= tipCount) {
                sendEvent("finish", true);
                if (tipType == 2) GameState.goStore();
                else GameState.goHome();
            } else {
                Hud.setWidgetValue(1, 8, tutorText[tipIndex]);
            }
        }
        // Reached for every accepted key, even when nothing advances, so the same hit is not acted
        // on again next update.
        consumeInput();
        Hud.lastHit = null;
    }

    @Override
    public final void onPaint() {
    }
}

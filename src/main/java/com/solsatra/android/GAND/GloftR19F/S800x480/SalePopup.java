package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/**
 * The player sale popup (56), as its callers use it: it asks (yes or no, layout 120) to let go of
 * the marked team players for "StatePlayerSalePop_price" (coins, 0 releases them). Yes deletes each
 * marked player, credits the price and answers pop_result 1; no or back answers 0; pop_id 56.
 */
public class SalePopup extends BaseScreen {
    /** The sale popup's marks: entry i is 1 when team player i is offered, -1 otherwise. */
    public static final int[] rewardCounts = new int[60];

    public SalePopup(JSONObject params) {
        this.params = params;
        setup(120, 0);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        CanvasDraw.setText(MathUtil.formatMoney(params.optInt("StatePlayerSalePop_price") / 10000), 120, 2);
        CanvasDraw.setVisible(120, 3, false);
        CanvasDraw.setVisible(120, 4, true);
        CanvasDraw.setVisible(120, 5, true);
    }

    @Override
    public void onUpdate() {
        int k = GameState2.pollEvent();
        int hit = Hud.lastHit == null ? -1 : Hud.lastHit.id;
        if (k == 18 && hit == 4) {
            // From the last mark down, so the deletions don't move the players still to go.
            for (int i = rewardCounts.length - 1; i >= 0; i--)
                if (rewardCounts[i] > 0)
                    MathUtil.deletePlayer(i);
            GameLoop.addCoins(params.optInt("StatePlayerSalePop_price"));
            MathUtil.saveData();
        }
        if (k == 19 || k == 18 && (hit == 4 || hit == 5)) {
            putInt("pop_result", k == 18 && hit == 4 ? 1 : 0);
            putInt("pop_id", 56);
            sendEvent("finish", true);
        }
        consumeInput();
    }
}

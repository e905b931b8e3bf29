/*
 * On key code 18, 5 or 11, goes home, grants each tutorial reward pair from RewardConfig through
 * GameState.applyReward and logs each under "253251". It then opens popup 101 carrying a title, a
 * message, both reward arrays and the next state. Key code 19 shows hint 356. The constructor
 * hides six widgets once, at construction, not on each entry.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardSummaryScreen extends BaseScreen implements ScreenAction {
    public RewardSummaryScreen() {
        super.setup(34, 0);
        Hud.setVisible(14, false);
        Hud.setVisible(15, false);
        Hud.setVisible(23, false);
        Hud.setVisible(24, false);
        Hud.setVisible(32, false);
        Hud.setVisible(33, false);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
    }

    @Override
    public final void onUpdate() {
        int k = GameState2.getKeyCode();

        if (k == 18 || k == 5 || k == 11) {
            GameState.goHome();
            // Types and amounts are paired by index, and the loop runs over the types length, so
            // the amounts array must be at least as long.
            int[] rewardTypes = RewardConfig.getInstance().tutorialRewardTypes;
            int[] rewardAmounts = RewardConfig.getInstance().tutorialRewardAmounts;
            if (rewardTypes != null && rewardAmounts != null) {
                int rewardCount = rewardTypes.length;
                // One set is shared by all applyReward calls in this pass.
                HashSet rewardSet = new HashSet<>();
                for (int i = 0; i < rewardCount; i++) {
                    int resourceType = rewardTypes[i];
                    int quantity = rewardAmounts[i];
                    GameState.applyReward(resourceType, quantity, rewardSet);
                    GameState.logReward("253251", rewardTypes[i], rewardAmounts[i]);
                }
            }
            try {
                JSONObject dialogData = new JSONObject();
                dialogData.put("title", GameState.getText(2511));
                dialogData.put("message", GameState.getText(3120));
                dialogData.put("reward type", rewardTypes);
                dialogData.put("reward amount", rewardAmounts);
                // The next state is 70 when the account is not age verified, and otherwise
                // whatever checkConnectivity(true) returns.
                if (!AccountManager.ageVerified) {
                    dialogData.put("next state", 70);
                } else {
                    dialogData.put("next state", AccountManager.checkConnectivity(true));
                }
                GameState.pushPopup(GameState.createPopup(101, dialogData), false);
            } catch (JSONException e) {
                if (!AccountManager.ageVerified) {
                    GameState.setState(70);
                } else {
                    GameState.setState(AccountManager.checkConnectivity(true));
                }
            }
        } else if (k == 19) {
            GameState.showHint(356);
        }
    }

    @Override
    public final void onPaint() {
    }
}

/*
 * Waits a little over seventy update ticks after showing a bonus icon. It then simulates the
 * match, tallies the goal events by team and role, refills the fitness of each eligible player and
 * moves on to state 128. Popup results and input are handled in one branch and the tick counter in
 * the other, so a frame that reads a pending popup result does not advance the delay.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchResultPopup extends BaseScreen implements ScreenLayout, GameData {
    private int tickCount;
    private int startTick = AccountManager.currentTick();

    public MatchResultPopup(JSONObject params) {
        super.setup(12, 0);
    }

    public static int getCurrentMode() {
        return Game.getMode();
    }

    @Override
    public final void onInit() {
        super.onInit();
        int iconIndex = Game.randomInt(0, 0);
        int iconId = ScreenLayout.BONUS_ICON_IDS[iconIndex];
        // Element 6 gets an id from BONUS_ICON_IDS as its property 8. The tick counter restarts,
        // so each init waits the full delay.
        ScreenUi.setProperty(6, 8, iconId);
        this.tickCount = 0;
    }

    @Override
    public final void onUpdate() {
        // A popup has answered: text 2376 or 414 leads to state 146, and both result keys are
        // removed in either case so the same answer is not handled again on the next frame.
        if (this.getInt("pop_result") != -1) {
            int textId = this.getInt("pop_text_id");
            if (2376 == textId || 414 == textId) {
                Game.changeState(146);
            }

            this.removeValue("pop_result");
            this.removeValue("pop_id");
        } else {
            int action = Input.getAction();
            // Only the back action (19) does anything here; touch actions 5, 11 and 18 fall into
            // the empty default.
            switch (action) {
            case 18:
            case 5:
            case 11:
            default:
                break;
            case 19:
                Game.showMessage(356);
            }

            ++this.tickCount;
            // after a short delay the round is simulated and the screen moves on
            if (this.tickCount > 70) {
                // firstLevel reaches simulate only in match mode 4 while the career level rank is
                // 0.
                boolean firstLevel = false;
                if (4 == Game.matchMode && Career.getLevelRank() == 0) {
                    firstLevel = true;
                }

                MatchSimulator.prepare();
                // Tutorial matches before step 21 pass the fixed arguments 3 and 0 instead of -1 and
                // -1.
                if (Game.tutorialStep < 21 && Game.isSeasonMatch()) {
                    MatchSimulator.instance.simulate(3, 0, false);
                } else {
                    MatchSimulator.instance.simulate(-1, -1, firstLevel);
                }

                MatchSimulator simulator = MatchSimulator.instance;
                if (simulator.events != null && simulator.events.length > 0) {
                    for (int event = 0; event < simulator.events.length; ++event) {
                        // optInt returns 0 when mainTeamId is absent, so such an event is counted
                        // for team 0.
                        int teamIndex = simulator.events[event].optInt("mainTeamId");
                        try {
                            // get throws JSONException when displayStatus is missing, and the
                            // catch below drops that event. mainRoleId is mapped through roleMap
                            // before the per-role goal tally.
                            if (simulator.events[event].get("displayStatus").equals("GOAL")) {
                                TeamData.teams[teamIndex].addGoal();
                                simulator.goalsByRole[teamIndex][Game.roleMap[teamIndex][simulator.events[event].optInt("mainRoleId")]]++;
                            }
                        } catch (JSONException e) {
                            // events without a display status are not counted
                        }
                    }
                }

                MatchSimulator.finish();

                for (int team = 0; team < TeamData.teams.length; ++team) {
                    for (int slot = 0; slot < 11; ++slot) {
                        Player player = TeamData.teams[team].players[slot];
                        byte role = Game.roleMap[team][slot];
                        // Only players with status below 2 recover; the others keep their stored
                        // fitness.
                        if (player.status < 2) {
                            // Slot 0 regains 45 and every other slot 90, capped at the role's
                            // maximum. For example, slot 3 at 20 with max 100 gives 110, which is
                            // clamped to 100 and shown as 99 percent.
                            int fitness = (slot == 0 ? 45 : 90) + simulator.fitness[team][role];
                            if (fitness > simulator.maxFitness[team][role]) {
                                fitness = simulator.maxFitness[team][role];
                            }

                            simulator.fitness[team][role] = (byte) fitness;
                            // The max is raised to 1 only after the clamp. A max of 0 therefore
                            // leaves fitness 0 and a percent of 0 instead of dividing by zero.
                            if (simulator.maxFitness[team][role] <= 0) {
                                simulator.maxFitness[team][role] = 1;
                            }

                            // Scales to 0..99: slot 0 at 20 with max 100 becomes 65, and 65*99/100
                            // = 64.
                            TeamData.teams[team].fitnessPercent[role] = (byte) (simulator.fitness[team][role] * 99 / simulator.maxFitness[team][role]);
                        }
                    }
                }

                Game.markDirty(true);
                Game.resultsReady = true;
                // The first entry of each team's stats goes to the cup record before leaving for
                // state 128.
                Game.recordCupMatch(Game.teamStats[0][0], Game.teamStats[1][0]);
                Game.changeState(128);
            }

            if (AccountManager.currentTick() - this.startTick < 3) {
            }
        }
    }
}

/*
 * Tests the match simulator: a forced 3-0 match keeps its events and stays the current match for
 * the summary, then twenty free matches with set skills must each end with team 0 ahead and its
 * goal stat equal to its counted goals.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class MatchSimulatorTest {

    /**
     * Tallies GOAL events by mainTeamId, index 0 or 1, and asserts times never go back: times 5,
     * 12, 30 pass, while 12 then 5 fails.
     */
    private static int[] goals(JSONObject[] events) {
        int[] goals = new int[2];
        int minute = 0;
        for (JSONObject event : events) {
            assertTrue(event.optInt("time") >= minute);
            minute = event.optInt("time");
            if ("GOAL".equals(event.optString("displayStatus")))
                goals[event.optInt("mainTeamId")]++;
        }
        return goals;
    }

    @Test
    public void aMatchIsPlayedFromTheRatingsAndItsResultStaysForTheSummary() {
        TeamData.prepareMatch();
        // Fitness 99 here lets the check below see the match lower it.
        TeamData.teams[0].fitness[4] = 99;
        MatchSimulator.prepare();
        MatchSimulator.instance.simulate(3, 0, false);
        assertArrayEquals(new int[] {3, 0}, goals(MatchSimulator.instance.getEvents()));
        assertTrue(MatchSimulator.instance.fitness[0][4] < 99);
        MatchSimulator.finish();
        assertSame(MatchSimulator.instance, MatchEngine.currentMatch);

        TeamData.homeTeam.setSkill(10);
        TeamData.awayTeam.setSkill(90);
        for (int match = 0; match < 20; match++) {
            MatchSimulator.prepare();
            MatchSimulator.instance.simulate(-1, -1, true);
            int[] goals = goals(MatchSimulator.instance.getEvents());
            assertTrue(goals[0] > goals[1]);
            assertEquals(goals[0], MatchSimulator.instance.stats[0][0]);
        }
    }
}

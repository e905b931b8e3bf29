package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The match flow's screens beside the quick match: the lineup (65), the result, the online arena and ranking. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MatchFlowTest {

    @Before
    @After
    public void dropCore() throws Exception {
        Play.dropCore();
    }

    /** From the main menu to the team pick (60), whose two teams are loaded. */
    static GloftR19F teamPick() {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(61);
        return game;
    }

    @Test
    public void lineupAndWheelsFromTheTeamHub() {
        GloftR19F game = teamPick();
        // the team pick's item 72 opens the team hub (146), with both squads loaded
        MessageBoxTest.tapElement(72);
        Play.frames(2);
        assertEquals(146, GameState.currentState);
        assertNotNull(GameState.playerNames[1][29]);
        // its items 180, 184 and 189 open the lineup (65), the formation wheel (63) and the tactic wheel (62); back returns
        int[][] ways = {{180, 65}, {184, 63}, {189, 62}};
        for (int[] way : ways) {
            MessageBoxTest.tapElement(way[0]);
            Play.frames(2);
            assertEquals(way[1], GameState.currentState);
            game.onBackPressed();
            Play.frames(3);
            assertEquals(146, GameState.currentState);
        }
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A quick match from the main menu: item 61, the team pick (60), the match (13), its summary (17); the pause menu (11). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class QuickMatchTest {

    @Before
    @After
    public void dropCore() throws Exception {
        Play.dropCore();
        // the match scene's shaders are built again by the next GL (ShaderTest records its own)
        for (Class c : new Class[] {WaveMaterial.class, ScrollMaterial.class, ShaderMaterial.class, TimeShaderFactory.class}) {
            Field shader = c.getDeclaredField(c == TimeShaderFactory.class ? "program" : "sharedShader");
            shader.setAccessible(true);
            shader.set(null, null);
        }
    }

    /** The states seen in n frames, once the match clock has moved on by ms. */
    static String play(long ms, int n) {
        GameState.matchTime += ms;
        String seen = "";
        for (int i = 0; i < n; i++, Play.frames(1))
            if (!seen.endsWith(" " + GameState.currentState))
                seen += " " + GameState.currentState;
        return seen;
    }

    /** A started match played to its summary (17): the first half, half time's go-on (7), the second half. */
    static void playToSummary() {
        play(GameState.matchDurationMs / 2, 20);
        HomeTest.touch(7);
        play(GameState.matchDurationMs / 2, 5);
        assertEquals(17, GameState.currentState);
    }

    @Test
    public void quickMatchIsPlayedToItsSummary() {
        MatchFlowTest.teamPick();
        assertEquals(60, GameState.currentState);
        assertEquals("4-4-2-A", GameState.formationNames[0]);
        // the team pick's item 9 confirms: the match starts (18) and is played (13) as the clock runs
        MessageBoxTest.tapElement(9);
        assertEquals(" 18 13", play(0, 10));
        // half its length: half time shows both squads (16); its 7 kicks the second half off (3)
        assertEquals(" 13 16", play(GameState.matchDurationMs / 2, 3));
        MessageBoxTest.tapElement(7);
        assertEquals(" 3 13", play(0, 5));
        // the rest: the summary (17), with the goals the score showed
        assertEquals(" 13 17", play(GameState.matchDurationMs / 2, 3));
        assertEquals(MatchSimulator.currentMatch.stats[0][0], TeamData.teams[0].score.getValue());
    }

    /** The team pick's options tab (119, state 64): the minutes its slider (31) picks, 5, are the match's length; its 80 returns to the pick, whose picks stay and play. */
    @Test
    public void optionsTabMinutesAreTheMatchLength() {
        MatchFlowTest.teamPick();
        HomeTest.touch(47);
        ScreensTest.tap(200, 30);
        Play.frames(3);
        int[] picks = GameState.selectedIds.clone();
        HomeTest.touch(119, 31, 80, 9);
        assertArrayEquals(picks, new int[] {TeamData.homeTeamId, TeamData.awayTeamId});
        assertEquals(" 13", play(5 * 60000 / 2 - 1000, 3));
        assertEquals(" 13 16", play(1000, 3));
    }

    /** A tap on the team pick's grid (13, cell 12 of the 4 x 5) picks the home side's (47) team in a league (28): the grid highlights it, and it plays. */
    @Test
    public void tappedTeamIsHighlightedAndPlays() throws Exception {
        MatchFlowTest.teamPick();
        HomeTest.touch(47, 28);
        ScreensTest.tap(200, 30);
        Play.frames(3);
        int team = TeamData.homeTeamId;
        assertEquals(team, GameState.selectedIds[0]);
        Field cell = AppConfig.class.getDeclaredField("selectedCol");
        cell.setAccessible(true);
        assertEquals(12, cell.getInt(null));
        HomeTest.touch(9);
        assertEquals(team, TeamData.homeTeamId);
    }

    /** The team pick's league list (17): its rows (28, league 1; 27, league 0) show their league in the pick, which stays (60): league 0's first team picked; its team 7 (grid cell 7) tapped plays. */
    @Test
    public void leagueListRowShowsItsTeams() {
        MatchFlowTest.teamPick();
        HomeTest.touch(17, 28, 17, 27);
        assertEquals(60, GameState.currentState);
        assertEquals(0, GameState.selectedIds[0]);
        ScreensTest.tap(199, 21);
        HomeTest.touch(9);
        assertEquals(7, TeamData.homeTeamId);
    }

    /** The team pick's league list (17: its list 41) shows its rows; its settings (116: 61) show the modes' and the items' carousels (95, 108). */
    @Test
    public void teamPickListsShowTheirRows() {
        MatchFlowTest.teamPick();
        HomeTest.touch(17);
        assertTrue(GameRunner.drawnInsideList(58, 41, 22, 1));
        HomeTest.touch(27, 116);
        assertEquals(61, GameState.currentState);
        assertTrue(GameRunner.drawnInsideList(59, 95, 99, 0));
        assertTrue(GameRunner.drawnInsideList(59, 108, 117, 0));
    }

    /** Back at the team pick, with no item touched there, returns to the main menu. */
    @Test
    public void teamPickBackReturnsToTheMenu() {
        MatchFlowTest.teamPick();
        assertEquals(60, GameState.currentState);
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
    }

    /** Back in the match opens the pause menu (11), whose 5 resumes. */
    @Test
    public void backPausesTheMatchAndItsButton5Resumes() {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        MatchSimulator.running = false;
        GameState.startMatch();
        Play.frames(3);
        assertEquals(13, GameState.currentState);
        game.onBackPressed();
        Play.frames(3);
        assertEquals(11, GameState.currentState);
        MessageBoxTest.tapElement(5);
        Play.frames(2);
        assertEquals(13, GameState.currentState);
        // in the tutorial its items are the result (12) and the controls (9)
        int[][] ways = {{9, 12}, {13, 9}};
        for (int[] way : ways) {
            GameState.switchState(13);
            Play.frames(2);
            game.onBackPressed();
            Play.frames(3);
            MessageBoxTest.tapElement(way[0]);
            Play.frames(3);
            assertEquals(way[1], GameState.currentState);
        }
    }

    /** The match records its frames; past the tutorial, the pause menu's replay (its second item) plays them back (14); back returns to the pause menu. */
    @Test
    public void pauseMenuReplaysTheMatch() {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        GameState.tutorialEnabled = false;
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(61);
        MessageBoxTest.tapElement(9);
        Play.frames(30);
        game.onBackPressed();
        Play.frames(3);
        assertEquals(11, GameState.currentState);
        int recorded = GameState.replayEndFrame;
        assertTrue(recorded > 20);
        MessageBoxTest.tapElement(13);
        Play.frames(3);
        assertEquals(14, GameState.currentState);
        // its first time, a hint (2316) shows over it; once it is closed, the frames play
        assertEquals(2316, GameState.topScreen().params.optInt("pop_text_id"));
        MessageBoxTest.tapElement(3);
        Play.frames(10);
        assertTrue(GameState.replayFrame > 0 && GameState.replayFrame < recorded);
        assertSame(GameState.replayFrames[GameState.replayFrame], GameState.currentFrameData);
        game.onBackPressed();
        Play.frames(3);
        assertEquals(11, GameState.currentState);
        GameState.tutorialEnabled = true;
    }

    /** The pause menu's result (12) plays the match out to the result (128), whose go-on (7), with no state to return to set, leads to the main menu. */
    @Test
    public void pauseMenuResultGoesOnToTheMenu() {
        GloftR19F game = MatchFlowTest.teamPick();
        MessageBoxTest.tapElement(9);
        Play.frames(20);
        game.onBackPressed();
        Play.frames(3);
        HomeTest.touch(9);
        Play.frames(75);
        assertEquals(128, GameState.currentState);
        HomeTest.touch(7);
        assertEquals(5, GameState.currentState);
    }

    /** With the tutorial switched off in the options, the pause menu's controls (its 25: the editor 9) and help (21: 118) go back to it, the match kept. */
    @Test
    public void pauseMenuControlsAndHelpReturnToIt() {
        OnlineTest.start();
        HomeTest.touch(34, 13, 23, 72);
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(61, 9);
        Play.frames(30);
        int[][] ways = {{25, 9}, {21, 118}};
        for (int[] way : ways) {
            MenuTest.back();
            HomeTest.touch(way[0]);
            assertEquals(way[1], GameState.currentState);
            MenuTest.back();
            assertEquals(11, GameState.currentState);
            HomeTest.touch(5);
            assertEquals(13, GameState.currentState);
        }
        GameState.tutorialEnabled = true;
    }
}

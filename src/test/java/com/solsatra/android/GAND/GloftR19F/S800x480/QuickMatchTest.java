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

    @Test
    public void quickMatchIsPlayedToItsSummary() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(61);
        assertEquals(60, GameState.currentState);
        assertEquals("4-4-2-A", GameState.formationNames[0]);
        // the team pick's item 9 confirms: the match starts (18), is played (13), its summary shows (17)
        int[] r = Play.elementRect(9);
        Play.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        String seen = "";
        for (int i = 0; i < 10; i++, Play.frames(1))
            if (!seen.endsWith(" " + GameState.currentState))
                seen += " " + GameState.currentState;
        assertEquals(" 60 18 13 17", seen);
    }

    /** Back at the team pick, with no item touched there, returns to the main menu. */
    @Test
    public void teamPickBackReturnsToTheMenu() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(61);
        assertEquals(60, GameState.currentState);
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
    }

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
    }
}

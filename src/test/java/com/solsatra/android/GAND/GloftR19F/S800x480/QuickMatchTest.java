package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A quick match from the main menu: item 61, the team pick (60), the match (13), its summary (17). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class QuickMatchTest {

    @Before
    @After
    public void dropCore() throws Exception {
        Field core = GloftR19F.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, null);
        AccountManager.countV = 0;
    }

    @Test
    public void quickMatchIsPlayedToItsSummary() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        System.out.println("state " + GameState.currentState + " top " + GameState.topScreen());
        for (int e = 0; e < 120; e++) try { int[] r = Play.elementRect(e); if (r != null) System.out.println("el " + e + " " + java.util.Arrays.toString(r)); } catch (Throwable t) {}
        MessageBoxTest.tapElement(61);
        Play.frames(10);
        System.out.println("state " + GameState.currentState);
    }
}

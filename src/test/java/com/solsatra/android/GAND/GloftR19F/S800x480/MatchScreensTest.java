package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The match screens (issue 11), each reached as the program reaches it from the main menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchScreensTest {

    /** A new user at the main menu (5). */
    @Before
    public void newRun() throws Exception {
        Play.dropCore();
        GameState.clearData();
        Robolectric.buildActivity(GloftR19F.class).setup();
        MathUtil.clearTeamSaves();
        Play.settle();
        touch(34);
    }

    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        MatchTypeSelectionScreen.transitionMode = 0;
        MathUtil.clearTeamSaves();
        Play.dropCore();
    }

    static void touch(int e) {
        MessageBoxTest.tapElement(e);
        Play.frames(3);
    }

    static void back() {
        GameState.display.key(KeyEvent.KEYCODE_BACK);
        Play.frames(3);
    }

    /** A tap on an element, and the one frame that handles it: the state it asks for is not entered yet. */
    static int tapAsks(int e) throws Exception {
        int[] r = Play.elementRect(e);
        Play.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        Play.frames(1);
        java.lang.reflect.Field f = GameState.class.getDeclaredField("requestedState");
        f.setAccessible(true);
        return f.getInt(null);
    }

    static BaseScreen push(int id, JSONObject params) {
        GameState.showPopup(GameState.createPopup(id, params), true);
        Play.frames(2);
        return GameState.topScreen();
    }

    static boolean shown(int layer, int elem) {
        return CanvasDraw.isVisible(layer, elem);
    }

    /** Match type 1 over the season hub hides the left column; area 4 waits for a score; 15 goes to the squad (146). */
    @Test
    public void matchTypeSelection() throws Exception {
        touch(38);
        BaseScreen s = push(105, new JSONObject().put("StateMatchTypeSelection_matchType", 1));
        assertFalse(shown(33, 3));
        assertTrue(shown(33, 14));
        s.putParam("finish", Boolean.TRUE);
        Play.frames(2);
        s = push(105, new JSONObject().put("StateMatchTypeSelection_matchType", 3));
        touch(4);
        assertSame(s, GameState.topScreen());
        assertEquals(146, tapAsks(15));
        assertEquals(1, MatchTypeSelectionScreen.transitionMode);
    }
}

/*
 * Runs a tutor tip popup through ScreensTest, which starts the game before the test and drops its
 * core after. It checks that a disabled element 2 ignores a tap. It then presses and lifts an
 * enabled element 2, following its hit area's touch state and the text shown.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The layout engine's buttons: a disabled one takes no tap; a touch goes down, is held, is lifted. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {
    ScreensTest game = new ScreensTest();

    @org.junit.Before
    public void start() throws Exception {
        game.start();
    }

    @org.junit.After
    public void stop() throws Exception {
        game.dropCore();
    }

    @Test
    public void disabledButtonTakesNoTapAndTouchStatesFollowTheFinger() throws Exception {
        // Screen 93 gets two tutor texts, 2101 then 2102; param 8 of its element 1 holds the one
        // shown.
        game.push(93, new JSONObject().put("tutor text", new int[] {2101, 2102}).put("tip type", 0));
        CanvasDraw.setEnabled(93, 2, false);
        Play.frames(1);
        game.touch(2);
        assertEquals(2101, CanvasDraw.getParam(93, 1, 8));
        CanvasDraw.setEnabled(93, 2, true);
        Play.frames(1);
        int[] r = Play.elementRect(2);
        // Pressing 5 pixels inside the rect's corner keeps the touch on element 2.
        Play.event(MotionEvent.ACTION_DOWN, r[0] + 5, r[1] + 5);
        Play.frames(1);
        HitArea area = Hud.lastHit;
        assertEquals(2, area.id);
        Play.frames(2);
        // Held two more frames, the hit area reads 3; once lifted it reads 2 and the text moves on
        // to 2102.
        assertEquals(3, area.touchState);
        Play.event(MotionEvent.ACTION_UP, r[0] + 5, r[1] + 5);
        Play.frames(2);
        assertEquals(2, GameState.hitArea.touchState);
        assertEquals(2102, CanvasDraw.getParam(93, 1, 8));
    }
}

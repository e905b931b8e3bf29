/*
 * Drives the game's activity under Robolectric, opens message popups over the settled screen, taps
 * their buttons by element rectangle, and checks the result record each popup leaves in GameState.
 * The confirm popup (95) answers yes or no and gives back the screen below it. The message popup
 * (94) answers OK with result 1. The core is dropped before and after each test, so popups and
 * states do not carry over.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The message popups 94 and 95 over the running game: what they show and how they answer. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxTest {

    /**
     * Serves as both setup and teardown, so each test starts with a fresh core and leaves one
     * behind.
     */
    @Before
    @After
    public void dropCore() throws Exception {
        Play.dropCore();
    }

    /**
     * Taps the centre of the element's rectangle, read as x, y, width, height; for example, {100,
     * 200, 80, 40} taps (140, 220).
     */
    static void tapElement(int element) {
        int[] r = Play.elementRect(element);
        ScreensTest.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    public void confirmAnswersYesOrNoToTheStateBelow() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        BaseScreen below = GameState.topScreen();
        // Two frames let the confirm be pushed and drawn before its text is read.
        GameState.showConfirm(2268);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof MessageBox);
        assertEquals(GameState.getText(2268), CanvasDraw.textOf(120, 2));

        // Element 4 is yes: the popup closes, the saved screen is back on top, and pop_result is
        // 1.
        tapElement(4);
        assertSame(below, GameState.topScreen());
        assertEquals(1, GameState.popupResult.optInt("pop_result"));
        assertEquals(95, GameState.popupResult.optInt("pop_id"));
        assertEquals(2268, GameState.popupResult.optInt("pop_text_id"));
        assertSame(GameState.popupResult, GameState.popupData);

        GameState.showConfirmPopup(7, 68, 69, true, true, null, GameState.getText(414));
        Play.frames(2);
        // Element 5 is no, so pop_result is 0; the text id recorded is the one behind the string
        // passed in, 414.
        tapElement(5);
        assertEquals(0, GameState.popupResult.optInt("pop_result"));
        assertEquals(414, GameState.popupResult.optInt("pop_text_id"));
    }

    @Test
    public void messageOkGoesOnToTheNextState() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        int settled = GameState.currentState;
        GameState.showMessage(356);
        Play.frames(2);
        // Element 3 is the message's OK, which also gives pop_result 1.
        tapElement(3);
        assertEquals(94, GameState.popupResult.optInt("pop_id"));
        assertEquals(1, GameState.popupResult.optInt("pop_result"));

        // The state left is recorded as previousState.
        GameState.switchState(5);
        Play.frames(2);
        assertEquals(5, GameState.currentState);
        assertEquals(settled, GameState.previousState);
    }
}

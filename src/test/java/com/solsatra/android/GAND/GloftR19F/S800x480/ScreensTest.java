package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The small screens, each pushed on the running game and driven through the display's queue.
 * GloftR19F keeps its core for good, and the looper is new for each test: each test drops it
 * so that its activity builds a core of its own, and leaves none behind.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    GloftR19F activity;
    /** The screen the settled boot shows, under the screens the tests push. */
    BaseScreen below;

    @Before
    public void start() throws Exception {
        dropCore();
        activity = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        below = GameState.topScreen();
    }

    @After
    public void dropCore() throws Exception {
        Play.dropCore();
    }

    static void tap(int x, int y) {
        Play.tap(x, y);
        Play.frames(2);
    }

    BaseScreen push(int id, JSONObject params) {
        BaseScreen screen = GameState.createPopup(id, params);
        GameState.showPopup(screen, true);
        Play.frames(2);
        assertSame(screen, GameState.topScreen());
        return screen;
    }

    void touch(int element) {
        int[] r = Play.elementRect(element);
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    void back() {
        GameState.display.key(KeyEvent.KEYCODE_BACK);
        Play.frames(2);
    }

    /** A new career's coach screen (41) sends its startup notice (158, BackKeyScreen): a tap closes it, and so does back. */
    @Test
    public void backKeyScreenClosesOnAnyTap() {
        HomeTest.touch(34, 38);
        BaseScreen screen = GameState.topScreen();
        assertTrue(screen instanceof BackKeyScreen);
        tap(20, 20);
        assertFalse(GameState.screens.contains(screen));
        below = GameState.topScreen();
        push(158, null);
        back();
        assertSame(below, GameState.topScreen());
    }

    @Test
    public void loadingScreenWaitsAndSwallowsInput() {
        BaseScreen screen = push(106, null);
        long before = TimerState.lastTime;
        tap(400, 240);
        back();
        Play.frames(5);
        assertSame(screen, GameState.topScreen());
        assertTrue(TimerState.lastTime >= before && TimerState.lastTime > 0);
    }

    @Test
    public void tutorialTipsShowOneByOneThenGoHome() throws Exception {
        push(93, new JSONObject().put("tutor text", new int[] {2101, 2102}).put("tip type", 0));
        assertEquals(2101, CanvasDraw.getParam(93, 1, 8));
        // the next button is drawn as a blue button
        int[] r = Play.elementRect(2);
        assertEquals(0xff2860c0, GameState.display.image.getPixel(r[0] + 5, r[1] + 5));
        touch(2);
        assertEquals(2102, CanvasDraw.getParam(93, 1, 8));
        touch(2);
        Play.frames(2);
        assertNull(GameState.topScreen());
        assertEquals(5, GameState.currentState);
    }

    @Test
    public void scrollListScrollsByDragAndClosesOnItsButton() {
        BaseScreen screen = push(147, null);
        // drag the list up by three rows and a bit
        Play.event(MotionEvent.ACTION_DOWN, 400, 350);
        Play.event(MotionEvent.ACTION_MOVE, 400, 250);
        Play.event(MotionEvent.ACTION_UP, 400, 225);
        Play.frames(3);
        assertEquals(3, GameState.scrollPos);
        assertEquals(14 - 8, GameState.scrollMax);
        Play.frames(10);
        touch(8);
        assertFalse(GameState.screens.contains(screen));
        assertEquals(11, GameState.channelSounds[0]);
    }

    @Test
    public void infoPanelShowsTheChosenSlotsStats() {
        GameState.slotData = new int[][] {{0, 0}, {0, 4}};
        MathUtil.selectedSlot = 1;
        push(155, null);
        assertEquals(836, CanvasDraw.getParam(118, 7, 6));
        back();
        assertSame(below, GameState.topScreen());
    }

    /** A lesson's match (mode 9: set here, as only the lesson picker 139 sets it and no way leads from there to a match) shows button 150, which opens RewardScreen2 (140). */
    @Test
    public void rewardScreen2TapAsksForTheNextStep() {
        HomeTest.touch(34, 61);
        GameState.gameMode = 9;
        HomeTest.touch(9);
        assertEquals(13, GameState.currentState);
        touch(150);
        BaseScreen screen = GameState.topScreen();
        assertTrue(screen instanceof RewardScreen2);
        GameState.channelSounds[0] = -1;
        tap(400, 240);
        assertEquals(12, GameState.channelSounds[0]);
        assertTrue(GameState.topScreen() instanceof ConfirmScreen);
        // the ConfirmScreen: back just closes it; confirm goes on to the simulated result (12)
        back();
        assertSame(screen, GameState.topScreen());
        tap(400, 240);
        tap(400, 240);
        assertEquals(12, GameState.currentState);
    }

    @Test
    public void countdownScreenClosesOnBack() {
        BaseScreen screen = push(161, null);
        tap(400, 240);
        assertSame(screen, GameState.topScreen());
        back();
        assertSame(below, GameState.topScreen());
    }

    @Test
    public void messageQueueListsThePlayersThenGoesOn() {
        // seven gift players join the squad (as insertPlayer counts them), then the main menu shows them (slot 0)
        MathUtil.saveBuffer = new byte[5364];
        MathUtil.saveBuffer[21] = 7;
        for (int i = 0; i < 7; i++)
            PlayerTracker.trackPlayer(i, 0);
        int state = GameState.currentState;
        MessageQueue.showMessageId(3427, null, 0);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof MessageQueue);
        assertTrue(CanvasDraw.isVisible(13, 30));
        assertFalse(CanvasDraw.isVisible(13, 31));
        Play.event(MotionEvent.ACTION_DOWN, 400, 350);
        Play.event(MotionEvent.ACTION_MOVE, 400, 220);
        Play.event(MotionEvent.ACTION_UP, 400, 220);
        Play.frames(3);
        assertEquals(2, GameState.scrollPos);
        assertTrue(CanvasDraw.isVisible(13, 31));
        back();
        assertFalse(MessageQueue.hasTexts(0));
        assertSame(below, GameState.topScreen());
        assertEquals(state, GameState.currentState);
        // with the slot empty there is nothing to list
        MessageQueue.showMessageId(3427, null, 0);
        Play.frames(2);
        assertSame(below, GameState.topScreen());
    }
}

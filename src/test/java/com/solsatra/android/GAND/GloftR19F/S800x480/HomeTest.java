package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home screens, the missions and the help, as a player reaches them from the menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Before
    @After
    public void newProcess() throws Exception {
        new OnlineTest().newProcess();
    }

    static void touch(int... elements) {
        for (int e : elements) {
            MessageBoxTest.tapElement(e);
            Play.frames(3);
        }
    }

    /** Menu → settings 6 → 7 → help index 118; its first row opens help page 119 on topic 0, entry 0. */
    @Test
    public void helpPageFromIndex() {
        OnlineTest.start();
        touch(34, 13, 19, 14);
        assertTrue(GameState.topScreen() instanceof ScrollableScreen);
        touch(12);
        assertEquals(119, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof HelpPage);
    }

    /** Menu item 111 opens the missions (141); slot 4, its first goal reached, is claimed once: money, popup 101, step 1. */
    @Test
    public void claimReadyMission() {
        OnlineTest.start();
        touch(34);
        MathUtil.saveBuffer = new byte[8550]; // a team exists
        GameState.slotProgress[4] = 1;
        int money = GameLoop.balance.getValue(), step = GameState.getClaimStep(4);
        touch(111);
        assertTrue(GameState.topScreen() instanceof RewardScreen);
        touch(39);
        assertEquals(money + 300, GameLoop.balance.getValue());
        assertEquals(step + 1, GameState.getClaimStep(4));
        assertTrue(GameState.topScreen() instanceof RewardPopup);
    }
}

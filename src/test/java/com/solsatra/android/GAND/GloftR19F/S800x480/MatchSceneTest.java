package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The match scene (state 13), entered through the match start (18), runs its weather and materials. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MatchSceneTest {

    @Before
    @After
    public void dropCore() throws Exception {
        Play.dropCore();
        // no match left for the simulator to play out (it would end the scene at once)
        MatchSimulator.running = false;
    }

    /** A frame after ms of the host's clock: the frames go by its time. */
    static void frameAfter(int ms) throws InterruptedException {
        Thread.sleep(ms);
        Play.frames(1);
    }

    @Test
    public void theMatchSceneTicksItsWeather() throws Exception {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        GameState.startMatch();
        Play.frames(2);
        assertEquals(13, GameState.currentState);
        assertSame(AppConfig.activeEffect, GameState.camera.overlay);
        // the light weather: 8 particles a second round the camera, at z 550 falling 200 a second
        frameAfter(400);
        ActorSlot first = null;
        for (ActorSlot slot : ActorPool.pool)
            if (first == null && slot.isActive())
                first = slot;
        assertNotNull(first);
        float z = first.getPosition().getZ();
        assertTrue(z < 550);
        frameAfter(100);
        assertTrue(first.getPosition().getZ() < z);
    }
}

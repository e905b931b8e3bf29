/*
 * Checks a particle emitter against a camera at (5000, 3000): after 200 ms its active pool slots
 * sit within the spread of the camera at depth 350, touch handling shows only the one in view, and
 * a further 350 ms clears them all.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class ParticleTest {

    @Test
    public void particlesSpawnAroundTheCameraMoveExpireAndShowOnScreen() {
        GameState.cameraX = 5000;
        GameState.cameraY = 3000;
        // large: 35 particles a second at speed 1000 and spread 1200, in a pool of 100
        ParticleEmitter emitter = new ParticleEmitter(new Renderer(), true);
        emitter.updateAll(200);
        int active = 0;
        for (ActorSlot slot : ActorPool.pool) {
            if (slot.isActive()) {
                active++;
                assertEquals(350, slot.getPosition().getZ(), 0.01f);
                assertTrue(Math.abs(slot.getPosition().getX() - 5000) <= 1200);
                assertTrue(Math.abs(slot.getPosition().getY() - 3000) <= 1200);
            }
        }
        assertEquals(100, ActorPool.pool.length);
        // 35 particles a second over 200 ms gives 7 of the 100 slots.
        assertEquals(7, active);

        ActorPool.pool[0].getPosition().set(5000, 3000, 100);
        ActorPool.pool[1].getPosition().set(7000, 3000, 100);
        ActorPool.handleTouch();
        assertTrue(ActorPool.pool[0].visible);
        // Slot 1, 2000 to the right of the camera, falls outside the view.
        assertFalse(ActorPool.pool[1].visible);

        ActorPool.updateAll(350);
        for (ActorSlot slot : ActorPool.pool)
            assertFalse(slot.isActive());
    }
}

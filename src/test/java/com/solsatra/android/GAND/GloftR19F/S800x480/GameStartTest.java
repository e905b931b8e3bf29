package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import javax.microedition.lcdui.o;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {

    @Test
    public void startReachesFirstStateAndPaints() {
        GloftR19F activity = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.frames(5);
        assertNotNull(GameState.instance);
        assertEquals(0, GameState.currentState);
        assertTrue(GameState.frameCounter >= 4);
        assertEquals(0xff000000, o.b(activity).image.getPixel(400, 240));
    }
}

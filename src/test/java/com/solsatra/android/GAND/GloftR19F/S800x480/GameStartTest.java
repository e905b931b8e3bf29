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
        assertNotNull(GameState.instance);
        assertEquals(0, GameState.currentState);
        for (int i = 0; i < 10 && GameState.currentState == 0; i++)
            Play.frames(1);
        // the boot goes where the account code's connectivity check sends it: 71 the check,
        // 72 the login, 84 the age gate or 5 the main menu when offline
        assertEquals(0, GameState.previousState);
        assertTrue(java.util.Arrays.asList(71, 72, 84, 5).contains(GameState.currentState));
        Play.frames(3);
        assertTrue(GameState.frameCounter >= 4);
        assertEquals(0xff000000, o.b(activity).image.getPixel(400, 240));
    }

    /** The start command (Play) prints its own lines, not the game's debug log (GameState.logLine, Log.d under the core's tag, as the profile's upload writes it). */
    @Test
    public void startCommandPrintsNoDebugLog() {
        Play.start();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stdout = System.out;
        System.setOut(new java.io.PrintStream(out, true));
        try {
            AuctionPlayerData.uploadProfileData();
            Play.printLog();
        } finally {
            System.setOut(stdout);
        }
        assertEquals("", out.toString());
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import com.solsatra.online.sync.SyncClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The saves across runs, and the cloud-save screens: 73 (restore or keep) and popup 92 (the conflict). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveScreensTest {

    /** A new process: no core, the login from its first step, the game's data a new game's. */
    @Before
    public void newRun() throws Exception {
        Play.dropCore();
        GameState.clearData();
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
    }

    /** Coins and progress saved locally, and a customer-care cloud copy with other coins, fetched; the choice screen 73 opens and shows the local save's coins. */
    static void cloudCopyOnScreen73() {
        GameLoop.addCoins(700);
        GameState.saveGame(4);
        GameState.commitSaves();
        SyncClient.upload("cc_cloud", SyncClient.download("game_cloud"));
        GameLoop.balance.setValue(40);
        GameState.saveGame(4);
        CloudSync.requestCloudData(null, "cc_cloud");
        GameState.changeState(73);
        Play.frames(3);
        assertEquals("700", CanvasDraw.textOf(0x49, 27));
        // its setup hides the summary's elements, its render writes them: the coins show in 27's place
        assertEquals(MenuTest.drawnWidth("700", 0x49, 27), MenuTest.inkWidth(0x49, 27), 4);
    }

    @Test
    public void progressOfOneRunIsThereInTheNext() throws Exception {
        GameLoop.addCoins(250);
        GameState.tutorialStep = 3;
        GameState.saveProgress();
        newRun();
        assertEquals(250, GameLoop.getCoins());
        assertEquals(3, GameState.tutorialStep);
        GameState.tutorialStep = 0; // the next test's run has its own
    }

    @Test
    public void chosenCloudCopyIsRestored() {
        cloudCopyOnScreen73();
        MessageBoxTest.tapElement(31);
        assertEquals(700, GameLoop.getCoins());
        assertTrue(new String(GameState.readRecord("GAME_currency_sav")).contains(":700,"));
        // the game starts again (0, the login 72 from its first step) and goes on as a new run does
        Play.frames(5);
        assertEquals(73, GameState.currentState);
        MessageBoxTest.tapElement(34);
        Play.frames(2);
        assertEquals(5, GameState.currentState);
    }

    @Test
    public void keepingTheLocalSaveLeavesIt() {
        cloudCopyOnScreen73();
        byte[] local = GameState.readRecord("GAME_currency_sav");
        MessageBoxTest.tapElement(34);
        Play.frames(2);
        assertEquals(5, GameState.currentState);
        assertArrayEquals(local, GameState.readRecord("GAME_currency_sav"));
        assertEquals(40, GameLoop.getCoins());
        assertTrue(CloudSync.getFlag("cc_cloud") != 0);
    }

    @Test
    public void noCloudDataAnswersTheLoginWithOption1() throws Exception {
        // a new user: no local save, and the cloud had none (404)
        GameState.showPopup(GameState.createPopup(92, new JSONObject().put("option 1", 21).put("option 2", 6).put("has_cloud_data", false)), false);
        Play.frames(2);
        assertEquals(21, AccountManager.countV);
        MessageBoxTest.tapElement(27);
        assertEquals(6, AccountManager.countV);
        assertFalse(GameState.topScreen() instanceof CloudSyncPage);
    }
}

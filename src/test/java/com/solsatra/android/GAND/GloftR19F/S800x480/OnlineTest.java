package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The online jobs of AccountManager: the connectivity gate, the login, the age gate, the server time. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {

    @Before
    @After
    public void newProcess() throws Exception {
        new MessageBoxTest().dropCore();
        // a new process: not signed in, no age limit, online
        GameState.onlineService.setUsername(null);
        GameState.logoutFacebook();
        GameState.accountType = "anonymous";
        GameState.loginRewardGiven = GameState.linked = false;
        GameState2.clockOffset = 0;
        GameState.returnState = -1;
        GameState.forceCountry = GameState.offlineMode = false;
        AccountManager.userBirthDate = "00000000";
        AccountManager.updateAgeRestrictions(true, 99, false, true);
        java.util.Arrays.fill(MessageQueue.textCounts, 0); // no texts queued
    }

    /** The age-law country the device reports. */
    static void country(String code) {
        GameState.forceCountry = true;
        GameState.debugCountries = new String[] {code};
    }

    static void start() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
    }

    static void enter(int state) {
        GameState.changeState(state);
        Play.frames(3);
    }

    /** Online with a server answer: the login (72); no answer yet: 71, whose "no connection" yes plays offline; offline: as the age rules say. */
    @Test
    public void connectivityGate() {
        start();
        GameState.changeState(0);
        Play.frames(2);
        assertEquals(72, GameState.currentState);
        GameState.lastResponseTimestamp = 0;
        enter(0);
        assertEquals(71, GameState.currentState);
        assertEquals(GameState.getText(2268), CanvasDraw.textOf(120, 2));
        MessageBoxTest.tapElement(4);
        Play.frames(2);
        assertEquals(5, GameState.currentState);
        assertTrue(GameState.offlineMode);

        // no network: the connectivity manager has no active network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        country("US");
        AccountManager.userBirthDate = "20200101";
        enter(0);
        assertEquals(84, GameState.currentState);
        MessageBoxTest.tapElement(32);
        assertEquals(GameState.getText(2376), CanvasDraw.textOf(120, 2));
    }

    /**
     * The anonymous login offers the cloud save (73), then the menu; the Facebook sign-in (settings 6) offers the
     * cloud restore (92), links the account, and sends a player with no team yet to the age gate.
     */
    @Test
    public void loginAndSocialLink() {
        start();
        assertEquals(73, GameState.currentState);
        assertEquals("anonymous", GameState.onlineService.getCredentials().getCredentialType());
        MessageBoxTest.tapElement(34);
        assertEquals(5, GameState.currentState);

        MessageBoxTest.tapElement(13);
        MessageBoxTest.tapElement(39);
        Play.frames(6);
        assertTrue(GameState.topScreen() instanceof CloudSyncPage);
        MessageBoxTest.tapElement(27);
        for (int i = 0; i < 30 && GameState.currentState == 72; i++) {
            Play.frames(1);
            if (GameState.topScreen() instanceof MessageBox)
                MessageBoxTest.tapElement(3);
            else if (GameState.topScreen() instanceof RewardPopup)
                GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        }
        assertEquals(84, GameState.currentState);
        assertTrue(GameState.linked);
        String anonymous = "anonymous:" + GameState.onlineService.getUsername();
        assertTrue(com.solsatra.server.Server.linked(anonymous).toString().contains("facebook:" + GameState.facebookId));
    }

    /** Age and gender: 14 is under Germany's limit (3388); 18 passes and the login follows. */
    @Test
    public void ageGate() {
        start();
        country("DE");
        enter(84);
        for (int e : new int[] {24, 64, 55, 73})
            MessageBoxTest.tapElement(e);
        assertEquals(GameState.getText(3388), CanvasDraw.textOf(120, 2));
        MessageBoxTest.tapElement(3);
        for (int e : new int[] {24, 70, 70, 64, 43, 73, 20, 36})
            MessageBoxTest.tapElement(e);
        assertEquals(72, GameState.currentState);
        assertEquals(18, AccountManager.countY);
        assertEquals(0, AccountManager.gender);
        assertTrue(AuctionPlayerData.isAgeValid());
    }

    /** A day passes on the device clock: the tick moves the daily key on; its ping then takes the server's time. */
    @Test
    public void serverTimeAndTick() throws Exception {
        start();
        MessageBoxTest.tapElement(34);
        GameState2.clockOffset = 86400000L;
        Play.frames(1);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(GameState2.currentTimeMillis());
        int key = (day.get(1) << 8 | day.get(2)) << 8 | day.get(5);
        assertEquals(key, new org.json.JSONObject(new String(GameState.readRecord("s_last_login_date_sav"))).getInt("lastLoginTime"));
        assertEquals(AccountManager.getLocalTime(), AccountManager.getServerTime());

        AccountManager.autoCheckEnabled = true;
        Play.frames(2);
        assertEquals(System.currentTimeMillis() / 1000, AccountManager.getServerTime(), 1);
    }

    /** The login waits 120 s of server time for the Facebook profile; then 414, whose OK goes back to the menu. */
    @Test
    public void loginWaitTimesOut() {
        start();
        MessageBoxTest.tapElement(34);
        GameState.changeState(72);
        AccountManager.countV = 3;
        AccountManager.fbRetryTime = AccountManager.getServerTime();
        Play.frames(3);
        assertFalse(GameState.topScreen() instanceof MessageBox);
        GameState2.clockOffset = 121000;
        Play.frames(2);
        assertEquals(GameState.getText(414), CanvasDraw.textOf(120, 2));
        MessageBoxTest.tapElement(3);
        Play.frames(1);
        assertEquals(5, GameState.currentState);
    }

    /** A friend request asked again answers 409, which counts as sent; one to nobody (404) fails (4). */
    @Test
    public void friendRequestStatuses() throws Exception {
        start();
        com.solsatra.server.Server.login("anonymous:rival");
        com.solsatra.server.Server.login("anonymous:" + GameState.onlineService.getUsername());
        for (String to : new String[] {"anonymous:rival", "anonymous:rival", "anonymous:nobody"}) {
            AccountManager.markCredentialPending(to);
            assertEquals(3, AppConfig.friendStates.getInt(to));
            Play.frames(1);
        }
        assertEquals(0, AppConfig.friendStates.getInt("anonymous:rival"));
        assertEquals(4, AppConfig.friendStates.getInt("anonymous:nobody"));
    }

    /** No config is published: the version request's 404 falls back to the caller's code. */
    @Test
    public void configNotFoundFallsBack() throws Exception {
        start();
        assertEquals(7, AccountManager.loadRemoteConfig(7));
        assertEquals(404, GameState.getLastStatus());
    }
}

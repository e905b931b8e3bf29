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
        // a new process: not signed in (a Facebook session only on the device), no age limit, online
        GameState.onlineService.setUsername(null);
        GameState.facebookId = null;
        com.solsatra.online.session.SessionClient.setAccount(null);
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
     * cloud restore (92), links the account, and sends a player with no team yet to the age gate, then to the menu.
     */
    @Test
    public void loginAndSocialLink() {
        start();
        assertEquals(73, GameState.currentState);
        assertEquals("anonymous", GameState.onlineService.getCredentials().getCredentialType());
        MessageBoxTest.tapElement(34);
        assertEquals(5, GameState.currentState);

        // a Facebook id the server has never seen: linked to this account (the login's step 7), no cloud choice
        SocialTest.link();
        assertEquals(84, GameState.currentState);
        assertTrue(GameState.linked);
        String anonymous = "anonymous:" + GameState.onlineService.getUsername();
        assertTrue(com.solsatra.server.Server.linked(anonymous).toString().contains("facebook:" + GameState.facebookId));
        // the age given, the login goes on to the main menu (it sent the player back to 84 for good)
        for (int e : new int[] {24, 70, 70, 64, 43, 73, 20, 36})
            MessageBoxTest.tapElement(e);
        Play.frames(70);
        assertEquals(5, GameState.currentState);
    }

    /** Age and gender: its confirm (36) with no age typed is refused (text 2417 on the gate's message, 17); 14 is under Germany's limit (3388); 18 passes and the login follows. */
    @Test
    public void ageGate() {
        start();
        country("DE");
        enter(84);
        MenuTest.assertSeen(32, 14, 0); // the gender box's marker
        MessageBoxTest.tapElement(36);
        assertEquals(GameState.getText(2417), CanvasDraw.textOf(32, 17));
        assertTrue(CanvasDraw.isVisible(32, 17) && !CanvasDraw.textOf(32, 17).isEmpty());
        // the select key before any touch acts on no element
        GameState.setTouched(null, false);
        GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        Play.frames(2);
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

    /** With the network off the server answers nothing: the settings' Facebook (39) opens the login (72), whose account check fails (414, as a lost connection); its OK goes back to the settings, unlinked. */
    @Test
    public void facebookLoginOffline() {
        start();
        MessageBoxTest.tapElement(34);
        MenuTest.offline();
        HomeTest.touch(13, 39);
        for (int i = 0; i < 40 && !(GameState.topScreen() instanceof MessageBox); i++)
            Play.frames(1);
        assertEquals(GameState.getText(414), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        assertEquals(6, GameState.currentState);
        assertFalse(GameState.linked);
        assertFalse(GameState.isLoggedIn()); // the settings offer the Facebook item again
    }

    /** The start command's line for another player before the player's first (no one signed in yet): his score is on the board the game starts with; the arena's find (23) lists him first. */
    @Test
    public void otherPlayerBeforeTheStart() throws Exception {
        com.solsatra.server.Server.me = null; // a new process: no one signed in
        Play.world("as anonymous:rival score RF19_FRIEND_LB2 500 teamName Rivals flag 1,2,3,4,5");
        start();
        GameState.rankTab = 0; // the world board, as in a new process
        HomeTest.touch(34, 125, 23);
        assertEquals("Rivals", GameState.opponents[0].getString("teamName"));
    }

    /** The start command's send line before the player's first (no one signed in yet) waits for his sign-in: customer care's gift is then in his box, and the mail (task 3) brings it to the main menu. */
    @Test
    public void sendBeforeTheStart() throws Exception {
        com.solsatra.server.Server.me = null;
        Play.world("send secured {\"type\":\"gift\",\"body\":\"{\\\"message\\\":\\\"Sorry\\\",\\\"gifts\\\":[{\\\"name\\\":\\\"give_Coins\\\",\\\"value\\\":5000}]}\"}");
        start();
        HomeTest.touch(34);
        Play.deliver();
        GameState.queueTask(3);
        Play.frames(40);
        assertTrue(GameState.topScreen() instanceof RewardDialog);
    }

    /** A day passes on the device clock: the tick moves the daily key on; its ping then takes the server's time. */
    @Test
    public void serverTimeAndTick() throws Exception {
        start();
        MessageBoxTest.tapElement(34);
        GameState2.clockOffset += 86400000L;
        Play.frames(1);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(GameState2.currentTimeMillis());
        int key = (day.get(1) << 8 | day.get(2)) << 8 | day.get(5);
        assertEquals(key, new org.json.JSONObject(new String(GameState.readRecord("s_last_login_date_sav"))).getInt("lastLoginTime"));
        assertEquals(AccountManager.getLocalTime(), AccountManager.getServerTime());

        AccountManager.autoCheckEnabled = true;
        Play.frames(2);
        assertEquals(com.solsatra.server.Server.time() / 1000, AccountManager.getServerTime(), 1);
    }

    /** The gate (the connecting screen's back) in a mode that asks for Wi-Fi and may not be closed (5): off Wi-Fi its connect (6) says so (3089) and back leaves it open; on Wi-Fi, once the message's wait is over, a player not signed in is told to sign in (3090); nothing connects. */
    @Test
    public void wifiGateRules() throws Exception {
        start();
        GameState.logout();
        GameState.connectionMode = 5;
        GameState.handleBackKey();
        Play.frames(2);
        BaseScreen gate = GameState.topScreen();
        assertTrue(gate instanceof WifiScreen);
        MessageBoxTest.tapElement(6);
        assertEquals(3089, CanvasDraw.getParam(70, 4, 8));
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(2);
        assertSame(gate, GameState.topScreen());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Play.frames(25);
        MessageBoxTest.tapElement(6);
        GameState.connectionMode = 0;
        assertSame(gate, GameState.topScreen());
        assertEquals(3090, CanvasDraw.getParam(70, 4, 8));
        assertNull(com.solsatra.online.session.SessionClient.connectedUrl);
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
        GameState2.clockOffset += 121000;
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

    /**
     * No config is published: the version request's 404 falls back to the caller's code. A published one is
     * downloaded; of its promos the global one and the one for another country's players are kept and dropped,
     * and the kept one's image is stored.
     */
    @Test
    public void remoteConfigAndPromos() throws Exception {
        start();
        assertEquals(7, AccountManager.loadRemoteConfig(7));
        assertEquals(404, GameState.getLastStatus());

        org.json.JSONObject published = com.solsatra.server.Server.published;
        published.put("version/config", "2").put("promo/sale", "v1").put("promo/far", "v1").put("image/sale", "IMG").put("image/far", "IMG2");
        published.put("config/config", "{\"json\":[{\"name\":\"global\",\"sprite_name\":\"sale\"},"
                + "{\"name\":\"local\",\"sprite_name\":\"far\",\"area\":\"AQ\",\"active_start_date\":\"0\",\"active_end_date\":\"0\"}]}");
        assertEquals(200, AccountManager.loadRemoteConfig(7));
        AppConfig.promoConfigLoaded = false;
        assertEquals(200, AccountManager.applyPromoConfig(200));
        assertEquals("IMG", new String(GameState.readRecord(Constants.PROMO_RECORD_PREFIX + "sale")));
        assertNull(GameState.readRecord(Constants.PROMO_RECORD_PREFIX + "far"));
        for (String key : new String[] {"version/config", "config/config", "promo/sale", "promo/far", "image/sale", "image/far"})
            published.remove(key);
    }

    /** The international cup (main menu 117) opens on its tier tabs (24), each tier with its winner's prize (pack 1 entry 146); a team picked and drawn, it runs (151). */
    @Test
    public void cupOpensOnItsTiers() {
        start();
        enter(5);
        MessageBoxTest.tapElement(117);
        Play.frames(2);
        assertEquals(24, GameState.currentState);
        assertEquals(GameState.formatNumber(GameState.adjustReward(600000)), CanvasDraw.textOf(64, 34));
        assertEquals(GameState.formatNumber(GameState.adjustReward(6000000)), CanvasDraw.textOf(64, 78));
        // its start (10) opens the team pick (143), whose second tab (47) shows its frame (6) at its height (4); its pick (11) the draw (144), whose close (7) the cup's hub (151)
        HomeTest.touch(10);
        // the tabs show in their box (50); the first text of the teams' rows (a name, centred at 29) lies in its row of list 35, right of its icon (27)
        assertTrue(GameRunner.drawnInsideList(52, 50, 43, 0));
        short[] name = CanvasDraw.getTable(52)[29], icon = CanvasDraw.getTable(52)[27];
        int w = CanvasDraw.textWidth(4, GameState.getText(AppConfig.itemIdsNormal[0] + 330));
        assertTrue(name[2] - w / 2 >= icon[2] + icon[5] && name[3] > icon[3] && name[3] < icon[3] + CanvasDraw.getRowHeight(52, 35));
        HomeTest.touch(47);
        assertEquals(317, CanvasDraw.getParam(52, 47, 6));
        assertEquals(58, CanvasDraw.height(CanvasDraw.getTable(52)[47]));
        // its teams' rows show in their list (35), the tabs in theirs (50)
        assertTrue(GameRunner.drawnInsideList(52, 35, 31, 1));
        assertTrue(GameRunner.drawnInsideList(52, 50, 47, 0));
        HomeTest.touch(11, 7);
        assertEquals(151, GameState.currentState);
        assertTrue(AccountManager.hasInternationalCupSave());
    }

    /** A cup round played from its hub: its go-on (58) offers the match type (105), whose play (15) starts the cup's match; its summary (82) shows the round's results (145), whose close (7) is the hub. */
    static void playCupRound() {
        HomeTest.touch(58, 15);
        QuickMatchTest.playToSummary();
        HomeTest.touch(82);
        assertEquals(145, GameState.currentState);
        HomeTest.touch(7);
    }

    /** The cup's rounds move on as they end, played or simulated (27 -> 12 -> 128, on to the round's results), a simulation again and again; the third ends the groups: through to the knockout (3) or out (held at 2, locked). */
    @Test
    public void cupRoundsPlayedAndSimulated() {
        start();
        enter(5);
        HomeTest.touch(117, 10, 11, 7);
        playCupRound();
        assertEquals(1, AccountManager.currentPage);
        for (int round = 2; round <= 3; round++) {
            HomeTest.touch(27);
            Play.frames(75);
            assertEquals(128, GameState.currentState);
            HomeTest.touch(7);
            assertEquals(145, GameState.currentState);
            HomeTest.touch(7);
        }
        assertEquals(AccountManager.isLocked ? 2 : 3, AccountManager.currentPage);
    }

    /** Out of the cup in its groups (its message: OK, 3), the hub's simulate (27) plays no round again: it opens the cup's reward (25), as a new process's cup item does. */
    @Test
    public void cupOutGoesOnToItsReward() {
        GameState.rng.setSeed(1); // draws that put the club out in its groups
        start();
        enter(5);
        HomeTest.touch(13, 23, 72); // the tutorial off: its simulated matches are won 3-0
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(117, 10);
        int[] grid = Play.elementRect(5);
        Play.tap(grid[0] + grid[2] * 7 / 8, grid[1] + grid[3] * 7 / 8); // the pick's last team (15)
        Play.frames(3);
        HomeTest.touch(11, 7);
        for (int round = 1; round <= 3; round++) {
            HomeTest.touch(27);
            Play.frames(75);
            HomeTest.touch(7, 7);
        }
        assertTrue(AccountManager.isLocked);
        assertEquals(2, AccountManager.currentPage);
        HomeTest.touch(3, 27);
        assertEquals(25, GameState.currentState);
    }

    /** A 5vs5 save of another squad size is migrated once (the check read the lineup's capacity, so it recursed for good), then read back. */
    @Test
    public void fiveVsFiveSaveMigrates() {
        start();
        int squad = GameState.squadSizes[0];
        GameState.squadSizes[0] = 11;
        AppConfig.squadSize = 0;
        AccountManager.writeSaveData(0);
        AccountManager.setState(0);
        assertEquals(11, AppConfig.squadSize);
        GameState.squadSizes[0] = 16;
        AccountManager.setState(0);
        assertEquals(16, AppConfig.squadSize);
        assertEquals(16, GameState.readRecord("GAME_mode_5vs5_save")[4]);
        GameState.squadSizes[0] = squad;
    }

    /** A cup in its groups is kept in GAME_international_cup_save: the main menu's cup item resumes it on its hub (151), with its team; the hub's table (9) opens the groups view (142). */
    @Test
    public void cupSaveResumes() {
        start();
        enter(5);
        AccountManager.dataShort = 5;
        AccountManager.currentPage = 1;
        AccountManager.isLocked = false;
        AccountManager.loadCupState();
        AccountManager.dataShort = 0;
        MessageBoxTest.tapElement(117);
        Play.frames(2);
        assertEquals(151, GameState.currentState);
        assertEquals(5, AccountManager.dataShort);
        MessageBoxTest.tapElement(9);
        Play.frames(3);
        assertEquals(142, GameState.currentState);
    }

    /** The tutorial pages: settings (6) -> lessons (27 -> 139) -> the third lesson (15) shows its pages (4); back returns to the lessons. */
    @Test
    public void tutorialPages() {
        start();
        enter(6);
        MessageBoxTest.tapElement(27);
        Play.frames(2);
        MessageBoxTest.tapElement(15);
        Play.frames(3);
        assertEquals(4, GameState.currentState);
        assertEquals(2, ResultScreen.resultIndex);
        assertEquals(GameState.formatString("10", "1"), CanvasDraw.textOf(8, 10));
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(2);
        assertEquals(139, GameState.currentState);
    }

    /** A won cup (round 7) opens on its reward (25), whose collect (7) pays the tier's winner's prize (101), counts its trophy (the cabinet's third) and deletes the cup's save. */
    @Test
    public void cupReward() {
        start();
        enter(5);
        int coins = GameLoop.getCoins(), trophies = GameState.getTrophyCount(2);
        AccountManager.currentPage = 7;
        AccountManager.isLocked = false;
        AccountManager.loadCupState();
        MessageBoxTest.tapElement(117);
        Play.frames(3);
        assertEquals(25, GameState.currentState);
        MenuTest.assertSeen(61, 44, 0); // the coins' icon
        MessageBoxTest.tapElement(7);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof RewardPopup);
        assertEquals(coins + GameState.adjustReward(600000), GameLoop.getCoins());
        GameState.updateTrophies();
        assertEquals(trophies + 1, GameState.getTrophyCount(2));
        assertFalse(AccountManager.hasInternationalCupSave());
    }
}

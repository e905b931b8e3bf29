package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import com.solsatra.online.sync.SyncClient;
import com.solsatra.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The social jobs of AccountManager for a player signed in with Facebook: friends, requests, the friend board, gifts, mail. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    static final String RIVAL = "anonymous:rival";
    String me;

    /** A new user signs in with Facebook (settings 13, 39) from the main menu. */
    @Before
    public void linkedUser() throws Exception {
        leave();
        GameState.clearData();
        OnlineTest.start();
        MathUtil.clearTeamSaves();
        MathUtil.saveBuffer = new byte[8550]; // as in a new process: MathUtil's empty club in memory, no auction pool
        MathUtil.pendingData = null;
        OnlineTest.enter(5);
        link();
        // a player with no club yet is asked the age (84); the account is linked; the login (72) says so (412) only once
        assertTrue(AccountManager.hasLinkedAccount());
        OnlineTest.enter(72);
        assertFalse(GameState.topScreen() instanceof MessageBox);
        OnlineTest.enter(5);
        AccountManager.autoCheckEnabled = true; // the checks on, as the link's login leaves them (its step 15), which 72 entered again turned off
        me = "anonymous:" + GameState.onlineService.getUsername();
        Server.login(RIVAL);
        Server.postScore("RF19_FRIEND_LB2", RIVAL, 50, new String[] {"teamName", "Rivals", "flag", "1,2,3,4,5"});
        Server.login(me);
    }

    /** The main menu's settings (13), Facebook (39): the login (72) and its messages, on to the main menu, or the age gate (84) of a player with no club. */
    static void link() {
        MessageBoxTest.tapElement(13);
        MessageBoxTest.tapElement(39);
        passLogin();
    }

    /** The login (72) to its end: its messages (3), a reward (its OK), the cloud conflict (92: this device's save, 51). */
    static void passLogin() {
        for (int i = 0; i < 40 && GameState.currentState == 72; i++) {
            Play.frames(1);
            if (GameState.topScreen() instanceof CloudSyncPage)
                MessageBoxTest.tapElement(51);
            else if (GameState.topScreen() instanceof MessageBox)
                MessageBoxTest.tapElement(3);
            else if (GameState.topScreen() instanceof RewardPopup)
                GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        }
    }

    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        GameState.logout();
        new OnlineTest().newProcess();
        forget();
    }

    /** As in a new process: the friend board was never fetched, no mail is in memory. */
    static void forget() throws Exception {
        GameState.leaderboardData = null;
        AppConfig.lastPingTime = AccountManager.countM = 0; // never pinged: no server clock taken
        AccountManager.giftCount = 0;
        for (String name : new String[] {"lastFetchTime", "mailCount", "lastRequestListTime"}) {
            java.lang.reflect.Field field = AccountManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    /** The player asks the rival as a friend (request 2), who accepts; the friends screen (main menu 4 -> 81) reads the board. */
    void befriend() throws Exception {
        AccountManager.markCredentialPending(RIVAL);
        Play.frames(1);
        Server.login(RIVAL);
        Server.answerRequest(Server.account(me) + ">" + RIVAL, true);
        Server.login(me);
        MessageBoxTest.tapElement(4);
        Play.frames(3);
    }

    /** Asked as a friend (request 2), the rival accepts; the friends screen (main menu 4 -> 81) lists the rival's team from the friend board; a fan's request to the player comes with the request list (task 5, asked again after 300 s) and counts on the badge. */
    @Test
    public void friendsAndLeaderboard() throws Exception {
        Server.login("anonymous:fan");
        Server.addFriend(me);
        Server.login(me);
        GameState2.clockOffset += 301000;
        befriend();
        assertEquals(81, GameState.currentState);
        assertEquals("Rivals", AccountManager.friendEntries[0].getString("teamName"));
        assertEquals(1, AccountManager.countPendingRequests());
    }

    /** The rival made the player's friend before the link: the new Facebook id joins the player's account (the login's step 7), its friends with it; friends (81), opened again, lists him. */
    @Test
    public void friendBeforeLink() throws Exception {
        leave();
        GameState.deleteRecord("anonymous_id"); // a new device: a Facebook id the server has never seen
        OnlineTest.start();
        OnlineTest.enter(5);
        Play.world("as " + RIVAL + " score RF19_FRIEND_LB2 50 teamName Rivals flag 1,2,3,4,5");
        Play.world("as " + RIVAL + " friend");
        link();
        OnlineTest.enter(5);
        HomeTest.touch(4);
        MenuTest.back();
        HomeTest.touch(4);
        assertEquals("Rivals", AccountManager.friendEntries[0].getString("teamName"));
    }

    /** A player with a career and a friend on the board links Facebook: the season hub (149) names the day's opponent (layout 11's 42) as before, the season loaded again at the main menu (5) in between. */
    @Test
    public void linkKeepsSeasonNames() throws Exception {
        leave();
        GameState.deleteRecord("anonymous_id");
        OnlineTest.start();
        OnlineTest.enter(5);
        SeasonTest.newCareer();
        String opponent = GameState.teamNames[1];
        assertTrue(opponent.startsWith("Text "));
        MenuTest.back();
        Play.world("as " + RIVAL + " score RF19_FRIEND_LB2 50 teamName Rivals flag 1,2,3,4,5");
        Play.world("as " + RIVAL + " friend");
        link();
        OnlineTest.enter(5);
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
        assertEquals(opponent, GameState.teamNames[1]);
        MathUtil.clearTeamSaves();
    }

    /** A player with no club: the friends screen's own team (25) shows a new career's club (80), its 16 players. */
    @Test
    public void ownTeamWithNoClub() throws Exception {
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        MessageBoxTest.tapElement(25);
        Play.frames(3);
        assertEquals(80, GameState.currentState);
        assertEquals(16, AccountManager.keyBytes[21]);
        MathUtil.clearTeamSaves();
    }

    /** The rival uploads his club (public); his row (29) asks it (request 12): the team view (80) shows its record; its challenge (60) opens the versus (138) against him, whose match (game mode 7) ends on the friends screen (81) and counts the friends' missions (slots 8, 9). */
    @Test
    public void friendTeamViewAndChallenge() throws Exception {
        SeasonTest.newCareer(); // the rival's club is the player's
        // the start command's line: his club put up as his game puts it up, with nothing of the player's (his link key)
        Play.world("as " + RIVAL + " score RF19_FRIEND_LB2 50 teamName Rivals flag 1,2,3,4,5");
        Server.login(RIVAL);
        assertTrue(Server.profile().has("_teamDataKey"));
        assertFalse(Server.profile().has("_linkKey"));
        Server.login(me);
        OnlineTest.enter(5);
        befriend();
        MessageBoxTest.tapElement(29);
        Play.frames(3);
        assertEquals(80, GameState.currentState);
        assertEquals(5364, AccountManager.keyBytes.length);
        int played = GameState.getProgress(8);
        HomeTest.touch(60);
        assertEquals(138, GameState.currentState);
        assertEquals("Rivals", CanvasDraw.textOf(104, 69));
        HomeTest.touch(4);
        QuickMatchTest.play(0, 5);
        QuickMatchTest.playToSummary();
        HomeTest.touch(82);
        assertEquals(81, GameState.currentState);
        assertEquals(played + 1, GameState.getProgress(8));
        assertEquals(played + 1, GameState.getProgress(9));
        MathUtil.clearTeamSaves(); // no career for the tests after
    }

    /** A friend with a Facebook link of his own (his _linkKey, read with his request to the player, task 5): the friends screen (81) draws his row (his team in its cell) and his provider's icon; a tab's button (68) lights its image (67: frame 135), which keeps its height. */
    @Test
    public void socialFriendRowAndTabs() throws Exception {
        Server.login(RIVAL);
        Server.setVisibility(new org.json.JSONObject().put("*", "public"));
        Server.setProfile("me", "{\"_linkKey\":{\"anonymous\":\"rival\",\"facebook\":\"fbrival\"}}");
        Server.addFriend(me);
        Server.login(me);
        GameState2.clockOffset += 301000;
        befriend();
        assertEquals("facebook", AccountManager.getSocialProvider(RIVAL));
        short[] team = CanvasDraw.getTable(36)[36];
        assertTrue(GameRunner.inked(team[2] - 30, team[3], team[2] + 30, team[3] + team[4]));
        HomeTest.touch(68);
        assertEquals(135, CanvasDraw.getParam(36, 67, 6));
        assertEquals(40, CanvasDraw.height(CanvasDraw.getTable(36)[67]));
    }

    /** The friends screen (81) listing no one: its first row (29) takes no touch. */
    @Test
    public void emptyRowTakesNoTouch() throws Exception {
        HomeTest.touch(4, 29);
        assertEquals(81, GameState.currentState);
    }

    /** A friend's row while the game asks a login and its connection mode (1) a gate: the gate (158) in place of the request; its connect (9) connects the session to the server and closes it. */
    @Test
    public void wifiGate() throws Exception {
        befriend();
        GameState.loginRequired = true;
        GameState.connectionMode = 1;
        com.solsatra.online.session.SessionClient.connectedUrl = null;
        MessageBoxTest.tapElement(29);
        assertTrue(GameState.topScreen() instanceof WifiScreen);
        MessageBoxTest.tapElement(9);
        Play.frames(2);
        GameState.loginRequired = false;
        GameState.connectionMode = 0;
        assertFalse(GameState.topScreen() instanceof WifiScreen);
        assertEquals(Server.URL, com.solsatra.online.session.SessionClient.connectedUrl);
    }

    /** A system mail (template 17) comes in with the inbox fetch (task 3); each new mail is kept in GAME_s_m_sav, which the next start's main menu reads back. */
    @Test
    public void mailbox() throws Exception {
        Server.send(new org.json.JSONObject().put("template", 17).put("body", "Welcome"), "inbox", me);
        GameState.queueTask(3);
        Play.frames(1);
        assertEquals(1, AccountManager.countUnreadMail());
        GameState.deleteRecord("GAME_s_m_sav");
        AccountManager.createMail(3, 3404, 3405, new String[] {"Again"}, 0, 2, 2, 0, AccountManager.getServerTime(), AccountManager.getServerTime(), null);
        assertEquals(2, AccountManager.countUnreadMail());
        forget();
        OnlineTest.enter(5);
        assertEquals(2, AccountManager.countUnreadMail());
    }

    /** A customer-care gift of 500 coins on the secured box comes with task 3; the main menu shows it (102), then grants it; the server's copy is deleted (request 18). */
    @Test
    public void serverGift() throws Exception {
        int coins = GameLoop.getCoins();
        String body = "{\"message\":\"Sorry\",\"gifts\":[{\"name\":\"give_Coins\",\"value\":500}]}";
        Server.send(new org.json.JSONObject().put("type", "gift").put("body", body), "secured", me);
        GameState.queueTask(3);
        Play.frames(40);
        assertTrue(GameState.topScreen() instanceof RewardDialog);
        GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        Play.frames(3);
        assertEquals(coins + 500, GameLoop.getCoins());
        assertEquals(0, Server.mail("secured", false).getJSONArray("json").length());
    }

    /** Customer care's offer of a cloud save (OptionalRestoreSave on the secured box) comes with task 3: the main menu asks (95, text 3086) and deletes the server's copy (request 18). */
    @Test
    public void restoreOffer() throws Exception {
        Server.send(new org.json.JSONObject().put("type", "OptionalRestoreSave").put("body", "{}"), "secured", me);
        GameState.queueTask(3);
        Play.frames(40);
        assertTrue(GameState.topScreen() instanceof MessageBox);
        assertEquals(3086, GameState.topScreen().params.optInt("pop_text_id"));
        assertEquals(0, Server.mail("secured", false).getJSONArray("json").length());
    }

    /** Customer care's mandatory restore (MandatoryRestoreSave) comes with task 3: its OK (94, text 3133) deletes the mail (request 18), and the login (72) fetches customer care's save (10), puts it over the local one (17, 20) and goes on as the login does: this player with no club to the age (84). */
    @Test
    public void mandatoryRestore() throws Exception {
        int coins = GameLoop.getCoins();
        GameState.saveGame(4);
        GameState.commitSaves();
        SyncClient.upload("cc_cloud", SyncClient.download("game_cloud"));
        GameLoop.addCoins(500);
        Server.send(new org.json.JSONObject().put("type", "MandatoryRestoreSave").put("body", "cc_cloud"), "secured", me);
        GameState.queueTask(3);
        Play.frames(40);
        assertEquals(3133, GameState.topScreen().params.optInt("pop_text_id"));
        MessageBoxTest.tapElement(3);
        Play.frames(70);
        assertEquals(84, GameState.currentState);
        assertEquals(coins, GameLoop.getCoins());
        assertEquals(0, Server.mail("secured", false).getJSONArray("json").length());
        assertNull(SyncClient.download("cc_cloud"));
    }

    /** The club save's wipe: a customer-care team reset (reset_Player_Team) deletes the club's saves, opponents and divisions, and gives a new squad of 16; the season item then resumes with it. */
    @Test
    public void teamResetGift() throws Exception {
        MathUtil.clearTeamSaves(); // a new user's career (the sign-in may have restored another test's club)
        MathUtil.saveBuffer = null;
        SeasonTest.forgetCareer();
        SeasonTest.newCareer();
        MenuTest.back();
        int[] teams = MathUtil.levelOrder[0].clone();
        String body = "{\"message\":\"Sorry\",\"gifts\":[{\"name\":\"reset_Player_Team\",\"value\":1}]}";
        Server.send(new org.json.JSONObject().put("type", "gift").put("body", body), "secured", me);
        GameState.queueTask(3);
        Play.frames(40);
        GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        Play.frames(3);
        assertNull(GameState.readRecord("GAME_s_t_sav"));
        assertEquals(-1, MathUtil.levelOrder[0][0]);
        assertEquals(16, MathUtil.saveBuffer[21]);
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
        assertFalse(java.util.Arrays.equals(teams, MathUtil.levelOrder[0]));
    }

    /** A profile reset (reset_Profile) comes with task 3 ahead of a 500 coin gift: its OK resets the game, whose login (72) keeps this device's save (92: 51); the main menu then shows the coins (102) and grants them, once. */
    @Test
    public void giftBehindProfileReset() throws Exception {
        MathUtil.clearTeamSaves(); // a club to reset, as teamResetGift's
        MathUtil.saveBuffer = null;
        SeasonTest.forgetCareer();
        SeasonTest.newCareer();
        MenuTest.back();
        for (String gift : new String[] {"reset_Profile\",\"value\":1", "give_Coins\",\"value\":500"})
            Server.send(new org.json.JSONObject().put("type", "gift").put("body", "{\"message\":\"Sorry\",\"gifts\":[{\"name\":\"" + gift + "}]}"), "secured", me);
        GameState.queueTask(3);
        Play.frames(40);
        GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        Play.frames(10);
        passLogin();
        Play.frames(40);
        int coins = GameLoop.getCoins(); // the reset profile's
        GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        Play.frames(3);
        assertEquals(coins + 500, GameLoop.getCoins());
        Play.frames(40);
        assertFalse(GameState.topScreen() instanceof RewardDialog); // granted once
        MathUtil.clearTeamSaves(); // the reset's new club: none for the tests after
    }

    /** The friend refresh (task 19) posts the club's season score to the friend board the friends screen reads, under the account the server lists the linked player under, where the ranking finds his rank; the rival's game, whose friend board lists him so, keeps his gift (18). */
    @Test
    public void friendScoreIsPosted() throws Exception {
        java.lang.reflect.Field score = AuctionPlayerData.class.getDeclaredField("scoreValue");
        score.setAccessible(true);
        score.set(null, new BoundedValue(70));
        MathUtil.saveBuffer = new byte[5364];
        GameState.clearLeaderboardReward(); // today's world rank prize taken (MatchFlowTest.arenaPointsPostedAndRanked pays it)
        GameState.queueTask(19);
        Play.frames(1);
        MathUtil.saveBuffer = null;
        score.set(null, new BoundedValue());
        org.json.JSONArray board = Server.leaderboard("RF19_FRIEND_LB2", true).getJSONArray("data");
        assertEquals(70, board.getJSONObject(0).getInt("score"));
        assertEquals(Server.account(me), board.getJSONObject(0).getString("credential"));
        assertEquals(1, GameState.getPlayerRank());
        befriend();
        MessageBoxTest.tapElement(18);
        Play.frames(1);
        Server.login(RIVAL);
        GameState.friendCredentials = new org.json.JSONObject();
        GameState.requestLeaderboard(1);
        GameState.queueTask(3);
        Play.frames(1);
        Server.login(me);
        assertEquals(1, AccountManager.giftCount);
    }

    /** A social message (request 9, template 15) goes to the friend's inbox; the same message to the player (task 3) becomes a mail. */
    @Test
    public void socialMessages() throws Exception {
        AccountManager.sendMessage(15, me + ",7,1,2,8", RIVAL);
        Play.frames(1);
        Server.login(RIVAL);
        org.json.JSONObject sent = Server.mail("inbox", true).getJSONArray("json").getJSONObject(0);
        Server.login(me);
        assertEquals("15", sent.getString("template"));
        Server.send(sent, "inbox", me);
        GameState.queueTask(3);
        Play.frames(1);
        assertEquals(1, AccountManager.countUnreadMail());
    }

    /** A friend's gift (inbox template 16: sender, gift, quantity) comes with task 3: counted once, kept in CUSTOM_MYFRIEND. */
    @Test
    public void friendGift() throws Exception {
        befriend();
        Server.send(new org.json.JSONObject().put("template", 16).put("body", RIVAL + ",Coin_20K,1"), "inbox", me);
        GameState.queueTask(3);
        Play.frames(1);
        assertEquals(1, AccountManager.giftCount);
        assertTrue(new String(GameState.readRecord("CUSTOM_MYFRIEND")).contains(RIVAL));
    }

    /** The friends screen's gift (18) goes to each friend not sent one, in one message (template 16): the friend's inbox gets a Coin_20K from the player; a second tap, within the day, sends none. */
    @Test
    public void giftToFriends() throws Exception {
        befriend();
        MessageBoxTest.tapElement(18);
        Play.frames(2);
        MessageBoxTest.tapElement(18);
        Play.frames(1);
        Server.login(RIVAL);
        org.json.JSONArray inbox = Server.mail("inbox", true).getJSONArray("json");
        assertEquals(1, inbox.length());
        org.json.JSONObject sent = inbox.getJSONObject(0);
        Server.login(me);
        assertEquals("16", sent.getString("template"));
        assertEquals(Server.account(me) + ",Coin_20K,1", sent.getString("body"));
    }

    /** The start command's lines for the other side: the rival is made the player's friend and sends a gift, which the mail fetch (task 3) takes. */
    @Test
    public void otherSideLines() throws Exception {
        Play.world("as " + RIVAL + " friend");
        Play.world("send inbox {\"template\":16,\"body\":\"" + RIVAL + ",Coin_20K,1\"}");
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        GameState.queueTask(3);
        Play.frames(1);
        assertEquals(1, AccountManager.giftCount);
    }

    /** The friend refresh (task 19, every 600 s of the game's server clock) comes while the player waits on the main menu, whose ping (task 17, every 600 s) sets that clock from the server's: the world board is read again, with a score posted since. */
    @Test
    public void refreshOnTheMainMenu() throws Exception {
        GameState.rankTab = 0;
        Play.frames(3);
        Play.world("as anonymous:late score RF19_FRIEND_LB2 40 teamName Late");
        Play.frames(12100);
        assertEquals(5, GameState.currentState);
        assertTrue(GameState.rankRows.toString().contains("\"teamName\":\"Late\""));
    }

    /**
     * The Facebook session outlives the game as the sign-in SDK keeps it: started again with its saves kept, the linked
     * player is signed in at the boot, the login (72) finds his link (412, no cloud choice) and gives no second login reward,
     * and the main menu offers his world rank's prize (101, pack 1 entry 154), whose claim pays it, once a day.
     */
    @Test
    public void rankPrizeAfterRestart() throws Exception {
        GameState.rankTab = 0;
        GameState.lastRewardDay = 0;
        SeasonTest.newCareer();
        Server.postScore("RF19_FRIEND_LB2", me, 10, new String[] {"teamName", "Mine"}); // his club's score, posted in that run
        // the game left and started again: nothing in memory, the in-process cloud empty
        leave();
        SyncClient.delete("game_cloud");
        OnlineTest.start();
        for (int i = 0; i < 40 && !(GameState.topScreen() instanceof MessageBox); i++)
            Play.frames(1);
        assertEquals(GameState.getText(412), CanvasDraw.textOf(120, 2));
        int coins = GameLoop.getCoins();
        MessageBoxTest.tapElement(3);
        Play.frames(12);
        assertTrue(GameState.topScreen() instanceof RewardPopup);
        int prize = GameState.collectLeaderboardReward();
        assertTrue(prize > 0);
        GameState.display.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        Play.frames(3);
        assertEquals(coins + prize, GameLoop.getCoins());
        GameState.loadProgress();
        assertEquals(0, GameState.collectLeaderboardReward());
        MathUtil.clearTeamSaves();
        SyncClient.delete("game_cloud");
    }

    /** The main menu, entered with the club's score behind the rival's, shows the world rank; after the arena's ranking (125, its 18: 130), opened on the friends board, and a logout (settings 13, 43), it asks for the rank again: the world board's still, not the player's first place among his friends. */
    @Test
    public void worldRankAfterFriendsRanking() throws Exception {
        SeasonTest.newCareer();
        Server.postScore("RF19_FRIEND_LB2", me, 10, new String[] {"teamName", "Mine"}); // his club's score, posted in that run
        GameState.clearLeaderboardReward(); // today's world rank prize taken
        // as in a new process: no ranking read, the main menu's rank not asked for, the world board's tab
        GameState.rankingLoaded = GameState.lbPoolReady = false;
        GameState.lbRequestStatus = GameState.rankTab = 0;
        GameState.switchState(5);
        Play.frames(5);
        int world = GameState.s_onlineWoldRank;
        assertTrue(world > 1);
        HomeTest.touch(125, 18);
        assertEquals(130, GameState.currentState);
        MenuTest.back();
        HomeTest.touch(13, 43);
        MenuTest.back();
        assertEquals(5, GameState.currentState);
        assertEquals(200, GameState.lbRequestStatus); // asked again
        assertEquals(world, GameState.s_onlineWoldRank);
        MathUtil.clearTeamSaves();
    }

    /** Linking the account uploads the profile: its link key (the account's anonymous and Facebook ids) and play time, which other players may read (public). */
    @Test
    public void profileUpload() throws Exception {
        Server.login(RIVAL);
        org.json.JSONObject seen = Server.credentials(me, "_linkKey,total_playtime").getJSONArray("json").getJSONObject(0);
        Server.login(me);
        assertEquals(GameState.facebookId, seen.getJSONObject("_linkKey").getString("facebook"));
        assertTrue(seen.has("total_playtime"));
    }
}

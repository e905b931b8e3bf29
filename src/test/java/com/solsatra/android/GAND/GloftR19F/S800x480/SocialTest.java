package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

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
        OnlineTest.enter(5);
        MessageBoxTest.tapElement(13);
        MessageBoxTest.tapElement(39);
        for (int i = 0; i < 40 && GameState.currentState != 84; i++) {
            Play.frames(1);
            if (GameState.topScreen() instanceof CloudSyncPage)
                MessageBoxTest.tapElement(27);
            else if (GameState.topScreen() instanceof MessageBox)
                MessageBoxTest.tapElement(3);
            else if (GameState.topScreen() instanceof RewardPopup)
                GameState.display.key(android.view.KeyEvent.KEYCODE_ENTER);
        }
        // a player with no club yet is asked the age (84); the account is linked
        assertTrue(AccountManager.hasLinkedAccount());
        OnlineTest.enter(5);
        me = "anonymous:" + GameState.onlineService.getUsername();
        Server.login(RIVAL);
        Server.postScore("RF19_FRIEND_LB2", RIVAL, 50, new String[] {"teamName", "Rivals", "flag", "1,2,3,4,5"});
        Server.login(me);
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
        for (String name : new String[] {"lastFetchTime", "mailCount"}) {
            java.lang.reflect.Field field = AccountManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    /** Asked as a friend (request 2), the rival accepts; the friends screen (main menu 4 -> 81) lists the rival's team from the friend board. */
    @Test
    public void friendsAndLeaderboard() throws Exception {
        AccountManager.markCredentialPending(RIVAL);
        Play.frames(1);
        Server.login(RIVAL);
        Server.answerRequest(Server.account(me) + ">" + RIVAL, true);
        Server.login(me);
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        assertEquals(81, GameState.currentState);
        assertEquals("Rivals", AccountManager.friendEntries[0].getString("teamName"));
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
}

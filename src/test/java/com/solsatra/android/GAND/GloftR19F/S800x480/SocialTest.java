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
    }

    /** Asked as a friend (request 2), the rival accepts; the friends screen (main menu 4 -> 81) lists the rival's team from the friend board. */
    @Test
    public void friendsAndLeaderboard() throws Exception {
        AccountManager.markCredentialPending(RIVAL);
        Play.frames(1);
        Server.login(RIVAL);
        String request = Server.friendRequests().getJSONArray("json").getJSONObject(0).getString("id");
        Server.answerRequest(request, true);
        Server.login(me);
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        assertEquals(81, GameState.currentState);
        assertEquals("Rivals", AccountManager.friendEntries[0].getString("teamName"));
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The match screens, each reached as the program reaches it from the main menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchScreensTest {

    /** A new user at the main menu (5). */
    @Before
    public void newRun() throws Exception {
        Play.dropCore();
        GameState.clearData();
        GameState.currentSlot = 0; // a new process's challenge slot (a career's offered pick draws one)
        Robolectric.buildActivity(GloftR19F.class).setup();
        MathUtil.clearTeamSaves();
        Play.settle();
        HomeTest.touch(34);
    }

    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        MatchTypeSelectionScreen.transitionMode = 0;
        MathUtil.clearTeamSaves();
        Play.dropCore();
        new OnlineTest().newProcess();
    }

    /** A tap on an element, and the n frames that handle it: the state they ask for is not entered yet. */
    static int tapAsks(int e, int n) throws Exception {
        int[] r = Play.elementRect(e);
        Play.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        Play.frames(n);
        java.lang.reflect.Field f = GameState.class.getDeclaredField("requestedState");
        f.setAccessible(true);
        return f.getInt(null);
    }

    static BaseScreen push(int id, JSONObject params) {
        GameState.showPopup(GameState.createPopup(id, params), true);
        Play.frames(2);
        return GameState.topScreen();
    }

    /** Match type 1 over the season hub hides the left column, back closes it; the hub's play (64) opens match type 3, whose area 4 waits for a career score; 15 starts the season's match (18). */
    @Test
    public void matchTypeSelection() throws Exception {
        SeasonTest.newCareer();
        BaseScreen s = push(105, new JSONObject().put("StateMatchTypeSelection_matchType", 1));
        assertFalse(CanvasDraw.isVisible(33, 3));
        assertTrue(CanvasDraw.isVisible(33, 14));
        MenuTest.back();
        assertFalse(GameState.screens.contains(s));
        HomeTest.touch(64);
        s = GameState.topScreen();
        assertTrue(s instanceof MatchTypeSelectionScreen);
        HomeTest.touch(4);
        assertSame(s, GameState.topScreen());
        assertEquals(18, tapAsks(15, 1));
        assertEquals(1, MatchTypeSelectionScreen.transitionMode);
    }

    /** After a resumed season selection (transition 2), the summary (17) warns of both lineup problems; button 7 answers 1, other taps only tag it. */
    @Test
    public void matchWarning() {
        HomeTest.touch(61);
        MatchTypeSelectionScreen.transitionMode = 2;
        AuctionPlayerData.severeWarnings = AuctionPlayerData.minorWarnings = 1;
        HomeTest.touch(9);
        QuickMatchTest.play(GameState.matchDurationMs, 10);
        assertEquals(17, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof MatchWarningPopup);
        assertEquals(3249, CanvasDraw.getParam(68, 2, 6));
        Play.tap(5, 5);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof MatchWarningPopup);
        HomeTest.touch(7);
        assertNull(GameState.topScreen());
        assertEquals(95, GameState.popupResult.optInt("pop_id"));
        assertEquals(0, AuctionPlayerData.severeWarnings + AuctionPlayerData.minorWarnings);
    }

    /** After a quick match, the pause menu's "simulate" state (12) plays the match out after 70 frames and goes on to the result (128); an offline notice (2376) answered sends it to the squad (146). */
    @Test
    public void matchResult() throws Exception {
        HomeTest.touch(61);
        HomeTest.touch(9);
        Play.frames(10);
        GameState.changeState(12);
        Play.frames(3);
        assertTrue(GameState.topScreen() instanceof MatchResultPopup);
        GameState.showMessage(2376);
        Play.frames(2);
        assertEquals(146, tapAsks(3, 2));
        GameState.changeState(12);
        Play.frames(75);
        assertEquals(128, GameState.currentState);
        assertTrue(GameState.resultsReady);
        assertTrue(GameState.topScreen() instanceof ChallengeResultScreen);
    }

    /** The result (128) shows the stars won (frame 8) and keeps them; 7 claims the score and leaves; the badge (28) waits for three stars and a sign-in. A challenge restarts (13). */
    @Test
    public void challengeResult() {
        GameState.starFlags = new int[] {1, 1, 0};
        GameState.returnState = 5;
        GameState.changeState(128);
        Play.frames(3);
        assertEquals(8, CanvasDraw.getParam(117, 16, 6));
        assertEquals(12, CanvasDraw.getParam(117, 17, 6));
        assertFalse(CanvasDraw.isVisible(117, 28));
        assertFalse(CanvasDraw.isVisible(117, 13));
        HomeTest.touch(7);
        assertEquals(5, GameState.currentState);
        assertEquals(-1, GameState.currentSlot);
        assertArrayEquals(new int[] {1, 1, 0}, GameState.rmsFlags[0]);
        GameState.currentSlot = 2;
        GameState.isChallengeMode = true;
        GameState.changeState(128);
        Play.frames(3);
        HomeTest.touch(13);
        assertTrue(AppConfig.challengeActive);
        assertFalse(GameState.isChallengeMode);
        assertEquals(5, GameState.nextScreen);
    }

    /** Offline, menu item 8 opens the cup match preparation (59): a locked feature's button says the level it needs; 67 opens the cup (24 for a new one); back goes home. */
    @Test
    public void matchPrep() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeTest.touch(8);
        assertEquals(59, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof MatchPrepScreen);
        assertTrue(AuctionPlayerData.canUse(4));
        HomeTest.touch(40);
        assertEquals(GameState.formatText(GameState.getText(2167), "" + AuctionPlayerData.getRequiredAmount(4)), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        MenuTest.back();
        assertEquals(5, GameState.currentState);
        GameState.changeState(59);
        Play.frames(3);
        assertEquals(24, tapAsks(67, 1));
    }

    /** A cup started online (117, 10, 11, 7), its prep (59) offline names its team (77, text teamId + 330) and its next opponent (75). */
    @Test
    public void matchPrepNamesTheTeams() {
        HomeTest.touch(117, 10, 11, 7);
        MenuTest.back();
        MenuTest.offline();
        HomeTest.touch(8);
        assertEquals(59, GameState.currentState);
        assertEquals(GameState.getText(AccountManager.dataShort + 330), CanvasDraw.textOf(CanvasDraw.currentScreen, 77));
        assertEquals(GameState.getText(AccountManager.frameCounter + 330), CanvasDraw.textOf(CanvasDraw.currentScreen, 75));
    }

    /** A drag on a slider of the player search. */
    static void drag(int e) {
        int[] r = Play.elementRect(e);
        Play.event(android.view.MotionEvent.ACTION_DOWN, r[0] + r[2] / 2, r[1] + 5);
        Play.frames(2);
        Play.event(android.view.MotionEvent.ACTION_UP, r[0] + r[2] / 2, r[1] + 5);
        Play.frames(2);
    }

    /** The market's player search (159), from the market list (53: the season played to day 10, club hub 76, market 14, its list 93, search 39): no position chosen, or a range the wrong way round, is refused (sound 34, the step stays); in hard mode (99) no one the coins cover is found (3635); a position (37, position 0), range slider A (79) dragged to 60, then B (92) to 65 (the one dragged first no longer holds the other): the list of that position's players rated 60-65, a row (43) opens one's card (54). */
    @Test
    public void playerSearch() {
        SeasonTest.newCareer();
        SeasonTest.playTo(10);
        HomeTest.touch(76, 14, 93, 39);
        assertTrue(GameState.topScreen() instanceof TeamSelectScreen);
        HomeTest.touch(101);
        assertEquals(34, GameState.channelSounds[0]);
        assertFalse(CanvasDraw.isVisible(119, 79));
        HomeTest.touch(37);
        HomeTest.touch(101);
        assertTrue(CanvasDraw.isVisible(119, 79));
        HomeTest.touch(101);
        assertEquals(12, GameState.channelSounds[0]);
        assertTrue(CanvasDraw.isVisible(119, 99));
        HomeTest.touch(99, 101);
        assertEquals(0, AuctionPlayerData.sortedCount);
        assertEquals(GameState.getText(3635), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        MenuTest.back();
        HomeTest.touch(39);
        HomeTest.touch(37);
        HomeTest.touch(101);
        drag(79);
        HomeTest.touch(101);
        assertEquals(34, GameState.channelSounds[0]);
        assertFalse(CanvasDraw.isVisible(119, 99));
        Play.drag(100, 352, 204, 352);
        Play.frames(3);
        Play.drag(100, 408, 244, 408);
        HomeTest.touch(101, 101);
        assertEquals(53, GameState.currentState);
        assertTrue(AuctionPlayerData.sortedCount > 0);
        assertTrue(GameRunner.drawnInsideList(87, 60, 48, 0));
        for (int i = 0; i < AuctionPlayerData.sortedCount; i++) {
            byte[] rec = java.util.Arrays.copyOfRange(AuctionPlayerData.playerBuffer, i * 171, i * 171 + 105);
            assertEquals(0, rec[34]);
            assertTrue(AuctionPlayerData.getRating(rec, -1) >= 60 && AuctionPlayerData.getRating(rec, -1) <= 65);
        }
        HomeTest.touch(43);
        assertEquals(54, GameState.currentState);
    }

    /** Friends (81, the main menu's 4 once the account is linked: settings 13, Facebook 39): the own-team row (25) shows the own profile (80) with no challenge (60 hidden), back returns (a friend's challenge: SocialTest.friendTeamViewAndChallenge). */
    @Test
    public void opponentProfile() throws Exception {
        SeasonTest.newCareer();
        MenuTest.back();
        SocialTest.link();
        HomeTest.touch(4, 25);
        assertEquals(80, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof SeasonMapScreen);
        assertFalse(CanvasDraw.isVisible(21, 60));
        MenuTest.back();
        assertEquals(81, GameState.currentState);
    }
}

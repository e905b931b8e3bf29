package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home screens, the missions and the help, as a player reaches them from the menu. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Before
    @After
    public void newProcess() throws Exception {
        new OnlineTest().newProcess();
        AuctionPlayerData.initialized2 = AuctionPlayerData.pendingPop = false;
        java.util.Arrays.fill(MathUtil.cachedObjects, null); // no division's teams drawn yet
    }

    static void touch(int... elements) {
        for (int e : elements) {
            MessageBoxTest.tapElement(e);
            Play.frames(3);
        }
    }

    /** Menu → settings 6 → 7 → help index 118, its rows shown in their box (89), each titled by its page (27); the first row's button (12), over its row, opens help page 119 on topic 0, entry 0: its title (18) and body (14); a body taller than the page scrolls by a drag on it (15). */
    @Test
    public void helpPageFromIndex() throws Exception {
        OnlineTest.start();
        touch(34, 13, 19, 14);
        assertTrue(GameState.topScreen() instanceof ScrollableScreen);
        assertTrue(GameRunner.drawnInsideList(29, 89, 27, 0));
        assertArrayEquals(Play.elementRect(27), Play.elementRect(12));
        String title = CanvasDraw.textOf(29, 27);
        touch(12);
        assertEquals(119, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof HelpPage);
        assertEquals(title, CanvasDraw.textOf(28, 18));
        assertEquals(GameState.getText(3011), CanvasDraw.textOf(28, 18));
        assertEquals(GameState.getText(3012), CanvasDraw.textOf(28, 14));
        assertFalse(CanvasDraw.isVisible(28, 15)); // one line fits: nothing to scroll
        java.lang.reflect.Field texts = GameState.class.getDeclaredField("texts");
        texts.setAccessible(true);
        ((java.util.Hashtable) texts.get(null)).put(3012, new String(new char[30]).replace("\0", "line\n"));
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(3);
        touch(12);
        Play.drag(400, 300, 400, 200);
        Play.frames(3);
        assertEquals(-100, CanvasDraw.getParam(28, 14, 20));
        GameState.clearTextCache();
        // back: the page goes back to the state it came from, the index
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(3);
        assertEquals(118, GameState.currentState);
    }

    /** Settings 6, item 27: the tutorial's lesson picker (139); a lesson (12, the second) opens the viewer 4 on it, whose back returns. */
    @Test
    public void lessonPicker() {
        OnlineTest.start();
        touch(34, 13, 27);
        assertTrue(GameState.topScreen() instanceof ResultScreen);
        touch(12);
        assertEquals(4, GameState.currentState);
        assertEquals(1, ResultScreen.resultIndex);
        GameState.display.key(android.view.KeyEvent.KEYCODE_BACK);
        Play.frames(3);
        assertEquals(139, GameState.currentState);
    }

    /** Menu item 111 opens the missions (141); slot 4, its first goal reached, is claimed once: money, popup 101, step 1. */
    @Test
    public void claimReadyMission() {
        OnlineTest.start();
        MathUtil.saveBuffer = new byte[8550]; // a team exists, saved
        MathUtil.saveMyTeam();
        touch(34);
        GameState.slotProgress[4] = 1;
        int money = GameLoop.balance.getValue(), step = GameState.getClaimStep(4);
        touch(111);
        assertTrue(GameState.topScreen() instanceof RewardScreen);
        touch(39);
        assertEquals(money + 30000, GameLoop.balance.getValue());
        assertEquals(step + 1, GameState.getClaimStep(4));
        assertTrue(GameState.topScreen() instanceof RewardPopup);
        // the money bar (TransitionScreen over 5 and 141) eases to the new sum
        Play.frames(25);
        assertEquals(GameState.formatValue(money + 30000), CanvasDraw.textOf(45, 12));
    }

    /** A new user's new career (menu 38) starts at the coach screen 41, which makes and saves a coach; its continue (6) opens the profile's confirmation (85), whose confirm (10) opens the tutorial's reward, whose tap grants the configured reward and goes home. */
    @Test
    public void newCoachOnFirstCareer() throws Exception {
        OnlineTest.start();
        RewardConfig.getInstance().load(new org.json.JSONObject().put("_Reward_Finish_Tutorial", "{\"Coins\":100}"));
        touch(34, 38);
        assertEquals(41, GameState.currentState);
        assertTrue(TeamProfile.coachName.length() > 0);
        assertFalse(AuctionPlayerData.pendingPop);
        // the startup notice, the tutorial's hint (OK), then a tap lifts the block
        Play.tap(400, 240);
        Play.frames(3);
        touch(3);
        Play.tap(400, 240);
        Play.frames(3);
        int money = GameLoop.balance.getValue();
        touch(6);
        assertTrue(GameState.topScreen() instanceof RewardResultScreen);
        touch(10);
        assertTrue(GameState.topScreen() instanceof RewardSummaryScreen);
        Play.tap(400, 240);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
        assertEquals(money + 100, GameLoop.balance.getValue());
    }

    /** The missions (111: 141) draw their rows in their list (47's 42): a row's progress (23) and status (34); dragged to its end, the fifth row (slot 9) too. */
    @Test
    public void missionRowsInList() {
        OnlineTest.start();
        MathUtil.saveBuffer = new byte[8550]; // a team exists, saved
        MathUtil.saveMyTeam();
        touch(34, 111);
        assertTrue(GameRunner.drawnInsideList(47, 42, 23, 0));
        assertTrue(GameRunner.drawnInsideList(47, 42, 34, 0));
        int[] list = Play.elementRect(42);
        Play.drag(list[0] + 20, list[1] + list[3] - 5, list[0] + 20, list[1] + list[3] - 185);
        Play.frames(3);
        assertTrue(GameRunner.drawnInsideList(47, 42, 34, 4));
    }

    /** A claimed step is not granted again; premium slots (8, 9) stay locked; a reward over the cap asks first (95, text 3214); reward popups take missing or empty arrays. */
    @Test
    public void rewardRules() throws Exception {
        OnlineTest.start();
        MathUtil.saveBuffer = new byte[8550];
        MathUtil.saveMyTeam();
        touch(34);
        GameState.slotProgress[4] = 1;
        touch(111, 39);
        int money = GameLoop.balance.getValue(), step = GameState.getClaimStep(4);
        GameState.changeState(141);
        Play.frames(3);
        touch(39);
        assertEquals(money, GameLoop.balance.getValue());
        assertEquals(step, GameState.getClaimStep(4));
        // scrolled to slots 5-9: a ready premium slot (8) claims nothing without the purchase
        GameState.changeState(141);
        Play.frames(3);
        GameState.slotProgress[8] = GameState.slotProgress[5] = 1;
        Play.event(android.view.MotionEvent.ACTION_DOWN, 730, 230);
        Play.event(android.view.MotionEvent.ACTION_MOVE, 730, 50);
        Play.frames(2);
        Play.event(android.view.MotionEvent.ACTION_UP, 730, 50);
        Play.frames(3);
        touch(38);
        assertEquals(141, GameState.currentState);
        assertEquals(money, GameLoop.balance.getValue());
        assertEquals(0, GameState.getClaimStep(8));
        // a reward of the capped kind (rewardDefs[8]) past 99 asks first (95, text 3214); yes claims it
        GameState.SLOT_REWARDS[5][0][2] = GameState.rewardDefs[8][0];
        try {
            touch(35);
            assertTrue(GameState.topScreen() instanceof MessageBox);
            assertEquals(0, GameState.getClaimStep(5));
            touch(4);
            assertEquals(1, GameState.getClaimStep(5));
        } finally {
            GameState.SLOT_REWARDS[5][0][2] = 0;
        }
        // the reward popups take missing or empty reward arrays
        org.json.JSONObject empty = new org.json.JSONObject().put("reward type", new int[0]).put("reward amount", new int[0]);
        for (int id = 101; id <= 102; id++) {
            GameState.showPopup(GameState.createPopup(id, new org.json.JSONObject()), true);
            GameState.showPopup(GameState.createPopup(id, empty), true);
        }
        Play.frames(3);
        assertTrue(GameState.topScreen() instanceof RewardDialog);
    }

    /** The config the server publishes (version 3) comes with the sign-in: its first-launch coins on the main menu (once: not again at the next start, the saves kept), its tutorial coins at the coach's end. */
    @Test
    public void configuredRewards() throws Exception {
        org.json.JSONObject published = com.solsatra.server.Server.published;
        published.put("version/config", "3").put("config/config", "{\"json\":[],\"_Reward_First_Launch\":{\"Coins\":70},\"_Reward_Finish_Tutorial\":{\"Coins\":40}}");
        AppConfig.needsRebuild = true; // as in a new process
        OnlineTest.start();
        published.remove("config/config");
        published.remove("version/config");
        int coins = GameLoop.getCoins();
        touch(34);
        assertEquals(coins + 70, GameLoop.getCoins());
        AppConfig.needsRebuild = true; // as in a new process
        SeasonTest.restart();
        assertEquals(coins + 70, GameLoop.getCoins());
        SeasonTest.newCareer();
        assertEquals(coins + 110, GameLoop.getCoins());
    }
}

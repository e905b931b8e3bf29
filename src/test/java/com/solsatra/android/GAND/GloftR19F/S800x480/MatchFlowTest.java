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

/** The match flow beside the quick match: the team hub and lineup, the summary's ways on, the timeline, the league result, the online arena, ranking and history, the rules. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchFlowTest {

    @Before
    @After
    public void dropCore() throws Exception {
        Play.dropCore();
    }

    /** From the main menu to the team pick (60), whose two teams are loaded. */
    static GloftR19F teamPick() {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(61);
        return game;
    }

    @Test
    public void lineupAndWheelsFromTheTeamHub() {
        GloftR19F game = teamPick();
        Play.frames(3);
        // each side's attack, midfield and defence figures show in their places (58's 53-55, 87-89)
        assertTextsInPlace(58, 53, 54, 55, 87, 88, 89);
        // the team pick's item 72 opens the team hub (146), with both squads loaded
        MessageBoxTest.tapElement(72);
        Play.frames(2);
        assertEquals(146, GameState.currentState);
        assertNotNull(GameState.playerNames[1][29]);
        // its pitch shows the eleven starters' cards
        assertStartersApart();
        // its items 180, 184 and 189, in its list 153, open the lineup (65), the formation wheel (63) and the tactic
        // wheel (62), whose pitch is drawn as the hub's, whose bench (list 133: its first player's name, 113) and wheels (list 153: the choice's name, 149
        // and 164) show in their lists; back returns
        int[][] ways = {{180, 65, 133, 113}, {184, 63, 153, 149}, {189, 62, 153, 164}};
        for (int[] way : ways) {
            assertTrue(GameRunner.drawnInsideList(79, 153, way[0], 0));
            MessageBoxTest.tapElement(way[0]);
            Play.frames(2);
            assertEquals(way[1], GameState.currentState);
            assertStartersApart();
            assertTrue(GameRunner.drawnInsideList(79, way[2], way[3], 0));
            assertTextsInPlace(79, 60, 61, 62, 68);
            game.onBackPressed();
            Play.frames(3);
            assertEquals(146, GameState.currentState);
        }
        // the hub's texts, which it hides and writes, show in their places: the team's figures and rating, the formation
        // and tactics (186, 191, 196), and a selected player's name and value (97, 98)
        MessageBoxTest.tapElement(48);
        Play.frames(2);
        assertTextsInPlace(79, 60, 61, 62, 68, 186, 191, 196, 97, 98);
    }

    /** Each element's text, written, shows alone in its rect: the ink there is as wide as the text drawn. */
    static void assertTextsInPlace(int layer, int... elems) {
        for (int e : elems) {
            assertNotEquals(layer + ":" + e, "", CanvasDraw.textOf(layer, e));
            assertEquals(layer + ":" + e, MenuTest.drawnWidth(CanvasDraw.textOf(layer, e), layer, e), MenuTest.inkWidth(layer, e), 6);
        }
    }

    /** Rows drawn a pitch apart from a box's top (a list's, or the rows' box): each text element, moved a pitch a row, lies inside its row of the box, apart from the row's other texts, and shows there. */
    static void assertRowsApart(int layer, int box, int pitch, int rows, int... texts) {
        short[] b = CanvasDraw.getTable(layer)[box];
        for (int k = 0; k < rows; k++) {
            android.graphics.Rect row = new android.graphics.Rect(b[2], b[3] + k * pitch, b[2] + b[5], b[3] + (k + 1) * pitch);
            java.util.List<android.graphics.Rect> seen = new java.util.ArrayList<>();
            for (int t : texts) {
                short[] e = CanvasDraw.getTable(layer)[t];
                android.graphics.Rect r = new android.graphics.Rect(e[2], e[3] + k * pitch, e[2] + e[5], e[3] + k * pitch + CanvasDraw.height(e));
                assertTrue(layer + ":" + t + " row " + k, row.contains(r) && GameRunner.inked(r.left, r.top, r.right, r.bottom));
                for (android.graphics.Rect o : seen)
                    assertFalse(layer + ":" + t + " row " + k, android.graphics.Rect.intersects(r, o));
                seen.add(r);
            }
        }
    }

    /**
     * The pitch (layout 79) draws each starter's card at his own slot (48-58), all on the screen and none over another,
     * with his stat bar (30), position label (27), rating (33) and name (34) drawn on it.
     */
    static void assertStartersApart() {
        android.graphics.Rect screen = new android.graphics.Rect(0, 0, 800, 480);
        java.util.List<android.graphics.Rect> cards = new java.util.ArrayList<>();
        short[] bar = CanvasDraw.getTable(79)[30];
        for (int slot = 48; slot <= 58; slot++) {
            int[] r = Play.elementRect(slot);
            android.graphics.Rect card = new android.graphics.Rect(r[0], r[1], r[0] + r[2], r[1] + r[3]);
            assertTrue(screen.contains(card));
            for (android.graphics.Rect other : cards)
                assertFalse(android.graphics.Rect.intersects(card, other));
            cards.add(card);
            assertNotEquals(0xff000000, GameState.display.image.getPixel(r[0] + bar[2] + 2, r[1] + bar[3] + 2));
            for (int text : new int[] {27, 33, 34}) {
                short[] e = CanvasDraw.getTable(79)[text];
                int x = r[0] + e[2], y = r[1] + e[3];
                // the position label (27) is drawn centred on its element's corner
                android.graphics.Rect box = text == 27 ? new android.graphics.Rect(x - 20, y - 8, x + 20, y + 8)
                        : new android.graphics.Rect(x, y, x + e[5], y + CanvasDraw.height(e));
                assertTrue(card.contains(box));
                assertTrue(GameRunner.inked(box.left, box.top, box.right, box.bottom));
            }
        }
    }

    /** The start command's drag from the lineup's (65) slot from onto slot to. */
    static void drag(int from, int to) {
        int[] a = Play.elementRect(from), b = Play.elementRect(to);
        Play.drag(a[0] + 2, a[1] + 2, b[0] + 2, b[1] + 2);
        Play.frames(2);
    }

    @Test
    public void lineupSwapsADraggedPlayer() {
        teamPick();
        MessageBoxTest.tapElement(72);
        Play.frames(2);
        MessageBoxTest.tapElement(180);
        Play.frames(2);
        // the bench's first cell (list 133) shows its player's position label whole
        assertTrue(GameRunner.labelInsideRow(79, 133, 111, 0));
        // a starter dragged onto another starter's slot swaps them; a bench player (123) dragged onto a slot comes in
        byte[] lineup = GameState.lineups[0].clone();
        drag(49, 50);
        drag(123, 52);
        assertEquals(lineup[2], GameState.lineups[0][1]);
        assertEquals(lineup[1], GameState.lineups[0][2]);
        assertEquals(lineup[11], GameState.lineups[0][4]);
        assertEquals(lineup[4], GameState.lineups[0][11]);
    }

    /** A quick match with the tutorial off, paused (11). */
    static GloftR19F pausedMatch() {
        GloftR19F game = teamPick();
        GameState.tutorialEnabled = false;
        MessageBoxTest.tapElement(9);
        Play.frames(30);
        game.onBackPressed();
        Play.frames(3);
        return game;
    }

    @Test
    public void substitutionFromThePauseMenu() {
        GloftR19F game = pausedMatch();
        // paused (11): its squad item (9) shows the team hub (146), whose 180 the lineup (65); a bench player dragged on comes in; back, back and 5 play on with him, in the match's own mode
        byte[] lineup = GameState.lineups[0].clone();
        int mode = GameState.lineupMode;
        HomeTest.touch(9, 180);
        assertEquals(65, GameState.currentState);
        drag(124, 58);
        for (int i = 0; i < 2; i++) {
            game.onBackPressed();
            Play.frames(3);
        }
        MessageBoxTest.tapElement(5);
        Play.frames(3);
        assertEquals(13, GameState.currentState);
        assertEquals(lineup[12], GameState.lineups[0][10]);
        assertEquals(lineup[10], GameState.lineups[0][12]);
        assertEquals(mode, GameState.lineupMode);
        GameState.tutorialEnabled = true;
    }

    @Test
    public void substitutionRules() {
        pausedMatch();
        HomeTest.touch(9, 180);
        // the first bench player (123) on for slot 10: recorded (out, in); the one taken off can't come back (-7: 2942)
        byte[] lineup = GameState.lineups[0].clone();
        drag(123, 58);
        assertArrayEquals(new int[] {lineup[10], lineup[11], 0}, java.util.Arrays.copyOf(GameState.substitutions[0], 3));
        drag(123, 57);
        assertEquals(2942, GameState.topScreen().params.optInt("pop_text_id"));
        MessageBoxTest.tapElement(3);
        // two more, then the three are made (-5: 2213)
        drag(124, 57);
        drag(125, 56);
        assertEquals(3, GameState.getSubCount(0));
        drag(126, 55);
        assertEquals(2213, GameState.topScreen().params.optInt("pop_text_id"));
        assertEquals(lineup[7], GameState.lineups[0][7]);
        GameState.tutorialEnabled = true;
    }

    /** A quick match played from the team pick to its summary (17). */
    static GloftR19F playedMatch() {
        GloftR19F game = teamPick();
        MessageBoxTest.tapElement(9);
        QuickMatchTest.play(0, 5);
        QuickMatchTest.play(GameState.matchDurationMs, 3);
        assertEquals(17, GameState.currentState);
        return game;
    }

    @Test
    public void summaryListsEventsByMinute() throws Exception {
        teamPick();
        MatchEngine.liveMatch = false;
        MessageBoxTest.tapElement(9);
        QuickMatchTest.play(0, 5);
        // two cards in the match's log (PopupQueue.queuedEvents), the later first: the summary (17) lists them with the goals by minute
        GameState.teamStats[0][6] = GameState.teamStats[1][7] = 1;
        PopupQueue.queuedEvents[0] = new JSONObject("{displayStatus: 'RED', mainTeamId: 0, time: 91}");
        PopupQueue.queuedEvents[1] = new JSONObject("{displayStatus: 'YELLOW', mainTeamId: 1, time: 0}");
        QuickMatchTest.play(GameState.matchDurationMs, 3);
        java.lang.reflect.Field f = AppConfig.class.getDeclaredField("eventObjects");
        f.setAccessible(true);
        JSONObject[] events = (JSONObject[]) f.get(null);
        assertEquals("YELLOW", events[0].getString("displayStatus"));
        assertEquals("RED", events[events.length - 1].getString("displayStatus"));
        for (int i = 1; i < events.length; i++)
            assertTrue(events[i - 1].getInt("time") <= events[i].getInt("time"));
    }

    @Test
    public void summaryOpensTheTimelineWhichReplaysTheMatch() {
        playedMatch();
        MessageBoxTest.tapElement(94);
        Play.frames(2);
        assertEquals(19, GameState.currentState);
        // 8 shows every event at once, 6 plays the match again
        MessageBoxTest.tapElement(8);
        Play.frames(2);
        MessageBoxTest.tapElement(6);
        Play.frames(2);
        assertEquals(13, GameState.currentState);
    }

    @Test
    public void summaryGoesOnByMode() throws Exception {
        playedMatch();
        // a quick match goes back to the team pick
        MessageBoxTest.tapElement(82);
        Play.frames(2);
        assertEquals(60, GameState.currentState);
        // an arena match (mode 8, its opponent picked): the league result, whose continue (5) goes to the main menu
        playedMatch();
        GameState.gameMode = 8;
        GameState.opponentData = new JSONObject().put("rank", 3).put("flag", "1,2,3,4,5");
        MessageBoxTest.tapElement(82);
        Play.frames(3);
        assertEquals(156, GameState.currentState);
        MessageBoxTest.tapElement(5);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
    }

    /** The arena (129) shows a text's popup: its OK goes back to the main menu. */
    static void arenaErrorLeadsHome(int text) {
        assertEquals(text, GameState.topScreen().params.optInt("pop_text_id"));
        MessageBoxTest.tapElement(3);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
    }

    /** A rival who has posted his club's score (as the friend refresh, task 19, posts it): he is on the arena's ranking. */
    static void rankedRival() throws Exception {
        com.solsatra.server.Server.login("anonymous:rival");
        GameState.postLeaderboardScore("RF19_FRIEND_LB2", "anonymous:rival", 500, new String[] {"teamName", "Rivals", "flag", "1,2,3,4,5"});
        com.solsatra.server.Server.login("anonymous:" + GameState.onlineService.getUsername());
    }

    @Test
    public void arenaFindsOpponentsOrFails() throws Exception {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        // no ranked player yet: the empty board has come, so the arena waits no more (no timeout, 414); its find (23) lists bots
        GameState.switchState(129);
        Play.frames(3);
        GameState2.clockOffset += UiScale.requestTimeout + 1000;
        Play.frames(3);
        GameState2.clockOffset -= UiScale.requestTimeout + 1000;
        assertNull(GameState.topScreen());
        MessageBoxTest.tapElement(23);
        Play.frames(3);
        assertTrue(GameState.opponents[0].getString("credential").startsWith("BOT-"));
        GameState.switchState(5);
        Play.frames(3);
        // a ranked rival: its find button (23) lists five opponents, the rival first, then bots
        rankedRival();
        GameState.switchState(129);
        Play.frames(3);
        MessageBoxTest.tapElement(23);
        Play.frames(3);
        assertEquals(5, GameState.opponentCount);
        assertEquals("Rivals", GameState.opponents[0].getString("teamName"));
        assertTrue(GameState.opponents[4].getString("credential").startsWith("BOT-"));
        // the connection lost: 3122
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Play.frames(2);
        arenaErrorLeadsHome(3122);
    }

    /** The main menu's arena (125) opens the arena (129) once the world board the menu asks for has come; offline it says so (2376). */
    @Test
    public void arenaFromTheMainMenu() throws Exception {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        rankedRival();
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(125);
        Play.frames(3);
        assertEquals(129, GameState.currentState);
        GameState.switchState(5);
        Play.frames(3);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MessageBoxTest.tapElement(125);
        Play.frames(3);
        assertEquals(2376, GameState.topScreen().params.optInt("pop_text_id"));
    }

    /** A new user (no club saved) picks a bot (93) in the arena: a new career's club plays (the versus, 138); the career (main menu 38) then starts at its coach (41). */
    @Test
    public void arenaBotWithNoClub() throws Exception {
        MathUtil.saveBuffer = null;
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        GameState.switchState(5);
        Play.frames(5);
        for (int way : new int[] {125, 23, 93}) {
            MessageBoxTest.tapElement(way);
            Play.frames(5);
        }
        assertEquals(138, GameState.currentState);
        assertEquals(16, MathUtil.saveBuffer[21]);
        game.onBackPressed();
        Play.frames(5);
        game.onBackPressed();
        Play.frames(5);
        MessageBoxTest.tapElement(38);
        Play.frames(3);
        assertEquals(41, GameState.currentState);
        MathUtil.clearTeamSaves();
    }

    /** An arena match won (a bot, 93): the result (drawn whole, the bot's row carrying a flag) and its continue (5), which adds the points it shows to the club's score, kept with the season; the friend refresh (task 19) posts it and reads the ranking again, so the arena's ranking (18) opens (130) with the club on it; ranked, the main menu offers the world rank's prize, whose claim pays. */
    @Test
    public void arenaPointsPostedAndRanked() throws Exception {
        careerAtTheMenu();
        GameState.rng.setSeed(3);
        int before = AuctionPlayerData.getScore(); // the points of the tests' arena matches before
        GameState.rankTab = 0; // as in a new process: the world board, no prize taken yet
        GameState.lastRewardDay = 0;
        HomeTest.touch(125, 23, 93, 4);
        QuickMatchTest.play(0, 5);
        QuickMatchTest.play(GameState.matchDurationMs, 3);
        HomeTest.touch(82); // the result (156), with no offer to invite a bot, who has no credential
        assertEquals(156, GameState.currentState);
        // drawn whole past the bot's flag: his name (8) and the club's points (42) show, the squad's first and last shown rows lie in
        // their list (74); the points won (58)
        assertEquals(GameState.opponentCredential, CanvasDraw.textOf(103, 8));
        assertTrue(MenuTest.inkWidth(103, 8) > 20 && MenuTest.inkWidth(103, 42) > 5);
        for (int elem : new int[] {70, 72, 73})
            assertTrue(GameRunner.drawnInsideList(103, 74, elem, 0) && GameRunner.drawnInsideList(103, 74, elem, CanvasDraw.visibleRows(103, 74) - 1));
        int points = Integer.parseInt(CanvasDraw.textOf(103, 58).replaceAll("\\D", ""));
        assertTrue(before + points > 0); // a score to post
        HomeTest.touch(5);
        assertEquals(before + points, AuctionPlayerData.getScore());
        AuctionPlayerData.loadSeasonMode();
        assertEquals(before + points, AuctionPlayerData.getScore());
        int rows = GameState.rankRows.length(); // other tests' rivals may be on the board
        GameState.queueTask(19);
        HomeTest.touch(125, 18);
        assertEquals(130, GameState.currentState);
        assertEquals(rows + 1, GameState.rankRows.length());
        int score = -1;
        for (int i = 0; i <= rows; i++)
            if (MathUtil.getTeamName().equals(GameState.getRankEntry(i).optString("teamName")))
                score = GameState.getRankEntry(i).optInt("score");
        assertEquals(before + points, score);
        // ranked on the world board: the main menu offers the world rank's prize (101, pack 1 entry 154), its claim pays it
        int coins = GameLoop.getCoins(), prize = GameState.collectLeaderboardReward();
        assertTrue(prize > 0);
        GameState.switchState(5);
        for (int i = 0; i < 3; i++) {
            Play.frames(12);
            if (GameState.topScreen() instanceof RewardPopup)
                GameState.display.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        }
        assertEquals(coins + prize, GameLoop.getCoins());
        MathUtil.clearTeamSaves();
    }

    /** A new user's career, back at the main menu (5). */
    private static void careerAtTheMenu() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MessageBoxTest.tapElement(34);
        SeasonTest.newCareer();
        GameState.switchState(5);
        Play.frames(5);
    }

    /**
     * With an empty board the arena (showing the club's overall, its starters' mean rating) fills its find's (23) slots with
     * bots: the first slot's (33) opens the versus (138), whose play (4) plays the match to the arena's result (156); its
     * continue (5) keeps the match in the history (the arena's 21: 131), whose request button (48) asks its listed opponent.
     */
    @Test
    public void arenaFirstBotPlaysToItsResult() throws Exception {
        careerAtTheMenu();
        HomeTest.touch(125, 23);
        assertEquals(0, GameState.rankRows.length());
        assertNotEquals(GameState.formatTextId(3403, 0), CanvasDraw.textOf(95, 118));
        HomeTest.touch(33);
        // the versus: the bot's name (19; a new user's own, 7, is empty till he is ranked) and each side's figures (54-56, 78-80) show in their places; so do the summary's names (4, 5)
        assertTextsInPlace(104, 19, 54, 55, 56, 78, 79, 80);
        HomeTest.touch(4);
        QuickMatchTest.play(0, 5);
        QuickMatchTest.play(GameState.matchDurationMs, 3);
        assertTextsInPlace(17, 4, 5);
        HomeTest.touch(82);
        assertEquals(156, GameState.currentState);
        int goals = MatchState.home.score.getValue();
        HomeTest.touch(5, 125, 21);
        assertEquals(131, GameState.currentState);
        assertEquals(1, GameState.historyList.length());
        assertEquals(goals, GameState.historyList.getJSONObject(0).getInt("resultMe"));
        assertEquals(0, CanvasDraw.getParam(97, 48, CanvasDraw.DISABLED));
        assertEquals(1, CanvasDraw.getParam(97, 49, CanvasDraw.DISABLED));
        // its request (48): the opponent asked (request 2), his button then off
        HomeTest.touch(48);
        assertTrue(FriendList.friendStatuses.has(GameState.historyList.getJSONObject(0).getString("credential")));
        assertEquals(1, CanvasDraw.getParam(97, 48, CanvasDraw.DISABLED));
        MathUtil.clearTeamSaves();
    }

    /** A ranked rival with a club uploaded: picking him in the arena (33) downloads his club (request 12) into side 1; the versus (138) shows both clubs; its play (4) starts the arena match, whose end shows the arena's result (156), whose offer to invite him (3009) sends him the friend request. */
    @Test
    public void versusFromTheArena() throws Exception {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        MessageBoxTest.tapElement(34);
        SeasonTest.newCareer(); // the rival's club is the player's
        // the start command's line for him: his score posted, his club put up as his game puts it up
        Play.world("as anonymous:rival score RF19_FRIEND_LB2 500 teamName Rivals flag 1,2,3,4,5");
        GameState.switchState(5);
        Play.frames(5);
        MessageBoxTest.tapElement(125);
        Play.frames(3);
        GameState.rankTab = 0; // the world board, as in a new process
        // a bot (the fifth button, 93) first: the versus shows the club's season record, wins, draws and losses (its league row, 19: a new career's, none played); back to the arena
        for (int way : new int[] {23, 93, -1, 23}) {
            if (way < 0) {
                assertEquals(138, GameState.currentState);
                for (int i = 0; i < 3; i++)
                    assertEquals("0", CanvasDraw.textOf(104, 96 + i));
                game.onBackPressed();
            } else
                MessageBoxTest.tapElement(way);
            Play.frames(5);
        }
        MessageBoxTest.tapElement(33);
        Play.frames(5);
        // both clubs: his name and his kit (the player's own club, uploaded as his)
        assertEquals(138, GameState.currentState);
        assertEquals("Rivals", CanvasDraw.textOf(104, 69));
        assertEquals(MathUtil.getTeamName(), CanvasDraw.textOf(104, 45));
        assertEquals(MathUtil.playerRecords[72], MathUtil.playerRecords[2069 + 72]);
        MessageBoxTest.tapElement(4);
        QuickMatchTest.play(0, 5);
        assertEquals(13, GameState.currentState);
        QuickMatchTest.play(GameState.matchDurationMs, 3);
        // its end: the arena's result (156), which offers to invite the rival (3009)
        MessageBoxTest.tapElement(82);
        Play.frames(3);
        assertEquals(156, GameState.currentState);
        assertEquals(3009, GameState.topScreen().params.optInt("pop_text_id"));
        // its OK sends him the friend request (request 2): his requests hold the player's
        HomeTest.touch(3);
        String me = com.solsatra.server.Server.me;
        com.solsatra.server.Server.login("anonymous:rival");
        assertTrue(com.solsatra.server.Server.friendRequests().toString().contains("\"" + me + ">anonymous:rival\""));
        com.solsatra.server.Server.me = me;
        MathUtil.clearTeamSaves(); // no career for the tests after
    }

    @Test
    public void rankingHistoryAndRewardsFromTheArena() throws Exception {
        GloftR19F game = Robolectric.buildActivity(GloftR19F.class).setup().get();
        Play.settle();
        rankedRival();
        GameState.switchState(5);
        Play.frames(5);
        // the main menu's arena (125), its board come, waits no more: no timeout (414)
        MessageBoxTest.tapElement(125);
        GameState2.clockOffset += UiScale.requestTimeout + 1000;
        Play.frames(3);
        assertEquals(129, GameState.currentState);
        assertNull(GameState.topScreen());
        // its 21 opens the match history (131), its 28 the ranking and rewards (132, its tab 17 the rewards), its 30 the help topics (133), its 18 the ranking (130), whose 54 the history too; back returns
        int[][] ways = {{21, 131}, {-1, 129}, {28, 132}, {17, 132}, {-1, 129}, {30, 133}, {-1, 129}, {18, 130}, {54, 131}, {-1, 130}, {-1, 5}};
        for (int[] way : ways) {
            if (way[0] < 0)
                game.onBackPressed();
            else
                MessageBoxTest.tapElement(way[0]);
            Play.frames(3);
            assertEquals(way[1], GameState.currentState);
        }
    }

    @Test
    public void lineupRulesAndCardPenalties() throws Exception {
        teamPick();
        MessageBoxTest.tapElement(72);
        Play.frames(2);
        // a suspended starter: the team hub's confirm (7) refuses the lineup (2966)
        TeamData.teams[0].suspended[GameState.lineups[0][3]] = true;
        MessageBoxTest.tapElement(7);
        Play.frames(2);
        assertEquals(2966, GameState.topScreen().params.optInt("pop_text_id"));
        assertEquals(146, GameState.currentState);
        // a live match's feed, as the server sends it: a red card costs its player fitness, a yellow one none
        String red = GameState.playerNames[0][GameState.lineups[0][3]], yellow = GameState.playerNames[0][GameState.lineups[0][4]];
        MatchEngine.liveMatch = true;
        MatchEngine.prepare();
        MatchEngine.finish();
        GameState.teamStats[0][6] = GameState.teamStats[0][7] = 1;
        MatchEngine.liveFeed.events = new JSONObject[] {
            new JSONObject("{displayStatus: 'RED', displayPlayerName: '" + red + "', mainTeamId: 0, time: '30'}"),
            new JSONObject("{displayStatus: 'YELLOW', displayPlayerName: '" + yellow + "', mainTeamId: 0, time: '10'}")};
        TeamData.teams[0].fitness[3] = TeamData.teams[0].fitness[4] = 99;
        GameState.switchState(17);
        Play.frames(2);
        assertTrue(TeamData.teams[0].fitness[3] < 99);
        assertEquals(99, TeamData.teams[0].fitness[4]);
    }

    @Test
    public void squadComparisonAtHalfTime() {
        teamPick();
        MatchSimulator.running = false;
        GameState.startMatch();
        Play.frames(3);
        // half time: both squads side by side (16); its 69 plays on (18, then the match 13)
        GameState.switchState(16);
        Play.frames(3);
        assertEquals(16, GameState.currentState);
        assertRowsApart(16, 39, CanvasDraw.getRowHeight(16, 39), CanvasDraw.visibleRows(16, 39), 33, 31, 34);
        assertRowsApart(16, 57, CanvasDraw.getRowHeight(16, 57), CanvasDraw.visibleRows(16, 57), 51, 49, 52);
        MessageBoxTest.tapElement(69);
        Play.frames(3);
        assertEquals(13, GameState.currentState);
    }

    @Test
    public void matchInputWaitsForTheConnection() {
        org.robolectric.android.controller.ActivityController<GloftR19F> app = Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MatchSimulator.running = false;
        GameState.startMatch();
        Play.frames(3);
        // hidden and shown again while the connection waits (state 42): the match takes no input; once it is idle, input again
        int[] states = {42, 0};
        for (int state : states) {
            GameState.connection.setState(state);
            app.pause();
            app.resume();
            Play.frames(2);
            assertEquals(13, GameState.currentState);
            assertEquals(state == 42, GameState.inputBlocked);
        }
    }

    @Test
    public void historyAsksARivalForFriendship() throws Exception {
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        rankedRival();
        // the online matches played, as the history's save slot keeps them (nothing in the code writes it): one against the rival
        GameState.writeRecord("GAME_OnlineLeague_HistoryData", "[{credential: 'anonymous:rival', teamName: 'Rivals'}]".getBytes());
        GameState.switchState(131);
        Play.frames(3);
        // its row's request button (48) asks the rival for friendship: the rival finds the request on the server
        MessageBoxTest.tapElement(48);
        Play.frames(5);
        String me = com.solsatra.server.Server.me;
        com.solsatra.server.Server.login("anonymous:rival");
        String asked = com.solsatra.server.Server.friendRequests().toString();
        // he asks the player too: the request list (task 5, asked again after 300 s) accepts it, as the player asked him
        com.solsatra.server.Server.addFriend(me);
        com.solsatra.server.Server.login(me);
        assertTrue(asked.contains("\"to\":\"anonymous:rival\""));
        GameState2.clockOffset += 301000;
        GameState.queueTask(5);
        Play.frames(2);
        assertTrue(com.solsatra.server.Server.leaderboard("RF19_FRIEND_LB2", true).toString().contains("anonymous:rival"));
    }
}

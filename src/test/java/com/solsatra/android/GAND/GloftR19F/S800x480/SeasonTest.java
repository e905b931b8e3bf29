package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The season and the club (AuctionPlayerData and MathUtil). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeasonTest {

    /** A new process: no core, the login from its first step, the game's data a new game's. */
    @Before
    public void newRun() throws Exception {
        GameState.currentState = -1;
        Play.dropCore();
        AccountManager.countV = 0;
        GameState.clearData();
        forgetCareer();
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
    }

    /** No career set up in this process yet. */
    static void forgetCareer() {
        AuctionPlayerData.initialized2 = false;
        java.util.Arrays.fill(AuctionPlayerData.labelKeys, null);
        java.util.Arrays.fill(MathUtil.cachedObjects, null);
        MathUtil.freeSlots = null;
    }

    /** The next test's core starts as in a new process, not from the season's state. */
    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        MathUtil.clearTeamSaves();
        MathUtil.saveBuffer = null;
        Play.dropCore();
    }

    /**
     * A new user's way from the main menu (5) to the season hub 149: the season item (38) makes the new club and
     * sends its coach to the coach screen 41; past its notice, hint (OK) and block, its continue (6) opens the
     * profile's confirmation (85), whose confirm (10) opens the tutorial's reward, whose tap leads home; the season
     * item again opens the tutorial's offered pick (39), whose first offer taken (20) opens the hub and its message (OK).
     * Then the tutorial is over (its walk: tutorialWalk), so the season's jobs go free of its steps.
     */
    static void newCareer() {
        startCareer();
        GameState.finishTutorial();
    }

    /** newCareer's way, the tutorial running on at the hub's step (2). */
    static void startCareer() {
        HomeTest.touch(38);
        assertEquals(41, GameState.currentState);
        Play.tap(400, 240);
        Play.frames(3);
        HomeTest.touch(3);
        Play.tap(400, 240);
        Play.frames(3);
        HomeTest.touch(6, 10);
        Play.tap(400, 240);
        Play.frames(3);
        assertEquals(5, GameState.currentState);
        HomeTest.touch(38);
        assertEquals(39, GameState.currentState);
        HomeTest.touch(20, 3);
        assertEquals(149, GameState.currentState);
    }

    /**
     * The tutorial walked as a new career meets it: the coach and the offered pick (startCareer); the season hub keeps the
     * player in (back refused) and leads to the career hub (76), which leads to the squad (60), which leads to the lineup
     * (180); the lineup's swap (the first bench player onto slot 10) and its confirm (7, kind 3) lead back to the career
     * hub, whose back leads to the main menu (kind 7), the hub's first match, the career hub's training, its market and a
     * player's card (his bid, kind 4), the auction, and home: the season item (38) to the hub's
     * end (kind 8, the tutorial's reward); then the arena (125) twice: an opponent (33), the versus's play (4), the match
     * and its result (5, the main menu), until the third visit ends the tutorial; past it, the lineup's card buttons show.
     */
    @Test
    public void tutorialWalk() throws Exception {
        MessageBoxTest.tapElement(34);
        startCareer();
        assertEquals(2, GameState.tutorialStep);
        MenuTest.back();
        assertEquals(149, GameState.currentState);
        int[][] ways = {{76, 91, 3}, {60, 146, 4}, {180, 65, 5}};
        for (int[] way : ways) {
            HomeTest.touch(way[0]);
            assertEquals(way[1], GameState.currentState);
            assertEquals(way[2], GameState.tutorialStep);
            MenuTest.back();
            assertEquals(way[1], GameState.currentState);
        }
        MatchFlowTest.drag(123, 58);
        assertEquals(6, GameState.tutorialStep);
        HomeTest.touch(7);
        assertEquals(91, GameState.currentState);
        // back at the main menu (step 7, kind 7: item 144 marked), the season item leads to the hub's match (8): its
        // special event's OK (92), the match, whose rewards (108) end the step and pay the stadium's training points
        MenuTest.back();
        assertEquals(3101, CanvasDraw.getTable(3)[144][8]);
        MenuTest.assertSeen(3, 35, 0); // the season's bar
        HomeTest.touch(38);
        assertEquals(8, GameState.tutorialStep);
        HomeTest.touch(92);
        playDay();
        assertEquals(9, GameState.tutorialStep);
        // day 1, a market day: the hub's way on (92), the career hub (76) points at its training (51: 46, step 10), whose
        // category is taken for the player: back waits for its train (108), which spends a point and ends the step (11)
        HomeTest.touch(92, 76, 51);
        assertEquals(10, GameState.tutorialStep);
        while (GameState.topScreen() instanceof MessageBox)
            MessageBoxTest.tapElement(3);
        MenuTest.back();
        assertEquals(46, GameState.currentState);
        int points = MathUtil.getFormationIndex();
        HomeTest.touch(108);
        assertEquals(points - 1, MathUtil.getFormationIndex());
        MenuTest.back();
        assertEquals(11, GameState.tutorialStep);
        // the career hub's market (14: the auction 150, step 12), its list (93: 53), the first player's card (43: 54):
        // his bid (70; the balance short, its question 3643 answered yes) ends the step and closes the card; the list's
        // back (kind 4) leads to the career hub (14), which leads to the auction (150: the bid on its buy list), then home
        HomeTest.touch(14, 93, 43);
        assertEquals(54, GameState.currentState);
        HomeTest.touch(70);
        MessageBoxTest.tapElement(4);
        assertEquals(13, GameState.tutorialStep);
        Play.frames(3);
        MenuTest.back();
        assertEquals(14, GameState.tutorialStep);
        HomeTest.touch(14);
        assertEquals(150, GameState.currentState);
        assertEquals(1, AuctionPlayerData.buySlotCount);
        MenuTest.back();
        MenuTest.back();
        assertEquals(5, GameState.currentState);
        HomeTest.touch(38);
        assertEquals(17, GameState.tutorialStep);
        assertTrue(GameState.topScreen() instanceof RewardPopup);
        Play.frames(20);
        MenuTest.back();
        MenuTest.back();
        assertEquals(5, GameState.currentState);
        assertEquals(18, GameState.tutorialStep);
        // the arena's opponent: a ranked rival with a club uploaded
        MatchFlowTest.rankedRival();
        com.solsatra.server.Server.login("anonymous:rival");
        GameState.deleteRecord("CUSTOM__teamDataKey");
        AuctionPlayerData.uploadProfileData();
        com.solsatra.server.Server.login("anonymous:" + GameState.onlineService.getUsername());
        for (int first : new int[] {19, 22}) {
            HomeTest.touch(125, 23);
            assertEquals(first, GameState.tutorialStep);
            MenuTest.back();
            assertEquals(129, GameState.currentState);
            HomeTest.touch(33);
            assertEquals(138, GameState.currentState);
            HomeTest.touch(4);
            QuickMatchTest.play(0, 5);
            QuickMatchTest.play(GameState.matchDurationMs, 3);
            HomeTest.touch(82);
            if (GameState.topScreen() instanceof MessageBox)
                HomeTest.touch(3); // the result (156), under its offer to invite the rival (3009), as long as he is not asked
            HomeTest.touch(5);
            assertEquals(5, GameState.currentState);
            assertEquals(first + 2, GameState.tutorialStep);
        }
        HomeTest.touch(125);
        assertFalse(GameState.isTutorialActive());
        // past it, the lineup from the career hub shows a chosen player's card buttons (84-86): 85 opens his card (54)
        MenuTest.back();
        HomeTest.touch(38, 76, 60, 180, 49, 85);
        assertEquals(54, GameState.currentState);
    }

    /** A save at any step of the tutorial restarts: the main menu (its tutorial block reads the step's row) resumes below step 21 at the step the row names (column 3), and the season item goes on from there: to the offered pick (39) from the first step, else to the hub (149). */
    @Test
    public void restartAtEachStep() throws Exception {
        MessageBoxTest.tapElement(34);
        startCareer();
        for (int step = 0; step < GameData.TUTORIAL_STEPS.length; step++) {
            GameState.tutorialStep = step;
            GameState.saveProgress();
            GameState.currentState = -1;
            Play.dropCore();
            forgetCareer();
            Robolectric.buildActivity(GloftR19F.class).setup();
            Play.settle();
            MessageBoxTest.tapElement(34);
            Play.frames(3);
            assertEquals(5, GameState.currentState);
            int resumed = step < 21 ? GameData.TUTORIAL_STEPS[step][3] : step;
            assertEquals(resumed, GameState.tutorialStep);
            HomeTest.touch(38);
            assertEquals(resumed < 1 ? 39 : 149, GameState.currentState);
        }
    }

    /** The offered pick's step is kept: a player who leaves after the pick (39 -> 149) and starts again, the saves kept, goes from the season item (38) straight back to the hub. */
    @Test
    public void pickKeptOnRestart() throws Exception {
        MessageBoxTest.tapElement(34);
        startCareer();
        restart();
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
    }

    /** A new user: the main menu's season item (38) starts a new career (a new club save, its coach made at 41) and opens the season hub 149. */
    @Test
    public void newCareerOpensSeasonHub() {
        MessageBoxTest.tapElement(34);
        assertEquals(5, GameState.currentState);
        newCareer();
        assertEquals(5364, MathUtil.saveBuffer.length);
    }

    /** A new user who switches the tutorial off first (options 13, 23, 72) gets a named coach and club (save bytes 22-33) as the tutorial's does: its first league day's summary (17) names it (8). */
    @Test
    public void careerMadeWithTutorialOffNamesTheClub() {
        HomeTest.touch(34, 13, 23, 72);
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(38);
        Play.tap(400, 240);
        Play.frames(3);
        Play.tap(400, 240);
        Play.frames(3);
        HomeTest.touch(6, 10);
        Play.tap(400, 240);
        Play.frames(3);
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
        HomeTest.touch(64, 15);
        QuickMatchTest.playToSummary();
        assertEquals(MathUtil.getTeamName(), CanvasDraw.textOf(17, 8));
        assertTrue(MathUtil.getTeamName().length() > 0);
    }

    /** The hub's play (64) on a league day: the squad fields eleven, the lineup is confirmed, and the match type choice (105) opens; its play (15) starts the match against the day's opponent in the fixture list, whom the hub and the half time (16) name (14) and the round's results (42) pair the club with. */
    @Test
    public void hubPlaysLeagueDay() {
        MessageBoxTest.tapElement(34);
        newCareer();
        assertTrue(MathUtil.isSelected(MathUtil.currentLevel));
        String opponent = GameState.teamNames[1];
        MessageBoxTest.tapElement(64);
        Play.frames(3);
        assertTrue(GameState.topScreen() instanceof MatchTypeSelectionScreen);
        HomeTest.touch(15);
        QuickMatchTest.play(GameState.matchDurationMs / 2, 20);
        assertEquals(16, GameState.currentState);
        assertEquals(opponent, CanvasDraw.textOf(16, 14));
        // the club's rows (list 39) and the opponent's, the day's bot's squad (list 57): each row's name, rating and level inside it, apart
        MatchFlowTest.assertRowsApart(16, 39, CanvasDraw.getRowHeight(16, 39), CanvasDraw.visibleRows(16, 39), 33, 31, 34);
        MatchFlowTest.assertRowsApart(16, 57, CanvasDraw.getRowHeight(16, 57), CanvasDraw.visibleRows(16, 57), 51, 49, 52);
        HomeTest.touch(7);
        QuickMatchTest.play(GameState.matchDurationMs / 2, 5);
        // the rewards (108) name the opponent (13) and the club (8) in their places
        HomeTest.touch(82);
        MatchFlowTest.assertTextsInPlace(18, 13, 8);
        // all its rows shown (3), each row's amount (29) in its row of the rows' box (18), at the pitch the code takes
        HomeTest.touch(3);
        MatchFlowTest.assertRowsApart(18, 18, (CanvasDraw.getParam(18, 16, 3) - CanvasDraw.getParam(18, 18, 3)) / 2, MathUtil.rewardTypes.length, 29);
        HomeTest.touch(54);
        byte[] row = clubRow();
        assertEquals(opponent, MathUtil.getLabel(row[0] == 19 ? row[2] : row[0]));
    }

    /** The club's (19) row of the round's results (42): home, its goals, away, its goals. */
    static byte[] clubRow() {
        for (byte[] row : MathUtil.listEntries)
            if (row[0] == 19 || row[2] == 19)
                return row;
        return null;
    }

    /** A league day's summary (17) reads the club first, as it names it (8): its goals before the opponent's (10), its shots and shots on target (34, 37); the round's results (42) draw their rows in their list (56's 17), the club's with the summary's score. */
    @Test
    public void leagueDaySummaryAndResults() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(64, 15);
        QuickMatchTest.playToSummary();
        int goals = TeamData.homeTeam.goals.getValue(), against = TeamData.awayTeam.goals.getValue();
        assertEquals(goals + " " + GameState.getString(224) + " " + against, CanvasDraw.textOf(17, 10));
        assertEquals(String.valueOf(GameState.matchStats[0][0]), CanvasDraw.textOf(17, 34));
        assertEquals(String.valueOf(GameState.matchStats[0][1]), CanvasDraw.textOf(17, 37));
        assertTrue(GameState.matchStats[0][0] >= GameState.matchStats[0][1] && GameState.matchStats[0][1] >= goals && GameState.matchStats[0][0] > 0);
        HomeTest.touch(82, 54);
        assertEquals(42, GameState.currentState);
        short[] list = CanvasDraw.getTable(56)[17];
        for (int e = 9; e <= 16; e++) {
            short[] r = CanvasDraw.getTable(56)[e];
            assertTrue(r[2] >= list[2] && r[3] >= list[3] && r[2] + r[5] <= list[2] + list[5] && r[3] + CanvasDraw.height(r) <= list[3] + CanvasDraw.getRowHeight(56, 17));
        }
        byte[] row = clubRow();
        assertEquals(goals, row[0] == 19 ? row[1] : row[3]);
        assertEquals(against, row[0] == 19 ? row[3] : row[1]);
        // dragged up, the list (eight rows of the ten matches) stays on its last rows: the tenth match in its last row
        Play.drag(400, 250, 400, 60);
        Play.frames(3);
        int rows = CanvasDraw.getVisibleRows(56, 17);
        assertEquals(10 - rows, GameState.scrollPosition);
        assertTrue(GameRunner.drawnInsideList(56, 17, 11, rows - 1));
        // its arrows (18, 19: the one up, shown now) lie below the list, over no row
        for (int a = 18; a <= 19; a++)
            assertTrue(CanvasDraw.getTable(56)[a][3] >= list[3] + list[6]);
        assertEquals(0xff2860c0, GameState.display.image.getPixel(CanvasDraw.getTable(56)[19][2] + 2, CanvasDraw.getTable(56)[19][3] + 2));
    }

    /** The summary's timeline (94 -> 19), run out (its skip, 8), its events' rows shown in its list (18), plays the match again by its 6 (18, 13): to its half time and summary; the day counts once (its result, the matches mission 4), the hub a day on. */
    @Test
    public void timelinePlaysMatchAgain() {
        MessageBoxTest.tapElement(34);
        newCareer();
        int day = MathUtil.currentLevel;
        HomeTest.touch(64, 15);
        QuickMatchTest.playToSummary();
        HomeTest.touch(94, 8);
        Play.frames(120);
        assertTrue(GameRunner.drawnInsideList(94, 18, 22, 1));
        // run out, its rows are the last events'; dragged down, the first ones'
        short[] list = CanvasDraw.getTable(94)[18];
        android.graphics.Bitmap rows = GameRunner.pixelsOf(list);
        Play.drag(list[2] + 9, list[3] + 5, list[2] + 9, list[3] + list[6] - 5);
        Play.frames(5);
        assertFalse(rows.sameAs(GameRunner.pixelsOf(list)));
        HomeTest.touch(6);
        QuickMatchTest.playToSummary();
        HomeTest.touch(82, 54, 7);
        assertEquals(day + 1, MathUtil.currentLevel);
        assertEquals(1, GameState.matchRecord(0) + GameState.matchRecord(1) + GameState.matchRecord(2));
        assertEquals(1, GameState.slotProgress[4]);
    }

    /** The main menu's squad records (6: 66) show the club's players, down to the list's last row (27: six rows), each row another player (drawSlotList draws row k's from itemBuffer[k]). */
    @Test
    public void squadRecordsShowTheirRows() {
        MessageBoxTest.tapElement(34);
        newCareer();
        MenuTest.back();
        HomeTest.touch(6);
        assertEquals(66, GameState.currentState);
        assertTrue(GameRunner.labelInsideRow(66, 27, 15, 0));
        assertTrue(GameRunner.drawnInsideList(66, 27, 17, 5));
        assertEquals(6, java.util.Arrays.stream(MathUtil.itemBuffer, 0, 6).distinct().filter(p -> p >= 0 && p < MathUtil.getTeamCount()).count());
    }

    /** A league match given up from its pause (11's 37, its question's yes 4) ends 0-3: its summary (17) lists the three goals, then the rewards (108), the round's results (42) with the club's 0-3, and the hub a day on. */
    @Test
    public void givenUpMatchGoesToItsResults() {
        MessageBoxTest.tapElement(34);
        newCareer();
        int day = MathUtil.currentLevel;
        HomeTest.touch(64, 15);
        QuickMatchTest.play(GameState.matchDurationMs / 4, 5);
        MenuTest.back();
        HomeTest.touch(37, 4);
        assertEquals(17, GameState.currentState);
        assertEquals("0 " + GameState.getString(224) + " 3", CanvasDraw.textOf(17, 10));
        assertEquals(3, GameState.goalCount);
        HomeTest.touch(82, 54);
        assertEquals(42, GameState.currentState);
        byte[] row = clubRow();
        assertEquals(3, row[0] == 19 ? row[3] : row[1]);
        HomeTest.touch(7);
        assertEquals(day + 1, MathUtil.currentLevel);
    }

    /** With arena points, the match type's simulation (4) plays the day without the live match: its summary (17), the rewards (108), the round's results (42), the hub a day on. */
    @Test
    public void simulatedDay() {
        MessageBoxTest.tapElement(34);
        newCareer();
        AuctionPlayerData.addScore(150);
        int day = MathUtil.currentLevel;
        HomeTest.touch(64, 4);
        assertEquals(17, GameState.currentState);
        HomeTest.touch(82, 54, 7);
        assertEquals(149, GameState.currentState);
        assertTrue(MathUtil.currentLevel > day);
    }

    /** The league table (hub 7: 40) shows each row's place (54's 25) in its row of the list (54's 28), its arrows (26, 27; the one up shown: a new club is last, and the table opens at its row) below the list; it is drawn whole on its other tabs (16: the pad, drawn under layout 100's clip 74): the second tab's list (86) shows, and is gone on the third tab. */
    @Test
    public void tableTabsDrawnWhole() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(7);
        assertTrue(GameRunner.drawnInsideList(54, 28, 25, 6));
        short[] rows = CanvasDraw.getTable(54)[28], up = CanvasDraw.getTable(54)[27];
        for (int a = 26; a <= 27; a++)
            assertTrue(CanvasDraw.getTable(54)[a][3] >= rows[3] + rows[6]);
        assertEquals(0xff2a3550, GameState.display.image.getPixel(up[2] + 2, up[3] + 2));
        HomeTest.touch(16);
        assertEquals(40, GameState.currentState);
        int[] list = Play.elementRect(86);
        assertEquals(0xff1c2233, GameState.display.image.getPixel(list[0] + 20, list[1] + 8));
        HomeTest.touch(16);
        assertNotEquals(0xff1c2233, GameState.display.image.getPixel(list[0] + 20, list[1] + 8));
    }

    /** The league table's play (40 -> 7) sets the day's match up as the hub's play does: the lineup, view only (15), in the season's context (22: its back, the lineup unchanged, goes to the hub), whose confirm (7) opens the match type choice (105). */
    @Test
    public void tablePlaysLeagueDay() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(7, 7);
        assertEquals(15, GameState.currentState);
        MenuTest.back();
        assertEquals(149, GameState.currentState);
        HomeTest.touch(7, 7, 7);
        assertTrue(GameState.topScreen() instanceof MatchTypeSelectionScreen);
    }

    /** A league day played from the hub as a player plays it: play (64), the match type's play (15) starts the match (18, 13), its half time (16) goes on (7), its summary (17) goes on (82) to the rewards (108), the round's results (42) and back to the hub, one day on with the result in the table. */
    static void playDay() {
        HomeTest.touch(64, 15);
        QuickMatchTest.playToSummary();
        HomeTest.touch(82, 54, 7);
        assertEquals(MathUtil.currentLevel < 92 ? 149 : 38, GameState.currentState);
    }

    /** A new user's first league day, played from the hub: the day moves on and the round's results are there; back from them (42) the hub applies the club's tactics, its four lines' styles (save bytes 17..20); the next day, a market day, as after a restart (no result in this process), goes on through the rewards (108) to the hub. */
    @Test
    public void dayPlayedFromHub() {
        MessageBoxTest.tapElement(34);
        newCareer();
        int day = MathUtil.currentLevel;
        MathUtil.saveBuffer[18] = 1;
        MathUtil.saveBuffer[19] = 2;
        playDay();
        for (int kj = 0; kj < 4; kj++)
            assertEquals(MathUtil.saveBuffer[17 + kj], TeamData.homeTeam.lineStyles[kj]);
        assertTrue(MathUtil.currentLevel > day);
        assertEquals(10, MathUtil.listEntries.length);
        MathUtil.rewardTypes = new int[0];
        playTo(2);
        assertEquals(149, GameState.currentState);
    }

    /** A second start of the program with the saves kept (main menu 5). */
    static void restart() throws Exception {
        GameState.currentState = -1;
        Play.dropCore();
        GameState.clearData();
        MathUtil.listEntries = null;
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MessageBoxTest.tapElement(34);
    }

    /** A restart keeps the round's results: resumed on the market day after a league day, the rewards' (108) 54 shows the round played (42). */
    @Test
    public void roundResultsAfterRestart() throws Exception {
        MessageBoxTest.tapElement(34);
        newCareer();
        playDay();
        byte[][] results = MathUtil.listEntries;
        restart();
        HomeTest.touch(38, 92, 64, 54);
        assertEquals(42, GameState.currentState);
        assertArrayEquals(results, MathUtil.listEntries);
    }

    /**
     * The club's formation, turned on the squad's (60: 146) formation wheel (184: 63, three rows down: 0 to 5) and the lineup (180)
     * confirmed (7), is saved (byte 16) and played the next day; resumed in a new process with more training points (save int 0x3a)
     * than formations, the season item (38) reaches the hub, and the next league day plays in it.
     */
    @Test
    public void resumedCareerPlaysInItsFormation() throws Exception {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(76, 60, 184);
        int[] wheel = Play.elementRect(153);
        Play.drag(wheel[0] + 2, wheel[1] + 2, wheel[0] + 2, wheel[1] + 2 + 3 * CanvasDraw.getRowHeight(79, 153));
        Play.frames(3);
        MenuTest.back();
        HomeTest.touch(180, 7);
        assertEquals(91, GameState.currentState);
        assertEquals(5, MathUtil.saveBuffer[16]);
        MenuTest.back();
        HomeTest.touch(38);
        playDay();
        assertEquals(5, TeamData.homeTeam.formation);
        AuctionPlayerData.addToScore(0, 150);
        MathUtil.saveMyTeam();
        restart();
        AppConfig.team0FormationId = -1; // a new process's
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
        playTo(3);
        assertEquals(5, TeamData.homeTeam.formation);
    }

    /** The tactics turned on the squad's (60: 146) tactics wheel (189: 62, a row) and the squad confirmed (7) are the club's lines' styles, saved (bytes 17..20) and kept over a restart. */
    @Test
    public void tacticsKeptOverRestart() throws Exception {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(76, 60, 189);
        Play.drag(465, 306, 465, 306 - CanvasDraw.getRowHeight(79, 153));
        Play.frames(3);
        MenuTest.back();
        HomeTest.touch(7);
        int[] tactics = TeamData.teams[0].tactics.clone();
        assertNotEquals(0, tactics[0] + tactics[1] + tactics[2] + tactics[3]);
        assertEquals(tactics[0], MathUtil.saveBuffer[17]);
        restart();
        HomeTest.touch(38, 76, 60);
        assertArrayEquals(tactics, TeamData.teams[0].tactics);
    }

    /** Days played from the hub up to a day: on a market day its way on (92) first, a day with no match of the club's goes on by play (64) through the rewards and results. */
    static void playTo(int day) {
        while (MathUtil.currentLevel < day) {
            if (CanvasDraw.isVisible(11, 92))
                HomeTest.touch(92);
            if (MathUtil.isSelected(MathUtil.currentLevel))
                playDay();
            else
                HomeTest.touch(64, 54, 7);
        }
    }

    /** Club hub (76 -> 91) features unlock with the days played: the facilities (36) and the market (14) say the level they need (2167) until day 5 and day 1 (the tutorial's market day, after the first match), then open (109, 150). */
    @Test
    public void playedDaysUnlockFacilitiesAndMarket() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(76, 36);
        assertTrue(GameState.topScreen() instanceof MessageBox);
        MenuTest.back();
        HomeTest.touch(14);
        assertTrue(GameState.topScreen() instanceof MessageBox);
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(38);
        playTo(1);
        HomeTest.touch(92, 76, 36);
        assertTrue(GameState.topScreen() instanceof MessageBox);
        MenuTest.back();
        HomeTest.touch(14);
        assertEquals(150, GameState.currentState);
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(38);
        playTo(5);
        HomeTest.touch(76, 36);
        assertEquals(109, GameState.currentState);
    }

    /** A league result is recorded: the day moves on, the round's other fixtures are played out, the table counts 3 points a win and orders by points, then goal difference; the post-match rewards (108) pay the result's and go on to the round's results (42), and those back to the hub. */
    @Test
    public void leagueResultCountsInTable() throws Exception {
        java.lang.reflect.Method points = AuctionPlayerData.class.getDeclaredMethod("getCellValue", int.class);
        points.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        int day = MathUtil.currentLevel;
        AuctionPlayerData.recordResult(3, 1, 0, false);
        assertTrue(MathUtil.currentLevel > day);
        assertEquals(10, MathUtil.listEntries.length);
        assertEquals(3, points.invoke(null, 19));
        int[] order = MathUtil.rankOrder;
        for (int i = 0; i < 19; i++)
            assertTrue((Integer) points.invoke(null, order[i]) >= (Integer) points.invoke(null, order[i + 1]));
        assertNotNull(MathUtil.rewardTypes);
        int coins = GameLoop.getCoins(), trainingPoints = MathUtil.getFormationIndex();
        GameState.changeState(108);
        Play.frames(3);
        // the result's rewards (pack 1 entry 135): a game played (9), a two-goal win (2), three goals (5), the stadium at level 0
        // adding no percent to them (entry 128, column 6), and its 10 of the reward item (column 7, the training points in entry 152)
        assertEquals(coins + 55000 + 20000 + 35000, GameLoop.getCoins());
        assertEquals(trainingPoints + 10, MathUtil.getFormationIndex());
        MessageBoxTest.tapElement(54);
        Play.frames(3);
        assertEquals(42, GameState.currentState);
        MessageBoxTest.tapElement(7);
        Play.frames(3);
        assertEquals(149, GameState.currentState);
    }

    /**
     * A whole season played day by day from the hub as a new user: after the last day's results (42) the season's reward
     * page (38) pays the place's coins and the conditions met once claimed (10), a league won its trophy; past its popup, the season's end (48)
     * shows the club's place against its target and goes on (15) to the next season, a division up after a top-four place; a restart resumes the career there.
     */
    @Test
    public void wholeSeasonPlayedFromHub() throws Exception {
        java.lang.reflect.Method sum = MathUtil.class.getDeclaredMethod("sumCondition", int.class);
        sum.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        playTo(92);
        assertEquals(38, GameState.currentState);
        int rank = AuctionPlayerData.findSelfRank(), coins = GameLoop.getCoins();
        coins += AuctionPlayerData.getAttackValue(rank, 0) + (Integer) sum.invoke(null, GameState.lastCondition);
        HomeTest.touch(10);
        assertEquals(coins, GameLoop.getCoins());
        // a league won is a trophy in the cabinet's record, and meets the trophies' condition (14)
        GameState.updateTrophies();
        assertEquals(rank == 0 ? 1 : 0, GameState.getTrophyCount(0));
        assertEquals(rank == 0, MathUtil.checkCondition(14));
        Play.frames(60);
        MenuTest.assertSeen(14, 10, 0); // its popup's first reward's icon
        MenuTest.back();
        assertEquals(48, GameState.currentState);
        // the club's place against its target, a top-three finish (condition 2): better, equal or worse
        assertEquals("" + (rank + 1), CanvasDraw.textOf(67, 35));
        assertEquals("3", CanvasDraw.textOf(67, 38));
        assertTrue(CanvasDraw.isVisible(67, rank < 2 ? 18 : rank == 2 ? 28 : 23));
        HomeTest.touch(15);
        assertEquals(149, GameState.currentState);
        assertEquals(rank < 4 ? 1 : 0, MathUtil.difficulty.getValue());
        int day = MathUtil.currentLevel, division = MathUtil.difficulty.getValue();
        int[] teams = MathUtil.levelOrder[division].clone();
        assertTrue(day < 2);
        // a second start of the program with the saves kept
        GameState.currentState = -1;
        Play.dropCore();
        GameState.clearData();
        MathUtil.difficulty.setValue(3);
        MathUtil.currentLevel = 50;
        for (int[] row : MathUtil.levelOrder)
            java.util.Arrays.fill(row, -1);
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MessageBoxTest.tapElement(34);
        HomeTest.touch(38);
        assertEquals(149, GameState.currentState);
        assertEquals(division, MathUtil.difficulty.getValue());
        assertEquals(day, MathUtil.currentLevel);
        assertArrayEquals(teams, MathUtil.levelOrder[division]);
        assertEquals(coins, GameLoop.getCoins());
        assertEquals(0, GameState.winCount);
        assertEquals(rank == 0, MathUtil.checkCondition(14));
    }

    /** A season won sends the club a division up, where the cup is played: back at the hub from the last league day before it, the hub shows the cup day (10), whose match played goes into the cup's first round and the day on, its rewards (108) back to the hub. */
    @Test
    public void cupDayPlayedFromHub() {
        MessageBoxTest.tapElement(34);
        newCareer();
        recordSeason(5);
        MathUtil.startNextSeason();
        assertEquals(1, MathUtil.difficulty.getValue());
        MenuTest.back();
        HomeTest.touch(38);
        playTo(10);
        assertEquals(1, MathUtil.getGroup(MathUtil.currentLevel));
        HomeTest.touch(64, 15);
        QuickMatchTest.playToSummary();
        HomeTest.touch(82, 54);
        assertEquals(149, GameState.currentState);
        assertTrue(MathUtil.currentLevel > 10);
        assertTrue(MathUtil.shortGrid[8][0] >= 0 || MathUtil.shortGrid[8][2] >= 0);
    }

    /** The rest of the season's league days recorded, the club's score my goals to 5 - my. */
    static void recordSeason(int my) {
        while (MathUtil.currentLevel < 92)
            if (MathUtil.getGroup(MathUtil.currentLevel) == 0)
                AuctionPlayerData.recordResult(my, 5 - my, 0, false);
            else
                MathUtil.currentLevel++;
    }

    /** The rules: the schedule has each team meet every other once a half (day d, then d + 19) and play once a day; a season won on top promotes, one lost at the bottom relegates, and the lowest division stays the lowest. */
    @Test
    public void scheduleAndRelegation() throws Exception {
        MessageBoxTest.tapElement(34);
        newCareer();
        java.lang.reflect.Field f = AuctionPlayerData.class.getDeclaredField("pairCounts");
        f.setAccessible(true);
        byte[][] days = (byte[][]) f.get(null);
        for (int a = 0; a < 20; a++) {
            java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
            for (int b = 0; b < 20; b++)
                if (a != b) {
                    assertEquals(days[a][b] % 19, days[b][a] % 19);
                    assertTrue(seen.add((int) days[a][b]));
                }
        }
        for (int division : new int[] {1, 0, 0}) {
            int my = division == 1 ? 5 : 0;
            recordSeason(my);
            assertEquals(division == 1 ? 0 : 19, AuctionPlayerData.findSelfRank());
            MathUtil.startNextSeason();
            assertEquals(division, MathUtil.difficulty.getValue());
        }
    }

    /** The hub's season screens, a tab set: the league table (7 -> 40), whose tab (16) cycles its three boards, the leaderboards (134, layout 134), the reward table browser (37, its rows in their list) and the cup bracket (148), each reaching the others; back goes to the hub. */
    @Test
    public void seasonTabsFromHub() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(7);
        assertEquals(40, GameState.currentState);
        for (int board : new int[] {86, 85, 84}) {
            HomeTest.touch(16);
            assertTrue(CanvasDraw.isVisible(49, board));
        }
        int[][] way = {{30, 134}, {19, 148}, {145, 134}, {22, 37}, {20, 134}, {13, 40}, {27, 37}, {17, 148}, {148, 37}};
        for (int[] w : way) {
            HomeTest.touch(w[0]);
            assertEquals(w[1], GameState.currentState);
        }
        // the reward browser's first rank row, its rank and reward, in its list (102)
        assertTrue(GameRunner.drawnInsideList(65, 102, 37, 0) && GameRunner.drawnInsideList(65, 102, 35, 0));
        MenuTest.back();
        assertEquals(149, GameState.currentState);
    }

    /** Past day 7 the leaderboard (the table's 30: 134) lists the season's scorers, the most goals first: each row his club (35), the player (40) and his goals (41). */
    @Test
    public void leaderboardRows() throws Exception {
        java.lang.reflect.Field f = AuctionPlayerData.class.getDeclaredField("entries");
        f.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        playTo(8);
        HomeTest.touch(7, 30);
        assertEquals(134, GameState.currentState);
        org.json.JSONObject top = ((org.json.JSONObject[]) f.get(null))[0];
        assertTrue(top.getInt("rank") > 0);
        assertEquals(MenuTest.drawnWidth(top.getString("team"), 134, 35), MenuTest.inkWidth(134, 35), 4);
        assertEquals(MenuTest.drawnWidth(top.getString("value"), 134, 40), MenuTest.inkWidth(134, 40), 4);
        assertEquals(MenuTest.drawnWidth(top.getString("rank"), 134, 41), MenuTest.inkWidth(134, 41), 4);
        MenuTest.assertSeen(134, 74, 0); // its header
    }

    /** The season's reward conditions (pack 1 entries 151, 152): a top-three finish (2), fewer than five losses (6) and ten wins (12), counted in the league table, pay their rewards; five losses break the limit. */
    @Test
    public void seasonRewardConditions() throws Exception {
        java.lang.reflect.Method sum = MathUtil.class.getDeclaredMethod("sumCondition", int.class);
        sum.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        recordSeason(5);
        assertEquals(0, GameState.lossCount);
        assertTrue(GameState.winCount >= 10);
        assertTrue(MathUtil.checkCondition(2));
        assertTrue(MathUtil.checkCondition(6));
        assertTrue(MathUtil.checkCondition(12));
        assertEquals(GameState.rewardTable[0][3] + GameState.rewardTable[0][7] + GameState.rewardTable[0][13], sum.invoke(null, 0));
        GameState.lossCount = 5;
        assertFalse(MathUtil.checkCondition(6));
        GameState.lossCount = 0;
    }

    /** Features unlock by club level: the tiers (pack 1 entry 134) lock the market (16) until tier 2, the facilities (1) until tier 3. */
    @Test
    public void clubLevelTiersUnlockFeatures() {
        int[][] expect = {{0, 1, 1, 1}, {1, 2, 1, 0}, {5, 3, 0, 0}};
        for (int[] e : expect) {
            MathUtil.currentLevel = e[0];
            assertEquals(e[1], AuctionPlayerData.findTierIndex(e[0]));
            assertEquals(e[2] == 1, AuctionPlayerData.isTierLocked(1));
            assertEquals(e[3] == 1, AuctionPlayerData.isTierLocked(16));
        }
        MathUtil.currentLevel = 0;
        assertEquals(3, AuctionPlayerData.findNextTier(1));
        assertEquals(2, AuctionPlayerData.findNextTier(16));
        MathUtil.currentLevel = 0;
    }

    /** The rules' other results: a draw counts 1 point, a loss none; a reward type the division refuses (a negative rating) is dropped and the rest kept (the filter never ended when the draw's 0 was refused), none left gives no rewards. */
    @Test
    public void drawsLossesAndRefusedRewards() throws Exception {
        java.lang.reflect.Method points = AuctionPlayerData.class.getDeclaredMethod("getCellValue", int.class);
        points.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        int[] draw = MathUtil.ratingTable[0], played = MathUtil.ratingTable[9];
        MathUtil.ratingTable[0] = new int[] {-1, -1, -1};
        AuctionPlayerData.recordResult(1, 1, 0, false);
        assertArrayEquals(new int[] {9}, MathUtil.rewardTypes);
        assertEquals(1, points.invoke(null, 19));
        MathUtil.ratingTable[9] = MathUtil.ratingTable[0];
        while (MathUtil.getGroup(MathUtil.currentLevel) != 0)
            MathUtil.currentLevel++;
        AuctionPlayerData.recordResult(0, 2, 0, false);
        assertNull(MathUtil.rewardTypes);
        assertEquals(1, points.invoke(null, 19));
        MathUtil.ratingTable[0] = draw;
        MathUtil.ratingTable[9] = played;
    }

    /** The season's calendar grid (51), from its id (no way in the code leads to it but a market card opened by a handler with no id): each league day's cell gets its opponent's name, the cells shown in the grid's box; its back goes to the hub (its 43 hidden). */
    @Test
    public void calendarGrid() throws Exception {
        java.lang.reflect.Field f = AuctionPlayerData.class.getDeclaredField("cellNames");
        f.setAccessible(true);
        MessageBoxTest.tapElement(34);
        newCareer();
        GameState.changeState(51);
        Play.frames(3);
        String[] names = (String[]) f.get(null);
        for (int day = 0; day < 92; day++)
            assertEquals(MathUtil.getGroup(day) == 0, names[day] != null);
        // the first pair's match day (its opponent 30) and the day after (its round 18) in the grid's box (40)
        assertTrue(GameRunner.drawnInsideList(51, 40, 30, 0) && GameRunner.drawnInsideList(51, 40, 18, 0));
        MenuTest.back();
        assertEquals(149, GameState.currentState);
    }

    /** The post-match squad upkeep (refreshLineup), at a season match's end: after a league day played from the hub a suspended player has served his match, an injured one heals a match at a time; the fitness is saved. */
    @Test
    public void squadUpkeep() {
        MessageBoxTest.tapElement(34);
        newCareer();
        byte a = GameState.lineups[0][0], b = GameState.lineups[0][1];
        GameState.setSuspension(0, a);
        GameState.addStatusCount(0, a, 1);
        GameState.setInjury(0, b);
        GameState.addStatusCount(0, b, 2);
        playDay();
        assertFalse(GameState.checkSuspension(0, a));
        assertEquals(1, GameState.getStatusCount(0, b));
        assertTrue(GameState.checkInjury(0, b));
        while (!MathUtil.isSelected(MathUtil.currentLevel))
            playTo(MathUtil.currentLevel + 1);
        playDay();
        assertFalse(GameState.checkInjury(0, b));
        assertArrayEquals(AuctionPlayerData.playerFitness, java.util.Arrays.copyOfRange(MathUtil.saveBuffer, 5279, 5309));
    }

    /** The pre-match screen (45, layout 112) from the career hub's item 116: the day's opponent is picked, named, and each reward type's bonus listed; its 5 goes to the season hub (149). */
    @Test
    public void preMatchFromCareerHub() {
        MessageBoxTest.tapElement(34);
        newCareer();
        HomeTest.touch(76, 116);
        assertEquals(45, GameState.currentState);
        assertTrue(GameState.awayTeam >= 0 && GameState.awayTeam != GameState.homeTeam);
        assertEquals(GameState.getTeamDisplayName(GameState.awayTeam), CanvasDraw.textOf(112, 43));
        assertTrue(CanvasDraw.textOf(112, 43).length() > 0);
        HomeTest.touch(5);
        assertEquals(149, GameState.currentState);
    }
}

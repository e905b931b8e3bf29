package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main menu's settings, options, controls, help-and-about and profile screens, as a new user reaches them. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    @Before
    public void newProcess() throws Exception {
        GameState.clearData();
        new OnlineTest().newProcess();
    }

    /** The next test starts as a new user: no club saved. */
    @After
    public void leave() throws Exception {
        new SeasonTest().leave();
        java.util.Arrays.fill(MathUtil.cachedObjects, null); // nor the players a career cached
        new OnlineTest().newProcess();
    }

    /** A new user in the main menu (5). */
    static void menu() {
        OnlineTest.start();
        HomeTest.touch(34);
        assertEquals(5, GameState.currentState);
    }

    static void back() {
        GameState.midlet.onBackPressed();
        Play.frames(3);
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The main menu's back: the tutorial's first step (kind 5) keeps a new user in (356); with the tutorial switched off (options 13, 23, 72) it asks to quit (226): no stays in the menu, yes closes the game. */
    @Test
    public void mainMenuBackAsksToQuit() {
        menu();
        back();
        assertEquals(GameState.getText(356), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3, 13, 23, 72);
        back();
        back();
        back();
        assertEquals(GameState.getText(226), CanvasDraw.textOf(120, 2));
        HomeTest.touch(5);
        assertEquals(5, GameState.currentState);
        back();
        HomeTest.touch(4);
        assertTrue(GameState.midlet.isFinishing());
    }

    /** Settings (6) → help and about (7): the store link (opened as Android opens an address, a view of it), then about (10), its OK (9, the coach's caller 41 alone) hidden, whose back leads to the help-and-about menu (68). */
    @Test
    public void storeLinkAndAbout() {
        menu();
        HomeTest.touch(13, 19);
        assertEquals(7, GameState.currentState);
        HomeTest.touch(10);
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        assertEquals(com.solsatra.server.Server.URL + "store/GloftR19F", opened.getDataString());
        HomeTest.touch(18);
        assertEquals(10, GameState.currentState);
        assertTrue(GameState.aboutText.endsWith(GameState.getString(8203)));
        assertFalse(CanvasDraw.isVisible(22, 9));
        back();
        assertEquals(68, GameState.currentState);
    }

    /** Settings (6): customer care (11) shows and opens its support page on the game's server (buildCustomerCareUrl). */
    @Test
    public void customerCareLink() {
        menu();
        HomeTest.touch(13);
        assertTrue(CanvasDraw.isVisible(4, 11));
        HomeTest.touch(11);
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString().startsWith(com.solsatra.server.Server.URL + "support?user="));
        assertTrue(opened.getDataString().contains("&country=" + java.util.Locale.getDefault().getCountry() + "&"));
    }

    /** Options (settings item 23 → 33): the music toggle is saved with the options and read back at the next start. */
    @Test
    public void optionsToggleMusic() {
        menu();
        boolean music = GameState.musicEnabled;
        HomeTest.touch(13, 23, 47);
        assertEquals(!music, GameState.musicEnabled);
        GameState.musicEnabled = music;
        GameState.applyOptions();
        assertEquals(!music, GameState.musicEnabled);
    }

    /** The trophy cabinet (settings item 35 → 152) shows the trophies saved by kind; back goes to settings. */
    @Test
    public void trophyCabinet() {
        menu();
        GameState.writeRecord("trophies", new byte[] {3, 1, 0});
        HomeTest.touch(13, 35);
        assertEquals(152, GameState.currentState);
        assertEquals("3", CanvasDraw.textOf(35, 11));
        assertEquals("1", CanvasDraw.textOf(35, 16));
        back();
        assertEquals(6, GameState.currentState);
    }

    /** The controls: the layout editor (9) from settings item 31, its slots' frames (26-29, param 6) and the first slot's action frames (54, 55: drawSlots) shown as images, its tab to the list (8), whose rows show in its box (14), the list's tab to the directions (135). */
    @Test
    public void controlsLists() {
        menu();
        HomeTest.touch(13, 31);
        assertEquals(9, GameState.currentState);
        for (int e : new int[] {26, 27, 28, 29, 54, 55})
            assertEquals(212, CanvasDraw.getParam(9, e, 0));
        HomeTest.touch(16);
        assertEquals(8, GameState.currentState);
        assertTrue(GameRunner.drawnInsideList(10, 14, 27, 1));
        HomeTest.touch(40);
        assertEquals(135, GameState.currentState);
        HomeTest.touch(14);
        assertEquals(9, GameState.currentState);
    }

    /** The layout editor (9): in edit mode (75) a slot dragged onto another swaps the two; back then asks (95, 409), whose yes ends edit mode and saves the order: a new process's editor shows it. */
    @Test
    public void controlLayoutDrag() throws Exception {
        menu();
        HomeTest.touch(13, 31, 75);
        Play.event(android.view.MotionEvent.ACTION_DOWN, 20, 168); // slot 22
        Play.frames(2);
        Play.event(android.view.MotionEvent.ACTION_MOVE, 150, 168);
        Play.frames(2);
        Play.event(android.view.MotionEvent.ACTION_UP, 153, 168); // slot 23
        Play.frames(3);
        assertArrayEquals(new byte[] {1, 0, 2, 3}, AppConfig.activeBuffer);
        back();
        assertEquals(GameState.getString(409), CanvasDraw.textOf(120, 2));
        HomeTest.touch(4);
        assertEquals(2333, CanvasDraw.getParam(9, 12, 8)); // the edit button says edit again
        back();
        assertEquals(6, GameState.currentState);
        AppConfig.bufferA = new byte[] {0, 1, 2, 3}; // as a new process has them before the saves are read
        AppConfig.bufferB = new byte[] {0, 1, 2, 3};
        SeasonTest.restart();
        HomeTest.touch(13, 31);
        assertArrayEquals(new byte[] {1, 0, 2, 3}, AppConfig.activeBuffer);
        // the slots show at their sprite frame's size (the fourth beside its one action); on the first, the moved second's first action (2114)
        assertSeen(9, 25, 0);
        assertEquals(ScreenLayout.transitionTable[0][4], CanvasDraw.getParam(9, 55, 6));
        assertSeen(9, 55, 0);
    }

    /** Offline, the store link and the main menu's online items answer "no connection" (2376). */
    @Test
    public void offlineRefusals() {
        menu();
        offline();
        HomeTest.touch(125);
        assertEquals(GameState.getText(2376), CanvasDraw.textOf(120, 2));
        MessageBoxTest.tapElement(3);
        Play.frames(3);
        HomeTest.touch(13, 19, 10);
        assertNull(GameState.pendingUrl);
        assertEquals(GameState.getText(2376), CanvasDraw.textOf(120, 2));
    }

    /** Quick match (61 → team pick 60): its match settings tab (61) and options tab (64) keep their choices; back leaves for the menu; start (9) plays. */
    @Test
    public void matchSettings() {
        menu();
        HomeTest.touch(61, 116);
        assertEquals(61, GameState.currentState);
        int option = GameState.threeWayOptionOne;
        HomeTest.touch(47, 104);
        assertEquals((option + 1) % 3, GameState.threeWayOptionOne);
        assertEquals(0, GameState.selectedMode);
        HomeTest.touch(90);
        assertEquals(64, GameState.currentState);
        HomeTest.touch(83);
        assertEquals(61, GameState.currentState);
        assertEquals((option + 1) % 3, GameState.threeWayOptionOne);
        back();
        assertEquals(5, GameState.currentState);
        HomeTest.touch(61, 116, 9);
        assertTrue(java.util.Arrays.asList(18, 13, 17).contains(GameState.currentState)); // the match starts, plays, ends
    }

    /** A screen's UI sound is played: the settings' (6) Facebook item (39) asks for the confirm sound (11) as CanvasDraw.pendingEvent, which the core plays on the effects channel and clears. */
    @Test
    public void uiSoundPlays() {
        menu();
        HomeTest.touch(13);
        assertEquals(6, GameState.currentState);
        GameState.channelSounds[0] = -1;
        HomeTest.touch(39);
        assertEquals(11, GameState.channelSounds[0]);
        assertEquals(-2, CanvasDraw.pendingEvent);
    }

    /** A new career's profile editor (season hub 149 → 44). */
    static void profileEditor() {
        menu();
        SeasonTest.newCareer();
        HomeTest.touch(20);
        assertEquals(44, GameState.currentState);
    }

    /** The profile editor's 24 opens the MenuFinishScreen (86): a tap leaves it up, back returns to the editor (44). */
    @Test
    public void menuFinishFromProfileEditor() {
        profileEditor();
        HomeTest.touch(24);
        assertTrue(GameState.topScreen() instanceof MenuFinishScreen);
        Play.tap(400, 240);
        GameState.display.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        Play.frames(3);
        assertEquals(86, GameState.currentState);
        back();
        assertEquals(44, GameState.currentState);
    }

    /** The career hub (season hub 149 → 91, layout 80) shows the club's coins (67), a league day's rewards paid; its element 6 keeps its height whatever frame (6) the hub sets it; the facilities (36) stay locked on day 1 (2167, with the day they open); its season item (107) leads back to the season hub; back leads to the main menu. */
    @Test
    public void careerHub() {
        menu();
        SeasonTest.newCareer();
        SeasonTest.playTo(1); // a league day's rewards pay coins
        HomeTest.touch(92, 76);
        assertEquals(91, GameState.currentState);
        assertTrue(GameLoop.getCoins() > 0);
        assertEquals(drawnWidth(GameState.formatMoney(GameLoop.getCoins()), 80, 67), inkWidth(80, 67), 4);
        assertEquals(56, CanvasDraw.height(CanvasDraw.getTable(80)[6]));
        HomeTest.touch(36);
        assertEquals(GameState.formatText(GameState.getText(2167), "" + AuctionPlayerData.findNextTier(1)), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3, 107);
        assertEquals(149, GameState.currentState);
        HomeTest.touch(76);
        back();
        assertEquals(5, GameState.currentState);
    }

    /** The width a text drawn in an element takes (CanvasDraw's paint at the element's font). */
    static float drawnWidth(String text, int layer, int elem) {
        ClipHelper.paint.setTextSize(18 + 4 * (CanvasDraw.getTable(layer)[elem][7] % 3));
        return ClipHelper.paint.measureText(text);
    }

    /** The player sees the element where the code draws it (moved by dx): at its centre, a box's fill or an image's frame, an image with no width at its frame's size. */
    static void assertSeen(int layer, int elem, int dx) {
        short[] e = CanvasDraw.getTable(layer)[elem];
        int w = e[5] > 0 ? e[5] : Sprite.FRAME, h = e[0] == 202 ? e[6] : e[5] > 0 ? e[4] : Sprite.FRAME;
        int colour = e[0] == 202 ? 0xff2a3550 : android.graphics.Color.HSVToColor(new float[] {e[6] * 47 % 360, 0.6f, 0.8f});
        assertEquals(colour, GameState.display.image.getPixel(e[2] + dx + w / 2, e[3] + h / 2));
    }

    /** The width of what the last frame shows lit in an element's rect: its first lit column to its last. */
    static int inkWidth(int layer, int elem) {
        short[] e = CanvasDraw.getTable(layer)[elem];
        return inkWidth(e[2], e[3], e[5], CanvasDraw.height(e));
    }

    static int inkWidth(int left, int top, int width, int height) {
        int first = -1, last = -1;
        for (int x = left; x < left + width; x++)
            for (int y = top; y < top + height; y++)
                if ((GameState.display.image.getPixel(x, y) & 0xff) > 0x80) {
                    first = first < 0 ? x : first;
                    last = x;
                }
        return last - first + 1;
    }

    /** Types a name on the name entry's keys: backspace (124) empties the field, the letter keys are 42 + 3 a letter, the digit keys 12 + 3 a digit. */
    static void type(String name) {
        while (GameState.firstBuffer.length() > 0)
            HomeTest.touch(124);
        for (char c : name.toCharArray())
            HomeTest.touch(c <= '9' ? 12 + 3 * (c - '0') : 42 + 3 * (c - 'A'));
    }

    /** The coach name (profile editor item 18 → name entry 30) is typed, shown as typed and kept; back in the profile editor. Each key shows the letter or digit it types on it (its label, 43 + 3 a letter or 13 + 3 a digit, over its button). */
    @Test
    public void nameEntry() {
        profileEditor();
        HomeTest.touch(18);
        assertEquals(30, GameState.currentState);
        type("ANNA7");
        assertEquals("A", CanvasDraw.textOf(23, 43));
        assertEquals(drawnWidth("A", 23, 43), inkWidth(23, 42), 4);
        assertEquals("7", CanvasDraw.textOf(23, 34));
        assertEquals(drawnWidth("7", 23, 34), inkWidth(23, 33), 4);
        // the typed name shows centred on 132's corner, in the band between the digits and the letters, the caret (2 px) maybe after it
        assertEquals(drawnWidth("ANNA7", 23, 132), inkWidth(300, 120, 200, 60), 6);
        HomeTest.touch(6);
        assertEquals("ANNA7", AuctionPlayerData.coachName);
        assertEquals(44, GameState.currentState);
    }

    /** The name entry refuses an empty coach name (2085), a filtered word (2150), a short tag (2086); a name stops at its width. */
    @Test
    public void nameEntryRefusals() {
        profileEditor();
        HomeTest.touch(18);
        type("");
        HomeTest.touch(6);
        assertEquals(GameState.getText(2085), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        type("MYIDIOTCLUB");
        HomeTest.touch(6);
        assertEquals(GameState.getText(2150), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        type("ABCDEFGHIJKLMN");
        assertEquals(ScreenLayout.slotWidths[0], GameState.firstBuffer.length());
        back();
        HomeTest.touch(4); // leave without the change
        assertEquals(44, GameState.currentState);
        HomeTest.touch(37);
        type("ABC");
        HomeTest.touch(6);
        assertEquals(GameState.getText(2086), CanvasDraw.textOf(120, 2));
    }

    /** The online help's topic list (133): a left row opens help page 119 on topic 5; offline it answers 3122, whose OK leads home. */
    @Test
    public void topicList() {
        menu();
        OnlineTest.enter(133);
        HomeTest.touch(57);
        assertEquals(119, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof HelpPage);
        offline();
        OnlineTest.enter(133);
        Play.frames(2);
        assertEquals(GameState.getText(3122), CanvasDraw.textOf(120, 2));
        HomeTest.touch(3);
        Play.frames(2);
        assertEquals(5, GameState.currentState);
    }

    /** The crest picker (profile editor item 50 → 34): a cell of its grid picks a crest, OK (9) keeps it, a tap left of the grid none; back with no change leaves at once, with a change asks first (95, text 47): no stays, yes leaves without it. */
    @Test
    public void crestPicker() {
        profileEditor();
        HomeTest.touch(50);
        assertEquals(34, GameState.currentState);
        Play.tap(2, Play.elementRect(13)[1] + 5);
        Play.frames(3);
        back();
        assertEquals(44, GameState.currentState);
        HomeTest.touch(50);
        int[] grid = Play.elementRect(13);
        int code = AuctionPlayerData.nameCodeB;
        // a changed pick: back asks first (95, text 47); no (5) stays, yes (4) leaves without it
        for (int answer : new int[] {5, 4}) {
            Play.tap(grid[0] + grid[2] * 3 / 14, grid[1] + grid[3] / 8); // page 0, row 0, column 1
            Play.frames(3);
            back();
            assertEquals(GameState.getText(47), CanvasDraw.textOf(120, 2));
            HomeTest.touch(answer);
        }
        assertEquals(44, GameState.currentState);
        assertEquals(code, AuctionPlayerData.nameCodeB);
        HomeTest.touch(50);
        Play.tap(grid[0] + grid[2] * 3 / 14, grid[1] + grid[3] / 8);
        Play.frames(3);
        HomeTest.touch(9);
        assertEquals(1, AuctionPlayerData.nameCodeB);
        assertEquals(44, GameState.currentState);
    }

    /** Leaving with a change asks (95, text 47): the squad (career hub 91 → 146) after a swap in its lineup (180), no stays, yes leaves without the swap; the kit editor (profile 56 → 35), its choices shown in its list (135), whose swipe brings its second page in, its choices drawn and taken there (a shape: the badge's code0), a swipe back the first page's, the shape kept; yes leaves without it. */
    @Test
    public void leaveWithAChangeAsks() {
        menu();
        SeasonTest.newCareer();
        HomeTest.touch(76, 60, 180);
        MatchFlowTest.drag(123, 58);
        back();
        for (int answer : new int[] {5, 4}) {
            back();
            assertEquals(GameState.getText(47), CanvasDraw.textOf(120, 2));
            HomeTest.touch(answer);
            assertEquals(answer == 5 ? 146 : 91, GameState.currentState);
        }
        HomeTest.touch(60);
        back();
        assertEquals(91, GameState.currentState);
        byte kit = AuctionPlayerData.saveBuffer[10];
        HomeTest.touch(107, 20, 56);
        assertTrue(GameRunner.drawnInsideList(25, 135, 39, 0));
        // a swipe across the list brings its second page in (the shape's, its label 72 a list height, 15 rows, lower)
        Play.drag(400, 200, 100, 200);
        Play.frames(30);
        assertEquals(-CanvasDraw.getTable(25)[135][6], GameState.scrollX);
        assertTrue(GameRunner.drawnInsideList(25, 135, 72, -15));
        int shape = (kit + 1) % 10;
        HomeTest.touch(82 + shape);
        assertTrue(GameRunner.drawnInsideList(25, 135, 82 + shape, 0));
        assertEquals(shape, MathUtil.code0);
        Play.drag(100, 200, 400, 200);
        Play.frames(30);
        assertTrue(GameRunner.drawnInsideList(25, 135, 45, 0));
        HomeTest.touch(45);
        assertEquals(6, MathUtil.code3);
        assertEquals(shape, MathUtil.code0);
        back();
        assertEquals(GameState.getText(47), CanvasDraw.textOf(120, 2));
        HomeTest.touch(4);
        assertEquals(83, GameState.currentState);
        assertEquals(kit, AuctionPlayerData.saveBuffer[10]);
    }

    /** The rank reward table (the main menu's arena 125, its 28: 132, layout 98): its rewards tab (17) shows each rank interval's gifts (pack /1, entry 154), its rows drawn in the list. */
    @Test
    public void rankRewardTable() throws Exception {
        menu();
        HomeTest.touch(125, 28, 17);
        assertEquals(132, GameState.currentState);
        assertEquals(4, GameState.rankRewards.length());
        assertEquals(GameState.getGiftIcon(0), CanvasDraw.getParam(98, 24, 5));
        assertEquals(4, AccountManager.limitW);
    }

    /** The arena's ranking (125, its 18: 130, layout 96) on its friends tab: a friend's row is drawn in the list (21), his team's name in its cell (15); with more friends than the list shows, a drag up moves its rows on, their teams with them. */
    @Test
    public void rankingRowDrawn() throws Exception {
        menu();
        for (int i = 0; i < 8; i++) {
            Play.world("as anonymous:rival" + i + " friend");
            Play.world("as anonymous:rival" + i + " score RF19_FRIEND_LB2 " + (50 + i) + " teamName Rivals" + i);
        }
        GameState.queueTask(19); // the friend refresh reads the board again
        HomeTest.touch(125, 18);
        assertEquals(130, GameState.currentState);
        short[] team = CanvasDraw.getTable(96)[15], list = CanvasDraw.getTable(96)[21];
        assertTrue(GameRunner.inked(team[2], team[3], team[2] + team[5], team[3] + team[4]));
        android.graphics.Bitmap rows = GameRunner.pixelsOf(list);
        Play.drag(400, 200, 400, 120);
        Play.frames(5);
        assertFalse(rows.sameAs(GameRunner.pixelsOf(list)));
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The squad, the market and the auction (AuctionPlayerData, MathUtil and their screens). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTest {

    /** A new user's new career (main menu 38 -> 41, then the season item again -> season hub 149). */
    @Before
    public void newCareer() throws Exception {
        GameState.currentState = -1;
        Play.dropCore();
        GameState.clearData();
        AuctionPlayerData.initialized2 = false;
        java.util.Arrays.fill(AuctionPlayerData.labelKeys, null);
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MessageBoxTest.tapElement(34);
        SeasonTest.newCareer();
    }

    /** The career hub (the season hub's 76 -> 91) on a market day: its market item (14) opens the auction (150). */
    static void auction(int day) {
        MathUtil.currentLevel = day;
        HomeTest.touch(76, 14);
        assertEquals(150, GameState.currentState);
    }

    /** The auction lists what is up: the squad's last record listed (status 1, as the sale screen leaves him) and the pool's first player in use bid for (status 1, as his card leaves him), both run out, seen on coming back. */
    static void listed(int day) {
        int p = MathUtil.getTeamCount() - 1;
        byte[] rec = MathUtil.getLineupRecord(p);
        rec[96] = 1;
        MathUtil.storeLineupRecord(rec, p);
        auction(day);
        int id = 0;
        while (GameState.decodeByte(MathUtil.playerTable[id * 171 + 41]) <= 0)
            id++;
        MathUtil.playerTable[id * 171 + 96] = 1;
        MenuTest.back();
        HomeTest.touch(14);
    }

    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        AppConfig.flagAfterClose = false; // a new process has no career hub snapshot to restore
        MathUtil.pendingData = null; // nor an auction pool with the bids placed here
        MathUtil.clearTeamSaves();
        Play.dropCore();
    }

    /** On market day (10), the auction (150) lists the pool players bid for; buy button 64 opens the buy popup (153), whose buy (21) pays the price and signs the player. */
    @Test
    public void buyAtAuction() {
        Wallet.setCoins(100000000);
        listed(10);
        assertTrue(MathUtil.buySlotCount > 0);
        int team = MathUtil.getTeamCount(), id = AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]);
        ByteCodec.writeShort(MathUtil.playerTable, id * 171 + 35, (short) 140);
        byte[] rec = MathUtil.getPlayerData(id);
        // the 140% of his value that his card asks the coins to cover
        int cost = PlayerData.getMarketValue(rec) * 140 / 100 * 10000;
        MessageBoxTest.tapElement(64);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof AuctionBuyPop);
        MessageBoxTest.tapElement(21);
        Play.frames(3);
        assertEquals(team + 1, MathUtil.getTeamCount());
        assertEquals(100000000 - cost, Wallet.getBalance());
        // the missions of the market (5, 7) count the player bought
        assertEquals(1, GameState.getProgress(5));
        assertEquals(1, GameState.getProgress(7));
        assertTrue(cost > 0);
        assertTrue(GameState.topScreen() instanceof MessageQueue);
        assertEquals(150, GameState.currentState);
    }

    /** In a new process, whose saved pool was loaded with no buy order built (lastIds), the career hub's market item opens the auction (150) on a day that is no market day. */
    @Test
    public void auctionInANewProcess() {
        MathUtil.lastIds = null;
        auction(14);
    }

    /** Values as the screens show them: the auction's rows are drawn on past the player's value to his age (the last the buy list draws: its box's rows and one below); the buy popup (153) shows 140% of the value. */
    @Test
    public void auctionValues() {
        listed(10);
        byte[] last = MathUtil.getPlayerData(AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[Math.min(MathUtil.buySlotCount, AccountManager.limitW + 2) - 1]));
        assertEquals(GameState.getAttributeText(last[41]) + " ", GameState.lastText);
        HomeTest.touch(64);
        byte[] rec = MathUtil.getPlayerData(AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]));
        assertEquals(MathUtil.formatMoney(PlayerData.getMarketValue(rec) * 140 / 100), CanvasDraw.textOf(88, 9));
    }

    /** The buy popup's refusals: without the coins the spend fails and nothing changes; a full squad (30) is told 3689 before anything is paid. Withdrawing the offer (38, yes to 3610) then leaves the day it ends (bytes 97, 101, within the week) on the same player (47..48), and the auction's buy list, built again, drops him. */
    @Test
    public void buyRefusals() {
        Wallet.setCoins(0);
        listed(10);
        int id = AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]), player = MathUtil.readSlotValue(MathUtil.getPlayerData(id)), bids = MathUtil.buySlotCount;
        ByteCodec.writeShort(MathUtil.playerTable, id * 171 + 35, (short) 140);
        HomeTest.touch(64, 21);
        assertTrue(GameState.topScreen() instanceof AuctionBuyPop);
        assertEquals(16, MathUtil.getTeamCount());
        for (int i = MathUtil.getTeamCount(); i < 30; i++)
            MathUtil.createNewPlayer(-1);
        Wallet.setCoins(100000000);
        HomeTest.touch(21);
        assertEquals(3689, GameState.topScreen().params.optInt("pop_text_id"));
        assertEquals(100000000, Wallet.getBalance());
        HomeTest.touch(3, 38, 4);
        byte[] rec = MathUtil.getPlayerData(id);
        assertEquals(0, rec[96]);
        assertTrue(GameState.readInt(rec, 97) >= 10 && GameState.readInt(rec, 97) <= 16);
        assertEquals(GameState.readInt(rec, 97), GameState.readInt(rec, 101));
        assertEquals(player, MathUtil.readSlotValue(rec));
        assertEquals(bids - 1, MathUtil.buySlotCount);
    }

    /** The auction's sell list holds the listed players; sell button 32 opens the sale screen (55) of one whose time ran out; selling now (21) asks in the sale popup (56), whose yes lets him go for his price. */
    @Test
    public void sellFromAuction() {
        Wallet.setCoins(0);
        listed(10);
        int team = MathUtil.getTeamCount();
        assertEquals(1, MathUtil.sellSlotCount);
        MessageBoxTest.tapElement(32);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof AuctionSaleScreen);
        MessageBoxTest.tapElement(21);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof SalePopup);
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        assertEquals(team - 1, MathUtil.getTeamCount());
        assertTrue(Wallet.getBalance() > 0);
        assertEquals(150, GameState.currentState);
    }

    /** Sold at auction, the squad is 15; back at the season hub (back -> 91, its item 107 -> 149) it is refilled to 16 with new players, and told so (2999). */
    @Test
    public void refillSquad() {
        Wallet.setCoins(0);
        listed(10);
        HomeTest.touch(32, 21, 4);
        assertEquals(15, MathUtil.getTeamCount());
        MenuTest.back();
        assertEquals(91, GameState.currentState);
        HomeTest.touch(107);
        assertEquals(149, GameState.currentState);
        assertEquals(16, MathUtil.getTeamCount());
        assertEquals(2999, GameState.topScreen().params.optInt("pop_text_id"));
    }

    /** On a market day (31) the sale screen's list button (38) asks (3573); yes lists the run-out player again at 80% (status 1), kept in the club. */
    @Test
    public void listFromAuction() {
        listed(31);
        int id = AuctionPlayerData.mapItemIndex(MathUtil.sellSlotIndices[0]);
        MessageBoxTest.tapElement(32);
        Play.frames(2);
        MessageBoxTest.tapElement(38);
        Play.frames(2);
        assertEquals(3573, GameState.topScreen().params.optInt("pop_text_id"));
        MessageBoxTest.tapElement(4);
        Play.frames(3);
        byte[] rec = MathUtil.getLineupRecord(id);
        assertEquals(1, rec[96]);
        assertEquals(80, GameState.readShort(rec, 35));
        assertEquals(150, GameState.currentState);
    }

    /** On a market day (31) the market list's row (93 -> 53, 43) opens the player card (54) of a pool player; its button 70 bids (status 1 at 140%) when the coins cover 140% of his value: one bid of the five allowed, on the auction's buy list; his card from there withdraws it. */
    @Test
    public void playerCardOffer() {
        Wallet.setCoins(100000000);
        auction(31);
        HomeTest.touch(93, 43);
        assertEquals(54, GameState.currentState);
        HomeTest.touch(70);
        assertTrue(AuctionPlayerData.hasFewCandidates());
        assertEquals(1, MathUtil.buySlotCount);
        byte[] rec = MathUtil.getRecord(AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]));
        assertEquals(1, rec[96]);
        assertEquals(140, GameState.readShort(rec, 35));
        // back to the list, its 72 to the auction (150), whose buy row (45) opens his card: 70 withdraws the bid (yes to 3552)
        int bid = AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]);
        MenuTest.back();
        HomeTest.touch(72, 45, 70, 4);
        assertEquals(150, GameState.currentState);
        assertEquals(0, MathUtil.getRecord(bid)[96]);
    }

    /** Past the tutorial, the auction's rows show in their lists (sell 37, buy 60); its buy row (45) opens the card (54) of the player bid for; the auction hands its 45 on as it leaves, and the card's back returns there (150); its sell row (13) opens the player detail (47), whose back returns there too. */
    @Test
    public void auctionCardBack() {
        listed(10);
        assertTrue(GameRunner.drawnInsideList(115, 37, 21, 1));
        assertTrue(GameRunner.drawnInsideList(115, 60, 53, 0));
        assertTrue(GameRunner.labelInsideRow(115, 37, 19, 0));
        assertTrue(GameRunner.labelInsideRow(115, 60, 51, 0));
        HomeTest.touch(45);
        assertEquals(54, GameState.currentState);
        MenuTest.back();
        assertEquals(150, GameState.currentState);
        HomeTest.touch(13);
        assertEquals(47, GameState.currentState);
        assertTrue(GameRunner.drawnInsideList(81, 188, 135, 0));
        MenuTest.back();
        assertEquals(150, GameState.currentState);
    }

    /**
     * The hub's training (55 -> 83): a league day's rewards (108) give the club training points (the stadium's
     * items, kind 2); a category, then train (108) spends one and adds to the player's attributes' points, his record saved
     * with them; the rest of the points trained raise his figures; the trainings mission (slot 6) counts each, and a restart
     * keeps the count and the trained record.
     */
    @Test
    public void training() throws Exception {
        SeasonTest.playDay();
        int points = MathUtil.getFormationIndex();
        assertTrue(points > 1);
        HomeTest.touch(92);
        MessageBoxTest.tapElement(55);
        assertEquals(83, GameState.currentState);
        // the squad's third row (list 49) shows its name inside the list
        assertTrue(GameRunner.drawnInsideList(83, 49, 41, 2));
        byte[] squad = java.util.Arrays.copyOfRange(MathUtil.saveBuffer, 2069, 2069 + 30 * 105);
        trainOnce();
        assertEquals(points - 1, MathUtil.getFormationIndex());
        assertEquals(1, GameState.getProgress(6));
        // the squad's third row shows its position whole in its row
        assertTrue(GameRunner.labelInsideRow(83, 49, 39, 2));
        // the category's rows (93: the attribute's name), one below the other
        short[] label = CanvasDraw.getTable(83)[93];
        for (int n = 0; n < 3; n++)
            assertTrue(GameRunner.inked(label[2], label[3] + n * label[4], label[2] + label[5], label[3] + (n + 1) * label[4]));
        // above them the category's name (23) and rating (21)
        MatchFlowTest.assertTextsInPlace(83, 23, 21);
        assertTrue(trainingPoints(java.util.Arrays.copyOfRange(MathUtil.saveBuffer, 2069, 2069 + 30 * 105)) > trainingPoints(squad));
        // the rest of the points trained: the player's figures (his rating, his hexagon's six, the categories' rows) go up
        int shown = figures(MathUtil.currentRecord);
        for (int i = 1; i < points; i++) {
            trainOnce();
            Play.frames(40);
        }
        assertEquals(0, MathUtil.getFormationIndex());
        assertTrue(figures(MathUtil.currentRecord) > shown);
        byte[] trained = java.util.Arrays.copyOfRange(MathUtil.saveBuffer, 2069, 2069 + 30 * 105);
        SeasonTest.restart();
        assertEquals(points, GameState.getProgress(6));
        HomeTest.touch(38);
        assertArrayEquals(trained, java.util.Arrays.copyOfRange(MathUtil.saveBuffer, 2069, 2069 + 30 * 105));
    }

    /** The first category that can still train the player shown (one of its attributes below 99: a goalkeeper's may all reach it) shows train (108), which trains. */
    static void trainOnce() {
        for (int element = 74; element <= 108; element = CanvasDraw.getTable(83)[108][1] != 0 ? 108 : element + 3) {
            while (GameState.topScreen() instanceof MessageBox)
                MessageBoxTest.tapElement(3);
            MessageBoxTest.tapElement(element);
            Play.frames(2);
            if (element == 108)
                break;
        }
    }

    /** A player's figures the training screen shows: his rating, his hexagon's six (drawFormation) and the categories' rows (drawSlots: each attribute's). */
    static int figures(byte[] player) {
        int sum = MathUtil.computeRating(player, -1);
        for (int k = 0; k < 6; k++)
            sum += MathUtil.computeRating(player, k, player[34] == 0);
        for (int off = 51; off <= 93; off += 2)
            sum += MathUtil.computeRating(player, AuctionPlayerData.getStatIndex(off), player[34] == 0);
        return sum;
    }

    /** The training points the squad's records hold (each attribute's, GameState.readStat at 51, 53 ... 93). */
    static int trainingPoints(byte[] squad) {
        int points = 0;
        for (int off = 51; off < squad.length; off += off % 105 == 93 ? 63 : 2)
            points += GameState.readStat(squad, off);
        return points;
    }

    /** Half the width of a text drawn centred in an element moved down by dy: its centre less the first lit column (what lies right of it does not count). */
    static int inkHalfWidth(int layer, int elem, int dy) {
        short[] e = CanvasDraw.getTable(layer)[elem];
        for (int x = e[2]; x < e[2] + e[5]; x++)
            for (int y = e[3] + dy; y < e[3] + dy + CanvasDraw.height(e); y++)
                if ((GameState.display.image.getPixel(x, y) & 0xff) > 0x80)
                    return e[2] + e[5] / 2 - x;
        return -1;
    }

    /** The auction's market button (93) opens the market list (53, layout 87) of the pool, all the database once past the first steps (6), each row its own player's, whom its card reads; a row (43) opens the player's card (54). */
    @Test
    public void marketList() {
        auction(31);
        assertTrue(AuctionPlayerData.recordCount > 0);
        HomeTest.touch(93);
        assertEquals(53, GameState.currentState);
        // the rows shown from the list's scroll: five, or the pool's fewer (its size is random)
        for (int j = 0; j < Math.min(MenuConfig.visibleRows, AuctionPlayerData.recordCount - GameState.listScroll); j++)
            assertEquals(MenuTest.drawnWidth(PlayerData.getSquadPlayerName(AuctionPlayerData.resolveSlot(GameState.listScroll + j)), 87, 48) / 2, inkHalfWidth(87, 48, j * 23), 2);
        assertTrue(GameRunner.labelInsideRow(87, 60, 49, 0));
        HomeTest.touch(43);
        assertEquals(54, GameState.currentState);
        assertTrue(GameState.topScreen() instanceof ItemSlotScreen);
        assertTrue(GameRunner.drawnInsideList(81, 188, 135, 0));
    }

    /** A card asked for a record that is not there (past the club's last) is refused: startLoad returns before the card (54). */
    @Test
    public void nullRecordOpensNoCard() {
        ItemSlotScreen.startLoad(MathUtil.getTeamCount(), -200);
        Play.frames(2);
        assertEquals(149, GameState.currentState);
    }

    /** The career hub's squad (91 -> 60) opens the lineup (146) in the hub's context (27); past the tutorial its back goes back to the hub. */
    @Test
    public void lineupFromCareerHub() {
        HomeTest.touch(76, 60);
        assertEquals(27, GameState.lineupMode);
        MenuTest.back();
        assertEquals(91, GameState.currentState);
    }

    /** The career hub's sale item (26) opens the own squad's sale screen (49, layout 82) on a market day; a row's release (28) lets the player go in the sale popup (56); with 16 left a release is refused (2600). */
    @Test
    public void releaseFromSquad() {
        MathUtil.createNewPlayer(-1);
        MathUtil.currentLevel = 10;
        HomeTest.touch(76, 26);
        assertEquals(49, GameState.currentState);
        HomeTest.touch(28);
        assertTrue(GameState.topScreen() instanceof SalePopup);
        HomeTest.touch(4);
        assertEquals(16, MathUtil.getTeamCount());
        HomeTest.touch(28);
        assertEquals(2600, GameState.topScreen().params.optInt("pop_text_id"));
    }

    /** On a market day (31), a sale screen row (12) opens the player's detail (47, layout 81): its list (52) puts him up for sale (status 1, told by 3553); back returns to the sale screen. */
    @Test
    public void listFromDetail() {
        MathUtil.createNewPlayer(-1);
        MathUtil.currentLevel = 31;
        HomeTest.touch(76, 26, 12);
        assertEquals(47, GameState.currentState);
        // its first-time tip (2756) closes by its OK (3); the card shows the player's flag (32)
        HomeTest.touch(3);
        MenuTest.assertSeen(81, 32, ScreenMetrics.baseWidth + 70);
        HomeTest.touch(52);
        assertEquals(1, MathUtil.getLineupRecord(MathUtil.selectedId)[96]);
        assertEquals(3553, GameState.topScreen().params.optInt("pop_text_id"));
        HomeTest.touch(3);
        MenuTest.back();
        assertEquals(49, GameState.currentState);
    }

    /** The sale screen (49) on a market day: a row's list button (34) puts the player up for sale (status 1) until a day to come, on the auction's sell list; five at most are listed (3546). */
    @Test
    public void listFromSquad() {
        for (int i = 0; i < 5; i++)
            MathUtil.createNewPlayer(-1);
        MathUtil.currentLevel = 10;
        HomeTest.touch(76, 26, 34);
        assertEquals(49, GameState.currentState);
        assertEquals(1, MathUtil.getLineupRecord(AuctionPlayerData.mapItemIndex(0))[96]);
        HomeTest.touch(35, 36, 37, 38);
        // the list scrolled down to the next players
        GameState.scrollOffset = 5;
        HomeTest.touch(34);
        assertEquals(GameState.wrapText(GameState.getText(3546), 5), GameState.topScreen().params.optString("pop_text"));
        assertEquals(5, MathUtil.sellSlotCount);
        assertEquals(0, MathUtil.getLineupRecord(AuctionPlayerData.mapItemIndex(5))[96]);
        // listed until a day to come (bytes 97, 101): before it the auction (message closed, back -> 91, 14 -> 150) has no sell button (32)
        assertTrue(GameState.readInt(MathUtil.getLineupRecord(AuctionPlayerData.mapItemIndex(0)), 101) > 10);
        HomeTest.touch(3);
        MenuTest.back();
        assertEquals(91, GameState.currentState);
        HomeTest.touch(14, 32);
        assertEquals(150, GameState.currentState);
        assertFalse(GameState.topScreen() instanceof AuctionSaleScreen);
    }

    /** The sale screen's (49) list shows its rows in its box (42: five rows), and, dragged up past its end, its last five players: its last row's list button (38) lists the squad's last player. */
    @Test
    public void saleListScrollsToItsEnd() {
        MathUtil.createNewPlayer(-1);
        MathUtil.currentLevel = 10;
        HomeTest.touch(76, 26);
        assertTrue(GameRunner.drawnInsideList(82, 42, 19, 0) && GameRunner.drawnInsideList(82, 42, 20, 4));
        int last = AuctionPlayerData.mapItemIndex(MathUtil.getTeamCount() - 1);
        for (int i = 0; i < 4; i++)
            Play.drag(60, 450, 60, 240);
        HomeTest.touch(38);
        assertEquals(1, MathUtil.getLineupRecord(last)[96]);
    }

    /** The sale screen's list button (34, 35) on a row already listed takes that row's player off the list, no other. */
    @Test
    public void unlistFromSquad() {
        MathUtil.createNewPlayer(-1);
        MathUtil.createNewPlayer(-1);
        MathUtil.currentLevel = 10;
        HomeTest.touch(76, 26, 34, 35, 35);
        assertEquals(1, MathUtil.getLineupRecord(AuctionPlayerData.mapItemIndex(0))[96]);
        assertEquals(0, MathUtil.getLineupRecord(AuctionPlayerData.mapItemIndex(1))[96]);
    }

    /** The sale screen's release (tryPurchaseItem) lets goalkeepers go in the sale popup while another is left; the last one is refused (2601). */
    @Test
    public void lastGoalkeeper() {
        for (int i = MathUtil.getTeamCount(); i < 30; i++)
            MathUtil.createNewPlayer(-1);
        for (int left = MathUtil.countFreeSlots(0); left >= 1; left--) {
            int gk = 0;
            while (MathUtil.getLineupRecord(gk)[34] != 0)
                gk++;
            AuctionPlayerData.tryPurchaseItem(gk);
            Play.frames(2);
            if (left == 1)
                assertEquals(2601, GameState.topScreen().params.optInt("pop_text_id"));
            else
                HomeTest.touch(4);
        }
        assertEquals(1, MathUtil.countFreeSlots(0));
    }

    /** The main menu's item 6 opens the squad record list (66): the squad's records written back, its count out of 30 shown. */
    @Test
    public void squadRecordList() {
        MenuTest.back();
        HomeTest.touch(6);
        assertEquals(66, GameState.currentState);
        assertEquals(16, MathUtil.getTeamCount());
        assertTrue(CanvasDraw.textOf(66, 30).contains("16"));
    }

    /** The season hub's team profile editor (20 -> 44, layout 20): its done (6) is hidden outside a match, its back saves and returns to the hub; offline, its coach name (18) opens the name entry (30) for the coach, to come back to 44. */
    @Test
    public void teamProfile() {
        HomeTest.touch(20);
        assertFalse(CanvasDraw.isVisible(20, 6));
        MenuTest.back();
        assertEquals(149, GameState.currentState);
        HomeTest.touch(20, 18);
        assertEquals(30, GameState.currentState);
        assertEquals(0, GameState.nameEntryMode);
        assertEquals(44, GameState.returnState);
    }

    /** The season hub's team profile (20 -> 44) opens the club badge editor (56 -> 35, layout 25): a colour (39 + k) and confirm (139) keep the badge code in the club save (byte 13). */
    @Test
    public void badgeEditor() {
        HomeTest.touch(20);
        assertEquals(44, GameState.currentState);
        HomeTest.touch(56);
        assertEquals(35, GameState.currentState);
        HomeTest.touch(45, 139);
        assertEquals(6, MathUtil.saveBuffer[13]);
        assertEquals(83, GameState.currentState);
    }

    /** A squad over its limit (30): the extra player waits in the cache, and the main menu opens the list (52), its rows in its box (45); picking him (row 36) and selling (21) releases him in the sale popup (56), and the list closes. */
    @Test
    public void squadOverLimit() {
        for (int i = MathUtil.getTeamCount(); i <= 30; i++)
            MathUtil.createNewPlayer(-1);
        assertEquals(1, MathUtil.getCachedFlag());
        MenuTest.back();
        assertTrue(GameState.topScreen() instanceof ItemListScreen);
        assertTrue(GameRunner.drawnInsideList(91, 45, 29, 0));
        // a player picked, the count of the picked (19) shows beside its badge, in its rect below the main menu's button 8 (y 3-52) under the list
        HomeTest.touch(36);
        short[] count = CanvasDraw.getTable(91)[19];
        assertTrue(GameRunner.inked(count[2], 54, count[2] + count[5], count[3] + count[4]));
        HomeTest.touch(21);
        assertTrue(GameState.topScreen() instanceof SalePopup);
        HomeTest.touch(4);
        assertEquals(0, MathUtil.getCachedFlag());
        assertEquals(30, MathUtil.getTeamCount());
        assertEquals(5, GameState.currentState);
        assertFalse(GameState.topScreen() instanceof ItemListScreen);
    }

    /** The market opens on day 31 and stays open to day 33 (the calendar's market days, pack 1 entry 125): back at the hub after day 28 (29 and 30 passed over), a bid placed on the market list's card (70) is asked for its result in the buy popup (153's 34, shown while the market is open two days on): yes to 3611 takes the seller's answer (3, 5 with the price he asks, or 6), due the next day, and saved; on 33, the market's last day, the popup acts on it. */
    @Test
    public void changeOffer() {
        Wallet.setCoins(100000000);
        while (MathUtil.currentLevel < 29)
            if (MathUtil.getGroup(MathUtil.currentLevel) == 0)
                AuctionPlayerData.recordResult(1, 1, 0, false);
            else
                MathUtil.currentLevel++;
        MenuTest.back();
        HomeTest.touch(38);
        assertEquals(31, MathUtil.currentLevel);
        HomeTest.touch(92, 76, 14, 93, 43, 70);
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(14);
        assertEquals(1, MathUtil.buySlotCount);
        int id = AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]);
        HomeTest.touch(64, 34, 4);
        byte[] rec = MathUtil.getPlayerData(id);
        assertTrue(rec[96] == 3 || rec[96] == 5 || rec[96] == 6);
        assertTrue(rec[96] != 5 || GameState.readShort(rec, 35) >= 110 && GameState.readShort(rec, 35) <= 130);
        assertEquals(32, GameState.readInt(rec, 97));
        assertEquals(rec[96], GameState.readRecord("GAME_AuctionPlayerList")[id * 171 + 96]); // the answer saved at once
        assertEquals(150, GameState.currentState);
        MenuTest.back();
        HomeTest.touch(107);
        SeasonTest.playTo(33);
        HomeTest.touch(92, 76, 14, 64);
        assertTrue(GameState.topScreen() instanceof AuctionBuyPop);
        // a refusal (3) is released by 34; a price (5, 6) is bought by 21
        assertEquals(rec[96] == 3, CanvasDraw.isVisible(88, 34));
        assertEquals(rec[96] != 3, CanvasDraw.isVisible(88, 21));
    }

    /** Profile upload: the new career's confirm (85 -> 10) sends the club to the server (stand-in) as the profile's team: its squad of 16, his first player's record. */
    @Test
    public void profileUpload() throws Exception {
        org.json.JSONObject team = com.solsatra.server.Server.profile().getJSONObject("_teamDataKey");
        assertEquals(16, team.getInt("pNo"));
        assertEquals(MathUtil.getLineupRecord(0)[0], team.getJSONArray("pd0").getInt(0));
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The facilities (109), their upgrade (110) and level detail (111) popups and the youth camp (112),
 * reached from the club hub 91 of a new career. The clock is the season day, MathUtil.currentLevel.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacilityTest {

    @Before
    public void newCareer() throws Exception {
        new HomeTest().newProcess();
        GameState.clearData();
        OnlineTest.start();
        HomeTest.touch(34);
        SeasonTest.newCareer();
        MathUtil.currentLevel = 5; // day 5 unlocks the facilities
        OnlineTest.enter(91);
        HomeTest.touch(36);
    }

    @After
    public void leave() throws Exception {
        new SeasonTest().leave();
    }

    /** The youth camp's upgrade button (73) opens its upgrade (110); yes costs its price and starts it; it ends two days on per day of upgrade time. */
    @Test
    public void upgradeStartsAndFinishes() {
        assertEquals(109, GameState.currentState);
        Wallet.setCoins(80000);
        HomeTest.touch(73);
        assertTrue(GameState.topScreen() instanceof YouthCampTrainingScreen);
        HomeTest.touch(6);
        assertTrue(GameState.topScreen() instanceof FacilityScreen);
        assertEquals(70000, GameLoop.balance.getValue());
        assertEquals(7, MathUtil.getAltValue(3));
        MathUtil.currentLevel = 6;
        Play.frames(2);
        assertEquals(0, MathUtil.getAltByte(3));
        MathUtil.currentLevel = 7;
        Play.frames(2);
        assertEquals(1, MathUtil.getAltByte(3));
        assertEquals(0, MathUtil.getAltValue(3));
    }

    /** A facility's level (42, the hospital's) opens its level detail (111), which closes with 2; the youth camp's (68) shows its figures beside its two icons (18, 20). */
    @Test
    public void levelDetail() {
        HomeTest.touch(42);
        assertTrue(GameState.topScreen() instanceof YouthCampDetailScreen);
        HomeTest.touch(2);
        assertTrue(GameState.topScreen() instanceof FacilityScreen);
        HomeTest.touch(68);
        assertTrue(MenuTest.inkWidth(92, 18) > 1 && MenuTest.inkWidth(92, 20) > 1);
    }

    /** The hospital makes a round of medikits each production time, up to its capacity. */
    @Test
    public void productionIsCollected() {
        MathUtil.writeSaveSlot(1, 6, false);
        MathUtil.saveBuffer[5353] = 0; // the rounds made by day 5 taken
        Play.frames(2);
        assertEquals(0, MathUtil.saveBuffer[5353]);
        MathUtil.currentLevel = 6;
        Play.frames(2);
        assertEquals(1, MathUtil.saveBuffer[5353]);
        assertEquals(8, ByteCodec.readIntAt(MathUtil.saveBuffer, 5349));
        MathUtil.saveBuffer[5353] = 5;
        MathUtil.currentLevel = 8;
        Play.frames(2);
        assertEquals(5, MathUtil.saveBuffer[5353]);
    }

    /** The stadium's production (pack 1 entry 128, column 4), made once its production time is over, waits in its stock, which holds back its collect; the next league day's post-match rewards' (108) stadium row pays it with its own (column 7) as the row's item, training points, and empties it. */
    @Test
    public void stadiumStockTaken() {
        int stock = MathUtil.getTierValueA(0);
        assertEquals(stock, ByteCodec.readIntAt(MathUtil.saveBuffer, 5318));
        MenuTest.back();
        MenuTest.back();
        HomeTest.touch(38, 64, 15);
        QuickMatchTest.playToSummary();
        int points = MathUtil.getFormationIndex() + MathUtil.seasonCounters[0][7].getValue() + stock;
        HomeTest.touch(82);
        assertEquals(108, GameState.currentState);
        assertEquals(points, MathUtil.getFormationIndex());
        assertEquals(0, ByteCodec.readIntAt(MathUtil.saveBuffer, 5318));
    }

    /** The youth camp (70) lists 16 players; the rating column (71) sorts them, a second tap from the best; the first row's card (54) signs him into the squad. */
    @Test
    public void promoteYouthPlayer() {
        HomeTest.touch(70);
        assertEquals(112, GameState.currentState);
        int squad = AuctionPlayerData.getTeamCount(), youth = YouthCampPlayerListScreen.playerCount, best = 0;
        for (int i = 0; i < youth; i++)
            best = Math.max(best, AuctionPlayerData.computeRating(YouthCampPlayerListScreen.getPlayerRecord(i), -1));
        HomeTest.touch(71, 71, 83);
        assertEquals(54, GameState.currentState);
        HomeTest.touch(70);
        assertEquals(squad + 1, AuctionPlayerData.getTeamCount());
        assertEquals(best, AuctionPlayerData.computeRating(MathUtil.getLineupRecord(squad), -1));
        assertEquals(youth - 1, YouthCampPlayerListScreen.playerCount);
        GameState.deletedCount = 0; // a restart: the camp is read back from its save
        YouthCampPlayerListScreen.loadPlayers();
        assertEquals(17 - youth, GameState.deletedCount);
    }

    /** Refused upgrades: too few coins, another upgrade running (text 2744), the stadium ahead of the others (2745); a maxed facility hides its upgrade. */
    @Test
    public void upgradeRefusals() {
        Wallet.setCoins(50);
        HomeTest.touch(73, 6);
        assertTrue(GameState.topScreen() instanceof YouthCampTrainingScreen);
        assertEquals(0, MathUtil.getAltValue(3));
        Wallet.setCoins(100000);
        HomeTest.touch(6, 51, 6);
        assertEquals(90000, GameLoop.balance.getValue());
        assertEquals(0, MathUtil.getAltValue(1));
        assertEquals(GameState.getText(2744), ((MessageBox) GameState.topScreen()).params.optString("pop_text"));
        HomeTest.touch(3, 4);
        MathUtil.currentLevel = 7;
        HomeTest.touch(99, 6);
        assertEquals(GameState.getText(2745), ((MessageBox) GameState.topScreen()).params.optString("pop_text"));
        HomeTest.touch(3, 4);
        MathUtil.saveBuffer[5344] = 4;
        Play.frames(2);
        assertFalse(CanvasDraw.isVisible(84, 51));
        assertFalse(AuctionPlayerData.canUpgrade(1));
    }

    /** With 30 in the squad a promoted player waits in the squad's overflow cache. */
    @Test
    public void promoteIntoFullSquad() {
        MathUtil.saveBuffer[21] = 30;
        HomeTest.touch(70, 83, 70);
        assertEquals(30, AuctionPlayerData.getTeamCount());
        assertEquals(1, MathUtil.getCachedFlag());
    }
}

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

    @Before
    public void newCareer() throws Exception {
        GameState.currentState = -1;
        Play.dropCore();
        GameState.clearData();
        Robolectric.buildActivity(GloftR19F.class).setup();
        Play.settle();
        MessageBoxTest.tapElement(34);
        SeasonTest.newCareer();
    }

    @After
    public void leave() throws Exception {
        GameState.currentState = -1;
        MathUtil.clearTeamSaves();
        Play.dropCore();
    }

    /** On market day (10), the auction (150) lists the pool; buy button 64 opens the buy popup (153), whose buy (21) pays the price and signs the player. */
    @Test
    public void buyAtAuction() {
        Wallet.setCoins(100000000);
        MathUtil.currentLevel = 10;
        GameState.changeState(150);
        Play.frames(3);
        assertTrue(MathUtil.buySlotCount > 0);
        int team = MathUtil.getTeamCount(), id = AuctionPlayerData.resolveSlot(MathUtil.buySlotIndices[0]);
        ByteCodec.writeShort(MathUtil.playerTable, id * 171 + 35, (short) 140);
        byte[] rec = MathUtil.getPlayerData(id);
        int cost = MathUtil.calcPrice(MathUtil.getAge(rec), (short) 140) * 10000;
        MessageBoxTest.tapElement(64);
        Play.frames(2);
        assertTrue(GameState.topScreen() instanceof AuctionBuyPop);
        MessageBoxTest.tapElement(21);
        Play.frames(3);
        assertEquals(team + 1, MathUtil.getTeamCount());
        assertEquals(100000000 - cost, Wallet.getBalance());
        assertTrue(cost > 0);
        assertTrue(GameState.topScreen() instanceof MessageQueue);
        assertEquals(150, GameState.currentState);
    }

    /** The auction's sell button 32 opens the sale screen (55) of a squad player; selling now (21) asks in the sale popup (56), whose yes lets him go for his price. */
    @Test
    public void sellFromAuction() {
        Wallet.setCoins(0);
        MathUtil.currentLevel = 10;
        GameState.changeState(150);
        Play.frames(3);
        int team = MathUtil.getTeamCount();
        assertEquals(team, MathUtil.sellSlotCount);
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
}


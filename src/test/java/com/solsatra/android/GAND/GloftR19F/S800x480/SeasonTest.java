package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The season and the club (AuctionPlayerData and MathUtil). */
@RunWith(GameRunner.class)
public class SeasonTest {

    /** Features unlock by club level: the tiers (pack 1 entry 127) lock the market (16) until tier 3, the feature 1 until tier 2. */
    @Test
    public void clubLevelTiersUnlockFeatures() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        int[][] expect = {{0, 1, 1}, {5, 2, 0}, {10, 3, 0}};
        for (int[] e : expect) {
            MathUtil.currentLevel = e[0];
            assertEquals(e[1], AuctionPlayerData.findTierIndex(e[0]));
            assertEquals(e[2] == 1, AuctionPlayerData.isTierLocked(1));
            assertEquals(e[1] < 3, AuctionPlayerData.isTierLocked(16));
        }
        MathUtil.currentLevel = 0;
        assertEquals(2, AuctionPlayerData.findNextTier(1));
        assertEquals(3, AuctionPlayerData.findNextTier(16));
        MathUtil.currentLevel = 0;
    }
}

/*
 * Checks that random draws stay within their bounds and that the index sort orders by value.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The draws include both ends (GameState) or leave the top out (index draws), and the sort. */
@RunWith(GameRunner.class)
public class RandomTest {

    @Test
    public void drawsStayInTheirRangeAndSortKeepsOrder() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            // Both ends can be drawn, so 300 draws over 0..2 mark all three flags.
            seen[GameState.randomRange(0, 2)] = true;
            int index = RandomUtil.range(0, 16);
            assertTrue(index >= 0 && index < 16);
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals(0, Game.randomInt(0, 0));
        // Values 5, 1, 7, 5 order as index 1, then 0 and 3 (the equal 5s in their first order),
        // then 2.
        assertArrayEquals(new int[] { 1, 0, 3, 2 }, RandomUtil.sortIndices(new int[] { 5, 1, 7, 5 }));
        assertEquals(0, GameState.clamp(5, 0, -2));
    }
}

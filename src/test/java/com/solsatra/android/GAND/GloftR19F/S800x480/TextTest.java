package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The text pack and the formatting of texts and numbers. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    @Test
    public void textPackHoldsTheIdsTheCodeReads() {
        // A literal id (0x1d), an id built from an offset (330 + position), a table id.
        assertEquals("Text 29", GameState.getText(0x1d));
        assertEquals("Text 333", Game.getText(330 + 3));
        assertEquals("Text 2844 %s0", GameState.getString(2844));
        assertEquals("Text 3505 %s0 %s1", GameState.loadText(3505, false));
        // A team's name (teamId + 330), for every team of the quick match's pick (packs/1/126).
        for (int[] league : Analytics.loadTable(126))
            for (int team : league)
                assertTrue(GameState.getTeamDisplayName(team).length() > 0);
        // An id that no code reads is not in the pack.
        assertEquals("", GameState.getText(1));
    }

    @Test
    public void formattingFillsPlacesAndGroupsDigits() {
        assertEquals("Text 2987 a b c", Engine.formatText(Engine.getText(2987), new String[] { "a", "b", "c" }));
        assertEquals("Text 3545 5", GameMain.formatText(GameMain.getText(3545), 5));
        // A total without places: the squad count over 30.
        assertEquals("7/30", GameState.joinText("30", "7"));
        assertEquals("1 234 567", GameState.formatNumber(1234567));
        assertEquals("-1 500", GameState.formatMoney(-1500L, GameState.languageId, " "));
        assertEquals("+3", GameState.formatDelta(3));
    }

    @Test
    public void wrapBreaksAtSpacesWithinTheWidth() {
        Font font = GameState.fonts[0];
        String text = "one two three four five six seven";
        short[] lines = font.wrapText(text, 80, 100, 24f);
        int count = TextLayout.getLineCount(lines);
        assertTrue(count > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < count; i++) {
            assertTrue(TextLayout.getLineWidth(lines, i) <= 80);
            int start = TextLayout.getLineStart(lines, i);
            joined.append(i > 0 ? " " : "").append(text, start, start + TextLayout.getLineLength(lines, i));
        }
        assertEquals(text, joined.toString());
        assertEquals(count * 24, font.getTextHeight(count));
    }
}

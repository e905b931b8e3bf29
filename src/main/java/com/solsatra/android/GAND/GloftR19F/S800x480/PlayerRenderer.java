package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Paint;

/**
 * Draws players and their marks. The 3D renderer and the sprites are not in the tree: portraits,
 * flags and logos are plain boxes on the display's canvas, as stand-ins.
 */
public class PlayerRenderer {
    static final Paint paint = new Paint();
    /** The list row drawn as selected, -1 none. */
    public static int selectedIndex = -1;
    /** The own lineup in the match: the squad player of each place. */
    public static final byte[] matchLineup = TeamData.lineup;
    /** Minutes each of the eleven places was played. */
    public static final int[] slotMinutes = new int[11];

    /** The colour of a rating: green from 80, yellow from 70, orange from 60, else red. */
    public static int ratingColor(int rating) {
        return rating >= 80 ? 0xFF30C030 : rating >= 70 ? 0xFFE0E030 : rating >= 60 ? 0xFFF09030 : 0xFFE03030;
    }

    public static String statName(int stat, boolean ownPlayer) {
        return GameState.getText(stat);
    }

    /** A line in the colour last set (DrawContext.setColor). */
    public static void drawLine(int x1, int y1, int x2, int y2, int width) {
        paint.setColor(ClipHelper.paint.getColor());
        paint.setStrokeWidth(width);
        GameState.display.g.drawLine(x1, y1, x2, y2, paint);
    }

    /** A box of 24 pixels at 100 percent scale. */
    static void drawBox(int x, int y, int scale, int color) {
        int size = 24 * scale / 100;
        paint.setColor(color);
        GameState.display.g.drawRect(x, y, x + size, y + size, paint);
    }

    public static void drawFlag(int nationality, int layout, int element, int x, int y, int scale) {
        FlagRenderer.draw(layout, element, new byte[] {(byte) nationality}, x, y, scale);
    }

    public static void drawPortrait(int portrait, int x, int y, int scale, boolean framed) {
        drawBox(x, y, scale, 0xFFC09070);
    }
}

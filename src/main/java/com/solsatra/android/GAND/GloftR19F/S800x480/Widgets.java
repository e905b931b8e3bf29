package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Helpers of the list tiles: text cut to a width, a rating, the fonts' colours. */
public class Widgets {
    public static String fitText(String text, int font, int width) { return AppConfig.trimLabel(text, font, width); }

    /** A rating as a number in an element. */
    public static void drawRating(int rating, int layer, int elem, int dx, int dy, int scale) {
        CanvasDraw.drawText(String.valueOf(rating), layer, elem, dx, dy);
    }

    /** Every font back to its first palette. */
    public static void resetFont() {
        for (int i = 0; i < GameState.fonts.length; i++)
            GameState.fonts[i].setPalette(0);
    }

    /** Copies the stats of a team slot (GameState.teamStats) into an array. */
    public static void copyStats(int slot, int[] into) {
        System.arraycopy(GameState.teamStats[slot], 0, into, 0, Math.min(into.length, GameState.teamStats[slot].length));
    }
}

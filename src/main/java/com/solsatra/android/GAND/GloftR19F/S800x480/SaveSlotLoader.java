package com.solsatra.android.GAND.GloftR19F.S800x480;

/** What the next settings load reads: only the sound, only the scores, and the scores' separator. */
public class SaveSlotLoader {
    public static boolean soundOnly, scoresOnly;
    public static char separator;

    public static void setSoundOnly(boolean on) {
        soundOnly = on;
    }

    public static void setScoresOnly(boolean on) {
        scoresOnly = on;
    }

    public static void setSeparator(char c) {
        separator = c;
    }
}

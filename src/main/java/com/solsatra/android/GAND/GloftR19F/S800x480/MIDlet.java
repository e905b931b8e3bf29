package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The platform (GameState2) under the MIDlet's name: the clock, the key poll, the text scale. */
public class MIDlet {
    public static long currentTimeMillis() { return GameState2.currentTimeMillis(); }
    public static long getTickCount() { return GameState2.currentTimeMillis(); }
    public static int getPressedKey() { return GameState2.pollEvent(); }
    /** The scale the text is drawn at: its own size (GameState2.textScale is the same, once it lands). */
    public static float textScale = 1f;
}

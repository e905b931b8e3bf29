package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The platform (GameState2) under the MIDlet's name: the clock, the key poll, the text scale. */
public class MIDlet {
    public static long currentTimeMillis() { return GameState2.currentTimeMillis(); }
    public static long getTickCount() { return GameState2.currentTimeMillis(); }
    public static int getPressedKey() { return GameState2.pollEvent(); }
    public static final float textScale = GameState2.textScale;

    /** The data the last answered download brought (GameState.lastResponse); null when none. */
    public static byte[] loadDownloadedData(String version) {
        return GameState.lastResponse == null ? null : GameState.lastResponse.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}

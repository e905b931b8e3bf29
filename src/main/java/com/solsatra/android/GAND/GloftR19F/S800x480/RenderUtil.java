package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The effects drawn over the match, stopped when it starts afresh. */
public class RenderUtil {
    public static void resetEffects() { AppConfig.stopEffect(); }
}

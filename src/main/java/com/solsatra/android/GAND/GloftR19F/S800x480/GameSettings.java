package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The chosen settings option (0-3) that picks the particle counts. */
public class GameSettings {
    public static int optionIndex;
}

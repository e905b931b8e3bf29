package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Layout constants. */
public class Constants {
    public static int baseWidth = GameState.screenWidth, baseHeight = GameState.screenHeight;
}

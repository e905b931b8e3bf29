package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The screen's size, and the height of a full-height clip. */
public class ScreenInfo {
    public static int screenHeight = GameState.screenHeight, clipHeight = screenHeight;
}

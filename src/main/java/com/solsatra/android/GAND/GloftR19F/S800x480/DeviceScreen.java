/*
 * Holds the screen height, read once from GameState when the class loads.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The screen's height. */
public class DeviceScreen {
    public static int height = GameState.screenHeight;
}

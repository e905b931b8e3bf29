package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The input poll (GameState2) under another name. */
public class InputManager {
    public static int getAction() { return GameState2.pollEvent(); }
    public static int lastEvent() { return GameState2.pollEvent(); }
    public static void resetInput() { GameState2.clearInput(); }
}

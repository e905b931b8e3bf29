package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The input poll (GameState2) under another name. */
public class MainCanvas {
    public static int getInputEvent() { return GameState2.pollEvent(); }
}

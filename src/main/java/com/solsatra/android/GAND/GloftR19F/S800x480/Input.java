package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The input poll (GameState2) under another name. */
public class Input {
    public static int getAction() { return GameState2.pollEvent(); }
}

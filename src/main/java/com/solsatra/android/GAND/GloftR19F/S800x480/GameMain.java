package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The core under another name; here currentState is the screen on top of the stack. */
public class GameMain extends GameState {
    public static BaseScreen currentState;
}

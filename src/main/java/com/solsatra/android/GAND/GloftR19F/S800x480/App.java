package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The core under the application's name. */
public class App {
    public static GameState getInstance() { return GameState.instance; }
}

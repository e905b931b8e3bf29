package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The core under another name: its static members answer as GameState's. */
public class Game extends GameState {
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The input poll (GameState2) under another name, and the popups open over the state. */
public class TouchInput {
    public static int getAction() { return GameState2.pollEvent(); }

    /** The popups on the screen stack, the state's own screen left out. */
    public static int getDialogCount() {
        int count = GameState.screens.size();
        return count > 0 && ((BaseScreen) GameState.screens.firstElement()).isState ? count - 1 : count;
    }
}

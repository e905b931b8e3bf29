package com.solsatra.android.GAND.GloftR19F.S800x480;

/** This frame's input action (18 a finger lifted on a button: pressedButton, 19 back), as the versus (138) reads it. */
public class Touch {
    public static int releasedButton() {
        return GameState2.pollEvent();
    }
}

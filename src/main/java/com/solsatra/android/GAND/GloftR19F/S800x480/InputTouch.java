package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The finger on the screen. */
public class InputTouch {
    public static boolean isPressed() { return GameState2.pointerDown; }

    /** Whether the finger is in the rect at (x, y) of size w x h; the kind of touch is not read. */
    public static boolean hitTest(int kind, int x, int y, int w, int h) {
        return GameState.isInRect(GameState.pointerX, GameState.pointerY, x, y, w, h);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The button a finger was lifted on this frame. */
public class Touch {
    /** Its element id, -1 when this frame has no tap. */
    public static int releasedButton() {
        return GameState2.pollEvent() == 18 && Hud.lastHit != null ? Hud.lastHit.id : -1;
    }
}

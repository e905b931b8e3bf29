package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Whether the game plays online. */
public class ModeState {
    public static boolean onlineMode;

    public static boolean isOnlineMode() {
        return onlineMode;
    }
}

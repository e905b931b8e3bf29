package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Keys and sounds of the options screen. */
public class InputHandler {
    /** The key layout chosen in the options: the poll (GameState2.keyAction) takes the device keys as they are. */
    public static void applyKeyConfig(int config) {
    }

    public static boolean isSoundActive(int soundId) { return GameState.isSoundPlaying(soundId); }

    /** Frees a resource of the menus: nothing is held beyond the frame. */
    public static void release(int resource) {
    }
}

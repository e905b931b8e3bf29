/*
 * Static timer values, plus a reset that zeroes an attached particle system's elapsed time; system
 * must be assigned before resetTimer is called.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class SceneTimer implements ScreenLayout {
    public static int ELAPSED = 0;
    ParticleSystem system;
    public static int START_VALUE = 0;
    public static int STEP = 1;

    public final void resetTimer() {
        this.system.elapsedTime = 0;
    }
}

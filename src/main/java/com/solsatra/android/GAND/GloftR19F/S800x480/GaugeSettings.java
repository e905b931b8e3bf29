package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The chosen gauge level: the index into ScreenLayout.gaugeLevels, the replay buffer length. */
public class GaugeSettings {
    public static int levelIndex;
}

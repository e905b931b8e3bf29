package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The device: its profile, screen height, the badge offsets and the scale bonus (coded for 70 + size). */
public class DeviceConfig {
    public static int profile, screenHeight = GameState.screenHeight, badgeOffsetX, badgeOffsetY, scaleBonus = 30;
}

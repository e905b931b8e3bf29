package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The size the layouts are made for (the screen's own), tooltip offsets and the flag size (coded for 70 + size). */
public interface LayoutConfig {
    int baseWidth = GameState.screenWidth, baseHeight = GameState.screenHeight, tooltipX = 0, tooltipY = 0, tooltipOffsetX = 0, flagOffset = 30;
}

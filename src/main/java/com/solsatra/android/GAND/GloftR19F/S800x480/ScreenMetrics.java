package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The logo size (coded for 70 + size) and text shadow, bubble and tooltip offsets. */
public class ScreenMetrics {
    public static int baseWidth = 30, shadowOffsetX = 2, shadowOffsetY = 2, bubbleOffset, tooltipOffset;
}

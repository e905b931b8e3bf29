package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Layout constants for the 800x480 screen. A size passed as a scale is coded as the callers add
 * it: 50 + (size << 1) or 70 + size is 100, full size, at 25 and 30.
 */
public class Constants {
    public static int baseWidth = GameState.screenWidth, baseHeight = GameState.screenHeight;
    public static int screenWidth = GameState.screenWidth, screenHeight = GameState.screenHeight, displaySize = screenHeight, SCREEN_HEIGHT = screenHeight;
    /** Sizes coded for 50 + (size << 1). */
    public static int iconSize = 25, flagScale = 25, padding = 25, unitSize = 25, frameCount = 25, margin = 25, barHeight = 25,
            rowHeight = 25, rowSpacing = 25, flagPadding = 25, borderSize = 25, baseSize = 25, LOGO_SIZE = 25;
    /** Sizes coded for 70 + size, and for 50 + size. */
    public static int frameBase = 30, badgeSize = 30, nameOffset = 30, baseOffset = 50, headerOffset = 50;
    public static float scale = 1f, uiScale = 1f, scrollSpeed = 2f;
    /** Pixel offsets: the 800x480 layouts place their elements where they show. */
    public static int originX, originY, rtlNameOffsetX, rtlFlagOffsetX, labelX, labelY, altLabelOffset, wideLabelX, labelShiftX, labelShiftY,
            menuLabelShiftX, wideLabelShiftX, compactLabelShiftY, pixelOffset, labelOffset, markerOffsetY, textOffset, iconOffsetX,
            cursorOffsetX, rowOffset, BADGE_OFFSET_X, BADGE_OFFSET_Y, BADGE_OFFSET_Y_SMALL, iconSpacing = 10, textSpacing = 10;
    /** Where popups show (x, y as the popup calls take them): centred. */
    public static int popupCenterX, popupX, popupY, dialogStyle, dialogType, dialogIcon, dialogLayoutShort, dialogLayoutTall;
    /** The room of a popup's text, short and tall. */
    public static int dialogTextWidth = 440, dialogTextHeight = 120, dialogTextHeightTall = 200;
    /** The held player's card (AppConfig.drawSelectedDetail: the slot's 125x80) is drawn four slot widths left of the finger and a slot height and the padding above it: across the finger, hanging from it. */
    public static int slotWidth = 15, slotHeight = 0, slotPadding = 10;
    /** Frames a held button waits between repeats; ms before a step. */
    public static int holdFrames = 5, baseDelay;
    /** Colours (text palette indexes) and the bar's text style. */
    public static int highlightColor = 0xffd040, textColorNormal, textColorHighlight = 1, barTextStyle;
    /** The text id of the swap button's label. */
    public static int swapLabelId = 3559;
    /** Record names: the remote config, the cached friends, the promo images. */
    public static String configName = "config", FRIENDS_RECORD = "CUSTOM_MYFRIEND", PROMO_RECORD_PREFIX = "PROMO_";
}

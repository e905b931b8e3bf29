package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The widths that names and labels are cut to, and the offsets of text shadows and highlights. */
public class FontConfig {
    public static int nameWidth = 200, nameWidthAlt = 160, labelWidth = 200, smallFont = 160, defaultFont = 200, fontId = 200, nameStyle = 200,
            maxWidth = TextLayout.MENU_MIDLINE, maxTextWidth = TextLayout.MENU_MIDLINE;
    public static int shadowX = 2, shadowY = 2, altShadowX = 1, altShadowY = 1;
    public static int selectionInset, highlightOffsetX, highlightOffsetY, iconOffsetX, iconOffsetY, textOffsetX, textOffsetY,
            labelOffsetX, labelOffsetY, lockedLabelOffsetX, lockedLabelOffsetY;
}

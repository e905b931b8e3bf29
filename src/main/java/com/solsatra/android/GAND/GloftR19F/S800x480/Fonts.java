package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The width that trimLabel cuts a label to, under another name (TextLayout.MENU_MIDLINE). */
public class Fonts {
    public static final int small = TextLayout.MENU_MIDLINE;
}

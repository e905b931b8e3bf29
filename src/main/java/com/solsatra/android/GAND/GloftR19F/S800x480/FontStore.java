package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The width that a name is cut to, under another name (TextLayout.MENU_MIDLINE). */
public class FontStore {
    public static final int nameFont = TextLayout.MENU_MIDLINE;
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Settings kept across screens: the chapter the menus return to and how the next screen is entered. */
public class GameConfig {
    public static int savedChapter = -1, transitionMode;
}

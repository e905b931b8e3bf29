package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Settings kept across screens: the chapter the menus return to. (How the next match is played, transitionMode, is MatchTypeSelectionScreen's.) */
public class GameConfig {
    public static int savedChapter = -1;
}

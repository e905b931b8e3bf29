package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/** The team grid's state (screen 52) and AppConfig's team helpers under the names AccountManager calls. */
public class TeamManager {
    /** The tab shown, the last tab that can be picked, the tab under the finger (-1 none), the one just picked. */
    static int selectedTab, lastTab, hoveredTab = -1, pendingTab;
    /** The grid cell picked (row and column of 4 x 4) and the first tab the side buttons show. */
    static int cursorRow, cursorColumn, tabScroll;
    static boolean shuffleOpen;
    /** The state of each friend's link key (3: waiting for an answer). */
    static JSONObject keyStates = new JSONObject();

    /** The cell of a cols-wide grid (4 rows) under the point in an element, -1 outside it. */
    static int getGridCell(int x, int y, int layout, int element, int rows, int cols) {
        return AppConfig.cellAt(x, y, layout, element, rows, cols);
    }

    /** Attack, midfield and defence averages of a side's loaded team. */
    static void fillTeamStats(int side, int[] stats) {
        AppConfig.loadTeamStats(side, stats);
    }

    static int getStatColor(int rating) {
        return AppConfig.getRatingColor(rating);
    }

    static void drawFlagAtElement(int team, int layout, int element, int x, int y, int scale) {
        AppConfig.drawTeamFlag(team, layout, element, x, y, scale);
    }

    static void drawFlag(int team, int x, int y, int scale, boolean framed) {
        AppConfig.drawSlotCell(team, x, y, scale, framed);
    }

    static String joinWith(String a, String b, String separator) {
        return AppConfig.joinWith(a, b, separator);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The in-match controls: the player the user runs and his team, and the button groups of the
 * match menus (an instance is one group; state is its selected button, -1 none).
 */
public class MenuButtons {
    public static final TeamData[] teams = TeamData.teams;
    public static final TeamData activeTeam = TeamData.homeTeam, playerStatus = activeTeam;
    public static int activePlayerIndex;
    public static Player activePlayer = activeTeam.players[activePlayerIndex];
    public static int matchPhase, idleTimer, selectedId = -1, buttonX, buttonY;
    public static boolean autoSwitch;
    public static final MenuButtons[] menus = {new MenuButtons(), new MenuButtons()};
    public static final MenuButtons firstButton = menus[0], secondButton = menus[1];

    public int state = -1;

    public void select(int button) {
        state = button;
    }

    /**
     * The first slot from start towards end (by step) of the active team whose player is not
     * skip and has a status below maxStatus (and is on the pitch, slot below 11, if onPitch);
     * -1 if none.
     */
    public static int findPlayer(int start, int end, int step, int maxStatus, Player skip, boolean onPitch) {
        for (int i = start; step > 0 ? i <= end : i >= end; i += step) {
            Player p = activeTeam.players[i];
            if (p != skip && p.status < maxStatus && (!onPitch || p.slot < 11))
                return i;
        }
        return -1;
    }
}

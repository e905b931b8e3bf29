package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Helpers of the squad menus: the list scroll and focus, and the own team's lineup. */
public class MenuUtil {
    public static int scrollOffset, focusIndex = -1;
    public static final TeamData teamData = TeamData.homeTeam;
    public static final byte[] teamSlots = TeamData.lineup, teamOrder = TeamData.lineup;

    public static boolean isBitSet(int flags, int bit) {
        return (flags >> bit & 1) != 0;
    }

    /** Each place i of the lineup takes the squad player order[i], who moves to that slot. */
    public static void rebuildTeam(TeamData team, byte[] lineup, byte[] order) {
        for (int i = 0; i < order.length; i++) {
            lineup[i] = order[i];
            team.players[order[i]].assignSlot(i);
        }
    }

    /** Layouts are drawn anew each frame, so an element has nothing to refresh. */
    public static void refreshElement(int layout, int element) {
    }

    public static void prepareDraw() {
        PlayerRenderer.paint.setColor(0xFFFFFFFF);
    }

    /** A stand-in for the team's logo: a box at x, y, scaled in percent. */
    public static void drawTeamLogo(int teamId, int layout, int element, int x, int y, int scale) {
        PlayerRenderer.drawBox(x, y, scale, 0xFF000000 | teamId * 0x2F4F6F);
    }
}

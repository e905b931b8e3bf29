package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The match HUD: the hovered row and the teams' badges. */
public class HudState {
    public static int hoverIndex = -1;
    public static Sprite homeBadge, awayBadge;

    /** A team's badge: a placeholder sheet whose colour tells the team. */
    public static Sprite loadBadge(int teamId) {
        return new Sprite(teamId);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/** A player of a team in the match: place, motion and state. */
public class Player {
    public static int viewMode, eventCount, offerCount;
    public static JSONObject[] eventLog = new JSONObject[36], offers = new JSONObject[36];
    /** The replay running, if any. */
    public static Thread replay;
    public static Player replayTarget;
    public static Object[] headSprites, bodySprites, kitSprites, hairSprites, skinSprites, shadowSprites;

    public final TeamData team, squad;
    public final int id;
    public int slot, formationSlot, status, action = -1, markTarget = -1, entryMinute;
    public int x, y, posX, posY, startX, startY, gridX, gridY, speedX, speedY, speedZ, facing, ballDistance;

    Player(TeamData team, int id) {
        this.team = squad = team;
        this.id = slot = formationSlot = id;
    }

    public void assignSlot(int slot) {
        this.slot = slot;
    }

    public void resetMotion() {
        speedX = speedY = speedZ = 0;
    }

    public void resetState() {
        action = markTarget = -1;
        entryMinute = 0;
    }

    /** The direction of dx, dy in degrees, 0 to 359, 0 along x. */
    public static int angleOf(int dx, int dy) {
        return ((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360;
    }

    /** Every player of both teams back at his place, at rest and without action. */
    public static void resetAll() {
        for (int t = 0; t < TeamData.teams.length; t++) {
            for (int i = 0; i < 30; i++) {
                Player p = TeamData.teams[t].players[i];
                p.posX = p.startX;
                p.posY = p.startY;
                p.resetMotion();
                p.resetState();
            }
        }
    }

    public static void releaseSprites() {
        headSprites = bodySprites = kitSprites = hairSprites = skinSprites = shadowSprites = null;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A thing the match scene places on the pitch: the player of a side in a set piece, or the ball. */
public class MatchEntity {
    public int team, facing, x, y, posX, posY, posZ;
    public boolean visible;

    /** Puts it at a point of the pitch, in world units. */
    public void setPosition(int x, int y) {
        posX = this.x = x;
        posY = this.y = y;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A place in a team: the role it plays and the level of its player. */
public class PlayerSlot {
    public int role, level;
}

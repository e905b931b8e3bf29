package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A menu whose items can be switched on and off. */
public class MenuView {
    public final boolean[] active = new boolean[256];

    public void setActive(int item, boolean on) {
        active[item] = on;
    }
}

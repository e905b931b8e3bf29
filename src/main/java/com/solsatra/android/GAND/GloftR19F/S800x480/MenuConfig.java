package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The list of the menu on screen: its visible rows and its tab. MenuState is its other name. */
public class MenuConfig {
    public static int visibleRows, menuTab;
}

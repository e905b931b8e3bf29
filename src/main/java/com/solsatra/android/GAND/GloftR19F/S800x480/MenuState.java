package com.solsatra.android.GAND.GloftR19F.S800x480;

/** MenuConfig under another name. */
public class MenuState extends MenuConfig {
}

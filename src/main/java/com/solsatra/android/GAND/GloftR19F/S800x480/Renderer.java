package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The drawing facade. */
public class Renderer {
}

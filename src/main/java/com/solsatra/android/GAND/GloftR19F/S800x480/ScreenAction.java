package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry, with two metrics of the player screens (pixels). */
interface ScreenAction {
    /** How far from the stat hexagon's centre its value labels sit. */
    int valueLabelRadius = 70;
    /** How far to the left a bubble sits on the device profile 17. */
    int bubbleMargin = 20;
}

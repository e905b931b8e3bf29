package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry, where a hint bubble sits from the slot it points at, and two metrics of the player screens (pixels). */
interface ScreenAction {
    int hintOffsetX = 0, hintOffsetY = 40;
    /** How far from the stat hexagon's centre its value labels sit. */
    int valueLabelRadius = 53;
    /** How far to the left a bubble sits on the device profile 17. */
    int bubbleMargin = 20;
}

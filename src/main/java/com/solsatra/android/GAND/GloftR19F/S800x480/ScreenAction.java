package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry, and where a hint bubble sits from the slot it points at. */
interface ScreenAction {
    int hintOffsetX = 0, hintOffsetY = 40;
}

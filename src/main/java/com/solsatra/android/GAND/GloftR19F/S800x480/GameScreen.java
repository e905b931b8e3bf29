package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry. */
interface GameScreen {
}

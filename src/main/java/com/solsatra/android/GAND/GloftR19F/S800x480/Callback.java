package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that the season classes carry. */
interface Callback {
}

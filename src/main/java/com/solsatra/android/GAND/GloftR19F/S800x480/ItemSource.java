package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Where an ItemEntry comes from; nothing reads it yet. */
interface ItemSource {
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A touch on an element: the HitArea touched (GameState.lastTouch) seen as the touch. */
public interface TouchEvent {
}

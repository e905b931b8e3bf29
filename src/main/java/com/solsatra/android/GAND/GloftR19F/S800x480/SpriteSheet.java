package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A sheet of frames; Sprite draws them. */
public class SpriteSheet {
}

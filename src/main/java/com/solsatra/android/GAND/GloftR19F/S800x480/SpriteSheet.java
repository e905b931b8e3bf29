package com.solsatra.android.GAND.GloftR19F.S800x480;

public class SpriteSheet {
}

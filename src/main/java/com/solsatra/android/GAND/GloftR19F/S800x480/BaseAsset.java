package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Something placed on screen: position, scale in percent, alpha and flags. */
public class BaseAsset {
    public int posX, posY, scaleX, scaleY, alpha, flags;
}

/*
 * Named raw-byte asset; the constructor starts it with no name, data or flags, at position 0,0,
 * scale 100 on both axes and alpha 255.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class BinaryAsset extends BaseAsset {
    public byte[] data;
    String name;

    BinaryAsset() {
        this.scaleX = 100;
        this.scaleY = 100;
        this.name = null;
        this.flags = 0;
        this.data = null;
        this.posX = 0;
        this.posY = 0;
        this.alpha = 255;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameState2's byte helpers under another name. */
public class ByteUtil extends GameState2 {
}

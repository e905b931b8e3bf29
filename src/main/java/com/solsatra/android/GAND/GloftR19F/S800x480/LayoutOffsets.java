package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Layout offsets and the tile frames of the board. */
public class LayoutOffsets {
    public static float scale = 1f;
    public static int spacing = 5, lineSpacing = 25, dialogOffset, dialogWidth, timeLimitTop, popupX, popupY, offsetXLarge, offsetXSmall;
    /** The frames of an empty and a selected tile. */
    public static int emptyTile = 0x95, selectedTile = 0x96;
}

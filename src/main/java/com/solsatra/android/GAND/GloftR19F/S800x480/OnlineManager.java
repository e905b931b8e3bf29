package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The list tiles of the online lists. */
class OnlineManager {
    /** Draws a row's tile, moved by (dx, dy); the selected row gets a light frame. */
    static void drawTile(int layer, int elem, int dx, int dy, boolean selected) {
        CanvasDraw.drawElement(layer, elem, dx, dy);
        if (selected) {
            short[] e = CanvasDraw.getTable(layer)[elem];
            ClipHelper.setColor(0xffe060);
            ClipHelper.drawRect(e[2] + dx, e[3] + dy, e[5], CanvasDraw.height(e));
        }
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A drawn node of a layout row; the layout engine makes and renders it (CanvasDraw.createNode). */
public class SceneNode {
    /** The element the row is; where it is drawn from its place, and whether it is. */
    int layer, elem, dx, dy;
    boolean visible;
}

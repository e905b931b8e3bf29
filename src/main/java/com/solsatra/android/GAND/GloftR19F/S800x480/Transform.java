package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The match camera, the TileCamera under the name the match screens use: it follows a target
 * point, and a view offset shifts it.
 */
public class Transform extends TileCamera {
    public static int targetX, targetY, viewOffsetX, viewOffsetY, viewMode;
    /** The effect played over the camera's view, if any. */
    public ParticleEmitter overlay;

    /** The view mode and the offsets; -1 keeps an offset as it is. */
    public static void setViewOffset(int mode, int offsetY, int offsetX) {
        viewMode = mode;
        if (offsetY != -1)
            viewOffsetY = offsetY;
        if (offsetX != -1)
            viewOffsetX = offsetX;
    }

    /** Moves the camera a quarter of the way to the target, plus the view offset. */
    public static void update() {
        GameState.cameraX += (targetX + viewOffsetX - GameState.cameraX) / 4;
        GameState.cameraY += (targetY + viewOffsetY - GameState.cameraY) / 4;
    }
}

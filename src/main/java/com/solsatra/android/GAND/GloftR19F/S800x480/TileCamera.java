package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The camera: a pinhole at (GameState.cameraX, GameState.cameraY) looking along z with a 90
 * degree horizontal view, so the focal length is half the screen width.
 */
public class TileCamera {
    private static TileCamera instance;

    public static TileCamera getInstance() {
        if (instance == null)
            instance = new TileCamera();
        return instance;
    }

    /** The screen pixel of a world point z in front of the camera (z above 0). */
    public float[] project(float x, float y, float z) {
        float focal = GameState.screenWidth / 2;
        return new float[] {GameState.screenWidth / 2 + (x - GameState.cameraX) * focal / z, GameState.screenHeight / 2 + (y - GameState.cameraY) * focal / z};
    }
}

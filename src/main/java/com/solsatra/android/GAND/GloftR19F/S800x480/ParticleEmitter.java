/*
 * Builds a camera-following particle effect in a large or small variant and steps it. The
 * constructor sizes the shared ActorPool and a ParticleSystem from tables indexed by
 * GameSettings.optionIndex, and each update moves the system and then the pool.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ParticleEmitter implements ScreenLayout {
    private boolean large;
    ParticleSystem system;

    ParticleEmitter(Renderer renderer, boolean b) {
        this.large = false;
        this.large = b;
        // Large gives fall speed 1000 and x spread ±1200; small gives speed 200 and spread ±2400.
        // CameraPath receives these as depth and distance.
        int speed = this.large ? 1000 : 200;
        int count = this.large ? ScreenLayout.STEP_VALUES[GameSettings.optionIndex] : ScreenLayout.FONT_SIZE_OPTIONS[GameSettings.optionIndex];
        int spread = this.large ? 1200 : 2400;
        ActorPool.init(ScreenLayout.PRICE_TABLE[GameSettings.optionIndex], ActorPool.MODE_IDLE);
        CameraPath cameraPath = new CameraPath(this, spread, speed);
        this.system = new ParticleSystem(-1, count, cameraPath, new Vector3(GameState.cameraX, GameState.cameraY, 550.0f), 0);
        this.system.behavior = new EmitterBehavior(renderer, 0);
    }

    public final void updateAll(int n) {
        this.system.update(n);
        ActorPool.updateAll(n);
    }

    public final void tick(long time) {
        updateAll((int) time);
    }
}

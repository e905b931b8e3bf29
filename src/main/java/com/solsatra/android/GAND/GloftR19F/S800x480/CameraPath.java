/*
 * Places each particle slot handed to it at height 550 near the camera, falling straight down
 * along z.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

final class CameraPath implements ItemCallback {
    private final int distance;
    private final int depth;

    CameraPath(ParticleEmitter particleEmitter, int distance, int depth) {
        this.distance = distance;
        this.depth = depth;
    }

    /**
     * x is random within ±distance and y within ±1200 of the camera. depth is both the fall speed
     * and the divisor of the lifetime, so it must be nonzero; e.g. depth 200 gives lifetime 550000
     * / 200 = 2750.
     */
    @Override
    public final void handle(ActorSlot actorSlot) {
        actorSlot.getPosition().copyFrom(new Vector3(GameState.cameraX + RandomUtil.randomInRange(-this.distance, this.distance), GameState.cameraY + RandomUtil.randomInRange(-1200, 1200), 550.0f));
        actorSlot.getVelocity().set(0.0f, 0.0f, -this.depth);
        actorSlot.setLifetime(550000 / this.depth);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A slot of ActorPool: a particle moving at its velocity (units a second) while its lifetime lasts. */
public class ActorSlot {
    private final Vector3 position = new Vector3(0, 0, 0), velocity = new Vector3(0, 0, 0);
    /** The ms left to live; the slot is free when it runs out. */
    private int lifetime;
    /** Whether the camera saw it since it last moved. */
    public boolean visible;

    public boolean isActive() {
        return lifetime > 0;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getVelocity() {
        return velocity;
    }

    /** Starts the slot for ms milliseconds. */
    public void setLifetime(int ms) {
        lifetime = ms;
    }

    /** Moves it over delta ms and ages it. */
    public void update(int delta) {
        position.set(position.getX() + velocity.getX() * delta / 1000, position.getY() + velocity.getY() * delta / 1000,
                position.getZ() + velocity.getZ() * delta / 1000);
        lifetime -= delta;
        visible = false;
    }

    public void onVisible() {
        visible = true;
    }
}

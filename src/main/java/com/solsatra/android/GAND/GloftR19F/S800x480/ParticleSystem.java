package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Spawns particles into free ActorPool slots at a rate, for a lifetime (-1: for ever); the
 * spawner places each one.
 */
public class ParticleSystem {
    private final int lifetime, rate, delay;
    private final ItemCallback spawner;
    public final Vector3 origin;
    public EmitterBehavior behavior;
    public int elapsedTime;
    /** The particles due and not yet spawned, in thousandths. */
    private int due;

    /** rate is particles a second; nothing spawns before delay ms. */
    public ParticleSystem(int lifetime, int rate, ItemCallback spawner, Vector3 origin, int delay) {
        this.lifetime = lifetime;
        this.rate = rate;
        this.spawner = spawner;
        this.origin = origin;
        this.delay = delay;
    }

    public boolean isAlive() {
        return lifetime < 0 || elapsedTime < lifetime;
    }

    /** Runs delta ms: spawns the particles due in that time. */
    public void update(int delta) {
        elapsedTime += delta;
        if (!isAlive() || elapsedTime < delay)
            return;
        for (due += rate * delta; due >= 1000; due -= 1000)
            spawner.handle(ActorPool.acquire());
    }
}

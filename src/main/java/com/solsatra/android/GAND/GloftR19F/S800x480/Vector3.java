/*
 * A mutable float triple. The constructor and copyFrom both go through set, so every write to the
 * fields passes through one method.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A point or a velocity in the world. */
public class Vector3 {
    private float x, y, z;

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the three values, not the reference, so later changes to v do not reach this vector.
     */
    public void copyFrom(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** An int kept in a holder (SecureInt and Counter are this under other names). */
public class BoundedValue {
    private int value;

    public BoundedValue() {
    }

    public BoundedValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void add(int n) {
        value += n;
    }

    public void subtract(int n) {
        value -= n;
    }

    /** Adds the value that another holder keeps. */
    public void addFrom(BoundedValue other) {
        value += other.value;
    }

    /** A new holder of this value less the other's. */
    public BoundedValue minus(BoundedValue other) {
        return new BoundedValue(value - other.value);
    }
}

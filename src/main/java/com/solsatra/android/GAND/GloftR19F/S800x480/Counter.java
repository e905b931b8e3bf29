package com.solsatra.android.GAND.GloftR19F.S800x480;

/** BoundedValue under another name (GameState.readCounter's holder). */
public class Counter extends BoundedValue {
    public Counter(int value) {
        super(value);
    }
}

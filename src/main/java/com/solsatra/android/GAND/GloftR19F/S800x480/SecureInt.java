/*
 * Both constructors pass straight to BoundedValue's, and nothing else is added.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** BoundedValue under another name. */
public class SecureInt extends BoundedValue {
    public SecureInt() {
    }

    public SecureInt(int value) {
        super(value);
    }
}

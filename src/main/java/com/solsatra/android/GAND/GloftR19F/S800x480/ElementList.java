/*
 * Holds an untyped Vector of items, created empty with each instance.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Vector;

public final class ElementList {
    Vector items = new Vector();
}

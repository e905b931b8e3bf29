/*
 * Entry class that creates the single GameState the first time ej runs.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import javax.microedition.b.f;
import javax.microedition.lcdui.o;

public class GloftR19F extends f {

    @Override
    public final void ej() {
        if(core == null)
            core = new GameState(this, o.b(this));
    }

    private static GameState core;
}

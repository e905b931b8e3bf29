package com.solsatra.android.GAND.GloftR19F.S800x480;

/** How a particle system's particles are drawn: the renderer they go to and their style. */
public class EmitterBehavior {
    public final Renderer renderer;
    public final int style;

    public EmitterBehavior(Renderer renderer, int style) {
        this.renderer = renderer;
        this.style = style;
    }
}

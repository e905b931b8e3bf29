package com.solsatra.android.GAND.GloftR19F.S800x480;

/** What draws a material: the renderer makes it current and hands it the material. */
public abstract class Shader {
    public abstract void use(Material material);
}

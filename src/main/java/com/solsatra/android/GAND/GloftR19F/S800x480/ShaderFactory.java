package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Material under the names of the GlslProgram side: its shader is createProgram(). */
public abstract class ShaderFactory extends Material {
    public abstract ShaderProgram createProgram();

    public Shader getShader() {
        return createProgram();
    }
}

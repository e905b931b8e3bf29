package com.solsatra.android.GAND.GloftR19F.S800x480;

/** ShaderProgram under the names of the ShaderFactory side: programHandle, apply(ShaderFactory). */
public class GlslProgram extends ShaderProgram {
    protected int programHandle = programId;

    public GlslProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    protected void applyMaterial(Material material) {
        apply((ShaderFactory) material);
    }

    protected void apply(ShaderFactory factory) {
    }
}

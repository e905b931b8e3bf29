/*
 * Material whose shader is a single ScrollShader, shared by all instances and built on the first
 * getShader call.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ScrollMaterial extends Material {
    private static ScrollShader sharedShader;

    @Override
    public final Shader getShader() {
        if (sharedShader == null) {
            sharedShader = new ScrollShader();
        }
        return sharedShader;
    }
}

/*
 * Material using one shared ConfigurableShader, built on first use from the defines of the
 * instance that asks and then reused unchanged.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ShaderMaterial extends Material {
    private static ConfigurableShader sharedShader;

    @Override
    public final Shader getShader() {
        if (sharedShader == null) {
            sharedShader = new ConfigurableShader(getShaderDefines());
        }
        return sharedShader;
    }
}

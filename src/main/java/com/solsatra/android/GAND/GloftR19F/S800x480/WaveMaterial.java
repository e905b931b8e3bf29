/*
 * Material for the wave shader; it holds the time, speed (40) and amplitude (16) that WaveShader
 * uploads on each draw.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class WaveMaterial extends Material {
    private static WaveShader sharedShader;
    int time;
    float speed = 40.0f;
    float amplitude = 16.0f;

    @Override
    public final Shader getShader() {
        // Times up to 1000, including the constructor's default, use the shared WaveShader; larger
        // times fall back to the base material's shader.
        if (this.time <= 1000) {
            if (sharedShader == null) {
                sharedShader = new WaveShader();
            }
            return sharedShader;
        }
        return super.getShader();
    }

    public WaveMaterial() {
        this.time = 1000;
    }
}

/*
 * Textured, unlit shader that slides the texture's V coordinate in quarter steps over time.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.opengl.GLES20;

public final class ScrollShader extends ShaderProgram {
    private int timeLocation;

    @Override
    protected final void applyMaterial(Material material) {
        // Integer math yields 0 to 3, changing every 256 frames. E.g. frameCounter 700 gives 700 /
        // 256 = 2 and 2 % 4 = 2, so the shader shifts V by 2 / 4 = 0.5.
        GLES20.glUniform1f(this.timeLocation, GameState.frameCounter / 256 % 4);
    }

    public ScrollShader() {
        super("uniform mat4 PVMatrix;uniform mat4 modelMatrix;uniform float time;attribute vec4 vPosition;attribute vec2 vUV;varying vec2 uv;void main(){float t = time / 4.0;uv = vUV + vec2(0, t);vec4 posWS = modelMatrix * vPosition;posWS.xyz += vec3(0.0, 0.0, 0.0001);gl_Position = PVMatrix * posWS;}", "precision highp float;uniform sampler2D diffuseSampler;varying vec2 uv;void main(){vec4 textureColor = texture2D(diffuseSampler, uv);gl_FragColor = textureColor;}");
        this.timeLocation = GLES20.glGetUniformLocation(programId, "time");
    }
}

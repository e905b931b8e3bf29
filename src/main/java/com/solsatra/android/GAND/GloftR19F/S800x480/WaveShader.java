/*
 * Sways geometry. applyMaterial uploads a WaveMaterial's time, speed and amplitude, and the vertex
 * stage bends positions by the sine and cosine of (distance from staticPointZ + time × speed),
 * then draws the texture unlit.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.opengl.GLES20;

public final class WaveShader extends ShaderProgram {
    /**
     * Field initializers run after the base constructor, so programId is already set here.
     */
    private int speedLocation = GLES20.glGetUniformLocation(programId, "speed");
    private int amplitudeLocation;

    /**
     * The material must be a WaveMaterial. Time is scaled by 1/3000; e.g. 1000 gives 0.333, and
     * times speed 40 that makes a phase of about 13.3.
     */
    @Override
    protected final void applyMaterial(Material material) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "time"), ((WaveMaterial) material).time / 3000.0f);
        GLES20.glUniform1f(this.speedLocation, ((WaveMaterial) material).speed);
        GLES20.glUniform1f(this.amplitudeLocation, ((WaveMaterial) material).amplitude);
    }

    public WaveShader() {
        // Displacement scales with moveDistance, the least of |x|, z and |staticPointZ − z|, so
        // vertices at z = staticPointZ, or at x 0 with z ≥ 0, do not move. y gets twice the sine
        // term; x gets a quarter of the cosine term minus (3 − |y|)·moveDistance/32, sign-flipped
        // unless x > 0.
        super("uniform mat4 PVMatrix;uniform mat4 modelMatrix;uniform float time;uniform float speed;uniform float amplitude;uniform float staticPointZ;attribute vec4 vPosition;attribute vec2 vUV;attribute vec2 vUV1;attribute vec4 vNormal;attribute vec4 vColor;varying vec3 position;varying vec2 uv;varying vec2 uv1;varying vec3 normal;void main(){vec4 posWS = modelMatrix * vPosition;float moveDistance = min(abs(vPosition.x), vPosition.z);float distance2static = abs(staticPointZ - vPosition.z);moveDistance = min(moveDistance, distance2static);float sumCoord = vPosition.x * 2. + vPosition.z;float t = time * speed;float sinValue = sin(distance2static+t) * moveDistance;float cosValue = cos(distance2static+t) * moveDistance;float offset = sinValue * amplitude;float offset1 = cosValue * amplitude;posWS.xyz += vec3(0.0, 0.0, 0.0001);posWS.y += offset*2.;offset1 = offset1/4.-(3.-abs(posWS.y))*moveDistance/32.;offset1 = posWS.x > 0. ? offset1 : -offset1;posWS.x += offset1;uv = vUV;uv1 = vUV1;gl_Position = PVMatrix * posWS;}", "precision highp float;uniform sampler2D diffuseSampler;varying vec2 uv;void main(){vec4 textureColor = texture2D(diffuseSampler, uv);gl_FragColor = textureColor;}");
        this.amplitudeLocation = GLES20.glGetUniformLocation(programId, "amplitude");
        // glUniform1f writes to the program in use, and applyMaterial never sets staticPointZ, so
        // this is its only assignment.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "staticPointZ"), 2.6f);
    }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.opengl.GLES20;

/**
 * A GL program compiled and linked from its vertex and fragment sources; it is left current, so
 * a subclass's constructor can set its fixed uniforms (WaveShader's staticPointZ).
 */
public class ShaderProgram extends Shader {
    protected int programId;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(programId);
        GLES20.glUseProgram(programId);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Makes the program current and sets the uniforms of the material. */
    public void use(Material material) {
        GLES20.glUseProgram(programId);
        applyMaterial(material);
    }

    /** The uniform hook: sets what the material decides. */
    protected void applyMaterial(Material material) {
    }
}

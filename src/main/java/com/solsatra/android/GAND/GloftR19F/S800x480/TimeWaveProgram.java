/*
 * Builds a shader program that scrolls a texture vertically by a stepped time value and moves each
 * vertex 0.0001 along z after the model transform.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.opengl.GLES20;

public final class TimeWaveProgram extends GlslProgram
{
	private int timeUniform;

	public TimeWaveProgram()
	{
		super("uniform mat4 PVMatrix;" +
			  "uniform mat4 modelMatrix;" +
				"uniform float time;" +
			  "attribute vec4 vPosition;" +
			  "attribute vec2 vUV;" +
				"varying vec2 uv;" +
			  "void main()" +
			  "{" +
				  "float t = time / 16.0;" +
				  "uv = vec2(vUV.x, vUV.y+t);" +
				  "vec4 posWS = modelMatrix * vPosition;" +
				  "posWS.xyz += vec3(0.0, 0.0, 0.0001);" +
				  "gl_Position = PVMatrix * posWS;" +
				"}",
			  "precision highp float;" +
			  "uniform sampler2D diffuseSampler;" +
			  "varying vec2 uv;" +
			  "void main()" +
			  "{" +
				  "vec4 textureColor = texture2D(diffuseSampler, uv);" +
				  "gl_FragColor = textureColor;" +
			  "}");

		timeUniform = GLES20.glGetUniformLocation(programHandle, "time");
	}

	@Override
	protected final void apply(ShaderFactory program)
	{
		// pause, scroll 8 steps, pause, scroll back over an 80-step cycle
		int time = (int) (GameState.frameTime / 128 % 80);
		if (time < 32) time = 0;
		else if (time < 40) time -= 32;
		else if (time < 72) time = 8;
		else time -= 64;

		GLES20.glUniform1f(timeUniform, time);
	}
}

/*
 * Hands out one shared TimeWaveProgram, created on the first request and reused by every later
 * call.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class TimeShaderFactory extends ShaderFactory
{
	private static TimeWaveProgram program;

	@Override
	public final ShaderProgram createProgram()
	{
		if (program == null)
		{
			program = new TimeWaveProgram();
		}
		return program;
	}
}

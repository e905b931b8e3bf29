/*
 * Checks with Robolectric that material shaders get their float uniforms from material fields and
 * game clocks, and that materials of one kind share one shader built once. A GLES20 shadow gives
 * each uniform name a location, keeps the last float set at each location, and appends every
 * shader source. The tests read uniforms back by name. The shadow's fields are static and never
 * cleared, so their state carries from test to test.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import android.opengl.GLES20;
import java.util.HashMap;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(GameRunner.class)
@Config(shadows = ShaderTest.RecordingGLES20.class)
public class ShaderTest {

    /** Records uniform values by name, and the shader sources. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * A name keeps the index it first got for every program, so one name always maps to the
         * same location, whichever shader asks.
         */
        static final Vector<String> names = new Vector<>(), sources = new Vector<>();
        static final HashMap<Integer, Float> values = new HashMap<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name))
                names.add(name);
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            values.put(location, x);
        }

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }

        /**
         * Returns the last value any shader set under this name, since locations are per name, not
         * per program.
         */
        static float uniform(String name) {
            return values.get(names.indexOf(name));
        }
    }

    @Test
    public void waveAndTimeUniformsFollowTheMaterialAndTheClock() {
        WaveMaterial wave = new WaveMaterial();
        wave.time = 900;
        Shader waveShader = wave.getShader();
        waveShader.use(wave);
        assertEquals(0.3f, RecordingGLES20.uniform("time"), 1e-6f);
        assertEquals(40, RecordingGLES20.uniform("speed"), 0);
        assertEquals(16, RecordingGLES20.uniform("amplitude"), 0);
        assertEquals(2.6f, RecordingGLES20.uniform("staticPointZ"), 0);
        wave.time = 1001;
        // Moving time from 900 to 1001 must give another Shader object, so which shader is
        // returned depends on the material's time.
        assertNotSame(waveShader, wave.getShader());

        ScrollMaterial scroll = new ScrollMaterial();
        GameState.frameCounter = 600;
        scroll.getShader().use(scroll);
        assertEquals(2, RecordingGLES20.uniform("time"), 0);

        TimeShaderFactory timed = new TimeShaderFactory();
        // The two frame times differ only below 80*128*1000 (75*128 against 50*128), and the time
        // uniform follows that part: 11, then 8.
        GameState.frameTime = 80 * 128 * 1000 + 75 * 128;
        timed.getShader().use(timed);
        assertEquals(11, RecordingGLES20.uniform("time"), 0);
        GameState.frameTime = 80 * 128 * 1000 + 50 * 128;
        timed.getShader().use(timed);
        assertEquals(8, RecordingGLES20.uniform("time"), 0);
    }

    @Test
    public void materialsShareOneShaderBuiltOnce() {
        ShaderMaterial first = new ShaderMaterial();
        first.vertexColor = true;
        Shader shader = first.getShader();
        // Sources pile up across tests, so the newest two entries are read: the vertex source at
        // n-2 and the fragment source at n-1.
        int n = RecordingGLES20.sources.size();
        assertTrue(RecordingGLES20.sources.get(n - 2).startsWith("#version 100\n#define DIFFUSE_TEXTURE\n#define VERTEX_COLOR\nuniform mat4 PVMatrix;"));
        assertEquals("#define DIFFUSE_TEXTURE\n#define VERTEX_COLOR\n" + ShaderLibrary.getFragmentSource(6), RecordingGLES20.sources.get(n - 1));
        assertSame(shader, new ShaderMaterial().getShader());
        // An unchanged source count shows that the second material's getShader compiled nothing
        // new.
        assertEquals(n, RecordingGLES20.sources.size());
        assertSame(new ScrollMaterial().getShader(), new ScrollMaterial().getShader());
        assertSame(new TimeShaderFactory().createProgram(), new TimeShaderFactory().createProgram());
    }
}

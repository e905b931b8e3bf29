/*
 * Maps a shader id to its fragment source, and only id 6 has one.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The shared fragment shader sources, by id. */
public class ShaderLibrary {
    public static String getFragmentSource(int id) {
        switch (id) {
        case 6: // ConfigurableShader's: the diffuse texture times the lightmap and the vertex colour
            // Each #ifdef block compiles only when that name is defined for the program, so one
            // string covers every mix of diffuse, lightmap and vertex colour. With none of them
            // defined, c stays opaque white.
            return "precision mediump float;\n#ifdef DIFFUSE_TEXTURE\nuniform sampler2D diffuseSampler;varying vec2 uv;\n#endif\n"
                    + "#ifdef LIGHTMAP_TEXTURE\nuniform sampler2D lightmapSampler;varying vec2 uv1;\n#endif\n"
                    + "#ifdef VERTEX_COLOR\nvarying vec4 color;\n#endif\nvoid main(){vec4 c = vec4(1.0);\n"
                    + "#ifdef DIFFUSE_TEXTURE\nc *= texture2D(diffuseSampler, uv);\n#endif\n"
                    + "#ifdef LIGHTMAP_TEXTURE\nc.rgb *= texture2D(lightmapSampler, uv1).rgb;\n#endif\n"
                    + "#ifdef VERTEX_COLOR\nc *= color;\n#endif\ngl_FragColor = c;}";
        // Every other id gives null.
        default:
            return null;
        }
    }
}

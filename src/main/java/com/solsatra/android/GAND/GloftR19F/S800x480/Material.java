package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A surface's look: the inputs its meshes carry and the shader that draws it. */
public class Material {
    public boolean diffuseTexture = true, lightmapTexture, vertexColor;
    /** The shader given to this material, used unless a subclass picks its own. */
    public Shader shader;

    public Shader getShader() {
        return shader;
    }

    /** The inputs as the defines that switch them on in ConfigurableShader. */
    public String getShaderDefines() {
        return (diffuseTexture ? "#define DIFFUSE_TEXTURE\n" : "") + (lightmapTexture ? "#define LIGHTMAP_TEXTURE\n" : "")
                + (vertexColor ? "#define VERTEX_COLOR\n" : "");
    }
}

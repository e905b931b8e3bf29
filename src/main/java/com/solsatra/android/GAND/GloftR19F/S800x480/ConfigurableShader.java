/*
 * Compiles a GLSL ES program whose features come from a define prefix given to the constructor.
 * The same text heads both the vertex and the fragment source, so the optional diffuse UV,
 * lightmap UV and vertex-colour varyings are declared in both stages or in neither.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ConfigurableShader extends ShaderProgram {
    public ConfigurableShader(String COMMON_SHADER_ATTRIB_ATTRIBUTE) {
        // The vertex stage moves the position to world space, lifts it 0.0001 on z, passes on the
        // world position and the normalized world normal, then projects with PVMatrix; the
        // fragment stage is ShaderLibrary preset 6.
        super(new StringBuffer().append("#version 100\n").append(COMMON_SHADER_ATTRIB_ATTRIBUTE).append("uniform mat4 PVMatrix;uniform mat4 modelMatrix;attribute vec4 vPosition;\n#ifdef DIFFUSE_TEXTURE\nattribute vec2 vUV;varying vec2 uv;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nattribute vec2 vUV1;varying vec2 uv1;\n#endif\nattribute vec4 vNormal;varying vec3 normal;\n#ifdef VERTEX_COLOR\nattribute vec4 vColor;varying vec4 color;\n#endif\nvarying vec3 position;void main(){vec4 posWS = modelMatrix * vPosition;normal = normalize(mat3(modelMatrix) * vNormal.xyz);posWS.xyz += vec3(0.0, 0.0, 0.0001);position = posWS.xyz;\n#ifdef DIFFUSE_TEXTURE\nuv = vUV;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nuv1 = vUV1;\n#endif\n\n#ifdef VERTEX_COLOR\ncolor = vColor;\n#endif\ngl_Position = PVMatrix * posWS;}").toString(), new StringBuffer().append(COMMON_SHADER_ATTRIB_ATTRIBUTE).append(ShaderLibrary.getFragmentSource(6)).toString());
    }
}

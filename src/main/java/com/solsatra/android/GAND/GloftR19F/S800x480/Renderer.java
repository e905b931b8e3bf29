package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The drawing facade: the Graphics of the frame under another name. */
public class Renderer {
    /** The materials of the match scene, drawn by drawScene. */
    public static Material[] materials;

    /** The 3D scene: each material's shader made current with its uniforms (the GL driver is the host's). */
    public static void drawScene() {
        for (int i = 0; i < materials.length; i++)
            materials[i].getShader().use(materials[i]);
    }

    public static void setClip(int x, int y, int w, int h) { ClipHelper.setClip(x, y, w, h); }
    public static void setColor(int rgb) { ClipHelper.setColor(rgb); }
    public static void fillRect(float x, float y, float w, float h) { ClipHelper.fillRect(x, y, w, h); }
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A sprite sheet. There is no art: each frame is one solid oval of FRAME x FRAME pixels whose
 * colour tells the sprite (hue), the frame (hue step) and the palette (brightness) apart.
 */
public class Sprite extends SpriteSheet {
    static final int FRAME = 32;
    int id, palette;

    Sprite(int id) {
        this.id = id;
    }

    /** Draws a frame with its top-left at (x, y), scaled by sx, sy percent; rotation is not drawn. */
    public void drawFrameScaled(int frame, float x, float y, float sx, float sy, float rotation) {
        float w = FRAME * sx / 100, h = FRAME * sy / 100;
        ClipHelper.paint.setStyle(Paint.Style.FILL);
        ClipHelper.paint.setColor(Color.HSVToColor(new float[] {(id * 71 + frame * 29) % 360, 0.7f, 0.9f - palette % 4 * 0.15f}));
        ClipHelper.g().drawOval(x, y, x + w, y + h, ClipHelper.paint);
    }

    public void drawFrame(int frame, float x, float y) {
        drawFrameScaled(frame, x, y, 100, 100, 0);
    }

    /** The frame drawn with a transform (flip) m, which the placeholder shape does not show. */
    public void drawFrame(int frame, int m, float x, float y) {
        drawFrame(frame, x, y);
    }

    public void paintFrame(int frame, int x, int y) { drawFrame(frame, x, y); }
    public void paintFrame(int frame, int m, int x, int y) { drawFrame(frame, x, y); }
    public void draw(int frame, int x, int y) { drawFrame(frame, x, y); }
    public void paint(int frame, int x, int y) { drawFrame(frame, x, y); }
    public void paintFrame(int frame, int x, int y, float sx, float sy, float rotation) { drawFrameScaled(frame, x, y, sx, sy, rotation); }
    public void paintFrameScaled(int frame, int x, int y, float sx, float sy, float rotation) { drawFrameScaled(frame, x, y, sx, sy, rotation); }
    public void draw(int frame, int x, int y, float sx, float sy, float rotation) { drawFrameScaled(frame, x, y, sx, sy, rotation); }
    public void drawScaledFrame(int frame, int x, int y, float sx, float sy, float rotation) { drawFrameScaled(frame, x, y, sx, sy, rotation); }

    public int getFrameWidth(int frame) {
        return FRAME;
    }

    public int getFrameHeight(int frame) {
        return FRAME;
    }

    public int getFrameWidth(int frame, int m) { return getFrameWidth(frame); }
    public int getFrameHeight(int frame, int m) { return getFrameHeight(frame); }
    public int frameWidth(int frame) { return getFrameWidth(frame); }
    public int getWidth(int frame) { return getFrameWidth(frame); }
    public int getFrameSize(int frame) { return getFrameWidth(frame); }
    public int getHeight(int frame) { return getFrameHeight(frame); }

    /** The modules a frame is made of: one shape each. */
    public int getFrameCount(int frame) {
        return 1;
    }

    /** The frame of an animation at a step: each animation is its one frame. */
    public int getFrameIndex(int animation, int step) {
        return animation;
    }

    /** Where module m of a frame sits: the one shape fills the frame from its corner; the modules after it (a formation
     * frame's eleven slots, AppConfig.computeDrawOffset) stand six to a row, an eighth of the frame apart. */
    public int getModuleX(int frame, int m) {
        return m > 0 ? (m - 1) % 6 * FRAME / 8 : 0;
    }

    public int getModuleY(int frame, int m) {
        return m > 0 ? (m - 1) / 6 * FRAME / 8 : 0;
    }

    public void setPalette(int palette) {
        this.palette = palette;
    }

    public void free() {
    }

    public void release() { free(); }
}

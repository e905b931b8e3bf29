package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Flags, as a list of colour bytes; drawn as a plain box (a stand-in for the flag sprites). */
public class FlagRenderer {
    /** "3,-1,7" to its bytes, as AccountManager.parseByteList reads it (not in the build yet). */
    public static byte[] load(String text) {
        String[] parts = text.split(",");
        byte[] flag = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
            flag[i] = Byte.parseByte(parts[i]);
        return flag;
    }

    public static void draw(int layout, int element, byte[] flag, int x, int y, int scale) {
        PlayerRenderer.drawBox(x, y, scale, 0xFF000000 | (flag[0] & 0xFF) * 0x010203);
    }
}

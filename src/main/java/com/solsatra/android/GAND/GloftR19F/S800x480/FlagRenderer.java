package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Flags, as a list of colour bytes; a nation's drawn as a plain box (a stand-in for the flag sprites). */
public class FlagRenderer {
    /** "3,-1,7" to its bytes, as AccountManager.parseByteList reads it (not in the build yet). */
    public static byte[] load(String text) {
        String[] parts = text.split(",");
        byte[] flag = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
            flag[i] = Byte.parseByte(parts[i]);
        return flag;
    }

    /** A flag at its element, moved by (x, y): a club's (five bytes) as its badge, as AccountManager.drawFlag draws it. */
    public static void draw(int layout, int element, byte[] flag, int x, int y, int scale) {
        if (flag.length == 5)
            AccountManager.writeBlockAt(layout, element, flag, x, y, scale);
        else
            PlayerRenderer.drawBox(CanvasDraw.getParam(layout, element, 2) + x, CanvasDraw.getParam(layout, element, 3) + y, scale, 0xFF000000 | (flag[0] & 0xFF) * 0x010203);
    }
}

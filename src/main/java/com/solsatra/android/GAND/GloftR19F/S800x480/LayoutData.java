package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The layouts' text styles: the anchor of each (1 centred), a style's id being its anchor. */
public class LayoutData {
    public static int[] elementAlignment = new int[64];
    static {
        for (int i = 0; i < elementAlignment.length; i++)
            elementAlignment[i] = i;
    }
}

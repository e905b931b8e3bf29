package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Text limits: the longest name a list shows, in characters. */
public interface TextConstants {
    int nameLength = 12;
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** TeamData under another name; its two records are Team objects, typed here. */
public class Team extends TeamData {
    public static Team[] all;
    public static Team home, away;
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** TeamData under another name. */
public class MatchData extends TeamData {
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** MatchSimulator under another name. */
public class MatchEngine extends MatchSimulator {
}

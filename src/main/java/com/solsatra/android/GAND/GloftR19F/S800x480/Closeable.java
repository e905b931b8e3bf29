package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The fixtures of a season: a row a match day, the kind of day then the state it is played in (137 a multi match, 138 a final). */
public interface Closeable {
    int[][] fixtures = {{1, 18}, {1, 18}, {1, 18}, {1, 138}};
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The data pack that is read now, by pack id, and the numbers of its records. */
class DataPack {
    static int current = -1;

    static void load(int pack) {
        current = pack;
    }

    static int readInt(byte[] record, int offset) {
        return GameState2.readInt(record, offset);
    }
}

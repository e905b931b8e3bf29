package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The sound that plays, by sound id; the game ships no sounds, so only the id is kept. */
class SoundPlayer {
    static int playing = -1;

    static void play(int id) {
        playing = id;
    }

    static void stop(int id) {
        if (playing == id)
            playing = -1;
    }
}

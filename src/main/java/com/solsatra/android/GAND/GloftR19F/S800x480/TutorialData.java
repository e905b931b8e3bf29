package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The tutorial table under the name the screens built on the core read: GameData's. */
interface TutorialData extends GameData {
}

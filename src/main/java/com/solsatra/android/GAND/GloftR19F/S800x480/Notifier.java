package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that the season classes carry; divisions is the division table under another name. */
interface Notifier {
    int[] divisions = Dismissable.divisionTable;
}

package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The wallet under the name the buy popup calls. */
public class TextLocalizer extends Wallet {
    /** Takes the amount when the coins cover it; false leaves them as they are. */
    static boolean trySpend(int n) {
        return spend(n);
    }
}

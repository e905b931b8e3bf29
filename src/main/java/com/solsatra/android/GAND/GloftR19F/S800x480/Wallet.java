package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameLoop's coins under the name the gift and purchase code calls. */
public class Wallet extends GameLoop {
    static void setCoins(int n) {
        balance.setValue(n);
    }

    static int getBalance() {
        return getCoins();
    }

    /** Takes the amount when the coins cover it; false leaves them as they are. */
    static boolean spend(int n) {
        if (!canAfford(n)) {
            return false;
        }
        balance.subtract(n);
        saveCoins();
        return true;
    }

    /** Adds n of a currency (the gifts give type 0, the coins), credited at once whatever the flag. */
    static void addCurrency(int type, int n, boolean now) {
        addCoins(n);
    }

    /** Coins are credited at once here (addCurrency), so none wait: nothing to clear. */
    static void clearPendingCoins(int type) {
    }
}

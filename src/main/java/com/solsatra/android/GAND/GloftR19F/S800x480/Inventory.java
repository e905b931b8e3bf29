package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameLoop's item stock (counter 1) under the name the reward and match screens call. */
public class Inventory extends GameLoop {
    public static int getItemCount() {
        return getCost(1);
    }
}

/*
 * Single-method callback that is given an ActorSlot to act on.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public abstract interface ItemCallback
{
    
    public abstract void handle(ActorSlot mgr);
}

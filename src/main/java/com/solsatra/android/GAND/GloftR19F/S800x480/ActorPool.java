/*
 * Keeps a fixed array of reusable actor slots: init allocates them and stores a mode, updateAll
 * steps each active slot, acquire returns the first free one, and handleTouch projects slot
 * positions through the camera and notifies those landing on screen. init must run before the
 * other methods, which all read the array.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ActorPool
{
	public static ActorSlot pool [];	
	public static int MODE_IDLE = 0, MODE_ACTIVE = 1;
	// Returned when every slot in the pool is in use
	private static ActorSlot fallback = new ActorSlot();
    private static int mode = -1;

    
    public static void init(int size, int mode)
    {
        pool = new ActorSlot[size];
        for(int i = 0; i < pool.length; i++)
        	pool[i]= new ActorSlot();
        ActorPool.mode = mode;
    }
   
    public static void updateAll(int delta)
    {
        for(int i = 0; i < pool.length; i++)
            if(pool[i].isActive())
                pool[i].update(delta);

    }

    public static ActorSlot acquire()
    {
        for(int i = 0; i < pool.length; i++)
            if(!pool[i].isActive())
                return pool[i];
        // When every slot is active, all callers receive this one shared object instead of null.
        return fallback;
    }

    public static void handleTouch()
    {
        for(int i = 0; i < pool.length; i++)
        {
            // In MODE_ACTIVE, inactive slots are checked too; in other modes they are skipped.
            if(!pool[i].isActive() && mode != MODE_ACTIVE)
                continue;
            // Positions with z at or below zero are skipped before projection.
            if(!(pool[i].getPosition().getZ() > 0.0F))
                continue;
            float pixels[] = TileCamera.getInstance().project(pool[i].getPosition().getX(), pool[i].getPosition().getY(), pool[i].getPosition().getZ());
            if(GameState.isInRect((int)pixels[0], (int)pixels[1], 0, 0, GameState.screenWidth, GameState.screenHeight))
                pool[i].onVisible();
        }

    }
}

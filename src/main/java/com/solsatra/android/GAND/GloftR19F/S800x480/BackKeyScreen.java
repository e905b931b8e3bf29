/*
 * Screen that waits for input and sends the "finish" event once GameState2.pollEvent returns any
 * of the event codes 18, 5, 11 or 19.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class BackKeyScreen extends BaseScreen
{
    public BackKeyScreen()
    {
        super.setup(0x4b, 0);
    }

    @Override
    public final void enter()
    {
        super.enter();
    }

    @Override
    public final void update()
    {
        int i = GameState2.pollEvent();
        if ((i == 18) || (i == 5) || (i == 11) || (i == 19))
        {
            sendEvent("finish", true);
        }
    }
}

/*
 * Screen that sends the "finish" event only when GameState2.pollEvent returns 19 and ignores every
 * other event.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class MenuFinishScreen extends BaseScreen
{
    public MenuFinishScreen()
    {
        super.setup(0x56, 0);
    }

    @Override
    public final void update()
    {
        int i = GameState2.pollEvent();
        if ((i != 18) && (i != 5) && (i != 11) && (i == 19)) sendEvent("finish", true);
    }
}

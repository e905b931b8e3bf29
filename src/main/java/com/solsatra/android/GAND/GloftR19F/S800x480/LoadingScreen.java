/*
 * Loading screen that draws nothing. Entering it zeroes GameState.elapsed, and each update pins
 * the timer fields to the current time and drains one event.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class LoadingScreen extends BaseScreen implements ScreenAction, Notifiable
{
    public LoadingScreen()
    {
        super.setup(0x6a, 0);
    }

    @Override
    public final void enter()
    {
        super.enter();
        GameState.elapsed = 0L;
    }
    
    @Override
    public final void update()
    {
        // Last and next times are set to the same current instant with zero offsets, so the pair
        // spans no interval while this screen runs.
        TimerState.lastTime = GameState.currentTime();
        TimerState.lastOffset = 0L;
        TimerState.nextTime = GameState.currentTime();
        TimerState.nextOffset = 0L;
        // The event is polled only to consume it, and its value is ignored.
        GameState2.pollEvent();
    }

    @Override
    public final void render()
    {
    }
}

/*
 * Holds a Counter that each update is clamped down to a remaining count from GameLoop, starting at
 * 1 on entry, and sends "finish" on key code 19.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class CountdownScreen2 extends BaseScreen {
    private int initialCount;
    private int maxCount;
    private Counter counter;

    public CountdownScreen2() {
        counter = new Counter(1);
        maxCount = 1;
        initialCount = maxCount - 1;
    }

    /**
     * When maxCount is 1, the result is 99 minus GameLoop.getCost(maxCount), and otherwise it is
     * getLimit(initialCount, 0) minus that cost, floored at 0. For example, a cost of 120 with
     * maxCount 1 gives -21, which is returned as 0.
     */
    private int remainingCount() {
        int remaining = (maxCount != 1 ? GameLoop.getLimit(initialCount, 0) : 99) - GameLoop.getCost(maxCount);
        return remaining < 0 ? 0 : remaining;
    }

    private void refreshCount() {
        counter.getValue();
        remainingCount();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        GameLoop.setPaused(false);
        counter.setValue(1);
        refreshCount();
    }

    @Override
    public final void onUpdate() {
        refreshCount();
        if (maxCount == 1) GameLoop.refresh();
        // Keeps the counter no higher than the remaining count, so if the remaining count drops to
        // 0 the counter becomes 0.
        if (counter.getValue() > remainingCount()) counter.setValue(remainingCount());
        int k = GameState2.getKeyCode();
        if (k == 18 || k == 5 || k == 11) {
        } else if (k == 19) {
            sendEvent("finish", true);
        }
    }

    @Override
    public final void onPaint() {
    }
}

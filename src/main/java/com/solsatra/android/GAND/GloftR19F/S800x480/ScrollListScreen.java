/*
 * Scrollable two-column table on layout 44 with ScreenLayout.tableSize rows. Each row shows texts
 * for menuItemIds[i] and shopItemIds[i], with frame 3 behind even rows. onUpdate commits scroll
 * deltas from widget 12 into GameState.scrollPos. onPaint adds any pending delta for a smooth
 * offset and draws arrow frames 13 and 14. Widget 8 finishes and sets nextState 11 only after ten
 * updates, and key code 19 just finishes.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class ScrollListScreen extends BaseScreen implements ScreenAction {
    private int lastIndex;
    /**
     * Copied from ScreenLayout.tableSize on each entry.
     */
    private int totalRows;
    private int frameCount;

    public ScrollListScreen() {
        super.setup(44, 0);
        frameCount = 0;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        lastIndex = 0;
        totalRows = ScreenLayout.tableSize;
        GameState.scrollPos = 0;
    }

    @Override
    public final void onUpdate() {
        frameCount++;
        int k = GameState2.getKeyCode();

        if (k == 18 || k == 5 || k == 11) {
            HitArea ha = Hud.lastHit;
            int haId = ha == null ? -1 : ha.id;
            // frameCount is not reset in onEnter, so updates counted before an entry still count
            // toward the ten.
            if (haId == 8 && frameCount >= 10) {
                frameCount = 0;
                sendEvent("finish", true);
                CanvasDraw.nextState = 11;
            }
        } else if (k == 19) {
            sendEvent("finish", true);
        }

        int scrollDisplacement = Hud.getScrollDelta(12);
        if (!Hud.isScrollLocked(12) && scrollDisplacement != 0) {
            Hud.clearScrollDelta(12);
            int visible = Hud.getVisibleRows(12);
            GameState.scrollPos += scrollDisplacement;
            // For example, 20 rows with 6 visible limit scrollPos to 0 through 14.
            GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, totalRows - visible);
        }
        GameState.scrollMax = totalRows - Hud.getVisibleRows(12);
    }

    @Override
    public final void onPaint() {
        Hud.resetScroll(12);

        int rowH = Hud.getTileHeight(12);
        int visible = Hud.getVisibleRows(12);
        int scrollBase = Hud.getScrollOffset(12);
        // The sub-row remainder is kept only while the list can still move that way, so the first
        // and last rows stay aligned at the ends.
        int subPixel = scrollBase % rowH;
        int adjusted = Hud.getScrollDelta(12) + GameState.scrollPos;
        adjusted = GameState.clamp(adjusted, 0, totalRows - visible);

        if (adjusted <= 0 && subPixel > 0) subPixel = 0;
        if (adjusted >= totalRows - visible && subPixel < 0) subPixel = 0;

        // All rows are drawn whatever their position, at y = (i - adjusted) * rowH + subPixel. For
        // example, row 5 with adjusted 3, rowH 40 and subPixel -10 lands at 70.
        for (int i = 0; i < totalRows; i++) {
            int y = ((i) - adjusted) * rowH + subPixel;
            if (i % 2 == 0) Hud.setFrame(3, 0, y);
            int menuId = ScreenLayout.menuItemIds[i + 0];
            String menuText = GameState.getText(menuId);
            Hud.drawLabelText(menuText, 11, 0, y);
            int shopId = ScreenLayout.shopItemIds[i + 0];
            String shopText = GameState.getText(shopId);
            Hud.drawLabelText(shopText, 10, 0, y);
        }
        ClipHelper.setClip(0, 0, GameState.screenW, GameState.screenH);
        // Frame 13 alone at the top, frame 14 alone at the bottom, and both in between.
        if (GameState.scrollPos <= 0) Hud.setFrame(13, 0, 0);
        else if (GameState.scrollPos >= totalRows - visible) Hud.setFrame(14, 0, 0);
        else {
            Hud.setFrame(14, 0, 0);
            Hud.setFrame(13, 0, 0);
        }
    }
}

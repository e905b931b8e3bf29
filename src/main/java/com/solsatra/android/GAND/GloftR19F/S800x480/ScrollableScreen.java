/*
 * Drives a two-column list whose left slots (widgets 11 to 17) and right slots (18 to 24) each
 * show seven entries starting at GameState.scrollPos, which onTick keeps between 0 and 5. onShow
 * flags and shifts the widgets that belong to the scrolling content, and onDraw moves them by the
 * drag offset plus one range per scroll position. onTick highlights the focused entry, turns a
 * selection on screen 18 into help topic and content indexes for screen 119, and applies drag
 * deltas to scrollPos.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScrollableScreen extends BaseScreen {

    /**
     * Set to 1 in onShow; the shift in onShow and the skip rule in onDraw both scale by it.
     */
    private int scrollDirection;
    /**
     * The attribute 3 gap between widgets 28 and 26, two ids apart like rowStep.
     */
    private int scrollStep;
    /**
     * The largest magnitude onDraw lets the offset reach, taken from the attribute 3 distance
     * between widgets 71 and 62.
     */
    private int scrollLimit;
    private static int scrollOffsetBase;

    /**
     * Entry index of the focused slot in each column; -1 marks the column that doesn't hold the
     * focus.
     */
    private int selectedLeftIndex;
    private int selectedRightIndex;

    /**
     * Widgets 48 to 50, which onShow shifts and onDraw leaves unmoved.
     */
    private int rangeStart;
    private int rangeEnd;

    /**
     * The last left entry of the first section (7 after onShow); layoutItems hides the left entry
     * right after it.
     */
    private static int sectionSplit;
    /**
     * Widget id spacing between the tiles of consecutive entries.
     */
    private static int rowStep;

    /**
     * A left slot shows entry scrollPos + i - 11 only when that entry is 1 to sectionSplit, and a
     * right slot only for entries 1 to 11 other than 8. With scrollPos 2, widget 11 shows entry 2
     * and widget 17 would show entry 8, so it is hidden.
     */
    private void layoutItems() {
        for (int i = 11; i <= 17; i++) {
            int n2 = GameState.scrollPos + i - 11;
            if (0 != n2 && n2 + -ScrollableScreen.sectionSplit + -1 != 0
                    && n2 <= ScrollableScreen.sectionSplit + 1) {
                Hud.setVisible(i, true);
            } else {
                Hud.setVisible(i, false);
            }
        }
        for (int i = 18; i <= 24; i++) {
            int n2 = GameState.scrollPos + i - 18;
            if (0 != n2 && GameState.scrollPos + -8 + i - 18 != 0 && n2 <= 11) {
                Hud.setVisible(i, true);
            } else {
                Hud.setVisible(i, false);
            }
        }
    }

    /**
     * Called while a drag is in progress so that no list slot shows until the drag ends.
     */
    private void hideAllItems() {
        int i;
        i = 11;
        while (i <= 24) {
            Hud.setVisible(i, false);

            i++;
        }
    }

    public ScrollableScreen() {
        super.init(0x1d, 0);
        // scrollPos lives in GameState and is reset here, not in onShow, so showing this instance
        // again keeps the earlier position.
        GameState.scrollPos = 0;
    }

    @Override
    public final void onShow() {
        super.onShow();
        ScrollableScreen.scrollOffsetBase = 0;
        ScrollableScreen.this.scrollDirection = 1;
        DrawUtil.setFlag(Hud.hudData, 0, true);
        // Widgets 25 to 72 lose the flag unless their attribute 0 is 214 (0xd6), the same value
        // onDraw leaves unscrolled.
        for (int i = 0x19; i <= 0x48; i++) {
            int value = DrawUtil.getValue(Hud.hudData, i, 0);
            if (0xd6 != value) {
                DrawUtil.setFlag(Hud.hudData, i, false);
            }
        }
    
        ScrollableScreen.this.scrollLimit = Math.abs(DrawUtil.getValue(Hud.hudData, 0x47, 3)
                - DrawUtil.getValue(Hud.hudData, 0x3e, 3));
        ScrollableScreen.rowStep = 2;
        ScrollableScreen.this.rangeStart = 0x30;
        ScrollableScreen.this.rangeEnd = 50;
        ScrollableScreen.this.scrollStep = DrawUtil.getValue(Hud.hudData, 0x1c, 3) - DrawUtil.getValue(Hud.hudData, 0x1a, 3);
        ScrollableScreen.sectionSplit = 8 - ScrollableScreen.this.scrollDirection;
        // With direction 1, widgets 48 to 50 move back one step in attribute 3: a step of 40 takes
        // 500 to 460.
        if (ScrollableScreen.this.scrollDirection > 0) {
            for (int i = ScrollableScreen.this.rangeStart; i <= ScrollableScreen.this.rangeEnd; i++) {
                int attr = Hud.getAttr(i, 3);
                attr -= ScrollableScreen.this.scrollStep * ScrollableScreen.this.scrollDirection;
                Hud.setFrame(i, 3, attr);
            }
    
        }
    }

    @Override
    public final void onDraw() {
        int off = DrawUtil.getOffset(Hud.hudData, 89);
        int range = DrawUtil.getRange(Hud.hudData, 89);
        Hud.moveBy(89);
        // Unless a drag is in progress, the offset is reduced modulo the range. One range per
        // scroll position is then subtracted and the result clamped to -scrollLimit..0: off 10,
        // range 60 and scrollPos 2 give -110, which a limit of 100 clamps to -100.
        if (!DrawUtil.isDragging(29, 89)) {
            off %= range;
        }
        off = off + (range * -GameState.scrollPos);
        if (off > 0) {
            off = 0;
        } else if (off <= -ScrollableScreen.this.scrollLimit) {
            off = -ScrollableScreen.this.scrollLimit;
        }
        // Widgets 48 to 50 and those whose attribute 0 is 214 stay in place. With direction 1,
        // widgets 46 and 47 do too, being below rangeStart but not below rangeStart - 2. Every
        // other widget moves by off.
        for (int i = 0x19; i <= 0x48; i++) {
            if (((i < 48) || (i > 50)) && 
                (214 != DrawUtil.getValue(Hud.hudData, i, 0)) &&
                ((0 == ScrollableScreen.this.scrollDirection) ||
                 (i >= rangeStart) ||
                 (i < rangeStart - rowStep * scrollDirection))) {
                Hud.setOffset(i, 0, off, true);
            }
        }
        Renderer.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // 5 is the upper bound onTick clamps scrollPos to, so each end of the list resets just one
        // of widgets 90 and 91.
        if (GameState.scrollPos == 0) {
            Hud.setOffset(90, 0, 0, true);
        } else if (GameState.scrollPos == 5) {
            Hud.setOffset(91, 0, 0, true);
        } else {
            Hud.setOffset(90, 0, 0, true);
            Hud.setOffset(91, 0, 0, true);
        }
        GameState.scrollSpeed = 5;
    }

    @Override
    public final void onTick() {
        int focusedId = -1;
        DrawUtil.getOffset(Hud.hudData, 89);
        DrawUtil.getRange(Hud.hudData, 89);
        int frame = 0x94;
        // Each tick first resets tiles whose attribute 0 is 212: left tiles 26 to 38 to frame 0x94
        // and right tiles 52 to 72 to emptyTile. Only the entry focused in this tick is then
        // highlighted.
        for (int i = 26; i <= 38; i++) {
            int val0 = Hud.getAttr(i, 0);
            if (212 == val0) {
                Hud.setFrame(i, 6, frame);
            }
        }
        frame = LayoutOffsets.emptyTile;
        for (int i2 = 52; i2 <= 72; i2++) {
            int val0 = Hud.getAttr(i2, 0);
            if (212 == val0) {
                Hud.setFrame(i2, 6, frame);
            }
        }
        int selectedTile = 0x95;
        HitArea focusedArea = Hud.focusedArea;
        if (focusedArea != null && focusedArea.highlightState == 1) {
            ScrollableScreen.this.selectedRightIndex = -1;
            ScrollableScreen.this.selectedLeftIndex = -1;
            int h = focusedArea.id;
            if (h >= 11 && h <= 17) {
                ScrollableScreen.this.selectedLeftIndex = h - 11 + GameState.scrollPos;
            } else if (h >= 18 && h <= 24) {
                ScrollableScreen.this.selectedRightIndex = h - 11 + GameState.scrollPos;
            }
            // Highlight the tile of the focused entry in its section.
            if (ScrollableScreen.this.selectedLeftIndex != -1) {
                // For a left entry h, entries up to sectionSplit use tile 26 + (h - 1) * 2 and
                // later ones use 49 + (h - sectionSplit - 2) * 2. Focus on widget 13 at scrollPos
                // 2 gives h 4 and tile 32.
                h = h + GameState.scrollPos - 11;
                if (h <= ScrollableScreen.sectionSplit) {
                    h--;
                    Hud.setFrame(h * ScrollableScreen.rowStep + 26, 6, selectedTile);
                } else {
                    h = h - ScrollableScreen.sectionSplit - 2;
                    Hud.setFrame(h * ScrollableScreen.rowStep + 49, 6, selectedTile);
                }
            } else if (ScrollableScreen.this.selectedRightIndex != -1) {
                // For a right entry, entries 1 to 7 use tile 52 + (h - 1) * 2 and later ones use
                // 67 + (h - 9) * 2, so entry 9 lands on tile 67.
                h = h + GameState.scrollPos - 18;
                if (h <= 7) {
                    selectedTile = LayoutOffsets.selectedTile;
                    h--;
                    Hud.setFrame(h * ScrollableScreen.rowStep + 52, 6, selectedTile);
                } else {
                    selectedTile = LayoutOffsets.selectedTile;
                    h -= 7;
                    Hud.setFrame((h - 2) * ScrollableScreen.rowStep + 67, 6, selectedTile);
                }
            }
        }
        int leftGroup = 0;
        int leftIndex = 0;
        int rightGroup = 4;
        int rightIndex = 4;
        int screenId = ByteCodec.getScreenId();
        if (screenId == 18) {
            if (focusedArea != null) {
                focusedId = focusedArea.id;
            }
            // A left entry maps to topic 0 with index entry - 1, or after sectionSplit to topic 1
            // with index entry - sectionSplit - 2. These match the tile formulas above.
            if (focusedId >= 11 && focusedId <= 17) {
                int idx = focusedId + GameState.scrollPos - 11;
                if (idx <= ScrollableScreen.sectionSplit) {
                    leftGroup = 0;
                    leftIndex = idx - 1;
                } else {
                    leftGroup = 1;
                    leftIndex = idx - ScrollableScreen.sectionSplit - 2;
                }
                try {
                    GameState.screenParams = new JSONObject();
                    GameState.screenParams.put("helpTopicIndex", leftGroup);
                    GameState.screenParams.put("helpContentIndex", leftIndex);
                    GameState.screenParams.put("helpMenuIndex", 0);
                    GameState.changeScreen(119);
                } catch (JSONException e) {
                }
            } else if (focusedId >= 18 && focusedId <= 24) {
                // A right entry maps to topic 3 with index entry - 1, or after 7 to topic 4 with
                // index entry - 9. Widget 20 at scrollPos 4 is entry 6, so topic 3 and content 5.
                int idx = focusedId + GameState.scrollPos - 18;
                if (idx <= 7) {
                    rightGroup = 3;
                    rightIndex = idx - 1;
                } else {
                    rightGroup = 4;
                    rightIndex = idx - 7;
                    rightIndex -= 2;
                }
                try {
                    GameState.screenParams = new JSONObject();
                    GameState.screenParams.put("helpTopicIndex", rightGroup);
                    GameState.screenParams.put("helpContentIndex", rightIndex);
                    GameState.screenParams.put("helpMenuIndex", 0);
                    GameState.changeScreen(119);
                } catch (JSONException e) {
                }
            }
        } else if (screenId == 19) {
            // The back target depends on whether callerScreen is 14 (the pause menu's help).
            if (GameState.callerScreen == 14) {
                GameState.changeScreen(11);
            } else {
                GameState.changeScreen(68);
            }
        }
        // While a drag is in progress the slots stay hidden. After release, HitArea.resetAll runs,
        // and a nonzero delta is cleared and added to scrollPos, which is clamped to 0..5: 4 plus
        // 3 gives 5.
        int delta = DrawUtil.getDelta(29, 89);
        if (DrawUtil.isDragging(29, 89)) {
            hideAllItems();
        } else {
            HitArea.resetAll();
            if (0 != delta) {
                DrawUtil.clearDelta(29, 89);
                GameState.scrollPos += delta;
                if (GameState.scrollPos <= 0) {
                    GameState.scrollPos = 0;
                } else if (GameState.scrollPos >= 5) {
                    GameState.scrollPos = 5;
                }
            }
            layoutItems();
        }
    }
}

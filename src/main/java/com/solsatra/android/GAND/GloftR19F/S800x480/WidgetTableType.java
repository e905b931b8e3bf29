/*
 * Binds one of CanvasDraw's layout tables and manages its rows. Loading builds a scene node per
 * row and collects the rows' hit areas; the other methods read or write row slots, draw rows and
 * text, and drive touch highlighting through CanvasDraw with this table's index. The indexed
 * constructor prepares and loads the table at once, and after free isLoaded is false. updateAreas
 * is the touch step: it marks at most one area pressed or hovered per call, and many later methods
 * are plain aliases of a single CanvasDraw call.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Vector;

public final class WidgetTableType {
    /**
     * frames and hitAreas are the same objects as nodes and areas; load sets them together and
     * free clears them together. nodes[i] is built from table row i.
     */
    SceneNode[] nodes, frames;
    Vector areas, hitAreas;
    /** The table's layer under the names the screens read it by. */
    public int widgets = -1, layout = -1, layoutId = -1, layoutBounds = -1;
    /** The hit area under the last touch (Hud.lastHit), under the names the screens read it by. */
    public static HitArea hitArea, pressedArea, touchedArea;
    /**
     * The area updateAreas last found under the click or pointer, or null when it found none.
     */
    HitArea activeArea;
    /**
     * The CanvasDraw table index these methods pass along. The no-arg constructor sets -1, meaning
     * no table, and then nodes and areas stay null.
     */
    int tableIndex;
    private int scratchA;
    private int scratchB;

    public WidgetTableType() {
        this.tableIndex = -1;
        this.scratchA = 0;
        this.scratchB = 0;
    }

    public WidgetTableType(int tableIndex) {
        // The public aliases get the same index, and prepareTable runs before load reads the
        // table's rows.
        this.tableIndex = widgets = layout = layoutId = layoutBounds = tableIndex;
        CanvasDraw.prepareTable(this.tableIndex);
        this.scratchA = 0;
        this.scratchB = 0;
        load();
    }

    /**
     * Hides rows start through end − 1 by setting each node invisible at 0,0.
     */
    public final void resetRange(int start, int end, int offsetX, int offsetY) {
        for (int i = start; i < end; i++) {
            setNodeVisible(i, 0, 0, false);
        }
    }

    public final void setNodeScale(int index, int x, int y, float scaleX, float scaleY) {
        CanvasDraw.scaleNode(this.nodes[index], CanvasDraw.getTable(this.tableIndex)[index], 0, 0, scaleX, scaleY);
    }

    public final void setNodePosition(int index, int x, int y) {
        CanvasDraw.moveNode(this.nodes[index], CanvasDraw.getTable(this.tableIndex)[index], x, y);
    }

    public final void setNodeOffset(int index, int dx, int dy) {
        CanvasDraw.offsetNode(this.nodes[index], CanvasDraw.getTable(this.tableIndex)[index], dx, dy);
    }

    public final void setSlot(int index, int slot, int value) {
        HitArea hitArea = null;
        // Element types 214 and 216 own a hit area that must be passed along
        if (CanvasDraw.tables[this.tableIndex][index][0] == 214 || CanvasDraw.tables[this.tableIndex][index][0] == 216) {
            // Searches areas for the one whose id is this row. If none matches, hitArea is left as
            // the last area examined; with no areas it stays null.
            for (int i = 0; i < this.areas.size(); i++) {
                hitArea = (HitArea) this.areas.elementAt(i);
                if (hitArea.id == index) {
                    break;
                }
            }
            CanvasDraw.setSlotValue(this.tableIndex, index, slot, value, this.nodes[index], hitArea);
            return;
        }
        CanvasDraw.setSlotValue(this.tableIndex, index, slot, value, this.nodes[index], null);
    }

    /**
     * Moves a row by dx, dy. Types 214, 216 and 209 have slots 2 and 3 set to their raw value plus
     * the offset, and the switch picks, per type, the two slots that take dx and dy directly.
     */
    public final void adjustSlots(int index, int dx, int dy) {
        int firstSlot;
        int secondSlot = 14;
        int type = getAttr(index, 0);
        if (type == 214 || type == 216 || type == 209) {
            setSlot(index, 2, getAttrRaw(index, 2) + dx);
            setSlot(index, 3, getAttrRaw(index, 3) + dy);
        }
        // E.g. type 205 with dx 5, dy −3 writes 5 to slot 15 and −3 to slot 16. Types 211 and 213
        // use 14/15, 212 and 218 use 16/17, 217 uses 19/20, and 202 and 210 use 13 plus the preset
        // 14. Any other type, including 209, 214 and 216, writes no offset slots.
        switch (type) {
            case 202:
            case 210:
                firstSlot = 13;
                break;
            case 205:
                secondSlot = 16;
                firstSlot = 15;
                break;
            case 211:
                firstSlot = 14;
                secondSlot = 15;
                break;
            case 212:
            case 218:
                firstSlot = 16;
                secondSlot = 17;
                break;
            case 213:
                firstSlot = 14;
                secondSlot = 15;
                break;
            case 217:
                firstSlot = 19;
                secondSlot = 20;
                break;
            default:
                firstSlot = -1;
                secondSlot = -1;
                break;
        }
        if (firstSlot != -1 && secondSlot != -1) {
            setSlot(index, firstSlot, dx);
            setSlot(index, secondSlot, dy);
        }
    }

    /**
     * Renders every row's node into GameState.renderTarget in row order. It then calls
     * AppConfig.stopEffect if an active effect exists and its particle system is no longer alive.
     */
    public final void clearAll() {
        int length = CanvasDraw.getTable(this.tableIndex).length;
        for (int i = 0; i < length; i++) {
            CanvasDraw.renderNode(this.nodes[i], CanvasDraw.getTable(this.tableIndex)[i], GameState.renderTarget);
        }
        if (!(AppConfig.activeEffect == null || AppConfig.activeEffect.system.isAlive())) {
            AppConfig.stopEffect();
        }
    }

    public final void setText(String text, int index, int x, int y) {
        CanvasDraw.storeText(text, this.tableIndex, index, x, y);
        // Slot 21 caches the text height, so the measuring runs only while it is 0 or less. Slot 7
        // picks the font, slots 5 and 6 are passed to the wrap with slot 6 being the box height,
        // and '^' becomes a line break.
        if (getAttr(index, 21) <= 0) {
            short attr = getAttr(index, 7);
            String replace = text.replace('^', '\n');
            short[] lines = GameState.fonts[attr].wrapText(replace, getAttr(index, 5), getAttr(index, 6), GameState.fontSpacing[attr] / GameState2.textScale);
            // Slot 21 gets the font's height for the first value wrapText returns.
            setSlot(index, 21, GameState.fonts[attr].getTextHeight(lines[0]));
            // When slot 18 is 1 and the text is taller than the box, the scroll offset in slot 20
            // starts at the box height.
            if (getAttr(index, 18) == 1 && getAttr(index, 6) < getAttr(index, 21)) {
                setSlot(index, 20, getAttr(index, 6));
            }
        }
        // Scroll text that is taller than its box and wrap around once it has scrolled out
        if (getAttr(index, 18) == 1 && getAttr(index, 6) < getAttr(index, 21)) {
            short attr2 = getAttr(index, 6);
            // Slot 19 is the step per call. E.g. box 100, text height 250, step 2: the offset runs
            // 98, 96 … and once it drops below −250 it returns to 100.
            setSlot(index, 20, getAttr(index, 20) - getAttr(index, 19));
            if (getAttr(index, 20) < (-getAttr(index, 21))) {
                setSlot(index, 20, attr2);
            }
        }
    }

    /**
     * Hides rows 0 through count − 1; the walk always starts at row 0.
     */
    public final void clearRange(int index, int count) {
        resetRange(0, count, 0, 0);
    }

    /**
     * getAttr reads CanvasDraw.getValue, while getAttrRaw reads CanvasDraw.getRawValue for the
     * same row and slot; adjustSlots bases its moves on the raw value.
     */
    public final short getAttr(int index, int slot) {
        return CanvasDraw.getValue(this.tableIndex, index, slot);
    }

    public final short getAttrRaw(int index, int slot) {
        return CanvasDraw.getRawValue(this.tableIndex, index, slot);
    }

    public final void drawText(String text, int index, int x, int y) {
        CanvasDraw.drawText(text, this.tableIndex, index, x, y);
    }

    public final boolean isLoaded() {
        return this.nodes != null;
    }

    /**
     * Creates one node per table row in row order and lets CanvasDraw append each row's hit areas
     * to a new vector, replacing any previous arrays.
     */
    public final void load() {
        int length = CanvasDraw.getTable(this.tableIndex).length;
        this.nodes = frames = new SceneNode[length];
        this.areas = hitAreas = new Vector();
        for (int i = 0; i < length; i++) {
            this.nodes[i] = CanvasDraw.createNode(CanvasDraw.getTable(this.tableIndex)[i]);
            CanvasDraw.collectAreas(this.nodes[i], i, CanvasDraw.getTable(this.tableIndex)[i], this.areas);
        }
    }

    /**
     * Hides every row, then outlines the hit areas when GameState.showHitAreas is set.
     */
    public final void reset() {
        clearRange(0, CanvasDraw.getTable(this.tableIndex).length);
        if (GameState.showHitAreas) {
            drawAreas();
        }
    }

    /**
     * Walks areas from last to first, so where areas overlap the one later in the list wins. The
     * first area found holding the click becomes pressed (state 2) and sets
     * GameState.pressedAction; otherwise the first holding the pointer becomes hovered (state 1).
     * Every other area is set to 0, so if an area holding only the pointer is reached first, a
     * later one holding the click is reset.
     */
    public final boolean updateAreas() {
        int found = 0;
        int changed = 0;
        for (int size = this.areas.size() - 1; size >= 0; size--) {
            HitArea hitArea = (HitArea) this.areas.elementAt(size);
            if (hitArea != null) {
                // State 3 marks a disabled area: its row is drawn in state 0 while its own state
                // is kept, so it is never picked.
                if (hitArea.highlightState == 3) {
                    CanvasDraw.setAreaState(this.tableIndex, hitArea.id, 0, this.nodes);
                } else if (found == 0 && hitArea.contains(GameState.clickX, GameState.clickY)) {
                    hitArea.highlightState = 2;
                    this.activeArea = hitArea;
                    GameState.pressedAction = hitArea.actionId;
                    CanvasDraw.setAreaState(this.tableIndex, hitArea.id, 2, this.nodes);
                    changed = 1;
                    found = 1;
                } else if (found == 0 && hitArea.contains(GameState.pointerX, GameState.pointerY)) {
                    hitArea.highlightState = 1;
                    this.activeArea = hitArea;
                    CanvasDraw.setAreaState(this.tableIndex, hitArea.id, 1, this.nodes);
                    changed = 1;
                    found = 1;
                } else {
                    hitArea.highlightState = 0;
                    CanvasDraw.setAreaState(this.tableIndex, hitArea.id, 0, this.nodes);
                }
            }
        }
        if (found == 0) {
            this.activeArea = null;
        }
        // Returns true whenever some area is pressed or hovered in this call, not only when the
        // highlight changed.
        return changed > 0;
    }

    public final void drawLabel(String text, int index, int x, int y) {
        CanvasDraw.drawLabel(text, this.tableIndex, index, x, y, -1);
    }

    /**
     * Sets every area to state 3, which updateAreas skips until resetAreaStates, or setNodeEnabled
     * for that row, sets it back to 0.
     */
    public final void disableAreas() {
        int size = this.areas.size();
        for (int i = 0; i < size; i++) {
            HitArea hitArea = (HitArea) this.areas.elementAt(i);
            if (hitArea != null) {
                hitArea.highlightState = 3;
            }
        }
    }

    public final void setNodeVisible(int index, int x, int y, boolean visible) {
        CanvasDraw.updateNode(this.tableIndex, this.nodes[index], CanvasDraw.getTable(this.tableIndex)[index], x, y, visible);
    }

    public final void drawTextAt(String text, int index, int x, int y, int anchor) {
        CanvasDraw.drawTextAt(text, this.tableIndex, index, x, y, anchor);
    }

    /**
     * Both arrays are checked for null, so free can run twice or before load. Afterwards isLoaded
     * is false, and load builds everything anew.
     */
    public final void free() {
        if (this.nodes != null) {
            for (int i = 0; i < this.nodes.length; i++) {
                this.nodes[i] = null;
            }
        }
        this.nodes = frames = null;
        if (this.areas != null) {
            this.areas.removeAllElements();
        }
        this.areas = hitAreas = null;
    }

    public final void drawTextSimple(String text, int index) {
        drawText(text, index, 0, 0);
    }

    public final int getCounter(int index) {
        return CanvasDraw.getCounter(this.tableIndex, index);
    }

    public final boolean hasFlag(int index) {
        return CanvasDraw.hasFlag(this.tableIndex, index);
    }

    public final void setFlag(int index) {
        CanvasDraw.setFlag(this.tableIndex, index);
    }

    public final void clearFlag(int index) {
        CanvasDraw.clearFlag(this.tableIndex, index);
    }

    public final int getValueA(int index) {
        return CanvasDraw.getValueA(this.tableIndex, index);
    }

    public final int getValueB(int index) {
        return CanvasDraw.getValueB(this.tableIndex, index);
    }

    public final int getValueC(int index) {
        return CanvasDraw.getValueC(this.tableIndex, index);
    }

    /**
     * Draws each non-null hit area; reset and drawDebug call it.
     */
    public final void drawAreas() {
        int size = this.areas.size();
        for (int i = 0; i < size; i++) {
            HitArea hitArea = (HitArea) this.areas.elementAt(i);
            if (hitArea != null) {
                hitArea.draw();
            }
        }
    }

    /**
     * Sets every area to state 0, which also lifts any disabling done by disableAreas.
     */
    public final void resetAreaStates() {
        int size = this.areas.size();
        for (int i = 0; i < size; i++) {
            HitArea hitArea = (HitArea) this.areas.elementAt(i);
            if (hitArea != null) {
                hitArea.highlightState = 0;
            }
        }
    }

    /**
     * For rows of type 214 or 216, sets the row's hit area to state 0 when enabled or 3 when
     * disabled. CanvasDraw.setAreaEnabled then gets that area, or null for other types.
     */
    public final void setNodeEnabled(int index, boolean enabled) {
        int pos = 0;
        HitArea hitArea = null;
        if (CanvasDraw.getTable(this.tableIndex)[index][0] == 214 || CanvasDraw.getTable(this.tableIndex)[index][0] == 216) {
            int state = 0;
            // Expects an area whose id is this row; without a match, the last area in the list is
            // the one that gets the state.
            while (pos < this.areas.size()) {
                HitArea candidate = (HitArea) this.areas.elementAt(pos);
                if (candidate.id == index) {
                    hitArea = candidate;
                    break;
                } else {
                    pos++;
                    hitArea = candidate;
                }
            }
            if (!enabled) {
                state = 3;
            }
            hitArea.highlightState = state;
        }
        CanvasDraw.setAreaEnabled(this.tableIndex, index, enabled, hitArea);
    }

    // ---- the layout engine on this table's layer ----

    public final void setVisible(int index, boolean visible) { CanvasDraw.setVisible(this.tableIndex, index, visible); }
    /**
     * setParam and getParam go through CanvasDraw.setParam and getParam, which are separate calls
     * from setSlot's setSlotValue and getAttr's getValue. setValue, setAttr, getValue, getOrigin
     * and getItemEdge are aliases of these two.
     */
    public final void setParam(int index, int slot, int value) { CanvasDraw.setParam(this.tableIndex, index, slot, value); }
    public final void setValue(int index, int slot, int value) { setParam(index, slot, value); }
    public final void setAttr(int index, int slot, int value) { setParam(index, slot, value); }
    public final short getParam(int index, int slot) { return CanvasDraw.getParam(this.tableIndex, index, slot); }
    public final short getValue(int index, int slot) { return getParam(index, slot); }
    public final short getOrigin(int index, int slot) { return getParam(index, slot); }
    public final short getItemEdge(int index, int slot) { return getParam(index, slot); }
    /**
     * Unlike the four-argument setText, this only hands the text to CanvasDraw.setText, with no
     * measuring or scrolling.
     */
    public final void setText(String text, int index) { CanvasDraw.setText(text, this.tableIndex, index); }
    /** Draws a row now with text (a value or an image's name), as render calls it each frame. */
    public final void setImage(String text, int index) { setText(text, index); drawElement(index, 0, 0); }
    /** Moves a row by (dx, dy) from its data place (see adjustSlots). */
    public final void setFlag(int index, int dx, int dy) { adjustSlots(index, dx, dy); }

    public final void drawElement(int index, int dx, int dy) { CanvasDraw.drawElement(this.tableIndex, index, dx, dy); }
    /**
     * These all forward to drawElement with the same row and offsets.
     */
    public final void drawPart(int index, int dx, int dy) { drawElement(index, dx, dy); }
    public final void setAnim(int index, int dx, int dy) { drawElement(index, dx, dy); }
    public final void setFrame(int index, int dx, int dy) { drawElement(index, dx, dy); }
    public final void setRowOffset(int index, int dx, int dy) { drawElement(index, dx, dy); }
    public final void showSprite(int index, int dx, int dy, boolean flag) { drawElement(index, dx, dy); }
    public final void drawHighlight(int index, int dx, int dy, boolean flag) { drawElement(index, dx, dy); }
    public final void setEnabled(int index, int dx, int dy, boolean flag) { drawElement(index, dx, dy); }
    public final void drawBox(int index, int dx, int dy, int w, int h) { drawElement(index, dx, dy); }
    /** Draws an element showing a sprite frame (param 6). */
    public final void drawFrame(int index, int frame, int dx, int dy) { setParam(index, 6, frame); drawElement(index, dx, dy); }
    /** Draws the elements from first up to last, not included, in place. */
    public final void drawBackground(int first, int last) {
        // Rows that CanvasDraw reports as not visible are skipped.
        for (int i = first; i < last; i++)
            if (CanvasDraw.isVisible(this.tableIndex, i))
                drawElement(i, 0, 0);
    }
    /**
     * Each of these text calls forwards to drawText with the same text, row and offsets.
     */
    public final void setLabel(String text, int index, int dx, int dy) { drawText(text, index, dx, dy); }
    public final void setBody(String text, int index, int dx, int dy) { drawText(text, index, dx, dy); }
    public final void drawWrappedText(String text, int index, int dx, int dy) { drawText(text, index, dx, dy); }
    public final void drawCenteredText(String text, int index, int dx, int dy) { drawText(text, index, dx, dy); }
    public final void drawTextAligned(String text, int index, int dx, int dy, int anchor) { drawText(text, index, dx, dy); }
    public final void drawParagraph(String text, int index, int dx, int dy) { drawText(text, index, dx, dy); }
    public final void drawDebug() { drawAreas(); }

    /**
     * isScrollLocked aliases isDragging; the getters below read a list row's scroll delta and
     * position from CanvasDraw.
     */
    public final boolean isDragging(int index) { return CanvasDraw.isDragging(this.tableIndex, index); }
    public final boolean isScrollLocked(int index) { return isDragging(index); }
    public final int getScrollDelta(int index) { return CanvasDraw.getScrollDelta(this.tableIndex, index); }
    public final int getScrollSteps(int index) { return getScrollDelta(index); }
    public final int getScrollOffset(int index) { return CanvasDraw.getScrollPosition(this.tableIndex, index); }
    public final int getScrollPixels(int index) { return getScrollOffset(index); }
    /** In pixels: MessageQueue keeps its remainder within a row, ItemSlotScreen adds it to a y. */
    public final int getScrollPos(int index) { return getScrollOffset(index); }
    /**
     * consumeScroll, clearScroll, clearScrollSteps and lockScroll all reset the list's scroll
     * delta through CanvasDraw.resetScrollDelta.
     */
    public final void consumeScroll(int index) { CanvasDraw.resetScrollDelta(this.tableIndex, index); }
    public final void clearScroll(int index) { consumeScroll(index); }
    public final void clearScrollSteps(int index) { consumeScroll(index); }
    public final void lockScroll(int index) { consumeScroll(index); }
    /**
     * The list's row height and visible row count, read from CanvasDraw.
     */
    public final int getScrollStep(int index) { return CanvasDraw.getRowHeight(this.tableIndex, index); }
    public final int getSlotSize(int index) { return getScrollStep(index); }
    public final int getPageLength(int index) { return CanvasDraw.getVisibleRows(this.tableIndex, index); }
    /**
     * beginClip, clipTo, beginPage and clearSlots all call CanvasDraw.beginClip for the row.
     */
    public final void beginClip(int index) { CanvasDraw.beginClip(this.tableIndex, index); }
    public final void clipTo(int index) { beginClip(index); }
    public final void beginPage(int index) { beginClip(index); }
    /** The list's rows are drawn next, clipped to its rect (MessageQueue restores the full clip after). */
    public final void clearSlots(int index) { beginClip(index); }

    /** The table's layer becomes the current one; touches are taken when it is drawn. */
    public final void refresh() { CanvasDraw.setCurrent(this.tableIndex); }
    /**
     * refreshLayout and updateDrag only make this table current; updateButtons runs updateAreas
     * and drops its result.
     */
    public final void refreshLayout() { refresh(); }
    public final void updateDrag() { refresh(); }
    public final void updateButtons() { updateAreas(); }
}

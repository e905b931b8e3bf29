/*
 * Keeps touch hit areas in three static pools, one per tap type, and lets screens add, find, test,
 * highlight and draw them. addArea claims an id in the 550-entry slotUsed table, so an id belongs
 * to at most one area until clearAll empties every pool and frees every slot. An area is a
 * rectangle or a four-point polygon, and contains tests a point against whichever shape it has.
 * highlightState picks the outline colour draw uses, and dimAll, resetAll and setHighlightById
 * change it. A separate static hint state draws a frame around one area of pool 0.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Vector;

public final class HitArea implements ScreenLayout, TouchEvent
{
    /**
     * Stores the highlightState argument as groupTag, and flags always starts at 0 whatever is
     * passed; the highlightState field starts at 0, so a new area draws with the colour for state
     * 0.
     */
    public HitArea(int shapeType, int id, int x, int y, int width, int height,
            int highlightState, int flags, int[] polyX, int[] polyY)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shapeType = shapeType;
        this.groupTag = highlightState;
        this.flags = 0;
        this.id = id;
        // The seven alias fields copy id once here, so a later change to id does not reach them.
        actionId = itemId = elementId = buttonId = objectId = hitId = touchId = id;
        this.polygonX = polyX;
        this.polygonY = polyY;
    }

    /**
     * Returns null for a pool index of 3 or more or an index past the pool's end, so callers must
     * check the result.
     */
    public static HitArea getArea(int tapType, int index)
    {
        return (tapType < 3 && index < pools[tapType].size()) ? (HitArea)pools[tapType].elementAt(index) : null;
    }

    /**
     * Returns the new area's index within its pool, or -1 when the id is already claimed or
     * tapType is 3 or more; id must lie in 0..549 to index slotUsed. The area is always a
     * rectangle, and flags is passed as the constructor's seventh argument, so it lands in
     * groupTag.
     */
    public static int addArea(int tapType, int id, int highlightState, int x, int y,
                       int width, int height, int flags, int[] px, int[] py)
    {
        int result = -1;
        if(slotUsed[id] > 0)
            return -1;
        slotUsed[id] = 1;
        if(tapType < 3)
        {
            HitArea area = new HitArea(0, id, x, y, width, height, flags, 0, null, null);
            pools[tapType].addElement(area);
            // Index of the element just appended: a pool holding 4 areas after the add gives 3.
            result = -1 + pools[tapType].size();
        }
        return result;
    }

    public static void drawAllAreas()
    {
        if(pools != null)
        {
            for(int tapType = 0; tapType < 3; tapType++)
            {
                // Walks each pool from its last element to its first, so earlier-added areas are
                // drawn last, on top.
                for(int i = pools[tapType].size() - 1; i >= 0; i += -1)
                    getArea(tapType, i).draw();
            }
        }
    }

    public static void clearAll()
    {
        if(pools != null)
        {
            int tapType = 2;
            while(tapType >= 0)
            {
                // Always removes element 0, freeing its id slot first, until the pool is empty.
                while(pools[tapType].size() > 0)
                {
                    int size = pools[tapType].size();
                    if(size <= 0 || size <= 0)
                        break;
                    int id = getArea(tapType, 0).id;
                    slotUsed[id] = 0;
                    pools[tapType].removeElementAt(0);
                }
                tapType--;
            }
            // Clears every slot afterwards as well, including any id marked without an area being
            // added.
            for(int i = 0; i < 550; i++)
                slotUsed[i] = 0;
        }
    }

    public static int addFullScreenArea()
    {
        // Claims id 549, the last slot, in pool 0 as a rectangle inset 1 pixel on every side: an
        // 800x480 screen gives x=1, y=1, width 798, height 478. Returns -1 if id 549 is already
        // taken.
        return addArea(0, 549, 0, 1, 1, GameState.screenWidth - 2, GameState.screenHeight - 2, 53, null, null);
    }

    public static void dimAll()
    {
        // Sets state 3 on every area in all three pools, which draw shows in 0x7F7F7F.
        for(int i = 0; i < 3; i++)
        {
            for(int j = pools[i].size() - 1; j >= 0; j += -1)
                getArea(i, j).highlightState = 3;
        }
    }

    public static void resetAll()
    {
        for(int i = 0; i < 3; i++)
        {
            for(int j = pools[i].size() - 1; j >= 0; j += -1)
                getArea(i, j).highlightState = 0;
        }
    }

    /**
     * Stops at the first area with the id, searching pool 0 first and each pool from its end;
     * clear=true gives state 3, false gives state 0.
     */
    public static void setHighlightById(int id, boolean clear)
    {
        for(int i = 0; i < 3; i++)
        {
            for(int j = pools[i].size() - 1; j >= 0; j += -1)
            {
                HitArea area = getArea(i, j);
                if(area.id == id)
                {
                    area.highlightState = clear ? 3 : 0;
                    return;
                }
            }
        }
    }

    public final boolean contains(int x, int y)
    {
        if(this.shapeType == 0)
        {
            // Edges count as inside: x=10 with width=20 accepts 10 through 30, which is 21
            // columns.
            return x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height;
        }
        if(this.shapeType == 1)
        {
            // even-odd ray casting over the four polygon edges
            boolean inside = false;
            int j = 3;
            for(int i = 0; i < 4; j = i++)
            {
                // Skips edges that do not straddle y; a horizontal edge always skips here, so the
                // division below never has a zero denominator.
                if((this.polygonY[i] > y) == (this.polygonY[j] > y))
                    continue;
                // Flips inside when the edge crosses row y to the right of x; the crossing's x
                // comes from integer division, so it truncates toward zero.
                if(x < (this.polygonX[j] - this.polygonX[i]) * (y - this.polygonY[i]) / (this.polygonY[j] - this.polygonY[i]) + this.polygonX[i])
                    inside = !inside;
            }
            return inside;
        }
        // Any shapeType other than 0 or 1 never hits.
        return false;
    }

    /**
     * Leaves shapeType unchanged, so the polygon arrays only matter for an area already of shape
     * 1.
     */
    public final void setBounds(int x, int y, int width, int height, int[] polyX, int[] polyY)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.polygonX = polyX;
        this.polygonY = polyY;
    }

    public final void draw()
    {
        int color;
        // Outline colour as 0xRRGGBB: state 0 is 0x00FF00, 1 is 0xFF0000, 2 is 0x0000FF, 3 is
        // 0x7F7F7F, and any other value is black.
        switch(highlightState)
        {
            case 0: // '\0'
                color = 65280;
                break;

            case 1: // '\001'
                color = 0xff0000;
                break;

            case 2: // '\002'
                color = 255;
                break;

            case 3: // '\003'
                color = 8355711;
                break;

            default:
                color = 0;
                break;
        }
        ClipHelper.setColor(color);
        if(1 == shapeType)
        {
            ClipHelper.drawLine(polygonX[0], polygonY[0], polygonX[1], polygonY[1]);
            ClipHelper.drawLine(polygonX[1], polygonY[1], polygonX[2], polygonY[2]);
            ClipHelper.drawLine(polygonX[2], polygonY[2], polygonX[3], polygonY[3]);
            ClipHelper.drawLine(polygonX[3], polygonY[3], polygonX[0], polygonY[0]);
            // The id is printed next to the first vertex only when the first font is loaded.
            if(GameState.fonts != null && GameState.fonts[0] != null)
                CanvasDraw.drawString(id + "", polygonX[0] + 1, polygonY[0] + 1, 0, 5, 20);
        } else
        {
            ClipHelper.drawRect(x, y, width, height);
            if(GameState.fonts != null && GameState.fonts[0] != null)
                CanvasDraw.drawString(id + "", x + 1, y + 1, 0, 5, 20);
        }
    }

    /** While input is locked, or a list is dragged, touches hit no area. */
    static boolean inputLocked, dragging;
    /** The tutorial hint: shown or not, and the id of the area it points at. */
    static boolean hintShown;
    static int hintTarget = -1;

    public static void lockInput()
    {
        inputLocked = true;
    }

    public static void unlockInput()
    {
        inputLocked = false;
    }

    public static void startDrag()
    {
        dragging = true;
    }

    public static void stopDrag()
    {
        dragging = false;
    }

    public static void show()
    {
        hintShown = true;
    }

    public static void hide()
    {
        hintShown = false;
    }

    /** The hint points at the area of id; every caller passes false for the second argument. */
    public static void pointTo(int id, boolean flag)
    {
        hintTarget = id;
    }

    /** Draws the shown hint: a yellow frame around the area it points at. */
    static void drawHint()
    {
        // Only pool 0 is searched, and the loop ends at once while the hint is hidden.
        for(int i = 0; hintShown && i < pools[0].size(); i++)
        {
            HitArea area = getArea(0, i);
            if(area.id == hintTarget)
            {
                ClipHelper.setColor(0xffe000);
                // A 4-pixel margin on every side: an area at 100,50 sized 40x20 is framed at 96,46
                // sized 48x28.
                ClipHelper.drawRect(area.x - 4, area.y - 4, area.width + 8, area.height + 8);
            }
        }
    }

    /**
     * The pool index is the tap type, and each element is a HitArea.
     */
    public static Vector[] pools = {new Vector(), new Vector(), new Vector()};
    /**
     * Indexed by area id: 1 marks an id held by an area, 0 a free one.
     */
    public static byte[] slotUsed = new byte[550];
    /**
     * Values 0 to 3 select draw's outline colour.
     */
    int highlightState;
    private int x;
    private int y;
    private int width;
    private int height;
    private int shapeType;
    int groupTag;
    int flags;
    int id;
    /** The id under the other names that callers read it by. */
    int actionId, itemId, elementId, buttonId, objectId, hitId, touchId;
    /** The touch on the area: 1 the frame the finger went down, 3 held, 2 lifted; the same under its other names. */
    int touchState, touchPhase, action, hitType;

    /**
     * Writes one value into all four touch fields so readers of any of the names agree.
     */
    void setTouchState(int state) {
        touchState = touchPhase = action = hitType = state;
    }
    private int[] polygonX;
    private int[] polygonY;
}

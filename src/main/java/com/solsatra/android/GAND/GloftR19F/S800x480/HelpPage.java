/*
 * Shows one help entry and lets its body text scroll when it is taller than its area. The
 * constructor reads the topic, content and menu indices from JSON. onEnter writes the chosen title
 * and body text ids into widget cells and measures the body. update adds finished scroll gestures
 * into dragOffset and handles the back key, which passes helpMenuIndex back to the previous state.
 * render adds the live gesture to dragOffset, clamps the result into scrollOffset, and uses it to
 * shift the body and pick which arrow sprites to show.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpPage extends BaseScreen {
    private int helpContentIndex;
    private int helpTopicIndex;
    private int helpMenuIndex;
    /**
     * contentStart and contentEnd are edges read from body item 14; scrolling and the scroll bar
     * (item 15) are active only when contentStart < contentEnd.
     */
    private int contentStart;
    private int contentEnd;
    /**
     * Committed scroll position, kept between -(contentEnd - contentStart + 5) and 0; it only
     * becomes negative as the body scrolls.
     */
    private int dragOffset;
    private int scrollOffset;

    public HelpPage(JSONObject json) {
        if(json != null) {
            try {
                this.helpTopicIndex = json.getInt("helpTopicIndex");
                this.helpContentIndex = json.getInt("helpContentIndex");
                this.helpMenuIndex = json.getInt("helpMenuIndex");
                // setupScreen runs only when json is non-null and all three keys parse. A
                // JSONException on a later key leaves the earlier fields set but the screen not
                // set up.
                super.setupScreen(28, 0);
            } catch (JSONException e) {
            }
        }

    }

    @Override
    public final void onEnter() {
        super.onEnter();
        int baseTitle = 0;
        int baseBody = 0;
        int[] defaultTitles = new int[]{2664, 2570, 3130};
        int[] defaultBodies = new int[]{3033, 3038, 3039};
        int[] topic2Bodies = new int[]{3238, 3240, 3049, 3051, 3055, 3244, 3692};
        int[] topic6Titles = new int[]{3362, 3363, 3364, 3366, 3367, 3368};
        int[] topic6Bodies = new int[]{3375, 3376, 3377, 3379, 3380, 3381};
        int[] topic5Bodies = new int[]{3369, 3370, 3371, 3372, 3373, 3374};
        int[] topic5Titles = new int[]{3356, 3357, 3358, 3359, 3360, 3361};
        int[] topic0Bodies = new int[]{3012, 3016, 3018, 3686, 3024, 3028, 3020};
        int[] topic0Titles = new int[]{3011, 3015, 3017, 3685, 3023, 3027, 3019};
        int[] topic3Bodies = new int[]{3238, 3240, 3049, 3051, 3055, 3244, 3692};
        int[] topic3Titles = new int[]{3040, 3044, 3048, 3050, 3054, 3060, 3691};
        // The bases are used directly only by topic 1 and by topic 2's title; the other topics
        // read per-topic arrays indexed by helpContentIndex. For example, topic 1 with content 2
        // gives title 3076 and body 2994, and topic 2 with content 1 gives title 3040 + 2 = 3042
        // and body topic2Bodies[1] = 3240.
        switch(this.helpTopicIndex) {
            case 0:
                baseTitle = 3011;
                baseBody = 3012;
                break;
            case 1:
                baseTitle = 3074;
                baseBody = 2992;
                break;
            case 2:
                baseTitle = 3040;
                baseBody = 3041;
                break;
            case 3:
                baseTitle = 3040;
                baseBody = 3238;
                break;
            case 4:
                baseTitle = 2664;
                baseBody = 3033;
                break;
            case 5:
                baseTitle = 3356;
                baseBody = 3369;
                break;
            case 6:
                baseTitle = 3362;
                baseBody = 3375;
        }

        // This is true only for a topic outside 0 to 6; the switch then leaves both bases at 0, so
        // both cells get helpContentIndex * 2.
        if(this.helpTopicIndex != 5 && this.helpTopicIndex != 6 && this.helpTopicIndex != 4 && this.helpTopicIndex != 2 && this.helpTopicIndex != 3 && this.helpTopicIndex != 0 && this.helpTopicIndex != 1) {
            DrawUtil.setCell(this.hud.widgets, 18, 6, baseTitle + (this.helpContentIndex << 1));
            DrawUtil.setCell(this.hud.widgets, 14, 8, baseBody + (this.helpContentIndex << 1));
        } else {
            if(this.helpTopicIndex == 2) {
            }

            if(this.helpTopicIndex == 2) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, baseTitle + (this.helpContentIndex << 1));
                // helpContentIndex must be below the array length, which is 7 for topics 0, 2 and
                // 3 and 6 for topics 5 and 6. Otherwise the lookup throws
                // ArrayIndexOutOfBoundsException.
                DrawUtil.setCell(this.hud.widgets, 14, 8, topic2Bodies[this.helpContentIndex]);
            } else if(this.helpTopicIndex == 0) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, topic0Titles[this.helpContentIndex]);
                DrawUtil.setCell(this.hud.widgets, 14, 8, topic0Bodies[this.helpContentIndex]);
            } else if(this.helpTopicIndex == 3) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, topic3Titles[this.helpContentIndex]);
                DrawUtil.setCell(this.hud.widgets, 14, 8, topic3Bodies[this.helpContentIndex]);
            } else if(this.helpTopicIndex == 1) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, baseTitle + this.helpContentIndex);
                DrawUtil.setCell(this.hud.widgets, 14, 8, baseBody + this.helpContentIndex);
            } else if(this.helpTopicIndex == 5) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, topic5Titles[this.helpContentIndex]);
                DrawUtil.setCell(this.hud.widgets, 14, 8, topic5Bodies[this.helpContentIndex]);
            } else if(this.helpTopicIndex == 6) {
                DrawUtil.setCell(this.hud.widgets, 18, 6, topic6Titles[this.helpContentIndex]);
                DrawUtil.setCell(this.hud.widgets, 14, 8, topic6Bodies[this.helpContentIndex]);
            } else {
                DrawUtil.setCell(this.hud.widgets, 18, 6, defaultTitles[this.helpContentIndex]);
                DrawUtil.setCell(this.hud.widgets, 14, 8, defaultBodies[this.helpContentIndex]);
            }
        }

        // Items 14, 23 and 24 are hidden here; render draws them itself through showSprite.
        this.hud.setVisible(14, false);
        this.hud.setVisible(23, false);
        this.hud.setVisible(24, false);
        // The scroll bar is shown only when the two body edges leave room to scroll, for example
        // start 100 and end 400.
        this.contentStart = this.hud.getItemEdge(14, 6);
        this.contentEnd = this.hud.getItemEdge(14, 21);
        this.hud.setVisible(15, this.contentStart < this.contentEnd);
        this.hud.setValue(15, 14, 13);
    }

    @Override
    public final void update() {
        // On key 19 this screen returns to GameState.previousState and passes helpMenuIndex in
        // screenParams.
        if(GameState2.getKey() == 19) {
            // screenParams is replaced before put, so a failed put leaves it empty and the state
            // unchanged.
            GameState.screenParams = new JSONObject();

            try {
                GameState.screenParams.put("helpMenuIndex", this.helpMenuIndex);
                GameState.goToState(GameState.previousState);
            } catch (JSONException e) {
            }
        }

        if(this.contentStart < this.contentEnd && !this.hud.isScrollLocked(15)) {
            // Each scroll step of item 15 moves the body by item 15's edge 7. For example, a delta
            // of 2 with an edge of 30 subtracts 60. The result is clamped to [-(end - start + 5),
            // 0], which for start 100 and end 400 is [-305, 0].
            this.dragOffset -= this.hud.getScrollDelta(15) * this.hud.getItemEdge(15, 7);
            if(this.dragOffset > 0) {
                this.dragOffset = 0;
            } else if(this.dragOffset < -(this.contentEnd - this.contentStart + 5)) {
                this.dragOffset = -(this.contentEnd - this.contentStart + 5);
            }

            // Item 15 is locked after its delta is applied; while it stays locked, this block is
            // skipped.
            this.hud.lockScroll(15);
        }

    }

    @Override
    public final void render() {
        if(this.contentStart < this.contentEnd) {
            // render adds the live delta to the committed dragOffset so the body follows a drag
            // before update commits it, then clamps to the same range.
            this.scrollOffset = -this.hud.getScrollDelta(15) * this.hud.getItemEdge(15, 7) + this.dragOffset;
            if(this.scrollOffset > 0) {
                this.scrollOffset = 0;
            } else if(this.scrollOffset < -(this.contentEnd - this.contentStart + 5)) {
                this.scrollOffset = -(this.contentEnd - this.contentStart + 5);
            }

            // At the top only arrow 24 is drawn, in between both arrows are drawn, and at the
            // lower limit only arrow 23 is drawn.
            if(this.scrollOffset == 0) {
                this.hud.showSprite(24, 0, 0, true);
            } else if(this.scrollOffset < 0 && this.scrollOffset > -(this.contentEnd - this.contentStart + 5)) {
                this.hud.showSprite(23, 0, 0, true);
                this.hud.showSprite(24, 0, 0, true);
            } else if(this.scrollOffset == -(this.contentEnd - this.contentStart + 5)) {
                this.hud.showSprite(23, 0, 0, true);
            }
        }

        // When the content fits, scrollOffset is never assigned and stays 0, so the body is drawn
        // unshifted.
        this.hud.setValue(14, 20, this.scrollOffset);
        this.hud.showSprite(14, 0, 0, true);
    }
}

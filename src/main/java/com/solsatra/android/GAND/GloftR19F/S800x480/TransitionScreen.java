package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Vector;

/**
 * Runs the HUD overlay (screen 45) that animates two displayed values towards PlayerStats' scroll
 * X and Y. Each value moves by a step sized from its distance and plays a pulse: its scale goes
 * from 100 up to 150 and back, after which the X animation enters state 36. update also handles
 * taps on hit areas 28 and 4 and shows rows 32 to 38 during a tutorial step. render draws the
 * scaled boxes and the X number, but only after setAllVisible(true). reset rebuilds the screen and
 * restarts the values from the current targets.
 */
public final class TransitionScreen extends BaseScreen {
    /**
     * True from the first frame of an X pulse until it reaches phase 3.
     */
    public static boolean scrolling = false;
    private boolean visible;
    private int[] values;
    private int lastValue;
    private boolean highlighted;
    private boolean pendingClose;

    public TransitionScreen() {
        this.visible = false;
        this.highlighted = false;
        this.pendingClose = false;
        super.setupScreen(45, 0);
    }

    /**
     * The four loops together set the same flag pair on every row from 0 to 38.
     */
    public final void setSlotFlags(int first, int second) {
        int row;
        for(row = 0; row < 20; ++row) {
            this.hud.setFlag(row, first, second);
        }

        for(row = 20; row <= 28; ++row) {
            this.hud.setFlag(row, first, second);
        }

        for(row = 29; row <= 31; ++row) {
            this.hud.setFlag(row, first, second);
        }

        for(row = 32; row <= 38; ++row) {
            this.hud.setFlag(row, first, second);
        }

    }

    @Override
    public final void onEnter() {
        super.onEnter();
        this.hud.setVisible(7, false);
        this.hud.setVisible(12, false);
        this.hud.setVisible(28, false);
        this.hud.setVisible(21, false);
        this.hud.setVisible(25, false);
        this.hud.setVisible(16, false);
        this.hud.setVisible(17, false);
        this.hud.setVisible(18, false);
        this.hud.setVisible(19, false);
        this.hud.setVisible(11, false);
        this.hud.setVisible(6, false);
        this.hud.setVisible(1, false);

        for(int row = 32; row <= 38; ++row) {
            this.hud.setVisible(row, false);
        }

        // [0..6] animate towards getScrollX(), [8..11] towards getScrollY()
        this.values = new int[12];
        // values[0] is the displayed X, [2] its phase, [4] its scale and [6] its step; values[8]
        // is the displayed Y, [9] its phase, [10] its scale and [11] its step. Both animations
        // start idle at scale 100.
        this.values[0] = PlayerStats.getScrollX();
        this.lastValue = PlayerStats.getScrollX();
        this.values[8] = PlayerStats.getScrollY();
        this.values[2] = 0;
        this.values[3] = 0;
        this.values[9] = 0;
        this.values[4] = 100;
        this.values[5] = 100;
        this.values[10] = 100;
    }

    @Override
    public final void update() {
        int key = GameState2.getKey();
        if(key == 18 || key == 5 || key == 11) {
            // With no hit area the id is -1, so neither branch runs.
            int hitId = this.hud.hitArea == null?-1:this.hud.hitArea.id;
            // Area 28 hides itself and sets DrawUtil.nextState to 10.
            if(hitId == 28) {
                this.pendingClose = false;
                this.hud.setVisible(28, false);
                DrawUtil.nextState = 10;
            } else if(hitId == 4 && PlayerStats.getScrollY() < PlayerStats.limits[0][0]) {
                int slot = AccountManager.adSlot;
                int variant = PlayerStats.randomRange(0, 1);
                if(this.menuItems == null) {
                    this.menuItems = new Vector<>();
                }

                this.menuItems.removeAllElements();

                for(int item = 16; item <= 19; ++item) {
                    this.menuItems.addElement(Integer.toString(item));
                }

                this.rawTime = AccountManager.getRawTime();
                this.menuType = 17;
                this.menuSource = slot;
                this.menuVariant = variant;
                this.menuSelection = -1;
                this.menuTarget = null;
                this.alpha = 255;
            }

            // The menu and hit area are cleared after any confirm key, so a tap is handled once.
            this.clearMenu();
            this.hud.hitArea = null;
        }

        // The X step is recomputed whenever the target changed since the last frame, but an idle
        // animation is also started. Dividing by 20 and adding one away from zero keeps the step
        // at least 1, so 0 towards 250 gives 13 and 0 towards -250 gives -13.
        if(this.lastValue != PlayerStats.getScrollX()) {
            if(this.values[2] == 0) {
                if(PlayerStats.getScrollX() > this.values[0]) {
                    this.values[6] = (PlayerStats.getScrollX() - this.values[0]) / 20 + 1;
                } else {
                    this.values[6] = (PlayerStats.getScrollX() - this.values[0]) / 20 - 1;
                }

                this.values[2] = 1;
            } else if(PlayerStats.getScrollX() > this.values[0]) {
                this.values[6] = (PlayerStats.getScrollX() - this.values[0]) / 20 + 1;
            } else {
                this.values[6] = (PlayerStats.getScrollX() - this.values[0]) / 20 - 1;
            }
        }

        if(this.values[2] != 0) {
            switch(this.values[2]) {
                case 1:
                    scrolling = true;
                    this.values[4] += 5;
                    // A rising target sets DrawUtil.nextState to 36 on each frame of phase 1, but
                    // only when no dialog is open.
                    if(this.lastValue < PlayerStats.getScrollX() && GameState.activeDialog == null) {
                        DrawUtil.nextState = 36;
                    }

                    // The scale grows by 5 per frame, so 10 frames reach 150, and 10 more frames
                    // bring it back to 100.
                    if(this.values[4] >= 150) {
                        this.values[4] = 150;
                        this.values[2] = 2;
                    }
                    break;
                case 2:
                    this.values[4] -= 5;
                    if(this.values[4] <= 100) {
                        this.values[4] = 100;
                        this.values[2] = 3;
                    }
                    break;
                case 3:
                    // Phase 3 repeats each frame, playing sound 36 and entering state 36, until
                    // the displayed X equals its target.
                    scrolling = false;
                    SoundPlayer.play(36);
                    GameState.enterState(36);
                    GameState.finishTransition();
                    if(this.values[0] == PlayerStats.getScrollX()) {
                        this.values[2] = 0;
                    }
            }

            // The step is applied in every non-idle phase, and the value snaps to the target
            // instead of passing it.
            this.values[0] += this.values[6];
            if(this.values[6] > 0) {
                if(this.values[0] >= PlayerStats.getScrollX()) {
                    this.values[0] = PlayerStats.getScrollX();
                }
            } else if(this.values[6] < 0 && this.values[0] <= PlayerStats.getScrollX()) {
                this.values[0] = PlayerStats.getScrollX();
            }
        }

        // Unlike X, the Y step is computed only when the Y animation is idle, so a target change
        // mid-animation keeps the old step.
        if(this.values[8] != PlayerStats.getScrollY() && this.values[9] == 0) {
            if(PlayerStats.getScrollY() > this.values[8]) {
                this.values[11] = (PlayerStats.getScrollY() - this.values[8]) / 20 + 1;
            } else {
                this.values[11] = (PlayerStats.getScrollY() - this.values[8]) / 20 - 1;
            }

            this.values[9] = 1;
        }

        if(this.values[9] != 0) {
            switch(this.values[9]) {
                case 1:
                    this.values[10] += 5;
                    if(this.values[10] >= 150) {
                        this.values[10] = 150;
                        this.values[9] = 2;
                    }
                    break;
                case 2:
                    this.values[10] -= 5;
                    if(this.values[10] <= 100) {
                        this.values[10] = 100;
                        this.values[9] = 3;
                    }
                    break;
                case 3:
                    if(this.values[8] == PlayerStats.getScrollY()) {
                        this.values[9] = 0;
                    }
            }

            this.values[8] += this.values[11];
            if(this.values[11] > 0) {
                if(this.values[8] >= PlayerStats.getScrollY()) {
                    this.values[8] = PlayerStats.getScrollY();
                }
            } else if(this.values[11] < 0 && this.values[8] <= PlayerStats.getScrollY()) {
                this.values[8] = PlayerStats.getScrollY();
            }
        }

        // lastValue is updated last, so the next frame's change check compares against this
        // frame's target.
        this.lastValue = PlayerStats.getScrollX();
        // The highlight is on during a tutorial step whose slot table column 0 is 5; it relayouts
        // the HUD and shows item 14.
        this.highlighted = GameState.hasFlag() && GameData.slotTable[GameState.tutorialStep][0] == 5;
        if(this.highlighted) {
            this.hud.refreshLayout();
            this.hud.setVisible(14, true);
        }

    }

    @Override
    public final void render() {
        if(this.visible) {
            // Both boxes use their pulse scale for both of the last two arguments.
            this.hud.drawBox(11, 0, 0, this.values[4], this.values[4]);
            this.hud.drawBox(1, 0, 0, this.values[10], this.values[10]);
            this.hud.setImage(GameState.formatValue(this.values[0]), 12);
        }

        if(this.highlighted) {
            for(int row = 32; row <= 38; ++row) {
                this.hud.showSprite(row, 0, 0, true);
            }
        }

    }

    public final void reset() {
        // setupScreen runs again, and onEnter then re-hides items and restarts both animations
        // from the current targets.
        super.setupScreen(45, 0);
        this.onEnter();
    }

    public final void setPanelVisible(boolean visible) {
        this.hud.setVisible(2, visible);
        this.hud.setVisible(3, visible);
        this.hud.setVisible(8, visible);
        this.hud.setVisible(9, visible);
        this.hud.setVisible(13, visible);
        this.hud.setVisible(14, visible);
    }

    /**
     * visible also gates all drawing in render. Rows 7 and 12 are skipped, so they stay as onEnter
     * left them.
     */
    public final void setAllVisible(boolean visible) {
        this.visible = visible;

        for(int row = 0; row <= 14; ++row) {
            if(row != 7 && row != 12) {
                this.hud.setVisible(row, visible);
            }
        }

    }
}

/*
 * Runs the facilities screen for four slots, 0 to 3. Each slot can have an upgrade running, and
 * slots 0, 1 and 2 also keep a production timer and a stock in the save buffer. Each of those
 * records holds a 4-byte finish value at 5314, 5349 or 5359, with the stock four bytes after it.
 * onShow and every onTick first call processFinished, which completes at most one finished upgrade
 * and collects production whose timer ran out, then refresh widget visibility and labels. onDraw
 * writes countdowns, stock against capacity and level titles, and onTick also turns the focused
 * widget into a screen change or request and sends an event for each running timer.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacilityScreen extends BaseScreen {

    /**
     * Sets attribute 6 of widgets 89, 41, 15 and 67 (slots 0, 1, 2 and 3 in that order) to the
     * slot's level byte plus a base for that slot, so slot 0 at level 2 writes 87 + 2 = 89.
     */
    private void updateLabels() {
        Hud.setWidgetValue(89, 6, MathUtil.getAltByte(0) + 87);
        Hud.setWidgetValue(41, 6, MathUtil.getAltByte(1) + 104);
        Hud.setWidgetValue(15, 6, MathUtil.getAltByte(2) + 113);
        Hud.setWidgetValue(67, 6, MathUtil.getAltByte(3) + 95);
    }

    /**
     * Slot 0 counts as full as soon as it holds any stock at all. Slots 1 and 2 count as full once
     * their stock byte reaches column 6 of the level's row in their table. Any other slot, slot 3
     * included, is reported full, so collectReward returns at once for it.
     */
    private static boolean isStockFull(int slot) {
        boolean full = true;
        int level = MathUtil.getAltByte(slot);
        switch (slot) {
        case 0:
            if (GameState.unpackCount(ByteCodec.readIntAt(
                    MathUtil.saveBuffer, 5318)) == 0)
            {
                full = false;
            }
            break;
        case 1:
            if (GameState.unpackByte(MathUtil.saveBuffer[5353]) < MathUtil.slotGridB[level][6]
                    .getValue())
            {
                full = false;
            }
            break;
        case 2:
            if (GameState.unpackByte(MathUtil.saveBuffer[5363]) < MathUtil.slotGridC[level][6]
                    .getValue())
            {
                full = false;
            }
            break;
        default:
            break;
        }

        return full;
    }

    /**
     * Callers treat a 0 result as no running timer, and 0 is also what any slot outside 0 to 2
     * returns.
     */
    private static int getFinishTime(int slot) {
        int result = 0;
        int base = -1;

        switch (slot) {
        case 0:
            base = 5314;
            break;

        case 1:
            base = 5349;
            break;

        case 2:
            base = 5359;
            break;

        default:
            base = -1;
            break;
        }

        if (-1 != base)
            result = ByteCodec.readIntAt(MathUtil.saveBuffer, base);

        return result;
    }

    /**
     * Column 5 of the current level's row in the slot's table (seasonCounters for slot 0), read
     * with the same level byte that isStockFull and collectReward use; slot 3 and other slots give
     * 0.
     */
    public static int getBuildTime(int slot) {
        int buildTime = 0;
        int level = MathUtil.getAltByte(slot);
        switch (slot) {
            case 0:
                buildTime = MathUtil.seasonCounters[level][5].getValue();
                break;
            case 1:
                buildTime = MathUtil.slotGridB[level][5].getValue();
                break;
            case 2:
                buildTime = MathUtil.slotGridC[level][5].getValue();
                break;
            default:
                break;
        }
    
        return buildTime;
    }

    /**
     * Reads column 0 of the row at getNextLevelIndex(slot) rather than the current level. Unlike
     * the production getters, it also covers slot 3 through slotGridD.
     */
    public static int getUpgradeTime(int slot) {
        int upgradeTime = 0;
        int level = MathUtil.getNextLevelIndex(slot);
        switch (slot) {
            case 0:
                upgradeTime = MathUtil.seasonCounters[level][0].getValue();
                break;
            case 1:
                upgradeTime = MathUtil.slotGridB[level][0].getValue();
                break;
            case 2:
                upgradeTime = MathUtil.slotGridC[level][0].getValue();
                break;
            case 3:
                upgradeTime = MathUtil.slotGridD[level][0].getValue();
                break;
            default:
                break;
        }
    
        return upgradeTime;
    }

    /**
     * Time left is the finish minus getCurrentLevel(). A finish further ahead than one build time
     * is folded first: with getMenuId() at 100, current 25, build 8 and finish 130, the difference
     * 105 exceeds 8, so 130 % 100 = 30 and 30 - 25 = 5 is returned. Callers treat zero or below as
     * finished.
     */
    public static int getRemainingTime(int slot) {
        int buildTime = 0;
        int finishTime = FacilityScreen.getFinishTime(slot);
        switch (slot) {
            case 0:
                buildTime = MathUtil.seasonCounters[MathUtil.getAltByte(slot)][5]
                        .getValue();
                break;
            case 1:
                buildTime = MathUtil.slotGridB[MathUtil.getAltByte(slot)][5]
                        .getValue();
                break;
            case 2:
                buildTime = MathUtil.slotGridC[MathUtil.getAltByte(slot)][5]
                        .getValue();
                break;
            default:
                break;
        }
    
        int remaining = finishTime - MathUtil.getCurrentLevel();
        if (remaining > buildTime) {
            remaining = finishTime % MathUtil.getMenuId();
            remaining = remaining - MathUtil.getCurrentLevel();
        }
    
        return remaining;
    }

    /**
     * Slots 1 and 2 mask the unpacked byte with 0xff, so their count is 0 to 255 and never
     * negative. That is why onDraw's 0 >= stock test matches only an empty stock.
     */
    private static int getStockCount(int slot) {
        int result = 0;
        switch (slot) {
        case 0:
            result = GameState.unpackCount(ByteCodec.readIntAt(
                    MathUtil.saveBuffer, 5318));
            break;
        case 1:
            result = GameState.unpackByte(MathUtil.saveBuffer[5353]) & 0xff;
            break;
        case 2:
            result = GameState.unpackByte(MathUtil.saveBuffer[5363]) & 0xff;
            break;
        default:
            result = 0;
            break;
        }

        return result;
    }

    /**
     * The stadium's stock (its production, made once its production time ends and at each
     * season's end), taken by the post-match rewards' stadium row: empty again, the stadium's
     * collect may fill it.
     */
    static int takeStock() {
        int stock = FacilityScreen.getStockCount(0);
        // The stock is zeroed before the nonzero check, so on an empty stock the buffer is
        // rewritten with 0 but saveMyTeam is not called.
        ByteCodec.writeIntAt(MathUtil.saveBuffer, 5318, GameState.packCount(0));
        if (stock != 0)
            MathUtil.saveMyTeam();
        return stock;
    }

    /**
     * Folds the same way as getRemainingTime, but the finish comes from getAltValue(slot) and the
     * limit is twice the upgrade time: with upgrade time 6, a remainder of up to 12 is returned
     * unchanged. layoutLabel halves this value and onTick scales it by 1800, not 3600.
     */
    public static int getUpgradeRemaining(int slot) {
        int remaining = 0;
    
        int finishTime = MathUtil.getAltValue(slot);
        int buildTime = FacilityScreen.getUpgradeTime(slot);
       
        remaining = finishTime - MathUtil.getCurrentLevel();
    
        if (remaining > buildTime * 2) {
            remaining = finishTime % MathUtil.getMenuId();
            remaining = remaining - MathUtil.getCurrentLevel();
        }

        return remaining;
    }

    public FacilityScreen() {
        super.init(84, 0);
    }

    /**
     * Checks slots in the order 0, 3, 1, 2 and completes only the first one with a nonzero
     * getAltValue and no time left. If two upgrades are ready together, the second waits for a
     * later call.
     */
    public static void selectReadyFacility() {
        if (0 != MathUtil.getAltValue(0) && 0 >= FacilityScreen.getUpgradeRemaining(0))
            MathUtil.upgradeAndSave(0);
        else if (0 != MathUtil.getAltValue(3) && 0 >= FacilityScreen.getUpgradeRemaining(3))
            MathUtil.upgradeAndSave(3);
        else if (0 != MathUtil.getAltValue(1) && 0 >= FacilityScreen.getUpgradeRemaining(1))
            MathUtil.upgradeAndSave(1);
        else if (0 != MathUtil.getAltValue(2) && 0 >= FacilityScreen.getUpgradeRemaining(2))
            MathUtil.upgradeAndSave(2);
    }

    /**
     * Writes the halved upgrade countdown into textId and moves iconId next to it. dstOff is
     * measured from the icon's own attribute 2: with textX 200, text width 60, offsetXSmall 10,
     * scale 1 and the icon at 150, the non-17 layout gives 200 - 30 - 10 - 150 = 10.
     */
    private void layoutLabel(int iconId, int textId, int facilityIdx) {
        String s = GameState.formatText(GameState.getString(3340),
                FacilityScreen.getUpgradeRemaining(facilityIdx) / 2);
    
        int dstOff;
        int labelW;
        short textX = Hud.getAttr(textId, 2);
        short boxW = Hud.getAttr(textId, 7);
        // Place the icon right of the centred text in one layout, left of it otherwise.
        if (GameState.layoutMode == 17) {
            labelW = DrawUtil.textWidth(boxW, s);
            dstOff = textX + labelW / 2
                    + (int) (LayoutOffsets.offsetXLarge * LayoutOffsets.scale / 2.0F)
                    - Hud.getAttr(iconId, 2);
        }
         else {
            labelW = DrawUtil.textWidth(boxW, s);
            dstOff = textX - labelW / 2
                    - (int) (LayoutOffsets.offsetXSmall * LayoutOffsets.scale)
                    - Hud.getAttr(iconId, 2);
        }
        Hud.drawText(s, textId, 0, 0);
        Hud.setPosition(iconId, dstOff, 0);
    }

    @Override
    public final void onDraw() {
        // For each slot with an upgrade running, two of its widgets are hidden and its countdown
        // is laid out. The widget groups are 98 for slot 0, 72 for slot 3, 50 for slot 1 and 24
        // for slot 2.
        int hasUpgrade0 = MathUtil.getAltValue(0);
        if (0 != hasUpgrade0) {
            Hud.setVisible(98, false);
            Hud.setVisible(99, false);
            layoutLabel(106, 105, 0);
        }
        int hasUpgrade3 = MathUtil.getAltValue(3);
        if (0 != hasUpgrade3) {
            Hud.setVisible(72, false);
            Hud.setVisible(73, false);
            layoutLabel(80, 79, 3);
        }
        int hasUpgrade1 = MathUtil.getAltValue(1);
        if (0 != hasUpgrade1) {
            Hud.setVisible(50, false);
            Hud.setVisible(51, false);
            layoutLabel(58, 57, 1);
        }
        int hasUpgrade2 = MathUtil.getAltValue(2);
        if (0 != hasUpgrade2) {
            Hud.setVisible(24, false);
            Hud.setVisible(25, false);
            layoutLabel(32, 31, 2);
        }
        // A production slot with a running timer and an empty stock shows its time left in widget
        // 48. Otherwise widget 47 gets the level's capacity (column 6) joined with the current
        // stock.
        int finishB = FacilityScreen.getFinishTime(1);
        int stockB = FacilityScreen.getStockCount(1);
        if (0 != finishB && 0 >= stockB) {
            FacilityScreen.getBuildTime(1);
            String s = GameState.getString(3340);
            String s2 = GameState.formatText(s, FacilityScreen.getRemainingTime(1));
            Hud.drawText(s2, 48, 0, 0);
        } else {
            Hud.drawText(GameState.joinText(MathUtil.slotGridB[MathUtil.getAltByte(1)][6].getValue() + "",
                    stockB + ""), 47, 0, 0);
        }
        // Same rule for slot 2, using widgets 22 and 21.
        int finishC = FacilityScreen.getFinishTime(2);
        int stockC = FacilityScreen.getStockCount(2);
        if (0 != finishC && 0 >= stockC) {
            FacilityScreen.getBuildTime(2);
            String s = GameState.getString(3340);
            String s2 = GameState.formatText(s, FacilityScreen.getRemainingTime(2));
            Hud.drawText(s2, 22, 0, 0);
        } else {
            Hud.drawText(GameState.joinText(MathUtil.slotGridC[MathUtil.getAltByte(2)][6].getValue() + "",
                    stockC + ""), 21, 0, 0);
        }
        // Each title is string 2832 formatted with level + 1 from getAltByte. The titles go to
        // widgets 90, 68, 42 and 16 for slots 0, 3, 1 and 2.
        int level0 = MathUtil.getAltByte(0);
        String s = GameState.getString(2832);

        String s2 = GameState.indexLabel(level0 + 1);
        s2 = GameState.formatLabel(s, s2);
        Hud.setText(s2, 90);
        int level7 = MathUtil.getAltByte(3);
        String s3 = GameState.getString(2832);
        String s4 = GameState.indexLabel(level7 + 1);
        s4 = GameState.formatLabel(s3, s4);
        Hud.setText(s4, 68);
        int level1 = MathUtil.getAltByte(1);
        String s5 = GameState.getString(2832);
        String s6 = GameState.indexLabel(level1 + 1);
        s6 = GameState.formatLabel(s5, s6);
        Hud.setText(s6, 42);
        int level2 = MathUtil.getAltByte(2);
        String s7 = GameState.getString(2832);
        String s8 = GameState.indexLabel(level2 + 1);
        s8 = GameState.formatLabel(s7, s8);
        Hud.setText(s8, 16);
    }

    /**
     * A maxed slot hides all nine widgets of its group. Otherwise four widgets show while no
     * upgrade runs, and one (103, 77, 55 or 29) shows in their place while an upgrade runs. The
     * other four widgets of the group keep whatever visibility they had.
     */
    private void updateButtons() {
        boolean state;
        if (MathUtil.isMaxed(0)) {
            for (int i = 98; i <= 106; i++) {
                Hud.setVisible(i, false);
            }

        } else {
            state = false;
            if (0 != MathUtil.getAltValue(0)) {
                state = true;
            }

            Hud.setVisible(98, !state);
            Hud.setVisible(99, !state);
            Hud.setVisible(100, !state);
            Hud.setVisible(101, !state);
            Hud.setVisible(103, state);
        }

        if (MathUtil.isMaxed(3)) {
            for (int i = 72; i <= 80; i++) {
                Hud.setVisible(i, false);
            }

        } else {
            state = false;
            if (0 != MathUtil.getAltValue(3)) {
                state = true;
            }

            Hud.setVisible(72, !state);
            Hud.setVisible(73, !state);
            Hud.setVisible(74, !state);
            Hud.setVisible(75, !state);
            Hud.setVisible(77, state);
        }

        if (MathUtil.isMaxed(1)) {
            for (int i = 50; i <= 58; i++) {
                Hud.setVisible(i, false);
            }

        } else {
            state = false;
            if (0 != MathUtil.getAltValue(1)) {
                state = true;
            }

            Hud.setVisible(50, !state);
            Hud.setVisible(51, !state);
            Hud.setVisible(52, !state);
            Hud.setVisible(53, !state);
            Hud.setVisible(55, state);
        }

        if (MathUtil.isMaxed(2)) {
            for (int i = 24; i <= 32; i++) {
                Hud.setVisible(i, false);
            }

        } else {
            state = false;
            if (0 != MathUtil.getAltValue(2)) {
                state = true;
            }

            Hud.setVisible(24, !state);
            Hud.setVisible(25, !state);
            Hud.setVisible(26, !state);
            Hud.setVisible(27, !state);
            Hud.setVisible(29, state);
        }

        // Widgets 46 and 20 appear only when slot 1 or slot 2 holds stock. Widgets 45, 49, 19 and
        // 23 are hidden in both cases.
        int stockCount1 = FacilityScreen.getStockCount(1);
        state = 0 == stockCount1;
        Hud.setVisible(46, !state);
        Hud.setVisible(45, false);
        Hud.setVisible(49, false);
        int stockCount2 = FacilityScreen.getStockCount(2);
        state = 0 == stockCount2;
        Hud.setVisible(20, !state);
        Hud.setVisible(19, false);
        Hud.setVisible(23, false);
    }

    /**
     * Adds one round of production to a slot that isn't full, then calls writeSaveSlot(slot, 0,
     * false) and saveMyTeam. A full slot, and slot 3, returns before anything is written.
     */
    private void collectReward(int slot) {
        int capacity;
        int gain;
        boolean isFull = FacilityScreen.isStockFull(slot);
        if (isFull) return;

        int level = MathUtil.getAltByte(slot);
        switch (slot) {
            case 2: {
                capacity = MathUtil.slotGridC[level][6].getValue();
                byte stock = GameState.unpackByte(MathUtil.saveBuffer[5363]);
                gain = MathUtil.getTierValueC(level);
                // The sum uses byte arithmetic and is clamped afterwards: with capacity 10, stock
                // 8 and gain 5, the stored 13 is cut back to 10.
                stock = (byte) (gain + stock);
                MathUtil.saveBuffer[5363] = GameState.packByte(stock);
                // Reads the stock back through unpackByte so that the clamp compares the value
                // exactly as stored.
                stock = GameState.unpackByte(MathUtil.saveBuffer[5363]);
                // Clamp to the facility capacity.
                if ((byte) capacity < stock) {
                    MathUtil.saveBuffer[5363] = GameState.packByte((byte) capacity);
                }
                break;
            }
            case 1: {
                capacity = MathUtil.slotGridB[level][6].getValue();
                byte stock = GameState.unpackByte(MathUtil.saveBuffer[5353]);
                gain = MathUtil.getTierValueB(level);
                stock = (byte) (stock + gain);
                MathUtil.saveBuffer[5353] = GameState.packByte(stock);
                stock = GameState.unpackByte(MathUtil.saveBuffer[5353]);
                if ((byte) capacity < stock) {
                    MathUtil.saveBuffer[5353] = GameState.packByte((byte) capacity);
                }
                break;
            }
            case 0: {
                // Slot 0 replaces its stock rather than adding to it. isStockFull(0) lets only an
                // empty stock through, so the new stock is just the tier value.
                int tierValue = MathUtil.getTierValueA(level);
                int newStock = GameState.packCount(tierValue);
                ByteCodec.writeIntAt(MathUtil.saveBuffer, 5318, newStock);
                break;
            }
            default:
                break;
        }

        FacilityScreen.isStockFull(slot);
        MathUtil.writeSaveSlot(slot, 0, false);
        MathUtil.saveMyTeam();
    }

    /**
     * Runs before any redraw so that completed upgrades and collected stock are in the save buffer
     * first.
     */
    private void processFinished() {
        int buildTime;
        FacilityScreen.selectReadyFacility();
        int finishA = FacilityScreen.getFinishTime(0);
        // Slot 0 collects once and then gets 0 passed to writeSaveSlot, with no new finish.
        if (0 != finishA && 0 >= FacilityScreen.getRemainingTime(0)) {
            FacilityScreen.this.collectReward(0);
            MathUtil.writeSaveSlot(0, 0, true);
        }
        int finishB = FacilityScreen.getFinishTime(1);
        buildTime = FacilityScreen.getBuildTime(1);
        // After collecting, slots 1 and 2 pass the old finish plus one build time (40 + 8 = 48),
        // not a value based on the current clock. Once the stock is full they pass 0 instead.
        if (0 != finishB && 0 >= FacilityScreen.getRemainingTime(1)) {
            FacilityScreen.this.collectReward(1);
            boolean isFull = FacilityScreen.isStockFull(1);
            if (!isFull) {
                MathUtil.writeSaveSlot(1, finishB + buildTime, true);
            } else {
                MathUtil.writeSaveSlot(1, 0, true);
            }
        }
        int finishC = FacilityScreen.getFinishTime(2);
        buildTime = FacilityScreen.getBuildTime(2);
        if (0 != finishC && 0 >= FacilityScreen.getRemainingTime(2)) {
            FacilityScreen.this.collectReward(2);
            boolean isFull2 = FacilityScreen.isStockFull(2);
            if (!isFull2) {
                MathUtil.writeSaveSlot(2, finishC + buildTime, true);
            } else {
                MathUtil.writeSaveSlot(2, 0, true);
            }
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Hides the layoutLabel texts (105, 79, 57, 31), the stock and time texts (47, 48, 21, 22)
        // and several more widgets. The calls below then decide again what to show.
        Hud.setVisible(105, false);
        Hud.setVisible(104, false);
        Hud.setVisible(78, false);
        Hud.setVisible(79, false);
        Hud.setVisible(57, false);
        Hud.setVisible(56, false);
        Hud.setVisible(47, false);
        Hud.setVisible(48, false);
        Hud.setVisible(31, false);
        Hud.setVisible(30, false);
        Hud.setVisible(21, false);
        Hud.setVisible(22, false);
        Hud.setVisible(109, false);
        Hud.setVisible(110, false);
        Hud.setVisible(111, false);
        Hud.setVisible(112, false);
        Hud.setVisible(114, false);
        Hud.setVisible(113, false);
        // processFinished runs before updateButtons and updateLabels so that both see finished
        // upgrades and collected stock.
        FacilityScreen.this.processFinished();
        FacilityScreen.this.updateButtons();
        FacilityScreen.this.updateLabels();
    }

    @Override
    public final void onTick() {
        int focusedId;
        HitArea focused;
        int upgradeStart;
        int facilityType;
        FacilityScreen.this.processFinished();
        int screenId = ByteCodec.getScreenId();
        // Screen ids 18, 5 and 11 act on the focused widget, and 19 switches to screen 0x5b. With
        // no focus, focusedId is -1 and matches no branch.
        if (0x12 != screenId && 5 != screenId && 11 != screenId) {
            if (screenId == 19) {
                GameState.changeScreen(0x5b);
            }
        } else {
            focused = Hud.focusedArea;
            focusedId = focused == null ? -1 : focused.id;
            if (focusedId != 25 && focusedId != 51 && focusedId != 73 && focusedId != 99) {
                // Widget 70 changes to screen 112 and leaves 11 in pendingScreen.
                if (focusedId == 70) {
                    GameState.changeScreen(112);
                    DrawUtil.pendingScreen = 11;
                } else if (focusedId == 90 || focusedId == 42 || focusedId == 16 || focusedId == 68) {
                    // A facility's level shows its level detail (request 111).
                    sendRequest(GameState.buildMessage(111, new JSONObject(java.util.Collections.singletonMap("facility type", focusedId == 90 ? 0 : focusedId == 42 ? 1 : focusedId == 16 ? 2 : 3))));
                }
            } else {
                // Widgets 99, 73, 51 and 25 map to slots 0, 3, 1 and 2. Request 0x6e goes out only
                // while that slot has no upgrade running (getAltValue is 0).
                facilityType = 0;
                switch (focusedId) {
                    case 99:
                        facilityType = 0;
                        break;
                    case 73:
                        facilityType = 3;
                        break;
                    case 51:
                        facilityType = 1;
                        break;
                    case 25:
                        facilityType = 2;
                        break;
                    default:
                        facilityType = 0;
                        break;
                }
    
                // Any exception thrown while building or sending the request is caught and
                // ignored.
                try {
                    JSONObject reqData = new JSONObject();
                    reqData.put("facility type", facilityType);

                    upgradeStart = MathUtil.getAltValue(facilityType);
                    if (0 == upgradeStart) {
                        sendRequest(GameState.buildMessage(0x6e, reqData));
                    }
                }
                catch (Exception ex) {
                }
            }
        }

        // Visibility and labels are refreshed on every tick, after input is handled.
        FacilityScreen.this.updateButtons();
        FacilityScreen.this.updateLabels();
        
        // These events go out on every tick while a timer runs. The stored value is the finish on
        // the season-day clock, so count_down is the time left, an hour a unit of the facility
        // tables (an upgrade unit is two days). time_then is the clock in whole seconds.
        int finishB = FacilityScreen.getFinishTime(1);
        if (0 != finishB) {
            // Production countdowns use 3600 per unit, so 3 units left gives 10800.
            int countdown = FacilityScreen.getRemainingTime(1) * 3600;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "medikit_finished");
            }
            catch (JSONException ex) {
            }
        }
        int finishC = FacilityScreen.getFinishTime(2);
        if (0 != finishC) {
            int countdown2 = FacilityScreen.getRemainingTime(2) * 3600;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown2);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "stamina_finished");
            }
            catch (JSONException ex) {
            }
        }
        // Each running upgrade gets its own event: stadium_upgrade for slot 0, youth_camp_upgrade
        // for 3, hospitcal_upgrade for 1 and physio_centre_upgrade for 2. Each uses 1800 per unit,
        // so 5 units left gives 9000.
        upgradeStart = MathUtil.getAltValue(0);
        if (0 != upgradeStart) {
            int countdown3 = FacilityScreen.getUpgradeRemaining(0) * 1800;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown3);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "stadium_upgrade");
            }
            catch (JSONException ex) {
            }
        }
        upgradeStart = MathUtil.getAltValue(3);
        if (0 != upgradeStart) {
            int countdown4 = FacilityScreen.getUpgradeRemaining(3) * 1800;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown4);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "youth_camp_upgrade");
            }
            catch (JSONException ex) {
            }
        }
        upgradeStart = MathUtil.getAltValue(1);
        if (0 != upgradeStart) {
            int countdown5 = FacilityScreen.getUpgradeRemaining(1) * 1800;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown5);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "hospitcal_upgrade");
            }
            catch (JSONException ex) {
            }
        }
        upgradeStart = MathUtil.getAltValue(2);
        if (0 != upgradeStart) {
            int countdown6 = FacilityScreen.getUpgradeRemaining(2) * 1800;
            try {
                JSONObject data = new JSONObject();
                data.put("count_down", countdown6);
                long clock = ByteCodec.getClockMillis();
                data.put("time_then", clock / 1000);
                GameState.sendEvent(data, "physio_centre_upgrade");
            }
            catch (JSONException ex) {
            }
        }
    }

    /** A request of the facility goes out as its popup (showPopup leaves this screen's layer current). */
    private static void sendRequest(BaseScreen request) { GameState.sendRequest(request, false); }
}

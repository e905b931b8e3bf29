/*
 * Handles a popup for one auction player. The constructor copies that player's 171-byte record,
 * and onEnter hides or relabels HUD items according to the status byte at offset 96. onUpdate
 * either applies the answer of a confirmation dialog or handles touches: buying, or buttons 34 and
 * 38 that ask for confirmation 3611 or 3610. onDraw fills in the name, status text and prices.
 * Changed records are written back into MathUtil.playerTable at id*171 and saved, and closing is
 * signalled through the finish, pop_result and pop_id params.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class AuctionBuyPop extends BaseScreen implements DrawListener, Closeable {

    public AuctionBuyPop(JSONObject jSONObject) {
        // Buffer sized to one table entry; it stays zero-filled when no record is loaded.
        this.playerData = new byte[171];
        // This default is replaced in onEnter by the short at offset 35 of the record.
        this.price = (short)140;
        super.setup(88, 0);
        // With a null JSON object, playerId keeps its default 0, so player 0 is loaded.
        if (jSONObject != null) {
            try {
                // A missing key gives -1, which skips loading below.
                this.playerId = jSONObject.optInt("StateAuctionBuyPop_playerID", -1);
            }
            catch (Exception e) {
                this.playerId = -1;
            }
        }
        if (this.playerId >= 0) {
            byte[] tmpData = MathUtil.getPlayerData(this.playerId);
            MathUtil.getPlayerName(this.playerId);
            if (tmpData != null) {
                // Copies as many bytes as the returned record holds into the 171-byte buffer.
                System.arraycopy(tmpData, 0, this.playerData, 0, tmpData.length);
                return;
            }
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // The record's price feeds calcPrice together with the player's age, both in onDraw and
        // when buying.
        this.price = ByteCodec.readShort(this.playerData, 35);
        if (this.playerData[96] == 3) {
            Hud.setItemProperty(35, 6, 201);
        } else {
            Hud.setItemProperty(35, 6, 3625);
        }
        int i;
        // Statuses 6 and 5 hide items 33 to 35, and status 3 hides items 19 to 22 and 37 to 39.
        // Any other status hides 33 to 35 only when level currentLevel+2 is not unlocked.
        if (this.playerData[96] == 6 || this.playerData[96] == 5) {
            for (i = 33; i <= 35; i++) {
                Hud.setItemVisible(i, false);
            }
        } else if (this.playerData[96] == 3) {
            for (i = 20; i <= 22; i++) {
                Hud.setItemVisible(i, false);
            }
            for (i = 37; i <= 39; i++) {
                Hud.setItemVisible(i, false);
            }
            Hud.setItemVisible(19, false);
        } else if (!MathUtil.isUnlocked(MathUtil.currentLevel + 2)) {
            for (i = 33; i <= 35; i++) {
                Hud.setItemVisible(i, false);
            }
        }
        // While the event whose EVENT_TABLE row (indexed by tutorialStep) has 150 in column 1 is
        // active, items 34 and 38 are swapped for 36 and 40.
        if (GameState.isEventActive() && EVENT_TABLE[GameState.tutorialStep][1] == 150) {
            Hud.setItemVisible(34, false);
            Hud.setItemVisible(38, false);
            Hud.setItemVisible(36, true);
            Hud.setItemVisible(40, true);
            Hud.setItemProperty(20, 6, 321);
        }
    }

    @Override
    public final void onUpdate() {
        int touchButton = -1;
        // A pop_result param means a confirmation dialog has answered; that answer is handled this
        // frame instead of input.
        if (this.params != null && this.params.has("pop_result")) {
            int id = this.playerId;
            byte[] data = this.playerData;
            if (data != null) {
                int pop_result = this.params.optInt("pop_result", -1);
                int pop_id = this.params.optInt("pop_id", -1);
                int pop_text_id = this.params.optInt("pop_text_id", -1);
                // Confirmed text 3611: set a new contract type (type 5 also overwrites the price),
                // move the player to slot currentLevel+1, store the record, and close with result
                // 1 and id 55.
                if (95 == pop_id && pop_result == 1 && pop_text_id == 3611) {
                    int contractType = MathUtil.nextContractType();
                    if (contractType == 5) {
                        ByteCodec.writeShort(data, 35, (short) MathUtil.getContractValue());
                    }
                    MathUtil.setSlot(data, MathUtil.currentLevel + 1);
                    data[96] = (byte) contractType;
                    // Each player record in the table is 171 bytes long
                    System.arraycopy(data, 0, MathUtil.playerTable, id * 171 + 0, 171);
                    putBooleanParam("finish", true);
                    putIntParam("pop_result", 1);
                    putIntParam("pop_id", 55);
                } else if (95 == pop_id && pop_result == 1 && pop_text_id == 3610) {
                    if (MathUtil.hasActiveStatus(data)) {
                        data[96] = (byte) 0;
                        MathUtil.setSlot(data, MathUtil.computeSlot(data));
                        System.arraycopy(data, 0, MathUtil.playerTable, id * 171 + 0, 171);
                        putBooleanParam("finish", true);
                        putIntParam("pop_result", 0);
                        putIntParam("pop_id", 153);
                    }
                }
                // Removed whatever the outcome, so the answer is not reprocessed, unless the popup
                // closes with its own result for the auction below. Data is saved every time.
                if (!this.params.optBoolean("finish")) this.removeParam("pop_result");
                this.removeParam("pop_text_id");
                MathUtil.saveData();
            }
        } else {
            // Input events 18, 5 and 11 are treated as touches; event 19 closes with result 0 and
            // changes nothing.
            int state = ByteCodec.getInputEvent();
            if (state != 18 && state != 5 && state != 11) {
                if (state == 19) {
                    putBooleanParam("finish", true);
                    putIntParam("pop_result", 0);
                    putIntParam("pop_id", 153);
                }
            } else {
                int i = this.playerId;
                byte[] tmpData = this.playerData;
                if (Hud.touchedItem != null) {
                    touchButton = Hud.touchedItem.id;
                }
                if (touchButton == 21) {
                    if (tmpData == null) {
                        return;
                    }
                    // Buying is refused with message 3689 once the team count reaches 30.
                    if (MathUtil.getTeamCount() >= 30) {
                        GameState.showMessage(3689);
                        return;
                    }
                    // The cost is calcPrice times 10000, so a calcPrice of 25 charges 250000; if
                    // trySpend returns false, the method returns before anything changes.
                    int cost = MathUtil.calcPrice(MathUtil.getAge(this.playerData), this.price) * 10000;
                    if (!TextLocalizer.trySpend(cost)) {
                        return;
                    }
                    // Static bit 2 marks a paid purchase; it is cleared once the record has been
                    // committed below.
                    buyFlags |= 2;
                    GameState.trackTransaction("1", "317442", GameState.credits.getValue() + "", cost + "");
                    // Counter failures are swallowed, so the purchase still completes.
                    try {
                        int tmp = MathUtil.purchaseCounter.getValue();
                        MathUtil.purchaseCounter.setValue(GameState.safeAdd(tmp, 1));
                        MathUtil.saveCounters();
                    } catch (Exception e) {
                    }
                    if ((buyFlags & 2) != 0) {
                        // Writing status 2 after applyContract makes 2 the stored status, whatever
                        // applyContract left in byte 96.
                        tmpData[96] = (byte) 0;
                        tmpData[95] = (byte) 1;
                        MathUtil.setSlot(tmpData, 0);
                        MathUtil.applyContract(tmpData, 5);
                        tmpData[96] = (byte) 2;
                        System.arraycopy(tmpData, 0, MathUtil.playerTable, i * 171 + 0, 171);
                        if (GameState.isEventActive() && EVENT_TABLE[GameState.tutorialStep][1] == 150) {
                            GameState.completeEvent();
                            GameState.refreshEvents();
                            GameState.trackEvent("322087");
                        }
                        // The player's grid cell is cleared only when both row and column are
                        // non-negative and that cell is set.
                        if (MathUtil.getRow(i) >= 0 && MathUtil.getColumn(i) >= 0 && GameState.isCellSet(MathUtil.getRow(i), MathUtil.getColumn(i))) {
                            GameState.clearCell(MathUtil.getRow(i), MathUtil.getColumn(i));
                        }
                        MathUtil.refreshLists(false, true);
                        buyFlags = 0;
                        MathUtil.sortedCount = 0;
                        GameState.selectedSlot = 0;
                        putBooleanParam("finish", true);
                        putIntParam("pop_result", 1);
                        putIntParam("pop_id", 153);
                    }
                } else if (touchButton == 34) {
                    // For status 3, button 34 acts at once like the 3610 confirmation; otherwise
                    // it opens confirmation 3611, whose answer arrives on a later frame through
                    // pop_result.
                    if (this.playerData[96] == 3) {
                        if (MathUtil.hasActiveStatus(tmpData)) {
                            tmpData[96] = (byte) 0;
                            MathUtil.setSlot(tmpData, MathUtil.computeSlot(tmpData));
                            System.arraycopy(tmpData, 0, MathUtil.playerTable, i * 171 + 0, 171);
                            putBooleanParam("finish", true);
                            putIntParam("pop_result", 0);
                            putIntParam("pop_id", 153);
                        }
                    } else {
                        GameState.showConfirm(3611);
                    }
                } else if (touchButton == 38) {
                    GameState.showConfirm(3610);
                }
                // Saved after every touch event, even when no button was hit.
                MathUtil.saveData();
            }
            // Reapplied on each input frame so the event layout holds while that event is active.
            if (GameState.isEventActive() && EVENT_TABLE[GameState.tutorialStep][1] == 150) {
                Hud.setItemVisible(34, false);
                Hud.setItemVisible(38, false);
                Hud.setItemVisible(36, true);
                Hud.setItemVisible(40, true);
            }
        }
    }

    @Override
    public final void onDraw() {
        Hud.setItemString(MathUtil.getPlayerName(this.playerId), 10, 0, 0);
        MathUtil.getAge(this.playerData);
        int cost = MathUtil.calcPrice(MathUtil.getAge(this.playerData), this.price);
        // Statuses 1 and 6 show one price in item 9. Status 5 shows the price at base 140 in item
        // 14 and the current price in item 16. Status 3 sets only its caption, and other statuses
        // set nothing.
        if (this.playerData[96] == 1) {
            Hud.setItemValue(MathUtil.formatMoney(cost), 9);
            Hud.showItem(8, 0, 0);
            Hud.setItemCaption(MathUtil.getStatusText((byte) 1), 7, 0, 0);
        } else if (this.playerData[96] == 3) {
            Hud.setItemCaption(MathUtil.getStatusText((byte) 3), 7, 0, 0);
        } else if (this.playerData[96] == 6) {
            Hud.setItemValue(MathUtil.formatMoney(cost), 9);
            Hud.showItem(8, 0, 0);
            Hud.setItemCaption(MathUtil.getStatusText((byte) 6), 7, 0, 0);
        } else if (this.playerData[96] == 5) {
            Hud.setItemValue(MathUtil.formatMoney(MathUtil.calcPrice(MathUtil.getAge(this.playerData), (short)140)), 14);
            Hud.showItem(15, 0, 0);
            Hud.setItemValue(MathUtil.formatMoney(cost), 16);
            Hud.showItem(17, 0, 0);
            Hud.showItem(18, 0, 0);
            Hud.setItemCaption(MathUtil.getStatusText((byte) 5), 7, 0, 0);
        }
    }

    private int playerId;
    private byte[] playerData;
    private short price;
    /**
     * Static, so the flag is shared by every popup instance.
     */
    private static int buyFlags = 0;
}

/*
 * Shows the auction panel for one market player and applies the player's choice to that player's
 * record. The constructor copies the 105-byte market record for the id in its params. After that,
 * enter, update and render all branch on the status byte at index 96 and the percentage short at
 * offset 35. update first handles any popup answer that came back in the params: it rewrites
 * status, percentage and listing times, stores the record, re-sorts the market and closes with
 * pop_id 55. Only when no answer is pending does it read taps, which open confirm popups or the
 * sale screen. PlayerData.save runs after each answer and each tap.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuctionSaleScreen extends GameState implements GameScreen, TutorialData {
    private int price = 0;
    private byte[] saleData = new byte[105];
    private int playerId;

    public AuctionSaleScreen(JSONObject params) {
        super.init(88, 0);
        if (params != null) {
            // optInt gives -1 when the key is missing. A negative id skips the copy below, which
            // leaves saleData all zeros and price 0.
            try { playerId = params.optInt("StateAuctionSalePop_playerID", -1); }
            catch (Exception e) { playerId = -1; }
        }
        if (playerId >= 0) {
            // Works on a copy of the record; edits reach the market only through storeMarketPlayer
            // in update.
            System.arraycopy(PlayerData.getMarketPlayer(playerId), 0, saleData, 0, 105);
            price = PlayerData.getMarketValue(saleData);
        }
        Utils.readShort(saleData, 35);
    }

    @Override
    public final void enter() {
        super.enter();
        if (saleData[96] == 3) layout.setParam(35, 6, 201);
        else layout.setParam(35, 6, 3626);

        // Statuses 6 and 4 hide elements 33-35, and status 3 hides 19-22 and 37-39 instead. Any
        // other status hides 33-35 only when the market two levels ahead is closed.
        if (saleData[96] == 6 || saleData[96] == 4) {
            for (int t = 33; t <= 35; t++) layout.setVisible(t, false);
        } else if (saleData[96] == 3) {
            for (int t = 20; t <= 22; t++) layout.setVisible(t, false);
            for (int t = 37; t <= 39; t++) layout.setVisible(t, false);
            layout.setVisible(19, false);
        } else if (!PlayerData.isMarketOpen(PlayerData.currentLevel + 2)) {
            for (int t = 33; t <= 35; t++) layout.setVisible(t, false);
        }
    }

    @Override
    public final void update() {
        int touchedId = -1;
        // Every popup result ends with a save and removal of pop_result, even when no branch
        // matched; a screen that answers in turn keeps its own for the auction below.
        if (GameMain.currentState.params != null && GameMain.currentState.params.has("pop_result")) {
            int result = GameMain.currentState.params.optInt("pop_result", -1);
            int popId = GameMain.currentState.params.optInt("pop_id", -1);
            int textId = GameMain.currentState.params.optInt("pop_text_id", -1);

            // Text 2442 on popup 101 closes the screen whatever the answer was.
            if (101 == popId && 2442 == textId) {
                putBoolean("finish", true); putInt("pop_result", 1); putInt("pop_id", 55);
            } else if (56 == popId && 1 == result) {
                // The sale popup has let the player go: his index is no longer his (nothing to reload).
                putBoolean("finish", true); putInt("pop_result", 1); putInt("pop_id", 55);
            } else if (95 == popId && 1 == result && 3558 == textId) {
                // A rolled status of 4 also resets the percentage to a multiple of ten drawn by
                // randomInt(9, 10); other statuses keep the stored percentage.
                byte status = PlayerData.rollAuctionStatus();
                if (status == 4) {
                    Utils.writeShort(saleData, 35, (short)(GameMain.randomInt(9, 10) * 10));
                }
                // Both the listing time and the bid time point one level past the current one.
                int listing = PlayerData.currentLevel + 1;
                PlayerData.setAuctionTime(saleData, listing);
                PlayerData.setBidTime(saleData, listing);
                saleData[96] = status;
                // The record is stored before sortMarket, so the re-sort and refresh see the new
                // status.
                PlayerData.storeMarketPlayer(saleData, playerId);
                PlayerData.sortMarket(); PlayerData.refreshMarket();
                putBoolean("finish", true); putInt("pop_result", 1); putInt("pop_id", 55);
            } else if (95 == popId && 1 == result && (3573 == textId || 3642 == textId)) {
                // Texts 3573 and 3642 are the two wordings of the confirm opened by the tap on
                // element 38, so either one relists at 80 for the next computed week.
                Utils.writeShort(saleData, 35, (short)80);
                int week = PlayerData.computeNextWeek(saleData);
                PlayerData.setAuctionTime(saleData, week);
                PlayerData.setBidTime(saleData, week);
                // The new status is 1 only if the market is open at the current level; otherwise
                // it is 0.
                saleData[96] = (byte)(PlayerData.isMarketOpen(PlayerData.currentLevel) ? 1 : 0);
                PlayerData.storeMarketPlayer(saleData, playerId);
                PlayerData.sortMarket(); PlayerData.refreshMarket();
                putBoolean("finish", true); putInt("pop_result", 1); putInt("pop_id", 55);
            }
            // The return keeps a frame that carried an answer from also reading input.
            PlayerData.save(); if (!params.optBoolean("finish")) GameMain.currentState.removeParam("pop_result"); return;
        }

        int keyState = Utils.getInputEvent();
        // Events 18, 5 and 11 all act as a tap on layout.touchedArea; event 19 is the back action
        // below.
        if (keyState == 18 || keyState == 5 || keyState == 11) {
            HitArea hitArea = layout.touchedArea;
            if (hitArea != null) touchedId = hitArea.id;
            if (touchedId == 21) {
                price = PlayerData.getMarketValue(saleData);
                // price is re-read first. The result of percentOf is scaled by 10000 into a long,
                // so a percentOf result of 160 gives 1,600,000.
                long totalBase = PlayerData.percentOf(price, Utils.readShort(saleData, 35) & 0xFFFF) * 10000;
                int multBonus = PlayerData.isListed(saleData) ? 1 : 0;
                boolean lockable = saleData[34] == 0;
                // This player is taken out of the listed count when already listed. Example: squad
                // count 3 and listed count 2. If listed, 3 - 1 = 2 and the sale goes on; if not, 3
                // - 2 = 1 and message 2601 blocks it. Only records with byte 34 at 0 are checked.
                int eliteMax = PlayerData.getListedCount(0) - multBonus;
                int eliteUnlocked = PlayerData.getSquadCount(0);
                if (lockable && eliteUnlocked - eliteMax <= 1) {
                    GameMain.showMessagePopup(2601);
                } else {
                    try {
                        JSONObject nextParams = new JSONObject();
                        nextParams.put("StatePlayerSalePop_price", totalBase);
                        // Marks only this player's slot in SalePopup.rewardCounts and sets all
                        // others to -1, before state 56 opens with the price.
                        Utils.fill(SalePopup.rewardCounts, -1);
                        SalePopup.rewardCounts[playerId] = 1;
                        GameMain.pushState(GameMain.createState(56, nextParams), false);
                    } catch (JSONException e) {}
                }
            } else if (touchedId == 34) {
                // Status 3 relists straight away with a rolled percentage and closes with result
                // 0. Any other status asks for confirm 3558, which is answered in the branch
                // above.
                if (saleData[96] == 3) {
                    int query = PlayerData.rollBidPercent();
                    Utils.writeShort(saleData, 35, (short)query);
                    int week = PlayerData.computeNextWeek(saleData);
                    PlayerData.setAuctionTime(saleData, week);
                    PlayerData.setBidTime(saleData, week);
                    saleData[96] = 1;
                    PlayerData.storeMarketPlayer(saleData, playerId);
                    PlayerData.sortMarket(); PlayerData.refreshMarket();
                    putBoolean("finish", true); putInt("pop_result", 0); putInt("pop_id", 55);
                } else {
                    GameMain.showConfirmPopup(3558);
                }
            } else if (touchedId == 38) {
                // The confirm text depends on whether the market is open now; both answers reach
                // the same branch above.
                if (PlayerData.isMarketOpen(PlayerData.currentLevel)) GameMain.showConfirmPopup(3573);
                else GameMain.showConfirmPopup(3642);
            }
            PlayerData.save();
        } else if (keyState == 19) {
            putBoolean("finish", true); putInt("pop_result", 0); putInt("pop_id", 55);
        }
    }

    @Override
    public final void render() {
        String nameStr = PlayerData.getMarketPlayerName(playerId);
        layout.drawText(nameStr, 10, 0, 0);

        // Statuses 1 and 6 show the price at the stored percentage, status 4 shows both the 80 and
        // the stored amounts, and status 3 shows text only. Any other status draws just the name.
        if (saleData[96] == 1) {
            layout.setText(PlayerData.formatMoney(PlayerData.percentOf(price, Utils.readShort(saleData, 35) & 0xFFFF)), 9);
            layout.drawPart(8, 0, 0);
            if (!PlayerData.isMarketOpen(PlayerData.currentLevel + 2)) layout.drawWrappedText(GameMain.getText(3707), 7, 0, 0);
            else layout.drawWrappedText(GameMain.getText(3574), 7, 0, 0);
        } else if (saleData[96] == 3) {
            layout.drawWrappedText(GameMain.getText(3575), 7, 0, 0);
        } else if (saleData[96] == 6) {
            layout.setText(PlayerData.formatMoney(PlayerData.percentOf(price, Utils.readShort(saleData, 35) & 0xFFFF)), 9);
            layout.drawPart(8, 0, 0); layout.drawWrappedText(GameMain.getText(3576), 7, 0, 0);
        } else if (saleData[96] == 4) {
            layout.setText(PlayerData.formatMoney(PlayerData.percentOf(price, 80)), 14); layout.drawPart(15, 0, 0);
            layout.setText(PlayerData.formatMoney(PlayerData.percentOf(price, Utils.readShort(saleData, 35) & 0xFFFF)), 16); layout.drawPart(17, 0, 0);
            layout.drawPart(18, 0, 0); layout.drawWrappedText(GameMain.getText(3577), 7, 0, 0);
        }
    }
}

/*
 * Builds a side-by-side comparison of local and cloud save data so the player can choose between
 * them. The constructor reads the local currency and team saves. When the cloud flag check returns
 * 0 and the request says cloud data exists, it also reads fourteen cloud entries in sequence and
 * extracts the same fields into a second JSONObject. render copies both objects into layout text
 * cells. update writes one of two option values from the request into AccountManager.countV and
 * finishes the page on any press.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class CloudSyncPage extends BaseScreen implements SaveSlots {
    /**
     * Read from the request and true when the key is absent; when false, every cloud cell shows
     * text 3265 and countV stays at option1.
     */
    private boolean hasCloudData;
    /**
     * Values read from the local saves, keyed by the same labels render looks up.
     */
    private JSONObject localData;
    private JSONObject cloudData;
    /**
     * Value written to countV by default, on every frame when there is nothing to compare, and
     * when element 51 is pressed.
     */
    private int option1;
    /**
     * Value written to countV only when element 27 is pressed.
     */
    private int option2;

    public CloudSyncPage(JSONObject jo) {
        this.hasCloudData = jo.optBoolean("has_cloud_data", true);
        super.open(74, 0);
        this.localData = new JSONObject();
        this.cloudData = new JSONObject();
        
		try {
			byte[] localCurr = GameState.readSaveBytes("GAME_currency_sav");
			
            JSONObject currency = new JSONObject(new String(localCurr));
            // The currency save is JSON text: its integer soft and hard currency become coin and
            // cash after toDisplayValue. A parse failure throws and skips every entry below.
            this.localData.put("coin", GameLoop.toDisplayValue(currency.getInt("soft_currency")));
            this.localData.put("cash", GameLoop.toDisplayValue(currency.getInt("hard_currency")));
			
			byte[] localTeam = GameState.loadRecord(false, null, "GAME_save_myTeam");
            int itemCount = 0;
            // The item count is read at byte offset 58 of the team record. A missing record gives
            // 0, a nonzero count goes through toItemCount, and a negative result is stored as 0.
            if (localTeam != null) {
                itemCount = GameState2.readCount(localTeam, 58);
            }
            if (itemCount != 0) itemCount = GameState.toItemCount(itemCount);
            this.localData.put("total item", itemCount < 0 ? 0 : itemCount);
            this.localData.put("team name", AuctionPlayerData.readLongName(0, localTeam));
            // Byte 21 of the team record is stored as the player number, and byte 15 indexes
            // divisionTable, stored plus one. Both fall back to 0 without a record.
            this.localData.put("player number", localTeam == null ? 0 : (int) localTeam[21]);
            this.localData.put("division", localTeam == null ? 0 : Dismissable.divisionTable[localTeam[15]] + 1);
            this.localData.put("user name", AuctionPlayerData.readShortName(0, localTeam));
            this.localData.put("team level", AuctionPlayerData.getTeamLevel());
            this.localData.put("total play time", GameState.getPlayTime());

            int ret = CloudSync.checkFlag("game_cloud");

            // Each readCloudData call is taken as the entry for saveNames[i], so there must be
            // exactly one call per index, even for names that are ignored.
            if (ret == 0 && this.hasCloudData) {
                for (int i = 0; i < 14; i++){
                	byte[] cloud = CloudSync.readCloudData();
                	if (SaveSlots.saveNames[i].equals("currency_sav")) {
                		
                		// A payload of one byte or less is treated as empty and leaves the cloud
                		// fields unset.
                		if (cloud != null && cloud.length > 1) {
	                        JSONObject cloudCurrency = new JSONObject(new String(cloud));
	                        this.cloudData.put("coin", GameLoop.toDisplayValue(cloudCurrency.getInt("soft_currency")));
	                        this.cloudData.put("cash", GameLoop.toDisplayValue(cloudCurrency.getInt("hard_currency")));
                    	}
                	} else if (SaveSlots.saveNames[i].equals("save_myTeam")) {
                		if (cloud != null && cloud.length > 1) {
                			// the first three bytes hold the length of the team record
	                		int teamsize = ((0xff & cloud[0]) << 16) + ((0xff & cloud[1]) << 8) + (0xff & cloud[2]);
	                        // For example, leading bytes 0x00, 0x01 and 0x02 give 258, so the 258
	                        // bytes from offset 3 form the team record. A size of 0 leaves team
	                        // null, and the fields that check it fall back to 0.
	                        byte[] team = null;
	                        if (teamsize > 0) {
	                            team = new byte[teamsize];
	                            System.arraycopy(cloud, 3, team, 0, teamsize);
	                        }
	                        int itemcount = 0;
	                        if (team != null) {
	                            itemcount = GameState2.readCount(team, 58);
	                        }
	                        if (itemcount != 0) {
	                            itemcount = GameState.toItemCount(itemcount);
	                        }
	                        if (itemcount < 0) {
	                            itemcount = 0;
	                        }
	                        this.cloudData.put("total item", itemcount);
	                        this.cloudData.put("team name", AuctionPlayerData.readLongName(0, team));
	                        this.cloudData.put("player number", team == null ? 0 : (int) team[21]);
	                        this.cloudData.put("division", team == null ? 0 : Dismissable.divisionTable[team[15]] + 1);
	                        this.cloudData.put("user name", AuctionPlayerData.readShortName(0, team));
                            // Unlike the local side, the cloud team level comes from findTierIndex
                            // applied to readInt of the record.
                            this.cloudData.put("team level", AuctionPlayerData.findTierIndex(AuctionPlayerData.readInt(team)));
                    	}
                	} else if (SaveSlots.saveNames[i].equals("RF2019")) {
                		
                		// Play time is read at offset 150 of this entry, and only when the entry
                		// holds at least 154 bytes.
                		if (cloud != null && cloud.length >= 154) {
                            this.cloudData.put("total play time", GameState2.readCount(cloud, 150));
                    	}
                	}
                }
                // commitCloudData runs only if all fourteen reads complete, because an exception
                // jumps past it.
                CloudSync.commitCloudData();
            } else {
            	// CLOUD CONFLICT
            	new StringBuffer(" GAMECLOUDCONFLICT OPERATION_FAIL::: hascloudData ").append(this.hasCloudData).append(" SUSU  ").append(ret == 0);
            	GameState.flushLog();
            }
		} catch (Exception e) {
			// a failed read leaves the remaining entries unset
		}

        // Both options default to 0 and are read even when loading the saves failed.
        this.option1 = jo.optInt("option 1", 0);
        this.option2 = jo.optInt("option 2", 0);

        new StringBuffer("cekcekcek status  cGame2.s_FBLoginStep option1 :").append(this.option1).append("   option2 :").append(this.option2);
        GameState.flushLog();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        table.setVisible(7, false);
        table.setVisible(8, false);
        table.setVisible(13, false);
        table.setVisible(14, false);
        table.setVisible(15, false);
        table.setVisible(16, false);
        table.setVisible(17, false);
        table.setVisible(18, false);
        table.setVisible(24, false);
        table.setVisible(31, false);
        table.setVisible(32, false);
        table.setVisible(37, false);
        table.setVisible(38, false);
        table.setVisible(39, false);
        table.setVisible(40, false);
        table.setVisible(41, false);
        table.setVisible(42, false);
        table.setVisible(48, false);
    }

    @Override
    public final void update() {
        // state is true when all five local labels are empty. optString returns an empty string
        // for keys the constructor never set, for example when the currency save failed to parse.
        boolean state = this.localData.optString("user name").equals("") 
        		&& this.localData.optString("coin").equals("") 
        		&& this.localData.optString("total item").equals("") 
        		&& this.localData.optString("team name").equals("") 
        		&& this.localData.optString("player number").equals("");
        
        // With no cloud data, or an empty local side, countV is set to option1 on every frame
        // before the press check.
        if ((this.hasCloudData && state) || !this.hasCloudData) {
            AccountManager.countV = this.option1;
        }

        int code = GameState2.getEventCode();
        // Any press records lastTime and finishes the page. Element 27 chooses option2, element 51
        // chooses option1, and any other element keeps the value already in countV.
        if (code == 18 || code == 5 || code == 11) {
            HitArea hit = this.table.hitArea;
            int hitId = hit != null ? hit.id : -1;
            if (hitId == 27) {
                AccountManager.countV = this.option2;
            } else if (hitId == 51) {
                AccountManager.countV = this.option1;
            }
            GameState.flushLog();
            GameState.lastTime = GameState2.getSystemTime();
            this.finish("finish", true);
        } else if (code == 19) {
            GameState.showHintText(356);
        }
    }

    @Override
    public final void render() {
        // Local fields fill elements 32 to 48 and cloud fields fill elements 8 to 24. Play time is
        // formatted as a duration, and division through text 2102. An unset key renders as an
        // empty string, or as 0 for play time.
        this.table.setText(this.localData.optString("user name"), 32);
        this.table.setText(this.localData.optString("coin"), 37);
        this.table.setText(this.localData.optString("total item"), 39);
        this.table.setText(this.localData.optString("team name"), 41);
        this.table.setText(this.localData.optString("player number"), 40);
        this.table.setText(AuctionPlayerData.formatDuration(this.localData.optInt("total play time")), 42);
        this.table.setText(GameState.formatText(GameState.getText(2102), new String[] {this.localData.optString("division")}), 48);
        this.table.setText(this.hasCloudData ? this.cloudData.optString("user name") : GameState.getText(3265), 8);
        this.table.setText(this.hasCloudData ? this.cloudData.optString("coin") : GameState.getText(3265), 13);
        this.table.setText(this.hasCloudData ? this.cloudData.optString("total item") : GameState.getText(3265), 15);
        this.table.setText(this.hasCloudData ? this.cloudData.optString("team name") : GameState.getText(3265), 17);
        this.table.setText(this.hasCloudData ? this.cloudData.optString("player number") : GameState.getText(3265), 16);
        this.table.setText(this.hasCloudData ? AuctionPlayerData.formatDuration(this.cloudData.optInt("total play time")) : GameState.getText(3265), 18);
        this.table.setText(this.hasCloudData ? GameState.formatText(GameState.getText(2102), new String[] {this.cloudData.optString("division")}) : GameState.getText(3265), 24);
    }
}

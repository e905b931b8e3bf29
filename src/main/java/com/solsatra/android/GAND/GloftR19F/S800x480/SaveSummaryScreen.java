/*
 * Shows a summary of a cloud save so the player can choose whether to apply it. The constructor
 * runs only when the "cc_cloud" flag reads 0. It walks the 14 save names and parses the currency
 * JSON, the binary team save and the RF2019 buffer into the saveSummary JSON object, then flushes
 * CloudSync. On hit id 31, update applies the cloud save and restarts; on id 34, it sets the flag
 * and goes to state 5. Render copies summary fields into HUD text each frame.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class SaveSummaryScreen extends BaseScreen implements SaveSlots
{
    /**
     * Keys are filled only in the constructor. Missing keys read back in render as empty strings
     * or 0 through optString and optInt.
     */
    private JSONObject saveSummary;

    public SaveSummaryScreen()
    {
        super.setup(0x49, 0);
        saveSummary = new JSONObject();
        // Any exception, such as a malformed JSON body or a length prefix longer than the buffer,
        // is swallowed, leaving only the keys put before it.
        try
        {
        	if (CloudSync.getFlag("cc_cloud") == 0)
			{
        		for (int i = 0; i < 14; i++)
        		{
                    // Each of the 14 passes loads a buffer and then branches on the save name at
                    // index i; names other than the three below are skipped.
                    byte[] bs = CloudSync.loadSave();
                    if (SaveSlots.saveNames[i].equals("currency_sav"))
        			{
            			if (bs != null && bs.length > 1)
            			{
	                    	// Each currency field passes through GameLoop.decodeValue before it
	                    	// goes into the summary.
	                    	JSONObject object = new JSONObject(new String(bs));
	                        saveSummary.put("coin",          GameLoop.decodeValue(object.getInt("soft_currency")));
	                        saveSummary.put("cash",          GameLoop.decodeValue(object.getInt("hard_currency")));
	                        saveSummary.put("energy count",  GameLoop.decodeValue(object.getInt("energy")));
	                        saveSummary.put("total medikit", GameLoop.decodeValue(object.getInt("medikit")));
	                        saveSummary.put("total sta liquid", GameLoop.decodeValue(object.getInt("stamina")));
            			}
            		}
            		else if (SaveSlots.saveNames[i].equals("save_myTeam"))
            		{
            			if (bs != null && bs.length > 1)
            			{
                            // 3-byte big-endian length prefix
                            int headerLen = ((bs[0] & 0xff) << 16) + ((bs[1] & 0xff) << 8) + (bs[2] & 0xff) & 0xffffff;
                            // For example, prefix bytes 0x00, 0x01, 0x02 give 258, so bytes 3 to
                            // 260 of bs are copied into body.
                            byte[] body = new byte[headerLen];
                            System.arraycopy(bs, 3, body, 0, headerLen);
			                int w = GameState2.readValue(body, 58);
                			// A zero raw value stays 0 without decoding, and a negative decoded
                			// count is clamped to 0.
                			if (w != 0) w = GameState.decodeItemCount(w);
                        	if (w < 0) w = 0;
                            saveSummary.put("total item", w);
                            saveSummary.put("team name", AuctionPlayerData.getTeamName(0, body));
                            saveSummary.put("player number", body[21]);
                            // Byte 15 indexes Notifier.divisions and one is added to the stored
                            // value. The team leader lookup then reads this division back, with 1
                            // as the default.
                            saveSummary.put("division", Notifier.divisions[body[15]] + 1);
                            saveSummary.put("user name", AuctionPlayerData.getUserName(0, body));
                            saveSummary.put("team level", AuctionPlayerData.getTeamLevel(AuctionPlayerData.getTeamXp(body)));
                            saveSummary.put("team leader", AuctionPlayerData.getDivisionLeader(saveSummary.optInt("division", 1)));
                            // The two slices are contiguous: 3150 bytes from offset 2069 end
                            // exactly at 5219, where the 30-byte slice begins.
                            byte[] temByte = new byte[3150];
                            byte[] temByte2 = new byte[30];
                            System.arraycopy(body, 5219, temByte2, 0, 30);
                            System.arraycopy(body, 2069, temByte, 0, 3150);
                            saveSummary.put("team overall", GameState.computeTeamOverall(temByte2, temByte));
            			}
            		}
            		else if (SaveSlots.saveNames[i].equals("RF2019"))
            		{
            			// Play time is read at offset 150 of the raw RF2019 buffer, with no length
            			// prefix stripped.
            			if (bs != null && bs.length > 1)
            				saveSummary.put("total play time", GameState2.readValue(bs, 150));
            		}
        		}
        		// Flushed once after all 14 names are processed, and only on the path where the
        		// flag read 0.
        		CloudSync.flush();
			}
        } 
        catch (Exception localException) {}
    }
    
    @Override
    public final void enter()
    {
        super.enter();
        hud.setVisible(9, false);
        hud.setVisible(10, false);
        hud.setVisible(11, false);
        hud.setVisible(12, false);
        hud.setVisible(14, false);
        hud.setVisible(17, false);
        hud.setVisible(19, false);
        hud.setVisible(27, false);
        hud.setVisible(28, false);
    }

    @Override
    public final void update()
    {
        int i = GameState2.pollEvent();
        // Events 18, 5 and 11 are taps; event 19 alone shows message 356 and keeps the screen
        // open.
        if ((i != 18) && (i != 5) && (i != 11))
        {
            if (i == 19) GameState.showMessage(356);
        } 
        else
        {
            HitArea k = hud.hitArea;
            int j;
            if (k == null) j = -1;
            else j = k.id;
            // Id 31 applies the cloud save, clears data, flags a reset and restarts. Id 34 sets
            // the same "cc_cloud" flag that the constructor checks and moves to state 5.
            if (j == 31)
            {
                CloudSync.applyCloudSave();
                GameState.clearData();
                AppConfig.resetRequested = true;
                GameState.restart(true);
            } 
            else if (j == 34)
            {
                CloudSync.setFlag("cc_cloud");
                GameState.setState(5);
            }
            // Every tap ends the screen, including one with no hit area or an id other than 31 and
            // 34.
            sendEvent("finish", true);
        }
    }

    @Override
    public final void render()
    {
        hud.setText(saveSummary.optString("user name"), 10);
        hud.setText(saveSummary.optString("team name"), 11);
        hud.setText(GameState.formatLabel("30", saveSummary.optString("player number")), 14);
        // The division number is inserted into text 0x836. Play time and item count go through
        // formatters, while coin is shown as stored.
        hud.setText(GameState.formatArgs(GameState.getText(0x836), new String[] { saveSummary.optString("division") }), 17);
        hud.setText(AuctionPlayerData.formatPlayTime(saveSummary.optInt("total play time")), 19);
        hud.setText(saveSummary.optString("coin"), 27);
        hud.setText(GameState.formatNumber(saveSummary.optInt("total item")), 28);
    }
}

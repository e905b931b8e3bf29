package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class MathUtil implements GameConfig, InputConfig, LayoutConfig, SaveSlots, Clickable, ScreenManager, GameData, Focusable, ScreenAction
{
    private static int rosterSlots;
    static int selectedSlot;
    private static int[] slotRoles;
    private static int[] slotPlayerIds;
    private static int[] candidateIds;
    private static int[] slotCodes;
    private static int itemCount;
    
    public static byte[] playerRecords = new byte[4138];
    
    public static byte[] saveBuffer = null;
    
    private static byte[] cacheData = null;
    public static int tierTable[][] = null;
    private static byte rolePlayers[][];
    private static byte roleTemplate[];
    private static boolean initialized = false;
    static int itemIds[];
    static int slotTable[][];
    private static BoundedValue difficulty;

    /**
     * Levels 1 to 7 give 70, 75, 80, 85, 90, 95 and 99. Any other level gives 0.
     */
    private static int levelToPercent(int level)
    {
        int r = 0;
        switch(level)
        {
        case 1: // '\001'
            r = 70;
            break;

        case 2: // '\002'
            r = 75;
            break;

        case 3: // '\003'
            r = 80;
            break;

        case 4: // '\004'
            r = 85;
            break;

        case 5: // '\005'
            r = 90;
            break;

        case 6: // '\006'
            r = 95;
            break;

        case 7: // '\007'
            r = 99;
            break;
        }
        return r;
    }

    /**
     * Each part is zero-padded to two digits, so 3725 gives "01:02:05". Hours above 99 print in
     * full.
     */
    public static String formatDuration(int s)
    {
        int h = s / 60 / 60;
        int m = (s - h * 60 * 60) / 60;
        int sec = s - h * 60 * 60 - m * 60;
        String hour = (h >= 10 ? "" : "0") + h;
        String minute = (m >= 10 ? "" : "0") + m;
        String second = (sec >= 10 ? "" : "0") + sec;
        return hour + ":" + minute + ":" + second;
    }

    // copy of the 105-byte record of team player i, or null
    public static byte[] getLineupRecord(int i)
    {
        byte r[] = null;
        try
        {
            if(i >= 0 && i < getTeamSize())
            {
                // Starting from playerTemplate keeps its values in any bytes past the first 105.
                // Any exception gives null.
                r = GameState.copyBytes(GameState.playerTemplate);
                System.arraycopy(saveBuffer, i * 105 + 2069, r, 0, 105);
            }
        }
        catch(Exception ex)
        {
            r = null;
        }
        return r;
    }

    private static void setLineupCode(int lineupCode)
    {
        int v = GameState.toLineupValue(lineupCode);
        GameState2.writeInt(saveBuffer, 0x3a, v);
    }

    private static void createNewPlayer(int level)
    {
        byte p[] = createPlayerBytes(RandomUtil.range(2, 3), -1, -1, level);
        p[95] = 1;
        insertPlayer(p, null, -1, true, false, 1);
    }

    public static int countFreeSlots(int level)
    {
        int c = 0;
        for(int i = 0; i < getTeamSize(); i++)
        {
        	// Byte 34 of each team record is tested, and zero counts as free.
        	if(saveBuffer[i * 105 + 2069 + 34] == 0)
                c++;
        }

        return c;
    }

    public static int countEligiblePlayers(int level)
    {
        int c = 0;
        for(int i = 0; i < getTeamSize(); i++)
        {
        	if(saveBuffer[i * 105 + 2069 + 34] == 0 && canShowItem(saveBuffer[i * 105 + 2069 + 96]))
                c++;
        }
        return c;
    }

    public static String getPlayerFullName(int sequence)
    {
         // Missing names come back as single spaces, which trim removes, so a player with both
         // names missing gives "".
         return (new StringBuilder()).append(getPlayerFirstName(sequence)).append(" ").append(getPlayerLastName(sequence)).toString().trim();
    }

    public static String getPlayerFirstName(int sequence)
    {
        // The first name is a length byte at 90 + 66 * sequence followed by up to 32 bytes. The
        // last name starts 33 bytes later. A zero or negative length gives a single space.
        byte len = saveBuffer[0x5a + sequence * 66];
        String s = " ";
        if(len > 0)
        {
            byte b[] = new byte[len];
            System.arraycopy(saveBuffer, 0x5b + sequence * 66, b, 0, len);
            s = decodeText(b);
        }
        return s;
    }

    public static String getPlayerLastName(int sequence)
    {
        byte len = saveBuffer[0x7b + sequence * 66];
        String s = " ";
        if(len > 0)
        {
            byte b[] = new byte[len];
            System.arraycopy(saveBuffer, 0x7c + sequence * 66, b, 0, len);
            s = decodeText(b);
        }
        return s;
    }

    // state: 0 init, 1 update, 2 paint, 3 restore focus
    public static void handleScreenEvent(int state)
    {
        if(state == 0)
        {
            CanvasDraw.loadLayout(111);
            CanvasDraw.resetLayout(111);
            // Each slot owns 16 control ids from (slot << 4) + 6: slot 0 uses 6 to 21, slot 1 uses
            // 22 to 37, slot 2 uses 38 to 53. Each slot's first control (6, 22, 38) is left as it
            // is.
            for(int i = 6; i <= 57; i++)
                if(i != 6 && i != 22 && i != 38)
                    CanvasDraw.setControlDisabled(CanvasDraw.currentLayout, i, false);

            // Difficulty 0 shows two slots and any other value three. The arrays below are sized
            // from this count.
            if(difficulty.getValue() == 0)
                rosterSlots = 2;
            else
                rosterSlots = 3;
            GameState.pickRandomSlot();
            // The state change is requested, but setup still runs to the end.
            if(GameState.selectedSlotCode < 0)
                GameState.setState(39);
            slotPlayerIds = new int[rosterSlots];
            slotCodes = new int[rosterSlots];
            candidateIds = new int[rosterSlots + 1];
            slotRoles = new int[rosterSlots];
            assignSlots();
            for(int i = 0; i < rosterSlots; i++)
            {
                // Controls +7 to +21 are disabled except +10, +14 and +15, which paint fills with
                // the code text, role value and nation.
                for(int k = (i << 4) + 7; k <= (i << 4) + 21; k++)
						if(k != (i << 4) + 10 && k != (i << 4) + 14 && k != (i << 4) + 15)
							CanvasDraw.setControlDisabled(111, k, true);
            }
            for(int i = 0; i < rosterSlots; i++)
                CanvasDraw.setControlParam(111, (i << 4) + 9, 6, mapCodeToIndex(mapIndexToCode(slotCodes[i])));
        }
        if(state == 3)
            GameState.savedFocus = GameState.focus;
        if(state == 1)
        {
            CanvasDraw.setScroll(111, GameState.scrollOffset);
            
            if(GameState.arrowsEnabled)
            {
                CanvasDraw.setControlDisabled(111, 56, true);
                CanvasDraw.setControlDisabled(111, 57, true);
            } else
            {
                CanvasDraw.setControlDisabled(111, 56, false);
                CanvasDraw.setControlDisabled(111, 57, false);
            }
            switch(GameState2.pollEvent())
            {
            case 18:
            case 5:
            case 11:
                if(GameState.selectedControl.controlId == 57)
                {
                    // Control 57 clears the first column of all three formation slots before slots
                    // are assigned again.
                    for(int i = 0; i < 3; i++)
                        GameState.formationSlots[i][0] = -1;

                    assignSlots();
                }
                for(int i = 0; i < rosterSlots; i++)
                {
                    // +20 takes the slot's player and leaves the screen. +18 opens popup 155, with
                    // selectedSlot recording which slot.
                    if(GameState.selectedControl.controlId == (i << 4) + 20)
                    {
                        GameState.selectedPlayerId = slotPlayerIds[i];
                        GameState.selectedSlotCode = (byte)slotCodes[i];
						GameState.applySelection();
						AppConfig.needsRefresh = true;
						if(GameState.isTrackingEnabled())
						{
							GameState.logDebug();
							GameState.trackEvent("322083");
							GameState.logDebug();
							GameState.trackEvent("258071");
						}
						GameState.setState(149);
                    } else
                    if(GameState.selectedControl.controlId == (i << 4) + 18)
                    {
                        selectedSlot = i;
                        GameState.showPopup(GameState.createPopup(155, (JSONObject) null), false);
                    }
                }

                if(GameState.selectedControl != null)
                    CanvasDraw.setControlState(CanvasDraw.currentLayout, GameState.selectedControl.controlId, 0);
                break;

            case 19:
                GameState.pushState(356);
                break;

            default:
                break;
            }
            for(int i = 0; i < rosterSlots; i++)
                CanvasDraw.setControlParam(111, (i << 4) + 9, 6, mapCodeToIndex(mapIndexToCode(slotCodes[i])));
            
            if(rosterSlots < 3)
            {
                CanvasDraw.setControlDisabled(111, 54, true);
                CanvasDraw.setControlDisabled(111, 55, true);
            }
        }
        if(state == 2)
        {
            CanvasDraw.beginDraw(111);
            for(int i = 0; i < rosterSlots; i++)
            {
                CanvasDraw.setControlContent(GameState.getString(mapIndexToCode(slotCodes[i])), 111, (i << 4) + 10);
                int nationImage = 0;
                // Field values 0, 1 and 2 pick three nation strings. Any other value passes string
                // id 0.
                switch(GameState.getField(slotPlayerIds[i], 16))
                {
                case 0: // '\0'
                    nationImage = 3508;
                    break;

                case 1: // '\001'
                    nationImage = 3509;
                    break;

                case 2: // '\002'
                    nationImage = 3510;
                    break;
                }
                CanvasDraw.setControlContent(GameState.getString(nationImage), 111, (i << 4) + 15);
                CanvasDraw.setControlContent(GameState.formatNumber(GameState.decodeValue(slotRoles[i])), 111, (i << 4) + 14);
            }
        }
    }

    /**
     * Codes 3562 to 3572 map to 832 to 842, and anything else to 832.
     */
    public static int mapCodeToIndex(int code)
    {
        for(int i = 0; i < 11; i++)
            if(code == i + 3562)
                return 832 + i;

        return 832;
    }

    /**
     * Indexes 0 to 10 map to 3562 to 3572, and anything else to 3562. The round trip in
     * handleScreenEvent therefore turns an out-of-range slot code into 832.
     */
    public static int mapIndexToCode(int index)
    {
        for(int i = 0; i < 11; i++)
            if(index == 0 + i)
                return 3562 + i;

        return 3562;
    }

    /**
     * Fields 0 to 15 form eight pairs: each even field is a flag and the odd field after it a
     * count. A count is summed only when its flag is positive.
     */
    private static int sumPairCounts(int i)
    {
        int r = 0;
        for(int j = 0; j < 15; j += 2)
            if(GameState.getField(i, j) > 0)
                r += GameState.getField(i, j + 1);

        return r;
    }

    static void collectSelectedSlots(int i)
    {
        itemCount = 0;
        // The length comes from countFilledSlots, so it must count the same positive even fields
        // or the stores below overrun.
        itemIds = new int[countFilledSlots(i)];
        for(int j = 0; j < 15; j += 2)
        {
            if(GameState.getField(i, j) > 0)
            {
                itemIds[itemCount] = j;
                itemCount++;
            }
        }

    }

    public static int[] getSlotsForLevel(int i)
    {
        return pickUniqueIndices(i, difficulty.getValue() + 1);
    }

    static void removeStatRow(int i)
    {
    	if(i < getTeamSize())
        {
            for(int k = 0; k < 5; k++)
                slotTable[i][k] = 0;

            // Rows i+1 to 29 move up one. Row 29 keeps its old values, so slotTable needs at least
            // 30 rows.
            for(int j = i; j < 29; j++)
            {
                for(int k = 0; k < 5; k++)
                    slotTable[j][k] = slotTable[j + 1][k];

            }

            refreshSlotTable();
        }
    }
    

    // i < team size: team player; i >= 30: cached player (i - 30)
    static void deletePlayer(int i)
    {
    	if(i >= 0)
    	{
    		GameState.logDebug();
    		new StringBuffer("MyTeam Delete Player, START, playerNum = ");
    		new StringBuffer(String.valueOf(getTeamSize()));
    		new StringBuffer(", Current Line up =/n");
    		new StringBuffer(String.valueOf(getLineupText()));
    		GameState.logDebug();
    		
    		checkLineup();

    		int oldSize = getTeamSize();
		
    		if(i < oldSize)
    		{
    			initialized = true;

    			// A name block starting with -2 marks a season-pool player. Its id, the short
    			// after the marker, goes back to the season table before the shift overwrites the
    			// record.
    			if(saveBuffer[90 + i * 66] == -2)
    			{// DB player
    				GameState.logDebug();
    				restoreDbPlayer(GameState2.readShort(saveBuffer, 91 + i * 66));
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", DB player");
    				GameState.logDebug();
    			}

    			int benchId = -1;
    			// This is the deleted player's place in lineup 0. Places 0 to 10 are the starting
    			// eleven.
    			int nPRpos = GameState.findLineupIndex(0, i);
    			if(nPRpos >= 0 && nPRpos < 11)//正式比赛阵容中的球员
    			{
    				GameState.logDebug();
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", player in start 11");
    				GameState.logDebug();

    				benchId = findBestBenchPlayer(AppConfig.formationPositions[nPRpos]);
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", Find best Bench Player is ");
    				new StringBuffer(String.valueOf(benchId));
    				GameState.logDebug();

    				// Ids below 30 are bench players already on the team. Ids of 30 and up are
    				// cached players, which are pulled into the team further down.
    				if(benchId < 30)
    				{// 本地替换
    					int pos = 11;
    					for(; pos < GameState.lineups[0].length; ++pos)
    					{
    						if(GameState.lineups[0][pos] == benchId)
    							break;
    					}

    					if(pos >= GameState.lineups[0].length)
    						pos = -1;


    					new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    					new StringBuffer(String.valueOf(i));
    					new StringBuffer(", Find best Bench Player DisplayID = ");
    					new StringBuffer(String.valueOf(pos));
    					GameState.logDebug();
    					if(-1 != pos)
    					{
    						// The bench player takes the starter's place. The shift below then
    						// removes its old bench entry, so the lineup shrinks by one.
    						GameState.lineups[0][nPRpos] = (byte)benchId;
    					} else
    					{
    						pos = nPRpos;
    					}
    					System.arraycopy(GameState.lineups[0], pos + 1, GameState.lineups[0], pos, oldSize - pos - 1);
    					GameState.lineupSizes[0] = oldSize - 1;
    				} else
    				{
    					// 30 holds the starter position until the cached player is copied in
    					// below, which writes the real index into the 5219 table at this position.
    					GameState.lineups[0][nPRpos] = 30;
    				}
    			} else
    			{
    				System.arraycopy(GameState.lineups[0], nPRpos + 1, GameState.lineups[0], nPRpos, oldSize - nPRpos - 1);
    				GameState.lineupSizes[0] = oldSize - 1;
    			}

    			refreshLineup();
    			new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    			new StringBuffer(String.valueOf(i));
    			new StringBuffer(", middle - 1 Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    			

    			if(i < oldSize - 1)
    			{
    				// Both parallel tables are closed up: 105-byte records from 2069 and 66-byte
    				// name blocks from 90. This keeps index k naming the same player in each.
    				System.arraycopy(saveBuffer, 2069 + (i + 1) * 105, saveBuffer, 2069 + i * 105,
    						(oldSize - i - 1) * 105);
    				System.arraycopy(saveBuffer, 90 + (i + 1) * 66, saveBuffer, 90 + i * 66,
    						(oldSize - i - 1) * 66);

    				for(int k = i; k < oldSize; k++)
    				{ 
    					int offset = 2069;
    					// Byte 26 of each record stores the player's own index, so it must follow
    					// the shift.
    					saveBuffer[offset + (k * 105) + 26]--; //location id  -1
    				}

    				for(int k = 0; k < oldSize; k++)
    				{
    					// Lineup entries at 5219 hold team indexes. Those above the removed one
    					// drop by one so they keep pointing at the same players.
    					if(saveBuffer[5219 + k] > i)
    						saveBuffer[5219 + k]--;
    				}
    			}

    			saveBuffer[21]--; // totalplayer
    			new StringBuffer("MyTeam Delete Player, Normal, middle - 2 Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    				
    			//从仓库拿球员补入阵容
    			int newSize = getTeamSize();
    			if(newSize < 30 && getCachedFlag() > 0)
    			{
    				new StringBuffer("MyTeam Delete Player, Normal, ID = ");
    				new StringBuffer(String.valueOf(i));
    				new StringBuffer(", number < 30 && cache has player: move cache palyer to team");
        			GameState.logDebug();

    				int backupId;

    				// A cached bench pick fills the starter slot nPRpos that was held with 30.
    				// Otherwise cached player 0 is appended at the end of the lineup.
    				if(benchId >= 30)
    					backupId = benchId - 30;
    				else
    				{
    					nPRpos = newSize;
    					backupId = 0;
    				}

    				// Cache layout: byte 0 is the count, 105-byte records start at 1, and 66-byte
    				// name blocks start at 3151 (1 + 30 * 105), so the cache holds at most 30
    				// players.
    				System.arraycopy(cacheData, 0 + 1 + backupId * 105, saveBuffer, 2069 + newSize
    						* 105, 105);
    				System.arraycopy(cacheData, backupId * 66 + 3151, saveBuffer, 90 + newSize * 66, 66);

    				saveBuffer[21]++; //totalplayer++
    				saveBuffer[2069 + newSize * 105 + 26] = (byte)newSize; //location id
    				saveBuffer[5219 + nPRpos] = (byte)newSize;
    					
    				// This must come after the two copies, because removal shifts the cache and
    				// backupId would then point at a different player.
    				removeCachedPlayer(backupId);
		
    				GameState.lineupSizes[0] = getTeamSize();

    				new StringBuffer("MyTeam Delete Player, Normal, move cache palyer to team , Current Line up = /n");
    				new StringBuffer(String.valueOf(getLineupText()));
    				GameState.logDebug();
    			}
    		} else
    		{
    			// Ids from the team size up to 29 give a negative cache index and return without
    			// any change.
    			int backupId = i - 30;
    			int cacheSize = getCachedFlag();
    			if(backupId < 0 || backupId >= cacheSize)
    				return;
    			if(cacheData[3151 + backupId * 66] == -2)
    			{
    				restoreDbPlayer(GameState2.readShort(cacheData, 3151 + backupId * 66 + 1));
    			}
    			removeCachedPlayer(backupId);
    			new StringBuffer("MyTeam Delete Player, Cache, ID = ");
    			new StringBuffer(String.valueOf(backupId + 30));
    			GameState.logDebug();
    			new StringBuffer("MyTeam Delete Player, Cache, Current Line up = /n");
    			new StringBuffer(String.valueOf(getLineupText()));
    			GameState.logDebug();
    		}

    			GameState.resetLineup(0);
    			// Lineup 0 is rebuilt from the stored order at 5219.
    			System.arraycopy(saveBuffer, 5219, GameState.lineups[0], 0, GameState.lineupSizes[0]);
    			AppConfig.refreshTeam();
    		new StringBuffer("MyTeam Delete Player,END, playerNum = ");
    		new StringBuffer(String.valueOf(getTeamSize()));
    		new StringBuffer(", Current Line up = /n");
			new StringBuffer(String.valueOf(getLineupText()));
			GameState.logDebug();
    		checkLineup();
    		GameState.logDebug();
    	}
    }

    private static void restoreDbPlayer(int value)
    {
    	int list[] = GameState.getSeasonPlayerIds();
	    
		// The search runs from the last season id, so only the last match is written back and
		// saved. With no match nothing changes.
		for(int i = list.length - 1; i >= 0; i--)
		{
			if(list[i] == value)
			{
				new StringBuffer("MyTeam_restoreDBPlayer, id=");
				new StringBuffer(String.valueOf(value));
				GameState.logDebug();	
				GameState2.writeShort(GameState.seasonPlayersTable, i * 2, (short)value);
				GameState.seasonPlayersTable = GameState.saveRecord(true, GameState.seasonPlayersTable, "GAME_save_seasonPlayersTable");
				break;
			}
		}
    }

    /**
     * Later cached players move down one slot and their location byte drops by one. Removing the
     * last player only lowers the count in cacheData[0].
     */
    private static void removeCachedPlayer(int backupId)
    {
    	int backupPlayerNum = getCachedFlag();
		
    	if(backupId < backupPlayerNum - 1)
    	{
    		System
    		.arraycopy(cacheData, 1 + (backupId + 1) * 105, cacheData, 1 + backupId
					* 105, (backupPlayerNum - backupId - 1) * 105);
    		System.arraycopy(cacheData, 66 * (backupId + 1) + 3151, cacheData,
    				3151 + backupId * 66, 66 * (backupPlayerNum - backupId - 1));

    		for(int k = backupId; k < backupPlayerNum; k++)
    		{
    			int offset = 1;
    			cacheData[offset + (k * 105) + 26]--; //location id -1
			}
		}

		cacheData[0]--;	//backup total player
    }

    private static int findBestBenchPlayer(int nPRpos)
    {
    	int roleIdx = getRoleIndex(nPRpos);
        // At most 19 candidates are taken: every bench player first, then cached players until the
        // total reaches 19.
        int maxTeamSize = 19;
        int lineupSize = GameState.lineupSizes[0] - AppConfig.starterCount;
        int tempSize = getCachedFlag() + lineupSize;
        if(tempSize <= 19)
            maxTeamSize = tempSize;

        // rolePlayers is indexed by role and by candidate position, so it needs at least
        // maxTeamSize columns. -1 marks an empty cell.
        for(int i = 0; i < rolePlayers.length; i++)
            for(int j = 0; j < rolePlayers[0].length; j++)
            	rolePlayers[i][j] = -1;

        for(int i = 0; i < lineupSize; i++)
        {
            byte playerId = GameState.lineups[0][AppConfig.starterCount + i];
            byte bestPos = saveBuffer[2069 + playerId * 105 + 34];
            int role = getRoleIndex(bestPos);
            rolePlayers[role][i] = playerId;
            new StringBuffer("find role for player :: player_id = ");
            new StringBuffer(String.valueOf(playerId));
            new StringBuffer(", bestPos=");
            new StringBuffer(String.valueOf(bestPos));
            new StringBuffer(", role=");
            new StringBuffer(String.valueOf(role));
            GameState.logDebug();
        }

        // cached players get ids from 30 up
        for(int i = lineupSize; i < maxTeamSize; i++)
        {
            byte playerId = (byte)(i - lineupSize);
            byte bestPos = cacheData[1 + playerId * 105 + 34];
            int role = getRoleIndex(bestPos);
            rolePlayers[role][i] = (byte)(30 + playerId);
            new StringBuffer("find role for player :: player_id = ");
            new StringBuffer(String.valueOf(30 + playerId));
            new StringBuffer(", bestPos=");
            new StringBuffer(String.valueOf(bestPos));
            new StringBuffer(", role=");
            new StringBuffer(String.valueOf(role));
            GameState.logDebug();
        }
        // Candidates of the wanted role are packed to the front of a roleTemplate copy. After
        // fillRoleList the first entry is the pick: below 30 for a team player, 30 and up for a
        // cached one.
        byte pl[] = GameState.copyBytes(roleTemplate);

        int count = 0;
        for(int i = 0; i < maxTeamSize; i++)
        {
            if(rolePlayers[roleIdx][i] == -1)
                continue;
            pl[count] = rolePlayers[roleIdx][i];
            count++;
        }

        new StringBuffer("find target role :: counter = ");
        new StringBuffer(String.valueOf(count));
        GameState.logDebug();
        fillRoleList(pl, count, nPRpos);
        if(pl[0] < AppConfig.starterCount)
        {
            new StringBuffer("Not find Best Bench player!! :: playerList[0] = ");
            new StringBuffer(String.valueOf(pl[0]));
            GameState.logDebug();
        }
        return pl[0];
    }

    private static String describeBenchIds(int i)
    {
        String r = "";
        for(int k = 5219; k < i + 5219; k++)
            r = (new StringBuilder()).append(r).append(saveBuffer[k]).append("(").append(GameState.playerNames[0][saveBuffer[k]]).append(")\n").toString();

        return r;
    }

    private static int normalizePlayerId(int raw)
    {
        int r = raw;
        // 90 to 104 map to 81 to 95, and 297 and up to 96 onward (300 gives 99). Other values are
        // unchanged.
        if(raw >= 90 && raw <= 104)
            r = raw - 9;
        else
        if(raw >= 297)
            r = (raw - 297) + 96;
        return r;
    }

    static void generateRandomLineup(int lucky)
    {
        int nameIds[] = new int[16];
        // The first npadding name ids are the lucky one. The rest are redrawn until they differ
        // from it, then all 16 are shuffled.
        int npadding = RandomUtil.range(8, 12);
        for(int i = 0; i < npadding; i++)
            nameIds[i] = lucky;

        for(int i = npadding; i < 16; i++)
        {
            nameIds[i] = nextRandom();
            while(nameIds[i] == lucky) 
                nameIds[i] = nextRandom();
        }

        for(int i = 0; i < 16; i++)
        {
            int r = GameState.randomInt(0, 15);
            int temp = nameIds[i];
            nameIds[i] = nameIds[r];
            nameIds[r] = temp;
        }

        int positionIds[] = new int[16];
        for(int i = 0; i < 16; i++)
            positionIds[i] = -1;

        int pad = RandomUtil.range(0, 16);
        // Five players get group 1, six get group 2, and the remaining five get group 3. Each draw
        // retries until it lands on an unset slot.
        for(int i = 0; i < 5; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(positionIds[r] != -1);
            positionIds[r] = 1;
        }

        for(int i = 0; i < 6; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(positionIds[r] != -1);
            positionIds[r] = 2;
        }

        for(int i = 0; i < 16; i++)
            if(positionIds[i] == -1)
                positionIds[i] = 3;

        int abilityTypes[] = new int[16];
        int grades[] = new int[7];
        grades[6] = 1;
        grades[5] = RandomUtil.range(2, 3);
        grades[4] = RandomUtil.range(3, 5);
        grades[3] = RandomUtil.range(3, 4);
        // grades[2] is still 0 here, so this yields 15 minus grades 5, 4 and 3. For example, 2, 3
        // and 3 leave 7, and the five counts always sum to 16.
        grades[2] = 16 - grades[6] - grades[5] - grades[4] - grades[3] - grades[2];
        grades[1] = 0;
        
        abilityTypes[RandomUtil.range(0, 16)] = 6;
        for(int i = 0; i < grades[5]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 5;
        }

        for(int i = 0; i < grades[4]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 4;
        }

        for(int i = 0; i < grades[3]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 3;
        }

        for(int i = 0; i < grades[2]; i++)
        {
            int r;
            do
                r = RandomUtil.range(0, 16);
            while(abilityTypes[r] != 0);
            abilityTypes[r] = 2;
        }

        // The counts sum to 16, so no slot is still 0 by this point.
        for(int i = 0; i < 16; i++)
            if(abilityTypes[i] == 0)
                abilityTypes[i] = 1;

        int fwds[] = new int[16];
        int fwdCount = 0;
        for(int i = 0; i < 16; i++)
        {
            int role = getRoleIndex(GameData.DEFAULT_POSITIONS[i]);
            if(3 != role)
                continue;
            fwds[fwdCount] = i;
            fwdCount++;
        }

        // give one random forward the randomly chosen ability type
        int chosenFwd = fwds[RandomUtil.range(0, fwdCount)];
        int expected = RandomUtil.range(3, 6);
        int currentAbility = abilityTypes[chosenFwd];
        if(currentAbility != expected)
        {
            // If no slot already holds the expected type, target stays 0 and the forward swaps
            // with slot 0.
            int target = 0;
            for(int i = 0; i < 16; i++)
            {
                if(abilityTypes[i] != expected)
                    continue;
                target = i;
                break;
            }

            int temp = abilityTypes[chosenFwd];
            abilityTypes[chosenFwd] = abilityTypes[target];
            abilityTypes[target] = temp;
        }
        
        for(int i = 0; i < 16; i++)
        {
            byte p[] = createPlayerBytes(abilityTypes[i], nameIds[i], positionIds[i], GameData.DEFAULT_POSITIONS[i]);
            // Byte 26 is the location index. The array carries the 105-byte record followed by the
            // 66-byte name block.
            p[26] = (byte)i;
            System.arraycopy(p, 0, saveBuffer, 2069 + i * 105, 105);//球员数据
            System.arraycopy(p, 105, saveBuffer, 90 + i * 66, 66);//球员姓名
        }

        for(int i = 0; i < 16; i++)//阵容
            saveBuffer[5219 + i] = (byte)i;
    }

    private static void setDifficultyBit(int i)
    {
        difficulty.setValue(GameState.setBit(difficulty.getValue(), i));
    }

    public static void setFlag(int i)
    {
        // hasFlag is true when any bit of i is set. For a multi-bit mask, nothing is written or
        // saved once one of its bits is present.
        if(!hasFlag(i))
        {
            saveBuffer[6] = (byte)(saveBuffer[6] | i);
            saveMyTeam();
        }    	
    }

    public static boolean hasFlag(int i)
    {
        return (saveBuffer[6] & i) > 0;
    }

    /**
     * Thresholds come from rows 1 and 2 of column 0. The result is 1 below the first threshold, 2
     * below the second, otherwise 3. Row 0 is never consulted.
     */
    public static int findTierIndex(int val)
    {
        for (int i = 1; i < 3; i++)
            if (val < GameState.decodeValue(tierTable[i][0]))
                return i;

        return 3;
    }

    public static int findNextTier(int i)
    {
        int r;
        // Only tier 1 is tested. It is skipped when its column-2 mask equals tier 0's or lacks bit
        // i. The result is one past the tier reached, so it ranges from 2 to 4.
        for(r = findTierIndex(getCurrentLevel()); r < 2 && ((tierTable[r][2] ^ tierTable[r - 1][2]) == 0 || (tierTable[r][2] & i) == 0); r++) {}
        return r + 1;
    }

    public static boolean isTierLocked(int i)
    {
        // Bit i is checked in the mask of the row below the current tier.
        return (tierTable[findTierIndex(getCurrentLevel()) - 1][2] & i) == 0;
    }

    public static int getTierValue(int i)
    {
        return GameState.decodeValue(tierTable[i][1]);
    }

    private static int getPlayerStamina(int i)
    {
        // playerRecords holds two 2069-byte records (4138 bytes), so i is 0 or 1. Stamina sits at
        // byte 21 and skill at byte 16.
        return playerRecords[21 + i * 2069];
    }

    public static int getPlayerSkill(int i)
    {
        return playerRecords[16 + i * 2069];
    }

    public static String getPlayerNameText(int i)
    {
        return AccountManager.sanitizeName(getPlayerNameRaw(i));
    }

    public static String getPlayerPositionCode(int i)
    {
        String s = "";
        // Three bytes from offset 34 are read as Latin-1 characters and trimmed.
        int k = 34 + i * 2069;
        for(int j = 0; j < 3; j++)
            s = (new StringBuilder()).append(s).append((char)(playerRecords[k + j] & 0xff)).toString();

        return s.trim();
    }

    public static String getPlayerCountry(int i)
    {
        return AccountManager.sanitizeName(readShortName(i, playerRecords));
    }

    public static String getPlayerNameRaw(int i)
    {
        return AccountManager.sanitizeName(readLongName(i, playerRecords));
    }

    public static byte[] getPlayerPortrait(int i)
    {
        return buildPlayerRecord(i, -1, -1, -1, 0);
    }
}

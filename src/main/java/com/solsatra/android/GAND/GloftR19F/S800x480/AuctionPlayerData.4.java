package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.tracking.events.EventSink;

// This file is an excerpt of the AuctionPlayerData class. It holds the event handling and
// drawing code for the auction player screen: it picks up input, updates the squad record
// and its effect counters, and draws the selected player's details.
// Used here, declared in other parts:
//   public static boolean isActiveStatus(byte[] record)
//   public static int computeRating(byte[] record, int index, boolean flag)
//   private static void drawFormation(int x, int y, byte[] record, boolean a, boolean b, boolean c, int d, int e)
//   public static void drawPlayerSlot(int x, int y, int index)
//   private static int readOffset(int index)
//   private static int computeStat(byte[] record, int index, int value)
//   public static int computeTeamValue(byte[] record, int index)
//   public static String getPlayerName(byte[] record)
//   public static int getPlayerId(byte[] record)
//   public static int getSquadValue(byte[] record)
//   private static boolean isSlotAvailable(byte[] record, int index)
//   private static boolean hasRecordData(byte[] record)
//   public static int getMaxCount()
//   public static void drawLabel(int x, int y, int a, int b, int c)
//   public static void storeRecord(byte[] record, int index)
//   public static void updateView()
//   public static void loadMyTeam()
//   public static void saveMyTeam()
//   public static int getFormationIndex()
//   private static void updateEffects()
//   private static void resetEffectTimers()
//   private static void drawSlots()
//   private static void drawPageStrip()
//   private static void loadTables()
//   public static byte[] getLineupRecord(int index)
//   private static void setLineupCode(int index)
//   public static String getPlayerLastName(int index)
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
	private static int[] pageIds;
	public static BoundedValue[][] experienceTable2;
	public static BoundedValue[][] probabilityTable;
	public static int lastResult;
	public static BoundedValue staminaCounter;
	private static byte[] currentRecord;
	private static BoundedValue[] effectCounters;
	static boolean auctionMode;
	private static boolean initialized;
	private static int currentIndex;
	private static int categoryIndex;
	private static int phase;
	private static int scrollOffset2;
	private static boolean pendingFlag;

	/**
	 * id 0 sets up the screen, id 3 commits the current record, id 1 handles input and visibility,
	 * and id 2 redraws.
	 */
	public static void handleEvent(final int id)
	{
		if(id == 0)
		{
			DrawUtil.beginGroup(83);
			for(int i = 24; i <= 27; i++)
			{
				DrawUtil.setVisible(83, i, false);
			}
			DrawUtil.endGroup(83);
			GameState.dirty = false;
			// Team category 46 starts with category 0 selected. Any other team starts with -1,
			// which means no category, so drawRecord skips the category marker.
			if(GameState.hasTeam() && teamTable[GameState.currentTeam][1] == 46)
			{
				categoryIndex = 0;
			}
			else
			{
				categoryIndex = -1;
			}
			currentIndex = 0;
			phase = 0;
			GameState.resetCursor();
			GameState.setButtons(new int[]{
				116, 117
			});
			if(!GameState.hasFlag(9))
			{
				GameState.showDialog(84, 116, 117, true, true, null, GameState.getString(3132));
				GameState.setFlag(9, true);
			}
			// Uses the same team category test as categoryIndex; in this mode items 7 to 9 are
			// hidden.
			auctionMode = GameState.hasTeam() && teamTable[GameState.currentTeam][1] == 46;
			if(auctionMode)
			{
				for(int i = 7; i <= 9; i++)
				{
					DrawUtil.setVisible(83, i, false);
				}
			}
			AccountManager.limitW = DrawUtil.readValue(83, 49);
			if(!GameState.dirty)
			{
				GameState.scrollPos = 0;
				GameState.dirty = true;
			}
			initialized = true;
			loadTables();
			loadRecord(currentIndex);
			drawSlots();
			drawRecord(currentIndex);
		}
		if(id == 3)
		{
			GameState.selectedResult = GameState.nextResult;
			final int activeTab = pageIds[currentIndex];
			// Writes the edited record back under its page id, then saves and reloads the team.
			// currentIndex becomes -1 afterwards.
			AuctionPlayerData.storeRecord(currentRecord, activeTab);
			saveMyTeam();
			loadMyTeam();
			currentIndex = -1;
		}
		if(id == 1)
		{
			DrawUtil.beginLayer(83, GameState.screenLayer);
			GameState.clearLayer(83);
			final int prevCategory = categoryIndex;
			DrawUtil.setVisible(83, 28, false);
			DrawUtil.setVisible(83, 29, false);
			DrawUtil.setVisible(83, 30, false);
			DrawUtil.setVisible(83, 33, false);
			DrawUtil.setVisible(83, 31, false);
			DrawUtil.setVisible(83, 32, false);
			DrawUtil.setPosition(83, 28, 6, 30);
			DrawUtil.setPosition(83, 28, 8, 31);
			DrawUtil.setPosition(83, 28, 10, 30);
			switch(ByteCodec.getEventType())
			{
				case 5:
				case 11:
				case 18:
					if((GameState.hitArea.id == 74) || (GameState.hitArea.id == 77) || (GameState.hitArea.id == 80) || (GameState.hitArea.id == 83) || (GameState.hitArea.id == 86) || (GameState.hitArea.id == 89))
					{
						switch(GameState.hitArea.id)
						{
							// Categories 0 to 5 map to hit areas 74 to 89 in steps of 3. Area 74
							// becomes category 6 instead of 0 when record byte 34 is 0.
							case 74:
								if(currentRecord[34] == 0)
								{
									categoryIndex = 6;
								}
								else
								{
									categoryIndex = 0;
								}
								break;
							case 77:
								categoryIndex = 1;
								break;
							case 80:
								categoryIndex = 2;
								break;
							case 83:
								categoryIndex = 3;
								break;
							case 86:
								categoryIndex = 4;
								break;
							case 89:
								categoryIndex = 5;
								break;
						}
						phase = 2;
						// Tapping the category already selected sets nextState to -2, and a new
						// category sets it to 12.
						if(categoryIndex == prevCategory)
						{
							DrawUtil.nextState = -2;
						}
						else
						{
							DrawUtil.nextState = 12;
						}
					}
					else if(GameState.hitArea.id == 108)
					{
						// Results are rolled only after a category tap has moved phase away from
						// 0. They are then applied below, only when the formation index is
						// positive and trigger 0 fires.
						if(phase != 0)
						{
							rollResults(categoryIndex);
							GameState.closePanel();
						}
						boolean rolled = false;
						final int tabIndex = categoryIndex;
						final byte[] record = currentRecord;
						final BoundedValue[] counters = effectCounters;
						if(record != null)
						{
							final int activeTab = getFormationIndex();
							if(activeTab > 0)
							{
								lastResult = 0;
								if(GameLoop.isTriggered(0))
								{
									rolled = true;
									int activeTab2 = activeTab;
									// Passes the formation index minus one, never less than 0.
									setLineupCode(--activeTab2 < 0 ? 0 : activeTab2);
									final int slotCount = countActiveSlots(tabIndex);
									for(int j = 0; j < slotCount; ++j)
									{
										// The stat offset is twice the rolled entry index plus 51,
										// so entry index 3 reads from offset 57. Each slot owns
										// six counters: entry index, stat, rolled value, rating,
										// computed stat, and a marker reset to -1.
										final int cc = (counters[j * 6].getValue() << 1) + 51;
										counters[(j * 6) + 1].setValue(GameState.readStat(record, cc));
										counters[(j * 6) + 3].setValue(AuctionPlayerData.computeRating(record, readOffset(cc), record[34] == 0));
										counters[(j * 6) + 5].setValue(-1);
										counters[(j * 6) + 4].setValue(computeStat(record, cc, counters[(j * 6) + 2].getValue()));
									}
									// The modified record is stored back under its page id and the
									// team is saved before the tracking event is sent.
									final int activeTab3 = pageIds[currentIndex];
									AuctionPlayerData.storeRecord(currentRecord, activeTab3);
									saveMyTeam();
									final EventSink eventSink = GameState.eventSink;
									final String[] eventParams = new String[6];
									eventParams[0] = "1";
									eventParams[1] = new StringBuffer().append(GameState.formatByte(record[41])).toString();
									eventParams[2] = "249104";
									String eventCode = null;
									// The tracking code is chosen by record byte 34. Values
									// outside 0 to 14 fall to the default.
									switch(record[34])
									{
										case 0:
											eventCode = "237304";
											break;
										case 1:
											eventCode = "237298";
											break;
										case 2:
											eventCode = "279629";
											break;
										case 3:
											eventCode = "279630";
											break;
										case 4:
											eventCode = "279631";
											break;
										case 5:
											eventCode = "279632";
											break;
										case 6:
											eventCode = "237300";
											break;
										case 7:
											eventCode = "237301";
											break;
										case 8:
											eventCode = "237296";
											break;
										case 9:
											eventCode = "";
											break;
										case 10:
											eventCode = "237303";
											break;
										case 11:
											eventCode = "279633";
											break;
										case 12:
											eventCode = "279634";
											break;
										case 13:
											eventCode = "279635";
											break;
										case 14:
											eventCode = "279636";
											break;
										default:
											eventCode = "";
											break;
									}
									eventParams[3] = eventCode;
									eventParams[4] = new StringBuffer().append(GameState.coinCounter.getValue()).toString();
									eventParams[5] = new StringBuffer().append(computeTeamValue(record, -1)).toString();
									EventSink.trackEvent(237312, eventParams);
								}
							}
						}
						if(rolled)
						{
							DrawUtil.nextState = 33;
							resetEffectTimers();
							phase = 1;
							// A successful roll moves phase to 1 and adjusts the stamina counter
							// by 1.
							AuctionPlayerData.staminaCounter.setValue(GameState.adjust(AuctionPlayerData.staminaCounter.getValue(), 1));
							updateView();
							if(auctionMode)
							{
								DrawUtil.setPosition(83, 4, 6, 208);
								GameState.resetTeam();
							}
						}
					}
					else if((GameState.hitArea.id != 25) && (GameState.hitArea.id != 8))
					{
						if(GameState.hitArea.id == 29)
						{
							GameState.closePanel();
						}
						else if((GameState.hitArea.id >= 44) && (GameState.hitArea.id <= 48))
						{
							final int i = GameState.rightSide ? 1 : 0;
							// The row offset (0 to 4 for areas 44 to 48) is added to the scroll
							// position. With area 46, scrollPos 3 and scrollOffset2 0, the result
							// is entry 5.
							final int screenIndex = (GameState.hitArea.id - 44) + (GameState.scrollPos + scrollOffset2);
							// Ignores rows past the end of the current side's list and taps on the
							// entry already shown, so the record is reloaded only on a real
							// change.
							if((screenIndex < GameState.pageCounts[i]) && (currentIndex != screenIndex))
							{
								pendingFlag = true;
								currentIndex = screenIndex;
								loadRecord(screenIndex);
								DrawUtil.nextState = 12;
							}
						}
					}
					DrawUtil.select(DrawUtil.layer, GameState.hitArea.id, 0);
					break;
				case 19:
					if(auctionMode)
					{
						GameState.closePanel();
						GameState.sendStat("258086");
						GameState.sendStat("322089");
						if(teamTable[GameState.currentTeam][1] == 91)
						{
							GameState.openScreen(teamTable[GameState.currentTeam][1]);
						}
					}
					else
					{
						GameState.openScreen(91);
					}
					if(GameState.hitArea != null)
					{
						DrawUtil.select(DrawUtil.layer, GameState.hitArea.id, 0);
					}
					break;
			}
			if(DrawUtil.hasChanged(83, 49))
			{
				scrollOffset2 = DrawUtil.getValue(83, 49);
				if(DrawUtil.isPressed(83, 49))
				{
					for(int i = 44; i <= 48; i++)
					{
						DrawUtil.setVisible(83, i, false);
					}
				}
				else
				{
					if(scrollOffset2 != 0)
					{
						DrawUtil.clearInput(83, 49);
						GameState.scrollPos += scrollOffset2;
						// Keeps the first visible row between 0 and the entry count minus the
						// visible row limit, as passed through clampRange. For example, 12 entries
						// with 5 visible rows gives an upper bound derived from 7.
						GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.clampRange(0, getMaxCount() - AccountManager.limitW));
					}
					for(int i = 44; i <= 48; i++)
					{
						// Row visibility depends only on the row offset against the entry count,
						// so lists shorter than five entries hide their trailing rows.
						DrawUtil.setVisible(83, i, (i - 44) < getMaxCount());
					}
				}
				GameState.maxScroll = RandomUtil.clampRange(0, getMaxCount() - AccountManager.limitW);
			}
			updateEffects();
			if(categoryIndex >= 0)
			{
				DrawUtil.setVisible(DrawUtil.layer, 113, false);
				if(getFormationIndex() <= 0)
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
					}
				}
				else if(hasRecordData(currentRecord) && isSlotAvailable(currentRecord, categoryIndex) && !AuctionPlayerData.isActiveStatus(currentRecord))
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, true);
					}
					if(auctionMode)
					{
						DrawUtil.setPosition(83, 107, 6, 159);
						DrawUtil.setPosition(83, 107, 8, 206);
						DrawUtil.setPosition(83, 107, 10, 206);
					}
				}
				else
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
					}
				}
				if(!GameState.hasFlag(10) && getFormationIndex() > 0 && hasRecordData(currentRecord))
				{
					GameState.setFlag(10, true);
					GameState.showDialog(107, 116, 117, true, true, null, GameState.getString(2651));
				}
			}
			else
			{
				for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
				{
					DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
				}
			}
			// With team category 91 and phase still 0, the category buttons and the scroll control
			// are hidden.
			if(GameState.hasTeam() && teamTable[GameState.currentTeam][1] == 91 && phase == 0)
			{
				HitArea.dimAll();
				DrawUtil.setVisible(83, 49, false);
				DrawUtil.setVisible(83, 74, false);
				DrawUtil.setVisible(83, 77, false);
				DrawUtil.setVisible(83, 80, false);
				DrawUtil.setVisible(83, 83, false);
				DrawUtil.setVisible(83, 86, false);
				DrawUtil.setVisible(83, 89, false);
				HitArea.setHighlightById(5, false);
			}
			DrawUtil.endLayer(83, GameState.screenLayer);
		}
		if(id == 2)
		{
			DrawUtil.clearLayer(DrawUtil.layer);
			drawSlots();
			drawRecord(currentIndex);
			DrawUtil.drawText(new StringBuffer().append(GameState.getString(2570)).append(" ").append(GameState.formatCount(getFormationIndex())).toString(), DrawUtil.layer, 91);
			drawPageStrip();
			GameState.drawButton(DrawUtil.layer, 107);
			if(GameState.hasTeam() && teamTable[GameState.currentTeam][1] == 91 && phase == 0)
			{
				for(int activeTab4 = 122; activeTab4 <= 124; activeTab4++)
				{
					DrawUtil.highlight(DrawUtil.layer, activeTab4, 0, 0, true);
				}
			}
		}
	}

	/**
	 * Copies the first 105 bytes of the stored lineup record into currentRecord. A negative index
	 * or a missing record leaves currentRecord unchanged.
	 */
	private static void loadRecord(final int tabIndex)
	{
		if(tabIndex >= 0)
		{
			final int activeTab2 = pageIds[tabIndex];
			final byte[] lineupRecord = getLineupRecord(activeTab2);
			if(lineupRecord != null)
			{
				System.arraycopy(lineupRecord, 0, currentRecord, 0, 105);
			}
		}
	}

	/**
	 * Rebuilds effectCounters from scratch. Every counter starts at -1, and each nonzero
	 * experience entry for the category may then fill the next six-counter slot.
	 */
	private static void rollResults(final int tabIndex)
	{
		for(int i = 0; i < effectCounters.length; ++i)
		{
			effectCounters[i] = new BoundedValue();
			effectCounters[i].setValue(-1);
		}
		int rolledCount = 0;
		final BoundedValue[] experience = experienceTable2[tabIndex];
		// Holds (entry index, experience value) pairs, so it needs twice the table length when
		// every entry is nonzero.
		final int[] experienceIndex = new int[experience.length << 1];
		int entryCount = 0;
		for(int j = 0; j < experience.length; ++j)
		{
			if(experience[j].getValue() != 0)
			{
				experienceIndex[entryCount++] = j;
				experienceIndex[entryCount++] = experience[j].getValue();
			}
		}
		for(int entry = 0; entry < entryCount; entry += 2)
		{
			// Row 0 of probabilityTable holds the candidate values, and row entry+1 holds their
			// weights. Only columns with a nonzero weight are kept, as (value, weight) pairs; the
			// 8 slots fit all four columns.
			final int row = experienceIndex[entry] + 1;
			final int[] weights = new int[8];
			int weightCount = 0;
			for(int k = 0; k < 4; ++k)
			{
				if(probabilityTable[row][k].getValue() != 0)
				{
					weights[weightCount++] = probabilityTable[0][k].getValue();
					weights[weightCount++] = probabilityTable[row][k].getValue();
				}
			}
			final int[] pbTable = new int[weightCount];
			ByteCodec.copyInto(weights, 0, pbTable, 0, weightCount);
			// A weighted pick. With weights 50 and 30 and a roll of 60, the first pair's running
			// total (50) does not exceed 60 but the second (80) does, so the second value is
			// chosen. If no running total exceeds the roll, this entry fills no slot and
			// rolledCount does not advance.
			final int randRange = RandomUtil.randRange(0, 100);
			int l = 0;
			int cumulative = 0;
			// pick the first value whose cumulative weight exceeds the roll
			while(l < pbTable.length)
			{
				if(randRange < (cumulative += pbTable[l + 1]))
				{
					new StringBuffer("JEMBUT             --- experienceIndex[").append(entry).append("] : ").append(experienceIndex[entry]).append(" --- pbTable[").append(l).append("] :").append(pbTable[l]);
					GameState.closePanel();
					effectCounters[rolledCount * 6].setValue(experienceIndex[entry]);
					effectCounters[(rolledCount * 6) + 2].setValue(pbTable[l]);
					++rolledCount;
					break;
				}
				l += 2;
			}
		}
	}

	/**
	 * Applies the same nonzero filter as rollResults, so it counts the experience entries that
	 * rollResults tries to fill for this category.
	 */
	private static int countActiveSlots(final int tabIndex)
	{
		final BoundedValue[] experience = experienceTable2[tabIndex];
		int count = 0;
		for(int i = 0; i < experience.length; ++i)
		{
			if(experience[i].getValue() != 0)
			{
				++count;
			}
		}
		return count;
	}

	private static void drawRecord(final int index)
	{
		ClipHelper.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
		final int pageId = pageIds[index];
		final byte[] lineupRecord = getLineupRecord(pageId);
		// The page's stored record only decides whether anything is drawn and which branch
		// applies. The texts and labels come from currentRecord.
		if(lineupRecord != null)
		{
			DrawUtil.drawText(getPlayerLastName(pageId), 83, 53);
			drawLabel(AuctionPlayerData.currentRecord[34], 83, 57, 0, 0);
			DrawUtil.drawString(GameState.headerText = new StringBuffer().append(GameState.formatByte(AuctionPlayerData.currentRecord[41])).append(" ").append(GameState.getString(2109)).toString(), DrawUtil.layer, 54, 0, 0);
			AppConfig.drawName(getPlayerId(AuctionPlayerData.currentRecord), DrawUtil.layer, 55, 0, 0, Constants.nameOffset + 70);
			DrawUtil.drawString(AppConfig.formatText(getPlayerName(AuctionPlayerData.currentRecord), 1, FontConfig.defaultFont), DrawUtil.layer, 56, 0, 0);
			drawPlayerSlot(83, 60, getSquadValue(AuctionPlayerData.currentRecord));
			if(isActiveStatus(lineupRecord))
			{
				DrawUtil.setVisible(DrawUtil.layer, 113, false);
				DrawUtil.setVisible(DrawUtil.layer, 61, false);
				DrawUtil.setVisible(DrawUtil.layer, 62, false);
				DrawUtil.setVisible(DrawUtil.layer, 63, false);
				DrawUtil.setVisible(DrawUtil.layer, 15, false);
				for(int i = 74; i <= 89; i += 3)
				{
					DrawUtil.setVisible(DrawUtil.layer, i, false);
				}
				DrawUtil.setVisible(DrawUtil.layer, 115, true);
			}
			else
			{
				DrawUtil.setVisible(DrawUtil.layer, 115, false);
				DrawUtil.setVisible(DrawUtil.layer, 113, true);
				DrawUtil.setVisible(DrawUtil.layer, 15, true);
				DrawUtil.hideItem(DrawUtil.layer, 61, 0, 0);
				DrawUtil.hideItem(DrawUtil.layer, 62, 0, 0);
				DrawUtil.hideItem(DrawUtil.layer, 63, 0, 0);
				final boolean showCategories = !GameState.hasTeam() || teamTable[GameState.currentTeam][1] != 91;
				for(int j = 74; j <= 89; j += 3)
				{
					DrawUtil.setVisible(DrawUtil.layer, j, showCategories);
				}
				if(categoryIndex != -1)
				{
					final short pos = DrawUtil.readPos(DrawUtil.layer, 65, 2);
					final short pos2 = DrawUtil.readPos(DrawUtil.layer, 65, 3);
					int angle = 0;
					// Each category points the marker at a multiple of 60 degrees. Categories 0
					// and 6 share angle 0.
					switch(categoryIndex)
					{
						case 0:
						case 6:
							angle = 0;
							break;
						case 1:
							angle = 180;
							break;
						case 2:
							angle = 240;
							break;
						case 3:
							angle = 60;
							break;
						case 4:
							angle = 300;
							break;
						case 5:
							angle = 120;
							break;
					}
					DrawUtil.sprites[2].draw(371, pos, pos2, 100.0f, 100.0f, angle);
				}
				drawFormation(DrawUtil.layer, 61, AuctionPlayerData.currentRecord, true, true, false, 0, 0);
			}
		}
	}

}

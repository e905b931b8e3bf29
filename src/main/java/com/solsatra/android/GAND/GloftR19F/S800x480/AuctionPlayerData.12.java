package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.lang.reflect.Array;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuctionPlayerData implements SaveSlots, Clickable,
		ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable,
		Paintable, GameData
{
	public static int currentLevel;
	private static int[][] leftSlots = GameState.matrix(3, 4, -1);
	private static int[][] rightSlots = GameState.matrix(3, 4, -1);
	private static byte[][] flags2;
	private static int[][] counts;
	static int[][] slotTable;
	public static int[][] levelOrder = GameState.matrix(3, 20, -1);
	public static short[][] shortGrid;
	public static JSONObject[] savedObjects;
	private static int[] orderBuffer;
	private static int[] slotOrder;
	private static int[][] pairOrder;
	private static int pairCount;

	public static byte[] saveBuffer = null;

	private static byte[] currentRecord;

	private static String[] labelKeys;

	private static String[] descriptions;

	public static String keyValue;
	private static String keyCredential;
	public static String keySlot;
	private static String keyIndex;

	private static int[][] freeSlots;
	private static JSONObject[] entries;
	private static String keyRank;
	private static String jsonKey;

	private static int categoryIndex;
	private static int phase;
	private static int pendingCount;
	private static int elapsed;
	private static int alpha;
	private static int step;

	private static boolean pendingFlag;
	private static int[] currentRatings;
	private static int[] lastScores;
	private static BoundedValue[] effectCounters;
	private static BoundedValue counter;
	public static int[][][] slotDetails;
	private static BoundedValue difficulty;
	static int[][] levelTable;
	private static JSONObject[] cachedObjects = new JSONObject[19];
	static int[] rankOrder;
	static byte[] playerFitness;

	public static void refreshSlots()
	{
		int offset = findSelfRank();
		int cachedTeam = difficulty.getValue();

		if (needsReload())
		{
			for (int n = 0; n < 19; n++)
			{
				cachedObjects[n] = null;
			}
			resetCache();
			syncTeamCache(true);
			loadSlots();
		}

		for (int t = 0; t < 3; t++)
		{
			if (t == difficulty.getValue())
			{
				for (int k = 0; k < 4; k++)
				{
					// The current tier's leftSlots come from rankOrder 0..3 and its rightSlots
					// from 16..19. A value of 19 marks an empty place and becomes -1.
					leftSlots[t][k] = rankOrder[k];
					if (leftSlots[t][k] == 19)
					{
						leftSlots[t][k] = -1;
					}
					else
					{
						int slot = leftSlots[t][k];
						JSONObject entry = cachedObjects[slot];
						try
						{
							leftSlots[t][k] = entry.getInt("id");
						}
						catch (Exception e)
						{
						}
					}
				}
				for (int k = 0; k < 4; k++)
				{
					rightSlots[t][k] = rankOrder[k + 16];
					if (rightSlots[t][k] == 19)
					{
						rightSlots[t][k] = -1;
					}
					else
					{
						int slot = rightSlots[t][k];
						JSONObject entry = cachedObjects[slot];
						try
						{
							rightSlots[t][k] = entry.getInt("id");
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			else
			{
				// Sort this tier's entries by base value, lowest first
				int[] ids = new int[20];
				int[] c3s = new int[20];
				for (int k = 0; k < 20; k++)
				{
					ids[k] = levelOrder[t][k];
					c3s[k] = GameState.getBaseValue(ids[k]);
				}
				for (int p = 0; p < 19; p++)
				{
					for (int m = p + 1; m < 20; m++)
					{
						if (ids[m] != ids[p])
						{
							if (c3s[m] < c3s[p])
							{
								int tmp = ids[m];
								int tmpC3 = c3s[m];
								ids[m] = ids[p];
								c3s[m] = c3s[p];
								ids[p] = tmp;
								c3s[p] = tmpC3;
							}
						}
					}
				}
				for (int k = 0; k < 4; k++)
				{
					// Other tiers take their four highest base values as leftSlots: sorted
					// positions 15 to 18 (k=0 gives 19-4=15, k=3 gives 18). Index 19 is left out.
					leftSlots[t][k] = ids[19 - (4 - k)];
				}
				for (int k = 0; k < 4; k++)
				{
					// The four lowest base values, sorted positions 0 to 3, become this tier's
					// rightSlots.
					rightSlots[t][k] = ids[k];
				}
			}
		}

		// Exchange four entries between each tier and the one below it
		int[] cursor = new int[] { -1, -1 };
		for (int t = 0; t < 3; t++)
		{
			if (t < 2)
			{
				for (int k = 0; k < 4; k++)
				{
					for (int m = 0; m < 20; m++)
					{
						if (levelOrder[t][m] == leftSlots[t][k])
						{
							// If the id appears more than once, the cursor keeps the last matching
							// position.
							cursor[0] = m;
						}
					}
					for (int m = 0; m < 20; m++)
					{
						if (levelOrder[t + 1][m] == rightSlots[t + 1][k])
						{
							cursor[1] = m;
						}
					}
					int tmp = levelOrder[t + 1][cursor[1]];
					levelOrder[t + 1][cursor[1]] = levelOrder[t][cursor[0]];
					levelOrder[t][cursor[0]] = tmp;
				}
			}
		}

		// Swap any -1 into position 19 of its tier, so index 19 is the only place a -1 can end up.
		for (int t = 0; t < 3; t++)
		{
			for (int k = 0; k < 19; k++)
			{
				if (levelOrder[t][k] == -1)
				{
					int tmp = levelOrder[t][19];
					levelOrder[t][19] = levelOrder[t][k];
					levelOrder[t][k] = tmp;
				}
			}
		}

		if (FacilityScreen.getRemainingTime(0) <= 0)
		{
			int delta = getAltByte(0);
			delta = getTierValueA(delta);
			GameState2.writeInt(saveBuffer, 5318, GameState.toSaveValue(delta));
		}

		pendingCount += 1;

		// This reads cachedTeam, the tier captured before the shift below, and the column counts
		// down from rank. Rank 0 reads column 19.
		int delta = levelTable[cachedTeam][19 - offset];

		// The counter never drops below zero. A negative delta larger than the counter sets it to
		// 0.
		if (counter.getValue() + delta < 0)
		{
			counter.setValue(0);
		}
		else
		{
			counter.setValue(GameState.addSafe(counter.getValue(), delta));
		}

		// Rank 16 or worse shifts by -1, and rank below 4 shifts by +1. These match the four-entry
		// bands exchanged above.
		if (offset >= 16)
		{
			setDifficultyBit(-1);
		}
		if (offset < 4)
		{
			setDifficultyBit(1);
		}

		// Keep difficulty within 0..2, the three rows of levelOrder, leftSlots and rightSlots.
		cachedTeam = GameState.clamp(difficulty.getValue(), 0, 2);
		difficulty.setValue(cachedTeam);

		clearTables();
		for (int n = 0; n < cachedObjects.length; n++)
		{
			cachedObjects[n] = null;
		}
		syncTeamCache(true);

		for (int n = 0; n < 19; n++)
		{
			labelKeys[n] = null;
		}
		for (int n = 0; n < 19; n++)
		{
			descriptions[n] = null;
		}
		for (int n = 0; n < 19; n++)
		{
			for (int col = 0; col < 5; col++)
			{
				flags2[n][col] = 0;
			}
		}
		for (int n = 0; n < 20; n++)
		{
			for (int col = 0; col < 4; col++)
			{
				counts[n][col] = 0;
			}
		}
		clearTables();
		for (int n = 0; n < 30; n++)
		{
			playerFitness[n] = 0;
			TeamData.teams[0].fitness[n] = 0;
		}
		// The two 30-byte blocks sit back to back in the save buffer: 5249+30 = 5279.
		System.arraycopy(TeamData.teams[0].fitness, 0, saveBuffer, 5249, 30);
		System.arraycopy(playerFitness, 0, saveBuffer, 5279, 30);
		// Save runs before load, so the reload picks up the cleared fitness data.
		saveMyTeam();
		loadMyTeam();
	}

	public static int getLevelRank()
	{
		return getGroup(currentLevel);
	}

	public static int getMenuId()
	{
		return 92;
	}

	public static int getCurrentLevel()
	{
		return currentLevel;
	}

	public static void buildSlotTable()
	{
		int slot = 0;
		freeSlots = (int[][]) Array.newInstance(int.class, new int[] { getSlotCount(), 1 });
		// The first 57 entries are 19 rows times 3 saved objects. After them come getSlotCount()
		// entries built from slotTable.
		entries = new JSONObject[getSlotCount() + 57];
		int w = 0;
		for (int k = 0; k < 19; k++)
		{
			for (int s = 0; s < 3; s++)
			{
				try
				{
					JSONObject obj = new JSONObject();
					obj.put(keyValue,
							savedObjects[k * 3 + s].get(keyValue));
					obj.put(keyCredential, savedObjects[k * 3 + s]
							.get(keyCredential));
					obj.put(keySlot,
							savedObjects[k * 3 + s].get(keySlot));
					obj.put(jsonKey, savedObjects[k * 3 + s].get(jsonKey));
					obj.put(keyRank, slotDetails[k][s][0]);
					entries[w++] = obj;
				}
				catch (Exception e)
				{
				}
			}
		}
		for (int k = 57; k < entries.length; k++)
		{
			try
			{
				JSONObject obj = new JSONObject();
				obj.put(keyValue, getPlayerLastName(k - 57));
				obj.put(keyCredential, 19);
				// Slot 19 tags these entries, so freeSlots can find them again after sorting.
				obj.put(keySlot, 19);
				obj.put(jsonKey, getLabel(19));
				obj.put(keyRank, slotTable[k - 57][1]);
				entries[w++] = obj;
			}
			catch (Exception e)
			{
			}
		}

		// Sorting reorders entries, so free positions are gathered only after it. There is one
		// freeSlots row per slot-19 entry.
		sortJsonByRank();
		for (int k = 0; k < entries.length; k++)
		{
			try
			{
				if (entries[k].getInt(keySlot) == 19)
				{
					freeSlots[slot][0] = k;
					slot++;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Orders entries by keyRank, highest first. Equal ranks are then ordered by where their
	 * keySlot sits in rankOrder, earlier first.
	 */
	private static void sortJsonByRank()
	{
		for (int i = 0; i < entries.length - 1; i++)
		{
			for (int j = i + 1; j < entries.length; j++)
			{
				try
				{
					if (entries[i].getInt(keyRank) < entries[j]
							.getInt(keyRank))
					{
						JSONObject temp = entries[i];
						entries[i] = entries[j];
						entries[j] = temp;
					}
				}
				catch (JSONException e)
				{
				}
			}
		}
		// Break rank ties by position in rankOrder
		int secondPos = 0;
		int firstPos = 0;
		for (int i = 0; i < entries.length - 1; i++)
		{
			for (int j = i + 1; j < entries.length; j++)
			{
				try
				{
					if (entries[i].getInt(keyRank) == entries[j]
							.getInt(keyRank))
					{
						for (int n = 0; n < 20; n++)
						{
							if (entries[i].getInt(keySlot) == rankOrder[n])
							{
								firstPos = n;
							}
						}
						for (int n = 0; n < 20; n++)
						{
							if (entries[j].getInt(keySlot) == rankOrder[n])
							{
								secondPos = n;
							}
						}
						if (firstPos > secondPos)
						{
							JSONObject temp = entries[i];
							entries[i] = entries[j];
							entries[j] = temp;
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
		}
	}

	public static JSONObject[] collectEntries()
	{
		// There are 57 places: 19 entries times the three attributes 8, 9 and 10.
		JSONObject[] result = new JSONObject[57];
		int w = 0;
		for (int k = 0; k < 19; k++)
		{
			try
			{
				if (cachedObjects[k] == null)
				{
					// A missing cache entry triggers refreshPlayers before this entry is read.
					refreshPlayers();
				}
				if (cachedObjects[k].has("id"))
				{
					GameState.loadPlayerAttributes(cachedObjects[k].getInt("id"));
					for (int attr = 0; attr < GameState.attributeCounts[1]; attr++)
					{
						GameState.attributeValues[1][attr] = GameState
								.getPlayerAttribute(cachedObjects[k].getInt("id"), attr);
						if (attr == 8 || attr == 9 || attr == 10)
						{
							JSONObject obj = new JSONObject();
							obj.put(keyIndex, attr);
							obj.put(keyValue, GameState.attributeValues[1][attr]);
							obj.put(keyCredential, cachedObjects[k].get("id"));
							obj.put(keySlot, k);
							obj.put(jsonKey, labelKeys[k]);
							result[w] = obj;
							w++;
						}
					}
				}
				else
				{
					// Any failure here skips the rest of this entry
					try
					{
						loadSlot(packObject(cachedObjects[k]), 1);
						for (int attr = 0; attr < GameState.attributeCounts[1]; attr++)
						{
							if (attr == 8 || attr == 9 || attr == 10)
							{
								JSONObject obj = new JSONObject();
								obj.put(keyIndex, attr);
								obj.put(keySlot, k);
								obj.put(keyValue, GameState.attributeValues[1][attr]);
								obj.put(keyCredential, cachedObjects[k]
										.getString("credential"));
								obj.put(jsonKey, getPlayerNameRaw(1));
								result[w] = obj;
								w++;
							}
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			catch (JSONException e)
			{
				// A JSON failure stops the whole collection. Every later place in the result stays
				// null.
				break;
			}
		}
		return result;
	}

	/**
	 * Fills orderBuffer with 15 picks and a -1, then pairs them into 8 rows of shortGrid. The -1
	 * gives one pairing an empty side.
	 */
	private static void fillOrderBuffer()
	{
		int i = 0;
		int a = 0;
		int b = 0;
		int n = 0;

		buildPairOrder(1);
		a = 0;
		// Picks come from each half of pairOrder. With pairCount 10, the first half is 0..4 and
		// the second is 5..9.
		b = pairCount / 2 - 1;
		initUniqueIndices(3, a, b);
		for (i = 0; i < 3; i++)
		{
			orderBuffer[i + 0] = pairOrder[0][slotOrder[i]];
		}
		a = pairCount / 2;
		b = pairCount - 1;
		initUniqueIndices(3, a, b);
		for (i = 0; i < 3; i++)
		{
			orderBuffer[i + 3] = pairOrder[0][slotOrder[i]];
		}

		buildPairOrder(2);
		a = 0;
		b = pairCount / 2 - 1;
		initUniqueIndices(4, a, b);
		for (i = 0; i < 4; i++)
		{
			orderBuffer[i + 6] = pairOrder[0][slotOrder[i]];
		}
		a = pairCount / 2;
		b = pairCount - 1;
		initUniqueIndices(5, a, b);
		for (i = 0; i < 5; i++)
		{
			orderBuffer[i + 10] = pairOrder[0][slotOrder[i]];
		}
		// Position 15 holds -1, so drawing 16 indices from 0..15 shuffles all 15 picks together
		// with the empty marker.
		orderBuffer[20 - 5] = -1;
		a = 0;
		b = 20 - 5;
		initUniqueIndices(16, a, b);

		for (i = 0; i < 8; i++)
		{
			for (n = 0; n < 2; n++)
			{
				// Each pair goes into columns 0 and 2 of its shortGrid row.
				shortGrid[i][n == 1 ? 2 : 0] = (short) orderBuffer[slotOrder[i
						* 2 + n]];
			}
		}

		GameState.applyPairings();
	}

	public static void applyLevel()
	{
		loadItemId(currentLevel);
	}

	private static void updateEffects()
	{
		switch (phase)
		{
		case 0:
			resetEffectTimers();
			break;
		case 1:
			elapsed += GameState.frameDelta;

			// Alpha fades linearly from 255 to 0 over 1500 units of elapsed. For example, elapsed
			// 750 gives 255 - 127 = 128.
			alpha = 255 - elapsed * 255 / 1500;
			alpha = (alpha < 0) ? 0 : alpha;
			new BoundedValue();
			new BoundedValue();
			int count = countActiveSlots(categoryIndex);
			for (int i = 0; i < count; i++)
			{
				effectCounters[i * 6].getValue();
				BoundedValue crtExp = effectCounters[i * 6 + 1];
				int crtAbility = effectCounters[i * 6 + 3].getValue();
				BoundedValue expTotal = effectCounters[i * 6 + 2];
				BoundedValue expAddingTotal = effectCounters[i * 6 + 5];

				new StringBuffer("DEBUG GG JEMBUT             ")
						.append(" --- crtExp : ").append(crtExp.getValue())
						.append(" --- crtAbility :")
						.append(crtAbility)
						.append(" --- expAddingTotal :")
						.append(expAddingTotal.getValue());
				GameState.debugPrint();

				// -2 marks a counter that has finished adding
				if (-2 != expAddingTotal.getValue())
				{
					// A leftover negative total counts as zero before stepping.
					expAddingTotal.setValue(expAddingTotal.getValue() < 0 ? 0
							: expAddingTotal.getValue());
					int expMax = getMaxValue(crtAbility);

					expAddingTotal.add(step);
					// On overshoot, the last step is undone and only the remainder to expTotal is
					// added. The total is then set to -2 so it stops.
					if (expAddingTotal.getValue() > expTotal.getValue())
					{
						expAddingTotal.subtract(step);
						crtExp.addFrom(expTotal.minus(expAddingTotal));
						expAddingTotal.setValue(-2);
					}
					else
					{
						crtExp.add(step);
					}

					// At most one ability level is gained per tick. The excess experience carries
					// into the next level.
					if (crtExp.getValue() > expMax)
					{
						crtAbility++;
						crtExp.subtract(expMax);
					}

					new StringBuffer("DEBUG GG KONTOL             ")
							.append(" --- crtExp : ").append(crtExp.getValue())
							.append(" --- crtAbility :")
							.append(crtAbility)
							.append(" --- expAddingTotal :")
							.append(expAddingTotal.getValue());
					GameState.debugPrint();

					effectCounters[i * 6 + 1] = crtExp;
					effectCounters[i * 6 + 3].setValue(crtAbility);
					effectCounters[i * 6 + 5] = expAddingTotal;
				}
			}
			// Phase 2 runs on the next call. It rolls results and returns to phase 0.
			if (elapsed > 1500)
			{
				phase = 2;
			}
			break;
		case 2:
			rollResults(categoryIndex);
			phase = 0;
			break;
		}
	}

	private static void resetEffectTimers()
	{
		elapsed = 0;
		alpha = 255;
	}

	private static void drawSlots()
	{
		if (categoryIndex != -1)
		{
			if (!isActiveStatus(currentRecord))
			{
				// Type is 1 when record byte 34 is 0. Categories 0 and 6 are swapped to fit the
				// type, and both read rating index 0.
				int type = currentRecord[34] == 0 ? 1 : 0;
				int crtIdx;

				if (type == 0 && categoryIndex == 6)
				{
					crtIdx = 0;
					categoryIndex = 0;
				}
				else if (type != 0 && categoryIndex == 0)
				{
					crtIdx = 0;
					categoryIndex = 6;
				}
				else if (type != 0 && categoryIndex == 6)
				{
					crtIdx = 0;
				}
				else
				{
					crtIdx = categoryIndex;
				}
				// A pending flag skips the animation: results are rolled at once before drawing.
				if (pendingFlag)
				{
					pendingFlag = false;
					phase = 2;
					updateEffects();
				}

				int crtSlotCount = countActiveSlots(categoryIndex);
				CanvasDraw.setText(GameState.getText(Dismissable.categoryLabels[categoryIndex]), CanvasDraw.currentLayout, 23);
				CanvasDraw.setElementParam(CanvasDraw.currentLayout, 21, 9, AppConfig.getRatingColor(currentRatings[crtIdx]));
				CanvasDraw.setText(new StringBuffer().append(currentRatings[crtIdx]).toString(), CanvasDraw.currentLayout, 21);

				CanvasDraw.drawElement(CanvasDraw.currentLayout, 20, 0, 0);
				if (currentRatings[crtIdx] != lastScores[crtIdx])
				{
					// In phase 0 the shown score catches up to the rating. In phases 1 and 2 the
					// difference is shown instead.
					switch (phase)
					{
					case 0:
						lastScores[crtIdx] = currentRatings[crtIdx];
						break;
					case 1:
					case 2:
						CanvasDraw.setText(GameState.formatDelta(currentRatings[crtIdx] - lastScores[crtIdx]), 83, 22);
						break;
					}
				}

				// The row spacing is the vertical distance between elements 101 and 92. Row n is
				// drawn at stride * n.
				int stride = CanvasDraw.getElementParam(CanvasDraw.currentLayout, 101, 3) - CanvasDraw.getElementParam(CanvasDraw.currentLayout, 92, 3);
				for (int n = 0; n < crtSlotCount; n++)
				{
					// Stat ids map to odd effect ids from 51 up. For example, stat 2 gives 55.
					int effectId = (effectCounters[n * 6].getValue() << 1) + 51;
					BoundedValue crtExp = effectCounters[n * 6 + 1];
					BoundedValue crtScore = effectCounters[n * 6 + 3];
					BoundedValue expAddingTotal = effectCounters[n * 6 + 4];
					int curY = stride * n;
					int rawValue = getStatIndex(effectId);
					boolean isEnemy = currentRecord[34] == 0;
					int targetScore = computeRating(currentRecord, rawValue, isEnemy);

					String statLabel = "";
					switch(effectId) {
						case 51:
							statLabel = GameState.getText(120);
							break;
						case 53:
							statLabel = GameState.getText(121);
							break;
						case 55:
							statLabel = GameState.getText(2662);
							break;
						case 57:
							statLabel = GameState.getText(129);
							break;
						case 59:
							statLabel = GameState.getText(131);
							break;
						case 61:
							statLabel = GameState.getText(133);
							break;
						case 63:
							statLabel = GameState.getText(132);
							break;
						case 65:
							statLabel = GameState.getText(125);
							break;
						case 67:
							statLabel = GameState.getText(130);
							break;
						case 69:
							statLabel = GameState.getText(127);
							break;
						case 71:
							statLabel = GameState.getText(122);
							break;
						case 73:
							statLabel = GameState.getText(123);
							break;
						case 75:
							statLabel = GameState.getText(2663);
							break;
						case 77:
							statLabel = GameState.getText(128);
							break;
						case 79:
							statLabel = GameState.getText(124);
							break;
						case 81:
							statLabel = GameState.getText(118);
							break;
						case 83:
							statLabel = GameState.getText(119);
							break;
						case 85:
							statLabel = GameState.getText(2121);
							break;
						case 87:
							statLabel = GameState.getText(126);
							break;
						case 89:
							statLabel = GameState.getText(134);
							break;
						case 91:
							statLabel = GameState.getText(136);
							break;
						case 93:
							statLabel = GameState.getText(135);
							break;
					}

					CanvasDraw.drawLabel(
							statLabel,
							83, 93, 0, curY);
					CanvasDraw.setElementParam(CanvasDraw.currentLayout, 94, 9, AppConfig.getRatingColor(targetScore));
					CanvasDraw.drawNumber(new StringBuffer().append(targetScore).toString(), 83, 94, 0, curY);
					CanvasDraw.drawElement(83, 97, 0, curY);
					short statPainterId = CanvasDraw.getElementParam(83, 97, 2);
					int statX = statPainterId;
					int statY = CanvasDraw.getElementParam(83, 97, 3) + curY;
					statPainterId = CanvasDraw.getElementParam(83, 97, 6);
					int statWidth = CanvasDraw.sprites[2].getFrameWidth(statPainterId);
					int statHeight = CanvasDraw.sprites[2].getFrameHeight(statPainterId);
					// Negative values mean not yet set. Experience is then taken from the record,
					// and the score from the computed rating.
					if (crtExp.getValue() < 0)
					{
						crtExp.setValue(GameState.getRecordValue(currentRecord, effectId));
					}
					if (crtScore.getValue() < 0)
					{
						crtScore.setValue(targetScore);
					}
					BoundedValue maxValue = new BoundedValue(0);
					maxValue.setValue(getMaxValue(crtScore.getValue()));
					boolean isStatic = false;
					// A score of 99 or more counts as maxed. It draws a full bar and shows text
					// 3237 instead of the value pair.
					boolean isMax = crtScore.getValue() >= 99;

					switch (phase)
					{
					case 1:
					case 2:
						isStatic = (targetScore - crtScore.getValue()) < expAddingTotal.getValue();
						if (isMax)
						{
							isStatic = false;
						}
						else
						{
							// The bar is clipped to the experience share of its width. For
							// example, exp 30 of max 120 on an 80-pixel frame shows 20 pixels.
							ClipHelper.setClip(
									statX, statY, crtExp.getValue()
											* statWidth
											/ maxValue.getValue(),
									statHeight);
							CanvasDraw.drawElement(83, 99, 0, curY);
							ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
							ClipHelper.setBlendMode(0);
							// The overlay is drawn with the fading alpha, and full opacity is
							// restored right after.
							ClipHelper.setColor(255, 255, 255, alpha);
							ClipHelper.setClip(
									statX, statY, crtExp.getValue()
											* statWidth
											/ maxValue.getValue(),
									statHeight);
							CanvasDraw.drawElement(83, 98, 0, curY);
							ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
							ClipHelper.setColor(255, 255, 255, 255);
							if (expAddingTotal.getValue() > 0)
							{
								CanvasDraw.drawNumber(GameState.formatDelta(expAddingTotal.getValue()), 83, 96, 0, curY);
							}
						}
						break;
					}
					if (!isStatic)
					{
						// A maxed-out stat shows a full bar
						if (isMax)
						{
							crtExp.setValue(maxValue.getValue());
						}
						ClipHelper.setClip(statX, statY, crtExp.getValue()
								* statWidth / maxValue.getValue(), statHeight);
						CanvasDraw.drawElement(83, 99, 0, curY);
						ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
					}
					GameState.pendingText = GameState.formatPair(GameState.toText(maxValue.getValue()), GameState.toText(crtExp.getValue()));

					if (isMax)
					{
						GameState.pendingText = GameState.getText(3237);
					}
					CanvasDraw.setElementParam(83, 100, 10, Constants.barTextStyle);
				}
				// Only the first failing check shows a message: formation, then record, then slot.
				if (getFormationIndex() <= 0)
				{
					CanvasDraw.drawMessage(GameState.getText(2652), CanvasDraw.currentLayout, 114, 0, 0);
				}
				else if (!isValidRecord(currentRecord))
				{
					CanvasDraw.drawMessage(GameState.getText(2646), CanvasDraw.currentLayout, 114, 0, 0);
				}
				else if (!isValidSlot(currentRecord, categoryIndex))
				{
					CanvasDraw.drawMessage(GameState.getText(2962), CanvasDraw.currentLayout, 114, 0, 0);
				}
			}
		}
	}


}

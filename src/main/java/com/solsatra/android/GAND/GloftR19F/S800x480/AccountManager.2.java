package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements SaveSlots, Clickable, ScreenLayout, com.solsatra.android.GAND.GloftR19F.S800x480.Focusable, Resettable, com.solsatra.android.GAND.GloftR19F.S800x480.ScreenAction, Notifiable, Dismissable, Paintable, GameData
{

	private static int        blockedElementId;
	private static int        pendingElementId;
	private static int        addFriendElementId;
	private static int        addFriendLabelId;
	private static int        friendLayoutId;

	private static String[]   careFirst;
	private static String[]   careSecond;
	private static String[]   careThird;
	private static String[]   careFourth;

	// Maps an anonymous credential to its linked social credential
	public static JSONObject  socialCredentials  = new JSONObject();

	private static boolean    trainingPointsChanged;

	public static int[]       giftCodes;
	public static Set[]       giftSets;
	public static int         pendingGiftCount;
	public static boolean     hasPendingGifts;

	public static boolean     userAgeKnown;

	private static String[]   ageLimit13Countries;
	private static String[]   ageLimit16Countries;
	private static String[]   ageLimit16OtherCountries;

	private static int        highlightCount;
	private static int[]      highlightBounds;

	public static boolean     ageLimit13Active;
	public static boolean     ageLimit16Active;
	public static boolean     ageLimitBlocked;
	public static boolean     ageLimitChanged;
	public static String      countryCode;

	private static JSONObject aliasCache;
	private static long       lastFetchTime;

	public static JSONArray   linkedCredentials;
	public static JSONObject  linkProfile;

	private static JSONObject[] credentialBuffer;
	private static JSONArray  timerEntries;

	public static void sendMessage(int template, String body, String credential)
	{
		boolean multiple = false;

		switch (template)
		{
			// Template 16 is the only one sent as a multiple message.
			case 16:
				multiple = true;
				break;

			default:
				break;
		}

		// Any failure while building or posting drops the message silently.
		try
		{
			String text = body == null ? "" : body;
			JSONObject message = new JSONObject();
			message.put("multiple", multiple);
			message.put("credential", credential);
			message.put("body", text);
			// The template number is sent as a string, both as the attachment and as the template.
			message.put("attachment", (new StringBuffer()).append(template).toString());
			message.put("template", (new StringBuffer()).append(template).toString());
			GameState.postRequest(9, message);
		}
		catch (Exception e)
		{
			;
		}
	}

	private static void setSlotInfo(int slot, String first, String second, String third, String fourth)
	{
		careFirst[slot] = first;
		careSecond[slot] = second;
		careThird[slot] = third;
		careFourth[slot] = fourth;
	}

	private static void queueGift(int gift, Set set)
	{
		// Gifts are applied at once unless they have to wait in the queue
		if (!FriendList.giftsDeferred)
		{
			grantGift(gift, 0);
			MessageQueue.showMessageId(3427, null, 0);
		}
		else
		{
			// The counter advances even for gifts granted at once, so deferred entries land at the
			// running count. The arrays need room for every counted gift.
			giftCodes[pendingGiftCount] = gift;
			giftSets[pendingGiftCount] = set;
			hasPendingGifts = true;
		}

		// pendingGiftCount counts every gift, granted or deferred, not only the ones stored.
		++pendingGiftCount;
	}

	private static void applyGift(String giftName, int giftValue, Set set)
	{
		int count = 0;
		(new StringBuffer("applyGift: gift_name ")).append(giftName).append(" gift_value ").append(giftValue);
		GameState.debugLog();

		if ("reset_Coins".equals(giftName))
		{
			if (giftValue < 0)
			{
				Wallet.setCoins(0);
			}
			else
			{
				Wallet.setCoins(giftValue);
			}
		}
		else if ("reset_User_Age".equals(giftName))
		{
			userAgeKnown = false;
			GameState.clearUserAge();
			GameState.showAgeGate();
		}
		else if ("reset_Season_Division".equals(giftName))
		{
			// The division is 3 minus the gift value, floored at 0, and it may only lower the
			// current division. For example, a value of 1 gives division 2, which is applied only
			// when the current division is 2 or higher.
			if (3 - giftValue <= 0)
			{
				PlayerProfile.setSeasonDivision(0);
			}
			else
			{
				int division = 3 - giftValue;

				if (division <= PlayerProfile.getSeasonDivision())
				{
					PlayerProfile.setSeasonDivision(division);
				}
			}
		}
		else if ("reset_Player_Team".equals(giftName))
		{
			PlayerProfile.clearTeam();
			PlayerProfile.clearSquad();
			resetTeamRoster();
			PlayerProfile.clearLineup();
			resetTeamCards();
			PlayerProfile.setFormation(PlayerProfile.defaultFormation);
			PlayerProfile.saveProfile();
			PlayerProfile.initTeam();
			PlayerProfile.cachedTeamData = null;
			PlayerProfile.cachedSquadData = null;
			PlayerProfile.addTrainingPoints(0, 1);
			PlayerProfile.saveProfile();
		}
		else if ("reset_Profile".equals(giftName))
		{
			resetProfile();
		}
		else if ("give_Coins".equals(giftName))
		{
			Wallet.clearPendingCoins(0);
			Wallet.addCurrency(0, giftValue, true);
			GameState.saveGame(31);
		}
		else if ("give_Training_Point".equals(giftName))
		{
			int trainingPoints = PlayerProfile.getTrainingPoints();

			// Never let the points drop below zero
			if (giftValue < 0 && trainingPoints + giftValue < 0)
			{
				PlayerProfile.addTrainingPoints(0, -trainingPoints);
			}
			else
			{
				PlayerProfile.addTrainingPoints(0, giftValue);
			}

			trainingPointsChanged = true;
		}
		else if ("give_Gold_Player_Card".equals(giftName))
		{
			for (; count < giftValue; count++)
			{
				int rank = RandomUtil.randomRange(5, 8);

				// Whatever randomRange returns, a gold rank never exceeds 7.
				if (rank > 7)
				{
					rank = 7;
				}

				queueGift(rank, set);
			}
		}
		else if ("give_Silver_Player_Card".equals(giftName))
		{
			for (int card = 0; card < giftValue; card++)
			{
				int roll = RandomUtil.randomRange(0, 10);
				// A roll of 0–1 gives rank 4, 2–6 gives 5, 7–8 gives 6, and anything higher gives
				// 7.
				queueGift(roll <= 1 ? 4 : roll >= 2 && roll <= 6 ? 5 : roll >= 7 && roll <= 8 ? 6 : 7, set);
			}
		}
		else if ("give_Black_Player_Card".equals(giftName))
		{
			for (; count < giftValue; count++)
			{
				queueGift(8, set);
			}
		}
		else if ("give_Normal_Player_Card".equals(giftName))
		{
			for (int card = 0; card < giftValue; card++)
			{
				int rank = RandomUtil.randomRange(1, 6);

				// A normal rank never exceeds 5.
				if (rank > 5)
				{
					rank = 5;
				}

				queueGift(rank, set);
			}
		}
	}

	public static void putFacebookCredential(String credential, JSONObject credentials)
	{
		// A mapping is only stored when the credentials hold an anonymous entry, Facebook is
		// logged in and a facebook id is present.
		if (credential != null && credentials != null && credentials.has("anonymous"))
		{
			try
			{
				if (GameState.isFacebookLoggedIn() && credentials.has("facebook"))
				{
					// The "facebook:" prefix is what getSocialProvider later matches by substring.
					socialCredentials.put(credential, (new StringBuffer("facebook:")).append(credentials.getString("facebook")).toString());
				}
			}
			catch (JSONException e)
			{
				;
			}
		}
	}

	public static void updateAgeRestrictions(boolean refresh, int age, boolean notify, boolean storeCountry)
	{
		String simCountry = com.solsatra.android.wrapper.DeviceInfo.getSimCountry();
		// The locale country is used only when the SIM country is null or empty. Either one is
		// upper-cased and trimmed.
		String country = (simCountry == null || simCountry.equals("") ? com.solsatra.android.wrapper.DeviceInfo.getLocaleCountry() : simCountry).toUpperCase().trim();

		if (GameState.forceCountry)
		{
			country = (new StringBuffer()).append(GameState.debugCountries[GameState.debugCountryIndex]).toString();
		}

		if (storeCountry)
		{
			countryCode = country;
		}

		// Checks use the stored countryCode, so with storeCountry false the earlier country
		// applies, not the one just read.
		if (isAgeLimit13Country(countryCode) && age < 13)
		{
			if (notify)
			{
				loadAgeLimits();

				if (!ageLimit13Active)
				{
					// ageLimitChanged is only ever set here, on a flip while notify is true. This
					// method never clears it.
					ageLimitChanged = true;
				}
			}

			setAgeLimit13(true);
		}
		else
		{
			if (notify)
			{
				loadAgeLimits();

				if (ageLimit13Active)
				{
					ageLimitChanged = true;
				}
			}

			setAgeLimit13(false);
		}

		if (isAgeLimit16Country(countryCode) && age < 16)
		{
			if (notify)
			{
				loadAgeLimits();

				if (!ageLimit16Active)
				{
					ageLimitChanged = true;
				}
			}

			setAgeLimit16(true);
		}
		else
		{
			if (notify)
			{
				loadAgeLimits();

				if (ageLimit16Active)
				{
					ageLimitChanged = true;
				}
			}

			setAgeLimit16(false);
		}

		// A null countryCode matches no list, so every flag ends up false.
		if (isAgeLimit16OtherCountry(countryCode) && age < 16)
		{
			AccountManager.ageLimitBlocked = true;
		}
		else
		{
			AccountManager.ageLimitBlocked = false;
		}

		loadAgeLimits();

		if (!ageLimit13Active)
		{
			loadAgeLimits();

			if (!ageLimit16Active)
			{
				loadAgeLimits();
				boolean blocked = AccountManager.ageLimitBlocked;
			}
		}
	}

	private static void layoutHighlight(short[] lines, int element, String text, String word)
	{
		int wordStart = text.indexOf(word);

		if (wordStart != -1)
		{
			int rightToLeft;

			if (GameState.languageIndex == 17)
			{
				rightToLeft = 1;
			}
			else
			{
				rightToLeft = 0;
			}

			int adjustOffsets = GameState.languageIndex == 7 ? 1 : 0;
			short areaX = CanvasDraw.getProperty(32, 31, 2);
			short areaY = CanvasDraw.getProperty(32, 31, 3);
			short fontId = CanvasDraw.getProperty(32, 31, 7);
			short areaWidth = CanvasDraw.getProperty(32, 31, 5);
			short alignId = CanvasDraw.getProperty(32, 31, 9);
			int areaRight = areaX + areaWidth;
			int lineCount = TextLayout.getLineCount(lines);
			int lineHeight = GameState.fonts[fontId].getLineHeight() + GameState.fonts[fontId].getLineSpacing();

			for (int line = 0; line < lineCount; line++)
			{
				int lineStart = TextLayout.getLineStart(lines, line);
				int lineLength = TextLayout.getLineLength(lines, line);
				int lineWidth = TextLayout.getLineWidth(lines, line);
				int offsetInLine = wordStart - lineStart;

				// Only the line that holds the word is laid out
				if (offsetInLine >= 0 && offsetInLine < lineLength)
				{
					GameState.fonts[fontId].measure(text.substring(lineStart, wordStart));
					int prefixWidth = (int) (TextLayout.getLastWidth() * GameState.fontScales[fontId] / GameState2.fontScaleBase);
					GameState.fonts[fontId].measure(word);
					int wordWidth = (int) (TextLayout.getLastWidth() * GameState.fontScales[fontId] / GameState2.fontScaleBase);
					int x = prefixWidth + areaX;
					int y = (int) (lineHeight * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) * line + areaY;

					if ((LayoutData.elementAlignment[alignId] & 1) != 0)
					{
						x += areaWidth - (int) (lineWidth * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) >> 1;
					}

					if (rightToLeft != 0)
					{
						// Mirrors x inside the area for right-to-left text, so the word's start
						// becomes its right edge.
						x = areaRight - x + areaX;
					}

					if (rightToLeft != 0)
					{
						// The element is padded 10 on each side of the word, which matches the 20
						// added to its width below.
						CanvasDraw.setProperty(32, element, 2, x - wordWidth - 10);
					}
					else
					{
						CanvasDraw.setProperty(32, element, 2, x - 10);
					}

					CanvasDraw.setProperty(32, element, 3, y);
					CanvasDraw.setProperty(32, element, 5, wordWidth + 20);

					// These shifts touch only the stored bounds below, never the element already
					// placed.
					if (adjustOffsets != 0)
					{
						if (word.compareTo(GameState.getString(2049)) == 0)
						{
							if (ScreenInfo.screenHeight != 480)
							{
								x -= 5;
							}
						}
						else if (word.compareTo(GameState.getString(2148)) == 0)
						{
							if (ScreenInfo.screenHeight != 480)
							{
								x -= 10;
							}
						}
						else if (word.compareTo(GameState.getString(2418)) == 0 && ScreenInfo.screenHeight != 480)
						{
							x -= 18;
						}
					}

					// Each match appends three ints: x, the y just under the glyphs (2 below the
					// scaled line height), and a width that is negative for right-to-left text.
					highlightBounds[highlightCount++] = x;
					highlightBounds[highlightCount++] = y + (int) (GameState.fonts[fontId].getLineHeight() * (GameState.fontScales[fontId] / GameState2.fontScaleBase)) + 2;

					if (rightToLeft != 0)
					{
						highlightBounds[highlightCount++] = -wordWidth;
					}
					else
					{
						highlightBounds[highlightCount++] = wordWidth;
					}
				}
			}
		}
	}

	// The value is only put when it differs from the stored record
	public static boolean putIfChanged(JSONObject target, String key, int value) throws JSONException
	{
		boolean changed = false;
		// The stored record is read under "CUSTOM_" plus the key and decoded with the platform
		// default charset. This method never writes that record.
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		// A null String value compares as "null".
		if (stored == null || !String.valueOf(value).equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static boolean putIfChanged(JSONObject target, String key, String value) throws JSONException
	{
		boolean changed = false;
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		if (stored == null || !String.valueOf(value).equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static boolean putIfChanged(JSONObject target, String key, JSONObject value) throws JSONException
	{
		boolean changed = false;
		byte[] stored = GameState.loadRecord(false, null, (new StringBuffer("CUSTOM_")).append(key).toString());

		// A null value throws here.
		if (stored == null || !value.toString().equals(new String(stored)))
		{
			target.put(key, value);
			changed = true;
		}

		return changed;
	}

	public static JSONObject[] dedupeCredentials(JSONObject[] entries)
	{
		String seenCredentials = "";
		String keptIndices = "";
		JSONObject[] result;

		if (entries == null)
		{
			result = null;
		}
		else
		{
			int index = 0;
			result = null;

			try
			{
				for (; index < entries.length; index++)
				{
					// The check is a substring search on a comma-joined list. A credential
					// contained in an earlier one counts as already seen.
					if (seenCredentials.indexOf(entries[index].getString("credential")) < 0)
					{
						// The first occurrence is kept and the input order is preserved.
						keptIndices = (new StringBuffer()).append(keptIndices).append(index).append(",").toString();
						seenCredentials = (new StringBuffer()).append(seenCredentials).append(entries[index].getString("credential")).append(",").toString();
					}
				}

				if (keptIndices.equals(""))
				{
					result = null;
				}
				else
				{
					String[] indices = keptIndices.split(",");

					// The returned array is the shared credentialBuffer. A later call overwrites
					// its contents.
					if (credentialBuffer.length != indices.length)
					{
						credentialBuffer = new JSONObject[indices.length];
					}

					for (int i = 0; i < indices.length; i++)
					{
						credentialBuffer[i] = entries[Integer.parseInt(indices[i])];
					}

					result = credentialBuffer;
				}
			}
			catch (JSONException e)
			{
				;
			}
		}

		return result;
	}

	public static boolean updateCredentialStatus(String credential) throws JSONException
	{
		boolean canAdd = true;
		boolean accepted;

		if (GameState.blockedCredentials.has(credential))
		{
			CanvasDraw.setVisible(friendLayoutId, blockedElementId, true);
			accepted = false;
		}
		else if (FriendList.friendStatuses.has(credential))
		{
			// A status of 4 is the only case that is cleared and returns true.
			if (FriendList.friendStatuses.getInt(credential) != 0 && FriendList.friendStatuses.getInt(credential) == 4)
			{
				FriendList.friendStatuses.remove(credential);
				CanvasDraw.setVisible(friendLayoutId, addFriendElementId, true);
				accepted = true;
			}
			else
			{
				CanvasDraw.setVisible(friendLayoutId, pendingElementId, true);
				accepted = false;
			}
		}
		else
		{
			accepted = false;
		}

		if (FriendList.friendStatuses.has(credential) || GameState.blockedCredentials.has(credential))
		{
			canAdd = false;
		}

		// Recomputed after the branches above, so an entry removed above shows the add controls
		// again unless the credential is blocked.
		CanvasDraw.setVisible(friendLayoutId, addFriendElementId, canAdd);
		CanvasDraw.setVisible(friendLayoutId, addFriendLabelId, canAdd);
		return accepted;
	}

	public static void markCredentialPending(String credential)
	{
		try
		{
			// The UI and the status of 3 change only if the request is posted without throwing.
			GameState.postRequest(2, (new JSONObject()).put("credential", credential).put("_type", 0));
			CanvasDraw.setVisible(friendLayoutId, pendingElementId, true);
			CanvasDraw.setVisible(friendLayoutId, addFriendLabelId, false);
			CanvasDraw.setVisible(friendLayoutId, addFriendElementId, false);
			FriendList.friendStatuses.put(credential, 3);
		}
		catch (Exception e)
		{
			;
		}
	}

	/**
	 * Splits on commas before the first "record". Everything from "record" on goes into the slot
	 * after the last field. For example, "1,2,3" gives {"1","2","3"} with the rest null. At most
	 * 50 slots.
	 */
	public static String[] splitRecords(String text)
	{
		int start = 0;
		int end = text.indexOf("record", 0);
		String record = null;

		if (end != -1)
		{
			record = text.substring(end, text.length());
		}
		else
		{
			end = text.length();
		}

		String[] parts = new String[50];
		int count = 0;
		int next;

		for (int position = 1; position < end; position = next)
		{
			next = text.indexOf(",", position);

			if (next != -1)
			{
				parts[count] = text.substring(start, next);
				start = next + 1;
				count++;
			}
			else
			{
				next = position;
			}

			next++;
		}

		int recordIndex = count + 1;
		parts[count] = text.substring(start, end);

		if (record != null)
		{
			parts[recordIndex] = record;
		}

		return parts;
	}

	/**
	 * For example, "3,-1,7" gives {3,-1,7}. Null or empty input gives null. A value outside
	 * -128..127 throws NumberFormatException to the caller. At most 100 values.
	 */
	public static byte[] parseByteList(String text)
	{
		byte[] result;

		if (text != null && text.length() != 0)
		{
			byte[] buffer = new byte[100];
			int start = 0;
			int count = 0;

			for (int position = 1; position < text.length(); position++)
			{
				int comma = text.indexOf(",", position);

				if (comma != -1)
				{
					buffer[count] = Byte.parseByte(text.substring(start, comma));
					start = comma + 1;
					count++;
					position = comma;
				}
			}

			int length = count + 1;
			buffer[count] = Byte.parseByte(text.substring(start, text.length()));
			result = new byte[length];
			System.arraycopy(buffer, 0, result, 0, length);
		}
		else
		{
			result = null;
		}

		return result;
	}

	public static int getRewardIcon(String rewardName)
	{
		// Gold cards, "Player_7star_Normal" and "Player_6star_7star_Normal" keep item 9. Unknown
		// names fall through to item 0, the same icon as Coins.
		int item = 9;

		if ("Coins".equals(rewardName))
		{
			item = 0;
		}
		else if ("Training_Point".equals(rewardName))
		{
			item = 2;
		}
		else if (!"Gold_Player_card".equals(rewardName))
		{
			if (!"Silver_Player_card".equals(rewardName))
			{
				if ("Black_Player_card".equals(rewardName))
				{
					item = 11;
				}
				else if ("Normal_Player_card".equals(rewardName))
				{
					item = 12;
				}
				else if ("Player_7star_Classic".equals(rewardName))
				{
					item = 11;
				}
				else if (!"Player_7star_Normal".equals(rewardName) && !"Player_6star_7star_Normal".equals(rewardName))
				{
					if (!"Player_5star_6star_Normal".equals(rewardName) && !"Player_5star_Normal".equals(rewardName))
					{
						item = 0;
					}
					else
					{
						item = 10;
					}
				}
			}
			else
			{
				item = 10;
			}
		}

		return GameState.itemIcons[item][0];
	}

	public static String sanitizeName(String name)
	{
		StringBuffer buffer = new StringBuffer(name);

		for (int i = 0; i < buffer.length(); i++)
		{
			char character = buffer.charAt(i);

			// Commas become spaces so a name cannot split the comma-joined lists built elsewhere.
			// The length is unchanged.
			if (character == '?' || character == '*' || character == ',')
			{
				buffer.setCharAt(i, ' ');
			}
		}

		return buffer.toString();
	}

	public static String wrapBidiText(String text)
	{
		// U+202A (left-to-right embedding) and U+202C (pop directional formatting) keep the text
		// left-to-right inside right-to-left strings.
		return (new StringBuffer("\u202a")).append(text).append("\u202c").toString();
	}

	public static int getUserAge(String birthDate)
	{
		int age;

		try
		{
			if (birthDate != null)
			{
				Locale locale = new Locale("en");
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
				// The birth date must match "yyyy-MM-dd HH:mm:ss" and is read as GMT. A null date
				// or a parse error gives 0.
				format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				Calendar now = Calendar.getInstance(Locale.US);
				now.setTime(new Date());
				Calendar birth = Calendar.getInstance();
				birth.setTime(format.parse(birthDate));
				birth.get(1);
				// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. For example, one
				// day before the 24th birthday gives 24 - 1 = 23.
				age = now.get(1) - birth.get(1);

				// One year less while this year's birthday is still ahead
				if (now.get(2) < birth.get(2))
				{
					age--;
				}
				else if (now.get(2) == birth.get(2) && now.get(5) < birth.get(5))
				{
					age--;
				}

				if (age < 0)
				{
					age = 0;
				}

				(new StringBuffer("cekcekcek whattttt 222  userAge : ")).append(age);
				GameState.debugLog();
			}
			else
			{
				age = 0;
			}
		}
		catch (Exception e)
		{
			age = 0;
		}

		return age;
	}

	private static boolean isAgeLimit13Country(String country)
	{
		boolean found = false;

		// The lists must hold at least 7, 42 and 3 non-null entries for these loops. A null
		// country never matches.
		for (int i = 0; i < 7; i++)
		{
			if (ageLimit13Countries[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	private static boolean isAgeLimit16Country(String country)
	{
		boolean found = false;

		for (int i = 0; i < 42; i++)
		{
			if (ageLimit16Countries[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	private static boolean isAgeLimit16OtherCountry(String country)
	{
		boolean found = false;

		for (int i = 0; i < 3; i++)
		{
			if (ageLimit16OtherCountries[i].equals(country))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	public static int resolveAlias(String alias)
	{
		String credential = null;

		try
		{
			String cached;

			// A cached value counts only if it starts with "anonymous". Anything else triggers a
			// network lookup.
			if (!aliasCache.has(alias) || !(cached = aliasCache.getString(alias)).startsWith("anonymous"))
			{
				cached = null;
			}

			credential = cached;
		}
		catch (JSONException e)
		{
			;
		}

		int status;

		if (credential == null)
		{
			GameState.executeRequest(GameState.janusClient.getRequestFactory().create(new AliasLookupRequest(alias), "", GameState.accessToken), "");
			status = GameState.getLastStatus();
		}
		else
		{
			status = 200;
		}

		// "alias" holds the id of the message to show for the result
		try
		{
			if (!GameState.isSuccess(status))
			{
				if (status == 404)
				{
					aliasCache.put("alias", 2328);
				}
				else
				{
					aliasCache.put("alias", 414);
				}
			}
			else
			{
				if (credential == null)
				{
					credential = new JSONObject(GameState.lastResponse).getString("credential");
				}

				aliasCache.put(alias, credential);

				if (GameState.blockedCredentials.has(credential))
				{
					aliasCache.put("alias", 3435);
					return status;
				}

				// A credential cached by an earlier request, stored with the value 0 below, is
				// reported as already handled.
				if (aliasCache.has(credential))
				{
					aliasCache.put("alias", 2362);
					return status;
				}

				// The status is set to 3 before the request. A status of 0 afterwards selects the
				// messages below.
				FriendList.friendStatuses.put(credential, 3);
				status = handleFriendRequest(status, (new JSONObject()).put("credential", credential).put("_type", 0));

				if (FriendList.friendStatuses.getInt(credential) == 0)
				{
					if (status == 409)
					{
						aliasCache.put("alias", 2362);
					}
					else
					{
						aliasCache.put("alias", 2326);
					}

					aliasCache.put(credential, 0);
				}
				else
				{
					aliasCache.put("alias", 2327);
				}
			}

			GameState.requestPending = false;
		}
		catch (JSONException e)
		{
			;
		}

		return status;
	}

	private static JSONObject fetchAccountInfo(String mdcId)
	{
		JSONArray array = null;
		boolean success = false;
		HttpRequest request = new HttpRequest();
		GameState.requestStartTime = GameState2.getTime();
		(new StringBuffer()).append(GameState.getServerUrl()).append("index.php/match/Account_Info/").append(GameState.janusClient.getGameCode()).append("/mdc/")
				.append(mdcId);
		GameState.debugLog();
		request.send((new StringBuffer()).append(GameState.getServerUrl()).append("index.php/match/Account_Info/").append(GameState.janusClient.getGameCode())
				.append("/mdc/").append(mdcId).toString(), "", 0, "account link", true);
		HttpResponse response = null;

		// Poll until a response arrives or the request times out
		do
		{
			// Polls every 100 ms. On timeout the request is cancelled and response stays null.
			if (GameState2.getTime() - GameState.requestStartTime > UiScale.requestTimeout)
			{
				request.cancel();
				break;
			}

			try
			{
				Thread.sleep(100L);
			}
			catch (Exception e)
			{
				;
			}

			response = request.getResponse();
		}
		while (response == null);

		GameState.requestEndTime = GameState2.getTime();
		String result;

		if (response == null)
		{
			GameState.debugLog();
			result = "";
		}
		else
		{
			result = response.getBody();
			int status = response.getStatus();
			Exception error = response.getError();

			if (status == 200 && error == null && result != null)
			{
				try
				{
					array = new JSONArray(result);
					success = true;
				}
				catch (Exception e)
				{
					try
					{
						status = new JSONObject(result).optInt("_status", 408);

						// A 404 or 403 in a non-array body counts as success, but with an empty
						// result string.
						if (status == 404 || status == 403)
						{
							success = true;
						}
					}
					catch (Exception e1)
					{
						;
					}
				}

				if (array == null)
				{
					result = "";
				}
			}
			else
			{
				(new StringBuffer("facebook: getJanusMeString failed ")).append(status);
				GameState.debugLog();
				result = "";
			}

			(new StringBuffer("getJanusMeString error=")).append(status);
			long endTime = GameState.requestEndTime;
			long startTime = GameState.requestStartTime;
			GameState.logTiming();
		}

		JSONObject info = new JSONObject();

		try
		{
			info.put("janus_me_result", success);
			info.put("janus_me_result_string", result);
		}
		catch (Exception e)
		{
			;
		}

		return info;
	}

	private static void setLinkProfile(String credential)
	{
		int index = 0;
		// The tracker id is set even when the early return below skips the rest.
		com.solsatra.tracking.client.Tracker.setUserId(GameState.isFacebookLoggedIn() ? (new StringBuffer("facebook:")).append(GameState.getFacebookId()).toString() : credential);

		try
		{
			// Nothing to do when the current social account is already linked
			if (linkedCredentials != null)
			{
				for (int i = 0; i < linkedCredentials.length(); i++)
				{
					if (linkedCredentials.getString(i)
							.equals((new StringBuffer()).append(GameState.socialNetwork).append(":").append(GameState.getSocialUserId()).toString()))
					{
						// An early return also skips onAccountLinked and the token and fetch-time
						// resets at the end.
						return;
					}
				}
			}

			GameState.executeRequest(GameState.janusClient.getRequestFactory().create(new JanusMeRequest(), "JanusMe", GameState.accessToken), "JanusMe");
			int status = GameState.getLastStatus();

			if (GameState.isSuccess(status) && GameState.lastResponse != null)
			{
				JSONObject response = new JSONObject(GameState.lastResponse);

				if (response.has("credentials"))
				{
					linkedCredentials = response.getJSONArray("credentials");
				}
			}

			(new StringBuffer("facebook: setLinkProfile - error=")).append(status);
			GameState.debugLog();
			JSONObject profile = new JSONObject();
			String anonymousIds;

			if (linkedCredentials != null)
			{
				anonymousIds = credential;

				for (; index < linkedCredentials.length(); index++)
				{
					String linked = linkedCredentials.getString(index);

					if (linked.startsWith("anonymous:"))
					{
						String anonymousId = linked.substring(linked.indexOf(":") + 1, linked.length());

						if (!anonymousId.equals(credential))
						{
							// The current credential comes first, then the other anonymous ids.
							// For example, "A" with linked "anonymous:A", "anonymous:B" and
							// "facebook:X" gives "A,B".
							anonymousIds = (new StringBuffer()).append(anonymousIds).append(",").append(anonymousId).toString();
						}
					}
				}
			}
			else
			{
				anonymousIds = credential;
			}

			profile.put("anonymous", anonymousIds);
			profile.put(GameState.socialNetwork, GameState.getSocialUserId());
			linkProfile = profile;
		}
		catch (JSONException e)
		{
			;
		}

		PlayerProfile.onAccountLinked();
		GameState.linkToken = "";
		lastFetchTime = 0L;
	}

	public static boolean isNpcCredential(String credential)
	{
		// Only ids without a colon can qualify. A null credential throws.
		return credential.indexOf(":") < 0 && (credential.indexOf("npc") >= 0 || credential.indexOf("NPC") >= 0 || credential.indexOf("BOT-") >= 0);
	}

	public static boolean isBlockedCredential(String credential)
	{
		return GameState.blockedCredentials.has(credential);
	}

	public static String getSocialProvider(String credential)
	{
		String provider = null;

		// The player's own credential never gets a provider. "google" is checked before
		// "facebook".
		if (!GameState.janusClient.getCredential().toString().equals(credential) && credential.startsWith("anonymous") && socialCredentials.has(credential))
		{
			try
			{
				String linked = socialCredentials.getString(credential);

				if (linked.indexOf("google") >= 0)
				{
					provider = "google";
				}
				else if (linked.indexOf("facebook") >= 0)
				{
					provider = "facebook";
				}
			}
			catch (Exception e)
			{
				;
			}
		}

		return provider;
	}

	private static int getTimerValue(String credential)
	{
		int timer = 0;
		int index = 0;

		try
		{
			// The first matching entry wins. No match or a read error gives 0.
			for (; index < timerEntries.length(); index++)
			{
				if (credential.equals(timerEntries.getJSONObject(index).getString("credential")))
				{
					return timerEntries.getJSONObject(index).optInt("timer", 0);
				}
			}

			return timer;
		}
		catch (Exception e)
		{
			;
		}

		return timer;
	}

}

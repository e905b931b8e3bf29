/*
 * Holds reward amounts and agency costs read from a server config response, shared as one instance
 * from getInstance. load takes a JSON object whose fields each hold JSON text and parses each
 * present field on its own. Single numbers go into BoundedValue holders after
 * GameState.encodeValue, and reward lists become parallel type and amount arrays after
 * GameState.encodeAmount. Fields absent from the response keep their previous values, which start
 * at 0 or null.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class RewardConfig implements ScreenLayout
{
    // Singleton
    private static RewardConfig instance = null;

    private int loginCount = 0;
    /**
     * Coin amount from _Reward_Login_SNS, stored encoded.
     */
    BoundedValue loginReward;

    private int tutorialCount = 0;
    private int firstLaunchCount = 0;

    /**
     * Parallel arrays: entry k of a types array is the category of the amount at entry k of the
     * matching amounts array.
     */
    int[] tutorialRewardTypes;
    int[] tutorialRewardAmounts;
    int[] firstLaunchRewardTypes;
    int[] firstLaunchRewardAmounts;

    // Reward type names from server JSON keys
    private final String[] rewardNames = {"Coins", "Training_Point", "Gold_Player_card", "Silver_Player_card", "Black_Player_card", "Normal_Player_card", "Card_Amount"};
    
    /**
     * Card amounts from _Euro_Rewards and _American_Rewards, stored encoded.
     */
    BoundedValue euroReward;
    BoundedValue americanReward;
    /**
     * Coin costs from the three _Agency_..._Cost fields, stored encoded.
     */
    private BoundedValue rookieCost;
	private BoundedValue experiencedCost;
	private BoundedValue eliteCost;

    public RewardConfig()
    {
        this.loginCount = 0;
        this.loginReward = new BoundedValue(0);
        this.tutorialCount = 0;
        this.firstLaunchCount = 0;
        this.tutorialRewardTypes = null;
        this.tutorialRewardAmounts = null;
        this.firstLaunchRewardTypes = null;
        this.firstLaunchRewardAmounts = null;
		
        this.euroReward = new BoundedValue(0);
        this.americanReward = new BoundedValue(0);
		this.rookieCost = new BoundedValue(0);
        this.experiencedCost = new BoundedValue(0);
        this.eliteCost = new BoundedValue(0);
    }

    // Parse a coin amount from JSON like {"Coins":10000}
   
    private static int parseCoins(String jsonString)
    {
        try
        {
            JSONObject obj = new JSONObject(jsonString);
            return obj.optInt("Coins", 0);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    // Parse a Card_Amount from JSON like {"Card_Amount":1}

    private static int parseCardAmount(String jsonString)
    {
        try
        {
            JSONObject obj = new JSONObject(jsonString);
            return obj.optInt("Card_Amount", 0);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    // Parse a multi-key reward JSON into type/amount arrays

    private void loadFirstLaunchRewards(String jsonString)
    {
        try
        {
            JSONObject obj = new JSONObject(jsonString);
            int count = obj.length();
            this.firstLaunchRewardTypes = new int[count];
            this.firstLaunchRewardAmounts = new int[count];

            int idx = 0;
            // Stops early once every slot has been filled.
            for(int i = 0; i < 7 && idx < count; i++)
            {
                if(obj.has(rewardNames[i]))
                {
                    this.firstLaunchRewardTypes[idx] = AccountManager.getItemCategory(rewardNames[i]);
                    this.firstLaunchRewardAmounts[idx] = GameState.encodeAmount(obj.optInt(rewardNames[i], 0));
                    idx++;
                }
            }
        }
        catch(Exception e)
        {
            // parse error — leave arrays null
        }
    }

    // Singleton accessor

    public static RewardConfig getInstance()
    {
        if(instance == null)
            instance = new RewardConfig();
        return instance;
    }

    // Parse all reward JSON values from the config response

    public final void load(JSONObject cachedResponse)
    {
        try
        {
            // Login_SNS → loginReward
            if(cachedResponse.has("_Reward_Login_SNS"))
            {
                String val = cachedResponse.optString("_Reward_Login_SNS", null);
                if(val != null)
                    this.loginReward.setValue(GameState.encodeValue(parseCoins(val)));
            }

			// Finish_Tutorial → tutorialReward
			if(cachedResponse.has("_Reward_Finish_Tutorial"))
			{
				String val = cachedResponse.optString("_Reward_Finish_Tutorial", null);
				try
				{
					// Same parsing as loadFirstLaunchRewards, but it writes the tutorial arrays.
					JSONObject obj = new JSONObject(val);
					int count = obj.length();
					this.tutorialRewardTypes = new int[count];
					this.tutorialRewardAmounts = new int[count];

					int idx = 0;
					for(int i = 0; i < 7 && idx < count; i++)
					{
						if(obj.has(rewardNames[i]))
						{
							this.tutorialRewardTypes[idx] = AccountManager.getItemCategory(rewardNames[i]);
							this.tutorialRewardAmounts[idx] = GameState.encodeAmount(obj.optInt(rewardNames[i], 0));
							idx++;
						}
					}
				}
				catch(Exception e){} // parse error — leave arrays null
			}

            // First_Launch → firstLaunchRewardTypes/Amounts
            if(cachedResponse.has("_Reward_First_Launch"))
            {
                String val = cachedResponse.optString("_Reward_First_Launch", null);
                loadFirstLaunchRewards(val);
            }

            // Euro_Rewards → parse card amount
            if(cachedResponse.has("_Euro_Rewards"))
            {
                String val = cachedResponse.optString("_Euro_Rewards", null);
                if(val != null)
                    this.euroReward.setValue(GameState.encodeValue(parseCardAmount(val)));
            }

            // American_Rewards → parse card amount
            if(cachedResponse.has("_American_Rewards"))
            {
                String val = cachedResponse.optString("_American_Rewards", null);
                if(val != null)
                    this.americanReward.setValue(GameState.encodeValue(parseCardAmount(val)));
            }
			
			// _Agency_Rookie_Cost
            if(cachedResponse.has("_Agency_Rookie_Cost"))
            {
                String val = cachedResponse.optString("_Agency_Rookie_Cost", null);
                if(val != null)
                    this.rookieCost.setValue(GameState.encodeValue(parseCoins(val)));
            }
			
			// _Agency_Experienced_Cost
            if(cachedResponse.has("_Agency_Experienced_Cost"))
            {
                String val = cachedResponse.optString("_Agency_Experienced_Cost", null);
                if(val != null)
                    this.experiencedCost.setValue(GameState.encodeValue(parseCoins(val)));
            }
			
			// _Agency_Elite_Cost
            if(cachedResponse.has("_Agency_Elite_Cost"))
            {
                String val = cachedResponse.optString("_Agency_Elite_Cost", null);
                if(val != null)
                    this.eliteCost.setValue(GameState.encodeValue(parseCoins(val)));
            }
        }
        catch(Exception e) {}
    }
}

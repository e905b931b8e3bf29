package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/** The friends: the state of each friend request by credential (3 sent, 4 failed, 0-2 answered). */
public class FriendList {
    public static JSONObject friendStatuses = new JSONObject();
    /** Whether gifts wait in the queue instead of being applied at once. */
    public static boolean giftsDeferred;
}

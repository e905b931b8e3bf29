/*
 * Stand-in for the maker's online SDK friend request (AddFriendRequest): the server stand-in keeps
 * the request from the signed-in player (409 when already friends or asked).
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class AddFriendRequest extends MailRequest {

    private final String credential;

    /** The stand-in knows one kind of connection, "friend". */
    public AddFriendRequest(String credential, String kind) {
        this.credential = credential;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.addFriend(credential), null);
    }
}

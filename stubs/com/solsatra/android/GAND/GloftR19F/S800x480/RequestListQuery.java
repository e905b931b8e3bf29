/*
 * Stand-in for the maker's online SDK friend request list (RequestListQuery): the requests made to
 * the signed-in player, {json:[{id, requester:{credential}}]}, from the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class RequestListQuery extends MailRequest {

    MailResponse answer() throws JSONException {
        return MailResponse.of(Server.friendRequests());
    }
}

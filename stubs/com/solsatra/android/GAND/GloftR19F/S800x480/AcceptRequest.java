/*
 * Stand-in for the maker's online SDK friend request answer (AcceptRequest): the server stand-in accepts the
 * request with that id made to the signed-in player.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class AcceptRequest extends MailRequest {

    private final String id;

    public AcceptRequest(String id) {
        this.id = id;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.answerRequest(id, true), null);
    }
}

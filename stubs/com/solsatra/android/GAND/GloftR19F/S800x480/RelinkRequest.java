/*
 * Stand-in for the maker's online SDK account link (RelinkRequest): the server stand-in links the
 * credential to the signed-in player's account; like its sign-in, it checks no password.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class RelinkRequest extends MailRequest {

    private final String credential;

    public RelinkRequest(String credential, String password, String operation) {
        this.credential = credential;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.relink(credential), null);
    }
}

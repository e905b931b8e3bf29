/*
 * Stand-in for the maker's online SDK profile visibility write (VisibilityRequest): merges the
 * visibility ({"*":"public"}) into the signed-in player's on the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;
import org.json.JSONObject;

public class VisibilityRequest extends MailRequest {

    private JSONObject visibility;

    /** The stand-in only merges, the one operation the game sends. */
    public VisibilityRequest(String operation) {
    }

    public VisibilityRequest withVisibility(JSONObject value) {
        visibility = value;
        return this;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.setVisibility(visibility), null);
    }
}

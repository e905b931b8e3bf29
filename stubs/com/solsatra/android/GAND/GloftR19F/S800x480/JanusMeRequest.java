/*
 * Stand-in for the maker's online SDK account request (JanusMeRequest): {credentials:[...]}, the
 * credentials linked to the signed-in player's account on the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;
import org.json.JSONObject;

public class JanusMeRequest extends MailRequest {

    MailResponse answer() throws JSONException {
        return MailResponse.of(new JSONObject().put("credentials", Server.linked(Server.me)));
    }
}

/*
 * Stand-in for the maker's online SDK identity request (ProfileRequest): the signed-in player's
 * profile, {alias, ...}, from the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class ProfileRequest extends MailRequest {

    MailResponse answer() throws JSONException {
        return MailResponse.of(Server.profile());
    }
}

/*
 * Stand-in for the maker's online SDK profile write (ProfileBatchSet): merges JSON fields into a
 * profile on the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class ProfileBatchSet extends MailRequest {

    private String credential, data;

    public void setCredential(String value) {
        credential = value;
    }

    public void setData(String json) {
        data = json;
    }

    /** The stand-in only merges, the one operation the game sends. */
    public void setOperation(String operation) {
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.setProfile(credential, data), null);
    }
}

/*
 * Stand-in for the maker's online SDK request for profile fields of credentials
 * (CredentialRequest): answered {json:[{credential, field...}]} by the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class CredentialRequest extends MailRequest {

    private String credentials, fields;

    public void setCredential(String credential) {
        setCredentials(credential);
    }

    /** Credentials separated by commas. */
    public void setCredentials(String list) {
        credentials = list;
    }

    public void setFields(String list) {
        fields = list;
    }

    MailResponse answer() throws JSONException {
        return MailResponse.of(Server.credentials(credentials, fields));
    }
}

/*
 * Stand-in for the maker's online SDK alias lookup (AliasLookupRequest): {credential} of the
 * player with that alias, or 404, from the server stand-in.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class AliasLookupRequest extends MailRequest {

    private final String alias;

    public AliasLookupRequest(String alias) {
        this.alias = alias;
    }

    MailResponse answer() throws JSONException {
        return MailResponse.of(Server.findAlias(alias));
    }
}

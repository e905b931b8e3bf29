/*
 * Stand-in for the maker's online SDK request (MailRequest, the call the SDK hands back): every
 * request the game builds with new extends it and is answered by the in-process server stand-in
 * (com.solsatra.server.Server).
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;

public abstract class MailRequest {

    abstract MailResponse answer() throws JSONException;

    /** Runs the request on the server stand-in; one it cannot read (or made before sign-in) is a 400. With the device's network off the server is out of reach: no answer (status 0, as HttpRequest's for an address no one answers). */
    public MailResponse send() {
        if (!GameState.hasConnectivity())
            return new MailResponse(0, null);
        try {
            return answer();
        } catch (JSONException e) {
            return new MailResponse(400, null);
        }
    }
}

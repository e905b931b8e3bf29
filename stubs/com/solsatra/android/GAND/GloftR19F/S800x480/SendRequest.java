/*
 * Stand-in for the maker's online SDK message send (SendRequest): the server stand-in puts the
 * message in the box of each credential ("x,y").
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class SendRequest extends MailRequest {

    private final MessageBody message;
    private final String box, to;

    public SendRequest(MessageBody message, String box, String to) {
        this.message = message;
        this.box = box;
        this.to = to;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.send(message, box, to), null);
    }
}

/*
 * Stand-in for the maker's online SDK message delete (DeleteMessageRequest): removes a message
 * from a box of the signed-in player on the server stand-in, or 404.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class DeleteMessageRequest extends MailRequest {

    private final String box, id;

    public DeleteMessageRequest(String box, String id) {
        this.box = box;
        this.id = id;
    }

    MailResponse answer() throws JSONException {
        return new MailResponse(Server.delete(box, id), null);
    }
}

/*
 * Stand-in for the maker's online SDK response (MailResponse): the status of a request and the
 * body text the server stand-in answered.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class MailResponse {

    public final int status;
    public final String body;

    public MailResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /** 200 with the body, or 404 when the server stand-in has nothing (null). */
    static MailResponse of(Object body) {
        return body == null ? new MailResponse(404, null) : new MailResponse(200, body.toString());
    }
}

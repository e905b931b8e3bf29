/*
 * Stand-in for the maker's SDK HTTP response (HttpResponse): status, body and error.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class HttpResponse {

    private final int status;
    private final String body;
    private final Exception error;

    HttpResponse(int status, String body, Exception error) {
        this.status = status;
        this.body = body;
        this.error = error;
    }

    public String getBody() {
        return body;
    }

    public int getStatus() {
        return status;
    }

    public Exception getError() {
        return error;
    }
}

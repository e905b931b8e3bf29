/*
 * Stand-in for the maker's online service SDK object (the core's onlineService): the sign-in
 * credentials and the auth, storage, messages and friends services. In the stand-in these are all
 * this one connection to the in-process server stand-in: a request is answered at once.
 */
package com.solsatra.online;

import com.solsatra.android.GAND.GloftR19F.S800x480.MailRequest;
import com.solsatra.android.GAND.GloftR19F.S800x480.MailResponse;
import com.solsatra.server.Server;

public class OnlineService {

    private String username, password, credentialType;

    public OnlineService getCredentials() {
        return this;
    }

    public OnlineService getAuth() {
        return this;
    }

    public OnlineService getStorage() {
        return this;
    }

    public OnlineService getMessages() {
        return this;
    }

    public OnlineService getFriends() {
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String name) {
        username = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String word) {
        password = word;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(String type) {
        credentialType = type;
    }

    /** Signs in with the credentials; the server stand-in lets every one in. */
    public void login() {
        try {
            Server.login(toString());
        } catch (Exception e) {
        }
    }

    public MailResponse request(MailRequest request, String tag, int timeout) {
        return request.send();
    }

    /** The credential, "type:username". */
    public String toString() {
        return credentialType + ":" + username;
    }
}

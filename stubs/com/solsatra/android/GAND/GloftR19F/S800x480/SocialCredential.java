/*
 * Stand-in for the maker's online SDK social credential (SocialCredential): "network:id".
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class SocialCredential {

    private final String credential;

    public SocialCredential(String network, String id, String name) {
        credential = network + ":" + id;
    }

    public String toString() {
        return credential;
    }
}

/*
 * Stand-in for the maker's online SDK content request (PromoInfoRequest): the info of a promo sprite, as the server stand-in holds it.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class PromoInfoRequest extends ConfigRequest {

    public PromoInfoRequest(String name) {
        super("promo/", name);
    }
}

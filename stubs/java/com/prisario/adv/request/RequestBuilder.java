package com.prisario.adv.request;

/**
 * Stand-in for the maker's ad SDK (not available): which placements may request ads. No ad unit
 * is configured here, so no placement has an id and none is enabled.
 */
public class RequestBuilder {

    public static AdmobIdGroup getAdmobIdGroup(String placement) {
        return null;
    }

    public static boolean isEnabled(int type, String placement) {
        return false;
    }
}

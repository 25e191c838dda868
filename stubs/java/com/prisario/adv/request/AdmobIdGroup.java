package com.prisario.adv.request;

/**
 * Stand-in for the maker's ad SDK (not available): the ad unit id behind a placement.
 */
public class AdmobIdGroup {
    private final String id;

    public AdmobIdGroup(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

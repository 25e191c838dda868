package com.prisario.adv;

import com.lb.library.Callbacks;

import adconfig.AdSwitches;

/**
 * Stand-in for the maker's ad SDK (not available): the ad switches in force, changeable after
 * start.
 */
public class AdvSettings {
    private AdSwitches switches = new AdSwitches();

    void setSwitches(AdSwitches switches) {
        this.switches = switches;
    }

    /**
     * Hands the switches to the consumer, which changes them in place.
     */
    public void update(Callbacks.Consumer consumer) {
        consumer.accept(switches);
    }
}

package com.prisario.adv;

import com.lb.library.Callbacks;

import adconfig.AdActivityOptions;
import adconfig.AdSwitches;
import adconfig.CommonOptions;
import adconfig.PlacementList;

/**
 * Stand-in for the maker's ad SDK (not available): the configuration handed to
 * {@link AdManager#init}; each consumer receives the part it configures.
 */
public class AdConfig {
    final CommonOptions commonOptions = new CommonOptions();
    final AdActivityOptions activityOptions = new AdActivityOptions();
    final AdSwitches switches = new AdSwitches();
    final PlacementList placements = new PlacementList();

    public AdConfig withCommonOptions(Callbacks.Consumer consumer) {
        consumer.accept(commonOptions);
        return this;
    }

    public AdConfig withActivityOptions(Callbacks.Consumer consumer) {
        consumer.accept(activityOptions);
        return this;
    }

    public AdConfig withSwitches(Callbacks.Consumer consumer) {
        consumer.accept(switches);
        return this;
    }

    public AdConfig withPlacements(Callbacks.Consumer consumer) {
        consumer.accept(placements);
        return this;
    }
}

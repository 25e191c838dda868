package com.welmerix.common.view.navigation;

/**
 * Told of a click on an item of a {@link NavigationLayout}, by the item's index among its children.
 */
public interface OnNavigationClickListener {

    void onNavigationClick(int index);
}

package tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * Brings a tab strip up to date after its tabs were rebuilt: the selected tab is scrolled into
 * view and the strip laid out again.
 */
public abstract class TabLayoutHelper {

    public static void refreshTabs(final TabLayout tabLayout) {
        tabLayout.post(() -> {
            int selected = tabLayout.getSelectedTabPosition();
            if (selected >= 0) {
                tabLayout.setScrollPosition(selected, 0f, true);
            }
            tabLayout.requestLayout();
        });
    }
}

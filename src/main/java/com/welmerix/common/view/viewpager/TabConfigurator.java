package com.welmerix.common.view.viewpager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Links a TabLayout to a ViewPager2: one tab per page, each shaped by the callback, the selected
 * tab following the page and a tab click turning to its page. Built on TabLayoutMediator.
 */
public class TabConfigurator {

    public interface TabConfigCallback {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mMediator;

    public TabConfigurator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull final TabConfigCallback callback) {
        mMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                callback.onConfigureTab(tab, position);
            }
        });
    }

    /** Builds the tabs from the pager's adapter (which must be set) and keeps them in step. */
    public void attach() {
        mMediator.attach();
    }
}

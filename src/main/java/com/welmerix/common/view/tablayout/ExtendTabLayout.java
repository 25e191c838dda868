package com.welmerix.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs are shaped by a {@link TabConfigurationStrategy} as they are added, also
 * the tabs that setupWithViewPager makes from a ViewPager's adapter (and makes again when the
 * adapter changes).
 */
public class ExtendTabLayout extends TabLayout {

    public interface TabConfigurationStrategy {
        void configureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private TabConfigurationStrategy mStrategy;

    public ExtendTabLayout(Context context) {
        super(context);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the strategy and applies it to the tabs already there. */
    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        mStrategy = strategy;
        if (strategy != null) {
            for (int i = 0; i < getTabCount(); i++) {
                TabLayout.Tab tab = getTabAt(i);
                if (tab != null) {
                    strategy.configureTab(tab, i);
                }
            }
        }
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (mStrategy != null) {
            mStrategy.configureTab(tab, position);
        }
    }
}

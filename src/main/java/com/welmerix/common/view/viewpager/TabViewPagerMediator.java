package com.welmerix.common.view.viewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps a {@link CustomTabLayout} in step with a ViewPager2: one tab per page, inflated from the
 * callback's layout and bound by it; the tab of the current page is selected and a click on a tab
 * turns to its page. The tabs are rebuilt whenever the pager's adapter reports a change.
 */
public class TabViewPagerMediator {

    public interface TabItemCallback {
        int getLayoutId();

        void onBindTab(View itemView, int position);
    }

    private final CustomTabLayout mTabLayout;
    private final ViewPager2 mViewPager;
    private final TabItemCallback mCallback;
    private RecyclerView.Adapter<?> mAdapter;
    private boolean mAttached;

    private final ViewPager2.OnPageChangeCallback mPageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mTabLayout.selectTab(position);
        }
    };

    private final RecyclerView.AdapterDataObserver mAdapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }
    };

    public TabViewPagerMediator(@NonNull CustomTabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull TabItemCallback callback) {
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        mCallback = callback;
    }

    /** Builds the tabs; the pager must already have its adapter. */
    public void attach() {
        if (mAttached) {
            throw new IllegalStateException("TabViewPagerMediator is already attached");
        }
        mAdapter = mViewPager.getAdapter();
        if (mAdapter == null) {
            throw new IllegalStateException("TabViewPagerMediator attached before ViewPager2 has an adapter");
        }
        mAttached = true;
        mViewPager.registerOnPageChangeCallback(mPageCallback);
        mAdapter.registerAdapterDataObserver(mAdapterObserver);
        populateTabs();
    }

    private void populateTabs() {
        mTabLayout.removeAllTabs();
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = mTabLayout.addTab(mCallback.getLayoutId());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mCallback.onBindTab(tab, position);
        }
        if (count > 0) {
            mTabLayout.selectTab(Math.min(mViewPager.getCurrentItem(), count - 1));
        }
    }
}

package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.gallery.module.home.BasePagerItem;

import java.util.List;

/**
 * The pages of the gallery home (Pictures, Albums): each page is attached once and stays, the
 * pager only shows it.
 */
public class MainPagerAdapter extends PagerAdapter {

    private final List<BasePagerItem> mItems;
    private final List<String> mTitles;

    public MainPagerAdapter(List<BasePagerItem> items, List<String> titles) {
        mItems = items;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePagerItem item = mItems.get(position);
        if (!item.isAttached()) {
            item.attachToParent(container);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are kept (the offscreen limit covers all of them); they detach when the screen ends.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((BasePagerItem) object).getContentView() == view;
    }
}

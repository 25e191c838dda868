package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BasePager;

import java.util.List;

/**
 * View-pager adapter over {@link BasePager} pages, each titled by the string at its index.
 */
public class PagerItemAdapter extends PagerAdapter {

    private final AppCompatActivity activity;
    private final List<BasePager> pagers;
    private final List<String> titles;

    public PagerItemAdapter(AppCompatActivity activity, List<BasePager> pagers, List<String> titles) {
        this.activity = activity;
        this.pagers = pagers;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePager pager = pagers.get(position);
        pager.attachToParent(container);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePager) object).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BasePager) object).getContentView() == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}

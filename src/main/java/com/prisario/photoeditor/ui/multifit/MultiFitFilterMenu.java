/*
 * Hosts the filter, adjust and glitch pages of the multi-fit editor in a non-swiping ViewPager
 * with tabs. The three page objects are created once in initView and reused; each open(what)
 * rebuilds the page and title lists for a request code, installs a new adapter and selects a page.
 * currentPagerItem tracks the selected page and decides what hide, onBackPressed and show act on,
 * while the page-change listener shows a seek bar only for a selected adjust or glitch page.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import app.config.BgGroupData;

import java.util.ArrayList;
import java.util.List;

public class MultiFitFilterMenu extends BaseMenu implements View.OnClickListener {

    /**
     * Kept parallel with titles: the title at index i labels the page at index i, and both are
     * rebuilt by open.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private MultiFitActivity mActivity;
    private NoScrollViewPager viewPager;
    private ExtendTabLayout tabLayout;
    /**
     * Null until open or a page selection sets it, so open must run before onBackPressed is
     * called.
     */
    private BasePager currentPagerItem;
    private MultiFitFilterPager filterPagerItem;
    private MultiFitAdjustPager adjustPagerItem;
    private MultiFitGlitchView glitchPagerItem;
    private MultiFitConfigure multiFitConfigure;

    public MultiFitFilterMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        mActivity = activity;
        multiFitConfigure = configure;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 196.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_menu_fit_filter;
    }

    /**
     * Hiding closes the filter page through its own back handling and just hides the seek bar of
     * an adjust or glitch page.
     */
    @Override
    public void hide() {
        if (currentPagerItem instanceof MultiFitFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof MultiFitGlitchView) {
            ((MultiFitGlitchView) currentPagerItem).showSeekBarLayout(false);
        }
    }

    public void initView() {
        ImageView confirm = view.findViewById(R.id.iv_close);
        confirm.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // These instances are reused by every open call, so page state lives as long as this menu.
        filterPagerItem = new MultiFitFilterPager(mActivity, multiFitConfigure);
        adjustPagerItem = new MultiFitAdjustPager(mActivity, multiFitConfigure);
        glitchPagerItem = new MultiFitGlitchView(mActivity, multiFitConfigure);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A filter page never shows its seek bar here, while an adjust or glitch page
                // shows its bar only when selected.
                currentPagerItem = pagerItems.get(position);
                // Only the selected adjust/glitch page shows its seek bar
                for (BasePager pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        if (pagerItem instanceof MultiFitFilterPager) {
                            ((MultiFitFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof MultiFitAdjustPager) {
                            ((MultiFitAdjustPager) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof MultiFitGlitchView) {
                            ((MultiFitGlitchView) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        if (pagerItem instanceof MultiFitFilterPager) {
                            ((MultiFitFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof MultiFitAdjustPager) {
                            ((MultiFitAdjustPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof MultiFitGlitchView) {
                            ((MultiFitGlitchView) pagerItem).showSeekBarLayout(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Delegates back handling to the selected page, whose result tells the caller whether it
        // was consumed.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click hides the menu.
        mActivity.hideMenu();
    }

    public void open(int what) {
        pagerItems.clear();
        titles.clear();
        // 100-102 show all configured pages, 103-105 show a single page
        if (what == 100 || what == 101 || what == 102) {
            // Type 0, 1 and 2 in the config select the filter, adjust and glitch pages, in config
            // order.
            List<BgGroupData> groupDataList = EditorManager.getInstance().getEditorConfig().getFilterGroups();
            for (BgGroupData groupData : groupDataList) {
                if (groupData.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (groupData.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (groupData.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(groupData.getTitleResId()));
            }
        } else if (what == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(R.string.filter));
        } else if (what == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(R.string.adjust));
        } else if (what == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(R.string.glitch));
        }
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void configureTab(@NonNull TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(R.layout.layout_tab_editor_menu, tab.view, false);
                TextView tabText = tabView.findViewById(R.id.tab_text);
                tabText.setText(titles.get(position));
                // With one page the tab acts as a plain header: white 16sp text and no background.
                if (pagerItems.size() == 1) {
                    tabText.setTextColor(Color.WHITE);
                    tabText.setTextSize(16f);
                    tabView.setBackground(null);
                }
                tab.setCustomView(tabView);
            }
        });
        // The 60dp by 2dp indicator is only used when there are tabs to choose between; a single
        // tab gets a transparent one.
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dpToPx(mActivity, 60.0F), DensityUtils.dpToPx(mActivity, 2.0F)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new adapter on each open makes the pager show the rebuilt list.
        PagerItemAdapter adapter = new PagerItemAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping and animation are off, so pages change only through tab taps or the code below.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Linked after the adapter is set so the tabs are built from the new pages and titles.
        tabLayout.setupWithViewPager(viewPager);
        // Example: config types 0, 1, 2 and what = 101 select page 1, the adjust page; setting the
        // field directly keeps it right even when the pager is already on that index and no
        // selection callback follows.
        if (what == 100) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
        } else if (what == 101) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
        } else if (what == 102) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
        } else if (what == 103) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
        } else if (what == 104) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
        } else if (what == 105) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
        }
    }

    @Override
    public void show(){
        // Each page reloads its data on every show, not only the selected one.
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        // Shows the seek bar of a selected adjust or glitch page; a filter page's bar is left as
        // it is.
        if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof MultiFitGlitchView) {
            ((MultiFitGlitchView) currentPagerItem).showSeekBarLayout(true);
        }
    }
}

/*
 * Shows filter, adjust and glitch pagers for the template editor as tabs over a ViewPager that
 * cannot be swiped. open(selectedIndex) rebuilds the page list: codes 100 to 102 load every group
 * from the editor config, and 103 to 105 show a single pager alone. open then picks the starting
 * page. currentPagerItem tracks the visible page and decides back handling and which seek-bar
 * layout is shown. show turns off swapping in the TemplateViewGroup and refreshes every page, and
 * hide turns swapping back on. The three pager instances are created once and reused by every open
 * call.
 */
package com.prisario.photoeditor.ui.template;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import app.config.BgGroupData;

import java.util.ArrayList;
import java.util.List;

public class TemplateFilterMenu extends BaseMenu implements View.OnClickListener {

    /**
     * Parallel lists: the title at each index labels the pager at the same index, and both are
     * cleared and refilled on every open.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private ExtendTabLayout tabLayout;
    private TemplateActivity mActivity;
    private TemplateViewGroup templateViewGroup;
    private TemplateFilterPager filterPagerItem;
    private TemplateGlitchPager glitchPagerItem;
    private TemplateAdjustPager adjustPagerItem;

    /**
     * Null until open or a page selection sets it. onBackPressed dereferences it, so open must run
     * before a back press reaches this menu.
     */
    private BasePager currentPagerItem;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        mActivity = activity;
        this.templateViewGroup = templateViewGroup;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 196.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_filter_menu;
    }

    @Override
    public void hide() {
        // Hiding re-enables swapping in the template view. The filter pager gets a back press to
        // close its own state, and the adjust and glitch pagers only hide their seek bars.
        templateViewGroup.setSwapEnabled(true);
        if (currentPagerItem instanceof TemplateFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof TemplateAdjustPager) {
            ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof TemplateGlitchPager) {
            ((TemplateGlitchPager) currentPagerItem).showSeekBarLayout(false);
        }
    }

    public void initView() {
        // Despite its save-style id, this button only closes the menu through the activity.
        ImageView btnClose = (ImageView) view.findViewById(R.id.editor_iv_save);
        btnClose.setOnClickListener(this);

        tabLayout = (ExtendTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
        filterPagerItem = new TemplateFilterPager(mActivity, templateViewGroup);
        adjustPagerItem = new TemplateAdjustPager(mActivity, templateViewGroup);
        glitchPagerItem = new TemplateGlitchPager(mActivity, templateViewGroup);

        // On a page change, only an adjust or glitch page that is now current shows its seek bar.
        // The filter pager's seek bar stays hidden in both branches.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerItem = pagerItems.get(position);
                for (BasePager item : pagerItems) {
                    if (item == currentPagerItem) {
                        if (item instanceof TemplateFilterPager) {
                            ((TemplateFilterPager) item).showSeekBarLayout(false);
                        } else if (item instanceof TemplateAdjustPager) {
                            ((TemplateAdjustPager) item).showSeekBarLayout(true);
                        } else if (item instanceof TemplateGlitchPager) {
                            ((TemplateGlitchPager) item).showSeekBarLayout(true);
                        }
                    } else {
                        if (item instanceof TemplateFilterPager) {
                            ((TemplateFilterPager) item).showSeekBarLayout(false);
                        } else if (item instanceof TemplateAdjustPager) {
                            ((TemplateAdjustPager) item).showSeekBarLayout(false);
                        } else if (item instanceof TemplateGlitchPager) {
                            ((TemplateGlitchPager) item).showSeekBarLayout(false);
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
        // Delegates entirely to the visible page, so the page decides whether the back press is
        // consumed.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    public void open(int selectedIndex) {
        pagerItems.clear();
        titles.clear();
        // Codes 100 to 102 show every config group as a tab, and they differ only in which page is
        // selected first.
        if (selectedIndex == 100 || selectedIndex == 101 || selectedIndex == 102) {
            List<BgGroupData> groupList = EditorManager.getInstance().getEditorConfig().getFilterGroups();
            for (BgGroupData groupData : groupList) {
                // Group type 0 maps to the filter pager, 1 to adjust and 2 to glitch, and each
                // group also adds its title string.
                if (groupData.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (groupData.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (groupData.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(groupData.getTitleResId()));
            }
        } else if (selectedIndex == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(R.string.stringFilter));
        } else if (selectedIndex == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(R.string.stringAdjust));
        } else if (selectedIndex == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(R.string.stringGlitch));
        }

        // With a single page, the tab reads as a plain title: white 16sp text, no background, and
        // a transparent indicator set below.
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void configureTab(TabLayout.Tab tab, final int position) {
                View customView = LayoutInflater.from(mActivity).inflate(R.layout.item_template_tab, tab.view, false);
                TextView textView = (TextView) customView.findViewById(R.id.tab_text);
                textView.setText(titles.get(position));
                if (pagerItems.size() == 1) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16.0f);
                    customView.setBackground(null);
                }
                tab.setCustomView(customView);
            }
        });
        if (pagerItems.size() > 1) {
            // With several pages, the selection indicator is a drawable 60dp wide and 2dp high.
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dpToPx(mActivity, 60.0f), DensityUtils.dpToPx(mActivity, 2.0f)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new adapter is built on every open because the page list may have changed.
        PagerItemAdapter pagerAdapter = new PagerItemAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only by tapping tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        // The start page is found with indexOf in the rebuilt list. For codes 103 to 105 the list
        // holds one page, so the index is 0. For codes 100 to 102 it is the position of that
        // pager's group in the config order.
        if (selectedIndex == 100) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        } else if (selectedIndex == 101) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        } else if (selectedIndex == 102) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        } else if (selectedIndex == 103) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        } else if (selectedIndex == 104) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        } else if (selectedIndex == 105) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        }
    }

    @Override
    public void show() {
        templateViewGroup.setSwapEnabled(false);
        // Every page refreshes its data on show, not just the visible one.
        for (BasePager basePager : pagerItems) {
            basePager.refreshData();
        }
        // Only an adjust or glitch page shows its seek bar on show, which matches the
        // page-selection rule.
        if (currentPagerItem instanceof TemplateAdjustPager) {
            ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof TemplateGlitchPager) {
            ((TemplateGlitchPager) currentPagerItem).showSeekBarLayout(true);
        }
    }
}

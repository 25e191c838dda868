/*
 * Hosts the filter, adjust and glitch pages in a tabbed pager that cannot be swiped. All three
 * pages are built once over the same FreeStyleView and reused. open(position) refills the page and
 * title lists from a code: 100–102 list the pages named by the editor config's background groups
 * and select filter, adjust or glitch, while 103–105 show that one page alone. currentPagerItem
 * tracks the visible page and decides which page shows its seek bar on show, hide and page change,
 * and which page handles back; show also refreshes every listed page.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import app.config.BgGroupData;

import java.util.ArrayList;
import java.util.List;

public class FreestyleFilterMenu extends BaseMenu implements View.OnClickListener {
    private FreestyleActivity mActivity;
    private NoScrollViewPager viewPager;
    private ExtendTabLayout tabLayout;
    /**
     * Null until open or a page change sets it. onBackPressed dereferences it directly, so open
     * must run first.
     */
    private BasePager currentPagerItem;
    /**
     * pagerItems and titles are parallel: index i of each describes the same tab, and open clears
     * and refills both together.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private FreeStyleView freeStyleView;
    private FreestyleFilterPager filterPagerItem;
    private FreestyleAdjustPager adjustPagerItem;
    private FreestyleGlitchPager glitchPagerItem;

    public FreestyleFilterMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_filter_menu;
    }

    @Override
    public void show() {
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        // On show, the filter page gets no seek-bar call, while the adjust and glitch pages bring
        // theirs back.
        if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof FreestyleGlitchPager) {
            ((FreestyleGlitchPager) currentPagerItem).showSeekBarLayout(true);
        }
    }

    @Override
    public void hide() {
        // On hide, the filter page is sent its own back handling, and the adjust and glitch pages
        // hide their seek bars.
        if (currentPagerItem instanceof FreestyleFilterPager) {
            ((FreestyleFilterPager) currentPagerItem).onBackPressed();
        } else if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof FreestyleGlitchPager) {
            ((FreestyleGlitchPager) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 196);
    }

    public void initView() {
        ImageView btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager_menu);
        filterPagerItem = new FreestyleFilterPager(mActivity, freeStyleView);
        adjustPagerItem = new FreestyleAdjustPager(mActivity, freeStyleView);
        glitchPagerItem = new FreestyleGlitchPager(mActivity, freeStyleView);
        // Added once here, so the same listener serves every later open call.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page may show a seek bar, and only if it is the adjust or
                // glitch page; the filter page and every other listed page are set to hide theirs.
                currentPagerItem = pagerItems.get(position);
                for (BasePager pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        if (pagerItem instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof FreestyleGlitchPager) {
                            ((FreestyleGlitchPager) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        if (pagerItem instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof FreestyleGlitchPager) {
                            ((FreestyleGlitchPager) pagerItem).showSeekBarLayout(false);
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
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The close button's only action is to have the activity hide the menu.
        mActivity.hideMenu();
    }

    public void open(int position) {
        pagerItems.clear();
        titles.clear();
        // Group type 0 maps to the filter page, 1 to adjust and 2 to glitch, and each group's
        // title comes from its string resource. Codes outside 100–105 leave both lists empty and
        // currentPagerItem unchanged.
        if (position == 100 || position == 101 || position == 102) {
            List<BgGroupData> groups = EditorManager.getInstance().getEditorConfig().getBackgroundGroups();
            for (BgGroupData data : groups) {
                if (data.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (data.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (data.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(data.getTitleResId()));
            }
        } else if (position == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(R.string.filter));
        } else if (position == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(R.string.adjust));
        } else if (position == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(R.string.glitch));
        }
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void configureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tab, tab.view, false);
                TextView textView = view.findViewById(R.id.tab_title);
                textView.setText(titles.get(position));
                // With a single page, its tab is restyled as a plain white 16 heading with no
                // background, and below it gets a transparent indicator instead of the 60 dp by 2
                // dp bar used for several tabs.
                if (pagerItems.size() == 1) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dpToPx(mActivity, 60), DensityUtils.dpToPx(mActivity, 2)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        PagerItemAdapter pagerItemAdapter = new PagerItemAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pagerItemAdapter);
        // Swiping is off, so tapping a tab is the only way to change pages.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // The code picks the starting page. For example, open(104) builds the list [adjust], so
        // indexOf gives 0 and adjust becomes both current and visible.
        if (position == 100) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
        } else if (position == 101) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
        } else if (position == 102) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
        } else if (position == 103) {
            currentPagerItem = filterPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
        } else if (position == 104) {
            currentPagerItem = adjustPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
        } else if (position == 105) {
            currentPagerItem = glitchPagerItem;
            viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
        }
    }
}

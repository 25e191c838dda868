/*
 * Shows a tabbed bottom menu over a collage view that switches among three pager pages: filter,
 * adjust and glitch. initView builds the three pagers once, and open rebuilds from a numeric index
 * which of them appear as tabs before it selects one. The currentPagerItem field is set by open
 * and by the page-change listener, and it decides what hide, show and onBackPressed act on. Photo
 * swapping in the collage is turned off by show and turned back on by hide.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import app.config.BgGroupData;

import java.util.ArrayList;
import java.util.List;

public class CollageFilterMenu extends BaseMenu implements View.OnClickListener {

	private CollageActivity mActivity;
	/**
	 * This is the pager that back presses, show and hide are routed to; it stays null until open
	 * or a page change sets it.
	 */
	private BasePager currentPagerItem;
	private final List<BasePager> pagerItems = new ArrayList<>();
	/**
	 * Tab labels read by tab position for the pager at the same position in pagerItems; both lists
	 * are cleared and refilled by every open call.
	 */
	private final List<String> titles = new ArrayList<>();
	private CollageView collageView;

	private CollageFilterPager filterPagerItem;
	private CollageAdjustPager adjustPagerItem;
	private GlitchPager glitchPagerItem;

	private ExtendTabLayout tabLayout;
	private NoScrollViewPager viewPager;

	public CollageFilterMenu(CollageActivity activity, CollageView collageView) {
		super(activity);
		this.mActivity = activity;
		this.collageView = collageView;
		initView();
	}

	@Override
	public int getHeight() {
		// Fixed menu height of 196 dp, converted to pixels for the screen density.
		return DensityUtils.dpToPx(mActivity, 196);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_collage_filter_menu;
	}

	@Override
	public void hide() {
		// Gives swapping back to the collage, which show turned off, and redraws it.
		collageView.setSwapEnabled(true);
		collageView.invalidate();
		// The filter pager steps back from its filter list to its set row, which also hides its
		// seek bar; the other two pagers only hide their seek bars.
		if (currentPagerItem instanceof CollageFilterPager) {
			currentPagerItem.onBackPressed();
		} else if (currentPagerItem instanceof CollageAdjustPager) {
			((CollageAdjustPager) currentPagerItem).showSeekBarLayout(false);
		} else if (currentPagerItem instanceof GlitchPager) {
			((GlitchPager) currentPagerItem).showSeekBarLayout(false);
		}
	}

	public void initView() {
		view.findViewById(R.id.iv_close_menu).setOnClickListener(this);
		tabLayout = view.findViewById(R.id.tab_layout_action);
		viewPager = view.findViewById(R.id.view_pager_menu);

		// Each pager is created once and reused by every open call, so its state carries over
		// between openings of the menu.
		filterPagerItem = new CollageFilterPager(mActivity, collageView);
		adjustPagerItem = new CollageAdjustPager(mActivity, collageView);
		glitchPagerItem = new GlitchPager(mActivity, collageView);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Mirrors the selected page so that hide, show and onBackPressed act on it.
				currentPagerItem = pagerItems.get(position);

				// 只显示选项卡相应的seekbar布局
				for (BasePager pagerItem : pagerItems) {
					if (pagerItem == currentPagerItem) {
						// On a tab change the filter pager keeps its seek bar hidden, because the
						// pager shows it itself when a filter is chosen; adjust and glitch show
						// theirs at once.
						if (pagerItem instanceof CollageFilterPager) {
							((CollageFilterPager) pagerItem).showSeekBarLayout(false);
						} else if (pagerItem instanceof CollageAdjustPager) {
							((CollageAdjustPager) pagerItem).showSeekBarLayout(true);
						} else if (pagerItem instanceof GlitchPager) {
							((GlitchPager) pagerItem).showSeekBarLayout(true);
						}
					} else {
						// Pages that are not selected hide their seek bars, so at most one seek
						// bar is visible.
						if (pagerItem instanceof CollageFilterPager) {
							((CollageFilterPager) pagerItem).showSeekBarLayout(false);
						} else if (pagerItem instanceof CollageAdjustPager) {
							((CollageAdjustPager) pagerItem).showSeekBarLayout(false);
						} else if (pagerItem instanceof GlitchPager) {
							((GlitchPager) pagerItem).showSeekBarLayout(false);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Delegates to the current pager; true means that pager used the back press to close an
		// inner list.
		return currentPagerItem.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this listener, so a click closes the menu through
		// the activity.
		mActivity.hideMenu();
	}

	public void open(int index) {
		pagerItems.clear();
		titles.clear();
		if (index == 100 || index == 101 || index == 102) {
			// 100-102 show all groups as tabs; 103-105 show a single pager
			for (BgGroupData bgGroup : EditorManager.getInstance().getEditorConfig().getFilterGroups()) {
				// Group types 0, 1 and 2 map to the filter, adjust and glitch pagers, in the order
				// the editor config lists them, and each group's title resource becomes its tab
				// label.
				if (bgGroup.getType() == 0) {
					pagerItems.add(filterPagerItem);
				} else if (bgGroup.getType() == 1) {
					pagerItems.add(adjustPagerItem);
				} else if (bgGroup.getType() == 2) {
					pagerItems.add(glitchPagerItem);
				}
				titles.add(mActivity.getString(bgGroup.getTitleResId()));
			}
		} else if (index == 103) {
			pagerItems.add(filterPagerItem);
			titles.add(mActivity.getString(R.string.filter));
		} else if (index == 104) {
			pagerItems.add(adjustPagerItem);
			titles.add(mActivity.getString(R.string.edit_adjust));
		} else if (index == 105) {
			pagerItems.add(glitchPagerItem);
			titles.add(mActivity.getString(R.string.glitch));
		}

		tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
			@Override
			public void configureTab(TabLayout.Tab tab, int position) {
				View customView = LayoutInflater.from(mActivity)
						.inflate(R.layout.item_tab_menu, tab.view, false);
				TextView textView = customView.findViewById(R.id.txt_tab_title);
				textView.setText(titles.get(position));
				// A lone tab is styled as a plain heading, with white 16sp text and no background.
				if (pagerItems.size() == 1) {
					textView.setTextColor(0xffffffff);
					textView.setTextSize(16);
					customView.setBackground(null);
				}
				tab.setCustomView(customView);
			}
		});

		// A 60 dp by 2 dp indicator marks the selected tab only when there are several tabs; a
		// single tab gets a transparent one.
		if (pagerItems.size() > 1) {
			tabLayout.setSelectedTabIndicator(
					new TabIndicatorDrawable(mActivity, DensityUtils.dpToPx(mActivity, 60), DensityUtils.dpToPx(mActivity, 2)));
		} else {
			tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
		}

		PagerItemAdapter pagerItemAdapter = new PagerItemAdapter(mActivity, pagerItems, titles);
		viewPager.setAdapter(pagerItemAdapter);
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		tabLayout.setupWithViewPager(viewPager);

		// currentPagerItem is assigned here directly instead of being left to the listener.
		// Example: with groups of type 0, 1 and 2, open(101) selects tab 1, and open(104) builds
		// one tab that holds the adjust pager at position 0.
		if (index == 100) {
			currentPagerItem = filterPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
		} else if (index == 101) {
			currentPagerItem = adjustPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
		} else if (index == 102) {
			currentPagerItem = glitchPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
		} else if (index == 103) {
			currentPagerItem = filterPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(filterPagerItem));
		} else if (index == 104) {
			currentPagerItem = adjustPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(adjustPagerItem));
		} else if (index == 105) {
			currentPagerItem = glitchPagerItem;
			viewPager.setCurrentItem(pagerItems.indexOf(glitchPagerItem));
		}
	}

	@Override
	public void show() {
		// Locks photo swapping while the menu is up, then reloads every listed pager from the
		// collage's current state before it applies the same seek bar rule as a tab change.
		collageView.setSwapEnabled(false);
		collageView.invalidate();
		for (BasePager pagerItem : pagerItems) {
			pagerItem.refreshData();
		}
		if (currentPagerItem instanceof CollageFilterPager) {
			((CollageFilterPager) currentPagerItem).showSeekBarLayout(false);
		} else if (currentPagerItem instanceof CollageAdjustPager) {
			((CollageAdjustPager) currentPagerItem).showSeekBarLayout(true);
		} else if (currentPagerItem instanceof GlitchPager) {
			((GlitchPager) currentPagerItem).showSeekBarLayout(true);
		}
	}

}

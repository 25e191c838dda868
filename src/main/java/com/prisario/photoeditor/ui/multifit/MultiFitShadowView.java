/*
 * Builds the shadow settings panel for the multi-fit editor. It is a two-page pager linked to a
 * tab strip: one page holds the size and opacity seek bars, the other a horizontal color list.
 * Each control writes its value into the shared configure object and then calls
 * activity.refreshShadow, so the preview follows every change. The panel is not attached by its
 * constructor; the caller adds it to a FrameLayout with addToLayout and later raises it with
 * bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import background.BgResourceManager;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.TabLayoutStyler;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ViewPagerAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class MultiFitShadowView
{
	private RecyclerView colorRecyclerView;
	private NoScrollViewPager viewPager;
	private CustomSeekBar sizeSeekBar;
	private CustomSeekBar opacitySeekBar;
	private TextView sizeText;
	private TextView opacityText;
	private MultiFitActivity activity;
	private TabLayout tabLayout;
	private MultiFitConfigure configure;
	private View contentView;
	private ColorAdapter colorAdapter;

	public MultiFitShadowView(final MultiFitActivity activity, final MultiFitConfigure configure)
	{
		this.activity = activity;
		this.configure = configure;
		contentView = activity.getLayoutInflater().inflate(R.layout.layout_multi_fit_shadow, null);
		// Returning true consumes every touch, so taps on empty parts of the panel do not reach
		// views behind it in the frame.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		contentView.findViewById(R.id.extra_view_first).setVisibility(View.GONE);
		contentView.findViewById(R.id.extra_view_second).setVisibility(View.GONE);
		tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
		viewPager = (NoScrollViewPager) contentView.findViewById(R.id.view_pager);
		// Swiping and page animation are turned off, so pages change only through the tabs.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		View shadowSizePage = LayoutInflater.from(activity).inflate(R.layout.layout_shadow_size_page, null);
		View shadowColorPage = LayoutInflater.from(activity).inflate(R.layout.layout_shadow_color_page, null);
		// The views and titles lists must stay in the same order. Index 0 pairs the size page with
		// the shadow title, and index 1 pairs the color page with the color title.
		List<View> views = new ArrayList<View>();
		views.add(shadowSizePage);
		views.add(shadowColorPage);
		List<String> titles = new ArrayList<String>();
		titles.add(activity.getString(R.string.shadow_title));
		titles.add(activity.getString(R.string.color_title));
		viewPager.setAdapter(new ViewPagerAdapter(views, titles));
		tabLayout.setupWithViewPager(viewPager);
		// Both indicator sizes are given in dp and converted to pixels for the device density.
		tabLayout.setSelectedTabIndicator(
				new TabIndicatorDrawable(activity, DensityUtils.dpToPx(activity, 60), DensityUtils.dpToPx(activity, 2)));
		TabLayoutStyler.styleTabLayout(tabLayout);
		// The seek bars and their labels live on the size page, not in contentView, so they are
		// looked up from shadowSizePage.
		sizeSeekBar = (CustomSeekBar) shadowSizePage.findViewById(R.id.shadow_size_seek_bar);
		opacitySeekBar = (CustomSeekBar) shadowSizePage.findViewById(R.id.shadow_opacity_seek_bar);
		sizeText = (TextView) shadowSizePage.findViewById(R.id.shadow_size_text);
		opacityText = (TextView) shadowSizePage.findViewById(R.id.shadow_opacity_text);
		sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				sizeText.setText(String.valueOf(progress));
				// fromUser is ignored, so a programmatic setProgress also writes the size and
				// triggers a shadow refresh.
				configure.setShadowSize(progress);
				activity.refreshShadow();

			}
		});
		opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				opacityText.setText(String.valueOf(progress));
				// Opacity follows the same path as size: label, then configure, then refresh on
				// every progress step.
				configure.setShadowOpacity(progress);
				activity.refreshShadow();
			}
		});
		// 16 dp converted to pixels is passed as the last two spacing arguments; the first spacing
		// argument is 0.
		int space = DensityUtils.dpToPx(activity, 16);
		colorRecyclerView = (RecyclerView) shadowColorPage.findViewById(R.id.color_recycler_view);
		// The list's own size does not depend on its contents, so adapter changes need not trigger
		// a relayout of the RecyclerView.
		colorRecyclerView.setHasFixedSize(true);
		colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
		colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		colorAdapter = new ColorAdapter(activity, BgResourceManager.getInstance(activity).getColors(),
				new ColorAdapter.ColorSelectListener()
				{

					@Override
					public void onColorSelected(int index, int color)
					{
						configure.setShadowColor(color);
						activity.refreshShadow();
						// The adapter re-reads the selection through getSelectedColor, which
						// returns the color now stored in configure, so the check mark follows the
						// stored value.
						colorAdapter.notifyCheckChanged();
					}

					@Override
					public int getSelectedColor()
					{
						// The selection comes from configure, not a local field, so it stays in
						// step with whatever last set the shadow color.
						return configure.getShadowColor();
					}
				});
		colorRecyclerView.setAdapter(colorAdapter);
	}

	/**
	 * Call this once only: a View can have only one parent, and adding contentView again throws
	 * IllegalStateException.
	 */
	public void addToLayout(FrameLayout layout)
	{
		layout.addView(contentView);
	}

	/**
	 * This only works after addToLayout has put contentView into the same layout.
	 */
	public void bringToFront(FrameLayout layout)
	{
		layout.bringChildToFront(contentView);
	}
}

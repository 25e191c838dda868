package com.prisario.photoeditor.ui.multifit;

import background.BgResourceManager;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.TabLayoutStyler;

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

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for the multi-fit shadow with two tabs: size/opacity and colour. Every change is written
 * to the shared configure object, and then the activity is asked to redraw the shadow.
 */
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
		contentView = activity.getLayoutInflater().inflate(PrimaryResourceIds.layoutMultiFitShadow, null);
		// Consumes every touch so that taps on the panel never reach the views layered beneath it.
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		contentView.findViewById(ResourceIds2.extraViewFirst).setVisibility(View.GONE);
		contentView.findViewById(ResourceIds2.extraViewSecond).setVisibility(View.GONE);
		tabLayout = (TabLayout) contentView.findViewById(ResourceIds2.tabLayout);
		viewPager = (NoScrollViewPager) contentView.findViewById(ResourceIds2.viewPager);
		// Pages change only through the tabs, because swiping is turned off.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		View shadowSizePage = LayoutInflater.from(activity).inflate(PrimaryResourceIds.layoutShadowSizePage, null);
		View shadowColorPage = LayoutInflater.from(activity).inflate(PrimaryResourceIds.layoutShadowColorPage, null);
		// The views and titles lists must stay in the same order. Tab 0 is the size/opacity page
		// and tab 1 is the colour page.
		List<View> views = new ArrayList<View>();
		views.add(shadowSizePage);
		views.add(shadowColorPage);
		List<String> titles = new ArrayList<String>();
		titles.add(activity.getString(ResourceIds3.shadowTitle));
		titles.add(activity.getString(ResourceIds3.colorTitle));
		viewPager.setAdapter(new ViewPagerAdapter(views, titles));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicator(
				new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60), DensityUtils.dp2px(activity, 2)));
		TabLayoutStyler.apply(tabLayout);
		sizeSeekBar = (CustomSeekBar) shadowSizePage.findViewById(ResourceIds2.shadowSizeSeekBar);
		opacitySeekBar = (CustomSeekBar) shadowSizePage.findViewById(ResourceIds2.shadowOpacitySeekBar);
		sizeText = (TextView) shadowSizePage.findViewById(ResourceIds2.shadowSizeText);
		opacityText = (TextView) shadowSizePage.findViewById(ResourceIds2.shadowOpacityText);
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

			// Runs on every progress change, including ones that do not come from the user. Each
			// step stores the size and redraws at once.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				sizeText.setText(String.valueOf(progress));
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

			// Same live update as the size bar: the text, the configure object and a shadow redraw
			// on every step.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				opacityText.setText(String.valueOf(progress));
				configure.setShadowOpacity(progress);
				activity.refreshShadow();
			}
		});
		// 16dp gap used for the item decoration of the colour row.
		int space = DensityUtils.dp2px(activity, 16);
		colorRecyclerView = (RecyclerView) shadowColorPage.findViewById(ResourceIds2.colorRecyclerView);
		colorRecyclerView.setHasFixedSize(true);
		colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
		colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		colorAdapter = new ColorAdapter(activity, BgResourceManager.getInstance(activity).getColors(),
				new ColorAdapter.ColorSelectListener()
				{

					@Override
					public void onColorSelected(int index, int color)
					{
						// The colour must be stored before notifyCheckChanged, because the adapter
						// reads the checked state back through getSelectedColor.
						configure.setShadowColor(color);
						activity.refreshShadow();
						colorAdapter.notifyCheckChanged();
					}

					@Override
					public int getSelectedColor()
					{
						return configure.getShadowColor();
					}
				});
		colorRecyclerView.setAdapter(colorAdapter);
	}

	/**
	 * Adds the panel to the container. A view can have only one parent, so call this once and use
	 * bringToFront afterwards.
	 */
	public void addToLayout(FrameLayout layout)
	{
		layout.addView(contentView);
	}

	public void bringToFront(FrameLayout layout)
	{
		layout.bringChildToFront(contentView);
	}
}

/*
 * Shows the glitch-filter picker for the multi-fit editor: a horizontal list of glitch filters and
 * a seek bar that tunes the selected one. The selected filter sits in `filter`, and the adapter
 * reads it back through getSelectedGlitch. Choosing an entry, or releasing the seek bar, writes
 * that filter into the shared configure object and asks the activity to redraw the bitmap. The
 * constructor loads the filter list before initView, because the adapter is built from it.
 * refreshData runs last, because it uses the adapter and the seek bar.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import java.util.List;

import filter.Filter;
import adjustfilter.AdjustableFilter;

public class MultiFitGlitchView extends BasePager
{
	private MultiFitActivity activity;
	private MultiFitConfigure configure;
	private RecyclerView glitchRecyclerView;
	private FilterSeekBar filterSeekBar;
	private TextView valueText;
	private LinearLayout seekBarLayout;
	private Filter filter;
	private GlitchAdapter glitchAdapter;
	/**
	 * Raw list from the filter manager. Entry 0 is the fallback when configure holds no glitch
	 * filter, so refreshData needs the list to be non-empty.
	 */
	private List glitches;

	public MultiFitGlitchView(MultiFitActivity activity, MultiFitConfigure configure)
	{
		super(activity);
		this.activity = activity;
		this.configure = configure;
		glitches = EditorManager.getInstance().getFilterManager().getGlitchFilters();
		initView();
		refreshData();
	}

	private void initView()
	{
		mContentView = activity.getLayoutInflater().inflate(R.layout.layout_multi_fit_glitch, null);
		seekBarLayout = (LinearLayout) mContentView.findViewById(R.id.seek_bar_layout);
		valueText = (TextView) seekBarLayout.getChildAt(1);
		filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
		filterSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Non-adjustable filters ignore the bar, and their label is left unchanged.
				if (filter instanceof AdjustableFilter)
				{
					AdjustableFilter adjustableFilter = (AdjustableFilter) filter;
					adjustableFilter.setValue(progress);
					valueText.setText(String.valueOf(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The filter was already changed on each progress step, so the bitmap is rebuilt
				// only once, when the drag ends, not on every step.
				configure.setGlitchFilter(filter);
				activity.refreshBitmap();
			}
		});
		int horizontalSpacing = DensityUtils.dpToPx(activity, 2);
		glitchRecyclerView = (RecyclerView) mContentView.findViewById(R.id.glitch_recycler_view);
		glitchRecyclerView.addItemDecoration(
				new SpaceItemDecoration2(horizontalSpacing, true, false, horizontalSpacing, horizontalSpacing));
		glitchRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		glitchAdapter = new GlitchAdapter(this.activity, glitches, new GlitchAdapter.OnGlitchSelectListener()
		{

			@Override
			public void onGlitchSelected(int index, Filter filter)
			{
				MultiFitGlitchView.this.filter = filter;
				// Every entry except index 0 is cast to AdjustableFilter without a check. It is
				// reset to its default value, and the bar and label are moved to match.
				if (index != 0)
				{
					((AdjustableFilter) MultiFitGlitchView.this.filter)
							.setValue(((AdjustableFilter) MultiFitGlitchView.this.filter).getDefaultValue());
					filterSeekBar.setProgress(((AdjustableFilter) MultiFitGlitchView.this.filter).getDefaultValue());
					valueText.setText(String.valueOf(((AdjustableFilter) MultiFitGlitchView.this.filter).getDefaultValue()));
				}
				configure.setGlitchFilter(MultiFitGlitchView.this.filter);
				activity.refreshBitmap();
				// The bar only becomes visible if the chosen filter is adjustable; otherwise
				// showSeekBarLayout hides it.
				showSeekBarLayout(true);
			}

			@Override
			public Filter getSelectedGlitch()
			{
				return filter;
			}
		});
		glitchRecyclerView.setAdapter(glitchAdapter);
	}

	@Override
	public void refreshData()
	{
		// The fallback to the first entry is not written back into configure.
		filter = this.configure.getGlitchFilter() == null ? (Filter) glitches.get(0) : configure.getGlitchFilter();
		glitchAdapter.refreshChecked();
		// For a non-adjustable filter, the bar and label keep their previous values.
		if (filter instanceof AdjustableFilter)
		{
			valueText.setText(String.valueOf(((AdjustableFilter) filter).getValue()));
			filterSeekBar.setProgress(((AdjustableFilter) filter).getValue());
		}
	}

	public void showSeekBarLayout(boolean show)
	{
		if (show && filter instanceof AdjustableFilter)
		{
			seekBarLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE, unlike GONE, keeps the bar's space in the layout, so the list does not
			// shift when the bar hides.
			seekBarLayout.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Provides the filter page of the collage filter menu as a two-level picker: a row of filter sets
 * and, after a set is tapped, a row of that set's filters with a strength seek bar. A chosen
 * filter and its set position are passed to the collage view, and refreshData reads them back from
 * the selected photo or, when no photo is selected, from the collage as a whole.
 * mFilterSetPosition is the set of the applied filter, mFilterSetOpenPosition is the set being
 * browsed, and both adapters read these through listener callbacks.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import cb.ViewAnimator2;
import config.FilterConfig;
import decoration.EdgeSpacingDecoration;
import decoration.SpaceItemDecoration2;
import filter.Filter;

public class CollageFilterPager extends BasePager implements View.OnClickListener {

	private CollageActivity activity;
	private FilterConfig filterConfig;
	/**
	 * First set by the constructor's refreshData call, before any listener can read it.
	 */
	private Filter currentFilter;

	private LinearLayout layoutSeekBar;
	private TextView tvProgress;
	private FilterSeekBar seekBarFilter;

	private FilterAdapter filterAdapter;
	private FilterSetAdapter mFilterSetAdapter;

	private RecyclerView mFilterSetRecyclerView;
	private FrameLayout filterLayout;
	private RecyclerView mFilterRecyclerView;
	private CollageView collageView;
	private int mFilterSetPosition;   //滤镜组位置
	private int mFilterSetOpenPosition;  //滤镜组打开位置

	public CollageFilterPager(CollageActivity activity, CollageView collageView) {
		super(activity);
		this.activity = activity;
		this.collageView = collageView;
		filterConfig = EditorManager.getInstance().getFilterConfig();
		initView();
		refreshData();
	}

	private void initView() {
		mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_collage_filter_pager, null);
		layoutSeekBar = mContentView.findViewById(R.id.layout_seekbar_progress);
		// Depends on layout order: child 0 of the seek bar row is the seek bar and child 1 is its
		// label.
		tvProgress = (TextView) layoutSeekBar.getChildAt(1);
		seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);

		// 调整滤镜强度
		seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// 拖动滚动条改变强度
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tvProgress.setText(String.valueOf(progress));
				// Strength goes to the filter object during the drag, but the collage re-applies
				// it only in onStopTrackingTouch, once per drag.
				currentFilter.setProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				collageView.setFilter(currentFilter, mFilterSetPosition);
			}
		});

		// 滤镜组列表
		mFilterSetRecyclerView = mContentView.findViewById(R.id.rv_item_filter_set);
		int dp2 = DensityUtils.dpToPx(mActivity, 2);
		SpaceItemDecoration2 decoration = new SpaceItemDecoration2(dp2, true, false, dp2, dp2);
		mFilterSetRecyclerView.addItemDecoration(decoration);
		mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
		mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetSelectionListener() {
			@Override
			public int getSelectedIndex() {
				return mFilterSetPosition;
			}

			@Override
			public void clearSelection() {
				// Resets to set 0 and the config's default filter and applies that to the collage
				// at once.
				mFilterSetPosition = 0;
				currentFilter = filterConfig.getDefaultFilter();
				collageView.setFilter(currentFilter, mFilterSetPosition);
			}

			@Override
			public void onSetSelected(int index) {
				// Opening a set only changes what is browsed; the applied filter and
				// mFilterSetPosition stay as they are until a filter is picked.
				mFilterSetOpenPosition = index;
				filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
				mFilterRecyclerView.scrollToPosition(0);
				ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
			}
		});
		mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

		// 滤镜列表
		filterLayout = mContentView.findViewById(R.id.layout_filter);
		mFilterRecyclerView = mContentView.findViewById(R.id.rv_item_filter);
		mFilterRecyclerView.addItemDecoration(new EdgeSpacingDecoration(dp2, true, false, dp2, dp2, DensityUtils.dpToPx(mActivity, 56)));
		mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
		filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionListener() {
			@Override
			public int getSelectedSetIndex() {
				return mFilterSetPosition;
			}

			@Override
			public Filter getSelectedFilter() {
				return currentFilter;
			}

			@Override
			public int getCurrentSetIndex() {
				return mFilterSetOpenPosition;
			}

			@Override
			public void onSetDeselected(int setIndex) {
				// Records setIndex as the set of the applied filter and has the set row redraw its
				// check marks.
				mFilterSetPosition = setIndex;
				mFilterSetAdapter.notifyCheckChanged();
			}

			@Override
			public void cancelSelection() {
				showSeekBarLayout(true);
			}

			@Override
			public void selectFilter(Filter filter) {
				// Acts only while isVisible(0) holds and the filter list is on screen. Each pick
				// starts at full strength 100, and currentFilter is assigned before the seek bar
				// moves, so any progress callback writes to the new filter.
				if (isVisible(0) && filterLayout.isShown()) {
					currentFilter = filter;
					currentFilter.setProgress(100);
					showSeekBarLayout(true);
					seekBarFilter.setProgress(currentFilter.getProgress());
					tvProgress.setText(String.valueOf(currentFilter.getProgress()));
					collageView.setFilter(currentFilter, mFilterSetPosition);
				}
			}
		});
		mFilterRecyclerView.setAdapter(filterAdapter);

		mContentView.findViewById(R.id.iv_filter_back).setOnClickListener(this);
	}

	/**
	 * 滤镜返回列表
	 */
	@Override
	public boolean onBackPressed() {
		// With the filter list open, swaps back to the set row, hides the seek bar and consumes
		// the back press; otherwise returns false so the caller handles it.
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
			showSeekBarLayout(false);
			return true;
		}
		return false;
	}

	/**
	 * 退出滤镜
	 */
	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void refreshData() {
		CollagePhoto currentPhoto = collageView.getCurrentPhoto();
		// With no photo selected, the collage-wide filter and set are read, otherwise those of the
		// selected photo; a missing filter falls back to the config default.
		if (currentPhoto == null) {
			currentFilter = collageView.getFilter() == null ? filterConfig.getDefaultFilter() : collageView.getFilter();
			mFilterSetPosition = collageView.getFilterSetPosition();
		} else {
			currentFilter = currentPhoto.getFilter() == null ? filterConfig.getDefaultFilter() : currentPhoto.getFilter();
			mFilterSetPosition = currentPhoto.getFilterSetPosition();
		}
		mFilterSetAdapter.notifyCheckChanged();
		filterAdapter.notifyCheckChanged();
		showSeekBarLayout(false);
	}

	public void showSeekBarLayout(boolean isShown) {
		// The row is visible only when asked for and the filter is not the default; INVISIBLE
		// rather than GONE keeps its space, so the layout does not shift.
		if (isShown && !currentFilter.equals(filterConfig.getDefaultFilter())) {
			layoutSeekBar.setVisibility(View.VISIBLE);
		} else {
			layoutSeekBar.setVisibility(View.INVISIBLE);
		}
	}

}

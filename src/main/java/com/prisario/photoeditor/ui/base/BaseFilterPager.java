package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import decoration.EdgeSpacingDecoration;
import decoration.SpaceItemDecoration2;

import config.FilterConfig;

import cb.ViewAnimator2;

import filter.Filter;

/**
 * The filter page of an editor whose photos all take one filter ({@link FilterTarget}), with two
 * lists: filter sets, and the filters of one opened set. A pick (and its strength, when a drag ends)
 * filters every photo.
 */
public class BaseFilterPager extends BasePager implements View.OnClickListener {
    private FrameLayout filterLayout;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private final FilterTarget target;
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;
    private FilterConfig filterConfig;
    /**
     * Set holding the applied filter. It can differ from mFilterSetOpenPosition when the user
     * browses another set without picking from it.
     */
    private int mFilterSetPosition;
    /**
     * Set whose filters are listed in mFilterRecyclerView.
     */
    private int mFilterSetOpenPosition;
    private Filter currentFilter;


    public BaseFilterPager(AppCompatActivity mActivity, FilterTarget target) {
        super(mActivity);
        this.target = target;
        filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_collage_filter_pager, null);
        layoutSeekBar = (LinearLayout) mContentView.findViewById(R.id.layout_seekbar_progress);
        // Relies on child order in layout_seek_bar: the seek bar is child 0 and the progress label
        // is child 1.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The configure and bitmap are updated only on release, so dragging does not
                // re-render at every step.
                target.setFilter(currentFilter);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Only the intensity changes while dragging; onStopTrackingTouch applies it.
                // currentFilter must be non-null here, which refreshData guarantees.
                currentFilter.setProgress(progress);
            }
        });

        // filter set
        mFilterSetRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_item_filter_set);
        int space2 = DensityUtils.dpToPx(mActivity, 2);
        mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration2(space2, true, false, space2, space2));
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void clearSelection() {
                // Clearing resets to set 0 with the original filter and applies it at once.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                target.setFilter(currentFilter);
            }


            @Override
            public void onSetSelected(int position) {
                // Opening a set only changes what is listed; the applied filter and
                // mFilterSetPosition stay as they were.
                mFilterSetOpenPosition = position;
                filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
                mFilterRecyclerView.scrollToPosition(0);
                ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
            }

        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        // filter
        filterLayout = (FrameLayout) mContentView.findViewById(R.id.layout_filter);
        mFilterRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_item_filter);
        mFilterRecyclerView.addItemDecoration(new EdgeSpacingDecoration(space2, true, false, space2, space2,
                DensityUtils.dpToPx(mActivity, 56)));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionListener() {
            @Override
            public int getSelectedSetIndex() {
                return mFilterSetPosition;
            }

            @Override
            public int getCurrentSetIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void onSetDeselected(int position) {
                // Records the given set as the selected one and refreshes the set checks.
                mFilterSetPosition = position;
                mFilterSetAdapter.notifyCheckChanged();
            }


            @Override
            public Filter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public void cancelSelection() {
                showSeekBarLayout(true);
            }

            @Override
            public void selectFilter(Filter filter) {
                // Picks are ignored unless the filter list is on screen, so stray callbacks from a
                // hidden list change nothing.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = filter;
                    // Every new pick starts at full intensity 100, whatever intensity the filter
                    // had before.
                    currentFilter.setProgress(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getProgress());
                    tvProgress.setText(String.valueOf(currentFilter.getProgress()));

                    target.setFilter(currentFilter);
                }
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);


        mContentView.findViewById(R.id.iv_filter_back).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // While a filter list is open, back returns to the set list and hides the seek bar, and
        // consumes the press. Otherwise the caller handles it.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ViewAnimator2.switchViews(mFilterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void refreshData() {
        // Falls back to the original filter when none is stored, so currentFilter is never null
        // for the seek bar and showSeekBarLayout.
        currentFilter = target.getFilter() == null ? filterConfig.getDefaultFilter() : target.getFilter();
        mFilterSetAdapter.notifyCheckChanged();
        filterAdapter.notifyCheckChanged();
        showSeekBarLayout(false);
    }


    /**
     * The seek bar shows only when asked and the current filter is not the original one.
     * INVISIBLE, not GONE, keeps its space in the layout.
     */
    public void showSeekBarLayout(boolean isShow) {
        if (isShow && !currentFilter.equals(filterConfig.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows a row of adjustment filters and one seek bar that edits the value of the selected filter.
 * refreshData chooses the filter set in order: the current photo's own filter, then the view's
 * shared filter, then a fresh default list, and syncs the seek bar and value label to it. While
 * the user drags, each new value is written into the selected list item, and adjustFilter is
 * handed to FreeStyleView only when the drag ends or the reset control is clicked. The constructor
 * must run initView before refreshData, because refreshData uses the adapter, seek bar and label
 * that initView creates.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.ArrayList;
import java.util.List;

import adjust.ColorTemperatureAdjustItem;
import adjust.HueAdjustItem;

import filter.AdjustFilter;
import filter.Filter;

import adjustment.AdjustUtils;
import utils.ShaderResources;

public class FreestyleAdjustPager extends BasePager implements OnSeekBarChangeListener {

    /**
     * Index into adjustList of the filter the seek bar edits; it starts at 0 and refreshData does
     * not reset it, so every list refreshData loads must have more than selectedIndex items.
     */
    private int selectedIndex;

    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;

    private LinearLayout seekBarLayout;
    private TextView valueText;
    private FilterSeekBar seekBar;
    private RecyclerView adjustRecycler;
    private CenterLayoutManager layoutManager;
    private AdjustAdapter adjustAdapter;

    private AdjustFilter adjustFilter;
    /**
     * Raw list of Filter items; each read casts to Filter, and it is the list the adapter shows.
     */
    private List adjustList;


    public FreestyleAdjustPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.freestyle_adjust_pager, null);
        seekBarLayout = mContentView.findViewById(R.id.seek_bar_layout);

        // Child 0 acts as a reset control: it sets the selected filter back to its default value
        // and then pushes adjustFilter to the view, and it does nothing when the progress already
        // equals the default.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter filter = (Filter) adjustList.get(selectedIndex);
                if (seekBar.getProgress() != AdjustUtils.getDefaultValue(filter)) {
                    seekBar.setProgress(AdjustUtils.getDefaultValue(filter));
                    freeStyleView.setAdjustFilter(adjustFilter);
                }
            }
        });

        // The views are taken by position, so the layout must keep the order reset control, seek
        // bar, value label at children 0, 1 and 2.
        valueText = (TextView) seekBarLayout.getChildAt(2);

        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        adjustRecycler = mContentView.findViewById(R.id.adjust_recycler_view);
        adjustRecycler.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        adjustRecycler.setLayoutManager(layoutManager);
        // On selection, the seek bar takes the chosen filter's mode, value and track style, so
        // later drags edit that filter.
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.OnAdjustSelectListener() {
            @Override
            public void onSelected(int position, Filter filter) {
                selectedIndex = position;
                int value = AdjustUtils.getValue(filter);
                boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(value);
                // Type 1 draws a gradient track, type 0 the plain one
                if (filter instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }

                // The scroll is posted so it runs after the current layout pass, and it reads
                // selectedIndex when it runs, not when it is posted.
                adjustRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustRecycler, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        adjustRecycler.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            Filter item = (Filter) adjustList.get(selectedIndex);
            AdjustUtils.setValue(item, progress);
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean isDoubleOri = AdjustUtils.isDoubleOri(item);
            valueText.setText(AdjustUtils.formatValue(progress, isDoubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pushing the filter only on release means a drag updates item values without the view
        // being given the filter at each step.
        freeStyleView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        FreestylePhoto currentPhoto = freeStyleView.getCurrentPhoto();
        // When no photo is selected, the filter kept on FreeStyleView applies, and it is created
        // from defaults the first time.
        if (currentPhoto == null) {
            if (freeStyleView.getAdjustFilter() == null) {
                adjustList = ShaderResources.getDefaultFilters(mActivity);
                // The raw cast means getDefaultFilters must return an ArrayList, or a
                // ClassCastException is thrown here.
                adjustFilter = new AdjustFilter((ArrayList) adjustList);
            } else {
                adjustFilter = freeStyleView.getAdjustFilter();
                adjustList = adjustFilter.getFilters();
            }
        } else {
            if (currentPhoto.getAdjustFilter() == null) {
                adjustList = ShaderResources.getDefaultFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustList);
            } else {
                adjustFilter = (AdjustFilter) currentPhoto.getAdjustFilter();
                adjustList = adjustFilter.getFilters();
            }
        }
        // The label and seek bar are then set to the value of the item at the kept selectedIndex
        // in the new list.
        adjustAdapter.setItems(adjustList);
        Filter item = (Filter) adjustList.get(selectedIndex);
        int value = AdjustUtils.getValue(item);
        boolean isDoubleOri = AdjustUtils.isDoubleOri(item);
        valueText.setText(AdjustUtils.formatValue(value, isDoubleOri));
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(value);
    }

    public void showSeekBarLayout(boolean layoutVisible) {
        // INVISIBLE hides the controls but keeps their space, so the recycler below does not move.
        seekBarLayout.setVisibility(layoutVisible ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Lets the user tune a list of adjustment filters for the current bitmap sticker: a horizontal
 * list picks one filter and a seek bar sets its value. refreshData must run before any selection
 * or seek-bar use, since it fills adjustItems and adjustFilter, reusing the sticker's own
 * AdjustFilter when it has one and otherwise wrapping fresh defaults in a new one. Dragging only
 * writes values into the selected item; the sticker is re-rendered with adjustFilter when the drag
 * ends or reset is used.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;
import adjust.ColorTemperatureAdjustItem;
import adjust.HueAdjustItem;
import filter.AdjustFilter;
import filter.Filter;
import adjustment.AdjustUtils;
import utils.ShaderResources;

import java.util.ArrayList;
import java.util.List;

public class CollageOverlayAdjustPager extends BasePager implements OnSeekBarChangeListener {

    private CollageActivity activity;
    private StickerView stickerView;

    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;

    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;
    private AdjustAdapter adapter;

    /**
     * Index into adjustItems of the item the seek bar edits; it is kept across refreshData calls,
     * so it must stay below the new list's size.
     */
    private int selectedIndex;

    private AdjustFilter adjustFilter;
    private List adjustItems;

    public CollageOverlayAdjustPager(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_overlay_adjust_pager, null);
        seekBarLayout = mContentView.findViewById(R.id.seek_bar_layout);
        // The seek-bar row is read by child position: 0 is the reset button, 1 the seek bar, 2 the
        // value text, so the layout must keep that order.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter selectItem = (Filter) adjustItems.get(selectedIndex);
                // Reset acts only when the value differs from the item's default, then re-renders
                // the sticker with the filter.
                if (seekBar.getProgress() != AdjustUtils.getDefaultValue(selectItem)) {
                    seekBar.setProgress(AdjustUtils.getDefaultValue(selectItem));
                    stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(R.id.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustSelectListener() {
            @Override
            public void onSelected(int position, Filter selectedItem) {
                selectedIndex = position;
                int value = AdjustUtils.getValue(selectedItem);
                boolean isDouble = AdjustUtils.isDoubleOri(selectedItem);
                seekBar.setDoubleOri(isDouble);
                seekBar.setProgress(value);
                // Hue and color temperature get a gradient track and type 1; every other item uses
                // type 0.
                if (selectedItem instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (selectedItem instanceof ColorTemperatureAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs on a later pass of the main loop rather than inside
                // the selection callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            Filter selectItem = (Filter) adjustItems.get(selectedIndex);
            // The value goes into the selected item at once, but the sticker only picks it up in
            // onStopTrackingTouch.
            AdjustUtils.setValue(selectItem, progress);
            adapter.notifyItemChanged(selectedIndex);
            boolean isDouble = AdjustUtils.isDoubleOri(selectItem);
            valueText.setText(AdjustUtils.formatValue(progress, isDouble));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applying on release rather than on each change re-renders the sticker once per drag.
        stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), adjustFilter);
    }

    @Override
    public void refreshData() {
        // Dereferenced without a check, so a bitmap sticker must be current whenever the pager is
        // refreshed.
        StickerItem currentBitmapSticker = stickerView.getCurrentBitmapSticker();
        // A sticker without a filter starts from the default list; one with a filter resumes from
        // its own AdjustFilter and items, so earlier adjustments show again.
        if (currentBitmapSticker.getFilter() == null) {
            adjustItems = ShaderResources.getDefaultFilters(activity);
            adjustFilter = new AdjustFilter((ArrayList) adjustItems);
        } else {
            adjustFilter = (AdjustFilter) currentBitmapSticker.getFilter();
            adjustItems = adjustFilter.getFilters();
        }

        adapter.setItems(adjustItems);
        // Puts the seek bar on the stored value of the item at selectedIndex, in that item's
        // origin mode.
        Filter selectedItem = (Filter) adjustItems.get(selectedIndex);
        int value = AdjustUtils.getValue(selectedItem);
        boolean isDouble = AdjustUtils.isDoubleOri(selectedItem);
        seekBar.setDoubleOri(isDouble);
        seekBar.setProgress(value);
    }

    public void showSeekBarLayout(boolean shown) {
        seekBarLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}

/*
 * Edits the fit view's border colour and width. The colour can come from a none cell, the colour
 * picker, the fragment's palette list or BgResourceManager's fixed colour list. FitView holds the
 * colour plus two flags saying whether it came from the picker or the palette. Every selection
 * path sets the colour and both flags, then redraws the none and picker highlights and both
 * adapters' checks. Each adapter's getSelectedColor returns the colour only when the flags point
 * to that list, so the palette and the fixed list don't both mark the same colour. The width seek
 * bar is enabled only for border type 1 with a non-zero colour.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import java.util.List;

import resource.GradientColorEntity;
import background.BgResourceManager;

public class FitBorderColorPager extends BasePager implements View.OnClickListener, OnSeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;

    private List<GradientColorEntity> paletteColors;// 画板颜色

    private RecyclerView rvPaletteColor, rvColor;
    private ColorAdapter paletteColorAdapter, colorAdapter;
    private CustomSeekBar seekBarBorder;

    /**
     * Stroke-only highlight, 2 dp border with 4 dp corners, set as the foreground of the none or
     * picker cell when that cell is selected.
     */
    private GradientDrawable selectDrawable;

    private FitBorderMenu fitBorderMenu;

    public FitBorderColorPager(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitBorderMenu fitBorderMenu) {
        super(activity);
        mActivity = activity;
        this.fitFragment = fragment;
        this.fitView = fitView;
        this.fitBorderMenu = fitBorderMenu;

        // Built before initView, whose refresh calls use it.
        selectDrawable = new GradientDrawable();
        int cornerRadius = DensityUtils.dpToPx(activity, 4);
        selectDrawable.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, R.color.color_selected));
        selectDrawable.setCornerRadius(cornerRadius);
        initView();
    }

    private FrameLayout layoutColorNull;
    private ColorButton colorNullButton;

    private FrameLayout layoutColorPicker;
    private ColorButton colorPickerButton;


    private void refreshColorNull() {
        // Colour 0 with both flags clear means no border, the only case where the none cell is
        // highlighted.
        if (fitView.isPickerBorderColor() || fitView.isPaletteBorderColor() || fitView.getBorderColor() != 0) {
            layoutColorNull.setForeground(null);
        } else {
            layoutColorNull.setForeground(selectDrawable);
        }
    }

    private void refreshColorPicker() {
        // The picker cell shows the current border colour only while the picker flag is set;
        // otherwise it is reset to 0.
        if (fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(0, false);
        }
    }

    private void setColorNull() {
        // Clears the colour and both flags, so neither list reports a selection.
        fitView.setBorderColor(0);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        fitFragment.onColorPickerEnd();
        // No colour means there is no width to edit.
        setSeekBarShow(false);

        refreshColorNull();
        refreshColorPicker();
        // Both adapters re-read getSelectedColor to redraw their checks after the state change.
        colorAdapter.notifyCheckChanged();
        paletteColorAdapter.notifyCheckChanged();
    }

    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_fit_border_color_pager, null);
        layoutColorNull = mContentView.findViewById(R.id.layout_color_null);
        layoutColorPicker = mContentView.findViewById(R.id.layout_color_picker);

        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);
        colorNullButton = mContentView.findViewById(R.id.color_null_button);
        colorNullButton.setStyle(0);
        colorPickerButton = mContentView.findViewById(R.id.color_picker_button);
        colorPickerButton.setStyle(1);

        rvPaletteColor = mContentView.findViewById(R.id.rv_palette_color);
        rvColor = mContentView.findViewById(R.id.rv_color);
        seekBarBorder = mContentView.findViewById(R.id.seek_bar_border);

        seekBarBorder.setOnSeekBarChangeListener(this);
        // Starts at the view's current width; onProgressChanged writes back only changes made by
        // the user.
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        // Palette colours come from the fragment; refreshPaletteColors reloads them.
        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int pos, int color) {
                // Palette source: palette flag set, picker flag cleared.
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(true);
                fitFragment.onColorPickerEnd();
                setSeekBarShow(true);

                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.notifyCheckChanged();
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // Reports the colour only for a palette selection, so a matching fixed colour
                // isn't also checked here.
                if (fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                } else {
                    return 0;
                }
            }
        });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        int spaceLine = DensityUtils.dpToPx(mActivity, 8);
        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        // 8 dp and 16 dp are passed as spacing values to the decoration.
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, spaceLine, spaceLine * 2));
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, BgResourceManager.getInstance(mActivity).getColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int pos, int color) {
                // Fixed-list source: both flags cleared.
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(false);
                fitFragment.onColorPickerEnd();
                setSeekBarShow(true);

                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.notifyCheckChanged();
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // Both flags clear means the colour came from this list, or is 0 for no border.
                if (!fitView.isPickerBorderColor() && !fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                } else {
                    return 0;
                }
            }
        });
        rvColor.setAdapter(colorAdapter);

        // Initial highlights reflect whatever border state FitView already has.
        refreshColorNull();
        refreshColorPicker();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_color_null) {// null
            setColorNull();
            refreshColorNull();
        } else if (id == R.id.layout_color_picker) {// picker
            // Only starts picking; the picked colour is applied when setPickerColor is called.
            fitFragment.onColorPickerStart();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the border width.
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void refreshData() {
    }

    /**
     * Re-reads the fragment's palette and hands the new list to the adapter.
     */
    public void refreshPaletteColors() {
        paletteColors = fitFragment.getPaletteColors();
        paletteColorAdapter.setItems(paletteColors);
    }

    public void setPickerColor(int color) {
        // Picker source: picker flag set, palette flag cleared; unlike the list selections, this
        // path doesn't call onColorPickerEnd.
        fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);
        setSeekBarShow(true);

        refreshColorNull();
        refreshColorPicker();
        colorAdapter.notifyCheckChanged();
        paletteColorAdapter.notifyCheckChanged();
    }

    // border颜色不等于空 且 border类型等于1
    public void setSeekBarShow(boolean show) {
        // Enabled only when asked to show, the border type is 1 and a colour is set; a list pick
        // while the border type is anything else still leaves the bar disabled.
        if (show && fitView.getBorderType() == 1 && fitView.getBorderColor() != 0) {
            seekBarBorder.setEnabled(true);
        } else {
            seekBarBorder.setEnabled(false);
        }
    }
}

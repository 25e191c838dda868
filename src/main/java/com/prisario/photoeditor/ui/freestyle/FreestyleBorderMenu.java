/*
 * Provides the freestyle border menu: a seek bar for border width ratio and a horizontal list of
 * colors, with first entries for no border and for the color picker. show reads the border state
 * from the currently selected layout when there is one, otherwise from FreeStyleView, and the
 * adapter's selection queries read from the same source. Every write goes through FreeStyleView
 * setters. Color 0 means no border and keeps the seek bar disabled.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import decoration.SpaceItemDecoration2;

public class FreestyleBorderMenu extends BaseMenu implements OnSeekBarChangeListener {

    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    /**
     * Set on each show; null means no layout was selected, and queries then fall back to
     * FreeStyleView's own border state.
     */
    private FreestyleLayout borderLayout;

    private CustomSeekBar borderSeekBar;
    private RecyclerView borderRecycler;
    private CenterLayoutManager borderLayoutManager;
    private ColorNonePickerAdapter colorAdapter;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 200f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_border_menu;
    }

    public void initView() {
        ImageView backImage = view.findViewById(R.id.close_button);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Color picking is ended before the menu hides, so a picker started from this menu
                // does not stay active.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });

        borderSeekBar = view.findViewById(R.id.border_seek_bar);
        borderSeekBar.setOnSeekBarChangeListener(this);

        borderRecycler = view.findViewById(R.id.color_recycler_view);
        int space = DensityUtils.dpToPx(activity, 16f);
        borderRecycler.setHasFixedSize(true);
        // Adds 16dp spacing, converted to pixels, between the color items in the horizontal list.
        borderRecycler.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        borderLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        borderRecycler.setLayoutManager(borderLayoutManager);
        colorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNonePickerListener() {

            // Position 0 is "no border", position 1 opens the color picker
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    activity.onColorPickerEnd();
                    // The false flag marks the color as not coming from the picker, unlike
                    // setPickerColor, which passes true.
                    freeStyleView.setBorderColor(0, false);
                    borderSeekBar.setEnabled(false);
                    colorAdapter.notifyCheckChanged();
                } else if (position == 1) {
                    activity.onColorPickerStart();
                } else {
                    activity.onColorPickerEnd();
                    freeStyleView.setBorderColor(color, false);
                    borderSeekBar.setEnabled(true);
                    colorAdapter.notifyCheckChanged();
                }
            }

            @Override
            public int getSelectedColor() {
                // Each query prefers the selected layout, so the highlighted entry matches what
                // show loaded.
                if (borderLayout != null) {
                    return borderLayout.getBorderColor();
                }
                return freeStyleView.getBorderColor();
            }

            @Override
            public boolean isCustomSelected() {
                if (borderLayout != null) {
                    return borderLayout.isPickerBorderColor();
                }
                return freeStyleView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                if (borderLayout != null) {
                    return borderLayout.getBorderColor() == 0;
                }
                return freeStyleView.getBorderColor() == 0;
            }
        });
        borderRecycler.setAdapter(colorAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are applied, so the setProgress calls in show that load the current
        // ratio do not write it back to the view.
        if (fromUser) {
            freeStyleView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Receives a color from the picker: it stores the color flagged as picked, enables the seek
     * bar unless the color is 0, and refreshes the checked entry.
     */
    public void setPickerColor(int color) {
        borderSeekBar.setEnabled(color != 0);
        freeStyleView.setBorderColor(color, true);
        colorAdapter.notifyCheckChanged();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void show() {
        int position;
        // The layout is read again on every show, so the menu follows whichever layout is selected
        // at that moment.
        borderLayout = freeStyleView.getCurrentLayout();
        if (borderLayout == null) {
            borderSeekBar.setProgress(freeStyleView.getBorderRatio());
            borderSeekBar.setEnabled(freeStyleView.getBorderColor() != 0);
            // Maps the current color and picker flag to the list entry to highlight.
            position = colorAdapter.positionForColor(freeStyleView.getBorderColor(), freeStyleView.isPickerBorderColor());
        } else {
            borderSeekBar.setProgress(borderLayout.getBorderRatio());
            borderSeekBar.setEnabled(borderLayout.getBorderColor() != 0);
            position = colorAdapter.positionForColor(borderLayout.getBorderColor(), borderLayout.isPickerBorderColor());
        }

        // Posted so the scroll and check refresh run after the recycler lays out.
        borderRecycler.post(new Runnable() {
            @Override
            public void run() {
                borderLayoutManager.smoothScrollToPosition(borderRecycler, new RecyclerView.State(), position);
                colorAdapter.notifyCheckChanged();
            }
        });
    }
}

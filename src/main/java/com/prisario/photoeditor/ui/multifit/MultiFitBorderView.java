/*
 * Builds the border panel of the multi-fit editor: a seek bar for border width and a horizontal
 * row of colors. Every change writes to the shared MultiFitConfigure and then calls
 * activity.refreshBorder, so the activity redraws from the configure rather than from this view.
 * The view is inflated without a parent and appears only after addToLayout puts it in a
 * FrameLayout; bringToFront only reorders it there.
 */
package com.prisario.photoeditor.ui.multifit;

import background.BgResourceManager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import decoration.SpaceItemDecoration2;

public class MultiFitBorderView {

    private View view;
    private RecyclerView recyclerView;
    private CustomSeekBar seekBar;
    private TextView tipText;
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private ColorAdapter colorAdapter;

    public MultiFitBorderView(MultiFitActivity activity, MultiFitConfigure configure) {
        this.activity = activity;
        this.configure = configure;
        // With a null root the layout is inflated unattached, so the caller decides where it goes
        // through addToLayout.
        view = activity.getLayoutInflater().inflate(R.layout.activity_multi_fit_border, null);
        // Consume touches so they don't reach the views below
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar = view.findViewById(R.id.seek_bar);
        tipText = view.findViewById(R.id.tv_tip);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is both shown and stored as the ratio, so progress 12 shows
                // "12" and calls setBorderWidthRatio(12).
                tipText.setText(String.valueOf(progress));
                configure.setBorderWidthRatio(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The same 16dp value is passed as both offsets of the item decoration.
        int offset = DensityUtils.dpToPx(activity, 16.0F);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, offset, offset));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the selected color back from the configure, so after a color is stored
        // notifyCheckChanged makes it redraw with the new choice.
        colorAdapter = new ColorAdapter(activity, BgResourceManager.getInstance(activity).getColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                configure.setBorderColor(color);
                activity.refreshBorder();
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return configure.getBorderColor();
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout layout){
        // Must be called once before bringToFront, which only reorders a view already in the
        // layout.
        layout.addView(view);
    }

    public void bringToFront(FrameLayout layout){
        layout.bringChildToFront(view);
    }

}

package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

import adjustfilter.AdjustableFilter;
import decoration.SpaceItemDecoration2;
import filter.Filter;
import photo.video.filter.hd.camera.R;

/**
 * The collage filter menu's glitch page: entry 0 takes the effect off, the others put a glitch
 * effect on the selected cell's photo (or the whole collage when no cell is selected), at its
 * default strength; the slider sets the strength when a drag ends.
 */
public class GlitchPager extends BasePager implements OnSeekBarChangeListener {

    private final CollageView collageView;
    private final List<Filter> glitches;
    private Filter currentGlitch;
    private GlitchAdapter glitchAdapter;
    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;

    public GlitchPager(AppCompatActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        glitches = EditorManager.getInstance().getFilterManager().getGlitchFilters();
        currentGlitch = glitches.get(0);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_glitch_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_glitch);
        int space = DensityUtils.dpToPx(mActivity, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitches, new GlitchAdapter.OnGlitchSelectListener() {
            @Override
            public void onGlitchSelected(int position, Filter glitch) {
                currentGlitch = glitch;
                if (glitch instanceof AdjustableFilter) {
                    AdjustableFilter adjustable = (AdjustableFilter) glitch;
                    adjustable.setValue(adjustable.getDefaultValue());
                }
                showSeekBarLayout(true);
                collageView.setGlitchFilter(position == 0 ? null : glitch);
            }

            @Override
            public Filter getSelectedGlitch() {
                return currentGlitch;
            }
        });
        recyclerView.setAdapter(glitchAdapter);
        seekBarLayout = mContentView.findViewById(R.id.glitch_seek_bar_layout);
        // children: 0 slider, 1 value
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentGlitch instanceof AdjustableFilter) {
            ((AdjustableFilter) currentGlitch).setValue(progress);
            valueText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentGlitch instanceof AdjustableFilter) {
            collageView.setGlitchFilter(currentGlitch);
        }
    }

    /** Marks the effect of the selected cell's photo, or the collage's. */
    @Override
    public void refreshData() {
        CollagePhoto photo = collageView.getCurrentPhoto();
        Filter glitch = photo == null ? collageView.getGlitchFilter() : photo.getGlitchFilter();
        currentGlitch = glitch == null ? glitches.get(0) : glitch;
        glitchAdapter.refreshChecked();
    }

    /** The slider shows only while an effect is on. */
    public void showSeekBarLayout(boolean shown) {
        if (shown && currentGlitch instanceof AdjustableFilter) {
            int value = ((AdjustableFilter) currentGlitch).getValue();
            seekBar.setProgress(value);
            valueText.setText(String.valueOf(value));
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }
}

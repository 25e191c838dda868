package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

import adjustfilter.AdjustableFilter;
import decoration.SpaceItemDecoration2;
import filter.Filter;
import photo.video.filter.hd.camera.R;

/**
 * The glitch page of an editor whose photos all take one effect ({@link FilterTarget}): a glitch
 * effect for every photo (entry 0: none) and, for an adjustable one, its strength, applied when the
 * drag ends.
 */
public class BaseGlitchPager extends BasePager {

    private final FilterTarget target;
    private final List<Filter> glitches;
    private final LinearLayout seekBarLayout;
    private final TextView valueText;
    private final FilterSeekBar filterSeekBar;
    private final GlitchAdapter glitchAdapter;
    private Filter filter;

    public BaseGlitchPager(AppCompatActivity activity, FilterTarget target) {
        super(activity);
        this.target = target;
        glitches = EditorManager.getInstance().getFilterManager().getGlitchFilters();
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_multi_fit_glitch, null);
        seekBarLayout = mContentView.findViewById(R.id.seek_bar_layout);
        // Children of the bar's row: 0 the bar, 1 the value.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        filterSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filter instanceof AdjustableFilter) {
                    ((AdjustableFilter) filter).setValue(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                target.setGlitchFilter(filter);
            }
        });
        int space = DensityUtils.dpToPx(activity, 2);
        RecyclerView recyclerView = mContentView.findViewById(R.id.glitch_recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(activity, glitches, new GlitchAdapter.OnGlitchSelectListener() {
            @Override
            public void onGlitchSelected(int index, Filter glitch) {
                filter = glitch;
                if (glitch instanceof AdjustableFilter) {
                    AdjustableFilter adjustable = (AdjustableFilter) glitch;
                    adjustable.setValue(adjustable.getDefaultValue());
                    filterSeekBar.setProgress(adjustable.getDefaultValue());
                    valueText.setText(String.valueOf(adjustable.getDefaultValue()));
                }
                target.setGlitchFilter(index == 0 ? null : glitch);
                showSeekBarLayout(true);
            }

            @Override
            public Filter getSelectedGlitch() {
                return filter;
            }
        });
        recyclerView.setAdapter(glitchAdapter);
        refreshData();
    }

    @Override
    public void refreshData() {
        filter = target.getGlitchFilter() == null ? glitches.get(0) : target.getGlitchFilter();
        glitchAdapter.refreshChecked();
        if (filter instanceof AdjustableFilter) {
            valueText.setText(String.valueOf(((AdjustableFilter) filter).getValue()));
            filterSeekBar.setProgress(((AdjustableFilter) filter).getValue());
        }
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show && filter instanceof AdjustableFilter ? View.VISIBLE : View.INVISIBLE);
    }
}

package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.ArrayList;
import java.util.List;

import adjust.ColorTemperatureAdjustItem;
import adjust.HueAdjustItem;
import adjustment.AdjustUtils;
import filter.AdjustFilter;
import filter.Filter;
import photo.video.filter.hd.camera.R;
import utils.ShaderResources;

/**
 * An editor's adjust page: the adjust items (brightness, contrast, ...) of the photos. The slider
 * sets the selected item; the photos are filtered again ({@link #setAdjustFilter}) when a drag ends
 * or the item is reset.
 */
public abstract class BaseAdjustPager extends BasePager implements OnSeekBarChangeListener {

    private final LinearLayout seekBarLayout;
    private final TextView valueText;
    private final FilterSeekBar seekBar;
    private final AdjustAdapter adjustAdapter;
    private AdjustFilter adjustFilter;
    private List<Filter> adjustList;
    private int selectedIndex;

    /** Subclasses call {@link #refreshData()} once their target is set. */
    protected BaseAdjustPager(AppCompatActivity activity) {
        super(activity);
        mContentView = activity.getLayoutInflater().inflate(R.layout.freestyle_adjust_pager, null);
        seekBarLayout = mContentView.findViewById(R.id.seek_bar_layout);
        // Children of the bar's row: 0 reset, 1 the bar, 2 the value.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter filter = adjustList.get(selectedIndex);
                if (seekBar.getProgress() != AdjustUtils.getDefaultValue(filter)) {
                    seekBar.setProgress(AdjustUtils.getDefaultValue(filter));
                    setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        RecyclerView recyclerView = mContentView.findViewById(R.id.adjust_recycler_view);
        recyclerView.setLayoutManager(new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adjustAdapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustSelectListener() {
            @Override
            public void onSelected(int position, Filter filter) {
                selectedIndex = position;
                showItem(filter);
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        recyclerView.setAdapter(adjustAdapter);
    }

    /** The adjustments the photos have now; null: none yet (the page starts from the defaults). */
    protected abstract Filter getAdjustFilter();

    /** Filters the photos again with these adjustments, as they are now. */
    protected abstract void setAdjustFilter(AdjustFilter adjustFilter);

    private void showItem(Filter filter) {
        boolean doubleOri = AdjustUtils.isDoubleOri(filter);
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(AdjustUtils.getValue(filter));
        if (filter instanceof HueAdjustItem) {
            seekBar.setGradientColor(seekBar.getHueColors());
            seekBar.setType(1);
        } else if (filter instanceof ColorTemperatureAdjustItem) {
            seekBar.setGradientColor(seekBar.getColorTemperatureColors());
            seekBar.setType(1);
        } else {
            seekBar.setType(0);
        }
        valueText.setText(AdjustUtils.formatValue(AdjustUtils.getValue(filter), doubleOri));
    }

    @Override
    public void refreshData() {
        Filter current = getAdjustFilter();
        if (current == null) {
            adjustList = ShaderResources.getDefaultFilters(mActivity);
            adjustFilter = new AdjustFilter(new ArrayList<>(adjustList));
        } else {
            adjustFilter = (AdjustFilter) current;
            adjustList = adjustFilter.getFilters();
        }
        adjustAdapter.setItems(adjustList);
        showItem(adjustList.get(selectedIndex));
    }

    public void showSeekBarLayout(boolean visible) {
        seekBarLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Filter item = adjustList.get(selectedIndex);
        AdjustUtils.setValue(item, progress);
        adjustAdapter.notifyItemChanged(selectedIndex);
        valueText.setText(AdjustUtils.formatValue(progress, AdjustUtils.isDoubleOri(item)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setAdjustFilter(adjustFilter);
    }
}

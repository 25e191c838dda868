/*
 * Shows the glitch filters in a horizontal list with a seek bar for the selected filter's
 * strength. Picking an item in GlitchAdapter stores it in currentFilter. For any item past the
 * first, it also resets the filter to its default, syncs the seek bar and label, and hands the
 * filter to the fragment through replaceGlitchFilter. Dragging the seek bar writes into that same
 * filter object and calls refreshFilter, so the fragment re-renders with the new value. The
 * adapter reads currentFilter back through getSelectedGlitch to mark its checked item.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import java.util.List;

import filter.Filter;
import adjustfilter.AdjustableFilter;

//主页面按钮-故障页  GpuFilterFragment
public class GlitchFilterPager extends BasePager {

    private GpuFilterFragment fragment;// 页面碎片
    /**
     * Raw list from the filter manager; items are cast to Filter, and position 0 acts as the
     * no-effect entry.
     */
    private List filters;// 列表数据
    private GlitchAdapter glitchAdapter;// 适配器
    private RecyclerView recyclerView;// 主要滚动的列表
    private Filter currentFilter;// 选择的滤镜

    private LinearLayout seekBarLayout;// 滑条布局容器
    private FilterSeekBar seekBar;// 滑条
    private TextView valueText;// 滑条当前数值

    public GlitchFilterPager(AppCompatActivity activity, GpuFilterFragment fragment) {
        super(activity);
        this.fragment = fragment;
        filters = EditorManager.getInstance().getFilterManager().getGlitchFilters();// 所有滤镜素材--创建时获取
        // The list must be non-empty, or get(0) throws IndexOutOfBoundsException; initView runs
        // after this because the adapter reads currentFilter.
        currentFilter = (Filter) filters.get(0);// 初始化拿到第一个设置为默认选择滤镜--类似无
        initView();
    }

    private void initView() {
        // 获取布局
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_glitch_pager, null);
        // 具体的RecyclerView
        recyclerView = mContentView.findViewById(R.id.rv_glitch);
        // 2 dp converted to pixels, passed as the spacing values of the item decoration.
        int horizontalSpace = DensityUtils.dpToPx(mActivity, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(horizontalSpace, true, false, horizontalSpace, horizontalSpace));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // 第一步：创建适配器对象+监听
        glitchAdapter = new GlitchAdapter(mActivity, filters, new GlitchAdapter.OnGlitchSelectListener() {
            @Override
            public void onGlitchSelected(int position, Filter glitch) {
                // 适配器内部点击时调用这里
                currentFilter = glitch;// 设置当前选择的滤镜
                // Position 0 only hides the seek bar and leaves the filter's value untouched.
                if (position == 0) {// 设置无效果
                    showSeekBarLayout(false);
                } else {
                    showSeekBarLayout(true);// 点击其他时候显示
                    ((AdjustableFilter) currentFilter).setValue(((AdjustableFilter) currentFilter).getDefaultValue());
                    seekBar.setProgress(((AdjustableFilter) currentFilter).getDefaultValue());
                    valueText.setText(String.valueOf((((AdjustableFilter) currentFilter).getDefaultValue())));
                }
                // Runs in both branches, so choosing position 0 also replaces the fragment's
                // glitch filter.
                fragment.replaceGlitchFilter(currentFilter);
            }

            @Override
            public Filter getSelectedGlitch() {
                // 代码里面调用，然后获取当前选择的滤镜对象
                return currentFilter;
            }
        });
        // 第二步：将刚创建的适配器对象设置给RecyclerView组件
        recyclerView.setAdapter(glitchAdapter);
        // seekBar
        seekBarLayout = mContentView.findViewById(R.id.glitch_seek_bar_layout);
        // Relies on child order in the layout: seek bar at index 0, value text at index 1;
        // reordering the layout breaks these casts.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        // 监听滑条滚动位置
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser isn't checked, so any progress arriving here is written to the filter;
                // a non-adjustable selection ignores it.
                if (currentFilter instanceof AdjustableFilter) {
                    ((AdjustableFilter) currentFilter).setValue(progress);
                    valueText.setText(String.valueOf(progress));
                    fragment.refreshFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 设置是否显示滑条容器
     */
    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the container's space in the layout, so surrounding
        // views don't move when the bar toggles.
        if (show && currentFilter instanceof AdjustableFilter) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Shows a seven-column colour grid for the fit editor's background and keeps its checked cell in
 * step with fitView. Cell 0 starts FitFragment's colour picker, and any other cell ends it, sets
 * that colour and posts BgChangedEvent. The adapter asks fitView for the current colour and picker
 * mode, and every BgChangedEvent redraws the check marks. setPickerColor applies a colour chosen
 * with the picker.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import event.BgChangedEvent;

public class FitBgColorFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;
    private FitFragment fitFragment;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_bg_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = (RecyclerView) view.findViewById(R.id.recycler_view);
        int dp8 = DensityUtils.dpToPx(mActivity, 8.0F);
        rvColor.addItemDecoration(new SpaceItemDecoration(dp8));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        // The adapter reads selection state back through getSelectedColor and isCustomSelected
        // instead of keeping its own copy.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int pos, int color) {
                // Position 0 starts the picker rather than setting a colour; the picked colour
                // comes back through setPickerColor.
                if (pos == 0) {
                    fitFragment.onColorPickerStart();
                } else {
                    fitFragment.onColorPickerEnd();
                    // The false flag marks a preset colour rather than a picked one, so
                    // isCustomSelected returns false afterwards.
                    fitFragment.fitView.setColorBg(color, false);
                    EventBus.getDefault().post(new BgChangedEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object object = fitFragment.fitView.getBgObject();
                // When the background is not a colour, such as a bitmap or gradient, 0 is returned
                // as the selected colour.
                return object instanceof Integer ? (Integer) object : 0;
            }

            @Override
            public boolean isCustomSelected() {
                return fitFragment.fitView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        colorPickerAdapter.notifyCheckChanged();
    }

    public void setPickerColor(int color) {
        // While picker mode is already on, only this grid needs redrawing. The first picked colour
        // switches the background type, so an event is posted to refresh the other background tabs
        // as well.
        if (fitFragment.fitView.isPickerColor()) {
            fitFragment.fitView.setColorBg(color, true);
            colorPickerAdapter.notifyCheckChanged();
        } else {
            fitFragment.fitView.setColorBg(color, true);
            EventBus.getDefault().post(new BgChangedEvent());
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

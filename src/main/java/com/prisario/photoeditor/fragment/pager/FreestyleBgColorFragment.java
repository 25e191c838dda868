/*
 * Shows a seven-column color grid that sets a solid-color background on the FreestyleActivity's
 * freestyleParentView. The adapter asks the listener for the selected color and whether a color
 * picked from the canvas is active, and it refreshes its checks on each BgChangedEvent. Cell 0
 * starts the activity's canvas color picker, and every other cell ends it and applies its color.
 * setPickerColor is the entry point for colors sampled from the canvas.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;

import org.greenrobot.eventbus.EventBus;

import decoration.SpaceItemDecoration;

public class FreestyleBgColorFragment extends BaseFragment {

    private FreestyleActivity mActivity;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_bg_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(R.id.recycler_view);
        int padding8 = DensityUtils.dpToPx(mActivity, 8f);
        rvColor.addItemDecoration(new SpaceItemDecoration(padding8));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // position 0 starts picking a color from the canvas
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    // The picker mode is closed before the swatch color is applied with false as
                    // the second argument. setPickerColor passes true instead, and
                    // isCustomSelected reads that state back through isPickerColor.
                    mActivity.onColorPickerEnd();
                    mActivity.freestyleParentView.setColorBg(color, false);
                    EventBus.getDefault().post(new BgChangedEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object bgObject = mActivity.freestyleParentView.getBgObject();
                // The background object is an Integer only when a color is set. Bitmap and shader
                // backgrounds report 0.
                if (bgObject instanceof Integer) {
                    return (int) bgObject;
                }
                return 0;
            }

            @Override
            public boolean isCustomSelected() {
                return mActivity.freestyleParentView.isPickerColor();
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
        // While picker mode is already active, each new sampled color only refreshes this adapter.
        // The first sampled color, when picker mode was not yet active, posts BgChangedEvent so
        // that every subscribed background tab re-syncs once.
        if (mActivity.freestyleParentView.isPickerColor()) {
            mActivity.freestyleParentView.setColorBg(color, true);
            colorPickerAdapter.notifyCheckChanged();
        } else {
            mActivity.freestyleParentView.setColorBg(color, true);
            EventBus.getDefault().post(new BgChangedEvent());
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

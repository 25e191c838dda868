/*
 * Shows a seven-column grid of solid colours for the collage background. Position 0 asks the
 * activity to start its colour picker, and any other position sets that colour with the picker
 * flag false, then posts BgChangedEvent so every background page re-marks its selection.
 * setPickerColor writes colours from the custom picker, and onSelectedBg keeps this grid's check
 * state in step with the view.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;

import decoration.SpaceItemDecoration;

public class CollageBgColorFragment extends BaseFragment {

    private CollageActivity mActivity;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_edit_collage_bg_j;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(R.id.bg_rv_images);
        int space = DensityUtils.dpToPx(mActivity, 8.0F);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        // The adapter asks this listener for the view's current colour and picker flag, so its
        // check marks reflect collageParentView rather than its own last click.
        colorPickerAdapter = new ColorPickerAdapter(
                mActivity,
                1,
                new ColorPickerAdapter.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int position, int color) {
                        if (position == 0) {
                            // bring up picker
                            mActivity.onColorPickerStart();
                            return;
                        }
                        // A preset colour ends picker mode before it is applied with the flag
                        // false, which the view reports through isPickerColor.
                        mActivity.onColorPickerEnd();
                        mActivity.collageParentView.setColorBg(color, false);
                        EventBus.getDefault().post(new BgChangedEvent());
                    }

                    @Override
                    public int getSelectedColor() {
                        Object bg = mActivity.collageParentView.getBgObject();
                        // Any non-Integer background, for example a blur Bitmap or a gradient,
                        // reports Color.TRANSPARENT as the selected colour.
                        return bg instanceof Integer ? (int) bg : Color.TRANSPARENT;
                    }

                    @Override
                    public boolean isCustomSelected() {
                        return mActivity.collageParentView.isPickerColor();
                    }
                }
        );
        rvColor.setAdapter(colorPickerAdapter);
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * If the view is already in picker mode, only this grid is refreshed. Otherwise the event is
     * posted so the other background pages drop their selection as well.
     */
    public void setPickerColor(int pickerColor) {
        if (mActivity.collageParentView.isPickerColor()) {
            mActivity.collageParentView.setColorBg(pickerColor, true);
            colorPickerAdapter.notifyCheckChanged();
            return;
        }
        mActivity.collageParentView.setColorBg(pickerColor, true);
        EventBus.getDefault().post(new BgChangedEvent());
    }
}

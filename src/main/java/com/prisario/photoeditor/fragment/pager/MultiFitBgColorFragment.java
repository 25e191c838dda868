/*
 * Shows a seven-column grid of solid colors taken from BgResourceManager and applies the tapped
 * color as the multi-fit background. A tap stores the color in the activity's multiFitConfigure,
 * redraws the background and posts BgChangedEvent. This fragment listens for that event and asks
 * ColorAdapter to refresh its check marks. The adapter learns which color is current through
 * getSelectedColor.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import background.BgResourceManager;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;
import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;

public class MultiFitBgColorFragment extends BaseFragment {
    private RecyclerView rvColor;
    private MultiFitActivity mActivity;
    private ColorAdapter colorAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_edit_bg_color;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast ties this fragment to a MultiFitActivity host; any other host fails here when
        // attached.
        this.mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = rootView.findViewById(R.id.bg_rv_images);

        // The spacing decoration and a 7-column grid are set before the adapter is attached.
        int space = DensityUtils.dpToPx(mActivity, 8.0f);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorAdapter = new ColorAdapter(mActivity, 1, BgResourceManager.getInstance(mActivity).getColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // Reports the stored color only when the background is an Integer that was not set
                // from the picker. Image, gradient and picker-color backgrounds all report 0.
                if (mActivity.multiFitConfigure.getBgObject() instanceof Integer && !mActivity.multiFitConfigure.isPickerColor()) {
                    return (int) mActivity.multiFitConfigure.getBgObject();
                } else {
                    return 0;
                }
            }

            @Override
            public void onColorSelected(int position, int color) {
                mActivity.multiFitConfigure.setColorBg(color, false);
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BgChangedEvent());
            }
        });
        rvColor.setAdapter(colorAdapter);

        // The handler ignores its argument, so calling it with null syncs the check marks once at
        // bind time, before any event arrives.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent bgChangedEvent) {
        // Runs for every BgChangedEvent, including the ones this fragment posts itself, so a new
        // selection is marked right after it is applied.
        colorAdapter.notifyCheckChanged();
    }
}

/*
 * Shows the gradient list from BgResourceManager in a five-column grid. Selecting one sets it as
 * the collage view's gradient background and posts BgChangedEvent. The adapter reads the selection
 * back from the view, and onSelectedBg re-marks it whenever any background page changes the
 * background.
 */
package com.prisario.photoeditor.fragment.pager;

import background.BgResourceManager;
import resource.GradientColorEntity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;

import decoration.SpaceItemDecoration;

import java.util.List;

public class CollageBgGradientFragment extends BaseFragment {

    private CollageActivity mActivity;
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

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
        colorEntities = BgResourceManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvColor = view.findViewById(R.id.bg_rv_images);
        int space = DensityUtils.dpToPx(mActivity, 8.0F);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // The selected-item check compares against the entity held by collageParentView, so a
        // gradient stays marked only while the view still holds it.
        rvColor.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.GradientSelectListener() {
            @Override
            public void onSelected(int position, GradientColorEntity entity) {
                mActivity.collageParentView.setGradientBg(entity);
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public GradientColorEntity getSelected() {
                return mActivity.collageParentView.getGradientColorEntity();
            }
        }));
        // A null event marks the view's current gradient when the page is first bound.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        // The handler also runs when colour, blur or image pages post the event, which clears this
        // page's mark once another kind of background is chosen.
        bgGradientAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

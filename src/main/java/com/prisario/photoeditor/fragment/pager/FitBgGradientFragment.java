/*
 * Shows the gradient backgrounds from BgResourceManager in a five-column grid for the fit editor.
 * Choosing one applies it to fitView and posts BgChangedEvent, and each such event, plus the first
 * call from onBindView, has the adapter redraw its check marks. The adapter learns which entry is
 * selected from fitView's current gradient.
 */
package com.prisario.photoeditor.fragment.pager;

import resource.GradientColorEntity;
import background.BgResourceManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import event.BgChangedEvent;

import java.util.List;

public class FitBgGradientFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;
    private FitFragment fitFragment;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_bg_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        // Needs a FitFragment in fragment_container when the fragment attaches; the listener below
        // reaches fitView only through it.
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The list is loaded again each time the view is bound and handed straight to the adapter.
        colorEntities = BgResourceManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvGradient = (RecyclerView) view.findViewById(R.id.recycler_view);
        int dp8 = DensityUtils.dpToPx(mActivity, 8.0F);
        rvGradient.addItemDecoration(new SpaceItemDecoration(dp8));
        rvGradient.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.GradientSelectListener() {
            @Override
            public void onSelected(int pos, GradientColorEntity entity) {
                fitFragment.fitView.setGradientBg(entity);
                // The event lets the colour and blur tabs clear their own selections, and it also
                // refreshes this grid through onSelectedBg.
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public GradientColorEntity getSelected() {
                // Whatever fitView holds is returned unchanged; when the background is not a
                // gradient, what it returns decides whether any cell stays checked.
                return fitFragment.fitView.getGradientColorEntity();
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
        // Marks the gradient already applied before any event has been posted.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        bgGradientAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

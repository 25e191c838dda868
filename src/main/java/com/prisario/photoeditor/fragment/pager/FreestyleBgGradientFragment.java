/*
 * Lists the gradient backgrounds from BgResourceManager in a five-column grid and applies the
 * tapped one to the activity's freestyleParentView. The fragment keeps no selection of its own:
 * the adapter asks the parent view for the current gradient through getSelected. Every
 * BgChangedEvent, whether this page posted it or another background page did, makes the adapter
 * refresh its checked item. The host must be a FreestyleActivity, because onAttach casts the
 * context.
 */
package com.prisario.photoeditor.fragment.pager;

import org.greenrobot.eventbus.EventBus;
import background.BgResourceManager;
import resource.GradientColorEntity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;

import java.util.List;

public class FreestyleBgGradientFragment extends BaseFragment {

    private List<GradientColorEntity> colorEntities;
    private FreestyleActivity mActivity;
    private BgGradientAdapter bgGradientAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host, and onBindView relies on
        // mActivity being set here first.
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // onSelectedBg is a @Subscribe method, so it only receives BgChangedEvent while this
        // fragment is on the bus.
        return true;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        colorEntities = BgResourceManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = view.findViewById(R.id.bg_rv_images);
        int dip8px = DensityUtils.dpToPx(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dip8px));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.GradientSelectListener() {

            @Override
            public void onSelected(int pos, GradientColorEntity gradientColorEntity) {
                mActivity.freestyleParentView.setGradientBg(gradientColorEntity);
                // Posting after the view is updated means every subscriber, this one included,
                // reads the new gradient when it refreshes.
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public GradientColorEntity getSelected() {
                return mActivity.freestyleParentView.getGradientColorEntity();
            }
        }));
        // Syncs the checked item with the gradient the parent view already shows, since no event
        // has reached the new adapter yet; the handler ignores its argument, so null is fine.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        bgGradientAdapter.notifyCheckChanged();
    }
}

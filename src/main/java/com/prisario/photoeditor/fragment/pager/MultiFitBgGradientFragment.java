/*
 * Shows a five-column grid of gradient backgrounds from BgResourceManager and applies the tapped
 * gradient to the multi-fit editor. A tap stores the GradientColorEntity in the activity's
 * multiFitConfigure, redraws the background and posts BgChangedEvent. BgGradientAdapter reads the
 * current choice back through getSelected to mark it. The bus handler, which is also called once
 * at bind, refreshes those marks.
 */
package com.prisario.photoeditor.fragment.pager;

import resource.GradientColorEntity;
import background.BgResourceManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;
import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;

import java.util.List;

public class MultiFitBgGradientFragment extends BaseFragment {
    private MultiFitActivity mActivity;
    /**
     * Loaded once in onBindView and handed to the adapter, which shows the same list.
     */
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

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
        // The host must be a MultiFitActivity, since the listener below reaches its
        // multiFitConfigure and refreshBackground.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        colorEntities = BgResourceManager.getInstance(mActivity).getGradientColors();

        RecyclerView recyclerView = rootView.findViewById(R.id.bg_rv_images);
        int space = DensityUtils.dpToPx(mActivity, 8.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.GradientSelectListener() {
            @Override
            public void onSelected(int position, GradientColorEntity colorEntity) {
                // The configuration is updated before the redraw and the event, so handlers that
                // read getGradientColorEntity see the new choice.
                mActivity.multiFitConfigure.setGradientBg(colorEntity);
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public GradientColorEntity getSelected() {
                // Reads the configuration on each call rather than caching, so the mark follows
                // changes made from other background tabs.
                return mActivity.multiFitConfigure.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
        // The event argument is unused, so null works here to set the first check state when the
        // view is created.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent bgChangedEvent) {
        bgGradientAdapter.notifyCheckChanged();
    }
}

/*
 * Shows a five-column grid of shader mattes for the multi-fit editor and keeps the highlighted
 * cell in step with the activity's current background. A tap stores the chosen drawable id in the
 * activity's configuration, redraws the background and posts a BgChangedEvent on the default
 * EventBus. This fragment also receives that event through the app bus. It then recomputes
 * selectPosition, which the adapter reads back through its listener. onAttach must run before
 * onBindView, because the view setup uses the cast activity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import decoration.SpaceItemDecoration;

import event.BgChangedEvent;

import utils.ShaderResources;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

public class MultiFitBgMatteFragment extends BaseFragment {

    private BgMatteAdapter bgMatteAdapter;
    private MultiFitActivity mActivity;
    /**
     * -1 means no cell is highlighted; any other value is an index into
     * ShaderResources.SHADER_IDS, returned to the adapter by getSelectedPosition.
     */
    private int selectPosition = -1;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_pager_recycler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any activity other than MultiFitActivity hosts
        // this fragment.
        this.mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = root.findViewById(R.id.bg_rv_images);
        int spanCount = 5;
        // Eight dp converted to pixels for the current density, for example 16 px at a density of
        // 2.0.
        int spacing = DensityUtils.dpToPx(mActivity, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onSelected(int position, int drawableId) {
                mActivity.multiFitConfigure.setShaderBg(drawableId);
                mActivity.refreshBackground();
                // The posted event also reaches onSelectedBg here, so the highlight is recomputed
                // from the stored drawable id rather than taken from position.
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
        // Sets the first highlight from the existing configuration; the event argument is never
        // read, so null is fine.
        onSelectedBg(null);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent changedEvent) {
        // Only a Shader background can map to a grid cell; any other background type clears the
        // highlight.
        if (mActivity.multiFitConfigure.getBgObject() instanceof Shader) {
            // The loop does not break, so if a drawable id appears twice in SHADER_IDS the later
            // index is kept.
            for (int i = 0; i < ShaderResources.SHADER_IDS.length; i++) {
                if (mActivity.multiFitConfigure.getShaderDrawableId() == ShaderResources.SHADER_IDS[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        // Runs after selectPosition is updated, so the adapter repaints using the new value.
        bgMatteAdapter.notifyCheckChanged();
    }
}

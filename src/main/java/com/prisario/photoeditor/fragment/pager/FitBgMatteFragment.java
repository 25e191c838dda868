/*
 * Offers a five-column grid of shader backgrounds for the FitFragment's fitView. Choosing a cell
 * sets the shader by its resource id and posts BgChangedEvent. onSelectedBg runs once at bind and
 * again on each such event; it recomputes selectPosition from the view's actual background, so the
 * checked cell also follows changes made from other background tabs.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;

import utils.ShaderResources;

import decoration.SpaceItemDecoration;

public class FitBgMatteFragment extends BaseFragment {
    private PhotoEditorActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    private FitFragment fitFragment;
    /**
     * -1 means no cell is checked. The adapter reads this value through getSelectedPosition.
     */
    private int selectPosition = -1;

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
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        int spacing = DensityUtils.dpToPx(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onSelected(int position, int resourceId) {
                // selectPosition is not set here. It is updated when the event posted next comes
                // back to onSelectedBg.
                fitFragment.fitView.setShaderBg(resourceId);
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
        onSelectedBg(null);
    }


    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        // If fitView holds a Shader whose drawable id equals SHADER_IDS[3], selectPosition becomes
        // 3. Any background that is not a Shader, such as a bitmap or a color, resets it to -1.
        if (fitFragment.fitView.getBgObject() instanceof Shader) {
            for (int i = 0; i < ShaderResources.SHADER_IDS.length; i++) {
                if (fitFragment.fitView.getShaderDrawableId() == ShaderResources.SHADER_IDS[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        bgMatteAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

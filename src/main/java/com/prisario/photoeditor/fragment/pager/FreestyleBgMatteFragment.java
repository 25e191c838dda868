/*
 * Lists the shader backgrounds in a five-column grid and applies the tapped drawable to
 * freestyleParentView through setShaderBg. The selected position is cached in selectPosition,
 * which the adapter reads. On each BgChangedEvent the cache is recomputed by finding the view's
 * shader drawable id in ShaderResources.SHADER_IDS, and then the adapter is refreshed.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;

import org.greenrobot.eventbus.EventBus;

import utils.ShaderResources;

public class FreestyleBgMatteFragment extends BaseFragment {

    private FreestyleActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * -1 means no item is checked, and it is reset to -1 whenever the current background is not a
     * Shader.
     */
    private int selectPosition = -1;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.bg_rv_images);
        int dip8px = DensityUtils.dpToPx(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dip8px));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onSelected(int pos, int drawableId) {
                mActivity.freestyleParentView.setShaderBg(drawableId);
                // The adapter reads selectPosition, so the checked item moves only after this
                // event makes onSelectedBg recompute it.
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        }));

        // Computes the initial position from the background the view already has, because no event
        // has arrived yet.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        // instanceof is false for null too, so a missing background also clears the selection.
        if (mActivity.freestyleParentView.getBgObject() instanceof Shader) {
            // The loop does not break, so a duplicated id resolves to its last index; if no id
            // matches, selectPosition keeps its previous value.
            for (int i = 0; i < ShaderResources.SHADER_IDS.length; i++) {
                if (mActivity.freestyleParentView.getShaderDrawableId() == ShaderResources.SHADER_IDS[i]) {
                    // The position is the index in ShaderResources.SHADER_IDS of the view's
                    // shader drawable id.
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        bgMatteAdapter.notifyCheckChanged();
    }
}

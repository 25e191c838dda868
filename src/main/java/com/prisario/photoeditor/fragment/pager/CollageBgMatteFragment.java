/*
 * Lists the collage shader backgrounds in a five-column grid and keeps its checked cell in step
 * with the collage view's background. Picking a cell sets that shader on collageParentView and
 * posts BgChangedEvent. That event, and the first call from onBindView, run onSelectedBg, which
 * works out selectPosition from the view's current shader and asks the adapter to redraw its check
 * marks.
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

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import event.BgChangedEvent;
import utils.ShaderResources;

public class CollageBgMatteFragment extends BaseFragment {

    private CollageActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Index into ShaderResources.SHADER_IDS of the shader now shown, or -1 when the background is
     * not a Shader; the adapter reads it through getSelectedPosition.
     */
    private int selectPosition = -1;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_bg_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CollageActivity; any other host fails this cast, and every later step
        // reads collageParentView through this field.
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvMatte = (RecyclerView) view.findViewById(R.id.recycler_view);
        int dp8 = DensityUtils.dpToPx(mActivity, 8.0F);
        rvMatte.addItemDecoration(new SpaceItemDecoration(dp8));
        rvMatte.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onSelected(int pos, int shader) {
                mActivity.collageParentView.setShaderBg(shader);
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        rvMatte.setAdapter(bgMatteAdapter);
        // No event has been posted yet, so this direct call marks the cell for whatever shader the
        // collage already has.
        onSelectedBg(null);
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        // Example: if getShaderDrawableId() equals SHADER_IDS[3], selectPosition becomes 3; the
        // loop has no break, so if an id appears twice the last matching index wins.
        if (mActivity.collageParentView.getBgObject() instanceof Shader) {
            for (int i = 0; i < ShaderResources.SHADER_IDS.length; i++) {
                if (mActivity.collageParentView.getShaderDrawableId() == ShaderResources.SHADER_IDS[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        // Redraws every cell's check state; the adapter pulls the new value through
        // getSelectedPosition.
        bgMatteAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

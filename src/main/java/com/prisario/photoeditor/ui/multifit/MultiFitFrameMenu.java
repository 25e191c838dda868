/*
 * A frame menu for the multi-fit editor. A strip of frame groups is filled once frame data loads
 * in the background. Picking a group lists its frames, and picking a frame applies it to the
 * shared MultiFitConfigure and asks the activity to redraw the frame. show snapshots the current
 * frame into lastFrame, and confirm re-snapshots it. When hide finds the frame differs from that
 * snapshot, it puts lastFrame back, so unconfirmed choices are undone. resourcesIndex holds the
 * checked group and is read by the group adapter.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import decoration.EdgeSpacingDecoration;

import loader.FrameLoader;

public class MultiFitFrameMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private RecyclerView rvFrameList;
    private FrameLayout layoutFrameList;
    private FrameAdapter frameAdapter;
    private FrameBean.Frame lastFrame;
    private FrameBean frameBean;

    public MultiFitFrameMenu(MultiFitActivity mActivity, MultiFitConfigure multiFitConfigure) {
        super(mActivity);
        this.mActivity = mActivity;
        this.multiFitConfigure = multiFitConfigure;
        // Building the view also starts the frame data load, so the group strip stays empty until
        // that load returns.
        initView();
    }

    @Override
    public int getHeight() {
        // The menu height is fixed at 200dp.
        return DensityUtils.dpToPx(mActivity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multi_fit_frame_menu;
    }

    @Override
    public void hide() {
        // This is a reference comparison. A frame picked and left unconfirmed differs from the
        // snapshot, so it is reverted here along with the group check and the listed frames.
        if (lastFrame != multiFitConfigure.getFrame()) {
            multiFitConfigure.setFrame(lastFrame);
            mActivity.refreshFrame();
            // Here the type index is used as is. Type 0 reads type 0 below and opens that list. A
            // negative result hides the list.
            resourcesIndex = FrameUtils.getTypeIndex(frameBean, lastFrame);
            frameGroupAdapter.refreshChecked();
            if (resourcesIndex >= 0) {
                // frameBean must already be loaded here, because the index is resolved against its
                // type list.
                frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
                rvFrameList.scrollToPosition(0);
                layoutFrameList.setVisibility(View.VISIBLE);
            } else {
                layoutFrameList.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_close_list).setOnClickListener(this);
        RecyclerView rvTag = (RecyclerView) view.findViewById(R.id.frame_group_recycler);
        rvTag.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvTag.setAdapter(frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.OnGroupSelectListener() {
            @Override
            public int getSelectedIndex() {
                return resourcesIndex;
            }

            // -2 opens the shop, -1 removes the frame, others open the frames of that type
            @Override
            public void onGroupSelected(FrameGroup group) {
                if (group.getResourcesIndex() == -2) {
                    ShopActivity.openActivity(mActivity, 4, 4, false, 36);
                } else if (group.getResourcesIndex() == -1) {
                    // Removing the frame clears it from the configure and checks the "none" group.
                    // No frame list is opened.
                    multiFitConfigure.setFrame(null);
                    mActivity.refreshFrame();
                    resourcesIndex = group.getResourcesIndex();
                    frameGroupAdapter.refreshChecked();
                } else {
                    // Opening a group only lists its frames. Nothing is applied until a frame in
                    // the list is tapped.
                    frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean, frameBean.getTypes().get(group.getResourcesIndex()).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }
        }));
        layoutFrameList = (FrameLayout) view.findViewById(R.id.layout_frame_list);
        rvFrameList = (RecyclerView) view.findViewById(R.id.rv_frame_list);
        int space = DensityUtils.dpToPx(mActivity, 8);
        rvFrameList.addItemDecoration(new EdgeSpacingDecoration(space, true, false, space, space, DensityUtils.dpToPx(mActivity, 56)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvFrameList.setAdapter(frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Taps are ignored unless the frame list is on screen, so a stray callback while
                // it is hidden applies nothing.
                if (rvFrameList.isShown()) {
                    multiFitConfigure.setFrame(frame);
                    mActivity.refreshFrame();
                    frameAdapter.notifyCheckChanged();
                    // The group check follows the type of the chosen frame. Picking a frame from
                    // type 2 therefore marks group index 2 as selected.
                    resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshChecked();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                // The adapter's check mark reads straight from the configure, so it always
                // reflects the frame in use.
                return multiFitConfigure.getFrame();
            }
        }));

        // The frame data is loaded off the UI thread, and the result is handled in onDataLoaded.
        loadData();
        FrameLoader.prepare();
    }

    /**
     * Starts at -1, which the group strip shows as no frame, until loaded data gives the real
     * index.
     */
    private int resourcesIndex = -1;
    private FrameGroupAdapter frameGroupAdapter;

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // A null result is tolerated: onDataLoaded returns early and leaves frameBean and the
        // group strip unset.
        return FrameLoader.loadFrameBean();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the frame list is open. Otherwise false lets the activity
        // handle it.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            // The snapshot is refreshed before hiding, so if hide runs afterwards it finds no
            // difference and keeps the confirmed frame.
            lastFrame = multiFitConfigure.getFrame();
            mActivity.hideMenu();
        } else if (i == R.id.btn_close_list) {
            onBackPressed();
        }
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        if (result == null)
            return;
        frameBean = (FrameBean) result;
        // The initial group check comes from whatever frame the configure already holds.
        resourcesIndex = FrameUtils.getTypeIndex(frameBean, multiFitConfigure.getFrame());
        frameGroupAdapter.loadFrames(frameBean);
    }

    @Override
    public void show() {
        // This snapshot is what hide restores if the user leaves without confirming.
        lastFrame = multiFitConfigure.getFrame();
    }

    public void useFrame(FrameBean.Frame frame) {
        // A null frame is ignored. Otherwise the frame is applied and its type's list is opened,
        // as if the user had picked that group and then that frame.
        if (frame != null) {
            multiFitConfigure.setFrame(frame);
            mActivity.refreshFrame();
            resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
            frameGroupAdapter.refreshChecked();
            frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
            rvFrameList.scrollToPosition(0);
            layoutFrameList.setVisibility(View.VISIBLE);
        }

    }
}

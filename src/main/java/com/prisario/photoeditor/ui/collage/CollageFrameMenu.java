/*
 * Runs the collage frame menu: a row of frame groups and a frame list for one group, with the
 * chosen frame applied to a CollageFrameView. Frame data arrives in onDataLoaded as frameBean, and
 * then the group adapter is filled. resourcesIndex is the type index of the applied frame's group,
 * and it is what the group row highlights. show saves the applied frame in lastFrame, and hide
 * restores that frame unless the cancel tab saved the newer one first.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;

import decoration.EdgeSpacingDecoration;
import loader.FrameLoader;

public class CollageFrameMenu extends BaseMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private CollageFrameView collageFrameView;

    private RecyclerView rvFrameList;
    private FrameAdapter frameAdapter;
    private FrameLayout layoutFrameList;
    private FrameBean frameBean;
    /**
     * Type index of the applied frame's group, or -1 after the no-frame group is chosen; browsing
     * a group does not change it, only applying or removing a frame does.
     */
    private int resourcesIndex = -1;
    /**
     * The frame applied when the menu was last shown or the cancel tab was clicked; hide falls
     * back to it.
     */
    private FrameBean.Frame lastFrame;
    private FrameGroupAdapter frameGroupAdapter;

    public CollageFrameMenu(CollageActivity activity, CollageFrameView collageFrameView) {
        super(activity);
        this.mActivity = activity;
        this.collageFrameView = collageFrameView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collage_frame_menu;
    }

    @Override
    public void hide() {
        // If the frame changed since the snapshot, it is reverted and the group highlight and
        // frame list follow. Example: shown with frame A, frame B picked, then hidden without the
        // cancel tab, and A is applied again.
        if (lastFrame != collageFrameView.getFrame()) {
            collageFrameView.setFrame(lastFrame);
            resourcesIndex = FrameUtils.getTypeIndex(frameBean, lastFrame);
            frameGroupAdapter.refreshChecked();
            // Any real group index opens its frame list here; -1 (no frame) hides it.
            if (resourcesIndex >= 0) {
                frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean,
                        frameBean.getTypes().get(resourcesIndex).getType()));
                rvFrameList.scrollToPosition(0);
                layoutFrameList.setVisibility(View.VISIBLE);
            } else {
                layoutFrameList.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        view.findViewById(R.id.tv_tab_cancel).setOnClickListener(this);
        view.findViewById(R.id.ib_frame_goback).setOnClickListener(this);
        // 相框分类列表
        RecyclerView rvFrameGroups = view.findViewById(R.id.rv_frame_group);
        rvFrameGroups.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(FrameGroup frameGroup) {
                // -2 opens the shop instead of changing frames, -1 removes the frame, and any
                // other value indexes frameBean's type list to browse that group.
                if (frameGroup.getResourcesIndex() == -2) {
                    ShopActivity.openActivity(mActivity, 1, 4, false, 36);
                } else if (frameGroup.getResourcesIndex() == -1) {
                    collageFrameView.setFrame(null);
                    resourcesIndex = frameGroup.getResourcesIndex();
                    frameGroupAdapter.refreshChecked();
                } else {
                    // resourcesIndex is left as it is, so the group row keeps marking the applied
                    // frame's group until a frame is picked.
                    frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean,
                            frameBean.getTypes().get(frameGroup.getResourcesIndex()).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getSelectedIndex() {
                return resourcesIndex;
            }
        });
        rvFrameGroups.setAdapter(frameGroupAdapter);

        // 相框列表
        layoutFrameList = view.findViewById(R.id.layout_frame_list);
        rvFrameList = view.findViewById(R.id.rv_item_frame);
        int dp8 = DensityUtils.dpToPx(mActivity, 8);
        rvFrameList.addItemDecoration(new EdgeSpacingDecoration(dp8, true, false, dp8, dp8, DensityUtils.dpToPx(mActivity, 56)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Picks are ignored while the list is off screen. Applying a frame updates both
                // the frame check marks and the group highlight through its type index.
                if (rvFrameList.isShown()) {
                    collageFrameView.setFrame(frame);
                    frameAdapter.notifyCheckChanged();
                    resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshChecked();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return collageFrameView.getFrame();
            }
        });
        rvFrameList.setAdapter(frameAdapter);

        loadData();

        FrameLoader.preload();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object value) {
        return FrameLoader.loadFrameBean();
    }

    @Override
    protected void onDataLoaded(Object value, Object data) {
        // A null result leaves frameBean and the groups unchanged. Otherwise the applied frame's
        // type index is computed before the adapter gets the groups, so its first draw can mark
        // the right group.
        if (data == null) return;
        frameBean = (FrameBean) data;
        resourcesIndex = FrameUtils.getTypeIndex(frameBean, collageFrameView.getFrame());
        frameGroupAdapter.loadFrames(frameBean);
    }

    /**
     * 相框返回相框分组
     */
    @Override
    public boolean onBackPressed() {
        // Closes the frame list back to the groups and consumes the back press; returns false when
        // only the groups are showing.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_cancel) {
            // Saving the current frame before hiding makes hide keep it instead of reverting.
            lastFrame = collageFrameView.getFrame();
            mActivity.hideMenu();
        } else if (v.getId() == R.id.ib_frame_goback) {
            onBackPressed();
        }
    }

    @Override
    public void show() {
        lastFrame = collageFrameView.getFrame();
    }

    public void useFrame(FrameBean.Frame frame) {
        // A null frame is ignored; otherwise the menu jumps to the group of that frame with its
        // list open.
        if (frame != null) {
            collageFrameView.setFrame(frame);
            // The plain type index is stored, and the type list is read at that same index.
            resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
            frameGroupAdapter.refreshChecked();
            frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean,
                    frameBean.getTypes().get(resourcesIndex).getType()));
            rvFrameList.scrollToPosition(0);
            layoutFrameList.setVisibility(View.VISIBLE);
        }
    }
}

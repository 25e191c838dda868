/*
 * Lets the user choose a decorative frame for the activity's current bitmap, preview it in
 * FrameView and, on save, pass the frame to the activity. Frame data is loaded off the main thread
 * through loadData and FrameLoader, arrives in onDataLoaded, and is reloaded on each
 * FrameUpdateEvent. A horizontal group list picks a frame type or a special action, and a second
 * list shows that type's frames. resourcesIndex records the selected type for the group adapter
 * and changes on each pick. A frame returned by the shop activity under request 0x24 is applied
 * the same way as a frame picked from the list.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import decoration.EdgeSpacingDecoration;

import loader.FrameLoader;

import org.greenrobot.eventbus.Subscribe;

import event.FrameUpdateEvent;

import com.prisario.photoeditor.model.download.DownloadManager;
import org.greenrobot.eventbus.ThreadMode;

public class FrameFragment extends BaseFragment implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private EditFrameLayout contentView;
    private FrameView frameView;
    private FrameLayout layoutFrameList;
    private RecyclerView rvFrameList;

    private Bitmap mCurrentBitmap;
    private FrameGroupAdapter frameGroupAdapter;
    private FrameAdapter frameAdapter;
    private FrameBean frameBean;
    /**
     * Index into frameBean.getTypes() for the current frame's type, or -1 when no frame is
     * applied. The group adapter reads it through getSelectedIndex.
     */
    private int resourcesIndex = -1;

    private void setFrameViewSize() {
        // Posted so that contentView is measured first. The bitmap's aspect is then fitted inside
        // it. For example, content 1080×1920 (ratio 0.5625) with a 4000×3000 image (ratio 1.333)
        // takes the else branch and gives 1080×810.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                float viewRatio = (float) contentView.getWidth() / contentView.getHeight();
                float imageRatio = (float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                if (viewRatio > imageRatio) {
                    layoutParams.height = contentView.getHeight();
                    layoutParams.width = (int) (contentView.getHeight() * imageRatio);
                } else {
                    layoutParams.width = contentView.getWidth();
                    layoutParams.height = (int) (contentView.getWidth() / imageRatio);
                }
                frameView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_frame;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        // Runs off the main thread. The return value is delivered to onDataLoaded.
        return FrameLoader.loadFrameBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x24) {
            // The result is used only when it is RESULT_OK and carries a frame. The frame is
            // applied, its type becomes selected, and that type's list is shown from the start.
            // This step needs frameBean to be loaded already.
            if (Activity.RESULT_OK == resultCode && frameView != null && data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                if (frame != null) {
                    frameView.setFrame(frame);
                    resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshChecked();
                    frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // The first back press closes an open frame list. Otherwise the back press is left to the
        // caller.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consumes every touch so that none passes through to views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = rootView.findViewById(R.id.content_view);
        frameView = rootView.findViewById(R.id.frame_view);
        frameView.setImageBitmap(mCurrentBitmap);
        frameView.setFrame(mActivity.getCurrentFrame());

        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.close_frame_list).setOnClickListener(this);

        // The frame view is sized once now and again whenever contentView reports a new size.
        setFrameViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                setFrameViewSize();
            }
        });

        RecyclerView rvFrameGroupList = rootView.findViewById(R.id.rv_frame_group);

        rvFrameGroupList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvFrameGroupList.setAdapter(frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(FrameGroup group) {
                // -2 opens the shop, -1 removes the frame
                if (group.getResourcesIndex() == -2) {
                    ShopActivity.openActivity(FrameFragment.this, 0, 4, false, 0x24);
                } else if (group.getResourcesIndex() == -1) {
                    frameView.setFrame(null);
                    resourcesIndex = group.getResourcesIndex();
                    frameGroupAdapter.refreshChecked();
                } else {
                    // A non-negative index only opens that type's frame list. The frame and
                    // resourcesIndex change later, when a frame in the list is picked.
                    frameAdapter.setFrames(FrameUtils.getFramesByType(frameBean, frameBean.getTypes().get(group.getResourcesIndex()).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getSelectedIndex() {
                return resourcesIndex;
            }
        }));

        layoutFrameList = rootView.findViewById(R.id.layout_frame_list);
        rvFrameList = rootView.findViewById(R.id.rv_frame_list);
        int padding = DensityUtils.dpToPx(mActivity, 8);
        rvFrameList.addItemDecoration(new EdgeSpacingDecoration(padding, true, false, padding, padding,
                DensityUtils.dpToPx(mActivity, 56)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvFrameList.setAdapter(frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Frames are applied only while the list is visible. Selections delivered while it
                // is hidden are ignored.
                if (rvFrameList.isShown()) {
                    frameView.setFrame(frame);
                    frameAdapter.notifyCheckChanged();
                    resourcesIndex = FrameUtils.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshChecked();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return frameView.getFrame();
            }
        }));

        // The first load uses the same path as an update event, with a null event.
        // FrameLoader.preload is called after that request.
        onFrameUpdate(null);
        FrameLoader.preload();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Back leaves without reporting anything. Save reports the current frame, which is
            // null when the frame was removed, before leaving.
            mActivity.clearFragment();
        } else if (id == R.id.save) {
            mActivity.onFrameChanged(frameView.getFrame());
            mActivity.clearFragment();
        } else if (id == R.id.close_frame_list) {
            onBack();
        }
    }

    @Override
    protected void onDataLoaded(Object param, Object data) {
        // Null data is ignored. frameBean is stored even after the fragment is destroyed, but
        // views and adapters are touched only while it is alive.
        if (data != null) {
            frameBean = (FrameBean) data;
            if (!isDestroyed()) {
                resourcesIndex = FrameUtils.getTypeIndex(frameBean, frameView.getFrame());
                frameGroupAdapter.loadFrames(frameBean);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Downloads are cancelled when the view goes away, not at the later onDestroy.
        DownloadManager.cancelAll();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

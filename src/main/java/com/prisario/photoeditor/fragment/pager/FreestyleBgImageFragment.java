/*
 * One page of downloadable background images for the freestyle editor, built from a
 * ResourceBean.GroupBean passed in the arguments. onBindView derives the remote URLs, the local
 * image paths and the save folder from the group. It then calls initData, which asks
 * DownloadManager for the group's state and shows either a preview with a download button or the
 * image grid. A button tap, or state 2, runs startDownload; its listener drives the progress view
 * and calls initData again when the download ends, so the layout follows the new state. Picking an
 * image loads it into freestyleParentView and posts BgChangedEvent, which keeps the checked marks
 * of this page and the other pages in sync.
 */
package com.prisario.photoeditor.fragment.pager;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;

import java.util.ArrayList;
import java.util.List;

import target.FitViewBgTarget;

import downloader.DownloadListener;

import utils.AppUtils;
import util.ImageLoader;

public class FreestyleBgImageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * create stores the group under this key and onBindView reads it back, so the fragment has to
     * be built through create.
     */
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private ResourceBean.GroupBean groupBean;
    private DialogResourceDownload dialogDownload;
    private BgImageAdapter bgImageAdapter;
    /**
     * Full download URLs, one for each entry of the group's data list and in the same order; the
     * list is final, so each bind clears and refills the same instance.
     */
    private final List<String> urls = new ArrayList<>();
    private FreestyleActivity mActivity;
    private DownloadProgressView buttonProgressView;
    private ImageView preview;
    private RecyclerView recyclerView;
    /**
     * The order of these local paths sets the adapter positions, and getSelectedPosition searches
     * this list for the parent view's current path.
     */
    private List<String> imagePaths;
    private String saveFolderPath;

    public FreestyleBgImageFragment() {

    }

    /**
     * The group travels in the arguments bundle rather than a field set by a constructor, so it
     * survives when the system re-creates the fragment.
     */
    public static FreestyleBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FreestyleBgImageFragment bottomMainModuleFragment = new FreestyleBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        bottomMainModuleFragment.setArguments(bundle);
        return bottomMainModuleFragment;
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_bg_image;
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
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // The group name is appended to saveRoot with no separator added here.
        saveFolderPath = DownloadPaths.saveRoot + groupBean.getGroup_name();
        // onBindView can run again on the same instance when the view is rebuilt, so clearing
        // first keeps URLs from being added twice.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadPaths.baseUrl + dataListBean.getUrl());
        }
        imagePaths = AppUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = view.findViewById(R.id.edit_frame_preview);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(R.id.edit_frame_btn);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.bg_rv_images);
        int dip8px = DensityUtils.dpToPx(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dip8px));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.BgImageSelectListener() {
            @Override
            public int getSelectedPosition() {
                // indexOf returns -1 when the current path is not in this group or is null, and
                // then no item is checked.
                return imagePaths.indexOf(mActivity.freestyleParentView.getImagePath());
            }

            @Override
            public void onSelected(int pos, String imgPath) {
                ImageLoader.loadBitmap(mActivity, imgPath, new FitViewBgTarget(mActivity.freestyleParentView));
                // The stored path is what getSelectedPosition compares against once the event
                // below triggers a refresh.
                mActivity.freestyleParentView.setImagePath(imgPath);
                EventBus.getDefault().post(new BgChangedEvent());
            }
        }));
        // Syncs the checked state with the background already set, before initData decides whether
        // the grid gets any items.
        onSelectedBg(null);
        initData();
    }

    private void initData() {
        // The state is compared as a raw int. 1 shows the preview with an empty progress bar, 2
        // shows the preview and starts downloading at once, and 3 swaps in the grid filled with
        // imagePaths. Any other value shows the preview with the button reset through setState(0).
        switch (DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls)) {
            case 1 -> {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview,8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
            }
            case 2 -> {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview,8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
            }
            case 3 -> {
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // This is the only branch that gives the adapter its items, so the grid stays
                // empty until DownloadManager reports state 3.
                bgImageAdapter.setItems(imagePaths);
            }
            default -> {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview,8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_frame_preview) {
            // For non-VIP users a tap on the preview does nothing. VIP users open the shop details
            // screen with request code 39, which onActivityResult matches.
            if (!EditorManager.getInstance().getUser().isVip()) {
                return;
            }
            ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
        } else {
            // Only button state 0, which initData's default branch sets, accepts the tap; any
            // other button state ignores it.
            if (buttonProgressView.getState() != 0) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.showToast(mActivity, R.string.no_network, 500);
                return;
            }
            // The dialog is optional, and the download below starts whether or not it is shown.
            if (EditorManager.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        bgImageAdapter.notifyCheckChanged();
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A new ArrayList copies urls, so a later clear and refill in onBindView does not change
        // the list handed to DownloadManager.
        ArrayList<String> downloadUrl = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), downloadUrl, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String groupName) {
            }

            @Override
            public void onDownloadProgress(String groupName, long downloadedSize, long totalSize) {
                // The float cast avoids long integer division, which would give 0 until the
                // download finishes. For example, 512 of 2048 bytes gives 0.25 * 100 = 25; a
                // totalSize of 0 gives NaN or Infinity, not an exception.
                buttonProgressView.setProgress((float) downloadedSize / totalSize * 100f);
            }

            @Override
            public void onDownloadEnd(String groupName, int resultCode) {
                // initData runs first whatever the result, so the layout matches the state
                // DownloadManager now reports. Codes 2 and 1 then each add their own message, and
                // other codes add none.
                initData();
                if (resultCode == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (resultCode == 1) {
                    ToastUtils.showToast(mActivity, R.string.download_failed, 500);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code that onClick passes to ShopDetailsActivity.openActivity, so
        // returning from that screen re-reads the download state.
        if (requestCode == 39) {
            initData();
        }
    }
}

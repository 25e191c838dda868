/*
 * Shows one downloadable background-image group for the fit editor: until the group's files are on
 * disk it shows a preview image and a download button, and once they are it shows a five-column
 * grid of the local images. onBindView reads the group from the fragment arguments and derives the
 * save folder, the download URLs and the local paths from it. initData then asks DownloadManager
 * for the group's state and picks which views to show. Picking an image applies it to the
 * FitFragment's fitView and posts BgChangedEvent, which each subscribed background tab uses to
 * refresh its checked mark. The end of a download, or a return from the shop screen, re-runs
 * initData.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

import java.util.ArrayList;
import java.util.List;

import target.FitViewBgTarget;

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;

import downloader.DownloadListener;

import utils.AppUtils;
import util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

import decoration.SpaceItemDecoration;

public class FitBgImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach, so the host must be a PhotoEditorActivity or the cast there throws.
     */
    private PhotoEditorActivity mActivity;
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private ResourceBean.GroupBean groupBean;
    private List<String> imagePaths;
    private BgImageAdapter bgImageAdapter;
    private RecyclerView recyclerView;
    private DialogResourceDownload dialogDownload;
    private DownloadProgressView buttonProgressView;
    private ImageView preview;

    /**
     * saveFolderPath and urls are both built in onBindView and are passed together to getState and
     * startDownload, so they always describe the same group.
     */
    private String saveFolderPath;
    private final List<String> urls = new ArrayList<>();
    private FitFragment fitFragment;

    /**
     * Use this factory rather than the constructor: onBindView reads the group back from the
     * arguments, so a fragment made without them cannot bind.
     */
    public static FitBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FitBgImageFragment fragment = new FitBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_fit_bg_image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 39 is the one passed to ShopDetailsActivity in onClick. The download state
        // is re-checked whatever the result code, because the group's files may have changed while
        // the shop was open.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        // The selection listeners below go through fitFragment.fitView, so the activity's
        // fragment_container must hold a FitFragment when this fragment attaches.
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = DownloadPaths.SAVE_DIR + groupBean.getGroup_name();
        // The list is cleared before it is refilled so that binding the view again does not add
        // each URL a second time.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadPaths.URL_PREFIX + dataListBean.getUrl());
        }
        // These local paths are what the grid shows. The checked cell is found by looking up
        // fitView's current path in this list.
        imagePaths = AppUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);

        preview = view.findViewById(R.id.edit_frame_preview);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(R.id.edit_frame_btn);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.bg_rv_images);
        int spacing = DensityUtils.dpToPx(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.BgImageSelectListener() {
            @Override
            public int getSelectedPosition() {
                // A background that comes from another group or tab gives indexOf -1, so no cell
                // in this grid is checked.
                return imagePaths.indexOf(fitFragment.fitView.getImagePath());
            }

            @Override
            public void onSelected(int position, String path) {
                ImageLoader.loadBitmap(mActivity, path, new FitViewBgTarget(fitFragment.fitView));
                // The path is stored right away, while the bitmap still loads, so that the event
                // posted next already sees the new selection through getSelectedPosition.
                fitFragment.fitView.setImagePath(path);
                EventBus.getDefault().post(new BgChangedEvent());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        // No event has arrived yet at bind time, so the checked state is synced once by hand.
        onSelectedBg(null);
        initData();
    }

    private void initData() {
        // 1, 2 and 3 are the group's download states; anything else shows the download button
        switch (DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls)) {
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            case 3:
                rvRefresh();
                break;
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
                break;
            default:
            case 0:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
        }
    }

    /**
     * Swaps the preview and button for the grid and hands the adapter the local paths. It is
     * reached only when getState returns 3.
     */
    private void rvRefresh() {
        preview.setVisibility(View.GONE);
        buttonProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        bgImageAdapter.setItems(imagePaths);
    }

    @Override
    public void onClick(View v) {
        // A preview tap opens the shop only when the editor config enables it and otherwise does
        // nothing. A button tap does something only while the button is in state 0.
        if (v.getId() == R.id.edit_frame_preview) {
            if (EditorManager.getInstance().getEditorConfig().isShopEnabled()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
                return;
            }
        } else if (buttonProgressView.getState() == 0) {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.showToast(mActivity, R.string.no_network, 500);
                return;
            }
            // The dialog is optional; the download starts whether or not it is shown.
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
        // A copy is passed, so the urls field is not handed to the download manager.
        ArrayList<String> downloadUrls = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), downloadUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long progress, long total) {
                // The percentage is computed in float math, for example 512 of 2048 bytes gives
                // 25.
                buttonProgressView.setProgress((float) progress / total * 100f);
            }

            @Override
            public void onDownloadEnd(String s, int state) {
                // initData runs first so the views match the final state. After that, state 2
                // calls showDownloadError, state 1 shows a toast, and any other state adds
                // nothing.
                initData();
                if (state == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (state == 1) {
                    ToastUtils.showToast(mActivity, R.string.download_failed, 500);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

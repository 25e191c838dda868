/*
 * Shows one downloadable sticker group, either as a preview image with a download button or, once
 * the files are on disk, as a four-column grid of stickers. bind rebuilds the URL list, the save
 * folder and the local image paths for the group. refresh then asks DownloadManager for the
 * group's state and picks which views to show. The download button and one refresh state call
 * startDownload, whose listener moves the progress bar and calls refresh again when the download
 * ends. Tapping a downloaded sticker posts a StickerEvent with its path.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import org.greenrobot.eventbus.EventBus;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

import java.util.ArrayList;
import java.util.List;

import event.StickerEvent;

import downloader.DownloadListener;

import utils.AppUtils;
import util.ImageLoader;

public class DownloadStickerViewHolder extends BaseHolder implements View.OnClickListener {

    private ImageView preview;
    private RecyclerView stickerRecyclerView;
    private DownloadProgressView buttonProgressView;

    /**
     * Full download URLs for the bound group, rebuilt on each bind; the field is final, so the
     * same list object is reused across binds.
     */
    private final List<String> urls = new ArrayList<>();
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    private DialogResourceDownload dialogDownload;

    /**
     * DownloadPaths.STICKER_DIR followed by the group name; it is passed to DownloadManager both
     * to check for files and to store them.
     */
    private String saveFolderPath;

    private List<String> imagePaths;


    public DownloadStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        preview = (ImageView) itemView.findViewById(R.id.edit_frame_preview);
        preview.setOnClickListener(this);
        stickerRecyclerView = (RecyclerView) itemView.findViewById(R.id.sticker_list);
        buttonProgressView = (DownloadProgressView) itemView.findViewById(R.id.download_button);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                EventBus.getDefault().post(new StickerEvent(2, path));
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object item) {
        // A recycled holder that shows a new group starts its grid at the top; rebinding the same
        // group keeps the scroll position.
        if(groupBean != null && !groupBean.equals(item))
            stickerRecyclerView.scrollToPosition(0);
        groupBean = (ResourceBean.GroupBean) item;
        saveFolderPath = DownloadPaths.STICKER_DIR + groupBean.getGroup_name();

        // Cleared first because the holder is reused; otherwise the previous group's URLs would
        // stay in the list.
        urls.clear();
        List<ResourceBean.GroupBean.DataListBean> dataList = groupBean.getDataList();
        for (ResourceBean.GroupBean.DataListBean bean : dataList) urls.add(DownloadPaths.BASE_URL + bean.getUrl());
        imagePaths = AppUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        refresh(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_frame_preview) {
            // Runs only when the shop is enabled; otherwise tapping the preview does nothing.
            if (EditorManager.getInstance().getEditorConfig().isShopEnabled()) ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
        } else {
            // Only state 0 starts a download, so taps are ignored while the button is in any other
            // state.
            if (buttonProgressView.getState() == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.network_unavailable, 500);
                    return;
                }
                // The dialog is optional and does not replace the download; startDownload runs
                // either way.
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogResourceDownload.create(groupBean);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
                startDownload();
            }
        }
    }

    @Override
    public void refresh(int position) {
        // The state comes from the group name, the folder and the URL list that bind fills in, so
        // bind must run first.
        int state = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);

        // 3 shows the downloaded stickers, the other states show the preview and the download button
        switch (state) {
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);

                buttonProgressView.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.GONE);
                // Unlike case 1, this state starts the download again on every refresh.
                startDownload();
                break;
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);

                buttonProgressView.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
                break;
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                stickerRecyclerView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickerPaths(imagePaths);
                break;
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.GONE);
                // Resets the button to state 0, the only state in which onClick starts a download.
                buttonProgressView.setState(0);
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A copy, so a later bind that clears and refills urls cannot alter the list handed to
        // DownloadManager.
        ArrayList<String> urlsCopy = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), urlsCopy, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String groupName) {
            }

            @Override
            public void onDownloadProgress(String groupName, long currentSize, long totalSize) {
                // Float division gives the share done, e.g. 512 of 2048 bytes shows 0.25. A totalSize
                // of 0 gives Infinity or NaN rather than an exception.
                buttonProgressView.setProgress((float) currentSize / totalSize);
            }

            @Override
            public void onDownloadEnd(String groupName, int resultCode) {
                // refresh uses whatever group is bound when the download ends, so a holder rebound
                // in the meantime redraws its new group.
                refresh(0);
                // Result 2 shows DownloadManager's error UI and 1 shows a short failure toast; any
                // other code only refreshes.
                if (resultCode == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (resultCode == 1) {
                    ToastUtils.showToast(mActivity, R.string.download_failed, 500);
                }
            }
        });
    }
}

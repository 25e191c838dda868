/*
 * Shows one downloadable group of background images, passed in as a parcelable GroupBean through
 * create. onBindView builds the group's download URLs and local image paths. initData then chooses
 * the layout from DownloadManager's state: a preview with a download button, or the image grid.
 * The download button runs startDownload, whose listener moves the progress view and calls
 * initData again when it ends. Tapping a grid image loads its bitmap, stores the bitmap and path
 * in the activity's multiFitConfigure, redraws the background and posts BgChangedEvent, which
 * refreshes this grid's check marks.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.MultiFitActivity;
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

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import event.BgChangedEvent;
import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import downloader.DownloadListener;
import utils.AppUtils;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.request.transition.Transition;

public class MultiFitBgImageFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private MultiFitActivity mActivity;
    private ResourceBean.GroupBean groupBean;
    private BgImageAdapter bgImageAdapter;
    private String saveFolderPath;
    private final List<String> urls = new ArrayList<>();
    private List<String> imagePaths;
    private ImageView preview;
    private DownloadProgressView buttonProgressView;
    private RecyclerView recyclerView;
    private DialogResourceDownload dialogDownload;

    /**
     * Use this factory to create the fragment: onBindView reads the group from the arguments
     * bundle and dereferences it at once.
     */
    public static MultiFitBgImageFragment create(ResourceBean.GroupBean groupBean) {
        MultiFitBgImageFragment fragment = new MultiFitBgImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the download state to views. State 3 hides the preview and shows the grid with
     * imagePaths. State 2 shows the preview and starts a download. State 1 shows the preview with
     * zero progress. Any other value shows the preview with button state 0, the only state in
     * which onClick starts a download.
     */
    private void initData() {
        // Depends on the group name, saveFolderPath and urls, so onBindView must fill those before
        // the first call.
        int downloadState = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (downloadState) {
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0.0f);
                break;
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Calling startDownload resets progress to 0 and hands the group to
                // DownloadManager again.
                startDownload();
                break;
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setItems(imagePaths);
                break;
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.multi_fit_bg_image_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 39 is the one passed to ShopDetailsActivity. On return the state is checked
        // again whatever the result code.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // The local folder is DownloadPaths.saveFolder with the group name appended directly.
        saveFolderPath = DownloadPaths.saveFolder + groupBean.getGroup_name();
        // Cleared first, so binding the view again does not add each URL twice.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList()) {
            urls.add(DownloadPaths.baseUrl + bean.getUrl());
        }
        // Built from the same data list as urls. getSelectedPosition uses indexOf on it, which
        // gives -1 when the configured image path belongs to another group.
        imagePaths = AppUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);

        preview = rootView.findViewById(R.id.multi_fit_bg_image_preview);
        preview.setOnClickListener(this);
        buttonProgressView = rootView.findViewById(R.id.multi_fit_bg_image_bn);
        buttonProgressView.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.bg_rv_images);
        int space = DensityUtils.dpToPx(mActivity, 8.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.BgImageSelectListener() {
            @Override
            public void onSelected(int position, final String imagePath) {
                // The load is asynchronous, so the background changes only once the bitmap is
                // ready.
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap and path are stored together, so getSelectedPosition matches
                        // the cell that was just applied.
                        mActivity.multiFitConfigure.setImageBg(bitmap);
                        mActivity.multiFitConfigure.setImagePath(imagePath);
                        mActivity.refreshBackground();
                        EventBus.getDefault().post(new BgChangedEvent());
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return imagePaths.indexOf(mActivity.multiFitConfigure.getImagePath());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        // The adapter must exist before these calls, since the handler and initData both use it.
        onSelectedBg(null);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only VIP users open the shop details page, with request code 39; for others a tap on the
        // preview does nothing.
        if (v.getId() == R.id.multi_fit_bg_image_preview) {
            if (EditorManager.getInstance().getUser().isVip()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else if (buttonProgressView.getState() == 0) {
            // Without a network connection it shows a toast and returns before any dialog or
            // download.
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.showToast(mActivity, R.string.material_please_input_older, 500);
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
    public void onSelectedBg(BgChangedEvent bgChangedEvent) {
        bgImageAdapter.notifyCheckChanged();
    }

    public void startDownload() {
        buttonProgressView.setProgress(0.0f);
        // Passes a copy, so nothing DownloadManager does to its list can change the urls field.
        ArrayList<String> tempUrls = new ArrayList<>(urls);
        DownloadManager.startDownload(groupBean.getGroup_name(), tempUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String msg) {

            }

            @Override
            public void onDownloadProgress(String msg, long current, long total) {
                // The cast happens before the division, so this is float division scaled to a
                // percentage. For example, 512 of 2048 gives 25.0.
                buttonProgressView.setProgress((float) current / total * 100f);
            }

            @Override
            public void onDownloadEnd(String msg, int result) {
                // Views are switched by the new state first; then result 2 shows DownloadManager's
                // error and result 1 shows a network-failure toast.
                initData();
                if (result == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (result == 1) {
                    ToastUtils.showToast(mActivity, R.string.s_network_failed, 500);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}

/*
 * Shows one downloadable group of background images, passed in as a parcelable GroupBean argument.
 * initData asks DownloadManager for the group's state and either shows a preview with a download
 * button or shows the grid of local image paths. The button starts startDownload, whose progress
 * drives the button and whose end calls initData again, so the UI is always rebuilt from the
 * reported state. Picking a grid image loads it into collageParentView and posts BgChangedEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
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

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;

import decoration.SpaceItemDecoration;

import target.FitViewBgTarget;

import downloader.DownloadListener;

import utils.AppUtils;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollageBgImageFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private CollageActivity mActivity;

    /**
     * Use this factory, because onBindView reads the group bean from the arguments and fails
     * without it.
     */
    public static CollageBgImageFragment create(ResourceBean.GroupBean bean) {
        CollageBgImageFragment collageImgFragment = new CollageBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, bean);
        collageImgFragment.setArguments(bundle);
        return collageImgFragment;
    }

    private String saveFolderPath;
    private ResourceBean.GroupBean groupBean;
    private ImageView preview;
    /**
     * Rebuilt in onBindView with one full URL per data item, in the group's order.
     */
    private final List<String> urls = new ArrayList<>();
    private List<String> imagePaths;
    private DownloadProgressView buttonProgressView;
    private RecyclerView recyclerView;
    private DialogResourceDownload dialogDownload;
    private BgImageAdapter bgImageAdapter;

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_edit_collage_bg_img;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 matches the request code given to ShopDetailsActivity. The state is re-read whatever
        // the result code.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // Downloads for the group go to a folder named after the group under the background image
        // folder, and the same folder is passed to getState and startDownload.
        saveFolderPath = DownloadPaths.BG_IMAGE_FOLDER + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList()) {
            urls.add(DownloadPaths.URL_PREFIX + bean.getUrl());
        }
        imagePaths = AppUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);

        preview = view.findViewById(R.id.edit_frame_preview);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(R.id.edit_frame_btn);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.bg_rv_images);
        int space = DensityUtils.dpToPx(mActivity, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.BgImageSelectListener() {
            @Override
            public int getSelectedPosition() {
                // Returns -1 when the view's image path is not in this group, so no item is
                // marked.
                return imagePaths.indexOf(mActivity.collageParentView.getImagePath());
            }

            @Override
            public void onSelected(int position, String imagePath) {
                // The path is set and the event posted immediately, while the bitmap arrives later
                // through FitViewBgTarget, so the check marks update before the image appears.
                ImageLoader.loadBitmap(mActivity, imagePath, new FitViewBgTarget(mActivity.collageParentView));
                mActivity.collageParentView.setImagePath(imagePath);
                EventBus.getDefault().post(new BgChangedEvent());
            }
        }));
        onSelectedBg(null);
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_frame_preview) {
            if (EditorManager.getInstance().getEditorConfig().isShopEnabled()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else {
            // Taps start a download only when the button reports state 0. In any other state the
            // tap is ignored.
            if (buttonProgressView.getState() == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.downloading_is_useless, 500);
                    return;
                } else {
                    // The dialog is optional, but the download starts whether or not it is shown.
                    if (EditorManager.showDownloadDialog) {
                        dialogDownload = DialogResourceDownload.create(groupBean);
                        dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                    }
                    startDownload();
                }
            }
        }
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        bgImageAdapter.notifyCheckChanged();
    }

    private void initData() {
        int downloadState = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        // The default and case 1 differ only in that the first resets the button to state 0 and
        // the second sets its progress to 0. Case 2 also calls startDownload, and only case 3
        // hides the preview and fills the grid.
        switch (downloadState) {
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                buttonProgressView.setState(0);
                recyclerView.setVisibility(View.GONE);
                break;
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                buttonProgressView.setProgress(0.0F);
                recyclerView.setVisibility(View.GONE);
                break;
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(mActivity, DownloadPaths.URL_PREFIX + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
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

    public void startDownload() {
        buttonProgressView.setProgress(0.0F);
        // A copy of urls is handed over, so the download works on its own list.
        DownloadManager.startDownload(groupBean.getGroup_name(), new ArrayList<>(urls), saveFolderPath, new DownloadListener() {

            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long done, long total) {
                // Progress is a percentage, for example done 512 of total 2048 gives 0.25 × 100 =
                // 25.0.
                float progressValue = (float) done / total * 100;
                buttonProgressView.setProgress(progressValue);
            }

            @Override
            public void onDownloadEnd(String error, int state) {
                // The UI is rebuilt from the new state before an error dialog (state 2) or a
                // bad-connection toast (state 1) is shown.
                initData();
                if (state == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (state == 1) {
                    ToastUtils.showToast(mActivity, R.string.connect_is_bad, 500);
                }
            }
        });
    }
}

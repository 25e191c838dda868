/*
 * Shows one downloadable resource group: a banner, then either a single large sample image or a
 * grid of item previews, an optional extra preview image, and a download button driven by
 * DownloadProgressView. openActivity packs the resource type and the group into the intent,
 * bindView reads them back and then calls initData. initData builds savePath, which setDownload
 * and PreviewHolder.loadImage later read, and asks DownloadManager for the group's current state
 * to set up the button. Clicking the button in state 0 starts a download; clicking it in state 3
 * returns the group name to the caller.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration2;
import downloader.DownloadListener;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;
import helper.ResourceNameUtil;

public class ShopDetailsActivity extends BaseActivity {
    private TextView tvGroupName;
    private TextView tvNumber;
    private ImageView ivBanner;
    private ImageView ivShow;
    private ImageView ivPreview;
    private RecyclerView recyclerView;
    private DownloadProgressView progressView;
    private DialogResourceDownload dialogDownload;
    private PreviewAdapter previewAdapter;

    /**
     * 0, 1 and 2 pick the toolbar title; initData uses the background count text and folder only
     * for 0, and the sticker ones for every other value.
     */
    private int mResourceType;
    private ResourceBean.GroupBean resource;
    /**
     * Set once in initData before the adapter and any download are created, so every reader sees a
     * non-null folder path.
     */
    private String savePath;

    /**
     * The extra keys must match the ones bindView reads; the result comes back to the activity
     * under requestCode.
     */
    public static void openActivity(AppCompatActivity activity, int type, ResourceBean.GroupBean resourceBean, int requestCode) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", type);
        intent.putExtra("key_group_bean", resourceBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity variant, but the result is delivered to the fragment that started it.
     */
    public static void openActivity(Fragment fragment, int type, ResourceBean.GroupBean resourceBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", type);
        intent.putExtra("key_group_bean", resourceBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvGroupName = findViewById(R.id.tv_group_name);
        tvNumber = findViewById(R.id.tv_number);
        ivBanner = findViewById(R.id.iv_banner);
        ivShow = findViewById(R.id.iv_show);
        ivPreview = findViewById(R.id.iv_preview);
        recyclerView = findViewById(R.id.recycler_view);
        progressView = findViewById(R.id.progress_view);

        // A missing type extra defaults to 0, giving the background title; a value outside 0 to 2
        // leaves the toolbar title unchanged.
        mResourceType = getIntent().getIntExtra("key_resource_type", 0);
        resource = getIntent().getParcelableExtra("key_group_bean");
        switch (mResourceType) {
            case 0:
                toolbar.setTitle(R.string.background);
                break;
            case 1:
                toolbar.setTitle(R.string.sticker);
                break;
            case 2:
                toolbar.setTitle(R.string.border);
                break;
        }
        // Must run after resource is read, since initData dereferences it straight away.
        initData();
    }

    private void initData() {
        if (mResourceType == 0) {
            // The count is the number of items in the group, inserted into the localized format
            // string.
            tvNumber.setText(String.format(getString(R.string.background_count), resource.getDataList().size()));
            savePath = DownloadPaths.SAVE_PATH + "/Background/" + resource.getGroup_name();
        } else {
            tvNumber.setText(String.format(getString(R.string.sticker_count), resource.getDataList().size()));
            savePath = DownloadPaths.SAVE_PATH + "/Sticker/" + resource.getGroup_name();
        }
        tvGroupName.setText(ResourceNameUtil.getDisplayName(this, resource.getGroup_name()));

        String baseUrl = DownloadPaths.BASE_URL;
        ImageLoader.loadImage(this, baseUrl + resource.getPreview_bg_url(), ivBanner);
        // A non-null sample URL replaces the item grid with one full-width image; otherwise the
        // grid is shown.
        if (resource.getShow_bg_url() != null) {
            recyclerView.setVisibility(View.GONE);
            ivShow.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(baseUrl + resource.getShow_bg_url()).into(new CustomViewTarget<ImageView, Bitmap>(ivShow) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    setBitmap(bitmap, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {

                }

                @Override
                protected void onResourceCleared(@Nullable Drawable drawable) {
                }

                public void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The image spans the screen width minus 32dp and keeps the bitmap's aspect
                    // ratio. For example, a 1080px screen at density 3 gives 1080 - 96 = 984, and
                    // a 500x1000 bitmap gets a height of 984 / 500 * 1000 = 1968; the float cast
                    // keeps 984 / 500 from truncating to 1.
                    int width = ScreenUtil.getScreenWidth(ShopDetailsActivity.this)
                            - DensityUtils.dpToPx(ShopDetailsActivity.this, 32);
                    int height = (int) ((float) width / bitmap.getWidth() * bitmap.getHeight());
                    // The cast needs the view's parent to be a LinearLayout, or it throws
                    // ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivShow.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ivShow.setLayoutParams(params);
                    ivShow.setImageBitmap(bitmap);
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ivShow.setVisibility(View.GONE);
            // With nested scrolling off, the grid does not scroll on its own, and focus in touch
            // mode is turned off.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setHasFixedSize(false);
            recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dpToPx(this, 8), true, true));
            // Four columns in landscape, three in portrait.
            int columnNum = ScreenUtil.isLandscape(this) ? 4 : 3;
            GridLayoutManager layoutManager = new GridLayoutManager(this, columnNum);
            recyclerView.setLayoutManager(layoutManager);
            previewAdapter = new PreviewAdapter(resource.getDataList());
            recyclerView.setAdapter(previewAdapter);
        }

        // When this URL is null, ivPreview keeps whatever visibility the layout gives it.
        if (resource.getPreview_d_bg_url() != null) {
            ivPreview.setVisibility(View.VISIBLE);

            Glide.with(this).asBitmap().load(baseUrl + resource.getPreview_d_bg_url()).into(new CustomViewTarget<ImageView, Bitmap>(ivPreview) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    setBitmap(bitmap, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {

                }

                @Override
                protected void onResourceCleared(@Nullable Drawable drawable) {
                }

                public void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    int width = ScreenUtil.getScreenWidth(ShopDetailsActivity.this)
                            - DensityUtils.dpToPx(ShopDetailsActivity.this, 32);
                    int height = (int) ((float) width / bitmap.getWidth() * bitmap.getHeight());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPreview.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ivPreview.setLayoutParams(params);
                    ivPreview.setImageBitmap(bitmap);
                }
            });
        }

        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 starts a download and state 3 returns the chosen group. Clicks in any
                // other state are ignored.
                if (progressView.getState() == 0) {
                    // Without a network the download is not started, and the button stays in state
                    // 0.
                    if (!NetworkUtils.isNetworkAvailable(ShopDetailsActivity.this)) {
                        ToastUtils.showToast(ShopDetailsActivity.this, R.string.network_unavailable, 500);
                    } else {
                        // The dialog is optional, but the download starts whether or not it is
                        // shown.
                        if (EditorManager.showDownloadDialog) {
                            dialogDownload = DialogResourceDownload.create(resource);
                            dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                        }
                        setDownload();
                    }
                } else if (progressView.getState() == 3) {
                    Intent intent = new Intent();
                    // The caller receives the group name under key_use_group, unlike the empty
                    // result sent on back.
                    intent.putExtra("key_use_group", resource.getGroup_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // This URL list is built the same way as in setDownload, so the state lookup and the
        // download refer to the same files.
        List<String> urlList = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : resource.getDataList())
            urlList.add(DownloadPaths.BASE_URL + bean.getUrl());
        switch (DownloadManager.getState(resource.getGroup_name(), savePath, urlList)) {
            case 0:
                progressView.setState(0);
                break;
            case 1:
                // State 1 only resets the bar to zero; no listener is attached here.
                progressView.setProgress(0);
                break;
            case 2:
                // State 2 calls setDownload, which attaches a listener so progress updates reach
                // this screen.
                setDownload();
                break;
            case 3:
                progressView.setState(3);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the full URL of each item, starts the group download into savePath, and then sets the
     * bar to zero so it shows progress at once instead of the idle state.
     */
    private void setDownload() {
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < resource.getDataList().size(); i++) {
            urlList.add(DownloadPaths.BASE_URL + resource.getDataList().get(i).getUrl());
        }
        DownloadManager.startDownload(resource.getGroup_name(), urlList, savePath, new DownloadListener() {
            @Override
            public void onDownloadStart(String s) {

            }

            @Override
            public void onDownloadProgress(String s, long received, long total) {
                // The cast to float avoids integer division. For example, 512 of 2048 bytes gives
                // 0.25.
                progressView.setProgress((float) received / total);
            }

            @Override
            public void onDownloadEnd(String s, int result) {
                // Result 2 shows the shared download error, and result 1 shows a short toast; both
                // put the button back to state 0 so the user can retry. Result 0 fills the bar,
                // and any other value leaves the view as it is.
                if (result == 2) {
                    progressView.setState(0);
                    DownloadManager.showDownloadError(ShopDetailsActivity.this);
                } else if (result == 1) {
                    ToastUtils.showToast(ShopDetailsActivity.this, R.string.download_failed, 500);
                    progressView.setState(0);
                } else if (result == 0) {
                    progressView.setProgress(100);
                }
            }
        });
        progressView.setProgress(0);
    }

    /**
     * Keeps a raw list whose items are cast to DataListBean on bind; itemWidth is a cache shared
     * by every holder and is filled by the first holder that gets laid out.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        private List dataList;
        private LayoutInflater inflater;
        private int itemWidth;

        PreviewAdapter(List dataList) {
            this.dataList = dataList;
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid rather than throwing.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout params, and attachToRoot is false because RecyclerView
            // adds the view itself.
            return new PreviewHolder(inflater.inflate(R.layout.item_shop_details_preview, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(PreviewHolder holder, int position) {
            bindPreview(holder, position);
        }

        public void bindPreview(PreviewHolder holder, int position) {
            holder.loadImage(DownloadPaths.BASE_URL
                    + ((ResourceBean.GroupBean.DataListBean) dataList.get(position)).getUrl(), position);
        }
    }

    /**
     * Item views are used directly as ImageViews; localPath and imageUrl hold the current bind's
     * values for the deferred load in loadImage.
     */
    class PreviewHolder extends RecyclerView.ViewHolder {
        private String localPath, imageUrl;

        public PreviewHolder(View itemView) {
            super(itemView);
            // Background items fill their cell with no padding; other types get 20dp on every
            // side.
            if (mResourceType == 0)
                itemView.setPadding(0, 0, 0, 0);
            else {
                int p = DensityUtils.dpToPx(ShopDetailsActivity.this, 20);
                itemView.setPadding(p, p, p, p);
            }
            // A light flag of exactly 1 adds the light preview background; any other value removes
            // the background.
            itemView.setBackground(resource.getLight() == 1
                    ? ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.preview_light_bg) : null);
        }

        public void loadImage(String url, int position) {
            // The local copy's path is savePath, a slash, and the file name DownloadManager
            // derives from the URL.
            localPath = savePath + "/";
            localPath += DownloadManager.getFileName(url);
            // a state of 3 means the file is already downloaded, so the local copy is shown
            int status = DownloadManager.getState(url, localPath);
            imageUrl = status == 3 ? localPath : url;
            // A ratio of 0 loads the image without a target size, which also avoids dividing by
            // zero below.
            if (resource.getPreviewRatio() == 0) {
                ImageLoader.loadRoundedImage(ShopDetailsActivity.this, imageUrl, (ImageView) itemView, 8);
                return;
            }
            // The width is still unknown before the first layout, so the load is posted to run
            // after the view is measured. For example, a width of 300 with a ratio of 1.5 requests
            // 300 x 200. The runnable reads imageUrl when it runs, so it loads whatever this
            // holder was last bound to.
            if (previewAdapter.itemWidth == 0) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        previewAdapter.itemWidth = itemView.getWidth();
                        ImageLoader.loadRoundedImage(ShopDetailsActivity.this, imageUrl, (ImageView) itemView,
                                8, previewAdapter.itemWidth,
                                (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
                    }
                });
                return;
            }
            // Later binds reuse the cached width and skip the extra layout wait.
            ImageLoader.loadRoundedImage(ShopDetailsActivity.this, imageUrl, (ImageView) itemView,
                    8, previewAdapter.itemWidth,
                    (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK but has no key_use_group extra, which tells it apart from the
        // result of the use click.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}

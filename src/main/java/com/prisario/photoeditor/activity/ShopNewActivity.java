/*
 * Runs a shop home screen with four sections: template categories over a two-row template grid, a
 * sticker preview, a background preview, and a strip of frames. Each section loads through
 * loadData with an integer key from 0 to 3. loadDataInBackgroundThread maps the key to a loader
 * call, and onDataLoaded sends the result to the matching adapter or preview view. The sticker,
 * background and frame sections load again whenever their @Subscribe handler runs. Tapping a
 * template, a frame or a returned details result opens photo selection with a PhotoSelectListener
 * that carries the chosen resource. currentIndex is shared by the category holders and decides
 * which templates the grid shows.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;
import com.welmerix.common.view.recycler.CenterLayoutManager;

import decoration.SpaceItemDecoration;
import decoration.SpaceItemDecoration2;

import org.greenrobot.eventbus.Subscribe;

import loader.FrameLoader;

import java.util.ArrayList;
import java.util.List;

import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;

import downloader.DownloadListener;

import helper.FolderPaths;
import util.ImageLoader;
import org.greenrobot.eventbus.ThreadMode;

public class ShopNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivStickerPreview;
    private ImageView ivFontPreview;
    private ImageView ivBgPreview;
    /**
     * Holds the result of load key 1 and stays null until that load finishes, so the sticker use
     * button does nothing before then.
     */
    private ResourceBean stickerBean;
    /**
     * Holds the result of load key 2 and stays null until then, which the background use button
     * checks.
     */
    private ResourceBean backgroundBean;
    private FrameBean frameBean;

    /**
     * Index of the selected category tab, where 0 is the hot list and 1 to 18 are numbered
     * categories; every TypeHolder compares against it to draw its selected state.
     */
    private int currentIndex;

    private RecyclerView rvIndex;
    private CenterLayoutManager centerLayoutManager;
    private TypeAdapter typeAdapter;

    private RecyclerView rvLayout;
    private LayoutAdapter layoutAdapter;

    private RecyclerView rvFrame;
    private FrameAdapter2 frameAdapter;

    /**
     * Only the most recently created download dialog is kept here; it is replaced on each new
     * download start.
     */
    private DialogFrameDownload dialogDownload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_new;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each of these views leads to one ShopActivity page or a details screen; onClick tells
        // them apart by view id.
        findViewById(R.id.item_thumb).setOnClickListener(this);
        findViewById(R.id.item_thumb2).setOnClickListener(this);
        findViewById(R.id.bt_use_sticker).setOnClickListener(this);
        ivStickerPreview = findViewById(R.id.iv_sticker_preview);
        findViewById(R.id.sticker_preview_container).setOnClickListener(this);
        findViewById(R.id.title_more).setOnClickListener(this);
        ivFontPreview = findViewById(R.id.iv_font_preview);
        findViewById(R.id.bt_use_font).setOnClickListener(this);
        findViewById(R.id.bt_use_background).setOnClickListener(this);
        ivBgPreview = findViewById(R.id.iv_bg_preview);
        findViewById(R.id.title_more2).setOnClickListener(this);

        // Converts 8dp to pixels once and uses it as the spacing for the category and template
        // lists.
        int d8 = DensityUtils.dpToPx(this, 8);
        rvIndex = view.findViewById(R.id.rv_index);
        rvIndex.addItemDecoration(new SpaceItemDecoration2(d8, true, false, d8, d8));
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);

        rvLayout = view.findViewById(R.id.rv_layout);
        rvLayout.addItemDecoration(new SpaceItemDecoration(d8));
        GridLayoutManager lm = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rvLayout.setLayoutManager(lm);
        layoutAdapter = new LayoutAdapter();
        rvLayout.setAdapter(layoutAdapter);

        // Key 0 loads the hot templates, which matches the default currentIndex of 0, so the grid
        // and the selected tab agree on first display.
        loadData(0);

        ImageLoader.loadResource(this, R.drawable.img_font_preview, ivFontPreview);

        // The handler ignores its event, so passing null simply runs loadData(1) at once to show
        // what is already available before FrameLoader.updateStickers is called.
        onStickerUpdate(null);
        FrameLoader.updateStickers();

        onBackgroundUpdate(null);
        FrameLoader.updateBackgrounds();

        rvFrame = view.findViewById(R.id.rv_frame);
        // Recomputes the same 8dp value; the frame strip uses the same spacing as the category
        // strip.
        d8 = DensityUtils.dpToPx(this, 8);
        rvFrame.addItemDecoration(new SpaceItemDecoration2(d8, true, false, d8, d8));
        LinearLayoutManager lm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFrame.setLayoutManager(lm2);
        frameAdapter = new FrameAdapter2();
        rvFrame.setAdapter(frameAdapter);
        onFrameUpdate(null);
        FrameLoader.updateFrames();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // data is the key given to loadData and is compared with equals against boxed integers;
        // any other key returns null, which onDataLoaded ignores.
        if (data.equals(0)) {
            return TemplateHelper.get().getHotTemplates();
        }
        if (data.equals(1)) {
            return FrameLoader.loadStickers();
        }
        if (data.equals(2)) {
            return FrameLoader.loadBackgrounds();
        }
        if (data.equals(3)) {
            return FrameLoader.loadFrames();
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those passed to ShopDetailsActivity.openActivity in onClick, and
        // the first useResource argument repeats the type passed there: 1 for stickers, 0 for
        // backgrounds. A missing group extra is stopped by the null check in useResource.
        super.onActivityResult(requestCode, resultCode, data);
        // 38: sticker details, 39: background details
        if (requestCode == 38 && resultCode == RESULT_OK) {
            useResource(1, data.getStringExtra("key_use_group"));
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            useResource(0, data.getStringExtra("key_use_group"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        loadData(2);
    }

    @Override
    public void onClick(View v) {
        // The third argument to ShopActivity.openActivity selects the shop page, 0 through 4 here,
        // and both sticker_preview_container and title_more open page 2.
        int id = v.getId();
        if (id == R.id.item_thumb) {
            ShopActivity.openActivity(this, -1, 0, false, 0);
        } else if (id == R.id.item_thumb2) {
            ShopActivity.openActivity(this, -1, 1, false, 0);
        } else if (id == R.id.sticker_preview_container || id == R.id.title_more) {
            ShopActivity.openActivity(this, -1, 2, false, 0);
        } else if (id == R.id.bt_use_font) {
            ShopActivity.openActivity(this, -1, 3, false, 0);
        } else if (id == R.id.title_more2) {
            ShopActivity.openActivity(this, -1, 4, false, 0);
        } else if (id == R.id.bt_use_sticker) {
            // Opens details for the first sticker group only, with request code 38, so
            // onActivityResult can route the answer back as a sticker.
            if (stickerBean != null) {
                ShopDetailsActivity.openActivity(this, 1, stickerBean.getStickers().get(0), 38);
            }
        } else if (id == R.id.bt_use_background) {
            // Same as the sticker case, but for the first background group with request code 39.
            if (backgroundBean != null) {
                ShopDetailsActivity.openActivity(this, 0, backgroundBean.getBackgrounds().get(0), 39);
            }
        }
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result leaves that section as it was, so a failed or unknown load never clears
        // what is already shown.
        if (result == null) {
            return;
        }
        if (data.equals(0)) {
            layoutAdapter.setTemplates((List<Template>) result);
        } else if (data.equals(1)) {
            stickerBean = (ResourceBean) result;
            // Only the first sticker group is previewed, so the loaded list must hold at least one
            // group.
            ImageLoader.loadImage(this, DownloadPaths.BASE_URL + stickerBean.getStickers().get(0).getPreview_bg_url(), ivStickerPreview);
        } else if (data.equals(2)) {
            backgroundBean = (ResourceBean) result;
            ImageLoader.loadImage(this, DownloadPaths.BASE_URL + backgroundBean.getBackgrounds().get(0).getPreview_bg_url(), ivBgPreview);
        } else if (data.equals(3)) {
            frameBean = (FrameBean) result;
            // Builds one entry per frame type, in the order getTypes returns them, taking the
            // first frame of each type; with types A and B the strip shows two items, and every
            // type must have at least one frame.
            List<FrameBean.Frame> frames = new ArrayList<>();
            for (FrameBean.Type type : frameBean.getTypes()) {
                List<FrameBean.Frame> f = FrameUtils.getFramesByType(frameBean, type.getType());
                frames.add(f.get(0));
            }
            frameAdapter.setFrames(frames);
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.item_type);
            itemView.setOnClickListener(this);
        }

        /**
         * Position 0 is labelled with the hot string and positions 1 to 18 show their own number.
         */
        public void bind(int pos) {
            if (pos == 0) {
                tvType.setText(getString(R.string.hot));
            } else {
                tvType.setText(String.valueOf(pos));
            }
            refreshCheckState(pos);
        }

        @Override
        public void onClick(View v) {
            // currentIndex is updated before refreshAllChecks so every visible holder compares
            // against the new index and only the tapped tab stays selected.
            currentIndex = getAdapterPosition();
            typeAdapter.refreshAllChecks();

            centerLayoutManager.smoothScrollToPosition(rvIndex,
                    new RecyclerView.State(), currentIndex);
            // Unlike the first load, category switches fetch templates on the main thread; tab n
            // asks TemplateHelper for category n.
            if (currentIndex == 0) {
                layoutAdapter.setTemplates(TemplateHelper.get().getHotTemplates());
            } else {
                layoutAdapter.setTemplates(TemplateHelper.get().getTemplates(currentIndex));
            }
            // Returns the grid to its start, since the new list can be shorter than the old scroll
            // position.
            rvLayout.scrollToPosition(0);
        }

        public void refreshCheckState(int pos) {
            tvType.setSelected(currentIndex == pos);
        }
    }

    class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position, @NonNull List<Object> payloads) {
            // refreshAllChecks sends a "check" payload, which only updates the selected state; an
            // empty payload list falls back to the full bind that also sets the label.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @NonNull
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(ShopNewActivity.this).
                    inflate(R.layout.item_sh_type, parent, false));
        }

        @Override
        public int getItemCount() {
            // Fixed count of 19 tabs: the hot tab plus categories 1 to 18.
            return 19;
        }

        private void refreshAllChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = (ImageView) itemView.findViewById(R.id.image);
            ivShape = (ImageView) itemView.findViewById(R.id.image_shape);
            // The layout thumbnail is always drawn through a light gray color filter.
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        public void bind(Template t) {
            // Keeps the bound template so onClick opens selection for the item the holder
            // currently shows.
            this.template = t;
            ImageLoader.loadImage(ShopNewActivity.this,
                    FolderPaths.ASSET_PATH.concat(t.getThumbPath()), ivLayout);
            // The shape overlay is shown only when the template has a shape path; it is hidden
            // otherwise so a recycled holder does not keep a previous template's shape.
            if (t.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(ShopNewActivity.this,
                        FolderPaths.ASSET_PATH.concat(t.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setTemplate(template);
            // The number of photos the user may pick is the template's own amount, so selection
            // matches the template's photo count.
            EditorManager.openPhotoSelect(ShopNewActivity.this, 0,
                    new PhotoSelectParams().setSelectMode(-1).setMaxCount(template.getAmount()).setSelectListener(listener));
        }
    }

    class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        /**
         * Null until setTemplates runs; getItemCount returns 0 then, so nothing binds against a
         * missing list.
         */
        private List<Template> templates;

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @NonNull
        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(ShopNewActivity.this)
                    .inflate(R.layout.item_sn_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        public void setTemplates(List<Template> t) {
            // The list is stored by reference and the whole grid is rebound, because a new
            // category can change every item.
            this.templates = t;
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder also acts as a download listener for its frame, so its progress view follows its
     * own download.
     */
    class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private FrameBean.Frame frame;
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.pb);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;

            // The preview is always loaded from the remote base URL with rounded corners of 8.
            ImageLoader.loadRoundedImage(ShopNewActivity.this, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview, 8);
            if (!FrameUtils.isBuiltIn(frame)) {
                // A downloaded archive whose unzip folder is missing gets unpacked during bind, so
                // a frame downloaded earlier becomes usable without another tap.
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // 3: downloaded but not yet unpacked
                if (state == 3 && !FileUtil.exists(frame.getUnzipPath())) {
                    ArchiveUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // Built-in frames need no download and do nothing when tapped here.
            if (FrameUtils.isBuiltIn(frame)) {
                return;
            }

            int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
            // 1 and 2: a download is already in progress
            if (state == 2 || state == 1) {
                return;
            }
            // State 0 starts a download: the network is checked first, an optional dialog is
            // shown, and the progress view is set to 1 before the download starts with this holder
            // as listener.
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(ShopNewActivity.this)) {
                    ToastUtils.showToast(ShopNewActivity.this, R.string.network_error, 500);
                    return;
                }
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogFrameDownload.create(frame);
                    dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                }
                downloadProgressView.setState(1);
                DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                return;
            }

            // For any other state, photo selection opens only once the archive is unpacked,
            // allowing up to 18 photos.
            if (ArchiveUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                PhotoSelectListener pl = new PhotoSelectListener();
                pl.setFrame(frame);
                EditorManager.openPhotoSelect(ShopNewActivity.this, 0,
                        new PhotoSelectParams().setSelectMode(-1).setMaxCount(18).setSelectListener(pl));
            }
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            // Events arrive by download path, and a recycled holder may now show another frame, so
            // events for other paths are dropped.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            // Result 2 resets the view and shows the download error, result 0 marks the frame done
            // and unpacks it, and any other result resets the view to state 0.
            if (result == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(ShopNewActivity.this);
            } else if (result == 0) {
                downloadProgressView.setState(3);
                ArchiveUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String path, long progress, long total) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            // Progress is shown as the fraction received; for example, 512 of 2048 bytes sets
            // 0.25.
            downloadProgressView.setState(2);
            downloadProgressView.setProgress((float) progress / total);
        }

        @Override
        public void onDownloadStart(String path) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
                return;
            }
            // A newly started download shows the progress state with an empty bar.
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0f);
        }

        /**
         * Built-in frames hide the progress view; otherwise the view copies the download state,
         * the holder registers itself for that path on every bind, and the view is hidden only at
         * state 3, when the download is finished.
         */
        public void refreshCheckState() {
            if (FrameUtils.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadManager.addListener(frame.getDownloadPath(), this);
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class FrameAdapter2 extends RecyclerView.Adapter<FrameHolder> {

        /**
         * Null until setFrames runs, giving a count of 0; each entry is the first frame of one
         * type.
         */
        private List<FrameBean.Frame> frames;

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(ShopNewActivity.this)
                    .inflate(R.layout.item_sh_frame, parent, false));
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }
    }

    /**
     * Does nothing without a group name; otherwise opens photo selection in the given mode for
     * that group. Type 2 allows one photo and every other type allows 18, so both callers in
     * onActivityResult, which pass 0 or 1, get 18.
     */
    public void useResource(int type, String groupName) {
        if (groupName == null) {
            return;
        }
        PhotoSelectListener pl = new PhotoSelectListener();
        pl.setMode(type);
        pl.setPath(groupName);
        int amount = type == 2 ? 1 : 18;
        EditorManager.openPhotoSelect(this, 0, new PhotoSelectParams().setSelectMode(-1).setMaxCount(amount).setSelectListener(pl));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerUpdate(StickerUpdateEvent event) {
        loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData(3);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }
}

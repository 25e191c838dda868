/*
 * Lists poster templates in a grid and takes each one through download, unpacking and selection in
 * the editor's PosterFragment. The template list arrives in the argument bundle that create
 * builds. On every bind and check refresh, each row holder asks DownloadManager for its template's
 * state and registers itself as that download's listener. A tap does one of three things: it
 * ignores the tap while a download is pending or running, starts a download, or hands an unpacked
 * template to PosterFragment. Selection highlights are repainted through a "check" payload on
 * resume, after a selection, and on each PosterUpdateEvent delivered on the main thread.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadStateManager;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;

import decoration.SpaceItemDecoration;

import downloader.DownloadListener;

import event.PosterUpdateEvent;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPagerFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DialogTemplateDownload dialogDownload;
    private TemplateAdapter templateAdapter;
    private PosterFragment posterFragment;

    private List<TemplateBean.Template> templates;
    /**
     * Bundle key shared by create, which writes the list, and onBindView, which reads it back.
     */
    private static final String KEY_TEMPLATES = "key_templates";

    /**
     * The list must hold Parcelable templates, because it travels in the fragment arguments and
     * survives fragment re-creation.
     */
    public static PosterPagerFragment create(ArrayList<TemplateBean.Template> templates) {
        PosterPagerFragment pagerFragment = new PosterPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATES, templates);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_pager_recycler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (PhotoEditorActivity) context;
        // Found by container id in the host activity's fragment manager; holders call it on every
        // refresh and selection, so that fragment must already exist when rows bind.
        posterFragment = (PosterFragment) ((BaseActivity) mActivity).getSupportFragmentManager()
                .findFragmentById(R.id.id_poster_fragment);
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Relies on the fragment having been built through create; otherwise there is no bundle
        // holding KEY_TEMPLATES.
        templates = arguments.getParcelableArrayList(KEY_TEMPLATES);
        recyclerView = root.findViewById(R.id.bg_rv_images);
        // Six columns on wide screens, four otherwise.
        int spanCount = ScreenUtil.isWideScreen(mActivity) ? 6 : 4;
        int spacing = DensityUtils.dpToPx(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
        templateAdapter.setTemplates(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Download or selection state may have changed while the fragment was paused, so every row
        // re-reads it without reloading previews.
        templateAdapter.notifyCheckChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPoster(PosterUpdateEvent changedEvent) {
        templateAdapter.notifyCheckChanged();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Holds the raw template list and repaints only selection and download state when a "check"
     * payload arrives.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        private List items;
        private LayoutInflater inflater;
        /**
         * One drawable instance shared by all rows as the foreground of the selected template.
         */
        private Drawable selectedForeground;

        public TemplateAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
            this.selectedForeground = ContextCompat.getDrawable(mActivity, R.drawable.item_select_foreground);
        }

        public void setTemplates(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private void notifyCheckChanged() {
            // The "check" payload sends each row to the three-argument onBindViewHolder, which
            // calls refreshCheckState and skips the image reload in bind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.adapter_poster_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            holder.bind((TemplateBean.Template) items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload this is a full bind; the base class then calls the two-argument
            // onBindViewHolder, which runs bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState();
        }

        @Override
        public int getItemCount() {
            // The list is null until setTemplates runs, so the grid shows nothing.
            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }

    /**
     * Each holder acts as the download listener for whichever template it currently shows. Because
     * holders are recycled, every callback compares the download path with mTemplate before
     * touching views.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View root) {
            super(root);
            rootView = root.findViewById(R.id.frame_layout_root);
            ivPreview = root.findViewById(R.id.image_view);
            downloadProgressView = root.findViewById(R.id.download_progress_bar);
            root.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + mTemplate.getPreview(), ivPreview, 8);
            // state 3: downloaded; unpack it again if the unzipped folder is missing
            if (DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                if (!FileUtil.exists(mTemplate.getUnzipPath())) {
                    ArchiveUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // State is read fresh on each tap instead of being cached from bind, because downloads
            // change it in the background.
            int downloadState = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // states 1 and 2: a download is already pending or running
            if (downloadState == 2 || downloadState == 1) {
                return;
            }
            // state 0: not downloaded yet
            if (downloadState == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.network_error, 500);
                    return;
                }
                // The dialog is optional; the download below starts whether or not it is shown.
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(((BaseActivity) mActivity).getSupportFragmentManager(), dialogDownload.getTag());
                }
                // Shows the pending state at once, before onDownloadStart arrives.
                downloadProgressView.setState(1);
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                return;
            }
            // Any other state reaches here. Taps do nothing until the unzipped folder is present,
            // which bind or unzipAsync produce.
            if (!ArchiveUtils.isUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                return;
            }
            // Applies the template, then repaints every row so only the new selection carries the
            // foreground.
            posterFragment.setTemplate(mTemplate);
            templateAdapter.notifyCheckChanged();
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            // Ignores events for a download that this holder no longer shows after being recycled.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long current, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Progress is a fraction; for example, current 512 of total 2048 gives 0.25.
                downloadProgressView.setProgress((float) current / total);
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int state) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                // result 2: download failed
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(mActivity);
                    return;
                }
                // result 0: download finished, unpack and apply the template
                if (state == 0) {
                    downloadProgressView.setState(3);
                    // Kept in a final local because the holder may be rebound to another template
                    // before unzipping completes.
                    final TemplateBean.Template downloadedTemplate = mTemplate;
                    ArchiveUtils.unzipAsync(downloadedTemplate.getSavePath(), downloadedTemplate.getUnzipPath(), new ArchiveUtils.DownloadCallback() {
                        @Override
                        public void onComplete() {
                            // Applies only if the fragment is still visible and
                            // DownloadStateManager still reports this path as the current
                            // download, so a later tap on another template is not overridden.
                            if (isVisible() && DownloadStateManager.getInstance().isCurrentDownload(downloadPath)) {
                                // The view and fragment updates are posted to the main handler, so
                                // they run on the UI thread whichever thread the unzip callback
                                // uses.
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        posterFragment.setTemplate(downloadedTemplate);
                                        templateAdapter.notifyCheckChanged();
                                    }
                                });
                            }
                        }
                    });
                    return;
                }
                // Any end state other than 0 or 2 returns the indicator to the not-downloaded
                // state.
                downloadProgressView.setState(0);
            }
        }

        public void refreshCheckState() {
            int downloadState = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(downloadState);
            // Registers on every refresh, so the listener follows the template currently bound to
            // this holder.
            DownloadManager.addListener(mTemplate.getDownloadPath(), this);
            // The progress view is hidden only for a finished download (state 3); every other
            // state keeps it visible.
            if (downloadState == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }

            // The highlight depends on equality with PosterFragment's current template, not on the
            // row position.
            if (mTemplate.equals(posterFragment.getCurrentTemplate())) {
                rootView.setForeground(templateAdapter.selectedForeground);
            } else {
                rootView.setForeground(null);
            }
        }
    }
}

/*
 * Shows a two-column staggered grid of template previews and handles each template's download,
 * unpacking and selection. The template list comes in through the fragment arguments, is read back
 * in onBindView and passed to an inner adapter, whose holders size each preview to its aspect
 * ratio. Each holder asks DownloadManager for its template's state, registers itself as that
 * download's listener and updates its progress view from the callbacks. A tap starts a download,
 * is ignored while one is under way, or posts a TemplateSelectedEvent once the archive is
 * unpacked; onResume re-checks every row's state.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import event.TemplateSelectedEvent;
import downloader.DownloadListener;
import util.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;

public class TemplatePagerFragment extends BaseFragment {

    /**
     * Argument key under which create stores the template list and onBindView reads it back.
     */
    private static final String KEY_TEMPLATE = "key_template";

    private RecyclerView recyclerView;

    private List<TemplateBean.Template> templates;

    private TemplateAdapter templateAdapter;
    private DialogTemplateDownload dialogDownload;

    /**
     * The list goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment from its saved arguments.
     */
    public static TemplatePagerFragment create(ArrayList<TemplateBean.Template> templates) {
        TemplatePagerFragment fragment = new TemplatePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATE, templates);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_template_pager;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Precondition: the fragment must be built through create, the only place shown that sets
        // these arguments.
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATE);
        recyclerView = view.findViewById(R.id.recycle_view);
        // An 8 dp gap between grid cells, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mActivity, 8)));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            // Left empty so the default detach handling is skipped
            @Override
            public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {

            }
        });
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
        // setItems keeps this same list reference and triggers a full rebind through
        // notifyDataSetChanged.
        templateAdapter.setItems(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Download states can change while the fragment is paused, so every row is re-checked with
        // a light payload bind that does not reload the previews.
        templateAdapter.refreshAllCheckStates();
    }

    private class TemplateAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        /**
         * A raw list whose items are cast to Template one at a time in bindTemplate; it is null
         * until setItems runs, and getItemCount treats that as zero items.
         */
        private List items;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.item_template, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTemplate((TemplateHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindTemplatePayloads((TemplateHolder) holder,position,payloads);
        }

        public void bindTemplate(TemplateHolder holder, int position) {
            holder.bind((TemplateBean.Template) items.get(position));
        }
        /**
         * A non-empty payload, such as the "check" tag from refreshAllCheckStates, refreshes only
         * the download badge and leaves the preview alone; an empty payload list goes to the base
         * adapter, which forwards to the two-argument onBindViewHolder and so to a full bind.
         */
        public void bindTemplatePayloads(TemplateHolder holder, int position,List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private void refreshAllCheckStates() {
            // Marks every row from 0 to getItemCount minus one as changed; bindTemplatePayloads
            // only tests that the payload list is non-empty, not what the "check" value is.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * The holder is also the download listener for whichever template it shows, and holders are
     * recycled, so each callback first checks that the reported url is still this holder's
     * template's download path.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        /**
         * Template currently bound; it is null until bind runs, which is why the download
         * callbacks test it before use.
         */
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // The ratio is taken as a float so the division does not truncate; a zero height gives
            // a ratio that makes the preview height below come out as 0.
            float r = (float) mTemplate.getWidth() / (float) mTemplate.getHeight();
            // The column width is the screen width minus 32 dp, split over two columns; a 1080 px
            // screen at 3x density gives (1080 - 96) / 2 = 492 px, and a 600 x 900 template (r
            // about 0.667) then gets a height of 738 px.
            layoutParams.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtils.dpToPx(mActivity, 32)) / 2;
            layoutParams.height = (int) (layoutParams.width / r);
            ivPreview.setLayoutParams(layoutParams);
            // The preview URL is the shared prefix followed by the template's preview name.
            ImageLoader.loadUrl(mActivity, DownloadPaths.previewUrlPrefix + mTemplate.getPreview(), ivPreview, 8);

            // Downloaded but not yet unpacked
            if (DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                // Unpacking only when the target folder is missing keeps a rebind from extracting
                // the archive again each time the row scrolls into view.
                if(!FileUtil.exists(mTemplate.getUnzipPath())){
                    ArchiveUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }

            // This also registers the holder as a listener for the newly bound template's
            // download.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // A download is already pending or running
            if (state == 2 || state == 1) {
                return;
            }

            // State 0 means nothing has been fetched yet. The network is checked first, then the
            // optional dialog is shown, then the badge is set to 1 and the download starts with
            // this holder as listener, so its callbacks arrive below.
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.network_error, 500);
                    return;
                }
                if (EditorManager.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(((BaseActivity) mActivity).getSupportFragmentManager(), dialogDownload.getTag());
                }
                downloadProgressView.setState(1);
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                return;
            }
            // Any other state, such as 3, selects the template only once its archive is found
            // unpacked; until then the tap does nothing.
            if (ArchiveUtils.isUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                EventBus.getDefault().post(new TemplateSelectedEvent(mTemplate));
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(url)) {
                return;
            }
            // A started download resets the badge to the running state 2 with empty progress.
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0f);
        }

        @Override
        public void onDownloadProgress(String url, long downloadSize, long totalSize) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(url)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is the fraction of bytes received; for example, 250 of 1000 bytes gives
            // 0.25.
            downloadProgressView.setProgress(downloadSize / (float) totalSize);
        }

        @Override
        public void onDownloadEnd(String url, int downloadState) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(url)) {
                return;
            }
            // 2 reports an error, 0 a finished download
            if (downloadState == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(mActivity);
            } else if (downloadState == 0) {
                // On success the badge moves to 3 and the archive is unpacked right away, so a
                // later tap finds the unzipped folder.
                downloadProgressView.setState(3);
                ArchiveUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            } else {
                // Any other end state returns the badge to 0, so the next tap starts a new
                // download.
                downloadProgressView.setState(0);
            }
        }

        /**
         * The state is read fresh from DownloadManager, so it is correct even for a holder rebound
         * to another template, and the badge is hidden only for state 3.
         */
        public void refreshCheckState() {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            DownloadManager.addListener(mTemplate.getDownloadPath(), this);
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}

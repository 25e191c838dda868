/*
 * Lists the filters of one filter set, marks the selected one, and drives downloads for filters
 * that must be fetched before use. The filter list arrives through setFilters, while the selected
 * filter, the selected set and the set on screen are all kept by the listener. A filter counts as
 * selected only when both its index and its set match. Each holder registers with DownloadManager
 * for its filter's URL and shows start, progress and end in its progress view. A click cancels the
 * selection, starts a download or selects the filter, and a finished download selects its filter
 * once DownloadStateManager reports it complete.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadStateManager;
import com.lb.library.NetworkUtils;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtils;

import config.FilterConfig;
import downloader.DownloadListener;
import filter.DownloadableFilter;
import filter.Filter;
import app.filter.FilterSet;
import photo.video.filter.hd.camera.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Null until setFilters is called; getItemCount then reports zero, so no holder is bound.
     */
    private List<Filter> filters;
    private FilterConfig filterStore;
    private FilterSelectionListener listener;

    public FilterAdapter(AppCompatActivity activity, FilterConfig filterStore, FilterSelectionListener listener) {
        this.activity = activity;
        this.filterStore = filterStore;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindFilter((FilterHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindFilterPartial((FilterHolder) holder, position, payloads);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.filter_item, parent, false);
        return new FilterHolder(itemView);
    }

    public void setFilters(List filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (filters == null) return 0;
        else return filters.size();
    }

    // Rebinds only the selection border of every item through the "check" payload.
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void onBindFilter(FilterHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Empty payloads fall through to the base method, which calls the two-argument
     * onBindViewHolder and so does a full bind. The "check" payload only redraws the border and
     * the name color.
     */
    public void onBindFilterPartial(FilterHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.setUpBorder(position);
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mFilterThumb;
        private ImageView frame;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        /**
         * URL of the bound filter, or null for a filter that needs no download. Callbacks compare
         * against it because a recycled holder may still be registered for a URL it no longer
         * shows.
         */
        private String downloadUrl;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            frame = (ImageView) itemView.findViewById(R.id.frame);
            mFilterName = (TextView) itemView.findViewById(R.id.filter_name);
            mProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The frame color comes from the set currently on screen, not from the filter, so
            // every item in the list shares it.
            frame.setBackgroundColor(((FilterSet) filterStore.getFilterSets().get(listener.getCurrentSetIndex())).getColor());
            setUpBorder(position);

            // Filters that need no download count as downloaded (state 3).
            int state = 3;
            Filter filter = filters.get(position);
            if (filter instanceof DownloadableFilter) {
                downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                // The state is read even for a null URL, but the holder registers as a listener
                // only when there is a URL to match.
                state = DownloadManager.getState(downloadUrl);
                if (downloadUrl != null) {
                    DownloadManager.addListener(downloadUrl, this);
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(state);

            int filterResId = filter.getThumbRes();
            mFilterThumb.setImageResource(filterResId);
            mFilterName.setText(filterStore.getFilterName(filterResId));
        }

        private void setUpBorder(int position) {
            // indexOf gives -1 for a selected filter that is not in this list, so no position
            // matches. Comparing set indexes keeps the border off when the same position in
            // another set holds the selection. Example: with the selected filter at index 2 of set
            // 1 while set 3 is shown, position 2 stays unmarked.
            if (filters.indexOf(listener.getSelectedFilter()) == position && listener.getSelectedSetIndex() == listener.getCurrentSetIndex()) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.color_selected));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.color_normal));
            }
        }

        @Override
        public void onClick(View v) {
            Filter filter = filters.get(getAdapterPosition());
            // A second click on the marked filter in the shown set clears the selection instead of
            // selecting it again.
            if (listener.getSelectedFilter().equals(filter) && listener.getSelectedSetIndex() == listener.getCurrentSetIndex()) {
                listener.cancelSelection();
                return;
            }

            if (filter instanceof DownloadableFilter) {
                DownloadableFilter dilter = (DownloadableFilter) filter;
                int state = DownloadManager.getState(dilter.getDownloadUrl());
                // A download is already waiting or running.
                if (state == 2 || state == 1) return;
                // A filter not yet fetched starts a download and returns without selecting;
                // selection happens when the download ends. States other than 0, 1 and 2 fall
                // through to selection.
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(activity, R.string.network_error_tip, 500);
                        return;
                    }
                    mProgressView.setState(1);
                    DownloadManager.download(dilter.getDownloadUrl(), this);
                    return;
                }
            }

            // When the selection sits in another set, onSetDeselected receives the shown set's
            // index before selectFilter, and then every item rebinds its border.
            if (listener.getSelectedSetIndex() != listener.getCurrentSetIndex()) {
                listener.onSetDeselected(listener.getCurrentSetIndex());
            }
            listener.selectFilter(filter);
            notifyCheckChanged();
        }

        @Override
        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloadSize, long totalSize) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // The progress is a fraction of the total; for example, 512 of 2048 bytes gives
                // 0.25.
                mProgressView.setProgress((float) downloadSize / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                // End state 2 resets the view to its start state and shows an error, 0 marks it as
                // downloaded, and any other end value only resets the view.
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (state == 0) {
                    mProgressView.setState(3);
                    // Selection is posted through MainHandler only when DownloadStateManager
                    // reports the URL complete. Otherwise the item just shows as downloaded.
                    if (DownloadStateManager.getInstance().isCompleted(url)) {
                        final String doneUrl = url;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The filter is looked up by its download URL when the task runs,
                                // so it is the downloaded filter if the shown list still holds it.
                                Filter done = null;
                                for (Filter f : filters) {
                                    if (f instanceof DownloadableFilter && doneUrl.equals(((DownloadableFilter) f).getDownloadUrl())) {
                                        done = f;
                                        break;
                                    }
                                }
                                // If the list was replaced and no longer holds the filter, nothing
                                // is selected.
                                if (done == null) return;
                                if (listener.getSelectedSetIndex() != listener.getCurrentSetIndex()) {
                                    listener.onSetDeselected(listener.getCurrentSetIndex());
                                }
                                listener.selectFilter(done);
                                notifyCheckChanged();
                            }
                        });
                    }
                } else {
                    mProgressView.setState(0);
                }
            }
        }
    }

    public interface FilterSelectionListener {
        void onSetDeselected(int pos);

        void selectFilter(Filter filter);

        Filter getSelectedFilter();

        int getSelectedSetIndex();

        int getCurrentSetIndex();

        void cancelSelection();
    }
}

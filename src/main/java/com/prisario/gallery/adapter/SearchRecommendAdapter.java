/*
 * Lists saved search keywords as tappable rows that report the chosen entry to a listener.
 * setClickEnabled switches every row between active and dimmed at once through a full refresh, and
 * while clicks are disabled, taps are ignored.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.SearchHistoryEntity;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class SearchRecommendAdapter extends HeaderAdapter {

    private List items;
    private final BaseGalleryActivity activity;
    private final RecommendClickListener listener;
    /**
     * Shared by all rows: read at bind time for the alpha and at click time to decide whether to
     * report.
     */
    private boolean clickEnabled = true;

    public SearchRecommendAdapter(BaseGalleryActivity activity, RecommendClickListener recommendClickListener) {
        this.activity = activity;
        this.listener = recommendClickListener;
    }

    @Override
    protected int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Each bind stores the entity on the holder, and the holder's click handler reports that
        // entity.
        SearchHistoryEntity entity = (SearchHistoryEntity) items.get(position);
        itemHolder.entity = entity;
        itemHolder.mTextView.setText(entity.getKeyword());
        itemHolder.itemView.setAlpha(clickEnabled ? 1f : 0.2f);
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_search_history, parent, false));
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        notifyDataSetChanged();
    }

    class ItemHolder extends HeaderViewHolder implements View.OnClickListener {
        TextView mTextView;
        SearchHistoryEntity entity;

        ItemHolder(View view) {
            super(view);
            this.mTextView = view.findViewById(R.id.history_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 once the row has left the adapter, so taps on such rows,
            // and on rows never bound, are dropped.
            if (clickEnabled && listener != null && getAdapterPosition() >= 0 && entity != null) {
                listener.onRecommendClick(entity);
            }
        }
    }

    /**
     * Callback for a tapped keyword; it receives the whole history entity rather than only its
     * text.
     */
    public interface RecommendClickListener {
        void onRecommendClick(SearchHistoryEntity entity);
    }
}

/*
 * Shows the filter sets taken from FilterConfig as a row of thumbnails, each with its name on the
 * set's color. One foreground drawable is drawn over the set whose index the listener reports as
 * selected. Position 0 acts as a reset: clicking it clears the listener's selection and rebinds
 * the borders, while clicking any other set only reports its index to the listener.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import config.FilterConfig;
import app.filter.FilterSet;
import photo.video.filter.hd.camera.R;

import java.util.List;

public class FilterSetAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Read once from FilterConfig at construction. getItemCount and bind both index it.
     */
    private final List<FilterSet> filterSets;
    private FilterSetSelectionListener listener;
    /**
     * One drawable instance, loaded once, is set as the foreground on whichever item is selected.
     */
    private final Drawable selectedForeground;

    public FilterSetAdapter(AppCompatActivity activity, FilterConfig filterStore, FilterSetSelectionListener listener) {
        this.activity = activity;
        this.filterSets = filterStore.getFilterSets();
        this.listener = listener;
        this.selectedForeground = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.filter_set_selected);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindFilterSet((FilterSetHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindFilterSetPartial((FilterSetHolder) holder, position, payloads);
    }

    @Override
    public FilterSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.filter_set_item, parent, false);
        return new FilterSetHolder(view);
    }

    @Override
    public int getItemCount() {
        return filterSets.size();
    }


    // Rebinds only the selection border of every item through the "check" payload.
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void onBindFilterSet(FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Empty payloads take the base path into a full bind, while "check" only redraws the
     * foreground.
     */
    public void onBindFilterSetPartial(FilterSetHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.setUpBorder(position);
    }

    class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FilterSet filterSet;
        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mFilterSetThumb = itemView.findViewById(R.id.filter_set_thumb);
            mFilterSetName = itemView.findViewById(R.id.filter_set_name);
        }

        public void bind(int position) {
            filterSet = filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getThumbRes());
            mFilterSetName.setText(filterSet.getName());
            mFilterSetName.setBackgroundColor(filterSet.getColor());
            setUpBorder(position);
        }

        public void setUpBorder(int position) {
            // The item root must be a FrameLayout, since the cast below sets its foreground.
            if (listener.getSelectedIndex() == position) {
                ((FrameLayout) itemView).setForeground(selectedForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking position 0 when it is already selected does nothing. Otherwise the
            // selection is cleared and all borders refresh.
            if (getAdapterPosition() == 0) {
                if (listener.getSelectedIndex() == 0) {
                    return;
                }
                listener.clearSelection();
                notifyCheckChanged();
                return;
            }
            // No rebind is triggered here, so the border moves only when something calls
            // notifyCheckChanged or rebinds the items.
            listener.onSetSelected(getAdapterPosition());
        }
    }

    public interface FilterSetSelectionListener {
        void onSetSelected(int pos);

        void clearSelection();

        int getSelectedIndex();
    }
}

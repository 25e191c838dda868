/*
 * Shows glitch filters with a selection overlay. Position 0 is a default entry drawn with fixed
 * resources, and every other row shows its Filter's thumbnail and name. The listener holds the
 * current selection. Each holder compares it by equals with its filter to show or hide the
 * overlay. A click on an unselected row reports its position and filter, then refreshChecked
 * rebinds every row with a "check" payload that redraws only the overlays. A null list shows no
 * rows.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import filter.Filter;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class GlitchAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private OnGlitchSelectListener listener;
    private List<Filter> glitches;

    public GlitchAdapter(AppCompatActivity appCompatActivity, List<Filter> filterList, OnGlitchSelectListener listener) {
        this.activity = appCompatActivity;
        this.glitches = filterList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGlitch((GlitchHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGlitchPayload((GlitchHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return glitches == null ? 0 : glitches.size();
    }

    public void refreshChecked() {
        // The payload routes each row through bindGlitchPayload to onRefresh, updating only the
        // overlay.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindGlitch(GlitchHolder holder, int position) {
        holder.onBind(position);
    }

    public void bindGlitchPayload(GlitchHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind; the base class calls the two-argument
            // onBindViewHolder, which ends in onBind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(activity).inflate(R.layout.item_glitch, parent, false));
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            this.ivGlitchThumb = itemView.findViewById(R.id.glitch_thumb);
            this.tvGlitchName = itemView.findViewById(R.id.glitch_name);
            this.ivSelectFrame = itemView.findViewById(R.id.select_frame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The default row ignores the Filter at index 0 for its look, but that Filter still
            // exists and is what selection is compared against.
            if (position == 0) {
                ivGlitchThumb.setImageResource(R.drawable.glitch_default_thumb);
                tvGlitchName.setText(R.string.glitch_default_name);
            } else {
                Filter glitch = glitches.get(position);
                ivGlitchThumb.setImageResource(glitch.getThumbRes());
                tvGlitchName.setText(glitch.getName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time rather than the one passed to onBind.
            int position = getAdapterPosition();
            // Clicking the row that is already selected does nothing; getSelectedGlitch must
            // return non-null here because equals is called on it.
            if (listener.getSelectedGlitch().equals(glitches.get(position))) {
                return;
            }
            listener.onGlitchSelected(position, glitches.get(position));
            // Rebinds every row so the old selection loses its overlay and the new one gains it.
            refreshChecked();
        }

        public void onRefresh(int position) {
            if (listener.getSelectedGlitch().equals(glitches.get(position))) {
                // The default entry gets a transparent background and its own selected drawable;
                // other rows get a tinted background plus the generic selected mark.
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(0);
                    ivSelectFrame.setImageResource(R.drawable.glitch_default_selected);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(activity, R.color.glitch_select_background));
                    ivSelectFrame.setImageResource(R.drawable.glitch_selected);
                }
                ivSelectFrame.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    public interface OnGlitchSelectListener {

        Filter getSelectedGlitch();

        void onGlitchSelected(int position, Filter glitch);
    }
}

/*
 * Lists aspect ratios as an icon and a name. The selected entry is tinted with the primary colour
 * and the rest with a fixed grey. The listener decides per entity whether it is selected. Every
 * click is passed to it, even on the current ratio. After the click, refreshChecked rebinds all
 * rows with a "check" payload so only the tints are recomputed.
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

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class RatioAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private OnRatioSelectListener listener;
    private List<RatioEntity> ratios;
    /**
     * Both colours are resolved once in the constructor and reused for every row.
     */
    private int normalColor;
    private int selectedColor;

    public RatioAdapter(AppCompatActivity appCompatActivity, List<RatioEntity> ratioList, OnRatioSelectListener listener) {
        this.activity = appCompatActivity;
        this.ratios = ratioList;
        this.listener = listener;
        selectedColor = ContextCompat.getColor(activity, R.color.color_primary);
        normalColor = 0xFF8E8E8E;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRatio((RatioHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindRatioPayload((RatioHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // ratioList must be non-null, since its size is read without a check.
        return ratios.size();
    }

    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindRatio(RatioHolder holder, int position) {
        holder.bind(position);
    }

    public void bindRatioPayload(RatioHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind through the base class and bind; otherwise only the
            // tint is updated.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(R.layout.item_ratio, parent, false));
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivIcon;
        private TextView tvName;
        private RatioEntity ratioEntity;

        public RatioHolder(View itemView) {
            super(itemView);
            this.ivIcon = itemView.findViewById(R.id.ratio_icon);
            this.tvName = itemView.findViewById(R.id.ratio_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stored so onClick and refreshCheckState use the entity this view last showed.
            ratioEntity = ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // There is no same-item check, so the listener gets every click and all rows are
            // re-tinted afterwards.
            listener.onRatioSelected(ratioEntity);
            refreshChecked();
        }

        public void refreshCheckState(int position) {
            if (listener.isSelected(ratioEntity)) {
                // ImageView.setColorFilter(int) uses SRC_ATOP, so the icon's opaque pixels take
                // the given colour while the text colour is set to match.
                ivIcon.setColorFilter(selectedColor);
                tvName.setTextColor(selectedColor);
            } else {
                ivIcon.setColorFilter(normalColor);
                tvName.setTextColor(normalColor);
            }
        }
    }

    public interface OnRatioSelectListener {

        boolean isSelected(RatioEntity ratio);

        void onRatioSelected(RatioEntity ratio);
    }
}

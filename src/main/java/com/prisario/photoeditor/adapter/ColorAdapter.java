/*
 * Shows a list of GradientColorEntity swatches in a RecyclerView and reports taps to a
 * ColorSelectListener, which also holds the selected color. Each row is a FrameLayout whose
 * foreground is set to a shared rounded stroke drawable when its color equals the listener's
 * selected color. A full bind sets the swatch color and then the check state. notifyCheckChanged
 * sends a "check" payload, so rows recompute only the outline and do not rebind their color.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import resource.GradientColorEntity;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {

    private final ColorSelectListener listener;
    private AppCompatActivity activity;
    private List colors;
    private int shape;
    /**
     * One drawable instance is shared as the foreground of whichever rows are checked. Its corner
     * radius follows the shape: 20dp when shape is 1 and 4dp otherwise.
     */
    private final GradientDrawable checkDrawable;

    public ColorAdapter(AppCompatActivity activity, List colors, ColorSelectListener listener) {
        // Passes shape 0, so the outline gets the 4dp corner.
        this(activity, 0, colors, listener);
    }

    public ColorAdapter(AppCompatActivity activity, int shape, List colors, ColorSelectListener listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        checkDrawable = new GradientDrawable();
        int corner = DensityUtils.dpToPx(activity, shape == 1 ? 20.0F : 4.0F);
        checkDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.stroke_color));
        checkDrawable.setCornerRadius(corner);
    }

    public void setItems(List colors) {
        this.colors = colors;
        // A full refresh, because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void notifyCheckChanged() {
        // The "check" payload sends every row through bindHolderPayload to refreshCheckState only.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColorHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPayload((ColorHolder) holder, position, payloads);
    }

    public void bindHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderPayload(ColorHolder holder, int position, List payloads) {
        // RecyclerView passes an empty payload list for a normal bind or when it cannot apply a
        // partial update. The base class then forwards to the two-argument onBindViewHolder, which
        // calls bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.color_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public interface ColorSelectListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            // Applied once per holder, since the shape is fixed for the adapter.
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            GradientColorEntity entity = (GradientColorEntity) colors.get(position);
            colorButton.setColor(entity.getColor(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            GradientColorEntity entity = (GradientColorEntity) colors.get(pos);
            // Only the listener is told; the outline moves when notifyCheckChanged is called and
            // rows reread getSelectedColor.
            listener.onColorSelected(pos, entity.getColor());
        }

        /**
         * Matching is by color value, so if two list entries share a color both rows are outlined.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == ((GradientColorEntity) colors.get(position)).getColor() ? checkDrawable : null);
        }
    }

}

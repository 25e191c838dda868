/*
 * Lists the colors from BgResourceManager behind one extra leading "none" row, so adapter position
 * p maps to list index p - 1 for p of 1 or more. Taps report the position and a color, transparent
 * for the none row, to a ColorNoneSelectListener. That listener holds the selection and answers
 * both getSelectedColor and isNoneSelected. Rows are FrameLayouts outlined with a shared stroke
 * drawable when checked, and notifyCheckChanged refreshes only that outline through a "check"
 * payload.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import background.BgResourceManager;
import resource.GradientColorEntity;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

public class ColorNoneAdapter extends RecyclerView.Adapter {

    private final GradientDrawable checkDrawable;
    private AppCompatActivity activity;
    private List colors;
    private ColorNoneSelectListener listener;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The palette comes from the shared resource manager, not from the caller.
        this.colors = BgResourceManager.getInstance(activity).getColors();
        checkDrawable = new GradientDrawable();
        // Fixed 4dp corner, because this adapter takes no shape value.
        int corner = DensityUtils.dpToPx(activity, 4.0F);
        checkDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.stroke_color));
        checkDrawable.setCornerRadius(corner);
    }

    public void notifyCheckChanged() {
        // The range includes the extra none row, since getItemCount counts it.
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
        if (payloads.isEmpty()) {
            // Empty payloads fall through to the base class, which calls the two-argument
            // onBindViewHolder for a full bind.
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
        // One more row than the palette: with 12 colors there are 13 rows, and row 0 is none.
        return colors.size() + 1;
    }

    public interface ColorNoneSelectListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isNoneSelected();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // Style 0 is used for the none row and style 3 for palette swatches.
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                // Shifts by one to skip the none row, so position 1 shows colors.get(0).
                GradientColorEntity entity = (GradientColorEntity) colors.get(position - 1);
                colorButton.setColor(entity.getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == 0) {
                // The none row reports transparent, and position 0 is what marks it as none for
                // the listener.
                listener.onColorSelected(pos, Color.TRANSPARENT);
            } else {
                GradientColorEntity entity = (GradientColorEntity) colors.get(pos - 1);
                listener.onColorSelected(pos, entity.getColor());
            }
        }

        public void refreshCheckState(int position) {
            // The none row is checked only through isNoneSelected, never by comparing colors.
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? checkDrawable : null);
            } else {
                // Reads the color that bind last gave the button. A payload-only refresh therefore
                // relies on the holder having been fully bound for this position first.
                boolean selected = listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(selected ? checkDrawable : null);
            }
        }
    }

}

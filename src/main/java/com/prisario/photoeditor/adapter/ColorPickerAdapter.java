/*
 * Lists palette colors from BgResourceManager behind one leading custom-color row, so position p
 * of 1 or more maps to list index p - 1. Taps report the position and a color, transparent for the
 * custom row, to a ColorPickerListener that keeps the selected color and whether it is custom. The
 * custom row displays the listener's color and is outlined only while custom is selected; palette
 * rows can be outlined only otherwise. A shared stroke drawable serves as the check outline, and
 * notifyCheckChanged refreshes just that state through a "check" payload.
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

public class ColorPickerAdapter extends RecyclerView.Adapter {

    private final GradientDrawable checkDrawable;
    private AppCompatActivity activity;
    private List colors;
    private int theme;
    private int shape;
    private ColorPickerListener listener;

    public ColorPickerAdapter(AppCompatActivity activity, ColorPickerListener listener) {
        // Passes theme 0 and shape 0, so the outline gets a 4dp corner.
        this(activity, 0, 0, listener);
    }

    public ColorPickerAdapter(AppCompatActivity activity, int shape, ColorPickerListener listener) {
        // Theme defaults to 0 while the caller picks the shape.
        this(activity, 0, shape, listener);
    }

    public ColorPickerAdapter(AppCompatActivity activity, int theme, int shape, ColorPickerListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        this.colors = BgResourceManager.getInstance(activity).getColors();
        checkDrawable = new GradientDrawable();
        // Shape 1 gives a 20dp corner and any other value gives 4dp.
        int corner = DensityUtils.dpToPx(activity, shape == 1 ? 20.0F : 4.0F);
        checkDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.stroke_color));
        checkDrawable.setCornerRadius(corner);
    }

    public void notifyCheckChanged() {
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
            // Empty payloads fall back to the base class, which performs a full bind through the
            // two-argument onBindViewHolder.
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
        // One extra row for the custom slot: 8 colors give 9 rows.
        return colors.size() + 1;
    }

    public interface ColorPickerListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isCustomSelected();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            // Theme and shape are fixed for the adapter, so they are applied once, when the holder
            // is created.
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // Style 1 for the custom slot; its color comes from refreshCheckState, not from
                // here.
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Skips the custom row: position 1 shows colors.get(0).
                GradientColorEntity entity = (GradientColorEntity) colors.get(position - 1);
                colorButton.setColor(entity.getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == 0) {
                // The custom row reports transparent and position 0. The color it then displays
                // comes from getSelectedColor in refreshCheckState.
                listener.onColorSelected(pos, Color.TRANSPARENT);
            } else {
                GradientColorEntity entity = (GradientColorEntity) colors.get(pos - 1);
                listener.onColorSelected(pos, entity.getColor());
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                if (listener.isCustomSelected()) {
                    // Setting the selected color here lets a payload refresh update the custom
                    // swatch without a full bind.
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) itemView).setForeground(checkDrawable);
                } else {
                    // Reset to transparent when custom is not selected, so no earlier custom color
                    // stays visible.
                    colorButton.setColor(Color.TRANSPARENT, false);
                    ((FrameLayout) itemView).setForeground(null);
                }
            } else {
                // Palette rows stay unchecked while custom is selected, even if the custom value
                // equals one of them. The compare uses the color that bind stored on the button.
                boolean selected = !listener.isCustomSelected() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(selected ? checkDrawable : null);
            }
        }
    }

}

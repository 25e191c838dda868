/*
 * Lists palette colors from BgResourceManager after two fixed leading rows, so position p of 2 or
 * more maps to list index p - 2. Position 0 is "none" and position 1 is a custom-color slot. Taps
 * go to a ColorNonePickerListener, which keeps the selection and reports whether none, a custom
 * color or a palette color is chosen. The custom row shows the listener's selected color only
 * while isCustomSelected is true, and palette rows are outlined only when custom is not selected,
 * so a custom color equal to a palette color checks just the custom row. positionForColor turns a
 * color back into a row, and notifyCheckChanged refreshes outlines through a "check" payload.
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

public class ColorNonePickerAdapter extends RecyclerView.Adapter {

    private final GradientDrawable checkDrawable;
    private AppCompatActivity activity;
    private List colors;
    private int theme;
    private int shape;
    private ColorNonePickerListener listener;

    public ColorNonePickerAdapter(AppCompatActivity activity, ColorNonePickerListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        this.colors = BgResourceManager.getInstance(activity).getColors();
        checkDrawable = new GradientDrawable();
        int corner = DensityUtils.dpToPx(activity, shape == 1 ? 20.0F : 4.0F);
        checkDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.stroke_color));
        checkDrawable.setCornerRadius(corner);
    }

    // Position 1 holds the custom color; palette colors start at position 2.
    public int positionForColor(int color, boolean custom) {
        // A custom selection always maps to row 1, whatever its value.
        if (custom) {
            return 1;
        }
        for (int i = 0; i < colors.size(); i++) {
            GradientColorEntity entity = (GradientColorEntity) colors.get(i);
            if (entity.getColor() == color) {
                // Offsets by the two fixed rows: with palette [red, blue], blue gives index 1 + 2
                // = 3.
                return i + 2;
            }
        }
        // A color not found in the palette falls back to row 0, the none row.
        return 0;
    }

    public void notifyCheckChanged() {
        // The range covers the none and custom rows as well as the palette.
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
            // Empty payloads go to the base class, which calls the two-argument onBindViewHolder
            // and so bind.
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
        // Palette size plus the none and custom rows: 10 colors give 12 rows.
        return colors.size() + 2;
    }

    public interface ColorNonePickerListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isCustomSelected();

        boolean isNoneSelected();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else if (position == 1) {
                // Style 1 marks the custom slot; its color is set later in refreshCheckState, not
                // here.
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Skips the two fixed rows: position 2 shows colors.get(0).
                GradientColorEntity entity = (GradientColorEntity) colors.get(position - 2);
                colorButton.setColor(entity.getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == 0) {
                listener.onColorSelected(pos, Color.TRANSPARENT);
            } else if (pos == 1) {
                // The custom row also reports transparent, and position 1 is what tells it apart
                // from none for the listener.
                listener.onColorSelected(pos, Color.TRANSPARENT);
            } else {
                GradientColorEntity entity = (GradientColorEntity) colors.get(pos - 2);
                listener.onColorSelected(pos, entity.getColor());
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? checkDrawable : null);
            } else if (position == 1) {
                if (listener.isCustomSelected()) {
                    // The custom swatch shows the listener's current color, so it updates on every
                    // "check" refresh without a full rebind.
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) itemView).setForeground(checkDrawable);
                } else {
                    // Reset to transparent when custom is not selected, so the slot does not keep
                    // an earlier color.
                    colorButton.setColor(Color.TRANSPARENT, false);
                    ((FrameLayout) itemView).setForeground(null);
                }
            } else {
                // The isCustomSelected guard keeps palette rows unchecked while a custom color is
                // active, even if its value equals a palette entry. The compare uses the color
                // that bind stored on the button.
                boolean selected = !listener.isCustomSelected() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(selected ? checkDrawable : null);
            }
        }
    }

}

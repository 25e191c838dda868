/*
 * Shows a grid of pen icons, one per entry of the icon array from ShaderResources, and tints each
 * icon to mark the listener's selected pen. A full bind sets the icon and the pen for a position.
 * A click hands the pen to the listener and then rebinds every item with the "check" payload, so
 * holders only re-tint against the listener's new selection. The selection itself is kept by the
 * listener, not by the adapter.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerix.common.view.square.SquareFrameLayout;

import pen.Pen;
import photo.video.filter.hd.camera.R;
import utils.ShaderResources;

import java.util.List;

public class DrawPenAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private List<Pen> pens;
    private PenSelectionListener listener;
    /**
     * Icon resources indexed by position. Its length sets the item count, so the pen list must
     * hold at least as many entries or bind fails on pens.get.
     */
    private final int[] colors;

    public DrawPenAdapter(AppCompatActivity activity, List pens, PenSelectionListener listener) {
        this.activity = activity;
        this.pens = pens;
        this.listener = listener;
        colors = ShaderResources.getPenIcons();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindPen((PenHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindPenPartial((PenHolder) holder, position, payloads);
    }

    @Override
    public PenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.draw_pen_item, parent, false);
        return new PenHolder(view);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    // Rebinds only the selection state of every item through the "check" payload.
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void onBindPen(PenHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list means a full rebind: the base three-argument onBindViewHolder forwards
     * to the two-argument one, which calls onBindPen. Any payload, here only "check", skips the
     * icon and only re-tints.
     */
    public void onBindPenPartial(PenHolder holder, int position, List paylodas) {
        if (paylodas.isEmpty()) {
            super.onBindViewHolder(holder, position, paylodas);
            return;
        }
        holder.refreshCheckState(position);
    }

    class PenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Pen pen;
        private SquareFrameLayout frameLayout;
        private ImageView thumb;

        public PenHolder(View rootView) {
            super(rootView);
            frameLayout = rootView.findViewById(R.id.frame);
            thumb = rootView.findViewById(R.id.thumb);
            rootView.setOnClickListener(this);
        }

        public void bind(int position) {
            thumb.setImageResource(colors[position]);
            pen = pens.get(position);
            refreshCheckState(position);
        }

        /**
         * The position argument is unused. The tint is decided by the pen stored by the last full
         * bind, so a partial refresh assumes bind has already run on this holder.
         */
        public void refreshCheckState(int position) {
            if (pen.equals(listener.getSelectedPen())) {
                thumb.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, R.color.color_selected));
            } else {
                thumb.setColorFilter(Color.WHITE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is updated first so that getSelectedPen already returns the clicked pen
            // when the rebinding holders compare against it.
            listener.onPenSelected(pen);
            notifyCheckChanged();
        }
    }

    public interface PenSelectionListener {
        void onPenSelected(Pen pen);

        Pen getSelectedPen();
    }
}

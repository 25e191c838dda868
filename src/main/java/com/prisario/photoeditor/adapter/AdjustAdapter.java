/*
 * Shows the list of adjustment filters; each row draws its icon and name from ShaderResources
 * lists and its value from the Filter at the same position. The selected row is not stored here.
 * Every bind asks the listener for getSelectedPosition. A click reports the new choice to the
 * listener, then rebinds all rows with the "check" payload, so only colours and value text change
 * and icons and names stay as they are. No rows appear until setItems is called, because the count
 * is zero while items is null.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import filter.Filter;
import adjustment.AdjustUtils;
import utils.ShaderResources;

import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder>
{
    private AppCompatActivity activity;

    /**
     * Parallel to items: position i of each list describes items.get(i). Both lists need at least
     * as many entries as items, or get throws IndexOutOfBoundsException.
     */
    private List<Integer> thumbIcons, thumbNames;

    private List<Filter> items;

    private OnAdjustSelectListener listener;

    /**
     * Resolved once from colour resources in the constructor and used both as the icon tint and as
     * the text colour.
     */
    private int selectedColor;
    private int normalColor;

    public AdjustAdapter(AppCompatActivity activity, OnAdjustSelectListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        thumbIcons = ShaderResources.adjustIcons(false);
        thumbNames = ShaderResources.adjustNames(false);
        selectedColor = ContextCompat.getColor(activity, R.color.color_selected);
        normalColor = ContextCompat.getColor(activity, R.color.color_normal);
    }

    // Rebinds only the selection state of every item via the "check" payload
    private void notifyCheckChanged()
    {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override public void onBindViewHolder(@NonNull AdjustHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads)
    {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(AdjustHolder holder, int position)
    {
        holder.onBind(position);
    }

    public void bindItemWithPayloads(AdjustHolder holder, int position, List<Object> payloads)
    {
        // An empty payload list means a full bind: RecyclerView's base implementation forwards to
        // onBindViewHolder(holder, position), which reaches bindItem. Any payload, such as
        // "check", only refreshes the selection look.
        if (payloads.isEmpty())
        {
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.onRefresh(position);
        }
    }

    @Override public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(R.layout.item_adjust, parent, false));
    }

    public void setItems(List<Filter> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }


    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(View itemView)
        {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(R.id.iv_adjust_thumb);
            tvAdjustName = itemView.findViewById(R.id.tv_adjust_name);
            tvAdjustValue = itemView.findViewById(R.id.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position)
        {
            ivAdjustThumb.setImageResource(thumbIcons.get(position));
            tvAdjustName.setText(thumbNames.get(position));
            onRefresh(position);
        }

        private void onRefresh(int position)
        {
            // SRC_IN replaces the icon's own colours with the tint and keeps its alpha shape.
            if (listener.getSelectedPosition() == position)
            {
                ivAdjustThumb.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(selectedColor);
                tvAdjustValue.setTextColor(selectedColor);
            }
            else
            {
                ivAdjustThumb.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(normalColor);
                tvAdjustValue.setTextColor(normalColor);
            }

            Filter filter = items.get(position);
            boolean active = AdjustUtils.isActive(filter);
            // The value is hidden only for rows that are not selected and whose filter AdjustUtils
            // reports as active; INVISIBLE keeps the row's layout. The selected row always shows
            // its value. For example, with row 2 selected, an active row 5 hides its value and an
            // inactive row 5 shows it.
            boolean isInvisible = listener.getSelectedPosition() != position && active;
            tvAdjustValue.setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);

            if (!isInvisible)
            {
                int value = AdjustUtils.getValue(filter);
                boolean hasSign = AdjustUtils.isDoubleOri(filter);

                tvAdjustValue.setText(AdjustUtils.formatValue(value, hasSign));
            }
        }

        @Override public void onClick(View v)
        {
            int position = getAdapterPosition();
            Filter filter = items.get(position);
            int value = AdjustUtils.getValue(filter);
            boolean hasSign = AdjustUtils.isDoubleOri(filter);

            // The tapped row's value text is set at once. The listener is told before
            // notifyCheckChanged, so the rebind that follows reads the new selection through
            // getSelectedPosition.
            tvAdjustValue.setText(AdjustUtils.formatValue(value, hasSign));
            listener.onSelected(position, filter);
            notifyCheckChanged();
        }
    }


    /**
     * Implemented by the host, which keeps the selected position; the adapter only reads it back.
     */
    public interface OnAdjustSelectListener
    {
        void onSelected(int position, Filter filter);

        int getSelectedPosition();
    }
}

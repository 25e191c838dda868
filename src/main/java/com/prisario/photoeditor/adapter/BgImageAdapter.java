/*
 * Lists background images given as strings, which ImageLoader loads into each row. The row at the
 * listener's getSelectedPosition shows a select image. A tap on any other row passes its position
 * and string to the listener, then rebinds all rows with the "check" payload; the selection itself
 * lives in the listener.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import java.util.List;

import util.ImageLoader;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageHolder>
{
    private AppCompatActivity activity;
    private List<String> items;

    private BgImageSelectListener listener;

    public BgImageAdapter(AppCompatActivity activity, BgImageSelectListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    // Rebinds only the selection state of every item via the "check" payload
    public void notifyCheckChanged()
    {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override public void onBindViewHolder(@NonNull BgImageHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull BgImageHolder holder, int position, @NonNull List<Object> payloads)
    {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(BgImageHolder holder, int position)
    {
        holder.bind(position);
    }

    public void bindItemWithPayloads(BgImageHolder holder, int position, List<Object> payloads)
    {
        // No payloads: a full bind through the base adapter, which reloads the image. Any payload:
        // only the select marker is toggled.
        if (payloads.isEmpty())
        {
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }

    @Override public BgImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_image, parent, false));
    }

    /**
     * Replaces the list and rebinds every row; positions reported to the listener index into this
     * list.
     */
    public void setItems(List<String> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView imageIcon;
        private ImageView imageSelect;

        public BgImageHolder(View itemView)
        {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageSelect = itemView.findViewById(R.id.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            ImageLoader.loadImage(activity, items.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override public void onClick(View v)
        {
            int position = getAdapterPosition();
            // A tap on the row that is already selected does nothing: the listener is not called
            // and no rows rebind. For example, with row 3 selected, tapping 3 is ignored, while
            // tapping 4 sends 4 to the listener and refreshes all rows.
            if (listener.getSelectedPosition() != position)
            {
                listener.onSelected(position, items.get(position));
                notifyCheckChanged();
            }
        }

        public void refreshCheckState(int position)
        {
            if (listener.getSelectedPosition() == position)
            {
                imageSelect.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE rather than INVISIBLE, so the hidden marker takes up no space.
                imageSelect.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The refresh after onSelected reads getSelectedPosition, so the marker moves only if the host
     * returns the new position there.
     */
    public interface BgImageSelectListener
    {
        void onSelected(int position, String str);

        int getSelectedPosition();
    }
}

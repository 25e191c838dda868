/*
 * Paints each row's matte as the ImageView's background and marks the listener's selected position
 * by setting a selection drawable as the image over it. A tap passes the position and its drawable
 * id to the listener, then rebinds all rows with the "check" payload.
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

import utils.ShaderResources;

/**
 * Lists mattes. The row count and each position come straight from ShaderResources.SHADER_IDS.
 */
public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder>
{
    private AppCompatActivity activity;

    private MatteSelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, MatteSelectListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    // Rebinds only the selection state of every item via the "check" payload
    public void notifyCheckChanged()
    {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override public void onBindViewHolder(@NonNull BgMatteHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull BgMatteHolder holder, int position, @NonNull List<Object> payloads)
    {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(BgMatteHolder holder, int position)
    {
        holder.bind(position);
    }

    public void bindItemWithPayloads(BgMatteHolder holder, int position, List<Object> payloads)
    {
        // Empty payloads run a full bind through the base adapter; any payload only swaps the
        // selection image and leaves the background alone.
        if (payloads.isEmpty())
        {
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }

    @Override public BgMatteHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_matte, parent, false));
    }

    @Override public int getItemCount()
    {
        return ShaderResources.SHADER_IDS.length;
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView imageView;

        public BgMatteHolder(View itemView)
        {
            super(itemView);
            // The whole row is the ImageView, so item_bg_matte's root must be an ImageView or the
            // cast throws ClassCastException.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            // The matte goes in the background, which leaves the image slot free for the selection
            // drawable, so both show at once.
            imageView.setBackgroundResource(ShaderResources.SHADER_IDS[position]);
            refreshCheckState(position);
        }

        @Override public void onClick(View v)
        {
            // There is no check against the current selection: tapping the selected matte reports
            // it again and still rebinds every row.
            int position = getAdapterPosition();
            listener.onSelected(position, ShaderResources.SHADER_IDS[position]);
            notifyCheckChanged();
        }

        public void refreshCheckState(int position)
        {
            if (listener.getSelectedPosition() == position)
            {
                imageView.setImageResource(R.drawable.selected_foreground);
            }
            else
            {
                imageView.setImageDrawable(null);
            }
        }
    }


    /**
     * getSelectedPosition is read on every bind and refresh, so the marker follows whatever the
     * host returns there.
     */
    public interface MatteSelectListener
    {
        void onSelected(int position, int resource);

        int getSelectedPosition();
    }

}

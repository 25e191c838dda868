/*
 * Shows a fixed list of gradient swatches passed in at construction; each is drawn by a
 * ColorGradientButton from the entity's gradient type, orientation and colours. The selected
 * swatch is whichever entity equals the listener's getSelected(), and a foreground drawable on the
 * row marks it. A tap reports the swatch and its position to the listener, then rebinds every row
 * with the "check" payload so only that marker updates.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import resource.GradientColorEntity;

import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.BgGradientHolder>
{
    private AppCompatActivity activity;

    private List<GradientColorEntity> items;

    private GradientSelectListener listener;

    public BgGradientAdapter(AppCompatActivity activity, List<GradientColorEntity> colorEntities, GradientSelectListener listener)
    {
        this.activity = activity;
        // Not null-checked: getItemCount calls size() on it directly, so a null list throws.
        this.items = colorEntities;
        this.listener = listener;
    }

    // Rebinds only the selection state of every item via the "check" payload
    public void notifyCheckChanged()
    {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override public void onBindViewHolder(@NonNull BgGradientHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull BgGradientHolder holder, int position, @NonNull List<Object> payloads)
    {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(BgGradientHolder holder, int position)
    {
        holder.bind(position);
    }

    public void bindItemWithPayloads(BgGradientHolder holder, int position, List<Object> payloads)
    {
        // Empty payloads mean a full bind through the base adapter's two-argument
        // onBindViewHolder; any payload only redraws the selection foreground.
        if (payloads.isEmpty())
        {
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheckState(position);
        }
    }


    @Override public BgGradientHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_gradient, parent, false));
    }

    @Override public int getItemCount()
    {
        return items.size();
    }

    class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ColorGradientButton colorGradientButton;

        private GradientColorEntity colorEntity;

        public BgGradientHolder(View itemView)
        {
            super(itemView);
            colorGradientButton = itemView.findViewById(R.id.gradient_color_button);
            // Set once per holder, because bind never changes the radius.
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            colorEntity = items.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override public void onClick(View v)
        {
            int position = getAdapterPosition();
            // Reports the entity cached by bind, then refreshes all rows, which compare against
            // the listener's current getSelected(). Tapping the swatch that is already selected
            // still notifies the listener.
            listener.onSelected(position, colorEntity);
            notifyCheckChanged();
        }

        public void refreshCheckState(int position)
        {
            // Ignores position and compares the colorEntity from the last full bind, so a payload
            // refresh relies on bind having run for this holder. The cast needs item_bg_gradient's
            // root to be a FrameLayout, or it throws ClassCastException.
            if (colorEntity.equals(listener.getSelected()))
            {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.selected_foreground));
            }
            else
            {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }


    public interface GradientSelectListener
    {
        void onSelected(int position, GradientColorEntity colorEntity);

        GradientColorEntity getSelected();
    }
}

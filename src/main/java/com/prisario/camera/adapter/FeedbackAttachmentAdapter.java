/*
 * Feeds a RecyclerView of feedback attachments. Each Uri shows as a thumbnail with a remove
 * button, and while fewer than five are held there is one trailing add slot. setAttachments copies
 * the caller's list into the adapter's own list, appends the shared emptyUri marker when there is
 * room, and rebinds everything. Each holder shows either the add view or the image and remove
 * views, depending on whether its Uri is that marker. Taps on remove or add go to the listener
 * with the bound Uri, the tapped view and the adapter position.
 */
package com.prisario.camera.adapter;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.ActivityTracker;
import com.lb.library.DensityUtils;
import com.lb.library.ColorBlender;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

import callback.AttachmentClickListener;
import theme.Theme;
import theme.ThemeManager;

public class FeedbackAttachmentAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. Once setAttachments has run, items points at this same instance,
     * so the list is never replaced, only cleared and refilled.
     */
    private final List attachments = new ArrayList();
    private List items;
    private final LayoutInflater inflater;
    private final AttachmentClickListener listener;
    /**
     * Marks the add slot. updateViews matches it by reference, so only this instance, not an equal
     * Uri, shows the add view.
     */
    public static final Uri emptyUri = Uri.EMPTY;

    public FeedbackAttachmentAdapter(LayoutInflater inflater, AttachmentClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeedbackAttachmentAdapter.FeedbackAttachmentHolder) holder, position);
    }

    public void bindHolder(FeedbackAttachmentHolder holder, int position) {
        Uri item = (Uri) items.get(position);
        holder.updateViews(item);
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackAttachmentAdapter.FeedbackAttachmentHolder(inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
    }

    /**
     * A null list yields just the add slot. For example, three Uris give four items, the last
     * being emptyUri, while five or more give no add slot.
     */
    public void setAttachments(List attachments) {
        this.attachments.clear();
        if (attachments != null) {
            this.attachments.addAll(attachments);
        }
        if (this.attachments.size() < 5) {
            this.attachments.add(emptyUri);
        }
        this.items = this.attachments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setAttachments is first called.
        return items == null ? 0 : items.size();
    }

    public class FeedbackAttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView;
        private final View mDeleteView;
        private final AppCompatImageView mAddView;
        private Uri item;

        public FeedbackAttachmentHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_image);
            mDeleteView = itemView.findViewById(R.id.item_remove);
            mAddView = itemView.findViewById(R.id.item_add);
            // Clears any whole-row click listener, so only remove and add taps reach onClick.
            itemView.setOnClickListener(null);
            mDeleteView.setOnClickListener(this);
            mAddView.setOnClickListener(this);
            int cornerRadius = DensityUtils.dpToPx(itemView.getContext(), 6f);//底板圆角
            Theme theme = ThemeManager.getInstance().getCurrentTheme();
            // Theme colors are read once when the holder is built, so holders created before a
            // theme change keep the old pressed background and tint.
            mAddView.setBackground(ColorBlender.createPressedDrawable(theme.isLightTheme() ? 0x08000000 : 0x0dffffff, theme.isLightTheme() ? 0x26000000 : 0x33ffffff, cornerRadius));
            ImageViewCompat.setImageTintList(mAddView, ColorStateList.valueOf(theme.isLightTheme() ? 0x26000000 : 0x99ffffff));
        }

        @Override
        public void onClick(View v) {
            // One callback serves both buttons, and the listener tells them apart by v.
            // getAdapterPosition can be NO_POSITION if the row is being removed.
            listener.onAttachmentClick(item, v, getAdapterPosition());
        }

        public void updateViews(Uri item) {
            this.item = item;
            if (item == emptyUri) {
                mImageView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
            } else {
                // Loads through the application context, so the request is not tied to an
                // activity's lifecycle.
                Glide.with(ActivityTracker.getInstance().getApplication()).load(item).into(mImageView);
                mImageView.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                mAddView.setVisibility(View.GONE);
            }
        }
    }
}

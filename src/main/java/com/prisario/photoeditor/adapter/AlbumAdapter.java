/*
 * Lists photo albums, binding each row from an Album and passing taps to the listener with the
 * row's position and album. Three bucket ids get special rows. For -100 the count and cover come
 * from the listener rather than the Album, -101 shows a fixed drawable, and -102 shows a fixed
 * icon. Any other id loads the album's bucket path as its thumbnail and shows the album's own
 * count. No rows appear until setItems is called, because the count is zero while items is null.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import util.ImageLoader;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder>
{
    private AppCompatActivity activity;
    private List<Album> items;
    private AlbumActionListener listener;

    public AlbumAdapter(AppCompatActivity activity, AlbumActionListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override public void onBindViewHolder(@NonNull AlbumHolder holder, int position)
    {
        bindItem(holder, position);
    }

    @Override public void onBindViewHolder(@NonNull AlbumHolder holder, int position, @NonNull List<Object> payloads)
    {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(AlbumHolder holder, int position)
    {
        holder.bind(items.get(position));
    }

    public void bindItemWithPayloads(AlbumHolder holder, int position, List<Object> payloads)
    {
        // With no payloads the base adapter calls onBindViewHolder(holder, position) for a full
        // rebind; with any payload only refreshCheck runs.
        if (payloads.isEmpty())
        {
            super.onBindViewHolder(holder, position, payloads);
        }
        else
        {
            holder.refreshCheck();
        }
    }

    @Override public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.item_album, parent, false));
    }

    public void setItems(List<Album> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }


    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView albumThumb;
        private TextView albumName;
        private TextView albumCount;

        private View viewSelect;

        /**
         * Set on each bind, so a click reports the album this recycled row currently shows.
         */
        private Album album;

        public AlbumHolder(View itemView)
        {
            super(itemView);
            albumThumb = itemView.findViewById(R.id.album_thumb);
            albumName = itemView.findViewById(R.id.album_name);
            albumCount = itemView.findViewById(R.id.album_count);
            viewSelect = itemView.findViewById(R.id.view_select);
            itemView.setOnClickListener(this);
        }

        public void bind(Album album)
        {
            this.album = album;

            // Negative bucket ids mark the special entries of the list
            if (album.getBucketId() == -100L)
            {
                // With a zero count an empty-state placeholder is shown and getCoverPhoto is not
                // called; otherwise the cover photo's data path is loaded.
                if (listener.getAlbumCount() == 0)
                    ImageLoader.loadResource(activity, R.drawable.all_photos_empty_thumb, albumThumb);
                else
                    ImageLoader.loadImage(activity, listener.getCoverPhoto().getData(), albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(listener.getAlbumCount()));
            }
            else if (album.getBucketId() == -101L)
            {
                ImageLoader.loadResource(activity, R.drawable.extra_album_thumb, albumThumb);
                albumName.setText(album.getBucketDisplayName());
                // Special rows other than -100 show no count.
                albumCount.setText("");
            }
            else if (album.getBucketId() == -102L)
            {
                // Unlike the other branches, the icon skips ImageLoader and goes straight to
                // setImageResource, after ImageLoader.clear has been called on this recycled view.
                ImageLoader.clear(activity, albumThumb);
                albumThumb.setImageResource(R.drawable.extra_album_icon);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText("");
            }
            else
            {
                ImageLoader.loadImage(activity, album.getBucketPath(), albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(album.getCount()));
            }

            refreshCheck();
        }

        @Override public void onClick(View v)
        {
            // getAdapterPosition gives the row's position at tap time, not the position it was
            // bound with.
            listener.onAlbumSelected(getAdapterPosition(), album);
        }

        public void refreshCheck()
        {

        }

    }

    /**
     * Implemented by the host; getAlbumCount and getCoverPhoto are used only by the -100 row.
     */
    public interface AlbumActionListener
    {
        void onAlbumSelected(int index, Album album);

        int getAlbumCount();

        Photo getCoverPhoto();
    }
}

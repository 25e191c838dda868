/*
 * Shows thumbnails for the mosaics of the first group held by MosaicManager, fetched once in the
 * constructor. The listener holds the selected mosaic and a reselectable flag. Each holder keeps
 * the entity it last bound, reports clicks with it, and on a "check" payload rebind updates only
 * its foreground marker. In reselectable mode every click is reported and no row is marked.
 * Otherwise a click on the marked row is ignored.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.entity.MosaicGroup.MosaicEntity;
import com.lb.library.ListUtil;

import java.util.List;

import photo.video.filter.hd.camera.R;
import util.ImageLoader;
import util.MosaicManager;

public class MosaicAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private OnMosaicSelectListener listener;
    private List<MosaicGroup.MosaicEntity> mosaics;

    public MosaicAdapter(AppCompatActivity appCompatActivity, OnMosaicSelectListener listener) {
        this.activity = appCompatActivity;
        this.listener = listener;
        // Only group 0's list is shown, and it is read once here.
        mosaics = MosaicManager.getInstance().getGroups().get(0).getMosaicList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMosaic((MosaicHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindMosaicPayload((MosaicHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(mosaics);
    }

    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindMosaic(MosaicHolder holder, int position) {
        holder.bind(position);
    }

    public void bindMosaicPayload(MosaicHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full bind through the base class and bind; otherwise only the
            // marker is refreshed.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicHolder(LayoutInflater.from(activity).inflate(R.layout.item_mosaic, parent, false));
    }


    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivMosaicThumb;
        private MosaicEntity mosaicEntity;

        public MosaicHolder(View itemView) {
            super(itemView);
            ivMosaicThumb = itemView.findViewById(R.id.mosaic_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stored so onClick and refreshCheckState work on this entity rather than on a
            // position.
            mosaicEntity = mosaics.get(position);
            ImageLoader.loadImage(activity, mosaicEntity.getThumbPath(), ivMosaicThumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The current mosaic is ignored only when not reselectable; in reselectable mode the
            // listener is called again even for the same entity.
            if (mosaicEntity.equals(listener.getSelectedMosaic()) && !listener.isReselectable()) {
                return;
            }
            listener.onMosaicSelected(mosaicEntity);
            // Rebinds all rows with the "check" payload so the marker moves to the new selection.
            refreshChecked();
        }

        public void refreshCheckState(int position) {
            // The marker needs both a match and non-reselectable mode; the cast needs the root of
            // item_mosaic to be a FrameLayout.
            if (mosaicEntity.equals(listener.getSelectedMosaic()) && !listener.isReselectable()) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.mosaic_selected));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    public interface OnMosaicSelectListener {

        boolean isReselectable();

        MosaicEntity getSelectedMosaic();

        void onMosaicSelected(MosaicEntity mosaicEntity);
    }
}

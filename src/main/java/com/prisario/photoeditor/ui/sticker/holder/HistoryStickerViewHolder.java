/*
 * Shows the stickers listed by LocalStickerManager as a four-column grid with an empty view, and
 * lets the user reuse or delete them. refresh fetches the list and hands it to the inner adapter,
 * and a tap posts a StickerEvent with the sticker's path. A long press toggles the shared editMode
 * flag and pushes a check payload to every cell so only the delete buttons redraw; hiding the page
 * turns edit mode off. Delete removes the sticker through LocalStickerManager and then from the
 * adapter's list with a single-item removal.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.prisario.photoeditor.base.BaseHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
import com.welmerix.common.view.recycler.EmptyRecyclerView;

import photo.video.filter.hd.camera.R;

import java.util.List;

import event.StickerEvent;

import util.ImageLoader;

public class HistoryStickerViewHolder extends BaseHolder {

    private EmptyRecyclerView stickerGrid;
    private HistoryStickerAdapter adapter;
    /**
     * Shared by all cells; refreshState reads it, so one toggle shows or hides every delete
     * button.
     */
    private boolean editMode;

    public HistoryStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        stickerGrid = (EmptyRecyclerView) itemView.findViewById(R.id.history_sticker_list);
        stickerGrid.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new HistoryStickerAdapter();
        stickerGrid.setAdapter(adapter);
        stickerGrid.setEmptyView(itemView.findViewById(R.id.empty_view));
        // Leave edit mode when the page is hidden
        ((VisibleFrameLayout) itemView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // GONE (8) or INVISIBLE (4): leaving the page ends edit mode, so the delete
                // buttons are hidden when it comes back.
                if (visibility == 8 || visibility == 4) {
                    editMode = false;
                    adapter.notifyCheckChanged();
                }
            }
        });
    }

    @Override
    public void bind(int position, Object item) {
        // The item is ignored; the list comes from LocalStickerManager.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        adapter.setStickers(LocalStickerManager.getStickers());
    }

    private class HistoryStickerAdapter extends RecyclerView.Adapter {
        private List stickers;

        public HistoryStickerAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HistoryStickerHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindHolderWithPayload((HistoryStickerHolder) holder, position, payloads);
        }

        public void removeSticker(LocalSticker sticker) {
            // indexOf finds the position in the current list instead of relying on the holder's
            // bound position, and notifyItemRemoved then animates just that cell.
            int index = stickers.indexOf(sticker);
            stickers.remove(index);
            notifyItemRemoved(index);
        }

        public void notifyCheckChanged() {
            // Covers every cell with the check payload; for example, 6 stickers refresh positions
            // 0 to 5, and each goes through refreshState only.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public void bindHolder(HistoryStickerHolder holder, int position) {
            LocalSticker sticker = (LocalSticker)stickers.get(position);
            holder.bind(sticker);
        }

        public void bindHolderWithPayload(HistoryStickerHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                // With no payload the base class falls back to the two-argument onBindViewHolder,
                // which does a full bind.
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshState();
        }

        @Override
        public HistoryStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker, parent, false));
        }

        public void setStickers(List stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first refresh, counts as zero items.
            return stickers == null ? 0 : stickers.size();
        }
    }

    private class HistoryStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View stickerDeleteBtn;
        private AppCompatImageView stickerThumb;

        /**
         * Sticker from the last bind; both click paths act on it.
         */
        private LocalSticker defaultSticker;

        public HistoryStickerHolder(View itemView) {

            super(itemView);
            stickerDeleteBtn = itemView.findViewById(R.id.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerThumb = (AppCompatImageView) itemView.findViewById(R.id.sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(LocalSticker sticker) {
            defaultSticker = sticker;
            ImageLoader.loadImage(mActivity, defaultSticker.getPath(), stickerThumb);
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.sticker_delete) {
                // The manager delete runs before the adapter removal, and the return keeps the
                // deleted sticker from also being posted as an event.
                LocalStickerManager.deleteSticker(defaultSticker);
                adapter.removeSticker(defaultSticker);
                return;
            }
            // Type 1 marks this source; the custom and downloaded grids post 0 and 2.
            EventBus.getDefault().post(new StickerEvent(1, defaultSticker.getPath()));
        }

        @Override
        public boolean onLongClick(View v) {
            editMode = !editMode;
            adapter.notifyCheckChanged();
            // Returning true consumes the long press, so a plain click does not also post the
            // sticker.
            return true;
        }

        public void refreshState() {
            stickerDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

/*
 * Shows the user's own stickers, read from the CustomSticker folder, as a grid whose first cell
 * opens a one-photo picker. refresh lists the folder, sorts the files by numeric name with the
 * largest first, and hands them to the inner adapter. That adapter also swaps between the grid and
 * a separate add view when no file exists. A long press toggles the shared deleteMode flag and
 * pushes a DELETE_BTN payload so only the delete buttons redraw; hiding the page clears the flag.
 * Tapping a sticker posts a StickerEvent with its path, and deleting removes the file and rescans
 * the folder.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;


import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseHolder;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.lb.library.FileUtil;
import com.welmerix.common.view.recycler.CanScrollGridLayoutManager;

import photo.video.filter.hd.camera.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import event.StickerEvent;

import util.ImageLoader;
import helper.FolderPaths;

public class CustomStickerViewHolder extends BaseHolder {

    private RecyclerView stickerGrid;
    private View emptyAddView;
    private CanScrollGridLayoutManager layoutManager;
    private CustomStickerAdapter adapter;
    /**
     * Shared by every sticker cell; showDeleteBtn reads it on each bind, so one toggle shows or
     * hides all delete buttons.
     */
    private boolean deleteMode;

    public CustomStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        stickerGrid = (RecyclerView) itemView.findViewById(R.id.custom_sticker_list);
        emptyAddView = itemView.findViewById(R.id.custom_sticker_add);
        emptyAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker launch as CustomAddHolder, reached when the folder has no stickers
                // and the grid is hidden.
                PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
            }
        });
        stickerGrid.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        stickerGrid.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        stickerGrid.setAdapter(adapter);
        // Leave delete mode when the page is hidden
        ((VisibleFrameLayout) itemView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // 8 and 4 are View.GONE and View.INVISIBLE. The range starts at 1 to skip the add
                // cell, so 5 items refresh positions 1 to 4.
                if (visibility == 8 || visibility == 4) {
                    deleteMode = false;
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                }
            }
        });
        deleteMode = false;
    }

    @Override
    public void bind(int position, Object item) {
        // The item is ignored; the content comes from the folder on disk.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        File file = new File(FolderPaths.getFolderPath("CustomSticker"));
        // A missing folder gives a null list, which the adapter shows as just the add cell.
        if (!file.exists()) {
            adapter.setStickerFiles(null);
        } else {
            List stickerFiles = FileUtil.listFiles(file, false);
            // File names are numbers; largest first
            Collections.sort(stickerFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Names must parse as long values, since any other name makes parseLong throw
                    // NumberFormatException; for example, a file named 200 sorts before 150.
                    long t1 = Long.parseLong(o1.getName());
                    long t2 = Long.parseLong(o2.getName());
                    return t1 > t2 ? -1 : 1;
                }
            });
            adapter.setStickerFiles(stickerFiles);
        }
    }

    // Position 0 is the add button, the rest are the custom sticker files
    private class CustomStickerAdapter extends RecyclerView.Adapter {
        /**
         * Files in display order; position p shows the file at index p - 1 because position 0 is
         * the add cell.
         */
        private List stickerFiles;

        public CustomStickerAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                // With no payload the base class falls back to the two-argument onBindViewHolder,
                // which does a full bind.
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            // A payload bind only redraws the delete button and skips reloading the image; the add
            // cell has no such button.
            if (getItemViewType(position) != 0) ((CustomStickerHolder) holder).showDeleteBtn();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is 0 or 1, and getItemViewType maps both back to themselves, so the add
            // cell gets its own layout.
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_custom_sticker_add, parent, false));
            }
            return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker, parent, false));
        }

        public void setStickerFiles(List stickerFiles) {
            this.stickerFiles = stickerFiles;
            notifyDataSetChanged();
            // getItemCount counts the add cell, so more than 1 means at least one file: for
            // example, 3 files give 4 items and show the grid.
            if (getItemCount() > 1) {
                emptyAddView.setVisibility(View.INVISIBLE);
                stickerGrid.setVisibility(View.VISIBLE);
            } else {
                emptyAddView.setVisibility(View.VISIBLE);
                stickerGrid.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the add cell, so a null list still yields 1.
            return stickerFiles == null ? 1 : stickerFiles.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            return 1;
        }
    }

    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(R.id.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = (AppCompatImageView) itemView.findViewById(R.id.sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            showDeleteBtn();
            // Position 1 maps to the first file, since position 0 is the add cell.
            File file = (File) adapter.stickerFiles.get(position - 1);
            ImageLoader.loadImage(mActivity, file.getPath(), stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getAdapterPosition is read at click time, so the index follows the current list even
            // after earlier deletions.
            File file = (File) adapter.stickerFiles.get(getAdapterPosition() - 1);
            if (id == R.id.sticker_delete) {
                FileUtil.delete(file);
                // Rescans the folder instead of removing one item, so the sort order and the
                // switch between grid and add view are redone.
                refresh(0);
            } else {
                // Type 0 marks this source; the history and downloaded grids post 1 and 2.
                EventBus.getDefault().post(new StickerEvent(0, file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Toggles every cell at once through the payload path, leaving thumbnails untouched;
            // returning true keeps a plain click from also firing.
            deleteMode = !deleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }


    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CustomAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
        }

        public void bind(int position) {
        }
    }

}

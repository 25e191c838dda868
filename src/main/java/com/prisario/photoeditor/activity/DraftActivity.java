/*
 * Shows the saved drafts in a two-column grid and lets the user either open one in an edit dialog
 * or select several for deletion. Selection mode lives in the `select` flag and the `selectDrafts`
 * list, which the activity and every row holder read and change. A long press enters the mode;
 * back or a confirmed delete leaves it. Selection changes reach rows as a "check" payload, so only
 * the overlay and tick are redrawn, not the thumbnail. The list is read from DraftManager and read
 * again whenever a DraftUpdateEvent reports a change.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftEdit;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.recycler.EmptyRecyclerView;

import decoration.SpaceItemDecoration;

import draft.DraftManager;

import event.DraftUpdateEvent;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.ThreadMode;

public class DraftActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnAllSelect;
    private ImageView btnDelete;
    private ImageView btnCreate;
    private EmptyRecyclerView recyclerView;
    /**
     * True while selection mode is on; holders read it both when drawing a row and when handling a
     * tap.
     */
    private boolean select;
    private List<DraftEntity> drafts;
    /**
     * Drafts picked in selection mode. The all-select icon is lit only when this list's size
     * equals the size of `drafts`.
     */
    private List<DraftEntity> selectDrafts = new ArrayList<>();
    private DraftAdapter draftAdapter;
    private DialogDraftDelete dialogDraftDelete;

    /**
     * Leaving the mode also drops the selection. Every row is then refreshed so overlays appear or
     * vanish, and the bottom bar swaps the create button for the select-all and delete buttons.
     */
    private void setSelect(boolean select) {
        this.select = select;
        if (!select) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        // Runs after the clear so that, on leaving the mode, rows redraw with nothing checked.
        draftAdapter.refreshCheckStates();
        btnAllSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(select ? View.VISIBLE : View.GONE);
        btnCreate.setVisibility(select ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.top_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnAllSelect = findViewById(R.id.all_select_icon);
        btnDelete = findViewById(R.id.btn_delete);
        btnCreate = findViewById(R.id.btn_create);
        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCreate.setOnClickListener(this);

        // The adapter reads this field directly, so replacing it on an update event is enough for
        // the grid to show the new list.
        drafts = DraftManager.getDrafts();
        recyclerView = findViewById(R.id.recycler_view);

        // An 8 dp gap, converted to pixels for the current screen, separates the grid cells.
        int space = DensityUtils.dpToPx(this, 8.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        draftAdapter = new DraftAdapter(this);
        recyclerView.setAdapter(draftAdapter);

        View empty = findViewById(R.id.empty_view);
        recyclerView.setEmptyView(empty);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    public void onBackPressed() {
        // While selecting, the first back press only ends selection mode; a second press leaves
        // the activity.
        if (select) {
            setSelect(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_select_icon) {
            // Toggles between none and all. With 3 drafts and 2 selected, the sizes differ, so all
            // 3 become selected; pressing again clears them.
            if(selectDrafts.size() == drafts.size()){
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.refreshCheckStates();
        } else if(id == R.id.btn_delete){
            // Delete does nothing while nothing is selected.
            if(selectDrafts.size() <= 0){
                return;
            }
            // The dialog is built once and reused across presses.
            if(dialogDraftDelete == null){
                dialogDraftDelete = new DialogDraftDelete();
            }
            // The delete reads `selectDrafts` before `setSelect(false)` clears it; in the reverse
            // order nothing would be deleted.
            dialogDraftDelete.setListener(new DialogDraftDelete.DeleteConfirmListener() {
                @Override
                public void onConfirm() {
                    DraftManager.delete(selectDrafts);
                    setSelect(false);
                }
            });
            // Showing a dialog fragment that is already shown would add it twice, so a repeat
            // press while it is added is ignored.
            if(!dialogDraftDelete.isAdded()){
                dialogDraftDelete.showNow(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
            }
        } else if(id == R.id.btn_create){
            // Starts the photo picker limited to a single photo.
            PhotoSelectParams photoSelectParams = new PhotoSelectParams()
                    .setSelectMode(0)
                    .setMaxCount(1)
                    .setSelectListener(new PhotoSelectListener());
            EditorManager.openPhotoSelect(this, 0, photoSelectParams);
        }
    }

    /**
     * Runs on the main thread because it changes the adapter. A full data-set refresh is used
     * because the number of drafts may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftUpdate(DraftUpdateEvent event){
        if(event.isUpdated()){
            drafts = DraftManager.getDrafts();
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }


    /**
     * Has no list of its own; the count and items come from the outer `drafts` field.
     */
    public class DraftAdapter extends RecyclerView.Adapter {
        private AppCompatActivity activity;

        public DraftAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(R.layout.layout_draft, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DraftHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindItemWithPayloads((DraftHolder) holder, position, payloads);
        }

        public void bindItem(DraftHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * With no payload, the base class performs a full bind through the two-argument overload;
         * with the "check" payload, only the selection state is redrawn.
         */
        public void bindItemWithPayloads(DraftHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState(position);
        }

        // The "check" payload only refreshes the selection state of each item
        private void refreshCheckStates(){
            // Covers every row, so all visible overlays follow the current mode and selection.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Before any drafts are loaded the grid is simply empty.
            if(drafts == null) return 0;
            return drafts.size();
        }
    }

    /**
     * Keeps the entity from the last bind, so taps and long presses act on the draft this row
     * shows.
     */
    class DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private FrameLayout layoutSelect;
        private ImageView ivThumb;
        private ImageView ivSelect;
        private DraftEntity draftEntity;

        public DraftHolder(View itemView) {
            super(itemView);
            layoutSelect = itemView.findViewById(R.id.select_layout);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            ivSelect = itemView.findViewById(R.id.select_icon);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position){
            // The thumbnail is a file named "thumb" inside the draft's path; for a path ".../d1"
            // it loads ".../d1/thumb".
            draftEntity = drafts.get(position);
            ImageLoader.loadImage(DraftActivity.this, draftEntity.getPath()
                    .concat(File.separator).concat("thumb"), ivThumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // In selection mode a tap flips this draft according to its tick's current state,
            // recomputes the all-select icon, and refreshes only this row.
            if(select){
                if(ivSelect.isSelected()){
                    selectDrafts.remove(draftEntity);
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                } else {
                    selectDrafts.add(draftEntity);
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                }
                draftAdapter.notifyItemChanged(getAdapterPosition(), "check");
            } else {
                // Outside selection mode, rapid repeat taps are ignored so the edit dialog opens
                // only once.
                if(!ClickUtil.isFastClick()) {
                    DialogDraftEdit dialogDraftEdit = new DialogDraftEdit(DraftActivity.this, draftEntity);
                    dialogDraftEdit.show();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press outside the mode selects this draft first, so the full refresh in
            // `setSelect(true)` already draws it checked. Returning true consumes the long press.
            if(!select){
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            return true;
        }

        /**
         * The overlay is visible only in selection mode. Checked rows also get a highlight
         * foreground and a selected tick, with membership found through the list's `contains`.
         */
        public void refreshCheckState(int position) {
            layoutSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            boolean isCheck = selectDrafts.contains(draftEntity);
            layoutSelect.setForeground(isCheck ? ContextCompat.getDrawable(
                    DraftActivity.this, R.drawable.select_foreground) : null);
            ivSelect.setSelected(isCheck);
        }
    }
}

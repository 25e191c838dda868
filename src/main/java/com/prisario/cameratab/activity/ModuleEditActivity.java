/*
 * Lets the user reorder camera modules between a start-screen section and a more-features section,
 * then saves both orders back to CameraPreferences. bindView splits the two comma-separated
 * preference strings into one flat list, with one-character markers for the two titles and the
 * divider, and ModuleAdapter renders that list in a three-column grid. An ItemTouchHelper callback
 * rearranges the same list in place during drags and refuses moves that target the PHOTO or VIDEO
 * slot or would empty the more-features section. saveState uses the divider to split the list back
 * into two strings, and onBackPressed compares the list with a startup snapshot before discarding
 * changes.
 */
package com.prisario.cameratab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.dialog.BottomDialogBuilder;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.ListUtil;
import com.lb.library.StatusBarUtils;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import photo.video.filter.hd.camera.R;

@Deprecated
public class ModuleEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marker values stored in the list alongside module names; each is a single character, which
     * is how saveState tells them apart from module names.
     */
    private static final String TITLE1 = "1";
    private static final String DIVIDE = "2";
    private static final String TITLE2 = "3";
    private RecyclerView moduleRecyclerView;
    private ModuleAdapter mAdapter;
    /**
     * Copy of the list as first built, so onBackPressed can tell whether any drag changed the
     * order; only the adapter's list is mutated.
     */
    private ArrayList<String> tempCompareList;

    /**
     * The caller receives request code 3 in its onActivityResult; saveState sets RESULT_OK before
     * finishing.
     */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ModuleEditActivity.class), 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_edit;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, false);
        changeNavigationBarColor(getResources().getColor(R.color.black_primary), false);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        moduleRecyclerView = findViewById(R.id.module_recycler_view);
        // Splitting an empty preference string yields one empty entry, which becomes an item in
        // the list; saveState later drops it because its length is not above one.
        String[] moduleArray = CameraPreferences.getInstance().getModuleItems().split(",");
        String[] moreModuleArray = CameraPreferences.getInstance().getMoreModuleItems().split(",");
        ArrayList<String> items = new ArrayList<>();
        items.add(TITLE1);
        items.addAll(Arrays.asList(moduleArray));
        items.add(DIVIDE);
        items.add(TITLE2);
        items.addAll(Arrays.asList(moreModuleArray));
        tempCompareList = new ArrayList<>(items);
        mAdapter = new ModuleAdapter(items);
        moduleRecyclerView.setAdapter(mAdapter);
        // Three columns, so a module cell takes one span and each marker takes all three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles and the divider take the whole row
                switch ((String) mAdapter.items.get(position)) {
                    case TITLE1:
                    case TITLE2:
                    case DIVIDE:
                        return 3;
                }
                return 1;
            }
        });
        moduleRecyclerView.setLayoutManager(layoutManager);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Set when a drag of a movable item begins and cleared after the toast, so a drag that
            // keeps hitting the last-item rule shows the toast only once.
            private boolean dragging;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Zero drag and swipe flags mean titles, the divider, PHOTO and VIDEO cannot be
                // picked up; swipe flags are zero in every branch, so onSwiped has nothing to do.
                int flags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                if (viewHolder instanceof ItemViewHolder) {
                    String module = ((ItemViewHolder) viewHolder).getModule();
                    if (module.equals(CameraMode.PHOTO.name()) || module.equals(CameraMode.VIDEO.name())) {
                        flags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                    } else {
                        dragging = true;
                        flags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                    }
                }
                return flags;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true tells ItemTouchHelper the list has already been rearranged, after
                // which onMoved notifies the adapter; returning false leaves the item where it is.
                int fromPos = viewHolder.getAdapterPosition();
                // The more-features section must keep at least one item
                if (fromPos == mAdapter.getItemCount() - 1) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    ArrayList<String> items = mAdapter.items;
                    // Example: in a nine-entry list whose last two entries are TITLE2 at index 7
                    // and one module at index 8, any drag of index 8 is refused.
                    if (adapterPosition ==items.size() - 1&&items.get(items.size() - 2).equals(TITLE2)) {
                        if (dragging) {
                            ToastUtils.showToast(ModuleEditActivity.this, R.string.module_edit_full_toast);
                        }
                        dragging = false;
                        return false;
                    }
                }
                if (target instanceof ItemViewHolder) {
                    int targetPos = target.getAdapterPosition();
                    ArrayList<String> items = mAdapter.items;
                    // A forward move is refused when the target slot holds PHOTO, and a backward
                    // move when it holds VIDEO; any other target is reached by swapping one step
                    // at a time.
                    if (fromPos < targetPos) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).equals(CameraMode.PHOTO.name())) {
                                if (targetPos == i) {
                                    return false;
                                }
                            }
                        }
                        // Moves the dragged entry one slot per swap, so the entries in between
                        // each shift back by one; going from 2 to 4 swaps 2 with 3, then 3 with 4,
                        // leaving the dragged entry at 4.
                        while (fromPos < targetPos) {
                            Collections.swap(items, fromPos, ++fromPos);
                        }
                    } else {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).equals(CameraMode.VIDEO.name())) {
                                if (targetPos == i) {
                                    return false;
                                }
                            }
                        }
                        // The same stepping in the other direction: going from 5 to 3 swaps 5 with
                        // 4, then 4 with 3.
                        while (fromPos > targetPos) {
                            Collections.swap(items, fromPos, --fromPos);
                        }
                    }
                    return true;
                } else if (target instanceof DividerViewHolder) {
                    int targetPos = target.getAdapterPosition();
                    ArrayList<String> items = mAdapter.items;
                    if (fromPos > targetPos) {
                        while (fromPos > targetPos) {
                            Collections.swap(items, fromPos, --fromPos);
                        }
                        return true;
                    }
                }

                // Dropping onto a title also ends here, since TitleViewHolder is neither of the
                // two holder types checked above.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x,
                    int y) {
                // The list was already rearranged in onMove, so only the adapter is notified here,
                // using the two holders' positions as it still reports them.
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        });
        itemTouchHelper.attachToRecyclerView(moduleRecyclerView);
    }

    @Override
    public void onBackPressed() {
        // An unchanged order exits at once; otherwise a BottomDialogBuilder with the exit message
        // is used, and only its ok button leaves, by calling the superclass method directly so
        // this check is not run again.
        if (ListUtil.isSameList(mAdapter.items, tempCompareList)) {
            super.onBackPressed();
        } else {
            new BottomDialogBuilder(this, R.string.mode_edit_exit_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.ok_btn) {
                        ModuleEditActivity.super.onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            // Cancel goes through the same unsaved-changes check as the back key.
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            saveState();
        }
    }

    /**
     * Rebuilds the two comma-separated preference strings from the current list, skipping
     * one-character markers; for [1, PHOTO, VIDEO, 2, 3, PRO] this stores "PHOTO,VIDEO" and "PRO".
     */
    private void saveState() {
        ArrayList<String> items = mAdapter.items;
        StringBuilder itemBuilder = new StringBuilder();
        StringBuilder moreItemBuilder = new StringBuilder();
        // Items after the divider belong to the more-features section
        boolean inMoreSection = false;
        for (String item : items) {
            if (item.equals(DIVIDE)) {
                inMoreSection = true;
            } else if (inMoreSection) {
                if (item.length() > 1) {
                    moreItemBuilder.append(item).append(",");
                }
            } else {
                if (item.length() > 1) {
                    itemBuilder.append(item).append(",");
                }
            }
        }
        // Removes the trailing comma appended after the last name in each section.
        itemBuilder.deleteCharAt(itemBuilder.length() - 1);
        moreItemBuilder.deleteCharAt(moreItemBuilder.length() - 1);
        CameraPreferences.getInstance().setModuleItems(itemBuilder.toString());
        CameraPreferences.getInstance().setMoreModuleItems(moreItemBuilder.toString());
        // The caller started this screen for a result, so RESULT_OK here signals that both
        // preferences were rewritten.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Holder for the divider row; it binds nothing and is only checked by type in onMove.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for one module cell; it keeps the module name it was last bound to, so the drag
     * callback can read it through getModule.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView iconView;
        private final TextView labelView;
        private String module;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image_view);
            labelView = itemView.findViewById(R.id.text_view);
        }

        /**
         * PHOTO and VIDEO are dimmed to 0.6 alpha, matching getMovementFlags refusing to drag
         * them; others are reset to full alpha because holders are reused. FOOD reuses the photo
         * icon, and a name matching no branch keeps the icon and label from the holder's previous
         * binding.
         */
        public void bind(String module) {
            this.module = module;
            if (module.equals(CameraMode.PHOTO.name()) || module.equals(CameraMode.VIDEO.name())) {
                itemView.setAlpha(0.6f);
            } else {
                itemView.setAlpha(1.0f);
            }
            if (module.equals(CameraMode.PHOTO.name())) {
                iconView.setImageResource(R.drawable.vector_module_photo);
                labelView.setText(R.string.camera_module_photo);
            } else if (module.equals(CameraMode.SQUARE.name())) {
                iconView.setImageResource(R.drawable.vector_module_square);
                labelView.setText(R.string.camera_module_square);
            } else if (module.equals(CameraMode.FOOD.name())) {
                iconView.setImageResource(R.drawable.vector_module_photo);
                labelView.setText(R.string.camera_module_food);
            } else if (module.equals(CameraMode.VIDEO.name())) {
                iconView.setImageResource(R.drawable.vector_module_video);
                labelView.setText(R.string.camera_module_video);
            } else if (module.equals(CameraMode.SHORT_VIDEO.name())) {
                iconView.setImageResource(R.drawable.vector_module_short_video);
                labelView.setText(R.string.camera_module_short_video);
            } else if (module.equals(CameraMode.PRO.name())) {
                iconView.setImageResource(R.drawable.vector_module_pro);
                labelView.setText(R.string.camera_module_pro1);
            } else if (module.equals(CameraMode.PANORAMA.name())) {
                iconView.setImageResource(R.drawable.vector_module_panorama);
                labelView.setText(R.string.camera_module_panorama);
            } else if (module.equals(CameraMode.TIMELAPSE.name())) {
                iconView.setImageResource(R.drawable.vector_module_time_lapse);
                labelView.setText(R.string.camera_module_time_lapse);
            } else if (module.equals(CameraMode.NIGHT.name())) {
                iconView.setImageResource(R.drawable.vector_module_night);
                labelView.setText(R.string.camera_module_night);
            } else if (module.equals(CameraMode.BEAUTY.name())) {
                iconView.setImageResource(R.drawable.vector_module_beauty);
                labelView.setText(R.string.camera_module_beauty);
            }
        }

        public String getModule() {
            return module;
        }
    }

    /**
     * Adapter over the same list that bindView and the drag callback share; it keeps the reference
     * without copying, so the swaps made in onMove are what it renders after notifyItemMoved.
     */
    private class ModuleAdapter extends RecyclerView.Adapter {
        private final ArrayList items;
        /**
         * TITLE1 maps to typeTitle and TITLE2 to typeMore, and onCreateViewHolder gives both a
         * TitleViewHolder because only typeItem and typeDivider are handled separately.
         */
        private final int typeMore = 3;
        private final int typeDivider = 2;
        private final int typeTitle = 1;
        private final int typeItem = 0;

        public ModuleAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ModuleEditActivity.this);
            if (viewType == typeItem) {
                return new ItemViewHolder(inflater.inflate(R.layout.edit_module_item_view, null, false));
            } else if (viewType == typeDivider) {
                return new DividerViewHolder(inflater.inflate(R.layout.edit_module_divide_view, null, false));
            } else {
                return new TitleViewHolder(inflater.inflate(R.layout.edit_module_title_view, null, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            switch ((String) items.get(position)) {
                case TITLE1:
                    return typeTitle;
                case DIVIDE:
                    return typeDivider;
                case TITLE2:
                    return typeMore;
            }
            return typeItem;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Divider holders need no binding and are skipped.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind((String) items.get(position));
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).bind((String) items.get(position));
            }
        }
    }

    /**
     * Shows one of two section headings: TITLE1 selects the start-screen string, and any other
     * marker the adapter binds here, which is TITLE2, selects the more-features string.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }

        public void bind(String text) {
            if (text.equals(TITLE1)) {
                titleView.setText(R.string.module_edit_start_screen);
            } else {
                titleView.setText(R.string.module_edit_more_features);
            }
        }
    }
}

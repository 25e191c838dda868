/*
 * Shows a two-row editor for camera modes: a vertical list whose first row is a three-column grid
 * of extra modes and whose second row is a horizontal, center-snapping strip of the main modes,
 * both read from CameraPreferences as comma-separated CameraMode names. Tapping the trailing
 * placeholder item, or long-pressing in the grid, switches into edit mode, where touches reach a
 * DragSelectHelper first so items can be dragged. Outside edit mode, tapping a mode hands it to
 * the CameraActivity. The save button writes both rows back to preferences, tells the activity the
 * order changed and leaves edit mode. The editMode flag on the outer adapter drives the rebinds:
 * toggling it re-runs bindGroupItem for both rows, which rebuilds their lists, adds or drops the
 * placeholder and moves or hides the bottom row.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.cameramodule.CameraModuleItem;
import app.cameramodule.ModuleAdapter;
import app.ui.dragselect.DragSelectHelper;
import app.wall.adapter.ItemViewHolder;
import app.wall.adapter.SimpleItemRenderer;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.views.multiitem.listener.DragItemListener;
import com.prisario.cameratab.views.multiitem.listener.OnItemClickListener;
import com.prisario.cameratab.views.multiitem.listener.OnItemLongClickListener;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import multiitem.MultiItemAdapter;

import photo.video.filter.hd.camera.R;

import modulegroup.ModuleGroup;

public class ModuleMoreView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Outer adapter for the two group rows; the enclosing view reads and writes editMode directly,
     * and bindGroupItem and getItemList consult it on every rebind.
     */
    private static class EditModeAdapter extends MultiItemAdapter {
        private boolean editMode;

        public EditModeAdapter(boolean editMode) {
            this.editMode = editMode;
        }
    }

    /**
     * After each drag move, re-checks whether the grid row has become empty and shows or hides its
     * no-mode tip, since a drag can empty the grid without any rebind. It expects the grid row's
     * holder at adapter position 0 to be attached.
     */
    class ModuleDragListener extends DragItemListener {

        @Override
        public void onItemMoved(RecyclerView recyclerView, int adapterPosition, int targetPosition) {
            super.onItemMoved(recyclerView, adapterPosition, targetPosition);
            RecyclerView.ViewHolder topViewHolder = dragRecyclerView.findViewHolderForAdapterPosition(0);
            RecyclerView topRecyclerView = topViewHolder.itemView.findViewById(R.id.item_group_recycler);
            int itemCount = topRecyclerView.getAdapter().getItemCount();
            View noTipView = topViewHolder.itemView.findViewById(R.id.no_camera_mode_tip);
            if (itemCount == 0) {
                noTipView.setVisibility(VISIBLE);
            } else {
                noTipView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Renderer for one group row of the outer list; groupType 0 builds the grid row and any other
     * value builds the horizontal strip.
     */
    class RecyclerViewManager extends SimpleItemRenderer {

        private int groupType;

        RecyclerViewManager(int groupType) {
            this.groupType = groupType;
        }

        @Override
        protected int getLayoutId() {
            if (groupType == 0)
                return R.layout.top_item_recycler_view;
            return R.layout.bottom_item_recycler_view;
        }

        @Override
        public void bindData(ItemViewHolder holder, Object data) {
            bindGroupItem(holder, (ModuleGroup) data);
        }

        @Override
        protected void onViewHolderCreated(ItemViewHolder holder) {
            super.onViewHolderCreated(holder);
            View itemView = holder.itemView;
            // Forces the row to span the outer list's full width whatever the inflated layout
            // says.
            itemView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            boolean isTopRecycler = groupType == 0;
            RecyclerView recyclerView = (RecyclerView) findChildView(itemView, R.id.item_group_recycler);
            // Tags the inner list with whether it is the grid, so code holding only the
            // RecyclerView can tell the two rows apart.
            recyclerView.setTag(isTopRecycler);
            recyclerView.setLayoutManager(isTopRecycler ?
                new GridLayoutManager(ModuleMoreView.this.getContext(), 3) :
                new LinearLayoutManager(ModuleMoreView.this.getContext(), RecyclerView.HORIZONTAL, false));
            MultiItemAdapter adapter = new MultiItemAdapter();
            adapter.registerRenderer(CameraModuleItem.class, new ModuleAdapter(isTopRecycler));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ItemViewHolder holder) {
                    CameraModuleItem item = (CameraModuleItem) holder.data;
                    // A null module marks the placeholder that getItemList appends outside edit
                    // mode, so tapping it opens edit mode instead of selecting a mode.
                    if (item.getModule() == null) {
                        toggleEditMode(true);
                    } else if (!ModuleMoreView.this.adapter.editMode) {
                        mActivity.onModuleSelected(item.getModule());
                    }
                }
            });

            if (!isTopRecycler) {
                new LinearSnapHelper().attachToRecyclerView(recyclerView);
                recyclerView.setClipToPadding(false);
                // Half the screen width on each side lets the first and last items scroll to the
                // middle of the screen; onScrolled narrows this once an end item is visible.
                int horizontalPadding = App.screenWidth / 2;
                recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                // Posted so the scroll runs after the strip has been laid out and bound, which
                // starts it at its last item.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Acts only when an end of the list is in view. For example, with a screen
                        // 1080 px wide and an end item 200 px wide, that side's padding becomes
                        // 540 - 100 = 440, centring the item exactly.
                        if (firstPosition >= 0 && lastPosition >= 0 && (firstPosition == 0 || lastPosition == adapter.getItemCount() - 1)) {
                            View firstView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(firstPosition);
                            View lastView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(lastPosition);
                            // padding lets the first and last items reach the horizontal center
                            recyclerView.setPadding(App.screenWidth / 2 - firstView.getWidth() / 2, 0, App.screenWidth / 2 - lastView.getWidth() / 2, 0);
                        }
                    }
                });
            }
            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                protected void onItemLongClick(ItemViewHolder holder) {
                    // Dragging starts on any long-press; only a long-press in the grid outside
                    // edit mode also switches modes.
                    dragHelper.startDrag(holder, isTopRecycler);
                    if (isTopRecycler && !ModuleMoreView.this.adapter.editMode) {
                        if (motionEvent != null) {
                            // Replays a copy of the latest touch so the drag helper sees the
                            // pointer that began the long-press. motionEvent is null once that
                            // gesture has ended with UP or CANCEL.
                            dragHelper.onTouchEvent(MotionEvent.obtain(motionEvent));
                        }
                        toggleEditMode(true);
                    }
                }
            });
        }

        /**
         * Lays out one row for the current edit state and refreshes its inner list from
         * preferences, using targeted changes where possible so the inner adapter can animate
         * them.
         */
        public void bindGroupItem(ItemViewHolder holder, ModuleGroup data) {
            boolean isTopRecycler = groupType == 0;
            View itemView = holder.itemView;
            RecyclerView recyclerView = (RecyclerView) findChildView(itemView, R.id.item_group_recycler);
            boolean isUpdated = true;
            MultiItemAdapter adapter = (MultiItemAdapter) recyclerView.getAdapter();
            List<Object> oldItemList = adapter.getItems();
            List<Object> itemList = getItemList(isTopRecycler);
            // edit mode for bottom
            if (!isTopRecycler) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                // In edit mode the strip is shown and lifted above the module picker's position;
                // otherwise it is hidden and takes the picker's own bottom margin.
                if (ModuleMoreView.this.adapter.editMode) {
                    lp.bottomMargin = editModeBottomMargin;
                    itemView.setVisibility(VISIBLE);
                } else {
                    lp.bottomMargin = ((ViewGroup.MarginLayoutParams) modulePicker.getLayoutParams()).bottomMargin;
                    itemView.setVisibility(INVISIBLE);
                }
                holder.itemView.setLayoutParams(lp);
                // When both lists have the same size but some old item is missing from the new
                // list (judged by contains), the strip is left unchanged; in every other case it
                // gets the new list.
                if (oldItemList.size() == itemList.size()) {
                    boolean same = true;
                    for (Object item : oldItemList) {
                        if (!itemList.contains(item)) {
                            same = false;
                            break;
                        }
                    }
                    if (!same) return;
                }
                adapter.updateItems(itemList);
                return;
            } else {
                // top group
                View noTipView = findChildView(itemView, R.id.no_camera_mode_tip);
                // The list is empty only in edit mode with no saved extra modes, because the
                // placeholder is appended whenever edit mode is off.
                if (itemList.isEmpty()) {
                    noTipView.setVisibility(VISIBLE);
                } else {
                    noTipView.setVisibility(INVISIBLE);
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                lp.bottomMargin = DensityUtils.dpToPx(ModuleMoreView.this.getContext(), 16.0F);
                holder.itemView.setLayoutParams(lp);

                // Same size with every old item present reloads the list; same size with any item
                // missing leaves it untouched.
                if (oldItemList.size() == itemList.size()) {
                    for (Object item : oldItemList) {
                        if (!itemList.contains(item)) {
                            isUpdated = false;
                            break;
                        }
                    }
                } else if (oldItemList.size() - itemList.size() == 1) {
                    // Exactly one item fewer with a trailing placeholder means edit mode was just
                    // entered. For example, old [A, B, placeholder] and new [A, B] removes only
                    // position 2, so the placeholder disappears without a full reload.
                    int lastPosition = oldItemList.size() - 1;
                    CameraModuleItem lastItem = (CameraModuleItem) oldItemList.get(lastPosition);
                    if (lastItem.getModule() == null) {
                        boolean same = true;
                        for (Object item : itemList) {
                            if (!oldItemList.contains(item)) {
                                same = false;
                                break;
                            }
                        }
                        if (same) {
                            adapter.removeItem(lastPosition);
                        }
                        isUpdated = false;
                    }
                }
                // Still true here after a reload case of equal sizes, or any size change other
                // than the placeholder drop.
                if (isUpdated)
                    adapter.updateItems(itemList);
            }
        }
    }

    /**
     * Set from the constructor's context, so this view can only be created from a CameraActivity;
     * any other context fails the cast.
     */
    private final CameraActivity mActivity;

    /**
     * Adapter positions of the two group rows in the outer list, matching both the order of the
     * list built in onFinishInflate and RecyclerViewManager's groupType.
     */
    private final int RECYCLER_VIEW_TOP = 0;
    private final int RECYCLER_VIEW_BOTTOM = RECYCLER_VIEW_TOP + 1;

    private RecyclerView dragRecyclerView;
    private DragSelectHelper dragHelper;
    private EditModeAdapter adapter;
    /**
     * Latest touch of the current gesture, kept by dispatchTouchEvent so a long-press in the grid
     * can forward it to the drag helper.
     */
    private MotionEvent motionEvent;
    /**
     * Bottom margin that puts the strip above the module picker while editing; computed once in
     * onFinishInflate.
     */
    private int editModeBottomMargin;
    private ModulePicker modulePicker;
    private View moduleTips;

    public ModuleMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (CameraActivity) context;
    }

    private List<Object> getItemList(boolean top) {
        List<Object> itemList = new ArrayList<>();
        if (top) {
            String moduleStringItems = CameraPreferences.getInstance().getMoreModuleItems();
            // An empty preference yields no grid items, so the grid can be empty apart from the
            // placeholder.
            if (!moduleStringItems.isEmpty()) {
                String[] moduleItems = moduleStringItems.split(",");
                for (String moduleItem : moduleItems) {
                    // CameraMode.valueOf throws IllegalArgumentException for any stored name that
                    // is not a constant of the enum.
                    itemList.add(new CameraModuleItem(CameraMode.valueOf(moduleItem)));
                }
            }
            // The placeholder goes last and only outside edit mode; bindGroupItem relies on it
            // being the final item.
            boolean editMode = adapter.editMode;
            if (!editMode) {
                itemList.add(new CameraModuleItem(null, false, false, false));
            }
        } else {
            String moduleStringItems = CameraPreferences.getInstance().getModuleItems();
            String[] moduleArray = moduleStringItems.split(",");
            for (String moduleItem : moduleArray) {
                // PHOTO and VIDEO are built with the four-argument constructor and all other modes
                // with the one-argument one.
                if (CameraMode.VIDEO.name().equals(moduleItem) || CameraMode.PHOTO.name().equals(moduleItem))
                    itemList.add(new CameraModuleItem(CameraMode.valueOf(moduleItem), true, false, false));
                else
                    itemList.add(new CameraModuleItem(CameraMode.valueOf(moduleItem)));

            }
        }
        return itemList;
    }

    private void saveState() {
        // Both group rows must have attached view holders, since the lists are read from the live
        // inner adapters rather than from preferences.
        RecyclerView topRecyclerView = dragRecyclerView.findViewHolderForAdapterPosition(RECYCLER_VIEW_TOP).itemView.findViewById(R.id.item_group_recycler);
        RecyclerView bottomRecyclerView = dragRecyclerView.findViewHolderForAdapterPosition(RECYCLER_VIEW_BOTTOM).itemView.findViewById(R.id.item_group_recycler);
        MultiItemAdapter topAdapter = (MultiItemAdapter) topRecyclerView.getAdapter();
        MultiItemAdapter bottomAdapter = (MultiItemAdapter) bottomRecyclerView.getAdapter();
        List<Object> topList = topAdapter.getItems();
        List<Object> bottomList = bottomAdapter.getItems();
        StringBuilder builder1 = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        // Each item's module is written in its string form, which getItemList later passes back to
        // CameraMode.valueOf; builder2 collects the grid and builder1 the strip.
        for (Object o : topList) {
            builder2.append(((CameraModuleItem) o).getModule());
            builder2.append(",");
        }
        for (Object o : bottomList) {
            builder1.append(((CameraModuleItem) o).getModule());
            builder1.append(",");
        }
        // Drops the trailing comma; only the grid's builder is length-checked because the grid may
        // hold no modes.
        builder1.deleteCharAt(builder1.length() - 1);
        if (builder2.length() != 0) {
            builder2.deleteCharAt(builder2.length() - 1);
        }
        CameraPreferences.getInstance().setModuleItems(builder1.toString());
        CameraPreferences.getInstance().setMoreModuleItems(builder2.toString());
        // Preferences are written before the activity is notified and before leaving edit mode, so
        // both the activity and the rebind read the new order.
        mActivity.onModuleOrderChanged();
        toggleEditMode(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // UP and CANCEL end the gesture, so nothing stale remains for a later long-press to
        // replay.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            motionEvent = null;
        } else {
            motionEvent = ev;
        }
        // The drag helper sees every touch first; when it consumes one, child views do not receive
        // it.
        return dragHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public boolean onBackPressed() {
        // Returns true when the back press was used to leave edit mode, and false so the caller
        // can handle it otherwise.
        if (adapter.editMode) {
            toggleEditMode(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_module_save_btn)
            saveState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragRecyclerView = findViewById(R.id.recycler_view);
        adapter = new EditModeAdapter(false);
        List<ModuleGroup> adapterList = Arrays.asList(new ModuleGroup(new RecyclerViewManager(RECYCLER_VIEW_TOP)),
            new ModuleGroup(new RecyclerViewManager(RECYCLER_VIEW_BOTTOM)));
        adapter.setItems(adapterList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
            RecyclerView.VERTICAL, false);
        dragRecyclerView.setLayoutManager(linearLayoutManager);
        dragRecyclerView.setAdapter(adapter);

        dragHelper = new DragSelectHelper(dragRecyclerView);
        dragHelper.setListener(new ModuleDragListener());

        modulePicker = mActivity.getModulePicker();
        // Distance from the picker's top to the bottom of the screen plus 16 dp. For example, with
        // a 1920 px screen, picker top at 1600 and 16 dp = 48 px, the margin is 368.
        editModeBottomMargin = App.screenHeight - modulePicker.getTop() + DensityUtils.dpToPx(getContext(), 16.0F);
        findViewById(R.id.more_module_save_btn).setOnClickListener(this);
        moduleTips = findViewById(R.id.module_tips);
    }

    public void toggleEditMode(boolean editMode) {
        // Does nothing when the state is unchanged, so repeated calls cause no extra rebinds.
        if (adapter.editMode != editMode) {
            adapter.editMode = editMode;
            // Rebinds both group rows so getItemList adds or drops the placeholder and the strip
            // moves or hides for the new state.
            adapter.notifyDataSetChanged();
            if (editMode) {
                modulePicker.setVisibility(INVISIBLE);
                moduleTips.setVisibility(VISIBLE);
            } else {
                modulePicker.setVisibility(VISIBLE);
                moduleTips.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this layout so it does not pass through to views
        // underneath.
        return true;
    }
}

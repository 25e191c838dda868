/*
 * Hosts a two-tab cutout screen over the activity's current bitmap. Tab 0 shows a CutoutView
 * edited with eraser and repair pens, with undo and redo; tab 1 shows a CutoutShapeView that clips
 * the image to a shape picked from a horizontal list. onBindView wires the controls and registers
 * with the CutoutCacheManager singleton, whose onStackChanged callbacks enable undo and redo;
 * onDestroyView releases that manager. Confirm and save-sticker both build the result bitmap on a
 * background executor from whichever view is visible, then return to the UI thread to open a
 * CutoutEditMenu or to report a saved PNG sticker. Two per-tab flags record whether the current
 * result was already saved as a sticker.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.utils.BitmapSaver;

import org.greenrobot.eventbus.EventBus;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.popup.CutoutPenPopup;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutCacheManager;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeLibrary;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.lb.library.ColorBlender;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import java.io.File;
import java.util.List;

import event.StickerUpdateEvent;

import executor.ExecutorHolder;

import drawable.TipBackgroundDrawable;

import utils.AppUtils;
import editor.EditorConfig;
import helper.FolderPaths;

/**
 * Fragment that owns both cutout views and routes their callbacks, the seek bars, the tab bar and
 * the button clicks.
 */
public class CutoutFragment extends BaseFragment implements View.OnClickListener, OnNavigationClickListener,
        CutoutCacheManager.Listener, OnSeekBarChangeListener, CutoutShapeView.OnCutoutShapeChangeListener {

    private PhotoEditorActivity mActivity;
    private ImageView btnAlphaSwitch;
    private AlphaFrameLayout alphaFrameLayout;
    private CutoutView cutoutView;
    private ImageView undoBtn;
    private ImageView redoBtn;
    private ImageView eraserBtn;
    private ImageView repairBtn;
    private NavigationLayout navigationLayout;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;
    private LinearLayout layoutCutout;
    private RecyclerView rvShape;
    private CutoutShapeView cutoutShapeView;
    private TextView tvSize;
    private ShapeAdapter shapeAdapter;
    /**
     * True while the tab 0 result differs from the last saved sticker. Saving clears it, and each
     * onStackChanged sets it again.
     */
    private boolean cutoutCanSaveSticker = true;
    /**
     * Same as cutoutCanSaveSticker but for tab 1; onCutoutShapeChange sets it again.
     */
    private boolean shapeCanSaveSticker = true;
    private ImageView saveStickerBtn;
    private LinearLayout layoutSaveStickerTips;
    /**
     * Bobbing animation of the sticker tip, kept so it can be cancelled when the tip closes or the
     * view is destroyed.
     */
    private ValueAnimator animator;
    private AiSegmentButton btnAi;
    private TextView offsetProgressTextView;
    private TextView sizeProgressTextView;
    /**
     * Created anew on each confirm; onBack and onActivityResult only use it when it is non-null.
     */
    private CutoutEditMenu cutoutEditMenu;
    private DialogErrorTip dialogErrorTip;
    /**
     * Created lazily on the first size-label click and reused after that.
     */
    private CutoutPenPopup cutoutPenPopup;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_cutout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A photo picked for the edit menu's custom image
        if (49 == requestCode && -1 == resultCode && intent != null) {
            Photo photo = (Photo) intent.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                CutoutEditMenu cutoutEditMenu = this.cutoutEditMenu;
                if (cutoutEditMenu != null) {
                    cutoutEditMenu.setCustomImagePath(photo.getData());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        if (cutoutEditMenu != null && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        }
        if (!agreeExit) {
            showExitDialog(new DialogExitListener() {
                @Override
                public void onExit() {
                    CutoutFragment.this.agreeExit = true;
                    CutoutFragment.this.onBackPressed();
                }
            });
        }
        return !agreeExit;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch that reaches the root, so it is not passed on to
        // views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        View cancelBtn = view.findViewById(R.id.back);
        cancelBtn.setOnClickListener(this);

        View applyBtn = view.findViewById(R.id.confirm);
        applyBtn.setOnClickListener(this);

        undoBtn = view.findViewById(R.id.undo);
        undoBtn.setOnClickListener(this);
        // Undo and redo start dimmed and disabled; onStackChanged enables them once the cache
        // manager reports counts above zero.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);

        redoBtn = view.findViewById(R.id.redo);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);

        saveStickerBtn = view.findViewById(R.id.save_sticker);
        layoutSaveStickerTips = view.findViewById(R.id.layout_save_sticker_tips);

        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);

        alphaFrameLayout = view.findViewById(R.id.alpha_frame_layout);
        btnAlphaSwitch = view.findViewById(R.id.alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);

        btnAi = view.findViewById(R.id.ai_segment);
        btnAi.setOnClickListener(this);

        cutoutView = view.findViewById(R.id.cutout_view);
        // Both views start from the same activity bitmap, so switching tabs edits the original
        // image rather than the other tab's result.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        // Registration must stay paired with the release in onDestroyView, since the manager is a
        // singleton shared beyond this fragment.
        CutoutCacheManager.getInstance().addListener(this);
        cutoutShapeView = view.findViewById(R.id.cutout_shape_view);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());
        eraserBtn = view.findViewById(R.id.eraser);
        ImageViewCompat.setImageTintList(eraserBtn, ColorBlender.createColorStateList(-1, ContextCompat.getColor(mActivity, R.color.accent)));
        // The eraser starts selected, which matches the label text that onProgressChanged compares
        // against to pick the pen.
        eraserBtn.setSelected(true);
        eraserBtn.setOnClickListener(this);

        repairBtn = view.findViewById(R.id.repair);
        ImageViewCompat.setImageTintList(repairBtn, ColorBlender.createColorStateList(-1, ContextCompat.getColor(mActivity, R.color.accent)));
        repairBtn.setOnClickListener(this);
        layoutCutout = view.findViewById(R.id.layout_cutout);
        rvShape = view.findViewById(R.id.shape_recycler);
        int paddingSpace = DensityUtils.dpToPx(mActivity, 10.0f);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,
                false);
        rvShape.addItemDecoration(new SpaceItemDecoration2(paddingSpace, true, false, paddingSpace, paddingSpace));
        rvShape.setLayoutManager(linearLayoutManager);
        // The adapter constructor calls into cutoutShapeView, so this must run after
        // cutoutShapeView has been found above.
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);
        seekBarSize = view.findViewById(R.id.seekbar_size);
        seekBarOffset = view.findViewById(R.id.seek_bar_offset);
        tvSize = view.findViewById(R.id.size_type);
        tvSize.setOnClickListener(this);

        // The size bar starts at the eraser size; the popup callback later swaps it to the repair
        // size.
        seekBarSize.setProgress(cutoutView.eraserPen.getEraserSize());
        seekBarOffset.setProgress(cutoutView.eraserPen.getEraserOffset());
        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOffset.setOnSeekBarChangeListener(this);
        offsetProgressTextView = view.findViewById(R.id.offset_progress);
        sizeProgressTextView = view.findViewById(R.id.size_progress);
        navigationLayout = view.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        // Passing true shows the tip only if EditorConfig still allows it, so it appears at most
        // once across launches.
        showSaveStickerTips(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.confirm) {
            // The busy state stays on until the background task posts back to the UI thread.
            mActivity.processing(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                public void run() {
                    final Bitmap bitmapNew;
                    // Visibility decides the source: tab 0 keeps cutoutView VISIBLE, and tab 1
                    // sets it GONE and shows cutoutShapeView instead.
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        bitmapNew = cutoutView.getCurrentBitmap();
                        // The menu is built and shown on the UI thread, while only the bitmap work
                        // runs on the executor.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmapNew);
                            }
                        });

                    } else {
                        bitmapNew = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmapNew);
                            }
                        });

                    }
                }
            });
        } else if (id == R.id.undo) {
            // Undo and redo both hand cutoutView a cache file path from the manager; the resulting
            // stack change comes back through onStackChanged.
            cutoutView.setCacheFilePath(CutoutCacheManager.getInstance().getUndoCachePath());
        } else if (id == R.id.redo) {
            cutoutView.setCacheFilePath(CutoutCacheManager.getInstance().getRedoCachePath());
        } else if (id == R.id.save_sticker) {
            saveBitmapToSticker();
        } else if (id == R.id.layout_save_sticker_tips) {
            showSaveStickerTips(false);
        } else if (id == R.id.alpha_switch) {
            // The background style, the button state and the eraser pen's black style are all
            // updated together so the three stay in step.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            //设置橡皮擦使用的画笔
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (id == R.id.ai_segment) {
            // Opens another installed app by package name through AppUtils.
            AppUtils.openApp(mActivity, "photo.editor.background.eraser");
        } else if (id == R.id.eraser) {
            // Eraser and repair only switch the CutoutView action, 0 or 1, and keep just one of
            // the two buttons selected.
            cutoutView.setAction(0);
            eraserBtn.setSelected(true);
            repairBtn.setSelected(false);
        } else if (id == R.id.repair) {
            cutoutView.setAction(1);
            eraserBtn.setSelected(false);
            repairBtn.setSelected(true);
        } else if (id == R.id.size_type) {
            if (cutoutPenPopup == null) {
                cutoutPenPopup = new CutoutPenPopup(mActivity, new CutoutPenPopup.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        // Type 1 switches the label and seek bar to the eraser size; any other
                        // type switches them to the repair size.
                        if (type == 1) {
                            tvSize.setText(mActivity.getString(R.string.eraser_size));
                            seekBarSize.setProgress(cutoutView.eraserPen.getEraserSize());
                        } else {
                            tvSize.setText(mActivity.getString(R.string.repair_size));
                            seekBarSize.setProgress(cutoutView.eraserPen.getRepairSize());
                        }
                    }
                });
            }
            // The label text stands in for the current pen: an eraser label passes type 2 to the
            // popup, anything else passes type 1.
            if (tvSize.getText().equals(mActivity.getString(R.string.eraser_size))) {
                cutoutPenPopup.setType(2);
            } else {
                cutoutPenPopup.setType(1);
            }
            // The show is skipped while the popup is already open, so a second click does not show
            // it twice.
            if (!cutoutPenPopup.isShowing()) {
                cutoutPenPopup.show(view);
            }
        }
    }

    @Override
    public void onCutoutShapeChange() {
        // Any shape edit makes the tab 1 result new again, so it can be saved as a sticker once
        // more.
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            // Cancelling stops update callbacks that would otherwise touch the tip layout after
            // its view is gone.
            animator.cancel();
        }
        CutoutCacheManager.getInstance().release();
    }

    @Override
    public void onNavigationClick(int position) {
        // Reselecting the current tab does nothing. Undo, redo and the pen panel use INVISIBLE
        // rather than GONE, so the layout keeps their space when tab 1 shows.
        if (navigationLayout.getSelectedIndex() != position) {
            navigationLayout.selectItem(position);
            if (position == 0) {
                undoBtn.setVisibility(View.VISIBLE);
                redoBtn.setVisibility(View.VISIBLE);
                layoutCutout.setVisibility(View.VISIBLE);
                rvShape.setVisibility(View.INVISIBLE);

                cutoutView.setVisibility(View.VISIBLE);
                btnAlphaSwitch.setVisibility(View.VISIBLE);
                btnAi.setVisibility(View.VISIBLE);
                alphaFrameLayout.setHideBackground(false);
                cutoutShapeView.setVisibility(View.GONE);
                // The save button is restored from the flag of the tab being shown, so a result
                // saved on one tab does not block the other tab.
                saveStickerBtn.setEnabled(cutoutCanSaveSticker);
            } else if (position == 1) {
                undoBtn.setVisibility(View.INVISIBLE);
                redoBtn.setVisibility(View.INVISIBLE);
                layoutCutout.setVisibility(View.INVISIBLE);
                rvShape.setVisibility(View.VISIBLE);

                cutoutView.setVisibility(View.GONE);
                btnAlphaSwitch.setVisibility(View.GONE);
                btnAi.setVisibility(View.GONE);
                alphaFrameLayout.setHideBackground(true);
                cutoutShapeView.setVisibility(View.VISIBLE);
                saveStickerBtn.setEnabled(shapeCanSaveSticker);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_size) {
            // The size label is shifted by one, so progress 0 shows "1" and progress 9 shows "10".
            // The offset label below shows progress unchanged.
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            // Only changes flagged fromUser reach the pen; any other change only refreshes the
            // number shown.
            if (fromUser) {
                // The label text picks which pen size the bar edits: with the eraser label,
                // progress goes to setEraserSize, otherwise to setRepairSize.
                if (tvSize.getText().equals(mActivity.getString(R.string.eraser_size))) {
                    cutoutView.eraserPen.setEraserSize(progress);
                } else {
                    cutoutView.eraserPen.setRepairSize(progress);
                }
                // invalidate redraws the view so the new pen size or offset shows at once.
                cutoutView.invalidate();
            }
        } else {
            offsetProgressTextView.setText(String.valueOf(progress));
            if (fromUser) {
                cutoutView.eraserPen.setEraserOffset(progress);
                cutoutView.invalidate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the ad marker updates when the user returns to this screen.
        btnAi.setShowAd(!AppUtils.isAdFree());
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        // Posted to the UI thread so the button changes run there whatever thread the manager
        // reports from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                undoBtn.setEnabled(undoCount > 0);
                // A count of 0 dims the button to 0.4 alpha and disables it; any positive count
                // gives full alpha.
                undoBtn.setAlpha(undoCount > 0 ? 1f : 0.4f);
                redoBtn.setEnabled(redoCount > 0);
                redoBtn.setAlpha(redoCount > 0 ? 1f : 0.4f);
                // Any stack change, undo and redo included, makes the tab 0 result savable again.
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Saves the visible result as a sticker. The flag for the selected tab is cleared first, so
     * the button stays disabled until that tab's content changes.
     */
    private void saveBitmapToSticker() {
        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            public void run() {
                // Runs on the executor; the same visibility test as confirm picks cutoutView on
                // tab 0 and the shape cutout on tab 1.
                Bitmap bitmap = cutoutView.getVisibility() == View.VISIBLE ? cutoutView.getCurrentBitmap() : cutoutShapeView.cutoutBitmap();
                String path = getStickerOutputPath();
                // The bitmap is passed through BitmapSaver.scale with 300 by 300 and written as
                // PNG to the path built below.
                BitmapSaver.saveBitmap(BitmapSaver.scale(bitmap, 300, 300), path, Bitmap.CompressFormat.PNG, false);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.sticker_saved));
                        // The event goes out through EventBus after the save returns, so
                        // subscribers see the new file.
                        EventBus.getDefault().post(new StickerUpdateEvent());
                    }
                });
            }
        });
    }

    /**
     * Builds a file name from the current time in milliseconds under the CustomSticker folder,
     * with no extension, and creates the folder if it is missing.
     */
    protected String getStickerOutputPath() {
        String name = String.valueOf(System.currentTimeMillis());
        File file = new File(FolderPaths.getFolderPath("CustomSticker"), name);
        File parent = file.getParentFile();
        if (!parent.exists()) parent.mkdirs();
        return file.getPath();
    }

    /**
     * Passing true may start the tip and its animation; passing false hides the tip and stops the
     * animation. Both paths turn the tip flag off in EditorConfig.
     */
    private void showSaveStickerTips(boolean show) {
        if (show) {
            if (EditorConfig.getInstance().isStickerTipsEnabled()) {
                layoutSaveStickerTips.setVisibility(View.VISIBLE);
                layoutSaveStickerTips.setBackground(new TipBackgroundDrawable(mActivity));
                // Moves the tip between 0 and 10 pixels down and back, 500 ms each way, repeated
                // up to 10000 times.
                animator = ValueAnimator.ofInt(0, 10);
                animator.setRepeatCount(10000);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        layoutSaveStickerTips.setTranslationY(animatedValue);
                    }
                });
                animator.start();
                // The flag is turned off right after the tip appears, so later screens do not show
                // it again.
                EditorConfig.getInstance().setStickerTipsEnabled(false);
            }
        } else {
            EditorConfig.getInstance().setStickerTipsEnabled(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            if (animator != null) {
                animator.cancel();
                // Listeners are removed as well as the animation being cancelled, so the dropped
                // animator keeps no reference to this fragment.
                animator.removeAllListeners();
            }
        }
    }

    /**
     * Lists one "none" item at position 0, followed by every library shape shifted by one
     * position.
     */
    private class ShapeAdapter extends RecyclerView.Adapter<ShapeHolder> {
        private LayoutInflater inflater;
        private List<ShapeEntity> shapes = ShapeLibrary.getAll();

        public ShapeAdapter(Activity activity) {
            // Starts the shape view on action 2 with the first library shape, which position 1
            // shows, so that item is checked on first bind.
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity(shapes.get(0));
            inflater = activity.getLayoutInflater();
        }


        private void notifyCheckChanged() {
            // The "check" payload makes rebinding refresh only the checked state instead of
            // rebinding the whole item.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeHolder holder, int position, @NonNull List<Object> payloads) {
            bindItemWithPayloads(holder, position, payloads);
        }

        public void bindItem(ShapeHolder holder, int position) {
            if (position == 0) {
                holder.bind(null, position);
            } else {
                // Position n shows shapes.get(n - 1); with 5 shapes there are 6 items, and
                // position 3 shows shapes.get(2).
                holder.bind(shapes.get(position - 1), position);
            }
        }

        public void bindItemWithPayloads(ShapeHolder holder, int position, List<Object> payloads) {
            // With no payload, the base method falls back to the two-argument onBindViewHolder,
            // which does a full bindItem.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState(position);
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(R.layout.item_cutout_shape, parent, false));
        }

        @Override
        public int getItemCount() {
            // The extra item is the "none" entry at position 0.
            return shapes.size() + 1;
        }
    }

    private class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeView shapeView;
        private ImageView ivIcon;
        /**
         * Null for the "none" item; bind stores the entity so onClick and refreshCheckState can
         * use it.
         */
        private ShapeEntity shapeEntity;

        public ShapeHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.shape_view);
            ivIcon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;
            // The "none" item shows a fixed icon, and shape items draw their entity in the
            // ShapeView.
            if (shapeEntity == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_shape_none);
            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(shapeEntity);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return -1 while the adapter is updating; then neither branch
            // runs and only the check states refresh.
            int position = getAdapterPosition();
            // The "none" item switches the shape view to action 1 only when it is not already on
            // action 1, so repeat clicks do not re-enable saving.
            if (position == 0 && cutoutShapeView.getAction() != 1) {
                cutoutShapeView.setAction(1);
                onCutoutShapeChange();
            } else if (position > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            // Every item is refreshed because the previously checked item can be anywhere in the
            // list.
            shapeAdapter.notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                // The "none" icon is tinted with the accent color only while the shape view is on
                // action 1; otherwise the filter is cleared.
                ivIcon.setColorFilter(cutoutShapeView.getAction() == 1 ?
                        new LightingColorFilter(ContextCompat.getColor(mActivity, R.color.accent), 1) : null);
            } else {
                // A shape is checked only on action 2 and only when its entity is the same
                // instance the shape view holds, since the test uses == and not equals.
                shapeView.setSelect(cutoutShapeView.getAction() == 2
                        && shapeEntity == cutoutShapeView.getShapeEntity());
            }
        }
    }
}

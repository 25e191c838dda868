/*
 * Runs a drawing screen over the activity's current bitmap. onBindView wires a DrawView to one
 * shared DrawConfigure, size and opacity seek bars, horizontal lists of colors, bitmap brush
 * styles and pens, and an eraser button; each control either writes into that configuration or
 * swaps the DrawView's pen, and most first close the color picker overlay through
 * onColorPickerEnd. Undo and redo load cache paths from the DrawStackManager singleton, whose
 * onStackChanged callback enables or disables those buttons, and that enabled state in turn
 * decides whether back asks for confirmation and whether save renders anything. The fragment
 * registers with the manager in onBindView and releases it in onDestroyView, and saving renders on
 * a background executor before handing the bitmap to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.TabLayoutStyler;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.ColorBlender;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;
import com.welmerix.draw.PenFactory;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import pen.BitmapPen;
import pen.BitmapStyle;
import pen.EraserPen;
import pen.Pen;

import bitmapstyle.BitmapStyleManager;
import background.BgResourceManager;
import resource.GradientColorEntity;
import executor.ExecutorHolder;

import java.util.List;

public class DrawFragment extends BaseFragment implements View.OnClickListener, DrawStackManager.StackListener, ColorPickerView.OnColorPickerChangeListener {

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_draw;
    }

    private PhotoEditorActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to PhotoEditorActivity; attaching it to any other host
        // throws ClassCastException here.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Unsaved work is inferred from the undo/redo buttons, whose enabled state onStackChanged
        // derives from the stack sizes. While agreeExit is false the dialog is shown and true is
        // returned; the dialog's onExit sets agreeExit before calling onBackPressed so the
        // re-entrant call to this method returns false instead of reopening the dialog.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            if (!agreeExit) {
                showExitDialog(new DialogExitListener() {
                    @Override
                    public void onExit() {
                        agreeExit = true;
                        onBackPressed();
                    }
                });
            }
            return !agreeExit;
        }
        return false;
    }

    private DrawView drawView;
    /**
     * Held apart from the pen list so the eraser button can select it; the list then re-queries
     * getSelectedPen and gets a pen that is not among its entries.
     */
    private EraserPen eraserPen;
    private DrawPenAdapter drawPenAdapter;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private View layoutOpacitySeekbar, layoutMiddle;
    private CustomSeekBar seekBarSize, seekBarOpacity;
    private ImageView btnEraser;
    private View btnUndo, btnRedo;
    private TextView tvSizeValue, tvOpacityValue;
    private ColorPickerView colorPickerView;
    private DrawConfigure drawConfigure;
    private DoodlePenPreviewView penPreviewView;

    @Override
    protected void onBindView(View rootView, LayoutInflater mInflater, Bundle savedInstanceState) {
        // Consume all touches so they do not reach views underneath this fragment
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        eraserPen = new EraserPen(mActivity);
        List<BitmapStyle> brushStyles = BitmapStyleManager.getInstance().getBitmapStyles();
        List<Pen> pens = PenFactory.createPens(mActivity);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        (btnUndo = rootView.findViewById(R.id.btn_undo)).setOnClickListener(this);
        // Both buttons start dimmed and disabled with the same 0.4 alpha that onStackChanged uses
        // for an empty stack.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        (btnRedo = rootView.findViewById(R.id.btn_redo)).setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        drawView = rootView.findViewById(R.id.draw_view);
        drawView.setDrawEnable(true);
        // Zoom is limited to 0.3x to 4x, stroke width starts in the 2dp to 30dp range at size
        // progress 20, opacity at 100, and the color comes from gradient entry index 5, so that
        // list needs at least six entries. The false flag marks the color as not picked from the
        // image.
        drawConfigure = new DrawConfigure().setMaxScale(4).setMinScale(0.3f)
                .setColor(((GradientColorEntity) BgResourceManager.getInstance(mActivity).getGradientColors().get(5)).getColor(), false)
                .setOpacity(100).setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2)).setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30)).setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The first factory pen is the initial pen, so createPens must return at least one pen.
        drawView.setPen(pens.get(0));
        Bitmap currentBitmap = mActivity.getCurrentBitmap();
        drawView.setImageBitmap(currentBitmap);
        // Registration here is paired with release() in onDestroyView.
        DrawStackManager.getInstance().addListener(this);

        penPreviewView = rootView.findViewById(R.id.pen_preview_view);
        seekBarSize = rootView.findViewById(R.id.seek_bar_size);
        tvSizeValue = rootView.findViewById(R.id.tv_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean formUser) {
                tvSizeValue.setText(String.valueOf(progress));
                // The stroke width is read back after setting progress so the preview shows the
                // width DrawConfigure derives for the current pen's min/max range.
                drawConfigure.setSizeProgress(progress);
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching a seek bar closes any open color picker overlay.
                onColorPickerEnd();
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
                penPreviewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penPreviewView.setVisibility(View.GONE);
            }
        });
        // The bar starts from the configuration's size progress so the slider and DrawConfigure
        // agree from the start.
        seekBarSize.setProgress(drawConfigure.getSizeProgress());

        seekBarOpacity = rootView.findViewById(R.id.seek_bar_opacity);
        tvOpacityValue = rootView.findViewById(R.id.tv_opacity_value);
        seekBarOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean formUser) {
                tvOpacityValue.setText(String.valueOf(progress));
                drawConfigure.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onColorPickerEnd();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Opacity starts at the configured 100.
        seekBarOpacity.setProgress(drawConfigure.getOpacity());
        layoutOpacitySeekbar = rootView.findViewById(R.id.layout_opacity_seekbar);
        layoutMiddle = rootView.findViewById(R.id.layout_middle);

        RecyclerView recyclerViewColor = rootView.findViewById(R.id.recycler_view_color);
        // 4dp spacing between color swatches.
        int colorSize = DensityUtils.dpToPx(mActivity, 4);
        recyclerViewColor.addItemDecoration(new SpaceItemDecoration2(colorSize, true, false, colorSize, colorSize));
        recyclerViewColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ColorPickerAdapter.ColorPickerListener colorPickerListener = new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The first item opens the color picker instead of applying a color
                if (position == 0) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    // Passing false records a preset rather than a picked color, so
                    // isCustomSelected then returns false.
                    drawConfigure.setColor(color, false);
                    // The adapter re-reads getSelectedColor and isCustomSelected to move its check
                    // mark.
                    colorPickerAdapter.notifyCheckChanged();
                }
            }

            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isCustomSelected() {
                return drawConfigure.isPickerColor();
            }
        };
        recyclerViewColor.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, colorPickerListener));

        int bitmapSize = DensityUtils.dpToPx(mActivity, 4);
        RecyclerView recyclerViewBitmap = rootView.findViewById(R.id.recycler_view_bitmap);
        recyclerViewBitmap.addItemDecoration(new SpaceItemDecoration2(bitmapSize, true, false, bitmapSize, bitmapSize));
        recyclerViewBitmap.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        DrawBitmapAdapter.BitmapSelectListener bitmapSelectListener = new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(BitmapStyle bitmapStyle) {
                // A style is applied only while a BitmapPen is active; otherwise the selection is
                // ignored.
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setBitmapStyle(bitmapStyle);
                }
            }

            @Override
            public BitmapStyle getSelectedStyle() {
                if (drawView.getPen() instanceof BitmapPen) {
                    return ((BitmapPen) drawView.getPen()).getBitmapStyle();
                }
                // With any other pen no style is reported as selected.
                return null;
            }
        };
        recyclerViewBitmap.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, brushStyles, bitmapSelectListener));

        (btnEraser = rootView.findViewById(R.id.btn_eraser)).setOnClickListener(this);
        ColorStateList colorStateList = ColorBlender.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, R.color.color_selected));
        ImageViewCompat.setImageTintList(btnEraser, colorStateList);

        int paddingSize = DensityUtils.dpToPx(mActivity, 8);
        RecyclerView recyclerViewPen = rootView.findViewById(R.id.recycler_view_pen);
        recyclerViewPen.addItemDecoration(new SpaceItemDecoration2(paddingSize, true, false, paddingSize, paddingSize));
        recyclerViewPen.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        DrawPenAdapter.PenSelectionListener penSelectionListener = new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                onColorPickerEnd();
                // Bitmap pens use larger size limits and show the style list instead of colors
                if (pen instanceof BitmapPen) {
                    // Bitmap pens range from 30dp to 60dp and other pens from 2dp to 30dp. Both
                    // branches show the opacity and middle layouts again because selecting the
                    // eraser hides them.
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 30))
                            .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 60));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    recyclerViewColor.setVisibility(View.GONE);
                    recyclerViewBitmap.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    // A bitmap pen without a style gets the first brush style, so the style list
                    // must not be empty.
                    if (bitmapPen.getBitmapStyle() == null) {
                        bitmapPen.setBitmapStyle(brushStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2))
                            .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    recyclerViewColor.setVisibility(View.VISIBLE);
                    recyclerViewBitmap.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Choosing a list pen replaces the eraser, so its button is deselected.
                btnEraser.setSelected(false);
            }

            @Override
            public Pen getSelectedPen() {
                return drawView.getPen();
            }
        };
        recyclerViewPen.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, penSelectionListener));
        (colorPickerView = rootView.findViewById(R.id.color_picker_view)).setOnColorPickerChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click closes the color picker overlay before acting.
        onColorPickerEnd();
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
            return;
        }
        if (id == R.id.btn_undo) {
            // Undo and redo restore a step by pointing the DrawView at the cache file the stack
            // manager returns for it.
            drawView.setCacheFilePath(DrawStackManager.getInstance().getUndoCachePath());
            return;
        }
        if (id == R.id.btn_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().getRedoCachePath());
            return;
        }
        if (id == R.id.btn_save) {
            // With nothing to undo there are no edits, so save just leaves without rendering.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
                return;
            }
            // Set before the async work so the later onBackPressed passes onBack without the exit
            // dialog.
            agreeExit = true;
            // The processing state stays on until the UI-thread callback below turns it off.
            mActivity.processing(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Rendering runs on the executor thread; the result is posted back to the UI
                    // thread because the activity update and navigation touch views.
                    Bitmap bitmap = drawView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == R.id.btn_eraser) {
            // A repeat tap on the selected eraser does nothing. Otherwise the eraser becomes the
            // pen, the pen list refreshes its check state, and the opacity and middle layouts are
            // hidden until a list pen is chosen again.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A fully transparent sample is ignored and the current color kept; any other color is
        // stored with true to mark it as picked, so the adapter can highlight its custom entry.
        if (color != Color.TRANSPARENT) {
            drawConfigure.setColor(color, true);
            colorPickerAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Clearing the bitmap drops the snapshot taken in onColorPickerStart once the overlay is
        // hidden.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Opened from the first color list item; the picker samples a snapshot of the DrawView as it
     * is on screen, then resets its own state.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutStyler.captureView(drawView));
        colorPickerView.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the stack manager that onBindView registered with.
        DrawStackManager.getInstance().release();
    }

    @Override
    public void onStackChanged(final int undoStack, final int redoStack) {
        // Posted to the UI thread because this callback may arrive from another thread. For
        // example undoStack 0 dims undo to 0.4 and disables it, while undoStack 3 restores full
        // alpha and enables it; that enabled state is what onBack and save read.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoStack > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoStack > 0);
                btnRedo.setAlpha(redoStack > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoStack > 0);
            }
        });
    }
}

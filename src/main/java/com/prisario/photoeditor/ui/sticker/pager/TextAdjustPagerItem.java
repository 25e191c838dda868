/*
 * Shows and edits five numeric properties of the selected text sticker, each as a seek bar with a
 * number label beside it: background alpha, background padding, border width, letter spacing and
 * gradient rotation. The constructor inflates and wires the views, then initData copies the
 * current sticker's values into the bars and sets which controls are enabled; refreshData repeats
 * that copy. Each progress change is written straight to the current sticker and the StickerView
 * is invalidated. When addOperationStack is true, touch start snapshots the sticker into the
 * shared operation field and touch stop records the after state and pushes it to OperationHistory,
 * so one whole drag becomes one undo entry.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ColorBlender;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import undo.OperationHistory;
import undo.StickerEditOperation;

public class TextAdjustPagerItem extends BasePager {
    /**
     * mRotation's progress is the gradient rotation plus 50; the other four bars hold the sticker
     * value unchanged.
     */
    private CustomSeekBar mBgAlpha, mBgPadding, mBorderWidth, mLetterSpacing, mRotation;
    private TextView mBgAlphaText, mBgPaddingText, mBorderWidthText, mLetterSpacingText, mRotationText;
    private StickerView stickerView;
    /**
     * Undo record for the drag in progress, shared by all five listeners; set at touch start,
     * pushed and cleared at touch stop, and null while no drag is being recorded.
     */
    private StickerEditOperation operation;
    /**
     * When false, edits still reach the sticker but no StickerEditOperation is created or pushed.
     */
    private boolean addOperationStack;

    public TextAdjustPagerItem(AppCompatActivity activity, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must run first because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    private void initData() {
        // With no text sticker selected, the bars and labels keep whatever values and enabled
        // states they already had.
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker currentSticker = stickerView.getCurrentTextSticker();

            mBgAlpha.setProgress(currentSticker.getBackgroundAlpha());
            mBgAlphaText.setText("" + currentSticker.getBackgroundAlpha());
            mBgPadding.setProgress(currentSticker.getBackgroundPadding());
            mBgPaddingText.setText("" + currentSticker.getBackgroundPadding());

            mBorderWidth.setProgress(currentSticker.getBorderWidth());
            mBorderWidthText.setText("" + currentSticker.getBorderWidth());

            mLetterSpacing.setProgress(currentSticker.getLetterSpacing());
            mLetterSpacingText.setText("" + currentSticker.getLetterSpacing());

            // the seek bar progress is the rotation value shifted by 50
            mRotation.setProgress(currentSticker.getGradientRotation() + 50);
            // The label shows the unshifted value: a rotation of -20 puts the bar at 30 and the
            // label at "-20".
            mRotationText.setText("" + currentSticker.getGradientRotation());

            // A background color of 0 is treated as no background, so the alpha and padding
            // controls are disabled until a color is set.
            boolean backgroundEnable = currentSticker.getBackgroundColor() != 0;
            mBgAlpha.setEnabled(backgroundEnable);
            mBgAlphaText.setEnabled(backgroundEnable);
            mBgPadding.setEnabled(backgroundEnable);
            mBgPaddingText.setEnabled(backgroundEnable);

            // Rotation only applies when the sticker's drawable is a GradientDrawable, so the
            // control is disabled for any other drawable.
            boolean rotationEnable = currentSticker.getDrawable() instanceof GradientDrawable;
            mRotation.setEnabled(rotationEnable);
            mRotationText.setEnabled(rotationEnable);
        }
    }

    private void initView() {
        // Inflated with no parent and kept in mContentView, the view the base pager attaches and
        // detaches.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.sticker_text_adjust_option, null);
        mBgAlpha = mContentView.findViewById(R.id.adjust_background_alpha);
        mBgPadding = mContentView.findViewById(R.id.adjust_background_padding);
        mBorderWidth = mContentView.findViewById(R.id.adjust_text_border);
        mLetterSpacing = mContentView.findViewById(R.id.adjust_letter_spacing);
        mRotation = mContentView.findViewById(R.id.adjust_rotate);

        mBgAlphaText = mContentView.findViewById(R.id.adjust_background_alpha_num);
        mBgPaddingText = mContentView.findViewById(R.id.adjust_background_padding_num);
        mBorderWidthText = mContentView.findViewById(R.id.adjust_text_border_num);
        mLetterSpacingText = mContentView.findViewById(R.id.adjust_letter_spacing_num);
        mRotationText = mContentView.findViewById(R.id.adjust_rotate_num);
        // Only these three labels can be disabled by initData, so only they get a list that gives
        // white when enabled and gray when disabled.
        mBgAlphaText.setTextColor(ColorBlender.createEnabledColorStateList(Color.WHITE, Color.GRAY));
        mBgPaddingText.setTextColor(ColorBlender.createEnabledColorStateList(Color.WHITE, Color.GRAY));
        mRotationText.setTextColor(ColorBlender.createEnabledColorStateList(Color.WHITE, Color.GRAY));

        mBgAlpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The sticker changes only if one is selected, but the label follows the bar in
                // every case.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setBackgroundAlpha(progress).refreshLayout();
                    stickerView.invalidate();
                }
                mBgAlphaText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The before snapshot is taken here, ahead of any progress change in this drag, so
                // undo returns to the value the drag started from.
                if (addOperationStack && stickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditOperation(stickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The operation null check skips a drag that created no record at its start, for
                // example when no sticker was selected then.
                if (addOperationStack && stickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationHistory.getInstance().addOperation(operation);
                    // Cleared so a later drag, on this bar or any other, starts a fresh record
                    // instead of reusing this one.
                    operation = null;
                }
            }
        });

        mBgPadding.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setBackgroundPadding(progress);
                    stickerView.invalidate();
                }
                mBgPaddingText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditOperation(stickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationHistory.getInstance().addOperation(operation);
                    operation = null;
                }
            }
        });

        mBorderWidth.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setBorderWidth(progress).refreshLayout();
                    stickerView.invalidate();
                }
                mBorderWidthText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditOperation(stickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationHistory.getInstance().addOperation(operation);
                    operation = null;
                }
            }
        });

        mLetterSpacing.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setLetterSpacing(progress).refreshLayout();
                    stickerView.invalidate();
                }
                mLetterSpacingText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditOperation(stickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationHistory.getInstance().addOperation(operation);
                    operation = null;
                }
            }
        });

        mRotation.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    // Undoes the +50 shift from initData: progress 80 gives rotation 30 and
                    // progress 0 gives -50.
                    stickerView.getCurrentTextSticker().setGradientRotation(progress - 50).refreshLayout();
                    stickerView.invalidate();
                }
                mRotationText.setText(String.valueOf(progress - 50));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditOperation(stickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (addOperationStack && stickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationHistory.getInstance().addOperation(operation);
                    operation = null;
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Re-reads the sticker that is current now and resets every bar, label and enabled state
        // from it.
        initData();
    }
}

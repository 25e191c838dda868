/*
 * Shows the selected text sticker's style as toggle icons for letter case format, alignment,
 * underline, strikethrough, bold and italic, plus a three-column grid of preset TextConfig
 * thumbnails. Every icon click and every preset pick goes through setOperation, which applies the
 * change, invalidates the StickerView, wraps it in a StickerEditOperation pushed to
 * OperationHistory when addOperationStack is true, and finally calls initData. initData sets each
 * icon's selected state from the sticker and asks the adapter to rebind only each grid cell's
 * highlight through a "check" payload, leaving thumbnails alone. The preset list is fetched by
 * TextConfigLoader and lands in textConfigs through onDataLoaded; until then the grid has no
 * items.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextConfigLoader;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ColorBlender;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration;

import java.util.List;

import undo.OperationHistory;
import undo.StickerEditOperation;

import util.ImageLoader;

public class TextPresetPagerItem extends BasePager implements View.OnClickListener {
    private ImageView mTextFormatDefault, mTextFormatAA, mTextFormatAa, mTextFormataa;
    private ImageView mTextAlignmentLeft, mTextAlignmentCenter, mTextAlignmentRight;
    private ImageView mTextUnderline, mTextStrikeThru, mTextBold, mTextItalic;
    private StickerTextMenuView stickerTextMenuView;
    private StickerView mStickerView;
    private TextConfigAdapter textConfigAdapter;
    private RecyclerView rvTextConfig;
    /**
     * Null until onDataLoaded runs, and the adapter reports zero items while it is null.
     */
    private List<TextConfig> textConfigs;
    /**
     * Only set inside setOperation, between its before and after snapshots.
     */
    private StickerEditOperation operation;
    private boolean addOperationStack;

    public TextPresetPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        initView();
        // Runs right after initView; textConfigs can still be null here, so the grid refresh
        // covers zero items.
        initData();
    }

    private void initData() {
        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker currentSticker = mStickerView.getCurrentTextSticker();

            // 0: default, 1: AA, 2: aa, 3: Aa
            int textFormat = currentSticker.getTextFormat();
            // The branches go 0, 1, 3, 2 because 3 is the Aa icon and 2 is the aa icon; a value
            // outside 0 to 3 leaves all four icons unchanged.
            if (textFormat == 0) {
                mTextFormatDefault.setSelected(true);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 1) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(true);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 3) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(true);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 2) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(true);
            }

            // ALIGN_NORMAL is shown as left and ALIGN_OPPOSITE as right; any other value, null
            // included, leaves the three icons as they were.
            Layout.Alignment alignment = currentSticker.getTextAlignment();
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                mTextAlignmentLeft.setSelected(true);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(true);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(true);
            }

            // These four are independent toggles, so each icon mirrors its flag directly.
            mTextUnderline.setSelected(currentSticker.isUnderline());
            mTextStrikeThru.setSelected(currentSticker.isStrikeThru());
            mTextBold.setSelected(currentSticker.isBold());
            mTextItalic.setSelected(currentSticker.isItalic());
        }

        // Runs even with no sticker selected, and then every cell's highlight is cleared, because
        // refreshCheckState only highlights when a sticker with a config exists.
        textConfigAdapter.refreshCheckStates();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.sticker_text_preset_option, null);
        mTextFormatDefault = mContentView.findViewById(R.id.sticker_text_format_default);
        mTextFormatAA = mContentView.findViewById(R.id.sticker_text_format_AA);
        mTextFormatAa = mContentView.findViewById(R.id.sticker_text_format_Aa);
        mTextFormataa = mContentView.findViewById(R.id.sticker_text_format_aa);
        mTextFormatDefault.setOnClickListener(this);
        mTextFormatAA.setOnClickListener(this);
        mTextFormatAa.setOnClickListener(this);
        mTextFormataa.setOnClickListener(this);

        mTextAlignmentLeft = mContentView.findViewById(R.id.sticker_text_alignment_left);
        mTextAlignmentCenter = mContentView.findViewById(R.id.sticker_text_alignment_center);
        mTextAlignmentRight = mContentView.findViewById(R.id.sticker_text_alignment_right);
        mTextAlignmentLeft.setOnClickListener(this);
        mTextAlignmentCenter.setOnClickListener(this);
        mTextAlignmentRight.setOnClickListener(this);

        mTextUnderline = mContentView.findViewById(R.id.sticker_text_underline);
        mTextStrikeThru = mContentView.findViewById(R.id.sticker_text_strike_thru);
        mTextBold = mContentView.findViewById(R.id.sticker_text_bold);
        mTextItalic = mContentView.findViewById(R.id.sticker_text_italic);
        mTextUnderline.setOnClickListener(this);
        mTextStrikeThru.setOnClickListener(this);
        mTextBold.setOnClickListener(this);
        mTextItalic.setOnClickListener(this);


        // One list shared by all eleven icons, so their tint follows the selected state that
        // initData sets.
        ColorStateList colorStateList = ColorBlender.createSelectedColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, R.color.primary_color));
        ImageViewCompat.setImageTintList(mTextFormatDefault, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAA, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAa, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormataa, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentLeft, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentCenter, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentRight, colorStateList);
        ImageViewCompat.setImageTintList(mTextUnderline, colorStateList);
        ImageViewCompat.setImageTintList(mTextStrikeThru, colorStateList);
        ImageViewCompat.setImageTintList(mTextBold, colorStateList);
        ImageViewCompat.setImageTintList(mTextItalic, colorStateList);

        rvTextConfig = mContentView.findViewById(R.id.recycler_text_type);
        // 8dp gaps between cells in a three-column grid of fixed-size items.
        rvTextConfig.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(mActivity, 8.0F)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new GridLayoutManager(mActivity, 3));
        textConfigAdapter = new TextConfigAdapter();
        rvTextConfig.setAdapter(textConfigAdapter);
        // Starts the preset fetch, whose result is built by loadDataInBackgroundThread and applied
        // in onDataLoaded.
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void onClick(View v) {
        // All icon clicks do nothing while no text sticker is selected.
        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            int id = v.getId();
            if (id == R.id.sticker_text_format_default) {
                // Format and alignment clicks on the icon that is already selected are skipped, so
                // they add no undo entry; the four style toggles always flip.
                if (!mTextFormatDefault.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextFormat(0).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_format_AA) {
                if (!mTextFormatAA.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextFormat(1).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_format_Aa) {
                if (!mTextFormatAa.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextFormat(3).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_format_aa) {
                if (!mTextFormataa.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextFormat(2).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_alignment_left) {
                if (!mTextAlignmentLeft.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextAlignment(Layout.Alignment.ALIGN_NORMAL).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_alignment_center) {
                if (!mTextAlignmentCenter.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextAlignment(Layout.Alignment.ALIGN_CENTER).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_alignment_right) {
                if (!mTextAlignmentRight.isSelected()) {
                    setOperation(sticker, new Runnable() {
                        @Override
                        public void run() {
                            sticker.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE).refreshLayout();
                        }
                    });
                }
            } else if (id == R.id.sticker_text_underline) {
                setOperation(sticker, new Runnable() {
                    @Override
                    public void run() {
                        // Each toggle reads the current flag and writes its opposite, so two
                        // clicks bring it back to where it started.
                        sticker.setUnderline(!sticker.isUnderline());
                    }
                });
            } else if (id == R.id.sticker_text_strike_thru) {
                setOperation(sticker, new Runnable() {
                    @Override
                    public void run() {
                        sticker.setStrikeThru(!sticker.isStrikeThru());
                    }
                });
            } else if (id == R.id.sticker_text_bold) {
                setOperation(sticker, new Runnable() {
                    @Override
                    public void run() {
                        sticker.setBold(!sticker.isBold());
                    }
                });
            } else if (id == R.id.sticker_text_italic) {
                setOperation(sticker, new Runnable() {
                    @Override
                    public void run() {
                        sticker.setItalic(!sticker.isItalic());
                    }
                });
            }
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // Returns the loader's result unchanged; onDataLoaded receives it as result.
        return TextConfigLoader.loadTextConfigs(mActivity);
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // The cast is unchecked, so the loader's result must be a List of TextConfig; a full
        // rebind then loads every thumbnail.
        textConfigs = (List<TextConfig>) result;
        textConfigAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Both branches run the change, invalidate the StickerView and then call initData so the icons
     * match the new sticker state. In the recorded branch recordBefore must come before the
     * runnable, or the before snapshot would already hold the change and undo would restore
     * nothing. The runnable runs on the calling thread, and all callers in this class run it from
     * click handlers.
     */
    public void setOperation(TextSticker sticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
            initData();
            return;
        }
        operation = new StickerEditOperation(sticker);
        operation.recordBefore();

        runnable.run();
        mStickerView.invalidate();

        operation.recordAfter();
        OperationHistory.getInstance().addOperation(operation);
        // Cleared once the record is pushed, so no later call can touch a finished entry.
        operation = null;
        initData();
    }

    private class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {
        /**
         * The "check" payload routes every item to the three-argument onBindViewHolder, which
         * updates only the highlight and does not reload thumbnails.
         */
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position, List<Object> payloads) {
            // RecyclerView passes an empty payload list for a full bind; super then calls the
            // two-argument overload, which runs bind and reloads the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_text_option_item, parent, false));
        }


        @Override
        public int getItemCount() {
            return textConfigs == null ? 0 : textConfigs.size();
        }

    }

    private class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        /**
         * Set in bind and compared against the sticker's config in refreshCheckState.
         */
        private TextConfig textConfig;

        public TextConfigHolder(View rootView) {
            super(rootView);
            thumb = rootView.findViewById(R.id.text_item_content);
            rootView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Keeps the bound preset so this holder's click and highlight use the item at this
            // position.
            textConfig = textConfigs.get(position);
            ImageLoader.loadImage(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Read once and made final so the runnable applies the preset to the sticker that was
            // current at click time.
            final TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }
            // The preset change goes through setOperation, so it becomes one undo entry when
            // history is enabled.
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextConfig(textConfig);
                    mStickerView.invalidate();
                }
            });
            textConfigAdapter.refreshCheckStates();
            // The parent menu view's refreshData runs too, since a preset can change much more of
            // the sticker than this pager shows.
            stickerTextMenuView.refreshData();
        }

        /**
         * A cell is highlighted only when its config equals the sticker's; with no sticker or no
         * config on it, every cell is cleared.
         */
        public void refreshCheckState(int positon) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            boolean select = false;
            if (sticker != null && sticker.getTextConfig() != null) {
                select = textConfig.equals(sticker.getTextConfig());
            }
            // The item's root view must be a FrameLayout, because the highlight is set as that
            // view's foreground drawable.
            if (select) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(mActivity, R.drawable.sticker_text_preset_foreground));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

}

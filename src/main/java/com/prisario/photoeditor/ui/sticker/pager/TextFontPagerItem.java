/*
 * Lets the user pick, reorder and buy fonts for the selected text sticker in a three-column grid.
 * The font list is loaded through BasePager's background loading from FontManager and stored in
 * onDataLoaded, which redraws the grid; a FontUpdateEvent loads it again while the pager is
 * attached. Tapping a font, or calling useFontEntity, goes through setOperation, which applies the
 * change and records an undo step when addOperationStack is true. Long-press dragging reorders the
 * list in memory, and the new order is written back as sort values when the drag ends. Checked
 * marks are refreshed with a "check" payload, so only the highlight changes, not the thumbnails.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.StickerSlideMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import drag.DragStateListener;
import drag.ItemMoveListener;
import drag.ItemTouchCallback;

import loader.FrameLoader;

import org.greenrobot.eventbus.Subscribe;

import font.FontManager;

import event.FontUpdateEvent;

import undo.OperationHistory;
import undo.StickerEditOperation;

import util.ImageLoader;

import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文本字体界面
 */

public class TextFontPagerItem extends BasePager implements View.OnClickListener {

    private StickerView mStickerView;
    private StickerSlideMenuView mTextStickerView;
    /**
     * Null until the first load finishes; the adapter reports zero items until then.
     */
    private List<FontEntity> fontEntities;
    private RecyclerView rvFont;
    private FontAdapter fontAdapter;
    /**
     * When true, every font change is wrapped in a StickerEditOperation and pushed to
     * OperationHistory so it can be undone.
     */
    private boolean addOperationStack;

    public TextFontPagerItem(AppCompatActivity activity, StickerSlideMenuView menuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.mTextStickerView = menuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must run first because it creates fontAdapter, which initData then notifies.
        initView();
        initData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        // Returns the font list that onDataLoaded casts to List<FontEntity>.
        return FontManager.getInstance().getFonts();
    }

    private void initData() {
        // Only rebinds the check marks; with an empty or unloaded list the range is zero items and
        // nothing happens.
        fontAdapter.notifyCheckChanged();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_text_font, null);
        mContentView.findViewById(R.id.btn_shop).setOnClickListener(this);
        rvFont = mContentView.findViewById(R.id.rv_font);
        rvFont.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvFont.setLayoutManager(gridLayoutManager);
        fontAdapter = new FontAdapter();
        rvFont.setAdapter(fontAdapter);
        ItemMoveListener itemMoveListener = new ItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Moves one item by swapping it with each neighbor in turn: moving from 1 to 4
                // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the ones at 2 to 4
                // shift up by one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    // The mirror case: moving from 4 to 1 swaps (4,3), (3,2) and (2,1).
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled(int position) {
                return true;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(itemMoveListener));
        itemTouchHelper.attachToRecyclerView(rvFont);
        // Starts the first background load of the font list.
        loadData();
    }

    /**
     * Delivered on the main thread because the handler reloads data that ends in adapter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // Registration is paired with unregister in detachFromParent; EventBus rejects registering
        // the same subscriber twice, so attach and detach must alternate.
        EventBus.getDefault().register(this);
        FrameLoader.load(true, null);
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        // Replaces the list wholesale, so any order from an earlier drag that was not saved is
        // dropped.
        fontEntities = (List<FontEntity>) result;
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public void onClick(View v) {
        // The first argument to ShopActivity depends on the hosting activity type; any other
        // activity makes the button do nothing.
        if (mActivity instanceof PhotoEditorActivity) {
            ShopActivity.openActivity(mActivity, 0, 2, false, 35);
        } else if (mActivity instanceof CollageActivity) {
            ShopActivity.openActivity(mActivity, 1, 2, false, 35);
        } else if (mActivity instanceof FreestyleActivity) {
            ShopActivity.openActivity(mActivity, 2, 2, false, 35);
        } else if (mActivity instanceof TemplateActivity) {
            ShopActivity.openActivity(mActivity, 5, 2, false, 35);
        }
    }

    @Override
    public void refreshData() {
        // Refreshes only the check marks for the current sticker; it does not reload the fonts.
        initData();
    }

    private class FontAdapter extends RecyclerView.Adapter {
        /**
         * One drawable is shared as the checked foreground by all font rows.
         */
        private Drawable checkForeground;
        public FontAdapter() {
            checkForeground = ContextCompat.getDrawable(mActivity, R.drawable.font_checked_foreground);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_font, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFont((FontHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindFontPayloads((FontHolder) holder, position, payloads);
        }

        public void bindFont(FontHolder holder, int position) {
            holder.bind(position);
        }

        public void bindFontPayloads(FontHolder holder, int position, List payloads) {
            // Without a payload, the base class falls back to the full two-argument bind
            // (thumbnail plus check state); with the "check" payload only the highlight is redone.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        private void notifyCheckChanged() {
            // The "check" payload sends every visible row through the partial path in
            // bindFontPayloads.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }
    }

    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {
        private ImageView fontIcon;
        private FrameLayout frame;
        private FontEntity fontEntity;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.font_frame);
            fontIcon = itemView.findViewById(R.id.font_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            // Fonts whose language is "Local" use their thumbnail path; other fonts use the
            // "preview" file inside their unzip folder.
            if (fontEntity.getLanguage().equals("Local")) {
                ImageLoader.loadImage(mActivity, fontEntity.getThumbPath(), fontIcon);
            } else {
                ImageLoader.loadImage(mActivity, fontEntity.getUnzipPath().concat("/preview"), fontIcon);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // Selecting the font the sticker already uses adds no undo step and does not redraw.
            if (textSticker != null && !fontEntity.equals(textSticker.getFontEntity())) {
                setOperation(textSticker, new Runnable() {
                    @Override
                    public void run() {
                        setFontEntity(fontEntity);
                    }
                });
            }
        }

        @Override
        public void onItemDragStart() {
            // Grows the picked-up row to 110% around its center and fades it to 80% over 200 ms;
            // fillAfter keeps that look until clearAnimation runs in onItemDragEnd.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            );
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            // Writes each font's list index as its sort value (0, 1, 2, ...) so the dragged order
            // survives the next load, then saves the full list.
            for (int i = 0; i < fontEntities.size(); i++) {
                fontEntities.get(i).setSort(i);
            }
            FontManager.getInstance().saveFontEntities(fontEntities);
        }

        public void refreshCheckState(int position) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // A row is checked only when a text sticker is selected and its font equals this row's
            // font; the icon is tinted white when checked and the default font icon color
            // otherwise.
            boolean newState = textSticker != null && fontEntity.equals(textSticker.getFontEntity());
            frame.setForeground(newState ? fontAdapter.checkForeground : null);
            fontIcon.setColorFilter(newState ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.font_icon_default), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Runs the change between recordBefore and recordAfter so the operation holds the sticker
     * state from before and after the change; running the change outside that window would record
     * no difference.
     */
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (addOperationStack) {
            StickerEditOperation operation = new StickerEditOperation(textSticker);
            operation.recordBefore();
            runnable.run();
            mStickerView.invalidate();
            operation.recordAfter();
            OperationHistory.getInstance().addOperation(operation);
        } else {
            runnable.run();
            mStickerView.invalidate();
        }
    }

    public void useFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        // Does nothing if no text sticker is selected or the font is null.
        if (textSticker != null && fontEntity != null) {
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                    // Scrolls the grid so the applied font is in view, using its index in the
                    // loaded list.
                    rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
                }
            });
        }
    }

    private void setFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker != null) {
            // setFontEntity returns the sticker, so refreshLayout re-measures it with the new font
            // before the view redraws.
            textSticker.setFontEntity(fontEntity).refreshLayout();
            mStickerView.invalidate();
            // Moves the check mark to the new font without rebinding the thumbnails.
            fontAdapter.notifyCheckChanged();
        }
    }
}

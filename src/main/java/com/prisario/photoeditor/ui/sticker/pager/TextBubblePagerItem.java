/*
 * Displays text bubble styles as rounded, colored tiles and marks the tile whose style matches the
 * selected text sticker. BubbleConfigHolder takes its TextConfig, the activities used for colors
 * and drawables, and the StickerView from the static accessors declared at the top of the class.
 * bind picks a fill color by cycling four color resources over the positions, sets the bubble
 * image for the config's bubble index, then refreshes the checked overlay. The overlay rule
 * compares a bubble type id looked up by the config's bubble index with the selected sticker's
 * style index.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import utils.ShaderResources;

import java.util.List;

/**
 * 文本气泡界面
 */

public abstract class TextBubblePagerItem extends BasePager {
    // The state accessors below have no body here; each one throws.
    static List getTextConfigs(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getRadiusActivity(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getFirstColorActivity(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getSecondColorActivity(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getThirdColorActivity(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getFourthColorActivity(TextBubblePagerItem item) {
        throw null;
    }

    static StickerView getStickerView(TextBubblePagerItem item) {
        throw null;
    }

    static AppCompatActivity getForegroundActivity(TextBubblePagerItem item) {
        throw null;
    }

    /**
     * Passes null to BasePager as the activity; the holder fetches activities through the
     * accessors instead of a stored field.
     */
    protected TextBubblePagerItem() {
        super(null);
    }

    private class BubbleConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextConfig textConfig;
        private ImageView mImageView;
        /**
         * Created once per holder and reused on every bind, so the corner radius is set only in
         * the constructor and bind changes only the fill color.
         */
        private final GradientDrawable drawable;

        public BubbleConfigHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.bubble_image);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            // The 4 dp radius is converted to pixels with the display density, so corners look the
            // same on every screen density.
            drawable.setCornerRadius(DensityUtils.dpToPx(getRadiusActivity(TextBubblePagerItem.this), 4.0F));
        }

        public void bind(int position) {
            // The config at the adapter position decides both the bubble image and the checked
            // state below.
            textConfig = (TextConfig) getTextConfigs(null).get(position);
            int color;
            // Colors repeat every four tiles: for example position 5 gives 5 % 4 = 1 and uses
            // bubble_color1, and position 8 wraps back to bubble_color0. Only a negative position
            // reaches the white default, because Java's remainder keeps the sign.
            switch (position % 4) {
                case 0:
                    color = ContextCompat.getColor(getFirstColorActivity(null), R.color.bubble_color0);
                    break;
                case 1:
                    color = ContextCompat.getColor(getSecondColorActivity(null), R.color.bubble_color1);
                    break;
                case 2:
                    color = ContextCompat.getColor(getThirdColorActivity(null), R.color.bubble_color2);
                    break;
                case 3:
                    color = ContextCompat.getColor(getFourthColorActivity(null), R.color.bubble_color3);
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            // The color is set on the shared drawable before it is assigned as the background, so
            // the tile is drawn with the new fill.
            drawable.setColor(color);
            itemView.setBackground(drawable);
            // The bubble index must be within the bubbleImages array, or this line throws
            // ArrayIndexOutOfBoundsException.
            mImageView.setImageResource(ShaderResources.bubbleImages[textConfig.getBubbleIndex()]);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing when no text sticker is selected.
            TextSticker textSticker = getStickerView(null).getCurrentTextSticker();
            if (textSticker != null) {
                // The Runnable would apply this tile's config to the selected sticker and redraw
                // the StickerView.
                new Runnable() {
                    @Override
                    public void run() {
                        textSticker.setTextConfig(textConfig);
                        getStickerView(null).invalidate();
                    }
                };
                // Always throws once a text sticker is selected.
                throw null;
            }
        }

        public void refreshCheckState() {
            TextSticker textSticker = getStickerView(null).getCurrentTextSticker();
            // A tile counts as checked only when a text sticker is selected and the type id at
            // this config's bubble index equals that sticker's style index; otherwise the overlay
            // is cleared, so a recycled row never keeps a stale check.
            if (textSticker != null && ShaderResources.bubbleTypeIds[textConfig.getBubbleIndex()] == textSticker.getStyleIndex()) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(getForegroundActivity(null), R.drawable.bubble_checked_foreground));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }
}

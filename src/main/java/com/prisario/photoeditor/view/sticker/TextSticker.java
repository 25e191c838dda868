package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;

import java.io.File;
import java.util.Locale;

import draft.DraftTextSticker;
import resource.GradientColorEntity;
import sticker.Sticker;

/**
 * A text sticker. The text is drawn in up to four passes, back to front: the outline (a wide
 * stroke in a gradient at an angle), the shadow, the stroke and the fill (a colour or a gradient),
 * each with its own opacity 0-100, over an optional background box. A colour of type 0 and value 0
 * is "none". The size follows the text: change anything, then {@link #refreshLayout()}.
 */
public class TextSticker extends Sticker {

    /** The "none" colour of the colour lists. */
    public static final GradientColorEntity NONE = new GradientColorEntity(0, 0);

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable drawable = new GradientDrawable();
    private final float textSize;
    private StaticLayout layout;
    private int width;
    private int height;
    private int padding;

    private String text = "";
    private FontEntity fontEntity;
    private Typeface typeface = Typeface.DEFAULT;
    private int textFormat;
    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    private boolean underline, strikeThru, bold, italic;
    private TextConfig textConfig;
    private int styleIndex;

    private GradientColorEntity fillColor = new GradientColorEntity(0, Color.WHITE);
    private boolean fillColorFromPicker;
    private int fillAlpha = 100, savedFillAlpha = 100;
    private GradientColorEntity strokeColor = NONE;
    private boolean strokeColorFromPicker;
    private int strokeAlpha = 100, savedStrokeAlpha = 100;
    private int strokeGradient, savedStrokeGradient = 50;
    private GradientColorEntity shadowColor = NONE;
    private boolean shadowColorFromPicker;
    private int shadowAlpha = 100, savedShadowAlpha = 100;
    private GradientColorEntity outlineColor = NONE;
    private boolean outlineColorFromPicker;
    private int outlineAlpha = 100, savedOutlineAlpha = 100;
    private int outlineAngle, savedOutlineAngle;
    private int backgroundColor;
    private int backgroundAlpha = 100;
    private int backgroundPadding = 20;
    private int borderWidth = 20;
    private int letterSpacing;
    private int gradientRotation;

    public TextSticker(Context context, int styleIndex) {
        this.context = context;
        this.styleIndex = styleIndex;
        textSize = DensityUtils.dpToPx(context, 40);
        refreshLayout();
    }

    //region text and font

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public TextSticker setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        typeface = loadTypeface(context, fontEntity);
        return this;
    }

    /** The font file "font" in the entity's folder: in the assets for bundled ("Local") fonts. */
    public static Typeface loadTypeface(Context context, FontEntity entity) {
        if (entity == null || entity.getUnzipPath() == null) {
            return Typeface.DEFAULT;
        }
        try {
            if ("Local".equals(entity.getLanguage())) {
                return Typeface.createFromAsset(context.getAssets(), entity.getUnzipPath() + "/font");
            }
            return Typeface.createFromFile(new File(entity.getUnzipPath(), "font"));
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** 0 as typed, 1 upper case, 2 lower case, 3 first letter of each word upper case. */
    public int getTextFormat() {
        return textFormat;
    }

    public TextSticker setTextFormat(int textFormat) {
        this.textFormat = textFormat;
        return this;
    }

    public Layout.Alignment getTextAlignment() {
        return textAlignment;
    }

    public TextSticker setTextAlignment(Layout.Alignment textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    public boolean isUnderline() {
        return underline;
    }

    public TextSticker setUnderline(boolean underline) {
        this.underline = underline;
        refreshLayout();
        return this;
    }

    public boolean isStrikeThru() {
        return strikeThru;
    }

    public TextSticker setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
        refreshLayout();
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public TextSticker setBold(boolean bold) {
        this.bold = bold;
        refreshLayout();
        return this;
    }

    public boolean isItalic() {
        return italic;
    }

    public TextSticker setItalic(boolean italic) {
        this.italic = italic;
        refreshLayout();
        return this;
    }

    //endregion

    //region preset and style

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /** Applies a preset: its bubble style and its fill, stroke, shadow, outline and background colours. */
    public TextSticker setTextConfig(TextConfig config) {
        textConfig = config;
        styleIndex = config.getBubbleIndex();
        setFillColor(config.getFillColor() == null ? NONE : config.getFillColor(), false);
        fillAlpha = 100;
        setStrokeColor(config.getStrokeColor() == null ? NONE : config.getStrokeColor(), false);
        strokeAlpha = 100;
        setShadowColor(config.getShadowColor() == null ? NONE : config.getShadowColor(), false);
        shadowAlpha = 100;
        setOutlineColor(config.getOutlineColor() == null ? NONE : config.getOutlineColor(), false);
        outlineAlpha = 100;
        backgroundColor = config.getBackgroundColor();
        refreshLayout();
        return this;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    /** The background box (drawn when a background colour is set). */
    public Drawable getDrawable() {
        return drawable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public TextSticker setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        return this;
    }

    /** Space between the text and the box edge, 0-100. */
    public int getBackgroundPadding() {
        return backgroundPadding;
    }

    public TextSticker setBackgroundPadding(int backgroundPadding) {
        this.backgroundPadding = backgroundPadding;
        refreshLayout();
        return this;
    }

    /** Width of the text stroke, 0-100. */
    public int getBorderWidth() {
        return borderWidth;
    }

    public TextSticker setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /** Letter spacing, 0-100 (100 = one em). */
    public int getLetterSpacing() {
        return letterSpacing;
    }

    public TextSticker setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        return this;
    }

    /** Tilt of the background box in degrees, -50 to 50. */
    public int getGradientRotation() {
        return gradientRotation;
    }

    public TextSticker setGradientRotation(int gradientRotation) {
        this.gradientRotation = gradientRotation;
        return this;
    }

    //endregion

    //region colours

    public GradientColorEntity getFillColor() {
        return fillColor;
    }

    public TextSticker setFillColor(GradientColorEntity color, boolean fromPicker) {
        fillColor = color;
        fillColorFromPicker = fromPicker;
        return this;
    }

    public boolean isFillColorEnabled() {
        return !NONE.equals(fillColor);
    }

    public boolean isFillColorFromPicker() {
        return fillColorFromPicker;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public TextSticker setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
        return this;
    }

    public int getSavedFillAlpha() {
        return savedFillAlpha;
    }

    /** Keeps the opacity a colour had before "none" was chosen, to offer it again. */
    public void saveFillAlpha(int alpha) {
        savedFillAlpha = alpha;
    }

    public GradientColorEntity getStrokeColor() {
        return strokeColor;
    }

    public TextSticker setStrokeColor(GradientColorEntity color, boolean fromPicker) {
        strokeColor = color;
        strokeColorFromPicker = fromPicker;
        return this;
    }

    public boolean isStrokeColorFromPicker() {
        return strokeColorFromPicker;
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public TextSticker setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        return this;
    }

    public int getSavedStrokeAlpha() {
        return savedStrokeAlpha;
    }

    public void saveStrokeAlpha(int alpha) {
        savedStrokeAlpha = alpha;
    }

    /** Width of the background box's rim in the stroke colour, 0-100. */
    public int getStrokeGradient() {
        return strokeGradient;
    }

    public TextSticker setStrokeGradient(int strokeGradient) {
        this.strokeGradient = strokeGradient;
        return this;
    }

    public int getSavedStrokeGradient() {
        return savedStrokeGradient;
    }

    public void saveStrokeGradient(int value) {
        savedStrokeGradient = value;
    }

    public GradientColorEntity getShadowColor() {
        return shadowColor;
    }

    public TextSticker setShadowColor(GradientColorEntity color, boolean fromPicker) {
        shadowColor = color;
        shadowColorFromPicker = fromPicker;
        return this;
    }

    public boolean isShadowColorFromPicker() {
        return shadowColorFromPicker;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public TextSticker setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        return this;
    }

    public int getSavedShadowAlpha() {
        return savedShadowAlpha;
    }

    public void saveShadowAlpha(int alpha) {
        savedShadowAlpha = alpha;
    }

    public GradientColorEntity getOutlineColor() {
        return outlineColor;
    }

    public TextSticker setOutlineColor(GradientColorEntity color, boolean fromPicker) {
        outlineColor = color;
        outlineColorFromPicker = fromPicker;
        return this;
    }

    public boolean isOutlineColorFromPicker() {
        return outlineColorFromPicker;
    }

    public int getOutlineAlpha() {
        return outlineAlpha;
    }

    public TextSticker setOutlineAlpha(int outlineAlpha) {
        this.outlineAlpha = outlineAlpha;
        return this;
    }

    public int getSavedOutlineAlpha() {
        return savedOutlineAlpha;
    }

    public void saveOutlineAlpha(int alpha) {
        savedOutlineAlpha = alpha;
    }

    /** Angle of the outline gradient, 0-100 for a full turn. */
    public int getOutlineAngle() {
        return outlineAngle;
    }

    public TextSticker setOutlineAngle(int outlineAngle) {
        this.outlineAngle = outlineAngle;
        return this;
    }

    public int getSavedOutlineAngle() {
        return savedOutlineAngle;
    }

    public void saveOutlineAngle(int angle) {
        savedOutlineAngle = angle;
    }

    //endregion

    //region layout and drawing

    private String formatText() {
        switch (textFormat) {
            case 1:
                return text.toUpperCase(Locale.getDefault());
            case 2:
                return text.toLowerCase(Locale.getDefault());
            case 3: {
                StringBuilder builder = new StringBuilder(text.toLowerCase(Locale.getDefault()));
                for (int i = 0; i < builder.length(); i++) {
                    if (i == 0 || Character.isWhitespace(builder.charAt(i - 1))) {
                        builder.setCharAt(i, Character.toUpperCase(builder.charAt(i)));
                    }
                }
                return builder.toString();
            }
            default:
                return text;
        }
    }

    /** Lays the text out again after a change and resizes the sticker about its centre. */
    public void refreshLayout() {
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setFakeBoldText(bold);
        paint.setTextSkewX(italic ? -0.25f : 0f);
        paint.setLetterSpacing(letterSpacing / 100f);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThru);
        String shown = formatText();
        float lineWidth = 0;
        for (String line : shown.split("\n", -1)) {
            lineWidth = Math.max(lineWidth, paint.measureText(line));
        }
        int layoutWidth = Math.max(1, (int) Math.ceil(lineWidth + textSize * 0.3f));
        layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, layoutWidth)
                .setAlignment(textAlignment).setIncludePad(true).build();
        padding = (int) (textSize * (0.1f + backgroundPadding / 100f));
        float[] before = getWidth() > 0 ? new float[]{getWidth() / 2f, getHeight() / 2f} : null;
        if (before != null) getMatrix().mapPoints(before);
        width = layoutWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        if (before != null) {
            float[] after = {width / 2f, height / 2f};
            getMatrix().mapPoints(after);
            getMatrix().postTranslate(before[0] - after[0], before[1] - after[1]);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundColor != 0) {
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(textSize * 0.2f);
            drawable.setColor(withAlpha(backgroundColor, backgroundAlpha));
            int rim = (int) (textSize * 0.2f * strokeGradient / 100f);
            drawable.setStroke(rim, NONE.equals(strokeColor) ? 0 : withAlpha(strokeColor.getColor(), strokeAlpha));
            drawable.setBounds(0, 0, width, height);
            canvas.save();
            canvas.rotate(gradientRotation, width / 2f, height / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.translate(padding, padding);
        if (!NONE.equals(outlineColor)) {
            pass(Paint.Style.STROKE, textSize * 0.25f, outlineColor, outlineAlpha, outlineAngle * 3.6f, null);
            layout.draw(canvas);
        }
        if (!NONE.equals(shadowColor)) {
            canvas.save();
            canvas.translate(textSize * 0.06f, textSize * 0.06f);
            pass(Paint.Style.FILL, 0, shadowColor, shadowAlpha, 0, new BlurMaskFilter(textSize * 0.05f, BlurMaskFilter.Blur.NORMAL));
            layout.draw(canvas);
            canvas.restore();
        }
        if (!NONE.equals(strokeColor)) {
            pass(Paint.Style.STROKE, textSize * 0.15f * borderWidth / 100f, strokeColor, strokeAlpha, 0, null);
            layout.draw(canvas);
        }
        if (isFillColorEnabled()) {
            pass(Paint.Style.FILL, 0, fillColor, fillAlpha, 0, null);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    private void pass(Paint.Style style, float strokeWidth, GradientColorEntity color, int alpha, float angle, BlurMaskFilter mask) {
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setMaskFilter(mask);
        paint.setColor(color.getColor());
        if (color.getColors().length > 1) {
            float w = layout.getWidth(), h = layout.getHeight();
            double rad = Math.toRadians(angle + orientationAngle(color.getOrientation()));
            float dx = (float) Math.cos(rad) * w / 2f, dy = (float) Math.sin(rad) * h / 2f;
            paint.setShader(new LinearGradient(w / 2f - dx, h / 2f - dy, w / 2f + dx, h / 2f + dy,
                    color.getColors(), null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        paint.setAlpha(Color.alpha(color.getColor()) * alpha / 100);
    }

    /** Direction of a GradientDrawable.Orientation (TOP_BOTTOM ... TL_BR) in degrees. */
    private static float orientationAngle(int orientation) {
        return (90 + orientation * 45) % 360;
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((Color.alpha(color) * alpha / 100) << 24);
    }

    //endregion

    //region drafts and undo

    /** Text, font, fill colour and placement for a draft (the caller sets the index). */
    public DraftTextSticker createDraft() {
        DraftTextSticker draft = new DraftTextSticker();
        draft.setText(text);
        draft.setFontEntity(fontEntity);
        draft.setTextColor(fillColor.getColor());
        float[] values = new float[9];
        getMatrix().getValues(values);
        draft.setMatrixValues(values);
        return draft;
    }

    public void applyDraft(DraftTextSticker draft) {
        setText(draft.getText());
        setFontEntity(draft.getFontEntity());
        setFillColor(new GradientColorEntity(0, draft.getTextColor()), false);
        refreshLayout();
        if (draft.getMatrixValues() != null) {
            getMatrix().setValues(draft.getMatrixValues());
        }
    }

    /** Everything an edit of the text menu can change, to put back on undo. */
    public static final class State {
        private final Object[] values;

        private State(Object[] values) {
            this.values = values;
        }
    }

    public State saveState() {
        return new State(new Object[]{text, fontEntity, textFormat, textAlignment, underline, strikeThru, bold, italic,
                textConfig, styleIndex, fillColor, fillColorFromPicker, fillAlpha, savedFillAlpha, strokeColor,
                strokeColorFromPicker, strokeAlpha, savedStrokeAlpha, strokeGradient, savedStrokeGradient, shadowColor,
                shadowColorFromPicker, shadowAlpha, savedShadowAlpha, outlineColor, outlineColorFromPicker, outlineAlpha,
                savedOutlineAlpha, outlineAngle, savedOutlineAngle, backgroundColor, backgroundAlpha, backgroundPadding,
                borderWidth, letterSpacing, gradientRotation});
    }

    public void restoreState(State state) {
        Object[] v = state.values;
        int i = 0;
        text = (String) v[i++];
        setFontEntity((FontEntity) v[i++]);
        textFormat = (Integer) v[i++];
        textAlignment = (Layout.Alignment) v[i++];
        underline = (Boolean) v[i++];
        strikeThru = (Boolean) v[i++];
        bold = (Boolean) v[i++];
        italic = (Boolean) v[i++];
        textConfig = (TextConfig) v[i++];
        styleIndex = (Integer) v[i++];
        fillColor = (GradientColorEntity) v[i++];
        fillColorFromPicker = (Boolean) v[i++];
        fillAlpha = (Integer) v[i++];
        savedFillAlpha = (Integer) v[i++];
        strokeColor = (GradientColorEntity) v[i++];
        strokeColorFromPicker = (Boolean) v[i++];
        strokeAlpha = (Integer) v[i++];
        savedStrokeAlpha = (Integer) v[i++];
        strokeGradient = (Integer) v[i++];
        savedStrokeGradient = (Integer) v[i++];
        shadowColor = (GradientColorEntity) v[i++];
        shadowColorFromPicker = (Boolean) v[i++];
        shadowAlpha = (Integer) v[i++];
        savedShadowAlpha = (Integer) v[i++];
        outlineColor = (GradientColorEntity) v[i++];
        outlineColorFromPicker = (Boolean) v[i++];
        outlineAlpha = (Integer) v[i++];
        savedOutlineAlpha = (Integer) v[i++];
        outlineAngle = (Integer) v[i++];
        savedOutlineAngle = (Integer) v[i++];
        backgroundColor = (Integer) v[i++];
        backgroundAlpha = (Integer) v[i++];
        backgroundPadding = (Integer) v[i++];
        borderWidth = (Integer) v[i++];
        letterSpacing = (Integer) v[i++];
        gradientRotation = (Integer) v[i];
        refreshLayout();
    }

    //endregion
}

package draft;

import com.prisario.photoeditor.entity.FontEntity;

/**
 * A text sticker of a draft: its place in the sticker stack, its order of adding, its text, font,
 * colour and placement matrix (9 values).
 */
public class DraftTextSticker {

    private int index;
    private int order;
    private String text;
    private FontEntity fontEntity;
    private int textColor;
    private float[] matrixValues;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public void setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }
}

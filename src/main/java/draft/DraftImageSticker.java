package draft;


/**
 * A picture sticker of a draft: its place in the sticker stack, its order of adding, its picture
 * path and its placement matrix (9 values).
 */
public class DraftImageSticker {

    private int index;
    private int order;
    private String path;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }
}

package draft;

import com.welmerix.crop.CropConfig;

/**
 * A photo sticker of a draft: its place in the sticker stack, its picture file in the draft folder,
 * its crop and its placement matrix (9 values).
 */
public class DraftBitmapSticker {

    private int index;
    private String path;
    private CropConfig cropConfig;
    private float[] matrixValues;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }
}

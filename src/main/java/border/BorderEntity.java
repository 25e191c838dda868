package border;

import java.io.File;

/**
 * A style frame of the fit tool (assets config/fit_border.xml): its archive (a zip holding the
 * frame's mask, "mask.png", where the photo shows through, and its art, "layer.png", drawn over the
 * photo), unpacked into a folder of its own, and its thumbnail. The id is the archive's path on the
 * download server, which downloads report back by.
 */
public class BorderEntity {

    public static final String IMAGE_NAME = "mask.png";
    public static final String LAYER_NAME = "layer.png";

    private final String id;
    private final String zipName;
    private final String folderPath;
    private final String thumbName;

    public BorderEntity(String id, String zipName, String folderPath, String thumbName) {
        this.id = id;
        this.zipName = zipName;
        this.folderPath = folderPath;
        this.thumbName = thumbName;
    }

    public String getId() {
        return id;
    }

    /** Path of the archive on the device. */
    public String getZipName() {
        return zipName;
    }

    /** Folder the archive unpacks into. */
    public String getFolderPath() {
        return folderPath;
    }

    public String getImageName() {
        return IMAGE_NAME;
    }

    public String getLayerName() {
        return LAYER_NAME;
    }

    /** The thumbnail, as a path or URI an image loader takes. */
    public String getThumbName() {
        return thumbName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderEntity && ((BorderEntity) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return new File(zipName).getName();
    }
}

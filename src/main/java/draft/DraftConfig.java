package draft;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * The "config" file of a draft folder (JSON through JsonUtils): everything needed to rebuild the
 * editor. Collage: size and ratio, template and per-cell placement, padding/space/radius/border,
 * background (bgType 0 colour, 1 gradient index, 2 matte index, 3 image file), drawing layer,
 * frame and stickers; pictures are named by file inside the folder. Freestyle (type 2) uses the
 * same fields plus its own template and card layouts.
 */
public class DraftConfig {

    private String thumb;
    private int width;
    private int height;
    private int ratioPosition;
    private Template template;
    private int padding;
    private int space;
    private int radius;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    private int bgType;
    private Integer bgColor;
    private boolean pickerColor;
    private int gradientIndex;
    private int shaderIndex;
    private String bgImage;
    private String drawImage;
    private List<PhotoItem> photoItems = new ArrayList<>();
    private List<CollageLayoutEntity> collageLayoutEntities = new ArrayList<>();
    private FrameBean.Frame frame;
    private List<DraftImageSticker> imageStickers = new ArrayList<>();
    private List<DraftTextSticker> textStickers = new ArrayList<>();
    private List<DraftBitmapSticker> bitmapStickers = new ArrayList<>();
    private com.prisario.photoeditor.view.freestyle.template.Template freestyleTemplate;
    private List<DraftLayout> layouts;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRatioPosition() {
        return ratioPosition;
    }

    public void setRatioPosition(int ratioPosition) {
        this.ratioPosition = ratioPosition;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean pickerBorderColor) {
        this.pickerBorderColor = pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public Integer getBgColor() {
        return bgColor;
    }

    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public void setPickerColor(boolean pickerColor) {
        this.pickerColor = pickerColor;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    public int getShaderIndex() {
        return shaderIndex;
    }

    public void setShaderIndex(int shaderIndex) {
        this.shaderIndex = shaderIndex;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getDrawImage() {
        return drawImage;
    }

    public void setDrawImage(String drawImage) {
        this.drawImage = drawImage;
    }

    public List<PhotoItem> getPhotoItems() {
        return photoItems;
    }

    public void setPhotoItems(List<PhotoItem> photoItems) {
        this.photoItems = photoItems;
    }

    public List<CollageLayoutEntity> getCollageLayoutEntities() {
        return collageLayoutEntities;
    }

    public void setCollageLayoutEntities(List<CollageLayoutEntity> collageLayoutEntities) {
        this.collageLayoutEntities = collageLayoutEntities;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public List<DraftImageSticker> getImageStickers() {
        return imageStickers;
    }

    public void setImageStickers(List<DraftImageSticker> imageStickers) {
        this.imageStickers = imageStickers;
    }

    public List<DraftTextSticker> getTextStickers() {
        return textStickers;
    }

    public void setTextStickers(List<DraftTextSticker> textStickers) {
        this.textStickers = textStickers;
    }

    public List<DraftBitmapSticker> getBitmapStickers() {
        return bitmapStickers;
    }

    public void setBitmapStickers(List<DraftBitmapSticker> bitmapStickers) {
        this.bitmapStickers = bitmapStickers;
    }

    /** One photo of the collage: its file name in the draft folder. */
    /** Freestyle: the template the cards started from. */
    public com.prisario.photoeditor.view.freestyle.template.Template getFreestyleTemplate() {
        return freestyleTemplate;
    }

    public void setFreestyleTemplate(com.prisario.photoeditor.view.freestyle.template.Template freestyleTemplate) {
        this.freestyleTemplate = freestyleTemplate;
    }

    /** Freestyle: each card's place, size, turn and border; null in a collage draft. */
    public List<DraftLayout> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<DraftLayout> layouts) {
        this.layouts = layouts;
    }

    public static class PhotoItem {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * How the photo sits in one collage cell: which photo, its zoom, its offset (fractions of the
     * cell), its rotation in degrees and its flips.
     */
    public static class CollageLayoutEntity {
        private int photoIndex;
        private float scale = 1f;
        private float offsetX;
        private float offsetY;
        private int rotation;
        private boolean flipHorizontal;
        private boolean flipVertical;

        public int getPhotoIndex() {
            return photoIndex;
        }

        public void setPhotoIndex(int photoIndex) {
            this.photoIndex = photoIndex;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public boolean isFlipHorizontal() {
            return flipHorizontal;
        }

        public void setFlipHorizontal(boolean flipHorizontal) {
            this.flipHorizontal = flipHorizontal;
        }

        public boolean isFlipVertical() {
            return flipVertical;
        }

        public void setFlipVertical(boolean flipVertical) {
            this.flipVertical = flipVertical;
        }
    }

    /** A freestyle card: which photo, where (centre and width as fractions), turn and border. */
    public static class DraftLayout {
        private int photoIndex;
        private float x;
        private float y;
        private float scale;
        private float rotation;
        private int borderColor;
        private boolean pickerBorderColor;
        private int borderRatio;

        public int getPhotoIndex() {
            return photoIndex;
        }

        public void setPhotoIndex(int photoIndex) {
            this.photoIndex = photoIndex;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public boolean isPickerBorderColor() {
            return pickerBorderColor;
        }

        public void setPickerBorderColor(boolean pickerBorderColor) {
            this.pickerBorderColor = pickerBorderColor;
        }

        public int getBorderRatio() {
            return borderRatio;
        }

        public void setBorderRatio(int borderRatio) {
            this.borderRatio = borderRatio;
        }
    }
}

package event;

/**
 * Bus event: a sticker was picked and is to be added to the picture. Types: 0 custom sticker,
 * 1 built-in or recent sticker, 2 downloaded sticker.
 */
public class StickerEvent {
    private final int type;
    private final String path;

    public StickerEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}

package event;

/**
 * Bus event: the downloaded sticker packs changed; sticker menus and shop pages reload.
 */
public class StickerUpdateEvent {
}

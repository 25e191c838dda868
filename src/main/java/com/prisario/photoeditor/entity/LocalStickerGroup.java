package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * A sticker group bundled with the app (config/local_sticker.json): its tab icon and stickers,
 * paths under the assets.
 */
public class LocalStickerGroup {

    private String groupIcon;
    private List<LocalSticker> stickerList;

    public String getGroupIcon() {
        return groupIcon;
    }

    public List<LocalSticker> getStickerList() {
        return stickerList;
    }
}

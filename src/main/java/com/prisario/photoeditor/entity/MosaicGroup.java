package com.prisario.photoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/** A group of mosaic kinds (assets config/mosaic.xml). */
public class MosaicGroup {

    private final List<MosaicEntity> mosaicList = new ArrayList<>();

    public List<MosaicEntity> getMosaicList() {
        return mosaicList;
    }

    /** One mosaic kind: its type (pixel, triangle, tile) and thumbnail. */
    public static class MosaicEntity {

        private final String type;
        private final String thumbPath;

        public MosaicEntity(String type, String thumbPath) {
            this.type = type;
            this.thumbPath = thumbPath;
        }

        public String getType() {
            return type;
        }

        public String getThumbPath() {
            return thumbPath;
        }
    }
}

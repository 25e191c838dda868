package com.prisario.photoeditor.entity;

/**
 * One sticker picture by path (a bundled asset, a recent one, or a custom cut-out).
 */
public class LocalSticker {

    private String path;

    public LocalSticker() {
    }

    public LocalSticker(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalSticker && path != null && path.equals(((LocalSticker) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

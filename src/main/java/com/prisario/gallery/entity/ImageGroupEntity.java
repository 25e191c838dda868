package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled run of items, such as the photos of one day.
 */
public class ImageGroupEntity {

    private String title;
    private final List<ImageEntity> images = new ArrayList<>();

    public ImageGroupEntity() {
    }

    public ImageGroupEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public List<ImageEntity> getEntities() {
        return images;
    }
}

package com.prisario.camera.watermark;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the watermark panel: a named group of the resource list and its watermarks.
 */
public class WatermarkGroup {

    private String name;
    private String type;
    private final List<WaterMarkInfo> watermarks = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The page's tab title. */
    public String getTitle() {
        return name;
    }

    public void addWaterMark(WaterMarkInfo info) {
        watermarks.add(info);
    }

    public List<WaterMarkInfo> getWatermarks() {
        return watermarks;
    }
}

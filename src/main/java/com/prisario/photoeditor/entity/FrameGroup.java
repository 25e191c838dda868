package com.prisario.photoeditor.entity;

/**
 * A tab of a frame menu (see BgGroup for the index rule: negative = built-in page).
 */
public class FrameGroup {

    private final int resourcesIndex;
    private final int iconId;
    private final String iconPath;
    private final String name;

    public FrameGroup(int resourcesIndex, int iconId, String iconPath, String name) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.iconPath = iconPath;
        this.name = name;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }
}

package com.prisario.photoeditor.entity;

/**
 * A tab of a background menu. A negative resources index marks a built-in page (-1 blur, -2 colour,
 * -3 gradient, -4 matte) shown with the icon resource; from 0 on it is the position of an online
 * group, shown with the icon at iconPath. The name is not kept: the tabs show icons only.
 */
public class BgGroup {

    private final int resourcesIndex;
    private final int iconId;
    private final String iconPath;

    public BgGroup(int resourcesIndex, int iconId, String iconPath, String name) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.iconPath = iconPath;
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
}

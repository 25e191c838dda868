package com.prisario.photoeditor.view.collage;

/**
 * What {@link CollageView} tells its editor: cells tapped or selected, the selection dropped,
 * photos added or deleted, the template changed.
 */
public abstract class CollageOperateListener {

    public void onItemClick(CollageItem collageItem) {
    }

    public void onItemSelected(CollageItem collageItem) {
    }

    public void onLayoutUnselected() {
    }

    public void onPhotoAdded() {
    }

    public void onPhotoDeleted() {
    }

    public void onTemplateChanged() {
    }
}

/*
 * Wraps one CameraMode as a list item with visibility, edit and remove flags. Equality and hashing
 * use the mode alone, so two items with the same mode are equal and hash alike whatever their
 * flags.
 */
package app.cameramodule;

import java.util.Objects;

import com.prisario.cameratab.module.CameraMode;

import item.BaseItem;
import item.ItemFlags;

public class CameraModuleItem extends BaseItem implements ItemFlags {
    private boolean visible = true;
    private boolean editable = true;
    private boolean removable = true;

    private CameraMode module;

    /**
     * Leaves all three flags at their field default of true.
     */
    public CameraModuleItem(CameraMode module) {
        this.module = module;
    }

    public CameraModuleItem(CameraMode module, boolean visible, boolean editable, boolean removable) {
        this.module = module;
        this.visible = visible;
        this.editable = editable;
        this.removable = removable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isRemovable() {
        return removable;
    }

    public CameraMode getModule() {
        return module;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraModuleItem that = (CameraModuleItem) o;
        return Objects.equals(module, that.module);
    }

    @Override
    public int hashCode() {
        return Objects.hash(module);
    }

    @Override
    public String toString() {
        // Shows the enum constant's name, which needs a non-null module.
        return module.name();
    }
}

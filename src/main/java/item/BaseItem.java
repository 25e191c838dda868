package item;

/**
 * An item of an arrangeable list: by default shown, movable and removable.
 */
public abstract class BaseItem implements ItemFlags {

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }
}

package item;

/**
 * What the user may do with an item of an arrangeable list.
 */
public interface ItemFlags {

    boolean isVisible();

    /** May be picked up and moved. */
    boolean isEditable();

    /** May leave its list for another one. */
    boolean isRemovable();
}

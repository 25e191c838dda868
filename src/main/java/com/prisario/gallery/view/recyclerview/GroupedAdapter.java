package com.prisario.gallery.view.recyclerview;

/**
 * An adapter whose rows fall into titled groups: the title of the group a position belongs to is
 * drawn by {@link GroupHeaderDecoration} as the sticky header. Adapters name it either way.
 */
public interface GroupedAdapter {

    default String getHeaderText(int position) {
        return getSectionTitle(position);
    }

    default String getSectionTitle(int position) {
        return "";
    }
}

package config;

import java.util.List;

import filter.Filter;

/**
 * A filter catalogue as the editors' filter pages list it: filter sets (set 0 stands for no
 * filter), the filters of each set, and the filter that means "none".
 */
public interface FilterConfig {

    /** The filter that leaves the picture as it is; the same object on every call. */
    Filter getDefaultFilter();

    /** The sets (app.filter.FilterSet), in the order the set list shows them. */
    List getFilterSets();

    /** The filters of set {@code set} (an index into {@link #getFilterSets()}). */
    List getFilters(int set);

    /** Every filter of every set. */
    List listAll();

    /** How many filters set {@code set} holds. */
    int typeCount(int set);

    /** The name shown under a filter's thumbnail, found by that thumbnail. */
    String getFilterName(int thumbRes);
}

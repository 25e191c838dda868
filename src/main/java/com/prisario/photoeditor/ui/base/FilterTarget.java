package com.prisario.photoeditor.ui.base;

import filter.Filter;

/**
 * A view whose photos all take one filter and one glitch effect: what {@link BaseFilterPager} and
 * {@link BaseGlitchPager} change. A setter filters the photos again.
 */
public interface FilterTarget {

    Filter getFilter();

    void setFilter(Filter filter);

    Filter getGlitchFilter();

    /** A glitch effect for every photo (null: none). */
    void setGlitchFilter(Filter glitchFilter);
}

package com.lb.library;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe list helpers: a null list counts as empty.
 */
public abstract class ListUtil {

    public interface Condition {
        boolean test(Object o);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when index is outside 0..size-1, including for a null list.
     */
    public static boolean isIndexInvalid(List<?> list, int index) {
        return index < 0 || index >= size(list);
    }

    /**
     * Same size and equal elements in the same order; two null lists are the same.
     */
    public static boolean isSameList(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every element the condition accepts; returns how many were removed.
     */
    public static int removeIf(List<?> list, Condition condition) {
        if (list == null) {
            return 0;
        }
        int removed = 0;
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            if (condition.test(it.next())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}

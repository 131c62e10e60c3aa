package com.bririvio.intelligent.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class TemporaryPassCHActivity_$$ExternalSynthetic2 {
    /**
     * Copies the array into a new list and wraps it read-only, so later changes to the array never
     * show through. Any null element throws NullPointerException, even if some elements were
     * already added.
     */
    public static List copyToUnmodifiableList(final Object[] array) {
        final ArrayList<Object> clones;
        List list;
        List unmodifiableList = list = (clones = new ArrayList<Object>(array.length));
        for (final Object o : array) {
            Objects.requireNonNull(o);
            list.add(o);
        }
        return Collections.unmodifiableList((List<?>)unmodifiableList);
    }
}

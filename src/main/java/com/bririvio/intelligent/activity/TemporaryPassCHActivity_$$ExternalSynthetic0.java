package com.bririvio.intelligent.activity;

import java.util.List;

public class TemporaryPassCHActivity_$$ExternalSynthetic0 {
    /**
     * Wraps a single element in an unmodifiable list; a null argument throws.
     */
    public static List listOf(Object arg0) {
        return TemporaryPassCHActivity_$$ExternalSynthetic2.copyToUnmodifiableList(new Object[] {arg0});
    }
}

package com.bririvio.intelligent.activity;

import java.util.List;

public class TemporaryPassCHActivity_$$ExternalSynthetic1 {
    /**
     * Builds an unmodifiable three-element list in argument order; any null argument throws.
     */
    public static List listOf(Object arg0, Object arg1, Object arg2) {
        return TemporaryPassCHActivity_$$ExternalSynthetic2.copyToUnmodifiableList(new Object[] {arg0, arg1, arg2});
    }
}

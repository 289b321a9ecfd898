/*
 * Throws NullPointerException at once on null and otherwise returns its argument, so it can wrap
 * an expression inline.
 */
package com.b5m.b5c.utils;

/**
 * 参数检查
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

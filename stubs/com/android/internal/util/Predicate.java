// Stand-in for Android's hidden com.android.internal.util.Predicate, gone from the platform but still used by Fresco 1.3.0.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

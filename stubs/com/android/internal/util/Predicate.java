// Stand-in for the hidden Android platform interface com.android.internal.util.Predicate, which Fresco 0.8.1
// refers to and which the android-all (API 35) jar no longer contains.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

/*
 * Forwards a class lookup to the given cache's get method and returns its result unchanged.
 */
package org.webrtc;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class CtorCacheLookup {
    public static Object lookup(ClassValueCtorCache$cache$1 cache, Class<?> aClass) {
        return cache.get(aClass);
    }
}

/*
 * Reads the static cache of kotlinx-coroutines' ClassValueCtorCache by reflection and passes it,
 * with IllegalStateException, to CtorCacheLookup.lookup. lookup must give back a function that
 * copies an exception into one of the same class and message.
 */
package org.webrtc;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Outside the sandbox, kotlinx-coroutines' probe of android.os.Build breaks it for later tests.
@RunWith(RobolectricTestRunner.class)
public class CtorCacheLookupTest {
  @Test
  @SuppressWarnings("unchecked")
  public void yieldsTheFunctionThatCopiesTheException() throws Exception {
    Field field = Class.forName("kotlinx.coroutines.internal.ClassValueCtorCache").getDeclaredField("cache");
    field.setAccessible(true);
    Object cache = field.get(null);
    // lookup is found with the cache's runtime class as its first parameter type.
    Function1<Throwable, Throwable> copy = (Function1<Throwable, Throwable>) CtorCacheLookup.class
        .getMethod("lookup", cache.getClass(), Class.class).invoke(null, cache, IllegalStateException.class);
    Throwable copied = copy.invoke(new IllegalStateException("lost"));
    assertEquals(IllegalStateException.class, copied.getClass());
    assertEquals("lost", copied.getMessage());
  }
}

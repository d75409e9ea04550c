// Compile-only declaration of kotlinx-coroutines' ClassValueCtorCache$cache$1, which javac can't
// name from its class file; read through -sourcepath, never compiled: the real class runs.
package kotlinx.coroutines.internal;

public final class ClassValueCtorCache$cache$1 extends ClassValue<Object> {
  @Override
  protected Object computeValue(Class<?> type) {
    return null;
  }
}

/*
 * Finds the Unsafe singleton by reflection and can be run as a privileged action.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeLoader implements PrivilegedExceptionAction<Object> {

  public static final Unsafe getUnsafe() throws IllegalAccessException {
    // Scans Unsafe's declared fields and returns the first static field holding an Unsafe
    // instance, or null if none does.
    for (Field declaredField : Unsafe.class.getDeclaredFields()) {
      declaredField.setAccessible(true);
      Object obj = declaredField.get(null);
      if (Unsafe.class.isInstance(obj)) {
        return (Unsafe) Unsafe.class.cast(obj);
      }
    }
    return null;
  }

  @Override
  public final Object run() throws IllegalAccessException {
    return getUnsafe();
  }
}

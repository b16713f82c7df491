/*
 * Keeps a map from data class to rewinder factory, plus one shared fallback factory that wraps any
 * object in a rewinder handing that same object back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FactoryRegistry {

  public static final Rewinder.Factory<?> fallbackFactory = new Rewinder.Factory<Object>() {

    @Override
    public Rewinder<Object> create(Object instance) {

      return new ConstantInstance(instance);

    }

    @Override
    public Class<Object> dataClass() {

      // The fallback is not tied to any one class, so asking it for its data class throws.
      throw new UnsupportedOperationException("Not implemented");

    }
  };

  public final Map<Class<?>, Rewinder.Factory<?>> factories;

  public FactoryRegistry() {

    factories = new HashMap<>();

  }

  public static final class ConstantInstance implements Rewinder<Object> {

    /**
     * Set once in the constructor and returned as is by getValue.
     */
    public final Object value;

    public ConstantInstance(Object value) {

      this.value = value;

    }

    @Override
    public Object getValue() {

      return value;

    }

    @Override
    public void release() {

      // Nothing is held that needs releasing.

    }
  }
}

package unnamed;

/**
 * A {@link Provider2} implementation which uses the double-check idiom for lazy initialization. Once initialized,
 * the provider keeps a strong reference to the created instance which cannot be garbage collected through the life
 * of this provider.
 */
public final class DoubleCheckProvider<T> implements Provider2<T>, Lazy<T> {
  /**
   * A private sentinel that matches no real result, so a null from the delegate is still cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider2<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public DoubleCheckProvider(Provider2<T> delegate) {
    this.delegate = delegate;
  }

  public static Object throwRecursive(Object curInstance, Object newInstance) {
    // A re-entrant get() inside delegate.get() may already have stored a value. The same object is
    // accepted, but a different one throws.
    if (curInstance != UNINITIALIZED && curInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + curInstance
              + " & "
              + newInstance
              + ". This is likely due to a "
              + "circular dependency.");
    }
    return newInstance;
  }


  @Override
  public T get() {
    // The first read is taken outside the lock, and the lock is entered only while uninitialized.
    // volatile makes a stored instance visible to other threads.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // synchronized is reentrant, so the same thread can call get() again from here.
          result = delegate.get();
          throwRecursive(instance, result);
          instance = result;
          /* Null out the reference to the provider. We are never going to need it again, so we can
           * make it eligible for GC. */
          delegate = null;
        }
      }
    }
    return (T) result;
  }
}

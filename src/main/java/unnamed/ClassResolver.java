/*
 * Maps a class to a ProtoSource, and reports whether such a mapping is available.
 */
package unnamed;

public interface ClassResolver {
  ProtoSource resolve(Class<?> aClass);

  boolean canResolve(Class<?> aClass);
}

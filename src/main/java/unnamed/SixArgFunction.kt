package unnamed

/**
 * Represents a function with six arguments.
 */
public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : ci0<R>

/*
 * Maps one value of type T to a value of type U.
 */
package unnamed;

public interface Mapper2<T, U> {

  U map(T data);

}

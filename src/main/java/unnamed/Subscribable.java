/*
 * Generic push source taking a Subscriber of T or any supertype.
 */
package unnamed;

public interface Subscribable<T> {
   void subscribe(Subscriber<? super T> subscriber);
}

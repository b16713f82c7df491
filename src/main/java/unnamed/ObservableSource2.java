/*
 * Source that delivers items of type T to an Observer2 once it is subscribed.
 */
package unnamed;

public interface ObservableSource2<T> {

    void subscribe(Observer2<? super T> s);
}

/*
 * Single-method callback that receives a Request2, typed by its result, to enqueue.
 */
package unnamed;

public interface CompletionListener2<TResult> {
    void enqueue(Request2<TResult> request);
}

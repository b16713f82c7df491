/*
 * Callback interface that receives a single result of type TResult.
 */
package unnamed;

public interface ResultHandler<TResult> {

    void handle(TResult result);
}

/*
 * Callback pair that reports either completion or the Throwable that ended the work.
 */
package unnamed;

public interface CompletionListener {

    void onComplete();

    void onError(Throwable err);
}

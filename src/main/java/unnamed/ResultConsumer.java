/*
 * Callback that receives one result typed to a SafetyNetResult subtype.
 */
package unnamed;

public interface ResultConsumer<R extends SafetyNetResult> {
    void onResult(R r);
}

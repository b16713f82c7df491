/*
 * Declares a single callback that receives an mz1 source, a q80 value and a uz1 result.
 */
package unnamed;

public interface ResultCallback {
    void onPermissionResult(mz1 source, q80 value, uz1 result);
}

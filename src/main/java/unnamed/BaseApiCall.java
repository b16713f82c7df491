/*
 * Binds an API call to a Play services client, supplying dl1.a.
 */
package unnamed;

public abstract class BaseApiCall<R extends dj1> extends com.google.android.gms.common.api.internal.a<R, r33> {
  public BaseApiCall(com.google.android.gms.common.api.c client) {
    super(dl1.a, client);
  }
}

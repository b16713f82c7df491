/*
 * Transforms a typed resource, given a context and two ints; implementations also act as a
 * CacheKey.
 */
package unnamed;

import android.content.Context;

public interface ImageTransformation<T> extends CacheKey {
  TypedProvider<T> transform(Context paramContext, TypedProvider<T> paramResource, int paramInt1, int paramInt2);
}

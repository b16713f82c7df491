/*
 * Glide load callback, where a receives the failure and h receives the typed provider with its
 * data source.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface ji1 {
    void a(GlideException exception);

    void h(fi1<?> typedProvider, zx dataSource);
}

package unnamed;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
* Adds components to the given Glide {@link Registry}.
*/
@Deprecated
public interface LegacyComponentRegistrar {

    /**
     * Called with the Registry that components should be added to.
     */
    void registerComponents(Context context, ImageLoader loader, Registry registry);
}

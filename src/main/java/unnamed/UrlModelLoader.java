/*
 * Serves URL models by wrapping each one in a RemoteUrl and passing it to a loader for RemoteUrl
 * models. The factory obtains that loader from the multi-loader factory.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads {@link URL}s by delegating to a loader for {@link RemoteUrl} models.
 */
public class UrlModelLoader implements DataLoader {
  public final DataLoader<RemoteUrl, InputStream> modelLoader;

  public UrlModelLoader(DataLoader<RemoteUrl, InputStream> modelLoader) {
    this.modelLoader = modelLoader;
  }

  @Override
  public boolean handles(Object model) {
    // Any URL is accepted. A model that is not a URL fails the cast with ClassCastException
    // instead of returning false.
    URL url = (URL) model;
    return true;
  }

  @Override
  public DataLoader.LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
    URL url = (URL) model;
    // Width, height and options pass through unchanged. Only the model is converted.
    return modelLoader.buildLoadData(new RemoteUrl(url), width, height, options);
  }

  /**
   * The factory for {@link UrlModelLoader}s.
   */
  public static class Factory implements DataLoaderFactory<URL, InputStream> {
    @Override
    public DataLoader<URL, InputStream> build(MultiLoaderFactory multiFactory) {
      // The RemoteUrl-to-InputStream loader is resolved once per build call.
      return new UrlModelLoader(multiFactory.build(RemoteUrl.class, InputStream.class));
    }
  }
}

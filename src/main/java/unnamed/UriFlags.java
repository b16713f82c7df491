/*
 * Holds a Uri and a bypass flag shared by the typed flags it creates through its define methods.
 */
package unnamed;

import android.net.Uri;

public final class UriFlags {
  public final Uri uri;
  public final boolean bypass;

  public UriFlags(String str, Uri uri, boolean bypass) {
    this.uri = uri;
    this.bypass = bypass;
  }

  public UriFlags(Uri uri) {
    this(null, uri, false);
  }

  /**
   * Primitive defaults are boxed. Long and string flags share ValueUriFlag with tags 0 and 1,
   * while booleans use BooleanUriFlag.
   */
  public final UriFlag<Long> defineLong(String name, long defaultValue) {
    Long defaultVal = Long.valueOf(defaultValue);
    return new ValueUriFlag(this, name, defaultVal, 0); 
  }

  public final UriFlag<String> defineString(String name, String defaultValue) {
    return new ValueUriFlag(this, name, defaultValue, 1);  
  }

  public final UriFlag<Boolean> defineBoolean(String name, boolean defaultValue) {
    Boolean defaultVal = Boolean.valueOf(defaultValue);
    return new BooleanUriFlag(this, name, defaultVal);
  }
}

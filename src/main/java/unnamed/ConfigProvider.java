/*
 * Supplies header maps; DEFAULT is a tt0 built from a fresh tt0.a's map.
 */
package unnamed;

import java.util.Map;

public interface ConfigProvider {

  ConfigProvider DEFAULT = createDefault();

  static ConfigProvider createDefault() {
    tt0.a builder = new tt0.a();
    return new tt0(builder.a);
  }

  Map<String, String> getHeaders();
}

/*
 * Receives details of a failed request: path, status, cause, body, headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {

  void onFailed(String path, int statusCode, Throwable cause, byte[] requestBody, Map<String, List<String>> headers);
}

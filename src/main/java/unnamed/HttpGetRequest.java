/*
 * Performs a blocking HTTPS GET and returns its status code and UTF-8 body as an HttpResult.
 * execute first builds the full URL from url and the params map with buildUrl. It then opens the
 * connection with 10-second timeouts and the entries of headers, which starts empty and so must be
 * filled before execute runs. The stream and connection are closed in finally whether the call
 * returns or throws.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;

    public HttpGetRequest(String str, Map<String, String> map) {
        this.url = str;
        this.params = map;
        this.headers = new HashMap();
    }

    /**
     * Pairs come out in the map's iteration order. An empty params map returns the base URL
     * unchanged.
     */
    public final String buildUrl(String str, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return str;
        }
        Map.Entry<String, String> entry = it.next();
        // Keys and values are written as given, and a null value becomes an empty string; for
        // example, an entry b with a null value yields b=.
        sb.append(entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
        while (it.hasNext()) {
            Map.Entry<String, String> nextEntry = it.next();
            StringBuilder pair = kc.l("&");
            pair.append(nextEntry.getKey());
            pair.append("=");
            pair.append(nextEntry.getValue() != null ? nextEntry.getValue() : "");
            sb.append(pair.toString());
        }
        String query = sb.toString();
        if (query.isEmpty()) {
            return str;
        }
        // When the base URL already holds a ?, the pairs are attached with an & separator unless
        // it already ends in &. Otherwise a ? starts the query.
        if (str.contains("?")) {
            if (!str.endsWith("&")) {
                query = DurationFormatter.concat("&", query);
            }
            return DurationFormatter.concat(str, query);
        }
        return DurationFormatter.concatTriple(str, "?", query);
    }

    public HttpResult execute() throws IOException {
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        try {
            String requestUrl = buildUrl(this.url, this.params);
            String message = "GET Request URL: " + requestUrl;
            // Level 2 is Log.VERBOSE, so the URL is logged only when verbose logging is enabled
            // for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            httpsURLConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            // Both timeouts are 10000 ms, so a stalled connect or read fails with an IOException
            // after ten seconds instead of blocking indefinitely.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            // HttpURLConnection throws from getInputStream for error statuses such as 404. Those
            // reach the caller as IOException rather than as an HttpResult.
            inputStream = httpsURLConnection.getInputStream();
            String body = null;
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();
                while (true) {
                    // Reads 8192-char chunks until read returns -1 at end of stream, appending
                    // only the count actually read from each chunk.
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    sb.append(buffer, 0, read);
                }
                body = sb.toString();
            }
            return new HttpResult(responseCode, body);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }
}

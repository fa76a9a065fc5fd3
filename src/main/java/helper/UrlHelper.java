/*
 * Reads the query parameters of a URL string into a map and tells web addresses apart by their
 * scheme prefix, through one shared instance.
 */
package helper;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URL checks and query parameters.
 */
public class UrlHelper {

    private static final UrlHelper instance = new UrlHelper();

    public static UrlHelper getInstance() {
        return instance;
    }

    /**
     * Query parameters, decoded; an empty map for null or a URL without a query.
     */
    public Map<String, String> getParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto:x have no query part, and asking them for parameter names
        // throws, so they return the empty map.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // A name that appears more than once keeps only its first value, because
            // getQueryParameter returns the first match.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

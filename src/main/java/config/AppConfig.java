/*
 * Holds the server base URL and the URLs built from it as mutable statics.
 */
package config;

/**
 * App-wide settings. App.onCreate calls setBaseUrl with the manifest meta-data API_BASE_URL
 * before any screen runs, so before any URL here, in ApiUrls or in ApiPaths is first read.
 */
public class AppConfig {

    public static String BASE_URL;

    public static final boolean STATS_ENABLED = false;

    /** {0} app version name, {1} channel. */
    public static String URL_APP_UPDATE;

    /** POST form: file. */
    public static String URL_UPLOAD_IMAGE;

    public static void setBaseUrl(String baseUrl) {
        // The derived URLs are rebuilt from the argument so they always match BASE_URL; a null
        // argument yields strings starting with "null".
        BASE_URL = baseUrl;
        URL_APP_UPDATE = baseUrl + "api/app/version?version={0}&channel={1}";
        URL_UPLOAD_IMAGE = baseUrl + "api/upload/image";
    }
}

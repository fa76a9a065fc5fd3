package config;

/**
 * App-wide settings. BASE_URL is replaced in App.onCreate from the manifest meta-data
 * API_BASE_URL, before any URL constant (here, in ApiUrls or in ApiPaths) is first read.
 */
public class AppConfig {

    public static String BASE_URL = "http://127.0.0.1:8765/";

    public static final boolean STATS_ENABLED = false;

    /** {0} app version name, {1} channel. */
    public static final String URL_APP_UPDATE = BASE_URL + "api/app/version?version={0}&channel={1}";

    /** POST form: file. */
    public static final String URL_UPLOAD_IMAGE = BASE_URL + "api/upload/image";
}

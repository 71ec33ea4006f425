package unnamed;

/**
 * Where the app's server is. The setting is the system property raccoon.server; without it the
 * app asks this machine (the replacement server in stubs/ listens there by default).
 */
public final class AppConstants {
    public static final String BASE_URL = System.getProperty("raccoon.server", "http://localhost:8421");
    /** The app's key for its server's city search. */
    public static final String KEY = "dialogwidget";

    private AppConstants() {
    }
}

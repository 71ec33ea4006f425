/*
 * Holds the server's base address, read once from a system property, and builds the header that
 * identifies the signed-in account in requests.
 */
package unnamed;

import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.proto.PbData;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the app's server is. The setting is the system property raccoon.server; without it the
 * app asks this machine (the replacement server in stubs/ listens there by default).
 */
public final class AppConstants {
    public static final String BASE_URL = System.getProperty("raccoon.server", "http://localhost:8421");
    /** The app's key for its server's city search. */
    public static final String KEY = "dialogwidget";
    /** The server's address, as the news widgets name it. */
    public static final String API_HOST = BASE_URL;


    private AppConstants() {
    }

    /** What names the signed-in user to the app's server: the header token, the account's user id. */
    public static Map<String, String> getHeaders() {
        // A new map on every call, so callers may change it freely.
        Map<String, String> headers = new HashMap<>();
        PbData.AccountInfo account = RaccoonComm.getAccount();
        // With no signed-in account the map is empty and requests carry no token.
        if (account != null) {
            headers.put("token", account.getStrUserId());
        }
        return headers;
    }
}

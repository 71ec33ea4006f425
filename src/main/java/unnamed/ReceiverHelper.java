/*
 * Registers system broadcasts for widgets through one shared singleton, wrapping each callback in
 * its own BroadcastReceiver on the application context. The map from callback to receiver is what
 * lets unregister find the right receiver later. Both methods are synchronized, so the map and the
 * context registrations change together.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.util.HashMap;
import java.util.Map;

/** System broadcasts for widgets: each callback gets its own receiver on the app's context. */
public final class ReceiverHelper {
    public static final ReceiverHelper INSTANCE = new ReceiverHelper();

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Keyed by the callback object itself, so each callback holds at most one receiver at a time.
     */
    private final Map<ReceiverCallback, BroadcastReceiver> receivers = new HashMap<>();

    private ReceiverHelper() {
    }

    /** A callback registered again replaces its earlier filter. */
    public synchronized void register(IntentFilter filter, ReceiverCallback callback) {
        // Dropping any earlier receiver first stops the callback from being called twice per
        // broadcast and leaves no old registration on the context.
        unregister(callback);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceive(context, intent);
            }
        };
        receivers.put(callback, receiver);
        ContextCompat.registerReceiver(UsageStatsUtils.getAppContext(), receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public synchronized void unregister(ReceiverCallback callback) {
        // An unknown callback finds nothing and is ignored, so unregister may be called more than
        // once.
        BroadcastReceiver receiver = receivers.remove(callback);
        if (receiver != null) {
            UsageStatsUtils.getAppContext().unregisterReceiver(receiver);
        }
    }
}

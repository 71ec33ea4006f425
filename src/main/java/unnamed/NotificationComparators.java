/*
 * Holds comparators for notification data. byPostTime compares b against a, so larger post times
 * sort first.
 */
package unnamed;

import com.jalnezo.comm.widget.global.service.CommNotificationListenerService.NotificationData;

import java.util.Comparator;

/** Orders of a notification box's notifications. */
public final class NotificationComparators {
    /** The newest first. */
    public static final Comparator<NotificationData> byPostTime = (a, b) -> Long.compare(b.postTime, a.postTime);

    private NotificationComparators() {
    }
}

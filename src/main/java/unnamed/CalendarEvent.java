/*
 * An immutable pair of an event's title and its already formatted time text, built by
 * CalendarUtils.query from each cursor row.
 */
package unnamed;

/** An event of today from the phone's calendar: its title and when ("10:00 - 11:00", or all day). */
public class CalendarEvent {
    private final String title;
    private final String time;

    public CalendarEvent(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}

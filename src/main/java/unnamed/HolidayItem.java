/*
 * Pairs a holiday's name and date with a day count that is computed by the caller and fixed at
 * construction, so it is not updated as days pass.
 */
package unnamed;

/** A coming statutory holiday: its name and main date, and the days until it. */
public class HolidayItem {
    public final Detail detail;
    public final long days;

    public HolidayItem(Detail detail, long days) {
        this.detail = detail;
        this.days = days;
    }

    public static class Detail {
        public final String name;
        /** yyyy-MM-dd. */
        public final String date;

        public Detail(String name, String date) {
            this.name = name;
            this.date = date;
        }
    }
}

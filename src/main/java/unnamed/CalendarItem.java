/*
 * Describes one grid cell, with every field final so a cell never changes once built. isToday
 * checks enabled first, so a padding cell with time 0 is never compared with today.
 */
package unnamed;

/** A cell of a month grid: the day's number, its lunar label and date; a padding cell is disabled. */
public class CalendarItem {
    public final String text;
    public final String lunar;
    /** Midnight of the day (ms); 0 for a padding cell. */
    public final long time;
    public final int flag;
    public final boolean enabled;

    public CalendarItem(String text, String lunar, long time, int flag, boolean enabled) {
        this.text = text;
        this.lunar = lunar;
        this.time = time;
        this.flag = flag;
        this.enabled = enabled;
    }

    /** The cell is today. */
    public boolean isToday() {
        return enabled && DayUtils.daysUntil(time) == 0;
    }
}

/*
 * Builds a one-line daily message from a Calendar fixed at construction: the date and weekday,
 * then either a weekend note or the days to Saturday, then the nearest fixed-date holiday as found
 * by daysUntil. A holiday falling today replaces the countdown with a greeting.
 */
package unnamed;

import java.util.Calendar;

/**
 * The slacker's line of the day (toString): today's date and weekday, the days left to the
 * weekend and to the next holiday of fixed date. PHRASES are the slacker's sayings.
 */
public class FishPhrases {
    public static final String[] PHRASES = {
            "工作再累，也别忘了摸鱼。",
            "上班是为了下班。",
            "喝口水，看看窗外，休息一下眼睛。",
            "站起来走走，带薪去趟洗手间。",
            "钱是老板的，身体是自己的。",
            "今天做不完的，明天还能做。",
            "摸鱼一时爽，一直摸鱼一直爽。",
            "伸个懒腰，离下班又近了一点。"
    };
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** Month (1-12), day and name of each holiday of fixed date. */
    private static final Object[][] HOLIDAYS = {{1, 1, "元旦"}, {5, 1, "劳动节"}, {10, 1, "国庆节"}};

    /**
     * Set once in the constructor, so an instance kept for several days keeps reporting the day it
     * was made.
     */
    private final Calendar today = Calendar.getInstance();

    public FishPhrases() {
        today.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        int weekday = today.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // WEEKDAYS.
        StringBuilder line = new StringBuilder("【摸鱼办】今天是")
                .append(today.get(Calendar.MONTH) + 1).append("月").append(today.get(Calendar.DAY_OF_MONTH)).append("日，")
                .append(WEEKDAYS[weekday - 1]).append("。");
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
            line.append("今天是周末，好好休息！");
        } else {
            // Saturday is 7, so a Wednesday (4) gives 3 days to go.
            line.append("距离周末还有").append(Calendar.SATURDAY - weekday).append("天，");
        }
        // Keeps the holiday with the fewest days ahead; on a tie the earlier entry in HOLIDAYS
        // stays.
        int nearest = Integer.MAX_VALUE;
        String holiday = null;
        for (Object[] h : HOLIDAYS) {
            int days = daysUntil((Integer) h[0], (Integer) h[1]);
            if (days < nearest) {
                nearest = days;
                holiday = (String) h[2];
            }
        }
        // Zero days means the holiday is today, and the line ends there without a countdown.
        if (nearest == 0) {
            return line.append("今天是").append(holiday).append("！").toString();
        }
        return line.append("距离").append(holiday).append("还有").append(nearest).append("天。").toString();
    }

    /** Days from today to the next month/day, 0 when it is today. */
    private int daysUntil(int month, int day) {
        // Both ends sit at noon of their day, so a daylight-saving change shifts the difference by
        // an hour at most, which the rounding below absorbs.
        Calendar start = (Calendar) today.clone();
        start.set(Calendar.HOUR_OF_DAY, 12);
        Calendar next = (Calendar) start.clone();
        next.set(Calendar.MONTH, month - 1);
        next.set(Calendar.DAY_OF_MONTH, day);
        // A date already past this year moves to next year; today is not before start, so it gives
        // 0. On 31 December, 1 January becomes the next year's and gives 1.
        if (next.before(start)) {
            next.add(Calendar.YEAR, 1);
        }
        return (int) Math.round((next.getTimeInMillis() - start.getTimeInMillis()) / 86_400_000.0);
    }
}

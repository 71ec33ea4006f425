/*
 * A setting row that shows the countdown's stored start day and, when tapped, opens a date picker
 * on that day.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.example.raccoon.dialogwidget.R;

import java.util.Calendar;

/** The day a countdown counts from or to, picked in a date dialog (TargetDateSetListener saves it). */
public class CountdownDateDialog extends BaseSettingDialog {
    @Override
    protected int getTitle() {
        return R.string.design_countdown_date;
    }

    @Override
    protected CharSequence getValue(WidgetConfig config) {
        // Long.MIN_VALUE marks the value as unset, so a missing day shows the none label instead
        // of a formatted date.
        long start = WidgetTimeUtils.getStartTime(config, Long.MIN_VALUE);
        return start == Long.MIN_VALUE ? host.getString(R.string.design_click_none) : DateFormat.format("yyyy-MM-dd", start);
    }

    @Override
    protected void showDialog(Context context, WidgetConfig config) {
        Calendar day = Calendar.getInstance();
        // With no start stored, the picker opens on today.
        day.setTimeInMillis(WidgetTimeUtils.getStartTime(config, System.currentTimeMillis()));
        // Calendar.MONTH counts from 0, which is what DatePickerDialog takes.
        new DatePickerDialog(context, new TargetDateSetListener(this), day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }
}

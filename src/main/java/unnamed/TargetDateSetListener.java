/*
 * Date-set listener for the countdown dialog: it turns the picked date into local midnight, then
 * saves that instant in milliseconds as target_date and the day count from DayUtils.daysUntil as
 * total_day.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class TargetDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CountdownDateDialog dialog;

    public TargetDateSetListener(CountdownDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Reads the date back from the picker, not from the callback arguments. Month is
        // zero-based in both DatePicker and Calendar, so it passes through unchanged.
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
        // Clearing the milliseconds makes the time exactly midnight.
        day.set(Calendar.MILLISECOND, 0);
        dialog.save("target_date", day.getTime().getTime());
        dialog.save("total_day", DayUtils.daysUntil(day.getTime().getTime()));
    }
}

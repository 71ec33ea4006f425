/*
 * Reads the serial id and the system widget id from the intent, then waits for Save. Save checks
 * the title and turns the picked day into the start of that day. It appends a new item to the list
 * loaded from the widget's PrefsStore and saves the whole list back. Last, it asks for a redraw by
 * serial, tells the system the list's data changed and closes.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.time.ListTimeWidget;
import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Adds a countdown to a countdown list widget (opened through SDKFunctionActivity with the
 * widget's ids): its title and its day. Saving adds it to the widget's time_list and redraws it.
 */
public class ConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_config);
        String serialId = getIntent().getStringExtra("_serial_id");
        // This is -1 when the extra is missing.
        int systemWidgetId = getIntent().getIntExtra("_system_widget_id", -1);
        EditText titleEt = findViewById(R.id.title_et);
        DatePicker datePicker = findViewById(R.id.date_picker);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            // A blank title, after trimming, keeps the screen open with an error and saves
            // nothing.
            if (TextUtils.isEmpty(title)) {
                titleEt.setError(getString(R.string.time_title_hint));
                return;
            }
            Calendar day = Calendar.getInstance();
            // Setting six fields leaves the milliseconds of getInstance's current time in place,
            // which is why the next line clears them.
            day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            PrefsStore prefs = new PrefsStore(serialId);
            List<TimeListItem> items = ListTimeWidget.loadTimeList(prefs);
            // A random UUID gives each countdown its own id, which DetailActivity matches against
            // its id extra.
            items.add(new TimeListItem().setId(UUID.randomUUID().toString()).setTitle(title)
                    .setTarget(day.getTimeInMillis()).setCreateTime(System.currentTimeMillis()));
            ListTimeWidget.saveTimeList(prefs, items);
            AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
            // A collection view's rows are fetched again only on this data-changed call, so
            // refreshing by serial alone would leave the old rows.
            AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(systemWidgetId, R.id.time_list);
            finish();
        });
    }
}

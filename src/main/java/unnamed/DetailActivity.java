/*
 * Loads the whole countdown list from the PrefsStore of the serial id extra and shows the first
 * item whose id matches the id extra.
 */
package unnamed;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.time.ListTimeWidget;
import com.jalnezo.widget.time.bean.TimeListItem;

/** One countdown of a countdown list widget: the item of extra id, its day and how far it is. */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_detail);
        String id = getIntent().getStringExtra("id");
        for (TimeListItem item : ListTimeWidget.loadTimeList(new PrefsStore(getIntent().getStringExtra("_serial_id")))) {
            // equals is called on the item's id, not on the extra, so a missing id extra just
            // matches nothing.
            if (item.getId().equals(id)) {
                ((TextView) findViewById(R.id.time_title_tv)).setText(item.getTitle());
                ((TextView) findViewById(R.id.day_num_tv)).setText(String.valueOf(item.getDayNum()));
                ((TextView) findViewById(R.id.date_tv)).setText(DateFormat.format("yyyy-MM-dd", item.getTarget()));
                return;
            }
        }
        // With no match the screen closes at once instead of showing empty fields.
        finish();
    }
}

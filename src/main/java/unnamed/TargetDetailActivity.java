/*
 * An activity that loads one goal from a JSON extra and fills the form fields with it. Saving
 * checks the target, copies the fields back into the same object, then inserts or updates it in
 * the database; deleting removes it. Either action then calls changed(), which redraws the widget
 * and its list and closes the screen.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.target.db.TargetDao;
import com.jalnezo.widget.target.db.TargetWidgetDatabase;
import com.jalnezo.widget.target.db.entities.TargetItem;

/**
 * One goal of a goal tracker widget (extra data, the goal as JSON): its title, target and done
 * numbers, unit and encouragement to edit and save, or the goal deleted.
 */
public class TargetDetailActivity extends AppCompatActivity {
    private EditText titleEt, targetNumEt, currentNumEt, unitEt, encourageEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_detail);
        // The goal arrives as JSON in the "data" extra; the object that is edited and saved is the
        // one parsed here.
        TargetItem item = new Gson().fromJson(getIntent().getStringExtra("data"), TargetItem.class);
        // Every saved goal is tied to this serial id, so it shows in that widget's list.
        String serialId = getIntent().getStringExtra("_serial_id");
        TargetDao dao = TargetWidgetDatabase.getInstance().targetDao();
        titleEt = findViewById(R.id.title_et);
        targetNumEt = findViewById(R.id.target_num_et);
        currentNumEt = findViewById(R.id.current_num_et);
        unitEt = findViewById(R.id.unit_et);
        encourageEt = findViewById(R.id.encourage_et);
        titleEt.setText(item.title);
        targetNumEt.setText(String.valueOf(item.targetNum));
        currentNumEt.setText(String.valueOf(item.currentNum));
        unitEt.setText(item.unit);
        encourageEt.setText(item.encourage);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            // A blank or non-numeric target reads as 0 and is rejected below.
            int targetNum = number(targetNumEt);
            // A target of 0 or less shows an error on its field and saves nothing, so only
            // positive targets reach the database.
            if (targetNum <= 0) {
                targetNumEt.setError(getString(R.string.target_num_hint));
                return;
            }
            item.title = titleEt.getText().toString().trim();
            item.targetNum = targetNum;
            // A blank done number is saved as 0.
            item.currentNum = number(currentNumEt);
            item.unit = unitEt.getText().toString().trim();
            item.encourage = encourageEt.getText().toString().trim();
            // Set on every save, so a goal inserted from here always belongs to this widget.
            item.serialId = serialId;
            // id 0 marks a goal that is not yet stored, so it is inserted; any other id updates
            // the existing row.
            if (item.id == 0) {
                dao.insert(item);
            } else {
                dao.update(item);
            }
            changed(serialId);
        });
        // Deletes without confirmation, then redraws and closes just as saving does.
        findViewById(R.id.delete_btn).setOnClickListener(v -> {
            dao.delete(item);
            changed(serialId);
        });
    }

    /**
     * Parses the trimmed text of a field, e.g. " 12 " gives 12.
     */
    private static int number(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text gives 0, never an exception.
            return 0;
        }
    }

    /** Redraws the widget and its list of goals, and closes. */
    private void changed(String serialId) {
        AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
        // Defaults to -1 when the caller passed no system widget id.
        int systemWidgetId = getIntent().getIntExtra("_system_widget_id", -1);
        // The widget redraw alone does not reload the list's rows, so the goal list's data is
        // marked changed as well.
        AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(systemWidgetId, R.id.target_list);
        finish();
    }
}

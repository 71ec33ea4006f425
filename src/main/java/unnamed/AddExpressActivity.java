/*
 * Adds one parcel, with an optional remark and a required tracking number, to the stored list of
 * the widget named by the "_serial_id" extra. The save handler reads the whole list from that
 * widget's PrefsStore, appends the new item and writes the full list back. changed then redraws
 * the widget and tells the system that its list rows have changed.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.express.ListExpressWidget;
import com.jalnezo.widget.express.bean.ExpressItem;

import java.util.List;
import java.util.UUID;

/**
 * Adds a parcel (remark and tracking number) to a parcel list widget, opened through
 * SDKFunctionActivity with the widget's ids; saving redraws the widget.
 */
public class AddExpressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_edit);
        // The edit layout is shared with editing, but this screen only adds, so the delete button
        // is hidden.
        findViewById(R.id.delete_btn).setVisibility(View.GONE);
        String serialId = getIntent().getStringExtra("_serial_id");
        EditText remarkEt = findViewById(R.id.remark_et);
        EditText numEt = findViewById(R.id.num_et);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            String num = numEt.getText().toString().trim();
            // Only the number is required; an empty remark is stored as an empty string.
            if (TextUtils.isEmpty(num)) {
                numEt.setError(getString(R.string.please_input_express_num));
                return;
            }
            PrefsStore prefs = new PrefsStore(serialId);
            // The whole list is loaded, extended and saved back in one step, so the new parcel
            // always goes at the end of the list.
            List<ExpressItem> items = ListExpressWidget.loadExpressList(prefs);
            items.add(new ExpressItem().setId(UUID.randomUUID().toString()).setRemark(remarkEt.getText().toString().trim()).setNum(num));
            ListExpressWidget.saveExpressList(prefs, items);
            changed(this, serialId);
            finish();
        });
    }

    /** Redraws the widget of that serial id with its list's new rows. */
    static void changed(AppCompatActivity screen, String serialId) {
        // The serial refresh redraws the widget itself; the notify call below makes the list
        // collection reload its rows, which a plain redraw does not do.
        AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
        // Without the extra the id is -1, which matches no placed widget.
        int systemWidgetId = screen.getIntent().getIntExtra("_system_widget_id", -1);
        AppWidgetManager.getInstance(screen).notifyAppWidgetViewDataChanged(systemWidgetId, R.id.express_list);
    }
}

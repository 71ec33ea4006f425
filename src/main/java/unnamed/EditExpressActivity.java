/*
 * Edits or deletes one tracked parcel: it loads the parcel list of the widget named by the
 * _serial_id extra, finds the entry whose id matches the id extra, and fills the two fields from
 * it. Either button writes the whole list back through saveExpressList, calls
 * AddExpressActivity.changed for that widget, and closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.express.ListExpressWidget;
import com.jalnezo.widget.express.bean.ExpressItem;

import java.util.List;

/** One parcel of a parcel list widget (extra id): its remark and number to edit, or deleted. */
public class EditExpressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_edit);
        String serialId = getIntent().getStringExtra("_serial_id");
        String id = getIntent().getStringExtra("id");
        PrefsStore prefs = new PrefsStore(serialId);
        List<ExpressItem> items = ListExpressWidget.loadExpressList(prefs);
        ExpressItem item = null;
        // The loop does not stop at a match, so with duplicate ids the last one is edited.
        for (ExpressItem each : items) {
            if (each.getId().equals(id)) {
                item = each;
            }
        }
        // No matching parcel, including a missing id extra, leaves nothing to edit, so the screen
        // closes at once.
        if (item == null) {
            finish();
            return;
        }
        // A final copy for the lambdas below, which cannot capture the reassigned item.
        ExpressItem found = item;
        EditText remarkEt = findViewById(R.id.remark_et);
        EditText numEt = findViewById(R.id.num_et);
        remarkEt.setText(found.getRemark());
        numEt.setText(found.getNum());
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            // found is the same object held in items, so saving the list writes the edit; both
            // values are trimmed first.
            found.setRemark(remarkEt.getText().toString().trim()).setNum(numEt.getText().toString().trim());
            ListExpressWidget.saveExpressList(prefs, items);
            AddExpressActivity.changed(this, serialId);
            finish();
        });
        findViewById(R.id.delete_btn).setOnClickListener(v -> {
            items.remove(found);
            ListExpressWidget.saveExpressList(prefs, items);
            AddExpressActivity.changed(this, serialId);
            finish();
        });
    }
}

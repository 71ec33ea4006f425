/*
 * Opens one snippet of the clipboard widget given by _serial_id, looked up by the id extra, for
 * editing or deleting. Either action writes to ListClipboardWidget.clipboardStore, refreshes that
 * widget by its serial and closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.clipboard.ListClipboardWidget;
import com.jalnezo.widget.clipboard.data.ClipboardItem;

/** One snippet of a clipboard widget (extra id): its text to read and edit, or deleted. */
public class ClipboardDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_edit);
        String serialId = getIntent().getStringExtra("_serial_id");
        ClipboardItem item = ListClipboardWidget.clipboardStore.get(serialId, getIntent().getStringExtra("id"));
        // A snippet no longer in the store closes the screen at once, before any view is touched.
        if (item == null) {
            finish();
            return;
        }
        EditText contentEt = findViewById(R.id.content_et);
        contentEt.setText(item.content);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            // setContent returns the item itself, so the edited item is put back in one step;
            // unlike adding, empty text is not rejected here.
            ListClipboardWidget.clipboardStore.put(serialId, item.setContent(contentEt.getText().toString()));
            AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
            finish();
        });
        findViewById(R.id.delete_btn).setOnClickListener(v -> {
            ListClipboardWidget.clipboardStore.remove(serialId, item.id);
            AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
            finish();
        });
    }
}

/*
 * Adds a snippet to the clipboard widget named by the _serial_id extra. The typed text gets a
 * random UUID id and the current time and goes into ListClipboardWidget.clipboardStore; then the
 * widget is refreshed and the screen closes.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.clipboard.ListClipboardWidget;
import com.jalnezo.widget.clipboard.data.ClipboardItem;

import java.util.UUID;

/** Adds a snippet to a clipboard widget's list (opened through SDKFunctionActivity with the widget's ids). */
public class ClipboardAddActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_edit);
        String serialId = getIntent().getStringExtra("_serial_id");
        EditText contentEt = findViewById(R.id.content_et);
        // The shared edit layout's delete button is hidden, since a new snippet has nothing to
        // delete.
        findViewById(R.id.delete_btn).setVisibility(View.GONE);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            String content = contentEt.getText().toString();
            // Text of only spaces is rejected with an error on the box, but accepted text is
            // stored untrimmed.
            if (TextUtils.isEmpty(content.trim())) {
                contentEt.setError(getString(R.string.clipboard_hint));
                return;
            }
            ClipboardItem item = new ClipboardItem(content).setId(UUID.randomUUID().toString()).setCreateTime(System.currentTimeMillis());
            ListClipboardWidget.clipboardStore.put(serialId, item);
            AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
            finish();
        });
    }
}

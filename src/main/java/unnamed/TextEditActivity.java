/*
 * An activity that shows a widget's stored text, or the default passed in, for editing. Saving
 * writes the text into the widget's style, saves the serialized style, redraws the widget and
 * closes.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

/**
 * Edits the text of a text widget (opened through SDKFunctionActivity with the widget's
 * _serial_id and its default text, def_context_text). Saving stores it in the widget's style and
 * redraws the widget.
 */
public class TextEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        String serialId = getIntent().getStringExtra("_serial_id");
        AppWidgetCenter center = AppWidgetCenter.instance;
        // This style object is the one shown, edited and saved, so any change to it goes into the
        // string that is stored.
        WidgetConfig style = center.getStyle(serialId);
        EditText editText = findViewById(R.id.edit_text);
        // The def_context_text extra is used while the widget has no text of its own.
        editText.setText(WidgetStrings.getText(style, getIntent().getStringExtra("def_context_text")));
        Button save = findViewById(R.id.save_btn);
        save.setOnClickListener(v -> {
            // The text is stored exactly as typed, without trimming.
            WidgetStrings.setText(style, editText.getText().toString());
            // The style is saved in its toString() form under the widget's serial id.
            center.widgetDao.saveStyle(serialId, style.toString());
            // The redraw is requested after saving, and the activity closes last.
            center.refreshWidgetBySerial(serialId);
            finish();
        });
    }
}

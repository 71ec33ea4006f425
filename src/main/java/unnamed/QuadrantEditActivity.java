/*
 * Reads the widget's serial id and a slot from the intent. On save it checks the title, maps the
 * slot to a quadrant through the style's sort order, inserts the to-do, and signals the change
 * before closing.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.todo.QuadrantWidget;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;

/**
 * Adds a to-do to the four-quadrant board, in the quadrant shown at the slot of extra quadrant
 * (0 right top, 1 left top, 2 left bottom, 3 right bottom; the first when absent).
 */
public class QuadrantEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_add);
        String serialId = getIntent().getStringExtra("_serial_id");
        int slot = getIntent().getIntExtra("quadrant", 0);
        EditText titleEt = findViewById(R.id.title_et);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            // An empty or blank title shows the hint as an error and keeps the screen open.
            if (TextUtils.isEmpty(title)) {
                titleEt.setError(getString(R.string.todo_title_hint));
                return;
            }
            TodoItem item = new TodoItem();
            item.widgetKey = serialId;
            item.title = title;
            // The slot is a screen position, so it goes through the stored order. Example: with
            // order [2, 3, 0, 1], slot 0 stores quadrant 2.
            item.quadrant = QuadrantWidget.getSortOrder(AppWidgetCenter.instance.getStyle(serialId))[slot];
            WidgetTodoDatabase.getInstance().getDao().insertItem(item);
            TodoDetailActivity.changed(this, serialId);
            finish();
        });
    }
}

package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.todo.ListTodoWidget;
import com.jalnezo.widget.todo.bean.ToDoItemBean;

/** Adds a to-do to a to-do list widget (opened through SDKFunctionActivity with the widget's ids). */
public class AddTodoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_add);
        String serialId = getIntent().getStringExtra("_serial_id");
        EditText titleEt = findViewById(R.id.title_et);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            // A blank title keeps the screen open with an error on the field; nothing is stored.
            if (TextUtils.isEmpty(title)) {
                titleEt.setError(getString(R.string.todo_title_hint));
                return;
            }
            ToDoItemBean item = new ToDoItemBean();
            item.setTitle(title);
            // The creation time is in milliseconds since the epoch, from the phone's clock.
            item.setCreateTime(System.currentTimeMillis());
            // Stored under the widget's serial id, so it joins that widget's list only.
            ListTodoWidget.todoStore.put(serialId, item);
            TodoDetailActivity.changed(this, serialId);
            finish();
        });
    }
}

/*
 * Reuses DayDetailActivity's to-do screen, but load returns every to-do of the widget named by
 * serialId instead of one day's, and the add row is hidden.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.util.List;

/** All the to-dos of a to-do calendar, each on its day; ticking one marks it done or open again. */
public class EventsActivity extends DayDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.add_layout).setVisibility(View.GONE);
    }

    @Override
    protected List<TodoItem> load() {
        return dao.queryAll(serialId);
    }
}

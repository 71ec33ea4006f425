/*
 * Opens the main screen on the discover tab, started from the adapter's appContext.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;

/** "Show more" opens the discover tab, which lists every group. */
public final class ShowMoreListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;

    public ShowMoreListener(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.appContext, MainActivity.class);
        intent.putExtra("tab", MainActivity.TAB_DISCOVER);
        // Starting an activity from a context outside an activity needs NEW_TASK. CLEAR_TOP with
        // SINGLE_TOP reuses a running MainActivity, which then gets the tab extra through
        // onNewIntent instead of a new copy being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.appContext.startActivity(intent);
    }
}

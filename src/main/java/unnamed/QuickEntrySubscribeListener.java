/*
 * Brings the main activity forward on its mine tab by passing that tab in the tab extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;

/** The subscribe entry opens the mine tab, where VIP is. */
public final class QuickEntrySubscribeListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;

    public QuickEntrySubscribeListener(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.appContext, MainActivity.class);
        intent.putExtra("tab", MainActivity.TAB_MINE);
        // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and delivers the extra as a
        // new intent instead of stacking a second copy. NEW_TASK is required when starting from
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.appContext.startActivity(intent);
    }
}

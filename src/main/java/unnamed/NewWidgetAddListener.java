/*
 * Handles a tap on a new widget card's add button by starting the design activity for that card's
 * widget id.
 */
package unnamed;

import android.view.View;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;

/** "Add" on a new widget's card opens its design page, where it is added to the home screen. */
public final class NewWidgetAddListener implements View.OnClickListener {
    /**
     * Both fields are kept only so that the tap can reach the application context and the card's
     * widget id.
     */
    public final HomeFragmentAdapter adapter;
    public final HomeFragmentAdapter.NewWidgetItem item;

    public NewWidgetAddListener(HomeFragmentAdapter adapter, HomeFragmentAdapter.NewWidgetItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        WidgetDesignActivity.start(adapter.appContext, item.widget.widgetId, -1);
    }
}

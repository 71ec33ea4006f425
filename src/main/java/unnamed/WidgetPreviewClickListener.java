/*
 * Click handler bound to one preview item of HomeFragmentAdapter. On a tap it resolves the item's
 * widget class to its registered widget id through AppWidgetCenter. It then starts
 * WidgetDesignActivity with the adapter's application context.
 */
package unnamed;

import android.view.View;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

/** A tap on a widget's preview opens its design page. */
public final class WidgetPreviewClickListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;
    public final HomeFragmentAdapter.WidgetPreviewItem item;

    public WidgetPreviewClickListener(HomeFragmentAdapter adapter, HomeFragmentAdapter.WidgetPreviewItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The id is looked up at click time, so it follows the registry's current entry for that
        // class.
        int widgetId = AppWidgetCenter.instance.getWidgetInfoByClass(item.widgetInfo.getWidgetClass()).widgetId;
        WidgetDesignActivity.start(adapter.appContext, widgetId, -1);
    }
}

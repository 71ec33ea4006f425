/*
 * Builds the parcel list's design catalogues: the shared card catalogue with a title field under
 * WidgetStrings.KEY, and a second catalogue holding one inline row that opens ExpressSortActivity.
 */
package unnamed;

import android.content.Intent;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.express.activity.ExpressSortActivity;

/**
 * The design page of the parcel list: background, text, its title, and the parcels' order
 * (ExpressSortActivity, for the placed widget the page was opened for, else the preview).
 */
public class ListExpressProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.design_express)));
        fontCatalog.commit();

        BaseDesignFragment.Catalog expressCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_express));
        expressCatalog.items.add(new BaseBindingHolder<CommViewFeatureActionBinding>() {
            @Override
            public void onBind(WidgetConfig config) {
                binding.title.setText(R.string.design_sort);
                binding.actionLayout.setOnClickListener(v -> {
                    // The id is -1 when the page was opened without a system widget id. Whenever
                    // the lookup gives null, the serial id sent is the page's own getSerialId;
                    // otherwise it is the placed widget's serialId. The system id is passed on
                    // unchanged either way.
                    int systemWidgetId = requireActivity().getIntent().getIntExtra("_system_widget_id", -1);
                    RunningWidget placed = AppWidgetCenter.instance.runningWidgets.get(systemWidgetId);
                    startActivity(new Intent(requireContext(), ExpressSortActivity.class).putExtra("_system_widget_id", systemWidgetId)
                            .putExtra("_serial_id", placed == null ? getSerialId() : placed.widget.serialId));
                });
            }
        });
        expressCatalog.commit();
    }
}

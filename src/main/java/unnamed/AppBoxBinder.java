/*
 * Builds the app folder's design page: an apps tab from addAppsCatalog, extended with a list-type
 * choice at its head and columns and icon-size sliders at its end, then the card tabs.
 * addAppsCatalog returns its tab uncommitted so that callers can add items before committing it.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The design page of the app folder: its apps (which list, the chosen ones and their order, the
 * icon pack, round icons, labels, columns), then background and text. The apps tab comes first:
 * a tap on the folder opens it.
 */
public class AppBoxBinder extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        Catalog apps = addAppsCatalog(this);
        // Inserted at index 0 so the list-type choice sits above the items addAppsCatalog added;
        // the 1 agrees with AppListTypeUtils.getType's fallback of 1.
        apps.items.add(0, new ChoiceDesign(R.string.design_app_list_type, R.array.design_app_list_types, AppListTypeUtils.KEY, 1) {
        });
        apps.items.add(new SeekbarDesign(R.string.design_columns, GridColumnUtils.KEY, 1, 5, 2) {
        });
        apps.items.add(new SeekbarDesign(R.string.design_icon_size, TextSizeUtils.KEY_ICON_SIZE, 24, 96, 64) {
        });
        // Committed only after all three additions, then the card tabs follow.
        apps.commit();
        addCardCatalogs().commit();
    }

    /** The apps tab, returned uncommitted: the chosen apps, their order, icon pack, round icons, corners, labels. */
    static Catalog addAppsCatalog(BaseDesignFragment page) {
        Catalog apps = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_apps));
        apps.items.add(new NotificationAppsDesign(R.string.design_choose_apps, NotificationKeyHelper.KEY));
        // A sort row that has no config key of its own; it only opens the sorting screen.
        apps.items.add(new BaseBindingHolder<CommViewFeatureActionBinding>() {
            @Override
            public void onBind(WidgetConfig config) {
                binding.title.setText(R.string.design_app_sort);
                binding.actionLayout.setOnClickListener(v -> {
                    // The packages are read when the row is tapped, so the screen sees the apps
                    // chosen so far.
                    List<String> packages = NotificationKeyHelper.loadKeys(config);
                    List<String> labels = new ArrayList<>();
                    // labels stays parallel to packages: index i of each names the same app.
                    for (String pkg : packages) {
                        labels.add(ActivityUtils.getAppLabel(v.getContext(), pkg));
                    }
                    // Passes the same NotificationKeyHelper.KEY the packages were read from,
                    // together with the page's serial id.
                    v.getContext().startActivity(ConfigSortActivity.createIntent(v.getContext(), page.getSerialId(),
                            NotificationKeyHelper.KEY, packages, labels));
                });
            }
        });
        apps.add(IconPackDesign.class);
        apps.items.add(new SwitchDesign(R.string.design_round_icon, BoolConfigUtils.KEY_ROUND, false));
        apps.items.add(new SeekbarDesign(R.string.design_icon_radius, RadiusUtils.KEY, 0, 32, 0) {
        });
        apps.items.add(new SwitchDesign(R.string.design_show_app_title, "app_box_show_title", false));
        // Returned without commit; the caller must commit it.
        return apps;
    }
}

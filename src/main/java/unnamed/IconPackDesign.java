/*
 * A design row that shows the chosen icon pack. On tap, it lists every installed activity
 * answering ACTION_ICON_PACK in a dialog, stores the picked package name under KEY (null for
 * "none"), reports the change and rebinds itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.util.List;

/** The icon pack an app folder draws its apps' icons from (app_icon_pack): one of the phone's, or none. */
public class IconPackDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    public static final String KEY = "app_icon_pack";
    /** What launchers' icon packs answer to. */
    public static final String ACTION_ICON_PACK = "org.adw.launcher.THEMES";

    @Override
    public void onBind(final WidgetConfig config) {
        Context context = binding.getRoot().getContext();
        binding.title.setText(R.string.design_icon_pack);
        String pack = config.get(KEY, String.class, null);
        binding.valueTv.setText(pack == null ? context.getString(R.string.design_icon_pack_none) : ActivityUtils.getAppLabel(context, pack));
        binding.actionLayout.setOnClickListener(v -> choose(context, config));
    }

    private void choose(Context context, WidgetConfig config) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packs = pm.queryIntentActivities(new Intent(ACTION_ICON_PACK), 0);
        // The array has one more slot than there are packs, because index 0 is the "none" row;
        // pack i therefore sits at names[i + 1].
        CharSequence[] names = new CharSequence[packs.size() + 1];
        names[0] = context.getString(R.string.design_icon_pack_none);
        for (int i = 0; i < packs.size(); i++) {
            names[i + 1] = packs.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(context).setTitle(R.string.design_icon_pack).setItems(names, (d, which) -> {
            // Maps the tapped row back to a pack. With two packs, row 2 stores packs.get(1)'s
            // package name and row 0 stores null.
            config.put(KEY, which == 0 ? null : packs.get(which - 1).activityInfo.packageName);
            notifyChanged();
            // Rebinding refreshes the shown value from the config just written.
            onBind(config);
        }).show();
    }
}

/*
 * A design row that shows the saved package list for its key as comma-joined text, or the none
 * label when the list is empty. A tap opens a multi-choice dialog of every launcher app. Ticks
 * change only an in-memory copy of the list. OK writes it back through NotificationKeyHelper,
 * notifies the page and rebinds the row, while Cancel drops the changes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.util.List;

/**
 * Which apps' notifications the notification box collects, ticked in the phone's app list; or,
 * under another key, which apps a usage list keeps or an app folder shows, in the order they are
 * ticked.
 */
public class NotificationAppsDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    /**
     * The title resource is used for both the row and the dialog. key selects which config entry
     * holds the list.
     */
    @StringRes
    private final int title;
    private final String key;

    public NotificationAppsDesign() {
        this(R.string.design_notification_apps, NotificationKeyHelper.KEY);
    }

    public NotificationAppsDesign(@StringRes int title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        Context context = binding.getRoot().getContext();
        binding.title.setText(title);
        List<String> keys = NotificationKeyHelper.loadKeys(config, key);
        binding.valueTv.setText(keys.isEmpty() ? context.getString(R.string.design_click_none) : TextUtils.join(", ", keys));
        binding.actionLayout.setOnClickListener(v -> choose(context, config));
    }

    private void choose(Context context, WidgetConfig config) {
        PackageManager pm = context.getPackageManager();
        // Only launcher activities are listed. A package with several launcher activities gets one
        // row for each activity.
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        List<String> keys = NotificationKeyHelper.loadKeys(config, key);
        CharSequence[] names = new CharSequence[apps.size()];
        boolean[] checked = new boolean[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).loadLabel(pm);
            // A row starts ticked when its package is already in the saved list.
            checked[i] = keys.contains(apps.get(i).activityInfo.packageName);
        }
        new AlertDialog.Builder(context).setTitle(title)
                .setMultiChoiceItems(names, checked, (d, which, on) -> {
                    String pkg = apps.get(which).activityInfo.packageName;
                    // The package is removed before it is re-added, which moves a re-ticked
                    // package to the end, so the saved order follows the order of ticking.
                    // Unticking only removes it.
                    keys.remove(pkg);
                    if (on) {
                        keys.add(pkg);
                    }
                })
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // Rebinding after the save refreshes the summary text from the value just
                    // written.
                    NotificationKeyHelper.saveKeys(config, key, keys);
                    notifyChanged();
                    onBind(config);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

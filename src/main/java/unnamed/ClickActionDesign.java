/*
 * Binds a design item that shows and changes what a tap launches, stored as a string under a key,
 * WidgetExtras.KEY_LAUNCH by default. A tap on the item opens a type dialog. Its app path lists
 * launcher apps and stores the chosen package name; its web path stores a typed address. Both
 * paths end in set, which saves, notifies and rebinds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommDialogViewLaunchTypeBinding;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.util.List;

/**
 * What a tap on the widget opens (WidgetExtras' launch): an app chosen from the phone's list, or
 * a web address.
 */
public class ClickActionDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    private final String label;
    private final String key;

    public ClickActionDesign(String label) {
        this(label, WidgetExtras.KEY_LAUNCH);
    }

    /** What a tap on one part opens, under its own key ("launch_0", say). */
    public ClickActionDesign(String label, String key) {
        this.label = label;
        this.key = key;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        Context context = binding.getRoot().getContext();
        binding.title.setText(label);
        String launch = config.get(key, String.class, null);
        // With nothing stored, the design_click_none label shows in place of a value.
        binding.valueTv.setText(launch == null ? context.getString(R.string.design_click_none) : launch);
        binding.actionLayout.setOnClickListener(v -> chooseType(v.getContext(), config));
    }

    private void chooseType(Context context, WidgetConfig config) {
        CommDialogViewLaunchTypeBinding types = CommDialogViewLaunchTypeBinding.inflate(LayoutInflater.from(context));
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(label).setView(types.getRoot()).create();
        // The lock screen and quick start choices are hidden, leaving only the app list and the
        // web address.
        types.lockScreen.setVisibility(View.GONE);
        types.quickStart.setVisibility(View.GONE);
        types.appList.setOnClickListener(v -> {
            // Each choice dismisses the type dialog before opening the next, so only one dialog
            // shows at a time.
            dialog.dismiss();
            chooseApp(context, config);
        });
        types.startWeb.setOnClickListener(v -> {
            dialog.dismiss();
            enterUrl(context, config);
        });
        dialog.show();
    }

    private void chooseApp(Context context, WidgetConfig config) {
        PackageManager pm = context.getPackageManager();
        // Only activities with MAIN and LAUNCHER resolve, that is, apps with a home screen icon.
        // names keeps the same order as apps, so which indexes both.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        CharSequence[] names = new CharSequence[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(context).setTitle(R.string.design_click_app).setItems(names, (d, which) ->
                set(config, apps.get(which).activityInfo.packageName)).show();
    }

    private void enterUrl(Context context, WidgetConfig config) {
        EditText input = new EditText(context);
        input.setText("https://");
        new AlertDialog.Builder(context).setTitle(R.string.design_click_web).setView(input)
                .setPositiveButton(R.string.ok, (d, w) -> set(config, input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void set(WidgetConfig config, String launch) {
        config.put(key, launch);
        notifyChanged();
        // Binding again refreshes the shown value from the config just written.
        onBind(config);
    }
}

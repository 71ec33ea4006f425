/*
 * A design row that checks the usage-stats permission on every bind and shows whether it is
 * granted. A tap on the row opens the system usage-access settings screen.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/** Whether the app may read the apps' usage; a tap opens Settings' usage access to grant it. */
public class UsageAccessDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_usage_access);
        // The permission is checked afresh on each bind, so the value shown changes whenever the
        // row is bound again.
        boolean granted = UsageStatsUtils.hasUsageStatsPermission(binding.getRoot().getContext());
        binding.valueTv.setText(granted ? R.string.design_calendar_permission_granted : R.string.not_has_app_usage_stats_permissions);
        binding.actionLayout.setOnClickListener(v -> v.getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
    }
}

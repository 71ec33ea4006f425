/*
 * Shows whether the app may read the calendar and asks for READ_CALENDAR on tap.
 */
package unnamed;

import android.Manifest;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;
import com.permissionx.guolindev.PermissionX;

/** Asks for the calendar permission that the calendar widgets read today's events with. */
public class CalendarPermissionDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_calendar_permission);
        // The status is read at every bind, so it matches the current grant.
        boolean granted = CalendarUtils.hasPermission(binding.getRoot().getContext());
        binding.valueTv.setText(granted ? R.string.design_calendar_permission_granted : R.string.calendar_permissions_are_not_authorized);
        binding.actionLayout.setOnClickListener(v -> PermissionX.init(host).permissions(Manifest.permission.READ_CALENDAR)
                .request((allGranted, grantedList, deniedList) -> {
                    notifyChanged();
                    onBind(config);
                }));
    }
}

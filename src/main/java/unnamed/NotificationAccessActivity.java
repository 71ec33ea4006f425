/*
 * Shows a dialog fragment with one button, which opens the system's notification-listener settings
 * screen and closes the hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

/**
 * Asks the user to grant the app notification access (its notification listener), which the music
 * widgets and the notification box need, and opens the system's page for it.
 */
public class NotificationAccessActivity extends ActivityDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_access, container, false);
        view.findViewById(R.id.open_btn).setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            // The host activity is finished right after settings is launched, so going back from
            // settings does not return to this dialog. requireActivity throws if the fragment is
            // no longer attached.
            requireActivity().finish();
        });
        return view;
    }
}

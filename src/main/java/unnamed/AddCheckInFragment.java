/*
 * Adds a check-in item from one title field: the item is written to the local database first and
 * then posted to the server through AppApi. The save handler builds the item, stores it and
 * disables the button, then hands the call to post. post redraws every check-in widget, sends the
 * request, and closes the host activity on any outcome, showing a toast when the server refuses or
 * cannot be reached.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.check.in.CheckInWidget;
import com.jalnezo.widget.check.in.data.bean.CheckInDownloadReps;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.xxxlin.core.utils.ToastUtils;

import java.util.Collections;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adds a check-in item (its title): saves it on this phone and posts it to the signed-in user's server data. */
public class AddCheckInFragment extends ActivityDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in_add, container, false);
        EditText titleEt = view.findViewById(R.id.title_et);
        // The title is read when the button is tapped, not when the view is built, so it is
        // whatever the field holds at that moment.
        view.findViewById(R.id.save_btn).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            // A blank or whitespace-only title stops here with an error on the field; nothing is
            // stored and nothing is sent.
            if (TextUtils.isEmpty(title)) {
                titleEt.setError(getString(R.string.check_in_title_hint));
                return;
            }
            CheckInItem item = new CheckInItem();
            // A fresh random uid per tap, so two saves with the same title become two distinct
            // items.
            item.uid = UUID.randomUUID().toString();
            item.title = title;
            item.createTime = System.currentTimeMillis();
            // Stored locally before any network call, so the item stays on the phone even when the
            // post later fails.
            CheckInDatabase.getInstance().checkInDao().insertItems(Collections.singletonList(item));
            // The button stays disabled from here on, so a second tap cannot insert or post the
            // same item again while the request is pending.
            v.setEnabled(false);
            post(this, AppApi.create().addCheckInItem(CheckInDownloadReps.DataBean.of(item)));
        });
        return view;
    }

    /**
     * Redraws the check-in widgets with what was just saved, posts it, and closes the screen when
     * the server answers; a failure is toasted (the phone keeps its copy).
     */
    static void post(Fragment fragment, Call<CheckInDownloadReps> call) {
        // Runs before the request is enqueued, so the widgets redraw from the local copy without
        // waiting for the server.
        AppWidgetCenter.instance.refreshWidgetsByClass(CheckInWidget.class);
        // The format string is read now, while the fragment is attached; the callbacks may run
        // after it has been detached, when getString would throw.
        String failFormat = fragment.getString(R.string.sync_check_fail_format);
        call.enqueue(new Callback<CheckInDownloadReps>() {
            @Override
            public void onResponse(@NonNull Call<CheckInDownloadReps> call, @NonNull Response<CheckInDownloadReps> response) {
                CheckInDownloadReps body = response.body();
                // The body is null when the HTTP status is not a success or there was no body; a
                // non-zero code is the server's own refusal.
                if (body == null || body.getCode() != 0) {
                    // A missing body takes the HTTP status message, otherwise the server's msg
                    // goes into the format.
                    ToastUtils.show(String.format(failFormat, body == null ? response.message() : body.getMsg()), Toast.LENGTH_SHORT);
                }
                // The screen closes on both success and refusal, so the user is never left on a
                // disabled button.
                close();
            }

            @Override
            public void onFailure(@NonNull Call<CheckInDownloadReps> call, @NonNull Throwable t) {
                ToastUtils.show(String.format(failFormat, t.getMessage()), Toast.LENGTH_SHORT);
                close();
            }

            private void close() {
                // getActivity is null once the fragment is detached, and there is then nothing to
                // finish.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}

/*
 * Opens a mail composer with a preset subject through a mailto: intent, and shows a short toast
 * when no app can handle it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;

/** The feedback entry opens a mail to the app's makers. */
public final class QuickEntryFeedbackListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;

    public QuickEntryFeedbackListener(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // ACTION_SENDTO with a bare mailto: limits the choice to mail apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, view.getContext().getString(R.string.home_feedback_subject));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adapter.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.appContext, R.string.home_feedback_no_mail, Toast.LENGTH_SHORT).show();
        }
    }
}

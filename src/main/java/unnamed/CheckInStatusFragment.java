/*
 * Adds a check-in button to the item detail page and records today's check-in. A year's log is one
 * string of twelve comma-separated months, each 32 chars indexed by day of month. checkIn finds or
 * makes this year's log, marks today, saves it through CheckInDao and then posts it with
 * AddCheckInFragment.post.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.widget.check.in.data.bean.CheckInDownloadReps;
import com.jalnezo.widget.check.in.data.db.CheckInDao;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;
import com.jalnezo.widget.check.in.fragment.CheckInDetailFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;

/**
 * Checks a check-in item in for today (extra check_in_uid): sets today's char in this year's log
 * (a new log for a new year), saves it and posts it to the signed-in user's server data.
 */
public class CheckInStatusFragment extends CheckInDetailFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View check = view.findViewById(R.id.check_btn);
        check.setVisibility(View.VISIBLE);
        check.setOnClickListener(v -> {
            // The button is disabled before the work starts, so a second tap can't begin another
            // check-in.
            v.setEnabled(false);
            checkIn();
        });
    }

    private void checkIn() {
        CheckInDao dao = CheckInDatabase.getInstance().checkInDao();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        CheckInLog log = null;
        // When several logs share this year, the last one in the list wins.
        for (CheckInLog one : dao.getLogsByItemId(item.uid)) {
            if (one.year == year) {
                log = one;
            }
        }
        if (log == null) {
            // DAY_OF_MONTH runs from 1 to 31, hence 32 slots: index 0 is never used, and the 31st
            // lands on index 31.
            char[] days = new char[32];
            Arrays.fill(days, CheckInLog.NONE);
            log = new CheckInLog();
            log.uid = UUID.randomUUID().toString();
            log.guid = item.uid;
            log.year = year;
            log.log = TextUtils.join(",", Collections.nCopies(12, new String(days)));
        }
        String[] months = log.log.split(",");
        // Calendar.MONTH is 0-based, so March (2) picks the third comma-separated part.
        char[] days = months[today.get(Calendar.MONTH)].toCharArray();
        days[today.get(Calendar.DAY_OF_MONTH)] = CheckInLog.CHECK_IN;
        months[today.get(Calendar.MONTH)] = new String(days);
        log.log = TextUtils.join(",", months);
        dao.insertLogs(Collections.singletonList(log));
        AddCheckInFragment.post(this, AppApi.create().uploadCheckInLog(CheckInDownloadReps.LogBean.of(log)));
    }
}

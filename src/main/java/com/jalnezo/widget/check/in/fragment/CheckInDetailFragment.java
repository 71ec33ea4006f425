/*
 * Shows one check-in item's title and its total number of check-ins across every stored year. The
 * item uid is read from the "_extras" argument through WidgetConfig. The item and its logs are
 * read from CheckInDatabase on the calling thread.
 */
package com.jalnezo.widget.check.in.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

import java.util.Locale;

import unnamed.ActivityDialogFragment;
import unnamed.WidgetConfig;

/** A check-in item (extra check_in_uid): its title and the days checked in, over all years. */
public class CheckInDetailFragment extends ActivityDialogFragment {
    /**
     * This stays null when the uid matches no item.
     */
    protected CheckInItem item;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in, container, false);
        // check_in_uid defaults to null when the extras lack it, and requireArguments throws if
        // the fragment has no arguments.
        String uid = new WidgetConfig(requireArguments().getString("_extras")).get("check_in_uid", String.class, null);
        item = CheckInDatabase.getInstance().checkInDao().getItem(uid);
        if (item == null) {
            // gone since the row was drawn (a sync replaced the items)
            requireActivity().finish();
            return view;
        }
        // The count is a long summed over every year's log, so two years with 10 and 5 check-ins
        // show 15.
        long count = 0;
        for (CheckInLog log : CheckInDatabase.getInstance().checkInDao().getLogsByItemId(uid)) {
            // Each year's log string goes to UsageStatsUtils.countCheckIns, and the results are
            // added together.
            count += UsageStatsUtils.countCheckIns(log.log);
        }
        ((TextView) view.findViewById(R.id.title_tv)).setText(item.title);
        ((TextView) view.findViewById(R.id.count_tv)).setText(String.format(Locale.getDefault(), getString(R.string.check_count_format), count));
        return view;
    }
}

/*
 * ContentProvider registered under the calendar authority in tests. insert appends an event's
 * values and notifies observers of the uri, and query filters, sorts and projects the stored
 * events into a MatrixCursor. update and delete change nothing, so events stay for the provider's
 * lifetime.
 */
package com.example.raccoon.dialogwidget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's calendar in tests: events kept in memory, answered for the window the query asks
 * for (dtstart &lt; end and dtend &gt; start), soonest first; an insert notifies the observers.
 */
public class CalendarEvents extends ContentProvider {
    /**
     * Inserted values in insert order; no id column is added.
     */
    private final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues event : events) {
            // args[0] is the window's end and args[1] its start, and the selection string is
            // ignored. An event matches when it starts before the end and ends after the start:
            // 10:00–11:00 matches a 9:00–12:00 window, but an event ending exactly at 9:00 does
            // not.
            if (event.getAsLong(CalendarContract.Events.DTSTART) < Long.parseLong(args[0])
                    && event.getAsLong(CalendarContract.Events.DTEND) > Long.parseLong(args[1])) {
                found.add(event);
            }
        }
        // Soonest start first; List.sort is stable, so events with the same start keep their
        // insert order.
        found.sort(Comparator.comparing(event -> event.getAsLong(CalendarContract.Events.DTSTART)));
        for (ContentValues event : found) {
            // Columns are copied by name in projection order; a column the event lacks gives null,
            // because ContentValues.get returns null for missing keys.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = event.get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.add(values);
        // Observers of the events uri hear of the insert, which is how an already placed agenda
        // widget picks up a new event.
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the uri with the new count appended; for example, the third insert gives .../3.
        return Uri.withAppendedPath(uri, String.valueOf(events.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

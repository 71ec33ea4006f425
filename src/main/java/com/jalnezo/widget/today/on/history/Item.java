package com.jalnezo.widget.today.on.history;

/** One event as the widget keeps it (JSON in its prefs) and lists it. */
public class Item {
    public String title;
    /** As received, e.g. "1949年10月1日". */
    public String date;
    public String eid;
}

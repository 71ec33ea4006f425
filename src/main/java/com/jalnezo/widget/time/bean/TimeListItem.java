/*
 * Holds one list entry: an id, a title, a target time in milliseconds and a creation time. Gson
 * stores it as JSON under "time_list", and @Keep keeps the field names so stored JSON still
 * matches. The setters return this so entries can be built in a chain.
 */
package com.jalnezo.widget.time.bean;

import androidx.annotation.Keep;

import unnamed.ActivityUtils;

@Keep
public class TimeListItem {

    public String id;
    public String title;
    public long target;
    public long createTime;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Recomputed from the target on every call, so the count shown changes with the current date.
     * As a method rather than a field, it is not written to the JSON.
     */
    public long getDayNum() {
        return ActivityUtils.daysSince(getTarget());
    }

    public String getId() {
        return id;
    }

    public long getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public TimeListItem setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public TimeListItem setId(String id) {
        this.id = id;
        return this;
    }

    public TimeListItem setTarget(long target) {
        this.target = target;
        return this;
    }

    public TimeListItem setTitle(String title) {
        this.title = title;
        return this;
    }
}

/*
 * Holds one clipboard entry as an id, its text and a creation time stored as a long. Each setter
 * returns the same object, so calls can be chained when an item is built.
 */
package com.jalnezo.widget.clipboard.data;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ClipboardItem implements Serializable {
    public String id;
    public String content;
    public long createTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public ClipboardItem setContent(String content) {
        this.content = content;
        return this;
    }

    public ClipboardItem setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ClipboardItem setId(String uuid) {
        this.id = uuid;
        return this;
    }

    public ClipboardItem() {
    }


    /**
     * Sets only the text, so id stays null and createTime stays 0 until the setters run.
     */
    public ClipboardItem(String content) {
        this.content = content;
    }
}

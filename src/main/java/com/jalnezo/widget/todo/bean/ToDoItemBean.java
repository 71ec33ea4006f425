package com.jalnezo.widget.todo.bean;

import androidx.annotation.Keep;

import java.util.UUID;

/** A to-do: its title, whether it is done (status 1) and when it was added. */
@Keep
public class ToDoItemBean {
    private String id = UUID.randomUUID().toString();
    private String title;
    private int status;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

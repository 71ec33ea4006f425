/*
 * Plain holder whose public fields the RSS parser writes directly. The setters return this so that
 * building an item can be chained, for example new RssEntity().setTitle(t).setPubDateTime(ms).
 */
package com.jalnezo.widget.news.data.entities;

/**
 * An item of an RSS feed kept for the widget (serial_id) that shows the feed: a row of the table
 * rss of NewsDatabase, a field a column.
 */
public class RssEntity {
    public long id;
    public long create_time;
    public String serial_id;
    public String rss_title;
    public String rss_link;
    public String link;
    public String title;
    public String description;
    /**
     * pub_date keeps the feed's raw text. pub_date_time holds that moment in milliseconds, or the
     * fetch time when the text did not parse.
     */
    public String pub_date;
    public long pub_date_time;
    public String preview_img;

    public String getTitle() {
        return title;
    }

    public RssEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPreviewImg() {
        return preview_img;
    }

    public long getPubDateTime() {
        return pub_date_time;
    }

    public RssEntity setPubDateTime(long pubDateTime) {
        this.pub_date_time = pubDateTime;
        return this;
    }

    public String getRssTitle() {
        return rss_title;
    }

    public RssEntity setRssTitle(String rssTitle) {
        this.rss_title = rssTitle;
        return this;
    }
}

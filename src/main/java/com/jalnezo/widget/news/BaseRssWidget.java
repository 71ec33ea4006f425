/*
 * Fetches an RSS feed over HTTP, parses its items and swaps them in for the widget's stored items,
 * then asks the widget to redraw. refreshData resolves the selected link and enqueues an
 * asynchronous OkHttp call. Its callback runs parse, then writes the rows in one database
 * transaction. parse stamps every item with serialId and the feed's title and link, so loadEntries
 * reads them back by that same id. Subclasses supply sample items and the list view used inside
 * the app.
 */
package com.jalnezo.widget.news;

import android.content.Context;
import android.util.Xml;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.news.data.NewsDatabase;
import com.jalnezo.widget.news.data.entities.RssEntity;
import com.xxxlin.core.BaseApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.BaseWidget;
import unnamed.RssConfigHelper;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;

/**
 * A widget that lists the items of the RSS feed its style selects (RssConfigHelper): refreshData
 * fetches the feed and keeps its items in NewsDatabase under the widget's serial id, which
 * loadEntries reads.
 */
public abstract class BaseRssWidget extends BaseWidget {
    /**
     * One client is shared by every RSS widget, so all fetches reuse its connection and thread
     * pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Captures the src value of an img tag, in either quote style. For <p><img class="x"
     * src="a.png"></p>, group 1 is a.png. The [^>]+ needs at least one character after img, and
     * the space before src supplies it.
     */
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']");

    public BaseRssWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    /** Items to show where the widget has no feed of its own. */
    public abstract List<RssEntity> getSampleEntries();

    /** The widget's views with these items in its list, for the app's screens. */
    public abstract View buildListView(WidgetContext context, List<RssEntity> items);

    /** The items kept for this widget, in the order of its feed. */
    public List<RssEntity> loadEntries() {
        // Runs on the calling thread and selects by the same serialId that parse writes into each
        // item.
        return NewsDatabase.getInstance().getRssDao().getBySerialId(serialId);
    }

    /**
     * Fetches the selected feed and keeps its items in place of the widget's earlier ones, then
     * redraws; manual (a tap) tells the outcome in a message.
     */
    public void refreshData(WidgetConfig config, boolean manual) {
        // -1 means no feed is chosen. A background refresh then stops silently, and only a tap
        // shows the hint.
        int feed = RssConfigHelper.getSelectedFeed(config);
        if (feed == -1) {
            if (manual) {
                showToast(R.string.rss_not_set_tip);
            }
            return;
        }
        // This trimmed link is also what parse stores as each item's rss_link.
        String link = RssConfigHelper.getLink(config, feed).trim();
        Request request;
        // Request.Builder.url throws IllegalArgumentException for a link that is not a valid http
        // or https URL. A malformed setting therefore ends the refresh here, before any network
        // work.
        try {
            request = new Request.Builder().url(link).build();
        } catch (IllegalArgumentException e) {
            if (manual) {
                showToast(R.string.rss_update_fail_format, e.getMessage());
            }
            return;
        }
        // enqueue returns at once and the callbacks run later on an OkHttp worker thread. Nothing
        // after this call can see the result.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (manual) {
                    showToast(R.string.rss_update_fail_format, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the thrown
                // IOException and parse errors.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status becomes an IOException so it reaches the same failure
                    // message as a network error. For example, a 404 shows "HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    List<RssEntity> items = parse(body.byteStream(), link);
                    // The delete and the insert commit together. If the insert fails, the old
                    // items stay, and a reader never sees the widget emptied but not yet refilled.
                    NewsDatabase.getInstance().runInTransaction(() -> {
                        NewsDatabase.getInstance().getRssDao().deleteBySerialId(serialId);
                        NewsDatabase.getInstance().getRssDao().insert(items);
                    });
                    // The redraw is posted to the main thread because this callback runs off it.
                    // It comes after the commit, so refresh reads the new items.
                    BaseApplication.mainHandler.post(BaseRssWidget.this::refresh);
                    if (manual) {
                        showToast(R.string.rss_update_success_format, items.size());
                    }
                } catch (IOException | XmlPullParserException e) {
                    if (manual) {
                        showToast(R.string.rss_update_fail_format, e.getMessage());
                    }
                }
            }
        });
    }

    /** The items of an RSS 2.0 feed, for this widget; the picture is the enclosure's, else the first in the description. */
    private List<RssEntity> parse(InputStream in, String feedLink) throws XmlPullParserException, IOException {
        // A null encoding lets the parser take the encoding from the XML declaration.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        String feedTitle = null;
        RssEntity item = null;
        List<RssEntity> items = new ArrayList<>();
        // Each event is visited once. item is non-null only between an item start tag and its end
        // tag, and that decides whether a tag belongs to the channel or to the current item.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            // An item joins the list only when its end tag is reached, with whatever fields its
            // child tags filled.
            if (event == XmlPullParser.END_TAG && "item".equals(tag) && item != null) {
                items.add(item);
                item = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if ("item".equals(tag)) {
                item = new RssEntity();
            } else if (item == null) {
                // Outside items, only the first title is taken, which is the channel's own. Later
                // channel titles, such as an image's, leave feedTitle unchanged.
                feedTitle = "title".equals(tag) && feedTitle == null ? parser.nextText() : feedTitle;
            } else if ("title".equals(tag)) {
                item.title = parser.nextText();
            } else if ("link".equals(tag)) {
                // Trimmed so whitespace around the link text does not reach the stored link.
                item.link = parser.nextText().trim();
            } else if ("description".equals(tag)) {
                item.description = parser.nextText();
            } else if ("pubDate".equals(tag)) {
                item.pub_date = parser.nextText();
            } else if (("enclosure".equals(tag) || tag.startsWith("media:")) && item.preview_img == null) {
                item.preview_img = parser.getAttributeValue(null, "url");
            }
        }
        // One timestamp serves the whole batch, so every item of a refresh shares create_time.
        long now = System.currentTimeMillis();
        // Locale.US keeps English day and month names parseable whatever the device language is.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        for (RssEntity entity : items) {
            entity.serial_id = serialId;
            entity.rss_title = feedTitle;
            entity.rss_link = feedLink;
            entity.create_time = now;
            try {
                // A missing or unparseable pubDate falls back to now, so pub_date_time is always
                // set. The raw text stays in pub_date.
                entity.pub_date_time = entity.pub_date == null ? now : rfc822.parse(entity.pub_date.trim()).getTime();
            } catch (ParseException e) {
                entity.pub_date_time = now;
            }
            // The description is searched only after all tags are read, so an enclosure or media
            // picture always takes precedence over an inline img.
            Matcher image = IMAGE.matcher(entity.description == null ? "" : entity.description);
            if (entity.preview_img == null && image.find()) {
                entity.preview_img = image.group(1);
            }
        }
        return items;
    }
}

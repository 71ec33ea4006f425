/*
 * Builds one list row from a hot item. The base class gets the position, layout, word and count,
 * then the tag sets the flag colour, and a tap on the row carries the word as the word extra.
 */
package unnamed;

import android.content.Intent;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.news.data.WeiboHotResp;

/** A Weibo row of the all-in-one hot list: the word, its heat and its tag (沸, 热, 新); a tap hands on the word. */
public class WeiboHotItem extends HotRowViews {
    public WeiboHotItem(BaseWidget widget, WidgetContext context, int position, WeiboHotResp.HotItem item) {
        super(widget, context, position, R.layout.appwidget_news_card_weibo_hot_item, item.getHotword(), item.getHotwordNum());
        String tag = item.getHotTag();
        // Any tag other than the first two, null included, gets the third colour.
        setFlag(tag, "沸".equals(tag) ? 0xFFFF9800 : "热".equals(tag) ? 0xFFFFB74D : 0xFFEF5350);
        setClickIntent(R.id.weibo_item_parent_layout, new Intent().putExtra("word", item.getHotword()));
    }
}

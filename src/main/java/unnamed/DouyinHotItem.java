/*
 * Builds one hot-list row from a fetched item: the base class gets the title and heat as text,
 * then the label and the tap intent are set.
 */
package unnamed;

import android.content.Intent;

import com.example.raccoon.dialogwidget.R;

/** A Douyin row of the all-in-one hot list: the title, its heat and its label; a tap hands on the title. */
public class DouyinHotItem extends HotRowViews {
    /** The labels by label type (1 新, 2 荐, 3 热, 5 首, 8 独) and their colours. */
    private static final String[] LABELS = {null, "新", "荐", "热", null, "首", null, null, "独"};
    private static final int[] COLORS = {0, 0xFFAB47BC, 0xFFFFB74D, 0xFFEF5350, 0, 0xFFE57373, 0, 0, 0xFFFF9800};

    public DouyinHotItem(BaseWidget widget, WidgetContext context, int position, DouyinHotResp.HotItem item) {
        super(widget, context, position, R.layout.appwidget_news_card_douyin_hot_item, item.getTitle(), String.valueOf(item.getHotNum()));
        Integer type = item.getLabelType();
        // Only types 1 to 8 with a non-null label show a flag; type 4, 6 or 7, a null type, or one
        // out of range leaves a null label and colour 0.
        boolean labelled = type != null && type > 0 && type < LABELS.length;
        setFlag(labelled ? LABELS[type] : null, labelled ? COLORS[type] : 0);
        // The title is handed on in the extra "word".
        setClickIntent(R.id.douyin_item_parent_layout, new Intent().putExtra("word", item.getTitle()));
    }
}

/*
 * Extends the Weibo hot-list design page with a sources tab, which is added after all of the
 * parent's tabs.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the all-in-one hot list: the hot lists' items and which sources it offers. */
public class WidgetReceiver extends WeiboHotWidgetProvider {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        BaseDesignFragment.Catalog sourceCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_hot_sources));
        int[] titles = {R.string.weibo_hot, R.string.douyin_hot, R.string.baidu_hot, R.string.zhihu_hot, R.string.bilibili_hot};
        // Each HotSourceDesign gets its title and its position, from 0 for Weibo up to 4 for
        // Bilibili, so reordering titles changes the number each source gets.
        for (int bit = 0; bit < titles.length; bit++) {
            sourceCatalog.items.add(new HotSourceDesign(titles[bit], bit));
        }
        sourceCatalog.commit();
    }
}

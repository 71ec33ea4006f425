/*
 * Binds the quick-item sort row by attaching a click listener that carries the widget config. It
 * also reads the stored order of quick items as an ID string.
 */
package unnamed;

import android.text.TextUtils;

import com.jalnezo.widget.quick.start.databinding.AppwidgetQuickStartViewFeatureQuickItemSortBinding;

/**
 * 功能视图- 功能模块排序
 */
public class QuickItemSortHolder extends BaseBindingHolder<AppwidgetQuickStartViewFeatureQuickItemSortBinding> {

    @Override
    public void onBind(final WidgetConfig config) {
        binding.itemSortLayout.setOnClickListener(new SortClickListener(this, config));
    }

    public static String loadQuickIds(WidgetConfig config) {
        String ids = config.get("quick_ids", String.class, null);
        // A missing or empty stored value falls back to the QuickStartDefaults list, so callers
        // get the default order until one is saved.
        if(TextUtils.isEmpty(ids)){
            ids = QuickStartDefaults.defaultQuickIds();
        }
        return ids;
    }
}

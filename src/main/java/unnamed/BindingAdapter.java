/*
 * Supplies the cells of a list widget from a public items list. Each call to getView inflates a
 * new grid-item binding and passes it to the subclass's onBind along with the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnezo.widget.usage.stats.databinding.AppwidgetUsageStatsGridItemBinding;

import java.util.ArrayList;
import java.util.List;

/** The usage grid's cells in the app (its preview): each item bound by onBind to a cell's binding. */
public abstract class BindingAdapter extends BaseAdapter {
    /**
     * Callers fill this list directly, and getCount and getItem read it as it is.
     */
    public final List<Object> items = new ArrayList<>();

    /**
     * The binding is passed as its RootBinding type, so subclasses fill the cell through that
     * type.
     */
    public abstract void onBind(int pos, Object item, RootBinding binding);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh cell and no views are reused.
        AppwidgetUsageStatsGridItemBinding binding = AppwidgetUsageStatsGridItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        onBind(position, items.get(position), binding);
        return binding.getRoot();
    }
}

/*
 * The base of a design item. createView inflates the binding chosen from the subclass's class, the
 * page then calls onBind with the style, and a change goes back through host to redraw the
 * preview.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.xxxlin.core.activity.BaseVBActivity;

/**
 * One design item of a design page: a view binding (the holder's type argument) that edits keys
 * of the widget's style. The page calls createView, then onBind with the style; the item writes
 * the style and calls notifyChanged, which redraws the preview.
 */
public abstract class BaseBindingHolder<VB extends RootBinding> {
    public VB binding;
    public BaseDesignFragment host;

    public View createView(LayoutInflater inflater) {
        // Resolved from getClass(), so this runs on a concrete subclass; binding stays null until
        // it is called, so onBind must come after createView.
        binding = BaseVBActivity.inflateBinding(getClass(), inflater);
        return binding.getRoot();
    }

    public abstract void onBind(WidgetConfig config);

    public void notifyChanged() {
        // host is set only by Catalog.commit, so an item must belong to a committed catalog before
        // it reports a change.
        host.notifyChanged();
    }

    /** A screen the item opened through host.startActivityForResult has closed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * A design item that shows a title and the current value in a row; a tap opens the subclass's
 * dialog, which calls save to write the chosen value, redraw the preview and refresh the row.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.StringRes;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

/** A design item whose value is chosen in a dialog; save puts what it chose in the style. */
public abstract class BaseSettingDialog extends BaseBindingHolder<CommViewFeatureActionBinding> {
    private WidgetConfig config;

    @StringRes
    protected abstract int getTitle();

    /** The chosen value as the item shows it. */
    protected abstract CharSequence getValue(WidgetConfig config);

    protected abstract void showDialog(Context context, WidgetConfig config);

    @Override
    public void onBind(final WidgetConfig config) {
        // Kept so save writes into the same style object the row was bound with; save must
        // therefore come after onBind.
        this.config = config;
        binding.title.setText(getTitle());
        binding.valueTv.setText(getValue(config));
        binding.actionLayout.setOnClickListener(v -> showDialog(v.getContext(), config));
    }

    public void save(String key, Object value) {
        // The value is put before notifyChanged so the redraw reads it, and onBind then runs again
        // to show the new value in the row.
        config.put(key, value);
        notifyChanged();
        onBind(config);
    }
}

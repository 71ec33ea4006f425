/*
 * A design item that shows a text setting and opens a dialog to edit it. Confirming stores the
 * trimmed text, notifies the change and rebinds to show the new value; cancelling changes nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

/** A design item that sets a text of the style, typed in a dialog; an empty one clears it. */
public class TextInputDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    @StringRes
    private final int title;
    private final String key;
    private final String def;

    public TextInputDesign(@StringRes int title, String key, String def) {
        this.title = title;
        this.key = key;
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        // Shows def while the key is unset.
        binding.valueTv.setText(config.get(key, String.class, def));
        binding.actionLayout.setOnClickListener(v -> edit(v.getContext(), config));
    }

    private void edit(Context context, WidgetConfig config) {
        EditText input = new EditText(context);
        // The dialog starts with the current value, or def.
        input.setText(config.get(key, String.class, def));
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // "  hi " is stored as "hi".
                    String text = input.getText().toString().trim();
                    // Blank input stores null, so def shows again on the next bind.
                    config.put(key, text.isEmpty() ? null : text);
                    notifyChanged();
                    // Rebinding refreshes the value shown and reattaches the click listener.
                    onBind(config);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

/*
 * A design item that binds a boolean style setting to a switch and writes each toggle back to the
 * style.
 */
package unnamed;

import androidx.annotation.StringRes;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSwitchBinding;

/** A design item that turns a yes/no key of the style on or off. */
public class SwitchDesign extends BaseBindingHolder<CommViewFeatureSwitchBinding> {
    @StringRes
    private final int title;
    private final String key;
    private final boolean def;

    public SwitchDesign(@StringRes int title, String key, boolean def) {
        this.title = title;
        this.key = key;
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        // Shows def while the key is unset.
        binding.switchBtn.setChecked(config.get(key, Boolean.class, def));
        binding.switchBtn.setOnCheckedChangeListener((button, checked) -> {
            // The new value is stored before notifyChanged, so any redraw it triggers reads the
            // new value.
            config.put(key, checked);
            notifyChanged();
        });
    }
}

/*
 * Maps one bit of the hot-flag int to a switch: a set bit hides the source, so the switch shows
 * the bit inverted, clears it when turned on and sets it when turned off. Other bits are kept.
 */
package unnamed;

import androidx.annotation.StringRes;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSwitchBinding;

/** A design item that shows or hides one source of the all-in-one hot list: its bit of ConfigUtils.getHotFlags. */
public class HotSourceDesign extends BaseBindingHolder<CommViewFeatureSwitchBinding> {
    @StringRes
    private final int title;
    private final int bit;

    public HotSourceDesign(@StringRes int title, int bit) {
        this.title = title;
        this.bit = bit;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        binding.switchBtn.setChecked(!ActivityUtils.hasFlag(ConfigUtils.getHotFlags(config), bit));
        binding.switchBtn.setOnCheckedChangeListener((button, shown) -> {
            int flags = ConfigUtils.getHotFlags(config);
            // Flags are read again at each change, so other sources' bits set meanwhile are kept;
            // for bit 2, showing turns 0b0110 into 0b0010.
            config.put(ConfigUtils.KEY_HOT_FLAGS, shown ? flags & ~(1 << bit) : flags | (1 << bit));
            notifyChanged();
        });
    }
}

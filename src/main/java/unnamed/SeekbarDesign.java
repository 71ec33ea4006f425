/*
 * A design row that binds one config integer to a SeekBar. A SeekBar counts from 0, so the row
 * shifts by min in both directions: the bar runs from 0 to max-min, and the stored value is min
 * plus the progress.
 */
package unnamed;

import android.widget.SeekBar;

import androidx.annotation.StringRes;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSeekbarBinding;

/** A design item that sets one number of the style (the key's), from min to max, with a seek bar. */
public abstract class SeekbarDesign extends BaseBindingHolder<CommViewFeatureSeekbarBinding> {
    @StringRes
    private final int title;
    private final String key;
    protected final int min;
    protected final int max;
    protected final int def;

    protected SeekbarDesign(@StringRes int title, String key, int min, int max, int def) {
        this.title = title;
        this.key = key;
        this.min = min;
        this.max = max;
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        binding.seekbar.setMax(max - min);
        // A stored value out of range is clamped before it is shown: 200 with a range of 40 to 160
        // shows 160 at progress 120. The clamped value is not saved until the bar moves, because
        // the listener is attached after setProgress.
        int value = Math.max(min, Math.min(max, config.get(key, Integer.class, def)));
        binding.seekbar.setProgress(value - min);
        binding.valueTv.setText(String.valueOf(value));
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is saved and reported at once, including changes made from code,
                // not only when a drag ends.
                config.put(key, min + progress);
                binding.valueTv.setText(String.valueOf(min + progress));
                notifyChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}

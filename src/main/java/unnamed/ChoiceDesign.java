/*
 * Binds a titled group of radio buttons, one per label in a string array, to an integer style key.
 * onBind rebuilds the buttons and isCurrent marks the stored choice. A tap goes through choose and
 * then notifyChanged; subclasses may override choose and isCurrent to keep a value other than the
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureChoiceBinding;

/** A design item that picks one of a few values of a style key, labelled by a string array. */
public abstract class ChoiceDesign extends BaseBindingHolder<CommViewFeatureChoiceBinding> {
    @StringRes
    private final int title;
    @ArrayRes
    private final int labels;
    private final String key;
    private final int def;

    /** The choices' values are their positions in the labels array. */
    protected ChoiceDesign(@StringRes int title, @ArrayRes int labels, String key, int def) {
        this.title = title;
        this.labels = labels;
        this.key = key;
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        // Old buttons are removed first, so binding again doesn't add a second set.
        binding.choiceGroup.removeAllViews();
        String[] names = binding.getRoot().getResources().getStringArray(labels);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(binding.getRoot().getContext());
            // Each button gets a fresh unique id so no two buttons share one.
            button.setId(View.generateViewId());
            button.setText(names[i]);
            binding.choiceGroup.addView(button);
            if (isCurrent(config, i)) {
                button.setChecked(true);
            }
            // A final copy of i is captured, because the lambda can't use the changing loop
            // variable.
            final int value = i;
            button.setOnClickListener(v -> {
                choose(config, value);
                notifyChanged();
            });
        }
    }

    /** Whether the choice at position is the style's. */
    protected boolean isCurrent(WidgetConfig config, int position) {
        // With no stored value, def stands in: def 0 checks the first label.
        return config.get(key, Integer.class, def) == position;
    }

    /** Puts the choice at position in the style: its position, unless a subclass keeps another value. */
    protected void choose(WidgetConfig config, int position) {
        config.put(key, position);
    }
}

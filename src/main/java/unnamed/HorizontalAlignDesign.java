/*
 * Binds a three-way toggle to a gravity value in the widget config: the stored value selects left,
 * right or centre, and a new choice is written back and announced through notifyChanged.
 */
package unnamed;

import android.view.Gravity;

import androidx.annotation.StringRes;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureTextGravityBinding;

/**
 * A horizontal alignment: left, centre or right; the text's (WidgetGravity) unless another key
 * is given.
 */
public class HorizontalAlignDesign extends BaseBindingHolder<CommViewFeatureTextGravityBinding> {
    @StringRes
    private final int title;
    private final String key;
    private final int def;

    public HorizontalAlignDesign() {
        this(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.CENTER);
    }

    public HorizontalAlignDesign(@StringRes int title, String key, int def) {
        this.title = title;
        this.key = key;
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.normalTitle.setText(title);
        int gravity = config.get(key, Integer.class, def);
        // Any stored value other than exactly LEFT or RIGHT, a combined gravity included, shows as
        // centre.
        binding.gravityToggleGroup.check(gravity == Gravity.LEFT ? binding.left.getId()
                : gravity == Gravity.RIGHT ? binding.right.getId() : binding.center.getId());
        // The listener is set after check, so restoring the saved choice does not write it back.
        binding.gravityToggleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // LEFT and RIGHT are absolute gravities, not START and END, so they do not flip for
            // right-to-left text.
            int value = checkedId == binding.left.getId() ? Gravity.LEFT
                    : checkedId == binding.right.getId() ? Gravity.RIGHT : Gravity.CENTER;
            config.put(key, value);
            notifyChanged();
        });
    }
}

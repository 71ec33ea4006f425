package unnamed;

import android.view.Gravity;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureTextGravityBinding;

/** The text's horizontal alignment: left, centre or right (WidgetGravity). */
public class HorizontalAlignDesign extends BaseBindingHolder<CommViewFeatureTextGravityBinding> {

    @Override
    public void onBind(final WidgetConfig config) {
        int gravity = WidgetGravity.getGravity(config);
        binding.gravityToggleGroup.check(gravity == Gravity.LEFT ? binding.left.getId()
                : gravity == Gravity.RIGHT ? binding.right.getId() : binding.center.getId());
        binding.gravityToggleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int value = checkedId == binding.left.getId() ? Gravity.LEFT
                    : checkedId == binding.right.getId() ? Gravity.RIGHT : Gravity.CENTER;
            config.put(WidgetGravity.KEY, value);
            notifyChanged();
        });
    }
}

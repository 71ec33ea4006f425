package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSwitchBinding;

/** Whether the text casts a shadow. */
public class TextShadowDesign extends BaseBindingHolder<CommViewFeatureSwitchBinding> {
    public static final String KEY = "text_shadow";
    private final boolean def;

    public TextShadowDesign(boolean def) {
        this.def = def;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_text_shadow);
        binding.switchBtn.setChecked(config.get(KEY, Boolean.class, def));
        binding.switchBtn.setOnCheckedChangeListener((button, checked) -> {
            config.put(KEY, checked);
            notifyChanged();
        });
    }
}

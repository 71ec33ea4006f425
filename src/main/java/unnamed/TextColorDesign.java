package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureColorBinding;

import java.util.Collections;

/** The text colour, from the app's palette. */
public class TextColorDesign extends BaseBindingHolder<CommViewFeatureColorBinding> {

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_text_color);
        Integer selected = config.has(WidgetTextColor.KEY) ? WidgetTextColor.getTextColor(config, 0) : null;
        int[] palette = binding.getRoot().getResources().getIntArray(R.array.design_palette);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(new SwatchAdapter(palette, Collections.<String>emptyList(), false, selected, new SwatchAdapter.Listener() {
            @Override
            public void onColor(int rgb) {
                WidgetTextColor.setTextColor(config, rgb);
                notifyChanged();
            }

            @Override
            public void onPicture(String path) {
            }

            @Override
            public void onAdd() {
            }
        }));
    }
}

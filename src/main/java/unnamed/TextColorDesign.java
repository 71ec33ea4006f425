/*
 * A design item that shows the app's colour palette as a horizontal row of swatches and stores the
 * tapped colour as RGB under its key.
 */
package unnamed;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureColorBinding;

import java.util.Collections;

/** The text colour, from the app's palette; or another colour of the style, under its key. */
public class TextColorDesign extends BaseBindingHolder<CommViewFeatureColorBinding> {
    @StringRes
    private final int title;
    private final String key;

    /**
     * Without arguments it edits the text colour under WidgetTextColor.KEY.
     */
    public TextColorDesign() {
        this(R.string.design_text_color, WidgetTextColor.KEY);
    }

    public TextColorDesign(@StringRes int title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        // null when the key is unset, so no swatch is checked; otherwise alpha is removed so the
        // value can match the masked palette entries, e.g. 0xFF336699 becomes 0x336699.
        Integer selected = config.has(key) ? config.get(key, Integer.class, 0) & 0xFFFFFF : null;
        // Comes from the palette resource, and SwatchAdapter strips alpha from each colour.
        int[] palette = binding.getRoot().getResources().getIntArray(R.array.design_palette);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
        // No pictures and no add cell are shown, so onColor is the only callback that can fire.
        binding.recyclerView.setAdapter(new SwatchAdapter(palette, Collections.<String>emptyList(), false, selected, new SwatchAdapter.Listener() {
            @Override
            public void onColor(int rgb) {
                // Stored without alpha; readers add their own.
                config.put(key, rgb & 0xFFFFFF);
                notifyChanged();
            }

            // These two stay empty because this adapter never shows pictures or an add cell.
            @Override
            public void onPicture(String path) {
            }

            @Override
            public void onAdd() {
            }
        }));
    }
}

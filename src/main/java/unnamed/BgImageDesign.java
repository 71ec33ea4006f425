/*
 * Lets the user pick the widget background as either a palette colour or a picture from the
 * widget's own folder, and set how much to blur it. onBind fills a horizontal swatch list and a
 * blur slider from the current config. Each choice is written back to the config and followed by
 * notifyChanged. Choosing a picture stores its path and then calls onBind again, so the list is
 * rebuilt with the new selection.
 */
package unnamed;

import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureBgPictureBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The background: a colour of the palette, or a picture (picked from the phone into the widget's
 * folder) with a blur.
 */
public class BgImageDesign extends PictureDesign<CommViewFeatureBgPictureBinding> {
    /**
     * Kept so that selectPicture, which a picker may call later, can write to the config that was
     * bound last.
     */
    private WidgetConfig config;

    @Override
    public void onBind(final WidgetConfig config) {
        this.config = config;
        // Decides which swatch is highlighted. A stored picture wins over a stored colour, and the
        // result is null when neither key is set.
        Object selected = config.has(BackgroundImageHelper.KEY_IMAGE) ? config.get(BackgroundImageHelper.KEY_IMAGE, String.class, null)
                : config.has(ThemeUtils.KEY_BG_COLOR) ? (Object) ThemeUtils.getBgColor(config, 0) : null;
        int[] palette = binding.getRoot().getResources().getIntArray(R.array.design_palette);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(new SwatchAdapter(palette, pictures(), true, selected, new SwatchAdapter.Listener() {
            @Override
            public void onColor(int rgb) {
                ThemeUtils.setBgColor(config, rgb);
                // The picture key is cleared because onBind gives KEY_IMAGE priority when it
                // chooses the highlighted swatch, so a leftover path would hide the new colour.
                config.put(BackgroundImageHelper.KEY_IMAGE, null);
                notifyChanged();
            }

            @Override
            public void onPicture(String path) {
                selectPicture(path);
            }

            @Override
            public void onAdd() {
                pickPicture();
            }
        }));
        binding.seekbarBlur.setMax(BackgroundImageHelper.MAX_BLUR);
        // When no blur is stored, the slider starts at 0.
        binding.seekbarBlur.setProgress(config.get(BackgroundImageHelper.KEY_BLUR, Integer.class, 0));
        // This listener is attached only after setProgress, so it doesn't see the stored value
        // being loaded. After that, every change writes the blur and calls notifyChanged, whether
        // the user made it or not.
        binding.seekbarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                config.put(BackgroundImageHelper.KEY_BLUR, progress);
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

    /** The pictures already picked for this widget. */
    private List<String> pictures() {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the "picture" folder is missing or can't be read. In that
        // case the list is empty.
        File[] files = new File(host.getStorageDir(), "picture").listFiles();
        if (files != null) {
            // Sorts by path name, so the pictures keep a stable order from one bind to the next.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    public void selectPicture(String path) {
        config.put(BackgroundImageHelper.KEY_IMAGE, path);
        notifyChanged();
        // Binding again rebuilds the adapter, which picks up a file that was just added to the
        // folder and highlights the new path.
        onBind(config);
    }
}

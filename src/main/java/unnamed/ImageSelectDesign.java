/*
 * A design row that shows the picture stored under its key and starts PictureDesign's picking on
 * tap. selectPicture stores the chosen path whole or as its file name, reports the change and
 * rebinds.
 */
package unnamed;

import androidx.annotation.StringRes;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.io.File;

/**
 * The picture a picture widget shows, picked from the phone into the widget's picture folder:
 * kept as its name there (the MIUI pictures), or as its path.
 */
public class ImageSelectDesign extends PictureDesign<CommViewFeatureActionBinding> {
    public static final String KEY = "picture";

    @StringRes
    private final int title;
    private final String key;
    /**
     * When false, a pick of /sdcard/Pictures/a.png stores only a.png.
     */
    private final boolean fullPath;
    /**
     * Holds the config from the last onBind. selectPicture writes into it, so onBind must have run
     * first.
     */
    private WidgetConfig config;

    public ImageSelectDesign() {
        this(R.string.design_img_select, KEY, false);
    }

    public ImageSelectDesign(@StringRes int title, String key, boolean fullPath) {
        this.title = title;
        this.key = key;
        this.fullPath = fullPath;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        this.config = config;
        binding.title.setText(title);
        String picture = config.get(key, String.class, null);
        // Only the file name is shown, whichever form is stored.
        binding.valueTv.setText(picture == null ? host.getString(R.string.design_img_none) : new File(picture).getName());
        binding.actionLayout.setOnClickListener(v -> pickPicture());
    }

    @Override
    public void selectPicture(String path) {
        config.put(key, fullPath ? path : new File(path).getName());
        notifyChanged();
        onBind(config);
    }
}

package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.io.File;

/** The picture a picture widget shows, picked from the phone into the widget's folder. */
public class ImageSelectDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    public static final String KEY = "image";

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_img_select);
        String path = config.get(KEY, String.class, null);
        binding.valueTv.setText(path == null ? host.getString(R.string.design_img_none) : new File(path).getName());
        binding.actionLayout.setOnClickListener(v -> Utils.openImagePicker(1001,
                Utils.concat(new StringBuilder().append(host.getStorageDir().getAbsolutePath()), File.separator, "image"), host)
                .forResult(picked -> {
                    config.put(KEY, picked);
                    notifyChanged();
                    onBind(config);
                }));
    }
}

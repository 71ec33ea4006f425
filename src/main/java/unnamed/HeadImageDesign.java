package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

import java.io.File;

/** The head picture, picked from the phone into the widget's folder: "head" is file://name. */
public class HeadImageDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    public static final String KEY = "head";
    private final int title;
    private final String key;

    public HeadImageDesign() {
        this(R.string.design_head_img, KEY);
    }

    /** A head picture under another key (a second head, say). */
    public HeadImageDesign(int title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(title);
        String head = config.get(key, String.class, null);
        binding.valueTv.setText(head == null ? host.getString(R.string.design_img_none) : head);
        binding.actionLayout.setOnClickListener(v -> Utils.openImagePicker(1002, host.getStorageDir().getAbsolutePath(), host)
                .forResult(picked -> {
                    config.put(key, "file://" + new File(picked).getName());
                    notifyChanged();
                    onBind(config);
                }));
    }
}

/*
 * A design row that shows a fixed tip given at construction. The widget config passed to onBind is
 * ignored.
 */
package unnamed;

import com.jalnezo.comm.widget.global.databinding.CommViewFeatureInfoTipBinding;

/** A line of help on the design page. */
public class InfoTipDesign extends BaseBindingHolder<CommViewFeatureInfoTipBinding> {
    private final String tip;

    public InfoTipDesign(String tip) {
        this.tip = tip;
    }

    @Override
    public void onBind(WidgetConfig config) {
        binding.tipTv.setText(tip);
    }
}

/*
 * A design row that shows how many of the three feed links are set, and opens RssEditDialog to
 * edit them. The dialog starts filled with the stored links. OK writes them back, reports the
 * change to the design page and rebinds, so the count updates.
 */
package unnamed;

import android.text.TextUtils;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

/** A design item that edits the RSS widgets' three feed links in RssEditDialog. */
public class RssLinksDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    @Override
    public void onBind(final WidgetConfig config) {
        int count = 0;
        for (int i = 0; i < RssConfigHelper.COUNT; i++) {
            // Counts only non-empty links: with links 1 and 3 set, the count is 2.
            count += TextUtils.isEmpty(RssConfigHelper.getLink(config, i)) ? 0 : 1;
        }
        binding.title.setText(R.string.rss_edit_links);
        binding.valueTv.setText(String.valueOf(count));
        binding.actionLayout.setOnClickListener(v -> {
            RssEditDialog dialog = new RssEditDialog(v.getContext());
            for (int i = 0; i < RssConfigHelper.COUNT; i++) {
                dialog.rssLinkInputs[i].setText(RssConfigHelper.getLink(config, i));
            }
            dialog.setTitle(R.string.rss_edit_links).setNegativeButton(R.string.cancel).setPositiveButton(R.string.ok, (d, which) -> {
                for (int i = 0; i < RssConfigHelper.COUNT; i++) {
                    String link = dialog.rssLinkInputs[i].getText().toString().trim();
                    // Input is trimmed, and blank input is stored as null rather than as an empty
                    // string.
                    config.put(RssConfigHelper.KEY_LINK + (i + 1), link.isEmpty() ? null : link);
                }
                notifyChanged();
                // Rebinding reads the config again, so the shown count matches the new links.
                onBind(config);
            });
            dialog.helper = dialog.show();
        });
    }
}

/*
 * Dialog builder for editing RSS links. The constructor inflates the edit layout, collects the
 * link EditTexts into an array sized by RssConfigHelper.COUNT and hands the view to the base
 * builder's params as content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.raccoon.dialogwidget.R;

public class RssEditDialog extends BaseDialog.Builder {

    public BaseDialog helper;
    public final EditText[] rssLinkInputs;
    public Button cancelButton;
    public Button okButton;
    public Button moreButton;
    public RssCallback callback;

    public interface RssCallback {

    }

    public RssEditDialog(Context context) {
        super(context);
        this.rssLinkInputs = new EditText[RssConfigHelper.COUNT];
        View contentView = View.inflate(context, R.layout.appwidget_news_dialog_edit_rss_layout, null);
        // Slots 0 to 2 are filled by hand, so COUNT must be at least 3; any further slots stay
        // null.
        this.rssLinkInputs[0] = contentView.findViewById(R.id.rss_link_1_et);
        this.rssLinkInputs[1] = contentView.findViewById(R.id.rss_link_2_et);
        this.rssLinkInputs[2] = contentView.findViewById(R.id.rss_link_3_et);
        this.params.contentView = contentView;
    }
}

/*
 * Builds the chat widget's design page from three catalogs, each filled and committed before the
 * next is added: bubble colours and corner, text style with the nickname switch, and the two heads
 * with their size.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The chat's design page: bubble colours and shape, text, nicknames and the two heads. */
public class ChatWidgetBinding extends BaseDesignFragment {
    /**
     * Public so other code can read the nickname switch from the same key; this page defaults it
     * to shown.
     */
    public static final String KEY_SHOW_NICK = "chat_show_nick";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bubbleCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.chat_bubble));
        bubbleCatalog.items.add(new TextColorDesign(R.string.chat_other_bubble_color, ThemeUtils.KEY_BG_COLOR));
        // The user's bubble colour is kept under MarginUtils.KEY, while the other side's uses
        // ThemeUtils.KEY_BG_COLOR.
        bubbleCatalog.items.add(new TextColorDesign(R.string.chat_self_bubble_color, MarginUtils.KEY));
        bubbleCatalog.add(BgCornerDesign.class);
        bubbleCatalog.commit();
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        fontCatalog.items.add(new SwitchDesign(R.string.design_text_bold, WidgetPrefs.KEY_BOLD, false));
        fontCatalog.items.add(new SwitchDesign(R.string.chat_show_nick, KEY_SHOW_NICK, true));
        fontCatalog.commit();
        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        // The two heads are kept apart: head_0 for the other side and head_1 for the user.
        headCatalog.items.add(new HeadImageDesign(R.string.chat_other_head, "head_0"));
        headCatalog.items.add(new HeadImageDesign(R.string.chat_self_head, "head_1"));
        headCatalog.items.add(new HeadSizeDesign(30, 56, 50));
        headCatalog.commit();
    }
}

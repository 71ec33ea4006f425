/*
 * Builds the music widget's design tabs. addMusicCatalogs commits the background and text-colour
 * tabs and returns the music tab still open, so each player page (this one, MusicWidgetProvider
 * and MusicWidgetService) adds its own switches to it and then commits it.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the music widget and its card: background, text colour, 音乐 (player, cover). */
public class MusicWidgetBinding extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        // The returned tab is not yet committed, so the album switch has to be added before commit
        // is called.
        Catalog music = addMusicCatalogs(this);
        music.items.add(new SwitchDesign(R.string.design_show_album, BoolConfigUtils.KEY, true));
        music.commit();
    }

    /**
     * The players' tabs: the background, the text colour, and the 音乐 tab (where a player's hint
     * opens) with the player app; that tab is returned for the page's own items, uncommitted.
     */
    static Catalog addMusicCatalogs(BaseDesignFragment page) {
        Catalog bg = page.addCatalog(R.drawable.ic_tab_background, page.getString(R.string.design_bg_title));
        bg.add(BgImageDesign.class);
        bg.add(BgAlphaDesign.class);
        bg.add(BgCornerDesign.class);
        bg.commit();
        Catalog font = page.addCatalog(R.drawable.ic_tab_font, page.getString(R.string.design_font_title));
        font.add(TextColorDesign.class);
        font.commit();
        Catalog music = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_music));
        music.items.add(new ClickActionDesign(page.getString(R.string.design_music_app), WidgetPackage.KEY));
        return music;
    }
}

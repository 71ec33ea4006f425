/*
 * Lays out the standard player's design page on the shared music tabs, adds one app-icon switch
 * that is on by default, then commits the music tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the standard player: background, text, and the 音乐 tab (player, its icon). */
public class MusicWidgetService extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        Catalog music = MusicWidgetBinding.addMusicCatalogs(this);
        music.items.add(new SwitchDesign(R.string.design_show_app_icon, BoolConfigUtils.KEY_APP_ICON, true));
        music.commit();
    }
}

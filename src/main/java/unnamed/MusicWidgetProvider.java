/*
 * Lays out the square player's design page on the shared music tabs, adds a square-background
 * switch and a show-next switch (both on by default), then commits the music tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the square player: background, text, and the 音乐 tab (player, square, next). */
public class MusicWidgetProvider extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        Catalog music = MusicWidgetBinding.addMusicCatalogs(this);
        music.items.add(new SwitchDesign(R.string.design_square_bg, ShapeVisibility.KEY, true));
        music.items.add(new SwitchDesign(R.string.design_show_next, BoolConfigUtils.KEY, true));
        music.commit();
    }
}

/*
 * Holds one helper per view of the player layout, all built on the same RemoteViewsResult, so
 * callers can style the parent layout, background, album art, play and next buttons, title and
 * tips through named fields. getFinder hands that shared finder to code that works with any
 * FinderOwner.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 ** 播放器布局的View控制器
 */
public class PlayerViewHolder implements FinderOwner {

    public final RemoteViewsResult finder;
    public ParentLayoutHelper parentLayout;
    public BackgroundImageHelper bgImage, albumBg, album, playBg, playButton, nextButton;
    public TextHelper title, tips;

    public PlayerViewHolder(RemoteViewsResult finder) {
        this.finder = finder;
        // Each helper is tied to one view id, so a field only affects the view whose id it was
        // given here.
        parentLayout = new ParentLayoutHelper(finder, R.id.parent_layout);
        bgImage = new BackgroundImageHelper(finder, R.id.bg_img);
        albumBg = new BackgroundImageHelper(finder, R.id.album_bg);
        album = new BackgroundImageHelper(finder, R.id.album);
        playBg = new BackgroundImageHelper(finder, R.id.play_bg);
        playButton = new BackgroundImageHelper(finder, R.id.play_btn);
        title = new TextHelper(finder, R.id.title);
        tips = new TextHelper(finder, R.id.tips);
        nextButton = new BackgroundImageHelper(finder, R.id.next_btn);
    }

    @Override
    public RemoteViewsResult getFinder() {
        return finder;
    }

}

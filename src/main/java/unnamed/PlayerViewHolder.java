package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 ** 播放器布局的View控制器
 */
public class PlayerViewHolder implements FinderOwner {

    public final ViewFinder finder;
    public GroupViewRef parentLayout;
    public ImageViewRef bgImage, albumBg, album, playBg, playButton, nextButton;
    public TextViewRef title, tips;

    /**
     * Creates one reference per view id of the player layout; every reference shares the finder
     * passed here, which is the same one getFinder returns.
     */
    public PlayerViewHolder(ViewFinder finder) {
        this.finder = finder;
        parentLayout = new GroupViewRef(finder, R.id.parent_layout);
        bgImage = new ImageViewRef(finder, R.id.bg_img);
        albumBg = new ImageViewRef(finder, R.id.album_bg);
        album = new ImageViewRef(finder, R.id.album);
        playBg = new ImageViewRef(finder, R.id.play_bg);
        playButton = new ImageViewRef(finder, R.id.play_btn);
        title = new TextViewRef(finder, R.id.title);
        tips = new TextViewRef(finder, R.id.tips);
        nextButton = new ImageViewRef(finder, R.id.next_btn);
    }

    @Override
    public ViewFinder getFinder() {
        return finder;
    }

}

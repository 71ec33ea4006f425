/*
 * Card-styled variant of MusicWidget. It inherits click handling, the media listener and the live
 * rendering. The inherited buildRemoteViews picks its layout through getLayoutResId, which is
 * overridden here to the card layout. createPreview builds a static sample on the card preview
 * layout: a fixed title, the buttons and app icon tinted with the context text color at full
 * alpha, and a bundled album image loaded through Glide at 250 by 250 pixels, with a fallback
 * album drawable when that load fails.
 */
package com.jalnezo.widget.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.R;

import java.util.concurrent.ExecutionException;

import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.MusicWidgetBinding;
import unnamed.ParentLayoutHelper;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        widgetId = 60,
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1060,
        widgetName = "音乐小部件#4",
        widgetDescription = "")
@WidgetBinding(MusicWidgetBinding.class)
public class CardMusicWidget extends MusicWidget {

    public CardMusicWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Sets the preview config's radius to 0 before the helpers below read the config.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);

        final CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_music_card_preview);

        ParentLayoutHelper parentLayout = new ParentLayoutHelper(rv, R.id.parent_layout);

        BackgroundImageHelper bgImage = new BackgroundImageHelper(rv, R.id.bg_img);

        BackgroundImageHelper artImage = new BackgroundImageHelper(rv, R.id.art_img);

        BackgroundImageHelper appIconImg = new BackgroundImageHelper(rv, R.id.app_icon_img);

        TextHelper musicText = new TextHelper(rv, R.id.music_title_tv);

        BackgroundImageHelper preButton = new BackgroundImageHelper(rv, R.id.pre_btn);

        BackgroundImageHelper playButton = new BackgroundImageHelper(rv, R.id.play_btn);

        BackgroundImageHelper nextButton = new BackgroundImageHelper(rv, R.id.next_btn);

        WidgetConfig config = widgetContext.config;

        bgImage.apply(widgetContext);

        parentLayout.applySize(widgetContext.size, config, false);

        // The same context text color tints the title, all three buttons and the app icon.
        int color = widgetContext.textColor;
        musicText.views.setTextViewText(musicText.viewId, "雨一直下 - 张宇");
        musicText.setTextColor(color);
        preButton.setTint(color);
        preButton.setAlpha(255);
        playButton.setTint(color);
        playButton.setAlpha(255);
        playButton.setImageResource(R.drawable.appwidget_music_ic_round_play_circle_filled_24);
        nextButton.setTint(color);
        nextButton.setAlpha(255);
        appIconImg.setImageResource(R.drawable.ic_baseline_music_note_24);
        appIconImg.setTint(color);
        appIconImg.setAlpha(255);
        try {
            // get() blocks until Glide has decoded and scaled the bundled image.
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.appwidget_music_square_img_previvew_album)
                    .dontAnimate()
                    .override(250, 250)
                    .submit()
                    .get();
            artImage.setImageBitmap(bitmap);
        } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
            e.printStackTrace();
            // Any load failure still leaves the preview with an album picture.
            artImage.setImageResource(R.drawable.appwidget_music_album);
        }

        // Inflates the remote views into a real View for the preview host.
        return rv.apply(widgetContext.context, null);
    }

    @Override
    public int getLayoutResId() {
        // Read by the inherited buildRemoteViews, so live widgets of this type use the card
        // layout.
        return R.layout.appwidget_music_card;
    }
}

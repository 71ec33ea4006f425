/*
 * Resolves, once per instance, the colours a widget draws with from its style and the device's
 * night mode, together with the size it is drawn at.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.example.raccoon.dialogwidget.R;

/** What a widget draws with: its style, the size it is drawn at (px) and the day/night colours. */
public class WidgetContext {
    public static final int DAY_TEXT_COLOR = 0x263238;
    public static final int DAY_BG_COLOR = 0xFFFFFF;

    public final Context context;
    public final WidgetConfig config;
    public final Point size;
    public final boolean night;
    /** The style sets its own text or background colour. */
    public final boolean isCustom;
    /** Opaque text colour: the style's, else the day or night default. */
    public final int textColor;
    /** Opaque background colour: the style's, else the day or night default. */
    public final int bgColor;
    /** The app's accent colour, which clocks take at night. */
    public final int accentColor;

    public WidgetContext(Context context, WidgetConfig config, Point size) {
        this.context = context;
        this.config = config;
        this.size = size;
        // Masking keeps only the night bits of uiMode, so a value such as UI_MODE_TYPE_NORMAL |
        // UI_MODE_NIGHT_YES still counts as night.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.night = uiMode == Configuration.UI_MODE_NIGHT_YES;
        this.isCustom = config.has(WidgetTextColor.KEY) || config.has(ThemeUtils.KEY_BG_COLOR);
        // Day and night swap the two defaults: with no style colours, day gives text 0xFF263238 on
        // 0xFFFFFFFF, and night gives text 0xFFFFFFFF on 0xFF263238. OR-ing 0xFF000000 forces full
        // alpha whatever the style stored.
        this.textColor = 0xFF000000 | WidgetTextColor.getTextColor(config, night ? DAY_BG_COLOR : DAY_TEXT_COLOR);
        this.bgColor = 0xFF000000 | ThemeUtils.getBgColor(config, night ? DAY_TEXT_COLOR : DAY_BG_COLOR);
        this.accentColor = context.getColor(R.color.raccoon_accent);
    }
}

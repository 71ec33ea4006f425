/*
 * Annotation read at runtime from a widget class; it gives the widget's name, ids and tags, and
 * its size and resize rules.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a widget class to AppWidgetCenter.readWidgetInfo. Sizes are in home-screen cells:
 * preview* is the size of its picture in the app's lists, need* the smallest size it fits.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetInfo {
    boolean enable() default true;

    String widgetName();

    String widgetDescription() default "";

    /**
     * widgetId has no default, so every annotated widget class must give one.
     */
    int widgetId();

    int searchId() default 0;

    String[] tags() default {};

    /**
     * The defaults describe a 2 by 2 preview that fits in a single cell and resizes both ways.
     */
    int previewWidth() default 2;

    int previewHeight() default 2;

    int needWidth() default 1;

    int needHeight() default 1;

    boolean canVerResize() default true;

    boolean canHorResize() default true;

    boolean needVip() default false;

    /** Lowest API level on which the in-app preview is drawn as a View (0: always). */
    int previewViewApi() default 0;
}

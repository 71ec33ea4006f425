/*
 * A type annotation kept at runtime that names an AppWidgetProvider class. Runtime retention lets
 * code read it from the widget class by reflection.
 */
package unnamed;

import android.appwidget.AppWidgetProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The provider tied to the annotated widget by @WidgetClass: the app pins that provider to add
 * the widget, instead of a size-based one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderClass {
    Class<? extends AppWidgetProvider> value();
}

/*
 * Kept at runtime so that reflection can find the marked methods; value holds the action string to
 * match.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the AppWidgetCenter method that handles the broadcast action named by value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WidgetAction {
    String value();
}

/*
 * Kept at runtime on types, so reflection can read value, the BaseWidget subclass, from a provider
 * class.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Ties an SDKWidgetProvider subclass to the one widget class it shows on every id it holds. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetClass {
    Class<? extends BaseWidget> value();
}

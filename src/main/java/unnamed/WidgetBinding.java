/*
 * Kept at runtime on types, so reflection can read value, the design class, from a widget class.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The design page (a design fragment) that sets the look of the annotated widget. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetBinding {
    Class<?> value();
}

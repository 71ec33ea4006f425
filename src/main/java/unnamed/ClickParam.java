/*
 * Marks a method parameter, kept at runtime for reflection, with the name of the extra to read it
 * from and a fallback value.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a @WidgetAction parameter from the broadcast extra named by value; defVal is used when
 * the extra is absent (parsed for int parameters, null for an empty String default).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ClickParam {
    String value();

    String defVal() default "";
}

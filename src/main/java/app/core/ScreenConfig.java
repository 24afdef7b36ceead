package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * String resources that describe a screen: its title, its icon glyph and its description.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenConfig {
    int titleRes() default 0;

    int iconRes() default 0;

    int descriptionRes() default 0;
}

/*
 * Runtime-visible annotation holding string resource ids for a dialog's title, negative button and
 * message; only the title has no default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OptionDialog {
    int titleRes();

    int negativeRes() default 2131821535;

    int messageRes() default 2131821577;
}

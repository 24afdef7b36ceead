/*
 * Runtime-visible annotation holding string resource ids for a dialog's title, message and
 * positive button; the message and positive button have defaults.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DialogText {
    int titleRes();

    int messageRes() default 2131821533;

    int positiveRes() default 2131821573;
}

/*
 * Runtime-visible annotation holding string resource ids for a dialog's title, message and
 * positive button; only the title has no default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InfoDialog {
    int titleRes();

    int messageRes() default 2131821528;

    int positiveRes() default 2131821567;
}

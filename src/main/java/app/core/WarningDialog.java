/*
 * Runtime-visible annotation holding string resource ids for a dialog. The title and message have
 * defaults, but positiveRes must be given.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WarningDialog {
    int titleRes() default 2131821534;

    int messageRes() default 2131821576;

    int positiveRes();
}

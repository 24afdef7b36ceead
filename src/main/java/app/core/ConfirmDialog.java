/*
 * Runtime-visible annotation holding string resource ids for a dialog's title and its neutral and
 * negative buttons; only the title has no default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfirmDialog {
    int titleRes();

    int neutralRes() default 2131821527;

    int negativeRes() default 2131821568;
}

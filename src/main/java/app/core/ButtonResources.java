package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps these ids readable at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ButtonResources {
    int labelRes();
    int colorRes() default 2131823680;
    int backgroundRes() default 2131823679;
}

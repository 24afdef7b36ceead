/*
 * Abstract contract for building an Intent from a context and an EnrollmentConfig.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public abstract class SpidIntentProvider {
    public abstract Intent createIntent(Context context, EnrollmentConfig enrollmentConfig);
}

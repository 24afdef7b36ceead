/*
 * Abstract contract for building an Intent from a context, a SpidLink and a string.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public abstract class LinkIntentFactory {
    public abstract Intent createIntent(Context context, SpidLink spidLink, String str);
}

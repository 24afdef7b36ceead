/*
 * Returns a LogoScreenActivity intent for every link, passing on only the context and ignoring the
 * link and the response extra.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public final class SpidIntentFactory extends LinkIntentFactory {
   @Override
   public final Intent createIntent(Context context, SpidLink authenticatedLink, String spidResponseExtra) {
      return LogoScreenActivity.Companion.createIntent(LogoScreenActivity.Companion, context, 0.0F, null, null, null, 28);
   }
}

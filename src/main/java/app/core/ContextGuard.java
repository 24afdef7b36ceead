/*
 * Holds one static check that throws when the given context is null and otherwise does nothing.
 */
package app.core;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class ContextGuard
{
  public static void checkContext(Context context)
  {
    Intrinsics.checkParameterIsNotNull(context, "context");
  }
  
  public static final ContextGuard INSTANCE = new ContextGuard();
  
  private ContextGuard() {}
}

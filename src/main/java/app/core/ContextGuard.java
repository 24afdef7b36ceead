package app.core;

import android.content.Context;

public final class ContextGuard
{
  /**
   * Only rejects a null context and does nothing else with it.
   */
  public static void checkContext(Context context)
  {
    NullChecks.checkParameterIsNotNull(context, "context");
  }
  
  public static final ContextGuard INSTANCE = new ContextGuard();
  
  private ContextGuard() {}
}

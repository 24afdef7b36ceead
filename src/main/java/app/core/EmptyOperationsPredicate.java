/*
 * Empty-state test that TransactionsFragment gives its EmptyStateController; it looks only at the
 * stream result and ignores the entry id.
 */
package app.core;

import java.util.AbstractCollection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

final class EmptyOperationsPredicate extends Lambda implements Function2 {
  public static final EmptyOperationsPredicate INSTANCE = new EmptyOperationsPredicate();
  
  EmptyOperationsPredicate() {
    super(2);
  }

  @Override
  public final Object invoke(Object entry, Object result) {
    return invoke((EntityId) entry, (ReactiveStreamSuccess) result);
  }

  public final boolean invoke(EntityId entry, ReactiveStreamSuccess result) {
    Intrinsics.checkNotNullParameter(entry, "<anonymous parameter 0>");
    Intrinsics.checkNotNullParameter(result, "result");
    Object response = result.getResponse();
    OperationsPage page = (OperationsPage) (!(response instanceof OperationsPage) ? null : response);
    if (page != null) {
      AbstractCollection operations = page.operations;
      // Only a non-null, empty operations list gives true; another response type, a null page or a
      // null list gives false.
      if (operations != null && operations.isEmpty()) {
        return true;
      }
    }

    return false;
  }
}

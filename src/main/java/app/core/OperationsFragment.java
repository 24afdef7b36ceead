/*
 * Shows a fixed list of operations passed in through the host activity's intent, with no header
 * and no selectable rows. The list is read lazily from the "EXTRA_OPERATIONS" extra the first time
 * getOperations runs, and the response argument is ignored. createRequest only wraps an observable
 * that emits a single ReactiveStreamSuccess. buildGroupedItems takes the base grouping and marks
 * every item non-checkable, and each row is a LockedOperationView.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Observable;
import kotlin.LazyKt;

public final class OperationsFragment extends BaseOperationsFragment {
  /**
   * Holds the intent's operation list, computed on first access; a missing or non-list extra
   * yields null.
   */
  private final Lazy operationsLazy;

  @Override
  public final String getTitle() {
    FundingAccount account = getAccount();
    if (account != null) {
      String name = account.name;
      if (name != null) {
        // The account name passes through TextFormatting.toLowerCaseButFirstLetter; with no
        // account or no name the title is null.
        return TextFormatting.toLowerCaseButFirstLetter((CharSequence) name);
      }
    }
    return null;
  }

  @Override
  public final ArrayList<? extends Operation> getOperations(Object response) {
    ArrayList<? extends Operation> operations = (ArrayList) this.operationsLazy.getValue();
    // A null list from the lazy value becomes a new empty list, so callers never get null. That
    // empty list is not cached, so each call makes a fresh one.
    return operations != null ? operations : new ArrayList();
  }

  @Override
  public final EntryObservable createRequest(boolean refresh) {
    Observable just = Observable.just(new ReactiveStreamSuccess());
    Intrinsics.checkExpressionValueIsNotNull(just, "Observable.just(ReactiveStreamSuccess())");
    return new EntryObservable(null, just, false, 5);
  }

  @Override
  public final BaseOperationView createOperationViewHolder(int viewType, boolean createCategoryViewholder) {
    return new LockedOperationView(getContext(), viewType);
  }

  @Override
  public final OperationsHeaderAmount createHeader() {
    return null;
  }

  @Override
  public final ArrayList<ItemWrapper> buildGroupedItems(List<? extends Operation> operations) {
    Intrinsics.checkParameterIsNotNull(operations, "operations");
    Iterable<ItemWrapper> items = (Iterable) super.buildGroupedItems(operations);
    Intrinsics.checkParameterIsNotNull(items, "$this$collectionSizeOrDefault");
    // Presizes to the item count, or to 10 when the items are only an Iterable.
    Collection uncheckableItems = new ArrayList(items instanceof Collection ? ((Collection) items).size() : 10);
    Iterator<ItemWrapper> it = items.iterator();
    while (true) {
      if (!it.hasNext()) {
        return new ArrayList(uncheckableItems);
      }
      ItemWrapper next = it.next();
      // Items in this list can't be selected
      next.checkable = false;
      uncheckableItems.add(next);
    }
  }

  public OperationsFragment() {
    final class OperationsInitializer extends Lambda<ArrayList<Operation>> implements Function0<ArrayList<Operation>> {
        @Override
        public final ArrayList<Operation> invoke() {
            Serializable serializable = null;
            Activity activity = OperationsFragment.this.getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    serializable = intent.getSerializableExtra("EXTRA_OPERATIONS");
                }
            }
            // A missing extra or any value that isn't an ArrayList gives null; the element types
            // are not checked.
            return (ArrayList) (serializable instanceof ArrayList ? serializable : null);
        }
        OperationsInitializer() {
            super(0);
        }
    }
    Function0 initializer = (Function0) new OperationsInitializer();
    Intrinsics.checkParameterIsNotNull(initializer, "initializer");
    // Kotlin's lazy defaults to synchronized initialization, so the extra is read at most once. If
    // that first read happens before the fragment has an activity, the null result is kept for
    // good.
    this.operationsLazy = LazyKt.lazy(initializer);
  }
}

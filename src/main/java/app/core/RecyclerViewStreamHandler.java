package app.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stream handler that reflects the state of paginated results in the
 * {@code ItemAdapter} of a {@link RecyclerView}.
 */
public abstract class RecyclerViewStreamHandler extends StreamHandler implements Submittable {
    /**
     * <p>Tracks whether a page request is currently loading.
     *
     * <p>The flag prevents the handler from dispatching another request while
     * the previous one is still awaiting a response.</p>
     */
    private boolean awaitingPage;

    /**
     * <p>Receives the errors of page requests.</p>
     */
    private final ResultHandler paginationErrorHandler;

    /**
     * <p>References the {@link RecyclerView} whose adapter shows the pages.</p>
     */
    private final RecyclerView recyclerView;

    /**
     * <p>Creates a stream handler without a state validator.
     */
    public RecyclerViewStreamHandler(RecyclerView recyclerView, ResultHandler errorHandler, ResultHandler paginationErrorHandler, FragmentProvider loadingHandler) {
        this(recyclerView, errorHandler, paginationErrorHandler, loadingHandler, null);
    }

    /**
     * <p>Creates a stream handler with all callbacks explicitly provided.
     */
    public RecyclerViewStreamHandler(RecyclerView recyclerView, ResultHandler errorHandler, ResultHandler paginationErrorHandler, FragmentProvider loadingHandler, EmptyStateMatcher stateValidator) {
        super(errorHandler, loadingHandler, stateValidator);

        Intrinsics.checkNotNull(recyclerView, "recyclerView");
        Intrinsics.checkNotNull(errorHandler, "errorHandler");
        Intrinsics.checkNotNull(paginationErrorHandler, "paginationErrorHandler");
        Intrinsics.checkNotNull(loadingHandler, "loadingHandler");

        this.recyclerView = recyclerView;
        this.paginationErrorHandler = paginationErrorHandler;
    }

    /**
     * <p>Processes an incoming result and updates the adapter accordingly.
     *
     * <p>Entries that are not matched by {@link #matchesEntry(EntityId)} are
     * passed to the parent class.
     */
    @Override
    public void deliver(EntityId streamEntry, BaseResult baseResult) {
        Intrinsics.checkNotNull(streamEntry, "streamEntry");

        Intrinsics.checkNotNull(baseResult, "result");

        if (!matchesEntry(streamEntry)) {
            super.deliver(streamEntry, baseResult);
            return;
        }

        this.awaitingPage = (baseResult instanceof LoadingResult);

        if (baseResult instanceof ReactiveStreamSuccess) {
            final ReactiveStreamSuccess result = (ReactiveStreamSuccess) baseResult;

            Intrinsics.checkNotNull(streamEntry, "streamEntry");
            Intrinsics.checkNotNull(result, "result");

            final RecyclerView.Adapter current = recyclerView.getAdapter();
            final ItemAdapter adapter = (ItemAdapter) (current instanceof ItemAdapter
                                                       ? current
                                                       : null);
            if (adapter != null)
                adapter.loadState = ItemAdapter.LoadState.IDLE;

            onResult(streamEntry, result);
        }
        else if (baseResult instanceof ReactiveStreamError && !(baseResult instanceof LoadingResult)) {
            final ReactiveStreamError serviceError = (ReactiveStreamError) baseResult;

            Intrinsics.checkNotNull(serviceError, "error");

            final RecyclerView.Adapter current = recyclerView.getAdapter();
            final ItemAdapter adapter = (ItemAdapter) (current instanceof ItemAdapter
                                                       ? current
                                                       : null);
            if (adapter != null) {
                adapter.loadState = ItemAdapter.LoadState.ERROR;
                adapter.errorMessage = "";
                final ArrayList<ItemWrapper> items = adapter.items;
                adapter.updateFooter(items, items);
                adapter.notifyDataSetChanged();
            }

            paginationErrorHandler.onFailure(serviceError);
        }
    }

    /**
     * Requests the next page unless one is already loading.
     */
    @Override
    public final void submit() {
        if (matchesEntry(null) && !awaitingPage) {
            this.awaitingPage = true;
            fetchPage();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isValid() {
        return matchesEntry(null);
    }

    /**
     * <p>Issues the actual page request after guard checks have passed.</p>
     */
    public abstract void fetchPage();

    /** Returns whether this handler paginates the given entry. */
    public abstract boolean matchesEntry(EntityId streamEntry);
}

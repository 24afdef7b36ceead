/*
 * Base recycler stream handler whose snackbar retry refreshes the recycler's adapter, which must
 * be an ItemAdapter.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerPagingController(
    recyclerView: RecyclerView,
    errorHandler: ResultHandler,
    loadingHandler: FragmentProvider,
    requestManager: EmptyStateMatcher?
) : RecyclerViewStreamHandler(
    recyclerView,
    errorHandler,
    SnackbarHandle({ recyclerView }, {
        (recyclerView.adapter as ItemAdapter).refresh()
    }), loadingHandler, requestManager
)

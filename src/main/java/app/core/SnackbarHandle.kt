package app.core

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Reports a failed background update of an operation or account with a snackbar on the view the
 * screen gives at that moment; the snackbar's action runs the retry. bar is the snackbar shown
 * last, so the screen can dismiss it before starting another update.
 */
class SnackbarHandle @JvmOverloads constructor(
    private val viewProvider: () -> View?,
    private val retry: () -> Unit,
    private val message: String = "Une erreur est survenue."
) : ResultHandler() {

    var bar: Snackbar? = null
        private set

    override fun onFailure(error: ReactiveStreamError) {
        val view = viewProvider() ?: return
        bar = SnackbarUtil.SnackbarFactory.showSnackbar(view, message, -1L, "Réessayer") {
            retry()
        }
    }
}

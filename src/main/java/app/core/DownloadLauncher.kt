package app.core

import androidx.fragment.app.Fragment

/**
 * permet d'ouvrir un fichier externe sur un stream de ping
 */

class DownloadLauncher {
    companion object {
        fun launchDownload(fragment: Fragment, url: String) {
            HotStreamCache.subscribe(SecurityStreams.urlPingStream(url), DownloadCallback(fragment, ErrorDialogPresenter(fragment), DialogLoadingPresenter(fragment)))
        }

        class DownloadCallback(private val fragment: Fragment, resultHandler: ResultHandler, loadingHandler: LoadingHandler) : StreamHandler(resultHandler, loadingHandler) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The result can arrive after the fragment is detached, and then nothing is
                // opened.
                if (fragment.isAdded) {
                    // Keeps the session from being closed while the file is opened outside the app
                    fragment.activity?.intent?.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true)

                    // The cast needs the ping stream to answer with a FileDownloadResponse; any
                    // other response throws.
                    val lnkResponse = result.response as LinkResult
                    Tokens.openLink(lnkResponse.uri, lnkResponse.label)
                }
            }
        }
    }
}

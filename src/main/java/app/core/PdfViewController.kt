package app.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.creatis_prod.bad.R
import com.foxit.sdk.PDFViewCtrl
import com.foxit.sdk.common.Library
import com.foxit.sdk.common.PDFException
import com.foxit.sdk.pdf.PDFDoc
import app.core.SpidDialogs.BlockReason
import app.core.SpidDialogs.PdfErrorType
import java.io.File

/**
 * Ties a downloaded PDF file to a PDFViewCtrl: downloadListener receives the file, openDocument
 * loads it, docListener checks host errors once it opens, and pageListener flips documentLoaded
 * when the extra holder page appended by PdfLayoutListener becomes current.
 */
class PdfViewController {

    /**
     * Task id handed to FileDownloader.cancel once downloadListener receives the file.
     */
    @JvmField
    var downloadTask = 0
    /**
     * Written in onDocOpened and read in onPageChanged; stays 0 until a document opens.
     */
    private var pageCount = 0

    @JvmField
    var rootView: View? = null
    @JvmField
    var fragmentHost: AuthenticatedState? = null

    @JvmField
    var pdfViewCtrl: PDFViewCtrl? = null
    @JvmField
    var documentLoaded = false
    @JvmField
    var cacheFile: File? = null

    /**
     * Evaluated once on first access, so if fragmentHost or its response2 is still null then, the
     * cached result stays null.
     */
    @JvmField
    val viewLazy = lazy {
        val response2 = fragmentHost?.response2
        response2?.view
    }

    /**
     * Yields false both when the configuration is absent and when viewLazy holds null.
     */
    @JvmField
    val scrollToActivateLazy = lazy {
        viewLazy.value?.hasBooleanConfiguration("mustScrollToActivate") == true
    }

    /**
     * The result is cached on first access, so rootView must already hold a layout containing
     * lisa_holder by then.
     */
    @JvmField
    val holderLazy = lazy { rootView?.findViewById<View>(R.id.lisa_holder) as LinearLayout }

    @JvmField
    val cacheDirLazy = lazy { File(App.getApplication().cacheDir, "pdf") }

    object LibraryLoader {
        /**
         * A missing native library is reported as a PDFException, so that the caller shows the
         * PDF library error.
         */
        @JvmStatic
        @Throws(PDFException::class)
        fun loadNativeLibrary() {
            try {
                System.loadLibrary("rdk")
            } catch (e: UnsatisfiedLinkError) {
                throw PDFException("PDF library not available", e)
            }
        }
    }

    @JvmField
    val docListener = object : PDFViewCtrl.IDocEventListener {
        override fun onDocWillOpen() {}
        // pageCount is stored before the error check so onPageChanged can compare against it
        // whichever branch runs.
        override fun onDocOpened(pdfDoc: PDFDoc, error_code: Int) {
            pageCount = pdfDoc.pageCount

            // When the host reports errors, the view jumps to the last page and the validation
            // dialog opens; the return exits onDocOpened itself, not only the apply block.
            if (fragmentHost?.hasErrors() == true) {
                pdfViewCtrl?.gotoLastPage()
                fragmentHost?.apply {
                    fragmentManager?.let {
                        FragmentNavigator.getDialogs().showPdfDialog(it, PdfErrorType.PDF_VALIDATION_FAILED, true)
                    }
                    return
                }
            }
        }

        override fun onDocWillClose(pdfDoc: PDFDoc) {}
        // Library.release runs on every close; a failure there is only printed, so closing never
        // throws.
        override fun onDocClosed(pdfDoc: PDFDoc, error_code: Int) {
            try {
                Library.release()
            } catch (e: PDFException) {
                e.printStackTrace()
            }
        }

        override fun onDocWillSave(pdfDoc: PDFDoc) {
        }

        override fun onDocSaved(pdfDoc: PDFDoc, error_code: Int) {
        }

        override fun onDocModified(pdfDoc: PDFDoc) {
        }
    }

    @JvmField
    val pageListener = object : PDFViewCtrl.IPageEventListener {
        override fun onPagesWillRemove(pageIndexes: IntArray?) {}
        override fun onPagesWillRotate(pageIndexes: IntArray?, dest_rotation: Int) {}
        override fun onPagesRotated(success: Boolean, pageIndexes: IntArray?, dest_rotation: Int) {}
        override fun onPagesWillInsert(dest_index: Int, range: IntArray?) {}
        override fun onPagesInserted(success: Boolean, dest_index: Int, range: IntArray?) {}
        override fun onPageJumped() {}
        override fun onPagesRemoved(success: Boolean, pageIndexes: IntArray?) {}
        override fun onPageWillMove(from: Int, dest: Int) {}
        override fun onPageVisible(index: Int) {}
        override fun onPageInvisible(index: Int) {}
        override fun onPageChanged(old_index: Int, cur_index: Int) {
            // documentLoaded becomes true only when the new page index equals the count read in
            // onDocOpened: the holder view appended after the last page.
            if (pageCount == cur_index) {
                markLoaded()
            }
        }

        override fun onPageMoved(success: Boolean, src_index: Int, dest_index: Int) {
        }
    }

    private fun markLoaded() {
        documentLoaded = true
    }

    /**
     * One-shot listener: it unregisters itself before any other step, so it runs its work once per
     * registration, even when it returns early.
     */
    class PdfLayoutListener(private val owner: PdfViewController) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            owner.holderLazy.value.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            // With zero height the holder stays in place and no page view is appended.
            if (owner.holderLazy.value.measuredHeight == 0) {
                return
            }

            // The holder must leave its current parent before addView, because Android rejects a
            // child that already has one.
            val lisaParent = owner.holderLazy.value.parent as ViewGroup
            lisaParent.removeView(owner.holderLazy.value)

            val pdfScrollView = owner.fragmentHost?.context?.let { PdfScrollView(it) }

            // Width is fixed to the screen width in pixels; height matches the scroll view.
            pdfScrollView?.addView(owner.holderLazy.value, ViewGroup.LayoutParams(App.getApplication().resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT))

            pdfScrollView?.pdfView = owner.pdfViewCtrl

            // The wrapped holder becomes the page view after the last PDF page, which is the index
            // that onPageChanged compares with pageCount.
            owner.pdfViewCtrl?.appendPageView(pdfScrollView)
        }
    }

    @JvmField
    val downloadListener = object : CacheStore {
        // Both clear and trim are treated as a failed download and block with the network reason.
        override fun clear() = showError(BlockReason.NETWORK)
        override fun trim() = showError(BlockReason.NETWORK)

        // The file reference is kept in cacheFile before opening; the download task is cancelled
        // after openDocument returns.
        override fun add(file: File) {
            cacheFile = file
            openDocument(file.absolutePath)
            FileDownloader.cancel(downloadTask)
        }
    }

    /**
     * Does nothing if fragmentHost or its fragmentManager is null; otherwise, once the dialog is
     * dismissed, it finishes the whole activity when it is a SpidSingleContentActivity and only
     * the fragment otherwise.
     */
    fun showError(reason: BlockReason) {
        fragmentHost?.apply {
            fragmentManager?.let {
                FragmentNavigator.getDialogs().showBlockDialog(it, reason) {
                    if (fragmentHost?.activity is SpidSingleContentActivity) {
                        fragmentHost?.activity?.finish()
                    } else {
                        fragmentHost?.let { ResourceUtils.finishFragment(it, false) }
                    }
                }
            }
        }
    }

    /**
     * Loading happens on the calling thread, and only setDoc is posted to the main thread; any
     * PDFException from the constructor or load becomes the PDF library block dialog.
     */
    private fun openDocument(path: String?) {
        try {
            val doc = PDFDoc(path)
            doc.load(null)

            MainThread.runOnMain { pdfViewCtrl?.setDoc(doc) }
        } catch (e: PDFException) {
            showError(BlockReason.PDF_LIBRARY)
        }
    }
}

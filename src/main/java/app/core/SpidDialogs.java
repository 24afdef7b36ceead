/*
 * Abstract contract for showing blocking, PDF error and scan confirmation dialogs through a
 * FragmentManager, with enums naming the block reasons and the PDF error kinds.
 */
package app.core;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public abstract class SpidDialogs {

    public enum BlockReason {
        NETWORK,
        PDF_LIBRARY,
        SCAN_FORBIDDEN_MIME_TYPE,
        SCAN_IMAGE_PROCESSING
    }

    public enum PdfErrorType {
        PDF_MUST_SCROLL,
        PDF_VALIDATION_FAILED
    }

    public abstract void showBlockDialog(FragmentManager fragmentManager, BlockReason blockReason, Function0<Unit> function0);

    public abstract void showPdfDialog(FragmentManager fragmentManager, PdfErrorType pdfErrorType, boolean isScan);

    /**
     * The callback takes a Boolean, so an implementation reports the outcome of the scan dialog as
     * true or false.
     */
    public abstract void showScanDialog(FragmentManager fragmentManager, Confirmation confirmation, Function1<? super Boolean, Unit> function1);
}

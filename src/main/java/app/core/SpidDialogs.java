package app.core;

import androidx.fragment.app.FragmentManager;

/**
 * Shows blocking, PDF and scan dialogs on the given FragmentManager. The enum values select which
 * dialog is shown.
 */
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

    public abstract void showBlockDialog(FragmentManager fragmentManager, BlockReason blockReason, Function0<UnitSingleton> function0);

    public abstract void showPdfDialog(FragmentManager fragmentManager, PdfErrorType pdfErrorType, boolean z);

    public abstract void showScanDialog(FragmentManager fragmentManager, Confirmation confirmation, Function1<? super Boolean, UnitSingleton> function1);
}

package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Implementation of {@link SpidDialogs} responsible for displaying dialogs used during the SPID and scan flow.
 * <p>
 * <ul>
 * <li>{@link #showBlockDialog(FragmentManager, BlockReason, Function0)}:
 *   Maps {@link BlockReason} values to localized error messages and shows a {@link MessageDialog}.
 *   A {@link CallbackDismissListener} is attached to invoke a callback after the dialog is dismissed.</li>
 *
 * <li>{@link #showPdfDialog(FragmentManager, PdfErrorType, boolean)}:
 *   Maps {@link PdfErrorType} values to localized strings and shows an error dialog.</li>
 *
 * <li>{@link #showScanDialog(FragmentManager, Confirmation, Function1)}:
 *   Displays a confirmation dialog using {@link Confirmation} model and notifies the result through
 *   a {@link ValidateDialogListener} callback.</li>
 * </ul>
 *
 * @see SpidDialogs
 * @see MessageDialog
 * @see ButtonDialog
 * @see CallbackDismissListener
 * @see ValidateDialogListener
 */
public final class SpidDialogPresenter extends SpidDialogs {
   @Override
   public final void showScanDialog(FragmentManager fragmentManager, Confirmation confirmation, Function1<? super Boolean, Unit> validateCallback) {
      // Any failure is rethrown unchecked through sneakyThrow.
      try {
         CharSequence title = (CharSequence) confirmation.getTitle();
         CharSequence subtitle = (CharSequence) confirmation.getText();
         String negativeText = App.application.getString(2131822052);
         String positiveText = App.application.getString(2131822028);
         DialogFragment dialog = ButtonDialog.create(title, subtitle, (CharSequence) negativeText, (CharSequence) positiveText,
               R.layout.re_dialog_validate, (DialogListener) new ValidateDialogListener(validateCallback));

         // The dialog is tagged with the confirmation's hash code
         int hashCode;
         try {
            // Exceptions from hashCode come out wrapped, so their cause is rethrown rather than
            // the wrapper.
            hashCode = (Integer) Confirmation.class.getMethod("hashCode", (Class<?>[]) null).invoke(confirmation, (Object[]) null);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }

            throw e;
         }

         // Showing the same confirmation again uses the same tag.
         dialog.show(fragmentManager, String.valueOf(hashCode));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The message doubles as the dialog tag, so each reason gets a distinct tag.
    */
   @Override
   public final void showBlockDialog(FragmentManager fragmentManager, BlockReason type, Function0<Unit> callback) {
      try {
         String message;
         switch (type) {
         case NETWORK:
            message = App.application.getString(2131822057);
            break;
         case PDF_LIBRARY:
            message = App.application.getString(2131822061);
            break;
         case SCAN_IMAGE_PROCESSING:
            message = App.application.getString(2131822651);
            break;
         // The accepted MIME types fill the "types" placeholder in the template.
         case SCAN_FORBIDDEN_MIME_TYPE: {
            CharSequence text = App.application.getText(2131823849);
            CharSequence formatted = new TextTemplate(text).put("types", (CharSequence) android.text.TextUtils.join(", ", DocumentScanController.Companion.getSelectedMimeTypes())).format();
            try {
               // Rethrows the cause of a failing toString, not the wrapper.
               message = (String) Object.class.getMethod("toString", (Class<?>[]) null).invoke(formatted, (Object[]) null);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }

               throw e;
            }
            break;
         }
         default:
            // Reached by any BlockReason not listed above.
            throw new NoWhenBranchMatchedException();
         }
         MessageDialog dialog = DialogHelper.createMessageDialog(null, message, null, null);
         // Runs the callback after the user dismisses the dialog.
         dialog.dismissListener = (DismissListener) new CallbackDismissListener(callback);
         dialog.show(fragmentManager, message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void showPdfDialog(FragmentManager fragmentManager, PdfErrorType type, boolean isScan) {
      int errorMessage;
      switch (type) {
      case PDF_MUST_SCROLL:
         errorMessage = 2131823844;
         break;
      case PDF_VALIDATION_FAILED:
         errorMessage = 2131823845;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      String message = App.application.getString(errorMessage);
      // The message also serves as the fragment tag.
      DialogHelper.createMessageDialog(null, message, null, null).show(fragmentManager, message);
   }

   // Rethrows a checked throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Never returns normally; the return type only lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}

/*
 * Builds a confirmation dialog with a title, a message and validate and cancel texts on a fixed
 * validate layout. The factory's create sets each part through the static setters, which write the
 * dialog's fields, and returns the dialog as a ButtonDialog. createFromTexts unpacks a texts
 * holder into the same call.
 */
package app.core;

import com.creatis_prod.bad.R;

final public class ValidateDialog extends ButtonDialog {
  /**
   * The only instance, as the factory's constructor is private; its methods are static.
   */
  public final static ValidateDialog.ValidateDialogFactory factory = new ValidateDialog.ValidateDialogFactory();
  
  final public static class ValidateDialogFactory {
    public final static ButtonDialog createFromTexts(MessageValidateDialogTexts texts, DialogListener validateDialogListener) {
      // The texts holder must be non-null, as its fields are read directly.
      return ValidateDialog.ValidateDialogFactory.create(texts.title, texts.message, texts.validateText, texts.cancelText, validateDialogListener);
    }

    public final static ButtonDialog create(String title, String message, String validateText, String cancelText, DialogListener validateDialogListener) {
      ValidateDialog dialog = new ValidateDialog();
      ValidateDialog.setTitle(dialog, (CharSequence) title);
      ValidateDialog.setMessage(dialog, (CharSequence) message);
      ValidateDialog.setCancelText(dialog, (CharSequence) cancelText);
      ValidateDialog.setValidateText(dialog, (CharSequence) validateText);
      ValidateDialog.applyValidateLayout(dialog);
      // The DialogListener is stored as the dialog's dismiss listener, and a null listener is
      // stored as is.
      ValidateDialog.setListener(dialog, (DismissListener) validateDialogListener);
      return (ButtonDialog) dialog;
    }

    private ValidateDialogFactory() {
    }
  }

  public final static void setCancelText(ValidateDialog dialog, CharSequence cancelText) {
    dialog.setCancelText(cancelText);
  }

  public final static void setValidateText(ValidateDialog dialog, CharSequence validateText) {
    dialog.setValidateText(validateText);
  }

  public final static void applyValidateLayout(ValidateDialog dialog) {
    dialog.setLayoutId(R.layout.re_dialog_validate);
  }

  /**
   * Message and title are written straight into the inherited fields, unlike the button texts,
   * which go through the dialog's own setters.
   */
  public final static void setMessage(ValidateDialog dialog, CharSequence message) {
    dialog.message = message;
  }

  public final static void setTitle(ValidateDialog dialog, CharSequence title) {
    dialog.title = title;
  }

  public final static void setListener(ValidateDialog dialog, DismissListener listener) {
    dialog.dismissListener = listener;
  }

}

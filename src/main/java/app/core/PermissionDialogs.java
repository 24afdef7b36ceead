/*
 * Shows a confirm dialog that explains a permission is needed, built from string resources with
 * the permission description filled in. Its action opens the app's system settings page and
 * repeats the explanation in a long toast. The dialog is added through a fragment transaction
 * tagged with its own message text, and the commit goes through even after state was saved. The
 * outer showPermissionDialog forwards to Helper.showDialog.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.squareup.phrase.Phrase;

public final class PermissionDialogs {
    public static final Helper Companion = new Helper((byte) 0);

    public static final void showPermissionDialog(FragmentManager manager, PermissionResult permission) {
        Helper.showDialog(manager, permission);
    }

    public static final class Helper {
        private Helper() {
        }

        public Helper(byte marker) {
            this();
        }

        public static void showDialog(FragmentManager fragmentManager, PermissionResult permission) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(permission, "permission");
            CharSequence text = App.instance.getText(2131823055);
            // Phrase.put requires a permissions placeholder in the resource text, and format()
            // throws if any placeholder is left without a value.
            Phrase buttonText = Phrase.from(text).put("permissions", AppContext.permissionDescription(permission));
            Intrinsics.checkNotNullExpressionValue(App.instance, "EIApplication.getApplication()");
            // A fixed app name, not read from resources.
            CharSequence appName = "Lumora";
            // The app name is only filled in when the text has a placeholder for it
            String permissionText = buttonText.putOptional("app_name", appName).format().toString();
            Intrinsics.checkNotNullExpressionValue(permissionText, "Phrase.from(R.string.per\u2026              .toString()");
            String title = App.instance.getString(2131823056);
            Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
            String positiveText = App.instance.getString(2131823061);
            Intrinsics.checkNotNullExpressionValue(positiveText, "EIApplication.getApplication().getString(res)");
            String negativeText = App.instance.getString(2131822028);
            Intrinsics.checkNotNullExpressionValue(negativeText, "EIApplication.getApplication().getString(res)");

            // Opens the app's system settings page so the user can grant the permission
            final class OpenSettingsAction extends Lambda implements Function1 {
                final String permissionText;

                OpenSettingsAction(String text) {
                    super(1);
                    this.permissionText = text;
                }

                /**
                 * Kotlin function bridge: casts the argument to ButtonDialog, runs the typed
                 * invoke and returns Unit.
                 */
                @Override
                public final Object invoke(Object obj) {
                    invoke((ButtonDialog) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(ButtonDialog dialog) {
                    Context context = App.instance;
                    Intrinsics.checkNotNullExpressionValue(context, "EIApplication.getApplication()");
                    // The URI names this app's own package, so the settings intent opens this
                    // app's details page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    intent.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
                    // FLAG_ACTIVITY_NEW_TASK is required because the
                    // activity is started from the application context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context appContext = App.instance;
                    Intrinsics.checkNotNullExpressionValue(appContext, "EIApplication.getApplication()");
                    appContext.startActivity(intent);
                    App application = App.instance;
                    Intrinsics.checkNotNullExpressionValue(application, "EIApplication.getApplication()");
                    // The toast shows the message text passed in at construction, the same text as
                    // the dialog.
                    Toast.makeText((Context) application, (CharSequence) this.permissionText, Toast.LENGTH_LONG).show();
                }
            }

            // OpenSettingsAction captures the same message text for its toast.
            ButtonDialog newDialogOkCancel = DialogHelper.createConfirmDialog(title, permissionText, positiveText, negativeText, new OpenSettingsAction(permissionText));
            newDialogOkCancel.lastShownTime = -1L;
            newDialogOkCancel.setShowsDialog(true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The message text also serves as the fragment tag, so two dialogs for the same
            // permission share a tag.
            transaction.add(newDialogOkCancel, permissionText);
            // commitAllowingStateLoss does not throw after onSaveInstanceState, but the added
            // dialog can be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }
    }
}

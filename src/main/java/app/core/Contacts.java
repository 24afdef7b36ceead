package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Opens the device's apps to contact someone: the mail app with a prepared message, or the dialer
 * with a number. Without a matching app nothing happens.
 */
public final class Contacts {
    public static final Contacts INSTANCE = new Contacts();
    public static final Resolver resolver = new Resolver();
    public static final Chooser chooser = new Chooser();

    private Contacts() {
    }

    /**
     * Subject and text are optional; a null or empty address leaves the recipient to the user.
     */
    public final void sendEmail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startActivity(context, intent);
    }

    /**
     * Shows the number in the dialer; the user starts the call.
     */
    public final void call(Context context, String phoneNumber) {
        String number = phoneNumber == null ? "" : phoneNumber.replace(" ", "");
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * A long toast with the text, to be shown with show.
     */
    public static Toast createToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, Toast toast) {
        toast.show();
    }

    /**
     * Tells whether an installed app can handle an intent.
     */
    public static final class Resolver {
        public final boolean canResolve(Context context, Intent intent) {
            return context != null && intent.resolveActivity(context.getPackageManager()) != null;
        }
    }

    /**
     * Lets the user pick the app an intent goes to.
     */
    public static final class Chooser {
        /**
         * Shows the apps that handle the intent, under the title (none when null).
         */
        public final void intent(Context context, CharSequence title, Intent target) {
            launch(context, Intent.createChooser(target, title));
        }

        /**
         * A chooser of the apps that can share the text.
         */
        public final Intent buildIntent(Context context, String text) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            return Intent.createChooser(send, null);
        }

        public final void launch(Context context, Intent intent) {
            startActivity(context, intent);
        }
    }

    /**
     * An intent showing the web page in the browser.
     */
    public static Intent buildBrowserIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
    }

    /**
     * Starts the intent, from outside an activity in a new task; without a matching app nothing
     * happens.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OperationLog.logActivityNotFound(e, intent);
        }
    }
}

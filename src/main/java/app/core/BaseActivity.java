/*
 * Base for the app's screens that fills in the host contract with its concrete dialogs, target
 * intents, error texts and session handling. The field errorShown ties the request callbacks
 * together: onStart2 clears it, onError sets it, and onFinish refreshes the session only when it
 * is still false and preferences exist. In this class, preference access goes through
 * loadPreferences2, which throws NullPreferencesException when AppStateHolder.INSTANCE is null;
 * callers catch that exception to skip session work. Subclasses calling super also get FLAG_SECURE
 * on their window, a logout check and conditional menu rebuild on resume, and a confirmation
 * dialog before a user disconnect.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.e_i.bad.controls.activities.StartActivity;
import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.ConnectionException;
import com.ei.webservice.exceptions.NetworkException;
import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;
import com.ei.webservice.exceptions.WebServiceException;
import com.ei.webservice.exceptions.XmlParserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActivity extends HostActivity implements DialogListener {

    /**
     * Vrai si la dernière requête s'est terminée en erreur : la session n'est alors pas réinitialisée
     * à la fin de la requête.
     */
    private boolean errorShown = false;

    @Override
    public final int getMenuId() {
        return noMenuId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before the parent fills it, so a rebuild such as the one
        // invalidateOptionsMenu triggers in onResume starts from an empty menu.
        menu.clear();
        super.onCreateOptionsMenu(menu);
        MenuIcons.resetMenuTint(menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Titles are prefixed only for a feature id with bit value 8 set and a top-level menu
        // rather than a SubMenuBuilder; onPanelClosed applies the same test before scheduling
        // removal, so prefixing and removal stay paired.
        if ((featureId & 8) == 8 && menu != null) {
            if (!(menu instanceof SubMenuBuilder)) {
                MenuIcons.prefixMenuTitles(menu);
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        if ((featureId & 8) == 8 && menu != null) {
            if (!(menu instanceof SubMenuBuilder)) {
                MenuIcons.removeTitlePrefixLater(menu);
            }
        }
    }

    @Override
    public final Intent getLoginIntent() {

        // Login and home both lead to HomeActivity; FLAG_ACTIVITY_CLEAR_TOP clears the activities
        // stacked above an existing HomeActivity in the task instead of piling another copy on
        // top.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public final Intent getStartIntent() {

        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public final void enableHomeUp() {

        super.enableHomeUp();
        if (this.getSupportActionBar() != null) {
            // Elevation 0 removes the action bar shadow once the up arrow is enabled; the null
            // check covers screens without a support action bar.
            this.getSupportActionBar().setElevation(0.0F);
        }
    }


    /**
     * Déconnecte la session en cours.
     */
    @Override
    public final void restartFromDisconnection() {
        // Unlike onConfirm, this passes (false, true) to AppSettings.disconnect.
        AppSettings.disconnect(false, true);
    }

    @Override
    public final MessageDialog getDrawerMenu() {

        // Builds the MessageDialog titled "Erreur" with no message yet, a single "Valider" button
        // and the error layout.
        return MessageDialog.create("Erreur", null, "Valider", com.creatis_prod.bad.R.layout.re_dialog_error);
    }

    @Override
    public final ButtonDialog getEventHandler() {
        // Two-button info dialog, "Valider" and "Annuler", on the validate layout.
        return ValidateDialog.create("Info", null, "Valider", "Annuler", com.creatis_prod.bad.R.layout.re_dialog_validate, null);
    }


    /**
     * Demande confirmation avant de se déconnecter.
     *
     * @return faux
     */
    @Override
    public final boolean handleDisconnect() {
        // Passes this activity as listener, so a confirmation reaches onConfirm, which does the
        // disconnect; returning false leaves the actual disconnect to that callback.
        delegate.showConfirmDialog("Se déconnecter ?", this);
        return false;
    }


    @Override
    public final void onConfirm(BaseDialog dialog) {
        AppSettings.disconnect(true, false);
    }


    /**
     * Dismissing or cancelling the confirmation leaves the session connected.
     */
    @Override
    public final void onDismiss(BaseDialog dialog) {
    }

    @Override
    public final void onCancel(BaseDialog dialog) {
    }


    /**
     * Retrouve les préférences utilisateur.
     *
     * @return préférences non nulles
     *
     * @throws NullPreferencesException les préférences sont nulles
     */
    @Override
    public AppStateHolder loadPreferences() throws NullPreferencesException {
        // Delegates to loadPreferences2 so an override of that method, as in PermissionActivity,
        // changes this one too.
        return loadPreferences2();
    }

    public AppStateHolder loadPreferences2() throws NullPreferencesException {
        // Returns the shared singleton itself; a null instance is reported by exception rather
        // than returned.
        if (AppStateHolder.INSTANCE == null) {
            throw new NullPreferencesException();
        } else {
            return AppStateHolder.INSTANCE;
        }
    }

    @Override
    public final LoadingDialog getNavigationModel() {
        return LoadingDialog.create("Veuillez patienter…", com.creatis_prod.bad.R.layout.re_dialog_loading);
    }

    @Override
    public final DownloadProgressDialog getPresenter() {

        // Creates a new progress dialog on every call, with this activity as its context.
        DownloadProgressDialog dialogConfiguration = new DownloadProgressDialog(this);
        dialogConfiguration.setProgressStyle(1);
        dialogConfiguration.setMessage("Veuillez patienter…");
        return dialogConfiguration;
    }

    @Override
    public final MessageDialog getSideMenu() {

        return MessageDialog.create("Info", null, "Valider", com.creatis_prod.bad.R.layout.re_dialog_important_message);
    }

    @Override
    public final String describeError(Throwable se) {
        // Starts from the user-facing text that getErrorMessage picks for the exception type.
        String prefs = getErrorMessage(se);
        // Détail technique de l'erreur (message et pile) pour les variantes "spid_"
        if ("prod".toLowerCase(Locale.ENGLISH).startsWith("spid_") && se instanceof WebServiceException && ((WebServiceException) se).getOriginalException() != null) {
            prefs = ((WebServiceException) se).getOriginalException().getMessage();
            StackTraceElement[] elements = ((WebServiceException) se).getOriginalException().getStackTrace();

            for (StackTraceElement s : elements) {
                prefs = prefs + "\n" + s.toString();
            }
        }

        return prefs;
    }

    public static String getErrorMessage(Throwable ex) {
        // The type checks run in this order and the first match wins. A ServiceException with a
        // null resultMessage, an unlisted type and a null argument (instanceof is false for null)
        // all get the generic server-failure text; a SessionException returns its own message,
        // which may itself be null.
        if (ex instanceof ServiceException) {
            return ((ServiceException) ex).resultMessage != null ? ((ServiceException) ex).resultMessage : "Echec lors de la connexion avec le serveur. Veuillez réessayer ultérieurement.";
        } else if (ex instanceof ConnectionException) {
            return "Echec lors de la connexion avec le serveur. Veuillez réessayer ultérieurement.";
        } else if (ex instanceof XmlParserException) {
            return "Erreur lors de la lecture des données. Veuillez réessayer ultérieurement.";
        } else if (ex instanceof SessionException) {
            return ((SessionException) ex).getMessage();
        } else {
            return ex instanceof NetworkException ? "Réseau indisponible. Veuillez vérifier la connexion Internet et réessayez." : "Echec lors de la connexion avec le serveur. Veuillez réessayer ultérieurement.";
        }
    }

    @Override
    public final void onError(WebServiceException serviceException, ServiceRequest request) {

        // Set before calling super so that the onFinish that follows sees the failure and skips
        // the session refresh.
        this.errorShown = true;
        super.onError(serviceException, request);
        Map<String, Object> map = new HashMap();
        if (serviceException instanceof ServiceException) {
            map.put("Message", ((ServiceException) serviceException).resultMessage);
        } else {
            map.put("Message", serviceException.getMessage());
        }
    }

    @Override
    public final void onStart2(ServiceRequest request) {
        // Each new request starts with a clean flag; without this reset one past error would block
        // every later session refresh.
        this.errorShown = false;
        super.onStart2(request);
    }

    @Override
    public final void onFinish(ServiceRequest request) {
        if (!this.errorShown) {
            try {
                // Called only as a guard: it throws when no preferences exist, which skips
                // refreshSession, while super.onFinish runs in every case.
                this.loadPreferences2();
                AppSettings.refreshSession();
            } catch (NullPreferencesException ignored) {
            }
        }

        super.onFinish(request);
    }

    @Override
    public final Intent getHomeIntent() {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public final Intent createPermissionIntent(Context context, ArrayList<PermissionController.Permission> permissions) {
        return PermissionActivity.createIntent(context, permissions);
    }

    @Override
    public final Pair<Intent, Bundle> wrapBackgroundIntent(Context context, Intent originalIntent, Bundle originalOptions, ArrayList<PermissionController.Permission> permissions) {
        // The original intent and options travel inside the PermissionActivity intent's extras, so
        // the pair carries no separate options Bundle.
        Intent intent = PermissionActivity.createIntentWithOptions(context, originalIntent, originalOptions, permissions);
        return new Pair(intent, (Object) null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE : interdit les captures d'écran
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // super.onCreate runs after the flag is set, so it is already on the window when
        // subclasses build their content.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This first call guards the logout check, which is skipped when no preferences exist.
            this.loadPreferences2();
            if (AppSettings.isLogoutRequired()) {
                AppSettings.disconnect(false, true);
            }

            // Checked again after a possible disconnect. The menu is invalidated only when a
            // refresh is requested, the toolbar exists and its authenticated tag is a Boolean
            // false, so a missing tag never triggers a rebuild.
            this.loadPreferences2();
            if (AppSettings.shouldRefreshMenu()
                    && (Toolbar) this.findViewById(com.creatis_prod.bad.R.id.toolbar) != null
                    && ((Toolbar) this.findViewById(com.creatis_prod.bad.R.id.toolbar)).getTag(com.creatis_prod.bad.R.id.toolbar_authenticated_tag) instanceof Boolean
                    && !(Boolean) ((Toolbar) this.findViewById(com.creatis_prod.bad.R.id.toolbar)).getTag(com.creatis_prod.bad.R.id.toolbar_authenticated_tag)) {
                this.invalidateOptionsMenu();
            }
        } catch (NullPreferencesException ignored) {
        }

    }

    @Override
    public boolean shouldInterceptHome() {

        // Posts a back-stack pop on the UI thread (run at once when already on it) and returns
        // true so the home press counts as handled.
        runOnUiThread(new BackStackPopRunnable(this, null));
        return true;
    }
}

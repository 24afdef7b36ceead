/*
 * Edits two stored settings, an extra cookie and a custom authentication URL, in a form that fills
 * them from PrefsStore when the view is ready and writes them back on submit. After saving, submit
 * posts a BackStackPopRunnable to the host's UI thread. isChildFragmentActive puts a confirmation
 * dialog in front of that path: confirming runs the same submit, and cancelling posts the pop
 * without saving. RequestFormFragment reads the custom URL stored here when it logs in.
 */
package app.core;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;
import com.google.gson.reflect.TypeToken;

public class AdditionalSettingsFragment extends FormFragment2 {

    /**
     * Field for the ADDITIONAL_COOKIE preference; it is assigned in onViewReady, so onSubmit must
     * not run before the view is ready.
     */
    private EditTextHolder cookieField;
    /**
     * Field for CUSTOM_AUTH_URL; RequestFormFragment reads this key at login and turns an empty
     * value into null.
     */
    private EditTextHolder customAuthUrlField;

    // Falls back to the application resources while the fragment is detached
    private Resources getSafeResources() {
        return getActivity() != null ? getActivity().getResources() : App.getInstance().getResources();
    }

    @Override
    public final void onViewReady(View contentView, Bundle savedInstanceState) {
        super.onViewReady(contentView, savedInstanceState);
        this.cookieField = this.createButton(this.getSafeResources().getString(R.string.addCookie));
        this.customAuthUrlField = this.createButton(this.getSafeResources().getString(R.string.customAuthUrl));
        // If a NullPreferencesException is thrown partway through, the remaining steps are
        // skipped, so the cookie field can be filled while the URL field is not.
        try {
            this.getPreferences();
            // A missing key passes the default null to setText.
            this.cookieField.setText(PrefsStore.getValue("com.e_i.bad.ADDITIONAL_COOKIE", TypeToken.get(String.class), null));
            this.getPreferences();
            this.customAuthUrlField.setText(PrefsStore.getValue("com.e_i.bad.CUSTOM_AUTH_URL", TypeToken.get(String.class), null));
        } catch (NullPreferencesException e) {
            // no preferences available: the fields stay empty
        }

        // Passes null where RequestFormFragment passes its additional-settings label as the last
        // button text.
        this.addButtons(R.layout.re_element_formitem_button_holder,
                R.layout.re_element_formitem_button_cancel, R.id.lisa_button,
                this.getSafeResources().getString(R.string.okButton), this.getSafeResources().getString(R.string.cancel), null);
    }

    @Override
    public final void onSubmit() {
        // As when loading, an exception after the first write leaves the cookie saved and the URL
        // unsaved.
        try {
            this.getPreferences();
            PrefsStore.putValue("com.e_i.bad.ADDITIONAL_COOKIE", this.cookieField.getStringValue());
            this.getPreferences();
            PrefsStore.putValue("com.e_i.bad.CUSTOM_AUTH_URL", this.customAuthUrlField.getStringValue());
        } catch (NullPreferencesException e) {
            // no preferences available: nothing is saved
        }
        // Runs whether or not saving succeeded; getEiActivity must return a BaseActivity or the
        // cast throws ClassCastException.
        BaseActivity host = (BaseActivity) this.getEiActivity();
        host.runOnUiThread(new BackStackPopRunnable(host, null));
    }

    /**
     * Shows a confirmation dialog and always returns true; the choice is made later in the
     * listener: confirm runs onSubmit (save, then pop), cancel only posts the pop, and dismiss
     * does nothing.
     */
    @Override
    public final boolean isChildFragmentActive() {
        String msg = this.getSafeResources().getString(R.string.confirmOperation);
        AdditionalSettingsFragment fragment = this;
        DialogListener o1 = new DialogListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                fragment.onSubmit();
            }

            @Override
            public void onDismiss(BaseDialog dialog) {

            }

            @Override
            public void onCancel(BaseDialog dialog) {
                // Reaches the activity through activityHelper rather than getEiActivity as
                // onSubmit does; it must still be a BaseActivity.
                BaseActivity host = (BaseActivity) fragment.activityHelper.fragment.getActivity();
                host.runOnUiThread(new BackStackPopRunnable(host, null));
            }
        };
        this.stateMachine.showConfirmDialog(msg, o1);
        return true;
    }


    /**
     * Ignores the action value: every button action shows the settings-cancelled message.
     */
    @Override
    public final void onButtonAction(DialogAction action) {
        String msg = this.getSafeResources().getString(R.string.msgSettingsCancelled);
        this.stateMachine.showMessageDialog(msg);
    }

}

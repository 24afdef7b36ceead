/*
 * Collects a target URL, given as a root plus a path, together with a mode, an HTTP method and
 * optional credentials, and then opens that target through SpidNavigator. onViewReady builds the
 * fields and wires listeners that keep the URL preview and field visibility in sync. It ends by
 * restoring the last values from PrefsStore. onSubmit validates the credentials, may refresh the
 * session and, when authentication applies, sends a LoginRequest whose onResponse stores the
 * session before continuing. Both paths end in saveAndConnect, which persists the form, resets app
 * state and navigates.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RequestFormFragment extends FormFragment2 implements UserProfileListener {
    protected EditTextHolder usernameField = null;
    protected EditTextHolder passwordField = null;
    protected EditTextHolder authField = null;
    protected CheckableListItem urlPreview;
    protected EditTextHolder lastUrlField = null;
    protected EditTextHolder rootUrlField = null;
    protected CheckBoxHolder useAuthCheck = null;
    private SpinnerHolder<Mode> modeSpinner = null;
    protected SpinnerHolder<ServiceRequest.HttpMethod> methodSpinner = null;
    /**
     * Current mode; set to RELATIVE in onViewReady, updated by the mode spinner, and read by
     * onSubmit and saveAndConnect.
     */
    Mode mode;
    /**
     * Defaults to POST; after construction only the method spinner's callback writes it.
     */
    ServiceRequest.HttpMethod httpMethod = ServiceRequest.HttpMethod.POST;
    /**
     * Spinner choices in the order POST then GET, so index 0 is POST; restoreSettings maps a
     * stored method to a position in this list.
     */
    private final ArrayList<ServiceRequest.HttpMethod> httpMethods = new ArrayList<>();

    /**
     * Both modes use SpidLink.LinkType.RELATIVE and both allow choosing the HTTP method; only
     * RELATIVE allows authentication.
     */
    public enum Mode {
        RELATIVE(R.string.mode_relative, SpidLink.LinkType.RELATIVE, true, true), LOCAL(R.string.mode_local, SpidLink.LinkType.RELATIVE, false, true);
        private String detail;
        private SpidLink.LinkType type;
        boolean canUseAuth;
        boolean canChooseHTTPMethod;

        Mode(int sLabel, SpidLink.LinkType type, boolean hasAuth, boolean canChooseMethod) {
            canUseAuth = hasAuth;
            canChooseHTTPMethod = canChooseMethod;
            // The label is resolved once, when the enum initializes, so App.getInstance must be
            // ready before Mode is first used.
            this.detail = App.getInstance().getString(sLabel);
            this.type = type;
        }

        /**
         * Returns the localized label, which saveAndConnect stores under LAST_MODE and
         * restoreSettings compares against; if the stored label matches no mode, for example after
         * the language changes, index 0 (RELATIVE) is chosen.
         */
        @Override
        public final String toString() {
            return detail;
        }
    }

    // Falls back to the application resources while the fragment is detached
    private Resources getSafeResources() {
        return getActivity() != null ? getActivity().getResources() : App.getInstance().getResources();
    }

    @Override
    public final void onViewReady(View contentView, Bundle savedInstanceState) {
        super.onViewReady(contentView, savedInstanceState);

        // The spinner callback reads rootUrlField, lastUrlField, urlPreview, useAuthCheck and
        // methodSpinner, all assigned further down, so it must not run before they exist.
        mode = Mode.RELATIVE;
        ArrayList<Mode> modes = new ArrayList<>();
        for (Mode mode : Mode.values()) modes.add(mode);
        modeSpinner = createSpinner(getSafeResources().getString(R.string.mode), modes, m -> {
            mode = m;
            // The preview is a plain concatenation with no separator added: root "api" and path
            // "/items" show "api/items".
            String url = rootUrlField.getStringValue() + lastUrlField.getStringValue();
            urlPreview.setValueText(new TextTemplate(App.getInstance().getText(R.string.tplPreview)).format(getSafeResources().getString(R.string.preview), url).toString());


            // With login disabled, the credential fields and checkbox keep the hidden state set
            // below. Otherwise, each credential field shows only when the mode allows auth and the
            // box is checked. Example: LOCAL with the box checked hides all three fields and the
            // checkbox, and switching back to RELATIVE shows them again.
            if (!UserSettings.isLoginDisabled()) {
                if (m.canUseAuth && useAuthCheck.checkBox.isChecked()) {
                    usernameField.view.setVisibility(View.VISIBLE);
                } else {
                    usernameField.view.setVisibility(View.GONE);
                }

                if (m.canUseAuth && useAuthCheck.checkBox.isChecked()) {
                    passwordField.view.setVisibility(View.VISIBLE);
                } else {
                    passwordField.view.setVisibility(View.GONE);
                }

                if (m.canUseAuth && useAuthCheck.checkBox.isChecked()) {
                    authField.view.setVisibility(View.VISIBLE);
                } else {
                    authField.view.setVisibility(View.GONE);
                }

                if (m.canUseAuth)
                    useAuthCheck.view.setVisibility(View.VISIBLE);
                else
                    useAuthCheck.view.setVisibility(View.GONE);
            }
            if (m.canChooseHTTPMethod)
                methodSpinner.view.setVisibility(View.VISIBLE);
            else
                methodSpinner.view.setVisibility(View.GONE);

            rootUrlField.view.setVisibility(View.VISIBLE);

        });

        rootUrlField = createButton(getSafeResources().getString(R.string.rootUrl));
        // The validator is kept in the static WebService.Configuration.defaultConfig and created
        // only when absent, so both URL fields share one LengthRangeValidator(1, -1).
        if (WebService.Configuration.defaultConfig == null) {
            WebService.Configuration.defaultConfig = new LengthRangeValidator(
                    1, -1);
        }
        // looked up but not used
        getSafeResources().getString(R.string.validatorUrl);
        ((ValidatedEditTextHolder) rootUrlField).validators.add(new DelegatingValidator(
                WebService.Configuration.defaultConfig, new ImageUtils()));
        rootUrlField.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        rootUrlField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = rootUrlField.getStringValue() + lastUrlField.getStringValue();
                urlPreview.setValueText(new TextTemplate(App.getInstance().getText(R.string.tplPreview)).format(getSafeResources().getString(R.string.preview), url).toString());
            }

        });

        lastUrlField = createButton(getSafeResources().getString(R.string.path));
        if (WebService.Configuration.defaultConfig == null) {
            WebService.Configuration.defaultConfig = new LengthRangeValidator(
                    1, -1);
        }
        // looked up but not used
        getSafeResources().getString(R.string.validatorUrl);
        ((ValidatedEditTextHolder) lastUrlField).validators.add(new DelegatingValidator(
                WebService.Configuration.defaultConfig, new ImageUtils()));
        lastUrlField.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        lastUrlField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = rootUrlField.getStringValue() + lastUrlField.getStringValue();
                urlPreview.setValueText(new TextTemplate(App.getInstance().getText(R.string.tplPreview)).format(getSafeResources().getString(R.string.preview), url).toString());
            }

        });

        // Starts with an empty URL in the template; the watchers and the mode callback replace the
        // value text.
        this.urlPreview = addItem(new CheckableListItem(new TextTemplate(App.getInstance().getText(R.string.tplPreview)).format(getSafeResources().getString(R.string.preview), "").toString()));

        httpMethods.add(ServiceRequest.HttpMethod.POST);
        httpMethods.add(ServiceRequest.HttpMethod.GET);
        methodSpinner = createSpinner(getSafeResources().getString(R.string.httpMethod), httpMethods, m -> {
            httpMethod = m;
        });
        // Selects POST, index 0, before restoreSettings may change the selection.
        methodSpinner.spinner.setSelection(httpMethods.indexOf(httpMethod));

        // Starts true, so any exception while reading USE_AUTH leaves authentication on; a missing
        // key yields the default false.
        boolean useAuth = true;
        try {
            useAuth = PrefsStore.getValue("com.e_i.bad.USE_AUTH", TypeToken.get(Boolean.class), false);
        } catch (Exception ignored) {
        }
        this.useAuthCheck = createCheckBox(getSafeResources().getString(R.string.useAuth), useAuth);
        // A disabled login overrides the stored choice: the box is hidden and unchecked, and
        // useAuth becomes false, which hides the three credential fields below.
        if (UserSettings.isLoginDisabled()) {
            this.useAuthCheck.view.setVisibility(View.GONE);
            this.useAuthCheck.checkBox.setChecked(false);
            useAuth = false;
        }
        usernameField = createPersonField(getSafeResources().getString(R.string.username));
        passwordField = createPasswordField(getSafeResources().getString(R.string.password));
        authField = createPasswordField(getSafeResources().getString(R.string.authCode));

        if (useAuth)
            usernameField.view.setVisibility(View.VISIBLE);
        else
            usernameField.view.setVisibility(View.GONE);

        if (useAuth)
            passwordField.view.setVisibility(View.VISIBLE);
        else
            passwordField.view.setVisibility(View.GONE);

        if (useAuth)
            authField.view.setVisibility(View.VISIBLE);
        else
            authField.view.setVisibility(View.GONE);

        // Toggles the three credential fields from the box alone, without checking the mode; the
        // mode rule applies again the next time the mode callback runs.
        useAuthCheck.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                usernameField.view.setVisibility(View.VISIBLE);
            else
                usernameField.view.setVisibility(View.GONE);
            if (isChecked)
                passwordField.view.setVisibility(View.VISIBLE);
            else
                passwordField.view.setVisibility(View.GONE);
            if (isChecked)
                authField.view.setVisibility(View.VISIBLE);
            else
                authField.view.setVisibility(View.GONE);
        });

        addButtons(R.layout.re_element_formitem_button_holder,
                R.layout.re_element_formitem_button_cancel, R.id.lisa_button,
                getSafeResources().getString(R.string.okButton), getSafeResources().getString(R.string.cancel),
                getSafeResources().getString(R.string.additionalSettings));

        // Runs after every field and listener exists, so restored text passes through the watchers
        // that refresh the preview.
        restoreSettings();
    }

    private void restoreSettings() {
        // The root URL is set even when the key is missing, which passes null. The username,
        // password and path are set only when non-empty; otherwise those fields keep their current
        // text.
        rootUrlField.setText(PrefsStore.getValue("com.e_i.bad.ROOT_URL", TypeToken.get(String.class), null));
        String username = PrefsStore.getValue("com.e_i.bad.USERNAME", TypeToken.get(String.class), null);
        if (!TextUtils.isEmpty(username))
            usernameField.setText(username);

        String password = PrefsStore.getValue("com.e_i.bad.PASSWORD", TypeToken.get(String.class), null);
        if (!TextUtils.isEmpty(password))
            passwordField.setText(password);
        String lastUrl = PrefsStore.getValue("com.e_i.bad.LAST_URL", TypeToken.get(String.class), null);
        if (lastUrl != null && lastUrl.length() != 0)
            lastUrlField.setText(lastUrl);

        String modeName = PrefsStore.getValue("com.e_i.bad.LAST_MODE", TypeToken.get(String.class), null);
        int modeInd = 0;
        // Compares the stored localized label with each mode; if nothing is stored or nothing
        // matches, index 0 (RELATIVE) is used.
        if (!TextUtils.isEmpty(modeName)) {
            for (int i = 0; i < Mode.values().length; i++) {
                if (Mode.values()[i].toString().equals(modeName))
                    modeInd = i;
            }
        }
        modeSpinner.spinner.setSelection(modeInd);

        String httpMethodName = PrefsStore.getValue("com.e_i.bad.LAST_HTTP_METHOD", TypeToken.get(String.class), null);
        // A stored name is matched against every HttpMethod value by toString, falling back to
        // POST, and then turned into a position in httpMethods; if nothing is stored, index 0
        // (POST) is used. The local httpMethod shadows the field, which this method leaves
        // unchanged.
        if(!TextUtils.isEmpty(httpMethodName)){
            ServiceRequest.HttpMethod httpMethod = ServiceRequest.HttpMethod.POST;
            for(ServiceRequest.HttpMethod method : ServiceRequest.HttpMethod.values()){
                if(method.toString().equals(httpMethodName)){
                    httpMethod = method;
                }
            }
            modeInd = httpMethods.indexOf(httpMethod);
        }else{
            modeInd = 0;
        }
        methodSpinner.spinner.setSelection(modeInd);
    }

    @Override
    public final void onSubmit() {
        // Rejects input only when auth applies (the mode allows it and the box is checked) and
        // either the username is blank or both password and code are empty. A whitespace-only
        // password counts as blank, but a whitespace-only code does not. Example: username "bob",
        // a blank password and code "1234" pass; a blank username always fails.
        if (mode.canUseAuth && useAuthCheck.checkBox.isChecked()
                && ((passwordField.getStringValue() == null
                || passwordField.getStringValue().trim().length() == 0)
                && TextUtils.isEmpty(authField.getStringValue())
                || usernameField.getStringValue() == null
                || usernameField.getStringValue().trim().length() == 0)) {
            String msg = getSafeResources().getString(R.string.msgMissingInput);
            this.dialogHelper.show(msg);
            return;
        }
        // Refreshes the session unless the launching intent sets EXTRA_KEEP_SESSION to true; if no
        // activity is attached, the refresh is skipped.
        if (getActivity() != null && !getActivity().getIntent().getBooleanExtra("EXTRA_KEEP_SESSION", false)) {
            AppSettings.refreshSession();
        }
        // Saved before the auth branch, so the root URL persists even if onResponse never runs;
        // saveAndConnect writes it again.
        PrefsStore.putValue("com.e_i.bad.ROOT_URL", rootUrlField.getStringValue());
        if (mode.canUseAuth && useAuthCheck.checkBox.isChecked()) {
            // A null stored value and an empty one both give LoginRequest a null authUrl.
            String customAuthUrl = PrefsStore.getValue("com.e_i.bad.CUSTOM_AUTH_URL", TypeToken.get(String.class), null);
            // an empty custom URL means the default one
            String authUrl = !"".equals(customAuthUrl) ? customAuthUrl : null;
            String username = usernameField.getStringValue();
            String password = passwordField.getStringValue();
            String authCode = authField.getStringValue();
            String message;
            // The message depends on what was entered: no code gives the password-only text, a
            // code with an empty password gives the code-only text, and both give the combined
            // text.
            if (TextUtils.isEmpty(authCode)) {
                message = getSafeResources().getString(R.string.authPasswordOnly);
            } else {
                int resId = TextUtils.isEmpty(password) ? R.string.authCodeOnly : R.string.authPasswordAndCode;
                message = getSafeResources().getString(resId);
            }
            String deviceId = DeviceIdentifier.instance.getIdentifier(getActivity());
            // looked up but not used
            getSafeResources().getString(R.string.loginInProgress);
            // This fragment is the UserProfileListener, so onResponse stores the credentials and
            // session and then calls saveAndConnect; the return keeps saveAndConnect from running
            // now.
            executeRequest(new LoginRequest(authUrl, message, username, password, deviceId, authCode, this));
            return;
        }
        saveAndConnect();
    }

    @Override
    public final void onButtonAction(DialogAction action) {
        // CANCEL shows the cancelled message, MODIFY opens AdditionalSettingsFragment, whose
        // custom auth URL onSubmit reads, and any other action does nothing.
        if (action == DialogAction.CANCEL) {
            String msg = getSafeResources().getString(R.string.msgOperationCancelled);
            this.dialogHelper.show(msg);
        } else if (action == DialogAction.MODIFY) {
            HostActivity host = getHostActivity();
            host.showFragment(Fragment.instantiate(host, AdditionalSettingsFragment.class.getName()), true, null);
        }
    }

    private void saveAndConnect() {
        // Persists the current path, mode label, auth flag, root URL and method before the app
        // state is reset.
        AppInfoHolder.fromBroadcast = false;
        PrefsStore.putValue("com.e_i.bad.LAST_URL", lastUrlField.getStringValue());
        PrefsStore.putValue("com.e_i.bad.LAST_MODE", mode.toString());
        PrefsStore.putValue("com.e_i.bad.USE_AUTH", (boolean) useAuthCheck.checkBox.isChecked());
        PrefsStore.putValue("com.e_i.bad.ROOT_URL", rootUrlField.getStringValue());
        PrefsStore.putValue("com.e_i.bad.LAST_HTTP_METHOD", httpMethod.toString());
        String url = rootUrlField.getStringValue();

        Context context = getActivity();
        if (context == null) context = App.getInstance();
        AppStateHolder.resetApp();
        new AppStateInitializer();

        // The root URL, read before the reset, is stored as the override only after
        // AppStateHolder.resetApp and the AppStateInitializer constructor have run.
        PrefsStore.putValue("com.e_i.bad.OVERRIDE_ROOT_URL", url);
        url = lastUrlField.getStringValue();
        // The link gets only the path field's text and the mode's link type, not the root. The
        // method is applied only when the mode allows it, which both current modes do.
        SpidLink link = new SpidLink(url, mode.type);
        if(mode.canChooseHTTPMethod) link.setMethod(httpMethod);
        SpidNavigator.navigateToLink(link, this);
    }

    /**
     * Stores the credentials that are in the fields when the response arrives, then the session,
     * and then takes the same save-and-navigate path as a submit without auth.
     */
    @Override
    public final void onResponse(UserProfile user) {
        PrefsStore.putValue("com.e_i.bad.USERNAME", usernameField.getStringValue());
        PrefsStore.putValue("com.e_i.bad.PASSWORD", passwordField.getStringValue());
        UserSettings.setSessionInfo(user);
        AppSettings.saveSession();
        saveAndConnect();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.legacy_holder_form_default;
    }
}

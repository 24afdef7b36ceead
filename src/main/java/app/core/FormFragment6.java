/*
 * Login form with a username field, two password fields and submit and cancel buttons.
 * onViewCreated builds the fields and fills username and first password from PrefsStore when the
 * preferences exist; onSubmit checks the input and starts an OtpRequest with this fragment as
 * listener. On a response the entered username and password are written back to PrefsStore, the
 * session is saved and BroadcastLinkFragment is shown; cancel shows the same fragment without
 * saving anything.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class FormFragment6 extends FormFragment2 implements UserProfileListener
{
    /**
     * Null until onViewCreated runs; onSubmit and onResponse read all three fields, so they depend
     * on the view having been created first.
     */
    private EditTextHolder usernameField = null;

    private EditTextHolder secondaryField = null;

    private EditTextHolder passwordField = null;

    @Override
    public final int getHolderId()
    {
        return R.id.lisa_holder;
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.holder_form_default;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        usernameField = createPersonField( ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822639 ) );

        passwordField =
                createPasswordField( ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822641 ) );

        secondaryField =
               createPasswordField( ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822642 ) );

            addButtons( R.layout.re_element_formitem_button_holder,
                    R.layout.re_element_formitem_button_cancel, R.id.lisa_button, ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822052 ),
                    ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131823853 ), null );

            try
            {
                // Each PrefsStore read is preceded by checkPreferences, so a missing store throws
                // NullPreferencesException and skips the rest of the prefill while the form still
                // shows.
                checkPreferences();
                String username =
                        PrefsStore.getValue( "com.e_i.bad.USERNAME", TypeToken.get( String.class ),
                                (String) null );
                // A null or empty stored value leaves the field as created.
                if ( !TextUtils.isEmpty( username ) )
                {
                    usernameField.setText( username );
                }
                checkPreferences();
                String password =
                        PrefsStore.getValue( "com.e_i.bad.PASSWORD", TypeToken.get( String.class ),
                                (String) null );
                if ( !TextUtils.isEmpty( password ) )
                {
                    passwordField.setText( password );
                }
            }
            catch ( NullPreferencesException e )
            {
                // we are fine. show the login anyway
            }

    }

    @Override
    public final void onSubmit()
    {
        // Accepted when the username has non-whitespace text and either the first password has
        // non-whitespace text or the secondary password is non-empty; for example username "a"
        // with only a secondary password of " " passes, while a username of "  " always fails.
        if ( ( passwordField.getStringValue() != null && passwordField.getStringValue().trim().length() != 0 ||
                !TextUtils.isEmpty( secondaryField.getStringValue() ) ) &&
                usernameField.getStringValue() != null && usernameField.getStringValue().trim().length() != 0 )
        {
            final String username = usernameField.getStringValue();
            final String password = passwordField.getStringValue();
            final String secondaryPassword = secondaryField.getStringValue();

            final String paysign = ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822634 );
            final String userAgent = AppInfo.instance.getUserAgent( getActivity() );
            ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131821625 );

            // The request gets null as its first argument and this fragment as listener, so a
            // successful answer arrives in onResponse.
            startRequest( new OtpRequest( null, paysign, username, password, userAgent, secondaryPassword, this ) );
            return;
        }

        // Any failed check ends here with a message dialog and no request.
        String message = ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131823833 );
        stateMachine.showMessageDialog( message );
    }

    /**
     * Throws when the preferences store is not available yet.
     */
    private void checkPreferences() throws NullPreferencesException
    {
        getPreferences2();
    }

    @Override
    public final void onButtonAction( final DialogAction buttonId )
    {
        // Only CANCEL is handled; other dialog actions do nothing.
        if ( buttonId == DialogAction.CANCEL )
        {
            final HostActivity activity = getHostActivity();
            activity.showFragment( Fragment.instantiate( activity, BroadcastLinkFragment.class.getName() ),
                    false, null );
        }
    }

    @Override
    public final void onResponse( final UserProfile response )
    {
        // Update the preferences
        try
        {
            // If any checkPreferences call throws, the saves after it are skipped, but navigation
            // below still happens.
            checkPreferences();
            // Saves the field contents as they are when the response arrives, not a copy taken at
            // submit time.
            PrefsStore.putValue( "com.e_i.bad.USERNAME", usernameField.getStringValue() );
            checkPreferences();
            PrefsStore.putValue( "com.e_i.bad.PASSWORD", passwordField.getStringValue() );
            checkPreferences();
            AppSettings.saveSession();
        }
        catch ( NullPreferencesException e )
        {
            // continue even without preferences
        }

        final HostActivity activity = getHostActivity();
        activity.showFragment( Fragment.instantiate( activity, BroadcastLinkFragment.class.getName() ), false, null );
    }
}

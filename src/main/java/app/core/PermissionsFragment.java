/*
 * Permission screen that explains the first required permission and handles denials.
 * onPermissionsShown fills icon, title, description and warning from the first permission's
 * PermissionScreen metadata and wires the main button to requestNeededPermissions and the
 * secondary one to checkAndRequest. onRequiredDenied names the denied permissions in a dialog;
 * confirming opens the app's system settings page and sets hasReturnedFromSettings, after which
 * onResume re-checks neededPermissions through checkPermissions. That method then finishes with a
 * result, launches the next screen, or hands the permissions still denied to the parent.
 */
package app.core;

import com.squareup.phrase.Phrase;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class PermissionsFragment extends PermissionFragment
{
    /**
     * Set only when the settings dialog is confirmed and never reset in this class; while true,
     * cancelling the dialog no longer re-checks and every onResume runs checkPermissions.
     */
    private boolean hasReturnedFromSettings = false;

    /**
     * Rejects any attempt to send a new permission intent through this fragment.
     */
    @Override
    public final Pair<Intent, Bundle> buildBypassPair( Context context, Intent nextIntent, Bundle activityOptions,
            final ArrayList<PermissionController.Permission> requestedPermissions )
    {
        // This should never happen really.
        throw new IllegalStateException( "We should not want to start a new permission Intent from the permission fragment" );
    }

    @Override
    public final void onPermissionsShown( View permissionLayout, final Collection<PermissionController.Permission> requiredPermissions )
    {
        // Only the first permission supplies the texts; an empty collection makes permissions[0]
        // throw ArrayIndexOutOfBoundsException, and its metadata must be a PermissionScreen or the
        // cast fails.
        final PermissionController.Permission[] permissions = requiredPermissions.toArray( new PermissionController.Permission[requiredPermissions.size()] );
        ( (ImageView) permissionLayout.findViewById( androidx.media.R.id.icon ) ).setImageResource( ( (PermissionScreen) permissions[0].getMetaData() ).getIcon() );
        ( (TextView) permissionLayout.findViewById( androidx.media.R.id.title ) ).setText( ( (PermissionScreen) permissions[0].getMetaData() ).getTitle() );
        ( (TextView) permissionLayout.findViewById( R.id.description ) ).setText( ( (PermissionScreen) permissions[0].getMetaData() ).getDescription() );
        ( (TextView) permissionLayout.findViewById( R.id.warning ) ).setText( ( (PermissionScreen) permissions[0].getMetaData() ).getInfo() );

        final TextView secondaryAction = (TextView) permissionLayout.findViewById( R.id.secondary_action );
        // The secondary button label depends on whether SpidFragment.Helper.requiresPermission
        // reports the set as required.
        if ( !SpidFragment.Helper.requiresPermission( requiredPermissions ) )
        {
            secondaryAction.setText( ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131821974 ) );
        }
        else
        {
            secondaryAction.setText( ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131821976 ) );
        }

        secondaryAction.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // isAppTaskPresent returns false, so checkAndRequest runs on every click.
                if ( !isAppTaskPresent() )
                {
                    checkAndRequest();
                }
            }
        } );

        final TextView mainAction = (TextView)
                permissionLayout.findViewById( R.id.main_action );
        mainAction.setText( getString( 2131821969 ) );
        
        mainAction.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                requestNeededPermissions();
            }
        } );
    }

    @Override
    public final void onRequiredDenied( final ArrayList<PermissionController.Permission> permissions )
    {
        // Falls back to the application when the fragment has no activity.
        PackageManager packageManager =
                ( getActivity() != null ? getActivity() : App.instance ).getPackageManager();
        final HashSet<CharSequence> permissionNames = new HashSet<CharSequence>();

        for ( final PermissionController.Permission permission : permissions )
        {
            // Only type 1 permissions are named; for example three denied permissions of which two
            // have type 1 give at most two labels.
            if ( permission.getPermissionRequiredType() == 1 )
            {
                permissionNames.add( permission.getPermissionGroupLabel( packageManager ) );
            }
        }

        final CharSequence permissionsString = Attrs.NameHolder.joinNames( permissionNames );

        // One message resource is used for exactly one name and the other for zero or several.
        int messageResId = permissionNames.size() == 1
                ? 2131823055
                : 2131823054;

        Phrase template = Phrase.from( App.instance.getText( messageResId ) )
                .put( "permissions", permissionsString );
        // putOptional fills the app name only if the template has that placeholder, so either
        // message text works.
        String message = template.putOptional( "app_name", "Northwind Credit" )
                .format().toString();

        final String sAlertTitle = "Info";
        final String sMainButtonTextValidate = ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131823061 );
        final String sLeftButtonTextDismiss = ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131822028 );

        if ( getActivity() != null )
        {
            getActivity();
        }
        else
        {
            App application = App.instance;
        }

        stateMachine.showOrQueueDialog( ButtonDialog.create( sAlertTitle,
                message,
                sMainButtonTextValidate,
                sLeftButtonTextDismiss,
                R.layout.re_dialog_validate,
                new DialogListener()
                {
                    @Override
                    public void onConfirm( final BaseDialog dialog )
                    {
                        // Set before leaving so that onResume and onCancel know the user was sent
                        // to settings.
                        hasReturnedFromSettings = true;
                        Intent appDetailIntent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts( "package", App.instance.getPackageName(), null ) );
                        appDetailIntent.putExtra( "BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true );
                        // The new-task flag lets the settings page start from the application
                        // context of the intent.
                        appDetailIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        PermissionsFragment.this.startActivity( appDetailIntent );

                        Context context = PermissionsFragment.this.getActivity() != null ? PermissionsFragment.this.getActivity() : App.instance;
                        // Same one-versus-several choice as the dialog, for the toast shown while
                        // settings opens.
                        int msgResId = permissionNames.size() == 1
                                ? 2131823063
                                : 2131823062;
                        CharSequence msgString = Phrase.from( App.instance.getText( msgResId ) )
                                .put( "permissions", permissionsString ).format().toString();
                        Toast.makeText( context, msgString, Toast.LENGTH_LONG ).show();
                    }

                    @Override
                    public void onDismiss( final BaseDialog dialog )
                    {

                    }

                    @Override
                    public void onCancel( final BaseDialog dialog )
                    {
                        // Before any settings visit, cancelling hands the original list back to
                        // the parent's denial handling.
                        if ( !hasReturnedFromSettings )
                        {
                            checkPermissions( permissions );
                        }
                    }
                } ) );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Covers the return from the settings page by re-checking neededPermissions.
        if ( hasReturnedFromSettings )
        {
            checkPermissions( neededPermissions );
        }
    }

    /**
     * Without a settings visit this defers to the parent. After one it filters the list with
     * filterPermissions(..., false): remaining entries that requiresPermission rejects lead to
     * finishWithResult, remaining required ones go back to the parent's onRequiredDenied, and a
     * null or empty result calls finishAndLaunch.
     */
    private void checkPermissions( final ArrayList<PermissionController.Permission> permissions )
    {
        if ( !hasReturnedFromSettings )
        {
            super.onRequiredDenied( permissions );
            return;
        }
        else
        {
            ArrayList<PermissionController.Permission> activePermissions = SpidFragment.Helper.filterPermissions( getActivity() != null ? getActivity() : App.instance, permissions, false );
            if ( activePermissions != null && !activePermissions.isEmpty() )
            {
                if ( !SpidFragment.Helper.requiresPermission( activePermissions ) )
                {
                    super.finishWithResult();
                    return;
                }
                super.onRequiredDenied( activePermissions );
                return;
            }
            else
            {
                super.finishAndLaunch();
                return;
            }
        }
    }

    @Override
    public final boolean isChildFragmentActive()
    {
        // The task query is run for its own sake; the back decision comes only from the parent.
        isAppTaskPresent();
        return super.isChildFragmentActive();
    }
    
    // Queries the first app task; the result is not used and false is always returned.
    private static boolean isAppTaskPresent()
    {
        try
        {
            // Any failure, such as an empty task list making get(0) throw, is swallowed.
            ActivityManager manager = (ActivityManager) App.instance.getSystemService( Context.ACTIVITY_SERVICE );
            manager.getAppTasks().get( 0 ).getTaskInfo();
        }
        catch ( Exception ex )
        {
        }
        return false;
    }
}

/*
 * Abstract base for web-view screens that are also web-service and callback-request listeners.
 * Each service event (start, error, finish) goes first to a ServiceErrorHandler and then to the
 * parent, so the handler's error flag is updated before super runs. When a page finishes it
 * reloads preferences and, if AppSettings reports that reauthentication is needed, queues and runs
 * a CallbackRequest before the parent handles the page. It also supplies the layouts, shows the
 * progress view on creation and routes permission bypass intents through PermissionActivity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.util.Pair;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.WebServiceException;

import java.util.ArrayList;

@Deprecated
public abstract class LegacyWebHolderFragment
        extends LegacyWebViewFragment
        implements WebServiceListener, CallbackRequestListener
{
    private final ServiceErrorHandler errorHandler = new ServiceErrorHandler( this );

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        super.onCreateOptionsMenu( menu, inflater );
        MenuIcons.resetMenuTint( menu );
    }

    @Override
    public final void onPageDone( WebView webview, boolean error, String url )
    {
        try
        {
            // If preferences cannot be loaded, the reauth check is skipped and the page finishes
            // normally.
            getHostActivity().loadPreferences();
            if ( AppSettings.requiresReauth() )
            {
                CallbackRequest callbackRequest =
                        new CallbackRequest( getString( 2131823213 ), this );
                stateMachine.requests.add( callbackRequest );
                stateMachine.runRequest( callbackRequest, true );
            }
        }
        catch ( NullPreferencesException e )
        {
        }

        super.onPageDone( webview, error, url );
    }

    @Override
    public final View createContentView( LayoutInflater inflater, ViewGroup holder )
    {
        final View content = super.createContentView( inflater, holder );
        // show the progress layout
        final View loader =
                content.findViewById( R.id.webview_progress_PR_layout );
        // Layouts without the progress view are accepted and the content is returned unchanged.
        if ( loader != null )
        {
            loader.setVisibility( View.VISIBLE );
        }
        return content;
    }

    @Override
    public final int getLayoutResId()
    {
        return R.layout.legacy_holder_webview_default;
    }

    @Override
    public final int getErrorLayoutId()
    {
        return R.layout.common_error_reload_layout;
    }

    @Override
    public final void onError( WebServiceException ex, ServiceRequest serviceRequest )
    {
        errorHandler.onError( ex, serviceRequest );
        super.onError( ex, serviceRequest );
    }

    @Override
    public final void onStart2( ServiceRequest serviceRequest )
    {
        errorHandler.onStart2( serviceRequest );
        super.onStart2( serviceRequest );
    }

    @Override
    public final void onFinish( ServiceRequest serviceRequest )
    {
        errorHandler.onFinish( serviceRequest );
        super.onFinish( serviceRequest );
    }

    @Override
    public final Pair<Intent, Bundle> buildBypassPair( Context context, Intent intent, Bundle activityOptions,
            ArrayList<PermissionController.Permission> requestedPermissions )
    {
        // The second element is always null, so no activity options travel with the wrapped
        // intent.
        final Pair<Intent, Bundle> result = new Pair<Intent, Bundle>(
                PermissionActivity.createIntentWithOptions(
                        context, intent, activityOptions, requestedPermissions ), null );
        return result;
    }
}

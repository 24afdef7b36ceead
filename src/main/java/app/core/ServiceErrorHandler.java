package app.core;

import androidx.fragment.app.Fragment;

import com.ei.webservice.exceptions.WebServiceException;

public final class ServiceErrorHandler implements WebServiceListener
{

    private Fragment host;

    private boolean hasError = false;

    public ServiceErrorHandler( final Fragment host )
    {
        this.host = host;
    }

    @Override
    public final void onError( final WebServiceException exception,
                               final ServiceRequest request )
    {
        hasError = true;
    }

    @Override
    public final void onStart2( final ServiceRequest request )
    {
        hasError = false;
    }

    @Override
    public final void onFinish( final ServiceRequest request )
    {
        if ( !hasError )
        { // only when the request ended without web errors
            try
            {
                if ( host instanceof EIFragment )
                { // only request fragments hold preferences
                    ( (EIFragment) host ).getPreferences();
                }
                AppSettings.refreshSession();
            }
            catch ( final Exception e )
            { // even if no preferences exist here, we still don't need to
                // throw anything back
            }
        }
    }
}

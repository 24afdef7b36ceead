/*
 * Abstract base fragment and web-service listener that, after the normal options-menu creation,
 * resets the tint of the menu's icons through MenuIcons.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;

public abstract class BaseMenuActivity extends EIFragment implements WebServiceListener
{
    public BaseMenuActivity()
    {
        new ServiceErrorHandler( this );
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        super.onCreateOptionsMenu( menu, inflater );
        MenuIcons.resetMenuTint( menu );
    }
}

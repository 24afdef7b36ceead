/*
 * Abstract base for visibility-aware fragments that act as web-service listeners; it keeps a
 * ServiceErrorHandler bound to itself and resets menu icon tint once the menu has been created.
 */
package app.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseMenuFragment2 extends VisibilityFragment implements WebServiceListener
{
    private final ServiceErrorHandler errorHandler = new ServiceErrorHandler( this );

    public BaseMenuFragment2()
    {
        new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        // The tint reset runs after super, so it also covers items that super added.
        super.onCreateOptionsMenu( menu, inflater );
        MenuIcons.resetMenuTint( menu );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
    }
}

/*
 * Web page screen driven by the host activity's intent extras: title, URL and the JavaScript and
 * DOM storage switches. getMenuResId looks for a cdc or telsante button extra, records which one
 * is present and picks the call menu; onOptionsItemSelected later reads those flags to send the
 * call action either to the bank-teller destination or to the ACM contact URI. URLs starting with
 * subscribe: open SpidActivity instead of loading, and back navigation walks the web view's
 * history first.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.creatis_prod.bad.R;

@Deprecated
public class DetailFragment extends LegacyWebHolderFragment {

    /**
     * Set only in getMenuResId, so both stay false until the menu is requested; the cdc extra is
     * checked first, so if both extras exist only cdcButtonShown becomes true.
     */
    private boolean telsanteButtonShown = false;
    private boolean cdcButtonShown      = false;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        final String tutleExtra =
                getHostActivity().getIntent().getStringExtra( "title" );
        final String urlExtra =
                getHostActivity().getIntent().getStringExtra( "url" );

        final boolean javascriptEnabled =
                getHostActivity().getIntent().getBooleanExtra( "javascript_enabled", false );

        final boolean domStorageEnabled =
                getHostActivity().getIntent().getBooleanExtra( "domstorage_enabled", false );

        loadUrl( urlExtra, javascriptEnabled, domStorageEnabled, false );

        getActivity().setTitle( tutleExtra );


        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public final int getMenuResId()
    {
        final Intent intent = getHostActivity().getIntent();
        if ( intent.getStringExtra( "buttonCdc" ) != null )
        {
            cdcButtonShown = true;
            return 2131623938;
        }
        // Both button extras lead to the same menu resource; only the flag set differs.
        if ( intent.getStringExtra( "buttonTelsante" ) != null )
        {
            telsanteButtonShown = true;
            return 2131623938;
        }
        return super.getMenuResId();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // With neither flag set the call item does nothing here and only reaches super.
        if ( item.getItemId() == R.id.action_call )
        {
            if ( cdcButtonShown )
            {
                startActivity( NativeFeatureLauncher.buildErrorIntent$default( new AdvisorFeatureRouter(), DeepLinkDestination.BANK_TELLER, null, 2 ));
            }
            else if ( telsanteButtonShown )
            {
                final Uri uri =
                        Uri.parse( "acm://contact/tel_health" );
                final Bundle extras = new Bundle();
                extras.putParcelable( "URI_EXTRA", uri );

                new DefaultIntentProvider().launchFeature( DeepLinkDestination.ACM, extras );
            }
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public final boolean shouldOverrideUrl( WebView view, String url )
    {
        // Without a host activity every URL is reported as handled, so the web view does not load
        // it.
        if ( getHostActivity() == null )
        {
            return true;
        }
        else if ( url.startsWith( "subscribe:" ) )
        {
            startActivity( SpidActivity.Companion.buildIntent$default( SpidActivity.Companion,
                    getActivity() != null ? getActivity() : App.instance,
                    ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131823815 ),
                    null,
                    ( getActivity() != null ? getActivity().getResources() : App.instance.getResources() ).getString( 2131823877 ),
                    null,
                    null,
                    48 ) );
            return true;
        }

        return super.shouldOverrideUrl( view, url );
    }

    @Override
    public final boolean isChildFragmentActive()
    {
        // A back press first goes to the previous page; only when there is no history does the
        // parent decide.
        if ( getWebView().canGoBack() )
        {
            getWebView().goBack();
            return true;
        }

        return super.isChildFragmentActive();
    }
}

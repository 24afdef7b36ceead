/*
 * Abstract fragment that hosts a Google Maps MapView. The view is built once with the subclass's
 * camera position and reused when the fragment's view is recreated. The fragment forwards resume,
 * pause, destroy, low-memory and save-state calls to the MapView, and while resumed it receives
 * location updates from a shared LocationTracker. Map state travels in a nested Bundle under one
 * fixed key, and the subclass layout must contain holder_VG.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public abstract class MapFragment extends BaseFragment implements LocationTracker.LocationObserver, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {
    private MapView mapView;
    private ViewGroup mapHolder;

    static {
        new LatLng(48.8742d, 2.347d);
    }

    public MapFragment() {
        new HashMap<>();
        new HashMap<>();
    }

    public abstract CameraPosition getCameraPosition();

    public abstract int getLayoutId();

    /**
     * Returns the process-wide LocationTracker.instance, creating it from the activity on first
     * use and falling back to App.instance if that throws. Once set, the instance is never
     * replaced here.
     */
    private LocationTracker getMapManager() {
        try {
            FragmentActivity activity = getActivity();
            if (LocationTracker.instance == null) {
                LocationTracker.instance = new LocationTracker(activity);
            }
            return LocationTracker.instance;
        } catch (Exception e) {
            App application = App.instance;
            if (LocationTracker.instance == null) {
                LocationTracker.instance = new LocationTracker(application);
            }
            return LocationTracker.instance;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the existing MapView is detached from its old parent, because addView
        // below would throw IllegalStateException for a view that still has a parent.
        if (this.mapView == null) {
            // The activity is used as context while attached, and App.instance otherwise.
            this.mapView = new MapView(getActivity() != null ? getActivity() : App.instance, new GoogleMapOptions().camera(getCameraPosition()));
            MapView mapView = this.mapView;
            if (mapView != null) {
                mapView.getMapAsync(this);
            }
            MapView mapView2 = this.mapView;
            if (mapView2 != null) {
                Bundle bundle;
                if (savedInstanceState == null) {
                    bundle = null;
                } else {
                    // Reads the map's own state, saved by onSaveInstanceState under the same key;
                    // a null bundle lets the MapView start fresh.
                    bundle = savedInstanceState.getBundle("EIMapFragmentTemplate.mapInstanceState");
                }
                mapView2.onCreate(bundle);
            }
            MapsInitializer.initialize(getActivity());
        } else if (this.mapView.getParent() != null) {
            ((ViewGroup) this.mapView.getParent()).removeView(this.mapView);
        }
        View root = inflater.inflate(getLayoutId(), container, false);
        this.mapHolder = (ViewGroup) root.findViewById(R.id.holder_VG);
        this.mapHolder.requestTransparentRegion(this.mapView);
        this.mapHolder.addView(this.mapView);
        // A transparent FrameLayout, sized MATCH_PARENT (-1) both ways, is stacked above the map
        // inside holder_VG.
        View view = new FrameLayout(getActivity());
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.mapHolder.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only by createView, so this does nothing until createView has run.
        // When only the holder exists, it requests a transparent region for itself.
        if (this.mapHolder != null && this.mapView != null) {
            ViewGroup viewGroup = this.mapHolder;
            if (viewGroup != null) {
                viewGroup.requestTransparentRegion(this.mapView);
            }
        } else if (this.mapHolder != null) {
            ViewGroup viewGroup2 = this.mapHolder;
            if (viewGroup2 != null) {
                viewGroup2.requestTransparentRegion(viewGroup2);
            }
        }
    }

    @Override
    public void onResume() {
        // Registers this fragment with the tracker using 5000L and 30.0f. onPause removes the
        // registration, so updates arrive only while resumed.
        getMapManager().requestUpdates(this, 5000L, 30.0f);
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMapManager().removeUpdates(this);
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the MapView state into its own Bundle, under the key that createView reads back,
        // but only when a MapView exists.
        if (this.mapView != null) {
            Bundle mapState = new Bundle();
            MapView mapView = this.mapView;
            if (mapView != null) {
                mapView.onSaveInstanceState(mapState);
            }
            outState.putBundle("EIMapFragmentTemplate.mapInstanceState", mapState);
        }
        super.onSaveInstanceState(outState);
    }
}

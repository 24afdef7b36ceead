/*
 * Turns the host activity into a landscape camera view with an overlay while the fragment is
 * resumed, and puts the previous view back on pause. onCreate builds the ArViewport holder.
 * onResume saves the activity's current root view, swaps in a camera preview with a full-screen
 * RadialMenuView on top, and registers for orientation, accelerometer and location updates.
 * onPause undoes each step: it stops and joins the overlay's render thread, releases the preview,
 * restores the saved view, unregisters the listeners and unlocks the orientation.
 */
package app.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class SensorActivityFragment extends EIFragment implements SensorEventListener, LocationTracker.LocationObserver, ActionSource, DialogListener {
    private ArViewport sensorHolder;
    private SensorManager sensorManager;
    private LocationTracker sensorHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is kept in ApplicationState and created only on first use, so every instance
        // gets the same one.
        if (ApplicationState.instance.factory == null){
            ApplicationState.instance.factory = new ApplicationStateFactory.Factory();
        }
        sensorHolder = new ArViewport(this, this, ApplicationState.instance.factory);
    }

    @Override
    public void onResume() {
        super.onResume();
        HostActivity activity = this.getEiActivity();
        // LocationTracker is a lazily created singleton, built with the first activity that needs
        // it.
        if (LocationTracker.instance == null){
            LocationTracker.instance  = new LocationTracker(activity);
        }
        sensorHelper = LocationTracker.instance;
        ArViewport holder = sensorHolder;
        // The first child of the content view is saved so that onPause can put it back after the
        // preview has replaced it.
        holder.view = ((ViewGroup) getEiActivity().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        holder.radialMenu = new RadialMenuView(this, holder);
        ViewCompatUtil.setHardwareLayer(true, holder.radialMenu);
        // Below Lollipop the legacy camera preview is used, otherwise the Camera2 one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.displayer = new LegacyCameraPreview(this);
        } else {
            holder.displayer = new Camera2Preview(this);
        }
        ViewCompatUtil.setHardwareLayer(false, holder.displayer);
        this.getEiActivity().setContentView(holder.displayer);
        this.getEiActivity().addContentView(holder.radialMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.radialMenu.setKeepScreenOn(true);
        sensorManager = (SensorManager) getEiActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Asks for location updates with no minimum time or distance between them.
        sensorHelper.requestUpdates(this, 0L, 0.0F);
        getEiActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ArViewport holder = sensorHolder;
        holder.radialMenu.renderThread.running = false;
        boolean running = true;
        // The join is retried after each interrupt until the render thread has ended, so the
        // preview is released and the view swapped only once the thread no longer runs.
        while (running) {
            try {
                holder.radialMenu.renderThread.join();
                running = false;
            } catch (InterruptedException unused) {
            }
        }
        BaseCameraPreview preview = holder.displayer;
        if (preview != null) {
            preview.release();
        }
        getEiActivity().setContentView(holder.view);
        sensorHelper.removeUpdates(this);
        // Unregisters this listener from both sensors at once.
        sensorManager.unregisterListener(this);
        getEiActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public abstract int getLayoutResId();
}

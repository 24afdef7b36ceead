/*
 * Abstract surface view for camera previews. It registers itself as its own holder's callback, so
 * subclasses get surface created, changed and destroyed events, and each subclass must also
 * provide release.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	protected final SensorActivityFragment host;
	protected final SurfaceHolder holder;

	/**
	 * The inflation constructor always throws, so instances can only be built through the host
	 * constructor below.
	 */
	public BaseCameraPreview (final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		throw new RuntimeException("CameraPreview can not be used in xml layouts");
	}

	public BaseCameraPreview (SensorActivityFragment host) {
		super((HostActivity)host.stateMachine.fragment.getActivity());
		this.host = host;
		holder = getHolder();
		holder.addCallback(this);
	}

	public abstract void release ();

}

/*
 * View that holds the paint, an optional bitmap, a state and a rotation for an arrow. Its
 * constructor reads drawable 11 from the host's layout typed array, using the activity's resources
 * when attached and App.instance's otherwise. It keeps half of that drawable's intrinsic width and
 * height.
 */
package app.core;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

final class IndicatorView extends View {

	final SensorActivityFragment host;
	final Paint paint = new Paint();
	final float halfWidth, halfHeight;
	private int width;
	Bitmap bitmap;
	int state = 0;
	// Angle the arrow is drawn at, in degrees.
	int rotation;

	public IndicatorView(SensorActivityFragment host) {
		super((HostActivity)host.activityHelper.fragment.getActivity());
		this.host = host;
		final TypedArray a = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources())
				.obtainTypedArray(host.getLayoutResId());
		final Drawable drawable = a.getDrawable(11);
		// Each typed array is recycled right after its drawable is read; the array is opened
		// twice, once for width and once for height.
		a.recycle();
		width  = drawable.getIntrinsicWidth();
		final TypedArray a1 = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources())
				.obtainTypedArray(host.getLayoutResId());
		final Drawable drawable1 = a1.getDrawable(11);
		a1.recycle();
		final int height = drawable1.getIntrinsicHeight();
		// The division is done in int before widening to float. For example, a width of 45 gives a
		// halfWidth of 22.0, not 22.5.
		halfWidth  = width / 2;
		halfHeight = height / 2;
	}
}

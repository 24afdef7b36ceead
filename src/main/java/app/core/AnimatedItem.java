/*
 * Drawable item whose view is a DistanceCardView. Updates refresh the card's description and
 * drawing is handed to the card. advance lowers level and tilts the card by an angle that grows
 * with the item's horizontal distance from centerX.
 */
package app.core;

import android.graphics.Canvas;

public final class AnimatedItem extends DrawableItem {

	public AnimatedItem(final SensorActivityFragment host, final PointOfInterest animator) {
		super(animator);
		final HostActivity activity = (HostActivity)host.activityHelper.fragment.getActivity();
		view = new DistanceCardView(host, animator, this);
	}

	@Override
	protected final void onUpdate() {
		((DistanceCardView)view).updateDescription();
	}

	public final void advance() {
		x = x;
		y = y;
		--level;
		// This is the distance of x from centerX minus half of count, as a fraction of centerX.
		// For example, with centerX 540, count 100 and x 90: |540 - 50 - 90| / 540 ≈ 0.74, so the
		// tilt is about 40.7 degrees.
		final float angleRad = (float)Math.abs(animator.ar.centerX - count / 2 - x)/(float)animator.ar.centerX;
		((DistanceCardView)view).rotationAngle = angleRad * 55f;
	}

	@Override
	protected final void onDraw(final Canvas canvas, final float width, final float height) {
		((DistanceCardView)view).drawCard(canvas, width, height);
	}
}

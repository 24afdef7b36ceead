package app.core;

import android.graphics.Canvas;
import android.view.View;

/**
 * Base for overlay items. Subclasses supply the view, refresh it in onUpdate and paint it in
 * onDraw.
 */
public abstract class DrawableItem {
	protected boolean enabled = true;
	protected PointOfInterest animator;
	public View view;
	public int x = 0, y = 0, level = 0;
	/**
	 * Size of the drawn card and whether it is flipping; the card view sets them.
	 */
	public int width = 0, height = 0;
	public boolean animating = false;
	protected int minimum = 0, maximum = 0;
	int offsetX, count;

	protected DrawableItem (final PointOfInterest animator) {
		this.animator = animator;
	}

	protected abstract void onUpdate ();

	protected abstract void onDraw (final Canvas canvas, final float semiCircleRadius, final float circleRadius);

	/**
	 * Paints the item's view with its top-left corner at (x, y).
	 */
	public final void drawAt (final Canvas canvas, final float x, final float y) {
		canvas.save();
		canvas.translate(x, y);
		view.draw(canvas);
		canvas.restore();
	}

}

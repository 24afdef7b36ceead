package app.core;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Card view whose text is drawn once into a bitmap buffer. Each frame only blits that buffer, and
 * the text is redrawn only when the distance changes enough.
 */
public final class DistanceCardView extends View {
    private final AnimatedItem animator;
    private final PointOfInterest item;
    private final float halfWidth;
    private final float halfHeight;
    private final SensorActivityFragment host;
    private final Camera flipCamera;
    private final Paint textPaint;
    private final float density;
    private final float titleTextSize;
    private final float distanceTextSize;
    private char[] descriptionChars;
    private char[] secondLineChars;
    private char[] distanceChars;
    private float cardWidth;
    private float cardHeight;
    private Bitmap buffer;
    private final Matrix matrix;
    private float padding;
    private float centerX;
    private float lineY;
    private float distanceX;
    private float distanceY;
    private int lastDistance;
    float rotationAngle;

    /**
     * Creates the card for the given item
     */
    public DistanceCardView(final SensorActivityFragment host, final PointOfInterest item, final DrawableItem animator) {
        super((HostActivity) host.activityHelper.fragment.getActivity());
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.matrix = new Matrix();
        this.padding = 10;
        this.distanceX = 0;
        this.distanceY = 0;
        this.lastDistance = 0;
        this.rotationAngle = 0;
        this.host = host;
        this.item = item;
        this.animator = (AnimatedItem) animator;
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Obtain the display density to correctly determine the size of the text
        density = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).getDisplayMetrics().density;
        // Calculate the size of the text
        titleTextSize = 14 * density;
        distanceTextSize = 20 * density;
        cardWidth = 110 * density;
        cardHeight = 176 * density;
        // The offset of the card text, in pixels
        padding *= density;
        centerX = cardHeight / 2.0f;
        lineY = cardHeight / 3.0f;
        // Format the description
        textPaint.setTextSize(titleTextSize);
        final Responses.LayoutResult result = SocketAdapter.DelegatingContentHandler.wrapText(item.description, (int) (cardHeight - (2 * padding)), textPaint);
        // Only the first two wrapped lines are kept, and any further lines are dropped. wrapText
        // must return at least one line.
        descriptionChars = result.lines.get(0).toCharArray();
        if (result.lines.size() > 1) {
            secondLineChars = result.lines.get(1).toCharArray();
        }
        textPaint.setTextSize(distanceTextSize);
        // Measuring a fixed sample string keeps the distance text at a fixed x, so it does not
        // shift as the value changes.
        final float distanceLabelWidth = textPaint.measureText("a 10000 m");
        // The position at which to draw the distance text
        distanceX = cardHeight - distanceLabelWidth - padding * 0.8f;
        distanceY = padding * 4;
        animator.width = (int) cardHeight;
        animator.height = (int) (cardWidth * 3 / 2);
        halfWidth = cardHeight / 2.0f;
        halfHeight = cardWidth / 2.0f;
        flipCamera = new Camera();
        updateDescription();
        renderCard();
    }

    /**
     * Render the card on the provided Canvas
     * @param canvas Canvas object to draw on
     * @param x The x position to paint at on the canvas
     * @param y The y position to paint at on the canvas
     */
    public final void drawCard(final Canvas canvas, final float x, final float y) {
        // Drawing is skipped when x lies outside the horizontal range tested here. The animation
        // below still advances while the card is not drawn.
        if (((x + (lineY * 2)) - 1 > 0) && (x < (item.ar.screenWidth - 1))) {
            canvas.save();
            canvas.translate(x, y);
            if ((item.ar.animationsEnabled) && (animator.animating)) {
                if (x + centerX > item.ar.centerX) {
                    rotationAngle = -rotationAngle;
                }
                // save and restore keep the Camera rotation from accumulating across frames.
                flipCamera.save();
                flipCamera.rotateY(rotationAngle);
                flipCamera.getMatrix(matrix);
                flipCamera.restore();
                // The pre- and post-translate move the pivot of the Y rotation from the buffer's
                // top-left corner to halfWidth, halfHeight.
                matrix.preTranslate(-halfWidth, -halfHeight);
                matrix.postTranslate(halfWidth, halfHeight);
                canvas.concat(matrix);
            }
            // Draw the card buffer onto the canvas
            canvas.drawBitmap(buffer, 0, 0, null);
            canvas.restore();
        }
        // animate card in/out
        if (animator.level > 0) {
            animator.advance();
        }
    }

    /**
     * Updates the distance description if the distance has changed significantly
     */
    public final void updateDescription() {
        // The distance text is re-rendered only when the distance moves by more than 20 either
        // way. With lastDistance 100, 121 re-renders but 120 does not. While distanceChars is null
        // the text is always rendered, so an item within 20 of 0 still gets distance text.
        if ((distanceChars == null) || (item.distance > lastDistance + 20) || (item.distance < lastDistance - 20)) {
            lastDistance = item.distance;
            final TypedArray firstArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
            final String firstUnit = firstArray.getString(1);
            firstArray.recycle();
            final TypedArray secondArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
            final String secondUnit = secondArray.getString(2);
            secondArray.recycle();
            final TypedArray thirdArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
            final String thirdUnit = thirdArray.getString(3);
            thirdArray.recycle();
            final TypedArray fourthArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
            final String fourthUnit = fourthArray.getString(4);
            fourthArray.recycle();
            final TypedArray fifthArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
            final String fifthUnit = fifthArray.getString(5);
            fifthArray.recycle();
            distanceChars = ApplicationState.INSTANCE.formatDistance(lastDistance, firstUnit, secondUnit, thirdUnit, fourthUnit, fifthUnit).toCharArray();
            renderCard();
        }
    }

    private void renderCard() {
        final TypedArray cardArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
        final Drawable cardDrawable = cardArray.getDrawable(12);
        cardArray.recycle();
        // The buffer is rebuilt from the drawable on every render, so new text never overlays old
        // text.
        buffer = DrawableUtils.toBitmap(cardDrawable);
        // Canvas for drawing
        final Canvas buffer1Canvas = new Canvas(buffer);
        final TypedArray colorArray = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(host.getLayoutResId());
        final int textColor = colorArray.getColor(6, Color.TRANSPARENT);
        colorArray.recycle();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        // Draw the distance on the Canvas
        textPaint.setTextSize(distanceTextSize);
        if (distanceChars != null) {
            buffer1Canvas.drawText(distanceChars, 0, distanceChars.length, distanceX, distanceY, textPaint);
        }
        textPaint.setTextSize(titleTextSize);
        buffer1Canvas.drawText(descriptionChars, 0, descriptionChars.length, padding, 7.5f * padding, textPaint);
        if (secondLineChars != null) {
            buffer1Canvas.drawText(secondLineChars, 0, secondLineChars.length, padding, 9.5f * padding, textPaint);
        }
    }
}

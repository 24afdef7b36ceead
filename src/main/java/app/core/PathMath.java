/*
 * Static geometry and number helpers for animation drawing. They cover point addition, converting
 * shape data into an Android Path, clamping, interpolation, integer floor modulo, inclusive range
 * tests, and key path matching. applyShapeToPath keeps the previous vertex in one static scratch
 * point, so calls to it must come from one thread at a time.
 */
package app.core;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.List;

public final class PathMath
{
    /**
     * Returns a new point; neither input is changed.
     */
    public static PointF add(final PointF pointF, final PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }
    
    public static void applyShapeToPath(final ShapeData actionDispatcher, final Path path) {
        // Clears any earlier contents, so afterwards the path holds only this shape.
        path.reset();
        final PointF initialPoint = actionDispatcher.getInitialPoint();
        path.moveTo(initialPoint.x, initialPoint.y);
        // The scratch point tracks the previous vertex, starting at the initial point, so each
        // segment can be tested for being straight.
        PathMath.scratchPoint.set(initialPoint.x, initialPoint.y);
        for (int i = 0; i < actionDispatcher.getCurves().size(); ++i) {
            final CubicCurveData segment = actionDispatcher.getCurves().get(i);
            final PointF controlPoint1 = segment.getControlPoint1();
            final PointF controlPoint2 = segment.getControlPoint2();
            final PointF vertex = segment.getVertex();
            // Straight segments are drawn as lines, the rest as cubic curves
            if (controlPoint1.equals(PathMath.scratchPoint) && controlPoint2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            }
            else {
                path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, vertex.x, vertex.y);
            }
            // Updated after every segment, so the next comparison uses this segment's end point.
            PathMath.scratchPoint.set(vertex.x, vertex.y);
        }
        if (actionDispatcher.isClosed()) {
            path.close();
        }
    }
    
    /**
     * For example, -5 gives 0, 300 gives 255 and 128 is unchanged.
     */
    public static int clampToByte(final int n) {
        return Math.max(0, Math.min(255, n));
    }
    
    /**
     * Limits value to the range min..max. If min is greater than max, the result is min.
     */
    public static float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }
    
    /**
     * Appends at most one key: the partial key extended by the target's name and resolved to the
     * target. Nothing is added when the name does not match at this depth.
     */
    public static void addMatchingChild(final KeyPath pathKey, final int depth, final List<KeyPath> list, final KeyPath currentPartialKey, final KeyPathElementContent target) {
        if (pathKey.matches(target.getName(), depth)) {
            final String name = target.getName();
            final KeyPath extendedKey = currentPartialKey.addKey(name);
            final KeyPath resolvedKey = extendedKey.resolve(target);
            list.add(resolvedKey);
        }
    }
    
    /**
     * Both arguments are first truncated toward zero, e.g. 2.9 becomes 2. The result takes the
     * divisor's sign: for floorMod(-7, 3), Java's quotient -2 becomes -3, giving -7 - 3 * -3 = 2.
     * A divisor that truncates to 0 throws ArithmeticException.
     */
    static int floorMod(final float dividendValue, final float divisorValue) {
        final int dividend = (int)dividendValue;
        final int divisor = (int)divisorValue;
        int quotient = dividend / divisor;
        // Rounds the quotient towards negative infinity when the signs differ
        if ((dividend ^ divisor) < 0 && dividend % divisor != 0) {
            quotient = quotient - 1;
        }
        return dividend - divisor * quotient;
    }
    
    /**
     * The factor is not clamped. 0 gives start, 1 gives end, and values outside 0..1 extrapolate.
     */
    public static float lerp(final float start, final float end, final float fraction) {
        return start + fraction * (end - start);
    }
    
    public static double lerp(final double start, final double end, final double fraction) {
        return start + fraction * (end - start);
    }
    
    /**
     * The result is truncated toward zero, e.g. lerp(0, 10, 0.25f) is 2.5, which becomes 2, and
     * lerp(0, -10, 0.25f) becomes -2.
     */
    public static int lerp(final int start, final int end, final float fraction) {
        return (int)(start + fraction * (end - start));
    }
    
    /**
     * Both ends are inclusive.
     */
    public static boolean inRange(final float value, final float min, final float max) {
        return value >= min && value <= max;
    }
    
    private static PointF scratchPoint = new PointF();
}

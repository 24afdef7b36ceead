/*
 * Draws a layer filled with a linear or radial gradient whose start point, end point and color
 * stops are keyframe animations. The constructor hands the stroke settings to BaseLayer, registers
 * this layer as a listener of each animation, and adds each animation to layer.animations. On
 * draw, a cache key built from the three animation progresses selects a shader from a per-type
 * cache, which creates the shader on a miss; the shader is then set on the paint before BaseLayer
 * draws. A color callback set through setValueCallback replaces the animated colors.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

public final class GradientFill extends BaseLayer {
    private final int cacheScale;
    private final BaseKeyframeAnimation<GradientColors.ValueBuffers, GradientColors.ValueBuffers> colorStops;
    private ValueCallbackAnimation colorFilter;
    private final BaseKeyframeAnimation<PointF, PointF> endPoint;
    private final boolean hidden;
    private final GradientType gradientType;
    private final RectF gradientRect = new RectF();
    private final String name;
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    private final BaseKeyframeAnimation<PointF, PointF> startPoint;
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();

    public GradientFill(DrawingContext drawingContext, Layer layer, LayerDescriptor.LayerParams params) {
        super(drawingContext, layer, params.capType.toPaintCap(), params.joinType.toPaintJoin(), params.miterLimit, params.opacity, params.width, params.dashPattern, params.dashOffset);
        this.name = params.name;
        this.gradientType = params.gradientType;
        this.hidden = params.hidden;
        Bounds bounds = drawingContext.bounds;
        // Sets the number of quantization steps for progress in the cache key. Example: a bounds
        // span of 2 with step 1 gives 2 * 1000 = 2000, then 2000 / 32 = 62.5, stored as 62.
        this.cacheScale = (int) ((long) ((bounds.max - bounds.min) / bounds.step * 1000.0f) / 32.0f);
        this.colorStops = new ColorKeyframeAnimation(params.colors.keyframes);
        this.colorStops.listeners.add(this);
        BaseKeyframeAnimation<GradientColors.ValueBuffers, GradientColors.ValueBuffers> colorAnimation = this.colorStops;
        if (colorAnimation != null) {
            layer.animations.add(colorAnimation);
        }
        this.startPoint = new PointKeyframeAnimation(params.startPoint.keyframes);
        this.startPoint.listeners.add(this);
        BaseKeyframeAnimation<PointF, PointF> startAnimation = this.startPoint;
        if (startAnimation != null) {
            layer.animations.add(startAnimation);
        }
        this.endPoint = new PointKeyframeAnimation(params.endPoint.keyframes);
        this.endPoint.listeners.add(this);
        BaseKeyframeAnimation<PointF, PointF> endAnimation = this.endPoint;
        if (endAnimation != null) {
            layer.animations.add(endAnimation);
        }
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        Shader shader;
        // A hidden gradient draws nothing, not even through BaseLayer.
        if (!this.hidden) {
            transformBounds(this.gradientRect, matrix, false);
            if (this.gradientType == GradientType.LINEAR) {
                // A shader is built only on a cache miss, so the same rounded progress triple
                // reuses the cached LinearGradient.
                int computeCacheKey = computeCacheKey();
                LinearGradient linearGradient = (LinearGradient) this.linearGradientCache.get((long) computeCacheKey);
                if (linearGradient == null) {
                    PointF value = this.startPoint.getValue();
                    PointF value2 = this.endPoint.getValue();
                    GradientColors.ValueBuffers value3 = this.colorStops.getValue();
                    int[] resolveColors = resolveColors(value3.indices);
                    float[] positions = value3.values;
                    float f = value.x;
                    float f2 = value.y;
                    float f3 = value2.x;
                    float f4 = value2.y;
                    // CLAMP repeats the edge colors beyond the start and end points.
                    LinearGradient linearGradient2 = new LinearGradient(f, f2, f3, f4, resolveColors, positions, Shader.TileMode.CLAMP);
                    this.linearGradientCache.put((long) computeCacheKey, linearGradient2);
                    shader = linearGradient2;
                } else {
                    shader = linearGradient;
                }
            } else {
                shader = createRadialGradient();
            }
            // The shader gets the same matrix as the draw call, so its gradient points follow the
            // layer transform.
            shader.setLocalMatrix(matrix);
            this.paint.setShader(shader);
            super.draw(canvas, matrix, i);
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Radial counterpart of the linear path: centered at the start point, reaching to the end
     * point, and cached by the same key in a separate cache.
     */
    private RadialGradient createRadialGradient() {
        RadialGradient radialGradient;
        int computeCacheKey = computeCacheKey();
        RadialGradient radialGradient2 = (RadialGradient) this.radialGradientCache.get((long) computeCacheKey);
        if (radialGradient2 != null) {
            radialGradient = radialGradient2;
        } else {
            PointF value = this.startPoint.getValue();
            PointF value2 = this.endPoint.getValue();
            GradientColors.ValueBuffers value3 = this.colorStops.getValue();
            int[] resolveColors = resolveColors(value3.indices);
            float[] positions = value3.values;
            float f = value.x;
            float f2 = value.y;
            // The radius is the distance from start to end, kept above zero. Example: (0,0) to (3,4) gives 5.
            float hypot = Math.max((float) Math.hypot((double) (value2.x - f), (double) (value2.y - f2)), Float.MIN_VALUE);
            radialGradient = new RadialGradient(f, f2, hypot, resolveColors, positions, Shader.TileMode.CLAMP);
            this.radialGradientCache.put((long) computeCacheKey, radialGradient);
        }
        return radialGradient;
    }

    /**
     * Rounds each progress times cacheScale to a step, then combines them as 17 or step*527,
     * multiplied by end*31 and by colors*31 when those are nonzero. Example: cacheScale 62 and
     * progresses 0.5, 1 and 0 give 31, 62 and 0, so 31*527 = 16337 and 16337*62*31 = 31399714.
     */
    private int computeCacheKey() {
        int round = Math.round(this.startPoint.getProgress() * ((float) this.cacheScale));
        int round2 = Math.round(this.endPoint.getProgress() * ((float) this.cacheScale));
        int round3 = Math.round(this.colorStops.getProgress() * ((float) this.cacheScale));
        int i = round != 0 ? round * 527 : 17;
        if (round2 != 0) {
            i *= round2 * 31;
        }
        return round3 != 0 ? i * round3 * 31 : i;
    }

    /**
     * Without a color callback, the animated colors pass through. With one, its values replace
     * them: they are written into the given array when the lengths match, or into a new array
     * otherwise. Example: three stops and a callback giving two colors return a new int[2].
     */
    private int[] resolveColors(int[] iArr) {
        if (this.colorFilter != null) {
            Integer[] numArr = (Integer[]) this.colorFilter.getValue();
            int length = iArr.length;
            int length2 = numArr.length;
            int i = 0;
            if (length == length2) {
                while (i < iArr.length) {
                    iArr[i] = numArr[i].intValue();
                    i++;
                }
            } else {
                iArr = new int[numArr.length];
                while (i < numArr.length) {
                    iArr[i] = numArr[i].intValue();
                    i++;
                }
            }
        }
        return iArr;
    }

    @Override
    public final <T> void setValueCallback(T property, ValueCallback<T> callback) {
        super.setValueCallback(property, callback);
        // For Property.key, any earlier callback animation is first taken out of layer.animations,
        // so this method leaves at most one registered; a null callback just clears it.
        if (property == Property.key) {
            if (this.colorFilter != null) {
                this.layer.animations.remove(this.colorFilter);
            }
            if (callback == null) {
                this.colorFilter = null;
                return;
            }
            this.colorFilter = new ValueCallbackAnimation(callback);
            this.colorFilter.listeners.add(this);
            ValueCallbackAnimation animation = this.colorFilter;
            if (animation != null) {
                this.layer.animations.add(animation);
            }
        }
    }
}

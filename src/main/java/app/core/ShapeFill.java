/*
 * Lottie fill content that paints the union of its sibling paths in one animated color and
 * opacity. The constructor turns the model's color and opacity into keyframe animations, registers
 * them on the layer and listens to them. setContents collects the PathContent entries that follow
 * it, and draw rebuilds a single path from them under the parent matrix on every frame. Any
 * animation change, including callbacks set through addValueCallback, invalidates the drawable so
 * the next frame repaints.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public final class ShapeFill implements DrawingContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
   /**
    * Scratch path shared by draw and getBounds; both reset it before refilling it.
    */
   private final Path path;
   private final Paint paint;
   private final List<PathContent> contents;
   private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
   private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
   private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
   private final BaseLayer parent;
   private final String name;
   private final boolean hidden;
   private final LottieDrawable drawable;

   @Override
   public final void onValueChanged() {
      this.drawable.invalidateSelf();
   }

   @Override
   public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
      // Only contents after this fill are kept, so a fill covers the paths listed after it;
      // non-path contents are skipped.
      for (int index = 0; index < contentsAfter.size(); ++index) {
         Content content = contentsAfter.get(index);
         if (content instanceof PathContent) {
            this.contents.add((PathContent)content);
         }
      }
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
      // A hidden fill draws nothing and opens no trace section.
      if (this.hidden) {
         return;
      }

      L.beginSection("FillContent#draw");
      this.paint.setColor(((ColorKeyframeAnimation)this.colorAnimation).getIntValue());
      // Opacity is a percentage scaled by parentAlpha: parentAlpha 255 with opacity 50 gives
      // 127.5, truncated to 127, while parentAlpha 128 with opacity 100 gives 128.
      int alpha = (int)((float)parentAlpha / 255.0F * (float)this.opacityAnimation.getValue().intValue() / 100.0F * 255.0F);
      this.paint.setAlpha(PathMath.clampToByte(alpha));
      BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilter = this.colorFilterAnimation;
      if (colorFilter != null) {
         // A color filter exists only after a COLOR_FILTER callback has installed its animation.
         this.paint.setColorFilter(colorFilter.getValue());
      }

      this.path.reset();

      for (int i = 0; i < this.contents.size(); ++i) {
         // Child paths are transformed by parentMatrix as they are added, so the combined path is
         // already in parent space when drawn.
         this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
      }

      canvas.drawPath(this.path, this.paint);
      // Each visible draw closes the trace section it opened.
      L.endSection("FillContent#draw");
   }

   @Override
   public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
      this.path.reset();

      for (int i = 0; i < this.contents.size(); ++i) {
         this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
      }

      this.path.computeBounds(outBounds, false);
      // Bounds grow by one unit on each side, so path bounds from 10,10 to 20,20 become 9,9 to
      // 21,21.
      outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
   }

   @Override
   public final void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      PathMath.addMatchingChild(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public final <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
      // Color and opacity callbacks replace the value source of the existing animations without
      // registering them again.
      if (property == LottieProperty.COLOR) {
         this.colorAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
      } else if (property == LottieProperty.OPACITY) {
         this.opacityAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
      } else if (property == LottieProperty.COLOR_FILTER) {
         if (this.colorFilterAnimation != null) {
            // The previous filter animation is detached from the layer first so it no longer
            // drives updates; a null callback ends there with no filter animation.
            this.parent.removeAnimation(this.colorFilterAnimation);
         }

         if (callback == null) {
            this.colorFilterAnimation = null;
            return;
         }

         // The new filter animation wraps the callback, notifies this fill and is added to the
         // layer so it updates with the other animations.
         this.colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>)callback);
         this.colorFilterAnimation.addUpdateListener(this);
         BaseKeyframeAnimation<ColorFilter, ColorFilter> added = this.colorFilterAnimation;
         if (added != null) {
            this.parent.addAnimation(added);
         }
      }
   }

   public ShapeFill(LottieDrawable drawable, BaseLayer layer, com.airbnb.lottie.model.content.ShapeFill fill) {
      this.path = new Path();
      this.paint = new XferPaint(1);
      this.contents = new ArrayList<>();
      this.parent = layer;
      this.name = fill.getName();
      this.hidden = fill.isHidden();
      this.drawable = drawable;
      // When either color or opacity is missing, both animations stay null and the path keeps its
      // default fill type.
      if (fill.getColor() == null || fill.getOpacity() == null) {
         this.colorAnimation = null;
         this.opacityAnimation = null;
      } else {
         this.path.setFillType(fill.getFillType());
         this.colorAnimation = fill.getColor().createAnimation();
         this.colorAnimation.addUpdateListener(this);
         BaseKeyframeAnimation<Integer, Integer> animation = this.colorAnimation;
         if (animation != null) {
            layer.addAnimation(animation);
         }

         this.opacityAnimation = fill.getOpacity().createAnimation();
         this.opacityAnimation.addUpdateListener(this);
         animation = this.opacityAnimation;
         if (animation != null) {
            layer.addAnimation(animation);
         }
      }
   }
}

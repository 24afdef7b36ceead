/*
 * Lottie repeater that draws the contents preceding it several times, each copy under the
 * transform for its index plus the offset. absorbContent must run first: it removes those earlier
 * contents from the shared list and wraps them in a GroupContent, which setContents, getPath, draw
 * and getBounds all use. The copies, the offset and the transform are keyframe animations on the
 * layer, and their changes invalidate the drawable.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class ShapeRepeater implements DrawingContent, PathContent, ContentAbsorber, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
   private final Matrix matrix = new Matrix();
   private final Path path = new Path();
   private final LottieDrawable drawable;
   private final BaseLayer parent;
   private final String name;
   private final boolean hidden;
   private GroupContent repeater;
   private final BaseKeyframeAnimation<Float, Float> copies;
   private final BaseKeyframeAnimation<Float, Float> offset;
   private final TransformKeyframeAnimation transform;

   @Override
   public final void absorbContent(ListIterator<Content> contentsIterator) {
      // Only the first call absorbs; later calls leave the list as it is.
      if (this.repeater != null) {
         return;
      }

      // Rewinds the iterator to this repeater's own position, so only the contents before it are
      // taken.
      while (contentsIterator.hasPrevious() && contentsIterator.previous() != this) {
      }

      List toBeAbsorbed = new ArrayList<>();

      while (contentsIterator.hasPrevious()) {
         toBeAbsorbed.add(contentsIterator.previous());
         contentsIterator.remove();
      }

      // The contents were collected walking backwards, so reversing restores their original order
      // inside the group.
      Collections.reverse(toBeAbsorbed);
      this.repeater = new GroupContent(this.drawable, this.parent, "Repeater", this.hidden, toBeAbsorbed, null);
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
      this.repeater.setContents(contentsBefore, contentsAfter);
   }

   @Override
   public final Path getPath() {
      Path path = this.repeater.getPath();
      this.path.reset();
      float copies = this.copies.getValue().floatValue();
      float offset = this.offset.getValue().floatValue();

      // The copy count is truncated: 3.7 copies with offset 0.5 adds the group path three times,
      // with transform amounts 2.5, 1.5 and 0.5.
      for (int i = (int)copies - 1; i >= 0; --i) {
         this.matrix.set(this.transform.getMatrixForRepeater((float)i + offset));
         this.path.addPath(path, this.matrix);
      }

      return this.path;
   }

   @Override
   public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
      float copies = this.copies.getValue().floatValue();
      float offset = this.offset.getValue().floatValue();
      float startOpacity = ((Number)this.transform.getStartOpacity().getValue()).floatValue() / 100.0F;
      float endOpacity = ((Number)this.transform.getEndOpacity().getValue()).floatValue() / 100.0F;

      for (int i = (int)copies - 1; i >= 0; --i) {
         float index = (float)i;
         // The repeater transform is pre-concatenated, so it applies in the group's local space
         // before the parent transform.
         this.matrix.set(parentMatrix);
         this.matrix.preConcat(this.transform.getMatrixForRepeater(index + offset));
         // The fraction is index over copies, so with 4 copies it runs 0, 0.25, 0.5 and 0.75 and
         // never reaches 1.
         float newAlpha = PathMath.lerp(startOpacity, endOpacity, index / copies);
         // Copies are drawn from the highest index down, so copy 0 is painted last, on top.
         this.repeater.draw(canvas, this.matrix, (int)((float)parentAlpha * newAlpha));
      }
   }

   @Override
   public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
      this.repeater.getBounds(outBounds, parentMatrix, applyParents);
   }

   @Override
   public final void onValueChanged() {
      this.drawable.invalidateSelf();
   }

   @Override
   public final void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      PathMath.addMatchingChild(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public final <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
      // The transform gets the first chance at a callback; copies and offset are checked only when
      // the transform reports the property as not its own.
      if (!this.transform.applyValueCallback(property, callback)) {
         if (property == LottieProperty.REPEATER_COPIES) {
            this.copies.setValueCallback((LottieValueCallback<Float>)callback);
         } else if (property == LottieProperty.REPEATER_OFFSET) {
            this.offset.setValueCallback((LottieValueCallback<Float>)callback);
         }
      }
   }

   public ShapeRepeater(LottieDrawable drawable, BaseLayer layer, Repeater repeater) {
      this.drawable = drawable;
      this.parent = layer;
      this.name = repeater.getName();
      this.hidden = repeater.isHidden();
      this.copies = repeater.getCopies().createAnimation();
      // Each animation is added to the layer and listened to, so its value changes reach
      // onValueChanged.
      layer.addAnimation(this.copies);
      this.copies.addUpdateListener(this);
      this.offset = repeater.getOffset().createAnimation();
      layer.addAnimation(this.offset);
      this.offset.addUpdateListener(this);
      this.transform = repeater.getTransform().createAnimation();
      this.transform.addAnimationsToLayer(layer);
      this.transform.addListener(this);
   }
}

/*
 * Renders a group of Lottie animation contents as one node. It owns the group's child contents and
 * an optional animated transform, and combines them when building paths, drawing, measuring bounds
 * and resolving key paths. The public constructor turns each ContentModel of a ShapeGroup into a
 * Content and takes the first AnimatableTransform found among them. Paths, drawing and bounds all
 * walk the children from the last list entry to the first. The matrix, path and bounds fields are
 * scratch objects that every call overwrites, and a hidden group yields an empty path and draws
 * nothing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.KeyPathElement;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeGroup;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public final class GroupContent implements DrawingContent, PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
    private final String name;
    private final LottieDrawable callback;
    private final boolean hidden;

    private final List<Content> contents;
    /**
     * Null when the group has no transform model; every use checks for that.
     */
    TransformKeyframeAnimation transform;

    /**
     * Built lazily by getDrawables and then kept as is.
     */
    private List<PathContent> childDrawables;

    private Paint paint = new XferPaint();
    private RectF bounds = new RectF();
    final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final RectF tempBounds = new RectF();


    GroupContent(LottieDrawable host, BaseLayer frame, String name, boolean hidden, List<Content> list, AnimatableTransform transformModel) {
        this.name = name;
        this.callback = host;
        this.hidden = hidden;
        this.contents = list;
        if (transformModel != null) {
            // The transform's animations are registered on the layer and this group listens to
            // them, so onValueChanged runs and the host redraws when they update.
            this.transform = transformModel.createAnimation();
            this.transform.addAnimationsToLayer(frame);
            this.transform.addListener(this);
        }
        List arrayList = new ArrayList();
        // Only ContentAbsorber children are collected, starting from the end of the list.
        for (int i = list.size() - 1; i >= 0; i--) {
            Object obj = list.get(i);
            if (obj instanceof ContentAbsorber) {
                arrayList.add((ContentAbsorber) obj);
            }
        }
        // Walking the collected list backwards runs the absorbers in the contents' own order:
        // absorbers at indices 1 and 3 are stored as [3, 1] and run 1 then 3. Each absorber gets a
        // fresh iterator positioned past the last element of the list as it stands at that moment.
        for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
            ((ContentAbsorber) arrayList.get(i2)).absorbContent(list.listIterator(list.size()));
        }
    }

    private static List<Content> createContents(LottieDrawable host, BaseLayer frame, List<ContentModel> list) {
        // Models whose toContent returns null are dropped, so the result can be shorter than the
        // item list while keeping its order.
        List arrayList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            Content toContent = list.get(i).toContent(host, frame);
            if (toContent != null) {
                arrayList.add(toContent);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first AnimatableTransform in the list, or null when none is present, which
     * leaves the group without a transform.
     */
    private static AnimatableTransform findTransform(List<ContentModel> list) {
        for (int i = 0; i < list.size(); i++) {
            ContentModel contentModel = list.get(i);
            if (contentModel instanceof AnimatableTransform) {
                return (AnimatableTransform) contentModel;
            }
        }
        return null;
    }

    public GroupContent(LottieDrawable host, BaseLayer frame, ShapeGroup item) {
        this(host, frame, item.getName(), item.isHidden(), createContents(host, frame, item.getItems()), findTransform(item.getItems()));
    }

    @Override
    public final void onValueChanged() {
        this.callback.invalidateSelf();
    }

    @Override
    public final String getName() {
        return this.name;
    }


    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // For children [A, B, C]: C is given the outer contents as before and [A, B] as after. B
        // is given the outer contents plus C, and [A]. A is given the outer contents plus C and B,
        // and an empty list.
        List arrayList = new ArrayList(contentsBefore.size() + this.contents.size());
        arrayList.addAll(contentsBefore);
        for (int i = this.contents.size() - 1; i >= 0; i--) {
            Content contentNode = this.contents.get(i);
            contentNode.setContents(arrayList, this.contents.subList(0, i));
            arrayList.add(contentNode);
        }
    }

    final List<PathContent> getDrawables() {
        if (this.childDrawables == null) {
            this.childDrawables = new ArrayList();
            for (int i = 0; i < this.contents.size(); i++) {
                Content contentNode = this.contents.get(i);
                if (contentNode instanceof PathContent) {
                    this.childDrawables.add((PathContent) contentNode);
                }
            }
        }
        return this.childDrawables;
    }

    @Override
    public final Path getPath() {
        // The matrix holds only the group's own transform with no parent matrix, and each child
        // path is added through it.
        this.matrix.reset();
        if (this.transform != null) {
            this.matrix.set(this.transform.getMatrix());
        }
        this.path.reset();
        // A hidden group returns the freshly reset, empty path.
        if (this.hidden) {
            return this.path;
        }
        for (int i = this.contents.size() - 1; i >= 0; i--) {
            Content contentNode = this.contents.get(i);
            if (contentNode instanceof PathContent) {
                this.path.addPath(((PathContent) contentNode).getPath(), this.matrix);
            }
        }
        return this.path;
    }

    @Override
    public final void draw(Canvas canvas0, Matrix matrix0, int i) {
        if (this.hidden) {
            return;
        }

        this.matrix.set(matrix0);
        if (this.transform != null) {
            this.matrix.preConcat(this.transform.getMatrix());
            // Scales the incoming alpha by the transform's opacity percent, treating a missing
            // opacity as 100. For example, opacity 50 and alpha 255 give 127 after the int cast.
            i = (int) ((((float) (this.transform.getOpacity() == null ? 100 : this.transform.getOpacity().getValue().intValue())) / 100.0f) * ((float) i) / 255.0f * 255.0f);
        }
        // A separate layer is needed only when at least two drawable children share a non-opaque alpha
        boolean useLayer = true;
        if (this.callback.isApplyingOpacityToLayersEnabled()) {
            // Counts DrawingContent children and stops at the second one; reaching the end first
            // means fewer than two, so no layer is used.
            int n = 0;
            int i2 = 0;

            while (true) {
                if (i2 >= this.contents.size()) {
                    useLayer = false;
                    break;
                } else if ((this.contents.get(i2) instanceof DrawingContent) && (n = n + 1) >= 2) {
                    break;
                } else {
                    i2++;
                }
            }

            // Even with two drawing children, an alpha of exactly 255 needs no layer.
            if (useLayer && i != 255) {
                useLayer = true;
            } else {
                useLayer = false;
            }
        } else {
            useLayer = false;
        }


        if (useLayer) {
            this.bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            // The bounds of all drawing children under the group matrix limit the offscreen layer,
            // and the paint carries the group alpha onto it.
            getBounds(this.bounds, this.matrix, true);
            this.paint.setAlpha(i);

            Utils.saveLayerCompat(canvas0, this.bounds, this.paint);
        }

        // im mindenkire kirajzoljuk az aktuális Matrix-al
        int currAlpha = useLayer ? 255 : i;
        // Inside a layer, children draw at alpha 255 and the group alpha is applied once to the
        // whole layer; without a layer, each child receives the group alpha directly.
        for (int j = this.contents.size() - 1; j >= 0; j = j - 1) {
            Content contentNode = this.contents.get(j);
            if (contentNode instanceof DrawingContent) {
                ((DrawingContent) contentNode).draw(canvas0, this.matrix, currAlpha);
            }
        }


        if (useLayer) {
            canvas0.restore();
        }
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix0, boolean applyParentTransform) {
        this.matrix.set(matrix0);
        if (this.transform != null) {
            this.matrix.preConcat(this.transform.getMatrix());
        }
        // rectF is only unioned into and never cleared here, so callers must reset it first, as
        // draw does.
        this.tempBounds.set(0.0f, 0.0f, 0.0f, 0.0f);

        for (int i = this.contents.size() - 1; i >= 0; i = i - 1) {
            Content contentNode = this.contents.get(i);
            if (contentNode instanceof DrawingContent) {
                ((DrawingContent) contentNode).getBounds(this.tempBounds, this.matrix, applyParentTransform);
                rectF.union(this.tempBounds);
            }
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2) {
        if (!keyPath.matches(this.name, i)) {
            return;
        }

        // A group named "__container" adds no key of its own, so key paths pass through it to its
        // children unchanged.
        if (!"__container".equals(this.name)) {
            KeyPath childPath = keyPath2.addKey(this.name);
            if (keyPath.fullyResolvesTo(this.name, i)) {
                list.add(childPath.resolve(this));
            }
            keyPath2 = childPath;
        }

        if (keyPath.propagateToChildren(this.name, i)) {
            // Children are searched at the depth increased by whatever the key path reports for
            // this name.
            int incrementDepthBy = i + keyPath.incrementDepthBy(this.name, i);
            for (int i2 = 0; i2 < this.contents.size(); i2++) {
                Content contentNode = this.contents.get(i2);
                if (contentNode instanceof KeyPathElement) {
                    ((KeyPathElement) contentNode).resolveKeyPath(keyPath, incrementDepthBy, list, keyPath2);
                }
            }
        }
    }

    @Override
    public final <T> void addValueCallback(T t, LottieValueCallback<T> valueCallback) {
        // Only the transform takes value callbacks; with no transform the call has no effect.
        if (this.transform != null) {
            this.transform.applyValueCallback(t, valueCallback);
        }
    }
}

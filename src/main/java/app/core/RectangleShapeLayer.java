/*
 * Activity that hosts a ContactSelectionFragment under a fixed title from RectangleTitleProvider
 * and is described by ScreenConfig resources. Its nested RectangleShape implements the Lottie
 * ContentModel interface. It stores a rectangle's name, position, size, direction and reversed
 * flag and converts them to a RectangleContent for a given drawable and layer.
 */
package app.core;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.RectangleContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function1;

@ScreenConfig(
   titleRes = R.string.form_participant_delete_confirmation_title,
   iconRes = 2131821525,
   descriptionRes = R.string.menu_credit_requests
)
public final class RectangleShapeLayer extends SingleFragmentActivity6 {
   public RectangleShapeLayer() {
      // RectangleTitleProvider ignores the activity, so every instance gets the same title.
      super(ContactSelectionFragment.class, (Function1) RectangleTitleProvider.INSTANCE, 0, 4);
   }

   /**
    * Holder for a rectangle's parameters, turned into a RectangleContent on demand. The
    * private constructor leaves every field null or false.
    */
   public static final class RectangleShape implements ContentModel {
      public String name;
      public AnimatableValue<PointF, PointF> position;
      public AnimatablePointValue size;
      public AnimatableFloatValue direction;
      public boolean reversed;

      private RectangleShape() {
      }

      public RectangleShape(String name, AnimatableValue<PointF, PointF> position, AnimatablePointValue size, AnimatableFloatValue direction, boolean reversed) {
         this.name = name;
         this.position = position;
         this.size = size;
         this.direction = direction;
         this.reversed = reversed;
      }

      @Override
      public final Content toContent(LottieDrawable drawable, BaseLayer layer) {
         // Builds a new Lottie model from the current field values on each call. The full class
         // name is needed because the nested class has the same simple name.
         return new RectangleContent(drawable, layer, new com.airbnb.lottie.model.content.RectangleShape(this.name, this.position, this.size, this.direction, this.reversed));
      }

      @Override
      public final String toString() {
         // Only position and size are printed; name, direction and reversed are left out.
         return "RectangleShape{position=" + this.position + ", size=" + this.size + '}';
      }
   }
}

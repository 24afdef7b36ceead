package app.core;

import android.graphics.PointF;

import com.creatis_prod.bad.R;

@ScreenConfig(
   titleRes = R.string.form_participant_delete_confirmation_title,
   iconRes = 2131821525,
   descriptionRes = R.string.menu_credit_requests
)
public final class RectangleShapeLayer extends SingleFragmentActivity3 {
   /**
    * Hosts ContactSelectionFragment under a fixed credits title.
    */
   public RectangleShapeLayer() {
      super(ContactSelectionFragment.class, (Function1) RectangleTitleProvider.INSTANCE, 0, 4);
   }

   /**
    * Holder for a rectangle's parameters, turned into a RectangleContentNode on demand. The
    * private constructor leaves every field null or false.
    */
   public static final class RectangleShape implements ContentFactory {
      public String name;
      public PointPairValue<PointF, PointF> position;
      public FloatValue size;
      public AnimatableValue direction;
      public boolean reversed;

      private RectangleShape() {
      }

      public RectangleShape(String name, PointPairValue<PointF, PointF> position, FloatValue size, AnimatableValue direction, boolean reversed) {
         this.name = name;
         this.position = position;
         this.size = size;
         this.direction = direction;
         this.reversed = reversed;
      }

      @Override
      public final ContentNode createContent(LayerInfo layerInfo, RenderContext context) {
         return (ContentNode) (new RectangleContentNode(layerInfo, context, this));
      }

      @Override
      public final String toString() {
         // Only position and size appear in the text; name, direction and reversed are left out.
         return "RectangleShape{position=" + this.position + ", size=" + this.size + '}';
      }
   }
}

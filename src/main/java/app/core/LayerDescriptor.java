/*
 * Activity that hosts a ParticipantFormFragment, takes its title from the intent's EXTRA_TITLE
 * extra through TitleExtraProvider, and is described by ScreenConfig resources. The nested
 * LayerParams holds label, colour, geometry, opacity, transform and stroke settings, and turns
 * them into a GradientFill content node when asked.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.List;
import kotlin.jvm.functions.Function1;

@ScreenConfig(
   titleRes = R.string.form_participant_delete_confirmation_title,
   iconRes = 2131821525,
   descriptionRes = R.string.validation_error_membership_exists
)
public final class LayerDescriptor extends SingleFragmentActivity6 {
   public LayerDescriptor() {
      // The function argument supplies the title from the intent; the trailing numbers are passed
      // to SingleFragmentActivity6 as given.
      super(ParticipantFormFragment.class, (Function1) TitleExtraProvider.INSTANCE, 0, 4);
   }

   /**
    * Plain holder with public fields, which can be changed after construction.
    */
   public static final class LayerParams implements ContentFactory {
      public String label;
      public ColorValue fillColor;
      public PointValue startPoint;
      public SizeValue endPoint;
      public FloatValue opacity;
      public FloatValue cornerRadius;
      public AnimatableValue transform;
      public StrokeStyle.CapStyle capStyle;
      public StrokeStyle.JoinStyle joinStyle;
      public float strokeWidth;
      public List<AnimatableValue> dashes;
      public AnimatableValue dashOffset;
      public boolean hidden;

      /**
       * Leaves every reference field null, strokeWidth 0 and hidden false.
       */
      private LayerParams() {
      }

      public LayerParams(String label, ColorValue fillColor, PointValue startPoint, SizeValue endPoint, FloatValue opacity, FloatValue cornerRadius, AnimatableValue transform, StrokeStyle.CapStyle capStyle, StrokeStyle.JoinStyle joinStyle, float strokeWidth, List<AnimatableValue> dashes, AnimatableValue dashOffset, boolean hidden) {
         this.label = label;
         this.fillColor = fillColor;
         this.startPoint = startPoint;
         this.endPoint = endPoint;
         this.opacity = opacity;
         this.cornerRadius = cornerRadius;
         this.transform = transform;
         this.capStyle = capStyle;
         this.joinStyle = joinStyle;
         this.strokeWidth = strokeWidth;
         this.dashes = dashes;
         this.dashOffset = dashOffset;
         this.hidden = hidden;
      }

      @Override
      public final ContentNode createContent(LayerInfo layerInfo, RenderContext context) {
         // Passes this object itself, rather than copies of its fields, along with the layer info
         // and render context.
         return (ContentNode) (new GradientFill(layerInfo, context, this));
      }
   }
}

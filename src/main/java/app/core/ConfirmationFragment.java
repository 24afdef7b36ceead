/*
 * Confirmation screen whose content comes from fragment arguments: the title, subtitle,
 * validate-button text and success flag are each read lazily on first use. onViewCreated shows the
 * animation chosen by the success flag and starts it after a 200 ms delay on the main thread. It
 * also fills the title and subtitle and wires the validate button to navigateBack. Subclasses can
 * replace the success animation, the layout and the back behaviour, because those methods can be
 * overridden.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.creatis_prod.bad.R;

import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Generic fragment displayed in detail screens to confirm a completion.
 */
public class ConfirmationFragment extends DetailBaseFragment {

   private final Lazy title = (Lazy) LazyKt.lazy(new TitleInitializer());

   private final Lazy subtitle = (Lazy) LazyKt.lazy(new SubtitleInitializer());

   private final Lazy validateText = (Lazy) LazyKt.lazy(new ValidateTextInitializer());

   /**
    * Holds a boxed int, hence the Number cast when it is read in onViewCreated.
    */
   private final Lazy animationRes = LazyKt.lazy(new AnimationResInitializer());

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      LottieAnimationView imageView = (LottieAnimationView) view.findViewById(R.id.image);
      // The image view is made visible before the animation is set; a layout without it simply
      // shows no animation.
      if (imageView != null) {
         View imageAsView = (View) imageView;
         imageAsView.setVisibility(View.VISIBLE);
         imageView.setAnimation(((Number) this.animationRes.getValue()).intValue());
         long delay = 200L;
         TimeUnit delayUnit = TimeUnit.MILLISECONDS;
         Intrinsics.checkNotNullParameter(imageView, "$this$startDelayed");
         Intrinsics.checkNotNullParameter(delayUnit, "delayUnit");
         // The start is posted with a delay, so the animation begins 200 ms after the view is
         // created rather than at once.
         Function0 startAction = new StartAnimationAction(imageView);
         MainThread.runDelayed(startAction, delay, delayUnit, true);
      }

      // Title and subtitle views that are not in the layout are skipped rather than causing a
      // failure, so layouts may leave them out.
      TextView titleTextView = (TextView) view.findViewById(androidx.media.R.id.title);
      if (titleTextView != null) {
         ViewExtensions.setTextAndVisibility(titleTextView, (CharSequence) this.title.getValue());
      }

      TextView subtitleTextView = (TextView) view.findViewById(R.id.subtitle);
      if (subtitleTextView != null) {
         ViewExtensions.setTextAndVisibility(subtitleTextView, (CharSequence) this.subtitle.getValue());
      }

      // With no validate text, the button gets neither text nor a click handler.
      String validate = (String) this.validateText.getValue();
      if (validate != null) {
         TextView validateView = (TextView) view.findViewById(R.id.main);
         if (validateView != null) {
            ViewExtensions.setTextAndVisibility(validateView, validate);
         }

         validateView = (TextView) view.findViewById(R.id.main);
         if (validateView != null) {
            final ConfirmationFragment fragment = this;
            // Clicking the validate button goes back through the host activity; a fragment that is
            // no longer attached does nothing.
            validateView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  fragment.navigateBack();
               }
            }));
         }
      }
   }

   /**
    * The base behaviour forwards to the host activity's onBackPressed and does nothing when the
    * fragment is detached.
    */
   public void navigateBack() {
      Activity activity = this.getActivity();
      if (activity != null) {
         activity.onBackPressed();
      }
   }

   public int getSuccessAnimationRes() {
      return R.raw.lottie_checked_done;
   }

   @Override
   public int getLayoutResId() {
      return R.layout.item_detail_confirmation;
   }

   private final class TitleInitializer extends Lambda<String> implements Function0<String> {
      TitleInitializer() {
         super(0);
      }

      @Override
      public final String invoke() {
         // Bundle.getString gives null for a missing key, so a missing title and missing arguments
         // both give null.
         Bundle arguments = ConfirmationFragment.this.getArguments();
         String value;
         if (arguments != null) {
            value = arguments.getString("EXTRA_TITLE");
         } else {
            value = null;
         }

         return value;
      }
   }

   private final class SubtitleInitializer extends Lambda<String> implements Function0<String> {
      SubtitleInitializer() {
         super(0);
      }

      @Override
      public final String invoke() {
         Bundle arguments = ConfirmationFragment.this.getArguments();
         String value;
         if (arguments != null) {
            value = arguments.getString("EXTRA_SUBTITLE");
         } else {
            value = null;
         }

         return value;
      }
   }

   private final class ValidateTextInitializer extends Lambda<String> implements Function0<String> {
      ValidateTextInitializer() {
         super(0);
      }

      @Override
      public final String invoke() {
         Bundle arguments = ConfirmationFragment.this.getArguments();
         String value;
         if (arguments != null) {
            value = arguments.getString("EXTRA_VALIDATE_TEXT");
         } else {
            value = null;
         }

         return value;
      }
   }

   private final class AnimationResInitializer extends Lambda implements Function0 {
      AnimationResInitializer() {
         super(0);
      }

      @Override
      public final Object invoke() {
         return animationResId();
      }

      /** Success animation when the arguments flag a success, the loader animation otherwise. */
      public final int animationResId() {
         Bundle arguments = ConfirmationFragment.this.getArguments();
         // getBoolean gives false for a missing key, so the loader animation is used unless the
         // flag is explicitly true. Example: arguments with EXTRA_SUCCESS set to true give
         // getSuccessAnimationRes(), which a subclass may override.
         return arguments != null && arguments.getBoolean("EXTRA_SUCCESS") ? ConfirmationFragment.this.getSuccessAnimationRes() : R.raw.lottie_loader;
      }
   }
}

/*
 * Reports screen views for an activity by passing each annotation declared on its class to
 * AnnotationTracker's handler. invoke runs the scan and returns Unit, so the object fits wherever
 * a no-argument Kotlin function is expected.
 */
package app.core;

import android.app.Activity;

import java.lang.annotation.Annotation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ActivityAnnotationScan extends Lambda implements Function0 {
   final Activity $activity;

   public final void scan() {
      Class activityClass = this.$activity.getClass();
      // Only annotations written on this exact class count; inherited ones are not returned.
      Annotation[] declaredAnnotations = activityClass.getDeclaredAnnotations();
      Intrinsics.checkExpressionValueIsNotNull(declaredAnnotations, "activity::class.java.declaredAnnotations");
      for (Annotation annotation : declaredAnnotations) {
         AnnotationTracker.Companion tracker = AnnotationTracker.companion;
         Intrinsics.checkExpressionValueIsNotNull(annotation, "it");
         AnnotationTracker.Companion.handleAnnotation(tracker, annotation);
      }
   }

   @Override
   public final Object invoke() {
      this.scan();
      return Unit.INSTANCE;
   }

   ActivityAnnotationScan(Activity activity) {
      super(0);
      this.$activity = activity;
   }
}

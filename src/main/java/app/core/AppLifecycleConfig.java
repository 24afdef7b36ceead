/*
 * Supplies the app's lifecycle wiring to ActivityCallbackRegistry: toolbar navigation callbacks,
 * fragment callbacks, a Play Services error handler built from the
 * LicenseValidator.ALLOWED_ACTIVITIES list, and the full activity lifecycle callback list. The
 * three fixed objects are created once in the constructor and returned by their getters.
 * getLifecycleCallbacks builds new callback instances on each call.
 */
package app.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class AppLifecycleConfig extends ActivityCallbackRegistry {
   private ToolbarBackCallbacks activityCallbacks;
   private FragmentCallbacksRegistrar stateCallbacks;
   private PlayServicesCheckCallbacks errorHandler;

   @Override
   public final ToolbarBackCallbacks getActivityCallbacks() {
      return this.activityCallbacks;
   }

   @Override
   public final FragmentCallbacksRegistrar getComponentCallbacks() {
      return this.stateCallbacks;
   }

   @Override
   public final PlayServicesCheckCallbacks getLifecycleObserver() {
      return this.errorHandler;
   }

   @Override
   public final ArrayList<Application.ActivityLifecycleCallbacks> getLifecycleCallbacks() {
      // Order of the result: ExcludedActivities at index 0, then the superclass entries, then the
      // eight fixed callbacks, one ActivityResumeTracker, and the advisor fallback callbacks only
      // when FeatureGate.isIrccEnabled(false) returns true.
      ArrayList<Application.ActivityLifecycleCallbacks> list = super.getLifecycleCallbacks();
      LifecycleCallbacks[] callbacks = {new ActivityNavigationHelper(), new CertPinningCallbacks(), new ResumeRefreshHook(), new SecuritySessionMonitor(), new TransactionLookupHandler(), new DisconnectButtonBinder(), new SecureWindowCallbacks(), new ActivityResumeListener()};
      Intrinsics.checkParameterIsNotNull(callbacks, "elements");
      Intrinsics.checkParameterIsNotNull(callbacks, "$this$asList");
      List callbackList = Arrays.asList(callbacks);
      Intrinsics.checkExpressionValueIsNotNull(callbackList, "ArraysUtilJVM.asList(this)");
      list.addAll((Collection) callbackList);
      new NativeFeatureHandler();
      List trackerList = Collections.singletonList(new ActivityResumeTracker());
      Intrinsics.checkExpressionValueIsNotNull(trackerList, "java.util.Collections.singletonList(element)");
      if (trackerList != null) {
         list.addAll((Collection) trackerList);
      }
      if (FeatureGate.isIrccEnabled(Boolean.FALSE)) {
         List<LifecycleCallbacks> advisorCallbacks = new AdvisorFeatureFallback().getCallbacks();
         if (advisorCallbacks != null) {
            list.addAll((Collection) advisorCallbacks);
         }
      }

      list.add(0, new ExcludedActivities());
      return list;
   }

   public AppLifecycleConfig() {
      this.activityCallbacks = new ToolbarNavigationCallbacks();
      this.stateCallbacks = new LifecycleCallbacksProvider();
      Class[] ignoredActivities = LicenseValidator.ALLOWED_ACTIVITIES;
      Intrinsics.checkExpressionValueIsNotNull(ignoredActivities, "CertificatePinningUtils.\u2026ES_TO_IGNORE_FOR_CERT_PIN");
      // ArraysKt.toList gives an ArrayList only for arrays of two or more elements. With zero or
      // one element it returns another list type, so the handler then receives null rather than a
      // list.
      List activityList = ArraysKt.toList(ignoredActivities);
      ArrayList excludedActivities;
      if (activityList instanceof ArrayList) {
         excludedActivities = (ArrayList) activityList;
      } else {
         excludedActivities = null;
      }

      this.errorHandler = new ErrorDialogHandler(excludedActivities);
   }
}

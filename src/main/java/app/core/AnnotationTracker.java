/*
 * Turns annotations declared on screen classes into screen-view analytics. scanFragment skips tab
 * fragments that are not visible, then reads the fragment class's annotations on a newly started
 * thread. Each annotation goes to handleAnnotation, which matches it against seventeen annotation
 * types, resolves three of its string resource IDs into a screen name, space and subspace, and
 * calls trackScreen. trackScreen drops the event when the screen needs a live session and the
 * stored expiry has passed; otherwise it builds an analytics screen event and stores the same
 * three values as a map. Annotations of any other type are ignored.
 */
package app.core;

import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.Pair;

/**
 * Reports screen views described by the annotations declared on fragments and activities.
 */
public final class AnnotationTracker {
   /**
    * Shared companion instance; handleAnnotation takes it as a parameter but reads nothing from
    * it.
    */
   public static final Companion companion = new Companion((byte) 0);

   public static final class Companion {
      private Companion() {
      }

      /**
       * The byte argument is never read; this constructor only delegates to the private
       * no-argument one so the static field can be created.
       */
      public Companion(byte marker) {
         this();
      }

      /**
       * Returns at once on the thread that delivers the resume. The annotation scan and the
       * analytics calls run on a fresh thread started for each call, so two resumes of the same
       * fragment report twice and their relative order is not fixed.
       */
      public static void scanFragment(Fragment f) {
         Intrinsics.checkParameterIsNotNull(f, "f");
         // Fragments inside the tabs screen are only tracked while visible to the user.
         if (!(f.getActivity() instanceof TabsActivity) || f.getUserVisibleHint()) {
            // Holds the fragment so the scan can run later on the new thread; the thread calls
            // invoke, which runs scan and returns Unit.
            final class FragmentAnnotationScan extends Lambda implements Function0 {
               final Fragment $f;

               @Override
               public final Object invoke() {
                  scan();
                  return Unit.INSTANCE;
               }

               public final void scan() {
                  Class fragmentClass = $f.getClass();
                  // getDeclaredAnnotations returns only annotations written on this exact class,
                  // so a subclass of an annotated fragment reports nothing unless it carries its
                  // own annotation.
                  Annotation[] declaredAnnotations = fragmentClass.getDeclaredAnnotations();
                  Intrinsics.checkExpressionValueIsNotNull(declaredAnnotations, "f::class.java.declaredAnnotations");
                  for (Annotation annotation : declaredAnnotations) {
                     Companion tracker = AnnotationTracker.companion;
                     Intrinsics.checkExpressionValueIsNotNull(annotation, "it");
                     Companion.handleAnnotation(tracker, annotation);
                  }
               }

               FragmentAnnotationScan(Fragment fragment) {
                  super(0);
                  $f = fragment;
               }
            }
            Function0 block = new FragmentAnnotationScan(f);
            Intrinsics.checkParameterIsNotNull(block, "block");
            // The first false creates the thread without starting it, so the explicit start below
            // is what launches the scan. The second false makes it a non-daemon thread, and the
            // null name and priority -1 leave the defaults.
            Thread thread = ThreadsKt.thread(false, false, null, null, -1, block);
            thread.start();
         }
      }

      // Screens that need a valid session are skipped once the session has expired.
      private static void trackScreen(String screenName, String space, String subspace, boolean needsValidSession) {
         // The expiry is compared with System.currentTimeMillis, so it is read as epoch
         // milliseconds; the strict less-than keeps an expiry exactly equal to now as valid.
         // Screens passed false are tracked whatever the session state.
         if (needsValidSession && AppSettings.getSessionExpiry() < System.currentTimeMillis()) {
            return;
         }
         // The screen event and the stored map carry the same three strings.
         Analytics.INSTANCE.buildScreenEvent(screenName, space, subspace);
         // Keys are screen_name, space and subspace. mapCapacity(3) returns 4, and a HashMap of
         // capacity 4 with the default 0.75 load factor takes the three entries without resizing.
         Pair[] pairs = {new Pair<>("screen_name", screenName), new Pair<>("space", space), new Pair<>("subspace", subspace)};
         Intrinsics.checkParameterIsNotNull(pairs, "pairs");
         HashMap map = new HashMap<>(MapsKt.mapCapacity(3));
         MapsKt.putAll((Map) map, pairs);
         AnalyticsStore.store(map);
      }

      /**
       * Static despite the companion parameter, which is unused. Only the first matching
       * instanceof branch runs. Each branch maps its fields to screen name, space and subspace in
       * its own order, so a branch copied for a new type needs its mapping checked. The final
       * trackScreen argument is true for eleven types and false for DimensionAttr, DialogText,
       * MessageResource, TitleResource, TitleResources and WarningDialog. getString throws
       * Resources.NotFoundException for an ID with no string resource, and nothing here catches
       * it.
       */
      public static final void handleAnnotation(Companion companion, Annotation annotation) {
         // TextResource: fallbackResId names the screen, primaryResId is the space and
         // secondaryResId the subspace; requires a valid session.
         if (annotation instanceof TextResource) {
            TextResource resource = (TextResource) annotation;
            String screenName = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof DimensionAttr) {
            // DimensionAttr: primary, secondary and fallback give name, space and subspace;
            // tracked even after the session expires.
            DimensionAttr resource = (DimensionAttr) annotation;
            String screenName = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         } else if (annotation instanceof ButtonResources) {
            // ButtonResources: same primary, secondary, fallback order as DimensionAttr, but
            // subject to the session check.
            ButtonResources resource = (ButtonResources) annotation;
            String screenName = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof TextRes) {
            // TextRes: valueRes is the screen name, titleRes the space and hintRes the subspace;
            // session checked.
            TextRes resource = (TextRes) annotation;
            String screenName = App.application.getString(resource.valueRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.hintRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof OptionDialog) {
            // OptionDialog: titleRes, messageRes and negativeRes fill name, space and subspace;
            // session checked.
            OptionDialog resource = (OptionDialog) annotation;
            String screenName = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.messageRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.negativeRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof DialogText) {
            // DialogText: titleRes names the screen, positiveRes is the space and messageRes the
            // subspace; no session check.
            DialogText resource = (DialogText) annotation;
            String screenName = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.positiveRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.messageRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         } else if (annotation instanceof MessageResource) {
            // MessageResource: fallback, primary, secondary order like TextResource, but tracked
            // without the session check.
            MessageResource resource = (MessageResource) annotation;
            String screenName = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         } else if (annotation instanceof InfoDialog) {
            // InfoDialog: same titleRes, positiveRes, messageRes order as DialogText, but session
            // checked.
            InfoDialog resource = (InfoDialog) annotation;
            String screenName = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.positiveRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.messageRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof TextResources) {
            // TextResources: fallback, primary, secondary order; session checked.
            TextResources resource = (TextResources) annotation;
            String screenName = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof ButtonResource) {
            // ButtonResource: fallback, primary, secondary order; session checked.
            ButtonResource resource = (ButtonResource) annotation;
            String screenName = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof TitleResource) {
            // TitleResource: fallback, primary, secondary order; no session check.
            TitleResource resource = (TitleResource) annotation;
            String screenName = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         } else if (annotation instanceof LabelResource) {
            // LabelResource: primaryResId names the screen, fallbackResId is the space and
            // secondaryResId the subspace; session checked.
            LabelResource resource = (LabelResource) annotation;
            String screenName = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof TitleResources) {
            // TitleResources: primary, secondary, fallback order; no session check.
            TitleResources resource = (TitleResources) annotation;
            String screenName = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         } else if (annotation instanceof ConfirmDialog) {
            // ConfirmDialog: titleRes names the screen, neutralRes is the space and negativeRes
            // the subspace; session checked.
            ConfirmDialog resource = (ConfirmDialog) annotation;
            String screenName = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.neutralRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.negativeRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof HintResource) {
            // HintResource: secondaryResId names the screen, primaryResId is the space and
            // fallbackResId the subspace; session checked.
            HintResource resource = (HintResource) annotation;
            String screenName = App.application.getString(resource.secondaryResId());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.primaryResId());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.fallbackResId());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof ErrorDialog) {
            // ErrorDialog: same titleRes, neutralRes, negativeRes order as ConfirmDialog; session
            // checked.
            ErrorDialog resource = (ErrorDialog) annotation;
            String screenName = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.neutralRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.negativeRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, true);
         } else if (annotation instanceof WarningDialog) {
            // WarningDialog: positiveRes names the screen, titleRes is the space and messageRes
            // the subspace; no session check.
            WarningDialog resource = (WarningDialog) annotation;
            String screenName = App.application.getString(resource.positiveRes());
            Intrinsics.checkExpressionValueIsNotNull(screenName, "EIApplication.getApplication().getString(res)");
            String space = App.application.getString(resource.titleRes());
            Intrinsics.checkExpressionValueIsNotNull(space, "EIApplication.getApplication().getString(res)");
            String subspace = App.application.getString(resource.messageRes());
            Intrinsics.checkExpressionValueIsNotNull(subspace, "EIApplication.getApplication().getString(res)");
            trackScreen(screenName, space, subspace, false);
         }
      }
   }
}

/*
 * Lists the user's enrolled devices as rows: an optional header, a description, the default
 * device, the other devices, an optional final row with no data, and a footer. Three values from
 * the fragment arguments (pending device name, device list, read-only flag) are loaded lazily on
 * first use, so they are read only after the arguments are attached. Companion.createArguments
 * builds that bundle. bindViewHolder, given a row's device, replaces the screen with
 * DeviceNameFragment and passes along the full list, the pending name and that device.
 */
package app.core;


import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class EnrolmentListFragment extends FloatingActionFragment {
   public static final Companion companion = new Companion((byte)0);
   /**
    * Each delegate wraps an initializer that reads getArguments() on first access; lazy caches
    * that first value, so later changes to the arguments are not seen.
    */
   private final Lazy pendingDeviceName$delegate;
   private final Lazy enrolments$delegate;
   private final Lazy readOnly$delegate;

   public EnrolmentListFragment() {
      final class PendingDeviceNameProvider extends Lambda<String> implements Function0<String> {
         @Override
         public final String invoke() {
            Bundle arguments = EnrolmentListFragment.this.getArguments();
            // Null when there are no arguments or the key is absent.
            return arguments != null ? arguments.getString("EXTRA_PENDING_DEVICE_NAME") : null;
         }

         PendingDeviceNameProvider() {
            super(0);
         }
      }

      Function0 pendingDeviceNameInitializer = (Function0)new PendingDeviceNameProvider();
      Intrinsics.checkNotNullParameter(pendingDeviceNameInitializer, "initializer");
      this.pendingDeviceName$delegate = LazyKt.lazy(pendingDeviceNameInitializer);
      final class EnrolmentsProvider extends Lambda<ArrayList<EnrolledDevice>> implements Function0<ArrayList<EnrolledDevice>> {
         @Override
         public final ArrayList<EnrolledDevice> invoke() {
            Bundle arguments = EnrolmentListFragment.this.getArguments();
            // Unchecked cast of the serialized list; null when the arguments or the key are
            // missing, and onCreate then adds no device rows.
            return (ArrayList<EnrolledDevice>)(arguments != null ? arguments.getSerializable("extra_enrolments_for_user") : null);
         }

         EnrolmentsProvider() {
            super(0);
         }
      }

      Function0 enrolmentsInitializer = (Function0)new EnrolmentsProvider();
      Intrinsics.checkNotNullParameter(enrolmentsInitializer, "initializer");
      this.enrolments$delegate = LazyKt.lazy(enrolmentsInitializer);
      final class ReadOnlyProvider extends Lambda<Boolean> implements Function0<Boolean> {
         @Override
         public final Boolean invoke() {
            Bundle arguments = EnrolmentListFragment.this.getArguments();
            // Null only when there are no arguments; with arguments but no key, getBoolean gives
            // false, which counts as not read-only.
            return arguments != null ? Boolean.valueOf(arguments.getBoolean("EXTRA_IS_READ_ONLY")) : null;
         }

         ReadOnlyProvider() {
            super(0);
         }
      }

      Function0 readOnlyInitializer = (Function0)new ReadOnlyProvider();
      Intrinsics.checkNotNullParameter(readOnlyInitializer, "initializer");
      this.readOnly$delegate = LazyKt.lazy(readOnlyInitializer);
   }

   @Override
   public final void onResume() {
      super.onResume();
      FragmentActivity fragmentActivity = this.getActivity();
      if (fragmentActivity != null) {
         Activity activity = (Activity)fragmentActivity;
         // The title is taken from a string resource and set only while TalkBack is active;
         // otherwise the activity title is left unchanged.
         CharSequence title = this.getString(2131823629);
         Intrinsics.checkNotNullParameter(activity, "$this$setTitleForAccessibility");
         if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            activity.setTitle(title);
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ArrayList<ItemWrapper> items = new ArrayList<>();
      if (Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.FALSE)) {
         items.add(new ItemWrapper(-5501, ResourceUtils.getStringSafely(this, 2131823755), false));
      }

      String description = ResourceUtils.getStringSafely(this, Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.TRUE) ? 2131823728 : 2131823756);
      items.add(new ItemWrapper(-5502, description, false));
      ArrayList enrolments = (ArrayList)this.enrolments$delegate.getValue();
      if (enrolments != null) {
         EnrolledDevice defaultDevice = null;
         // Only the first device flagged default fills the default row; the second loop skips
         // every device that carries the flag.
         for (Object candidate : enrolments) {
            Boolean isDefault = ((EnrolledDevice)candidate).isIsDefault();
            // isIsDefault returns a Boolean; a null value fails this check with an exception
            // instead of counting as false.
            Intrinsics.checkNotNullExpressionValue(isDefault, "it.isIsDefault");
            if (isDefault) {
               defaultDevice = (EnrolledDevice)candidate;
               break;
            }
         }

         if (defaultDevice != null) {
            // The third argument repeats the not-read-only test used for the header row.
            items.add(new ItemWrapper(-5505, defaultDevice, Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.FALSE)));
         }
      }

      ArrayList allEnrolments = (ArrayList)this.enrolments$delegate.getValue();
      if (allEnrolments != null) {
         Collection otherDevices = new ArrayList<>();
         for (Object candidate : allEnrolments) {
            if (!((EnrolledDevice)candidate).isIsDefault()) {
               otherDevices.add(candidate);
            }
         }

         // Non-default devices keep the order they have in the argument list.
         for (Object device : (List)otherDevices) {
            items.add(new ItemWrapper(-5504, (EnrolledDevice)device, Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.FALSE)));
         }
      }

      if (Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.FALSE)) {
         items.add(new ItemWrapper(-5506, null, true));
      }

      // The footer string is a template: when it contains a bankSite placeholder, that placeholder
      // is filled from another string resource; otherwise the text is built unchanged.
      CharSequence footerSource = ResourceUtils.getStringSafely(this, 2131823753);
      TextTemplate template = new TextTemplate(footerSource);
      CharSequence bankSite = this.getString(2131821626);
      CharSequence footerText = (template.values.contains("bankSite") ? template.replace("bankSite", bankSite) : template).build();
      items.add(new ItemWrapper(-5503, footerText.toString(), false));
      this.setItems(items, true);
      SecretKeyManager.KeyStoreHelper keyManager = SecretKeyManager.KeyStoreHelper;
      // The screen event resources depend on the mode; a null flag falls into the non-read-only
      // set.
      if (Intrinsics.areEqual((Boolean)this.readOnly$delegate.getValue(), Boolean.TRUE)) {
         Analytics.INSTANCE.buildScreenEventFromResources(2131821494, 2131821579, 2131821526);
      } else {
         Analytics.INSTANCE.buildScreenEventFromResources(2131823671, 2131823680, 2131823679);
      }
   }

   @Override
   public final BindableItemView createHolder(int viewType) {
      BindableItemView holder;
      // View types are the negative ids assigned in onCreate: footer -5503 and header -5501 share
      // the footer cell, and -5502 gets the description cell. The device rows (-5504, -5505) and
      // the final -5506 row all use DeviceSecurityCell, which receives the view type.
      switch(viewType) {
      case -5503:
      case -5501:
         holder = (BindableItemView)new ListFooterCell(this.getContext());
         break;
      case -5502:
         holder = (BindableItemView)new DescriptionCell(this.getContext());
         break;
      default:
         holder = (BindableItemView)new DeviceSecurityCell(this.getContext(), viewType);
      }

      return holder;
   }

   @Override
   public final void bindViewHolder(Object data, ItemViewHolder viewHolder, ItemWrapper item) {
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(this, "$this$getAppCompatActivity");
      FragmentActivity fragmentActivity = this.getActivity();
      // Nothing happens when the fragment has no activity or its activity is not an
      // AppCompatActivity.
      AppCompatActivity activity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity)fragmentActivity : null;
      if (activity != null) {
         DeviceNameFragment.Companion deviceNameCompanion = DeviceNameFragment.Companion;
         ArrayList enrolments = (ArrayList)this.enrolments$delegate.getValue();
         // data is cast to EnrolledDevice, so it must be a device row's data or null; null is
         // stored as a null extra.
         EnrolledDevice selectedDevice = (EnrolledDevice)data;
         String pendingDeviceName = (String)this.pendingDeviceName$delegate.getValue();
         Bundle arguments = new Bundle();
         Serializable enrolmentsExtra = enrolments;
         Intrinsics.checkNotNullParameter(arguments, "$this$withSerializableExtra");
         Intrinsics.checkNotNullParameter("extra_enrolments_for_user", "key");
         arguments.putSerializable("extra_enrolments_for_user", enrolmentsExtra);
         Intrinsics.checkNotNullParameter(arguments, "$this$withStringExtra");
         Intrinsics.checkNotNullParameter("EXTRA_PENDING_DEVICE_NAME", "key");
         arguments.putString("EXTRA_PENDING_DEVICE_NAME", pendingDeviceName);
         Serializable selectedExtra = selectedDevice;
         Intrinsics.checkNotNullParameter(arguments, "$this$withSerializableExtra");
         Intrinsics.checkNotNullParameter("extra_enrolment_for_user_selected", "key");
         arguments.putSerializable("extra_enrolment_for_user_selected", selectedExtra);
         Intrinsics.checkNotNullParameter(DeviceNameFragment.class, "fragClass");
         // Replaces the current fragment in the activity with DeviceNameFragment, using four slide
         // animations; its arguments carry the list, the pending name and the selected device.
         FragmentNavigator.replaceFragment(activity, (DeviceNameFragment)Fragment.instantiate(App.application, DeviceNameFragment.class.getName(), arguments), null, true, new FragmentAnimation(R.anim.security_slide_in_right, R.anim.security_slide_out_left, R.anim.security_slide_in_left, R.anim.security_slide_out_right), 0, 18);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }

      /**
       * Builds the bundle that the three lazy providers read; the keys must match the ones those
       * providers use, or the values come back null.
       */
      public static Bundle createArguments(ArrayList<EnrolledDevice> enrolmentsForUser, boolean readOnly, String pendingDeviceName) {
         Intrinsics.checkNotNullParameter(enrolmentsForUser, "enrolmentsForUser");
         Bundle arguments = new Bundle();
         Serializable enrolmentsExtra = enrolmentsForUser;
         Intrinsics.checkNotNullParameter(arguments, "$this$withSerializableExtra");
         Intrinsics.checkNotNullParameter("extra_enrolments_for_user", "key");
         arguments.putSerializable("extra_enrolments_for_user", enrolmentsExtra);
         Intrinsics.checkNotNullParameter(arguments, "$this$withBooleanExtra");
         Intrinsics.checkNotNullParameter("EXTRA_IS_READ_ONLY", "key");
         arguments.putBoolean("EXTRA_IS_READ_ONLY", readOnly);
         Intrinsics.checkNotNullParameter(arguments, "$this$withStringExtra");
         Intrinsics.checkNotNullParameter("EXTRA_PENDING_DEVICE_NAME", "key");
         arguments.putString("EXTRA_PENDING_DEVICE_NAME", pendingDeviceName);
         return arguments;
      }
   }
}

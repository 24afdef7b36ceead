/*
 * A PIN form fragment that works in one of two modes, chosen by the PinCodeAction in the host
 * activity's intent extras. In CHANGE_PIN_CODE mode it shows a PIN field. On validation it starts
 * the PIN_CODE_MODIFICATION security process with that PIN. In any other mode it puts a password
 * confirmation form into the bottom holder for the user given by EXTRA_UNIQUE_ID. Validation there
 * logs in through Submit, and SubmitCallback then starts the same process. The intent values are
 * read lazily and cached, and onPause wipes anything typed.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.functions.Function3;
import kotlin.LazyKt;

public final class PinCodeFormFragment extends FormFragment {
   private FormItem pinForm;
   private ViewGroup bottomHolder;
   private PasswordFormFragment confirmForm;
   /**
    * Resolved on first access and cached; if that first access comes before an activity is
    * attached, it stays null for this fragment's lifetime.
    */
   private final Lazy pinAction;
   /**
    * Raw EXTRA_UNIQUE_ID value, which may be null or empty; it is passed unchanged as the unique
    * id to login and to PinCodeUpdateFragment.
    */
   private final Lazy uniqueId;
   /**
    * Name shown as the confirm form's title, derived from the session profile or the saved
    * accounts.
    */
   private final Lazy displayName;
   /**
    * Same id as uniqueId with an empty string turned into null, so callers test null only.
    */
   private final Lazy validUniqueId;
   /**
    * Soft input mode computed once from the parent's mode, with the adjust-resize bit added.
    */
   private final int flags;

   public PinCodeFormFragment() {
      final class PinActionInitializer extends Lambda<PinCodeAction> implements Function0<PinCodeAction> {
         @Override
         public final PinCodeAction invoke() {
            Activity activity = PinCodeFormFragment.this.getActivity();
            if (activity != null) {
               Intent intent = activity.getIntent();
               if (intent != null) {
                  Bundle bundle = intent.getExtras();
                  if (bundle != null) {
                     return (PinCodeAction) bundle.getSerializable("EXTRA_PIN_CODE_ACTION");
                  }
               }
            }

            return null;
         }

         PinActionInitializer() {
            super(0);
         }
      }

      Function0 pinActionInitializer = (Function0) new PinActionInitializer();
      this.pinAction = LazyKt.lazy(pinActionInitializer);

      final class UniqueIdInitializer extends Lambda<String> implements Function0<String> {
         @Override
         public final String invoke() {
            Activity activity = PinCodeFormFragment.this.getActivity();
            if (activity != null) {
               Intent intent = activity.getIntent();
               if (intent != null) {
                  Bundle bundle = intent.getExtras();
                  if (bundle != null) {
                     return bundle.getString("EXTRA_UNIQUE_ID");
                  }
               }
            }

            return null;
         }

         UniqueIdInitializer() {
            super(0);
         }
      }

      Function0 uniqueIdInitializer = (Function0) new UniqueIdInitializer();
      this.uniqueId = LazyKt.lazy(uniqueIdInitializer);

      final class DisplayNameInitializer extends Lambda<String> implements Function0<String> {
         @Override
         public final String invoke() {
            String s = PinCodeFormFragment.getUniqueId(PinCodeFormFragment.this);
            String name = null;
            // A null or empty id skips every lookup and yields a null name.
            if (s != null && s.length() != 0) {
               UserProfile profile = SessionManager.getSessionInfo();
               // If the id equals the session CIN or the session id, control falls through to the
               // session full name below.
               if (!Intrinsics.areEqual(s, profile != null ? profile.getCin() : null)) {
                  UserProfile sessionProfile = SessionManager.getSessionInfo();
                  if (!Intrinsics.areEqual(s, sessionProfile != null ? sessionProfile.getId() : null)) {
                     // Otherwise look the id up among the saved user accounts
                     UserAccount match = null;
                     // The first saved account whose CIN or id equals the id wins; no match leaves
                     // the name null.
                     for (Object element : (Iterable) LoginRepositoryHelper.getSavedUsers(false)) {
                        UserAccount account = (UserAccount) element;
                        if (Intrinsics.areEqual(s, account.getCin()) || Intrinsics.areEqual(s, account.getId())) {
                           match = account;
                           break;
                        }
                     }

                     if (match != null) {
                        name = match.getUserName();
                     }
                     return name;
                  }
               }

               UserProfile sessionProfile = SessionManager.getSessionInfo();
               if (sessionProfile != null) {
                  name = sessionProfile.getFullName();
               }
            }

            return name;
         }

         DisplayNameInitializer() {
            super(0);
         }
      }

      Function0 displayNameInitializer = (Function0) new DisplayNameInitializer();
      this.displayName = LazyKt.lazy(displayNameInitializer);

      final class ValidUniqueIdInitializer extends Lambda<String> implements Function0<String> {
         @Override
         public final String invoke() {
            String s = PinCodeFormFragment.getUniqueId(PinCodeFormFragment.this);
            return s == null || s.length() == 0 ? null : s;
         }

         ValidUniqueIdInitializer() {
            super(0);
         }
      }

      Function0 validUniqueIdInitializer = (Function0) new ValidUniqueIdInitializer();
      this.validUniqueId = LazyKt.lazy(validUniqueIdInitializer);
      // 0x10 = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
      this.flags = super.getSoftInputMode() | 0x10;
   }

   /**
    * Lets Submit's error handler reach the confirm form so it can clear the password.
    */
   public static final PasswordFormFragment getConfirmForm(PinCodeFormFragment fragment) {
      return fragment.confirmForm;
   }

   @Override
   public final int getSoftInputMode() {
      return this.flags;
   }

   @Override
   public final void onPause() {
      // Wipes both inputs whenever the fragment pauses: the PIN is set to null and the password to
      // an empty string.
      super.onPause();
      RibSource pinField = this.pinForm;
      if (pinField != null) {
         pinField.setValue(null);
      }

      PasswordFormFragment form = this.confirmForm;
      if (form != null) {
         RibSource passwordField = form.passwordField;
         if (passwordField != null) {
            passwordField.setValue("");
         }
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only RESULT_OK with request 101 is handled here; any other combination goes to the
      // superclass.
      if (resultCode == Activity.RESULT_OK) {
         if (requestCode == 101) {
            Bundle bundle = data != null ? data.getBundleExtra("EXTRA_BUNDLE") : null;
            // PinCodeUpdateFragment is built from the result's EXTRA_BUNDLE, or from a null bundle
            // when there is no data.
            PinCodeUpdateFragment fragment = (PinCodeUpdateFragment) Fragment.instantiate((Context) App.instance, PinCodeUpdateFragment.class.getName(), bundle);
            FragmentActivity activity = this.getActivity();
            AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
            if (appCompatActivity != null) {
               // This fragment is replaced only when the host is an AppCompatActivity; otherwise
               // nothing is shown.
               FragmentNavigator.replaceFragment(appCompatActivity, (Fragment) fragment, null, false, null, 0, 30);
            }

            if (data != null) {
               Bundle extras = data.getExtras();
               if (extras != null) {
                  // The bundle has already been handed to the new fragment, so the result intent's
                  // extras are dropped after it.
                  data.replaceExtras((Bundle) null);
                  return;
               }
            }
            return;
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final View createView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = super.createView(inflater, group, savedInstanceState);
      // May be null if the layout lacks bottom_holder; the later uses check for null.
      this.bottomHolder = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.bottom_holder);
      return view;
   }

   @Override
   public final void onViewInflated() {
      // The title and subtitle resources depend on the mode; a null action gets the non-change
      // texts.
      ActionCell header = new ActionCell(ContextCompat.getDrawable(this.getContext(), com.creatis_prod.bad.R.drawable.re_ic_security_code),
            ResourceUtils.getStringSafely(this, (PinCodeAction) this.pinAction.getValue() == PinCodeAction.CHANGE_PIN_CODE ? 2131823697 : 2131823709),
            ResourceUtils.getStringSafely(this, (PinCodeAction) this.pinAction.getValue() == PinCodeAction.CHANGE_PIN_CODE ? 2131823696 : 2131823708),
            null, 8);
      this.insertElement((Cell) header, null);
      if ((PinCodeAction) this.pinAction.getValue() == PinCodeAction.CHANGE_PIN_CODE) {
         // insertElement may return null; pinForm then stays null and onValid sends a null PIN.
         FormItem pinCell = (FormItem) this.insertElement((Cell) new FormItem(null, null, 0, false, 0, false, null, null, null, 511), null);
         this.pinForm = pinCell;
         if (pinCell != null) {
            // The first of the created buttons drives validation of the PIN cell.
            pinCell.listener = this.createButtons(ResourceUtils.getStringSafely(this, 2131822052), null).getFirst();
            MainThread.runOnMain((Function0) new PinChangeNotifier(pinCell));
         }
      } else {
         String validId = (String) this.validUniqueId.getValue();
         if (validId != null) {
            String name = (String) this.displayName.getValue();
            String title = name == null ? "" : name;
            PasswordFormFragment form = new PasswordFormFragment(title, TextFormatting.obfuscateDefault(validId), ResourceUtils.getStringSafely(this, 2131822641));
            this.confirmForm = form;
            form.bindItem = this.createButtons(ResourceUtils.getStringSafely(this, 2131822052), null).getFirst();
            // Called after bindItem is set, so the button state matches the current password
            // value.
            PasswordFormFragment.updateSubmitState(form);
            Cell cell = this.confirmForm;
            if (cell != null) {
               ViewGroup holder = this.bottomHolder;
               if (holder != null) {
                  LayoutInflater inflater = LayoutInflater.from((Context) this.getActivity());
                  // Inserted at index 0, ahead of any views already in the holder; nothing is
                  // added when the holder is missing.
                  holder.addView(cell.inflate(inflater, this.bottomHolder), 0);
               }
            }
         } else {
            // With no usable id, no confirm form is built and only a message dialog appears.
            ResourceUtils.showDialogFragment(this, DialogHelper.createMessageDialog(null, ResourceUtils.getStringSafely(this, 2131822058), null, null), null);
         }
      }

      PinCodeAction action = (PinCodeAction) this.pinAction.getValue();
      if (action != null) {
         // Logs a screen event for CHANGE_PIN_CODE and UPDATE_FORGOTTEN_PIN_CODE only; both cases
         // end the method, and other or null actions log nothing.
         switch (action) {
            case CHANGE_PIN_CODE:
               Analytics.buildScreenEventFromResources(2131821500, 2131821583, 2131821526);
               break;
            case UPDATE_FORGOTTEN_PIN_CODE:
               Analytics.buildScreenEventFromResources(2131821505, 2131821584, 2131821526);
               return;
            default:
               break;
         }
      }
   }

   @Override
   public final void onValid() {
      String s = null;
      if ((PinCodeAction) this.pinAction.getValue() == PinCodeAction.CHANGE_PIN_CODE) {
         RibSource pinField = this.pinForm;
         // The entered PIN (null without a PIN cell), the action and the raw unique id travel to
         // the modification flow as arguments.
         Bundle bundle = PinCodeUpdateFragment.Factory.newArguments(pinField != null ? (String) pinField.getValue() : s, (PinCodeAction) this.pinAction.getValue(), (String) this.uniqueId.getValue());
         SecurityProcessActivity.Factory.start((Fragment) this, bundle, SecurityProcess.PIN_CODE_MODIFICATION);
         return;
      }

      // Confirm mode: the user id is the non-empty id, and the password stays null when there is
      // no confirm form or field.
      String userId = (String) this.validUniqueId.getValue();
      PasswordFormFragment form = this.confirmForm;
      if (form != null) {
         RibSource passwordField = form.passwordField;
         if (passwordField != null) {
            s = (String) passwordField.getValue();
         }
      }

      // The three values and a Submit bound to this fragment go to FragmentNavigator.safeLet,
      // which passes them on to Submit to perform the login.
      FragmentNavigator.safeLet(userId, s, (String) this.uniqueId.getValue(), (Function3) new Submit(this));
   }

   @Override
   public final void clearElements() {
      // The confirm form lives in bottomHolder rather than in the element list, so that holder is
      // emptied too; SubmitCallback calls this after a successful login.
      super.clearElements();
      ViewGroup holder = this.bottomHolder;
      if (holder != null) {
         holder.removeAllViews();
      }
   }

   public static final PinCodeAction getPinAction(PinCodeFormFragment fragment) {
      return (PinCodeAction) fragment.pinAction.getValue();
   }

   public static final String getUniqueId(PinCodeFormFragment fragment) {
      return (String) fragment.uniqueId.getValue();
   }

   @Override
   public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
      // Intentionally empty
   }

   @Override
   public final int getLayoutResId() {
      // Must provide the bottom_holder view that createView looks up.
      return com.creatis_prod.bad.R.layout.re_fragment_security_form_layout;
   }

   @Override
   public final boolean getAdjustSoftInput() {
      return true;
   }
}

/*
 * Reads and writes consent and onboarding state in the shared PrefsStore: boolean "has seen" flags
 * under the string constants, a consent date under the key from
 * TermsConstants.getValidatedTermsDate, and a consent duration in days under CONSENT_DURATION.
 * isConsentExpired combines the stored date and duration, so both saveConsentDate and
 * setConsentDuration must have run for it to report a still-valid consent. It also decides whether
 * a security warning is due, based on the session mode and saved logins. It also builds a zip-code
 * federation search stream.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;

import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentSettings extends CacheUtils {
   public static final String HAS_SEEN_ANALYTICS_CONSENT = "HAS_SEEN_ANALYTICS_CONSENT";
   public static final String HAS_SEEN_COOKIES_CONSENT = "HAS_SEEN_COOKIES_CONSENT";
   public static final String HAS_SEEN_ON_BOARDING = "HAS_SEEN_ON_BOARDING";
   public static final ConsentSettings.Companion Companion = new ConsentSettings.Companion((byte)0);

   /**
    * Reads the onboarding flag as a Boolean, and a missing entry falls back to false, so a fresh
    * store reports not seen.
    */
   public static boolean getHasSeenOnBoarding() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      TypeToken token = TypeToken.get(boolean.class);
      Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Boolean::class.java)");
      Serializable defaultValue = Boolean.FALSE;
      Intrinsics.checkNotNullParameter("HAS_SEEN_ON_BOARDING", "key");
      Intrinsics.checkNotNullParameter(token, "type");
      Serializable stored = PrefsStore.getStore().getValue("HAS_SEEN_ON_BOARDING", token);
      Boolean seen = (Boolean)(stored != null ? stored : defaultValue);
      return seen != null ? seen.booleanValue() : false;
   }

   /**
    * Only ever stores true, and no method here clears the flag. Returns the store's put result.
    */
   public static boolean setHasSeenOnBoarding() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      Boolean seen = Boolean.TRUE;
      Intrinsics.checkNotNullParameter("HAS_SEEN_ON_BOARDING", "key");
      return PrefsStore.getStore().putValue("HAS_SEEN_ON_BOARDING", seen);
   }

   /**
    * Same lookup as getHasSeenOnBoarding but for the cookies flag. An absent entry means false.
    */
   public static boolean getHasSeenCookiesConsent() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      TypeToken token = TypeToken.get(boolean.class);
      Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Boolean::class.java)");
      Serializable defaultValue = Boolean.FALSE;
      Intrinsics.checkNotNullParameter("HAS_SEEN_COOKIES_CONSENT", "key");
      Intrinsics.checkNotNullParameter(token, "type");
      Serializable stored = PrefsStore.getStore().getValue("HAS_SEEN_COOKIES_CONSENT", token);
      Boolean seen = (Boolean)(stored != null ? stored : defaultValue);
      return seen != null ? seen.booleanValue() : false;
   }

   /**
    * Writes true under HAS_SEEN_ANALYTICS_CONSENT. getHasSeenAnalyticsConsent below does not read
    * this key.
    */
   public static boolean setHasSeenAnalyticsConsent() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      Boolean seen = Boolean.TRUE;
      Intrinsics.checkNotNullParameter("HAS_SEEN_ANALYTICS_CONSENT", "key");
      return PrefsStore.getStore().putValue("HAS_SEEN_ANALYTICS_CONSENT", seen);
   }

   public static boolean setHasSeenCookiesConsent() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      Boolean seen = Boolean.TRUE;
      Intrinsics.checkNotNullParameter("HAS_SEEN_COOKIES_CONSENT", "key");
      return PrefsStore.getStore().putValue("HAS_SEEN_COOKIES_CONSENT", seen);
   }

   /**
    * True as soon as any value is stored under the validated-terms-date key. The age of that date
    * is not checked here; see isConsentExpired.
    */
   public static boolean hasConsentDate() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      String key = TermsConstants.getValidatedTermsDate();
      TypeToken token = TypeToken.get(DateValue.class);
      Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Date::class.java)");
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(token, "type");
      Serializable stored = PrefsStore.getStore().getValue(key, token);
      return stored != null;
   }

   /**
    * Treats missing consent as expired but a missing duration as not expired. With a duration, the
    * stored date is moved forward by that many days and compared with now: consent saved 10 days
    * ago with a duration of 7 gives a deadline 3 days in the past, so the result is true; with a
    * duration of 30 the deadline is 20 days ahead and the result is false.
    */
   public static boolean isConsentExpired() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      String key = TermsConstants.getValidatedTermsDate();
      TypeToken token = TypeToken.get(DateValue.class);
      Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Date::class.java)");
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(token, "type");
      Serializable stored = PrefsStore.getStore().getValue(key, token);
      // The cast assumes the stored value is a DateValue, as written by saveConsentDate.
      DateValue consentDate = (DateValue)stored;
      if (consentDate != null) {
         PrefsStore.Companion durationCompanion = PrefsStore.Companion;
         TypeToken durationToken = TypeToken.get(int.class);
         Intrinsics.checkNotNullExpressionValue(durationToken, "TypeToken.get(Int::class.java)");
         Intrinsics.checkNotNullParameter("CONSENT_DURATION", "key");
         Intrinsics.checkNotNullParameter(durationToken, "type");
         Serializable storedDuration = PrefsStore.getStore().getValue("CONSENT_DURATION", durationToken);
         // The value is stored by setConsentDuration. A null there, including a null passed to
         // that method, makes this method return false.
         Number duration = (Integer)storedDuration;
         if (duration != null) {
            int days = duration.intValue();
            Calendar c = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(c, "c");
            c.setTime(consentDate.getDate());
            // 6 is Calendar.DAY_OF_YEAR
            c.add(6, days);
            // Uses a strict before, so a deadline equal to the current instant still counts as
            // valid.
            return c.before(Calendar.getInstance());
         }

         return false;
      }

      return true;
   }

   /**
    * The duration is in days, as consumed by isConsentExpired.
    */
   public static boolean setConsentDuration(Integer duration) {
      PrefsStore.Companion companion = PrefsStore.Companion;
      Intrinsics.checkNotNullParameter("CONSENT_DURATION", "key");
      return PrefsStore.getStore().putValue("CONSENT_DURATION", duration);
   }

   /**
    * Stores a new DateValue under the same key as the readers above, overwriting any earlier one.
    */
   public static boolean saveConsentDate() {
      PrefsStore.Companion companion = PrefsStore.Companion;
      String key = TermsConstants.getValidatedTermsDate();
      DateValue now = new DateValue();
      Intrinsics.checkNotNullParameter(key, "key");
      return PrefsStore.getStore().putValue(key, now);
   }

   /**
    * True only when the session mode is 0, no saved users are found (null and empty are treated
    * alike) and the user is not already a client. Every other combination yields false.
    */
   public static boolean shouldShowSecurityWarning() {
      int mode = FeatureGate.sessionMode;
      boolean result = false;
      if (mode == 0) {
         Collection savedUsers = (Collection)LoginRepositoryHelper.getSavedUsers(false);
         boolean noSavedUsers;
         if (savedUsers != null && !savedUsers.isEmpty()) {
            noSavedUsers = false;
         } else {
            noSavedUsers = true;
         }

         if (noSavedUsers) {
            new LoginRepositoryHelper();
            if (!LoginRepositoryHelper.isAlreadyClient()) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Pairs the zip-code request's observable with a fixed stream id. The zip code must be
    * non-null.
    */
   public static EntryObservable searchFederation(String zipCode) {
      Intrinsics.checkNotNullParameter(zipCode, "zipCode");
      EntityId streamId = new EntityId("FEDERATION_STREAM_ID");
      Observable<BaseResult> observable = new ZipCodeRequest(zipCode).observe();
      Intrinsics.checkNotNullExpressionValue(observable, "FederationSearchService(\u2026pCode).createObservable()");
      return new EntryObservable(streamId, observable, false, 4);
   }

   /**
    * Returns a constant false regardless of stored state.
    */
   public static boolean getHasSeenAnalyticsConsent() {
      return false;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}

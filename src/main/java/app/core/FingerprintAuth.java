/*
 * Fingerprint login helpers kept in a static Helper. They check whether fingerprint login is
 * available, save a user with a chosen authentication type, pick a type from migration state, and
 * log fingerprint errors. setAuthType saves the user before it writes the per-user fingerprint
 * keys, and those keys are written only on Android M or later. The outer logFingerprintError
 * forwards to Helper.
 */
package app.core;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class FingerprintAuth {
    public static final Helper Companion = new Helper((byte) 0);

    /** See Helper.logFingerprintError. */
    public static void logFingerprintError(int errorRes, boolean isSignUp, ReportLevel level, Throwable cause) {
        Helper.logFingerprintError(errorRes, isSignUp, level, cause);
    }

    public static final class Helper {
        private Helper() {
        }

        public Helper(byte marker) {
            this();
        }

        /**
         * Returns true only on Android M or later, on a device not marked rooted, with the
         * fingerprint permission granted, hardware present and at least one fingerprint enrolled.
         * In every other case it returns false.
         */
        public static boolean isFingerprintAvailable() {
            AppStateHolder preferences = AppStateHolder.INSTANCE;
            try {
                Intrinsics.checkNotNullExpressionValue(preferences, "preferences");
                FormFields stateStore = preferences.stateStore;
                // Rooted means flagB of the stored FormFields is true, the flag
                // checkRootIndicators sets. A null stateStore counts as not rooted.
                boolean rooted = Intrinsics.areEqual(stateStore != null ? Boolean.valueOf(stateStore.flagB) : null, Boolean.TRUE);
                boolean available = false;
                // Fingerprint login is only offered on devices not flagged as rooted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !rooted) {
                    // The service is looked up by name first, then by class. If both yield null,
                    // the NullPointerException below is caught and reported, and the result is
                    // false.
                    FingerprintManager fingerprintManager = (FingerprintManager) App.instance.getSystemService("fingerprint");
                    if (fingerprintManager == null) {
                        fingerprintManager = App.instance.getSystemService(FingerprintManager.class);
                    }
                    if (fingerprintManager == null) {
                        throw new NullPointerException();
                    }
                    // 0 is PackageManager.PERMISSION_GRANTED. The && chain stops at the first
                    // false, so the hardware is not queried unless the permission is granted.
                    available = App.instance.checkSelfPermission("android.permission.USE_FINGERPRINT") == 0
                            && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
                }
                if (available) {
                    return true;
                }
            } catch (Exception e) {
                // Any exception during the check is reported at WARNING level, and the method
                // falls through to return false.
                Analytics.reportResourceErrorWithCause(2131822371, ReportLevel.WARNING, e);
            }
            return false;
        }

        /**
         * Clears the fingerprint update text, sets the type and saves the user. Only then, if the
         * user has a unique id, it writes the fingerprint keys.
         */
        public static void setAuthType(UserAccount user, UserAccount.AuthenticationType type) {
            Intrinsics.checkNotNullParameter(user, "user");
            Intrinsics.checkNotNullParameter(type, "type");
            user.setRequiresFingerprintUpdateText(null);
            user.setType(type);
            LoginRepositoryHelper.Companion.saveUser(user);
            String uniqueId = user.getUniqueId();
            if (uniqueId != null) {
                Intrinsics.checkNotNullExpressionValue(uniqueId, "it");
                storeFingerprintKey(uniqueId);
            }
        }

        /**
         * Users migrated to mobile confirmation get PASSWORD_AND_PIN_CODE; all others get DEFAULT.
         */
        public static UserAccount.AuthenticationType resolveAuthType(UserAccount savedUser) {
            Intrinsics.checkNotNullParameter(savedUser, "savedUser");
            UserAccount.AuthenticationType authType;
            if (SecurityRepository.Companion.hasMigratedToMobileConfirmation(savedUser.getUniqueId())) {
                App.getApplication();
                authType = UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE;
            } else {
                authType = UserAccount.AuthenticationType.DEFAULT;
            }
            return authType;
        }

        /**
         * isSignUp picks the action string. The method sends an analytics event with category,
         * action and label, then an error report whose message joins the same three strings with
         * dots, such as "category.action.label".
         */
        public static void logFingerprintError(int errorRes, boolean isSignUp, ReportLevel level, Throwable cause) {
            Intrinsics.checkNotNullParameter(level, "level");
            int actionRes = isSignUp ? 2131822357 : 2131822358;
            String action = App.instance.getString(actionRes);
            Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
            String category = App.instance.getString(2131822365);
            Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
            String label = App.instance.getString(errorRes);
            Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
            Analytics.trackEventLegacy(category, action, label, null, null, null, 56);
            StringBuilder builder = new StringBuilder();
            String reportCategory = App.instance.getString(2131822365);
            Intrinsics.checkNotNullExpressionValue(reportCategory, "EIApplication.getApplication().getString(res)");
            builder.append(reportCategory).append('.').append(action).append('.');
            String reportLabel = App.instance.getString(errorRes);
            Intrinsics.checkNotNullExpressionValue(reportLabel, "EIApplication.getApplication().getString(res)");
            Analytics.sendErrorReport(builder.append(reportLabel).toString(), level, cause);
        }

        /**
         * Calls PrefsStore.putUserValue for FINGERPRINT_PWD and FINGERPRINT_PWD_IV with a null
         * second argument and the id upper-cased in the default locale, so "ab12" gives "AB12".
         * Below Android M nothing is written.
         */
        private static void storeFingerprintKey(String uniqueId) {
            Intrinsics.checkNotNullParameter(uniqueId, "userId");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String upperCase = uniqueId.toUpperCase(Locale.getDefault());
                PrefsStore.putUserValue("FINGERPRINT_PWD", null, upperCase);
                PrefsStore.putUserValue("FINGERPRINT_PWD_IV", null, upperCase);
            }
        }
    }
}

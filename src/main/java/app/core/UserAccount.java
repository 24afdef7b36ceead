package app.core;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public class UserAccount implements Serializable {
    public static boolean hasReinforcedLogin(UserAccount.AuthenticationType type, String uniqueId) {
        if (hasReinforcedLoginType(type, uniqueId)) {
            SecurityRepository.Companion securityHelper = SecurityRepository.Companion;
            SecurityUtils.Companion loginSettingsHelper = SecurityUtils.Companion;
            // All four checks must pass. A null uniqueId fails before any lookup, and an enrolment
            // id equal to "-1" is rejected just like a missing one.
            if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null
                    && !SecurityUtils.getEnrolmentId(uniqueId).equals("-1")
                    && SecurityUtils.hasStoredKey(uniqueId)
                    && securityHelper.hasMigratedToMobileConfirmation(uniqueId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vérifie si le type de connexion de l'utilisateur est un type renforcé.
     *
     * @return {@code true} if {@link #hasReinforcedLoginType(AuthenticationType, String)}
     */
    public boolean hasReinforcedLoginType() {
        return hasReinforcedLoginType(type, uniqueId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UserAccount)) {
            return false;
        }

        UserAccount that = (UserAccount) obj;
        // Compares uniqueId case-insensitively, so accounts with ids "ab" and "AB" are equal. Two
        // null ids are also equal, and all other fields are ignored.
        if (uniqueId != null) {
            return uniqueId.equalsIgnoreCase(that.uniqueId);
        } else {
            return that.uniqueId == null;
        }
    }

    private static final int DISPLAY_DIGIT = 4;
    private String id;
    private String userName;
    private String uniqueId;
    private String accountNumber;
    private AuthenticationType type;
    private String cin;
    private String requiresFingerprintUpdateText = null;
    private String requiresPasswordRetypingText = null;
    private String phoneNumber;
    public UserAccount(String id, String nom, String cin, String accountNumber, AuthenticationType type) {
        super();
        this.id = id;
        this.userName = nom;
        this.type = type;
        this.cin = cin;
        // uniqueId starts out equal to id. setId later changes only id, so the two can diverge.
        this.uniqueId = id;
        this.accountNumber = accountNumber;
    }

    public String getId() {
        return id;
    }

    public static String obfuscate(String cin) {
        if (cin.length() <= 1) {
            return cin;
        }

        // Masks all but the last DISPLAY_DIGIT characters, but always at least one. For example,
        // "12345678" gives "****5678" and "1234" gives "*234". Input of length one or less is
        // returned unchanged, and null throws.
        int domoSize = cin.length() - DISPLAY_DIGIT;
        if (domoSize <= 0) {
            domoSize = 1;
        }
        // The regex "." matches every character except line terminators, so each masked character
        // becomes one asterisk.
        return cin.substring(0, domoSize).replaceAll(".", "*") +
                cin.substring(domoSize, cin.length());
    }

    public String getUserName() {
        // A null name yields empty text; any other name is capitalised through TextFormatting.
        if (userName == null) {
            return "";
        } else {
            return TextFormatting.capitaliseUserName(userName);
        }
    }

    public String getCin() {
        return cin;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthenticationType getType() {
        return type;
    }

    public void setType(AuthenticationType type) {
        this.type = type;
    }

    public boolean requiresFingerprintUpdate() {
        // Any non-null text, even an empty string, means an update is required.
        return requiresFingerprintUpdateText != null;
    }

    public boolean requiresPasswordRetyping() {
        return requiresPasswordRetypingText != null;
    }

    public String getRequiresFingerprintUpdateText() {
        return requiresFingerprintUpdateText;
    }

    public String getRequiresPasswordRetypingText() {
        return requiresPasswordRetypingText;
    }

    public void setRequiresFingerprintUpdateText(String requiresFingerprintUpdateText) {
        this.requiresFingerprintUpdateText = requiresFingerprintUpdateText;
    }

    public void setRequiresPasswordRetypingText(String requiresPasswordRetypingText) {
        this.requiresPasswordRetypingText = requiresPasswordRetypingText;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    private static boolean hasReinforcedLoginType(final UserAccount.AuthenticationType type, String uniqueId) {
        // PIN-based types are reinforced outright and FINGERPRINT depends on stored preferences.
        // DEFAULT, NEW and null are never reinforced.
        if (type == AuthenticationType.PASSWORD_AND_PIN_CODE || type == AuthenticationType.PIN_CODE) {
            return true;
        } else if (type == AuthenticationType.FINGERPRINT) {
            if (uniqueId == null) {
                return false;
            } else {
                FingerprintAuth.Helper helper = FingerprintAuth.Companion;
                Intrinsics.checkNotNullParameter(uniqueId, "userId");
                // Per-user preferences are looked up under the id upper-cased in the default
                // locale.
                String userId = uniqueId.toUpperCase(Locale.getDefault());

                TypeToken<String> stringType = TypeToken.get(String.class);
                String password = PrefsStore.getUserValue("FINGERPRINT_PWD", stringType, null, userId);
                String iv = PrefsStore.getUserValue("FINGERPRINT_PWD_IV", stringType, null, userId);

                // True when either the stored fingerprint password or its IV is missing, and false
                // only when both are present.
                return password == null || iv == null;
            }
        } else {
            return false;
        }
    }

    public boolean hasReinforcedLogin() {
        // Applies the static check to this account's type and uniqueId.
        return hasReinforcedLogin(type, uniqueId);
    }

    public enum AuthenticationType {
        DEFAULT, NEW, FINGERPRINT, PIN_CODE, PASSWORD_AND_PIN_CODE
    }
}

package app.core;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;

/**
 * A contact's phone number, read with libphonenumber; numbers without an international prefix are
 * read as French ones.
 */
public final class PhoneNumber implements Serializable {
    /** +33 6 12 34 56 78 */
    public static final PhoneNumberUtil.PhoneNumberFormat INTERNATIONAL_FORMATTER = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
    /** 06 12 34 56 78 */
    public static final PhoneNumberUtil.PhoneNumberFormat LOCAL_FORMATTER_ONLY_NUMBER = PhoneNumberUtil.PhoneNumberFormat.NATIONAL;

    private static final String DEFAULT_REGION = "FR";

    private final Phonenumber.PhoneNumber phoneNumber;

    private PhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns null for a null text or one that libphonenumber cannot read as a number.
     */
    public static PhoneNumber parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new PhoneNumber(PhoneNumberUtil.getInstance().parse(text, DEFAULT_REGION));
        } catch (NumberParseException e) {
            return null;
        }
    }

    public final Phonenumber.PhoneNumber getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String format(PhoneNumberUtil.PhoneNumberFormat format) {
        return PhoneNumberUtil.getInstance().format(this.phoneNumber, format);
    }

    public final boolean isValid() {
        return PhoneNumberUtil.getInstance().isValidNumber(this.phoneNumber);
    }

    /**
     * Numbers whose plan cannot tell mobile from fixed line count as mobile.
     */
    public final boolean isMobile() {
        PhoneNumberUtil.PhoneNumberType type = PhoneNumberUtil.getInstance().getNumberType(this.phoneNumber);
        return type == PhoneNumberUtil.PhoneNumberType.MOBILE || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PhoneNumber && this.phoneNumber.exactlySameAs(((PhoneNumber) other).phoneNumber);
    }

    @Override
    public final int hashCode() {
        return this.phoneNumber.hashCode();
    }
}

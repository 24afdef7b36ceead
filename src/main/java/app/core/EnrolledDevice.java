/*
 * Holds one enrolled device's serializable record and builds display text and a tinted platform
 * icon from it. getInfo and getInfoContentDescription start with the same default-device prefix.
 * They then render the enrolment date with the numeric day/month/short-year formatter; the second
 * inserts the date into a localized template. getIcon picks a drawable by platform and tints it.
 */
package app.core;


import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import java.io.Serializable;

import androidx.core.graphics.drawable.DrawableCompat;
import kotlin.jvm.internal.Intrinsics;

public class EnrolledDevice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * @return the isIncomplete
     */
    public Boolean getIsIncomplete() {
        return isIncomplete;
    }

    /**
     * @param isIncomplete the isIncomplete to set
     */
    public void setIsIncomplete(Boolean isIncomplete) {
        this.isIncomplete = isIncomplete;
    }

    /**
     * Has no initializer, so getIsIncomplete returns null until setIsIncomplete runs.
     */
    private Boolean isIncomplete;
    private String deviceName = null;
    private DateValue enrolmentDate = null;
    private Boolean isDefault = Boolean.valueOf("");
    private String userEnrolmentId = null;
    private Platform platform;

    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * @return the enrolmentDate
     */
    public DateValue getEnrolmentDate() {
        return enrolmentDate;
    }

    /**
     * @param enrolmentDate the enrolmentDate to set
     */
    public void setEnrolmentDate(DateValue enrolmentDate) {
        this.enrolmentDate = enrolmentDate;
    }

    /**
     * @return the isDefault
     */
    public Boolean isIsDefault() {
        return isDefault;
    }

    /**
     * @param isDefault the isDefault to set
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * @return the userEnrolmentId
     */
    public String getUserEnrolmentId() {
        return userEnrolmentId;
    }

    /**
     * @param userEnrolmentId the userEnrolmentId to set
     */
    public void setUserEnrolmentId(String userEnrolmentId) {
        this.userEnrolmentId = userEnrolmentId;
    }


    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public String getInfo() {

        String defaultDeviceString = getDefaultDeviceString();

        // enrolmentDate must be set before this call. For a default device the result is the
        // label, a newline, then the formatted date.
        return defaultDeviceString + getEnrolmentDate().format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER);
    }

    private String getDefaultDeviceString() {
        // Unboxes isDefault, so it must not be null here. A non-default device contributes an
        // empty prefix.
        return isIsDefault() ? "Appareil principal" + "\n" : "";
    }

    public String getInfoContentDescription() {
        String defaultDeviceString = getDefaultDeviceString();

        // Uses the same prefix, but substitutes the formatted date into the enrolledSince string
        // resource under the key "date", for accessibility text.
        return defaultDeviceString +
                new TextTemplate(App.instance.getText(R.string.enrolledSince)).
                        put("date", getEnrolmentDate().format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER)).format();
    }

    public Drawable getIcon() {

        int iconId;

        // Switching on a null platform throws. Any platform other than ANDROID and IOS falls back
        // to the generic device icon.
        switch(platform) {

            case ANDROID:
                iconId = R.drawable.re_ic_android;
                break;


            case IOS:
                iconId = R.drawable.re_ic_ios;
                break;

            default:
                iconId = R.drawable.re_ic_device;
                break;
        }


        Drawable result = ContextCompat.getDrawable( App.instance, iconId );

        // getDrawable can return null; in that case no tint is applied and null is returned to the
        // caller.
        if (result != null) {
            Defaults.PrivateMarker privateMarker = Defaults.instance;
            // Android icons take the licence colour; every other platform is tinted black.
            int color = (platform == Platform.ANDROID ) ? ContextCompat.getColor( App.instance, R.color.licence ) : ContextCompat.getColor( App.instance, com.foxit.uiextensions.R.color.black );

            Intrinsics.checkNotNullParameter(result, "drawable");
            DrawableCompat.setTint(result, color);
        }
        return result;
    }
}

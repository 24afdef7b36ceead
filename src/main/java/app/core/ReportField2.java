/*
 * Names of device, app and user fields that a report can include.
 */
package app.core;

public enum ReportField2 {
   OS,
   OS_VERSION,
   APP_NAME,
   MANUFACTURER,
   USER_ID,
   USER_NAME,
   USER_AUTHENTICATED,
   USER_AUTHENTICATION_MODE,
   USER_IS_ROOT,
   CONFIRMATION_MOBILE_ENROLLMENT_STATUS,
   USER_PREFERENCES,
   DIAGNOSIS_DATA
}

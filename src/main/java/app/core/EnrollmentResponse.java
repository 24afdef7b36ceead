/*
 * Response body with preference sections and separate enrollment flags for the user and the
 * device.
 */
package app.core;

import java.util.ArrayList;

public final class EnrollmentResponse extends BaseResponse2 {
   public ArrayList<PreferenceSection> preferences;
   public boolean userEnrolled;
   public boolean deviceEnrolled;
}

/*
 * Holds an enrolment check's outcome: the enrolment status plus the eligibility and
 * tutorial-redirect flags. The final fields are set once in the constructor and read through
 * getters. Because it is Serializable, it can travel in a Bundle or Intent.
 */
package app.core;

import java.io.Serializable;

/**
 * Constructor arguments come in the order redirectToTutorial, isEligible, existsEnrolment.
 * Swapping the two booleans still compiles.
 */
public final class EnrolmentCheckResult implements Serializable {
   private final EnrolmentStatus existsEnrolment;
   private final boolean isEligible;
   private final boolean redirectToTutorial;

   /**
    * No null check, so existsEnrolment may be null.
    */
   public EnrolmentCheckResult(boolean redirectToTutorial, boolean isEligible, EnrolmentStatus existsEnrolment) {
      this.redirectToTutorial = redirectToTutorial;
      this.isEligible = isEligible;
      this.existsEnrolment = existsEnrolment;
   }

   public final EnrolmentStatus getExistsEnrolment() {
      return this.existsEnrolment;
   }

   public final boolean getRedirectToTutorial() {
      return this.redirectToTutorial;
   }

   public final boolean isEligible() {
      return this.isEligible;
   }
}

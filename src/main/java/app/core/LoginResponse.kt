/*
 * Serializable login result bundling optional workflows, update, enrolment and welcome responses;
 * only the welcome response is reassignable.
 */
package app.core

import java.io.Serializable

data class LoginResponse(val loginWorkflows: ArrayList<WorkflowType>? = null,
                         val checkAppVersionResponse: UpdateResponse? = null,
                         val checkEnrolmentResponse: EnrolmentCheckResult? = null,
                         var userWelcomeWorkflowResponse: UserWelcomeWorkflowResponse? = null) : Serializable

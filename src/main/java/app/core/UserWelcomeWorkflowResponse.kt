/*
 * Gson-mapped response telling whether a welcome workflow applies, with its start URL, end URL and
 * cookies.
 */
package app.core

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserWelcomeWorkflowResponse(
    @SerializedName("has_paci") val hasUserWelcomeWorkflow: Boolean = false,
    val isMandatory: Boolean = false,
    val url: String? = null,

    @SerializedName("end_url") val endUrl: String? = null,
    @SerializedName("context") val cookies: Map<String, String>? = null
) : BaseResponse2(), Serializable

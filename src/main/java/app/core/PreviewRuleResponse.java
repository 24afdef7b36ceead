/*
 * API response listing the PfmOperation entries returned by a rule preview.
 */
package app.core;

import java.util.ArrayList;

public final class PreviewRuleResponse extends ApiResponse<ArrayList<PfmOperation>> {
}

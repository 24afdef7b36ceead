/*
 * API response whose payload is a list of RePfmRule entries.
 */
package app.core;

import java.util.ArrayList;

public final class RulesResponse extends ApiResponse<ArrayList<RePfmRule>> {
}
